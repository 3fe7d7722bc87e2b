/*
 * Fills a list with either bookmark or history rows, chosen once by the type given at
 * construction: 0 binds BookmarkEntry items into list_bookmark_row and any other value binds
 * HistoryEntry items into list_bookmark_note_row. Each bind reads the text size and colour scheme
 * from the default shared preferences; schemes 0 to 7 pick a text and background colour pair, and
 * any other value keeps the default pair. Bookmark rows are styled once when inflated and reuse an
 * IconLabelHolder through the view tag, while history rows look up and restyle their views on
 * every bind.
 */
package app.bible.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.lorsalix.kjvlsgbible.R;

import androidx.core.content.ContextCompat;

import java.util.List;

/**
 * Adapter for bookmark lists. viewType 0 binds BookmarkEntry rows and any other value binds
 * HistoryEntry rows.
 */
public final class BibleItemAdapter extends ArrayAdapter implements View.OnClickListener {

    /**
     * The constructor never sets this; getView uses it for colours and, for history rows, for
     * preferences and inflation, so a caller must assign it before the list draws.
     */
    public Context context;

    public BibleItemAdapter( Context context, int resource, List list,int type) {
        super(context,resource,list);
        viewType = type;
    }

    /**
     * The clicked view's tag must hold the row position as an Integer, since it is unboxed to pick
     * the item.
     */
    @Override
    public void onClick(View v) {
        switch(viewType){
            case 0:
                final BookmarkEntry bookmarkEntry = (BookmarkEntry) getItem((int) v.getTag());
                break;
            default:
                final HistoryEntry historyEntry = (HistoryEntry) getItem((int) v.getTag());
                break;
        }
    }

    /**
     * Fixed at construction; switches both onClick and getView between the bookmark and history
     * cases.
     */
    public final int viewType;

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        //noinspection UnusedAssignment
        View view = null;
        switch(viewType){
            case 0:
                BookmarkEntry bookmarkEntry = (BookmarkEntry) getItem(position);
                final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(parent.getContext());
                // The stored size defaults to 9 when unset; the label is set to that plus 11, so
                // 20 by default.
                int fontSize = prefs.getInt("CURRENT_TEXTSIZE", 9);
                final IconLabelHolder viewHolder;

               // Size and colours are applied only when a row is inflated here; a recycled row
               // keeps the styling it got then, and only its label text is rebound below.
               if (convertView == null) {
                    viewHolder = new IconLabelHolder();
                    view = LayoutInflater.from(getContext()).inflate(R.layout.list_bookmark_row, parent, false);
                    viewHolder.label   = view.findViewById(R.id.label);
                   viewHolder.label.setTextSize(fontSize + 11);
                   viewHolder.icon = view.findViewById(R.id.icon);
                   view.setTag(viewHolder);

                    final int scheme = prefs.getInt("COLOR_POSITION", 0);

                    // Default pair, kept for any scheme outside 0 to 7; it matches scheme 3, so a
                    // stored 9, for example, renders like 3.
                    int textColorInt = ContextCompat.getColor(context,R.color.primary_text_default_material_light);
                    int bgColorInt = ContextCompat.getColor(context,R.color.background_material_dark);
                    // Schemes 0 and 4 reverse the colours of schemes 3 and 1, so text and
                    // background trade places.
                    if (scheme == 0) {
                        textColorInt = ContextCompat.getColor(context,R.color.background_material_dark);
                        bgColorInt = ContextCompat.getColor(context,R.color.primary_text_default_material_light);
                    }
                    else if (scheme == 1) {
                        textColorInt = ContextCompat.getColor(context,R.color.item2);
                        bgColorInt = ContextCompat.getColor(context,R.color.bg2);
                    }
                    else if (scheme == 2) {
                        textColorInt = ContextCompat.getColor(context,R.color.item3);
                        bgColorInt = ContextCompat.getColor(context,R.color.bg3);
                    }
                    else if (scheme == 3) {
                        textColorInt = ContextCompat.getColor(context,R.color.primary_text_default_material_light);
                        bgColorInt = ContextCompat.getColor(context,R.color.background_material_dark);
                    }
                    else if (scheme == 4) {
                        textColorInt = ContextCompat.getColor(context,R.color.bg2);
                        bgColorInt = ContextCompat.getColor(context,R.color.item2);

                    }
                    else if (scheme == 5) {
                        textColorInt = ContextCompat.getColor(context,R.color.itemx);
                        bgColorInt = ContextCompat.getColor(context,R.color.bgx);
                    }
                    else if (scheme == 6) {
                        textColorInt = ContextCompat.getColor(context,R.color.bgc);
                        bgColorInt = ContextCompat.getColor(context,R.color.itemc);
                    }
                    else if (scheme == 7) {
                        textColorInt = ContextCompat.getColor(context,R.color.bgb);
                        bgColorInt = ContextCompat.getColor(context,R.color.itemb);
                    }

                    // The background, label and icon share the chosen pair, with the icon tinted
                    // in the text colour.
                    view.setBackgroundColor(bgColorInt);
                    viewHolder.label.setTextColor(textColorInt);
                   viewHolder.icon.setColorFilter(textColorInt);

                }

                else {
                    view = convertView;
                    viewHolder = (IconLabelHolder) view.getTag();
                }

                // Runs for both new and recycled rows, so the label always shows this position's
                // reference.
                viewHolder.label.setText(bookmarkEntry.reference);
                return view;

            default:

                HistoryEntry historyEntry = (HistoryEntry) getItem(position);
                // History rows take preferences and the inflater from the context field rather
                // than from the parent view, as the bookmark case does.
                final Context mContext = context;
                final SharedPreferences historyPrefs = PreferenceManager.getDefaultSharedPreferences(mContext);
                int historyFontSize = historyPrefs.getInt("CURRENT_TEXTSIZE", 9);

                //Viewholder object
                final NoteViewHolder historyHolder;
                // The holder is reused through the tag, but its fields are looked up again below
                // on every call.
                if (convertView == null) {
                    historyHolder = new NoteViewHolder();
                    LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    view = inflater.inflate(R.layout.list_bookmark_note_row, parent, false);
                    view.setTag(historyHolder);
                } else {
                    view = convertView;
                    historyHolder = (NoteViewHolder) convertView.getTag();
                }
                // Because lookup and styling run on each bind, a changed size or scheme reaches
                // recycled history rows too; markerView uses the same icon id as the bookmark
                // layout.
                historyHolder.textView = view.findViewById(R.id.noteLabel);
                historyHolder.iconView = view.findViewById(R.id.noteIcon);
                historyHolder.markerView = view.findViewById(R.id.icon);
                historyHolder.textView.setTextSize(historyFontSize + 11);
                final int historyScheme = historyPrefs.getInt("COLOR_POSITION", 0);

                int historyTextColor = ContextCompat.getColor(mContext,R.color.primary_text_default_material_light);
                int historyBgColor = ContextCompat.getColor(mContext,R.color.background_material_dark);
                // Same scheme table as the bookmark case; both need changing together to keep the
                // two lists alike.
                if (historyScheme == 0) {
                    historyTextColor = ContextCompat.getColor(mContext,R.color.background_material_dark);
                    historyBgColor = ContextCompat.getColor(mContext,R.color.primary_text_default_material_light);
                }
                else if (historyScheme == 1) {
                    historyTextColor = ContextCompat.getColor(mContext,R.color.item2);
                    historyBgColor = ContextCompat.getColor(mContext,R.color.bg2);
                }
                else if (historyScheme == 2) {
                    historyTextColor = ContextCompat.getColor(mContext,R.color.item3);
                    historyBgColor = ContextCompat.getColor(mContext,R.color.bg3);
                }
                else if (historyScheme == 3) {
                    historyTextColor = ContextCompat.getColor(mContext,R.color.primary_text_default_material_light);
                    historyBgColor = ContextCompat.getColor(mContext,R.color.background_material_dark);
                }
                else if (historyScheme == 4) {
                    historyTextColor = ContextCompat.getColor(mContext,R.color.bg2);
                    historyBgColor = ContextCompat.getColor(mContext,R.color.item2);

                }
                else if (historyScheme == 5) {
                    historyTextColor = ContextCompat.getColor(mContext,R.color.itemx);
                    historyBgColor = ContextCompat.getColor(mContext,R.color.bgx);
                }
                else if (historyScheme == 6) {
                    historyTextColor = ContextCompat.getColor(mContext,R.color.bgc);
                    historyBgColor = ContextCompat.getColor(mContext,R.color.itemc);
                }
                else if (historyScheme == 7) {
                    historyTextColor = ContextCompat.getColor(mContext,R.color.bgb);
                    historyBgColor = ContextCompat.getColor(mContext,R.color.itemb);
                }



                // Row background, text, note icon and marker icon all follow the chosen pair.
                view.setBackgroundColor(historyBgColor);
                historyHolder.textView.setTextColor(historyTextColor);
                historyHolder.iconView.setColorFilter(historyTextColor);
                historyHolder.markerView.setColorFilter(historyTextColor);
                view.setTag(historyHolder);




                // Sets the row to the entry's text field; unlike the bookmark case, this runs
                // after restyling.
                historyHolder.textView.setText(historyEntry.text);



                return view;
        }
    }
}
