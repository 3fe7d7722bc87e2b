/*
 * Robolectric tests of MainActivity's banner. Each test sets a local weekday and hour with
 * localTime, starts an activity, moves time with advance, and checks adView's visibility together
 * with the adsclicked and ExpiredDate preferences. Clicks, the one-day expiry, dialogs and the
 * Friday-to-Saturday quiet window are all judged from visibility and stored values alone. The
 * @After hook restores the JVM's default zone so later tests start from it.
 */
package com.lorsalix.kjvlsgbible;

import static com.lorsalix.kjvlsgbible.ReaderSteps.*;
import static org.junit.Assert.*;

import android.app.Dialog;
import android.view.View;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;

import java.util.Calendar;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * Issue 18: the banner. The app takes the weekday and the hour from Calendar in the default time
 * zone, reading the JVM's own clock (app classes are not instrumented, so Robolectric's clock does
 * not reach them): the tests pick a zone whose offset puts the real "now" on the wanted local
 * weekday and hour. The delays (5 s load, 30 s reload after a click) run on the paused looper.
 */
@RunWith(RobolectricTestRunner.class)
public class AdBannerTest {

    /**
     * Captured when each test instance is built, before that test changes the default zone.
     */
    private final TimeZone zone = TimeZone.getDefault();

    @After
    public void restoreZone() {
        TimeZone.setDefault(zone);
    }

    /**
     * setup takes the activity through create, start and resume. advance(0) follows so that work
     * posted during startup can run before anything is checked.
     */
    private static MainActivity start() {
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        advance(0);
        return a;
    }

    private static int banner(MainActivity a) {
        // Returns View.VISIBLE or View.GONE as an int, compared with the View constants.
        return a.findViewById(R.id.adView).getVisibility();
    }

    private static Dialog openSettings(MainActivity a) {
        // performIdentifierAction returns true only when the menu item exists and was handled. The
        // settings dialog is then the latest one ShadowDialog recorded.
        assertTrue(a.toolbar.getMenu().performIdentifierAction(R.id.action_settings, 0));
        advance(0);
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        return d;
    }

    @Test
    public void bannerLoadsFiveSecondsAfterStartAndHidesOnClick() {
        localTime(Calendar.WEDNESDAY, 12);
        MainActivity a = start();
        // 4,900 ms is short of the 5 s load delay; 200 ms more makes 5,100 and the banner shows.
        advance(4900);
        assertEquals(View.GONE, banner(a));
        advance(200);
        assertEquals(View.VISIBLE, banner(a));

        long before = System.currentTimeMillis();
        a.findViewById(R.id.adView).performClick();
        assertEquals(View.GONE, banner(a));
        assertEquals(1, a.prefs.getInt("adsclicked", 0));
        long expires = a.prefs.getLong("ExpiredDate", 0);
        // ExpiredDate must be one day (86,400,000 ms) after the click, bracketed by the clock read
        // before the click and the clock read now.
        assertTrue(expires >= before + 86_400_000L && expires <= System.currentTimeMillis() + 86_400_000L);
        // reloaded 30 s later, shown once the load (5 s on) is done
        advance(34_000);
        // At 34 s after the click the 30 s reload has started, but its 5 s load has not finished;
        // 1,200 ms more makes 35.2 s.
        assertEquals(View.GONE, banner(a));
        advance(1_200);
        assertEquals(View.VISIBLE, banner(a));
    }

    @Test
    public void noBannerFromFridayEighteenToSaturdayNineteen() {
        // Friday 19:00 lies inside the window named by the test, from Friday 18:00 to Saturday
        // 19:00.
        localTime(Calendar.FRIDAY, 19);
        MainActivity f = start();
        advance(10_000);
        assertEquals(View.GONE, banner(f));
        // a dialog opened in that window leaves it hidden
        Dialog d = openSettings(f);
        d.dismiss();
        advance(0);
        assertEquals(View.GONE, banner(f));

        // Saturday 18:00 is still inside the window; Saturday 20:00 is after it, so the banner
        // shows after the usual 5 s.
        localTime(Calendar.SATURDAY, 18);
        MainActivity s = start();
        advance(10_000);
        assertEquals(View.GONE, banner(s));

        localTime(Calendar.SATURDAY, 20);
        MainActivity e = start();
        advance(5_100);
        assertEquals(View.VISIBLE, banner(e));
    }

    @Test
    public void fiveClicksStopTheBannerUntilExpiredDatePasses() {
        localTime(Calendar.WEDNESDAY, 12);
        MainActivity a = start();
        advance(5_100);
        // a dialog hides it while open and shows it again on dismiss
        Dialog d = openSettings(a);
        assertEquals(View.GONE, banner(a));
        d.dismiss();
        advance(0);
        assertEquals(View.VISIBLE, banner(a));

        // Each round clicks, checks both counters, then waits 35.2 s, enough for the 30 s reload
        // plus the 5 s load. After the fifth click the banner stays hidden.
        for (int i = 1; i <= 5; i++) {
            assertEquals(View.VISIBLE, banner(a));
            a.findViewById(R.id.adView).performClick();
            assertEquals(i, a.adClickCount);
            assertEquals(i, a.prefs.getInt("adsclicked", 0));
            advance(35_200);
        }
        assertEquals(View.GONE, banner(a));
        openSettings(a).dismiss();
        advance(0);
        assertEquals(View.GONE, banner(a));

        // a new start the same day does not load it either
        MainActivity b = start();
        advance(10_000);
        assertEquals(View.GONE, banner(b));

        // once ExpiredDate has passed the count is cleared and the banner loads again
        b.prefs.edit().putLong("ExpiredDate", System.currentTimeMillis() - 1).apply();
        MainActivity c = start();
        advance(5_100);
        assertEquals(View.VISIBLE, banner(c));
        // The counter key is removed outright, not stored as zero.
        assertFalse(c.prefs.contains("adsclicked"));
    }

    @Test
    public void closedBannerReloadsAndFailedLoadRetries() {
        localTime(Calendar.WEDNESDAY, 12);
        MainActivity a = start();
        AdView ad = a.findViewById(R.id.adView);
        advance(5_100);
        // the ad service closes the ad: hidden, loaded again a minute later (5 s after loadAds)
        ad.getAdListener().onAdClosed();
        assertEquals(View.GONE, banner(a));
        // 64 s is a minute plus 4 s, still inside the 5 s load that follows; 1,200 ms more passes
        // it.
        advance(64_000);
        assertEquals(View.GONE, banner(a));
        advance(1_200);
        assertEquals(View.VISIBLE, banner(a));
        // hidden by a click, then the service reports a failed load: tried again 5 s later
        ad.performClick();
        // A failed load is reported with a LoadAdError of code 3; the retry is due 5 s later,
        // hence 4,900 ms and then 200 ms more.
        ad.getAdListener().onAdFailedToLoad(new LoadAdError(3, "no fill"));
        advance(4_900);
        assertEquals(View.GONE, banner(a));
        advance(200);
        assertEquals(View.VISIBLE, banner(a));
    }
}
