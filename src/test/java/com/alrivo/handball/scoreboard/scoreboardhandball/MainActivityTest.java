/*
 * Drives MainActivity under Robolectric by clicking its views, moving the shadow clock and main
 * looper, and checking shown text, colours, sounds, arrow drawables and values left in shared
 * preferences. Each test gets a freshly set-up activity from launch, and helpers read split digit
 * views, the current sound and a side button's top drawable. The game clock is advanced with
 * runClock, and other timing with idle. The settings, restart and offline tests build a second
 * activity over the same stored values.
 */
package com.alrivo.handball.scoreboard.scoreboardhandball;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.android.gms.ads.AdView;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Kept so lifecycle tests can pause, stop, restart or destroy the activity.
     */
    ActivityController<MainActivity> controller;
    MainActivity a;

    @Before
    public void launch() {
        // Robolectric's MediaPlayer.create returns null for a source it knows nothing of.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        a = controller.get();
    }

    String text(int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    String shotClock() {
        // The shot clock spans two digit views, so joining them gives "60" for the default.
        return text(R.id.tvSecondaryTime11) + text(R.id.tvSecondaryTime12);
    }

    void click(int id) {
        a.findViewById(id).performClick();
    }

    int sound() {
        // Reads the raw resource the activity's current MediaPlayer was created from, i.e. the
        // last sound started.
        return shadowOf(a.mp).getSourceResId();
    }

    int arrow(int id) {
        // Index 1 of getCompoundDrawables is the top drawable; the shadow reports which drawable
        // resource it came from.
        return shadowOf(((Button) a.findViewById(id)).getCompoundDrawables()[1]).getCreatedFromResId();
    }

    /** The running game clock reposts itself with no delay, so time is moved by hand, one pass at a time. */
    void runClock(long ms) {
        // The clock moves first so the next tick measures the whole span; a fixed count of single
        // tasks runs instead of idling, bounding a task that reposts itself at once.
        ShadowSystemClock.advanceBy(Duration.ofMillis(ms));
        for (int i = 0; i < 3; i++) {
            shadowOf(getMainLooper()).runOneTask();
        }
    }

    void idle(long ms) {
        // idleFor moves the clock forward and runs every task falling due within the span, delayed
        // posts included.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    void resetMenu(int item) {
        click(R.id.btnReset);
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        // The chosen item is handed straight to the popup's click listener instead of tapping the
        // menu.
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(item));
    }

    @Test
    public void startsFullScreenWithDefaults() {
        assertTrue((a.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        assertFalse(a.getSupportActionBar().isShowing());
        assertEquals("Home", text(R.id.tvHome));
        assertEquals("Visitor", text(R.id.tvVisitor));
        assertEquals("1st Half", text(R.id.tvPeriod));
        assertEquals("30:00", text(R.id.tvPrimaryTime));
        assertEquals("60", shotClock());
        // No side is picked at start, so the left arrow is grey.
        assertEquals(R.drawable.arrow_left_grey, arrow(R.id.btn14));
    }

    @Test
    public void gameClockStartsPausesAndResumes() {
        click(R.id.tvPrimaryTime);
        // Counting up from 00:00, 65000 ms reads 01:05; light green marks a running clock.
        runClock(65000);
        assertEquals("01:05", text(R.id.tvPrimaryTime));
        assertEquals(a.getResources().getColor(R.color.md_light_green_A400), a.tvPrimaryTime.getCurrentTextColor());

        // The background view stops the clock: ten idle seconds leave 01:05, now in the stopped
        // red.
        click(R.id.tvPrimaryTimeBg);
        idle(10000);
        assertEquals("01:05", text(R.id.tvPrimaryTime));
        assertEquals(a.getResources().getColor(R.color.redStopTimer), a.tvPrimaryTime.getCurrentTextColor());

        click(R.id.tvPrimaryTime);
        runClock(5000);
        assertEquals("01:10", text(R.id.tvPrimaryTime));
        // Stops the clock again so no tick is left running.
        click(R.id.tvPrimaryTime);
    }

    @Test
    public void periodEndStopsClockAndClearsShotClock() {
        // The second half starts at 30:00, and a picked left side gives the period end a shot
        // clock to clear.
        click(R.id.btnPeriodPlus);
        click(R.id.btn14);
        idle(2000);
        click(R.id.tvPrimaryTime);
        // 30:00 plus 1799000 ms (29:59) reads 59:59, one second short of the end, still running.
        runClock(1799000);
        assertEquals("59:59", text(R.id.tvPrimaryTime));
        assertEquals(1, a.primaryTimeState);

        // The last second ends the half: clock stopped, finish horn, display back to 30:00, shot
        // clock and side cleared, 61000 stored under shotClock.
        runClock(1000);
        assertEquals(0, a.primaryTimeState);
        assertEquals(R.raw.air_horn_finish, sound());
        assertEquals("30:00", text(R.id.tvPrimaryTime));
        assertEquals("0", shotClock());
        assertEquals("", a.timeOutTurn);
        assertEquals(R.drawable.arrow_left_grey, arrow(R.id.btn14));
        assertEquals(61000, Utils.LoadKey(a, "shotClock", 0L));
    }

    @Test
    public void periodsStepWithinBoundsOnlyWhileStopped() {
        // Minus at the first period does nothing; the fourth plus hits the 2nd ET limit (80:00),
        // and one step back gives 1st ET at 60:00, stored as period 3.
        click(R.id.btnPeriodMin);
        assertEquals("1st Half", text(R.id.tvPeriod));
        for (int i = 0; i < 4; i++) {
            click(R.id.btnPeriodPlus);
        }
        assertEquals("2nd ET", text(R.id.tvPeriod));
        assertEquals("80:00", text(R.id.tvPrimaryTime));
        click(R.id.btnPeriodMin);
        assertEquals("1st ET", text(R.id.tvPeriod));
        assertEquals("60:00", text(R.id.tvPrimaryTime));
        assertEquals(3, Utils.LoadKey(a, "Period", 0));

        // Plus is ignored while the game clock runs; the closing click stops it.
        click(R.id.tvPrimaryTime);
        click(R.id.btnPeriodPlus);
        assertEquals("1st ET", text(R.id.tvPeriod));
        click(R.id.tvPrimaryTime);
    }

    @Test
    public void scoresAddAndNeverGoBelowZero() {
        // Both digit views and the background each add one: 2 + 9 adds make 11, one minus leaves
        // 10.
        click(R.id.tvLScore11);
        click(R.id.tvLScore12);
        for (int i = 0; i < 9; i++) {
            click(R.id.tvLScoreBg);
        }
        click(R.id.btnLMin);
        assertEquals("10", text(R.id.tvLScore11) + text(R.id.tvLScore12));
        click(R.id.tvRScore11);
        // One add and two subtracts end at 0, not -1; the -1 load defaults would expose a missing
        // key.
        click(R.id.btnRMin);
        click(R.id.btnRMin);
        assertEquals("0", text(R.id.tvRScore11) + text(R.id.tvRScore12));
        assertEquals(10, Utils.LoadKey(a, "LeftScore", -1));
        assertEquals(0, Utils.LoadKey(a, "RightScore", -1));
    }

    @Test
    public void sideIsPickedOnlyWhileShotClockStoppedAndNoSidePicked() {
        // With no side picked, a digit click does not start the shot clock.
        click(R.id.tvSecondaryTime12);
        assertEquals(0, a.timer24State);

        click(R.id.btn14);
        assertEquals("L", a.timeOutTurn);
        assertEquals("60", shotClock());
        assertEquals(R.raw.buzzer2second, sound());
        assertEquals(R.drawable.arrow_left_green, arrow(R.id.btn14));

        // Once a side is held, the other button changes neither the side nor its own grey arrow.
        click(R.id.btn24);
        assertEquals("L", a.timeOutTurn);
        assertEquals(R.drawable.arrow_right_grey, arrow(R.id.btn24));
    }

    @Test
    public void shotClockCountsDownPausesAndBuzzesAtZero() {
        // Right side picked; a digit click starts the shot clock, and 10 s take 60 to 50.
        click(R.id.btn24);
        idle(2000);
        MediaPlayer pickBuzzer = a.mp;
        click(R.id.tvSecondaryTime11);
        idle(10000);
        assertEquals("50", shotClock());

        // The background toggles pause and resume; 5 paused seconds leave 50.
        click(R.id.tvSecondaryTimeBg);
        idle(5000);
        assertEquals("50", shotClock());

        click(R.id.tvSecondaryTimeBg);
        // 52 s pass zero: a new player sounds the buzzer, the display reads "00", and side and
        // shot clock are cleared.
        idle(52000);
        assertNotSame(pickBuzzer, a.mp);
        assertEquals(R.raw.buzzer2second, sound());
        assertEquals("00", shotClock());
        assertEquals("", a.timeOutTurn);
        assertEquals(0, a.timer24State);
        assertEquals(R.drawable.arrow_right_grey, arrow(R.id.btn24));
    }

    @Test
    public void whistlePlays() {
        click(R.id.btnWhistle);
        assertEquals(R.raw.whistle, sound());
        assertTrue(a.mp.isPlaying());
    }

    @Test
    public void resetAllClearsEverythingAndSaves() {
        // Changing the stored home name first shows reset-all writes the default back, not only
        // redraws it.
        Utils.SaveKey(a, "Home", "Lions");
        click(R.id.tvLScoreBg);
        click(R.id.btnPeriodPlus);
        click(R.id.btn14);
        click(R.id.tvPrimaryTime);
        runClock(1000);
        resetMenu(R.id.menuResetAll);
        // Reset-all drops the pending tick and zeroes everything; the right side can be picked
        // again afterwards, turning its arrow green.
        assertFalse(a.handler.hasCallbacks(a.runnable));
        assertEquals("Home", text(R.id.tvHome));
        assertEquals("Home", Utils.LoadKey(a, "Home", ""));
        assertEquals("1st Half", text(R.id.tvPeriod));
        assertEquals("00:00", text(R.id.tvPrimaryTime));
        assertEquals("0", shotClock());
        assertEquals("0", text(R.id.tvLScore11) + text(R.id.tvLScore12));
        assertEquals(R.drawable.arrow_left_grey, arrow(R.id.btn14));
        assertEquals(1, Utils.LoadKey(a, "Period", 0));
        assertEquals(0, Utils.LoadKey(a, "LeftScore", -1));
        click(R.id.btn24);
        assertEquals(R.drawable.arrow_right_green, arrow(R.id.btn24));
    }

    @Test
    public void resetScoreTeamNameAndTimerEachResetTheirOwnPart() {
        // Right score 1, clock stopped at 00:03, and a visitor name set straight on the view.
        click(R.id.tvRScoreBg);
        click(R.id.tvPrimaryTime);
        runClock(3000);
        click(R.id.tvPrimaryTime);
        ((TextView) a.findViewById(R.id.tvVisitor)).setText("Bears");

        resetMenu(R.id.menuResetScore);
        assertEquals("0", text(R.id.tvRScore11) + text(R.id.tvRScore12));
        assertEquals("Bears", text(R.id.tvVisitor));

        // Team-name reset restores "Visitor" but leaves the stopped 00:03, which timer reset then
        // zeroes.
        resetMenu(R.id.menuResetTeamName);
        assertEquals("Visitor", text(R.id.tvVisitor));
        assertEquals("00:03", text(R.id.tvPrimaryTime));

        resetMenu(R.id.menuResetTimer);
        assertEquals("00:00", text(R.id.tvPrimaryTime));
        assertEquals(0, a.primaryTimeState);

        // Reset timer while the 2nd half runs: the clock stops, and then runs on from 30:00.
        click(R.id.btnPeriodPlus);
        click(R.id.tvPrimaryTime);
        runClock(1000);
        resetMenu(R.id.menuResetTimer);
        assertFalse(a.handler.hasCallbacks(a.runnable));
        idle(0);
        click(R.id.tvPrimaryTime);
        runClock(1000);
        // In the second half the restarted clock runs from 30:00, so one second reads 30:01.
        assertEquals("30:01", text(R.id.tvPrimaryTime));
        assertEquals(1, a.primaryTimeState);
        click(R.id.tvPrimaryTime);
    }

    @Test
    public void settingsScreenSavesWhatTheScoreboardReads() {
        click(R.id.btnMenu);
        // The menu button starts the settings screen; its intent builds SetActivity while the
        // scoreboard is paused and stopped.
        Intent started = shadowOf(a).getNextStartedActivity();
        controller.pause().stop();
        SetActivity set = Robolectric.buildActivity(SetActivity.class, started).setup().get();
        // The 1800000 ms default divided by 60000 shows 30.
        assertEquals("30", ((EditText) set.findViewById(R.id.etPrimeTime)).getText().toString());
        ((EditText) set.findViewById(R.id.etHome)).setText("Lions");
        ((EditText) set.findViewById(R.id.etVisitor)).setText("Bears");
        ((EditText) set.findViewById(R.id.etPrimeTime)).setText("25");
        ((EditText) set.findViewById(R.id.etExtraTime)).setText("");
        ((EditText) set.findViewById(R.id.etTime24)).setText("30");
        set.findViewById(R.id.btnSave).performClick();
        assertTrue(set.isFinishing());
        // 25 minutes is saved as 1500000 ms; the empty extra-time field leaves 1200000.
        assertEquals("1500000", Utils.LoadKey(a, "primeTime", ""));
        assertEquals("1200000", Utils.LoadKey(a, "extraTime", "1200000"));

        // Restarting shows the saved names; after reset-all the second half starts at 25:00 and a
        // picked side shows the 30 s shot clock.
        controller.restart().start().resume();
        assertEquals("Lions", text(R.id.tvHome));
        assertEquals("Bears", text(R.id.tvVisitor));
        resetMenu(R.id.menuResetAll);
        click(R.id.btnPeriodPlus);
        assertEquals("25:00", text(R.id.tvPrimaryTime));
        click(R.id.btn14);
        assertEquals("30", shotClock());
    }

    @Test
    public void leavingAndComingBackKeepsScoresPeriodAndShotClock() {
        // Score 1, second half, left side, shot clock run 10 s then paused.
        click(R.id.tvLScoreBg);
        click(R.id.btnPeriodPlus);
        click(R.id.btn14);
        click(R.id.tvSecondaryTimeBg);
        idle(10000);
        click(R.id.tvSecondaryTimeBg);
        controller.pause().stop().destroy();

        // A new activity with no saved state restores these from shared preferences.
        a = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals("1", text(R.id.tvLScore11) + text(R.id.tvLScore12));
        assertEquals("2nd Half", text(R.id.tvPeriod));
        assertEquals("50", shotClock());
    }

    @Test
    public void noNetworkAlertClosesTheActivity() {
        ConnectivityManager cm = (ConnectivityManager) a.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, Utils.isNetworkConnected is false for the activity built next,
        // which shows the alert.
        shadowOf(cm).setActiveNetworkInfo(null);
        MainActivity offline = Robolectric.buildActivity(MainActivity.class).setup().get();
        AlertDialog alert = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Perangkat internet tidak akftif.",
                ((TextView) alert.findViewById(android.R.id.message)).getText().toString());
        // The positive button finishes only the offline activity; the first one stays open.
        alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(0);
        assertTrue(offline.isFinishing());
        assertFalse(a.isFinishing());
    }

    @Test
    public void adBannerIsRequestedAndClosedAdShowsToast() {
        AdView ad = a.findViewById(R.id.adView);
        // The activity sets a listener; calling onAdClosed directly checks the toast it shows.
        assertNotNull(ad.getAdListener());
        ad.getAdListener().onAdClosed();
        assertEquals("Iklan ditutup...", ShadowToast.getTextOfLatestToast());
    }
}
