/*
 * Acts as the game's central view controller: it builds the view class for each known widget name,
 * sets up each view when it loads according to its viewId, and routes each button event by the
 * current root view's id and then the event number. Progress lives in static fields shared with
 * the board and screen classes, and most writes go straight to Prefs and are committed, so scores,
 * stars, props, lives and flags outlast a restart. A typical level runs from the stage shop (view
 * 22), where props are picked and event 69 opens the game view (10), to the success view (23) or
 * the pause menu's end (event 58), which save scores through addStarGain followed by
 * saveBestScore. Purchases go through the dialog view (5), whose price and effect come from
 * dialogType and dialogItem set just before it opens; a shortfall opens the money dialog (6)
 * instead. A looping main-menu timer drives onTimesUp, which bounces the play button.
 */
package com.zalrovex.SaveCandyCrush.ui;

import aurelienribon.tweenengine.a.Bounce;
import aurelienribon.tweenengine.a.Elastic;
import com.zalrovex.SaveCandyCrush.CandyCrushActivity;
import com.zalrovex.SaveCandyCrush.board.CandyBoard;
import com.zalrovex.SaveCandyCrush.board.CandyCountScreen;
import com.zalrovex.SaveCandyCrush.board.CountdownTimer;
import com.zalrovex.SaveCandyCrush.board.FrameAnimation;
import com.zalrovex.SaveCandyCrush.board.LifePanel;
import com.zalrovex.SaveCandyCrush.board.LifeRecovery;
import com.zalrovex.SaveCandyCrush.board.LifeTimerScreen;
import com.zalrovex.SaveCandyCrush.board.ResuscitationScreen;
import com.zalrovex.SaveCandyCrush.board.StageScreen;
import com.zalrovex.SaveCandyCrush.board.SuccessScreen;
import com.zalrovex.SaveCandyCrush.board.WorldMapScreen;
import com.zalrovex.SaveCandyCrush.board.WorldSelectScreen;
import com.zalrovex.SaveCandyCrush.stage.CountButton;
import com.zalrovex.SaveCandyCrush.stage.GoalTracker;
import com.zalrovex.SaveCandyCrush.stage.LevelLoader;
import com.zalrovex.SaveCandyCrush.stage.LevelResultPage;
import com.zalrovex.SaveCandyCrush.stage.PlayerData;
import com.zalrovex.SaveCandyCrush.stage.PropManager;
import com.zalrovex.SaveCandyCrush.stage.RecommendPropPage;
import com.zalrovex.SaveCandyCrush.stage.StageButton;
import com.zalrovex.SaveCandyCrush.stage.StageInfo;
import com.zalrovex.SaveCandyCrush.stage.StarLockButton;
import com.zalrovex.SaveCandyCrush.stage.TargetHud;
import com.zalrovex.lib.GameUtil;
import com.zalrovex.lib.HualeActivity;
import com.zalrovex.lib.anim.AlphaTween;
import com.zalrovex.lib.anim.MoveTween;
import com.zalrovex.lib.anim.ScaleTween;
import com.zalrovex.lib.scene.Actor;
import com.zalrovex.lib.scene.AnimatedTexture;
import com.zalrovex.lib.scene.Element;
import com.zalrovex.lib.scene.TextTexture;
import com.zalrovex.lib.scene.TweenSupport;
import com.zalrovex.lib.scene.ViewController;
import com.zalrovex.lib.util.Prefs;
import com.zalrovex.lib.util.SoundManager;
import com.zalrovex.lib.view.ViewManager;
import com.valvolia.utils.ITimerCallback;
import com.valvolia.utils.TimerManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * Implements ITimerCallback for the main menu's looping timer alone; onTimesUp ignores any other
 * timer id it receives.
 */
public class SceneController extends ViewController implements ITimerCallback {
	/**
	 * Static label fields are reassigned through findActor each time their view loads, so each
	 * refers to the copy in the most recently loaded view.
	 */
	public static Actor		targetScoreLabel;
	/**
	 * Stars from the last saveStars call, 0 to 3.
	 */
	public static int		starCount;
	public static Actor		failLevelLabel;
	/** Per world, the level its level list opens scrolled to (kept as "tl1" to "tl3"). */
	public static int		lastLevel1;
	public static int		lastLevel2;
	public static int		lastLevel3;
	/**
	 * Running star total per world, stored as "gas1" to "gas3"; in this class addStarGain changes
	 * it by the gain over the old best score.
	 */
	public static int		world1Stars;
	public static int		world2Stars;
	public static int		world3Stars;
	/**
	 * Item granted by event 22 of view 7 once its price is paid; item 2301 also stores 999 under
	 * "gl".
	 */
	public static int		epicItemId;
	/**
	 * gameBarX, gameBarY and gameBarWidth hold the game bar's layout as read on the game view's
	 * load, before the bar is shrunk to 0.001 of its width.
	 */
	public static float		gameBarX;
	/**
	 * Set when the pause menu's end event (58) leaves a level before its move or time limit ran
	 * out; the fail view opens right after.
	 */
	public static boolean	endedFromPause;
	public static float		gameBarY;
	/**
	 * Stage-shop slot icon whose prop had to be bought first; addProp enables it and records the
	 * prop. Reset to null each time the stage shop loads.
	 */
	private static Actor	pendingPropButton;
	public static float		gameBarWidth;
	public static Actor		scoreLabel;
	/**
	 * Score of the current level; reset to 0 when a level starts (event 69) and after the pause
	 * menu ends a level.
	 */
	public static int		score;
	public static Actor		movesLabel;
	public static Actor		successScoreLabel;
	public static Actor		failScoreLabel;
	public static Actor		gameBar;
	public static Actor		newHighLabel;
	/**
	 * 1-based level number; each per-level array is indexed with level - 1, so it must lie in 1 to
	 * 120.
	 */
	public static int		level;
	public static Actor		stageLevelLabel;
	public static Actor		successLevelLabel;
	public static Actor		starIcon;
	/**
	 * Per world, indexed by level - 1: bestScores ("bs1" to "bs3") the best score, stars ("star1"
	 * to "star3") the stars written by saveStars, scores ("score1" to "score3") the last score
	 * saved when the pause menu ends a level.
	 */
	public static int[]		bestScores1		= new int[120];
	public static int[]		stars1			= new int[120];
	public static int[]		scores1			= new int[120];
	/**
	 * Per world, each level button's state: 0 or 1 open, 2 locked (a tap offers the unlock-world
	 * form), 3 hidden; the button shows frame state - 1, or 0 for state 0.
	 */
	public static int[]		levelStates1	= new int[120];
	public static int[]		bestScores2		= new int[120];
	public static int[]		stars2			= new int[120];
	public static int[]		scores2			= new int[120];
	public static int[]		levelStates2	= new int[120];
	public static int[]		bestScores3		= new int[120];
	public static int[]		stars3			= new int[120];
	public static int[]		scores3			= new int[120];
	public static int[]		levelStates3	= new int[120];
	/**
	 * Lives and their cap, stored as "gl" and "ml"; the main menu seeds each with 5 when no stored
	 * value exists.
	 */
	public static int		lives			= 5;
	public static int		maxLives		= 5;
	public static long		countdownSavedAt	= 0l;
	public static long		minutesPerLife	= 28;
	public static long		countdownMinutes	= 28;
	public static long		countdownSeconds	= 0l;
	/**
	 * 0, 1 or 2; selects which per-world arrays and Prefs keys a save touches. With any other
	 * value, saveStars, addStarGain and saveBestScore only commit.
	 */
	public static int		currentWorld		= 0;
	/**
	 * Set to 1 by markWorldUnlocked(1) and markWorldUnlocked(2) and stored as "w2l" and "w3l".
	 */
	public static int		world2Unlocked	= 0;
	public static int		world3Unlocked	= 0;
	public static int		energy2			= 0;
	/**
	 * dialogType and dialogItem are set just before the "dialog" view opens: dialogItem picks its
	 * frame and price, dialogType picks what event 20 buys. Types set in this class are 0 in-game
	 * boosters, 1 stage-shop props, 3 moves or time from the board, 4 a life slot, 5 a revive, 6
	 * and 7 lives, 8 world candies.
	 */
	public static int		dialogType		= 0;
	public static int		dialogItem		= 0;
	/**
	 * Owned boosters by index, stored as "p"; this class reads index 3 and 6 for the add booster,
	 * 7 for the hammer ("knocking") and 8 for the brush.
	 */
	public static int[]		propCounts			= new int[20];
	/**
	 * The "gameFly" actor that the add booster moves across the game view.
	 */
	public static Actor		flyIcon			= null;
	/**
	 * While true, each game view load puts "fp" false; that put is written by a later commit.
	 */
	public static boolean	firstPlay		= true;
	public static boolean	spareFlag1		= false;
	public static boolean	spareFlag2		= true;
	public static boolean	spareFlag3		= true;
	public static boolean	spareFlag4		= true;
	public static boolean	spareFlag5		= true;
	public static int		spareCount1		= 0;
	public static int		spareCount2		= 0;
	public static int		spareCount3		= 0;
	public static int		spareCount4		= 0;
	public static int		spareCount5		= 0;
	public static int		spareCount6		= 0;
	public static int		spareCount7		= 0;
	public static int		spareCount8		= 0;
	public static int		spareCount9		= 0;
	public static int		spareCount10	= 0;
	public static int		spareCount11	= 0;
	public static int		spareCount12	= 0;
	public static int		spareCount13	= 0;
	public static int		spareCount14	= 0;
	public static int		spareCount15	= 0;
	public static int		spareCount16	= 0;
	public static int		spareCount17	= 0;
	public static int		spareCount18	= 0;
	public static String	rankTable1[][][]	= new String[120][3][3];
	public static String	rankTable2[][][]	= new String[120][3][3];
	public static String	rankTable3[][][]	= new String[120][3][3];
	/**
	 * Per level, three name and score entries per world, stored as "wrc1" to "wrc3"; the main menu
	 * seeds them with scores 300, 200 and 100.
	 */
	public static String	worldRecords1[][][]	= new String[120][3][2];
	public static String	worldRecords2[][][]	= new String[120][3][2];
	public static String	worldRecords3[][][]	= new String[120][3][2];

	public static boolean	spareFlag6			= false;
	public static String	spareText			= "";
	public static int		targetScore			= 0;
	public static int		spareCount19		= 0;
	public static int		spareCount20		= 0;
	public static boolean	viewedIntroduction	= false;
	/**
	 * Loaded from "pts" by the stage shop and reset to 0 by both events of view 25.
	 */
	public static int		points				= 0;
	public static boolean	spareFlag7			= false;
	/**
	 * brushSent and knockSent record the one-time gifts of two brushes at level 7 and two hammers
	 * at level 5, stored as "sendbrush" and "sendknock".
	 */
	public static boolean	brushSent			= false;
	public static boolean	knockSent			= false;
	/**
	 * Eight flags stored as "isteach"; when first seeded, flags 1 to 5 and 7 are true, 6 is false,
	 * and 0 keeps its default false.
	 */
	public static boolean[]	teachFlags			= new boolean[8];
	/**
	 * Id of the main menu's looping timer, -1 while none exists; the main view creates it once and
	 * resumes it on later loads, and the play event stops it and resets it to -1.
	 */
	public static short		mainTimerId			= -1;
	public static int		spareCount21		= 0;
	public static int		spareCount22		= 0;
	/**
	 * Cleared each time the game view loads.
	 */
	public static boolean	gameEnded			= false;
	/**
	 * Shop ids of the props chosen in the stage shop, held as Integer values and added or removed
	 * by value, not by position.
	 */
	public static List		selectedProps		= new ArrayList();
	/**
	 * The current level's goal totals as loaded (GoalTracker.loadLevelGoals); LevelResultPage shows
	 * each beside what is left.
	 */
	public static int		totalOneA, totalTwoA, totalTwoB, totalThreeA, totalThreeB, totalThreeC;
	public static int		totalFourA, totalFourB, totalFourC;
	public static int		totalFiveA, totalFiveB, totalFiveC, totalFiveD, totalFiveE, totalFiveF;
	/** The world select page shows 0 stars for world 1 while this is set. */
	public static boolean	showZeroStars		= false;
	/** The last list tap: 1 a level button, 0 a world page; and that level's index. */
	public static int		listTapKind, tappedLevelIndex;

	/**
	 * Main-menu actors found on load; soundButton and musicButton show frame 0 while their sound
	 * is on and frame 1 while off.
	 */
	public Actor			soundButton;
	public Actor			musicButton;
	public Actor			playButton;
	public Actor			playOnButton;
	public Actor			endButton;
	/**
	 * The four resuscitation controls that event 61 slides off screen when a revive is used.
	 */
	public Actor			processBar;
	public Actor			outButton;
	/**
	 * 14 for a shortfall of up to 400 diamonds, 15 for a larger one; it sets the money dialog's
	 * frame and which coin pack its event 20 buys. The map's event 56 opens the dialog as 14.
	 */
	private int				moneyDialogType;
	private Actor			exitLifeLabel;
	/**
	 * Whether each stage-shop slot is selected; set true on each shop load and flipped by the
	 * slot's event while its prop is owned.
	 */
	private boolean			slot1Selected;
	private boolean			slot2Selected;
	private boolean			slot3Selected;
	/**
	 * Whether event 50 has slid the sound and music buttons out.
	 */
	private boolean			settingsOpen		= false;

	/**
	 * Uses the same threshold rule as starsForScore, but writes the current level's stars into the
	 * world's array and persists the whole array. level is 1-based, so level 0 or above 120 throws
	 * ArrayIndexOutOfBoundsException. A currentWorld outside 0-2 leaves starCount unchanged and only
	 * commits.
	 */
	public static void saveStars(int levelScore) {
		if (currentWorld == 0) {
			// With targets 1000, 2000 and 3000, a score of 2500 fails the first test and passes
			// the second, so the level gets 2 stars.
			if (levelScore >= LevelLoader.scoreTargets[2]) {
				stars1[level - 1] = 3;
				starCount = 3;
			} else if (levelScore >= LevelLoader.scoreTargets[1]) {
				stars1[level - 1] = 2;
				starCount = 2;
			} else if (levelScore >= LevelLoader.scoreTargets[0]) {
				stars1[level - 1] = 1;
				starCount = 1;
			} else {
				stars1[level - 1] = 0;
				starCount = 0;
			}
			Prefs.put("star1", stars1);
		} else if (currentWorld == 1) {
			if (levelScore >= LevelLoader.scoreTargets[2]) {
				stars2[level - 1] = 3;
				starCount = 3;
			} else if (levelScore >= LevelLoader.scoreTargets[1]) {
				stars2[level - 1] = 2;
				starCount = 2;
			} else if (levelScore >= LevelLoader.scoreTargets[0]) {
				stars2[level - 1] = 1;
				starCount = 1;
			} else {
				stars2[level - 1] = 0;
				starCount = 0;
			}
			Prefs.put("star2", stars2);
		} else if (currentWorld == 2) {
			if (levelScore >= LevelLoader.scoreTargets[2]) {
				stars3[level - 1] = 3;
				starCount = 3;
			} else if (levelScore >= LevelLoader.scoreTargets[1]) {
				stars3[level - 1] = 2;
				starCount = 2;
			} else if (levelScore >= LevelLoader.scoreTargets[0]) {
				stars3[level - 1] = 1;
				starCount = 1;
			} else {
				stars3[level - 1] = 0;
				starCount = 0;
			}
			Prefs.put("star3", stars3);
		}
		Prefs.commit();
	}

	/**
	 * Stores the world under "cw"; currentWorld itself is left unchanged.
	 */
	public static void saveCurrentWorld(int world) {
		Prefs.put("cw", world);
		Prefs.commit();
	}

	/**
	 * Public entry to loadProps, so propCounts may be replaced by the stored array.
	 */
	public static void reloadProps() {
		loadProps();
	}

	/**
	 * world is 0-based here: 1 unlocks the second world and 2 the third; any other value only
	 * commits.
	 */
	public static void markWorldUnlocked(int world) {
		if (world == 1) {
			world2Unlocked = 1;
			Prefs.put("w2l", world2Unlocked);
		} else if (world == 2) {
			world3Unlocked = 1;
			Prefs.put("w3l", world3Unlocked);
		}
		Prefs.commit();
	}

	public static void saveProps() {
		Prefs.put("p", propCounts);
		Prefs.commit();
	}

	/**
	 * Gives three of the prop at index and commits. For a stage-shop purchase (dialogType 1),
	 * index + 1 is the shop id, which is passed to markPropBought and, while a slot icon is
	 * pending, added to selectedProps with that icon enabled.
	 */
	public static void addProp(int index) {
		// Reloaded first so the increment lands on the stored counts rather than on an array the
		// stored one has since replaced.
		loadProps();
		propCounts[index] += 3;
		Prefs.put("p", propCounts);
		Prefs.commit();
		if (dialogType == 1) {
			PropManager.markPropBought(index + 1);
			if (pendingPropButton != null) {
				StageScreen.enableButton(pendingPropButton);
				selectedProps.add(Integer.valueOf(index + 1));
			}
		}
	}

	public static void saveMaxLives() {
		Prefs.put("ml", maxLives);
		Prefs.commit();
	}

	/**
	 * Slides the board's recommend panel to (-380, 540) over 1.8 seconds and attaches a
	 * RewardCallback carrying reward to that move.
	 */
	public static void playFlyAnimation(int reward) {
		MoveTween.to(CandyBoard.recommendPanel, -380.0F, 540.0F, 1.8F).setCallback(new RewardCallback(reward));
	}

	/**
	 * Starts at 2 and changes only when the score reaches the top target (3) or falls below the
	 * middle one (1 or 0). With targets 1000, 2000 and 3000, 3500 gives 3, 2000 gives 2, 1500
	 * gives 1 and 900 gives 0. Unlike saveStars it stores nothing.
	 */
	private static int starsForScore(int levelScore) {
		int stars = 2;
		if (levelScore >= LevelLoader.scoreTargets[2]) {
			stars = 3;
		} else if (levelScore < LevelLoader.scoreTargets[1]) {
			stars = levelScore >= LevelLoader.scoreTargets[0] ? 1 : 0;
		}
		return stars;
	}

	/**
	 * Reads "ml" directly, without the existence check that the main menu makes before reading it.
	 */
	public static void loadMaxLives() {
		maxLives = Prefs.getInt("ml");
	}

	/**
	 * A missing "p" entry is seeded with zeros and saved. Otherwise propCounts is replaced by the
	 * stored array, so references taken to the old array stop seeing updates, and the length
	 * follows what was stored.
	 */
	private static void loadProps() {
		if (!Prefs.contains("p")) {
			for (int i = 0; i < propCounts.length; i++) {
				propCounts[i] = 0;
			}
			Prefs.put("p", propCounts);
			Prefs.commit();
			return;
		}
		propCounts = (int[]) Prefs.getObject("p");
	}

	// adds the star difference between the new score and the old best score to the world's total
	private static void addStarGain(int levelScore) {
		if (currentWorld == 0) {
			// Must run before saveBestScore because it rates the old best; after the save the two
			// ratings would match and the gain would be 0. With targets 1000, 2000 and 3000, an
			// old best of 1500 (1 star) and a new score of 3200 (3 stars) add 2.
			world1Stars = starsForScore(levelScore) - starsForScore(bestScores1[level - 1]) + world1Stars;
			Prefs.put("gas1", world1Stars);
		} else if (currentWorld == 1) {
			world2Stars = starsForScore(levelScore) - starsForScore(bestScores2[level - 1]) + world2Stars;
			Prefs.put("gas2", world2Stars);
		} else if (currentWorld == 2) {
			world3Stars = starsForScore(levelScore) - starsForScore(bestScores3[level - 1]) + world3Stars;
			Prefs.put("gas3", world3Stars);
		}
		Prefs.commit();
	}

	/**
	 * Overwrites the best score without comparing; both callers in this class check score > best
	 * first and call addStarGain before it.
	 */
	private static void saveBestScore(int levelScore) {
		if (currentWorld == 0) {
			bestScores1[level - 1] = levelScore;
			Prefs.put("bs1", bestScores1);
		} else if (currentWorld == 1) {
			bestScores2[level - 1] = levelScore;
			Prefs.put("bs2", bestScores2);
		} else if (currentWorld == 2) {
			bestScores3[level - 1] = levelScore;
			Prefs.put("bs3", bestScores3);
		}
		Prefs.commit();
	}

	/**
	 * Like addProp but gives two and does no shop bookkeeping; used for the level 5 and level 7
	 * gifts.
	 */
	private static void addTwoOfProp(int index) {
		loadProps();
		propCounts[index] += 2;
		Prefs.put("p", propCounts);
		Prefs.commit();
	}

	/**
	 * Maps each widget name to its view class. An unknown name returns null, and an exception
	 * thrown while building a view is printed and also yields null.
	 */
	@Override
	public final Actor createView(Actor parent, String widget) {
		try {
			if (widget.equals("GameView"))
				return new CandyBoard(parent);
			if (widget.equals("SelectBar"))
				return new StageButton(parent);
			if (widget.equals("SelectView"))
				return new LifePanel(parent);
			if (widget.equals("StageView"))
				return new StageScreen(parent);
			if (widget.equals("ShopView"))
				return new LifeRecovery(parent);
			if (widget.equals("ShopBar"))
				return new CountButton(parent);
			if (widget.equals("WorldView"))
				return new WorldSelectScreen(parent);
			if (widget.equals("WorldBar"))
				return new StarLockButton(parent);
			if (widget.equals("SuccessView"))
				return new SuccessScreen(parent);
			if (widget.equals("FailView"))
				return new LifeTimerScreen(parent);
			if (widget.equals("ResuscitationView"))
				return new ResuscitationScreen(parent);
			if (widget.equals("BeginBar"))
				return new TargetHud(parent);
			if (widget.equals("ProgressBar"))
				return new LevelResultPage(parent);
			if (widget.equals("Recommend"))
				return new RecommendPropPage(parent);
			if (widget.equals("UnlockNewWorldView"))
				return new CandyCountScreen(parent);
			if (widget.equals("BuyLifeView"))
				return new CountdownTimer(parent);
			if (widget.equals("MapView"))
				return new WorldMapScreen(parent);
			if (widget.equals("StoryView"))
				return new FrameAnimation(parent);

		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	@Override
	public final void onViewLoaded(Actor form) {
		switch (form.viewId) {
		// Activation view: a particle actor is placed at the form's centre and the "activebtn"
		// animation is slowed to speed 0.1.
		case 2: {
			Actor particle = new Actor(null);
			particle.setTexture(Element.load("particle", 7));
			particle.setPosition(form.getCenterX(), form.getCenterY());
			form.addChild(particle);
			((AnimatedTexture) form.findActor("activebtn").texture).setSpeed(0.1f);
			break;
		}
		case 3: {
			// The rest position is saved before the offset so that the tween returns the form
			// exactly to where the layout put it.
			float restX = form.x;
			float restY = form.y;
			form.y = restY + 100;
			try {
				aurelienribon.tweenengine.Tween.to(form, TweenSupport.POSITION, 1.6f).ease(Elastic.OUT).target(restX, restY)
						.start(GameUtil.tweenManager);
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		}
		case 5: {
			((AnimatedTexture) form.texture).setMode((byte) 4, new short[] { (byte) dialogItem });
			float restX = form.x;
			float restY = form.y;
			form.y = restY + 100;
			try {
				aurelienribon.tweenengine.Tween.to(form, TweenSupport.POSITION, 1.6f).ease(Elastic.OUT).target(restX, restY)
						.start(GameUtil.tweenManager);
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		}
		case 6: {
			((AnimatedTexture) form.texture).setMode((byte) 4, new short[] { (byte) moneyDialogType });
			float restX = form.x;
			float restY = form.y;
			form.y = restY + 100;
			try {
				aurelienribon.tweenengine.Tween.to(form, TweenSupport.POSITION, 1.6f).ease(Elastic.OUT).target(restX, restY)
						.start(GameUtil.tweenManager);
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		}
		case 7: {
			// The prize frame is the configured icon of the success view's reward.
			Actor prize = form.findActor("prize");
			int prizeIcon = PropManager.getConfigIcon(SuccessScreen.rewardId);
			((AnimatedTexture) prize.texture).setMode((byte) 4, new short[] { (short) prizeIcon });

			Actor priceLabel = form.findActor("price");
			// Must match the price charged for event 22 of this view: 1500 when rewardId is
			// 3300, otherwise 1200.
			int price = SuccessScreen.rewardId == 3300 ? 1500 : 1200;
			((TextTexture) priceLabel.texture).setText(String.valueOf(price));
			break;
		}
		case 8: {
			// The exit dialog shows the current lives count.
			exitLifeLabel = form.findActor("exitLife");
			((TextTexture) exitLifeLabel.texture).setText(String.valueOf(lives));
			float restX = form.x;
			float restY = form.y;
			form.y = restY + 100;
			try {
				aurelienribon.tweenengine.Tween.to(form, TweenSupport.POSITION, 1.6f).ease(Elastic.OUT).target(restX, restY)
						.start(GameUtil.tweenManager);
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		}
		case 9:
			// Fail view: it shows the score and level of the run that just ended and plays the
			// failure sound.
			failScoreLabel = form.findActor("fail_score");
			((TextTexture) failScoreLabel.texture).setText(String.valueOf(score));
			failLevelLabel = form.findActor("fail_levelnum");
			((TextTexture) failLevelLabel.texture).setText(String.valueOf(level));
			SoundManager.play("failed.mp3", false);
			break;
		case 10:
			gameEnded = false;
			if (firstPlay)
				Prefs.put("fp", false);
			gameBar = form.findActor("game_bar0");
			gameBarWidth = gameBar.getWidth();
			gameBarX = gameBar.x;
			gameBarY = gameBar.y;
			// The bar starts at 0.001 of its width and is shifted left by half the width that
			// scale removes, less 5; for a 200-wide bar that is 99.9 - 5, so 94.9.
			gameBar.setScale(0.001f, 1.0f);
			gameBar.setPosition(gameBar.getScreenX() - gameBar.getWidth() * 0.999f / 2 + 5, gameBar.getScreenY());
			scoreLabel = form.findActor("game_score");
			movesLabel = form.findActor("game_moves");
			// movesMode is read only after loadLevelGoals has run. The label then shows moveLimit
			// in moves mode and timeLimit otherwise, and a view without a "game_moves" actor is
			// skipped.
			GoalTracker.loadLevelGoals();
			if (GoalTracker.movesMode) {
				if (movesLabel != null)
					((TextTexture) movesLabel.texture).setText(String.valueOf(LevelLoader.moveLimit));
			} else {
				if (movesLabel != null)
					((TextTexture) movesLabel.texture).setText(String.valueOf(LevelLoader.timeLimit));
			}
			break;
		case 12: {
			((AnimatedTexture) form.texture).setMode((byte) 4, new short[] { (byte) LevelLoader.levelType });
			float restX = form.x;
			float restY = form.y;
			form.y = restY + 100;
			try {
				aurelienribon.tweenengine.Tween.to(form, TweenSupport.POSITION, 1.6f).ease(Elastic.OUT).target(restX, restY)
						.start(GameUtil.tweenManager);
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		}
		// Main menu: daily state and diamonds are refreshed first, then each persisted table is
		// loaded or seeded, and finally the buttons and the main timer are set up.
		case 14:
			PropManager.checkDailyReset();
			PropManager.ensureDiamondBalance();
			// Seeded once per world: each of the 120 levels gets three entries with scores (3 - k)
			// * 100, that is 300, 200 and 100, under a fixed name per world. A stored table
			// replaces the array instead.
			if (!Prefs.contains("wrc1")) {
				for (int j = 0; j < 120; j++) {
					for (int k = 0; k < 3; k++) {
						worldRecords1[j][k][0] = "玩家1";
						worldRecords1[j][k][1] = new StringBuilder(String.valueOf((3 - k) * 100)).toString();
					}
				}
				Prefs.put("wrc1", worldRecords1);
				Prefs.commit();
			} else {
				worldRecords1 = (String[][][]) Prefs.getObject("wrc1");
			}

			if (!Prefs.contains("wrc2")) {
				for (int j = 0; j < 120; j++) {
					for (int k = 0; k < 3; k++) {
						worldRecords2[j][k][0] = "玩家2";
						worldRecords2[j][k][1] = new StringBuilder(String.valueOf((3 - k) * 100)).toString();
					}
				}
				Prefs.put("wrc2", worldRecords2);
				Prefs.commit();
			} else {
				worldRecords2 = (String[][][]) Prefs.getObject("wrc2");
			}

			if (!Prefs.contains("wrc3")) {
				for (int j = 0; j < 120; j++) {
					for (int k = 0; k < 3; k++) {
						worldRecords3[j][k][0] = "玩家3";
						worldRecords3[j][k][1] = new StringBuilder(String.valueOf((3 - k) * 100)).toString();
					}
				}
				Prefs.put("wrc3", worldRecords3);
				Prefs.commit();
			} else {
				worldRecords3 = (String[][][]) Prefs.getObject("wrc3");
			}
			SoundManager.play("Main_bgm.ogg", true);

			// Props are loaded here so propCounts matches Prefs before any level is played.
			loadProps();

			if (!Prefs.contains("isteach")) {
				// The loop starts at 1, so index 0 is never written here; j <= 7 always holds for
				// the eight-slot array, so only j == 6 ends up false.
				for (int j = 1; j < teachFlags.length; j++) {
					if (j <= 7 && j != 6)
						teachFlags[j] = true;
					else
						teachFlags[j] = false;
				}
				Prefs.put("isteach", teachFlags);
				Prefs.commit();
			} else {
				teachFlags = (boolean[]) Prefs.getObject("isteach");
			}
			// Lives and the cap are read when stored, otherwise the defaults of 5 are written.
			if (Prefs.contains("gl")) {
				lives = Prefs.getInt("gl");
			} else {
				Prefs.put("gl", lives);
				Prefs.commit();
			}

			if (Prefs.contains("ml")) {
				maxLives = Prefs.getInt("ml");
			} else {
				Prefs.put("ml", maxLives);
				Prefs.commit();
			}

			soundButton = form.findActor("mainSound");
			musicButton = form.findActor("mainMusic");
			// Both buttons stay hidden until event 50 slides them out; their frames already match
			// the current flags.
			soundButton.setVisible(false);
			musicButton.setVisible(false);
			((AnimatedTexture) musicButton.texture).setMode((byte) 4,
					new short[] { (short) (SoundManager.musicOn ? 0 : 1) });
			((AnimatedTexture) soundButton.texture).setMode((byte) 4,
					new short[] { (short) (SoundManager.soundOn ? 0 : 1) });
			((AnimatedTexture) form.findActor("moreGame").texture).setMode((byte) 4, new short[] { 0 });

			playButton = form.findActor("mainPlay");
			// -1 means no timer exists yet, so one looping timer with an 1800 interval is created;
			// a later load only resumes it.
			if (mainTimerId == -1) {
				mainTimerId = TimerManager.addEventListener(this, 1800, TimerManager.TIMER_MODE_LOOP, 0, null);
			} else
				TimerManager.resume(mainTimerId);
			break;
		case 16:
			// Map view: a MapViewListener is registered for listener kind 4.
			form.addListener(4, new MapViewListener(this));
			break;
		case 18: {
			// Only timed levels pause the board timer while the pause menu is up.
			if (!GoalTracker.movesMode) {
				TimerManager.pause(CandyBoard.timerId);
			}
			float restX = form.x;
			float restY = form.y;
			form.y = restY + 100;
			try {
				aurelienribon.tweenengine.Tween.to(form, TweenSupport.POSITION, 1.6f).ease(Elastic.OUT).target(restX, restY)
						.start(GameUtil.tweenManager);
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		}
		case 19:
			// Kept for event 61, which slides these four controls off screen.
			outButton = form.findActor("out");
			playOnButton = form.findActor("resuPlayon");
			endButton = form.findActor("resuEnd");
			processBar = form.findActor("process");
			break;
		case 22:
			// Each missing key is seeded with its default, and all three are written by the single
			// commit below.
			if (Prefs.contains("pts"))
				points = Prefs.getInt("pts");
			else
				Prefs.put("pts", 0);

			if (Prefs.contains("sendbrush"))
				brushSent = Prefs.getBoolean("sendbrush");
			else
				Prefs.put("sendbrush", Boolean.valueOf(false));
			if (Prefs.contains("sendknock"))
				knockSent = Prefs.getBoolean("sendknock");
			else
				Prefs.put("sendknock", Boolean.valueOf(false));
			Prefs.commit();

			stageLevelLabel = form.findActor("stageshop_levelNum");
			((TextTexture) stageLevelLabel.texture).setText(String.valueOf(level));
			starIcon = form.findActor("star");
			targetScoreLabel = form.findActor("targetScore");
			// The target label starts at the first star threshold.
			targetScore = LevelLoader.scoreTargets[0];
			if (WorldMapScreen.currentStage != null) {
				int stageStars = PropManager.getStageStars(WorldMapScreen.currentStage.getStageId());
				// Negative stored stars, such as the -2 that event 81 stores for a stage unlocked
				// with candies, show as 0.
				int shownStars = stageStars < 0 ? 0 : stageStars;
				((AnimatedTexture) starIcon.texture).setMode((byte) 4, new short[] { (byte) shownStars });
			}
			// In world 1 only, a best score above the first threshold is shown instead; with a
			// threshold of 1000 and a best of 1800 the label shows 1800.
			if (currentWorld == 0 && bestScores1[level - 1] > LevelLoader.scoreTargets[0]) {
				targetScore = bestScores1[level - 1];
			}

			((TextTexture) targetScoreLabel.texture).setText(String.valueOf(targetScore));

			// Resets the slot state: all three slots start selected, so the first tap on an owned
			// prop deselects it and hides its icon.
			selectedProps.clear();
			pendingPropButton = null;
			slot1Selected = true;
			slot2Selected = true;
			slot3Selected = true;
			break;
		case 23: {
			Actor particle = new Actor(null);
			// Success view: a particle animation is added next to the score.
			particle.setTexture(Element.load("particle", 1));
			((AnimatedTexture) particle.texture).setMode((byte) 2, new short[] { 1 });
			form.addChild(particle);
			particle.setPosition(100, 0);
			newHighLabel = form.findActor("newHight");
			// This check runs before the best score is saved below, so it compares against the old
			// best. Only world 1 hides the label when there is no new high.
			if (currentWorld == 0) {
				if (score > bestScores1[level - 1]) {
					Actor label = newHighLabel;
					label.setAlpha(0.1f);
					label.setScaleAround(label.baseWidth / 2, label.baseHeight / 2, 5.0f, 5.0f);
					AlphaTween.to(label, 1.0f, 2.5f);
					ScaleTween.to(label, 1.0f, 1.0f, 2.5f);
				} else {
					newHighLabel.setVisible(false);
				}
			}
			successScoreLabel = form.findActor("success_score");
			((TextTexture) successScoreLabel.texture).setText(String.valueOf(score));
			successLevelLabel = form.findActor("success_levelnum");
			((TextTexture) successLevelLabel.texture).setText(String.valueOf(level));
			SoundManager.play("success.ogg", false);
			// A higher score first adds the star gain and then stores the best; swapping the two
			// calls would rate the new score against itself and add nothing.
			if (currentWorld == 0) {
				if (score > bestScores1[level - 1]) {
					addStarGain(score);
					saveBestScore(score);
				}
			} else if (currentWorld == 1) {
				if (score > bestScores2[level - 1]) {
					addStarGain(score);
					saveBestScore(score);
				}
			} else if (currentWorld == 2) {
				if (score > bestScores3[level - 1]) {
					addStarGain(score);
					saveBestScore(score);
				}
			}
			break;
		}
		case 25: {
			float restX = form.x;
			float restY = form.y;
			form.y = restY + 100;
			try {
				aurelienribon.tweenengine.Tween.to(form, TweenSupport.POSITION, 1.6f).ease(Elastic.OUT).target(restX, restY)
						.start(GameUtil.tweenManager);
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		}
		default:
			break;
		}
	}

	@Override
	protected final boolean onButtonEvent(byte event) {
		boolean handled = false;
		switch (root.viewId) {
		case 2:
			switch (event) {
			case 14:
				// Activation view: activating the game also closes the "active" view.
				CandyCrushActivity.activateGame();
				ViewManager.close("active");
				break;
			default:
				break;
			}
			break;
		case 3:
			switch (event) {
			case 15:
				if (root != null) {
					// The dialog slides up to y -800 over 0.8 seconds, and CancelCallback is
					// attached to that move.
					MoveTween.to(root, root.x, -800, 0.8f).setCallback(new CancelCallback(this));
				}
				break;
			case 16:
				MoveTween.to(root, root.x, -800, 0.8f).setCallback(new CloseExitCallback(this));
				break;
			default:
				break;
			}
			break;
		case 4:
			switch (event) {
			case 18:
				// Offer view: its confirm event is passed straight to the activity.
				CandyCrushActivity.confirmOffer();
				break;
			default:
				break;
			}
			break;
		case 5:
			switch (event) {
			case 19:
				if (root != null) {
					// Dialog close: it slides out with TimerResumeCallback attached.
					MoveTween.to(root, root.x, -800, 0.8f).setCallback(new TimerResumeCallback(this));
				}
				break;
			case 20:
				// Items above 13 skip the whole purchase with handled still false, so nothing is
				// charged and the dialog stays.
				if (dialogItem <= 13) {
					int cost;
					// Prices by item: 9 and 13 cost 600, 11 costs 200, 12 costs 400, and 0 to 8
					// and 10 cost 300.
					if (dialogItem > 8 && dialogItem != 10) {
						if (dialogItem == 9)
							cost = 600;
						else if (dialogItem == 11)
							cost = 200;
						else if (dialogItem == 12)
							cost = 400;
						else if (dialogItem == 13)
							cost = 600;
						else
							cost = 0;
					} else {
						cost = 300;
					}

					int coins = PropManager.getDiamonds();
					// A shortfall of 1 to 400 offers the small coin pack (14) and a larger one the
					// large pack (15): 100 diamonds against 300 gives -200, type 14, and 0 against
					// 600 gives -600, type 15. In both cases nothing is charged and this dialog is
					// not slid out.
					if (coins - cost >= -400 && coins - cost < 0) {
						moneyDialogType = 14;
						ViewManager.open(null, "dialog_money");
					} else if (coins - cost < -400) {
						moneyDialogType = 15;
						ViewManager.open(null, "dialog_money");
					} else {
						PropManager.setDiamonds(coins - cost);

						// In-game boosters: a timed level's timer, paused when the dialog opened,
						// is resumed before the purchase and the controls are shown again.
						if (dialogType == 0) {
							if (!GoalTracker.movesMode)
								TimerManager.resume(CandyBoard.timerId);

							if (dialogItem == 3)
								CandyCrushActivity.buyExtraMoves();
							else if (dialogItem == 6)
								CandyCrushActivity.buyExtraTime();
							else if (dialogItem == 7)
								CandyCrushActivity.buyHammer();
							else if (dialogItem == 8)
								CandyCrushActivity.buyBrush();
							CandyBoard.showControls();
						} else if (dialogType == 1) {
							// Stage-shop props: dialogItem is the shop id minus one, so item 0 is
							// shop id 1.
							if (dialogItem == 0)
								CandyCrushActivity.buyFirstProp();
							else if (dialogItem == 1)
								CandyCrushActivity.buySecondProp();
							else if (dialogItem == 2)
								CandyCrushActivity.buyThirdProp();
							else if (dialogItem == 3)
								CandyCrushActivity.buyExtraMoves();
							else if (dialogItem == 4)
								CandyCrushActivity.buyFifthProp();
							else if (dialogItem == 5)
								CandyCrushActivity.buyThirdProp();
							else if (dialogItem == 6)
								CandyCrushActivity.buyExtraTime();
							else if (dialogItem == 7)
								CandyCrushActivity.buyHammer();
							else if (dialogItem == 8)
								CandyCrushActivity.buyBrush();

						} else if (dialogType == 2) {
							if (dialogItem == 8)
								CandyCrushActivity.buyBrush();
							else if (dialogItem == 7)
								CandyCrushActivity.buyHammer();
						} else if (dialogType == 3) {
							if (dialogItem == 3)
								CandyCrushActivity.buyExtraMoves();
							else if (dialogItem == 6)
								CandyCrushActivity.buyExtraTime();
						} else if (dialogType == 4) {
							CandyCrushActivity.buyLifeSlot();
						} else if (dialogType == 5) {
							CandyCrushActivity.buyExtraTime();
						} else if (dialogType == 7 || dialogType == 6) {
							CandyCrushActivity.buyLives();
						} else if (dialogType == 8) {
							// Sets the candy item 1002 to exactly 3, the count event 81 of view 24
							// needs, then refreshes the candy screen and the money display.
							PlayerData.getInstance().getPropCounts().put(1002, 3);
							PropManager.savePlayer(PlayerData.getInstance());
							CandyCountScreen.candyTotal = 3;
							CandyCountScreen.updateCandyCount();
							CandyCountScreen.updateCandyIcons();
							WorldMapScreen.refreshMoney();
						}
						// The money display is refreshed only once its text actor exists.
						if (WorldMapScreen.moneyText != null && WorldMapScreen.moneyText.texture != null) {
							WorldMapScreen.refreshMoney();
						}
						handled = true;
					}
				}
				// Only a completed purchase slides the dialog out, with DialogCallback attached.
				if (root != null && handled) {
					MoveTween.to(root, root.x, -800, 0.8f).setCallback(new DialogCallback(this));
				}
				break;
			default:
				break;
			}
			break;
		case 6:
			switch (event) {
			case 19:
				if (root != null) {
					MoveTween.to(root, root.x, -800, 0.8f).setCallback(new MoneyCallback(this));
				}
				break;
			case 20:
				// Type 14 buys the small pack and any other value the large one; the dialog slides
				// out whether or not the purchase went through.
				if (moneyDialogType == 14)
					CandyCrushActivity.buySmallCoinPack();
				else
					CandyCrushActivity.buyLargeCoinPack();
				if (root != null) {
					MoveTween.to(root, root.x, -800, 0.8f).setCallback(new BuyCallback(this));
				}
				break;
			default:
				break;
			}
			break;
		case 7:
			switch (event) {
			case 22: {
				int cost;
				// Same price as the one view 7 shows on load.
				if (SuccessScreen.rewardId == 3300) {
					cost = 1500;
				} else {
					cost = 1200;
				}
				int coins = PropManager.getDiamonds();
				if (coins - cost >= -400 && coins - cost < 0) {
					moneyDialogType = 14;
					ViewManager.open(null, "dialog_money");
				} else if (coins - cost < -400) {
					moneyDialogType = 15;
					ViewManager.open(null, "dialog_money");
				} else {
					PropManager.setDiamonds(coins - cost);
					PropManager.addItem(epicItemId);
					// Item 2301 also stores 999 under "gl", the key the main menu reads into
					// lives.
					if (epicItemId == 2301) {
						Prefs.put("gl", 999);
						Prefs.commit();
					}
					handled = true;
				}
				if (handled) {
					ViewManager.close("epicitem");
				}
				break;
			}
			default:
				break;
			}
			break;
		case 8:
			switch (event) {
			case 23:
				if (root != null) {
					MoveTween.to(root, root.x, -800, 0.8f).setCallback(new CloseExitCallback(this));
				}
				break;
			default:
				break;
			}
			break;
		case 9:
			switch (event) {
			case 25:
				// Retry: with no lives left it opens the lives dialog (type 6, item 10); otherwise
				// it stops the bounce timer and opens the stage shop. The fail view is dismissed
				// either way.
				if (lives <= 0) {
					dialogType = 6;
					dialogItem = 10;
					ViewManager.open(null, "dialog");
				} else {
					// -1 marks the bounce timer as stopped.
					TimerManager.stop(LifeTimerScreen.bounceTimerId);
					LifeTimerScreen.bounceTimerId = -1;
					ViewManager.openView("StageView", "stageshop", false, new Object[0]);
				}
				LifeTimerScreen.dismiss();
				break;
			case 26:
				LifeTimerScreen.dismiss();
				TimerManager.stop(LifeTimerScreen.bounceTimerId);
				LifeTimerScreen.bounceTimerId = -1;
				ViewManager.openView("MapView", "map", false, new Object[0]);
				break;
			case 27:
				LifeTimerScreen.dismiss();
				// Offered only while item 2301 is below 999. With lives at the cap it sells a life
				// slot (type 4, item 9), otherwise lives (type 7, item 10).
				if (PlayerData.getInstance().getPropCounts().get(2301).intValue() < 999) {
					if (lives == maxLives) {
						dialogType = 4;
						dialogItem = 9;
					} else {
						dialogType = 7;
						dialogItem = 10;
					}
					ViewManager.open(null, "dialog");
				}
				break;
			case 28:
				ViewManager.open(null, "dailypackage");
				break;
			case 29:
				LifeTimerScreen.dismiss();
				TimerManager.stop(LifeTimerScreen.bounceTimerId);
				LifeTimerScreen.bounceTimerId = -1;
				ViewManager.openView("MapView", "map", false, new Object[0]);
				break;
			default:
				break;
			}
			break;
		case 10:
			switch (event) {
			case 30:
				// Brush: the hammer is made untouchable first. With a brush owned,
				// handleBoosterAction toggles brush mode, and during the guided tutorial (bounded)
				// the guide advances one step and the brush button is locked.
				CandyBoard.hammerButton.setTouchable(false);
				if (propCounts[8] > 0) {
					handleBoosterAction("brush");
					if (CandyBoard.bounded) {
						CandyBoard.guideStep++;
						CandyBoard.teachLabel.setTexture(Element.load("helplguide6", CandyBoard.guideStep));
						CandyBoard.loadStep();
						CandyBoard.brushButton.setTouchable(false);
					}
				} else if (propCounts[8] <= 0 && Prefs.contains("activegame")) {
					if (!GoalTracker.movesMode) {
						TimerManager.pause(CandyBoard.timerId);
					}
					CandyBoard.hammerButton.setTouchable(true);
					dialogType = 0;
					dialogItem = 8;
					ViewManager.open(null, "dialog");
				}
				break;
			case 38:
				// Dismisses the offer banner and skips to the last offer before the tap is handled
				// as the hammer.
				CandyBoard.slideOfferOut(CandyBoard.offerBanner);
				CandyBoard.offerShowing = false;
				CandyBoard.skipToLastOffer();
				CandyBoard.brushButton.setTouchable(false);
				// falls through to the hammer booster
			case 32:
				// Hammer: the same rules as the brush, using propCounts[7], the "helplguide4"
				// guide and dialog item 7.
				if (propCounts[7] > 0) {
					handleBoosterAction("knocking");
					if (CandyBoard.bounded) {
						CandyBoard.guideStep++;
						CandyBoard.teachLabel.setTexture(Element.load("helplguide4", CandyBoard.guideStep));
						CandyBoard.loadStep();
						CandyBoard.brushButton.setTouchable(false);
					}
				} else if (propCounts[7] <= 0 && Prefs.contains("activegame")) {
					if (!GoalTracker.movesMode) {
						TimerManager.pause(CandyBoard.timerId);
					}
					CandyBoard.brushButton.setTouchable(true);
					dialogType = 0;
					dialogItem = 7;
					ViewManager.open(null, "dialog");
				}
				break;
			case 33:
				if (!GoalTracker.movesMode) {
					TimerManager.pause(CandyBoard.timerId);
				}
				// Pause: in timed levels the board timer stops before the pause menu opens.
				ViewManager.open(null, "pause");
				break;
			case 35:
				// The board timer is paused in either mode; moves levels get item 6 and timed
				// levels item 3, both as dialog type 3.
				TimerManager.pause(CandyBoard.timerId);
				if (GoalTracker.movesMode) {
					dialogType = 3;
					dialogItem = 6;
					ViewManager.open(null, "dialog");
				} else {
					dialogType = 3;
					dialogItem = 3;
					ViewManager.open(null, "dialog");
				}
				break;
			case 36:
				// Slides the recommend panel to (-380, 540) over 1.8 seconds, the same move as
				// playFlyAnimation but without a callback.
				MoveTween.to(CandyBoard.recommendPanel, -380, 540, 1.8f);
				break;
			case 37:
				CandyBoard.slideOfferOut(CandyBoard.offerBanner);
				CandyBoard.offerShowing = false;
				CandyBoard.skipToLastOffer();
				CandyBoard.brushButton.setTouchable(false);
				// falls through to the extra moves / extra time booster
			case 31:
				// Timed levels spend propCounts[3] and move-limited levels spend propCounts[6]. The count is
				// decremented and saved before the fly-in animation. Counts at or below zero are
				// reset to 0, and only while "activegame" is set does the buy dialog open.
				if (!GoalTracker.movesMode) {
					if (propCounts[3] > 0) {
						propCounts[3]--;
						saveProps();
						handleBoosterAction("add");
					} else if (propCounts[3] <= 0 && Prefs.contains("activegame")) {
						TimerManager.pause(CandyBoard.timerId);
						propCounts[3] = 0;
						saveProps();
						dialogType = 0;
						dialogItem = 3;
						ViewManager.open(null, "dialog");
					}
				} else {
					if (propCounts[6] > 0) {
						propCounts[6]--;
						saveProps();
						handleBoosterAction("add");
					} else if (propCounts[6] <= 0 && Prefs.contains("activegame")) {
						propCounts[6] = 0;
						saveProps();
						dialogType = 0;
						dialogItem = 6;
						ViewManager.open(null, "dialog");
					}
				}
				break;
			case 39:
				if (!GoalTracker.movesMode) {
					TimerManager.pause(CandyBoard.timerId);
				}
				ViewManager.open(null, "pause");
				break;
			default:
				break;
			}
			break;
		case 11:
			switch (event) {
			case 40:
				// Leaves for the map.
				ViewManager.openView("MapView", "map", false, new Object[0]);
				break;
			default:
				break;
			}
			break;
		case 12:
			switch (event) {
			case 41:
				if (root != null) {
					// The level-type dialog slides out with LevelTypeCallback attached.
					MoveTween.to(root, root.x, -800, 0.8f).setCallback(new LevelTypeCallback(this));
				}
				break;
			default:
				break;
			}
			break;
		case 14:
			switch (event) {
			case 43:
				// Sound toggle: the flag, the button frame and the sound setting are updated
				// together and committed; the button's highlight is cleared.
				SoundManager.soundOn = !SoundManager.soundOn;
				((AnimatedTexture) soundButton.texture).setMode((byte) 4,
						new short[] { (short) (SoundManager.soundOn ? 0 : 1) });
				soundButton.setHighlighted(false);
				SoundManager.setSoundEnabled(SoundManager.soundOn);
				Prefs.commit();
				break;
			case 44:
				SoundManager.musicOn = !SoundManager.musicOn;
				((AnimatedTexture) musicButton.texture).setMode((byte) 4,
						new short[] { (short) (SoundManager.musicOn ? 0 : 1) });
				musicButton.setHighlighted(false);
				// Music toggle: switching music on also restarts the main background track before
				// the setting is stored.
				if (SoundManager.musicOn)
					SoundManager.play("Main_bgm.ogg", true);
				SoundManager.setMusicEnabled(SoundManager.musicOn);
				Prefs.commit();
				break;
			case 46:
				// Play: the main timer is stopped and reset to -1 so that the next main menu load
				// creates a new one.
				TimerManager.stop(mainTimerId);
				mainTimerId = -1;
				// Stage 101 opens the story view first; any other stage opens the map.
				if (PlayerData.getInstance().getCurrentStage() == 101) {
					ViewManager.openView("StoryView", "guochang", false, new Object[0]);
				} else {
					ViewManager.openView("MapView", "map", false, new Object[0]);
				}
				break;
			case 47:
				HualeActivity.instance.showMoreGameIfAvailable();
				break;
			case 48:
				ViewManager.open(null, "about");
				break;
			case 49:
				ViewManager.open(null, "exit");
				break;
			case 50:
				// The buttons are made visible on every tap; opening bounces them to y 663 and
				// 717, and closing sends both to y 783.
				soundButton.setVisible(true);
				musicButton.setVisible(true);
				if (!settingsOpen) {
					try {
						aurelienribon.tweenengine.Tween.to(soundButton, TweenSupport.POSITION, 0.6f).ease(Bounce.OUT)
								.target(15, 663).start(GameUtil.tweenManager);
						aurelienribon.tweenengine.Tween.to(musicButton, TweenSupport.POSITION, 0.8f).ease(Bounce.OUT)
								.target(15, 717).start(GameUtil.tweenManager);
					} catch (Exception e) {
						e.printStackTrace();
					}
					settingsOpen = true;
				} else {
					try {
						aurelienribon.tweenengine.Tween.to(soundButton, TweenSupport.POSITION, 0.4f).ease(Bounce.OUT)
								.target(15, 783).start(GameUtil.tweenManager);
						aurelienribon.tweenengine.Tween.to(musicButton, TweenSupport.POSITION, 0.4f).ease(Bounce.OUT)
								.target(15, 783).start(GameUtil.tweenManager);
					} catch (Exception e) {
						e.printStackTrace();
					}
					settingsOpen = false;
				}
				break;
			default:
				break;
			}
			break;
		case 16:
			switch (event) {
			case 27:
				// Same as the fail view's event 27, except that lives below the cap use dialog
				// type 6 instead of 7.
				if (PlayerData.getInstance().getPropCounts().get(2301).intValue() < 999) {
					if (lives == maxLives) {
						dialogType = 4;
						dialogItem = 9;
					} else {
						dialogType = 6;
						dialogItem = 10;
					}
					ViewManager.open(null, "dialog");
				}
				break;
			case 28:
				ViewManager.open(null, "dailypackage");
				break;
			case 53:
				// Back to the main menu: the map and world-select timers are stopped, the world
				// timer id is reset to -1 and mapFlag is set.
				WorldMapScreen.stopTimer();
				WorldMapScreen.mapFlag = true;
				TimerManager.stop(WorldSelectScreen.worldTimerId);
				WorldSelectScreen.worldTimerId = -1;
				ViewManager.openView(null, "main", true, new Object[0]);
				break;
			case 54:
				ViewManager.open(null, "novicepackage");
				break;
			case 55:
				// The login reward is granted only while hasLoginReward is set, which is then
				// cleared, so repeated taps claim it once.
				if (WorldMapScreen.hasLoginReward) {
					WorldMapScreen.hideLoginRewards();
					PropManager.grantLoginReward();
					WorldMapScreen.hasLoginReward = false;
				}
				break;
			case 56:
				// Opens the money dialog as the small pack.
				moneyDialogType = 14;
				ViewManager.open(null, "dialog_money");
				break;
			default:
				break;
			}
			break;
		case 17:
			switch (event) {
			case 57:
				CandyCrushActivity.confirmPackage();
				break;
			default:
				break;
			}
			break;
		case 18:
			switch (event) {
			case 58: {
				TimerManager.start();
				TimerManager.stop(CandyBoard.idleTimerId);
				if (!GoalTracker.movesMode)
					TimerManager.stop(CandyBoard.timerId);
				// When the moves or seconds left are under their level limit, ending from
				// the pause menu counts as a failure. endedFromPause is set and the fail view opens
				// without any score being saved.
				if ((GoalTracker.movesMode && CandyBoard.movesLeft < GoalTracker.moveLimit)
						|| (!GoalTracker.movesMode && CandyBoard.countdown < GoalTracker.timeLimit)) {
					// The board timer is updated only while lives remain.
					if (lives > 0) {
						CandyBoard.updateTimer();
					}
					endedFromPause = true;
					SoundManager.playSound("resurrection.mp3");
					ViewManager.openView("FailView", "fail", false, new Object[0]);
					break;
				}
				// A finished run saves like the success view: a higher score adds the star gain
				// before the best is stored.
				if (currentWorld == 0) {
					if (score > bestScores1[level - 1]) {
						scores1[level - 1] = score;
						addStarGain(score);
						saveBestScore(score);
					}
				} else if (currentWorld == 1) {
					if (score > bestScores2[level - 1]) {
						scores2[level - 1] = score;
						addStarGain(score);
						saveBestScore(score);
					}
				} else if (currentWorld == 2 && score > bestScores3[level - 1]) {
					scores3[level - 1] = score;
					addStarGain(score);
					saveBestScore(score);
				}

				// The level's last score is stored whether or not it was a best, then score is
				// reset for the next level.
				if (currentWorld == 0) {
					scores1[level - 1] = score;
					Prefs.put("score1", scores1);
				} else if (currentWorld == 1) {
					scores2[level - 1] = score;
					Prefs.put("score2", scores2);
				} else if (currentWorld == 2) {
					scores3[level - 1] = score;
					Prefs.put("score3", scores3);
				}
				Prefs.commit();
				score = 0;
				ViewManager.openView("MapView", "map", false, new Object[0]);
				break;
			}
			case 59:
				// Resume: closes the pause menu and, in timed levels, restarts the board timer.
				ViewManager.closeById(18);
				if (!GoalTracker.movesMode) {
					TimerManager.resume(CandyBoard.timerId);
				}
				break;
			default:
				break;
			}
			break;
		case 19:
			switch (event) {
			case 61: {
				// propCounts[6] is reloaded so the check sees the persisted count. One unit revives the
				// level: the four controls slide off screen, the packet timer resumes, and the
				// unit is spent and saved. With none left, dialog type 5 offers to buy one.
				loadProps();
				if (propCounts[6] != 0) {
					CandyBoard.showControls();
					TimerManager.resume(CandyBoard.idleTimerId);
					MoveTween.to(outButton, outButton.x, outButton.y - 500, 1f);
					MoveTween.to(playOnButton, playOnButton.x, playOnButton.y - 600, 1f);
					MoveTween.to(endButton, endButton.x, endButton.y - 700, 1f);
					MoveTween.to(processBar, processBar.x, 800 + processBar.y, 1f).setCallback(new ReviveCallback(this));
					propCounts[6]--;
					saveProps();
					CandyBoard.refreshCounters();
					CandyBoard.levelEnding = false;
					break;
				}
				dialogType = 5;
				dialogItem = 6;
				ViewManager.open(null, "dialog");
				break;
			}
			case 62:
				// Giving up: the idle timer stops and finishLevel(false) runs before the fail view
				// opens.
				TimerManager.stop(CandyBoard.idleTimerId);
				CandyBoard.finishLevel(false);
				CandyBoard.updateTimer();
				ViewManager.openView("FailView", "fail", false, new Object[0]);
				break;
			default:
				break;
			}
			break;
		case 22:
			switch (event) {
			case 67:
				if (LevelLoader.shopProps[0] != 0) {
					dialogType = 1;
					// dialogItem is the shop id minus one, and addProp adds the one back
					// when it records the selection. slotToProp turns the shop id into the item id
					// whose count decides between toggling the slot and opening the buy dialog.
					dialogItem = LevelLoader.shopProps[0] - 1;
					int index = PropManager.slotToProp.get(LevelLoader.shopProps[0]);
					if (PlayerData.getInstance().getPropCounts().get(index).intValue() > 0) {
						if (slot1Selected) {
							StageScreen.hideButton(StageScreen.stateIcon1);
							selectedProps.remove(Integer.valueOf(LevelLoader.shopProps[0]));
						} else {
							StageScreen.enableButton(StageScreen.stateIcon1);
							selectedProps.add(Integer.valueOf(LevelLoader.shopProps[0]));
						}
						slot1Selected = !slot1Selected;
					} else {
						ViewManager.open(null, "dialog");
						// Remembered so that addProp can re-enable this slot's icon and
						// add its prop once the purchase completes.
						pendingPropButton = StageScreen.stateIcon1;
					}
				}
				break;
			case 68:
				// Leaving the stage shop stops its timer and resets the id to -1 before the map
				// opens.
				TimerManager.stop(StageScreen.timerId);
				StageScreen.timerId = -1;
				ViewManager.openView("MapView", "map", false, new Object[0]);
				break;
			case 69:
				TimerManager.stop(StageScreen.timerId);
				StageScreen.timerId = -1;
				// Start: the shop timer stops, the score resets, and the one-time gifts are
				// checked before the game view opens.
				score = 0;
				if (level == 5 && !knockSent) {
					knockSent = true;
					// The flag is put before addTwoOfProp, whose commit flushes it together with the
					// two extra props, so the gift is not given again.
					Prefs.put("sendknock", knockSent);
					addTwoOfProp(7);
				}
				// Same as the level 5 gift, for two brushes at level 7.
				if (level == 7 && !brushSent) {
					brushSent = true;
					Prefs.put("sendbrush", brushSent);
					addTwoOfProp(8);
				}
				ViewManager.openView("GameView", "game", false, new Object[0]);
				break;
			case 70:
				// Same rules as slot 1, using shopProps[1], stateIcon2 and slot2Selected.
				if (LevelLoader.shopProps[1] != 0) {
					dialogType = 1;
					dialogItem = LevelLoader.shopProps[1] - 1;
					int index = PropManager.slotToProp.get(LevelLoader.shopProps[1]);
					if (PlayerData.getInstance().getPropCounts().get(index).intValue() > 0) {
						if (slot2Selected) {
							StageScreen.hideButton(StageScreen.stateIcon2);
							selectedProps.remove(Integer.valueOf(LevelLoader.shopProps[1]));
						} else {
							StageScreen.enableButton(StageScreen.stateIcon2);
							selectedProps.add(Integer.valueOf(LevelLoader.shopProps[1]));
						}
						slot2Selected = !slot2Selected;
					} else {
						ViewManager.open(null, "dialog");
						pendingPropButton = StageScreen.stateIcon2;
					}
				}
				break;
			case 71:
				// Same rules as slot 1, using shopProps[2], stateIcon3 and slot3Selected.
				if (LevelLoader.shopProps[2] != 0) {
					dialogType = 1;
					dialogItem = LevelLoader.shopProps[2] - 1;
					int index = PropManager.slotToProp.get(LevelLoader.shopProps[2]);
					if (PlayerData.getInstance().getPropCounts().get(index).intValue() > 0) {
						if (slot3Selected) {
							StageScreen.hideButton(StageScreen.stateIcon3);
							selectedProps.remove(Integer.valueOf(LevelLoader.shopProps[2]));
						} else {
							StageScreen.enableButton(StageScreen.stateIcon3);
							selectedProps.add(Integer.valueOf(LevelLoader.shopProps[2]));
						}
						slot3Selected = !slot3Selected;
					} else {
						ViewManager.open(null, "dialog");
						pendingPropButton = StageScreen.stateIcon3;
					}
				}
				break;
			case 72:
				ViewManager.open(null, "help");
				break;
			case 73:
				TimerManager.stop(StageScreen.timerId);
				StageScreen.timerId = -1;
				ViewManager.openView("MapView", "map", false, new Object[0]);
				break;
			default:
				break;
			}
			break;
		case 23:
			switch (event) {
			case 74:
				// Replay: the success timer stops and the stage shop reopens for the same level.
				TimerManager.stop(SuccessScreen.timerId);
				SuccessScreen.timerId = -1;
				ViewManager.openView("StageView", "stageshop", false, new Object[0]);
				break;
			case 75:
				TimerManager.stop(SuccessScreen.timerId);
				SuccessScreen.timerId = -1;
				// loadingDone is cleared before returning to the map.
				WorldMapScreen.loadingDone = false;
				ViewManager.openView("MapView", "map", false, new Object[0]);
				break;
			case 76: {
				TimerManager.stop(SuccessScreen.timerId);
				SuccessScreen.timerId = -1;
				// level is advanced before the next stage is picked. The next stage opens directly
				// only when hasSeveralOrigins is false for the current stage and, for the next
				// stage, hasSeveralOrigins is false, its stars are -2, or this was a first clear;
				// otherwise the unlock view opens. In replay mode the map reopens instead.
				level++;
				int nextStageId = WorldMapScreen.currentStage.getStageId() + 1;
				if (!PropManager.hasSeveralOrigins(WorldMapScreen.currentStage)
						&& (!PropManager.hasSeveralOrigins(new StageInfo(nextStageId))
								|| PropManager.getStageStars(nextStageId) == -2
								|| CandyBoard.firstClear)) {
					if (WorldMapScreen.isReplay) {
						WorldMapScreen.loadingDone = true;
						ViewManager.open("MapView", "map");
						break;
					}
					WorldMapScreen.onStageClicked(nextStageId);
					break;
				}
				ViewManager.open("UnlockNewWorldView", "unlocknewworld");
				break;
			}
			case 77:
				CandyCrushActivity.shareScore();
				break;
			case 78:
				// The loot is claimed only while revealed, and the flag is cleared, so a second
				// tap claims nothing.
				if (SuccessScreen.lootRevealed) {
					SuccessScreen.hideLoot();
					SuccessScreen.lootRevealed = false;
					PropManager.claimReward(SuccessScreen.rewardId);
				}
				break;
			case 79:
				TimerManager.stop(SuccessScreen.timerId);
				SuccessScreen.timerId = -1;
				ViewManager.openView("MapView", "map", false, new Object[0]);
				break;
			default:
				break;
			}
			break;
		case 24:
			switch (event) {
			case 80: {
				StageInfo stage = WorldMapScreen.currentStage;
				// Picks one origin stage at random and selects it in world currentWorld + 1
				// (1-based) before the stage shop opens.
				int selectType = new Random().nextInt(stage.getOriginStage().size());
				StageButton.selectStage(stage.getOriginStage().getIntValue(selectType), currentWorld + 1);
				ViewManager.openView("StageView", "stageshop", false, new Object[0]);
				break;
			}
			case 81: {
				// Three candies (item 1002) unlock the current stage: they are spent and saved,
				// the stage gets stars -2 and the map reopens as a bonus load.
				int candies = PlayerData.getInstance().getPropCounts().get(1002);
				if (candies >= 3) {
					Map items = PlayerData.getInstance().getPropCounts();
					candies -= 3;
					items.put(1002, candies);
					PropManager.savePlayer(PlayerData.getInstance());
					WorldMapScreen.loadingDone = true;
					WorldMapScreen.isBonus = true;
					PropManager.unlockStage(WorldMapScreen.currentStage.getStageId());
					PropManager.setStageStars(WorldMapScreen.currentStage.getStageId(), -2);
					ViewManager.openView("MapView", "map", false, new Object[0]);
					break;
				}
				// dialogItem is 13 - candies: 2 candies give item 11 (200), 1 gives 12 (400), 0
				// gives 13 (600), so each missing candy costs 200.
				dialogItem = 13 - candies;
				dialogType = 8;
				ViewManager.open(null, "dialog");
				break;
			}
			case 82:
				ViewManager.close("unlocknewworld");
				break;
			default:
				break;
			}
			break;
		case 25:
			switch (event) {
			case 83:
				// Both choices reset points to 0 and commit before the view slides out; only event
				// 84 also stores "iv" as true.
				points = 0;
				Prefs.put("pts", points);
				Prefs.commit();
				MoveTween.to(root, root.x, -800, 0.8f).setCallback(new VotePromptCallback(this));
				break;
			case 84:
				viewedIntroduction = true;
				points = 0;
				Prefs.put("iv", viewedIntroduction);
				Prefs.put("pts", points);
				Prefs.commit();
				MoveTween.to(root, root.x, -800, 0.8f).setCallback(new VoteCallback(this));
				break;
			default:
				break;
			}
			break;
		default:
			break;
		}
		return true;
	}

	@Override
	public void onTimesUp(short timerId, Object data, int count) {
		if (timerId == mainTimerId) {
			GoalTracker.playBounceTween(playButton, 0.96f, 0.98f, 1.04f);
		}
	}

	/**
	 * Toggles brush or hammer mode, or starts the add booster's fly-in; any other name does
	 * nothing. Entering a mode locks the board and disables the other two booster buttons. Leaving
	 * calls showControls, unlocks the board and restores the button texture, with frame 1 while
	 * any of that booster remain and frame 0 otherwise.
	 */
	private void handleBoosterAction(String boosterName) {
		if (boosterName.equals("brush")) {
			if (!CandyBoard.brushMode) {
				CandyBoard.hammerButton.setTouchable(false);
				CandyBoard.extraButton.setTouchable(false);

				CandyBoard.brushMode = true;
				CandyBoard.brushButton.setTexture(Element.load("ui_gameform", 28));
				CandyBoard.isBoardLocked = true;
			} else {
				CandyBoard.showControls();
				CandyBoard.isBoardLocked = false;
				CandyBoard.brushMode = false;
				CandyBoard.brushButton.setTexture(Element.load("ui_gameform", 6));
				if (propCounts[8] != 0) {
					((AnimatedTexture) CandyBoard.brushButton.texture).setMode((byte) 4,
							new short[] { 1 });
				} else {
					((AnimatedTexture) CandyBoard.brushButton.texture).setMode((byte) 4,
							new short[] { 0 });
				}
			}
		} else if (boosterName.equals("add")) {
			// The fly icon starts at (90, 20) and moves to (230, 775) in 0.8 seconds, with a
			// callback chosen by the level mode; counters are refreshed at once, before the move
			// ends.
			flyIcon = root.findActor("gameFly");
			flyIcon.setPosition(90, 20);
			if (GoalTracker.movesMode) {
				flyIcon.setTexture(Element.load("ui_gameform", 22));
				MoveTween.to(flyIcon, 230, 775, 0.8f).setCallback(new ExtraMovesCallback(this));
			} else {
				flyIcon.setTexture(Element.load("ui_gameform", 23));
				MoveTween.to(flyIcon, 230, 775, 0.8f).setCallback(new ExtraTimeCallback(this));
			}
			CandyBoard.refreshCounters();
		} else if (boosterName.equals("knocking")) {
			if (!CandyBoard.hammerMode) {
				CandyBoard.extraButton.setTouchable(false);
				CandyBoard.brushButton.setTouchable(false);
				CandyBoard.isBoardLocked = true;
				CandyBoard.hammerMode = true;
				CandyBoard.hammerButton.setTexture(Element.load("ui_gameform", 29));
			} else {
				CandyBoard.showControls();
				CandyBoard.isBoardLocked = false;
				CandyBoard.hammerMode = false;
				CandyBoard.hammerButton.setTexture(Element.load("ui_gameform", 8));
				if (propCounts[7] != 0) {
					((AnimatedTexture) CandyBoard.hammerButton.texture).setMode((byte) 4,
							new short[] { 1 });
				} else {
					((AnimatedTexture) CandyBoard.hammerButton.texture).setMode((byte) 4,
							new short[] { 0 });
				}
			}
		}
	}
}
