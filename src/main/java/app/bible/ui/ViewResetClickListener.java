/*
 * Switches the shown text to right alignment when clicked: it clears the activity's center, left
 * and justify flags, sets the right flag, and right-aligns textView. The right icon gets a gray
 * background and the other three white, marking the active choice. Finally the pager's adapter is
 * set again so its pages are rebuilt, and the current item is moved back to chapterIndex because
 * setting an adapter starts the pager at its first page.
 */
package app.bible.ui;

import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorsalix.kjvlsgbible.MainActivity;

public final class ViewResetClickListener implements View.OnClickListener {
    public final TextView textView;
    public final ImageView rightIcon;
    public final ImageView leftIcon;
    public final ImageView centerIcon;
    public final ImageView justifyIcon;

    public ViewResetClickListener(
            MainActivity activity,
            TextView textView,
            ImageView rightIcon,
            ImageView leftIcon,
            ImageView centerIcon,
            ImageView justifyIcon
    ) {


        this.activity = activity;
        this.textView = textView;
        this.rightIcon = rightIcon;
        this.leftIcon = leftIcon;
        this.centerIcon = centerIcon;
        this.justifyIcon = justifyIcon;



    }

    public final MainActivity activity;

    @Override
    public final void onClick(View v) {


        final StringBuilder textBuffer = MainActivity.textBuffer;

        activity.setCenterAlign(false);
        activity.setLeftAlign(false);
        activity.setJustifyAlign(false);

        //SetRightAlign
        textView.setTextAlignment(View.TEXT_ALIGNMENT_VIEW_END);
        // Both the text alignment and the gravity are set to the end side, which is the right side
        // in a left-to-right layout.
        textView.setGravity(Gravity.END);
        activity.setRightAlign(true);

        final int color1 = Color.rgb(128, 128, 128);
        rightIcon.setBackgroundColor(color1);

        final int color2 = Color.rgb(255, 255, 255);
        leftIcon.setBackgroundColor(color2);

        final int color3 = Color.rgb(255, 255, 255);
        centerIcon.setBackgroundColor(color3);

        final int color4 = Color.rgb(255, 255, 255);
        justifyIcon.setBackgroundColor(color4);


        activity.viewPager.setAdapter(activity.pagerAdapter);
        activity.viewPager.setCurrentItem(activity.chapterIndex);



    }
}
