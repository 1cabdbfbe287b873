package com.zalrovex.SaveCandyCrush.board;

import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.a.Elastic;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.zalrovex.SaveCandyCrush.ui.SceneController;
import com.zalrovex.SaveCandyCrush.stage.GoalTracker;
import com.zalrovex.SaveCandyCrush.stage.StageButton;
import com.zalrovex.lib.GameUtil;
import com.zalrovex.lib.scene.Actor;
import com.zalrovex.lib.scene.AnimatedTexture;
import com.zalrovex.lib.scene.TextTexture;
import com.zalrovex.lib.util.Prefs;
import com.zalrovex.lib.anim.MoveTween;
import com.zalrovex.lib.scene.TweenSupport;
import com.zalrovex.lib.view.BaseView;
import com.zalrovex.lib.ui.ScrollList;
import com.valvolia.utils.ITimerCallback;
import com.valvolia.utils.TimerManager;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Stage selection panel with the remaining life count.
 *
 * While lives are below the maximum, a countdown shows when the next
 * life is granted. The countdown is persisted under the keys "lm"
 * (minutes left) and "ls" (seconds left).
 */
public final class LifePanel extends BaseView implements ITimerCallback {

    Actor selectBackButton;

    Actor selectShopButton;

    /** Text actor showing the remaining life count. */
    private static Actor surplusLifeLabel;

    /** Scrollable list of stage buttons. */
    private ScrollList slotScroller;

    private static Actor lifeBar;

    Actor buyLifeButton;

    private static Actor minuteLabel;
    private static Actor secondLabel;
    /**
     * 3 marks that no countdown listener is registered, and onShow registers one only while the
     * id is 3. stopCountdown stops the listener and sets -3.
     */
    public static short countdownTimerId = 3;
    /**
     * Stays -1 until the bounce listener is first registered. Later entries resume it instead of
     * adding another.
     */
    public static int blinkTimerId = -1;

    private static List slots = new ArrayList();
    private Actor positionMarker;
    private Actor slipButton;

    /** Up/down decorations, framed per world. */
    private Actor upButton;
    private Actor downButton;

    public LifePanel(final Actor parent) {
        super(parent);
    }

    /** Persist current countdown state. */
    private static void saveCountdown(final long minutes, final long seconds) {
        // Runs on entry and on every tick. Ticks reload these keys first, so storage holds the
        // live countdown, and "ps" the time it holds for, which the next entry counts from.
        Prefs.put("lm", minutes);
        Prefs.put("ls", seconds);
        Prefs.put("ps", Calendar.getInstance().getTimeInMillis() / 1000L);
        Prefs.commit();
    }

    /** Stop the countdown timer. */
    public static void stopCountdown() {
        // While the id is -3, no tick matches it in onTimesUp. The next onShow treats any id
        // other than 3 as stale and resets it to 3.
        TimerManager.stop(countdownTimerId);
        countdownTimerId = -3;
    }

    @Override
    protected final void onShow() {
        super.onShow();
        // Cleared first so that re-entering the panel does not keep buttons from an earlier entry.
        LifePanel.slots.clear();
        this.buyLifeButton      = findActor("buylife");
        this.selectBackButton   = findActor("select_back");
        this.selectShopButton   = findActor("selectShop");
        LifePanel.surplusLifeLabel = findActor("surplusLife");
        LifePanel.lifeBar        = findActor("lifebar");
        LifePanel.minuteLabel    = findActor("minute");
        LifePanel.secondLabel    = findActor("second");
        this.upButton   = findActor("up");
        this.downButton = findActor("down");
        if (LifePanel.blinkTimerId == -1) {
            LifePanel.blinkTimerId = TimerManager.addEventListener(this, 1800, TimerManager.TIMER_MODE_LOOP, 0, null);
        } else {
            TimerManager.resume(LifePanel.blinkTimerId);
        }
        // Back and shop start 80 above their layout spot and slide back over 1.6. They stay
        // untouchable until LifePanelEnterCallback runs.
        if (this.selectBackButton != null) {
            this.selectBackButton.setTouchable(false);
            float backFromX = this.selectBackButton.x;
            float backFromY = this.selectBackButton.y;
            this.selectBackButton.y = backFromY + 80.0f;
            Tween.to(this.selectBackButton, TweenSupport.POSITION, 1.6f).ease(Elastic.OUT).target(backFromX, backFromY).start(GameUtil.tweenManager);
        }
        if (this.selectShopButton != null) {
            this.selectShopButton.setTouchable(false);
            float shopFromX = this.selectShopButton.x;
            float shopFromY = this.selectShopButton.y;
            this.selectShopButton.y = shopFromY + 80.0f;
            Tween.to(this.selectShopButton, TweenSupport.POSITION, 1.6f).ease(Elastic.OUT).target(shopFromX,
                    shopFromY).start(GameUtil.tweenManager);
        }
        if (this.buyLifeButton != null) {
            this.buyLifeButton.setTouchable(false);
        }
        // The target is the panel's current position, so this mainly delays the callback that
        // makes the buttons touchable by 1.1.
        MoveTween.to(this, this.x, this.y, 1.1f).setCallback(new LifePanelEnterCallback(this));

        // Match the up/down decorations and the panel frame to the active world, and load its saved level
        if (SceneController.currentWorld == 0) {
            if (this.upButton   != null) ((AnimatedTexture) this.upButton.texture).setMode((byte) 4,   new short[] {0});
            if (this.downButton != null) ((AnimatedTexture) this.downButton.texture).setMode((byte) 4, new short[] {0});
            ((AnimatedTexture)this.texture).setMode((byte) 4, new short[] {0});
            // Each world follows the same rule: a missing saved level defaults to 1 and is written
            // back, so the key exists on later entries.
            if(Prefs.contains("tl1"))
            	SceneController.lastLevel1 = Prefs.getInt("tl1");
            else
            {
            	SceneController.lastLevel1=1;
            	Prefs.put("tl1", SceneController.lastLevel1);
            	Prefs.commit();
            }        
        } else if (SceneController.currentWorld == 1) {
            if (this.upButton   != null) ((AnimatedTexture) this.upButton.texture).setMode((byte) 4,   new short[] {1});
            if (this.downButton != null) ((AnimatedTexture) this.downButton.texture).setMode((byte) 4, new short[] {1});
            ((AnimatedTexture)this.texture).setMode((byte) 4, new short[] {1});
            if(Prefs.contains("tl2"))
            	SceneController.lastLevel2 = Prefs.getInt("tl2");
            else
            {
            	SceneController.lastLevel2=1;
            	Prefs.put("tl2", SceneController.lastLevel2);
            	Prefs.commit();
            }
    		
        } else if (SceneController.currentWorld == 2) {
            if (this.upButton   != null) ((AnimatedTexture) this.upButton.texture).setMode((byte) 4,   new short[] {2});
            if (this.downButton != null) ((AnimatedTexture) this.downButton.texture).setMode((byte) 4, new short[] {2});
            ((AnimatedTexture)this.texture).setMode((byte) 4, new short[] {2});
            if(Prefs.contains("tl3"))
            	SceneController.lastLevel3 = Prefs.getInt("tl3");
            else
            {
            	SceneController.lastLevel3=1;
            	Prefs.put("tl3", SceneController.lastLevel3);
            	Prefs.commit();
            }
    		
        }

        // Build scrollable stage-button list for the active world
        StageButton templateButton = (StageButton)this.findActor("selectBar");
        // The template is filled with stage 1 and then removed. It serves only as the copy source
        // and as the row height for scrolling.
        templateButton.showStage(1, (byte) 0, 0, 0);
        removeActor(templateButton);

        slotScroller = new ScrollList(this);
        positionMarker = findActor("position");
        slipButton = findActor("slipBtn");
        slipButton.setPosition(slipButton.x, 150.0f);
        slotScroller.setArea(positionMarker);
        positionMarker.setVisible(false);

        // There are 120 stages per world, so the per-world star, score and frame arrays need at
        // least 120 entries. For a world other than 0 to 2, the buttons stay bare copies and no
        // scroll is applied.
        for (int i = 0; i < 120; i++) {
            StageButton stageButton = new StageButton(this);
            stageButton.copyFrom(templateButton);

            if (SceneController.currentWorld == 0) {
                // Frame is the stored value minus one, with 0 kept as 0: 3 gives frame 2, and both
                // 0 and 1 give frame 0.
                int animFrame = SceneController.levelStates1[i] == 0 ? 0 : SceneController.levelStates1[i] - 1;
                stageButton.showStage(i + 1, (byte) SceneController.stars1[i], SceneController.scores1[i], SceneController.bestScores1[i]);
                ((AnimatedTexture)stageButton.texture).setMode((byte) 4, new short[] {(byte) animFrame});
            } else if (SceneController.currentWorld == 1) {
                int animFrame = SceneController.levelStates2[i] == 0 ? 0 : SceneController.levelStates2[i] - 1;
                stageButton.showStage(i + 1, (byte) SceneController.stars2[i], SceneController.scores2[i], SceneController.bestScores2[i]);
                ((AnimatedTexture)stageButton.texture).setMode((byte) 4, new short[] {(byte) animFrame});
            } else if (SceneController.currentWorld == 2) {
                int animFrame = SceneController.levelStates3[i] == 0 ? 0 : SceneController.levelStates3[i] - 1;
                stageButton.showStage(i + 1, (byte) SceneController.stars3[i], SceneController.scores3[i], SceneController.bestScores3[i]);
                ((AnimatedTexture)stageButton.texture).setMode((byte) 4, new short[] {(byte) animFrame});
            }

            slotScroller.addItem(stageButton);
            LifePanel.slots.add(stageButton);
        }

        addChild(slotScroller);

        // Scroll to the saved level of the current world
        slotScroller.setLayout(4, new boolean[0]);
        // Scrolls one row per level before the saved one: level 1 gives 0, and level 5 with
        // 130-high rows gives -520.
        if (SceneController.currentWorld == 0) {
            slotScroller.scrollTo(-templateButton.height * (SceneController.lastLevel1 - 1));
        } else if (SceneController.currentWorld == 1) {
            slotScroller.scrollTo(-templateButton.height * (SceneController.lastLevel2 - 1));
        } else if (SceneController.currentWorld == 2) {
            slotScroller.scrollTo(-templateButton.height * (SceneController.lastLevel3 - 1));
        }

        // ── Life/energy restoration logic ────────────────────────────────────────
        GoalTracker.loadLives();

        // lives is the life count and maxLives is its cap. At or above the cap, no countdown
        // is shown or started.
        if (SceneController.lives >= SceneController.maxLives) {
            // Already at maximum lives — hide the minute/second display
            if (LifePanel.minuteLabel != null) LifePanel.minuteLabel.setVisible(false);
            if (LifePanel.secondLabel != null) LifePanel.secondLabel.setVisible(false);
            if (LifePanel.surplusLifeLabel != null) {
                ((TextTexture)LifePanel.surplusLifeLabel.texture).setText(String.valueOf(SceneController.lives));
            }
            if (LifePanel.lifeBar != null) {
                ((AnimatedTexture)LifePanel.lifeBar.texture).setMode((byte) 4, new short[] {0});
            }
        } else {
            // Some lives are missing — load persisted state and calculate elapsed time
            SceneController.loadMaxLives();
            GoalTracker.loadLives();

            if (Prefs.contains("lm")) SceneController.countdownMinutes    = Prefs.getLong("lm");
            if (Prefs.contains("ls")) SceneController.countdownSeconds  = Prefs.getLong("ls");

            // Seconds since the epoch. The start time stored under "ps" is read in the same unit.
            long nowEpoch = Calendar.getInstance().getTimeInMillis() / 1000L;
            if (Prefs.contains("ps")) SceneController.countdownSavedAt = Prefs.getLong("ps");

            // Any id other than 3 is stopped and reset, so the registration at the end of this
            // branch can run.
            if (LifePanel.countdownTimerId != 3) {
                TimerManager.stop(LifePanel.countdownTimerId);
                LifePanel.countdownTimerId = 3;
            }

            // minutesPerLife is the number of minutes per life. With minutesPerLife 30 and 4000 s elapsed:
            // 66 min 40 s, so 2 lives are added and 6 min 40 s are left to set against the stored
            // countdown.
            long elapsed      = nowEpoch - SceneController.countdownSavedAt;
            long elapsedMin   = elapsed / 60L;
            long remSecs      = elapsed % 60L;

            long livesGained   = elapsedMin / SceneController.minutesPerLife;
            long remainderMin   = elapsedMin % SceneController.minutesPerLife;
            SceneController.lives += (int)livesGained;

            // Clamped to the cap. A full minutesPerLife countdown is stored so that the next countdown
            // starts from a whole interval.
            if (SceneController.lives >= SceneController.maxLives) {
                // Just hit the cap
                SceneController.lives = SceneController.maxLives;
                GoalTracker.saveLives(SceneController.lives);
                if (LifePanel.minuteLabel != null) LifePanel.minuteLabel.setVisible(false);
                if (LifePanel.secondLabel != null) LifePanel.secondLabel.setVisible(false);
                saveCountdown(SceneController.minutesPerLife, 0L);
                if (LifePanel.surplusLifeLabel != null) {
                    ((TextTexture)LifePanel.surplusLifeLabel.texture).setText(String.valueOf(SceneController.lives));
                }
                if (LifePanel.lifeBar != null) {
                    ((AnimatedTexture)LifePanel.lifeBar.texture).setMode((byte) 4, new short[] {0});
                }
            } else {
                if (LifePanel.lifeBar != null) {
                    ((AnimatedTexture)LifePanel.lifeBar.texture).setMode((byte) 4, new short[] {1});
                }

                // The stored countdown (countdownMinutes minutes, countdownSeconds seconds) is shorter than the
                // leftover, so one more life is due and the overshoot is taken from a new
                // interval. With minutesPerLife 30, countdown 4:20 and leftover 6:40, this gives 27:39.
                if (SceneController.countdownMinutes < remainderMin) {
                    if (SceneController.countdownSeconds <= remSecs) {
                        SceneController.countdownSeconds = 59L - (remSecs - SceneController.countdownSeconds);
                        SceneController.countdownMinutes += SceneController.minutesPerLife - 1L - remainderMin;
                    } else if (SceneController.countdownSeconds > remSecs) {
                        // No seconds borrow is needed here: countdown 4:50 with leftover 6:40
                        // gives 28:10.
                        SceneController.countdownSeconds -= remSecs;
                        SceneController.countdownMinutes += SceneController.minutesPerLife - remainderMin;
                    }
                    ++SceneController.lives;
                    // Reaching the cap here zeroes the countdown in memory but stores a full
                    // minutesPerLife interval.
                    if (SceneController.lives >= SceneController.maxLives) {
                        SceneController.countdownMinutes = 0L;
                        SceneController.countdownSeconds = 0L;
                        saveCountdown(SceneController.minutesPerLife, SceneController.countdownSeconds);
                    } else {
                        saveCountdown(SceneController.countdownMinutes, SceneController.countdownSeconds);
                    }
                    if (LifePanel.surplusLifeLabel != null) {
                        ((TextTexture)LifePanel.surplusLifeLabel.texture).setText(String.valueOf(SceneController.lives));
                    }
                    GoalTracker.saveLives(SceneController.lives);
                } else if (SceneController.countdownMinutes == remainderMin) {
                    // With equal minutes, the life is due only if the seconds have also run out.
                    // Otherwise countdownMinutes becomes 0 and the seconds shrink by the leftover.
                    if (SceneController.countdownSeconds <= remSecs) {
                        ++SceneController.lives;
                        SceneController.countdownSeconds = 59L - (remSecs - SceneController.countdownSeconds);
                        SceneController.countdownMinutes = SceneController.minutesPerLife - 1L;
                        if (SceneController.lives >= SceneController.maxLives) {
                            SceneController.countdownMinutes = 0L;
                            SceneController.countdownSeconds = 0L;
                            saveCountdown(SceneController.minutesPerLife, SceneController.countdownSeconds);
                        } else {
                            saveCountdown(SceneController.countdownMinutes, SceneController.countdownSeconds);
                        }
                        if (LifePanel.surplusLifeLabel != null) {
                            ((TextTexture)LifePanel.surplusLifeLabel.texture).setText(String.valueOf(SceneController.lives));
                        }
                        GoalTracker.saveLives(SceneController.lives);
                    } else if (SceneController.countdownSeconds > remSecs) {
                        if (LifePanel.surplusLifeLabel != null) {
                            ((TextTexture)LifePanel.surplusLifeLabel.texture).setText(String.valueOf(SceneController.lives));
                        }
                        SceneController.countdownMinutes = 0L;
                        SceneController.countdownSeconds -= remSecs;
                        saveCountdown(SceneController.countdownMinutes, SceneController.countdownSeconds);
                    }
                } else if (SceneController.countdownMinutes > remainderMin) {
                    if (LifePanel.surplusLifeLabel != null) {
                        ((TextTexture)LifePanel.surplusLifeLabel.texture).setText(String.valueOf(SceneController.lives));
                    }
                    // The countdown is still longer than the leftover, so the leftover is
                    // subtracted, borrowing a minute when the seconds would reach 0 or less. For
                    // example, 10:20 minus 6:40 gives 3:39.
                    if (SceneController.countdownSeconds > remSecs) {
                        SceneController.countdownMinutes -= remainderMin;
                        SceneController.countdownSeconds -= remSecs;
                        saveCountdown(SceneController.countdownMinutes, SceneController.countdownSeconds);
                    } else if (SceneController.countdownSeconds <= remSecs) {
                        SceneController.countdownSeconds = 59L - (remSecs - SceneController.countdownSeconds);
                        SceneController.countdownMinutes -= remainderMin + 1L;
                        saveCountdown(SceneController.countdownMinutes, SceneController.countdownSeconds);
                    }
                }
                // The lives gained while away are saved whichever branch ran.
                GoalTracker.saveLives(SceneController.lives);

                // Values below 10 get a leading zero, so 7 shows as 07.
                if (SceneController.countdownMinutes < 10L) {
                    if (LifePanel.minuteLabel != null) {
                        ((TextTexture)LifePanel.minuteLabel.texture).setText("0" + SceneController.countdownMinutes);
                    }
                } else if (LifePanel.minuteLabel != null) {
                    ((TextTexture)LifePanel.minuteLabel.texture).setText(String.valueOf(SceneController.countdownMinutes));
                }

                if (SceneController.countdownSeconds < 10L) {
                    if (LifePanel.secondLabel != null) {
                        ((TextTexture)LifePanel.secondLabel.texture).setText("0" + SceneController.countdownSeconds);
                    }
                } else if (LifePanel.secondLabel != null) {
                    ((TextTexture)LifePanel.secondLabel.texture).setText(String.valueOf(SceneController.countdownSeconds));
                }
                // Registers the per-tick listener only when no id is recorded, that is, while it
                // is 3, and lives are still below the cap.
                if (LifePanel.countdownTimerId == 3 && SceneController.lives < SceneController.maxLives) {
                    LifePanel.countdownTimerId = TimerManager.addEventListener(this, 1000, TimerManager.TIMER_MODE_LOOP, 0, null);
                }
            }
        }
    }

    @Override
    public final void draw(final SpriteBatch batch, final float width, final float height) {
        super.draw(batch, width, height);
        // slotScroller, positionMarker and slipButton are set in onShow, so draw needs it to
        // have run. The handle's y is the offset times marker height / 130, plus the marker's y,
        // never below 135. With marker height 650 and offset -20, this is the marker's y minus
        // 100.
        int scrollOffset = slotScroller.getScrollOffset();
        float slotY = positionMarker.y;
        float slipY = scrollOffset * (positionMarker.height / 130.0f) + slotY;
        float finalY = !(slipY < 135.0f) ? slipY : 135.0f;
        slipButton.setPosition(slipButton.x, finalY);
        // Drawn again after the list so the life count sits on top.
        if (LifePanel.surplusLifeLabel != null) {
            LifePanel.surplusLifeLabel.draw(batch);
        }
    }

    @Override
    public final void onTimesUp(final short timerCode, final Object timerUserData, final int timerParam) {
        // Every tick reloads the stored countdown and removes one second, borrowing a minute at 0
        // seconds: 3:00 becomes 2:59. At 0:00 a life is awarded and the countdown restarts at
        // minutesPerLife - 1 minutes, 59 seconds.
        if (timerCode == LifePanel.countdownTimerId) {
            // Countdown timer tick — decrements seconds, and awards a life at 0:00
            if (Prefs.contains("lm")) SceneController.countdownMinutes   = Prefs.getLong("lm");
            if (Prefs.contains("ls")) SceneController.countdownSeconds = Prefs.getLong("ls");

            if (SceneController.countdownSeconds <= 0L) {
                SceneController.countdownSeconds = 59L;
                if (SceneController.countdownMinutes <= 0L) {
                    ++SceneController.lives;
                    // At the cap the timer stops, and the code below stores a full minutesPerLife
                    // interval with 0 seconds.
                    if (SceneController.lives >= SceneController.maxLives) {
                        SceneController.lives = SceneController.maxLives;
                        TimerManager.stop(LifePanel.countdownTimerId);
                        SceneController.countdownMinutes = 0L;
                        SceneController.countdownSeconds = 0L;
                    } else {
                        SceneController.countdownMinutes = SceneController.minutesPerLife - 1L;
                    }
                    GoalTracker.saveLives(SceneController.lives);
                    if (LifePanel.surplusLifeLabel != null) {
                        ((TextTexture)LifePanel.surplusLifeLabel.texture).setText(String.valueOf(SceneController.lives));
                    }
                } else {
                    --SceneController.countdownMinutes;
                }
            } else {
                --SceneController.countdownSeconds;
            }

            if (SceneController.lives >= SceneController.maxLives) {
                saveCountdown(SceneController.minutesPerLife, 0L);
            } else {
                saveCountdown(SceneController.countdownMinutes, SceneController.countdownSeconds);
            }

            if (SceneController.countdownMinutes < 10L) {
                if (LifePanel.minuteLabel != null) {
                    ((TextTexture)LifePanel.minuteLabel.texture).setText("0" + SceneController.countdownMinutes);
                }
            } else if (LifePanel.minuteLabel != null) {
                ((TextTexture)LifePanel.minuteLabel.texture).setText(String.valueOf(SceneController.countdownMinutes));
            }

            if (SceneController.countdownSeconds < 10L) {
                if (LifePanel.secondLabel != null) {
                    ((TextTexture)LifePanel.secondLabel.texture).setText("0" + SceneController.countdownSeconds);
                }
            } else if (LifePanel.secondLabel != null) {
                ((TextTexture)LifePanel.secondLabel.texture).setText(String.valueOf(SceneController.countdownSeconds));
            }
        }

        // Runs for the listener registered with interval 1800 in onShow. Each button that is
        // present gets its own bounce.
        if (timerCode == LifePanel.blinkTimerId) {
            // Button bounce animation
            if (this.buyLifeButton != null) {
                GoalTracker.playBounceTween(this.buyLifeButton,    0.98f, 0.98f, 1.03f);
            }
            if (this.selectBackButton != null) {
                GoalTracker.playBounceTween(this.selectBackButton, 0.98f, 0.96f, 1.03f);
            }
            if (this.selectShopButton != null) {
                GoalTracker.playBounceTween(this.selectShopButton, 0.96f, 0.98f, 1.04f);
            }
        }
    }
}
