/*
 * Serves three list screens from one ArrayAdapter. The constructor used fixes the row layout and
 * viewType, and getView branches on viewType to build a favorite row, a search-result row or a
 * note row. Each branch takes its item by position from the host activity's own list, not from the
 * adapter's array, so the list passed to the constructor must match that list in size. Rows are
 * sized and coloured from the CURRENT_TEXTSIZE and COLOR_POSITION preferences. Each call attaches
 * fresh click listeners that carry the adapter, the item and its position.
 */
package app.bible.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.preference.PreferenceManager;
import android.text.Html;
import android.text.Spanned;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.lorsalix.kjvlsgbible.FavoriteActivity;
import com.lorsalix.kjvlsgbible.MainActivity;
import com.lorsalix.kjvlsgbible.NoteActivity;
import com.lorsalix.kjvlsgbible.R;

import java.util.ArrayList;

import android.graphics.text.LineBreaker;

import androidx.core.content.ContextCompat;

public final class ReadingListAdapter extends ArrayAdapter {

    /**
     * The activity whose list feeds the rows; getView casts it to the type that matches viewType.
     */
    public final AppCompatActivity host;
    /**
     * 0 selects favorite rows, 1 search-result rows, and any other value note rows.
     */
    public final int viewType;



    /**
     * The second argument becomes the base adapter's context and the first is kept as host.
     */
    public ReadingListAdapter(MainActivity context, MainActivity resource, ArrayList objects) {
        super(resource, R.layout.list_row_search_result, objects);
        this.viewType = 1;
        this.host = context;
    }


    public ReadingListAdapter(FavoriteActivity context, FavoriteActivity resource, ArrayList objects) {
        super(resource, R.layout.list_row_favorite, objects);
        this.viewType = 0;
        this.host = context;
    }


    /**
     * Notes use viewType 2, which getView reaches through its default branch.
     */
    public ReadingListAdapter(NoteActivity context, NoteActivity resource, ArrayList objects) {
        super(resource, R.layout.list_row_note, objects);
        this.viewType = 2;
        this.host = context;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        // rowView starts as null, but every branch assigns it, either to a new inflation or to the
        // recycled convertView.
        @SuppressLint("ViewHolder") View rowView = null;
        @SuppressLint("ViewHolder") SearchResult searchResult;
        @SuppressLint("ViewHolder") TextViewPair viewHolder;


        switch (viewType) {
            case 0: {
                FavoriteActivity activity = (FavoriteActivity) host;
                // position must be valid for the activity's items list as well as for the
                // adapter's own count.
                VerseItem current = activity.items.get(position);

                // Text size defaults to 9 when unset. The title gets that size plus 11 and the
                // body plus 10, so the default gives 20 and 19.
                SharedPreferences prefsJ = PreferenceManager.getDefaultSharedPreferences(parent.getContext());
                int favoriteTextSize = prefsJ.getInt("CURRENT_TEXTSIZE", 9);

                FavoriteViewHolder holder;

                // Size and colours are applied only when a row is first inflated. A recycled row
                // keeps the values it got then, so a preference change appears on newly inflated
                // rows.
                if (convertView == null) {
                    holder = new FavoriteViewHolder();
                    rowView = LayoutInflater.from(activity).inflate(R.layout.list_row_favorite, parent, false);

                    holder.titleView   = rowView.findViewById(R.id.favorite_reference);
                    holder.bodyView    = rowView.findViewById(R.id.favorite_text);
                    rowView.findViewById(R.id.favorite_extra);
                    holder.deleteFavoriteIcon  = rowView.findViewById(R.id.favorite_delete);
                    holder.shareFavoriteIcon  = rowView.findViewById(R.id.favorite_share);
                    holder.openPassageIcon   = rowView.findViewById(R.id.open_passage);

                    // setTextSize takes sp, so these sums are sizes in sp.
                    holder.titleView.setTextSize(favoriteTextSize + 11);
                    holder.bodyView.setTextSize(favoriteTextSize + 10);

                    int selectedColorPosition = prefsJ.getInt("COLOR_POSITION", 0);

                    // These starting colours, palette0 swapped, stay in force for any
                    // COLOR_POSITION outside 0 to 7, which looks the same as position 3.
                    int textColour = ContextCompat.getColor(activity.activity, R.color.palette0_bg);
                    int backcolor = ContextCompat.getColor(activity.activity, R.color.palette0_fg);

                    // Positions 0, 1, 2, 5, 6 and 7 put each palette's fg text on its bg.
                    // Positions 3 and 4 swap palettes 0 and 1. For example, position 4 colours the
                    // text palette1_bg and the row palette1_fg.
                    if (selectedColorPosition == 0) {
                        textColour = ContextCompat.getColor(activity.activity, R.color.palette0_fg);
                        backcolor = ContextCompat.getColor(activity.activity, R.color.palette0_bg);

                    } else if (selectedColorPosition == 1) {
                        textColour = ContextCompat.getColor(activity.activity, R.color.palette1_fg);
                        backcolor = ContextCompat.getColor(activity.activity, R.color.palette1_bg);
                    } else if (selectedColorPosition == 2) {
                        textColour = ContextCompat.getColor(activity.activity, R.color.palette2_fg);
                        backcolor = ContextCompat.getColor(activity.activity, R.color.palette2_bg);
                    } else if (selectedColorPosition == 3) {
                        textColour = ContextCompat.getColor(activity.activity, R.color.palette0_bg);
                        backcolor = ContextCompat.getColor(activity.activity, R.color.palette0_fg);
                    } else if  (selectedColorPosition == 4) {
                        textColour = ContextCompat.getColor(activity.activity, R.color.palette1_bg);
                        backcolor = ContextCompat.getColor(activity.activity, R.color.palette1_fg);
                    } else if (selectedColorPosition == 5) {
                        textColour = ContextCompat.getColor(activity.activity, R.color.palette5_fg);
                        backcolor = ContextCompat.getColor(activity.activity, R.color.palette5_bg);
                    } else if (selectedColorPosition == 6) {
                        textColour = ContextCompat.getColor(activity.activity, R.color.palette6_fg);
                        backcolor = ContextCompat.getColor(activity.activity, R.color.palette6_bg);
                    } else if (selectedColorPosition == 7) {
                        textColour = ContextCompat.getColor(activity.activity, R.color.palette7_fg);
                        backcolor = ContextCompat.getColor(activity.activity, R.color.palette7_bg);
                    }


                    // The text colour also tints the icons so they match the text against the row
                    // background.
                    rowView.setBackgroundColor(backcolor);
                    holder.titleView.setTextColor(textColour);
                    holder.bodyView.setTextColor(textColour);
                    holder.deleteFavoriteIcon.setColorFilter(textColour);
                    holder.shareFavoriteIcon.setColorFilter(textColour);
                    holder.openPassageIcon.setColorFilter(textColour);
                    holder.shareFavoriteIcon.setColorFilter(textColour);

                    // The holder is stored on the row, so a later call that gets this row back as
                    // convertView skips inflation and lookups.
                    rowView.setTag(holder);
                } else {
                    holder = (FavoriteViewHolder) convertView.getTag();
                    rowView = convertView;
                }

                // Text and listeners are set on every call, for new and reused rows alike, so a
                // recycled row shows the current item.
                holder.titleView.setText(current.reference);
                // current.text is parsed as HTML, so tags in it render as formatting.
                holder.bodyView.setText(Html.fromHtml(current.text));
                // RowClickListener is built two ways here: with the adapter and holder for the
                // body, and with the item and parent list for the share icon.
                holder.bodyView.setOnClickListener(new RowClickListener(this, holder));
                // ItemActionListener gets mode 0 for favorites and mode 1 for notes, each with the
                // row's position.
                holder.deleteFavoriteIcon.setOnClickListener(new ItemActionListener(this, parent, current, position, 0));
                holder.shareFavoriteIcon.setOnClickListener(new RowClickListener(current, parent));
                holder.openPassageIcon.setOnClickListener(new RowIconClickListener(this, parent, current, 2));

                break;
            }



            case 1: {
                MainActivity mainActivity = (MainActivity) host;
                searchResult = mainActivity.searchResultList.get(position);

                // With a null parent, the layout params declared on the row's root are dropped and
                // the list supplies default ones.
                if (convertView == null) {
                    LayoutInflater inflater = (LayoutInflater) mainActivity.self.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    rowView = inflater.inflate(R.layout.list_row_search_result, null);
                    viewHolder = new TextViewPair();

                    viewHolder.primaryView = rowView.findViewById(R.id.search_result_title);
                    viewHolder.secondaryView = rowView.findViewById(R.id.search_result_text);
                    rowView.setTag(viewHolder);
                } else {
                    rowView = convertView;
                    viewHolder = (TextViewPair) rowView.getTag();
                }

                int currentApiVersion = android.os.Build.VERSION.SDK_INT;
                // From N upward the text goes through FROM_HTML_MODE_LEGACY, and below N through
                // Html.fromHtml. In both cases String.valueOf turns a null field into the text
                // "null".
                if (currentApiVersion >= android.os.Build.VERSION_CODES.N) {
                    //Do something for nougat and above versions
                    viewHolder.primaryView.setText(Html.fromHtml(String.valueOf(searchResult.reference), Html.FROM_HTML_MODE_LEGACY));
                    final Spanned span = Html.fromHtml(String.valueOf(searchResult.text), Html.FROM_HTML_MODE_LEGACY);
                    viewHolder.secondaryView.setText(span);
                } else {
                    //do something for phones running an SDK before Nougat
                    viewHolder.primaryView.setText(Html.fromHtml(String.valueOf(searchResult.reference)));
                    final Spanned span = Html.fromHtml(String.valueOf(searchResult.text));
                    viewHolder.secondaryView.setText(span);
                }

                // MultiClickListener kind 1 receives the adapter and this search result, so a row
                // tap acts on that result.
                rowView.setOnClickListener(new MultiClickListener(1, this, searchResult));
                // Unlike the other branches, this one writes the colours into shared fields on the
                // activity and restyles the row on every call, recycled or not.
                int selectedColorPosition = mainActivity.prefs.getInt("COLOR_POSITION", 0);
                // accentColor is preset to palette0_fg, but secondaryColor is set only inside the
                // branches, so a position outside 0 to 7 leaves it at whatever it held before.
                mainActivity.accentColor = ContextCompat.getColor(mainActivity, R.color.palette0_fg);
                if (selectedColorPosition == 0) {
                    mainActivity.accentColor = ContextCompat.getColor(mainActivity, R.color.palette0_fg);
                    mainActivity.secondaryColor = ContextCompat.getColor(mainActivity, R.color.palette0_bg);
                } else if (selectedColorPosition == 1) {
                    mainActivity.accentColor = ContextCompat.getColor(mainActivity, R.color.palette1_fg);
                    mainActivity.secondaryColor = ContextCompat.getColor(mainActivity, R.color.palette1_bg);
                } else if (selectedColorPosition == 2) {
                    mainActivity.accentColor = ContextCompat.getColor(mainActivity, R.color.palette2_fg);
                    mainActivity.secondaryColor = ContextCompat.getColor(mainActivity, R.color.palette2_bg);
                } else if (selectedColorPosition == 3) {
                    mainActivity.accentColor = ContextCompat.getColor(mainActivity, R.color.palette0_bg);
                    mainActivity.secondaryColor = ContextCompat.getColor(mainActivity, R.color.palette0_fg);
                } else if (selectedColorPosition == 4) {
                    mainActivity.accentColor = ContextCompat.getColor(mainActivity, R.color.palette1_bg);
                    mainActivity.secondaryColor = ContextCompat.getColor(mainActivity, R.color.palette1_fg);
                } else if (selectedColorPosition == 5) {
                    mainActivity.accentColor = ContextCompat.getColor(mainActivity, R.color.palette5_fg);
                    mainActivity.secondaryColor = ContextCompat.getColor(mainActivity, R.color.palette5_bg);
                } else if (selectedColorPosition == 6) {
                    mainActivity.accentColor = ContextCompat.getColor(mainActivity, R.color.palette6_fg);
                    mainActivity.secondaryColor = ContextCompat.getColor(mainActivity, R.color.palette6_bg);
                } else if (selectedColorPosition == 7) {
                    mainActivity.accentColor = ContextCompat.getColor(mainActivity, R.color.palette7_fg);
                    mainActivity.secondaryColor = ContextCompat.getColor(mainActivity, R.color.palette7_bg);
                }

                // Only accentColor is used on the row; both texts and the icon take it.
                viewHolder.primaryView.setTextColor(mainActivity.accentColor);
                viewHolder.secondaryView.setTextColor(mainActivity.accentColor);

                ImageView icon = rowView.findViewById(R.id.search_result_icon);
                icon.setColorFilter(mainActivity.accentColor);
                // Both lines share one size, the stored size plus 10, which is 19 by default.
                float searchTextSize = (mainActivity.prefs.getInt("CURRENT_TEXTSIZE", 9)) + 10;
                viewHolder.primaryView.setTextSize(searchTextSize);
                viewHolder.secondaryView.setTextSize(searchTextSize);
                viewHolder.primaryView.setAlpha(0.8f);
                viewHolder.secondaryView.setAlpha(0.8f);

                //alignment
                if (mainActivity.prefs.getBoolean("leftalignselected", true)) {
                    viewHolder.primaryView.setGravity(Gravity.START);
                    viewHolder.secondaryView.setGravity(Gravity.START);
                } else if (mainActivity.prefs.getBoolean("centeralignselected", false)) {
                    viewHolder.primaryView.setGravity(Gravity.CENTER_HORIZONTAL);
                    viewHolder.secondaryView.setGravity(Gravity.CENTER_HORIZONTAL);
                } else if (mainActivity.prefs.getBoolean("justifyalignselected", false)) {
                    // Below Android Q the justify choice changes nothing, and the row keeps its
                    // current alignment.
                    if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        viewHolder.primaryView.setJustificationMode(LineBreaker.JUSTIFICATION_MODE_INTER_WORD);
                        viewHolder.secondaryView.setJustificationMode(LineBreaker.JUSTIFICATION_MODE_INTER_WORD);
                    }
                } else if (mainActivity.prefs.getBoolean("rightalignselected", false)) {
                    // Right alignment sets both gravity and text alignment to the view's end, so
                    // in a right-to-left layout the text lands on the left.
                    viewHolder.primaryView.setGravity(Gravity.END);
                    viewHolder.secondaryView.setGravity(Gravity.END);
                    viewHolder.primaryView.setTextAlignment(View.TEXT_ALIGNMENT_VIEW_END);
                    viewHolder.secondaryView.setTextAlignment(View.TEXT_ALIGNMENT_VIEW_END);
                }

                break;
            }


            default: {

                NoteActivity noteActivity = (NoteActivity) host;
                // Each note row reads the note at the same position from the NoteActivity's items
                // list.
                Note note = noteActivity.items.get(position);

                // The host's context field is overwritten with the list's context on every call.
                noteActivity.context = parent.getContext();

                SharedPreferences prefsA = PreferenceManager.getDefaultSharedPreferences(parent.getContext());
                int noteTextSize = prefsA.getInt("CURRENT_TEXTSIZE", 9);

                NoteRowViews noteViews;

                // Here the tag only carries the holder, and its views are looked up again below on
                // every call, so reuse saves the inflation but not the lookups.
                if (convertView == null) {
                    noteViews = new NoteRowViews();
                    rowView = LayoutInflater.from(getContext()).inflate(R.layout.list_row_note, parent, false);
                    rowView.setTag(noteViews);
                } else {

                    noteViews = (NoteRowViews) convertView.getTag();
                    rowView = convertView;
                }

                noteViews.dateView = rowView.findViewById(R.id.note_date);
                noteViews.verseView = rowView.findViewById(R.id.note_verse);
                noteViews.titleView = rowView.findViewById(R.id.note_title);

                noteViews.deleteNoteIcon = rowView.findViewById(R.id.note_delete);
                noteViews.shareNoteIcon = rowView.findViewById(R.id.note_share);
                noteViews.editNoteIcon = rowView.findViewById(R.id.note_edit);
                noteViews.openPassageIcon = rowView.findViewById(R.id.open_passage);

                // Note sizes follow the favorite rule: the date gets plus 11, and the verse and
                // title get plus 10.
                noteViews.dateView.setTextSize(noteTextSize + 11);
                noteViews.verseView.setTextSize(noteTextSize + 10);
                noteViews.titleView.setTextSize(noteTextSize + 10);

                int noteColorPosition = prefsA.getInt("COLOR_POSITION", 0);

                // The palette mapping matches the favorite rows, with the same fallback, but here
                // the colours are reapplied on every call.
                int viewsColour = ContextCompat.getColor(noteActivity.activity, R.color.palette0_bg);
                int backgroundColour = ContextCompat.getColor(noteActivity.activity, R.color.palette0_fg);

                if (noteColorPosition == 0) {
                    viewsColour = ContextCompat.getColor(noteActivity.activity, R.color.palette0_fg);
                    backgroundColour = ContextCompat.getColor(noteActivity.activity, R.color.palette0_bg);

                } else if (noteColorPosition == 1) {
                    viewsColour = ContextCompat.getColor(noteActivity.activity, R.color.palette1_fg);
                    backgroundColour = ContextCompat.getColor(noteActivity.activity, R.color.palette1_bg);
                } else if (noteColorPosition == 2) {
                    viewsColour = ContextCompat.getColor(noteActivity.activity, R.color.palette2_fg);
                    backgroundColour = ContextCompat.getColor(noteActivity.activity, R.color.palette2_bg);

                } else if (noteColorPosition == 3) {
                    viewsColour = ContextCompat.getColor(noteActivity.activity, R.color.palette0_bg);
                    backgroundColour = ContextCompat.getColor(noteActivity.activity, R.color.palette0_fg);

                } else if  (noteColorPosition == 4) {
                    viewsColour = ContextCompat.getColor(noteActivity.activity, R.color.palette1_bg);
                    backgroundColour = ContextCompat.getColor(noteActivity.activity, R.color.palette1_fg);

                } else if (noteColorPosition == 5) {
                    viewsColour = ContextCompat.getColor(noteActivity.activity, R.color.palette5_fg);
                    backgroundColour = ContextCompat.getColor(noteActivity.activity, R.color.palette5_bg);

                } else if (noteColorPosition == 6) {
                    viewsColour = ContextCompat.getColor(noteActivity.activity, R.color.palette6_fg);
                    backgroundColour = ContextCompat.getColor(noteActivity.activity, R.color.palette6_bg);

                } else if (noteColorPosition == 7) {
                    viewsColour = ContextCompat.getColor(noteActivity.activity, R.color.palette7_fg);
                    backgroundColour = ContextCompat.getColor(noteActivity.activity, R.color.palette7_bg);
                }

                rowView.setBackgroundColor(backgroundColour);
                noteViews.dateView.setTextColor(viewsColour);
                noteViews.verseView.setTextColor(viewsColour);
                noteViews.titleView.setTextColor(viewsColour);
                noteViews.deleteNoteIcon.setColorFilter(viewsColour);
                noteViews.editNoteIcon.setColorFilter(viewsColour);
                noteViews.openPassageIcon.setColorFilter(viewsColour);
                noteViews.shareNoteIcon.setColorFilter(viewsColour);

                // verse is parsed as HTML, while the date and note text are set as plain strings.
                noteViews.dateView.setText(note.date);
                noteViews.verseView.setText(Html.fromHtml(note.verse));
                noteViews.titleView.setText(note.text);
                // ToggleClickListener gets mode 0 on the verse and mode 1 on the date; both
                // receive the row's views holder.
                noteViews.verseView.setOnClickListener(new ToggleClickListener(this, noteViews, 0));
                noteViews.dateView.setOnClickListener(new ToggleClickListener(this, noteViews, 1));
                noteViews.deleteNoteIcon.setOnClickListener(new ItemActionListener(this, parent, note, position, 1));
                // RowIconClickListener gets mode 0 for the share icon and mode 1 for the open
                // icon. The favorite screen uses mode 2.
                noteViews.shareNoteIcon.setOnClickListener(new RowIconClickListener(this, parent, note, 0));
                // ReaderClickListener mode 0 gets the note and its position for the edit icon.
                noteViews.editNoteIcon.setOnClickListener(new ReaderClickListener(this, note, position, 0));
                noteViews.openPassageIcon.setOnClickListener(new RowIconClickListener(this, parent, note, 1));

                break;
            }
        }
        // Every branch ends here, and the ListView may hand this row back later as convertView.
        return rowView;
    }
}
