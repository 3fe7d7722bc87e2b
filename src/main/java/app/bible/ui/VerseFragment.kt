/*
 * Builds one chapter page: onCreateView reads the stored palette from default SharedPreferences,
 * recolors views that belong to the host activity (bars, bottom-bar labels and icons, the
 * appcompat SearchView, the drawer toggle), then calls showChapter to fill two verse columns.
 * showChapter gets two verse lists for the chapter from the activity's repository, sizes one or
 * two panels from the split and full-panel flags, and applies the stored mark range, alignment
 * flags and a one-shot fade range. showMarkedBar, hideMarkedBar and onPrepareOptionsMenu share
 * markedBarShown and the held menu to swap bottombar for search_bar and hide the menu items.
 * onDestroyView drops the per-position LASTVERSE_ key and unregisters the scroll listener.
 */
package app.bible.ui

import android.animation.ArgbEvaluator
import android.animation.ObjectAnimator
import android.content.Context
import android.content.SharedPreferences
import android.graphics.Point
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.Rect
import android.os.Build
import android.os.Bundle
import android.preference.PreferenceManager
import android.text.Html
import android.util.Log
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.Menu
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.appcompat.widget.SearchView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.core.content.ContextCompat
import com.lorsalix.kjvlsgbible.MainActivity
import com.lorsalix.kjvlsgbible.R
import data.ReaderSettings
import util.DrawableTintHelper
import data.BibleDatabase
import android.graphics.text.LineBreaker

/**
 * Most lateinit fields below are first assigned in onCreateView or showChapter, so any member that
 * reads them before the first view build throws UninitializedPropertyAccessException.
 * onDestroyView checks upperScroll with isInitialized for that reason.
 */
class VerseFragment : Fragment() {

    /**
     * Scroll container of the top panel. Its ViewTreeObserver carries the LastVerseScrollListener,
     * its hit rectangle is handed to that listener, and during a fade replay it is posted a
     * ScrollToViewTask with 0.
     */
    lateinit var upperScroll: ScrollView
    /**
     * Scroll container of the bottom panel. In this class it is only the target of the
     * ScrollToViewTask posted with 1 during a fade replay.
     */
    lateinit var lowerScroll: ScrollView
    /**
     * Gets one verseView per verse and then a GONE spacer. removeAllViews runs at the start of
     * every showChapter, so calling it again replaces the rows instead of adding more. The fade
     * lookup by tag searches only this column.
     */
    lateinit var leftColumn: LinearLayout
    /**
     * Gets one versePairView per verse, in the same order as leftColumn, and then its own spacer.
     * In single-column mode these rows are still added but have no text.
     */
    lateinit var rightColumn: LinearLayout
    /**
     * showChapter rewrites its layout params and visibility from the split flags. Its id is the
     * anchor for the bottom panel's BELOW or END_OF rule.
     */
    lateinit var topPanel: LinearLayout
    /**
     * Hidden when isBible1Full is set. Fills the parent when only isBible2Full is set. Otherwise
     * it takes half the screen, either under topPanel or beside it.
     */
    lateinit var bottomPanel: LinearLayout
    /**
     * showChapter reads isSplitBible, isBible1Full, isBible2Full and isFrenchTextFirst from it. A
     * new instance is built in every onCreateView, before showChapter reads it.
     */
    lateinit var settings: ReaderSettings
    /**
     * onPrepareOptionsMenu hides all six menu items while this is true. In this class only
     * showMarkedBar and hideMarkedBar change it, and each one sets it before preparing the menu.
     */
    var markedBarShown:Boolean = false
    @JvmField var position: Int = 0
    /**
     * The instance is kept so onDestroyView can unregister the exact listener object that
     * showChapter registered. It is null until showChapter has run.
     */
    var scrollListener: LastVerseScrollListener? = null
    /**
     * Assigned from the host MainActivity's bibleRepository at the start of each showChapter call,
     * not in onCreateView.
     */
    lateinit var repository: BibleDatabase

    /**
     * Assigned only after showChapter returns inside onCreateView. Code reached from that first
     * showChapter call therefore cannot read it yet.
     */
    lateinit var rootView: ViewGroup
    /**
     * Default SharedPreferences of the activity. This class reads COLOR_POSITION,
     * CURRENT_TEXTSIZE, MARKED_<i>, FADE_VERSES_<i> and the four align flags from it, and removes
     * FADE_VERSES_<i> and LASTVERSE_<position>.
     */
    lateinit var prefs: SharedPreferences
    /**
     * Resolved ARGB int of the active palette's page color. The fade animation ends on this value,
     * so a faded verse settles back to the page color. If no palette branch matches on first
     * creation it stays 0, which is fully transparent.
     */
    var backgroundColor: Int = 0
    /**
     * Palette text color. It is applied to every verse view and used as the SRC_IN tint of both
     * panel arrows in split mode.
     */
    var textColor: Int = 0
    /**
     * Holds the Menu last passed to onPrepareOptionsMenu, so showMarkedBar and hideMarkedBar can
     * re-run the visibility logic on it directly.
     */
    lateinit var menu: Menu


    /**
     * The order of steps matters. Arguments and prefs are read first because the palette branch
     * and showChapter depend on them. The colors are resolved before showChapter, so the verse
     * views are built with the palette. rootView is stored last. The palette branches look up
     * views in the activity, so the activity layout must already hold searchView, topbar,
     * holderblue and the bottom-bar TextViews, each with the expected type, or the casts and calls
     * throw.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {

        // attachToRoot is false because the fragment manager attaches the returned view to
        // container itself. The cast to ViewGroup requires the layout root to be a ViewGroup.
        val view = inflater.inflate(R.layout.fragment_view, container, false) as ViewGroup
        arguments?.let { position = it.getInt("position") }
        // showChapter reads settings, so this assignment has to happen before the showChapter call
        // at the end of this method.
        settings = ReaderSettings(requireActivity(), 6)
        prefs = PreferenceManager.getDefaultSharedPreferences(requireActivity())
        // Selects one of the eight branches 0 to 7, and a missing key gives 0. Any other value
        // matches no branch, so no activity view is recolored and backgroundColor and textColor
        // keep their previous values.
        val paletteIndex = prefs.getInt("COLOR_POSITION", 0)


        // Palette 0 uses a white page with black text. Bar icons and labels and the drawer toggle
        // are slate, the search buttons and typed text are black, the hint is black_overlay and
        // the search plate background is multiplied by black.
        if (paletteIndex == 0) {
            backgroundColor = ContextCompat.getColor(requireActivity(), R.color.white)
            textColor = ContextCompat.getColor(requireActivity(), R.color.black)

            // search_src_text, search_plate, search_mag_icon, search_go_btn and search_close_btn
            // are internal views of appcompat's SearchView, looked up inside the activity's
            // searchView. The cast to EditText throws if the lookup returns null.
            val searchView = requireActivity().findViewById<SearchView>(R.id.searchView)
            val searchViewEditText = searchView.findViewById(R.id.search_src_text) as EditText
            val searchPlate = searchView.findViewById<View>(R.id.search_plate)
            val searchIcon = searchView.findViewById<ImageView>(R.id.search_mag_icon)


            // topbar and holderblue are activity views, not part of this fragment's layout, so
            // every onCreateView repaints them with the palette read at that moment.
            requireActivity().findViewById<View>(R.id.topbar)
                .setBackgroundColor(ContextCompat.getColor(requireActivity(), R.color.white))
            requireActivity().findViewById<View>(R.id.holderblue).setBackgroundColor(
                ContextCompat.getColor(
                    requireActivity(),
                    R.color.white
                )
            )


            // each step tints the current view's top drawable and returns the next view
            requireActivity().findViewById<TextView>(R.id.savemarker).run {
                // The six tint steps visit savemarker, canclesave, gotoexit_f, gotoexit,
                // fadeColorsItem and bottom_option, and the last step returns savemarker again. The
                // text chain that follows therefore starts from savemarker.
                // compoundDrawablesRelative[1] is the top drawable in the start, top, end, bottom
                // order.
                DrawableTintHelper.tintAndFind(
                    compoundDrawablesRelative[1],
                    PorterDuffColorFilter(
                        ContextCompat.getColor(requireActivity(), R.color.slate),
                        PorterDuff.Mode.SRC_IN
                    ),
                    this@VerseFragment,
                    R.id.canclesave
                ) as TextView
            }.run {
                // Inside each run block, this is the TextView returned by the previous step, and
                // compoundDrawablesRelative[1] is read from it. The as TextView cast throws
                // ClassCastException if a step returns something else.
                DrawableTintHelper.tintAndFind(
                    compoundDrawablesRelative[1],
                    PorterDuffColorFilter(
                        ContextCompat.getColor(requireActivity(), R.color.slate),
                        PorterDuff.Mode.SRC_IN
                    ),
                    this@VerseFragment,
                    R.id.gotoexit_f
                ) as TextView
            }.run {
                DrawableTintHelper.tintAndFind(
                    compoundDrawablesRelative[1],
                    PorterDuffColorFilter(
                        ContextCompat.getColor(requireActivity(), R.color.slate),
                        PorterDuff.Mode.SRC_IN
                    ),
                    this@VerseFragment,
                    R.id.gotoexit
                ) as TextView
            }.run {
                DrawableTintHelper.tintAndFind(
                    compoundDrawablesRelative[1],
                    PorterDuffColorFilter(
                        ContextCompat.getColor(requireActivity(), R.color.slate),
                        PorterDuff.Mode.SRC_IN
                    ),
                    this@VerseFragment,
                    R.id.fade_colors
                ) as TextView
            }.run {
                DrawableTintHelper.tintAndFind(
                    compoundDrawablesRelative[1],
                    PorterDuffColorFilter(
                        ContextCompat.getColor(requireActivity(), R.color.slate),
                        PorterDuff.Mode.SRC_IN
                    ),
                    this@VerseFragment,
                    R.id.bottom_option
                ) as TextView
            }.run {
                DrawableTintHelper.tintAndFind(
                    compoundDrawablesRelative[1],
                    PorterDuffColorFilter(
                        ContextCompat.getColor(requireActivity(), R.color.slate),
                        PorterDuff.Mode.SRC_IN
                    ),
                    this@VerseFragment,
                    R.id.savemarker
                ) as TextView
            }.run {
                // The chain now switches to colorTextAndFind, which receives the palette color
                // resource, the current TextView and the id of the next view. The last call
                // returns the bottom_option view, and setTextColor is then called on that view
                // with the same color.
                DrawableTintHelper.colorTextAndFind(this@VerseFragment, R.color.slate, this, R.id.canclesave) as TextView
            }.run {
                DrawableTintHelper.colorTextAndFind(this@VerseFragment, R.color.slate, this, R.id.gotoexit_f) as TextView
            }.run {
                DrawableTintHelper.colorTextAndFind(this@VerseFragment, R.color.slate, this, R.id.gotoexit) as TextView
            }.run {
                DrawableTintHelper.colorTextAndFind(this@VerseFragment, R.color.slate, this, R.id.fade_colors) as TextView
            }.run {
                DrawableTintHelper.colorTextAndFind(this@VerseFragment, R.color.slate, this, R.id.bottom_option) as TextView
            }.setTextColor(
                ContextCompat.getColor(
                    requireActivity(),
                    R.color.slate
                )
            )


            // setColorFilter with a single color int tints these ImageViews using SRC_ATOP, the
            // default mode of that overload.
            searchView.findViewById<ImageView>(R.id.search_go_btn)
                .setColorFilter(ContextCompat.getColor(requireActivity(), R.color.black))
            searchView.findViewById<ImageView>(R.id.search_close_btn)
                .setColorFilter(ContextCompat.getColor(requireActivity(), R.color.black))

            // drawer toggle color
            MainActivity.drawerToggle!!.drawerArrowDrawable.setColor(
                ContextCompat.getColor(
                    requireActivity(),
                    R.color.slate
                )
            )

            // search field colors

            searchViewEditText.setTextColor(ContextCompat.getColor(requireActivity(), R.color.black))
            // black_overlay is used for the hint in this palette and in palettes 1, 2, 4, 5, 6 and
            // 7. Palette 3 uses grey_blue instead.
            searchViewEditText.setHintTextColor(
                ContextCompat.getColor(
                    requireActivity(),
                    R.color.black_overlay
                )
            )
            // MULTIPLY multiplies the plate's colors and alphas with the given color instead of
            // replacing them. With opaque black the plate becomes black wherever it is drawn, and
            // keeps its own transparency elsewhere.
            searchPlate.background.setColorFilter(
                ContextCompat.getColor(
                    requireActivity(),
                    R.color.black
                ), PorterDuff.Mode.MULTIPLY
            )
        } else if (paletteIndex == 1) {
            // Palette 1 uses a grey page with slate text. Icons, labels, search buttons, drawer
            // toggle and typed text are all slate. This branch sets no search plate filter.
            backgroundColor = ContextCompat.getColor(requireActivity(), R.color.grey)
            textColor = ContextCompat.getColor(requireActivity(), R.color.slate)

            val searchView = requireActivity().findViewById<SearchView>(R.id.searchView)
            val searchViewEditText = searchView.findViewById(R.id.search_src_text) as EditText
            val searchIcon = searchView.findViewById<ImageView>(R.id.search_mag_icon)



            requireActivity().findViewById<View>(R.id.topbar)
                .setBackgroundColor(ContextCompat.getColor(requireActivity(), R.color.grey))
            requireActivity().findViewById<View>(R.id.holderblue).setBackgroundColor(
                ContextCompat.getColor(
                    requireActivity(),
                    R.color.grey
                )
            )
            // Same six tint steps and five text steps as palette 0, with slate for every step.
            requireActivity().findViewById<TextView>(R.id.savemarker).run {
                DrawableTintHelper.tintAndFind(
                    compoundDrawablesRelative[1],
                    PorterDuffColorFilter(
                        ContextCompat.getColor(requireActivity(), R.color.slate),
                        PorterDuff.Mode.SRC_IN
                    ),
                    this@VerseFragment,
                    R.id.canclesave
                ) as TextView
            }.run {
                DrawableTintHelper.tintAndFind(
                    compoundDrawablesRelative[1],
                    PorterDuffColorFilter(
                        ContextCompat.getColor(requireActivity(), R.color.slate),
                        PorterDuff.Mode.SRC_IN
                    ),
                    this@VerseFragment,
                    R.id.gotoexit_f
                ) as TextView
            }.run {
                DrawableTintHelper.tintAndFind(
                    compoundDrawablesRelative[1],
                    PorterDuffColorFilter(
                        ContextCompat.getColor(requireActivity(), R.color.slate),
                        PorterDuff.Mode.SRC_IN
                    ),
                    this@VerseFragment,
                    R.id.gotoexit
                ) as TextView
            }.run {
                DrawableTintHelper.tintAndFind(
                    compoundDrawablesRelative[1],
                    PorterDuffColorFilter(
                        ContextCompat.getColor(requireActivity(), R.color.slate),
                        PorterDuff.Mode.SRC_IN
                    ),
                    this@VerseFragment,
                    R.id.fade_colors
                ) as TextView
            }.run {
                DrawableTintHelper.tintAndFind(
                    compoundDrawablesRelative[1],
                    PorterDuffColorFilter(
                        ContextCompat.getColor(requireActivity(), R.color.slate),
                        PorterDuff.Mode.SRC_IN
                    ),
                    this@VerseFragment,
                    R.id.bottom_option
                ) as TextView
            }.run {
                DrawableTintHelper.tintAndFind(
                    compoundDrawablesRelative[1],
                    PorterDuffColorFilter(
                        ContextCompat.getColor(requireActivity(), R.color.slate),
                        PorterDuff.Mode.SRC_IN
                    ),
                    this@VerseFragment,
                    R.id.savemarker
                ) as TextView
            }.run {
                DrawableTintHelper.colorTextAndFind(this@VerseFragment, R.color.slate, this, R.id.canclesave) as TextView
            }.run {
                DrawableTintHelper.colorTextAndFind(this@VerseFragment, R.color.slate, this, R.id.gotoexit_f) as TextView
            }.run {
                DrawableTintHelper.colorTextAndFind(this@VerseFragment, R.color.slate, this, R.id.gotoexit) as TextView
            }.run {
                DrawableTintHelper.colorTextAndFind(this@VerseFragment, R.color.slate, this, R.id.fade_colors) as TextView
            }.run {
                DrawableTintHelper.colorTextAndFind(this@VerseFragment, R.color.slate, this, R.id.bottom_option) as TextView
            }.setTextColor(
                ContextCompat.getColor(
                    requireActivity(),
                    R.color.slate
                )
            )


            // The search buttons use slate here, the same color as the page text.
            searchView.findViewById<ImageView>(R.id.search_go_btn)
                .setColorFilter(ContextCompat.getColor(requireActivity(), R.color.slate))
            searchView.findViewById<ImageView>(R.id.search_close_btn)
                .setColorFilter(ContextCompat.getColor(requireActivity(), R.color.slate))


            // drawer toggle color

            MainActivity.drawerToggle!!.drawerArrowDrawable.setColor(
                ContextCompat.getColor(
                    requireActivity(),
                    R.color.slate
                )
            )



            // search field colors

            searchViewEditText.setTextColor(ContextCompat.getColor(requireActivity(), R.color.slate))
            searchViewEditText.setHintTextColor(
                ContextCompat.getColor(
                    requireActivity(),
                    R.color.black_overlay
                )
            )
        } else if (paletteIndex == 2) {
            // Palette 2 uses a sepia page with brown text. Icons, labels, search buttons and the
            // drawer toggle are brown, typed search text is black, and no search plate filter is
            // set.
            backgroundColor = ContextCompat.getColor(requireActivity(), R.color.sepia)
            textColor = ContextCompat.getColor(requireActivity(), R.color.brown)
            val searchView = requireActivity().findViewById<SearchView>(R.id.searchView)
            val searchViewEditText = searchView.findViewById(R.id.search_src_text) as EditText
            val searchIcon = searchView.findViewById<ImageView>(R.id.search_mag_icon)


            requireActivity().findViewById<View>(R.id.topbar)
                .setBackgroundColor(ContextCompat.getColor(requireActivity(), R.color.sepia))
            requireActivity().findViewById<View>(R.id.holderblue).setBackgroundColor(
                ContextCompat.getColor(
                    requireActivity(),
                    R.color.sepia
                )
            )

            // All eleven chain steps use brown in this palette.
            requireActivity().findViewById<TextView>(R.id.savemarker).run {
                DrawableTintHelper.tintAndFind(
                    compoundDrawablesRelative[1],
                    PorterDuffColorFilter(
                        ContextCompat.getColor(requireActivity(), R.color.brown),
                        PorterDuff.Mode.SRC_IN
                    ),
                    this@VerseFragment,
                    R.id.canclesave
                ) as TextView
            }.run {
                DrawableTintHelper.tintAndFind(
                    compoundDrawablesRelative[1],
                    PorterDuffColorFilter(
                        ContextCompat.getColor(requireActivity(), R.color.brown),
                        PorterDuff.Mode.SRC_IN
                    ),
                    this@VerseFragment,
                    R.id.gotoexit_f
                ) as TextView
            }.run {
                DrawableTintHelper.tintAndFind(
                    compoundDrawablesRelative[1],
                    PorterDuffColorFilter(
                        ContextCompat.getColor(requireActivity(), R.color.brown),
                        PorterDuff.Mode.SRC_IN
                    ),
                    this@VerseFragment,
                    R.id.gotoexit
                ) as TextView
            }.run {
                DrawableTintHelper.tintAndFind(
                    compoundDrawablesRelative[1],
                    PorterDuffColorFilter(
                        ContextCompat.getColor(requireActivity(), R.color.brown),
                        PorterDuff.Mode.SRC_IN
                    ),
                    this@VerseFragment,
                    R.id.fade_colors
                ) as TextView
            }.run {
                DrawableTintHelper.tintAndFind(
                    compoundDrawablesRelative[1],
                    PorterDuffColorFilter(
                        ContextCompat.getColor(requireActivity(), R.color.brown),
                        PorterDuff.Mode.SRC_IN
                    ),
                    this@VerseFragment,
                    R.id.bottom_option
                ) as TextView
            }.run {
                DrawableTintHelper.tintAndFind(
                    compoundDrawablesRelative[1],
                    PorterDuffColorFilter(
                        ContextCompat.getColor(requireActivity(), R.color.brown),
                        PorterDuff.Mode.SRC_IN
                    ),
                    this@VerseFragment,
                    R.id.savemarker
                ) as TextView
            }.run {
                DrawableTintHelper.colorTextAndFind(this@VerseFragment, R.color.brown, this, R.id.canclesave) as TextView
            }.run {
                DrawableTintHelper.colorTextAndFind(this@VerseFragment, R.color.brown, this, R.id.gotoexit_f) as TextView
            }.run {
                DrawableTintHelper.colorTextAndFind(this@VerseFragment, R.color.brown, this, R.id.gotoexit) as TextView
            }.run {
                DrawableTintHelper.colorTextAndFind(this@VerseFragment, R.color.brown, this, R.id.fade_colors) as TextView
            }.run {
                DrawableTintHelper.colorTextAndFind(this@VerseFragment, R.color.brown, this, R.id.bottom_option) as TextView
            }.setTextColor(
                ContextCompat.getColor(
                    requireActivity(),
                    R.color.brown
                )
            )


            // Brown button tint, matching the labels above.
            searchView.findViewById<ImageView>(R.id.search_go_btn)
                .setColorFilter(ContextCompat.getColor(requireActivity(), R.color.brown))
            searchView.findViewById<ImageView>(R.id.search_close_btn)
                .setColorFilter(ContextCompat.getColor(requireActivity(), R.color.brown))

            // drawer toggle color

            MainActivity.drawerToggle!!.drawerArrowDrawable.setColor(
                ContextCompat.getColor(
                    requireActivity(),
                    R.color.brown
                )
            )

            // search field colors

            searchViewEditText.setTextColor(ContextCompat.getColor(requireActivity(), R.color.black))
            searchViewEditText.setHintTextColor(
                ContextCompat.getColor(
                    requireActivity(),
                    R.color.black_overlay
                )
            )
        } else if (paletteIndex == 3) {

            // Palette 3 uses a black page with white text. Icons and bar labels are grey and the
            // search buttons are white. This branch sets no drawer toggle color and no search
            // plate filter, and on API 29 and later it also tints the text cursor white.
            backgroundColor = ContextCompat.getColor(requireActivity(), R.color.black)
            textColor = ContextCompat.getColor(requireActivity(), R.color.white)
            val searchView = requireActivity().findViewById<SearchView>(R.id.searchView)
            val searchViewEditText = searchView.findViewById(R.id.search_src_text) as EditText
            val searchPlate = searchView.findViewById<View>(R.id.search_plate)
            val searchIcon = searchView.findViewById<ImageView>(R.id.search_mag_icon)


            requireActivity().findViewById<View>(R.id.topbar)
                .setBackgroundColor(ContextCompat.getColor(requireActivity(), R.color.black))
            requireActivity().findViewById<View>(R.id.holderblue).setBackgroundColor(
                ContextCompat.getColor(
                    requireActivity(),
                    R.color.black
                )
            )

            requireActivity().findViewById<TextView>(R.id.savemarker).run {
                DrawableTintHelper.tintAndFind(
                    compoundDrawablesRelative[1],
                    PorterDuffColorFilter(
                        ContextCompat.getColor(requireActivity(), R.color.grey),
                        PorterDuff.Mode.SRC_IN
                    ),
                    this@VerseFragment,
                    R.id.canclesave
                ) as TextView
            }.run {
                DrawableTintHelper.tintAndFind(
                    compoundDrawablesRelative[1],
                    PorterDuffColorFilter(
                        ContextCompat.getColor(requireActivity(), R.color.grey),
                        PorterDuff.Mode.SRC_IN
                    ),
                    this@VerseFragment,
                    R.id.gotoexit_f
                ) as TextView
            }.run {
                DrawableTintHelper.tintAndFind(
                    compoundDrawablesRelative[1],
                    PorterDuffColorFilter(
                        ContextCompat.getColor(requireActivity(), R.color.grey),
                        PorterDuff.Mode.SRC_IN
                    ),
                    this@VerseFragment,
                    R.id.gotoexit
                ) as TextView
            }.run {
                DrawableTintHelper.tintAndFind(
                    compoundDrawablesRelative[1],
                    PorterDuffColorFilter(
                        ContextCompat.getColor(requireActivity(), R.color.grey),
                        PorterDuff.Mode.SRC_IN
                    ),
                    this@VerseFragment,
                    R.id.fade_colors
                ) as TextView
            }.run {
                DrawableTintHelper.tintAndFind(
                    compoundDrawablesRelative[1],
                    PorterDuffColorFilter(
                        ContextCompat.getColor(requireActivity(), R.color.grey),
                        PorterDuff.Mode.SRC_IN
                    ),
                    this@VerseFragment,
                    R.id.bottom_option
                ) as TextView
            }.run {
                DrawableTintHelper.tintAndFind(
                    compoundDrawablesRelative[1],
                    PorterDuffColorFilter(
                        ContextCompat.getColor(requireActivity(), R.color.grey),
                        PorterDuff.Mode.SRC_IN
                    ),
                    this@VerseFragment,
                    R.id.savemarker
                ) as TextView
            }.run {
                DrawableTintHelper.colorTextAndFind(this@VerseFragment, R.color.grey, this, R.id.canclesave) as TextView
            }.run {
                DrawableTintHelper.colorTextAndFind(this@VerseFragment, R.color.grey, this, R.id.gotoexit_f) as TextView
            }.run {
                DrawableTintHelper.colorTextAndFind(this@VerseFragment, R.color.grey, this, R.id.gotoexit) as TextView
            }.run {
                DrawableTintHelper.colorTextAndFind(this@VerseFragment, R.color.grey, this, R.id.fade_colors) as TextView
            }.run {
                DrawableTintHelper.colorTextAndFind(this@VerseFragment, R.color.grey, this, R.id.bottom_option) as TextView
            }.setTextColor(
                ContextCompat.getColor(
                    requireActivity(),
                    R.color.grey
                )
            )


            searchView.findViewById<ImageView>(R.id.search_go_btn)
                .setColorFilter(ContextCompat.getColor(requireActivity(), R.color.white))
            searchView.findViewById<ImageView>(R.id.search_close_btn)
                .setColorFilter(ContextCompat.getColor(requireActivity(), R.color.white))

            // search field colors

            searchViewEditText.setTextColor(ContextCompat.getColor(requireActivity(), R.color.black))
            searchViewEditText.setHintTextColor(
                ContextCompat.getColor(
                    requireActivity(),
                    R.color.grey_blue
                )
            )

            // getTextCursorDrawable exists only from API 29 (Q), hence the version check. The !!
            // throws if the field has no cursor drawable.
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q ) {
                searchViewEditText.textCursorDrawable!!.setTint(
                    ContextCompat.getColor(
                        requireActivity(),
                        R.color.white
                    )
                )
            }


        } else if (paletteIndex == 4) {
            // Palette 4 uses a slate page with grey text. Icons, labels and search buttons are
            // grey, typed text is slate and the plate is multiplied by grey. No drawer toggle
            // color is set.
            backgroundColor = ContextCompat.getColor(requireActivity(), R.color.slate)
            textColor = ContextCompat.getColor(requireActivity(), R.color.grey)


            val searchView = requireActivity().findViewById<SearchView>(R.id.searchView)
            val searchViewEditText = searchView.findViewById(R.id.search_src_text) as EditText
            val searchPlate = searchView.findViewById<View>(R.id.search_plate)
            val searchIcon = searchView.findViewById<ImageView>(R.id.search_mag_icon)

            requireActivity().findViewById<View>(R.id.topbar)
                .setBackgroundColor(ContextCompat.getColor(requireActivity(), R.color.slate))
            requireActivity().findViewById<View>(R.id.holderblue).setBackgroundColor(
                ContextCompat.getColor(
                    requireActivity(),
                    R.color.slate
                )
            )
            // In this branch the tint steps visit gotoexit before gotoexit_f. The text-color steps
            // keep the gotoexit_f, gotoexit order.
            requireActivity().findViewById<TextView>(R.id.savemarker).run {
                DrawableTintHelper.tintAndFind(
                    compoundDrawablesRelative[1],
                    PorterDuffColorFilter(
                        ContextCompat.getColor(requireActivity(), R.color.grey),
                        PorterDuff.Mode.SRC_IN
                    ),
                    this@VerseFragment,
                    R.id.canclesave
                ) as TextView
            }.run {
                DrawableTintHelper.tintAndFind(
                    compoundDrawablesRelative[1],
                    PorterDuffColorFilter(
                        ContextCompat.getColor(requireActivity(), R.color.grey),
                        PorterDuff.Mode.SRC_IN
                    ),
                    this@VerseFragment,
                    R.id.gotoexit
                ) as TextView
            }.run {
                DrawableTintHelper.tintAndFind(
                    compoundDrawablesRelative[1],
                    PorterDuffColorFilter(
                        ContextCompat.getColor(requireActivity(), R.color.grey),
                        PorterDuff.Mode.SRC_IN
                    ),
                    this@VerseFragment,
                    R.id.gotoexit_f
                ) as TextView
            }.run {
                DrawableTintHelper.tintAndFind(
                    compoundDrawablesRelative[1],
                    PorterDuffColorFilter(
                        ContextCompat.getColor(requireActivity(), R.color.grey),
                        PorterDuff.Mode.SRC_IN
                    ),
                    this@VerseFragment,
                    R.id.fade_colors
                ) as TextView
            }.run {
                DrawableTintHelper.tintAndFind(
                    compoundDrawablesRelative[1],
                    PorterDuffColorFilter(
                        ContextCompat.getColor(requireActivity(), R.color.grey),
                        PorterDuff.Mode.SRC_IN
                    ),
                    this@VerseFragment,
                    R.id.bottom_option
                ) as TextView
            }.run {
                DrawableTintHelper.tintAndFind(
                    compoundDrawablesRelative[1],
                    PorterDuffColorFilter(
                        ContextCompat.getColor(requireActivity(), R.color.grey),
                        PorterDuff.Mode.SRC_IN
                    ),
                    this@VerseFragment,
                    R.id.savemarker
                ) as TextView
            }.run {
                DrawableTintHelper.colorTextAndFind(this@VerseFragment, R.color.grey, this, R.id.canclesave) as TextView
            }.run {
                DrawableTintHelper.colorTextAndFind(this@VerseFragment, R.color.grey, this, R.id.gotoexit_f) as TextView
            }.run {
                DrawableTintHelper.colorTextAndFind(this@VerseFragment, R.color.grey, this, R.id.gotoexit) as TextView
            }.run {
                DrawableTintHelper.colorTextAndFind(this@VerseFragment, R.color.grey, this, R.id.fade_colors) as TextView
            }.run {
                DrawableTintHelper.colorTextAndFind(this@VerseFragment, R.color.grey, this, R.id.bottom_option) as TextView
            }.setTextColor(
                ContextCompat.getColor(
                    requireActivity(),
                    R.color.grey
                )
            )
            searchView.findViewById<ImageView>(R.id.search_go_btn)
                .setColorFilter(ContextCompat.getColor(requireActivity(), R.color.grey))
            searchView.findViewById<ImageView>(R.id.search_close_btn)
                .setColorFilter(ContextCompat.getColor(requireActivity(), R.color.grey))

            // search field colors

            searchViewEditText.setTextColor(ContextCompat.getColor(requireActivity(), R.color.slate))
            searchViewEditText.setHintTextColor(
                ContextCompat.getColor(
                    requireActivity(),
                    R.color.black_overlay
                )
            )
            // Grey multiplied into the plate keeps its shape and darkens its colors by the grey's
            // channel values.
            searchPlate.background.setColorFilter(
                ContextCompat.getColor(
                    requireActivity(),
                    R.color.grey
                ), PorterDuff.Mode.MULTIPLY
            )
        } else if (paletteIndex == 5) {
            // Palette 5 uses a feint_grey page with blue text. Icons, labels and search buttons
            // are white, typed text is black, and the plate is multiplied by feint_grey. No drawer
            // toggle color is set.
            backgroundColor = ContextCompat.getColor(requireActivity(), R.color.feint_grey)
            textColor = ContextCompat.getColor(requireActivity(), R.color.blue)


            val searchView = requireActivity().findViewById<SearchView>(R.id.searchView)
            val searchViewEditText = searchView.findViewById(R.id.search_src_text) as EditText
            val searchPlate = searchView.findViewById<View>(R.id.search_plate)
            val searchIcon = searchView.findViewById<ImageView>(R.id.search_mag_icon)


            requireActivity().findViewById<View>(R.id.topbar)
                .setBackgroundColor(ContextCompat.getColor(requireActivity(), R.color.feint_grey))
            requireActivity().findViewById<View>(R.id.holderblue).setBackgroundColor(
                ContextCompat.getColor(
                    requireActivity(),
                    R.color.feint_grey
                )
            )

            requireActivity().findViewById<TextView>(R.id.savemarker).run {
                DrawableTintHelper.tintAndFind(
                    compoundDrawablesRelative[1],
                    PorterDuffColorFilter(
                        ContextCompat.getColor(requireActivity(), R.color.white),
                        PorterDuff.Mode.SRC_IN
                    ),
                    this@VerseFragment,
                    R.id.canclesave
                ) as TextView
            }.run {
                DrawableTintHelper.tintAndFind(
                    compoundDrawablesRelative[1],
                    PorterDuffColorFilter(
                        ContextCompat.getColor(requireActivity(), R.color.white),
                        PorterDuff.Mode.SRC_IN
                    ),
                    this@VerseFragment,
                    R.id.gotoexit_f
                ) as TextView
            }.run {
                DrawableTintHelper.tintAndFind(
                    compoundDrawablesRelative[1],
                    PorterDuffColorFilter(
                        ContextCompat.getColor(requireActivity(), R.color.white),
                        PorterDuff.Mode.SRC_IN
                    ),
                    this@VerseFragment,
                    R.id.gotoexit
                ) as TextView
            }.run {
                DrawableTintHelper.tintAndFind(
                    compoundDrawablesRelative[1],
                    PorterDuffColorFilter(
                        ContextCompat.getColor(requireActivity(), R.color.white),
                        PorterDuff.Mode.SRC_IN
                    ),
                    this@VerseFragment,
                    R.id.fade_colors
                ) as TextView
            }.run {
                DrawableTintHelper.tintAndFind(
                    compoundDrawablesRelative[1],
                    PorterDuffColorFilter(
                        ContextCompat.getColor(requireActivity(), R.color.white),
                        PorterDuff.Mode.SRC_IN
                    ),
                    this@VerseFragment,
                    R.id.bottom_option
                ) as TextView
            }.run {
                DrawableTintHelper.tintAndFind(
                    compoundDrawablesRelative[1],
                    PorterDuffColorFilter(
                        ContextCompat.getColor(requireActivity(), R.color.white),
                        PorterDuff.Mode.SRC_IN
                    ),
                    this@VerseFragment,
                    R.id.savemarker
                ) as TextView
            }.run {
                DrawableTintHelper.colorTextAndFind(this@VerseFragment, R.color.white, this, R.id.canclesave) as TextView
            }.run {
                DrawableTintHelper.colorTextAndFind(this@VerseFragment, R.color.white, this, R.id.gotoexit_f) as TextView
            }.run {
                DrawableTintHelper.colorTextAndFind(this@VerseFragment, R.color.white, this, R.id.gotoexit) as TextView
            }.run {
                DrawableTintHelper.colorTextAndFind(this@VerseFragment, R.color.white, this, R.id.fade_colors) as TextView
            }.run {
                DrawableTintHelper.colorTextAndFind(this@VerseFragment, R.color.white, this, R.id.bottom_option) as TextView
            }.setTextColor(
                ContextCompat.getColor(
                    requireActivity(),
                    R.color.white
                )
            )

            searchView.findViewById<ImageView>(R.id.search_go_btn)
                .setColorFilter(ContextCompat.getColor(requireActivity(), R.color.white))
            searchView.findViewById<ImageView>(R.id.search_close_btn)
                .setColorFilter(ContextCompat.getColor(requireActivity(), R.color.white))

            // search field colors

            searchViewEditText.setTextColor(ContextCompat.getColor(requireActivity(), R.color.black))
            searchViewEditText.setHintTextColor(
                ContextCompat.getColor(
                    requireActivity(),
                    R.color.black_overlay
                )
            )
            searchPlate.background.setColorFilter(
                ContextCompat.getColor(
                    requireActivity(),
                    R.color.feint_grey
                ), PorterDuff.Mode.MULTIPLY
            )
        } else if (paletteIndex == 6) {
            // Palette 6 uses a grey_blue page with pale_white text, and pale_white for icons,
            // labels and search buttons. Typed text is black. No plate filter and no drawer toggle
            // color are set.
            backgroundColor = ContextCompat.getColor(requireActivity(), R.color.grey_blue)
            textColor = ContextCompat.getColor(requireActivity(), R.color.pale_white)


            val searchView = requireActivity().findViewById<SearchView>(R.id.searchView)
            val searchViewEditText = searchView.findViewById(R.id.search_src_text) as EditText
            val searchPlate = searchView.findViewById<View>(R.id.search_plate)
            val searchIcon = searchView.findViewById<ImageView>(R.id.search_mag_icon)

            requireActivity().findViewById<View>(R.id.topbar)
                .setBackgroundColor(ContextCompat.getColor(requireActivity(), R.color.grey_blue))
            requireActivity().findViewById<View>(R.id.holderblue).setBackgroundColor(
                ContextCompat.getColor(
                    requireActivity(),
                    R.color.grey_blue
                )
            )


            requireActivity().findViewById<TextView>(R.id.savemarker).run {
                DrawableTintHelper.tintAndFind(
                    compoundDrawablesRelative[1],
                    PorterDuffColorFilter(
                        ContextCompat.getColor(requireActivity(), R.color.pale_white),
                        PorterDuff.Mode.SRC_IN
                    ),
                    this@VerseFragment,
                    R.id.canclesave
                ) as TextView
            }.run {
                DrawableTintHelper.tintAndFind(
                    compoundDrawablesRelative[1],
                    PorterDuffColorFilter(
                        ContextCompat.getColor(requireActivity(), R.color.pale_white),
                        PorterDuff.Mode.SRC_IN
                    ),
                    this@VerseFragment,
                    R.id.gotoexit_f
                ) as TextView
            }.run {
                DrawableTintHelper.tintAndFind(
                    compoundDrawablesRelative[1],
                    PorterDuffColorFilter(
                        ContextCompat.getColor(requireActivity(), R.color.pale_white),
                        PorterDuff.Mode.SRC_IN
                    ),
                    this@VerseFragment,
                    R.id.gotoexit
                ) as TextView
            }.run {
                DrawableTintHelper.tintAndFind(
                    compoundDrawablesRelative[1],
                    PorterDuffColorFilter(
                        ContextCompat.getColor(requireActivity(), R.color.pale_white),
                        PorterDuff.Mode.SRC_IN
                    ),
                    this@VerseFragment,
                    R.id.fade_colors
                ) as TextView
            }.run {
                DrawableTintHelper.tintAndFind(
                    compoundDrawablesRelative[1],
                    PorterDuffColorFilter(
                        ContextCompat.getColor(requireActivity(), R.color.pale_white),
                        PorterDuff.Mode.SRC_IN
                    ),
                    this@VerseFragment,
                    R.id.bottom_option
                ) as TextView
            }.run {
                DrawableTintHelper.tintAndFind(
                    compoundDrawablesRelative[1],
                    PorterDuffColorFilter(
                        ContextCompat.getColor(requireActivity(), R.color.pale_white),
                        PorterDuff.Mode.SRC_IN
                    ),
                    this@VerseFragment,
                    R.id.savemarker
                ) as TextView
            }.run {
                DrawableTintHelper.colorTextAndFind(this@VerseFragment, R.color.pale_white, this, R.id.canclesave) as TextView
            }.run {
                DrawableTintHelper.colorTextAndFind(this@VerseFragment, R.color.pale_white, this, R.id.gotoexit_f) as TextView
            }.run {
                DrawableTintHelper.colorTextAndFind(this@VerseFragment, R.color.pale_white, this, R.id.gotoexit) as TextView
            }.run {
                DrawableTintHelper.colorTextAndFind(this@VerseFragment, R.color.pale_white, this, R.id.fade_colors) as TextView
            }.run {
                DrawableTintHelper.colorTextAndFind(this@VerseFragment, R.color.pale_white, this, R.id.bottom_option) as TextView
            }.setTextColor(
                ContextCompat.getColor(
                    requireActivity(),
                    R.color.pale_white
                )
            )

            searchView.findViewById<ImageView>(R.id.search_go_btn)
                .setColorFilter(ContextCompat.getColor(requireActivity(), R.color.pale_white))
            searchView.findViewById<ImageView>(R.id.search_close_btn)
                .setColorFilter(ContextCompat.getColor(requireActivity(), R.color.pale_white))

            // search field colors

            searchViewEditText.setTextColor(ContextCompat.getColor(requireActivity(), R.color.black))
            searchViewEditText.setHintTextColor(
                ContextCompat.getColor(
                    requireActivity(),
                    R.color.black_overlay
                )
            )

        } else if (paletteIndex == 7) {
            // Palette 7 uses a dark_grey page with oldlace text, and oldlace for icons, labels and
            // search buttons. Typed text is black. No plate filter and no drawer toggle color are
            // set.
            backgroundColor = ContextCompat.getColor(requireActivity(), R.color.dark_grey)
            textColor = ContextCompat.getColor(requireActivity(), R.color.oldlace)


            val searchView = requireActivity().findViewById<SearchView>(R.id.searchView)
            val searchViewEditText = searchView.findViewById(R.id.search_src_text) as EditText
            val searchPlate = searchView.findViewById<View>(R.id.search_plate)
            val searchIcon = searchView.findViewById<ImageView>(R.id.search_mag_icon)

            requireActivity().findViewById<View>(R.id.topbar)
                .setBackgroundColor(ContextCompat.getColor(requireActivity(), R.color.dark_grey))
            requireActivity().findViewById<View>(R.id.holderblue).setBackgroundColor(
                ContextCompat.getColor(
                    requireActivity(),
                    R.color.dark_grey
                )
            )


            requireActivity().findViewById<TextView>(R.id.savemarker).run {
                DrawableTintHelper.tintAndFind(
                    compoundDrawablesRelative[1],
                    PorterDuffColorFilter(
                        ContextCompat.getColor(requireActivity(), R.color.oldlace),
                        PorterDuff.Mode.SRC_IN
                    ),
                    this@VerseFragment,
                    R.id.canclesave
                ) as TextView
            }.run {
                DrawableTintHelper.tintAndFind(
                    compoundDrawablesRelative[1],
                    PorterDuffColorFilter(
                        ContextCompat.getColor(requireActivity(), R.color.oldlace),
                        PorterDuff.Mode.SRC_IN
                    ),
                    this@VerseFragment,
                    R.id.gotoexit_f
                ) as TextView
            }.run {
                DrawableTintHelper.tintAndFind(
                    compoundDrawablesRelative[1],
                    PorterDuffColorFilter(
                        ContextCompat.getColor(requireActivity(), R.color.oldlace),
                        PorterDuff.Mode.SRC_IN
                    ),
                    this@VerseFragment,
                    R.id.gotoexit
                ) as TextView
            }.run {
                DrawableTintHelper.tintAndFind(
                    compoundDrawablesRelative[1],
                    PorterDuffColorFilter(
                        ContextCompat.getColor(requireActivity(), R.color.oldlace),
                        PorterDuff.Mode.SRC_IN
                    ),
                    this@VerseFragment,
                    R.id.fade_colors
                ) as TextView
            }.run {
                DrawableTintHelper.tintAndFind(
                    compoundDrawablesRelative[1],
                    PorterDuffColorFilter(
                        ContextCompat.getColor(requireActivity(), R.color.oldlace),
                        PorterDuff.Mode.SRC_IN
                    ),
                    this@VerseFragment,
                    R.id.bottom_option
                ) as TextView
            }.run {
                DrawableTintHelper.tintAndFind(
                    compoundDrawablesRelative[1],
                    PorterDuffColorFilter(
                        ContextCompat.getColor(requireActivity(), R.color.oldlace),
                        PorterDuff.Mode.SRC_IN
                    ),
                    this@VerseFragment,
                    R.id.savemarker
                ) as TextView
            }.run {
                DrawableTintHelper.colorTextAndFind(this@VerseFragment, R.color.oldlace, this, R.id.canclesave) as TextView
            }.run {
                DrawableTintHelper.colorTextAndFind(this@VerseFragment, R.color.oldlace, this, R.id.gotoexit_f) as TextView
            }.run {
                DrawableTintHelper.colorTextAndFind(this@VerseFragment, R.color.oldlace, this, R.id.gotoexit) as TextView
            }.run {
                DrawableTintHelper.colorTextAndFind(this@VerseFragment, R.color.oldlace, this, R.id.fade_colors) as TextView
            }.run {
                DrawableTintHelper.colorTextAndFind(this@VerseFragment, R.color.oldlace, this, R.id.bottom_option) as TextView
            }.setTextColor(
                ContextCompat.getColor(
                    requireActivity(),
                    R.color.oldlace
                )
            )

            searchView.findViewById<ImageView>(R.id.search_go_btn)
                .setColorFilter(ContextCompat.getColor(requireActivity(), R.color.oldlace))
            searchView.findViewById<ImageView>(R.id.search_close_btn)
                .setColorFilter(ContextCompat.getColor(requireActivity(), R.color.oldlace))

            // search field colors

            searchViewEditText.setTextColor(ContextCompat.getColor(requireActivity(), R.color.black))
            searchViewEditText.setHintTextColor(
                ContextCompat.getColor(
                    requireActivity(),
                    R.color.black_overlay
                )
            )

        }

        // The freshly inflated view is passed in directly, because rootView is assigned only after
        // this call returns.
        showChapter(position, requireActivity(), view)
        // With an options menu, onPrepareOptionsMenu runs and assigns the lateinit menu.
        // showMarkedBar and hideMarkedBar pass menu on, so calling them before that first prepare
        // throws UninitializedPropertyAccessException.
        setHasOptionsMenu(true)
        rootView = view
        return view
    }

    /**
     * i is the chapter index into repository.getChapterInfos(). An index outside that list throws. The
     * fragment must be hosted by MainActivity because of the cast below. The same i forms the
     * MARKED_, FADE_VERSES_ and id keys.
     */
    fun showChapter(i: Int, c: FragmentActivity, viewLoader: ViewGroup) {


        // bibleRepository!! throws NullPointerException if the activity has not created its
        // repository yet. repository is reassigned on every call.
        repository = (activity as MainActivity).bibleRepository!!
        requireActivity()
        // chapterInfos is fetched once, and entry i supplies bookId and chapterOfBook for both
        // verse lists below.
        val chapterInfos = repository.getChapterInfos()

        // Both lists are for the same book and chapter and differ only in the boolean argument.
        // The loop below iterates verses, so its size sets the number of rows in each column.
        var verses = repository.getVerses(
            chapterInfos[i].bookId,
            chapterInfos[i].chapterOfBook,
            false
        )
        var sspfVerses = repository.getVerses(
            chapterInfos[i].bookId,
            chapterInfos[i].chapterOfBook,
            true
        )


        // handle font size

        val textSizeStep = prefs.getInt("CURRENT_TEXTSIZE", 9)


        // leftcolum, rightcolumn
        leftColumn = viewLoader.findViewById(R.id.left_column)
        // All six views are looked up in viewLoader, the fragment's own layout, unlike the palette
        // code, which searches the activity.
        rightColumn = viewLoader.findViewById(R.id.right_column)
        topPanel = viewLoader.findViewById(R.id.top_panel)
        bottomPanel = viewLoader.findViewById(R.id.bottom_panel)
        upperScroll = viewLoader.findViewById(R.id.scroll_view_top_panel)
        lowerScroll = viewLoader.findViewById(R.id.scroll_view_bottom_panel)

        val hitRect = Rect()
        // getHitRect fills hitRect with upperScroll's bounds, in its parent's coordinates, as they
        // are at this moment. The listener receives this single Rect instance.
        upperScroll.getHitRect(hitRect)

        scrollListener = LastVerseScrollListener(this, hitRect)
        // A ViewTreeObserver scroll-changed listener is called when anything in the view tree
        // scrolls, not only when upperScroll does.
        upperScroll.viewTreeObserver.addOnScrollChangedListener(scrollListener)


        // Both arrow images are hidden first and become visible again only in split mode below.
        val topArrow = viewLoader.findViewById<ImageView>(R.id.arrowupdown)
        val bottomArrow = viewLoader.findViewById<ImageView>(R.id.arrowupdown2)

        // Clearing both columns first lets showChapter run again on the same layout without
        // doubling the rows. The spacers added at the end are removed here too.
        leftColumn.removeAllViews()
        rightColumn.removeAllViews()

        topArrow.visibility = View.GONE
        bottomArrow.visibility = View.GONE

        //get the real devise width
        val windowManager = c.getSystemService(Context.WINDOW_SERVICE) as WindowManager?

        val size = Point()
        // getRealSize reports the full display size in pixels, without subtracting window
        // decorations, in the current rotation. Width and height therefore swap between portrait
        // and landscape. The !! throws if WINDOW_SERVICE returns null.
        windowManager!!.defaultDisplay.getRealSize(size)
        val width = size.x
        val height = size.y

        var verseView: TextView
        var versePairView: TextView
        // In split mode both arrows are shown, tinted with textColor, and the two panels are
        // arranged. Otherwise only topPanel is sized to fill the parent.
        if (settings.isSplitBible) {
            topArrow.visibility = View.VISIBLE
            bottomArrow.visibility = View.VISIBLE
            topArrow.setColorFilter(textColor, PorterDuff.Mode.SRC_IN)
            bottomArrow.setColorFilter(textColor, PorterDuff.Mode.SRC_IN)
            // PanelToggleClickListener receives this fragment and 0 for the top arrow, 1 for the
            // bottom arrow. The click behavior lives in that class.
            topArrow.setOnClickListener(PanelToggleClickListener(this,0))// top arrow
            bottomArrow.setOnClickListener(PanelToggleClickListener(this,1))

            // isBible1Full is tested first, so if both full flags are set, the top panel is the
            // one shown.
            if (settings.isBible1Full) {
                topArrow.setImageResource(R.drawable.leftarrow)
                bottomPanel.visibility = View.GONE
                // MATCH_PARENT in both directions with no rule makes topPanel fill the
                // RelativeLayout while the bottom panel is GONE.
                val tP = RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.MATCH_PARENT
                )
                topPanel.layoutParams = tP
                topPanel.visibility = View.VISIBLE
            } else if (settings.isBible2Full) {
                // Reached only when isBible1Full is false. The top panel is hidden and the bottom
                // panel gets full-size params.
                bottomArrow.setImageResource(R.drawable.leftarrow)
                topPanel.visibility = View.GONE

                val tP = RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.MATCH_PARENT
                )
                bottomPanel.layoutParams = tP
                bottomPanel.visibility = View.VISIBLE

            } else {
                // Neither panel is full, so both are shown with the two-way arrow image, and the
                // arrangement is chosen from the display shape.
                topPanel.visibility = View.VISIBLE
                bottomPanel.visibility = View.VISIBLE
                topArrow.setImageResource(R.drawable.verticalarrows)
                bottomArrow.setImageResource(R.drawable.verticalarrows)
                // On a display taller than wide the panels are stacked, each height / 2 - 100
                // pixels tall. For 1080 x 2400 each panel is 1100 px, 2200 px together. Equal
                // width and height falls to the side-by-side branch.
                if (height > width) {// layout up down

                    val tP = RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.MATCH_PARENT,
                        height / 2 - 100
                    )
                    tP.addRule(RelativeLayout.ALIGN_PARENT_TOP)
                    topPanel.layoutParams = tP

                    val bP = RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.MATCH_PARENT,
                        height / 2 - 100
                    )
                    // BELOW refers to topPanel.id, so the stacking rule depends on topPanel having
                    // an id in the layout.
                    bP.addRule(RelativeLayout.BELOW, topPanel.id)
                    bottomPanel.layoutParams = bP
                } else {//layout left right
                    // Side by side, each panel is width / 2 pixels wide. For 2400 x 1080 each is
                    // 1200 px. Odd widths lose one pixel to integer division.
                    val tP = RelativeLayout.LayoutParams(width / 2, LinearLayout.LayoutParams.MATCH_PARENT)
                    tP.addRule(RelativeLayout.ALIGN_PARENT_START)
                    topPanel.layoutParams = tP

                    val bP = RelativeLayout.LayoutParams(width / 2, RelativeLayout.LayoutParams.MATCH_PARENT)
                    // END_OF follows layout direction, so in a right-to-left locale the bottom
                    // panel sits to the left of the top panel.
                    bP.addRule(RelativeLayout.END_OF, topPanel.id)
                    bottomPanel.layoutParams = bP

                }
            }
        } else {
            // In single-column mode the top panel is sized and shown. The bottom panel's
            // visibility is not changed here.
            val tP = RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT
            )
            // Single-column mode gives topPanel the full parent size.
            topPanel.layoutParams = tP
            topPanel.visibility = View.VISIBLE
        }

        // Writes the whole verses list to standard output on every showChapter call.
        println("chapter ins sspf is$verses")


        val markStart: Int
        val markEnd: Int
        var markedRange = ""
        // A stored mark has the form start-end. For example "3-7" splits into 3 and 7. These are
        // 0-based and compared with verseIndex, so "3-7" highlights the rows numbered 4 to 8 on
        // screen. A value without "-" throws IndexOutOfBoundsException, and non-numeric parts
        // throw NumberFormatException.
        if (prefs.contains("MARKED_$i")) {
            markedRange = prefs.getString("MARKED_$i", "")!!
            val markBounds: List<String> = markedRange.split("-")
            markStart = markBounds[0].toInt()
            markEnd = markBounds[1].toInt()
        } else {
            // Without a mark both bounds are 0. The markedRange.isNotEmpty() check further down
            // stops index 0 from being highlighted in that case.
            markStart = 0
            markEnd = 0
        }
        // Each pass builds one row per column for verseIndex, the 0-based index into verses. The
        // shown verse number is verseIndex + 1.
        for (verseIndex in verses.indices) {

            // New TextViews are created for every verse, each sized to wrap its content.
            verseView = TextView(c)
            verseView.setLayoutParams(LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT))

            versePairView = TextView(c)
            versePairView.setLayoutParams(
                    LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.WRAP_CONTENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT
                    )
            )
        
            // ¶ characters are removed from both texts before display. The stripped strings are
            // written back into the lists returned by getVerses. The size check skips sspfVerses
            // when it has fewer entries than verses.
            if(sspfVerses.size > verseIndex){
                if(sspfVerses[verseIndex].contains("¶")){
                    sspfVerses[verseIndex]= sspfVerses[verseIndex].replace("¶","")
                }
            }
            if(verses[verseIndex].contains("¶")){
                verses[verseIndex] = verses[verseIndex].replace("¶","")
            }

            if (!settings.isFrenchTextFirst) { // not swapped: regular text first, sspf text in italics
                if (!settings.isSplitBible) { // single column holds both; dual puts the regular text left and the sspf text right
                    // Html.fromHtml parses the verse text as HTML, so tags inside a verse render
                    // rather than show literally. Both texts share one view here, each with its
                    // own superscript number, and the <br> puts the second on a new line.
                    verseView.text =
                            Html.fromHtml("<sup><small>${verseIndex + 1}</small></sup> ${verses[verseIndex]}<br>")
                    verseView.append(Html.fromHtml("<sup><small>${verseIndex + 1}</small></sup> <i>${sspfVerses[verseIndex]}</i>"))
                } else {

                    // Split mode puts the two texts in separate views that are added to leftColumn
                    // and rightColumn at the same index, so the rows line up by position.
                    verseView.text =
                            Html.fromHtml("<sup><small>${verseIndex + 1}</small></sup> ${verses[verseIndex]}")

                    versePairView.text =
                            Html.fromHtml("<sup><small>${verseIndex + 1}</small></sup> <i>${sspfVerses[verseIndex]}</i>")

                }
            } else { // swapped: sspf text first, regular text in italics
                // Same two layouts as above, with verses and sspfVerses exchanged between the
                // plain and italic slots.
                if (!settings.isSplitBible) {
                    verseView.text =
                            Html.fromHtml("<sup><small>${verseIndex + 1}</small></sup> ${sspfVerses[verseIndex]}<br>")
                    verseView.append(Html.fromHtml("<sup><small>${verseIndex + 1}</small></sup> <i>${verses[verseIndex]}</i>"))
                } else {
                    verseView.text =
                            Html.fromHtml("<sup><small>${verseIndex + 1}</small></sup> ${sspfVerses[verseIndex]}")
                    versePairView.text =
                            Html.fromHtml("<sup><small>${verseIndex + 1}</small></sup> <i>${verses[verseIndex]}</i>")
                }
            }


            // plainVerseText feeds only the debug print for the third verse, index 2.
            val plainVerseText =
                    Html.fromHtml("<sup><small>${verseIndex + 1}</small></sup> ${verses[verseIndex]}").toString()
            if (verseIndex==2){
                println("fromstv\n$plainVerseText")
            }

            // textColor comes from the palette branch in onCreateView. The alpha is set to 1 on
            // every new row.
            verseView.setTextColor(textColor)
            versePairView.setTextColor(textColor)

            verseView.alpha = 1f
            versePairView.alpha = 1f

            // id and tag are both i * 1000 + verseIndex. For example, chapter index 5 and
            // verseIndex 12 give 5012. Both columns share the value. The tag is a boxed Int, so
            // the fade code's findViewWithTag, which compares with equals, must also pass an Int
            // to match.
            verseView.id = i * 1000 + verseIndex
            versePairView.id = i * 1000 + verseIndex

            verseView.tag = i * 1000 + verseIndex
            versePairView.tag = i * 1000 + verseIndex

            // Size in sp is the stored step plus 10. The default step 9 gives 19 sp.
            verseView.setTextSize(TypedValue.COMPLEX_UNIT_SP, (textSizeStep + 10).toFloat())
            versePairView.setTextSize(TypedValue.COMPLEX_UNIT_SP, (textSizeStep + 10).toFloat())

            // 8 dp converted to pixels with rounding. At density 2.625, 8 x 2.625 = 21, plus 0.5
            // is 21.5, and toInt truncates that to 21 px for the left and right padding.
            val margin = ((resources.displayMetrics.density * 8) + 0.5f).toInt()
            verseView.setPadding(margin, 0, margin, 0)
            versePairView.setPadding(margin, 0, margin, 0)


            // Both conditions are needed. markStart..markEnd is 0..0 when nothing is marked, and only a
            // non-empty markedRange shows a mark was actually stored.
            if (verseIndex in markStart..markEnd && markedRange.isNotEmpty()) {
                // Marked rows get a plain yellow background in both columns. The fade code later
                // animates from this same yellow to backgroundColor.
                verseView.setBackgroundColor(
                    ContextCompat.getColor(
                        c,
                        R.color.yellow
                    )
                )
                versePairView.setBackgroundColor(
                    ContextCompat.getColor(
                        c,
                        R.color.yellow
                    )
                )
            }

            // The alignment flags are tested in the order left, center, justify, right, and the
            // first true one wins. leftalignselected defaults to true, so with no stored flags the
            // text is start-aligned. If all four are false, nothing is set and the TextView
            // defaults apply.
            if(prefs.getBoolean("leftalignselected", true)){
                verseView.gravity = Gravity.START
                versePairView.gravity = Gravity.START
            }else{
                if(prefs.getBoolean("centeralignselected", false)){
                    verseView.gravity = Gravity.CENTER_HORIZONTAL
                    versePairView.gravity = Gravity.CENTER_HORIZONTAL

                }else{
                    if(prefs.getBoolean("justifyalignselected", false)){
                        // The justify path sets only justificationMode, which exists from API 29.
                        // On older versions, and for gravity, the views keep their defaults.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q ) {
                            verseView.justificationMode = LineBreaker.JUSTIFICATION_MODE_INTER_WORD
                            versePairView.justificationMode = LineBreaker.JUSTIFICATION_MODE_INTER_WORD
                        }
                    }else {
                        if(prefs.getBoolean("rightalignselected", false)){
                            // Right alignment sets both gravity END and textAlignment TEXT_END on
                            // each view.
                            verseView.gravity = Gravity.END
                            verseView.textAlignment=View.TEXT_ALIGNMENT_TEXT_END;
                            versePairView.gravity = Gravity.END
                            versePairView.textAlignment=View.TEXT_ALIGNMENT_TEXT_END;

                        }
                    }
                }
            }



            // versePairView gets a ReaderClickListener built from this fragment, c, the chapter
            // index and 1. verseView gets a VerseHighlightListener. What happens on each click is
            // defined in those classes.
            versePairView.setOnClickListener(ReaderClickListener(this, c, i, 1))

            verseView.setOnClickListener(VerseHighlightListener(this, c, i))

            // Rows are appended in verse order, so each column's child index equals verseIndex
            // until the spacers are added.
            leftColumn.addView(verseView)
            rightColumn.addView(versePairView)

        }

        // hidden spacer views at the end of both columns
        val leftSpacer = TextView(c)
        // Each spacer asks for a height of 360 px, but a GONE view takes no space in a
        // LinearLayout, so the spacers add no height while hidden.
        leftSpacer.setLayoutParams(
            LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                360
            )
        )
        leftSpacer.visibility = View.GONE
        val rightSpacer = TextView(c)
        rightSpacer.setLayoutParams(
            LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                360
            )
        )
        rightSpacer.visibility = View.GONE
        // The spacers go last, after every verse row in each column.
        leftColumn.addView(leftSpacer)
        rightColumn.addView(rightSpacer)
        // fade out verses stored as "start-end" for this chapter
            if (prefs.contains("FADE_VERSES_$i")) {
                // Reset to 0 whenever a fade range is found for this chapter.
                markedRowCount = 0
                val fadeRange =
                    prefs.getString("FADE_VERSES_$i", "")!!
                // The key is removed right after it is read, so a stored fade range plays only
                // once. apply() writes asynchronously, while the local fadeRange copy is used
                // below.
                prefs.edit().remove("FADE_VERSES_" + "$i").apply()
                Log.i("FADEVERSES", fadeRange)
                // Same start-end format as the mark. For example "2-4" gives fadeVerse 2 and
                // fadeVerseEnd 4. Malformed values throw as in the mark parsing.
                val fadeBounds: List<String> = fadeRange.split("-")

                // fadeVerse is a field, so the value it holds after the loop, fadeVerseEnd + 1,
                // stays readable from other classes through @JvmField.
                fadeVerse = fadeBounds[0].toInt()
                val fadeVerseEnd = fadeBounds[1].toInt()
                Log.i(
                    "MARKED0:",
                    "$fadeVerse|$fadeVerseEnd"
                )
                // The tag is rebuilt as i * 1000 + fadeVerse to find the left-column row of the
                // first verse in the range. The result is nullable and is null when no row carries
                // that tag.
                val firstFadedView: TextView? =
                    leftColumn.findViewWithTag(i * 1000 + fadeVerse)
                // post queues both tasks to run later on the UI thread, after showChapter has
                // returned and the new rows are in the columns.
                upperScroll .post(ScrollToViewTask(this,firstFadedView,0))//0 for upper 1 for lower
                lowerScroll .post(ScrollToViewTask(this,firstFadedView,1))//0 for upper 1 for lower
                // Every animator in this loop targets firstFadedView, the view of the first verse
                // in the range. The running index fadeVerse reaches the views only through
                // HighlightAnimListener, which receives its value when the listener is built. For
                // "2-4" three animators start, and fadeVerse ends at 5.
                while (fadeVerse <= fadeVerseEnd) {
                    // Animates the view's backgroundColor property from yellow to the page color.
                    // ArgbEvaluator interpolates each ARGB channel, so the color passes through
                    // in-between shades instead of jumping.
                    val colorAnim = ObjectAnimator.ofObject(
                        firstFadedView,
                        "backgroundColor",  //attribute for text view
                        ArgbEvaluator(),
                        ContextCompat.getColor(c, R.color.yellow),  //color - from
                        backgroundColor //color - to
                    )
                    // fadeVerse is passed by value when the listener is built, so each listener
                    // receives a different verse number, along with the range end and chapter
                    // index.
                    colorAnim.addListener(
                        HighlightAnimListener(
                            this, firstFadedView,c,fadeVerse,fadeVerseEnd,i
                        )
                    )
                    // Each animator waits 300 ms and then runs for 1200 ms. All of them are
                    // started in the same pass, so they run together and end about 1.5 s later.
                    colorAnim.duration = 1200 //time of duration
                    colorAnim.startDelay = 300
                    colorAnim.start()
                    ++fadeVerse
                }
            }

    }

    /**
     * Set to 0 by showChapter when a fade range is replayed.
     */
    var markedRowCount = 0
    @JvmField var fadeVerse = 0


    /**
     * markedBarShown must be cleared before onPrepareOptionsMenu is called so the menu items come
     * back. Calling it directly updates the held menu at once.
     */
    fun hideMarkedBar() {
        markedBarShown = false
        // Reverses showMarkedBar: search_bar is hidden and bottombar is shown again.
        requireActivity().findViewById<LinearLayout>(R.id.search_bar).visibility = View.GONE
        requireActivity().findViewById<LinearLayout>(R.id.bottombar).visibility = View.VISIBLE
        // The direct call makes the six items visible on the held menu right away.
        // invalidateOptionsMenu then has the activity prepare its menu again, which passes through
        // onPrepareOptionsMenu once more.
        onPrepareOptionsMenu(menu)
        // Turns the drawer indicator back on, after showMarkedBar turned it off.
        MainActivity.drawerToggle!!.isDrawerIndicatorEnabled = true
        requireActivity().invalidateOptionsMenu()
    }



    override fun onDestroyView() {
        super.onDestroyView()
        // LASTVERSE_ is keyed by position, so only this page's entry is removed when its view is
        // destroyed.
        prefs.edit().remove("LASTVERSE_$position").apply()
        scrollListener?.let {
            // upperScroll is assigned just before scrollListener in showChapter. The check guards
            // the lateinit access, so a view destroyed before showChapter set it does not throw.
            if (::upperScroll.isInitialized){
                upperScroll.viewTreeObserver.removeOnScrollChangedListener(it)
            }

        }

    }

    /**
     * markedBarShown is set first, so the direct onPrepareOptionsMenu call below sees it and hides
     * the menu items.
     */
    fun showMarkedBar() {
        markedBarShown = true
        val searchBar = requireActivity().findViewById<LinearLayout>(R.id.search_bar)
        val bottomBar = requireActivity().findViewById<LinearLayout>(R.id.bottombar)
        // bottombar is hidden and search_bar is shown, the reverse of hideMarkedBar.
        bottomBar.visibility = View.GONE
        searchBar.visibility = View.VISIBLE
        // hides the options menu items while verses are marked
        this.onPrepareOptionsMenu(menu)
        // The drawer indicator stays off while the marked bar is up, until hideMarkedBar turns it
        // on.
        MainActivity.drawerToggle!!.isDrawerIndicatorEnabled = false
        requireActivity().invalidateOptionsMenu()

    }

    /**
     * The menu is kept for showMarkedBar and hideMarkedBar. All six items must exist in the menu,
     * because a null from findItem throws at the first use. The two click listeners are replaced
     * on every prepare.
     */
    override fun onPrepareOptionsMenu(omenu: Menu) {
        // Each call replaces the held menu with the one just passed in, so showMarkedBar and
        // hideMarkedBar always act on the latest instance.
        menu = omenu
        val searchItem = menu.findItem(R.id.action_search)
        val shareItem = menu.findItem(R.id.share)
        val fadeColorsItem = menu.findItem(R.id.fade_colors)
        val swipeItem = menu.findItem(R.id.swipe)
        val splitItem = menu.findItem(R.id.action_split)
        val swapItem = menu.findItem(R.id.action_convert)

        // All six items share one visibility: hidden while markedBarShown is true, and shown
        // otherwise.
        if (markedBarShown) {
            searchItem.isVisible = false
            swipeItem.isVisible = false
            fadeColorsItem.isVisible = false
            shareItem.isVisible = false
            splitItem.isVisible = false
            swapItem.isVisible = false

        } else {
            searchItem.isVisible = true
            swipeItem.isVisible = true
            fadeColorsItem.isVisible = true
            shareItem.isVisible = true
            splitItem.isVisible = true
            swapItem.isVisible = true

        }
        // MenuToggleListener receives 0 for the split item and 1 for the swap item, together with
        // this fragment and the item itself. New listener objects are set on every prepare.
        splitItem.setOnMenuItemClickListener(
                MenuToggleListener(
                        0,
                        this,
                        splitItem
                )
        )
        swapItem.setOnMenuItemClickListener(
                MenuToggleListener(
                        1,
                        this,
                        swapItem
                )
        )
        // super is called after the visibility and listeners are set on the held menu.
        super.onPrepareOptionsMenu(menu)


    }


}
