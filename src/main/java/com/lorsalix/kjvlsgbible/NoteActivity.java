/*
 * Shows the user's notes in a themed list with a tinted up arrow on the support action bar.
 * onCreate reads COLOR_POSITION and colors the root layout, title and action bar. It then binds a
 * ReadingListAdapter to items and starts a ListLoadTask to fill them. The delete-all menu item
 * asks for confirmation before ClearListDialogListener handles Yes. removeAllListItems fades a
 * view over 600 ms and then runs a UiUpdateTask, and the noteTextWatcher field supplies a
 * SearchTextWatcher bound to this activity.
 */
package com.lorsalix.kjvlsgbible;

import app.bible.ui.ClearListDialogListener;
import app.bible.ui.ListLoadTask;
import app.bible.ui.Note;
import app.bible.ui.NoteAnimationListener;
import app.bible.ui.ReadingListAdapter;
import app.bible.ui.SearchTextWatcher;

import data.ReaderSettings;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AlertDialog;

import androidx.appcompat.app.ActionBar;

import androidx.appcompat.content.res.AppCompatResources;

import androidx.core.content.ContextCompat;

import tasks.UiUpdateTask;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.Serializable;
import java.util.ArrayList;

public class NoteActivity extends AppCompatActivity implements Serializable {

    /**
     * The adapter receives this same list in onCreate, and it stays empty until the load task
     * fills it.
     */
    public ArrayList<Note> items;
    public ReadingListAdapter adapter;
    public ListView listView;
    public Button saveButton;
    public RelativeLayout rootLayout;
    public TextView titleView;
    public EditText noteField;
    public ProgressBar progressBar;
    /**
     * Begins at 0 for each new activity instance.
     */
    public int iconToggleCount = 0;
    /**
     * onCreate assigns this self-reference before building the views.
     */
    public NoteActivity activity;
    public Context context;

    public ReaderSettings helper;

    public int fadedRowCount;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_note);

        activity = this;

        helper = new ReaderSettings(this, 6);

        listView = (ListView) findViewById(R.id.list_note);
        titleView = (TextView) findViewById(R.id.label_note_title);
        progressBar = findViewById(R.id.list_progress);

        rootLayout = (RelativeLayout) findViewById(R.id.activityNoteLayoutId);

        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(this);
        // A missing value reads as 0, the first branch.
        int colorPosition = pref.getInt("COLOR_POSITION", 0);

        // This default equals the position 3 pair, so any stored index outside 0 to 7 looks like
        // position 3.
        int forgroundColor = ContextCompat.getColor(this, R.color.light_background);
        int backgroundColor = ContextCompat.getColor(this, R.color.light_forground);

        // Each index maps to a resource pair, and indices 3 and 4 swap foreground and background
        // relative to 0 and 1. For example, index 4 gives sepia_background text on
        // sepia_forground.
        if(colorPosition == 0){
            forgroundColor = ContextCompat.getColor(this, R.color.light_forground);
            backgroundColor = ContextCompat.getColor(this, R.color.light_background);
        }else if(colorPosition == 1){
            forgroundColor = ContextCompat.getColor(this, R.color.sepia_forground);
            backgroundColor = ContextCompat.getColor(this, R.color.sepia_background);
        }else if(colorPosition ==2) {
            forgroundColor = ContextCompat.getColor(this, R.color.paper_forground);
            backgroundColor = ContextCompat.getColor(this, R.color.paper_background);
        }else if(colorPosition ==3) {
            forgroundColor = ContextCompat.getColor(this, R.color.light_background);
            backgroundColor = ContextCompat.getColor(this, R.color.light_forground);
        }else if(colorPosition ==4) {
            forgroundColor = ContextCompat.getColor(this, R.color.sepia_background);
            backgroundColor = ContextCompat.getColor(this, R.color.sepia_forground);
        }else if(colorPosition == 5){
            forgroundColor = ContextCompat.getColor(this, R.color.rgoundBlueForground);
            backgroundColor = ContextCompat.getColor(this, R.color.rgoundBluekBackground);
        }else if(colorPosition == 6){
            forgroundColor = ContextCompat.getColor(this, R.color.rgoundTanForground);
            backgroundColor = ContextCompat.getColor(this, R.color.rgoundTanBackground);
        }else if(colorPosition == 7){
            forgroundColor = ContextCompat.getColor(this, R.color.rgoundBlackForground);
            backgroundColor = ContextCompat.getColor(this, R.color.rgoundBlackBackground);
        }

        rootLayout.setBackgroundColor(backgroundColor);
        titleView.setTextColor(forgroundColor);
        titleView.setBackgroundColor(backgroundColor);

        //format the toolbar
        Drawable upArrow = AppCompatResources.getDrawable(this, R.drawable.up_arrow);
        // The getDrawable result is tinted only when it is non-null; setHomeAsUpIndicator still
        // receives whatever was returned.
        if (upArrow != null) {
            upArrow.setColorFilter(forgroundColor, PorterDuff.Mode.SRC_ATOP);
        }

        // This uses the action bar supplied by the theme, since no toolbar is installed on this
        // screen.
        getSupportActionBar().setHomeAsUpIndicator(upArrow);

        ActionBar actionBar = getSupportActionBar();
        ColorDrawable colorDrawable = new ColorDrawable(backgroundColor);
        // The ColorDrawable gives the bar the same background as the root layout.
        actionBar.setBackgroundDrawable(colorDrawable);

        int color = forgroundColor;
        SpannableString s = new SpannableString("My Notes");

        // The title is colored across its full length with the foreground.
        s.setSpan(new ForegroundColorSpan(color), 0, s.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        actionBar.setTitle(s);

        //Initialize list components
        items =  new ArrayList<Note>();
        // The activity is passed both as context and as owner, along with the shared items list.
        adapter = new ReadingListAdapter(this, this, items);
        listView.setAdapter(adapter);

        //Execute the AsyncTask
        new ListLoadTask(this, 3).execute();

    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.note_activity_menu, menu);
        // Returning true lets the menu show.
        return true;
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.note_settings_delete_all) {

            AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.AlertDialogTheme);

            ClearListDialogListener clearListener = new ClearListDialogListener(this, 3);
            builder.setMessage("Delete All Notes?").setIcon(R.drawable.delete_all_icon)
                    .setPositiveButton("Yes", clearListener).setNegativeButton("No", null);
            AlertDialog dialog = builder.create();
            dialog.show();

            // The buttons exist only once show() has run, so they are recolored afterwards.
            Button noBtn = dialog.getButton(DialogInterface.BUTTON_NEGATIVE);
            noBtn.setTextColor(ContextCompat.getColor(this, R.color.light_background));

            Button yesBtn = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
            yesBtn.setTextColor(ContextCompat.getColor(this, R.color.light_background));

            return true;
        }

        // Items other than delete-all go to the superclass.
        return super.onOptionsItemSelected(item);
    }



    public void removeAllListItems(View view) {

        //Animate
        Animation animationOut = AnimationUtils.loadAnimation(this, android.R.anim.fade_out);
        animationOut.setAnimationListener(new NoteAnimationListener(this, 1));
        // The 600 ms fade length doubles as the delay for the queued update, so both end at about
        // the same time.
        animationOut.setDuration(600);
        view.startAnimation(animationOut);

        // Posts to the UI thread looper that started the fade.
        Handler handler = new Handler();
        handler.postDelayed(new UiUpdateTask(this, 9), animationOut.getDuration());

    }

    /**
     * Field initializers run during construction, before onCreate, so this watcher is created
     * while fields assigned in onCreate are still null.
     */
    public final SearchTextWatcher noteTextWatcher = new SearchTextWatcher(this, 1);

}
