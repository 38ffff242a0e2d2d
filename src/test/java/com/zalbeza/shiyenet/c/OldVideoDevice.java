package com.zalbeza.shiyenet.c;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManagerGlobal;

import com.android.common.recorder.R;
import com.quanefen.android.activity.CamcorderActivity;
import com.zalbeza.shiyenet.TestSupport;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.concurrent.Callable;
import java.util.function.Consumer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * What the device does for the older video screens (C3, C12) beyond VideoSteps: clips the media
 * player can open, frames at the display's pace, and the recorder handing its clip back.
 */
final class OldVideoDevice {

    private OldVideoDevice() {
    }

    /** A clip of that many seconds at path (VideoSteps.clip) that the media player can open too. */
    static String clip(String path, int seconds) throws Exception {
        VideoSteps.clip(path, seconds);
        playable(path, seconds * 1000L);
        return path;
    }

    /** The media framework's facts about a clip the app wrote itself (a trimmed copy). */
    static void facts(String path, long ms) {
        VideoSteps.facts(path, ms);
        playable(path, ms);
    }

    /**
     * The media player opens it; its frames are 64 px, below the 96 px of a micro thumbnail, which
     * C12 takes straight from the frame.
     */
    private static void playable(String path, long ms) {
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo((int) ms, 0));
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "64");
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "64");
    }

    /**
     * Frames come with the clock at the display's pace, as on the device (C3 lays its list out
     * again on every frame; Robolectric's default would run such frames without end).
     */
    static void frames() {
        ShadowChoreographer.setPaused(true);
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(16));
    }

    /**
     * Lets the device run (frames come with the clock) until the condition holds, as answers from
     * the server and background work arrive.
     */
    static void waitFor(String what, Callable<Boolean> condition) {
        TestSupport.waitFor(what, 20000, () -> shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20)), condition);
    }

    /**
     * Builds and shows the screen of that type which `from` started last (skipping what else it
     * started), as the host would.
     */
    static <A extends Activity> ActivityController<A> open(Activity from, Class<A> type) {
        Intent intent;
        do {
            intent = shadowOf(from).getNextStartedActivity();
            assertTrue("no " + type.getSimpleName() + " started", intent != null);
        } while (!type.getName().equals(intent.getComponent().getClassName()));
        ActivityController<A> controller = Robolectric.buildActivity(type, intent).setup();
        VideoSteps.settle();
        return controller;
    }

    /**
     * The host's part while the caller is covered by the screen it started for a result: the
     * caller stops, the picker opens and `choose` acts on it, then the caller restarts, gets the
     * picker's result and resumes. (A stopped window is not laid out, as on the device.)
     */
    static <A extends Activity> void pick(ActivityController<? extends Activity> caller, Class<A> picker,
                                          Consumer<A> choose) {
        ShadowActivity.IntentForResult request = shadowOf(caller.get()).getNextStartedActivityForResult();
        assertTrue("no picker started", request != null);
        assertEquals(picker.getName(), request.intent.getComponent().getClassName());
        away(caller);
        // the picker gets its own copy, as through the host (VideoEditActivity reuses its intent)
        A screen = Robolectric.buildActivity(picker, new Intent(request.intent)).setup().get();
        VideoSteps.settle();
        choose.accept(screen);
        assertTrue("picker still open", screen.isFinishing());
        back(caller, request.intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
    }

    /** Answers what the caller started for a result outside the app (camera, gallery), as the host does. */
    static void answer(ActivityController<? extends Activity> caller, Intent request, int resultCode, Intent data) {
        away(caller);
        back(caller, request, resultCode, data);
    }

    /**
     * The caller is covered: paused and stopped, and (as the device's host does, Robolectric's
     * stop() keeps it) its window stopped, so it is no longer laid out. Restarting starts it again.
     */
    private static void away(ActivityController<? extends Activity> caller) {
        caller.pause().stop();
        WindowManagerGlobal.getInstance().setStoppedState(caller.get().getActivityToken(), true);
    }

    /** The stopped caller restarts, gets the result and resumes. */
    private static void back(ActivityController<? extends Activity> caller, Intent request, int resultCode, Intent data) {
        caller.restart();
        shadowOf(caller.get()).receiveResult(request, resultCode, data);
        caller.resume();
        VideoSteps.settle();
    }

    /**
     * Records in the CamcorderActivity that the caller started: the caller stops, the shutter is
     * held for that many seconds, "下一步" is tapped, the clip is written where the recorder put
     * it, and the recorder's hand-back (CLEAR_TOP) reaches the caller through onNewIntent.
     */
    static void record(ActivityController<? extends Activity> caller, int seconds) throws Exception {
        VideoSteps.backCamera();
        away(caller);
        CamcorderActivity camcorder = open(caller.get(), CamcorderActivity.class).get();
        View shutter = camcorder.findViewById(R.id.camera_shutter);
        shutter.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN));
        VideoSteps.pass(seconds);
        shutter.dispatchTouchEvent(touch(MotionEvent.ACTION_UP));
        camcorder.findViewById(R.id.button_next).performClick();
        VideoSteps.settle();
        assertTrue(camcorder.isFinishing());
        Intent back = shadowOf(camcorder).getNextStartedActivity();
        assertEquals(caller.get().getClass().getName(), back.getComponent().getClassName());
        assertTrue((back.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        String path = back.hasExtra("video") ? back.getStringExtra("video") : back.getStringExtra("extra_video");
        long ms = back.hasExtra("duration") ? back.getLongExtra("duration", 0) : back.getLongExtra("extra_duration", 0);
        assertEquals(seconds * 1000L, ms);
        clip(path, seconds);
        caller.restart();
        caller.newIntent(back);
        caller.resume();
        VideoSteps.settle();
    }

    private static MotionEvent touch(int action) {
        long now = SystemClock.uptimeMillis();
        return MotionEvent.obtain(now, now, action, 10, 10, 0);
    }
}
