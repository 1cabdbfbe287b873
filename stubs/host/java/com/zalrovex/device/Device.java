// Stand-in for the Android device and its GL thread (test scope): it starts an activity under
// Robolectric, plays the GL thread (surface created and changed, then frames with a fixed 1/60 s
// delta), plays the touch screen through the activity, lets MediaPlayer prepare any asset, gives
// the device the system font the game opens by path, and handles pause and finish the way the
// libGDX Android backend needs them here.
package com.zalrovex.device;

import android.opengl.GLSurfaceView;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidGraphics;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.LockSupport;

import javax.microedition.khronos.opengles.GL10;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;

public final class Device {
    public static final long FRAME_NANOS = 1_000_000_000L / 60;
    static final File SYSTEM_FONT = new File("/system/fonts/DroidSansFallback.ttf");
    static final File DEBIAN_FONT = new File("/usr/share/fonts/truetype/droid/DroidSansFallbackFull.ttf");

    public final ActivityController<? extends AndroidApplication> controller;
    public final AndroidApplication activity;
    public final AndroidGraphics graphics;
    private final GL10 gl10 = DeviceGL.gl10();
    private long downTime;
    private long nextFrame;

    private Device(ActivityController<? extends AndroidApplication> controller) {
        this.controller = controller;
        this.activity = controller.get();
        this.graphics = (AndroidGraphics) activity.getGraphics();
    }

    /** Starts the activity (create to visible), then its surface, which runs the listener's create(). */
    public static Device setup(Class<? extends AndroidApplication> type) {
        // every data source exists, lasts an hour and prepares at once: the shadow player schedules
        // one more end at each start() of a playing track (a device ignores that call), and the
        // ends of a looped track that comes round multiply until the main looper never idles
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3_600_000, 0));
        installFont();
        Device device = new Device(Robolectric.buildActivity(type).setup());
        device.graphics.setGL20(DeviceGL.gl20());
        device.graphics.onSurfaceCreated(device.gl10, null);
        device.graphics.onSurfaceChanged(device.gl10, device.graphics.getView().getWidth(),
                device.graphics.getView().getHeight());
        return device;
    }

    private static void installFont() {
        if (SYSTEM_FONT.exists() || !DEBIAN_FONT.exists())
            return;
        try {
            SYSTEM_FONT.getParentFile().mkdirs();
            Files.copy(DEBIAN_FONT.toPath(), SYSTEM_FONT.toPath(), StandardCopyOption.REPLACE_EXISTING);
        } catch (Exception e) {
            throw new IllegalStateException("cannot install " + SYSTEM_FONT, e);
        }
    }

    /**
     * One frame of 1/60 s, as a device shows it: no sooner than 1/60 s of wall-clock time after the
     * last one (the game's timers read the wall clock), queued runnables and input, render(), then
     * the main looper's work due in the frame's 1/60 s (its clock moves on with the frames).
     */
    public void frame() {
        long wait = nextFrame - System.nanoTime();
        if (wait > 0)
            LockSupport.parkNanos(wait);
        nextFrame = Math.max(nextFrame, System.nanoTime() - FRAME_NANOS) + FRAME_NANOS;
        try {
            Field last = AndroidGraphics.class.getDeclaredField("lastFrameTime");
            last.setAccessible(true);
            last.setLong(graphics, System.nanoTime() - FRAME_NANOS);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        graphics.onDrawFrame(gl10);
        ShadowLooper.idleMainLooper(FRAME_NANOS, TimeUnit.NANOSECONDS);
    }

    public void frames(int count) {
        for (int i = 0; i < count; i++)
            frame();
    }

    public void seconds(float seconds) {
        frames(Math.round(seconds * 60));
    }

    /** A finger event at view pixels (x, y); libGDX hands it to the input processor on the next frame. */
    public void touch(int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        if (action == MotionEvent.ACTION_DOWN)
            downTime = now;
        MotionEvent event = MotionEvent.obtain(downTime, now, action, x, y, 0);
        activity.dispatchTouchEvent(event);
        event.recycle();
    }

    public void tap(float x, float y) {
        touch(MotionEvent.ACTION_DOWN, x, y);
        frame();
        touch(MotionEvent.ACTION_UP, x, y);
        frame();
    }

    /** Presses at (x1, y1), moves to (x2, y2) in eight steps of one frame each, and releases. */
    public void drag(float x1, float y1, float x2, float y2) {
        touch(MotionEvent.ACTION_DOWN, x1, y1);
        frame();
        for (int i = 1; i <= 8; i++) {
            touch(MotionEvent.ACTION_MOVE, x1 + (x2 - x1) * i / 8, y1 + (y2 - y1) * i / 8);
            frame();
        }
        touch(MotionEvent.ACTION_UP, x2, y2);
        frame();
    }

    public void back() {
        activity.onBackPressed();
        frame();
    }

    /** Pauses the activity and waits until the GL thread has run the listener's pause(). */
    public void pause() {
        controller.pause();
        Thread glThread = (Thread) field(GLSurfaceView.class, "mGLThread", graphics.getView());
        long end = System.currentTimeMillis() + 5000;
        while (glThread.getState() != Thread.State.WAITING && System.currentTimeMillis() < end)
            Thread.yield();
    }

    public void resume() {
        controller.resume();
        frame();
    }

    /**
     * Finishes the activity. Its onPause waits for a frame that sees the destroy request, which
     * only a drawing thread gives, so one is drawn from a helper thread; it runs dispose().
     */
    public void finish() {
        Thread drawer = new Thread(() -> {
            while (!Boolean.TRUE.equals(field(AndroidGraphics.class, "destroy", graphics)))
                Thread.yield();
            graphics.onDrawFrame(gl10);
        });
        drawer.setDaemon(true);
        drawer.start();
        activity.finish();
        controller.pause().stop().destroy();
    }

    static Object field(Class<?> owner, String name, Object target) {
        try {
            Field field = owner.getDeclaredField(name);
            field.setAccessible(true);
            return field.get(target);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
