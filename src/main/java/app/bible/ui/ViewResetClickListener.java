package app.bible.ui;

import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorsalix.kjvlsgbible.MainActivity;

/**
 * Restores the default reading layout: right alignment, the first colour icon shown grey and the
 * other three white.
 */
public final class ViewResetClickListener implements View.OnClickListener {
    public final TextView textView;
    public final ImageView colorIcon1;
    public final ImageView colorIcon2;
    public final ImageView colorIcon3;
    public final ImageView colorIcon4;

    public ViewResetClickListener(
            MainActivity activity,
            TextView textView,
            ImageView colorIcon1,
            ImageView colorIcon2,
            ImageView colorIcon3,
            ImageView colorIcon4
    ) {


        this.activity = activity;
        this.textView = textView;
        this.colorIcon1 = colorIcon1;
        this.colorIcon2 = colorIcon2;
        this.colorIcon3 = colorIcon3;
        this.colorIcon4 = colorIcon4;



    }

    public final MainActivity activity;

    @Override
    public final void onClick(View v) {


        final StringBuilder textBuffer = MainActivity.textBuffer;

        // The other three alignment flags are cleared before the right one is set, so exactly one
        // of the four flags ends up true.
        activity.setCenterAlign(false);
        activity.setLeftAlign(false);
        activity.setJustifyAlign(false);

        //SetRightAlign
        textView.setTextAlignment(View.TEXT_ALIGNMENT_VIEW_END);
        textView.setGravity(Gravity.END);
        activity.setRightAlign(true);

        final int color1 = Color.rgb(128, 128, 128);
        colorIcon1.setBackgroundColor(color1);

        final int color2 = Color.rgb(255, 255, 255);
        colorIcon2.setBackgroundColor(color2);

        final int color3 = Color.rgb(255, 255, 255);
        colorIcon3.setBackgroundColor(color3);

        final int color4 = Color.rgb(255, 255, 255);
        colorIcon4.setBackgroundColor(color4);


        // Setting the adapter again rebuilds the pages and returns the pager to its first page, so
        // the current chapter has to be selected again afterwards.
        activity.viewPager.setAdapter(activity.pagerAdapter);
        activity.viewPager.setCurrentItem(activity.chapterIndex);



    }
}
