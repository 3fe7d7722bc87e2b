/*
 * Applies center or justified alignment picked in the settings sheet. Two constructors take the
 * same parameter types in a different order: ImageView first sets mode 0 (center) and TextView
 * first sets mode 1 (justify). onClick then greys one icon, restyles the preview text, stores the
 * alignment flags on the activity and rebuilds the verse pager at chapterIndex.
 */
package app.bible.ui;

import static android.os.Build.VERSION.SDK_INT;
import static android.graphics.text.LineBreaker.JUSTIFICATION_MODE_INTER_WORD;

import android.graphics.Color;
import android.os.Build.VERSION_CODES;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.lorsalix.kjvlsgbible.MainActivity;

    public final class TextAlignmentClickListener implements View.OnClickListener {
        /**
         * Set only by the constructors: 0 selects the center branch and 1 falls to the default,
         * justify branch.
         */
        public final int mode;
        public final MainActivity activity;
        public final ImageView centerIcon;
        public final ImageView leftIcon;
        public final ImageView rightIcon;
        public final ImageView justifyIcon;
        public final TextView textView;
        public final BottomSheetDialog dialog;
        public final View contentView;

        public TextAlignmentClickListener(MainActivity activity, ImageView centerIcon, ImageView leftIcon, ImageView rightIcon, ImageView justifyIcon, TextView textView, BottomSheetDialog dialog, View contentView) {
            this.mode = 0;
            this.activity = activity;
            this.centerIcon = centerIcon;
            this.leftIcon = leftIcon;
            this.rightIcon = rightIcon;
            this.justifyIcon = justifyIcon;
            this.textView = textView;
            this.dialog = dialog;
            this.contentView = contentView;
        }

        /**
         * SettingsMenuItemListener passes the icons here as left, right, justify, center, so
         * centerIcon holds the left icon, leftIcon the right, rightIcon the justify and
         * justifyIcon the center icon.
         */
        public TextAlignmentClickListener(MainActivity activity, TextView textView, ImageView centerIcon, ImageView leftIcon, ImageView rightIcon, ImageView justifyIcon, BottomSheetDialog dialog, View contentView) {
            this.mode = 1;
            this.activity = activity;
            this.textView = textView;
            this.centerIcon = centerIcon;
            this.leftIcon = leftIcon;
            this.rightIcon = rightIcon;
            this.justifyIcon = justifyIcon;
            this.dialog = dialog;
            this.contentView = contentView;
        }

        @Override
        public final void onClick(View view) {
            switch (mode) {
                case 0 -> {
                    // Grey 128 marks the chosen icon and white clears the rest.
                    centerIcon.setBackgroundColor(Color.rgb(128, 128, 128));
                    leftIcon.setBackgroundColor(Color.rgb(255, 255, 255));
                    rightIcon.setBackgroundColor(Color.rgb(255, 255, 255));
                    justifyIcon.setBackgroundColor(Color.rgb(255, 255, 255));
                    textView.setGravity(Gravity.CENTER);
                    textView.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
                    // All four flags are written so only center stays set, whatever was chosen
                    // before.
                    activity.setCenterAlign(true);
                    activity.setLeftAlign(false);
                    activity.setJustifyAlign(false);
                    activity.setRightAlign(false);
                    dialog.setContentView(contentView);
                    activity.viewPager.setAdapter(activity.pagerAdapter);
                    activity.viewPager.setCurrentItem(activity.chapterIndex);
                }
                default -> {
                    // Justified text needs Android 10 (API 29)
                    if (SDK_INT >= VERSION_CODES.Q) {
                        // Only the justification mode changes here; gravity keeps its earlier
                        // value.
                        textView.setJustificationMode(JUSTIFICATION_MODE_INTER_WORD);
                        activity.setCenterAlign(false);
                        activity.setLeftAlign(false);
                        activity.setRightAlign(false);
                        activity.setJustifyAlign(true);
                        centerIcon.setBackgroundColor(Color.rgb(255, 255, 255));
                        leftIcon.setBackgroundColor(Color.rgb(255, 255, 255));
                        // With the slots filled as SettingsMenuItemListener fills them, rightIcon
                        // is the justify icon, so this greys the option that was tapped.
                        rightIcon.setBackgroundColor(Color.rgb(128, 128, 128));
                        justifyIcon.setBackgroundColor(Color.rgb(255, 255, 255));
                        dialog.setContentView(contentView);
                        dialog.show();
                        activity.viewPager.setAdapter(activity.pagerAdapter);
                        activity.viewPager.setCurrentItem(activity.chapterIndex);
                    } else {
                        // On older devices the flags, icons and pager stay as they were, and only
                        // the toast appears.
                        Toast.makeText(activity, "This feature is only available forandroid 10 and above", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        }
    }
