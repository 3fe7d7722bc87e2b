/*
 * Handles a tap on the left-alignment option of the settings sheet: it marks the left icon as the
 * only selected one, records left alignment on the activity, shows the sheet again and rebuilds
 * the verse pager at the current chapter.
 */
package app.bible.ui;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.lorsalix.kjvlsgbible.MainActivity;

    public final class AlignmentOptionClickListener implements View.OnClickListener {
        public final MainActivity activity;
        public final ImageView leftIcon;
        public final ImageView centerIcon;
        public final ImageView justifyIcon;
        public final ImageView rightIcon;
        public final BottomSheetDialog dialog;
        public final View contentView;

        public AlignmentOptionClickListener(MainActivity activity, ImageView leftIcon, ImageView centerIcon, ImageView justifyIcon, ImageView rightIcon, BottomSheetDialog dialog, View contentView) {
            this.activity = activity;
            this.leftIcon = leftIcon;
            this.centerIcon = centerIcon;
            this.justifyIcon = justifyIcon;
            this.rightIcon = rightIcon;
            this.dialog = dialog;
            this.contentView = contentView;
        }

        @Override
        public final void onClick(View view) {
            // Selection state and background change together: the chosen icon gets mid-grey (128,
            // 128, 128) and the other three white, the same highlight scheme
            // TextAlignmentClickListener uses.
            leftIcon.setSelected(true);
            centerIcon.setSelected(false);
            justifyIcon.setSelected(false);
            rightIcon.setSelected(false);
            centerIcon.setBackgroundColor(Color.rgb(255, 255, 255));
            rightIcon.setBackgroundColor(Color.rgb(255, 255, 255));
            justifyIcon.setBackgroundColor(Color.rgb(255, 255, 255));
            leftIcon.setBackgroundColor(Color.rgb(128, 128, 128));
            // Only the left flag is written here; the other alignment flags keep whatever values
            // they had.
            activity.setLeftAlign(true);
            dialog.setContentView(contentView);
            dialog.show();
            // Setting the adapter again makes the pager build its pages afresh, and setCurrentItem
            // brings it back to chapterIndex.
            activity.viewPager.setAdapter(activity.pagerAdapter);
            activity.viewPager.setCurrentItem(activity.chapterIndex);
        }
    }
