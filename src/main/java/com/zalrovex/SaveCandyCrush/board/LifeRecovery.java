package com.zalrovex.SaveCandyCrush.board;

import aurelienribon.tweenengine.a.Elastic;
import com.zalrovex.lib.GameUtil;
import com.zalrovex.lib.scene.Actor;
import com.zalrovex.lib.scene.AnimatedTexture;
import com.zalrovex.lib.scene.TextTexture;
import com.zalrovex.lib.scene.TweenSupport;
import com.zalrovex.lib.util.Prefs;
import com.zalrovex.lib.view.BaseView;
import com.zalrovex.lib.ui.ScrollList;
import com.zalrovex.SaveCandyCrush.stage.CountButton;
import com.zalrovex.SaveCandyCrush.stage.GoalTracker;
import com.zalrovex.SaveCandyCrush.ui.SceneController;
import com.valvolia.utils.ITimerCallback;
import com.valvolia.utils.TimerManager;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * The view of widget ShopView: three prop count buttons in a scroll list, with the life count and
 * the countdown to the next life.
 */
public final class LifeRecovery extends BaseView implements ITimerCallback
{
	/**
	 * These are static so the static refillLives can reach the view's actors. They stay null until
	 * onShow runs, hence the null checks.
	 */
	private static Actor surplusLifeLabel;
	private static Actor minuteLabel;
	private static Actor secondLabel;
	private static Actor lifeBar;
	/**
	 * The value 4 marks that no listener id is held. onShow registers a listener only while it
	 * equals 4 and keeps the returned id.
	 */
	public static short timerId = 4;
	
	private Actor shopBack;
	private Actor position;
	private static List lifeItems = new ArrayList();
	private ScrollList container;
	
	public LifeRecovery(Actor actor)
	{
		super(actor);
	}
	
	// Stores the minutes and seconds left until the next life, and the time they hold for.
	private static void saveTimeState(long minutes, long seconds)
	{
		Prefs.put("lm", minutes);
		Prefs.put("ls", seconds);
		Prefs.put("ps", Calendar.getInstance().getTimeInMillis() / 1000L);
		Prefs.commit();
	}
	
	/**
	 * Raises both maxLives and lives by 3. If lives then reaches maxLives, the
	 * countdown is stopped and hidden.
	 */
	public static void refillLives()
	{
		SceneController.maxLives += 3;
		SceneController.saveMaxLives();
		GoalTracker.loadLives();
		SceneController.lives += 3;
		GoalTracker.saveLives(SceneController.lives);
		
		if (SceneController.lives >= SceneController.maxLives)
		{
			TimerManager.stop(timerId);
			
			if (minuteLabel != null)
			{
				minuteLabel.setVisible(false);
			}
			
			if (secondLabel != null)
			{
				secondLabel.setVisible(false);
			}
			
			if (lifeBar != null)
			{
				((AnimatedTexture) lifeBar.texture).setMode((byte) 4, new short[] {0});
			}
		}
		
		if (surplusLifeLabel != null)
		{
			((TextTexture) surplusLifeLabel.texture).setText(String.valueOf(SceneController.lives));
		}
	}
	
	/**
	 * index must be 0 to 2 and onShow must have run, or lifeItems.get throws. Index 0 shows
	 * propCounts[8], index 2 shows propCounts[7] and index 1 always shows 0, matching onShow.
	 */
	public static void updateItem(int index)
	{
		int count = 0;
		
		if (index == 0)
		{
			count = SceneController.propCounts[8];
		}
		else if (index == 2)
		{
			count = SceneController.propCounts[7];
		}
		
		((CountButton) lifeItems.get(index)).updateCount(index, count);
	}
	
	@Override
	protected final void onShow()
	{
		super.onShow();
		// lifeItems is static, so it is emptied before the three buttons are rebuilt; otherwise
		// updateItem would reach buttons from an earlier view.
		lifeItems.clear();
		SceneController.reloadProps();
		
		surplusLifeLabel = findActor("surplusLife");
		lifeBar = findActor("lifebar");
		minuteLabel = findActor("minute");
		secondLabel = findActor("second");
		shopBack = findActor("shop_back");
		
		if (shopBack != null)
		{
			// Slide the back button in from below its layout position.
			float x = shopBack.x;
			float y = shopBack.y;
			shopBack.y = 80.0F + y;
			aurelienribon.tweenengine.Tween.to(shopBack, TweenSupport.POSITION, 1.6F).ease(Elastic.OUT).target(x, y).start(GameUtil.tweenManager);
		}
		
		// shopBar is only a template: its look is copied into three buttons, each set to frame j,
		// and it is then removed from the view.
		CountButton shopBar = (CountButton) findActor("shopBar");
		((AnimatedTexture) shopBar.texture).setMode((byte) 4, new short[] {0});
		shopBar.updateCount(0, 0);
		removeActor(shopBar);
		
		this.container = new ScrollList(this);
		this.position = findActor("position");
		this.container.setArea(this.position);
		// position only anchors the list and is not shown itself.
		this.position.setVisible(false);
		
		for (int j = 0; j < 3; ++j)
		{
			CountButton countButton = new CountButton(this);
			countButton.copyFrom(shopBar);
			((AnimatedTexture) countButton.texture).setMode((byte) 4, new short[] {(short) j});
			
			if (j == 0)
			{
				countButton.updateCount(0, SceneController.propCounts[8]);
			}
			else if (j == 2)
			{
				countButton.updateCount(2, SceneController.propCounts[7]);
			}
			else
			{
				countButton.updateCount(1, 0);
			}
			
			this.container.addItem(countButton);
			lifeItems.add(countButton);
		}
		
		addChild(this.container);
		this.container.setLayout(3);
		GoalTracker.loadLives();
		
		if (SceneController.lives >= SceneController.maxLives)
		{
			if (minuteLabel != null)
			{
				minuteLabel.setVisible(false);
			}
			
			if (secondLabel != null)
			{
				secondLabel.setVisible(false);
			}
			
			if (surplusLifeLabel != null)
			{
				((TextTexture) surplusLifeLabel.texture).setText(String.valueOf(SceneController.lives));
			}
			
			if (lifeBar != null)
			{
				((AnimatedTexture) lifeBar.texture).setMode((byte) 4, new short[] {0});
			}
		}
		else
		{
			GoalTracker.loadLives();
			
			if (Prefs.contains("lm"))
			{
				SceneController.countdownMinutes = Prefs.getLong("lm");
			}
			
			if (Prefs.contains("ls"))
			{
				SceneController.countdownSeconds = Prefs.getLong("ls");
			}
			
			long nowSeconds = Calendar.getInstance().getTimeInMillis() / 1000L;
			
			if (Prefs.contains("ps"))
			{
				SceneController.countdownSavedAt = Prefs.getLong("ps");
			}
			
			if (timerId != 4)
			{
				TimerManager.stop(timerId);
				timerId = 4;
			}
			
			// Work out the lives recovered while the game was closed.
			long elapsed = nowSeconds - SceneController.countdownSavedAt;
			long elapsedMinutes = elapsed / 60L;
			long elapsedSeconds = elapsed % 60L;
			// Example: with minutesPerLife 30 and 4000 s since the "ps" time, that is 66 min 40 s, so 2
			// lives are recovered, remainderMinutes is 6 and elapsedSeconds is 40. The stored
			// countdown ("lm"/"ls") is then compared with that 6:40 leftover.
			int recovered = (int) (elapsedMinutes / SceneController.minutesPerLife);
			long remainderMinutes = elapsedMinutes % SceneController.minutesPerLife;
			SceneController.lives += recovered;
			
			// Offline gains never take lives past maxLives; any excess is dropped.
			if (SceneController.lives >= SceneController.maxLives)
			{
				SceneController.lives = SceneController.maxLives;
				GoalTracker.saveLives(SceneController.lives);
				
				if (minuteLabel != null)
				{
					minuteLabel.setVisible(false);
				}
				
				if (secondLabel != null)
				{
					secondLabel.setVisible(false);
				}
				
				// Storing minutesPerLife minutes means the next countdown begins from a full period.
				saveTimeState(SceneController.minutesPerLife, 0L);
				
				if (surplusLifeLabel != null)
				{
					((TextTexture) surplusLifeLabel.texture).setText(String.valueOf(SceneController.lives));
				}
				
				if (lifeBar != null)
				{
					((AnimatedTexture) lifeBar.texture).setMode((byte) 4, new short[] {0});
				}
			}
			else
			{
				if (lifeBar != null)
				{
					((AnimatedTexture) lifeBar.texture).setMode((byte) 4, new short[] {1});
				}
				
				// The countdown ran out inside the leftover, so one more life is earned and the
				// new countdown is what remains of a fresh minutesPerLife period. Example: stored 4:20,
				// leftover 6:40 and minutesPerLife 30 give seconds 59-(40-20)=39 and minutes
				// 4+30-6-1=27.
				if (SceneController.countdownMinutes < remainderMinutes)
				{
					if (SceneController.countdownSeconds <= elapsedSeconds)
					{
						SceneController.countdownSeconds = 59L - (elapsedSeconds - SceneController.countdownSeconds);
						SceneController.countdownMinutes = SceneController.countdownMinutes + SceneController.minutesPerLife - remainderMinutes - 1L;
					}
					else if (SceneController.countdownSeconds > elapsedSeconds)
					{
						SceneController.countdownSeconds -= elapsedSeconds;
						SceneController.countdownMinutes = SceneController.countdownMinutes + SceneController.minutesPerLife - remainderMinutes;
					}
					
					++SceneController.lives;
					
					// At the cap the countdown is zeroed in memory, but a full minutesPerLife period is
					// stored for the next countdown.
					if (SceneController.lives >= SceneController.maxLives)
					{
						SceneController.countdownMinutes = 0L;
						SceneController.countdownSeconds = 0L;
						saveTimeState(SceneController.minutesPerLife, SceneController.countdownSeconds);
					}
					else
					{
						saveTimeState(SceneController.countdownMinutes, SceneController.countdownSeconds);
					}
					
					if (surplusLifeLabel != null)
					{
						((TextTexture) surplusLifeLabel.texture).setText(String.valueOf(SceneController.lives));
					}
					
					GoalTracker.saveLives(SceneController.lives);
				}
				else if (SceneController.countdownMinutes == remainderMinutes)
				{
					if (SceneController.countdownSeconds <= elapsedSeconds)
					{
						++SceneController.lives;
						SceneController.countdownSeconds = 59L - (elapsedSeconds - SceneController.countdownSeconds);
						SceneController.countdownMinutes = SceneController.minutesPerLife - 1L;
						
						if (SceneController.lives >= SceneController.maxLives)
						{
							SceneController.countdownMinutes = 0L;
							SceneController.countdownSeconds = 0L;
							saveTimeState(SceneController.minutesPerLife, SceneController.countdownSeconds);
						}
						else
						{
							saveTimeState(SceneController.countdownMinutes, SceneController.countdownSeconds);
						}
						
						if (surplusLifeLabel != null)
						{
							((TextTexture) surplusLifeLabel.texture).setText(String.valueOf(SceneController.lives));
						}
						
						GoalTracker.saveLives(SceneController.lives);
					}
					else if (SceneController.countdownSeconds > elapsedSeconds)
					{
						if (surplusLifeLabel != null)
						{
							((TextTexture) surplusLifeLabel.texture).setText(String.valueOf(SceneController.lives));
						}
						
						SceneController.countdownMinutes = 0L;
						SceneController.countdownSeconds -= elapsedSeconds;
						saveTimeState(SceneController.countdownMinutes, SceneController.countdownSeconds);
					}
				}
				else if (SceneController.countdownMinutes > remainderMinutes)
				{
					if (surplusLifeLabel != null)
					{
						((TextTexture) surplusLifeLabel.texture).setText(String.valueOf(SceneController.lives));
					}
					
					if (SceneController.countdownSeconds > elapsedSeconds)
					{
						SceneController.countdownMinutes -= remainderMinutes;
						SceneController.countdownSeconds -= elapsedSeconds;
						saveTimeState(SceneController.countdownMinutes, SceneController.countdownSeconds);
					}
					else if (SceneController.countdownSeconds <= elapsedSeconds)
					{
						SceneController.countdownSeconds = 59L - (elapsedSeconds - SceneController.countdownSeconds);
						SceneController.countdownMinutes = SceneController.countdownMinutes - remainderMinutes - 1L;
						saveTimeState(SceneController.countdownMinutes, SceneController.countdownSeconds);
					}
				}
				
				// The lives recovered while away are saved whichever branch ran.
				GoalTracker.saveLives(SceneController.lives);
				
				// Labels show two digits: values under 10 get a leading "0", so 7 shows as "07".
				if (SceneController.countdownMinutes < 10L)
				{
					if (minuteLabel != null)
					{
						((TextTexture) minuteLabel.texture).setText("0" + SceneController.countdownMinutes);
					}
				}
				else if (minuteLabel != null)
				{
					((TextTexture) minuteLabel.texture).setText(String.valueOf(SceneController.countdownMinutes));
				}
				
				if (SceneController.countdownSeconds < 10L)
				{
					if (secondLabel != null)
					{
						((TextTexture) secondLabel.texture).setText("0" + SceneController.countdownSeconds);
					}
				}
				else if (secondLabel != null)
				{
					((TextTexture) secondLabel.texture).setText(String.valueOf(SceneController.countdownSeconds));
				}
				
				// onTimesUp is then called every 1000 ms, while lives are below maxLives.
				if (timerId == 4 && SceneController.lives < SceneController.maxLives)
				{
					timerId = TimerManager.addEventListener(this, 1000, TimerManager.TIMER_MODE_LOOP, 0, null);
				}
			}
		}
	}
	
	@Override
	public final void draw(com.badlogic.gdx.graphics.g2d.SpriteBatch batch, float x, float y)
	{
		super.draw(batch, x, y);
		
		// Drawn after super.draw so it is painted over the view's other actors.
		if (surplusLifeLabel != null)
		{
			surplusLifeLabel.draw(batch);
		}
	}
	
	@Override
	public final void onTimesUp(short id, Object data, int count)
	{
		// Ticks from any other timer id are ignored.
		if (id == timerId)
		{
			// The countdown is reread from storage on every tick and written back below, so
			// storage holds it between ticks.
			if (Prefs.contains("lm"))
			{
				SceneController.countdownMinutes = Prefs.getLong("lm");
			}
			
			if (Prefs.contains("ls"))
			{
				SceneController.countdownSeconds = Prefs.getLong("ls");
			}
			
			// Seconds wrap from 0 to 59 and take a minute. When both reach 0, a life is granted
			// and the countdown restarts at minutesPerLife-1 minutes and 59 seconds.
			if (SceneController.countdownSeconds <= 0L)
			{
				SceneController.countdownSeconds = 59L;
				
				if (SceneController.countdownMinutes <= 0L)
				{
					++SceneController.lives;
					
					// At maxLives the count is clamped, the timer is stopped and the countdown
					// is zeroed.
					if (SceneController.lives >= SceneController.maxLives)
					{
						SceneController.lives = SceneController.maxLives;
						TimerManager.stop(timerId);
						SceneController.countdownMinutes = 0L;
						SceneController.countdownSeconds = 0L;
					}
					else
					{
						SceneController.countdownMinutes = SceneController.minutesPerLife - 1L;
					}
					
					GoalTracker.saveLives(SceneController.lives);
					
					if (surplusLifeLabel != null)
					{
						((TextTexture) surplusLifeLabel.texture).setText(String.valueOf(SceneController.lives));
					}
				}
				else
				{
					--SceneController.countdownMinutes;
				}
			}
			else
			{
				--SceneController.countdownSeconds;
			}
			
			if (SceneController.lives >= SceneController.maxLives)
			{
				saveTimeState(SceneController.minutesPerLife, 0L);
			}
			else
			{
				saveTimeState(SceneController.countdownMinutes, SceneController.countdownSeconds);
			}
			
			if (SceneController.countdownMinutes < 10L)
			{
				if (minuteLabel != null)
				{
					((TextTexture) minuteLabel.texture).setText("0" + SceneController.countdownMinutes);
				}
			}
			else if (minuteLabel != null)
			{
				((TextTexture) minuteLabel.texture).setText(String.valueOf(SceneController.countdownMinutes));
			}
			
			if (SceneController.countdownSeconds < 10L)
			{
				if (secondLabel != null)
				{
					((TextTexture) secondLabel.texture).setText("0" + SceneController.countdownSeconds);
				}
			}
			else if (secondLabel != null)
			{
				((TextTexture) secondLabel.texture).setText(String.valueOf(SceneController.countdownSeconds));
			}
		}
	}
}
