/*
 * Runs the main reading screen. It copies the bundled verse database from the assets when no file
 * exists yet, opens it, and shows chapters in a ViewPager with book and chapter spinners, a
 * navigation drawer, a search view and a bottom-sheet speech dialog. onCreate wires these in a
 * fixed order because later steps read fields set by earlier ones: prefs before the text size is
 * read, the repository before chapterPositions is loaded, and chapterPositions before the pager
 * and spinners use it. chapterIndex, the pager position, is the shared key: chapterPositions turns
 * it into bookIndex and chapterInBook, and it names per-chapter preference keys such as MARKED_,
 * FADE_VERSES_ and LASTVERSE_. onPause writes the last verse to the history table, and onResume
 * jumps to a chapter sent with an INTENTID of FAVORITE, BOOKMARK, HISTORY or NOTE. applyColorTheme
 * and applySabbathTheme recolour the toolbar, drawer and status bar from the stored
 * COLOR_POSITION.
 */
package com.lorsalix.kjvlsgbible

import data.ReaderSettings
import speech.SpeechController
import app.bible.ui.AdDismissListener
import app.bible.ui.AdListenerAdapter
import app.bible.ui.CancelCallback
import app.bible.ui.VerseFragment
import app.bible.ui.ChapterPagerAdapter
import app.bible.ui.ColorSpinnerLayoutListener
import app.bible.ui.ControlClickListener
import app.bible.ui.BibleOpenHelper
import app.bible.ui.DialogShowListener
import app.bible.ui.IndexRange
import app.bible.ui.MenuActionListener
import app.bible.ui.OptionsMenuClickListener
import app.bible.ui.ReadingListAdapter
import app.bible.ui.SearchResetListener
import app.bible.ui.SearchResult
import app.bible.ui.SearchTextWatcher
import app.bible.ui.SettingsMenuItemListener
import app.bible.ui.SpinnerSelectListener
import app.bible.ui.ThemeColorLayoutListener
import app.bible.ui.ToggleCheckListener
import app.bible.ui.TouchListener
import app.bible.ui.VerseActionListener
import app.bible.ui.VersePageSelectedListener
import app.bible.ui.VersesIndexRunnable
import data.BibleDatabase
import com.google.android.material.bottomsheet.BottomSheetDialog
import androidx.core.content.ContextCompat
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.ActionBarDrawerToggle
import androidx.appcompat.content.res.AppCompatResources
import com.google.android.material.navigation.NavigationView.OnNavigationItemSelectedListener
import app.bible.ui.PageAnimator

import android.app.Dialog
import android.app.SearchManager
import android.content.Intent
import android.content.SharedPreferences
import android.content.res.ColorStateList
import android.database.Cursor
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.media.AudioManager
import android.os.Build
import android.os.Bundle
import android.os.CountDownTimer
import android.preference.PreferenceManager
import android.speech.tts.TextToSpeech
import android.view.Gravity
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.RelativeLayout
import android.widget.Spinner
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.widget.SearchView
import androidx.appcompat.widget.SwitchCompat
import androidx.appcompat.widget.Toolbar
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import com.google.android.material.navigation.NavigationView
import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.util.ArrayList
import java.util.Calendar
import java.util.HashMap
import java.util.Locale
import org.sqlite.database.sqlite.SQLiteDatabase

class MainActivity : AppCompatActivity(), OnNavigationItemSelectedListener {

    /**
     * Companion fields are static, so one value is shared by every instance of this activity and
     * can be read by other classes without a reference to it.
     */
    companion object {
        /**
         * Replaced by a fresh StringBuilder in initializeTextBuffer on each onCreate, so text held
         * from an earlier instance is dropped.
         */
        @JvmField
        var textBuffer: StringBuilder? = null
        /**
         * Set to a new empty list in initializeLocaleList on each onCreate.
         */
        @JvmField var speechLocales: ArrayList<Locale>? = null
        /**
         * Assigned in setupDrawerAndReadingPosition; applyColorTheme and applySabbathTheme
         * dereference it with !!, so neither may run before that step.
         */
        @JvmField
        var drawerToggle: ActionBarDrawerToggle? = null

        // Enables or disables a view together with all of its children.
        @JvmStatic
        fun setViewTreeEnabled(view: View, enabled: Boolean) {
            view.isEnabled = enabled
            // Recursion reaches every descendant, and a view that is not a ViewGroup ends it;
            // bindViewsAndInitialize uses this to disable the search view together with its inner
            // child views.
            if (view is ViewGroup) {
                for (childIndex in 0 until view.childCount) {
                    setViewTreeEnabled(view.getChildAt(childIndex), enabled)
                }
            }
        }
    }

    @JvmField
    var verseNumbersSwitchClicked = false
    @JvmField
    var countdownTimer: CountDownTimer? = null
    /**
     * Built in onCreate; its isSplitBible, isBible1Full, isBible2Full and isFrenchTextFirst
     * answers pick the speech column, the default speech locale, the history code in onPause and
     * the split and convert menu titles.
     */
    @JvmField
    var prefsHelper: ReaderSettings? = null
    @JvmField
    var textToSpeech: TextToSpeech? = null
    @JvmField
    var voiceNames: ArrayList<String>? = null
    @JvmField
    var currentFragment: Fragment? = null
    /**
     * A column of the current VerseFragment, chosen anew on each showSpeechDialog call:
     * rightColumn when isBible2Full is true, otherwise leftColumn.
     */
    @JvmField
    var verseColumn: LinearLayout? = null
    /**
     * Spinner adapter over voiceNames, created once in initializeLocaleList and attached to each
     * speech dialog's voice spinner when its views are bound.
     */
    @JvmField
    var localeAdapter: ArrayAdapter<String>? = null
    @JvmField
    var autoScrollSwitchClicked: Boolean = false
    /**
     * The speech dialog's play button; showSpeechDialog gives it a pause icon while music is
     * active, a play icon otherwise, and an unavailable icon while textToSpeech is null.
     */
    @JvmField
    var ttsActiveButton: Button? = null
    var ttsBackButton: Button? = null
    var ttsNextButton: Button? = null
    /**
     * The dialog's ttsCloseText view, which gets ControlClickListener case 0.
     */
    var dialogHeader: TextView? = null
    @JvmField
    var speechDialog: BottomSheetDialog? = null
    /**
     * Keys are voice spinner entries and values their Locale; showSpeechDialog searches it by
     * value to turn a stored code such as fr_FR back into a spinner entry.
     */
    @JvmField
    val localeMap: HashMap<String, Locale> = HashMap()
    @JvmField
    var adView: AdView? = null
    @JvmField
    var adRequest: AdRequest? = null
    @JvmField
    var languageResult = 0
    /**
     * Count kept under the adsclicked preference; loadAds only schedules an ad load while it is 4
     * or less, and the count is cleared once ExpiredDate has passed.
     */
    @JvmField var adClickCount = 0
    @JvmField
    var stopClickCount = 0
    /**
     * Set to true by applySabbathTheme; setupDrawerAndReadingPosition and applySabbathTheme hide
     * the drawer indicator while it is true.
     */
    var sabbathMode = false
    /**
     * Cleared at the start of each onResume and set when an INTENTID extra moved the pager, which
     * makes onResume rebuild the spinners.
     */
    @JvmField
    var resumedFromIntent = false
    @JvmField
    var bookSpinner: Spinner? = null
    @JvmField
    var chapterSpinner: Spinner? = null
    @JvmField
    var localeSpinner: Spinner? = null
    /**
     * Loaded from the repository in setupDrawerAndReadingPosition; element i describes pager page
     * i with a 1-based bookId and chapterOfBook, and every lookup of bookIndex and chapterInBook
     * here goes through it.
     */
    @JvmField
    var chapterPositions: ArrayList<IndexRange>? = null
    /**
     * Assigned right after setContentView in onCreate; being lateinit, any use before that throws.
     */
    lateinit var self: MainActivity
    /**
     * 0-based book spinner position, computed as bookId - 1 of the chapterPositions entry for
     * chapterIndex.
     */
    @JvmField
    var bookIndex = 0
    /**
     * Read from CURRENT_TEXTSIZE in bindViewsAndInitialize, 9 when no value is stored.
     */
    @JvmField
    var textSize: Int = 0
    /**
     * Current pager position, used as the global chapter index: it is stored as CURRENT_POSITION,
     * indexes chapterPositions and is the suffix of the per-chapter keys MARKED_, FADE_VERSES_ and
     * LASTVERSE_.
     */
    @JvmField
    var chapterIndex = 0
    /**
     * 0-based chapter spinner position, from chapterOfBook - 1; the titles add 1 back.
     */
    @JvmField
    var chapterInBook = 0
    /**
     * With scrollOffset, records where the search list was scrolled; saved in onPause and reset to
     * 0 in bindViewsAndInitialize.
     */
    @JvmField
    var scrollPosition: Int = 0
    /**
     * The connection taken from databaseHelper in setupRepository; setupSpinners, searchVerses and
     * onPause call open() on it again before querying.
     */
    @JvmField
    var bibleRepository: BibleDatabase? = null
    @JvmField
    var toolbar: Toolbar? = null
    var actionButton: Button? = null
    var secondActionButton: Button? = null
    var intentId: String? = null
    /**
     * Replaced by searchVerses with a new list per search; a query of 50 or more characters leaves
     * the last list in place.
     */
    @JvmField
    var searchResultList: ArrayList<SearchResult>? = null
    @JvmField
    var prefs: SharedPreferences? = null
    @JvmField
    var searchListView: ListView? = null
    var fontDecreaseButton: Button? = null
    /**
     * Created in copyDatabaseIfNeeded; its openHelper gives the database path and asset name, and
     * its databaseConnection holds the object used as bibleRepository.
     */
    var databaseHelper: BibleDatabase? = null
    var fontIncreaseButton: Button? = null
    var leftAlignButton: Button? = null
    var centerAlignButton: Button? = null
    var rightAlignButton: Button? = null
    // The speech dialog's controls row (R.id.ttsControlsLayout), shown and hidden by its stop button.
    @JvmField var ttsControlsRow: RelativeLayout? = null
    var justifyAlignButton: Button? = null
    var dialogRootLayout: RelativeLayout? = null
    var themeButton: Button? = null
    var closeSettingsButton: Button? = null
    var dialogStopButton: Button? = null
    var dialogCloseButton: Button? = null
    // The speech dialog's Auto_Scroll switch (R.id.ttsSwitch).
    @JvmField var autoScrollSwitch: SwitchCompat? = null
    @JvmField
    var viewPager: ViewPager? = null
    @JvmField
    var verseNumbersSwitch: SwitchCompat? = null
    @JvmField
    var scrollOffset: Int = 0
    // The speech dialog's title (R.id.ttsTitle; not the activity's R.id.headerText view).
    @JvmField var speechTitleView: TextView? = null
    /**
     * Colour pair chosen in showSpeechDialog from COLOR_POSITION; the dialog root takes one of
     * them for positions 2 and up.
     */
    var dialogPrimaryColor = 0
    var verseStart = 0
    var dialogSecondaryColor = 0
    var verseEnd = 0
    var navigationView: NavigationView? = null
    @JvmField
    var currentTitle = ""
    /**
     * Long.MAX_VALUE milliseconds is about 292 million years, so a countdown of this length does
     * not run out while the app is in use.
     */
    @JvmField
    val scrollDurationMillis: Long = Long.MAX_VALUE
    @JvmField
    var scrollTickMillis = 40
    @JvmField
    var scrollStepPixels = 1
    @JvmField
    val noteTextWatcher = SearchTextWatcher(this, 0)
    var searchText: EditText? = null
    @JvmField
    var pagerAdapter: ChapterPagerAdapter? = null
    /**
     * Starts as an empty string; onResume stores the search view's query here before collapsing it
     * for an opened chapter.
     */
    @JvmField
    var pendingQuery: CharSequence? = null
    @JvmField
    var searchView: SearchView? = null
    @JvmField
    var scrollTickCount = 5000
    @JvmField
    var fontSizeList: ArrayList<Any>? = null
    @JvmField
    var fontSizeAdapter: ArrayAdapter<*>? = null
    var pageChangeListener: VersePageSelectedListener? = null
    @JvmField
    var bookmarkList: ArrayList<Any>? = null
    /**
     * 1 when the music stream was active as the speech dialog bound its views, 0 otherwise; 1 goes
     * with the pause icon and 0 with the play icon.
     */
    @JvmField var ttsState: Int = 0
    @JvmField
    var accentColor = 0
    @JvmField
    var speechController: SpeechController? = null
    var dialogOpen = false
    @JvmField
    var playClickCount: Int = 0
    /**
     * Its isMusicActive result sets ttsState and the play button icon in showSpeechDialog.
     */
    @JvmField
    var audioManager: AudioManager? = null
    /**
     * Set by both theme methods: true for colour positions 0 to 2, false for 3 to 7, and left
     * unchanged for any other value; it chooses the status bar flags.
     */
    var nightMode: Boolean = false
    @JvmField
    var secondaryColor = 0
    var readingProgress = 0.0
    var readingStep = 0

    // Auto-scroll state written by ControlClickListener and read by ScrollCountdownTimer. scrollResetLevel
    // divides, so it starts non-zero.
    @JvmField var scrollResetLevel = 400000
    @JvmField var scrollStartLevel = 0
    @JvmField var loadingDotTicks = 0.0
    @JvmField var verseDigitIndex = 0
    // Set by the first touch on the voice spinner; SpinnerSelectListener ignores selections before it.
    @JvmField var speechInitAttempted = false
    // The note dialog's text field and buttons, bound by VerseActionListener.
    @JvmField var noteEditText: EditText? = null
    @JvmField var noteSaveButton: Button? = null
    @JvmField var noteCancelButton: Button? = null
    // The eight colour theme buttons of the settings dialog, bound by SettingsMenuItemListener.
    @JvmField var bookmarkButton: Button? = null
    @JvmField var noteButton: Button? = null
    @JvmField var copyVerseButton: Button? = null
    @JvmField var fontButton: Button? = null
    @JvmField var colorButton: Button? = null
    @JvmField var readAloudButton: Button? = null
    @JvmField var closeButton: Button? = null
    @JvmField var fadeButton: Button? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        self = this

        // prefsHelper must exist before showSpeechDialog, onCreateOptionsMenu or onPause query it.
        prefsHelper = ReaderSettings(this, 6)
        setupToolbar()
        // prefs is read by bindViewsAndInitialize and every later step, so it is set this early.
        setupPreferences()
        initializeTextBuffer()
        initializeLocaleList()
        initializeTTS()
        initializeAudioManager()

        // Runs before bindViewsAndInitialize because setupRepository dereferences the
        // databaseHelper created here, and the database file must be in place before it is opened.
        copyDatabaseIfNeeded()

        setupSearchDefaults()
        // searchView is bound here and read later by setupDrawerAndReadingPosition.
        bindViewsAndInitialize()

        // Needs bibleRepository and searchView from the step before; it restores chapterIndex and
        // loads chapterPositions, both of which setupViewPager reads.
        setupDrawerAndReadingPosition()

        // The pager opens at the restored chapterIndex, and setupSpinners inside it reads that
        // page back.
        setupViewPager()

        setupPageChangeListener()
        // Also runs the day and time check that decides whether loadAds is called.
        attachMenuClickListeners()

        initializeBookmarks()
    }


    private fun setupToolbar() {
        toolbar = (findViewById<Toolbar>(R.id.toolbar)).also { setSupportActionBar(it) }
        // With no support action bar the !! throws; the error is only printed, so the screen still
        // starts.
        try {
            supportActionBar!!.setDisplayShowTitleEnabled(false)
        } catch (npe: NullPointerException) {
            println("toolbar not created$npe")
        }
    }

    private fun setupPreferences() {
        // Uses self, so this call must follow its assignment in onCreate.
        prefs = PreferenceManager.getDefaultSharedPreferences(self)
    }

    private fun initializeTextBuffer() {
        // The header text gets a ControlClickListener with case 8, the same class the speech
        // dialog's controls use with cases 0 to 7.
        findViewById<TextView>(R.id.headerText).setOnClickListener(ControlClickListener(this, 8))
        textBuffer = StringBuilder()
    }

    private fun initializeLocaleList() {
        Locale.getAvailableLocales()
        // voiceNames is the list localeAdapter holds, so entries must be added to this same object
        // and not to a replacement list.
        speechLocales = ArrayList()
        voiceNames = ArrayList()
        // The adapter shows voiceNames; entries added to that list later appear after
        // notifyDataSetChanged, as in showSpeechDialog.
        localeAdapter =
            ArrayAdapter(
                self,
                android.R.layout.simple_spinner_item,
                voiceNames!!
        )
    }

    private fun initializeTTS() {
        // If textToSpeech is still null when the speech dialog binds its views, showSpeechDialog
        // calls initializeTextToSpeech again.
        speechController = SpeechController(this, 7)
        speechController!!.initializeTextToSpeech()
    }

    private fun initializeAudioManager() {
        audioManager = self.getSystemService(AUDIO_SERVICE) as AudioManager
    }

    // Copies the bundled database from the assets on first start.
    private fun copyDatabaseIfNeeded() {
        databaseHelper = BibleDatabase(self)
        val openHelper = databaseHelper!!.openHelper
        val databasePath = openHelper.databasePath
        // Only a missing file triggers the copy; an existing database file is kept as it is,
        // whatever its content.
        if (!File(databasePath).exists()) {
            val context = openHelper.context
            BibleOpenHelper(context)
            context.getSharedPreferences("filename", 0)
            PreferenceManager.getDefaultSharedPreferences(context)
            context.getSharedPreferences("PRODUCT_APP", 0)
            context.getSharedPreferences("BIBLE_PREFS", 0)
            BibleOpenHelper(context)
            context.getSharedPreferences("filename", 0)
            PreferenceManager.getDefaultSharedPreferences(context)
            context.getSharedPreferences("PRODUCT_APP", 0)
            context.getSharedPreferences("BIBLE_PREFS", 0)
            // The database is opened and closed through the helper before the copy, so the asset
            // bytes below overwrite whatever file that opening left at databasePath.
            openHelper.writableDatabase
            openHelper.close()
            var output: OutputStream? = null
            var input: InputStream?
            try {
                input = context.assets.open(openHelper.assetName)
            } catch (e: IOException) {
                println(" inputstream not found $e context is $context")
                input = null
            }
            try {
                output = FileOutputStream(databasePath)
            } catch (e: FileNotFoundException) {
                println("outputstream not found $e")
            }
            // Copies 1024 bytes at a time: a 2,500-byte asset is read as 1024, 1024 and 452 bytes,
            // then read returns -1, which is 0 or less, so both streams are flushed and closed and
            // the loop ends.
            val buffer = ByteArray(1024)
            while (true) {
                val read: Int
                try {
                    read = input!!.read(buffer)
                } catch (e: IOException) {
                    // Any I/O error while copying is rethrown as a RuntimeException and so ends
                    // onCreate.
                    throw RuntimeException(e)
                }
                if (read <= 0) {
                    try {
                        output!!.flush()
                        output.close()
                        input.close()
                        break
                    } catch (e: IOException) {
                        throw RuntimeException(e)
                    }
                }
                try {
                    output!!.write(buffer, 0, read)
                } catch (e: IOException) {
                    throw RuntimeException(e)
                }
            }
        }
    }

    private fun setupSearchDefaults() {
        pendingQuery = ""
    }

    private fun bindViewsAndInitialize() {
        searchView = findViewById(R.id.search_view)
        searchListView = findViewById(R.id.search_list)
        textSize = prefs!!.getInt("CURRENT_TEXTSIZE", 9)
        scrollOffset = 0
        scrollPosition = 0
        searchResultList = ArrayList()
        searchView!!.setSearchableInfo(
            (getSystemService(SEARCH_SERVICE) as SearchManager)
                .getSearchableInfo(componentName)
        )
        // A ReaderSettings built with case 5 handles the search view's query text events.
        searchView!!.setOnQueryTextListener(ReaderSettings(this as Any, 5))
        bookSpinner = findViewById(R.id.bookSpinner)
        chapterSpinner = findViewById(R.id.chapterSpinner)
        // setupRepository must run before setupDrawerAndReadingPosition and setupSpinners, which
        // query bibleRepository.
        setupRepository()

        // The search view starts disabled together with every child.
        setViewTreeEnabled(searchView!!, false)
    }

    private fun setupRepository() {
        val helper = databaseHelper

        // Reuses a connection already stored on databaseHelper and otherwise stores a new one, so
        // repeated calls share one BibleDatabase.
        if (helper!!.databaseConnection == null) {
            helper.databaseConnection = BibleDatabase(this)
        }
        bibleRepository = helper.databaseConnection as BibleDatabase

        // Opened here before chapterPositions and the book names are queried.
        bibleRepository!!.open()
    }

    private fun setupDrawerAndReadingPosition() {

        // VersesIndexRunnable case 2 runs on a new background thread, in parallel with the rest of
        // onCreate.
        Thread(VersesIndexRunnable(this, 2)).start()
        navigationView = findViewById(R.id.navigation)

        val drawerLayout = findViewById<DrawerLayout>(R.id.drawer_layout)
        findViewById<TextView>(R.id.action_read)

        // The toggle ties the drawer to the toolbar's navigation button; the two strings are its
        // accessibility descriptions for opening and closing.
        drawerToggle = ActionBarDrawerToggle(self, drawerLayout, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close)

        drawerLayout.addDrawerListener(drawerToggle!!)

        // Sync the toggle's indicator with the current drawer state.
        val toggle = drawerToggle!!
        toggle.syncState()

        // sabbathMode starts false, so the drawer indicator shows on start; applySabbathTheme
        // turns it off later.
        drawerToggle!!.setDrawerIndicatorEnabled(!sabbathMode)
        navigationView!!.setNavigationItemSelectedListener(this)
        // The first drawer item stays checked while this screen is shown; onResume checks it
        // again.
        navigationView!!.menu.getItem(0).setChecked(true)
        val searchText = searchView!!.findViewById<TextView>(R.id.search_src_text)

        // onResume writes CURRENT_POSITION when a chapter is opened from an intent; without it
        // index 0, the first chapter, is used.
        chapterIndex = prefs!!.getInt("CURRENT_POSITION", 0)

        chapterPositions = java.util.ArrayList()
        // A stored CURRENT_POSITION at or beyond this list's size makes the lookups below throw
        // IndexOutOfBoundsException.
        chapterPositions = bibleRepository!!.getChapterInfos()

        val chapterNumber = chapterInBook + 1

        // The title uses bookIndex and chapterInBook before they are refreshed below, so on first
        // start it names the first book with chapter 1.
        currentTitle = bibleRepository!!.getBookNames()[bookIndex].toString() + " " + chapterNumber
        // bookId and chapterOfBook are 1-based; subtracting 1 gives the spinner positions, e.g. 1
        // and 3 give 0 and 2.
        bookIndex = chapterPositions!![chapterIndex].bookId - 1
        chapterInBook = chapterPositions!![chapterIndex].chapterOfBook - 1

        val intent = intent

        val intentAction = intent.action
        val intentUri = intent.data
    }

    private fun setupViewPager() {
        viewPager = findViewById(R.id.viewpager)

        // The adapter gets this activity and the support fragment manager, and exposes
        // fragmentsByPosition, which showSpeechDialog reads.
        pagerAdapter = ChapterPagerAdapter(self, supportFragmentManager)

        viewPager!!.adapter = pagerAdapter
        // Set before setupSpinners, which reads the current item back.
        viewPager!!.currentItem = chapterIndex
        // true draws pages in reverse order, and PageAnimator case 3 transforms them during
        // swipes.
        viewPager!!.setPageTransformer(true, PageAnimator(3))

        setupSpinners()
        // Keeps one page on each side of the current one alive.
        viewPager!!.offscreenPageLimit = 1
    }

    /**
     * Called from setupViewPager and onResume: recomputes bookIndex and chapterInBook from the
     * pager page, then fills the book spinner with all book names and the chapter spinner with the
     * chapters of that book.
     */
    fun setupSpinners() {

        // The pager page, not the stored fields, drives both spinners here, so they follow
        // whatever page is showing.
        chapterIndex = viewPager!!.currentItem
        bookIndex = (chapterPositions!![chapterIndex].bookId) - 1
        chapterInBook = (chapterPositions!![chapterIndex].chapterOfBook) - 1

        // COLOR_POSITION, 0 when unset, is handed to the ThemeColorLayoutListener added at the
        // end.
        val index = PreferenceManager.getDefaultSharedPreferences(self).getInt("COLOR_POSITION", 0)

        // ColorSpinnerLayoutListener case 0 is called on each layout pass of the book spinner.
        bookSpinner!!.viewTreeObserver.addOnGlobalLayoutListener(
            ColorSpinnerLayoutListener(
                this,
                0
            )
        )
        bibleRepository!!.open()

        val bookNames = bibleRepository!!.getBookNames()
        val bookAdapter = ArrayAdapter(
            this,
            android.R.layout.simple_spinner_item,
            bookNames
        )

        bookAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        bookSpinner!!.adapter = bookAdapter
        bookSpinner!!.setSelection(bookIndex)
        // SpinnerSelectListener case 1 handles book choices and case 2 chapter choices.
        bookSpinner!!.setOnItemSelectedListener(SpinnerSelectListener(this, 1))
        // book_id in vpl is 1-based, so bookIndex 0 queries book_id 1; grouping by chapter gives
        // one row per chapter, ordered by id.
        val chapterCursor = (bibleRepository!!.db as SQLiteDatabase?)!!.rawQuery(
            "Select chapter, id FROM vpl WHERE book_id = " + (bookIndex + 1) + " GROUP by chapter ORDER BY id ASC",
            null
        )
        val chapterNumbers = java.util.ArrayList<String>()
        // For a book with no rows the cursor is empty, isAfterLast is already true, and the
        // chapter spinner gets an empty list.
        chapterCursor.moveToFirst()

        while (!chapterCursor.isAfterLast) {
            chapterNumbers.add(chapterCursor.getString(0))
            chapterCursor.moveToNext()
        }

        chapterCursor.close()

        val chapterAdapter = ArrayAdapter(
            this, android.R.layout.simple_spinner_item, chapterNumbers
        )

        chapterAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        chapterSpinner!!.setAdapter(chapterAdapter)
        // chapterInBook is used as the position in this chapter list.
        chapterSpinner!!.setSelection(chapterInBook)
        chapterSpinner!!.setOnItemSelectedListener(SpinnerSelectListener(this, 2))
        // Tints the spinner background with rating_color; SRC_ATOP keeps the background's shape
        // and alpha.
        chapterSpinner!!.getBackground().setColorFilter(
            resources.getColor(R.color.rating_color),
            PorterDuff.Mode.SRC_ATOP
        )

        chapterSpinner!!.viewTreeObserver.addOnGlobalLayoutListener(
            ThemeColorLayoutListener(
                this,
                index,
            )
        )
    }

    private fun setupPageChangeListener() {
        // The listener is removed again in onDestroy.
        pageChangeListener = VersePageSelectedListener(this)
        viewPager!!.addOnPageChangeListener(pageChangeListener!!)
    }

    private fun attachMenuClickListeners() {

        // VerseActionListener cases 0 to 4 go to the views action_read, nextButton, readbutton,
        // bookmarkButton and note_button, in that order.
        findViewById<TextView>(R.id.action_read).setOnClickListener(
            VerseActionListener(
                this,
                0
            )
        )

        findViewById<TextView>(R.id.nextButton).setOnClickListener(
            VerseActionListener(
                this,
                1
            )
        )

        findViewById<TextView>(R.id.readbutton).setOnClickListener(
            VerseActionListener(
                this,
                2
            )
        )

        findViewById<TextView>(R.id.bookmarkButton).setOnClickListener(
            VerseActionListener(
                this,
                3
            )
        )

        findViewById<TextView>(R.id.note_button).setOnClickListener(
            VerseActionListener(
                this,
                4
            )
        )

        // Layout parameters

        val searchParams = LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT
        )

        // Margins are raw pixels, so the 6 px top gap is smaller on denser screens.
        searchParams.setMargins(0, 6, 0, 0)

        val layoutParams =
            LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT
            )

        val params = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT)

        val headerParams = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT)
        headerParams.addRule(RelativeLayout.RIGHT_OF, R.id.bookSpinner)

        val frameParams = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT)

        val spinnerParams = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT)
        spinnerParams.addRule(RelativeLayout.RIGHT_OF, R.id.bookSpinner)

        // A rounded rectangle with a 16 px corner radius and a fixed fill colour, handed to
        // SearchResetListener together with searchParams.
        val rectShape = GradientDrawable()
        rectShape.cornerRadius = 16f

        val bundleLayout = findViewById<LinearLayout>(R.id.sabbath_layout)
        rectShape.setColor(Color.parseColor("#FFE3F2FD"))

        // Tapping the search icon passes searchParams and the shape to SearchResetListener;
        // closing the search passes layoutParams to CancelCallback.
        searchView!!.setOnSearchClickListener(SearchResetListener(this, searchParams, rectShape))
        searchView!!.setOnCloseListener(CancelCallback(this, layoutParams))

        // Ads are not loaded from Friday 18:00 until Saturday 19:00.
        val now = Calendar.getInstance()
        // Today's date with hour and minute set to 0 becomes the base that every offset below is
        // measured from.
        now.time = java.util.Date()
        now.set(Calendar.HOUR_OF_DAY, 0)
        now.set(Calendar.MINUTE, 0)

        val todayStartTime = now.timeInMillis
        println("midnight$todayStartTime")
        now.set(Calendar.HOUR_OF_DAY, 18)
        now.set(Calendar.MINUTE, 0)
        // Seconds and milliseconds of todayStartTime are never reset, but they cancel out in each
        // difference. So fridayStartOffset is exactly 18 h (64,800,000 ms) after the start of the day, and
        // saturdayEndOffset exactly 19 h (68,400,000 ms).
        val fridayStartOffset = now.timeInMillis - todayStartTime
        println("startTime$fridayStartOffset")
        now.set(Calendar.HOUR_OF_DAY, 19)
        now.set(Calendar.MINUTE, 0)
        val saturdayEndOffset = now.timeInMillis - todayStartTime
        println("endTime$saturdayEndOffset")
        // currentTime is measured from the same base. At 18:30 on a Friday it is about 66,600,000,
        // which is at or past fridayStartOffset, so loadAds is skipped.
        val currentTime = System.currentTimeMillis() - todayStartTime
        println("currentTime$currentTime")
        // now keeps today's date, since only its hour and minute were changed, so this is today's
        // weekday.
        val dayOfWeek = now[Calendar.DAY_OF_WEEK]

        // On a Saturday at 20:00 currentTime is about 72,000,000, past saturdayEndOffset, so ads
        // load; on a Friday at 17:00 it is about 61,200,000, short of fridayStartOffset, so they
        // load too.
        if (dayOfWeek == Calendar.FRIDAY && currentTime >= fridayStartOffset) {
            println("it's sabbath")
        } else if (dayOfWeek == Calendar.SATURDAY && currentTime <= saturdayEndOffset) {
            println("it's sabbath")
        } else {
            println("its not sabbath")
            // Ad Logic
            loadAds()
        }
    }

    private fun initializeBookmarks() {
        bookmarkList = ArrayList()
    }

    fun loadAds() {
        adView = findViewById(R.id.adView)

        // The request is kept in adRequest for the delayed VersesIndexRunnable case 1.
        adRequest = AdRequest.Builder().build()
        adClickCount = prefs!!.getInt("adsclicked", 0)
        // A missing ExpiredDate reads as -1, always below the current time, so both keys are then
        // removed and the count is read again.
        val expired = prefs!!.getLong("ExpiredDate", -1)
        val current = System.currentTimeMillis()

        if (expired < current) {
            prefs!!.edit().remove("ExpiredDate").apply()
            prefs!!.edit().remove("adsclicked").apply()
            // apply updates the in-memory preferences at once, so this read already sees the
            // removed key and returns 0.
            adClickCount = prefs!!.getInt("adsclicked", 0)
        }
        // Scheduled only for 4 or fewer counted clicks; postDelayed runs VersesIndexRunnable case
        // 1 on the main thread 5,000 ms later.
        if (adClickCount <= 4) {
            adView!!.postDelayed(VersesIndexRunnable(this, 1), 5000L)
        }
        // The ad listener is set whether or not a load was scheduled.
        adView!!.adListener = AdListenerAdapter(this, 0)
    }


    /**
     * Opening the dialog takes two passes: a call that finds no showing dialog builds and shows
     * one, then calls itself, and that second call finds it showing and binds its views and
     * listeners.
     */
    fun showSpeechDialog() {
        val adapter = pagerAdapter!!
        val pager = viewPager!!
        val currentItem = pager.currentItem
        // When no fragment is stored for the current page, instantiateItem gets it from the
        // adapter.
        val fragment = adapter.fragmentsByPosition.get(currentItem) as Fragment?
        currentFragment = fragment ?: adapter.instantiateItem(pager, currentItem)
        if (prefsHelper!!.isBible2Full()) {
            verseColumn = (currentFragment as VerseFragment).rightColumn
        } else {
            verseColumn = (currentFragment as VerseFragment).leftColumn
        }
        val dialog: Dialog? = speechDialog
        if (dialog == null) {
            speechDialog = BottomSheetDialog(this)
            val dialogWindow = speechDialog!!.window!!
            // FLAG_NOT_TOUCH_MODAL lets touches outside the sheet reach the reader behind it, and
            // 0.2 keeps the dim light.
            dialogWindow.setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL, WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL)
            dialogWindow.setDimAmount(0.2f)
            val view = LayoutInflater.from(this).inflate(R.layout.tts_dialog, null)
            speechDialog!!.setContentView(view)
            // The show listener must be set before show(), or it never runs for this dialog.
            speechDialog!!.setOnShowListener(DialogShowListener(this, 2))
            speechDialog!!.show()
            // A first dialog uses DialogShowListener case 2 and AdDismissListener case 1; a
            // recreated one in the next branch uses cases 0 and 2.
            speechDialog!!.setOnDismissListener(AdDismissListener(this, 1))
            speechDialog!!.setOnShowListener(DialogShowListener(this, 2))
            // Touches outside no longer dismiss the sheet.
            speechDialog!!.setCanceledOnTouchOutside(false)
            showSpeechDialog()
        } else if (!dialog.isShowing) {
            // A dialog that exists but is no longer showing is not reused; a new one is inflated
            // from the same layout.
            speechDialog = BottomSheetDialog(this)
            val dialogWindow = speechDialog!!.window!!
            dialogWindow.setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL, WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL)
            dialogWindow.setDimAmount(0.2f)
            val view = LayoutInflater.from(this).inflate(R.layout.tts_dialog, null)
            speechDialog!!.setContentView(view)
            speechDialog!!.setOnShowListener(DialogShowListener(this, 0))
            speechDialog!!.show()
            speechDialog!!.setOnDismissListener(AdDismissListener(this, 2))
            speechDialog!!.setOnShowListener(DialogShowListener(this, 0))
            speechDialog!!.setCanceledOnTouchOutside(false)
            showSpeechDialog()
        } else {
            dialogHeader = speechDialog!!.findViewById(R.id.ttsCloseText)
            ttsActiveButton = speechDialog!!.findViewById(R.id.ttsPlayButton)
            ttsBackButton = speechDialog!!.findViewById(R.id.ttsBackButton)
            ttsNextButton = speechDialog!!.findViewById(R.id.ttsNextButton)
            dialogCloseButton = speechDialog!!.findViewById(R.id.ttsCloseButton)
            dialogStopButton = speechDialog!!.findViewById(R.id.ttsStopButton)
            ttsControlsRow = speechDialog!!.findViewById(R.id.ttsControlsLayout)
            dialogRootLayout = speechDialog!!.findViewById(R.id.ttsRootLayout)
            localeSpinner = speechDialog!!.findViewById(R.id.ttsVoiceSpinner)
            autoScrollSwitch = speechDialog!!.findViewById(R.id.ttsSwitch)
            verseNumbersSwitch = speechDialog!!.findViewById(R.id.verseNumbersSwitch)
            speechTitleView = speechDialog!!.findViewById(R.id.ttsTitle)
            // COLOR_POSITION picks the colour pair; a value outside 0 to 7 keeps the black and
            // white set just above.
            val colorIndex = prefs!!.getInt("COLOR_POSITION", 0)
            dialogPrimaryColor = ContextCompat.getColor(this, R.color.black)
            dialogSecondaryColor = ContextCompat.getColor(this, R.color.white)
            if (colorIndex == 0) {
                dialogPrimaryColor = ContextCompat.getColor(this, R.color.white)
                dialogSecondaryColor = ContextCompat.getColor(this, R.color.black)
            } else if (colorIndex == 1) {
                dialogPrimaryColor = ContextCompat.getColor(this, R.color.colorSecondary2)
                dialogSecondaryColor = ContextCompat.getColor(this, R.color.colorPrimary2)
            } else if (colorIndex == 2) {
                dialogPrimaryColor = ContextCompat.getColor(this, R.color.colorPrimary3)
                dialogSecondaryColor = ContextCompat.getColor(this, R.color.colorPrimary4)
            } else if (colorIndex == 3) {
                dialogPrimaryColor = ContextCompat.getColor(this, R.color.black)
                dialogSecondaryColor = ContextCompat.getColor(this, R.color.white)
            } else if (colorIndex == 4) {
                dialogPrimaryColor = ContextCompat.getColor(this, R.color.colorPrimary2)
                dialogSecondaryColor = ContextCompat.getColor(this, R.color.colorSecondary2)
            } else if (colorIndex == 5) {
                dialogPrimaryColor = ContextCompat.getColor(this, R.color.colorPrimary5)
                dialogSecondaryColor = ContextCompat.getColor(this, R.color.colorSecondaryFull5)
            } else if (colorIndex == 6) {
                dialogPrimaryColor = ContextCompat.getColor(this, R.color.colorPrimary7)
                dialogSecondaryColor = ContextCompat.getColor(this, R.color.dark_gray)
            } else if (colorIndex == 7) {
                dialogPrimaryColor = ContextCompat.getColor(this, R.color.colorPrimary8)
                dialogSecondaryColor = ContextCompat.getColor(this, R.color.dark_gray2)
            }
            // Positions 0 and 1 keep the layout's own background; 2 uses the primary colour and 3
            // to 7 the secondary.
            if (colorIndex == 2) {
                dialogRootLayout!!.setBackgroundColor(dialogPrimaryColor)
            } else if (colorIndex > 2) {
                dialogRootLayout!!.setBackgroundColor(dialogSecondaryColor)
            }
            verseNumbersSwitch!!.isChecked =
                PreferenceManager.getDefaultSharedPreferences(this).getBoolean("Read_Verse_Numbers", false)
            // chapterInBook is 0-based, so position 2 is shown as chapter 3.
            val chapterNumber = chapterInBook + 1
            currentTitle = bibleRepository!!.getBookNames()[bookIndex].toString() + " " + chapterNumber
            // A null textToSpeech means the engine is not ready: the button shows the unavailable
            // icon, the title a notice, and initialization is started again.
            if (textToSpeech != null) {
                // isMusicActive reports music playback on the device from any app, so any audio
                // playing now shows the pause icon.
                if (audioManager!!.isMusicActive) {
                    ttsState = 1
                    ttsActiveButton!!.background = AppCompatResources.getDrawable(this, R.drawable.ic_tts_pause)
                } else {
                    ttsState = 0
                    ttsActiveButton!!.background = AppCompatResources.getDrawable(this, R.drawable.ic_tts_play)
                }
                speechTitleView!!.text = currentTitle
                speechTitleView!!.setTextColor(Color.WHITE)
            } else {
                ttsActiveButton!!.background = AppCompatResources.getDrawable(this, R.drawable.ic_tts_unavailable)
                speechTitleView!!.setText(R.string.tts_not_ready)
                speechController!!.initializeTextToSpeech()
            }
            // ControlClickListener cases 0 to 7 cover the header, the two switches' clicks, stop,
            // close, next, back and play; the two switches also get ToggleCheckListener cases 0
            // and 1 for checked changes.
            dialogHeader!!.setOnClickListener(ControlClickListener(this, 0))
            autoScrollSwitch!!.setOnClickListener(ControlClickListener(this, 1))
            autoScrollSwitch!!.setOnCheckedChangeListener(ToggleCheckListener(this, 0))
            verseNumbersSwitch!!.setOnClickListener(ControlClickListener(this, 2))
            verseNumbersSwitch!!.setOnCheckedChangeListener(ToggleCheckListener(this, 1))
            dialogStopButton!!.setOnClickListener(ControlClickListener(this, 3))
            dialogCloseButton!!.setOnClickListener(ControlClickListener(this, 4))
            if (viewPager != null) {
                ttsNextButton!!.setOnClickListener(ControlClickListener(this, 5))
                ttsBackButton!!.setOnClickListener(ControlClickListener(this, 6))
                ttsActiveButton!!.setOnClickListener(ControlClickListener(this, 7))
            }
            localeAdapter!!.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
            // A stored selected_locale always wins, and the default only matters when none is
            // stored: en_GB outside split mode; in split mode fr_FR when French is first or when
            // Bible2Full is set with English first, en_GB otherwise.
            var selectedLocale = prefs!!.getString("selected_locale", "en_GB")
            if (prefsHelper!!.isSplitBible()) {
                if (prefsHelper!!.isBible1Full() && prefsHelper!!.isFrenchTextFirst()) {
                    selectedLocale = prefs!!.getString("selected_locale", "fr_FR")
                } else if (prefsHelper!!.isBible2Full() && !prefsHelper!!.isFrenchTextFirst()) {
                    selectedLocale = prefs!!.getString("selected_locale", "fr_FR")
                } else if (prefsHelper!!.isFrenchTextFirst()) {
                    selectedLocale = prefs!!.getString("selected_locale", "fr_FR")
                } else {
                    selectedLocale = prefs!!.getString("selected_locale", "en_GB")
                }
            }
            // The spinner shows the display names, so map the stored locale back to its key.
            for ((key, value) in localeMap) {
                println("map value is $value")
                println("map key is $key")
                if (value.toString() == selectedLocale) {
                    selectedLocale = key
                    println("stselection $selectedLocale")
                }
            }
            localeSpinner!!.adapter = localeAdapter
            // Picks up entries added to voiceNames since the adapter was made.
            localeAdapter!!.notifyDataSetChanged()
            // getPosition searches voiceNames; an entry not in the list gives -1.
            localeSpinner!!.setSelection(localeAdapter!!.getPosition(selectedLocale))
            localeSpinner!!.setOnTouchListener(TouchListener(this, 0))
            localeSpinner!!.setOnItemSelectedListener(SpinnerSelectListener(this, 0))
        }
    }

    /**
     * Returns the last key containing MARKED in the order the preference map is iterated, or an
     * empty string when none does.
     */
    fun findMarkedKey(): String {
        var key = ""
        val allEntries = prefs!!.all
        println("allentries $allEntries")
        for ((entryKey) in allEntries) {
            if (entryKey.contains("MARKED")) {
                key = entryKey
            }
        }
        return key
    }

    fun searchVerses(query: String) {
        bibleRepository!!.open()
        // Queries of 50 characters or more skip both searches and show searchResultList unchanged.
        if (query.length < 50) {
            val repository = bibleRepository!!
            val results = ArrayList<SearchResult>()
            // The query is bound as a LIKE pattern, so %query% matches it anywhere in the title;
            // title +0 sorts by the number SQLite reads from the title's leading digits, 0 when
            // there are none.
            var cursor: Cursor? = (repository.db as SQLiteDatabase?)!!.rawQuery(
                "Select rowid,title,text FROM versesfts WHERE title LIKE ? ORDER by title +0 asc",
                arrayOf("%$query%")
            )
            // Fall back to a full-text search when no title matches.
            if (cursor == null || cursor.count <= 0) {
                // Colons are removed before the full-text search, so 3:16 becomes 316.
                val matchText = query.replace(":", "")
                // A query made only of colons leaves nothing to match, and the empty title cursor
                // is used as it is.
                if (matchText.isNotEmpty()) {
                    cursor?.close()
                    // The snippet is taken from column 1 (text). It wraps hits in <b> tags, marks
                    // cuts with "..." and keeps up to 20 tokens. At most 100 rows come back, best
                    // rank first.
                    // Each word goes in double quotes (a quote in it doubled), so punctuation and
                    // FTS5 operators in the query are matched as text, not read as query syntax.
                    cursor = (repository.db as SQLiteDatabase?)!!.rawQuery(
                        "Select rowid, title, snippet(versesfts, 1, '<b>', '</b>', '...', 20) FROM versesfts WHERE text MATCH ? ORDER BY RANK LIMIT 100",
                        arrayOf(matchText.split(" ").joinToString(" ") { "\"" + it.replace("\"", "\"\"") + "\"" } + "*")
                    )
                }
            }
            // Columns are read by position: rowid becomes verseId, title the reference, and the
            // third column the verse text or snippet.
            cursor!!.moveToFirst()
            while (!cursor.isAfterLast) {
                val result = SearchResult()
                result.verseId = cursor.getInt(0)
                result.reference = cursor.getString(1)
                // Pilcrow signs in the text are removed before display.
                result.text = cursor.getString(2).replace("\u00b6", "")
                results.add(result)
                cursor.moveToNext()
            }
            cursor.close()
            searchResultList = results
        }
        // The list adapter is rebuilt on every call, long query or not, from whatever
        // searchResultList holds.
        val adapter = ReadingListAdapter(self, this, searchResultList)
        searchListView!!.setAdapter(adapter)
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only request code 10 with RESULT_OK is handled; it opens the TTS engine's install-data
        // screen.
        if (resultCode == RESULT_OK &&
            requestCode == 10) {
            val installIntent = Intent()
            installIntent.action = "android.speech.tts.engine.INSTALL_TTS_DATA"
            startActivity(installIntent)
        }
    }

    /**
     * Back works in three steps: an open drawer is closed; else a stored MARKED key is removed and
     * the reader is redrawn; else speech is shut down and the app's activities finish.
     */
    override fun onBackPressed() {
        println("onback get item is" + viewPager!!.currentItem)
        val drawer = findViewById<DrawerLayout>(R.id.drawer_layout)
        if (drawer.isDrawerOpen(Gravity.START)) {
            drawer.closeDrawers()
        } else if (prefs!!.contains(findMarkedKey())) {
            println("markedis " + findMarkedKey() + "ifcurrentpostn would be " + chapterIndex)
            prefs!!.edit().remove(findMarkedKey()).apply()

            // Setting the adapter again makes the pager rebuild its pages, currentItem returns to
            // the same chapter, and applyColorTheme puts back the normal layout in place of
            // sabbath_layout.
            viewPager!!.setAdapter(pagerAdapter)
            viewPager!!.currentItem = chapterIndex
            applyColorTheme()
        } else {
            (speechController!!.activity as MainActivity).textToSpeech?.shutdown()
            textToSpeech?.shutdown()
            // finishAffinity closes this activity and those below it in the task with the same
            // affinity.
            finishAffinity()
            super.onBackPressed()
        }
    }

    // Drawer items: the reader only closes the drawer, the others open their list screens.
    override fun onNavigationItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.nav_bookmarks -> startActivity(Intent(this, BookmarkActivity::class.java))
            R.id.nav_favorites -> startActivity(Intent(this, FavoriteActivity::class.java))
            R.id.nav_history -> startActivity(Intent(this, HistoryActivity::class.java))
            R.id.nav_notes -> startActivity(Intent(this, NoteActivity::class.java))
        }
        // The drawer closes for every item, including ones that start no activity.
        findViewById<DrawerLayout>(R.id.drawer_layout).closeDrawer(Gravity.START)
        return true
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        val menuInflater = menuInflater
        menuInflater.inflate(R.menu.bundle_vertical_menu, menu)

        val search = menu!!.findItem(R.id.action_search)
        val bookmark = menu.findItem(R.id.action_bookmark)
        val read = menu.findItem(R.id.action_read)
        val setting = menu.findItem(R.id.action_settings)
        val split = menu.findItem(R.id.action_split)
        val convert = menu.findItem(R.id.action_convert)
        // A MARKED_ key for the current chapter hides all six items and shows the sabbath layout;
        // without it every item is shown under the colour theme.
        if (prefs!!.contains("MARKED_$chapterIndex")) {
            applySabbathTheme()

            search.setVisible(false)
            bookmark.setVisible(false)
            read.setVisible(false)
            setting.setVisible(false)
            split.setVisible(false)
            convert.setVisible(false)
        } else {
            applyColorTheme()

            search.setVisible(true)
            bookmark.setVisible(true)
            read.setVisible(true)
            setting.setVisible(true)
            split.setVisible(true)
            convert.setVisible(true)
        }
        // The titles read the opposite of the current state: Split Bibles while not split, Merge
        // Bibles while split, and likewise for the text order.
        if (!prefsHelper!!.isSplitBible()) {
            split.title = "Split Bibles"
        } else {
            split.title = "Merge Bibles"
        }
        if (!prefsHelper!!.isFrenchTextFirst()) {
            convert.title = "Show Français First"
        } else {
            convert.title = "Show English First"
        }
        search.setOnMenuItemClickListener(
            OptionsMenuClickListener(
                this
            )
        )
        val mutable: Drawable? = setting.icon
        if (mutable != null) {
            // mutate gives this icon its own drawable state, so the filter does not tint other
            // drawables loaded from the same resource.
            mutable.mutate()
            val index = PreferenceManager.getDefaultSharedPreferences(this).getInt("COLOR_POSITION", 0)
            // One colour per COLOR_POSITION 0 to 7; positions 3 and 5 both use black.
            val colorMapping =
                intArrayOf(R.color.white, R.color.colorSecondary2, R.color.colorPrimary3, R.color.black, R.color.colorPrimary2, R.color.black, R.color.colorPrimary7, R.color.colorPrimary8)

            // Apply color filter if index is valid
            if (index in 0..<colorMapping.size) {
                val colorRes = colorMapping[index]
                mutable.setColorFilter(resources.getColor(colorRes), PorterDuff.Mode.SRC_ATOP)
                // Apply overflow icon colour
                val overflowIcon = toolbar!!.overflowIcon!!
                // The overflow icon uses SRC_IN, which replaces its colour and keeps its alpha.
                overflowIcon.setColorFilter(resources.getColor(colorRes), PorterDuff.Mode.SRC_IN)
            }
        } else {
            println("settings icon null")
        }

        // The listener receives the icon, which may be null here.
        setting.setOnMenuItemClickListener(SettingsMenuItemListener(this, mutable))

        read.setOnMenuItemClickListener(
            MenuActionListener(
                this,
                0
            )
        )

        bookmark.setOnMenuItemClickListener(
            MenuActionListener(
                this,
                1
            )
        )

        return super.onCreateOptionsMenu(menu)
    }

    override fun onDestroy() {
        super.onDestroy()
        (speechController!!.activity as MainActivity).textToSpeech?.shutdown()
        // Detaches the page listener added in setupPageChangeListener.
        this.viewPager!!.removeOnPageChangeListener(this.pageChangeListener!!)
        // Only the MARKED_ and FADE_VERSES_ keys of the chapter shown now are removed; those of
        // other chapters remain.
        prefs!!.edit().remove("MARKED_$chapterIndex").apply()
        prefs!!.edit().remove("FADE_VERSES_$chapterIndex").apply()
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        setIntent(intent) // so getIntent() returns the new one in onResume()
    }

    override fun onPause() {
        super.onPause()
        (speechController!!.activity as MainActivity).textToSpeech?.shutdown()
        // Without a LASTVERSE_ key for the current chapter, no history row is written.
        val key = "LASTVERSE_" + chapterIndex
        if (prefs!!.contains(key)) {
            val lastVerse = prefs!!.getString("LASTVERSE_$chapterIndex", "0")
            // The stored number minus chapterIndex times 1000 gives the verse: chapterIndex 5 with
            // 5012 stored gives 12, used as both start and end; a non-numeric value throws
            // NumberFormatException.
            val historyStartVerse = Integer.parseInt(lastVerse) - chapterIndex * 1000
            val historyEndVerse = Integer.parseInt(lastVerse) - chapterIndex * 1000

            // Capture current timestamp
            val timeStamp = System.currentTimeMillis()
            bibleRepository!!.open()
            val lastRecord = bibleRepository!!.getLastHistoryRecord()

            // The newest history row counts as the same entry only when both chapter and start
            // verse match, so pausing twice on one verse writes one row.
            if (lastRecord.chapter != chapterIndex || lastRecord.startVerse != historyStartVerse)
                // The last argument is 2 outside split mode; in split mode it is 1 when Bible2Full
                // and French-first are both true or both false, and 0 when they differ.
                if (!prefsHelper!!.isSplitBible()) {
                    bibleRepository!!.saveHistory(
                        timeStamp.toString(), chapterIndex, historyStartVerse,
                        historyEndVerse, 2
                    )
                } else {
                    if (prefsHelper!!.isBible2Full()) {
                        if (prefsHelper!!.isFrenchTextFirst()) {
                            bibleRepository!!.saveHistory(
                                timeStamp.toString(), chapterIndex, historyStartVerse,
                                historyEndVerse, 1
                            )
                        } else {
                            bibleRepository!!.saveHistory(
                                timeStamp.toString(), chapterIndex, historyStartVerse,
                                historyEndVerse, 0
                            )
                        }
                    } else {
                        if (prefsHelper!!.isFrenchTextFirst()) {
                            bibleRepository!!.saveHistory(
                                timeStamp.toString(), chapterIndex, historyStartVerse,
                                historyEndVerse, 0
                            )
                        } else {
                            bibleRepository!!.saveHistory(
                                timeStamp.toString(), chapterIndex, historyStartVerse,
                                historyEndVerse, 1
                            )
                        }
                    }
                }
        }
        // Saves the search list's first visible row and the offset of its top from the padding,
        // e.g. -30 for a row scrolled 30 px under the top padding; an empty list gives offset 0.
        scrollPosition = searchListView!!.firstVisiblePosition
        val firstView = searchListView!!.getChildAt(0)
        scrollOffset =
            if (firstView != null) firstView.top - searchListView!!.paddingTop else 0
    }

    override fun onResume() {
        super.onResume()

        resumedFromIntent = false
        intent?.let { intent ->
            intent.extras?.let { extras ->
                intentId = extras.getString("INTENTID")
                // The FAVORITE, HISTORY and NOTE branches are the same, and BOOKMARK differs only
                // in reading chapterId into a local first; each moves to the given chapter, stores
                // it and the verse range, then clears the intent.
                if (intentId != null) {
                    if (intentId!! == "FAVORITE") {
                        // chapterId falls back to 0, the first chapter, when the extra is missing.
                        chapterIndex = extras.getInt("chapterId", 0)

                        // bookId and chapterOfBook are 1-based. With bookId 2 and chapterOfBook 3,
                        // the book spinner gets position 1 and the chapter spinner position 2. A
                        // chapterId past the end of chapterPositions throws.
                        bookIndex = chapterPositions!![chapterIndex].bookId - 1
                        chapterInBook = chapterPositions!![chapterIndex].chapterOfBook - 1
                        val fadeStart = extras.getInt("startVerse", 0)
                        val fadeEnd = extras.getInt("endVerse", 0)

                        // Stored so the next onCreate reopens this chapter.
                        prefs!!.edit()
                            .putInt("CURRENT_POSITION", chapterIndex)
                            .apply()

                        // The range is kept as start-end text, e.g. 3-7 for verses 3 to 7, under
                        // the chapter's FADE_VERSES_ key, which onDestroy removes again.
                        prefs!!.edit()
                            .putString("FADE_VERSES_${chapterIndex}", "$fadeStart-$fadeEnd")
                            .apply()

                        // getIntent keeps returning this intent, so the empty Bundle makes
                        // INTENTID read null on the next onResume and the jump is not repeated.
                        intent.replaceExtras(Bundle())
                        intent.action = ""
                        intent.data = null
                        intent.flags = 0
                        resumedFromIntent = true
                        // The current query is kept in pendingQuery before the search view is
                        // collapsed.
                        pendingQuery = searchView!!.query
                        searchView!!.setIconified(true)
                        searchView!!.setIconified(true)

                        // Setting the adapter again rebuilds the pages before the pager moves to
                        // the chosen chapter.
                        viewPager!!.setAdapter(pagerAdapter)
                        viewPager!!.currentItem = chapterIndex

                        navigationView!!.menu.getItem(0).setChecked(true)
                    }
                    if (intentId!! == "BOOKMARK") {
                        // Read into a local before chapterIndex is set; the result matches the
                        // other branches.
                        val currentPosition = extras.getInt("chapterId", 0)

                        println("from bookmarks chapterid is$currentPosition currentposition before is$chapterIndex")
                        chapterIndex = currentPosition

                        bookIndex = chapterPositions!![currentPosition].bookId - 1
                        chapterInBook = chapterPositions!![chapterIndex].chapterOfBook - 1
                        val fadeStart = extras.getInt("startVerse", 0)
                        val fadeEnd = extras.getInt("endVerse", 0)

                        prefs!!.edit()
                            .putInt("CURRENT_POSITION", chapterIndex)
                            .apply()

                        prefs!!.edit()
                            .putString("FADE_VERSES_${chapterIndex}", "$fadeStart-$fadeEnd")
                            .apply()

                        intent.replaceExtras(Bundle())
                        intent.action = ""
                        intent.data = null
                        intent.flags = 0
                        resumedFromIntent = true
                        pendingQuery = searchView!!.query

                        searchView!!.setIconified(true)
                        searchView!!.setIconified(true)

                        viewPager!!.setAdapter(pagerAdapter)
                        viewPager!!.currentItem = chapterIndex

                        navigationView!!.menu.getItem(0).setChecked(true)
                    }
                    if (intentId!! == "HISTORY") {
                        chapterIndex = extras.getInt("chapterId", 0)

                        bookIndex = chapterPositions!![chapterIndex].bookId - 1
                        chapterInBook = chapterPositions!![chapterIndex].chapterOfBook - 1
                        val fadeStart = extras.getInt("startVerse", 0)
                        val fadeEnd = extras.getInt("endVerse", 0)

                        prefs!!.edit()
                            .putInt("CURRENT_POSITION", chapterIndex)
                            .apply()

                        prefs!!.edit()
                            .putString("FADE_VERSES_${chapterIndex}", "$fadeStart-$fadeEnd")
                            .apply()

                        intent.replaceExtras(Bundle())
                        intent.action = ""
                        intent.data = null
                        intent.flags = 0
                        resumedFromIntent = true
                        pendingQuery = searchView!!.query
                        searchView!!.setIconified(true)
                        searchView!!.setIconified(true)

                        viewPager!!.setAdapter(pagerAdapter)
                        viewPager!!.currentItem = chapterIndex

                        navigationView!!.menu.getItem(0).setChecked(true)
                    }
                    if (intentId!! == "NOTE") {
                        chapterIndex = extras.getInt("chapterId", 0)

                        bookIndex = chapterPositions!![chapterIndex].bookId - 1
                        chapterInBook = chapterPositions!![chapterIndex].chapterOfBook - 1
                        val fadeStart = extras.getInt("startVerse", 0)
                        val fadeEnd = extras.getInt("endVerse", 0)

                        prefs!!.edit()
                            .putInt("CURRENT_POSITION", chapterIndex)
                            .apply()

                        prefs!!.edit()
                            .putString("FADE_VERSES_${chapterIndex}", "$fadeStart-$fadeEnd")
                            .apply()

                        intent.replaceExtras(Bundle())
                        intent.action = ""
                        intent.data = null
                        intent.flags = 0
                        resumedFromIntent = true
                        pendingQuery = searchView!!.query
                        searchView!!.setIconified(true)
                        searchView!!.setIconified(true)

                        viewPager!!.setAdapter(pagerAdapter)
                        viewPager!!.currentItem = chapterIndex

                        navigationView!!.menu.getItem(0).setChecked(true)
                    }
                }
            }
        }
        // Moving the rebuilt pager to page 0 reports no page change, so the spinners are reset here.
        if (resumedFromIntent) setupSpinners()
        navigationView!!.menu.getItem(0).setChecked(true)
    }

    /**
     * Each alignment setter removes its key with a blocking commit, then writes the new value with
     * apply; a null argument throws at the !!, and the other three alignment keys are left
     * unchanged.
     */
    fun setCenterAlign(selected: Boolean?) {
        prefs!!.edit().remove("centeralignselected").commit()
        val editor = prefs!!.edit()
        editor.putBoolean("centeralignselected", selected!!)
        editor.apply()
    }

    fun setJustifyAlign(selected: Boolean?) {
        prefs!!.edit().remove("justifyalignselected").commit()
        val editor = prefs!!.edit()
        editor.putBoolean("justifyalignselected", selected!!)
        editor.apply()
    }

    fun setLeftAlign(selected: Boolean?) {
        prefs!!.edit().remove("leftalignselected").commit()
        val editor = prefs!!.edit()
        editor.putBoolean("leftalignselected", selected!!)
        editor.apply()
    }

    fun setRightAlign(selected: Boolean?) {
        prefs!!.edit().remove("rightalignselected").commit()
        val editor = prefs!!.edit()
        editor.putBoolean("rightalignselected", selected!!)
        editor.apply()
    }

    fun showToast(message: String?) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
    }


    /**
     * Shows sabbath_layout in place of constraintBack, sets sabbathMode and hides the drawer
     * indicator, then colours the screen from COLOR_POSITION like applyColorTheme, without tinting
     * the drawer arrow.
     */
    fun applySabbathTheme() {

        val sabbathBack = findViewById<LinearLayout>(R.id.sabbath_layout)
        val constraintBack = findViewById<LinearLayout>(R.id.constraintBack)
        constraintBack.visibility = View.GONE
        sabbathBack.visibility = View.VISIBLE
        sabbathMode = true
        drawerToggle!!.setDrawerIndicatorEnabled(!sabbathMode)

        val toplayout = findViewById<LinearLayout>(R.id.linlayout)

        val index = PreferenceManager.getDefaultSharedPreferences(self).getInt("COLOR_POSITION", 0)

        // Defaults for a COLOR_POSITION outside 0 to 7; in that case the top layout background and
        // nightMode stay as they were.
        var themeColor = ContextCompat.getColor(this, R.color.black)
        var menuColor = ContextCompat.getColor(this, R.color.white)
        var mainColor = ContextCompat.getColor(this, R.color.colorPrimary1)
        if (index == 0) {
            toplayout.background = AppCompatResources.getDrawable(this, R.drawable.gradient_colorfirst)
            themeColor = ContextCompat.getColor(this, R.color.white)
            menuColor = ContextCompat.getColor(this, R.color.black)
            mainColor = ContextCompat.getColor(this, R.color.colorPrimaryFull1)
            nightMode = true
        } else if (index == 1) {
            toplayout.background = AppCompatResources.getDrawable(this, R.drawable.gradient_colorfirst)
            themeColor = ContextCompat.getColor(this, R.color.colorSecondary2)
            menuColor = ContextCompat.getColor(this, R.color.colorPrimary2)
            mainColor = ContextCompat.getColor(this, R.color.colorPrimary1)
            nightMode = true
        } else if (index == 2) {
            toplayout.background = AppCompatResources.getDrawable(this, R.drawable.gradient_colorthird)
            themeColor = ContextCompat.getColor(this, R.color.colorPrimary3)
            menuColor = ContextCompat.getColor(this, R.color.colorPrimary4)
            mainColor = ContextCompat.getColor(this, R.color.dull_white)
            nightMode = true
        } else if (index == 3) {
            toplayout.background = AppCompatResources.getDrawable(this, R.drawable.solid_white_color)
            themeColor = ContextCompat.getColor(this, R.color.black)
            menuColor = ContextCompat.getColor(this, R.color.white)
            mainColor = ContextCompat.getColor(this, R.color.colorPrimaryFull3)
            nightMode = false
        } else if (index == 4) {
            toplayout.background = AppCompatResources.getDrawable(this, R.drawable.solid_white_color)
            themeColor = ContextCompat.getColor(this, R.color.colorPrimary2)
            menuColor = ContextCompat.getColor(this, R.color.colorSecondary2)
            mainColor = ContextCompat.getColor(this, R.color.colorPrimaryFull4)
            nightMode = false
        } else if (index == 5) {
            toplayout.background = AppCompatResources.getDrawable(this, R.drawable.solid_primary_color)
            themeColor = ContextCompat.getColor(this, R.color.colorPrimary5)
            menuColor = ContextCompat.getColor(this, R.color.colorSecondaryFull5)
            mainColor = ContextCompat.getColor(this, R.color.luke_dark)
            nightMode = false
        } else if (index == 6) {
            toplayout.background = AppCompatResources.getDrawable(this, R.drawable.bible_background7)
            themeColor = ContextCompat.getColor(this, R.color.colorPrimary7)
            menuColor = ContextCompat.getColor(this, R.color.dark_gray)
            mainColor = ContextCompat.getColor(this, R.color.light_gray)
            nightMode = false
        } else if (index == 7) {
            toplayout.background = AppCompatResources.getDrawable(this, R.drawable.bible_background8)
            themeColor = ContextCompat.getColor(this, R.color.colorPrimary8)
            menuColor = ContextCompat.getColor(this, R.color.dark_gray2)
            mainColor = ContextCompat.getColor(this, R.color.dull_white2)
            nightMode = false
        }

        // Header texts and navigation items take themeColor, the drawer and toolbar backgrounds
        // menuColor, and the status bar mainColor.
        val bibleText = findViewById<TextView>(R.id.navBibleText)
        val verseText = findViewById<TextView>(R.id.navVerseText)
        bibleText.setTextColor(themeColor)
        verseText.setTextColor(themeColor)
        navigationView!!.itemIconTintList = ColorStateList.valueOf(themeColor)
        navigationView!!.itemTextColor = ColorStateList.valueOf(themeColor)
        navigationView!!.setBackgroundColor(menuColor)
        toolbar!!.setBackgroundColor(menuColor)

        val window: Window = window

        // The window must draw the system bar backgrounds for setStatusBarColor to take effect.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)

        window.setStatusBarColor(mainColor)

        // SYSTEM_UI_FLAG_LIGHT_STATUS_BAR exists from API 23 and asks for dark status bar icons;
        // setting 0 clears it along with every other system UI flag.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val decor: View = window.decorView
            if (nightMode) {
                decor.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
            } else {
                decor.systemUiVisibility = 0
            }
        }
    }

    /**
     * Mirror of applySabbathTheme: shows constraintBack, hides sabbath_layout and turns the drawer
     * indicator on directly, then sets the same colours per COLOR_POSITION and also tints the
     * drawer arrow.
     */
    fun applyColorTheme() {
        drawerToggle!!.setDrawerIndicatorEnabled(true)

        val stTextVBack = findViewById<LinearLayout>(R.id.sabbath_layout)
        val constraintBack = findViewById<LinearLayout>(R.id.constraintBack)

        stTextVBack.visibility = View.GONE
        constraintBack.visibility = View.VISIBLE

        val toplayout = findViewById<LinearLayout>(R.id.linlayout)

        val index = PreferenceManager.getDefaultSharedPreferences(self).getInt("COLOR_POSITION", 0)

        var themeColor = ContextCompat.getColor(this, R.color.black)
        var menuColor = ContextCompat.getColor(this, R.color.white)
        var mainColor = ContextCompat.getColor(this, R.color.colorPrimary1)
        if (index == 0) {
            toplayout.background = AppCompatResources.getDrawable(this, R.drawable.gradient_colorfirst)
            themeColor = ContextCompat.getColor(this, R.color.white)
            menuColor = ContextCompat.getColor(this, R.color.black)
            mainColor = ContextCompat.getColor(this, R.color.colorPrimaryFull1)
            drawerToggle!!.drawerArrowDrawable.setColor(ContextCompat.getColor(self, R.color.white))
            nightMode = true
        } else if (index == 1) {
            toplayout.background = AppCompatResources.getDrawable(this, R.drawable.gradient_colorfirst)
            themeColor = ContextCompat.getColor(this, R.color.colorSecondary2)
            menuColor = ContextCompat.getColor(this, R.color.colorPrimary2)
            mainColor = ContextCompat.getColor(this, R.color.colorPrimary1)
            drawerToggle!!.drawerArrowDrawable.setColor(ContextCompat.getColor(self, R.color.colorSecondary2))
            nightMode = true
        } else if (index == 2) {
            toplayout.background = AppCompatResources.getDrawable(this, R.drawable.gradient_colorthird)
            themeColor = ContextCompat.getColor(this, R.color.colorPrimary3)
            menuColor = ContextCompat.getColor(this, R.color.colorPrimary4)
            mainColor = ContextCompat.getColor(this, R.color.dull_white)
            drawerToggle!!.drawerArrowDrawable.setColor(ContextCompat.getColor(self, R.color.colorPrimary3))
            nightMode = true
        } else if (index == 3) {
            toplayout.background = AppCompatResources.getDrawable(this, R.drawable.solid_white_color)
            themeColor = ContextCompat.getColor(this, R.color.black)
            menuColor = ContextCompat.getColor(this, R.color.white)
            mainColor = ContextCompat.getColor(this, R.color.colorPrimaryFull3)
            drawerToggle!!.drawerArrowDrawable.setColor(ContextCompat.getColor(self, R.color.black))
            nightMode = false
        } else if (index == 4) {
            toplayout.background = AppCompatResources.getDrawable(this, R.drawable.solid_white_color)
            themeColor = ContextCompat.getColor(this, R.color.colorPrimary2)
            menuColor = ContextCompat.getColor(this, R.color.colorSecondary2)
            mainColor = ContextCompat.getColor(this, R.color.colorPrimaryFull4)
            drawerToggle!!.drawerArrowDrawable.setColor(ContextCompat.getColor(self, R.color.colorPrimary2))
            nightMode = false
        } else if (index == 5) {
            toplayout.background = AppCompatResources.getDrawable(this, R.drawable.solid_primary_color)
            themeColor = ContextCompat.getColor(this, R.color.colorPrimary5)
            menuColor = ContextCompat.getColor(this, R.color.colorSecondaryFull5)
            mainColor = ContextCompat.getColor(this, R.color.luke_dark)
            // Position 5 tints the arrow black, not its theme colour.
            drawerToggle!!.drawerArrowDrawable.setColor(ContextCompat.getColor(self, R.color.black))
            nightMode = false
        } else if (index == 6) {
            toplayout.background = AppCompatResources.getDrawable(this, R.drawable.bible_background7)
            themeColor = ContextCompat.getColor(this, R.color.colorPrimary7)
            menuColor = ContextCompat.getColor(this, R.color.dark_gray)
            mainColor = ContextCompat.getColor(this, R.color.light_gray)
            drawerToggle!!.drawerArrowDrawable.setColor(ContextCompat.getColor(self, R.color.colorPrimary7))
            nightMode = false
        } else if (index == 7) {
            toplayout.background = AppCompatResources.getDrawable(this, R.drawable.bible_background8)
            themeColor = ContextCompat.getColor(this, R.color.colorPrimary8)
            menuColor = ContextCompat.getColor(this, R.color.dark_gray2)
            mainColor = ContextCompat.getColor(this, R.color.dull_white2)
            drawerToggle!!.drawerArrowDrawable.setColor(ContextCompat.getColor(self, R.color.colorPrimary8))
            nightMode = false
        }

        val bibleText = findViewById<TextView>(R.id.navBibleText)
        val verseText = findViewById<TextView>(R.id.navVerseText)
        bibleText.setTextColor(themeColor)
        verseText.setTextColor(themeColor)
        navigationView!!.itemIconTintList = ColorStateList.valueOf(themeColor)
        navigationView!!.itemTextColor = ColorStateList.valueOf(themeColor)
        navigationView!!.setBackgroundColor(menuColor)
        toolbar!!.setBackgroundColor(menuColor)

        val window: Window = window

        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)

        window.setStatusBarColor(mainColor)

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val decor: View = window.decorView
            if (nightMode) {
                decor.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
            } else {
                decor.systemUiVisibility = 0
            }
        }
    }
}
