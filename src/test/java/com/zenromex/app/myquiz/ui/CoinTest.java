/*
 * Exercises the coin screen: a wheel spin that adds its prize and swaps the wheel for a countdown,
 * the countdown text when no time is stored, the sector the wheel stops on, and the three daily
 * reward videos. Coins are read back through Constant.getCoins. Reward dialogs are found as the
 * latest dialog that Robolectric recorded.
 */
package com.zenromex.app.myquiz.ui;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.navigation.NavigationView;
import com.zenromex.app.myquiz.MainActivity;
import com.zenromex.app.myquiz.R;
import com.zenromex.app.myquiz.TestHost;
import com.zenromex.app.myquiz.luckyWheelView.LuckyWheelView;
import com.zenromex.app.myquiz.util.Constant;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class CoinTest {

    @Before
    public void setUp() throws Exception {
        TestHost.setUp();
        // The host's media player plays the spin's tick sound.
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(100, 0));
    }

    private static AlertDialog rewardDialog() {
        // Returns whatever dialog opened last in this test; the cast fails if that dialog is not
        // an AlertDialog.
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void aSpinAddsThePrizeItLandsOnAndTheCountDownReplacesTheWheel() throws Exception {
        ActivityCoin activity = Robolectric.setupActivity(ActivityCoin.class);
        activity.btn_start.performClick();
        // A back press during the spin is refused with a wait toast; five virtual seconds then let
        // the spin finish and its reward dialog open.
        activity.onBackPressed();
        assertEquals(activity.getString(R.string.please_wait), ShadowToast.getTextOfLatestToast());
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(5));

        int prize = Constant.getCoins(activity);
        // The prize must be one of the wheel's values, compared as text.
        assertTrue(Arrays.asList(activity.typedArray).contains(String.valueOf(prize)));
        assertEquals(activity.getString(R.string.coins_won, prize), ((TextView) rewardDialog().findViewById(android.R.id.message)).getText().toString());
        assertEquals(View.GONE, activity.luckyWheelView.getVisibility());
        assertEquals(View.VISIBLE, activity.btn_count_down.getVisibility());
        // Accepts any remaining wait from 02:00:00 to 03:59:59.
        assertTrue(activity.btn_count_down.getText().toString().matches("Spin again after 0[23]:[0-5][0-9]:[0-5][0-9] hours"));

        activity.onBackPressed();
        // After the spin, back leads to MainActivity, whose drawer menu then shows the stored
        // total, for example "Coins 50" after a prize of 50.
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        assertEquals("Coins " + prize, ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().findItem(R.id.nav_coin).getTitle().toString());
    }

    @Test
    public void withoutACheckOutTimeTheWholeWaitIsLeft() {
        // A freshly built screen has no stored check-out time, so the printed wait equals the
        // whole time_text resource.
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.time_text), Constant.getPrintTime(Robolectric.setupActivity(ActivityCoin.class)));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theWheelStopsWithTheTargetSectorUnderThePointer() {
        ActivityCoin activity = Robolectric.setupActivity(ActivityCoin.class);
        LuckyWheelView wheel = activity.luckyWheelView;
        // A one-element array lets the listener lambda write the chosen index.
        int[] selected = {-1};
        wheel.setLuckyRoundItemSelectedListener(index -> selected[0] = index);
        wheel.startLuckyWheelWithTargetIndex(5);
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(5, selected[0]);

        Bitmap bitmap = Bitmap.createBitmap(wheel.getWidth(), wheel.getHeight(), Bitmap.Config.ARGB_8888);
        wheel.draw(new Canvas(bitmap));
        int radius = Math.min(wheel.getWidth(), wheel.getHeight()) / 2;
        // Samples the point halfway between the centre and the top edge; on a 400 px square wheel
        // that is (200, 100), which must carry sector 5's rainbow colour.
        int underThePointer = bitmap.getPixel(wheel.getWidth() / 2, wheel.getHeight() / 2 - radius / 2);
        assertEquals(activity.getResources().getIntArray(R.array.rainbow)[5], underThePointer);
    }

    @Test
    public void eachOfTodaysThreeVideosAddsFiftyCoins() throws Exception {
        ActivityCoin activity = Robolectric.setupActivity(ActivityCoin.class);
        // The count of videos left comes from the network, so the label is polled until it shows
        // 3.
        TestHost.waitFor(() -> activity.btn_watch.getText().toString().endsWith("( 3 )"));
        activity.btn_watch.performClick();
        assertEquals(50, Constant.getCoins(activity));
        rewardDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestHost.waitFor(() -> activity.btn_watch.getText().toString().endsWith("( 2 )"));

        // left is the number of videos remaining after each watch: 1, then 0, at which point the
        // label switches to check_tomorrow.
        for (int left = 1; left >= 0; left--) {
            activity.btn_watch.performClick();
            rewardDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            String label = left > 0 ? "( 1 )" : activity.getString(R.string.check_tomorrow);
            TestHost.waitFor(() -> activity.btn_watch.getText().toString().endsWith(label));
        }
        activity.btn_watch.performClick();
        // The fourth click adds nothing, so the total stays at 3 × 50 = 150.
        assertEquals(150, Constant.getCoins(activity));
    }
}
