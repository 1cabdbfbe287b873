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
 * Life countdown popup. Minutes ("lm"), seconds ("ls") and the time they were saved ("ps") are
 * read back from Prefs on every show and tick, so Prefs holds the countdown across restarts.
 */
public final class LifeTimerScreen extends BaseView implements ITimerCallback {
	private static Actor minuteButton;
	private static Actor secondButton;
	private static Actor surplusLifeButton;
	private static Actor lifeButton;
	private static Actor dailyBagButton;
	Actor failBackButton;
	Actor failRetryButton;
	Actor heartbreakButton;
	private static Actor buyLifeButton;
	private Actor hiscoreLabel;
	public static int laugh;
	private static String[][][] worldTable;
	private static String[][][] worldTableAlt;
	public static int lifeTimerId;

	static {
		worldTable = new String[120][3][3];
		worldTableAlt = new String[120][3][2];
		laugh = -1;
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
	private static void saveTimeState(long longValue, long longValue2) {
		Prefs.put("lm", longValue);
		Prefs.put("ls", longValue2);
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
		TextTexture textTexture = (TextTexture) this.hiscoreLabel.texture;
		PlayerData instance = PlayerData.getInstance();
		textTexture.setText(String.valueOf(((StageRecord) instance.getStages()
				.get(Integer.valueOf(WorldMapScreen.currentStage.getStageId()))).getTopScore()));
		dailyBagButton = this.findActor("dailybag");
		if (PlayerData.getInstance().isNovicePackageBought() && !PlayerData.getInstance().isDailyPackageBought()) {
			dailyBagButton.setVisible(true);
		} else {
			dailyBagButton.setVisible(false);
		}
		((AnimatedTexture) dailyBagButton.texture).setSpeed(0.3f);
		heartbreakButton = this.findActor("heartbreak");
		((AnimatedTexture) heartbreakButton.texture).setMode((byte) 2, new short[] { 0 });
		((AnimatedTexture) heartbreakButton.texture).setSpeed(0.2f);
		heartbreakButton.addListener(2, new HeartbreakHideCallback(this));
		buyLifeButton = this.findActor("buylife");
		minuteButton = this.findActor("minute");
		secondButton = this.findActor("second");
		surplusLifeButton = this.findActor("surplusLife");
		lifeButton = this.findActor("life");
		((AnimatedTexture) lifeButton.texture).setMode((byte) 4, new short[] { 1 });
		((TextTexture) surplusLifeButton.texture).setText(new StringBuilder(String.valueOf(SceneController.lives)).toString());
		if (!Prefs.getBoolean("activegame")) {
			buyLifeButton.setVisible(false);
			lifeButton.setTouchable(false);
		}
		// Once lives has reached maxLives no countdown runs. The minute, second and count
		// labels are hidden. The life button shows frame 2, or frame 3 when prop 2301 is at 999 or
		// more.
		if (SceneController.lives >= SceneController.maxLives) {
			int i;
			if (((Integer) PlayerData.getInstance().getPropCounts().get(2301)).intValue() >= 999) {
				buyLifeButton.setVisible(false);
				i = ((3));
			} else {
				i = ((2));
			}
			((AnimatedTexture) lifeButton.texture).setMode((byte) 4, new short[] { (short) i });
			minuteButton.setVisible(false);
			secondButton.setVisible(false);
			surplusLifeButton.setVisible(false);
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
				minuteButton.setVisible(false);
				surplusLifeButton.setVisible(false);
				secondButton.setVisible(false);
			}
			GoalTracker.saveLives(SceneController.lives);
			// Two-digit display, so 7 shows as "07".
			if (SceneController.countdownMinutes < 10) {
				if (minuteButton != null) {
					((TextTexture) minuteButton.texture).setText(String.valueOf("0" + SceneController.countdownMinutes));
				}
			} else if (minuteButton != null) {
				((TextTexture) minuteButton.texture).setText(String.valueOf(SceneController.countdownMinutes));
			}
			if (SceneController.countdownSeconds < 10) {
				if (secondButton != null) {
					((TextTexture) secondButton.texture).setText(String.valueOf("0" + SceneController.countdownSeconds));
				}
			} else if (secondButton != null) {
				((TextTexture) secondButton.texture).setText(String.valueOf(SceneController.countdownSeconds));
			}
			// 4 means no life timer is registered. The id returned by addEventListener replaces
			// it, and that timer ticks every 1000 ms while lives are below the maximum.
			if (lifeTimerId == 4 && SceneController.lives < SceneController.maxLives) {
				lifeTimerId = TimerManager.addEventListener(this, 1000, (byte) 2, 0, null);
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
		if (laugh == -1) {
			laugh = TimerManager.addEventListener(this, 1800, (byte) 2, 0, null);
		} else {
			TimerManager.update(laugh, this, 0);
			TimerManager.resume(laugh);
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
			minuteButton.setVisible(false);
			surplusLifeButton.setVisible(false);
			secondButton.setVisible(false);
			return;
		}
		((TextTexture) surplusLifeButton.texture).setText(String.valueOf(SceneController.lives));
	}

	@Override
	public final void onTimesUp(short s, Object obj, int i) {
		// The buttons bounce on the 1800 ms timer only.
		if (s == laugh && this.failBackButton != null) {
			GoalTracker.playBounceTween(this.failBackButton, 0.96f, 0.98f, 1.04f);
		}
		if (s == laugh && this.failRetryButton != null) {
			GoalTracker.playBounceTween(this.failRetryButton, 0.96f, 0.98f, 1.04f);
		}
		if (s == lifeTimerId) {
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
				if (minuteButton != null && minuteButton.texture != null) {
					((TextTexture) minuteButton.texture).setText(String.valueOf("0" + SceneController.countdownMinutes));
				}
			} else if (minuteButton != null && minuteButton.texture != null) {
				((TextTexture) minuteButton.texture).setText(String.valueOf(SceneController.countdownMinutes));
			}
			if (SceneController.countdownSeconds < 10) {
				if (secondButton != null && secondButton.texture != null) {
					((TextTexture) secondButton.texture).setText(String.valueOf("0" + SceneController.countdownSeconds));
				}
			} else if (secondButton != null && secondButton.texture != null) {
				((TextTexture) secondButton.texture).setText(String.valueOf(SceneController.countdownSeconds));
			}
		}
	}

	public static void dismiss() {
		TimerManager.stop(lifeTimerId);
	}
}
