/*
 * Recolours the chapter spinner's popup, selected item text and background on every global layout
 * pass. The colorMode fixed at construction picks the three colours; values 0 to 7 each have a
 * branch, and any other value changes nothing. The colours line up with the COLOR_POSITION values
 * that ColorThemeClickListener stores, so 7 pairs with strongRed and 2 with brown.
 */
package app.bible.ui;

import android.graphics.PorterDuff;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import com.lorsalix.kjvlsgbible.MainActivity;
import com.lorsalix.kjvlsgbible.R;

    public final class ThemeColorLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
        public final MainActivity activity;
        /**
         * Theme index from 0 to 7; values outside that range leave the spinner untouched.
         */
        public final int colorMode;

        public ThemeColorLayoutListener(MainActivity activity, int colorMode) {
            this.activity = activity;
            this.colorMode = colorMode;
        }

        // Tints the chapter spinner to match the selected colour theme
        @Override
        public final void onGlobalLayout() {
            // Until the spinner has a selected item there is no view to recolour, so the call does
            // nothing and a later layout pass has to apply the colours.
            if(activity.chapterSpinner.getSelectedView() != null){
                if (colorMode == 0) {
                    // SRC_IN replaces the popup background's colour while keeping its shape; the
                    // cast below assumes the item view is a TextView and throws ClassCastException
                    // otherwise.
                    activity.chapterSpinner.getPopupBackground().setColorFilter(activity.getResources().getColor(R.color.night_background), PorterDuff.Mode.SRC_IN);
                    ((TextView) activity.chapterSpinner.getSelectedView()).setTextColor(activity.getResources().getColor(R.color.night_background));
                    activity.chapterSpinner.getBackground().setColorFilter(activity.getResources().getColor(R.color.night_background), PorterDuff.Mode.SRC_ATOP);
                } else if (colorMode == 1) {
                    // Mode 1 keeps a lightGray popup and text but a night_background tint, while
                    // mode 0 uses night_background for all three.
                    activity.chapterSpinner.getPopupBackground().setColorFilter(activity.getResources().getColor(R.color.lightGray), PorterDuff.Mode.SRC_IN);
                    ((TextView) activity.chapterSpinner.getSelectedView()).setTextColor(activity.getResources().getColor(R.color.lightGray));
                    activity.chapterSpinner.getBackground().setColorFilter(activity.getResources().getColor(R.color.night_background), PorterDuff.Mode.SRC_ATOP);
                } else if (colorMode == 2) {
                    activity.chapterSpinner.getPopupBackground().setColorFilter(activity.getResources().getColor(R.color.brown), PorterDuff.Mode.SRC_IN);
                    ((TextView) activity.chapterSpinner.getSelectedView()).setTextColor(activity.getResources().getColor(R.color.brown));
                    activity.chapterSpinner.getBackground().setColorFilter(activity.getResources().getColor(R.color.brown), PorterDuff.Mode.SRC_ATOP);
                } else if (colorMode == 3) {
                    // Mode 3 pairs a night_background popup with darkgray text and a darkgray
                    // background.
                    activity.chapterSpinner.getPopupBackground().setColorFilter(activity.getResources().getColor(R.color.night_background), PorterDuff.Mode.SRC_IN);
                    ((TextView) activity.chapterSpinner.getSelectedView()).setTextColor(activity.getResources().getColor(R.color.darkgray));
                    activity.chapterSpinner.getBackground().setColorFilter(activity.getResources().getColor(R.color.darkgray), PorterDuff.Mode.SRC_ATOP);
                }
                // This is a second chain, but the ranges 0 to 3 and 4 to 7 do not overlap, so at
                // most one branch runs per call.
                if (colorMode == 4) {
                    activity.chapterSpinner.getPopupBackground().setColorFilter(activity.getResources().getColor(R.color.lightGray), PorterDuff.Mode.SRC_IN);
                    ((TextView) activity.chapterSpinner.getSelectedView()).setTextColor(activity.getResources().getColor(R.color.darkText));
                    activity.chapterSpinner.getBackground().setColorFilter(activity.getResources().getColor(R.color.darkgray), PorterDuff.Mode.SRC_ATOP);
                } else if (colorMode == 5) {
                    activity.chapterSpinner.getPopupBackground().setColorFilter(activity.getResources().getColor(R.color.sepia), PorterDuff.Mode.SRC_IN);
                    ((TextView) activity.chapterSpinner.getSelectedView()).setTextColor(activity.getResources().getColor(R.color.darkgray));
                    activity.chapterSpinner.getBackground().setColorFilter(activity.getResources().getColor(R.color.darkgray), PorterDuff.Mode.SRC_ATOP);
                } else if (colorMode == 6) {
                    // Mode 6 alone uses night_bg_color, for the popup; its text and background use
                    // night_text_color.
                    activity.chapterSpinner.getPopupBackground().setColorFilter(activity.getResources().getColor(R.color.night_bg_color), PorterDuff.Mode.SRC_IN);
                    ((TextView) activity.chapterSpinner.getSelectedView()).setTextColor(activity.getResources().getColor(R.color.night_text_color));
                    activity.chapterSpinner.getBackground().setColorFilter(activity.getResources().getColor(R.color.night_text_color), PorterDuff.Mode.SRC_ATOP);
                } else if (colorMode == 7) {
                    // Mode 7 pairs a green popup with strongRed text and a strongRed background.
                    activity.chapterSpinner.getPopupBackground().setColorFilter(activity.getResources().getColor(R.color.green), PorterDuff.Mode.SRC_IN);
                    ((TextView) activity.chapterSpinner.getSelectedView()).setTextColor(activity.getResources().getColor(R.color.strongRed));
                    activity.chapterSpinner.getBackground().setColorFilter(activity.getResources().getColor(R.color.strongRed), PorterDuff.Mode.SRC_ATOP);
                }
            }
        }
    }
