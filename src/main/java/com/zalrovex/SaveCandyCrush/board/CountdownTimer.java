/*
 * Keeps the life-refill countdown going across sessions. onShow reads the saved minutes, seconds
 * and save time from Prefs, subtracts the time that has passed since, and adds the lives earned
 * meanwhile. It then shows the result and registers a looping one-second listener. Each onTimesUp
 * tick reloads the countdown from Prefs, steps it down by one second, grants a life when it passes
 * 0:00 and saves it back, so Prefs holds the running count between ticks. The two labels and
 * timerId are static and shared by every instance, and stopTimer ends the loop from outside.
 */
package com.zalrovex.SaveCandyCrush.board;

import com.zalrovex.SaveCandyCrush.stage.GoalTracker;
import com.zalrovex.SaveCandyCrush.ui.SceneController;
import com.zalrovex.lib.scene.Actor;
import com.zalrovex.lib.scene.TextTexture;
import com.zalrovex.lib.view.BaseView;
import com.zalrovex.lib.util.Prefs;
import com.valvolia.utils.ITimerCallback;
import com.valvolia.utils.TimerManager;

import java.util.Calendar;

/**
 * The buy-life form, showing a minutes:seconds countdown. Each time it runs out, lives grows by
 * one until it reaches maxLives. The countdown lives in Prefs under "lm" and "ls", and the time
 * it holds for under "ps" in epoch seconds.
 */
public final class CountdownTimer extends BaseView implements ITimerCallback {
    /**
     * Set by each onShow and read by onTimesUp. Either label may be null when findActor finds no
     * actor of that name, so every write checks first.
     */
    private static Actor minuteLabel;
    private static Actor secondLabel;
    /**
     * A value of 4 means no listener is registered yet; onShow registers one only while the id
     * is 4. stopTimer stops a registered listener and sets the id to -1.
     */
    public static int timerId;

    static {
        // Starting at 4 lets the first onShow register its listener without stopping anything.
        CountdownTimer.timerId = 4;
    }

    public CountdownTimer(final Actor actor) {
        super(actor);
    }

    // stores the remaining countdown minutes and seconds, and the time they hold for
    private static void saveCountdown(final long minutes, final long seconds) {
        Prefs.put("lm", minutes);
        Prefs.put("ls", seconds);
        // The current time in epoch seconds is stored, so the next onShow can measure how long the
        // countdown ran while the view was away.
        Prefs.put("ps", Calendar.getInstance().getTimeInMillis() / 1000L);
        Prefs.commit();
    }

    public static void stopTimer() {
        if (CountdownTimer.timerId != 4) {
            TimerManager.stop(CountdownTimer.timerId);
        }
        // -1 is not 4, so the next onShow calls TimerManager.stop(-1) and resets the id to 4
        // before registering again.
        CountdownTimer.timerId = -1;
    }

    @Override
    protected final void onShow() {
        super.onShow();
        CountdownTimer.minuteLabel = super.findActor("minute");
        CountdownTimer.secondLabel = super.findActor("second");
        // At or above maxLives the labels show 00:00 and no listener is registered.
        if (SceneController.lives >= SceneController.maxLives) {
            if (null != CountdownTimer.minuteLabel) {
                ((TextTexture) CountdownTimer.minuteLabel.texture).setText("00");
            }
            if (null != CountdownTimer.secondLabel) {
                ((TextTexture) CountdownTimer.secondLabel.texture).setText("00");
            }
        } else {
            // Lives are loaded before the saved countdown is read, so the catch-up below adds to
            // the stored count.
            GoalTracker.loadLives();
            if (Prefs.contains("lm")) {
                SceneController.countdownMinutes = Prefs.getLong("lm");
            }
            if (Prefs.contains("ls")) {
                SceneController.countdownSeconds = Prefs.getLong("ls");
            }
            // If a key is missing, the matching SceneController field keeps whatever value it
            // already held.
            final long nowSeconds = Calendar.getInstance().getTimeInMillis() / 1000L;
            if (Prefs.contains("ps")) {
                SceneController.countdownSavedAt = Prefs.getLong("ps");
            }
            // Any id other than 4 is stopped and set back to 4, so the registration below runs
            // again.
            if (CountdownTimer.timerId != 4) {
                TimerManager.stop(CountdownTimer.timerId);
                CountdownTimer.timerId = 4;
            }
            // catch up on the time that passed since the saved start
            final long elapsedMinutes = (nowSeconds - SceneController.countdownSavedAt) / 60L;
            final long elapsedSeconds = (nowSeconds - SceneController.countdownSavedAt) % 60L;
            // One life is counted for each full minutesPerLife that passed. With minutesPerLife 30
            // and 65 elapsed minutes, refills is 2 and restMinutes is 5. minutesPerLife must not
            // be 0, or these divisions throw ArithmeticException.
            final int refills = (int) (elapsedMinutes / (SceneController.minutesPerLife));
            final long restMinutes = elapsedMinutes % (SceneController.minutesPerLife);
            SceneController.lives = refills + SceneController.lives;
            // The three branches compare the remaining countdown minutes with restMinutes. In this
            // one the countdown ran out during the rest, so one more life is granted and a new
            // countdown begins, shortened by the overshoot. From 3:15 with 5:20 left over and
            // minutesPerLife 30, minutes become 30 + 3 - 5 - 1 = 27.
            if (SceneController.countdownMinutes < restMinutes) {
                if (SceneController.countdownSeconds <= elapsedSeconds) {
                    // With countdownSeconds 15 and elapsedSeconds 20, the result is 59 - 5 = 54 seconds,
                    // and the -1 below borrows the minute.
                    SceneController.countdownSeconds = 59L - (elapsedSeconds - SceneController.countdownSeconds);
                    SceneController.countdownMinutes = SceneController.minutesPerLife + SceneController.countdownMinutes - restMinutes - 1L;
                } else if (SceneController.countdownSeconds > elapsedSeconds) {
                    SceneController.countdownSeconds = SceneController.countdownSeconds - elapsedSeconds;
                    SceneController.countdownMinutes = SceneController.minutesPerLife + SceneController.countdownMinutes - restMinutes;
                }
                // This life is added on top of the refills counted above.
                SceneController.lives = SceneController.lives + 1;
                if (SceneController.lives >= SceneController.maxLives) {
                    SceneController.countdownMinutes = 0L;
                    SceneController.countdownSeconds = 0L;
                    // At the cap, 0:00 is shown, but minutesPerLife minutes and 0 seconds are what
                    // get stored.
                    CountdownTimer.saveCountdown(SceneController.minutesPerLife, SceneController.countdownSeconds);
                } else {
                    CountdownTimer.saveCountdown(SceneController.countdownMinutes, SceneController.countdownSeconds);
                }
                GoalTracker.saveLives(SceneController.lives);
            } else if (SceneController.countdownMinutes == restMinutes) {
                if (SceneController.countdownSeconds <= elapsedSeconds) {
                    SceneController.lives = SceneController.lives + 1;
                    SceneController.countdownSeconds = 59L - (elapsedSeconds - SceneController.countdownSeconds);
                    SceneController.countdownMinutes = SceneController.minutesPerLife - 1L;
                    if (SceneController.lives >= SceneController.maxLives) {
                        SceneController.countdownMinutes = 0L;
                        SceneController.countdownSeconds = 0L;
                        CountdownTimer.saveCountdown(SceneController.minutesPerLife, SceneController.countdownSeconds);
                    } else {
                        CountdownTimer.saveCountdown(SceneController.countdownMinutes, SceneController.countdownSeconds);
                    }
                    GoalTracker.saveLives(SceneController.lives);
                } else if (SceneController.countdownSeconds > elapsedSeconds) {
                    SceneController.countdownMinutes = 0L;
                    SceneController.countdownSeconds = SceneController.countdownSeconds - elapsedSeconds;
                    CountdownTimer.saveCountdown(SceneController.countdownMinutes, SceneController.countdownSeconds);
                }
            } else if (SceneController.countdownMinutes > restMinutes) {
                if (SceneController.countdownSeconds > elapsedSeconds) {
                    SceneController.countdownMinutes = SceneController.countdownMinutes - restMinutes;
                    SceneController.countdownSeconds = SceneController.countdownSeconds - elapsedSeconds;
                    CountdownTimer.saveCountdown(SceneController.countdownMinutes, SceneController.countdownSeconds);
                } else if (SceneController.countdownSeconds <= elapsedSeconds) {
                    SceneController.countdownSeconds = 59L - (elapsedSeconds - SceneController.countdownSeconds);
                    SceneController.countdownMinutes = SceneController.countdownMinutes - (restMinutes + 1L);
                    CountdownTimer.saveCountdown(SceneController.countdownMinutes, SceneController.countdownSeconds);
                }
            }
            // Lives gained while away stop at the maximum, where the countdown stops at 00:00 as
            // in onTimesUp. The count is saved whichever branch ran.
            if (SceneController.lives >= SceneController.maxLives) {
                SceneController.lives = SceneController.maxLives;
                SceneController.countdownMinutes = 0L;
                SceneController.countdownSeconds = 0L;
                CountdownTimer.saveCountdown(SceneController.minutesPerLife, SceneController.countdownSeconds);
            }
            // Lives are saved here whichever branch ran, including the case where no life was
            // added.
            GoalTracker.saveLives(SceneController.lives);
            // Values below 10 get a leading zero so both labels stay two digits: 7 shows as "07",
            // 12 as "12".
            if (SceneController.countdownMinutes < 10L) {
                if (null != CountdownTimer.minuteLabel) {
                    ((TextTexture) CountdownTimer.minuteLabel.texture).setText("0" + SceneController.countdownMinutes);
                }
            } else if (null != CountdownTimer.minuteLabel) {
                ((TextTexture) CountdownTimer.minuteLabel.texture).setText(String.valueOf(SceneController.countdownMinutes));
            }
            if (SceneController.countdownSeconds < 10L) {
                if (null != CountdownTimer.secondLabel) {
                    ((TextTexture) CountdownTimer.secondLabel.texture).setText("0" + SceneController.countdownSeconds);
                }
            } else if (null != CountdownTimer.secondLabel) {
                ((TextTexture) CountdownTimer.secondLabel.texture).setText(String.valueOf(SceneController.countdownSeconds));
            }
            // Registers a 1000 ms listener only while the id is still 4 and lives are below the
            // maximum.
            if (CountdownTimer.timerId == 4 && SceneController.lives < SceneController.maxLives) {
                // The returned id is stored so that onTimesUp handles only this listener's events
                // and stopTimer can stop it.
                CountdownTimer.timerId = TimerManager.addEventListener(this, 1000, TimerManager.TIMER_MODE_LOOP, 0, null);
            }
        }
    }

    /**
     * Called about once a second by the looping listener. The starting values come from Prefs, so
     * a tick continues from the last saved state, not from the static fields alone.
     */
    @Override
    public final void onTimesUp(final short id, final Object data, final int count) {
        // Events from any other listener registered with the same callback are ignored.
        if (id != CountdownTimer.timerId) {
            return;
        }
        if (Prefs.contains("lm")) {
            SceneController.countdownMinutes = Prefs.getLong("lm");
        }
        if (Prefs.contains("ls")) {
            SceneController.countdownSeconds = Prefs.getLong("ls");
        }
        // At 0 seconds the seconds wrap to 59 and a minute is taken: 2:00 becomes 1:59. At 0:00 a
        // life is granted instead, and the countdown restarts at minutesPerLife - 1 minutes and 59
        // seconds.
        if (SceneController.countdownSeconds <= 0L) {
            SceneController.countdownSeconds = 59L;
            if (SceneController.countdownMinutes <= 0L) {
                SceneController.lives = SceneController.lives + 1;
                // lives is capped at maxLives, and the timer is stopped there.
                if (SceneController.lives >= SceneController.maxLives) {
                    SceneController.lives = SceneController.maxLives;
                    // The listener is stopped here, but timerId keeps its value. The next onShow
                    // stops it again and resets it to 4.
                    TimerManager.stop(CountdownTimer.timerId);
                    SceneController.countdownMinutes = 0L;
                    SceneController.countdownSeconds = 0L;
                } else {
                    SceneController.countdownMinutes = SceneController.minutesPerLife - 1L;
                }
                GoalTracker.saveLives(SceneController.lives);
            } else {
                SceneController.countdownMinutes = SceneController.countdownMinutes - 1L;
            }
        } else {
            SceneController.countdownSeconds = SceneController.countdownSeconds - 1L;
        }
        // At the cap, minutesPerLife minutes and 0 seconds are stored.
        if (SceneController.lives >= SceneController.maxLives) {
            CountdownTimer.saveCountdown(SceneController.minutesPerLife, 0L);
        } else {
            CountdownTimer.saveCountdown(SceneController.countdownMinutes, SceneController.countdownSeconds);
        }
        // Same two-digit formatting as in onShow.
        if (SceneController.countdownMinutes < 10L) {
            if (null != CountdownTimer.minuteLabel) {
                ((TextTexture) CountdownTimer.minuteLabel.texture).setText("0" + SceneController.countdownMinutes);
            }
        } else if (null != CountdownTimer.minuteLabel) {
            ((TextTexture) CountdownTimer.minuteLabel.texture).setText(String.valueOf(SceneController.countdownMinutes));
        }
        if (SceneController.countdownSeconds < 10L) {
            if (null != CountdownTimer.secondLabel) {
                ((TextTexture) CountdownTimer.secondLabel.texture).setText("0" + SceneController.countdownSeconds);
            }
            // Returning here only skips the write for values of 10 and above.
            return;
        }
        if (null != CountdownTimer.secondLabel) {
            ((TextTexture) CountdownTimer.secondLabel.texture).setText(String.valueOf(SceneController.countdownSeconds));
        }
    }
}
