/*
 * Tests for shaking for a job. device() runs before each test. It sets up the stub server,
 * registers a fake accelerometer, reports every media source as playable, and records each
 * MediaPlayer the app creates. shakeFromHome goes from B1 with a keyword to B9, shakes once, and
 * checks the sound and the vibration. It then advances the main looper two seconds and returns the
 * result screen that B9 started. shake() sends a resting reading and then a strong one 100 ms
 * later on the real clock. The three tests cover a match that opens B7, no match with its toast,
 * and leaving B9 before the wait ends.
 */
package com.zalbeza.shiyenet.b;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.media.MediaPlayer;
import android.os.Looper;
import android.os.Vibrator;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.android.common.recorder.R;
import com.zalbeza.shiyenet.TestSupport;
import com.zalbeza.shiyenet.d.Personal;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import com.zalbeza.shiyenet.AppTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import static com.zalbeza.shiyenet.ScreenSteps.text;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Shake for a job: B1's 摇一摇 → B9 waits for a shake → ShakeResultActivity's cards → B7. */
@RunWith(AppTestRunner.class)
public class ShakeTest {
    /**
     * Fed by the create listener set in device(); a new test instance starts it empty, and
     * shakeFromHome expects exactly one player.
     */
    private final List<MediaPlayer> played = new ArrayList<MediaPlayer>();
    /**
     * A fresh random suffix per test, so jobs released by other tests never match this search.
     */
    private String keyword;

    @Before
    public void device() {
        TestSupport.server();
        // The device: an accelerometer, and a player that knows the app's sound.
        SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
        // Without this sensor, getDefaultSensor in shake() would return null.
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        // Every data source reports a 300 ms duration with no preparation delay, so the shake
        // sound can be prepared and played.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(300, 0));
        ShadowMediaPlayer.setCreateListener((player, shadow) -> played.add(player));
        keyword = "摇" + UUID.randomUUID().toString().substring(0, 6);
    }

    @Test
    public void shakeFindsAJobCardThatOpensItsDetail() {
        // release returns the new positions' ids; the one job's id is later compared with B7's
        // position_id.
        String positionId = new Personal.Hr("摇摇科技").release(keyword + "客服专员").get(0);

        ShakeResultActivity result = shakeFromHome(keyword);
        ViewPager pager = (ViewPager) result.findViewById(R.id.view_pager);
        // The pager gets its adapter only once the server's answer arrives.
        TestSupport.waitFor("cards", () -> pager.getAdapter() != null);
        // The shake panel is hidden once cards are shown; in the no-match test it stays visible.
        assertEquals(View.GONE, result.findViewById(R.id.ll_shake).getVisibility());
        assertEquals(1, pager.getAdapter().getCount());
        View card = pager.getChildAt(0);
        assertEquals(keyword + "客服专员", text(card, R.id.tv_position));
        assertEquals("月薪:5k-8k", text(card, R.id.tv_salary));
        assertEquals("五险一金;双休", text(card, R.id.tv_welfare));

        // Tapping the card finishes the result screen and starts B7 with this job's id.
        card.performClick();
        assertTrue(result.isFinishing());
        B7_PositionDetail_Activity detail = TestSupport.next(result, B7_PositionDetail_Activity.class);
        assertEquals(positionId, detail.getIntent().getStringExtra("position_id"));
    }

    @Test
    public void shakeWithNothingMatchingSaysSo() {
        // No job was released under this keyword, so the search matches nothing.
        ShakeResultActivity result = shakeFromHome(keyword);
        TestSupport.waitFor("toast", () -> ShadowToast.getLatestToast() != null);
        // The toast uses a custom view, so the text is read from its tv_msg view.
        assertEquals("没有摇到你想要的结果",
                ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.tv_msg)).getText().toString());
        assertEquals(View.VISIBLE, result.findViewById(R.id.ll_shake).getVisibility());
    }

    @Test
    public void leavingDuringTheWaitOpensNoResults() {
        // B9 is built directly, with no intent from B1, because only the wait and the listeners
        // matter here.
        ActivityController<B9_Shake_Activity> controller = Robolectric.buildActivity(B9_Shake_Activity.class).setup();
        SensorManager sensors = shake(controller.get());
        // The screen is destroyed right after the shake, inside the two-second wait before it
        // would open results.
        controller.pause().stop().destroy();
        // Advances the main looper by the same two seconds that shakeFromHome waits for B9 to
        // finish.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertNull(shadowOf(controller.get()).getNextStartedActivity());
        // After destroy, no listener may stay registered on the sensor manager.
        assertTrue(shadowOf(sensors).getListeners().isEmpty());
    }

    /** From B1 with a keyword typed: 摇一摇, one shake, the sound and vibration, then the result screen. */
    private ShakeResultActivity shakeFromHome(String search) {
        B1_Index_Activity home = Robolectric.buildActivity(B1_Index_Activity.class).setup().get();
        ((EditText) home.findViewById(R.id.et_search)).setText(search);
        // The 摇一摇 entry on B1 starts B9.
        home.findViewById(R.id.ll_shake).performClick();
        B9_Shake_Activity shake = TestSupport.next(home, B9_Shake_Activity.class);
        // B9 gets isRock "true", unlike the "false" that SearchResultTest passes.
        assertEquals("true", shake.getIntent().getStringExtra("isRock"));

        shake(shake);

        // Exactly one player was created, so the shake sound played once.
        assertEquals(1, played.size());
        assertEquals(R.raw.shake, shadowOf(played.get(0)).getSourceResId());
        assertTrue(played.get(0).isPlaying());
        Vibrator vibrator = (Vibrator) shake.getSystemService(Context.VIBRATOR_SERVICE);
        // The vibration is two rounds of 500 ms on and 200 ms off.
        assertArrayEquals(new long[]{500, 200, 500, 200}, shadowOf(vibrator).getPattern());

        // B9 finishes and starts the result screen only after the looper's clock moves two
        // seconds.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(shake.isFinishing());
        return TestSupport.next(shake, ShakeResultActivity.class);
    }

    /** One shake: a reading at rest, then 100 ms later a strong one. Returns the screen's sensor manager. */
    private static SensorManager shake(B9_Shake_Activity screen) {
        SensorManager sensors = (SensorManager) screen.getSystemService(Context.SENSOR_SERVICE);
        Sensor accelerometer = sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        // A reading of gravity alone, the resting baseline before the jolt.
        shadowOf(sensors).sendSensorEventToListeners(
                SensorEventBuilder.newBuilder(accelerometer, new float[]{0, 0, 9.8f}).build());
        // ShakeListener times the readings with System.currentTimeMillis(), the real clock here.
        sleep(100);
        // A much larger reading on all three axes, so the change between the two readings counts
        // as a shake.
        shadowOf(sensors).sendSensorEventToListeners(
                SensorEventBuilder.newBuilder(accelerometer, new float[]{200, 200, 209.8f}).build());
        // Returned so leavingDuringTheWaitOpensNoResults can check that the listeners are gone.
        return sensors;
    }

    private static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            // Wrapped as unchecked so callers need no throws clause.
            throw new RuntimeException(e);
        }
    }
}
