package com.zalrovex.SaveCandyCrush.board;

import com.zalrovex.SaveCandyCrush.ui.SceneController;
import com.zalrovex.SaveCandyCrush.stage.GoalTracker;
import com.zalrovex.SaveCandyCrush.stage.PlayerData;
import com.zalrovex.SaveCandyCrush.stage.PropManager;
import com.zalrovex.SaveCandyCrush.stage.StageRecord;
import com.zalrovex.lib.anim.MoveTween;
import com.zalrovex.lib.scene.Actor;
import com.zalrovex.lib.scene.AnimatedTexture;
import com.zalrovex.lib.scene.TextTexture;
import com.zalrovex.lib.view.BaseView;
import com.zalrovex.lib.util.Prefs;
import com.valvolia.utils.ITimerCallback;
import com.valvolia.utils.TimerManager;

import java.util.Calendar;

/**
 * The fail form, with its life countdown. Minutes ("lm"), seconds ("ls") and the time they were
 * saved ("ps") are read back from Prefs on every show and tick, so Prefs holds the countdown across
 * restarts.
 */
public final class LifeTimerScreen extends BaseView implements ITimerCallback {
	private static Actor minuteLabel;
	private static Actor secondLabel;
	private static Actor surplusLifeLabel;
	private static Actor lifeButton;
	private static Actor dailyBagButton;
	Actor failBackButton;
	Actor failRetryButton;
	Actor heartbreakIcon;
	private static Actor buyLifeButton;
	private Actor hiscoreLabel;
	public static int bounceTimerId;
	private static String[][][] worldTable;
	private static String[][][] worldTableAlt;
	public static int lifeTimerId;

	static {
		worldTable = new String[120][3][3];
		worldTableAlt = new String[120][3][2];
		bounceTimerId = -1;
		lifeTimerId = 4;
	}

	public LifeTimerScreen(Actor actor) {
		super(actor);
	}

	/**
	 * Writes minutes and seconds under the keys that onShow and onTimesUp read, with the time they
	 * hold for, so that onShow takes only the time since then off them. The flush lets them
	 * survive the process ending.
	 */
	private static void saveTimeState(long minutes, long seconds) {
		Prefs.put("lm", minutes);
		Prefs.put("ls", seconds);
		Prefs.put("ps", Calendar.getInstance().getTimeInMillis() / 1000);
		Prefs.commit();
	}

	@Override
	protected final void onShow() {
		super.onShow();
		if (SceneController.endedFromPause) {
			PropManager.raiseTopScore(WorldMapScreen.currentStage.getStageId(), SceneController.score);
			SceneController.endedFromPause = false;
		}
		this.hiscoreLabel = this.findActor("hiscore");
		((TextTexture) this.hiscoreLabel.texture).setText(String.valueOf(((StageRecord) PlayerData.getInstance().getStages()
				.get(Integer.valueOf(WorldMapScreen.currentStage.getStageId()))).getTopScore()));
		dailyBagButton = this.findActor("dailybag");
		if (PlayerData.getInstance().isNovicePackageBought() && !PlayerData.getInstance().isDailyPackageBought()) {
			dailyBagButton.setVisible(true);
		} else {
			dailyBagButton.setVisible(false);
		}
		((AnimatedTexture) dailyBagButton.texture).setSpeed(0.3f);
		heartbreakIcon = this.findActor("heartbreak");
		((AnimatedTexture) heartbreakIcon.texture).setMode((byte) 2, new short[] { 0 });
		((AnimatedTexture) heartbreakIcon.texture).setSpeed(0.2f);
		heartbreakIcon.addListener(2, new HeartbreakHideCallback(this));
		buyLifeButton = this.findActor("buylife");
		minuteLabel = this.findActor("minute");
		secondLabel = this.findActor("second");
		surplusLifeLabel = this.findActor("surplusLife");
		lifeButton = this.findActor("life");
		((AnimatedTexture) lifeButton.texture).setMode((byte) 4, new short[] { 1 });
		((TextTexture) surplusLifeLabel.texture).setText(String.valueOf(SceneController.lives));
		if (!Prefs.getBoolean("activegame")) {
			buyLifeButton.setVisible(false);
			lifeButton.setTouchable(false);
		}
		// Once lives has reached maxLives no countdown runs. The minute, second and count
		// labels are hidden. The life button shows frame 2, or frame 3 when prop 2301 is at 999 or
		// more.
		if (SceneController.lives >= SceneController.maxLives) {
			int frame;
			if (((Integer) PlayerData.getInstance().getPropCounts().get(2301)).intValue() >= 999) {
				buyLifeButton.setVisible(false);
				frame = 3;
			} else {
				frame = 2;
			}
			((AnimatedTexture) lifeButton.texture).setMode((byte) 4, new short[] { (short) frame });
			minuteLabel.setVisible(false);
			secondLabel.setVisible(false);
			surplusLifeLabel.setVisible(false);
		} else {
			GoalTracker.loadLives();
			if (Prefs.contains("lm")) {
				SceneController.countdownMinutes = Prefs.getLong("lm");
			}
			if (Prefs.contains("ls")) {
				SceneController.countdownSeconds = Prefs.getLong("ls");
			}
			long nowSeconds = Calendar.getInstance().getTimeInMillis() / 1000;
			if (Prefs.contains("ps")) {
				SceneController.countdownSavedAt = Prefs.getLong("ps");
			}
			if (lifeTimerId != 4) {
				TimerManager.stop(lifeTimerId);
				lifeTimerId = 4;
			}
			// Credit the lives regenerated while the game was closed and carry on the countdown
			long elapsedMinutes = (nowSeconds - SceneController.countdownSavedAt) / 60;
			// Example: 3,905 s since countdownSavedAt gives 65 minutes and 5 seconds. With minutesPerLife 30
			// that is 2 lives gained and 5 minutes into the current cycle.
			long elapsedSeconds = (nowSeconds - SceneController.countdownSavedAt) % 60;
			int livesGained = (int) (elapsedMinutes / SceneController.minutesPerLife);
			long minutesIntoCycle = elapsedMinutes % SceneController.minutesPerLife;
			SceneController.lives = livesGained + SceneController.lives;
			// Fewer stored minutes than minutes into the cycle means one more life finished while
			// away, so the remainder wraps into the next cycle.
			if (SceneController.countdownMinutes < minutesIntoCycle) {
				if (SceneController.countdownSeconds <= elapsedSeconds) {
					// A minute is borrowed when the stored seconds run out. For example, countdownSeconds
					// 10 and elapsedSeconds 25 give 59 - 15 = 44 seconds and one minute less.
					SceneController.countdownSeconds = (59 - (elapsedSeconds - SceneController.countdownSeconds));
					SceneController.countdownMinutes = ((SceneController.countdownMinutes + SceneController.minutesPerLife) - minutesIntoCycle) - 1;
				} else if (SceneController.countdownSeconds > elapsedSeconds) {
					SceneController.countdownSeconds -= elapsedSeconds;
					SceneController.countdownMinutes = (SceneController.minutesPerLife + SceneController.countdownMinutes) - minutesIntoCycle;
				}
				SceneController.lives = SceneController.lives + 1;
				// At the cap the fields are zeroed, but minutesPerLife and 0 are what get stored, as in
				// onTimesUp.
				if (SceneController.lives >= SceneController.maxLives) {
					SceneController.countdownMinutes = 0;
					SceneController.countdownSeconds = 0;
					saveTimeState(SceneController.minutesPerLife, SceneController.countdownSeconds);
				} else {
					saveTimeState(SceneController.countdownMinutes, SceneController.countdownSeconds);
				}
				GoalTracker.saveLives(SceneController.lives);
			} else if (SceneController.countdownMinutes == minutesIntoCycle) {
				if (SceneController.countdownSeconds <= elapsedSeconds) {
					SceneController.lives = SceneController.lives + 1;
					SceneController.countdownSeconds = (59 - (elapsedSeconds - SceneController.countdownSeconds));
					SceneController.countdownMinutes = SceneController.minutesPerLife - 1;
					if (SceneController.lives >= SceneController.maxLives) {
						SceneController.countdownMinutes = 0;
						SceneController.countdownSeconds = 0;
						saveTimeState(SceneController.minutesPerLife, SceneController.countdownSeconds);
					} else {
						saveTimeState(SceneController.countdownMinutes, SceneController.countdownSeconds);
					}
					GoalTracker.saveLives(SceneController.lives);
				} else if (SceneController.countdownSeconds > elapsedSeconds) {
					SceneController.countdownMinutes = 0;
					SceneController.countdownSeconds -= elapsedSeconds;
					saveTimeState(SceneController.countdownMinutes, SceneController.countdownSeconds);
				}
			} else if (SceneController.countdownMinutes > minutesIntoCycle) {
				if (SceneController.countdownSeconds > elapsedSeconds) {
					SceneController.countdownMinutes -= minutesIntoCycle;
					SceneController.countdownSeconds -= elapsedSeconds;
					saveTimeState(SceneController.countdownMinutes, SceneController.countdownSeconds);
				} else if (SceneController.countdownSeconds <= elapsedSeconds) {
					SceneController.countdownSeconds = (59 - (elapsedSeconds - SceneController.countdownSeconds));
					SceneController.countdownMinutes = (SceneController.countdownMinutes - minutesIntoCycle) - 1;
					saveTimeState(SceneController.countdownMinutes, SceneController.countdownSeconds);
				}
			}
			// Lives gained while away stop at the maximum, where the countdown stops and hides as
			// in addLife. The count is saved whichever branch ran.
			if (SceneController.lives >= SceneController.maxLives) {
				SceneController.lives = SceneController.maxLives;
				SceneController.countdownMinutes = 0;
				SceneController.countdownSeconds = 0;
				saveTimeState(SceneController.minutesPerLife, SceneController.countdownSeconds);
				((AnimatedTexture) lifeButton.texture).setMode((byte) 4, new short[] { 2 });
				minuteLabel.setVisible(false);
				surplusLifeLabel.setVisible(false);
				secondLabel.setVisible(false);
			}
			GoalTracker.saveLives(SceneController.lives);
			// Two-digit display, so 7 shows as "07".
			if (SceneController.countdownMinutes < 10) {
				if (minuteLabel != null) {
					((TextTexture) minuteLabel.texture).setText("0" + SceneController.countdownMinutes);
				}
			} else if (minuteLabel != null) {
				((TextTexture) minuteLabel.texture).setText(String.valueOf(SceneController.countdownMinutes));
			}
			if (SceneController.countdownSeconds < 10) {
				if (secondLabel != null) {
					((TextTexture) secondLabel.texture).setText("0" + SceneController.countdownSeconds);
				}
			} else if (secondLabel != null) {
				((TextTexture) secondLabel.texture).setText(String.valueOf(SceneController.countdownSeconds));
			}
			// 4 means no life timer is registered. The id returned by addEventListener replaces
			// it, and that timer ticks every 1000 ms while lives are below the maximum.
			if (lifeTimerId == 4 && SceneController.lives < SceneController.maxLives) {
				lifeTimerId = TimerManager.addEventListener(this, 1000, TimerManager.TIMER_MODE_LOOP, 0, null);
			}
		}
		// The fail buttons stay untouchable until popIn ends and FailButtonsShowCallback enables
		// them.
		this.failBackButton = this.findActor("fail_back");
		this.failRetryButton = this.findActor("fail_restry");
		if (this.failBackButton != null) {
			this.failBackButton.setTouchable(false);
		}
		if (this.failRetryButton != null) {
			this.failRetryButton.setTouchable(false);
		}
		// -1 means the 1800 ms bounce timer was never added. Later shows resume that timer instead
		// of adding another, and it ticks this popup.
		if (bounceTimerId == -1) {
			bounceTimerId = TimerManager.addEventListener(this, 1800, TimerManager.TIMER_MODE_LOOP, 0, null);
		} else {
			TimerManager.update(bounceTimerId, this, 0);
			TimerManager.resume(bounceTimerId);
		}
		MoveTween.to(this, this.x, this.y, 1.1f).setCallback(new FailButtonsShowCallback(this));
	}

	public static void hideDailyBag() {
		if (dailyBagButton != null) {
			dailyBagButton.setVisible(false);
		}
	}

	/**
	 * Adds three lives, clamped to maxLives. The static actors are used without null checks, so
	 * onShow must have run first. Reaching the cap stops the countdown and hides its labels.
	 */
	public static void addLife() {
		SceneController.lives = SceneController.lives + 3;
		if (SceneController.lives > SceneController.maxLives) {
			SceneController.lives = SceneController.maxLives;
		}
		GoalTracker.saveLives(SceneController.lives);
		if (SceneController.lives == SceneController.maxLives) {
			TimerManager.stop(lifeTimerId);
			((AnimatedTexture) lifeButton.texture).setMode((byte) 4, new short[] { 2 });
			minuteLabel.setVisible(false);
			surplusLifeLabel.setVisible(false);
			secondLabel.setVisible(false);
			return;
		}
		((TextTexture) surplusLifeLabel.texture).setText(String.valueOf(SceneController.lives));
	}

	@Override
	public final void onTimesUp(short id, Object data, int count) {
		// The buttons bounce on the 1800 ms timer only.
		if (id == bounceTimerId && this.failBackButton != null) {
			GoalTracker.playBounceTween(this.failBackButton, 0.96f, 0.98f, 1.04f);
		}
		if (id == bounceTimerId && this.failRetryButton != null) {
			GoalTracker.playBounceTween(this.failRetryButton, 0.96f, 0.98f, 1.04f);
		}
		if (id == lifeTimerId) {
			// One second of the life countdown has passed
			if (Prefs.contains("lm")) {
				SceneController.countdownMinutes = Prefs.getLong("lm");
			}
			if (Prefs.contains("ls")) {
				SceneController.countdownSeconds = Prefs.getLong("ls");
			}
			// Seconds wrap from 0 to 59. When the minutes are also at 0, a life is added and the
			// countdown restarts at minutesPerLife - 1 minutes. Reaching maxLives clamps the count
			// and stops the timer.
			if (SceneController.countdownSeconds <= 0) {
				SceneController.countdownSeconds = 59;
				if (SceneController.countdownMinutes <= 0) {
					SceneController.lives = SceneController.lives + 1;
					if (SceneController.lives >= SceneController.maxLives) {
						SceneController.lives = SceneController.maxLives;
						TimerManager.stop(lifeTimerId);
						SceneController.countdownMinutes = 0;
						SceneController.countdownSeconds = 0;
					} else {
						SceneController.countdownMinutes = SceneController.minutesPerLife - 1;
					}
					GoalTracker.saveLives(SceneController.lives);
				} else {
					SceneController.countdownMinutes--;
				}
			} else {
				SceneController.countdownSeconds--;
			}
			// At the cap, minutesPerLife and 0 are stored, the same as in onShow.
			if (SceneController.lives >= SceneController.maxLives) {
				saveTimeState(SceneController.minutesPerLife, 0L);
			} else {
				saveTimeState(SceneController.countdownMinutes, SceneController.countdownSeconds);
			}
			if (SceneController.countdownMinutes < 10) {
				if (minuteLabel != null && minuteLabel.texture != null) {
					((TextTexture) minuteLabel.texture).setText("0" + SceneController.countdownMinutes);
				}
			} else if (minuteLabel != null && minuteLabel.texture != null) {
				((TextTexture) minuteLabel.texture).setText(String.valueOf(SceneController.countdownMinutes));
			}
			if (SceneController.countdownSeconds < 10) {
				if (secondLabel != null && secondLabel.texture != null) {
					((TextTexture) secondLabel.texture).setText("0" + SceneController.countdownSeconds);
				}
			} else if (secondLabel != null && secondLabel.texture != null) {
				((TextTexture) secondLabel.texture).setText(String.valueOf(SceneController.countdownSeconds));
			}
		}
	}

	public static void dismiss() {
		TimerManager.stop(lifeTimerId);
	}
}
