/*
 * Shows the saved bookmarks as a themed list. onCreate reads the COLOR_POSITION preference and
 * paints the layout, title and toolbar in the matching foreground and background pair. It then
 * wires a BibleItemAdapter over the shared items list, attaches click and long-click handlers, and
 * starts a ListLoadTask to fill the list. The menu's delete-all entry asks for confirmation first,
 * and ClearListDialogListener handles the YES answer. removeAllListItems fades a view out and then
 * queues a UiUpdateTask to run when the fade is done.
 */
package com.lorsalix.kjvlsgbible;

import app.bible.ui.BibleItemAdapter;
import app.bible.ui.BookmarkEntry;
import app.bible.ui.BookmarkLongClickListener;
import app.bible.ui.ItemClickListener;
import app.bible.ui.ListLoadTask;

import data.ReaderSettings;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AlertDialog;

import tasks.UiUpdateTask;

import app.bible.ui.ClearListDialogListener;
import app.bible.ui.BookmarkAnimationListener;

import androidx.core.content.ContextCompat;

import androidx.appcompat.content.res.AppCompatResources;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.PorterDuff;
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
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import java.io.Serializable;
import java.util.ArrayList;

public class BookmarkActivity extends AppCompatActivity implements Serializable {

    /**
     * This is the same list instance the adapter receives in onCreate, so it backs the rows the
     * ListView draws. It starts empty, and the load task started at the end of onCreate is what
     * fills it.
     */
    public ArrayList<BookmarkEntry> items;
    public BibleItemAdapter adapter;
    public ListView listView;
    public TextView titleView;
    public ProgressBar progressBar;
    public CoordinatorLayout coordinatorLayout;
    public int fadedRowCount;

    public ReaderSettings helper;


    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bookmark);

        helper = new ReaderSettings(this, 6);

        listView = (ListView) findViewById(R.id.list_bookmark);
        titleView = (TextView) findViewById(R.id.label_item_bookmark);
        progressBar = findViewById(R.id.list_progress);

        coordinatorLayout = (CoordinatorLayout) findViewById(R.id.coordinatorLayoutBookmarkId);

        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(this);
        // When no value has been saved, this reads 0, which selects the first theme branch below.
        int colorPosition = pref.getInt("COLOR_POSITION", 0);

        // These defaults are the same pair that position 3 selects, so a stored value outside 0 to
        // 7, such as 8 or -1, matches no branch and renders exactly like position 3.
        int forgroundColor = ContextCompat.getColor(this, R.color.light_background);
        int backgroundColor = ContextCompat.getColor(this, R.color.light_forground);

        // Positions 3 and 4 reuse the light and sepia resources of positions 0 and 1 with the
        // roles swapped. For example, position 0 draws light_forground text on light_background,
        // while position 3 draws light_background text on light_forground.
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

        coordinatorLayout.setBackgroundColor(backgroundColor);
        titleView.setTextColor(forgroundColor);
        titleView.setBackgroundColor(backgroundColor);


        //Reformat Toolbar
        Toolbar toolbar = (Toolbar) findViewById(R.id.app_bar);
        // getSupportActionBar further down returns the bar backed by this toolbar only because
        // this call installs it first.
        setSupportActionBar(toolbar);

        int color = forgroundColor;
        SpannableString s = new SpannableString("Bookmarks");
        // The span runs from index 0 to the string's length, so every character of the title takes
        // the theme foreground.
        s.setSpan(new ForegroundColorSpan(color), 0, s.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        Drawable drawable = AppCompatResources.getDrawable(this, R.drawable.overflow_icon);
        // SRC_ATOP keeps the icon's own shape and transparency and replaces its visible pixels
        // with the foreground color, so the overflow icon stays readable on the themed background.
        drawable.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);


        toolbar.setTitle(s);
        toolbar.setOverflowIcon(drawable);
        toolbar.setBackgroundColor(backgroundColor);

        getSupportActionBar().setTitle(s);


        //Initialize list components

        items =  new ArrayList<BookmarkEntry>();
        // The adapter gets the application context rather than the activity, and its public
        // context field is set to the same value on the next line.
        adapter = new BibleItemAdapter(this.getApplicationContext(), R.layout.list_row_item_book_con, items, 0);
        adapter.context = this.getApplicationContext();
        listView.setAdapter(adapter);

        //set the onitem click listerner on the listview
        listView.setOnItemClickListener(new ItemClickListener(this, 0));

        //set on long item click
        listView.setOnItemLongClickListener(new BookmarkLongClickListener(this, colorPosition));

        //Execute the AsyncTask to populate the listview
        new ListLoadTask(this, 0).execute();

    }


    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.bookmark_activity_main, menu);
        // Returning true lets the inflated menu be shown.
        return true;
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.bookmark_settings_delete_all) {

            AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.AlertDialogTheme);
            String msg = getResources().getString(R.string.dialog_delete_all_str);

            ClearListDialogListener clearListener = new ClearListDialogListener(this, 0);
            builder.setMessage(msg).setIcon(android.R.drawable.ic_menu_delete)
                    .setPositiveButton("YES", clearListener).setNegativeButton("NO", null);
            AlertDialog dialog = builder.create();
            dialog.show();

            // getButton returns the buttons only after show() has built them, so this recoloring
            // must come after the show call.
            Button noBtn = dialog.getButton(DialogInterface.BUTTON_NEGATIVE);
            noBtn.setTextColor(ContextCompat.getColor(this, R.color.light_background));

            Button yesBtn = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
            yesBtn.setTextColor(ContextCompat.getColor(this, R.color.light_background));

            return true;
        }

        return super.onOptionsItemSelected(item);
    }


    public void removeAllListItems(View view) {

        Animation animationOut = AnimationUtils.loadAnimation(this, android.R.anim.fade_out);
        animationOut.setAnimationListener(new BookmarkAnimationListener(this, 1));
        // The same 600 ms serves as the post delay below. For a call at t=0, the fade and the
        // queued UiUpdateTask both land at about t=600 ms.
        animationOut.setDuration(600);
        view.startAnimation(animationOut);

        // A Handler built with no arguments posts to the calling thread's looper, here the UI
        // thread that started the animation.
        Handler handler = new Handler();
        handler.postDelayed(new UiUpdateTask(this, 4), animationOut.getDuration());
    }
}
