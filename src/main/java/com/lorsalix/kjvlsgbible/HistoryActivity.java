/*
 * Presents the reading history as a list themed from COLOR_POSITION. Unlike the bookmark and
 * favorite screens, it styles the theme's own support action bar (tinted up arrow, ColorDrawable
 * background, colored title) instead of installing a toolbar. It binds a BibleItemAdapter to
 * items, attaches item click and long-click handlers, and starts a ListLoadTask. The menu's
 * delete-all entry goes through a confirmation dialog handled by ClearListDialogListener.
 * removeAllListItems fades a view out and queues a UiUpdateTask for when the fade completes.
 */
package com.lorsalix.kjvlsgbible;

import app.bible.ui.BibleItemAdapter;
import app.bible.ui.HistoryEntry;
import app.bible.ui.ClearListDialogListener;
import app.bible.ui.DeleteHistoryAnimListener;
import app.bible.ui.HistoryLongClickListener;
import app.bible.ui.ItemClickListener;
import app.bible.ui.ListLoadTask;

import data.ReaderSettings;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AlertDialog;

import androidx.appcompat.app.ActionBar;

import androidx.appcompat.content.res.AppCompatResources;

import androidx.core.content.ContextCompat;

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
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import tasks.UiUpdateTask;

import java.io.Serializable;
import java.util.ArrayList;

public class HistoryActivity extends AppCompatActivity implements Serializable {

    /**
     * This list is shared with the adapter built in onCreate, and it starts empty until the load
     * task runs.
     */
    public ArrayList<HistoryEntry> items;
    public BibleItemAdapter adapter;
    /**
     * Because the field is static, every HistoryActivity instance shares it, and each onCreate
     * overwrites it with that screen's progress bar.
     */
    public static ProgressBar progressBar;
    public ListView listView;
    public TextView titleView;
    public RelativeLayout rootLayout;
    public int fadedRowCount;

    public ReaderSettings helper;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history);

        helper = new ReaderSettings(this, 6);

        listView = (ListView) findViewById(R.id.list_history);
        titleView = (TextView) findViewById(R.id.label_item_history);
        progressBar = findViewById(R.id.list_progress);

        rootLayout = (RelativeLayout) findViewById(R.id.rootHistoryLayoutId);


        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(this);
        // The default is 0, which gives the light colors.
        int colorPosition = pref.getInt("COLOR_POSITION", 0);


        //foreground color
        int fColor = ContextCompat.getColor(this, R.color.light_background);
        int backColor = ContextCompat.getColor(this, R.color.light_forground);

        // Positions 3 and 4 invert the light and sepia pairs of positions 0 and 1. For example,
        // position 0 is light_forground on light_background, and position 3 is the reverse.
        if(colorPosition == 0){
            fColor = ContextCompat.getColor(this, R.color.light_forground);
            backColor = ContextCompat.getColor(this, R.color.light_background);
        }else if(colorPosition == 1){
            fColor = ContextCompat.getColor(this, R.color.sepia_forground);
            backColor = ContextCompat.getColor(this, R.color.sepia_background);
        }else if(colorPosition ==2) {
            fColor = ContextCompat.getColor(this, R.color.paper_forground);
            backColor = ContextCompat.getColor(this, R.color.paper_background);
        }else if(colorPosition ==3) {
            fColor = ContextCompat.getColor(this, R.color.light_background);
            backColor = ContextCompat.getColor(this, R.color.light_forground);
        }else if(colorPosition ==4) {
            fColor = ContextCompat.getColor(this, R.color.sepia_background);
            backColor = ContextCompat.getColor(this, R.color.sepia_forground);
        }else if(colorPosition == 5){
            fColor = ContextCompat.getColor(this, R.color.rgoundBlueForground);
            backColor = ContextCompat.getColor(this, R.color.rgoundBluekBackground);
        }else if(colorPosition == 6){
            fColor = ContextCompat.getColor(this, R.color.rgoundTanForground);
            backColor = ContextCompat.getColor(this, R.color.rgoundTanBackground);
        }else if(colorPosition == 7){
            fColor = ContextCompat.getColor(this, R.color.rgoundBlackForground);
            backColor = ContextCompat.getColor(this, R.color.rgoundBlackBackground);
        }


        // The list itself is painted too, in addition to the title and root layout.
        listView.setBackgroundColor(backColor);
        titleView.setBackgroundColor(backColor);
        rootLayout.setBackgroundColor(backColor);

        titleView.setTextColor(fColor);
        //format the toolbar
        Drawable upArrow = AppCompatResources.getDrawable(this, R.drawable.up_arrow);
        // getDrawable can return null, so tinting is skipped in that case; the possibly null
        // result is still passed on below.
        if (upArrow != null) {
            upArrow.setColorFilter(fColor, PorterDuff.Mode.SRC_ATOP);
        }

        // No toolbar is installed here, so this relies on the support action bar the activity's
        // theme provides.
        getSupportActionBar().setHomeAsUpIndicator(upArrow);

        ActionBar actionBar = getSupportActionBar();
        ColorDrawable colorDrawable = new ColorDrawable(backColor);
        // The bar's background takes the same background color as the rest of the screen.
        actionBar.setBackgroundDrawable(colorDrawable);

        int color = fColor;
        SpannableString s = new SpannableString("Reading History");

        // The span covers the full title so all of it shows in the foreground color.
        s.setSpan(new ForegroundColorSpan(color), 0, s.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        actionBar.setTitle(s);


        //Initialize list components
        items =  new ArrayList<HistoryEntry>();
        // The adapter uses the history row layout and the application context, which is also
        // written to its public context field.
        adapter = new BibleItemAdapter(this.getApplicationContext(), R.layout.list_row_item_history_con, items, 1);
        adapter.context = this.getApplicationContext();
        listView.setAdapter(adapter);

        //set on item click
        listView.setOnItemClickListener(new ItemClickListener(this, 1));

        //set on long item click
        listView.setOnItemLongClickListener(new HistoryLongClickListener(this));

        //Execute the AsyncTask
        new ListLoadTask(this, 2).execute();

    }


    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.history_activity_main, menu);
        // Returning true shows the inflated menu.
        return true;
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.history_settings_delete_all) {

            AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.AlertDialogTheme);
            String msg = getResources().getString(R.string.dialog_delete_all_history_str);

            ClearListDialogListener clearListener = new ClearListDialogListener(this, 2);
            builder.setMessage(msg).setIcon(R.drawable.delete_all_icon)
                    .setPositiveButton("Yes", clearListener).setNegativeButton("No", null);
            AlertDialog dialog = builder.create();
            dialog.show();

            // getButton works only after show(), which is why the recoloring follows it.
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
        animationOut.setAnimationListener(new DeleteHistoryAnimListener(this, 1));
        // The fade is fixed at 600 ms, and the same value is used as the post delay, so the update
        // runs at about the moment the fade finishes.
        animationOut.setDuration(600);
        view.startAnimation(animationOut);

        // The handler posts to the UI thread looper of the caller.
        Handler handler = new Handler();
        handler.postDelayed(new UiUpdateTask(this, 6), animationOut.getDuration());

    }
}
