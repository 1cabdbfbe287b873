/*
 * Runs the world map scene. onShow reads the layout nodes by their tags, styles each stage button
 * from saved progress, places the pointer and avatar, scrolls the viewport to the pointer, and
 * sets up the login reward, gift bags, money and life widgets. Lives refill over time in two
 * places: onShow credits the time since the moment stored in preferences, and onTimesUp counts the
 * remaining minutes and seconds down once a second; both persist through saveTimeState. In normal
 * mode a drag scrolls the map, and a press and release on the same open stage button opens that
 * stage. In replay or bonus mode map input is ignored, and run reposts itself each frame to play
 * the map animations step by step. Most widgets are static fields filled by onShow, so the static
 * helpers such as refreshMoney, addLife and the hide methods need onShow to have run first.
 */
package com.zalrovex.SaveCandyCrush.board;

import aurelienribon.tweenengine.a.Bounce;
import aurelienribon.tweenengine.a.Elastic;
import aurelienribon.tweenengine.a.Quad;
import com.zalrovex.SaveCandyCrush.stage.GoalTracker;
import com.zalrovex.SaveCandyCrush.stage.PlayerData;
import com.zalrovex.SaveCandyCrush.stage.PropManager;
import com.zalrovex.SaveCandyCrush.stage.StageButton;
import com.zalrovex.SaveCandyCrush.stage.StageInfo;
import com.zalrovex.SaveCandyCrush.stage.StageRecord;
import com.zalrovex.SaveCandyCrush.ui.SceneController;
import com.badlogic.gdx.Gdx;
import com.zalrovex.lib.GameUtil;
import com.zalrovex.lib.scene.Actor;
import com.zalrovex.lib.node.ScriptQueue;
import com.zalrovex.lib.scene.AnimatedTexture;
import com.zalrovex.lib.scene.Element;
import com.zalrovex.lib.scene.TextTexture;
import com.zalrovex.lib.scene.TweenSupport;
import com.zalrovex.lib.util.SoundManager;
import com.zalrovex.lib.util.HitTest;
import com.zalrovex.lib.util.Prefs;
import com.zalrovex.lib.view.SceneView;
import com.zalrovex.lib.view.ViewManager;
import com.valvolia.utils.ITimerCallback;
import com.valvolia.utils.TimerManager;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public final class WorldMapScreen
		extends SceneView
		implements ITimerCallback, Runnable {
	/**
	 * Set in onShow and static so that the static hide and refresh methods can reach them; they
	 * stay null until the first onShow.
	 */
	private static Actor noviceBag;
	private static Actor dailyBag;
	private static Actor loginItem;
	static Actor loginLight;
	private static Actor shade;
	static Actor congratsText;
	private static Actor loginBag;
	public static boolean mapFlag = false;
	/** Set once the login reward has been shown; the claim button (event 55) reads it. */
	public static boolean hasLoginReward;
	/**
	 * Set by touchUp when the released stage button has base texture index 3, and cleared again by
	 * each onShow.
	 */
	public static boolean specialNodeTapped = false;
	private static Actor minuteText;
	private static Actor secondText;
	private static Actor lifeCountText;
	private static Actor lifeIcon;
	private static Actor buyLifeButton;
	private static Actor activeButton;
	/**
	 * Volatile because run reads these flags on the render thread each pass. Either flag switches
	 * off map input and starts the animation loop.
	 */
	public static volatile boolean isBonus;
	public static volatile boolean isReplay;
	/**
	 * Replaced by onStageClicked with the stage that was tapped. In replay and bonus mode its id
	 * picks the stage button that run animates.
	 */
	public static StageInfo currentStage;
	public static boolean loadingDone;

	/**
	 * Set by touchDown when a press lands on the back button, which makes later presses skip stage
	 * buttons. It is cleared only in onShow.
	 */
	public static boolean mapDragged;
	public static boolean showEnding;
	public static Actor moneyText;
	/**
	 * 9 means that no countdown timer is registered. stopTimer and onShow put it back to 9 after
	 * stopping the timer.
	 */
	public static int timerId = 9;
	private Actor avatar;
	private Actor pointer;
	private Map stageMap;
	private Actor pressedNode;
	private float loginItemX;
	private float loginItemY;
	/**
	 * While this is set, each run pass recenters the viewport on the pointer.
	 */
	volatile boolean recenterPending;
	int targetStage;
	private Actor mapBackButton;
	Actor endText;
	Actor overlay;
	volatile boolean cursorMovePending;
	private boolean ringPending;
	/**
	 * The requested viewport origin. It is clamped to the bounds below before it is applied.
	 */
	private int scrollX;
	private int scrollY;
	private Actor startNode;
	/**
	 * The minimums are 0 and the maximums are the tag 0 node's size minus the viewport size, both
	 * set in onShow.
	 */
	private int maxScrollX;
	private int maxScrollY;
	private int minScrollX;
	private int minScrollY;
	boolean finished;
	/**
	 * Holds the tag 2 nodes, which onShow moves off screen.
	 */
	private List extraNodes = new ArrayList();
	/**
	 * onShow sets this to false in replay mode, so that the next run pass switches the tapped
	 * stage button to its result animation.
	 */
	private boolean stageReady = true;

	/**
	 * The last touch position: row 0 holds pointer 0 and row 1 holds any other pointer.
	 * touchDragged measures its scroll delta from row 0.
	 */
	private float[][] touchPoints = {{0.0F, 0.0F}, {0.0F, 0.0F}};
	/**
	 * When 1, dragging scrolls the map. When 0, drags are ignored.
	 */
	private int dragMode = 1;
	private PlayerData progress = PlayerData.getInstance();

	public WorldMapScreen(Actor view) {
		super(view);
		// The filter is queued before the layout loads, and onShow later iterates that layout's
		// nodes.
		ScriptQueue.add(new PassThroughFilter(this));
		setLayout("stage");
	}

	/**
	 * Scans the layout in order and returns the first node whose first tag equals type and second
	 * tag equals id. It returns null when nothing matches. Nodes without tags are skipped.
	 */
	private Actor findNode(int type, int id) {
		Actor result = null;
		Iterator iterator = layout.nodes.iterator();
		Actor node;

		while (iterator.hasNext()) {
			node = (Actor) iterator.next();
			if ((node instanceof Actor) &&
					(node.tags != null) &&
					(node.tags[0] == type) && (node.tags[1] == id)) {
				result = node;
				break;
			}
		}

		return result;
	}

	private static void saveTimeState(long minutes, long seconds) {
		// "lm" holds the countdown minutes and "ls" the seconds as of now, kept in "ps", so the
		// next onShow takes only the time since then off them.
		Prefs.put("lm", minutes);
		Prefs.put("ls", seconds);
		Prefs.put("ps", Calendar.getInstance().getTimeInMillis() / 1000L);
		Prefs.commit();
	}

	/**
	 * The alpha fade to 0 takes 3 s and the move up by the node's own height takes 3.5 s. The
	 * callback sits on the longer tween, so it fires after both tweens end.
	 */
	void animateNode(Actor node) {
		aurelienribon.tweenengine.Tween.to(node, TweenSupport.ALPHA, 3.0F).target(0.0F).start(GameUtil.tweenManager);
		aurelienribon.tweenengine.Tween rise = aurelienribon.tweenengine.Tween.to(node, TweenSupport.POSITION, 3.5F)
				.target(node.x, node.y - node.height).start(GameUtil.tweenManager);
		rise.setCallback(new SetMapActiveCallback(this));
	}

	/**
	 * The world is the stage id divided by 100. If the current stage is 305, world 3 is current:
	 * world 2 nodes move to x -1000, world 3 nodes move too unless bonus mode is on, and world 4
	 * nodes stay in place.
	 */
	private void placeNode(Actor node, int world) {
		int currentWorld = this.progress.getCurrentStage() / 100;
		if (world < currentWorld) {
			node.setPosition(-1000.0F, node.y);
		}
		if ((!isBonus) && (world == currentWorld)) {
			node.setPosition(-1000.0F, node.y);
		}
	}

	/**
	 * Scales the node about its center. A direction of 0 restores full size, and any other value
	 * shrinks it to 0.9 (touchDown passes 5).
	 */
	private static void popNode(Actor node, int direction) {
		node.setOrigin(node.width / 2, node.height / 2);
		if (direction == 0) {
			aurelienribon.tweenengine.Tween.to(node, TweenSupport.SCALE, 0.1F).target(1.0F, 1.0F).start(GameUtil.tweenManager);
		} else {
			aurelienribon.tweenengine.Tween.to(node, TweenSupport.SCALE, 0.1F).target(0.9F, 0.9F).start(GameUtil.tweenManager);
		}
	}

	public static void refreshMoney() {
		// moneyText has to be found by onShow before this runs.
		int diamonds = PropManager.getDiamonds();
		((TextTexture) moneyText.texture).setText(String.valueOf(diamonds));
	}

	public static void onStageClicked(int stageId) {
		// lives is the life count; without a life a dialog (mode 6, action 10) is shown
		// instead of opening the stage.
		if (SceneController.lives > 0) {
			// Once stage 106 is open, a player whose game is not activated gets the "active" view
			// instead of the stage.
			if ((PropManager.isStageOpen(106)) &&
					(!Prefs.getBoolean("activegame"))) {
				ViewManager.open(null, "active");
			} else if (PropManager
					.hasSeveralOrigins(currentStage = new StageInfo(stageId))) {
				// A stage with several origins reaches the stage shop only when its record
				// progress is -2. Any other progress opens the unlock view instead.
				if (((StageRecord) PlayerData.getInstance().getStages().get(Integer.valueOf(stageId))).getProgress() == -2) {
					StageButton.selectStage(

							currentStage.getOriginStage().getIntValue(0), SceneController.currentWorld + 1);
					ViewManager.openView("StageView", "stageshop", false,
							new Object[0]);

					// The life countdown is stopped when the stage view opens, and onShow starts
					// it again.
					stopTimer();
				} else {
					ViewManager.open("UnlockNewWorldView", "unlocknewworld");
				}
			} else {
				StageButton.selectStage(

						currentStage.getOriginStage().getIntValue(0), SceneController.currentWorld + 1);
				ViewManager.openView("StageView", "stageshop", false,
						new Object[0]);

				stopTimer();
			}
		} else {
			SceneController.dialogType = 6;
			SceneController.dialogItem = 10;
			ViewManager.open(null, "dialog");
		}
	}

	/**
	 * A pointer index above 0 writes row 1; every other index writes row 0.
	 */
	private void storeTouch(int touchX, int touchY, int pointer) {
		if (pointer > 0) {
			this.touchPoints[1][0] = touchX;
			this.touchPoints[1][1] = touchY;
		} else {
			this.touchPoints[0][0] = touchX;
			this.touchPoints[0][1] = touchY;
		}
	}

	/**
	 * For example, with bounds 0 to 1120, a scrollX of -20 becomes 0 and 1200 becomes 1120. The
	 * minimum is tested first.
	 */
	private void clampScroll(int maxX, int minX, int maxY, int minY) {
		if (this.scrollX < minX) {
			this.scrollX = minX;
		} else if (this.scrollX > maxX) {
			this.scrollX = maxX;
		}
		if (this.scrollY < minY) {
			this.scrollY = minY;
		} else if (this.scrollY > maxY) {
			this.scrollY = maxY;
		}
	}

	/** Map scrolling stops while the pointer moves on to the next stage (replay, bonus). */
	final void disableMapInput() {
		// cursorMovePending makes the next run pass start the pointer tween toward the next stage.
		this.dragMode = 0;
		this.cursorMovePending = true;
	}

	/**
	 * Only the drag mode is restored. cursorMovePending is left as it is.
	 */
	final void enableMapInput() {
		this.dragMode = 1;
	}

	public static void stopTimer() {
		TimerManager.stop(timerId);
		timerId = 9;
	}

	public static void addLife() {
		// Adds three lives, capped at maxLives; at the cap the countdown is stopped and hidden.
		SceneController.lives += 3;
		if (SceneController.lives > SceneController.maxLives) {
			SceneController.lives = SceneController.maxLives;
		}
		GoalTracker.saveLives(SceneController.lives);
		// Only an exact match with the maximum, after capping, hides the countdown; below it, only
		// the count text changes.
		if (SceneController.lives == SceneController.maxLives) {
			TimerManager.stop(timerId);
			((AnimatedTexture) lifeIcon.texture).setMode((byte) 4, new short[]{2});

			minuteText.setVisible(false);
			lifeCountText.setVisible(false);
			secondText.setVisible(false);
		} else {
			((TextTexture) lifeCountText.texture).setText(String.valueOf(SceneController.lives));
		}
	}

	public static void hideLoginRewards() {
		// All five actors come from onShow, which calls this itself when no login reward is
		// pending.
		loginBag.setVisible(false);
		loginItem.setVisible(false);
		loginLight.setVisible(false);
		congratsText.setVisible(false);
		shade.setVisible(false);
	}

	public static void hideNoviceBag() {
		noviceBag.setVisible(false);
	}

	public static void hideDailyBag() {
		dailyBag.setVisible(false);
	}

	/**
	 * Puts the avatar's center on the current stage button. For a node at x 100 with width 60 and
	 * an avatar of width 80: 100 - (80 - 60) / 2 = 90.
	 */
	final void centerAvatar() {
		Actor currentNode
				= findNode(1, this.progress.getCurrentStage());
		if (currentNode != null) {
			this.avatar.setPosition(currentNode.x - (this.avatar.width - currentNode.width) / 2,
					currentNode.y - (this.avatar.height - currentNode.height) / 2);
		}
	}

	@Override
	protected final void onShow() {
		this.stageMap = PlayerData.getInstance().getStages();
		// The first tag selects each node's role: 0 sets the scroll bounds, 1 is a stage button, 2
		// goes off screen, 3 and 4 are per-world nodes, 5 is the pointer and 6 the avatar.
		Iterator nodeIterator = layout.nodes.iterator();
		while (nodeIterator.hasNext()) {
			Actor node = (Actor) nodeIterator.next();

			if ((node instanceof Actor) && (node.tags != null)) {
				switch (node.tags[0]) {
					case 0:
						this.startNode = node;
						break;
					case 5:
						this.pointer = node;
						break;
					case 6:
						this.avatar = node;
						break;
					case 2:
						this.extraNodes.add(node);
						node.setPosition(-100.0F, -100.0F);
						break;

					case 3:
						// For tag 3 and tag 4 nodes, the second tag is the world index that
						// placeNode compares with the current world.
						placeNode(node, node.tags[1]);
						break;

					case 4:
						placeNode(node, node.tags[1]);
						break;
					case 1:
						// For a stage button the second tag is the stage id and the third is its
						// base texture index. stageMap must hold a record for that id.
						short stageId = node.tags[1];
						StageRecord record = (StageRecord) this.stageMap.get(Integer.valueOf(stageId));
						((AnimatedTexture) node.texture).setIndex(node.tags[2]);
						((AnimatedTexture) node.texture).setMode((byte) 4, new short[]{0});
						// For a record with progress other than -1 and a single origin, the
						// texture moves to base index + 6 and the progress value is used as the
						// frame.
						if ((record.getProgress() != -1) &&
								(!PropManager.hasSeveralOrigins(new StageInfo(stageId)))) {
							int stars = record.getProgress();
							((AnimatedTexture) node.texture).setIndex((short) (node.tags[2] + 6));
							((AnimatedTexture) node.texture).setMode((byte) 4,
									new short[]{(short) stars});
						}
						// In replay or bonus mode the current stage's button swaps to the
						// "Bigmapbtn" texture, with the third tag as its index.
						if ((isReplay) || (isBonus)) {
							if (stageId == this.progress.getCurrentStage()) {
								node.setTexture(Element.load("Bigmapbtn", node.tags[2]));
								((AnimatedTexture) node.texture).setMode((byte) 4, new short[]{0});
							}
						}
						// A progress of -2 overrides all of the above with texture index 5.
						if (record.getProgress() == -2) {
							((AnimatedTexture) node.texture).setIndex((short) 5);
						}
						break;
				}
			}
		}
		this.minScrollX = 0;
		this.minScrollY = 0;
		// For example, a tag 0 node 1600 wide in a 480 wide viewport allows scrollX from 0 to
		// 1120.
		this.maxScrollX = (this.startNode.width - this.viewport.width);
		this.maxScrollY = (this.startNode.height - this.viewport.height);

		loginLight = findActor("loginlight");
		loginItem = findActor("loginitem");
		loginBag = findActor("loginbag1");
		congratsText = findActor("gongxitext");
		shade = findActor("zhezhao1");

		if (!PropManager.loginRewardPending) {
			hideLoginRewards();
		} else {
			// Centers the item on the light: a light at x 200 and 100 wide holding an item 40 wide
			// gives 200 + 50 - 20 = 230.
			this.loginItemX = (loginLight.getX() + loginLight.width / 2 - loginItem.width / 2);
			this.loginItemY = (loginLight.getY() + loginLight.height / 2 - loginItem.height / 2);
			loginLight.setVisible(false);

			congratsText.setVisible(false);
			int propId = PropManager.chooseStartingProp();
			int iconId = PropManager.getConfigIcon(propId);
			((AnimatedTexture) loginItem.texture).setMode((byte) 4, new short[]{(short) iconId});
			// The item springs from its layout position to the light's center over 1.8 s with
			// elastic easing. The callback runs after that.
			aurelienribon.tweenengine.Tween tween =
					aurelienribon.tweenengine.Tween.to(loginItem, TweenSupport.POSITION, 1.8F)
							.target(this.loginItemX, this.loginItemY).ease(Elastic.OUT);

			tween.start(GameUtil.tweenManager);
			tween.setCallback(new ShowMapButtonsCallback(this));
		}


		dailyBag = findActor("dailybag");
		// The daily bag shows, animated at 0.3 speed, only after the novice package is bought and
		// while the daily one is not.
		if ((PlayerData.getInstance().isNovicePackageBought()) && (!PlayerData.getInstance().isDailyPackageBought())) {
			((AnimatedTexture) dailyBag.texture).setSpeed(0.3F);
		} else {
			dailyBag.setVisible(false);
		}

		noviceBag = findActor("novicebag");
		// The novice bag shows only in an activated game where the novice package has not been
		// bought.
		if ((PlayerData.getInstance().isNovicePackageBought()) || (!Prefs.getBoolean("activegame"))) {
			noviceBag.setVisible(false);
		} else {
			((AnimatedTexture) noviceBag.texture).setSpeed(0.3F);
		}

		if ((isReplay) || (isBonus)) {
			this.avatar.setPosition(-100.0F, -100.0F);
		} else {
			centerAvatar();
		}

		int currentStageId = this.progress.getCurrentStage();
		// The pointer goes up and to the left of the stage button by two thirds of its width and
		// its full height. In replay or bonus mode it marks the tapped stage instead of the saved
		// current one.
		Actor currentNode = findNode(1, (isReplay) || (isBonus) ? currentStage.getStageId() : currentStageId);
		if (currentNode != null) {
			this.pointer.setPosition(currentNode.x - this.pointer.width * 2 / 3,
					currentNode.y - this.pointer.height);
		}
		// Centers the viewport on the pointer before clamping. A pointer at x 700 and 40 wide in a
		// 480 viewport gives 700 - 220 = 480.
		this.scrollX = (int) (this.pointer.x - (this.viewport.width - this.pointer.width) / 2);
		this.scrollY = (int) (this.pointer.y - (this.viewport.height - this.pointer.height) / 2);
		clampScroll(this.maxScrollX, this.minScrollX, this.maxScrollY, this.minScrollY);
		this.viewport.setPosition(this.scrollX, this.scrollY);

		if (isReplay) {
			this.stageReady = false;
		}
		if (isBonus) {
			this.ringPending = true;
		}

		minuteText = findActor("minute");
		secondText = findActor("second");
		lifeCountText = findActor("surplusLife");
		lifeIcon = findActor("life");
		buyLifeButton = findActor("buylife");
		((AnimatedTexture) lifeIcon.texture).setMode((byte) 4, new short[]{1});
		((TextTexture) lifeCountText.texture).setText(SceneController.lives + "");
		if (!Prefs.getBoolean("activegame")) {
			buyLifeButton.setVisible(false);
			lifeIcon.setTouchable(false);
		}
		if (SceneController.lives < SceneController.maxLives) {
			GoalTracker.loadLives();
			if (Prefs.contains("lm")) {
				SceneController.countdownMinutes = Prefs.getLong("lm");
			}
			if (Prefs.contains("ls")) {
				SceneController.countdownSeconds = Prefs.getLong("ls");
			}
			long currentTime = Calendar.getInstance().getTimeInMillis() / 1000L;
			if (Prefs.contains("ps")) {
				SceneController.countdownSavedAt = Prefs.getLong("ps");
			}
			// Any earlier timer is stopped so that only one countdown ticks.
			if (timerId != 9) {
				TimerManager.stop(timerId);
				timerId = 9;
			}
			// Refill lives for the time spent away and work out the remaining countdown
			long secElapsed = currentTime - SceneController.countdownSavedAt;
			long minElapsed = secElapsed / 60L;
			long restSeconds = secElapsed % 60L;
			// Worked example with minutesPerLife 30 and 3725 s away: 62 whole minutes and 5 s, so
			// 2 lives are added and 2 minutes and 5 s remain to take off the countdown.
			int filledLives = (int) (minElapsed / SceneController.minutesPerLife);
			long restMinutes = minElapsed % SceneController.minutesPerLife;

			// lives is not capped against maxLives at this point; the branches below and
			// the cap check after them reset the countdown when the cap is reached.
			SceneController.lives += filledLives;
			if (SceneController.countdownMinutes < restMinutes) {
				// When the seconds left do not cover the elapsed seconds, a minute is borrowed. 59
				// - (restSeconds - countdownSeconds) becomes the new seconds value and countdownMinutes drops by one
				// extra minute.
				if (SceneController.countdownSeconds <= restSeconds) {
					SceneController.countdownSeconds = restSeconds - SceneController.countdownSeconds;
					SceneController.countdownSeconds = 59L - SceneController.countdownSeconds;
					SceneController.countdownMinutes += SceneController.minutesPerLife;
					SceneController.countdownMinutes -= restMinutes;
					SceneController.countdownMinutes -= 1L;
				} else if (SceneController.countdownSeconds > restSeconds) {
					SceneController.countdownSeconds -= restSeconds;
					SceneController.countdownMinutes += SceneController.minutesPerLife;
					SceneController.countdownMinutes -= restMinutes;
				}
				SceneController.lives++;
				if (SceneController.lives < SceneController.maxLives) {
					saveTimeState(SceneController.countdownMinutes, SceneController.countdownSeconds);
				} else {
					SceneController.countdownMinutes = 0L;
					SceneController.countdownSeconds = 0L;
					// At the cap the stored minute value is minutesPerLife rather than the 0 held in
					// memory.
					saveTimeState(SceneController.minutesPerLife, SceneController.countdownSeconds);
				}
				GoalTracker.saveLives(SceneController.lives);
			} else if (SceneController.countdownMinutes == restMinutes) {
				if (SceneController.countdownSeconds <= restSeconds) {
					SceneController.lives++;
					SceneController.countdownSeconds = 59L - (restSeconds - SceneController.countdownSeconds);
					SceneController.countdownMinutes = SceneController.minutesPerLife - 1L;
					if (SceneController.lives < SceneController.maxLives) {
						saveTimeState(SceneController.countdownMinutes, SceneController.countdownSeconds);
					} else {
						SceneController.countdownMinutes = 0L;
						SceneController.countdownSeconds = 0L;
						saveTimeState(SceneController.minutesPerLife, SceneController.countdownSeconds);
					}
					GoalTracker.saveLives(SceneController.lives);
				} else if (SceneController.countdownSeconds > restSeconds) {
					SceneController.countdownMinutes = 0L;
					SceneController.countdownSeconds -= restSeconds;
					saveTimeState(SceneController.countdownMinutes, SceneController.countdownSeconds);
				}
			} else if (SceneController.countdownMinutes > restMinutes) {
				if (SceneController.countdownSeconds > restSeconds) {
					SceneController.countdownMinutes -= restMinutes;
					SceneController.countdownSeconds -= restSeconds;
					saveTimeState(SceneController.countdownMinutes, SceneController.countdownSeconds);
				} else if (SceneController.countdownSeconds <= restSeconds) {
					SceneController.countdownSeconds = 59L - (restSeconds - SceneController.countdownSeconds);
					SceneController.countdownMinutes -= restMinutes;
					SceneController.countdownMinutes -= 1L;
					saveTimeState(SceneController.countdownMinutes, SceneController.countdownSeconds);
				}
			}
			// Lives gained while away stop at the maximum, where the countdown stops and hides as
			// in addLife. The count is saved whichever branch ran.
			if (SceneController.lives >= SceneController.maxLives) {
				SceneController.lives = SceneController.maxLives;
				SceneController.countdownMinutes = 0L;
				SceneController.countdownSeconds = 0L;
				saveTimeState(SceneController.minutesPerLife, SceneController.countdownSeconds);
				((AnimatedTexture) lifeIcon.texture).setMode((byte) 4, new short[]{2});
				minuteText.setVisible(false);
				lifeCountText.setVisible(false);
				secondText.setVisible(false);
			}
			GoalTracker.saveLives(SceneController.lives);
			((TextTexture) lifeCountText.texture).setText(String.valueOf(SceneController.lives));
			// Values below 10 are padded to two digits, so 7 shows as "07".
			if (SceneController.countdownMinutes < 10L) {
				if (minuteText != null)
					((TextTexture) minuteText.texture).setText("0" + SceneController.countdownMinutes);
			} else if (minuteText != null) {
				((TextTexture) minuteText.texture).setText(String.valueOf(SceneController.countdownMinutes));
			}
			if (SceneController.countdownSeconds < 10L) {
				if (secondText != null) {
					((TextTexture) secondText.texture).setText("0" + SceneController.countdownSeconds);
				}
			} else if (secondText != null) {
				((TextTexture) secondText.texture).setText(String.valueOf(SceneController.countdownSeconds));
			}

			// A looping 1000 ms timer is registered only when none is running and lives are still
			// below the maximum. onTimesUp handles its ticks.
			if (timerId == 9 && SceneController.lives < SceneController.maxLives) {
				timerId = TimerManager.addEventListener(this, 1000,
						TimerManager.TIMER_MODE_LOOP, 0, null);
			}

			// Reloads the values just saved. In the capped case this leaves countdownMinutes at minutesPerLife,
			// not the 00 already drawn.
			if (Prefs.contains("lm")) {
				SceneController.countdownMinutes = Prefs.getLong("lm");
			}
			if (Prefs.contains("ls")) {
				SceneController.countdownSeconds = Prefs.getLong("ls");
			}
		} else {
			int lifeFrame;
			// The map of prop counts must hold key 2301. A count of 999 or more hides the buy
			// button and selects icon frame 3.
			if (((Integer) PlayerData.getInstance().getPropCounts().get(2301)).intValue() >= 999) {
				buyLifeButton.setVisible(false);
				lifeFrame = 3;
			} else {
				lifeFrame = 2;
			}
			((AnimatedTexture) lifeIcon.texture).setMode((byte) 4, new short[]{(short) lifeFrame});
			minuteText.setVisible(false);
			lifeCountText.setVisible(false);
			secondText.setVisible(false);
		}

		// "finishgame" is saved before the drop starts, so the ending text plays only once across
		// sessions.
		if ((showEnding) && (!Prefs.getBoolean("finishgame"))) {
			endText = findActor("endtext");
			Prefs.put("finishgame", true);
			Prefs.commit();
			// The ending text drops to y 350 with a bounce over 3 s. Its callback runs after that.
			aurelienribon.tweenengine.Tween drop = aurelienribon.tweenengine.Tween.to(endText, TweenSupport.POSITION,
					3.0F).ease(Bounce.OUT).target(endText.getX(), 350.0F);
			drop.start(GameUtil.tweenManager);
			drop.setCallback(new ShowParticleCallback(this));
		}
		mapDragged = false;
		moneyText = findActor("money");
		mapBackButton = findActor("mapback");
		activeButton = findActor("active");
		specialNodeTapped = false;
		// In a game that is not activated, the money bar ignores touches.
		if (!Prefs.getBoolean("activegame")) {
			Actor moneyBar = findActor("moneybar");
			moneyBar.setTouchable(false);
		}
		refreshMoney();

		// The base class is told about the show only after every actor above has been looked up
		// and set up.
		super.onShow();
		// Normal entry plays the map music; replay and bonus run the animation passes instead.
		if ((!isReplay) && (!isBonus)) {
			SoundManager.play("world_1.ogg", true);
		} else {
			// This starts the run loop, which keeps reposting itself.
			Gdx.app.postRunnable(this);
		}
	}

	@Override
	public final void draw(com.badlogic.gdx.graphics.g2d.SpriteBatch spriteBatch, float runTime, float parentAlpha) {
		super.draw(spriteBatch, runTime, parentAlpha);
		// The overlay is drawn after the scene, so it appears on top.
		if (this.overlay != null) {
			this.overlay.draw(spriteBatch);
		}
	}

	@Override
	public final boolean touchDragged(int x, int y, int pointer) {
		// In replay, bonus or login-reward mode the map does not scroll, and the last touch is not
		// stored either.
		if ((isReplay) || (isBonus) || (PropManager.loginRewardPending)) {
			return super.touchDragged(x, y, pointer);
		}
		switch (this.dragMode) {
			case 1:
				// The viewport moves opposite to the finger. From a stored x of 300 to 280 with
				// the viewport at 100, scrollX becomes 300 - 280 + 100 = 120.
				this.scrollX = (int) (this.touchPoints[0][0] - x + this.viewport.x);
				this.scrollY = (int) (this.touchPoints[0][1] - y + this.viewport.y);
				clampScroll(this.maxScrollX, this.minScrollX, this.maxScrollY, this.minScrollY);
				this.viewport.setPosition(this.scrollX, this.scrollY);
				break;
			default:
				break;
		}
		// The touch is stored after scrolling, so the next drag measures only its own delta.
		storeTouch(x, y, pointer);
		return super.touchDragged(x, y, pointer);
	}

	@Override
	public final boolean touchDown(int x, int y, int pointer, int button) {
		// The back button is tested in scaled screen coordinates with no viewport offset, unlike
		// the stage buttons below.
		short[] mapBackButtonBound = {(short) this.mapBackButton.x, (short) this.mapBackButton.y,
				(short) this.mapBackButton.width, (short) this.mapBackButton.height};
		if (HitTest.contains((int) (x * GameUtil.screenScaleX), (int) (y * GameUtil.screenScaleY), mapBackButtonBound)) {
			mapDragged = true;
		}
		if ((isReplay) || (isBonus) || (mapDragged) || (PropManager.loginRewardPending)) {
			return super.touchDown(x, y, pointer, button);
		}
		Iterator nodeIterator = layout.nodes.iterator();
		while (nodeIterator.hasNext()) {
			Actor node = (Actor) nodeIterator.next();
			if ((node instanceof Actor)) {
				// Nodes without tags, and the tag 0 node that spans the map, are skipped so that
				// they do not catch every press.
				if ((node.tags == null) || (node.tags[0] == 0)) {
				} else {
					// Bounds are in map coordinates, so the touch is scaled and then shifted by
					// the viewport origin. The short casts limit coordinates to the short range.
					short[] bound = {(short) node.x, (short) node.y, (short) node.width, (short) node.height};
					if (HitTest.contains(
							(int) (x * GameUtil.screenScaleX + this.viewport.x),
							(int) (y * GameUtil.screenScaleY + this.viewport.y), bound)) {
						switch (node.tags[0]) {
							case 1:
								short stageId = node.tags[1];
								// Only a stage button that is open, and whose progress is not -2,
								// shrinks and is remembered for touchUp.
								if (PropManager.isStageOpen(stageId)) {
									StageRecord record = (StageRecord) this.stageMap.get(Integer.valueOf(stageId));
									if (record.getProgress() != -2) {
										popNode(node, 5);
										this.pressedNode = node;
									}
								}
								break;
						}
						// The first node under the touch ends the scan, even when it is not a
						// stage button.
						break;
					}
				}
			}
		}
		storeTouch(x, y, pointer);
		return super.touchDown(x, y, pointer, button);
	}

	@Override
	public final boolean touchUp(int x, int y, int pointer, int button) {
		// A stage opens only if the release lands inside the same button that was pressed. Either
		// way the button is scaled back to full size and forgotten.
		if (this.pressedNode != null) {
			if (!mapDragged) {
				short[] bound = {
						(short) this.pressedNode.x, (short) this.pressedNode.y,
						(short) this.pressedNode.width, (short) this.pressedNode.height};
				if (HitTest.contains(
						(int) (x * GameUtil.screenScaleX + this.viewport.x),
						(int) (y * GameUtil.screenScaleY + this.viewport.y), bound)) {
					if ((this.pressedNode != null) && (this.pressedNode.tags[2] == 3)) {
						specialNodeTapped = true;
					}
					onStageClicked(this.pressedNode.tags[1]);
				}
				popNode(this.pressedNode, 0);
			}
			this.pressedNode = null;
		}
		return super.touchUp(x, y, pointer, button);
	}

	@Override
	public final void onTimesUp(short id, Object data, int count) {
		if (id == WorldMapScreen.timerId) {
			// Each one-second tick takes one second off. At 0 seconds the clock wraps to 59 and
			// takes a minute instead, so 5:00 becomes 4:59.
			if (SceneController.countdownSeconds <= 0L) {
				SceneController.countdownSeconds = 59L;
				// Once both reach 0 a life is added. Below the maximum the clock restarts at
				// minutesPerLife - 1 minutes and 59 seconds, which is 29:59 for 30.
				if (SceneController.countdownMinutes <= 0L) {
					SceneController.lives += 1;
					// At the maximum the timer stops and the widgets hide as in addLife. Here
					// timerId keeps its value rather than returning to 9.
					if (SceneController.lives >= SceneController.maxLives) {
						SceneController.lives = SceneController.maxLives;
						TimerManager.stop(WorldMapScreen.timerId);
						SceneController.countdownMinutes = 0L;
						SceneController.countdownSeconds = 0L;
						saveTimeState(SceneController.minutesPerLife, SceneController.countdownSeconds);
						((AnimatedTexture) lifeIcon.texture).setMode((byte) 4, new short[]{2});
						minuteText.setVisible(false);
						lifeCountText.setVisible(false);
						secondText.setVisible(false);
					} else {
						SceneController.countdownMinutes = (SceneController.minutesPerLife - 1L);
						saveTimeState(SceneController.countdownMinutes, SceneController.countdownSeconds);
					}
					GoalTracker.saveLives(SceneController.lives);
					((TextTexture) lifeCountText.texture).setText(String.valueOf(SceneController.lives));
				} else {
					SceneController.countdownMinutes -= 1L;
				}
			} else {
				SceneController.countdownSeconds -= 1L;
			}
			if (SceneController.countdownMinutes < 10L) {
				if ((minuteText != null) && (minuteText.texture != null)) {
					((TextTexture) minuteText.texture).setText("0" + SceneController.countdownMinutes);
				}
			} else if ((minuteText != null) && (minuteText.texture != null)) {
				((TextTexture) minuteText.texture).setText(String.valueOf(SceneController.countdownMinutes));
			}
			if ((SceneController.countdownSeconds < 10L) && (secondText.texture != null)) {
				if (secondText != null) {
					((TextTexture) secondText.texture).setText("0" + SceneController.countdownSeconds);
				}
			} else if ((secondText != null) && (secondText.texture != null)) {
				((TextTexture) secondText.texture).setText(String.valueOf(SceneController.countdownSeconds));
			}
		}
	}

	@Override
	public final void run() {
		// Runs on the render thread, one pass a frame, only while replaying or in bonus: the
		// viewport, tweens and textures it changes are the ones that thread draws. It polls flags
		// that other callbacks set, and stops once finished is set or both modes are cleared.
		// recenterPending is not cleared here, so the view keeps following the pointer on every
		// pass while it is set.
		if (((isReplay) || (isBonus)) && (!this.finished)) {
			// The tapped stage's button switches to index base + 10 + (stars - 1) * 4; for
			// example, base 0 with 3 stars gives 18. It then plays at 0.3 speed, and stageReady
			// blocks a second switch.
			if (!this.stageReady) {
				Actor stageActor = this.findNode(1,
						WorldMapScreen.currentStage.getStageId());
				if (stageActor != null) {
					short baseIndex = stageActor.tags[2];
					((AnimatedTexture) stageActor.texture).setIndex(
							(short) (baseIndex + 10 + (SceneController.starCount - 1) * 4));

					((AnimatedTexture) stageActor.texture).setMode((byte) 2, new short[]{0});
					((AnimatedTexture) stageActor.texture).setSpeed(0.3F);

					this.stageReady = true;
					stageActor.addListener(2, new ResumeMapTask(this));
				}
			}
			// The world after the current stage's world is animated, so stage 205 gives world 3.
			// Its tag 3 node fades out (tween type 3, 2 s) before the callback gets the tag 4
			// node. Without a tag 3 node, the tag 4 node animates directly.
			if (this.ringPending) {
				this.ringPending = false;
				int worldIndex = WorldMapScreen.currentStage.getStageId() / 100;
				worldIndex++;
				Actor boundary = this.findNode(4, worldIndex);
				Actor centerNode = this.findNode(3, worldIndex);
				if (centerNode != null) {
					aurelienribon.tweenengine.Tween fade = aurelienribon.tweenengine.Tween
							.to(centerNode, 3, 2.0F).target(0.0F).start(GameUtil.tweenManager);
					fade.setCallback(new ShowBigMapCallback(this, boundary));
				} else {
					this.animateNode(boundary);
				}
			}
			if (this.cursorMovePending) {
				// Replay moves to the next stage id, while bonus moves to the first stage of the
				// next world: 205 becomes 301.
				this.targetStage = (WorldMapScreen.currentStage.getStageId() + 1);
				if (WorldMapScreen.isBonus) {
					int world = WorldMapScreen.currentStage.getStageId() / 100;
					this.targetStage = ((world + 1) * 100 + 1);
				}
				Actor stageActor = this.findNode(1, this.targetStage);
				aurelienribon.tweenengine.Tween pointerMove = aurelienribon.tweenengine.Tween.to(this.pointer, TweenSupport.POSITION, 2.0F);

				// The pointer gets the same offset from the button as in onShow, and it moves
				// there over 2 s with quadratic easing.
				pointerMove.target(stageActor.x - this.pointer.width * 2 / 3,
						stageActor.y - this.pointer.height);

				pointerMove.ease(Quad.INOUT);
				pointerMove.start(GameUtil.tweenManager);
				pointerMove.setCallback(new OpenBigMapCallback(this, stageActor));

				// The flag is cleared right after the tween starts, so each request moves the
				// pointer only once.
				this.cursorMovePending = false;
			}
			if (this.recenterPending) {
				this.scrollX = (int) (this.pointer.x - (this.viewport.width - this.pointer.width) / 2);
				this.scrollY = (int) (this.pointer.y - (this.viewport.height - this.pointer.height) / 2);
				this.clampScroll(this.maxScrollX, this.minScrollX, this.maxScrollY, this.minScrollY);
				this.viewport.setPosition(this.scrollX, this.scrollY);
			}
			// The next pass is queued only while the condition above holds, which ends the loop
			// otherwise.
			Gdx.app.postRunnable(this);
		}
	}
}
