/*
 * Applies one of eight colour themes picked in the settings sheet. The mode given at construction
 * picks the branch; each branch writes a COLOR_POSITION preference, tints the navigation drawer
 * arrow, the toolbar overflow icon and the settings icon, and then resets the verse pager at
 * chapterIndex. The stored position is the mode shifted by four around eight values: mode 0 stores
 * 4, mode 4 stores 0 and mode 6 stores 2, while any mode outside 0 to 6 reaches the default branch
 * and stores 3. When the pager is hidden, the search is run again with the query that
 * SettingsMenuItemListener saved in pendingQuery.
 */
package app.bible.ui;

import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.core.content.ContextCompat;
import com.lorsalix.kjvlsgbible.MainActivity;
import com.lorsalix.kjvlsgbible.R;

import java.util.Objects;

    public final class ColorThemeClickListener implements View.OnClickListener{
        /**
         * Branch selector fixed at construction; SettingsMenuItemListener passes 0 to 7, one value
         * per theme button.
         */
        public final int mode;
        public final MainActivity activity;
        /**
         * May be null, in which case every branch skips tinting both the settings and the overflow
         * icon and only logs a message.
         */
        public final Drawable settingsIcon;

        public ColorThemeClickListener(MainActivity activity, Drawable drawable, int mode) {
            this.mode = mode;
            this.activity = activity;
            this.settingsIcon = drawable;
        }

        // Stores the chosen colour position, retints the drawer arrow and icons, then redraws the pages
        @Override
        public final void onClick(View view) {
            // Assigned only inside the non-null settingsIcon path of whichever branch runs.
            final Drawable overflowIcon;
            switch (mode) {
                case 0 -> {
                    // commit() removes the old key synchronously before apply() queues the new
                    // value in the background, so the removal is already written when the new
                    // value is queued.
                    activity.prefs.edit().remove("COLOR_POSITION").commit();
                    activity.prefs.edit().putInt("COLOR_POSITION", 4).apply();
                    // The drawer arrow takes darkText while both icons take darkgray; modes 4 and
                    // 5 also split the colours, pairing a lightGray arrow with night_background
                    // icons, and the other branches use one colour for all three.
                    MainActivity.drawerToggle.getDrawerArrowDrawable().setColor(ContextCompat.getColor(activity.self, R.color.darkText));
                    if (settingsIcon != null) {
                       // mutate() gives this drawable its own state, so the colour filter does not
                       // also tint other drawables loaded from the same resource.
                       settingsIcon.mutate();
                       overflowIcon = activity.toolbar.getOverflowIcon();
                       // requireNonNull throws NullPointerException when the toolbar has no
                       // overflow icon; SRC_IN keeps the icon's shape from its alpha and replaces
                       // its colour.
                       Objects.requireNonNull(overflowIcon).setColorFilter(activity.getResources().getColor(R.color.darkgray), PorterDuff.Mode.SRC_IN);
                       settingsIcon.setColorFilter(activity.getResources().getColor(R.color.darkgray), PorterDuff.Mode.SRC_ATOP);
                    } else {
                        // Without the icon only the drawer arrow is recoloured; the pager is still
                        // rebuilt below.
                        System.out.println("settings icon null");
                    }
                    // Reassigning the adapter makes the pager create its pages afresh, which can
                    // move it off the current page, so setCurrentItem returns it to the chapter at
                    // chapterIndex.
                    activity.viewPager.setAdapter(activity.pagerAdapter);
                    activity.viewPager.setCurrentItem(activity.chapterIndex);
                    // When the pager is not VISIBLE, the search is rerun with pendingQuery,
                    // captured by SettingsMenuItemListener when the sheet opened, so the results
                    // are drawn again under the new theme.
                    if(activity.viewPager.getVisibility() != View.VISIBLE){
                        activity.searchVerses(activity.pendingQuery.toString());
                    }
                }
                // Mode 1 stores position 5 and tints the arrow and both icons darkgray.
                case 1 -> {
                    activity.prefs.edit().remove("COLOR_POSITION").commit();
                    activity.prefs.edit().putInt("COLOR_POSITION", 5).apply();
                    MainActivity.drawerToggle.getDrawerArrowDrawable().setColor(ContextCompat.getColor(activity.self, R.color.darkgray));
                    if (settingsIcon != null) {
                        settingsIcon.mutate();
                        overflowIcon = activity.toolbar.getOverflowIcon();
                        Objects.requireNonNull(overflowIcon).setColorFilter(activity.getResources().getColor(R.color.darkgray), PorterDuff.Mode.SRC_IN);
                        settingsIcon.setColorFilter(activity.getResources().getColor(R.color.darkgray), PorterDuff.Mode.SRC_ATOP);
                    } else {
                        System.out.println("settings icon null");
                    }
                    activity.viewPager.setAdapter(activity.pagerAdapter);
                    activity.viewPager.setCurrentItem(activity.chapterIndex);
                    if(activity.viewPager.getVisibility() != View.VISIBLE){
                        activity.searchVerses(activity.pendingQuery.toString());
                    }
                }
                // Mode 2 stores position 6 and uses night_text_color for the arrow and both icons.
                case 2 -> {
                    activity.prefs.edit().remove("COLOR_POSITION").commit();
                    activity.prefs.edit().putInt("COLOR_POSITION", 6).apply();
                    MainActivity.drawerToggle.getDrawerArrowDrawable().setColor(ContextCompat.getColor(activity.self, R.color.night_text_color));
                    if (settingsIcon != null) {
                        settingsIcon.mutate();
                        overflowIcon = activity.toolbar.getOverflowIcon();
                        Objects.requireNonNull(overflowIcon).setColorFilter(activity.getResources().getColor(R.color.night_text_color), PorterDuff.Mode.SRC_IN);
                        settingsIcon.setColorFilter(activity.getResources().getColor(R.color.night_text_color), PorterDuff.Mode.SRC_ATOP);
                    } else {
                        System.out.println("settings icon null");
                    }
                    activity.viewPager.setAdapter(activity.pagerAdapter);
                    activity.viewPager.setCurrentItem(activity.chapterIndex);
                    if(activity.viewPager.getVisibility() != View.VISIBLE){
                        activity.searchVerses(activity.pendingQuery.toString());
                    }
                }
                // Mode 3 stores position 7 with strongRed; unlike the other branches it writes the
                // new value only after tinting, so the key stays absent while the icons are
                // recoloured.
                case 3 -> {
                    activity.prefs.edit().remove("COLOR_POSITION").commit();
                    MainActivity.drawerToggle.getDrawerArrowDrawable().setColor(ContextCompat.getColor(activity.self, R.color.strongRed));
                    if (settingsIcon != null) {
                        settingsIcon.mutate();
                        overflowIcon = activity.toolbar.getOverflowIcon();
                        Objects.requireNonNull(overflowIcon).setColorFilter(activity.getResources().getColor(R.color.strongRed), PorterDuff.Mode.SRC_IN);
                        settingsIcon.setColorFilter(activity.getResources().getColor(R.color.strongRed), PorterDuff.Mode.SRC_ATOP);
                    } else {
                        System.out.println("settings icon null");
                    }
                    activity.prefs.edit().putInt("COLOR_POSITION", 7).apply();
                    activity.viewPager.setAdapter(activity.pagerAdapter);
                    activity.viewPager.setCurrentItem(activity.chapterIndex);
                    if(activity.viewPager.getVisibility() != View.VISIBLE){
                        activity.searchVerses(activity.pendingQuery.toString());
                    }
                }
                // Mode 4 stores position 0, with a lightGray arrow and night_background on both
                // icons.
                case 4 -> {
                    activity.prefs.edit().remove("COLOR_POSITION").commit();
                    activity.prefs.edit().putInt("COLOR_POSITION", 0).apply();
                    MainActivity.drawerToggle.getDrawerArrowDrawable().setColor(ContextCompat.getColor(activity.self, R.color.lightGray));
                    if (settingsIcon != null) {
                        settingsIcon.mutate();
                        overflowIcon = activity.toolbar.getOverflowIcon();
                        Objects.requireNonNull(overflowIcon).setColorFilter(activity.getResources().getColor(R.color.night_background), PorterDuff.Mode.SRC_IN);
                        settingsIcon.setColorFilter(activity.getResources().getColor(R.color.night_background), PorterDuff.Mode.SRC_ATOP);
                    } else {
                        System.out.println("settings icon null");
                    }
                    activity.viewPager.setAdapter(activity.pagerAdapter);
                    activity.viewPager.setCurrentItem(activity.chapterIndex);
                    if(activity.viewPager.getVisibility() != View.VISIBLE){
                        activity.searchVerses(activity.pendingQuery.toString());
                    }
                }
                // Mode 5 uses the same colours as mode 4, so the two differ only in the stored
                // position, which is 1 here.
                case 5 -> {
                    activity.prefs.edit().remove("COLOR_POSITION").commit();
                    activity.prefs.edit().putInt("COLOR_POSITION", 1).apply();
                    MainActivity.drawerToggle.getDrawerArrowDrawable().setColor(ContextCompat.getColor(activity.self, R.color.lightGray));
                    if (settingsIcon != null) {
                        settingsIcon.mutate();
                        overflowIcon = activity.toolbar.getOverflowIcon();
                        Objects.requireNonNull(overflowIcon).setColorFilter(activity.getResources().getColor(R.color.night_background), PorterDuff.Mode.SRC_IN);
                        settingsIcon.setColorFilter(activity.getResources().getColor(R.color.night_background), PorterDuff.Mode.SRC_ATOP);
                    } else {
                        System.out.println("settings icon null");
                    }
                    activity.viewPager.setAdapter(activity.pagerAdapter);
                    activity.viewPager.setCurrentItem(activity.chapterIndex);
                    if(activity.viewPager.getVisibility() != View.VISIBLE){
                        activity.searchVerses(activity.pendingQuery.toString());
                    }
                }
                // Mode 6 stores position 2 with brown for the arrow and both icons.
                case 6 -> {
                    activity.prefs.edit().remove("COLOR_POSITION").commit();
                    activity.prefs.edit().putInt("COLOR_POSITION", 2).apply();
                    MainActivity.drawerToggle.getDrawerArrowDrawable().setColor(ContextCompat.getColor(activity.self, R.color.brown));
                    if (settingsIcon != null) {
                        settingsIcon.mutate();
                        overflowIcon = activity.toolbar.getOverflowIcon();
                        Objects.requireNonNull(overflowIcon).setColorFilter(activity.getResources().getColor(R.color.brown), PorterDuff.Mode.SRC_IN);
                        settingsIcon.setColorFilter(activity.getResources().getColor(R.color.brown), PorterDuff.Mode.SRC_ATOP);
                    } else {
                        System.out.println("settings icon null");
                    }
                    activity.viewPager.setAdapter(activity.pagerAdapter);
                    activity.viewPager.setCurrentItem(activity.chapterIndex);
                    if(activity.viewPager.getVisibility() != View.VISIBLE){
                        activity.searchVerses(activity.pendingQuery.toString());
                    }
                }
                // Reached by mode 7 from SettingsMenuItemListener and by any other value; stores
                // position 3 with the same colours as mode 0.
                default -> {
                    activity.prefs.edit().remove("COLOR_POSITION").commit();
                    activity.prefs.edit().putInt("COLOR_POSITION", 3).apply();
                    MainActivity.drawerToggle.getDrawerArrowDrawable().setColor(ContextCompat.getColor(activity.self, R.color.darkText));
                    if (settingsIcon != null) {
                        settingsIcon.mutate();
                        overflowIcon = activity.toolbar.getOverflowIcon();
                        Objects.requireNonNull(overflowIcon).setColorFilter(activity.getResources().getColor(R.color.darkgray), PorterDuff.Mode.SRC_IN);
                        settingsIcon.setColorFilter(activity.getResources().getColor(R.color.darkgray), PorterDuff.Mode.SRC_ATOP);
                    } else {
                        System.out.println("settings icon null");
                    }
                    activity.viewPager.setAdapter(activity.pagerAdapter);
                    activity.viewPager.setCurrentItem(activity.chapterIndex);
                    if(activity.viewPager.getVisibility() != View.VISIBLE){
                        activity.searchVerses(activity.pendingQuery.toString());
                    }
                }
            }
        }
    }
