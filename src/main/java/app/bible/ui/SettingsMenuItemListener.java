/*
 * Opens the reading settings bottom sheet from a menu item and connects each control inside it. It
 * first saves the current search query so that theme changes can rerun the search. It then shows
 * the sheet, restores the preview text's alignment from preferences and attaches alignment
 * listeners to the four icons. Finally it fills the text size spinner and gives each of eight
 * buttons a ColorThemeClickListener with its own mode.
 */
package app.bible.ui;

import static android.os.Build.VERSION.SDK_INT;
import static android.graphics.text.LineBreaker.JUSTIFICATION_MODE_INTER_WORD;

import android.os.Build.VERSION_CODES;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.lorsalix.kjvlsgbible.MainActivity;
import com.lorsalix.kjvlsgbible.R;

import java.util.ArrayList;

    public final class SettingsMenuItemListener implements MenuItem.OnMenuItemClickListener {

        public final MainActivity activity;
        public final Drawable settingsIcon;

        public SettingsMenuItemListener(MainActivity activity, Drawable settingsIcon) {
            this.activity = activity;
            this.settingsIcon = settingsIcon;
        }

        // Opens the settings dialog and wires its alignment, text size and colour theme controls
        @Override
        public final boolean onMenuItemClick(MenuItem menuItem) {
            final MainActivity activity = this.activity;
            final Drawable settingsIcon = this.settingsIcon;
            // Saved here because ColorThemeClickListener reruns searchVerses with this query when
            // the pager is hidden.
            activity.pendingQuery = activity.searchView.getQuery();
            BottomSheetDialog dialog = new BottomSheetDialog(activity);
            // Inflated with a null parent; the same view is passed to the alignment listeners,
            // which set it on the dialog again.
            final View contentView = LayoutInflater.from(activity).inflate(R.layout.settings, null);
            dialog.setContentView(contentView);
            // The show listener must be set before show(), or it never runs for this dialog.
            dialog.setOnShowListener(new DialogShowListener(activity, 1));
            dialog.show();
            dialog.setOnDismissListener(new AdDismissListener(activity, 0));
            dialog.setOnShowListener(new DialogShowListener(activity, 1));
            dialog.findViewById(R.id.settingsview);
            // textView7 is the preview text that the alignment listeners restyle.
            final TextView textView = ((TextView) dialog.findViewById(R.id.textView7));
            final ImageView leftAlign = dialog.findViewById(R.id.imageView1);
            final ImageView centerAlign = dialog.findViewById(R.id.imageView2);
            final ImageView justifyAlign = dialog.findViewById(R.id.imageView3);
            final ImageView rightAlign = dialog.findViewById(R.id.imageView4);
            // Preferences are checked in order and the first true flag wins; leftalignselected
            // defaults to true, so with no stored choice the preview is left-aligned, and if all
            // four flags are false the layout's own alignment stays.
            if (activity.prefs.getBoolean("leftalignselected", true)) {
                textView.setGravity(Gravity.START);
            } else if (activity.prefs.getBoolean("centeralignselected", false)) {
                textView.setGravity(Gravity.CENTER_HORIZONTAL);
            } else if (activity.prefs.getBoolean("justifyalignselected", false)) {
                // Below Android 10 a stored justify choice leaves the preview unchanged, because
                // setJustificationMode needs API 29.
                if (SDK_INT >= VERSION_CODES.Q) {
                    textView.setJustificationMode(JUSTIFICATION_MODE_INTER_WORD);
                }
            } else if (activity.prefs.getBoolean("rightalignselected", false)) {
                textView.setGravity(Gravity.END);
                textView.setTextAlignment(View.TEXT_ALIGNMENT_VIEW_END);
            }
            // The left icon has its own listener, while center and justify share
            // TextAlignmentClickListener, whose constructor overload picks its mode.
            leftAlign.setOnClickListener(
                    new AlignmentOptionClickListener(activity, leftAlign, centerAlign, justifyAlign, rightAlign, dialog, contentView)
            );
            centerAlign.setOnClickListener(
                    new TextAlignmentClickListener(activity, centerAlign, leftAlign, rightAlign, justifyAlign, textView, dialog, contentView)
            );
            // Putting the TextView second selects the justify mode; the icons then fill its slots
            // in a shifted order, so its rightIcon field holds justifyAlign and its justifyIcon
            // field holds centerAlign.
            justifyAlign.setOnClickListener(
                    new TextAlignmentClickListener(activity, textView, leftAlign, rightAlign, justifyAlign, centerAlign, dialog, contentView)
            );
            rightAlign.setOnClickListener(
                    new ViewResetClickListener(activity, textView, rightAlign, leftAlign, centerAlign, justifyAlign)
            );
            // These buttons are kept on the activity, and each one below gets a colour theme
            // listener whatever its id says.
            activity.bookmarkButton = (Button) dialog.findViewById(R.id.bookmarkbtn);
            activity.noteButton = (Button) dialog.findViewById(R.id.annotationbtn);
            activity.copyVerseButton = (Button) dialog.findViewById(R.id.copyverse);
            activity.fontButton = (Button) dialog.findViewById(R.id.fontstyle);
            activity.colorButton = (Button) dialog.findViewById(R.id.colortheme);
            activity.readAloudButton = (Button) dialog.findViewById(R.id.readaloud);
            activity.closeButton = (Button) dialog.findViewById(R.id.close);
            activity.fadeButton = (Button) dialog.findViewById(R.id.fade);
            final Spinner spinner = ((Spinner) dialog.findViewById(R.id.fontsizes));
            activity.fontSizeList = new ArrayList<>();
            // Holds sizes 10 to 48 inclusive, 39 entries in all, so list index i holds size i +
            // 10.
            for (int i = 10; i < 49; ++i) {
                activity.fontSizeList.add(i);
            }
            System.out.println("arraylist size is " + activity.fontSizeList.size());
            activity.fontSizeAdapter = new ArrayAdapter<>(activity, android.R.layout.simple_spinner_item, activity.fontSizeList);
            activity.fontSizeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            // The stored value is a spinner position, not a size: the default 9 selects index 9,
            // which shows 19.
            activity.textSize = activity.prefs.getInt("CURRENT_TEXTSIZE", 9);
            spinner.setAdapter(activity.fontSizeAdapter);
            spinner.setSelection(activity.textSize);
            // Registered on the spinner's view tree observer, so it runs on every global layout
            // pass; it is not removed here.
            spinner.getViewTreeObserver().addOnGlobalLayoutListener(
                    new ColorSpinnerLayoutListener(spinner, 1)
            );
            spinner.setOnItemSelectedListener(
                    new TextSizeSelectedListener(activity, spinner)
            );
            // The mode given to each button maps to the stored COLOR_POSITION as follows: mode 4
            // stores 0, 5 stores 1, 6 stores 2, 7 stores 3 through the default branch, 0 stores 4,
            // 1 stores 5, 2 stores 6 and 3 stores 7. For example, the read-aloud button passes 2
            // and stores 6.
            activity.bookmarkButton.setOnClickListener(
                    new ColorThemeClickListener(activity, settingsIcon, 4)
            );

            activity.noteButton.setOnClickListener(
                    new ColorThemeClickListener(activity, settingsIcon, 5)
            );

            activity.copyVerseButton.setOnClickListener(
                    new ColorThemeClickListener(activity, settingsIcon, 6)
            );

            activity.fontButton.setOnClickListener(
                    new ColorThemeClickListener(activity, settingsIcon, 7)
            );
            activity.colorButton.setOnClickListener(
                    new ColorThemeClickListener(activity, settingsIcon, 0)
            );
            activity.fadeButton.setOnClickListener(
                    new ColorThemeClickListener(activity, settingsIcon, 1)
            );
            activity.readAloudButton.setOnClickListener(
                    new ColorThemeClickListener(activity, settingsIcon, 2)
            );
            activity.closeButton.setOnClickListener(
                    new ColorThemeClickListener(activity, settingsIcon, 3)
            );
            // Returning true marks the menu click as consumed, so no further handling runs for it.
            return true;
        }
    }
