/*
 * Runs timer callbacks on the UI thread from one Handler loop that ticks about every 10 ms. Events
 * live in a static map keyed by short id. addEventListener registers one and starts the loop. Each
 * tick fires events whose deadline has passed and drops those whose update returns false, and the
 * loop reposts itself until stopped is set. Init must run before the first start that finds
 * events, so the Handler can be created on its Activity.
 */
package com.valvolia.utils;

import android.app.Activity;
import android.os.Handler;
import android.util.Log;

import java.util.Iterator;
import java.util.concurrent.ConcurrentHashMap;

public final class TimerManager implements Runnable {

    public static final byte TIMER_MODE_ONCE = 1;
    public static final byte TIMER_MODE_LOOP = 2;
    public static final byte TIMER_MODE_COUNT_DOWN = 3;
    private static Activity activity;

    /**
     * Keys are boxed Short values, so lookups cast an int id to short first; an Integer key would
     * never match.
     */
    private static ConcurrentHashMap events = new ConcurrentHashMap();

    private static boolean stopped = true;

    /**
     * The game's screens keep 2, 3, 4 and 9 in their timer id fields to mean that no timer of
     * theirs is registered, so ids are handed out from 10, above them.
     */
    private static short nextId = 9;

    static Handler handler;

    static TimerManager runner;

    public static void Init(Activity a) {
        activity = a;
        start();
    }

    public static short addEventListener(ITimerCallback target, int interval, byte mode, int times, Object param) {
        nextId++;
        // The first deadline is interval milliseconds from now, and interval also becomes the
        // repeat step.
        events.put(nextId, new TimerEvent(nextId, target, System.currentTimeMillis() + interval, interval, mode, times, param));

        if (stopped)
            start();

        return nextId;
    }

    public static boolean isRunning() {
        return !stopped;
    }

    public static void pause() {
        // Only halts the loop; events and their deadlines remain, and start picks them up again.
        stopped = true;
    }

    public static void pause(int id) {
        TimerEvent evt = (TimerEvent) events.get((short) id);
        if (evt != null)
            evt.paused = true;
    }

    public static void removeEventListener(short... id) {
        for (short i = 0; i < (short) id.length; i++)
            events.remove(id[i]);

        if (events.isEmpty()) {
            Log.i("TimerManager", "there exists no timer event any more, timer is stopping now");
            stop();
        }
    }

    public static void resume(int id) {
        TimerEvent evt = (TimerEvent) events.get((short) id);
        if (evt != null)
            evt.paused = false;
    }

    public static void start() {
        if (events.isEmpty()) {
            Log.w("TimerManager", "there exists none timer event, resume is aborting");
            stopped = true;
            return;
        }
        stopped = false;
        // The Handler is created once, on the UI thread, so every later tick and callback runs
        // there.
        if (handler == null)
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    handler = new Handler();
                    runner = new TimerManager();
                    handler.postDelayed(runner, 10);
                }
            });
        else
            handler.postDelayed(runner, 10);
    }

    public static void stop() {
        stopped = true;
    }

    public static void stop(int id) {
        events.remove((short) id);
    }

    public static void update(int id, ITimerCallback target, int step) {
        TimerEvent evt = (TimerEvent) events.get((short) id);
        if (evt != null) {
            if (target != null)
                evt.target = target;
            // A step of 0 keeps the current deadline and step; any other value restarts the
            // countdown from now.
            if (step != 0) {
                evt.millis = System.currentTimeMillis() + step;
                evt.step = step;
            }
        }
    }

    @Override
    public void run() {
        long now = System.currentTimeMillis();
        for (Iterator it = events.values().iterator(); it.hasNext(); ) {
            TimerEvent te = (TimerEvent) it.next();
            // An event fires at the first tick at or after its deadline. A paused event keeps its
            // old deadline, so once resumed it fires at the next tick if that deadline has passed.
            if (!te.paused && te.millis <= now) {
                if (!te.update()) {
                    it.remove();
                    events.values().remove(te);
                } else
                    te.millis = now + te.step;
            }
        }

        if (!stopped) {
            // A stop and a start before this tick (here in a callback, or while it was pending)
            // posted the runner again: one stays queued, so one loop runs.
            handler.removeCallbacks(this);
            handler.postDelayed(this, 10);
        }
    }
}
