/*
 * Drives the reader's speech dialog under Robolectric. Each test builds MainActivity, opens the
 * dialog from the header or from the toolbar's search item, clicks the dialog's buttons, and runs
 * the main looper through ReaderSteps. Robolectric's engine never reports that it is ready, so
 * engineReady fires the newest engine's init listener by hand. The tests then inspect that
 * engine's spoken pieces, language and stop state. Before each test the clock is pinned to a local
 * Wednesday noon so the banner exists, and after each test the real default time zone is put back,
 * because localTime changes it for the whole JVM.
 */
package com.lorsalix.kjvlsgbible;

import static com.lorsalix.kjvlsgbible.ReaderSteps.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;

/** Read aloud: the speech dialog over the reader; Robolectric's TextToSpeech stands in for the device's engine. */
@RunWith(RobolectricTestRunner.class)
public class ReadAloudTest {
    /**
     * Captured when the test instance is built, which is before the Before method shifts the
     * default zone, so restoreZone can put the real zone back. Without this, the shifted zone
     * would leak into later tests in the same JVM.
     */
    private final TimeZone zone = TimeZone.getDefault();

    // The banner the dialog hides exists only outside Friday 18:00 - Saturday 19:00: read the clock as a Wednesday noon.
    @Before
    public void outsideTheAdFreeWindow() {
        // localTime works out a fixed-offset zone from the current instant, so each test gets its
        // own offset that makes "now" read as 12:00 on a Wednesday.
        localTime(Calendar.WEDNESDAY, 12);
    }

    @After
    public void restoreZone() {
        TimeZone.setDefault(zone);
    }

    /** Starts the reader on Genesis 1 and taps the header text, which opens the speech dialog. */
    private static MainActivity startWithDialog() {
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        // advance(0) runs what setup posted to the main looper without moving the clock, so the
        // pages exist before the header is tapped.
        advance(0);
        a.findViewById(R.id.headerText).performClick();
        // A second run lets the work posted by the click show the dialog before ShadowDialog is
        // asked for it.
        advance(0);
        return a;
    }

    private static Dialog dialog() {
        // This is the most recently shown dialog. After a second startWithDialog in the same test,
        // it refers to the new activity's dialog rather than the first one.
        return ShadowDialog.getLatestDialog();
    }

    private static String title() {
        return ((TextView) dialog().findViewById(R.id.ttsTitle)).getText().toString();
    }

    /** The newest engine reports ready (Robolectric's engine never calls its listener by itself). */
    private static ShadowTextToSpeech engineReady() {
        TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
        // The shadow returned below belongs to this same engine, so callers read the spoken text,
        // language or stop state of the engine that was just made ready.
        shadowOf(tts).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        return shadowOf(tts);
    }

    /** Whether the view's background is the drawable res (drawables of one resource share their state). */
    private static boolean shows(View v, int res) {
        // getDrawable returns a fresh Drawable on each call, so comparing the drawables with ==
        // would always fail; their shared constant state is compared instead.
        return v.getContext().getDrawable(res).getConstantState() == v.getBackground().getConstantState();
    }

    private static String snackbar(MainActivity a) {
        // The snackbar's text view is looked up among the activity's views. If no snackbar is
        // showing, findViewById returns null and this throws a NullPointerException.
        return ((TextView) a.findViewById(com.google.android.material.R.id.snackbar_text)).getText().toString();
    }

    @Test
    public void headerOpensDialogAndPlayReadsTheChapter() {
        MainActivity a = startWithDialog();
        assertTrue(dialog().isShowing());
        assertEquals("Genesis 1", title());
        View play = dialog().findViewById(R.id.ttsPlayButton);
        assertTrue(shows(play, R.drawable.ic_tts_play));
        // the banner gives way to the column's spacer while the dialog shows
        LinearLayout column = page(a, 0).leftColumn;
        assertEquals(View.GONE, a.adView.getVisibility());
        assertEquals(View.VISIBLE, column.getChildAt(column.getChildCount() - 1).getVisibility());

        // Play switches to the stop drawable at once, before the engine is ready. engineReady then
        // lets the speech go through.
        play.performClick();
        assertTrue(shows(play, R.drawable.stopo));
        ShadowTextToSpeech engine = engineReady();
        // The pieces are joined with no separator, so the checks below see the chapter as one
        // string wherever it was split.
        String text = String.join("", engine.getSpokenTextList());
        // verse numbers off: the leading number becomes a blank; the merged column holds both texts
        assertTrue(text, text.startsWith("  In the beginning God created the heaven and the earth.\n1 Au commencement, Dieu"));
        assertTrue(text.contains("  And God said, Let there be light: and there was light.\n3 Dieu dit"));
        assertTrue(text.endsWith("ce fut le sixième jour."));
        // a chapter longer than the engine takes goes in several pieces
        assertTrue(engine.getSpokenTextList().size() > 1);
        // Every piece must fit within the static limit that TextToSpeech reports for a single
        // speak call.
        for (String piece : engine.getSpokenTextList()) {
            assertTrue(piece.length() <= TextToSpeech.getMaxSpeechInputLength());
        }

        // the engine reports the end: the dialog is ready to play again
        advance(0);
        assertEquals("Genesis 1", title());
        assertTrue(shows(play, R.drawable.playb));
    }

    @Test
    public void anEngineErrorFromItsOwnThreadShowsInTheTitle() throws Exception {
        startWithDialog();
        dialog().findViewById(R.id.ttsPlayButton).performClick();
        // The listener is taken from the ready engine so the test can call onError itself, from
        // another thread, as the device's engine would.
        UtteranceProgressListener listener = engineReady().getUtteranceProgressListener();
        advance(0);
        // The TextWatcher fills this list with the thread of every title change. A single entry
        // equal to the test thread shows that the change ran once and on the main looper.
        List<Thread> writers = new ArrayList<>();
        ((TextView) dialog().findViewById(R.id.ttsTitle)).addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            public void onTextChanged(CharSequence s, int start, int before, int count) {}
            public void afterTextChanged(Editable s) {
                writers.add(Thread.currentThread());
            }
        });
        // the device's engine reports errors on a thread of its own; the title changes on the main thread
        Thread engine = new Thread(() -> listener.onError("utterance-1"));
        engine.start();
        // join makes sure onError has returned before the looper runs, so whatever it posted is
        // already queued when advance(0) runs it.
        engine.join();
        advance(0);
        // The title is "Player error " followed by the utterance id that was passed to onError.
        assertEquals("Player error utterance-1", title());
        assertEquals(List.of(Thread.currentThread()), writers);
    }

    @Test
    public void playWithAVerseMarkedBehindTheDialogOnALongerChapter() {
        // the dialog opens on Genesis 2 (25 verses); behind it the reader goes back to Genesis 1
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        // With smooth scrolling off, setCurrentItem jumps straight to position 1, so the dialog
        // opens on Genesis 2.
        a.viewPager.setCurrentItem(1, false);
        advance(0);
        a.findViewById(R.id.headerText).performClick();
        advance(0);
        a.viewPager.setCurrentItem(0, false);
        // idle(50) advances in 10 ms steps so frames run and page 0 is laid out before its rows
        // are tapped.
        idle(50);
        // Row 28 exists on Genesis 1, which has 32 rows, but lies past the end of Genesis 2, the
        // chapter the dialog reads. The mark is stored as "start-end", here 28-28, under the key
        // for page 0.
        mark(a, 28);
        assertEquals("28-28", a.prefs.getString("MARKED_0", null));
        View play = dialog().findViewById(R.id.ttsPlayButton);
        // Play must still start on the dialog's chapter even though the stored mark lies beyond
        // that chapter's verse count.
        play.performClick();
        assertTrue(shows(play, R.drawable.stopo));
    }

    @Test
    public void verseNumbersSwitchReadsTheNumbers() {
        MainActivity a = startWithDialog();
        Dialog d = dialog();
        // On an idle dialog, Stop shows the controls layout. The second press at the end of the
        // test hides it, so this button toggles the settings panel.
        d.findViewById(R.id.ttsStopButton).performClick();
        assertEquals(View.VISIBLE, d.findViewById(R.id.ttsControlsLayout).getVisibility());
        CompoundButton numbers = d.findViewById(R.id.verseNumbersSwitch);
        // The click stores Read_Verse_Numbers as true before Play is pressed, so the text built
        // for speech begins with the number 1 instead of a blank.
        numbers.performClick();
        assertTrue(a.prefs.getBoolean("Read_Verse_Numbers", false));
        d.findViewById(R.id.ttsPlayButton).performClick();
        // Only the first piece is needed, because the check concerns the chapter's opening verse.
        String text = engineReady().getSpokenTextList().get(0);
        assertTrue(text, text.startsWith("1 In the beginning God created the heaven and the earth.\n1 Au commencement"));
        assertTrue(numbers.isChecked());
        d.findViewById(R.id.ttsStopButton).performClick();
        assertEquals(View.GONE, d.findViewById(R.id.ttsControlsLayout).getVisibility());
    }

    @Test
    public void stopNextBackAndClose() {
        MainActivity a = startWithDialog();
        View play = dialog().findViewById(R.id.ttsPlayButton);
        play.performClick();
        // The engine is taken after the first Play click, because each Play starts a new engine;
        // the second click must stop this one.
        TextToSpeech engine = ShadowTextToSpeech.getLastTextToSpeechInstance();
        // Pressing Play while speaking acts as Stop: the engine is stopped and the play drawable
        // returns.
        play.performClick();
        assertTrue(shadowOf(engine).isStopped());
        assertTrue(shows(play, R.drawable.playb));

        // Next moves the pager by one page and keeps the dialog open, retitled for the new
        // chapter.
        dialog().findViewById(R.id.ttsNextButton).performClick();
        advance(0);
        assertEquals(1, a.viewPager.getCurrentItem());
        assertTrue(dialog().isShowing());
        assertEquals("Genesis 2", title());
        dialog().findViewById(R.id.ttsPlayButton).performClick();
        String text = engineReady().getSpokenTextList().get(0);
        // The two leading blanks stand where verse number 1 would be, because Read_Verse_Numbers
        // is still at its default of off.
        assertTrue(text, text.startsWith("  Thus the heavens and the earth were finished"));

        dialog().findViewById(R.id.ttsBackButton).performClick();
        advance(0);
        assertEquals(0, a.viewPager.getCurrentItem());
        assertEquals("Genesis 1", title());

        // Closing reverses what opening did: the banner shows again and the column spacer is
        // hidden.
        dialog().findViewById(R.id.ttsCloseButton).performClick();
        advance(0);
        assertFalse(dialog().isShowing());
        assertEquals(View.VISIBLE, a.adView.getVisibility());
        LinearLayout column = page(a, 0).leftColumn;
        assertEquals(View.GONE, column.getChildAt(column.getChildCount() - 1).getVisibility());
    }

    @Test
    public void searchItemOpensDialogAndVoiceSpinnerSetsTheLanguage() {
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        // COLOR_POSITION 5 must make the dialog's root layout use colorSecondaryFull5, which is
        // checked once the dialog is open.
        a.prefs.edit().putInt("COLOR_POSITION", 5).commit();
        // the voices the device's engine offers (Robolectric's engine lists none by itself)
        ShadowTextToSpeech.addLanguageAvailability(Locale.UK);
        ShadowTextToSpeech.addLanguageAvailability(Locale.FRANCE);
        // speechLocales is static on MainActivity, so the test fills it directly alongside the
        // shadow's own availability list, in the same order.
        MainActivity.speechLocales.add(Locale.UK);
        MainActivity.speechLocales.add(Locale.FRANCE);
        // The activity's engine is made ready here, before any dialog exists, and must take the
        // first listed voice, UK English.
        ShadowTextToSpeech engine = engineReady();
        assertEquals(Locale.UK, engine.getCurrentLanguage());

        // The search item opens the same speech dialog that the header tap opens.
        a.toolbar.getMenu().performIdentifierAction(R.id.action_search, 0);
        advance(0);
        Dialog d = dialog();
        assertTrue(d.isShowing());
        assertEquals(a.getColor(R.color.colorSecondaryFull5),
                ((ColorDrawable) d.findViewById(R.id.ttsRootLayout).getBackground()).getColor());
        d.findViewById(R.id.ttsStopButton).performClick();
        // Stop shows the controls, including the voice spinner, and 100 ms lets the spinner's list
        // fill.
        advance(100);
        Spinner voices = d.findViewById(R.id.ttsVoiceSpinner);
        assertEquals(2, voices.getCount());
        assertEquals("English (United Kingdom)", voices.getSelectedItem());
        // The touch down comes before the selection, as a user's tap on the spinner would.
        voices.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        // as on a device, selecting the shown item again reports nothing (the listener reselects it)
        System.setProperty("robolectric.useRealSpinnerSelection", "true");
        try {
            // Index 1 is French (France), the second locale added above.
            voices.setSelection(1);
            advance(100);
        } finally {
            System.clearProperty("robolectric.useRealSpinnerSelection");
        }
        // The choice is stored in the locale's toString form, fr_FR, is applied to the live
        // engine, and is named in a toast.
        assertEquals("fr_FR", a.prefs.getString("selected_locale", null));
        assertEquals(Locale.FRANCE, engine.getCurrentLanguage());
        assertEquals("French (France)", ShadowToast.getTextOfLatestToast());

        // each play starts a new engine: it keeps the chosen voice and the list stays as it was
        d.findViewById(R.id.ttsPlayButton).performClick();
        assertEquals(Locale.FRANCE, engineReady().getCurrentLanguage());
        assertEquals(2, voices.getCount());
    }

    @Test
    public void autoScrollFollowsTheSwitch() {
        MainActivity a = startWithDialog();
        // the engine has spoken on this device before, so no start-up check runs
        a.prefs.edit().putString("tts_worked", "tts_worked_before").commit();
        View play = dialog().findViewById(R.id.ttsPlayButton);
        CompoundButton autoScroll = dialog().findViewById(R.id.ttsSwitch);
        ScrollView page = page(a, 0).upperScroll;
        play.performClick();
        // The switch starts checked, which matches Auto_Scroll being read with a default of true.
        assertTrue(autoScroll.isChecked());
        // The AudioManager shadow reports music as active during the 20 s that follow, which is
        // when the page must scroll down from the top.
        shadowOf(a.audioManager).setIsMusicActive(true);
        advance(20000);
        int scrolled = page.getScrollY();
        assertTrue(scrolled > 0);

        // Pressing Play while speaking stops playback, so the switch is changed between two runs.
        // Turning it off writes Auto_Scroll as false and relabels the switch.
        play.performClick();
        autoScroll.performClick();
        assertEquals("Auto-scroll off", autoScroll.getText().toString());
        assertFalse(a.prefs.getBoolean("Auto_Scroll", true));
        play.performClick();
        advance(20000);
        assertFalse(autoScroll.isChecked());
        // The scroll offset is unchanged, which shows that the second run, with the switch off,
        // moved nothing.
        assertEquals(scrolled, page.getScrollY());
    }

    @Test
    public void silentEngineOffersSpeechSettingsOrTheStore() {
        // no voices: touching the voice list leads to the speech settings
        MainActivity a = startWithDialog();
        // No voices are registered here. A touch on the empty spinner replaces the dialog with a
        // snackbar whose action opens the speech settings.
        dialog().findViewById(R.id.ttsVoiceSpinner).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        advance(0);
        assertFalse(dialog().isShowing());
        assertTrue(snackbar(a).startsWith("Text to Speech didn't initialize."));
        a.findViewById(com.google.android.material.R.id.snackbar_action).performClick();
        assertEquals("com.android.settings.TTS_SETTINGS", shadowOf(a).getNextStartedActivity().getAction());

        // the engine never starts speaking: the title shows it loading, then a notice replaces the dialog
        MainActivity b = startWithDialog();
        dialog().findViewById(R.id.ttsPlayButton).performClick();
        // engineReady is never called in this part, so the engine never starts. After 1 s the
        // title shows the loading text.
        advance(1000);
        assertEquals("Loading.", title());
        // With about 11 s in total and no speech, the dialog is gone, the title is back to the
        // chapter, an engine data check has been started, and a snackbar points to the settings.
        advance(10000);
        assertFalse(dialog().isShowing());
        assertEquals("Genesis 1", title());
        // getNextStartedActivity removes the intent it returns, so the next call sees only the
        // intent started by the snackbar action.
        assertEquals("android.speech.tts.engine.CHECK_TTS_DATA", shadowOf(b).getNextStartedActivity().getAction());
        assertEquals("Set Your Preferred TTS Engine and Language in Settings", snackbar(b));
        b.findViewById(com.google.android.material.R.id.snackbar_action).performClick();
        assertEquals("com.android.settings.TTS_SETTINGS", shadowOf(b).getNextStartedActivity().getAction());

        // no engine check and no store app on the device: the store's web page
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        Uri web = Uri.parse("http://play.google.com/store/apps/details?id=com.google.android.tts");
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "browser.Main";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, web), browser);
        // This is the third activity in the test; dialog() now returns this activity's dialog,
        // since it is the latest one shown.
        MainActivity c = startWithDialog();
        dialog().findViewById(R.id.ttsPlayButton).performClick();
        advance(11000);
        assertTrue(snackbar(c).startsWith("Text to Speech Engine not detected on your device"));
        c.findViewById(com.google.android.material.R.id.snackbar_action).performClick();
        assertEquals(web, shadowOf(c).getNextStartedActivity().getData());
    }
}
