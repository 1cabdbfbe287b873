/*
 * Runs one level of a match-three board. onShow turns LevelLoader.tileMap into the candy grid and
 * its tile and blocker layers, adds the boosters chosen before play and replaces any starting
 * runs. Touch handling turns a drag onto an orthogonal neighbour into a swap whose tween ends in
 * SwapCallback. In the resolve loop, collectMatches marks runs with state 1 and records where
 * striped, wrapped and colour-bomb candies go; resolveBoard clears the marks, scores the pass and
 * creates those candies; resolveTurn and finishCascade rescan and either call resolveBoard again
 * or settle the board. At the end, checkEnd, startCascade and spawnBonusCandies spend any
 * remaining moves, and checkLevelResult and finishLevel record the outcome.
 */
package com.zalrovex.SaveCandyCrush.board;

import android.util.Log;

import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.a.Bounce;
import aurelienribon.tweenengine.a.Elastic;

import com.zalrovex.lib.GameUtil;
import com.zalrovex.lib.anim.AlphaTween;
import com.zalrovex.lib.anim.MoveTween;
import com.zalrovex.lib.anim.ScaleTween;
import com.zalrovex.lib.util.SoundManager;
import com.zalrovex.lib.util.Prefs;
import com.zalrovex.lib.scene.Actor;
import com.zalrovex.lib.scene.AnimatedTexture;
import com.zalrovex.lib.scene.Element;
import com.zalrovex.lib.scene.TextTexture;
import com.zalrovex.lib.scene.TweenSupport;
import com.zalrovex.lib.view.BaseView;
import com.zalrovex.lib.view.ViewManager;
import com.zalrovex.SaveCandyCrush.stage.CandyUiActor;
import com.zalrovex.SaveCandyCrush.stage.EffectActor;
import com.zalrovex.SaveCandyCrush.stage.GoalTracker;
import com.zalrovex.SaveCandyCrush.stage.HintWidget;
import com.zalrovex.SaveCandyCrush.stage.LevelLoader;
import com.zalrovex.SaveCandyCrush.stage.PathActor;
import com.zalrovex.SaveCandyCrush.stage.PlayerData;
import com.zalrovex.SaveCandyCrush.stage.PropManager;
import com.zalrovex.SaveCandyCrush.stage.RecommendPropPage;
import com.zalrovex.SaveCandyCrush.stage.StageInfo;
import com.zalrovex.SaveCandyCrush.stage.TargetHud;
import com.zalrovex.SaveCandyCrush.ui.SceneController;
import com.valvolia.utils.ITimerCallback;
import com.valvolia.utils.TimerManager;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;
import java.util.Stack;

/**
 * The board keeps candies in rows 1 to 9 and columns 0 to 8, while blockedGrid and blockerMap are
 * read with row - 1. Most state is static, so it is shared by every instance and outlives one
 * level.
 * A candy with state 1 is already marked, and every sweep skips it.
 * Game board layer that draws every board layer in a fixed back-to-front order, routes touches to
 * the board handlers and reacts to two timers in onTimesUp: idleTimerId and timerId.
 */
public final class CandyBoard extends BaseView implements ITimerCallback {
  /**
   * Idle-timer ticks counted while an offer banner is on screen. Above 6, onTimesUp slides the
   * banner out, and slideOfferOut sets the count back to 0.
   */
  private static int offerShownTicks;
  
  /**
   * While set, touchDown and touchUp send touches to handleBoosterTouch. A release over a plain
   * candy clears it and places a striped candy there. onShow turns it off for every level.
   */
  public static boolean brushMode;
  
  /**
   * Moves left in a move-limited level, loaded from LevelLoader.moveLimit in onShow. checkLevelEnd
   * passes it to checkEnd, and at the end playBonusTime counts it down and spawnBonusCandies pays
   * for it.
   */
  public static int movesLeft;
  
  /**
   * Goal layout index from GoalTracker.currentGoalType(). It picks the frame of beginBar and
   * topPanel and which counters the condition labels show. Values 2 to 4 also turn on ingredient
   * spawning in resolveBoard.
   */
  public static int beginBarFrame;
  
  /**
   * Seconds left in a timed level, loaded from LevelLoader.timeLimit and lowered once per timerId
   * tick in onTimesUp. At 0 swaps close and scheduleNextTurn starts the end check.
   */
  public static int countdown;
  
  /**
   * Hammer counterpart of brushMode. handleBoosterTouch clears it only when the released target is
   * not of kind 4, 23, 10 or 11.
   */
  public static boolean hammerMode;
  
  public static boolean isLevelLoaded;
  
  /**
   * True while an offer banner is on screen. touchDown, startCascade and onTimesUp call
   * slideOfferOut when it is set.
   */
  public static boolean offerShowing;
  
  /**
   * Path effect created by playEffect from the last pressed candy; draw paints it while it is
   * non-null.
   */
  public static PathActor effectPiece;
  
  public static boolean isLevelEmpty = true;
  
  /**
   * Whether the board takes a swap. It is static, so every instance shares it; a settled board
   * sets it and a move or the level's end clears it.
   */
  public static boolean swapsAllowed = false;
  
  /**
   * Id of the timer that counts idle seconds toward the hint and the offers, beside timerId.
   */
  public static short idleTimerId = 1;
  
  /**
   * Id of the one-second countdown timer. onShow replaces the default with the id TimerManager
   * returns, and onTimesUp lowers countdown on its ticks only in timed levels.
   */
  public static short timerId = 2;
  
  /**
   * Booster buttons found in onShow. hideControls, showControls and refreshCounters call into them
   * without null checks, so they must be set before any of those run.
   */
  public static Actor hammerButton = null;
  
  public static Actor extraButton = null;
  
  /**
   * handleBoosterTouch makes this button untouchable as soon as a brush stroke is applied.
   */
  public static Actor brushButton = null;
  
  /**
   * Unlike the other controls, this one starts as an empty actor rather than null; onShow replaces
   * it with the "gameBack" actor.
   */
  public static Actor backButton = new Actor(null);
  
  /**
   * Combo meter from the "comb" actor. showCombo stretches it around comboBarX and comboBarY, and
   * resolveTurn and draw hide it again.
   */
  public static Actor comboBar;
  
  public static Actor boardLabelN = null;
  
  public static Actor comboStar;
  
  public static Actor comboBarBg;
  
  /**
   * When set, draw paints boardLabelN, which onShow resets to null, so boardLabelN must be
   * assigned before this flag is turned on.
   */
  public static boolean boardLocked = false;
  
  /**
   * Hint actor "movesHit". onShow hides it, and showLowMovesHint and hideLowMovesHint toggle it.
   */
  public static Actor lowMovesHint = null;
  
  /**
   * Panel found as "recommend" in onShow. slideRecommendIn moves it to x 0 and slideRecommendOut
   * to x -380.
   */
  public static RecommendPropPage recommendPanel = null;
  
  /**
   * Banner currently offered, either addStepButton or cleanCandyButton, as onTimesUp picks it.
   * slideOfferOut sets it back to null.
   */
  public static Actor offerBanner;
  
  /**
   * Set by startCascade once spawnBonusCandies has run. While it is set, the move bonus is not
   * paid again and onTimesUp shows no offers. onShow clears it.
   */
  public static boolean levelEnding = false;
  
  /**
   * The board shown most recently, set in onShow. prepareSwap reaches the board through it, so it
   * is usable only after onShow.
   */
  static CandyBoard instance;
  
  /**
   * Start-of-level bar found and slid in by showBeginBar. draw paints it until clearTargetHud sets
   * it to null.
   */
  static TargetHud beginBar;
  
  /**
   * Badge drawn beside offerBanner once offerBadgeShown is set. onTimesUp picks it together with
   * the banner.
   */
  private static Actor offerBadge;
  
  /**
   * Count labels of the three booster buttons. refreshCounters shows each one only while its count
   * is positive, and draw paints only visible ones.
   */
  private static Actor brushCountLabel = null;
  
  private static Actor extraCountLabel = null;
  
  private static Actor hammerCountLabel = null;
  
  /**
   * When set, a drag in touchCandy empties swapPair instead of swapping. onShow clears it.
   */
  public static boolean isBoardLocked = false;
  
  /**
   * Tutorial flag set by clearStartMatches. It clamps booster touches into the guide rectangle,
   * blocks combo frenzy and offers, and makes resolveTurn advance the tutorial text instead of its
   * normal end-of-turn work.
   */
  public static boolean bounded = false;
  
  /**
   * Tutorial text actor "teach". Its texture is teachMessage at frame guideStep.
   */
  public static Actor teachLabel = null;
  
  /**
   * Raw guide rectangle taken from GoalTracker.guideRects as x, y, width and height. loadStep
   * copies it into the four floats below.
   */
  private static int[] guideRect = new int[4];
  
  /**
   * Tutorial step. loadStep reads guideRects at this index, resolveTurn shows frame 1 or 2, and
   * touchDown ends the tutorial at step 2.
   */
  public static int guideStep = 0;
  
  /**
   * Touch rectangle origin and size. handlePointerEvent and handleBoosterTouch drop any touch
   * outside it. The reset methods and touchDown set it to 1, 159, 477, 477, which covers the whole
   * 9 by 9 board at 53 pixels a cell.
   */
  static float guideX = 0.0F;
  
  static float guideY = 0.0F;
  
  static float guideWidth = 0.0F;
  
  static float guideHeight = 0.0F;
  
  /**
   * Which of the five offers comes next, from 1 to 5. onTimesUp raises it after each offer and
   * stops offering once it reaches 6.
   */
  public static int offerStep = 1;
  
  /**
   * Indexed [row][col], with rows 0..9 and columns 0..8. A null entry is an empty cell.
   * Rows here sit one below the other layers: candies[r + 1][c] pairs with blockedGrid[r][c],
   * bottomTiles[r][c] and the rest, so this grid needs one more row than they do.
   * Cells may be null; every scan checks for null before reading a candy.
   */
  Candy[][] candies;
  
  /**
   * Rate latches for resolveBoard and resolveMatches, set when a pass clears 3, 4 or more than 4
   * candies. The first one set picks 20, 30 or 40 points a candy. They are cleared when the board
   * settles.
   */
  boolean latchedThree;
  
  boolean latchedFour;
  
  boolean latchedFive;
  
  /**
   * When set, resolveTurn clears it instead of raising bonusMultiplier, and resolveBoard pays a
   * flat 40 a candy while not busy.
   */
  boolean bonusDisabled;
  
  /**
   * True from resolveTurn until the board settles. While it is set, resolveBoard leaves
   * cascadeCount alone, so resolveTurn can total the whole cascade.
   */
  private boolean cascadeActive;
  
  /**
   * Goal type from GoalTracker.goalType. Mode 0 needs only score. Mode 1 counts tiles in hitCell.
   * Mode 2 collects ingredients at exits. Modes 3 and 4 count colours and special kinds in
   * accumulateGoal. Mode 5 counts special combinations in applySpecialSwap.
   */
  int gameMode;
  
  /**
   * SceneController.score as it stood when combo text was last shown. resolveTurn and
   * finishCascade show only the difference.
   */
  int lastComboScore;
  
  /**
   * Set when the ingredients of that kind on the board plus those collected are fewer than
   * SceneController.totalTwoA or totalTwoB. spawnIngredientAndDrop needs it together with the
   * matching due flag.
   */
  private boolean needIngredientA;
  
  private boolean needIngredientB;
  
  /**
   * Goal counters in the top panel. onShow fills only the ones beginBarFrame uses and leaves the
   * rest null, so every update checks for null.
   */
  Actor conditionLabel1;
  
  Actor conditionLabel2;
  
  Actor conditionLabel3;
  
  private Actor conditionLabel4;
  
  /**
   * Set when resolveBoard clears a kind 7, 8 or 9 candy. resolveTurn then starts
   * BombGhostsRunnable, scheduleNextTurn waits 2600 ms, and clearBombTriggered resets the flag.
   */
  boolean bombTriggered;
  
  /**
   * Actors the three reward stars fly from. animateStarToCandy starts the star at the source's
   * top-right corner.
   */
  private Actor firstStarSource;
  
  private Actor secondStarSource;
  
  /**
   * Press point recorded by handleBoosterTouch. It is compared with the release point in dragX and
   * dragY to choose a row or a column stripe.
   */
  private float pressX;
  
  /**
   * Background tiles that onShow builds for every non-zero cell code, in a checkerboard of two
   * frames per world.
   */
  private CandyTile[][] tileGrid;
  
  /**
   * True from a press that touchCandy accepts until touchUp. A drag event is ignored without it.
   */
  boolean dragging;
  
  /**
   * True while resolveTurn's multiplier is in effect. resolveBoard then multiplies its rate by
   * bonusMultiplier.
   */
  private boolean busy;
  
  /** Set when a colour bomb combination has been triggered. */
  boolean colourBombTriggered;
  
  /**
   * Candies cleared during the current turn. resolveTurn adds each pass's marked count and picks a
   * praise tip once the total passes 6, 12, 18 or 24.
   */
  private int cascadeCount;
  
  /**
   * Number of colours in play, from LevelLoader.colourCount. Random plain colours are drawn from 0
   * to candyKinds - 1.
   */
  int candyKinds;
  
  /**
   * Level cell codes from LevelLoader.tileMap, indexed [row - 1][col]. Code 0 means no cell, and
   * 99 marks an exit where ingredients leave.
   */
  int[][] blockerMap;
  
  /**
   * Tile layers over the cells, indexed like blockedGrid. hitCell removes the bottom tile first
   * and the top tile on a later hit.
   */
  BigCandy[][] topTiles;
  
  BigCandy[][] bottomTiles;
  
  /**
   * A non-null entry at [row-1][col] stops the candy at [row][col] from being swapped, either as
   * the dragged candy or as the neighbour.
   */
  Candy[][] blockedGrid;
  
  /**
   * Extra blocker layers above blockedGrid, drawn over it. clearCell and removeCellAt peel
   * blockerLayer4 first and blockedGrid last, one layer per call.
   */
  private Candy[][] blockerLayer2;
  
  private Candy[][] blockerLayer3;
  
  private Candy[][] blockerLayer4;
  
  private float pressY;
  
  private float dragX;
  
  private float dragY;
  
  /**
   * Origin of comboBar saved in onShow. showCombo centres the scaled bar on it.
   */
  private float comboBarY;
  
  /**
   * Badge actors "tuijian1" to "tuijian3", found at the end of onShow. onTimesUp shows the
   * add-step or clean-candy badge together with its banner.
   */
  private Actor recommendBadge;
  
  private Actor addStepBadge;
  
  private Actor cleanCandyBadge;
  
  /**
   * draw paints offerBadge while this is set, and onTimesUp sets it with every offer.
   */
  private boolean offerBadgeShown;
  
  /**
   * "word" actor that showTip reuses for the praise frames.
   */
  private Actor wordLabel;
  
  /**
   * Ingredients of each kind that have left through an exit. They are shown on the condition
   * labels and counted, with those still on the board, against the totals.
   */
  int ingredientsOutB;
  
  int ingredientsOutA;
  
  /**
   * Non-zero cell codes counted in onShow. Half of this count, by integer division, is how many
   * cleared candies bring the next ingredient.
   */
  private int cellCount;
  
  /**
   * Cleared candies counted toward that threshold since ingredients last fell due.
   */
  private int clearedTowardIngredient;
  
  /**
   * Both flags are set together when the threshold is reached. spawnIngredientAndDrop uses up one
   * of them along with its need flag.
   */
  private boolean ingredientBDue;
  
  private boolean ingredientADue;
  
  private int pendingCount;
  
  /**
   * Offer banners "addstep" and "cleancandy". onTimesUp alternates between them.
   */
  private Actor addStepButton;
  
  private Actor cleanCandyButton;
  
  /**
   * Star source of the reward now flying. animateStarToCandy does nothing while it is null and
   * clears it when done.
   */
  private Actor activeEffect;
  
  private Actor movesCaption;
  
  /**
   * resolveTurn sets each flag as it gives that star reward, so each reward is given once.
   */
  private boolean firstStarRewarded;
  
  private boolean secondStarRewarded;
  
  private boolean thirdStarRewarded;
  
  /**
   * Special candy that animateStarToCandy places where targetCandy stood.
   */
  private Candy rewardCandy;
  
  private Candy pieceDv;
  
  Actor boardLabelDW;
  
  private float fadeAlpha;
  
  /**
   * Candy most recently created by resolveBoard's special step or by clearStartMatches.
   */
  Candy lastCandy = null;
  
  private Candy currentCandy = null;
  
  /**
   * Candy that markCandy, highlightCandy or animateCell last placed an effect on.
   */
  private Candy selectedCandy = null;
  
  /**
   * Tile being removed inside spawnEffect; it is null outside that method.
   */
  private BigCandy currentCell = null;
  
  /**
   * Candy under the booster press. handleBoosterTouch looks it up in phase 0 and acts on it at
   * release.
   */
  private Candy boosterTarget = null;
  
  /**
   * Holds the pressed candy and, once a neighbour is dragged onto, that neighbour. touchUp and
   * every swap attempt empty it.
   */
  Stack swapPair = new Stack<>();
  
  /**
   * Plain candy shown pressed by handlePointerEvent. touchUp gives it look 2 unless a swap is
   * running.
   */
  Stack pressedCandies = new Stack<>();
  
  /**
   * "combeffect" actor found during a big cascade. draw paints it and, after 1000 draw calls,
   * clears it and restarts the world music.
   */
  private Actor comboEffect = null;
  
  /**
   * Draw calls since comboEffect appeared, so it counts frames, not milliseconds.
   */
  private long fadeElapsed = 0L;
  
  /**
   * Set by resolveBoard once breakSoundLevel reaches 4 outside the tutorial. While checkingSwap is
   * also set, collectMatches turns the first candy of a run into kind 3. draw clears it when the
   * combo effect ends.
   */
  private boolean comboFrenzy = false;
  
  /**
   * Effect actors that draw paints and drops once their alpha reaches 0: clear effects, mark
   * effects and tile-removal effects.
   */
  private List effects = new ArrayList();
  
  private List markEffects = new ArrayList();
  
  private List tileEffects = new ArrayList();
  
  /**
   * Sliding copies made by slideMover, which draw paints.
   */
  List moverCopies = new ArrayList();
  
  /**
   * First candies of runs that will become specials, recorded by collectMatches and used by
   * resolveBoard. Rows of four give kind 1, columns of four kind 2, crosses kind 3, and runs of
   * five a colour bomb.
   */
  private List rowFourMatches = new ArrayList();
  
  private List columnFourMatches = new ArrayList();
  
  private List crossMatches = new ArrayList();
  
  private List colourBombs = new ArrayList();
  
  /**
   * Tip actor being shown. After showTip has run it is the same object as wordLabel.
   */
  Actor shownTip = null;
  
  /**
   * "noMoves" actor while its banner plays. clearNoMovesLabel sets it back to null.
   */
  Actor noMovesLabel = null;
  
  private int cascadeStepUnused = 0;
  
  /**
   * Idle-timer ticks since the last touch or settled turn. More than 7 shows a hint.
   */
  int hintTicks = 0;
  
  /**
   * Cascade multiplier. It is 1 at rest, and resolveTurn raises it on every pass unless
   * bonusDisabled is set.
   */
  private int bonusMultiplier = 1;
  
  /**
   * Top panel "game_dingbu". Its frame is chosen by beginBarFrame.
   */
  private Actor topPanel = null;
  
  private Actor boardLabelBH = null;
  
  Candy bonusPiece = null;
  
  /**
   * Candies of the last move hasMatchableGroup found. onTimesUp pulses them as the hint.
   */
  private List hintCandies = new ArrayList();
  
  /**
   * Candies that finishSpecialMorph sets off before the board resolves.
   */
  List pendingRemovals = new ArrayList();
  
  /**
   * Cleared kind 7, 8 and 9 candies, gathered by resolveBoard when it sets bombTriggered.
   */
  List bombCandies = new ArrayList();
  
  /**
   * Kind 4 candies that collectBombCandies marks for explodeBombCandies.
   */
  List bombList = new ArrayList();
  
  List colourBombList = new ArrayList();
  
  private Actor bottomPanel = null;
  
  Actor boardLabelCe = null;
  
  /**
   * Special candies queued by spawnBonusCandies. If any are queued, startCascade waits 1300 ms for
   * CheckAndRefreshTask; otherwise it waits 1200 ms for CascadeTask.
   */
  private List cascadeQueue = new ArrayList();
  
  /**
   * "complete" banner slid in by showComplete.
   */
  Actor completeLabel = null;
  
  /**
   * Passes resolved since the last touch. It picks the break sound and the combo meter width, and
   * touchDown sets it back to 0.
   */
  int breakSoundLevel = 0;
  
  /**
   * Top-left corner of the candy last pressed, where playEffect starts its path.
   */
  private float lastTouchX = 0.0F;
  
  private float lastTouchY = 0.0F;
  
  /**
   * Emptied at touches, at cascade checks and when the level ends.
   */
  List pendingList = new ArrayList();
  
  /**
   * Ingredients of each kind currently on the board, recounted by countIngredients.
   */
  private int ingredientsOnBoardB = 0;
  
  private int ingredientsOnBoardA = 0;
  
  boolean extraSpawnB = true;
  
  boolean extraSpawnA = false;
  
  /**
   * Set in onShow when a cell code creates a kind 6 candy.
   */
  boolean hasBlockers = false;
  
  /**
   * Set while a cascade runs, or when an end-of-level pass hands work to a turn. resolveTurn
   * clears it once the board settles.
   */
  boolean cascading = false;
  
  /**
   * Set by step during the end sequence. scheduleNextTurn then keeps the shorter delay even if a
   * bomb went off.
   */
  boolean isBonusActive = false;
  
  boolean checkPending = false;
  
  boolean refillPending = false;
  
  private int ingredientBColumn = 0;
  
  private int idleTimer = 0;
  
  private int tapCount = 0;
  
  private int swapCount = 0;
  
  int idleCount = 0;
  
  boolean recommendOffered = false;
  
  boolean waitingInput = false;
  
  boolean waitingRefill = false;
  
  /**
   * Whether the tutorial's final touch is still due. onShow seeds it from
   * GoalTracker.isShopProp(3), resolveTurn sets it at guide step 2, and restartLevelState clears
   * it.
   */
  private boolean guideEnding = false;
  
  /**
   * Texture name of the tutorial text, built in clearStartMatches.
   */
  public String teachMessage = "";
  
  /**
   * True when no resolve is in progress. resolveBoard clears it and resolveTurn sets it when a
   * turn settles. A press shows a candy as pressed only while it is set.
   */
  private boolean idle = true;
  
  /**
   * True from the start of a swap until a callback clears it. Meanwhile touchUp leaves the pressed
   * look in place.
   */
  boolean swapping = false;
  
  private boolean hasBonusStep = false;
  
  boolean isBoosted = false;
  
  /**
   * Multiplier of the 1060-point bonus that playBonusTime adds.
   */
  int phase = 1;
  
  /**
   * Bonus-time sprites that draw paints. playBonusTime empties the list after each batch.
   */
  List particleList = new ArrayList();
  
  private List gemSprites = new ArrayList();
  
  /**
   * Last sprite made by playBonusTime.
   */
  CandyUiActor currentSprite = null;
  
  /**
   * Set by slideDiagonally and cleared by finishDrop.
   */
  boolean slidDiagonally = false;
  
  /**
   * Set by resolveBoard when the first score target and, outside mode 0, every goal are met.
   */
  boolean goalsReached = false;
  
  /**
   * Set by growChocolate while any kind 17 blocker remains. resolveTurn then schedules
   * IdleCheckTask instead of running the no-move check.
   */
  private boolean hasChocolate = false;
  
  /**
   * Stars flying from (210, 780) to the cells spawnBonusCandies upgrades.
   */
  private List bonusStars = new ArrayList();
  
  /**
   * Unblocked plain candies gathered by collectBonusTargets, then shuffled and used up by
   * playBonusTime.
   */
  List bonusTargets = new ArrayList();
  
  /**
   * Twenty hidden particles made by initParticlePool and reused by spawnEffect.
   */
  List particlePool = new ArrayList();
  
  /**
   * The five combo texts made by initComboLabels.
   */
  private List comboLabels = new ArrayList();
  
  /** Row of the selected candy, or -1. */
  int selectedRow = -1;
  
  /** Column of the selected candy, or -1. */
  int selectedCol = -1;
  
  public static Actor bannerActor = null;
  
  private Actor thirdStarSource;
  
  /**
   * Plain candy chosen to become the current star reward.
   */
  private Candy targetCandy;
  
  /**
   * Whether hints may show. resolveTurn clears it during a cascade and sets it again when the
   * board settles.
   */
  boolean accepting = true;
  
  /**
   * Set when spawnSpecialCandies places booster 6 or booster 3 at the start of the level.
   */
  boolean boosterSixUsed = false;
  
  boolean boosterThreeUsed = false;
  
  /**
   * Keeps the combo effect to one run at a time and stops showCombo meanwhile. draw clears it when
   * the effect ends.
   */
  private boolean comboEffectPlayed = false;
  
  public static int levelState;
  
  public static Actor emptyActor = new Actor(null);
  
  public static Actor backLabel = null;
  
  /**
   * Score used for the bar in resolveBoard, capped at the top star target.
   */
  private int displayScore;
  
  Actor boardLabel = null;
  
  /** Set once a swap of two special candies has been handled. */
  boolean					specialSwapped;
  
  /**
   * Set by finishLevel on a win.
   */
  public static boolean firstClear;
  
  public static int currentEnergy;
  
  public static int currentLevel;
  
  /**
   * Latest path effect from createEffect, which draw paints.
   */
  public static PathActor goalFlyer;
  
  /**
   * Set by finishLevel from the stage's saved progress.
   */
  public static boolean firstPlay = true;
  
  public static boolean isReady = false;
  
  public static Actor panel = null;
  
  public static Actor soundOnBtn = null;
  
  public static Actor soundOffBtn = null;
  
  /**
   * Reset to 0 in onShow.
   */
  public static int bonusCount = 0;
  
  int moveCounter = 0;
  
  /**
   * Three ghost actors launched by launchGhosts. The clear methods set them back to null, and draw
   * paints any that are still set.
   */
  Actor ghostOne = null;
  
  Actor ghostTwo = null;
  
  Actor ghostThree = null;
  
  boolean candySwapped = false;
  
  /**
   * resolveMatches' score for the bar, capped at the top star target.
   */
  private int shownScore;
  
  /**
   * When set, resolveMatches schedules StepTask 1000 ms later. startCascade clears it.
   */
  boolean cascadeScheduled = false;
  
  public static Actor bonusButton = null;
  
  boolean smoothUpdate;
  
  /**
   * Star actor of the current reward flight.
   */
  Actor starParticle;
  
  /**
   * "gameProp" actor that plays the booster animations. Its listener finishes the booster.
   */
  Actor propEffect = null;
  
  /**
   * x origin of comboBar, saved in onShow.
   */
  private float comboBarX;
  
  boolean effectReady;
  
  public static int levelIndex;
  
  public static Actor highlightActor = null;
  
  public static Actor flashActor = new Actor(null);
  
  /**
   * Together with comboFrenzy, lets collectMatches turn the first candy of a run into kind 3.
   */
  boolean checkingSwap = false;
  
  public static boolean paused = false;
  
  public static boolean tipShowing = false;
  
  public static boolean effectState = false;
  
  public static Actor recommendBuyButton = null;
  
  public static Actor recommendCloseButton = null;
  
  public static Actor addFly = null;
  
  /**
   * Star markers on the score bar, which onShow places according to the first two score targets.
   */
  private Actor firstStarView;
  
  private Actor secondStarView;
  
  private float animProgress;
  
  private int ingredientAColumn = 0;
  
  /**
   * 1 while onShow runs its first clearStartMatches, then 0.
   */
  int cascadeState = 1;
  
  /**
   * Idle-timer ticks since the last touch or offer. More than offerStep * 5 brings the next offer.
   */
  private int offerTicks;
  
  public CandyBoard(Actor parent) {
    // GameUtil.preload gets an empty list of names. The grids and the level itself are built in
    // onShow, not here.
    super(parent);
    GameUtil.preload(new String[0]);
  }
  
  /**
   * Lets a task clear the banner reference, after which draw stops painting it.
   */
  static void clearNoMovesLabel(CandyBoard board) {
    board.noMovesLabel = null;
  }
  
  /**
   * Recolours every unblocked plain candy, starts the new ones at the top board row and bounces
   * every candy to its cell over 1.0 s. Swaps come back through EnableInputTask. Blocked candies
   * and specials keep their kind and colour.
   */
  static void reshuffleBoard(CandyBoard board) {
    int plainCount = 0;
    for (byte row = 1; row <= 9; row++) {
      for (byte col = 0; col < 9; col++) {
        if (board.candies[row][col] != null && board.candies[row][col].kind == 0 && board.blockedGrid[row - 1][col] == null) {
          // Only unblocked plain candies are counted, and only they are replaced below.
          plainCount++;
        }
      }
    }
    // The fewer plain candies are left, the fewer colours the new ones are drawn from
    for (byte row = 1; row <= 9; row++) {
      for (byte col = 0; col < 9; col++) {
        if (board.candies[row][col] != null && board.candies[row][col].kind == 0 && board.blockedGrid[row - 1][col] == null) {
          int colour;
          // The colour range narrows as the count falls. At 5 or fewer, (int) (random * 1.0) is
          // always 0, so every new candy has colour 0. From 6 to 9 the range is 0..2, from 10 to
          // 14 it is 0..3 (or fewer if candyKinds is smaller), and at 15 or more every colour is
          // used. Example: 12 plain candies and 6 kinds draw from 0..3.
          if (plainCount <= 5) {
            colour = (int) (Math.random() * 1.0);
          } else if (plainCount > 5 && plainCount < 10) {
            colour = (int) (Math.random() * 3.0);
          } else if (plainCount >= 10 && plainCount < 15) {
            int kinds = board.candyKinds >= 4 ? 4 : board.candyKinds;
            colour = (int) (Math.random() * kinds);
          } else {
            colour = (int) (Math.random() * board.candyKinds);
          }
          // The new candy starts at y 159, the top board row, 14 pixels right of its cell's x. The
          // tween below moves it to its cell.
          board.candies[row][col] = null;
          board.candies[row][col] = new Candy(col * 53 + 15, 159, colour, 0, colour);
        }
      }
    }
    // Every candy is tweened, old or new, to the position GoalTracker gives for its cell, with a
    // bounce ease. A failed tween is printed and the rest go on.
    for (byte row = 1; row <= 9; row++) {
      for (byte col = 0; col < 9; col++) {
        float x = GoalTracker.columnToX(col);
        float y = GoalTracker.rowToY(row);
        if (board.candies[row][col] != null) {
          try {
            aurelienribon.tweenengine.Tween.to(board.candies[row][col], TweenSupport.POSITION, 1.0F).ease(Bounce.OUT)
                .target(x, y).start(GameUtil.tweenManager);
          } catch (Exception e) {
            e.printStackTrace();
          }
        }
      }
    }
    // In timed levels the countdown resumes as soon as the reshuffle starts, while the candies are
    // still moving.
    if (!GoalTracker.movesMode) {
      TimerManager.resume(timerId);
    }
    // The 1100 ms delay outlasts the 1.0 s tween, so EnableInputTask runs after the candies have
    // landed.
    GameUtil.schedule(new EnableInputTask(board), 1100L);
  }
  
  static void clearShownTip(CandyBoard board) {
    board.shownTip = null;
  }
  
  /**
   * In mode 0 only the first star score decides the result. Other modes also need every target
   * from GoalTracker.isGoalComplete().
   */
  static void checkLevelResult(CandyBoard board) {
    if (board.gameMode == 0) {
      if (SceneController.score >= LevelLoader.scoreTargets[0]) {
        if (GoalTracker.movesMode) {
          // In limited mode only the idle timer is stopped, because timerId is resumed only
          // outside limited mode.
          TimerManager.stop(idleTimerId);
        } else if (!GoalTracker.movesMode) {
          TimerManager.stop(idleTimerId);
          TimerManager.stop(timerId);
        }
        // The complete banner starts before finishLevel records the win.
        board.showComplete();
        finishLevel(true);
      } else if (SceneController.score < LevelLoader.scoreTargets[0]) {
        // A move-limited level that falls short opens the revival view and leaves the timers and
        // the level running.
        if (GoalTracker.movesMode) {
          ViewManager.open("ResuscitationView", "resuscitation");
        } else {
          TimerManager.stop(idleTimerId);
          TimerManager.stop(timerId);
          // A timed loss records the level as lost, then updateTimer takes a life, and the fail
          // view opens with false.
          finishLevel(false);
          updateTimer();
          SoundManager.playSound("resurrection.mp3");
          ViewManager.open("FailView", "fail", new Object[]{false});
        }
      }
    } else {
      // isGoalComplete is read once, so both tests below see the same answer.
      boolean targetsDone = GoalTracker.isGoalComplete();
      if (SceneController.score >= LevelLoader.scoreTargets[0] && targetsDone) {
        TimerManager.stop(idleTimerId);
        TimerManager.stop(timerId);
        // Only this branch empties swapPair and closes swaps before the win.
        board.swapPair.clear();
        swapsAllowed = false;
        board.showComplete();
        finishLevel(true);
      } else if (SceneController.score < LevelLoader.scoreTargets[0] || !targetsDone) {
        // The idle timer is paused, not stopped, and the level is not finished before the revival
        // view opens.
        TimerManager.pause(idleTimerId);
        SoundManager.playSound("resurrection.mp3");
        ViewManager.open("ResuscitationView", "resuscitation");
      }
    }
  }
  
  /**
   * Runs one settle check after a pass. It shows the points gained, lets collectMatches mark new
   * runs, collects ingredients at exits, and then either starts another resolveBoard pass or
   * schedules TickTask.
   */
  static void finishCascade(CandyBoard board) {
    // The idle timer stops, so no hint or offer tick arrives during the check.
    TimerManager.stop(idleTimerId);
    board.pendingList.clear();
    // lastComboScore holds the total from the last call, so showComboText gets only the new points. For
    // example, lastComboScore 1200 and total 1500 give showComboText(300).
    int gained = SceneController.score - board.lastComboScore;
    board.lastComboScore = SceneController.score;
    if (gained != 0) {
      board.showComboText(gained);
    }
    // Every occupied cell is rescanned, so runs formed by falling candies are marked before the
    // pending count is taken.
    for (byte row = 1; row <= 9; row++) {
      for (byte col = 0; col < 9; col++) {
        if (board.candies[row][col] != null) {
          board.collectMatches(row, col);
        }
      }
    }
    int pending = 0;
    for (byte row = 1; row <= 9; row++) {
      for (byte col = 0; col < 9; col++) {
        // Ingredients that reach the bottom row or an exit cell are collected
        if ((row == 9 || board.blockerMap[row - 1][col] == 99) && board.candies[row][col] != null && board.gameMode == 2) {
          // Kind 10 lowers goalTwoB and raises ingredientsOutB, and kind 11 lowers goalTwoA and
          // raises ingredientsOutA. Each one adds 10000 points and counts as pending, so another
          // clearing pass follows.
          if (board.candies[row][col].kind == 10 || board.candies[row][col].kind == 11) {
            if (board.candies[row][col].kind == 10) {
              SoundManager.playSound("swoosh_ut.mp3");
              createEffect(board.candies[row][col].x + 25.0F, board.candies[row][col].y + 25.0F);
              board.candies[row][col] = null;
              // The count of ingredients on the board is refreshed right after the cell is
              // emptied.
              board.countIngredients();
              GoalTracker.goalTwoB--;
              board.ingredientsOutB++;
              board.spawnIngredientAndDrop();
            } else if (board.candies[row][col].kind == 11) {
              SoundManager.playSound("nut_out1.wav");
              createEffect(board.candies[row][col].x + 25.0F, board.candies[row][col].y + 25.0F);
              board.candies[row][col] = null;
              board.countIngredients();
              GoalTracker.goalTwoA--;
              board.ingredientsOutA++;
              board.spawnIngredientAndDrop();
            }
            SceneController.score += 10000;
            pending++;
          }
          // The counters refresh for every bottom or exit cell in mode 2. With goal 0 set, label 1
          // shows ingredientsOutA and label 2 ingredientsOutB; with only goal 1 set, label 1 shows
          // ingredientsOutB.
          if (GoalTracker.goalValues[0] != 0) {
            if (board.conditionLabel1 != null) {
              ((TextTexture) board.conditionLabel1.texture).setText(String.valueOf(board.ingredientsOutA));
            }
            if (GoalTracker.goalValues[1] != 0 && board.conditionLabel2 != null) {
              ((TextTexture) board.conditionLabel2.texture).setText(String.valueOf(board.ingredientsOutB));
            }
          } else if (GoalTracker.goalValues[0] == 0 && GoalTracker.goalValues[1] != 0
              && board.conditionLabel1 != null) {
            ((TextTexture) board.conditionLabel1.texture).setText(String.valueOf(board.ingredientsOutB));
          }
        }
        // A candy still marked after the rescan also counts as pending.
        if (board.candies[row][col] != null && board.candies[row][col].state == 1) {
          pending++;
        }
      }
    }
    // Any collected ingredient or marked candy starts another resolveBoard pass and raises
    // breakSoundLevel. The cascade ends only on a pass with nothing pending.
    if (pending != 0) {
      board.breakSoundLevel++;
      board.resolveBoard();
    } else if (pending == 0) {
      // The combo latches are reset only once the board is settled, before TickTask runs 600
      // ms later.
      board.latchedThree = false;
      board.latchedFour = false;
      board.latchedFive = false;
      GameUtil.schedule(new TickTask(board), 600L);
    }
  }
  
  /**
   * Collects every unblocked kind 4 candy into bombList and marks it, replacing whatever the list
   * held. explodeBombCandies must run after this.
   */
  static void collectBombCandies(CandyBoard board) {
    board.bombList.clear();
    for (byte row = 1; row <= 9; row++) {
      for (byte col = 0; col < 9; col++) {
        if (board.candies[row][col] != null && board.blockedGrid[row - 1][col] == null && board.candies[row][col].kind == 4) {
          board.candies[row][col].state = 1;
          board.bombList.add(board.candies[row][col]);
        }
      }
    }
  }
  
  /**
   * For each bomb in bombList, picks a random colour, plays the clear animation at the bomb's cell
   * and marks every plain candy of that colour. CheckMatchesTask follows 500 ms after the loop.
   */
  static void explodeBombCandies(CandyBoard board) {
    for (int i = 0; i < board.bombList.size(); i++) {
      // Each bomb draws its own colour, so two bombs can pick the same one.
      int colour = (int) (Math.random() * board.candyKinds);
      // The cell comes from the candy's pixel position, so the bomb must still sit in the cell it
      // was collected from.
      byte row = GoalTracker.pixelToRow(((Candy) board.bombList.get(i)).y);
      byte col = GoalTracker.pixelToColumn(((Candy) board.bombList.get(i)).x);
      float x = board.candies[row][col].x;
      float y = board.candies[row][col].y;
      SoundManager.playSound("colour_bomb1.mp3");
      board.animateCell(row, col);
      // Each bomb clears every plain candy of one random colour
      for (byte r = 1; r <= 9; r++) {
        for (byte c = 0; c < 9; c++) {
          if (board.candies[r][c] != null && board.candies[r][c].color == colour && board.candies[r][c].kind == 0) {
            board.candies[r][c].state = 1;
            board.markCandy(r, c);
          }
        }
      }
    }
    GameUtil.schedule(new CheckMatchesTask(board), 500L);
  }
  
  /**
   * Builds the five hidden combo texts. showComboText and draw use only indices 0 to 4, and draw
   * needs all five to exist.
   */
  private void initComboLabels() {
    for (int i = 0; i < 5; ) {
      HintWidget widget = new HintWidget();
      widget.setVisible(false);
      comboLabels.add(widget);
      i++;
    } 
  }
  
  /**
   * Builds twenty hidden particles that spawnEffect reuses. Each gets the particle texture in
   * animation mode 2.
   */
  private void initParticlePool() {
    for (int i = 0; i < 20; ) {
      Actor gameObject = new Actor(null);
      gameObject.setTexture(Element.load("particle", 6));
      ((AnimatedTexture) gameObject.texture).setMode((byte) 2, new short[] { 1 });
      gameObject.setVisible(false);
      this.particlePool.add(gameObject);
      i++;
    } 
  }
  
  /**
   * Bonus time at the end of a level. Every remaining move is spent: three sprites per move fly to
   * random plain candies, and CandyRemoveCallback clears each target. Thread.sleep blocks the
   * calling thread between moves.
   */
  static void playBonusTime(CandyBoard board) {
    SoundManager.playSound("gost.ogg");
    board.collectBonusTargets();
    Collections.shuffle(board.bonusTargets);
    // movesLeft is read here as the number of remaining steps and counted down to 0 on
    // movesLabel.
    int steps = movesLeft;
    // Each move waits 800 ms and the last one 1250 ms. Example: 3 moves wait 800 + 800 + 1250 =
    // 2850 ms, plus 1250 ms each time the targets run out.
    int delay = 800;
    // Every remaining step releases three sprites that fly to random candies
    for (int i = 0; i < steps; i++) {
      ((TextTexture) SceneController.movesLabel.texture).setText(String.valueOf(--movesLeft));
      for (int j = 0; j < 3; j++) {
        // The sprite frame is drawn from 24 to 29.
        int frame = (int) (Math.random() * 6.0) + 24;
        board.currentSprite = new CandyUiActor(frame);
        // Sprites of even-numbered moves start at (-20, 400); the others keep the position
        // CandyUiActor gives them.
        if (i % 2 == 0) {
          board.currentSprite.setPosition(-20.0F, 400.0F);
        }
        board.particleList.add(board.currentSprite);
        // With no target left, the loop waits 1250 ms, drops the sprites, refills the board and
        // gathers a fresh shuffled list. The sprite made in this turn of the loop gets no target.
        if (board.bonusTargets.isEmpty()) {
          try {
            Thread.sleep(1250L);
          } catch (InterruptedException e) {
            e.printStackTrace();
          }
          board.particleList.clear();
          board.spawnIngredientAndDrop();
          board.collectBonusTargets();
          Collections.shuffle(board.bonusTargets);
        } else {
          // Taking the target out of the list keeps two sprites off the same candy.
          Candy target = (Candy) board.bonusTargets.get(0);
          board.bonusTargets.remove(0);
          MoveTween.to(board.currentSprite, target.x + 25.0F, target.y + 25.0F, 1.2F).setCallback(new CandyRemoveCallback(board, target));
        }
      }
      if (i == steps - 1) {
        delay = 1250;
      }
      try {
        Thread.sleep(delay);
      } catch (InterruptedException e) {
        e.printStackTrace();
      }
    }
    // After the last move the sprites are dropped and the board refills once more before
    // BoardRefreshTask.
    board.particleList.clear();
    board.spawnIngredientAndDrop();
    GameUtil.schedule(new BoardRefreshTask(board), 810L);
    // The phase bonus is added right after scheduling, and BoardRefreshTask starts 810 ms later.
    SceneController.score += board.phase * 1060;
  }
  
  static void slideRecommendIn() {
    // The panel slides in to x = 0 over 2 s, but only when the "activegame" setting is true.
    if (recommendPanel != null && Prefs.getBoolean("activegame")) {
      aurelienribon.tweenengine.Tween.to(recommendPanel, TweenSupport.POSITION, 2.0F).ease(Elastic.OUT).target(0.0F, 615.0F).start(GameUtil.tweenManager);
    }
  }
  
  /**
   * Called from step, after which scheduleNextTurn ignores bombTriggered for the rest of the end
   * sequence.
   */
  static void setBonusActive(CandyBoard board) {
    board.isBonusActive = true;
  }

  /**
   * Follows each pass of the level's end sequence: bonus play is on. In timed mode a pass that
   * handed its matches to a turn (resolveBoard left the board not idle) marks the board cascading,
   * so that the AutoCheckTask waits for that turn to settle and then checks the end again; in moves
   * mode resolveTurn does that itself. A pass that finds nothing gets its result from TickTask.
   */
  final void step() {
    setBonusActive(this);
    if (!GoalTracker.movesMode && !idle) {
      cascading = true;
      scheduleNextTurn();
    }
  }
  
  /**
   * Slides the "complete" banner in from x -800 to its laid-out spot over 0.8 s and schedules
   * SlideOutTask 1500 ms later. A missing actor does nothing, and an exception is printed.
   */
  final void showComplete() {
    try {
      completeLabel = findActor("complete");
      if (completeLabel != null) {
        float startX = completeLabel.x;
        float startY = completeLabel.y;
        completeLabel.x = -800.0F;
        ((AnimatedTexture) completeLabel.texture).setSpeed(0.1F);
        MoveTween.to(completeLabel, startX, startY, 0.8F);
        GameUtil.schedule(new SlideOutTask(this), 1500L);
      } 
    } catch (Exception e) {
      e.printStackTrace();
    } 
  }
  
  static void clearCurrentSprite(CandyBoard board) {
    board.currentSprite = null;
  }
  
  /**
   * Starts a path effect at the last pressed candy that bends 200 pixels right and ends at (315,
   * 815). The middle point is halfway up in integer pixels: a press at (100, 300) gives (300,
   * 557), since (815 - 300) / 2 is 257.
   */
  private void playEffect() {
    try {
      effectPiece = new PathActor();
      effectPiece.setPosition(lastTouchX, lastTouchY);
      effectPiece.setTexture(Element.load("effect", 33));
      int touchX = (int)(lastTouchX);
      int touchY = (int)(lastTouchY);
      int midY = (815 - touchY) / 2 + touchY;
      int[][] path = {{touchX,touchY}, {touchX + 200,midY}, {315,815}};
      if (effectPiece != null) {
        effectPiece.setPath(path);
      }
    } catch (Exception e) {
      e.printStackTrace();
    } 
  }
  
	/**
	 * Places the boosters chosen before the level on random free plain candies and spends one of
	 * each, unless PropManager reports that booster at its maximum. Each booster needs to be in
	 * SceneController.selectedProps, to pass GoalTracker.isShopProp and to have a non-zero
	 * PropManager value.
	 */
	private void spawnSpecialCandies() {
		SceneController.reloadProps();

		// The pool holds every unblocked plain candy, and each booster takes its cell out of the
		// pool.
		List<Candy> pool = new ArrayList<Candy>();
		for (byte i = 1; i <= 9; i++) {
			for (byte j = 0; j < 9; j++) {
				if (candies[i][j] != null && candies[i][j].kind == 0
						&& blockedGrid[i - 1][j] == null)
					pool.add(candies[i][j]);
			}
		}

		if (SceneController.selectedProps.contains(1) && pool.size() > 0
				&& GoalTracker.isShopProp(1) && PropManager.getPropValue(1) != 0) {
			int randIdx = (int) (Math.random() * pool.size());

			byte row = GoalTracker.pixelToRow(pool.get(randIdx).y);
			byte col = GoalTracker.pixelToColumn(pool.get(randIdx).x);
			// Removing the picked tile keeps boosters from landing on the same cell. Each booster
			// needs at least one free plain tile, and booster 2 needs two; without them it is
			// neither placed nor spent.
			pool.remove(randIdx);

			// Booster 1 becomes the colour bomb used throughout this class: frame 54, kind 4,
			// colour 6, placed at its cell's grid position.
			candies[row][col] = new Candy(col * 53 + 1, (row - 1)
					* 53 + 159, 54, 4, 6);

			if (!PropManager.isPropMaxed(1)) {
				// propCounts is indexed by booster id minus one.
				SceneController.propCounts[0]--;
				PropManager.consumeProp(1);
			}
		}

		if (SceneController.selectedProps.contains(2) && pool.size() > 1
				&& GoalTracker.isShopProp(2) && PropManager.getPropValue(2) != 0) {
			int randIdx = (int) (Math.random() * pool.size());

			byte row = GoalTracker.pixelToRow(pool.get(randIdx).y);
			byte col = GoalTracker.pixelToColumn(pool.get(randIdx).x);
			pool.remove(randIdx);

			// Booster 2 adds two candies, one from frames 12 upward and one from 18 upward. Each
			// kind comes from GoalTracker.kindOfFrame and each colour is frame % 6. Example:
			// colourCount 5 and a draw of 3 give frame 15 with colour 3.
			int rnd = new Random().nextInt(LevelLoader.colourCount);
			int kind = rnd + 12;

			candies[row][col] = new Candy(col * 53 + 1, (row - 1)
					* 53 + 159, kind,
					GoalTracker.kindOfFrame(kind), kind % 6);

			randIdx = (int) (Math.random() * pool.size());
			row = GoalTracker.pixelToRow(pool.get(randIdx).y);
			col = GoalTracker.pixelToColumn(pool.get(randIdx).x);
			pool.remove(randIdx);

			rnd = new Random().nextInt(LevelLoader.colourCount);
			kind = rnd + 18;

			candies[row][col] = new Candy(col * 53 + 1, (row - 1)
					* 53 + 159, kind,
					GoalTracker.kindOfFrame(kind), kind % 6);

			if (!PropManager.isPropMaxed(2)) {
				SceneController.propCounts[1]--;
				PropManager.consumeProp(2);
			}
		}

		if (SceneController.selectedProps.contains(3) && pool.size() > 0
				&& GoalTracker.isShopProp(3) && PropManager.getPropValue(3) != 0) {
			// Booster 3 gives a kind 7 candy from frames 24 upward.
			boosterThreeUsed = true;
			int randIdx = (int) (Math.random() * pool.size());

			byte row = GoalTracker.pixelToRow(pool.get(randIdx).y);
			byte col = GoalTracker.pixelToColumn(pool.get(randIdx).x);
			pool.remove(randIdx);

			int rnd = new Random().nextInt(LevelLoader.colourCount);
			int kind = rnd + 24;

			candies[row][col] = new Candy(col * 53 + 1, (row - 1)
					* 53 + 159, kind, 7,
					kind % 6);

			if (!PropManager.isPropMaxed(3)) {
				SceneController.propCounts[2]--;
				PropManager.consumeProp(3);
			}
		}

		if (SceneController.selectedProps.contains(5) && pool.size() > 0
				&& GoalTracker.isShopProp(5) && PropManager.getPropValue(5) != 0) {
			int randIdx = (int) (Math.random() * pool.size());

			byte row = GoalTracker.pixelToRow(pool.get(randIdx).y);
			byte col = GoalTracker.pixelToColumn(pool.get(randIdx).x);
			pool.remove(randIdx);

			// Booster 5 places the kind 23 candy that slideMover moves.
			candies[row][col] = new Candy(col * 53 + 1, (row - 1)
					* 53 + 159, 70, 23, 6);

			if (!PropManager.isPropMaxed(5)) {
				SceneController.propCounts[4]--;
				PropManager.consumeProp(5);
			}
		}

		if (SceneController.selectedProps.contains(6) && pool.size() > 0
				&& GoalTracker.isShopProp(6) && PropManager.getPropValue(6) != 0) {
			// Booster 6 gives a kind 5 candy from frames 42 upward; when resolveBoard clears it,
			// spawnCandy replaces it.
			boosterSixUsed = true;
			int randIdx = (int) (Math.random() * pool.size());

			byte row = GoalTracker.pixelToRow(pool.get(randIdx).y);
			byte col = GoalTracker.pixelToColumn(pool.get(randIdx).x);
			pool.remove(randIdx);

			int rnd = new Random().nextInt(LevelLoader.colourCount);
			int kind = rnd + 42;

			candies[row][col] = new Candy(col * 53 + 1, (row - 1)
					* 53 + 159, kind, 5,
					kind % 6);

			if (!PropManager.isPropMaxed(6)) {
				SceneController.propCounts[5]--;
				PropManager.consumeProp(6);
			}
		}

		// The counts are saved once, after every booster has been handled.
		SceneController.saveProps();
	}

	/**
	 * Recounts kind-10 and kind-11 ingredients in rows 1..9. This is called again after a kind-10
	 * ingredient leaves the board.
	 */
	final void countIngredients() {
		// Both counters start at 0, so the scan gives absolute counts.
		ingredientsOnBoardB = 0;
		ingredientsOnBoardA = 0;
		for (byte i = 1; i <= 9; i++)
			for (byte j = 0; j < 9; j++) {
				if (candies[i][j] != null) {
					if (candies[i][j].kind == 10)
						ingredientsOnBoardB++;
					if (candies[i][j].kind == 11)
						ingredientsOnBoardA++;
				}
			}
	}

	/**
	 * Settles one pass of a turn. It shows the points gained, rescans the board and collects
	 * ingredients at exits. Then it either starts the next resolveBoard pass or finishes the turn
	 * with star rewards, praise, tutorial steps and the end and no-move checks.
	 */
	final void resolveTurn() {
		// gained is the score won since the previous call. lastComboScore then advances, so the same
		// points are never shown twice.
		int gained = SceneController.score - lastComboScore;
		lastComboScore = SceneController.score;

		// cascadeActive stays true until the turn settles, so resolveBoard stops overwriting
		// cascadeCount.
		cascadeActive = true;

		if (bonusDisabled) {
			bonusDisabled = false;
		} else if (!bonusDisabled) {
			// Each call raises the multiplier by one and turns on busy, so the next pass pays rate
			// times bonusMultiplier. A set bonusDisabled skips one raise instead.
			bonusMultiplier++;
			busy = true;
		}

		if (gained != 0)
			showComboText(gained);

		// Runs formed by the refill are marked here, so they count as pending below.
		for (byte i = 1; i <= 9; i++)
			for (byte j = 0; j < 9; j++) {
				if (candies[i][j] != null) {
					collectMatches(i, j);
				}
			}

		// pending counts tiles dropped out through an exit plus tiles in state 1. Any non-zero count
		// forces another pass through resolveBoard.
		int pending = 0;
		for (byte i = 1; i <= 9; i++) {
			for (byte j = 0; j < 9; j++) {
				// Tiles on the bottom row or above an exit can drop out of the board
				if (i == 9 || blockerMap[i - 1][j] == 99) {
					if (candies[i][j] != null && gameMode == 2) {
						if (candies[i][j].kind == 10
								|| candies[i][j].kind == 11) {
							if (candies[i][j].kind == 10) {
								SoundManager.playSound("swoosh_ut.mp3");
								createEffect(candies[i][j].x + 25.0F,
										candies[i][j].y + 25.0F);
								candies[i][j] = null;
								countIngredients();
								GoalTracker.goalTwoB--;
								ingredientsOutB++;
								spawnIngredientAndDrop();
							} else if (candies[i][j].kind == 11) {
								SoundManager.playSound("nut_out1.wav");
								createEffect(candies[i][j].x + 25.0F,
										candies[i][j].y + 25.0F);
								candies[i][j] = null;
								GoalTracker.goalTwoA--;
								ingredientsOutA++;
								spawnIngredientAndDrop();
							}
							SceneController.score += 10000;
							pending++;
						}

						// This runs for every bottom or exit cell in mode 2, even when nothing
						// dropped. When only the second goal is active, ingredientsOutB is shown on the
						// first label.
						if (GoalTracker.goalValues[0] != 0) {
							if (conditionLabel1 != null)
								((TextTexture) conditionLabel1.texture)
										.setText(String.valueOf(ingredientsOutA));

							if (GoalTracker.goalValues[1] != 0) {
								if (conditionLabel2 != null)
									((TextTexture) conditionLabel2.texture)
											.setText(String.valueOf(ingredientsOutB));
							}
						} else if (GoalTracker.goalValues[0] == 0
								&& GoalTracker.goalValues[1] != 0) {
							if (conditionLabel1 != null)
								((TextTexture) conditionLabel1.texture)
										.setText(String.valueOf(ingredientsOutB));
						}
					}

				}
				if (candies[i][j] != null && candies[i][j].state == 1)
					pending++;
			}
		}

		if (pending != 0) {
			// The turn goes on: hints stop, the break level rises and the marked count joins
			// cascadeCount. Example: 5 marked after a cascadeCount of 9 gives 14.
			cascading = true;
			accepting = false;
			breakSoundLevel++;

			cascadeCount += pending;

			try {
				// The calling thread sleeps 100 ms before the next pass.
				Thread.sleep(100);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}

			resolveBoard();
		} else {
			idle = true;
			if (breakSoundLevel < 4) {
				if (comboBar != null && comboBar.isVisible())
					comboBar.setVisible(false);
				if (comboStar != null && comboStar.isVisible())
					comboStar.setVisible(false);
				if (comboBarBg != null && comboBarBg.isVisible())
					comboBarBg.setVisible(false);
			}

			try {
				// Another 80 ms sleep comes before the rewards.
				Thread.sleep(80);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}

			// Each score threshold fires once per board. Several can fire in one pass, and each
			// one overwrites activeEffect, targetCandy and rewardCandy right before its own
			// animateStarToCandy call.
			if (!firstStarRewarded
					&& SceneController.score >= LevelLoader.scoreTargets[0]) {
				activeEffect = firstStarSource;
				firstStarRewarded = true;

				// pickRandomFreeCandy needs at least one unblocked plain candy on the board.
				targetCandy = pickRandomFreeCandy();

				// rnd + 1 is 1 or 2 and is passed both to stripedFrame and as the new candy's
				// fourth argument.
				int rnd = new Random().nextInt(2);
				int kind = GoalTracker.stripedFrame(targetCandy.color, rnd + 1);

				// The reward candy takes the target's pixel position, so animateStarToCandy can
				// find the same cell.
				rewardCandy = new Candy((int) targetCandy.x,
						(int) targetCandy.y, kind, rnd + 1, targetCandy.color);

				animateStarToCandy();
			}

			if (!secondStarRewarded
					&& SceneController.score >= LevelLoader.scoreTargets[1]) {
				// The second star gives a wrapped candy, kind 3, in the target's colour.
				activeEffect = secondStarSource;
				secondStarRewarded = true;

				targetCandy = pickRandomFreeCandy();

				int kind = GoalTracker.wrappedFrame(targetCandy.color);

				rewardCandy = new Candy((int) targetCandy.x,
						(int) targetCandy.y, kind, 3, targetCandy.color);

				animateStarToCandy();
			}

			if (!thirdStarRewarded
					&& SceneController.score >= LevelLoader.scoreTargets[2]) {
				// The third star gives a colour bomb: frame 54, kind 4, colour 6.
				activeEffect = thirdStarSource;
				thirdStarRewarded = true;

				targetCandy = pickRandomFreeCandy();

				rewardCandy = new Candy((int) targetCandy.x,
						(int) targetCandy.y, 54, 4, 6);

				animateStarToCandy();
			}

			if (bounded) {
				// Guide step 1 shows the next tutorial frame and opens swaps; step 2 shows the
				// last frame and arms guideEnding for touchDown.
				if (guideStep == 1) {
					teachLabel = findActor("teach");
					teachLabel.setTexture(Element
							.load(teachMessage, guideStep));

					AnimatedTexture teach = (AnimatedTexture) teachLabel.texture;
					teach.setSpeed(.3f);
					swapsAllowed = true;
				} else if (guideStep == 2) {
					teachLabel = findActor("teach");
					teachLabel.setTexture(Element
							.load(teachMessage, guideStep));
					guideEnding = true;
				}
			} else {
				// Outside the tutorial, the turn's counters go back to rest: hint ticks, latches
				// and multiplier.
				hintTicks = 0;
				latchedThree = false;
				latchedFour = false;
				latchedFive = false;
				bonusMultiplier = 1;
				// Praise follows the cascade size: more than 24 gives tip 13, more than 18 tip 12,
				// more than 12 tip 11, and more than 6 tip 10. In combo frenzy the first praise
				// also starts the combo effect and its looping sound. Example: 20 cleared gives
				// tip 12.
				if (cascadeCount > 24) {
					showTip(13);
					SoundManager.playSound("excellent.mp3");
					if (comboFrenzy) {
						if (!comboEffectPlayed) {
							comboEffectPlayed = true;
							comboEffect = findActor("combeffect");
							SoundManager.play("combSound1.ogg",
									true);
						}
					}
				} else if (cascadeCount > 18) {
					showTip(12);
					SoundManager.playSound("gerat.mp3");
					if (comboFrenzy) {
						if (!comboEffectPlayed) {
							comboEffectPlayed = true;
							comboEffect = findActor("combeffect");
							SoundManager.play("combSound1.ogg",
									true);
						}
					}
				} else if (cascadeCount > 12) {
					showTip(11);
					SoundManager.playSound("cool.mp3");
					if (comboFrenzy) {
						if (!comboEffectPlayed) {
							comboEffectPlayed = true;
							comboEffect = findActor("combeffect");
							SoundManager.play("combSound1.ogg",
									true);
						}
					}
				} else if (cascadeCount > 6) {
					showTip(10);
					SoundManager.playSound("nice.mp3");
					if (comboFrenzy) {
						if (!comboEffectPlayed) {
							comboEffectPlayed = true;
							comboEffect = findActor("combeffect");
							SoundManager.play("combSound1.ogg",
									true);
						}
					}
				}
				// The turn flags reset after the praise, so the next turn starts with hints on and
				// cascadeCount at 0.
				accepting = true;
				busy = false;
				cascadeActive = false;
				cascadeCount = 0;
				// A pending bomb hands the turn to a BombGhostsRunnable thread instead of
				// running the end-of-turn checks.
				if (bombTriggered)
					new Thread(new BombGhostsRunnable(this)).start();
				else if (!GoalTracker.movesMode || !checkLevelEnd()) {

					swapsAllowed = true;

					// In timed mode, a countdown of 0 leaves the board taking no swap.
					if (!GoalTracker.movesMode && countdown == 0)
						swapsAllowed = false;

					// Chocolate grows once per settled turn, before the no-move check.
					growChocolate();
					cascading = false;

					if (hasChocolate) {
						hasChocolate = false;
						GameUtil.schedule(new IdleCheckTask(this), 10);
					} else if (!hasChocolate) {
						// An expired timed game returns before the no-move check and showControls.
						if (!GoalTracker.movesMode && countdown == 0) {
							swapsAllowed = false;
							return;
						}
						// With no possible move, the board stops taking swaps and showNoMoves
						// slides the banner in.
						if (!hasMatchableGroup()) {
							hintTicks = 0;
							swapsAllowed = false;
							showNoMoves();
						}
					}

					// showControls runs after both the chocolate branch and the no-move branch,
					// even when no move was found.
					showControls();
				}
			}
		}
	}
  
  // Board resolution logic: clearing matched candies, applying special candy effects,
  // scoring, and refreshing the score bar and the timers that follow a turn.
  final void resolveBoard() {
    // The board stays busy from here until resolveTurn settles it.
    this.idle = false;
    hideControls();
    // First pass: each marked, unblocked candy hits its tile layers and peels one blocker layer
    // from each neighbour, both in layer rows.
    for(byte row = 1; row <= 9; row++) {
      for(byte column = 0; column < 9; column++) {
        if(this.candies[row][column] != null && this.candies[row][column].state == 1) {
          if(this.blockedGrid[row - 1][column] != null)
            continue;
          if(this.blockedGrid[row - 1][column] == null) {
            hitCell((byte)(row - 1), column);
            clearNeighbours((byte)(row - 1), column);
          }
        }
      }
    }

    // The break sound and combo bar follow breakSoundLevel. At 4 or more the combo frenzy also
    // starts unless bounded is set.
    if(this.breakSoundLevel == 0) {
      SoundManager.playSound("Break1.mp3");
    } else if(this.breakSoundLevel == 1) {
      SoundManager.playSound("Break2.mp3");
      showCombo(1);
    } else if(this.breakSoundLevel == 2) {
      SoundManager.playSound("Break3.mp3");
      showCombo(2);
    } else if(this.breakSoundLevel == 3) {
      SoundManager.playSound("Break4.mp3");
      showCombo(3);
    } else if(this.breakSoundLevel >= 4) {
      SoundManager.playSound("Break5.mp3");
      if(!bounded)
        this.comboFrenzy = true;
      showCombo(4);
    }

    int clearedCount = 0;

    // Second pass: marked candies are cleared and counted.
    for(byte row = 1; row <= 9; row++) {
      for(byte column = 0; column < 9; column++) {
        if(this.candies[row][column] != null && this.candies[row][column].state == 1) {
          if((this.candies[row][column].kind == 1) || (this.candies[row][column].kind == 2))
            SoundManager.playSound("laser.wav");
          // A marked candy under a kind 13 or 14 blocker survives. It is unmarked and only the
          // blocker goes, for 20 points. Under any other blocker, or none, the candy is cleared.
          if(this.blockedGrid[row - 1][column] != null &&
            ((this.blockedGrid[row - 1][column].kind == 13) || (this.blockedGrid[row - 1][column].kind == 14))) {
            this.candies[row][column].state = 0;
            this.blockedGrid[row - 1][column] = null;
            SceneController.score += 20;
          } else {
            // Kind 6 scores a flat 3000 and is left out of clearedCount, so it adds nothing to
            // match scoring or the count toward the next ingredient.
            if(this.candies[row][column].kind == 6) {
              SceneController.score += 3000;
            } else {
              clearedCount++;
            }
            if(this.candies[row][column].kind == 4) {
              // cleanColorCandy marks candies across the board. Those later in row order are
              // cleared in this same loop; earlier ones stay marked and count as pending in
              // resolveTurn.
              cleanColorCandy(row, column);
            } else {
              animateCell(row, column);
            }
            // A kind 5 candy is not removed here. spawnCandy overwrites its cell with a new
            // special, a kind 12 candy or a blocker, and the goal counters are skipped.
            if(this.candies[row][column].kind == 5) {
              spawnCandy((byte)(row - 1), column);
            } else {
              accumulateGoal(row, column);
              if((this.candies[row][column].kind == 7) || (this.candies[row][column].kind == 8) || (this.candies[row][column].kind == 9)) {
                // Clearing a kind 7, 8 or 9 candy makes resolveTurn start the bomb ghosts instead
                // of its end checks.
                this.bombTriggered = true;
                this.bombCandies.add(this.candies[row][column]);
              }
              // The actor is removed before the cell is set to null.
              this.candies[row][column].remove();
              this.candies[row][column] = null;
            }
          }
        }
      }
    }

    // On a first pass, outside a cascade, cascadeCount starts from this pass alone.
    if(!this.cascadeActive) {
      this.cascadeCount = clearedCount;
    }

    if((beginBarFrame == 2) || (beginBarFrame == 3) || (beginBarFrame == 4)) {
      // Only goal layouts 2 to 4, the ingredient layouts, count cleared candies toward the next
      // ingredient.
      this.clearedTowardIngredient += clearedCount;
      // The count builds up across calls until it reaches half the cell count, using integer
      // division. Then the need flags are recomputed, both ingredients fall due and the count
      // restarts at 0. Example: cellCount 31 gives a threshold of 15.
      if(this.clearedTowardIngredient >= this.cellCount / 2) {
        countIngredients();
        // Example: totalTwoA 3 with one ingredient on the board and one collected gives 2 < 3, so
        // needIngredientA is set.
        if(this.ingredientsOnBoardA + this.ingredientsOutA < SceneController.totalTwoA) {
          this.needIngredientA = true;
        } else {
          this.needIngredientA = false;
        }
        if(this.ingredientsOnBoardB + this.ingredientsOutB < SceneController.totalTwoB) {
          this.needIngredientB = true;
        } else {
          this.needIngredientB = false;
        }
        this.ingredientBDue = true;
        this.ingredientADue = true;
        this.clearedTowardIngredient = 0;
      }
    }

    // Score by match size; while busy the bonus multiplier applies.
    if(!this.busy && !this.bonusDisabled) {
      // A single cleared candy adds 20 at once and sets no latch. Counts of 2 set no latch either,
      // so they score only through a latch already set.
      if(clearedCount == 1) {
        SceneController.score += clearedCount * 20;
      } else if(clearedCount == 3) {
        this.latchedThree = true;
      } else if(clearedCount == 4) {
        this.latchedFour = true;
      } else if(clearedCount > 4) {
        this.latchedFive = true;
      }
      // Latches are not cleared here, so one set on an earlier call still decides the rate. Three
      // outranks four, which outranks five. Example: 3 cleared with no earlier latch sets
      // latchedThree and adds 3 * 20 = 60.
      if(this.latchedThree) {
        SceneController.score += clearedCount * 20;
      } else if(this.latchedFour) {
        SceneController.score += clearedCount * 30;
      } else if(this.latchedFive) {
        SceneController.score += clearedCount * 40;
      }
    } else if(this.busy) {
      // Example: latchedFour set, 4 cleared and a multiplier of 3 add 4 * 30 * 3 = 360.
      if(this.latchedThree) {
        SceneController.score += clearedCount * 20 * this.bonusMultiplier;
      } else if(this.latchedFour) {
        SceneController.score += clearedCount * 30 * this.bonusMultiplier;
      } else if(this.latchedFive) {
        SceneController.score += clearedCount * 40 * this.bonusMultiplier;
      }
    } else if(!this.busy && this.bonusDisabled) {
      // A flat 40 per candy, whatever the latches: 5 cleared add 200.
      SceneController.score += clearedCount * 40;
    }

    this.displayScore = SceneController.score;

    // Mode 0 counts as reached on the first score target alone; other modes also need every goal.
    if(this.gameMode == 0) {
      if(this.displayScore >= LevelLoader.scoreTargets[0])
        this.goalsReached = true;
    } else if(this.gameMode != 0 && GoalTracker.isGoalComplete() && this.displayScore >= LevelLoader.scoreTargets[0]) {
      this.goalsReached = true;
    }

    // Past the top target the bar stays full and no path effect plays.
    if(this.displayScore >= LevelLoader.scoreTargets[2]) {
      this.displayScore = LevelLoader.scoreTargets[2];
    } else {
      playEffect();
    }

    // Stretch the score bar to the share of the top target, keeping it centred.
    Actor bar = SceneController.gameBar;
    // Example: a top target of 10000 and a score of 2500 give scale 0.25 and x = gameBarX - width *
    // 0.375.
    bar.setScale((float)this.displayScore / LevelLoader.scoreTargets[2], 1.0F);
    bar.setPosition(SceneController.gameBarX
            - bar.width * (1.0F - (float)this.displayScore / LevelLoader.scoreTargets[2]) / 2.0F, bar.getY());

    if(SceneController.scoreLabel != null) {
      ((TextTexture)SceneController.scoreLabel.texture).setText(String.valueOf(SceneController.score));
    }

    // Specials are made after the clearing loop, so they survive this pass. Each goes to the cell
    // of the first candy recorded for its shape, and each shape makes at most one special per pass
    // before its list is emptied.
    if(this.rowFourMatches.size() > 0) {
      SoundManager.playSound("striped_candy_created1.wav");
      this.currentCandy = (Candy)this.rowFourMatches.get(0);
      byte color = (byte)this.currentCandy.color;
      byte row = GoalTracker.pixelToRow(this.currentCandy.y);
      byte column = GoalTracker.pixelToColumn(this.currentCandy.x);
      int spriteId = GoalTracker.stripedFrame(color, 1);
      // A row of four gives a row stripe, kind 1, through stripedFrame with direction 1; the
      // column version below uses 2.
      this.lastCandy = new Candy(column * 53 + 1, (row - 1) * 53 + 159, spriteId, 1, color);
      this.lastCandy.setTexture(Element.load("ui_candy", spriteId));
      this.candies[row][column] = this.lastCandy;
      this.rowFourMatches.clear();
    }

    if(this.columnFourMatches.size() > 0) {
      SoundManager.playSound("striped_candy_created1.wav");
      this.currentCandy = (Candy)this.columnFourMatches.get(0);
      byte color = (byte)this.currentCandy.color;
      byte row = GoalTracker.pixelToRow(this.currentCandy.y);
      byte column = GoalTracker.pixelToColumn(this.currentCandy.x);
      int spriteId = GoalTracker.stripedFrame(color, 2);
      this.lastCandy = new Candy(column * 53 + 1, (row - 1) * 53 + 159, spriteId, 2, color);
      this.lastCandy.setTexture(Element.load("ui_candy", spriteId));
      this.candies[row][column] = this.lastCandy;
      this.columnFourMatches.clear();
    }

    if(this.crossMatches.size() > 0) {
      SoundManager.playSound("wrapped_candy_created1.wav");
      this.currentCandy = (Candy)this.crossMatches.get(0);
      byte color = (byte)this.currentCandy.color;
      byte row = GoalTracker.pixelToRow(this.currentCandy.y);
      byte column = GoalTracker.pixelToColumn(this.currentCandy.x);
      int spriteId = GoalTracker.wrappedFrame(color);
      this.lastCandy = new Candy(column * 53 + 1, (row - 1) * 53 + 159, spriteId, 3, color);
      this.lastCandy.setTexture(Element.load("ui_candy", spriteId));
      this.candies[row][column] = this.lastCandy;
      this.crossMatches.clear();
    }

    if(this.colourBombs.size() > 0) {
      SoundManager.playSound("colour_bomb_created.mp3");
      this.currentCandy = (Candy)this.colourBombs.get(0);
      byte row = GoalTracker.pixelToRow(this.currentCandy.y);
      byte column = GoalTracker.pixelToColumn(this.currentCandy.x);
      // A run of five gives the colour bomb, frame 54, whatever the run's colour.
      this.lastCandy = new Candy(column * 53 + 1, (row - 1) * 53 + 159, 54, 4, 6);
      this.lastCandy.setTexture(Element.load("ui_candy", 54));
      this.candies[row][column] = this.lastCandy;
      this.colourBombs.clear();
    }

    // Each call starts two timer threads, and their tasks run off the caller's thread.
    // The hint fires at 1300 ms after a bomb and at 800 ms otherwise, both after the 200 ms board
    // task.
    if(this.colourBombTriggered) {
      GameUtil.schedule(new RefreshAfterBombTask(this), 200L);
    } else {
      GameUtil.schedule(new RefreshWithoutBombTask(this), 200L);
    }
    int hintDelay = this.colourBombTriggered ? 1300 : 800;
    GameUtil.schedule(new HintTask(this), hintDelay);
  }

  /**
   * In timed levels the countdown pauses. The "noMoves" banner starts at x -500 and moves to x 2
   * over 1.5 s, and FloatInTask gets its original y 2000 ms later.
   */
  final void showNoMoves() {
    if(!GoalTracker.movesMode)
      TimerManager.pause(timerId);
    this.noMovesLabel = findActor("noMoves");
    float y = this.noMovesLabel.y;
    this.noMovesLabel.setPosition(-500.0F, y);
    ((AnimatedTexture)this.noMovesLabel.texture).setSpeed(0.1F);
    MoveTween.to(this.noMovesLabel, 2.0F, y, 1.5F);
    GameUtil.schedule(new FloatInTask(this, y), 2000L);
  }

  /**
   * Sets off a colour bomb. It marks the bomb, picks a random colour from 0 to candyKinds - 1, and
   * marks every candy of that colour of kind 0, 1, 2, 3, 5 or 6. It plays the mark effect on each
   * and lets activateCandy fire the striped and wrapped ones.
   */
  private void cleanColorCandy(byte row, byte column) {
    Log.e("sdf", "cleanColorCandy");
    SoundManager.playSound("colour_bomb1.mp3");
    int targetColor = (int)(Math.random() * this.candyKinds);
    this.candies[row][column].state = 1;
    byte r = 1;
    // The two while loops walk rows 1 to 9 and columns 0 to 8, like the nested for loops
    // elsewhere.
    while(true) {
      if(r <= 9) {
        byte c = 0;
        while(true) {
          if(c < 9) {
            if(this.candies[r][c] != null && this.candies[r][c].color == targetColor && (
                    this.candies[r][c].kind == 0 || this.candies[r][c].kind == 5
                            || this.candies[r][c].kind == 6 || this.candies[r][c].kind == 1
                            || this.candies[r][c].kind == 2 || this.candies[r][c].kind == 3)) {
              this.candies[r][c].state = 1;
              markCandy(r, c);
              // On a plain candy activateCandy only marks it again. On kinds 1, 2 and 3 it starts
              // their sweep, which skips cells already marked.
              activateCandy(this.candies[r][c]);
            }

            c++;
            continue;
          }

          r++;
          break;
        }
      } else {
        return;
      }
    }
  }

  /**
   * Swaps two cells and moves each candy over 0.45 s to the position the other had, so each candy
   * ends on its new cell. FlushPendingCallback follows the second tween. Both cells must hold a
   * candy.
   */
  void swapCandies(final byte row1, final byte column1, final byte row2, final byte column2) {
    float x1 = this.candies[row1][column1].x;
    float y1 = this.candies[row1][column1].y;
    float x2 = this.candies[row2][column2].x;
    float y2 = this.candies[row2][column2].y;

    Candy temp = this.candies[row1][column1];
    this.candies[row1][column1] = this.candies[row2][column2];
    this.candies[row2][column2] = temp;

    MoveTween.to(this.candies[row1][column1], x1, y1, 0.45F);
    MoveTween.to(this.candies[row2][column2], x2, y2, 0.45F).setCallback(new FlushPendingCallback(this));
  }

  /**
   * Plays the removal effect of a tile, in layer coordinates. Type 1 is a top tile and also gets a
   * pooled particle, type 2 is a bottom tile, and other types do nothing. hitCell calls this
   * before nulling the tile, and the particle placement below still reads that tile.
   */
  private void spawnEffect(byte row, byte column, int type) {
    if(type == 1) {
      this.currentCell = this.topTiles[row][column];
      EffectActor effect = new EffectActor(25);
      effect.placeAt(this.currentCell);
      effect.playEffect(effect, 0.4F);
      this.tileEffects.add(effect);
      effect.remove();
      this.currentCell.remove();
      this.currentCell = null;

      // Reuse the first hidden particle from the pool.
      Actor particle = null;
      // If every pooled particle is visible, no particle plays.
      for(int idx = 0; idx < this.particlePool.size(); idx++) {
        Actor current = (Actor)this.particlePool.get(idx);
        if(!current.isVisible()) {
          particle = current;
          break;
        }
      }

      if(particle != null) {
        int particleIdx = this.particlePool.indexOf(particle);
        particle.setPosition(this.topTiles[row][column].x + this.topTiles[row][column].width / 2,
                this.topTiles[row][column].y + this.topTiles[row][column].height / 2);
        particle.setVisible(true);
        // A reused particle plays its animation once more, from the first frame.
        ((AnimatedTexture) particle.texture).setMode((byte) 4, new short[] { 0 });
        ((AnimatedTexture) particle.texture).setMode((byte) 2, new short[] { 1 });

        HideComponentTask hideTask = new HideComponentTask(this, particleIdx);
        // The pool index tells the task which particle to hide.
        particle.addListener(16, hideTask);
      }
      return;
    }
    if(type == 2) {
      this.currentCell = this.bottomTiles[row][column];
      EffectActor effect = new EffectActor(34);
      effect.placeAt(this.currentCell);
      effect.playEffect(effect, 0.4F);
      this.tileEffects.add(effect);
      effect.remove();
      this.currentCell.remove();
      this.currentCell = null;
    }
  }

  /**
   * Scales the moves label to the given scale on both axes over 0.15 s and attaches PulseCallback.
   */
  public static void pulseMovesLabel(float scale) {
    aurelienribon.tweenengine.Tween.to(SceneController.movesLabel, TweenSupport.SCALE, 0.15F).target(scale, scale)
            .start(GameUtil.tweenManager).setCallback(new PulseCallback());
  }

  /**
   * Marks whatever candy sits at the given candy's cell. If the cell has no blocker, it starts the
   * effect: kinds 1 and 8 sweep the row, kind 2 the column, and kinds 3 and 9 the 3 by 3 area. Row
   * 0 is tested first, so blockedGrid is never read at index -1.
   */
  void activateCandy(Candy candy) {
    byte row = GoalTracker.pixelToRow(candy.y);
    byte column = GoalTracker.pixelToColumn(candy.x);
    if(this.candies[row][column] != null)
      this.candies[row][column].state = 1;
    if(row == 0 || this.blockedGrid[row - 1][column] == null) {
      if(candy.kind == 1 || candy.kind == 8) {
        sweepRow(row, column);
      } else if(candy.kind == 2 || candy.kind == 8) {
        sweepColumn(row, column);
      } else if(candy.kind == 3 || candy.kind == 9) {
        propagateClear(row, column);
      }
    }
  }
  
	/**
	 * Handles the swap of two special candies: striped (types 1 and 2), wrapped (type 3)
	 * and colour bomb (type 4), clearing the cells each combination reaches.
	 */
	static void applySpecialSwap(CandyBoard board, byte row1, byte col1, byte row2, byte col2) {
		// prepareSwap clears the cross-effect cell on the shown board before a combination may set
		// it.
		prepareSwap();
		board.specialSwapped = true;
		List<Candy> list = new ArrayList<>();
		int type1 = board.candies[row1][col1].kind;
		int type2 = board.candies[row2][col2].kind;
		// True unless both candies are striped; that pair is handled in the last branch.
		if (type1 != 1 && type1 != 2 || type2 != 1 && type2 != 2) {
			if (type2 == 3 && (type1 == 1 || type1 == 2)) {
				// The wrapped candy's cell is kept so that the next animateCell draws the cross
				// effect there.
				board.selectedRow = row2;
				board.selectedCol = col2;
				// In mode 5 each combination lowers its own counter once while it is above 0: A
				// for two stripes, B stripe and wrapped, C stripe and bomb, D two wrapped, E
				// wrapped and bomb, F two bombs.
				if (board.gameMode == 5 && GoalTracker.goalFiveB > 0) {
					createEffect(board.candies[row1][col1].x, board.candies[row1][col1].y);
					GoalTracker.goalFiveB--;
				}
				int cleared = 0;
				// three columns around the wrapped candy
				for (byte col = (byte) (col2 - 1); col < col2 + 2; col++) {
					if (col >= 0 && col < 9) {
						for (byte row = 1; row <= 9; row++) {
							if (board.candies[row][col] != null) {
								// Other striped or wrapped candies, and any kind 8 or 9, are
								// queued for activation at the end. Everything else except
								// ingredients is marked and counted, the swapped pair included. A
								// kind 12 candy is marked and ends the scan of that column.
								if (board.candies[row][col].kind > 0 && board.candies[row][col].kind < 4
										&& board.candies[row][col] != board.candies[row1][col1]
										&& board.candies[row][col] != board.candies[row2][col2]
										|| board.candies[row][col].kind == 8 || board.candies[row][col].kind == 9) {
									list.add(board.candies[row][col]);
								} else {
									if (board.candies[row][col].kind != 10 && board.candies[row][col].kind != 11) {
										board.candies[row][col].state = 1;
										cleared++;
									}
									if (board.candies[row][col].kind == 12) {
										break;
									}
								}
							}
							// hitCell runs for every scanned cell, empty or not, after the candy
							// test.
							board.hitCell((byte) (row - 1), col);
						}
					}
				}
				// three rows around the wrapped candy
				for (byte row = (byte) (row2 - 1); row < row2 + 2; row++) {
					if (row > 0 && row <= 9) {
						for (byte col = 0; col < 9; col++) {
							if (board.candies[row][col] != null) {
								if (board.candies[row][col].kind > 0 && board.candies[row][col].kind < 4
										&& board.candies[row][col] != board.candies[row1][col1]
										&& board.candies[row][col] != board.candies[row2][col2]
										|| board.candies[row][col].kind == 8 || board.candies[row][col].kind == 9) {
									list.add(board.candies[row][col]);
								} else {
									if (board.candies[row][col].kind != 10 && board.candies[row][col].kind != 11) {
										board.candies[row][col].state = 1;
										cleared++;
									}
									if (board.candies[row][col].kind == 12) {
										break;
									}
								}
							}
							board.hitCell((byte) (row - 1), col);
						}
					}
				}
				// Each marked candy is worth 60 points here. Example: 30 marked give 1800.
				SceneController.score = cleared * 60 + SceneController.score;
			} else if (type1 == 3 && (type2 == 1 || type2 == 2)) {
				board.selectedRow = row1;
				board.selectedCol = col1;
				if (board.gameMode == 5 && GoalTracker.goalFiveB > 0) {
					createEffect(board.candies[row1][col1].x, board.candies[row1][col1].y);
					GoalTracker.goalFiveB--;
				}
				int cleared = 0;
				for (byte col = (byte) (col1 - 1); col < col1 + 2; col++) {
					if (col >= 0 && col < 9) {
						for (byte row = 1; row <= 9; row++) {
							if (board.candies[row][col] != null) {
								if (board.candies[row][col].kind > 0 && board.candies[row][col].kind < 4
										&& board.candies[row][col] != board.candies[row1][col1]
										&& board.candies[row][col] != board.candies[row2][col2]
										|| board.candies[row][col].kind == 8 || board.candies[row][col].kind == 9) {
									list.add(board.candies[row][col]);
								} else {
									if (board.candies[row][col].kind != 10 && board.candies[row][col].kind != 11) {
										board.candies[row][col].state = 1;
										cleared++;
									}
									if (board.candies[row][col].kind == 12) {
										break;
									}
								}
							}
							board.hitCell((byte) (row - 1), col);
						}
					}
				}
				for (byte row = (byte) (row1 - 1); row < row1 + 2; row++) {
					if (row > 0 && row <= 9) {
						for (byte col = 0; col < 9; col++) {
							if (board.candies[row][col] != null) {
								if (board.candies[row][col].kind > 0 && board.candies[row][col].kind < 4
										&& board.candies[row][col] != board.candies[row1][col1]
										&& board.candies[row][col] != board.candies[row2][col2]
										|| board.candies[row][col].kind == 8 || board.candies[row][col].kind == 9) {
									list.add(board.candies[row][col]);
								} else {
									if (board.candies[row][col].kind != 10 && board.candies[row][col].kind != 11) {
										board.candies[row][col].state = 1;
										cleared++;
									}
									if (board.candies[row][col].kind == 12) {
										break;
									}
								}
							}
							board.hitCell((byte) (row - 1), col);
						}
					}
				}
				SceneController.score = cleared * 60 + SceneController.score;
			} else if (type1 == 3 && type2 == 3) {
				if (board.gameMode == 5 && GoalTracker.goalFiveD > 0) {
					createEffect(board.candies[row1][col1].x, board.candies[row1][col1].y);
					GoalTracker.goalFiveD--;
				}
				int cleared = 0;
				// 5x5 area around the first candy
				for (byte row = (byte) (row1 - 2); row < row1 + 3; row++) {
					if (row > 0 && row <= 9) {
						for (byte col = (byte) (col1 - 2); col < col1 + 3; col++) {
							if (col >= 0 && col < 9) {
								if (board.candies[row][col] != null) {
									if (board.candies[row][col].kind > 0 && board.candies[row][col].kind < 4
											&& board.candies[row][col] != board.candies[row1][col1]
											&& board.candies[row][col] != board.candies[row2][col2]
											|| board.candies[row][col].kind == 8 || board.candies[row][col].kind == 9) {
										list.add(board.candies[row][col]);
									} else {
										if (board.candies[row][col].kind != 10 && board.candies[row][col].kind != 11) {
											board.candies[row][col].state = 1;
											cleared++;
										}
										if (board.candies[row][col].kind == 12) {
											break;
										}
									}
								}
								board.hitCell((byte) (row - 1), col);
							}
						}
					}
				}
				SceneController.score = cleared * 60 + SceneController.score;
			} else if (type2 == 4 && (type1 == 1 || type1 == 2)) {
				SoundManager.playSound("colour_bomb1.mp3");
				if (board.gameMode == 5 && GoalTracker.goalFiveC > 0) {
					createEffect(board.candies[row1][col1].x, board.candies[row1][col1].y);
					GoalTracker.goalFiveC--;
				}
				board.colourBombTriggered = true;
				board.candies[row2][col2].state = 1;
				// The bomb is marked, and explodeColorBomb takes the other candy's cell first, so
				// that candy's colour is the one cleared.
				board.explodeColorBomb(row1, col1, row2, col2);
			} else if (type1 == 4 && (type2 == 1 || type2 == 2)) {
				SoundManager.playSound("colour_bomb1.wav");
				if (board.gameMode == 5 && GoalTracker.goalFiveC > 0) {
					createEffect(board.candies[row1][col1].x, board.candies[row1][col1].y);
					GoalTracker.goalFiveC--;
				}
				board.colourBombTriggered = true;
				board.candies[row1][col1].state = 1;
				board.explodeColorBomb(row2, col2, row1, col1);
			} else if (type1 == 3 && type2 == 4) {
				SoundManager.playSound("colour_bomb1.mp3");
				if (board.gameMode == 5 && GoalTracker.goalFiveE > 0) {
					createEffect(board.candies[row1][col1].x, board.candies[row1][col1].y);
					GoalTracker.goalFiveE--;
				}
				board.colourBombTriggered = true;
				board.candies[row2][col2].state = 1;
				board.explodeColorBomb(row1, col1, row2, col2);
			} else if (type2 == 3 && type1 == 4) {
				SoundManager.playSound("colour_bomb1.mp3");
				if (board.gameMode == 5 && GoalTracker.goalFiveE > 0) {
					createEffect(board.candies[row1][col1].x, board.candies[row1][col1].y);
					GoalTracker.goalFiveE--;
				}
				board.colourBombTriggered = true;
				board.candies[row1][col1].state = 1;
				board.explodeColorBomb(row2, col2, row1, col1);
			} else if (type1 == 4 && type2 == 4) {
				if (board.gameMode == 5 && GoalTracker.goalFiveF > 0) {
					createEffect(board.candies[row1][col1].x, board.candies[row1][col1].y);
					GoalTracker.goalFiveF--;
				}
				// two colour bombs clear the whole board
				for (byte row = 1; row <= 9; row++) {
					for (byte col = 0; col < 9; col++) {
						if (board.candies[row][col] != null && board.candies[row][col].kind != 10
								&& board.candies[row][col].kind != 11) {
							// Nothing is scored here; the points come when resolveBoard clears the
							// marks.
							board.candies[row][col].state = 1;
						}
					}
				}
			}
		} else {
			// two striped candies
			if (board.gameMode == 5 && GoalTracker.goalFiveA > 0) {
				createEffect(board.candies[row1][col1].x, board.candies[row1][col1].y);
				GoalTracker.goalFiveA--;
			}
			int cleared;
			// Two column stripes clear both columns, and two row stripes clear both rows. A mixed
			// pair clears column col1 and row row2, whichever candy is which.
			if (type1 == type2 && type1 == 2) {
				cleared = 0;
				for (byte row = 1; row <= 9; row++) {
					if (board.candies[row][col2] != null) {
						if (board.candies[row][col2].kind > 0 && board.candies[row][col2].kind < 4
								&& board.candies[row][col2].kind != 2
								|| board.candies[row][col2].kind == 8 || board.candies[row][col2].kind == 9) {
							if (row != row2) {
								list.add(board.candies[row][col2]);
							}
							// Finding another special marks the swapped candy of this line and
							// queues that special.
							board.candies[row2][col2].state = 1;
						} else {
							if (board.candies[row][col2].kind != 10 && board.candies[row][col2].kind != 11) {
								board.candies[row][col2].state = 1;
								cleared++;
							}
							if (board.candies[row][col2].kind == 12) {
								break;
							}
						}
					}
					board.hitCell((byte) (row - 1), col2);
				}
				for (byte row = 1; row <= 9; row++) {
					if (board.candies[row][col1] != null) {
						if (board.candies[row][col1].kind > 0 && board.candies[row][col1].kind < 4
								&& board.candies[row][col1].kind != 2
								|| board.candies[row][col1].kind == 8 || board.candies[row][col1].kind == 9) {
							if (row != row1) {
								list.add(board.candies[row][col1]);
							}
							board.candies[row1][col1].state = 1;
						} else {
							if (board.candies[row][col1].kind != 10 && board.candies[row][col1].kind != 11) {
								board.candies[row][col1].state = 1;
								cleared++;
							}
							if (board.candies[row][col1].kind == 12) {
								break;
							}
						}
					}
					board.hitCell((byte) (row - 1), col1);
				}
			} else if (type1 == type2 && type1 == 1) {
				cleared = 0;
				for (byte col = 0; col < 9; col++) {
					if (board.candies[row1][col] != null) {
						if (board.candies[row1][col].kind > 0 && board.candies[row1][col].kind < 4
								&& board.candies[row1][col].kind != 1
								|| board.candies[row1][col].kind == 8 || board.candies[row1][col].kind == 9) {
							if (col != col1) {
								list.add(board.candies[row1][col]);
							}
							board.candies[row1][col1].state = 1;
						} else {
							if (board.candies[row1][col].kind != 10 && board.candies[row1][col].kind != 11) {
								board.candies[row1][col].state = 1;
								cleared++;
							}
							if (board.candies[row1][col].kind == 12) {
								break;
							}
						}
					}
					board.hitCell((byte) (row1 - 1), col);
				}
				for (byte col = 0; col < 9; col++) {
					if (board.candies[row2][col] != null) {
						if (board.candies[row2][col].kind > 0 && board.candies[row2][col].kind < 4
								&& board.candies[row2][col].kind != 1
								|| board.candies[row2][col].kind == 8 || board.candies[row2][col].kind == 9) {
							if (col != col2) {
								list.add(board.candies[row2][col]);
							}
							board.candies[row2][col2].state = 1;
						} else {
							if (board.candies[row2][col].kind != 10 && board.candies[row2][col].kind != 11) {
								board.candies[row2][col].state = 1;
								cleared++;
							}
							if (board.candies[row2][col].kind == 12) {
								break;
							}
						}
					}
					board.hitCell((byte) (row2 - 1), col);
				}
			} else {
				cleared = 0;
				for (byte row = 1; row <= 9; row++) {
					if (board.candies[row][col1] != null) {
						if (board.candies[row][col1].kind > 0 && board.candies[row][col1].kind < 4
								&& board.candies[row][col1].kind != 2
								|| board.candies[row][col1].kind == 8 || board.candies[row][col1].kind == 9) {
							if (row != row1) {
								list.add(board.candies[row][col1]);
							}
							board.candies[row1][col1].state = 1;
						} else {
							if (board.candies[row][col1].kind != 10 && board.candies[row][col1].kind != 11) {
								board.candies[row][col1].state = 1;
								cleared++;
							}
							if (board.candies[row][col1].kind == 12) {
								break;
							}
						}
					}
					board.hitCell((byte) (row - 1), col1);
				}
				for (byte col = 0; col < 9; col++) {
					if (board.candies[row2][col] != null) {
						if (board.candies[row2][col].kind > 0 && board.candies[row2][col].kind < 4
								&& board.candies[row2][col].kind != 1
								|| board.candies[row2][col].kind == 8 || board.candies[row2][col].kind == 9) {
							if (col != col2) {
								list.add(board.candies[row2][col]);
							}
							board.candies[row2][col2].state = 1;
						} else {
							if (board.candies[row2][col].kind != 10 && board.candies[row2][col].kind != 11) {
								board.candies[row2][col].state = 1;
								cleared++;
							}
							if (board.candies[row2][col].kind == 12) {
								break;
							}
						}
					}
					board.hitCell((byte) (row2 - 1), col);
				}
			}
			SceneController.score = cleared * 60 + SceneController.score;
		}
		// refresh the remaining count of the prop in use
		switch (beginBarFrame) {
			case 15:
				if (board.conditionLabel1 != null) {
					((TextTexture) board.conditionLabel1.texture).setText(String.valueOf(GoalTracker.goalFiveA));
				}
				break;
			case 16:
				if (board.conditionLabel1 != null) {
					((TextTexture) board.conditionLabel1.texture).setText(String.valueOf(GoalTracker.goalFiveB));
				}
				break;
			case 17:
				if (board.conditionLabel1 != null) {
					((TextTexture) board.conditionLabel1.texture).setText(String.valueOf(GoalTracker.goalFiveC));
				}
				break;
			case 18:
				if (board.conditionLabel1 != null) {
					((TextTexture) board.conditionLabel1.texture).setText(String.valueOf(GoalTracker.goalFiveD));
				}
				break;
			case 19:
				if (board.conditionLabel1 != null) {
					((TextTexture) board.conditionLabel1.texture).setText(String.valueOf(GoalTracker.goalFiveE));
				}
				break;
			case 20:
				if (board.conditionLabel1 != null) {
					((TextTexture) board.conditionLabel1.texture).setText(String.valueOf(GoalTracker.goalFiveF));
				}
				break;
			default:
				break;
		}
		for (byte row = 1; row <= 9; row++) {
			for (byte col = 0; col < 9; col++) {
				if (board.candies[row][col] != null && board.candies[row][col].kind == 4) {
					Log.e("sdfs", "colorCandy mark" + board.candies[row][col].kind);
				}
			}
		}
		// set off the special candies reached by the combination
		if (list.size() > 0) {
			// Activation waits until the area is marked, so a chained sweep skips the cells this
			// combination already took.
			for (byte index = 0; index < list.size(); index++) {
				board.activateCandy(list.get(index));
			}
		}
		list.clear();
	}

	/** Replaces the candy at the given cell with a special candy of type 8 or 9 of the same colour. */
	static void spawnSpecialCandy(CandyBoard board, byte row, byte col, int type, int state) {
		int color = board.candies[row][col].color;
		if (type == 8) {
			// The frame is the colour plus 6 for type 8 and plus 12 for type 9. Example: colour 2
			// gives frame 8 or frame 14.
			board.candies[row][col] = new Candy(col * 53 + 1, (row - 1) * 53 + 159, color + 6, type, state);
		} else if (type == 9) {
			board.candies[row][col] = new Candy(col * 53 + 1, (row - 1) * 53 + 159, color + 12, type, state);
		}
		// Swaps open again once the cell is replaced.
		swapsAllowed = true;
	}
  
	// Sends three ghosts onto random free candies, preferring kind 6, then candies over tiles, then plain ones
	static void launchGhosts(CandyBoard board, int effectIndex, boolean flag) {
		board.ghostOne = new Actor(null);
		board.ghostTwo = new Actor(null);
		board.ghostThree = new Actor(null);
		board.ghostOne.setTexture(Element.load("effect", effectIndex));
		board.ghostOne.setPosition(500.0F, 400.0F);
		board.ghostTwo.setTexture(Element.load("effect", effectIndex));
		board.ghostTwo.setPosition(510.0F, 400.0F);
		board.ghostThree.setTexture(Element.load("effect", effectIndex));
		board.ghostThree.setPosition(510.0F, 400.0F);
		// One scan builds three pools: unblocked plain candies, those that also sit over a tile,
		// and unblocked kind 6 candies.
		List<Candy> plainCandies = new ArrayList<>();
		List<Candy> tiledCandies = new ArrayList<>();
		List<Candy> specialCandies = new ArrayList<>();
		for (byte row = 1; row <= 9; row++) {
			for (byte col = 0; col < 9; col++) {
				// The tile and blocked grids use row - 1 for the cell that candies holds at row.
				if (board.candies[row][col] != null && board.blockedGrid[row - 1][col] == null
						&& board.candies[row][col].kind == 0) {
					plainCandies.add(board.candies[row][col]);
				}
				if (board.candies[row][col] != null
						&& (board.bottomTiles[row - 1][col] != null || board.topTiles[row - 1][col] != null)
						&& board.blockedGrid[row - 1][col] == null && board.candies[row][col].kind == 0) {
					tiledCandies.add(board.candies[row][col]);
				}
				if (board.candies[row][col] != null && board.blockedGrid[row - 1][col] == null
						&& board.candies[row][col].kind == 6) {
					specialCandies.add(board.candies[row][col]);
				}
			}
		}
		SoundManager.playSound("gost.ogg");
		// Each ghost takes from the first non-empty pool and removes its target, so no two ghosts
		// share a candy. A tiled pick is also taken out of the plain pool.
		if (specialCandies.size() > 0) {
			Candy target = specialCandies.get((int) (Math.random() * specialCandies.size()));
			specialCandies.remove(target);
			// The first ghost flies for 1.8 s and the other two for 1.6 s. Only the first callback
			// receives flag.
			MoveTween.to(board.ghostOne, target.x + 25.0F, target.y + 25.0F, 1.8F)
					.setCallback(new FirstGhostSpecialCallback(board, target, flag));
		} else if (tiledCandies.size() > 0) {
			Candy target = tiledCandies.get((int) (Math.random() * tiledCandies.size()));
			tiledCandies.remove(target);
			plainCandies.remove(target);
			MoveTween.to(board.ghostOne, target.x + 25.0F, target.y + 25.0F, 1.8F)
					.setCallback(new FirstGhostTiledCallback(board, target, flag));
		} else if (plainCandies.size() > 0) {
			Candy target = plainCandies.get((int) (Math.random() * plainCandies.size()));
			plainCandies.remove(target);
			MoveTween.to(board.ghostOne, target.x + 25.0F, target.y + 25.0F, 1.8F)
					.setCallback(new FirstGhostPlainCallback(board, target, flag));
		}
		if (specialCandies.size() > 0) {
			Candy target = specialCandies.get((int) (Math.random() * specialCandies.size()));
			specialCandies.remove(target);
			MoveTween.to(board.ghostTwo, target.x + 25.0F, target.y + 25.0F, 1.6F)
					.setCallback(new SecondGhostSpecialCallback(board, target));
		} else if (tiledCandies.size() > 0) {
			Candy target = tiledCandies.get((int) (Math.random() * tiledCandies.size()));
			tiledCandies.remove(target);
			plainCandies.remove(target);
			MoveTween.to(board.ghostTwo, target.x + 25.0F, target.y + 25.0F, 1.6F)
					.setCallback(new SecondGhostTiledCallback(board, target));
		} else if (plainCandies.size() > 0) {
			Candy target = plainCandies.get((int) (Math.random() * plainCandies.size()));
			plainCandies.remove(target);
			MoveTween.to(board.ghostTwo, target.x + 25.0F, target.y + 25.0F, 1.6F)
					.setCallback(new SecondGhostPlainCallback(board, target));
		}
		if (specialCandies.size() > 0) {
			Candy target = specialCandies.get((int) (Math.random() * specialCandies.size()));
			specialCandies.remove(target);
			MoveTween.to(board.ghostThree, target.x + 25.0F, target.y + 25.0F, 1.6F)
					.setCallback(new ThirdGhostSpecialCallback(board, target));
		} else if (tiledCandies.size() > 0) {
			Candy target = tiledCandies.get((int) (Math.random() * tiledCandies.size()));
			tiledCandies.remove(target);
			MoveTween.to(board.ghostThree, target.x + 25.0F, target.y + 25.0F, 1.6F)
					.setCallback(new ThirdGhostTiledCallback(board, target));
		} else if (plainCandies.size() > 0) {
			Candy target = plainCandies.get((int) (Math.random() * plainCandies.size()));
			plainCandies.remove(target);
			MoveTween.to(board.ghostThree, target.x + 25.0F, target.y + 25.0F, 1.6F)
					.setCallback(new ThirdGhostPlainCallback(board, target));
		}
		// The 3180 points are added at launch, before any ghost lands.
		SceneController.score += 3180;
		specialCandies.clear();
		tiledCandies.clear();
		plainCandies.clear();
	}

	// Slides the offer banner out to the left and resets the offer state
	public static void slideOfferOut(Actor banner) {
		// The banner moves to (-originX, originY) over 0.8 s.
		aurelienribon.tweenengine.Tween.to(banner, TweenSupport.POSITION, 0.8F)
				.target(-banner.originX, banner.originY)
				.start(GameUtil.tweenManager);
		// The offer state resets at once, not when the 0.8 s slide ends, so offerShowing is
		// already false while the actor is still moving.
		offerShowing = false;
		offerBanner = null;
		offerShownTicks = 0;
	}

	public static void finishLevel(boolean won) {
		if (won) {
			// firstClear needs three things: this stage can unlock the next, the stage after it
			// cannot, and this stage is open.
			if (PropManager.canUnlockNext(WorldMapScreen.currentStage)
					&& !PropManager.canUnlockNext(new StageInfo(WorldMapScreen.currentStage.getStageId() + 1))
					&& PropManager.isStageOpen(WorldMapScreen.currentStage.getStageId())) {
				firstClear = true;
			} else {
				firstClear = false;
			}
			// Stars are saved only while canUnlockNext holds for the stage.
			if (PropManager.canUnlockNext(WorldMapScreen.currentStage)) {
				SceneController.saveStars(SceneController.score);
				PropManager.setStageStars(WorldMapScreen.currentStage.getStageId(), SceneController.starCount);
			}
			// advanceFromStage runs on every win, before the unlock check.
			PropManager.advanceFromStage(WorldMapScreen.currentStage);
			// 614 is the last stage
			if (WorldMapScreen.currentStage.getStageId() != 614 && PropManager.isStageOpen(WorldMapScreen.currentStage.getStageId())
					&& PropManager.canUnlockNext(WorldMapScreen.currentStage)) {
				WorldMapScreen.isReplay = true;
				PropManager.unlockNextStage(WorldMapScreen.currentStage);
			}
			if (WorldMapScreen.currentStage.getStageId() == 614) {
				WorldMapScreen.showEnding = true;
			}
		}
		if (PlayerData.getInstance().getStages()
				.get(WorldMapScreen.currentStage.getStageId()).getProgress() == 0) {
			firstPlay = true;
		} else {
			firstPlay = false;
		}
		PropManager.raiseTopScore(WorldMapScreen.currentStage.getStageId(), SceneController.score);
	}

	// Animates the mover at (row, col) one to three cells in the given direction
	// (1: up, 2: down, 3: left, 4: right) when a cell on the way
	// holds kind 0, 6 or 7; returns false when it cannot move
	private boolean slideMover(int direction, int frame, byte row, byte col)
	{
		// The candy is kept so that a failed move can put it back.
		Candy mover = candies[row][col];
		float gridX = candies[row][col].x;
		float gridY = candies[row][col].y;
		// The copy's texture comes from the frame argument, not from the candy's own kind.
		Actor copy = new Actor(null);
		copy.setTexture(Element.load("ui_candy", frame));

		// A move up or down keeps gridX and takes the y of the target cell, and a move left or
		// right does the reverse.
		if (direction == 1)
		{
			// The farthest occupied reach picks the branch. If the cell three away holds a candy,
			// only the three-cell move is tried, and a failed kind test returns false without
			// falling back to two or one. row >= 4 keeps row - 3 at 1 or more.
			if (row >= 4 && candies[row - 3][col] != null)
			{
				// One kind 0, 6 or 7 among the crossed cells is enough; an empty cell between
				// counts as none.
				if (candies[row - 3][col].kind == 0 || candies[row - 3][col].kind == 7 || candies[row - 3][col].kind == 6
						|| (candies[row - 2][col] != null && (candies[row - 2][col].kind == 0 || candies[row - 2][col].kind == 7 || candies[row - 2][col].kind == 6)) || (candies[row - 1][col] != null && (candies[row - 1][col].kind == 0 || candies[row - 1][col].kind == 7 || candies[row - 1][col].kind == 6)))
				{
					copy.placeAt(candies[row][col]);
					moverCopies.add(copy);
					((AnimatedTexture)((Actor)moverCopies.get(0)).texture).setMode((byte)2, new short[] { 1 });
					((AnimatedTexture)((Actor)moverCopies.get(0)).texture).setSpeed(0.1F);
					// The source cell is emptied before the 0.6 s motion starts, so the board sees
					// it vacant while the copy slides. The callback gets row and col to finish the
					// move.
					candies[row][col] = null;
					// The copy slides to the row of the cell three up, and
					// StripeThreeAboveCallback gets the start cell to finish the move.
					MoveTween.to(copy, gridX, candies[row-3][col].y, 0.6F).setCallback(new StripeThreeAboveCallback(this, row, col));
				}
				else
				{
					candies[row][col] = mover;
					return false;
				}
			}
			else if (row >= 3 && candies[row - 2][col] != null)
			{
				if (candies[row - 2][col].kind == 0 || candies[row - 2][col].kind == 7 || candies[row - 2][col].kind == 6 || (candies[row - 1][col] != null && (candies[row - 1][col].kind == 0 || candies[row - 1][col].kind == 7 || candies[row - 1][col].kind == 6)))
				{
					copy.placeAt(candies[row][col]);
					moverCopies.add(copy);
					((AnimatedTexture)((Actor)moverCopies.get(0)).texture).setMode((byte)2, new short[] { 1 });
					((AnimatedTexture)((Actor)moverCopies.get(0)).texture).setSpeed(0.1F);
					candies[row][col] = null;
					MoveTween.to(copy, gridX, candies[row-2][col].y, 0.6F).setCallback(new StripeTwoAboveCallback(this, row, col));
				}
				else
				{
					candies[row][col] = mover;
					return false;
				}
			}
			else if (row >= 2 && candies[row - 1][col] != null)
			{
				// Only the one-cell move checks blockedGrid. Here row - 2 is the tile index of the
				// destination candies[row - 1].
				if (blockedGrid[(row - 2)][col] != null) {
					// No restore is needed here, since the cell is emptied only inside a branch
					// that succeeds.
					return false;
				}
				if (candies[row - 1][col].kind == 0 || candies[row - 1][col].kind == 7 || candies[row - 1][col].kind == 6)
				{
					copy.placeAt(candies[row][col]);
					moverCopies.add(copy);
					((AnimatedTexture)((Actor)moverCopies.get(0)).texture).setMode((byte)2, new short[] { 1 });
					((AnimatedTexture)((Actor)moverCopies.get(0)).texture).setSpeed(0.1F);
					candies[row][col] = null;
					MoveTween.to(copy, gridX, candies[row-1][col].y, 0.6F).setCallback(new StripeOneAboveCallback(this, row, col));
				}
				else
				{
					candies[row][col] = mover;
					return false;
				}
			}
			else
			{
				candies[row][col] = mover;
				return false;
			}
			// Reached only once a slide has started.
			return true;
		}
		if (direction == 2)
		{
			// row <= 6 keeps row + 3 at 9 or less, the highest row read here.
			if (row <= 6 && candies[(row + 3)][col] != null)
			{
				if (candies[(row + 3)][col].kind == 0 || candies[(row + 3)][col].kind == 7 || candies[(row + 3)][col].kind == 6 || (candies[(row + 2)][col] != null && (candies[(row + 2)][col].kind == 0 || candies[(row + 2)][col].kind == 7 || candies[(row + 2)][col].kind == 6)) || (candies[(row + 1)][col] != null && (candies[(row + 1)][col].kind == 0 || candies[(row + 1)][col].kind == 7 || candies[(row + 1)][col].kind == 6)))
				{
					copy.placeAt(candies[row][col]);
					moverCopies.add(copy);
					((AnimatedTexture)((Actor)moverCopies.get(0)).texture).setMode((byte)2, new short[] { 1 });
					((AnimatedTexture)((Actor)moverCopies.get(0)).texture).setSpeed(0.1F);
					candies[row][col] = null;
					MoveTween.to(copy, gridX, candies[(row + 3)][col].y, 0.6F).setCallback(new StripeThreeBelowCallback(this, row, col));
				}
				else
				{
					candies[row][col] = mover;
					return false;
				}
			}
			else if (row <= 7 && candies[(row + 2)][col] != null)
			{
				if ((candies[(row + 2)][col].kind == 0 || candies[(row + 2)][col].kind == 7 || candies[(row + 2)][col].kind == 6 || (candies[(row + 1)][col] != null && (candies[(row + 1)][col].kind == 0 || candies[(row + 1)][col].kind == 7 || candies[(row + 1)][col].kind == 6))))
				{
					copy.placeAt(candies[row][col]);
					moverCopies.add(copy);
					((AnimatedTexture)((Actor)moverCopies.get(0)).texture).setMode((byte)2, new short[] { 1 });
					((AnimatedTexture)((Actor)moverCopies.get(0)).texture).setSpeed(0.1F);
					candies[row][col] = null;
					MoveTween.to(copy, gridX, candies[(row + 2)][col].y, 0.6F).setCallback(new StripeTwoBelowCallback(this, row, col));
				}
				else
				{
					candies[row][col] = mover;
					return false;
				}
			}
			else if (row <= 8 && candies[(row + 1)][col] != null)
			{
				// blockedGrid[row] is the tile index of the destination candies[row + 1].
				if (blockedGrid[row][col] != null) {
					return false;
				}
				if (candies[row + 1][col].kind == 0 || candies[row + 1][col].kind == 7 || candies[row + 1][col].kind == 6)
				{
					copy.placeAt(candies[row][col]);
					moverCopies.add(copy);
					((AnimatedTexture)((Actor)moverCopies.get(0)).texture).setMode((byte)2, new short[] { 1 });
					((AnimatedTexture)((Actor)moverCopies.get(0)).texture).setSpeed(0.1F);
					candies[row][col] = null;
					MoveTween.to(copy, gridX, candies[(row + 1)][col].y, 0.6F).setCallback(new StripeOneBelowCallback(this, row, col));
				}
				else
				{
					candies[row][col] = mover;
					return false;
				}
			}
			else
			{
				candies[row][col] = mover;
				return false;
			}
			return true;
		}
		if (direction == 3)
		{
			// col >= 3 keeps col - 3 at 0 or more; columns run 0 to 8.
			if (col >= 3 && candies[row][col-3] != null)
			{
				if (candies[row][col-3].kind == 0 || candies[row][col-3].kind == 7
						|| candies[row][col-3].kind == 6 || (candies[row][col-2] != null && (candies[row][col-2].kind == 0
						|| candies[row][col-2].kind == 7 || candies[row][col-2].kind == 6))
						|| (candies[row][col-1] != null && (candies[row][col-1].kind == 0 || candies[row][col-1].kind == 7
						|| candies[row][col-1].kind == 6)))
				{
					copy.placeAt(candies[row][col]);
					moverCopies.add(copy);
					((AnimatedTexture)((Actor)moverCopies.get(0)).texture).setMode((byte)2, new short[] { 1 });
					((AnimatedTexture)((Actor)moverCopies.get(0)).texture).setSpeed(0.1F);
					candies[row][col] = null;
					// The two- and three-cell sideways callbacks take col before row, while
					// the one-cell ones take row first.
					MoveTween.to(copy, candies[row][col-3].x, gridY, 0.6F).setCallback(new StripeThreeLeftCallback(this, col, row));
				}
				else
				{
					candies[row][col] = mover;
					return false;
				}
				return true;
			}
			if (col >= 2 && candies[row][col-2] != null)
			{
				if (candies[row][col-2].kind == 0 || candies[row][col-2].kind == 7
						|| candies[row][col-2].kind == 6 || (candies[row][col-1] != null && (candies[row][col-1].kind == 0
						|| candies[row][col-1].kind == 7 || candies[row][col-1].kind == 6)))
				{
					copy.placeAt(candies[row][col]);
					moverCopies.add(copy);
					((AnimatedTexture)((Actor)moverCopies.get(0)).texture).setMode((byte)2, new short[] { 1 });
					((AnimatedTexture)((Actor)moverCopies.get(0)).texture).setSpeed(0.1F);
					candies[row][col] = null;
					MoveTween.to(copy, candies[row][col-2].x, gridY, 0.6F).setCallback(new StripeTwoLeftCallback(this, col, row));
				}
				else
				{
					candies[row][col] = mover;
					return false;
				}
				return true;
			}
			if (col > 0 && candies[row][col-1] != null)
			{
				if ((this.blockedGrid[(row - 1)][(col - 1)] == null) && ((candies[row][col-1].kind == 0) || (candies[row][(col-1)].kind == 7) || (candies[row][col-1].kind == 6)))
				{
					copy.placeAt(candies[row][col]);
					moverCopies.add(copy);
					((AnimatedTexture)((Actor)moverCopies.get(0)).texture).setMode((byte)2, new short[] { 1 });
					((AnimatedTexture)((Actor)moverCopies.get(0)).texture).setSpeed(0.1F);
					candies[row][col] = null;
					MoveTween.to(copy, candies[row][col-1].x, gridY, 0.6F).setCallback(new StripeOneLeftCallback(this, row, col));
				}
				else
				{
					candies[row][col] = mover;
					return false;
				}
				return true;
			}
			candies[row][col] = mover;
			return false;
		}
		if (direction == 4)
		{
			// col < 6 keeps col + 3 at 8 or less.
			if (col < 6 && candies[row][col+3] != null)
			{
				if (candies[row][col+3].kind == 0 || candies[row][col+3].kind == 7
						|| candies[row][col+3].kind == 6 || (candies[row][col+2] != null && (candies[row][col+2].kind == 0
						|| candies[row][col+2].kind == 7 || candies[row][col+2].kind == 6))
						|| (candies[row][col+1] != null && (candies[row][col+1].kind == 0 || candies[row][col+1].kind == 7
						|| candies[row][col+1].kind == 6)))
				{
					copy.placeAt(candies[row][col]);
					moverCopies.add(copy);
					((AnimatedTexture)((Actor)moverCopies.get(0)).texture).setMode((byte)2, new short[] { 1 });
					((AnimatedTexture)((Actor)moverCopies.get(0)).texture).setSpeed(0.1F);
					candies[row][col] = null;
					MoveTween.to(copy, candies[row][col+3].x, gridY, 0.6F).setCallback(new StripeThreeRightCallback(this, col, row));
				}
				else {
					candies[row][col] = mover;
					return false;
				}
				return true;
			}
			else if (col < 7 && candies[row][col+2] != null)
			{
				if (candies[row][col+2].kind == 0 || candies[row][col+2].kind == 7
						|| candies[row][col+2].kind == 6
						|| (candies[row][col+1] != null && (candies[row][col+1].kind == 0 || candies[row][col+1].kind == 7
						|| candies[row][col+1].kind == 6)))
				{
					copy.placeAt(candies[row][col]);
					moverCopies.add(copy);
					((AnimatedTexture)((Actor)moverCopies.get(0)).texture).setMode((byte)2, new short[] { 1 });
					((AnimatedTexture)((Actor)moverCopies.get(0)).texture).setSpeed(0.1F);
					candies[row][col] = null;
					MoveTween.to(copy, candies[row][col+2].x, gridY, 0.6F).setCallback(new StripeTwoRightCallback(this, col, row));
				}
				else {
					candies[row][col] = mover;
					return false;
				}
				return true;
			}
			else if (col < 8 && candies[row][col+1] != null)
			{
				// The one-cell right move returns false on a blocked destination before anything
				// is emptied.
				if (this.blockedGrid[row - 1][col+1] != null) {
					return false;
				}
				if (candies[row][col+1].kind == 0
						|| candies[row][col+1].kind == 7
						|| candies[row][col+1].kind == 6)
				{
					copy.placeAt(candies[row][col]);
					moverCopies.add(copy);
					((AnimatedTexture)((Actor)moverCopies.get(0)).texture).setMode((byte)2, new short[] { 1 });
					((AnimatedTexture)((Actor)moverCopies.get(0)).texture).setSpeed(0.1F);
					candies[row][col] = null;
					MoveTween.to(copy, candies[row][col+1].x, gridY, 0.6F).setCallback(new StripeOneRightCallback(this, row, col));
				}
				else
				{
					candies[row][col] = mover;
					return false;
				}
				return true;
			}
			candies[row][col] = mover;
			return false;
		}
		else
		{
			// Any other direction puts the candy back and returns false.
			candies[row][col] = mover;
			return false;
		}
	}
  
    /**
     * Every control except backButton starts as null, so they must all be assigned before
     * this runs.
     */
    static void hideControls() {
        backButton.setVisible(false);
        brushButton.setVisible(false);
        extraButton.setVisible(false);
        hammerButton.setVisible(false);
    }

    // 按关卡模式检查结束条件
    final boolean checkLevelEnd() {
        return GoalTracker.movesMode ? checkEnd(movesLeft) : !GoalTracker.movesMode ? checkEnd(countdown) : false;
    }

    /**
     * 结算本轮消除：播放音效、移除糖果、计分并刷新分数条
     */
    final void resolveMatches() {
        // First pass: tiles and neighbouring layers are hit for every marked candy except those
        // under a kind 13 or 14 blocker.
        for (byte row = 1; row <= 9; row++) {
            for (byte col = 0; col < 9; col++) {
                if (candies[row][col] != null && candies[row][col].state == 1) {
                    if (blockedGrid[row - 1][col] != null && (blockedGrid[row - 1][col].kind == 13
                            || blockedGrid[row - 1][col].kind == 14)) {
                        continue;
                    }
                    hitCell((byte) (row - 1), col);
                    clearNeighbours((byte) (row - 1), col);
                }
            }
        }
        // breakSoundLevel 1 to 4 picks its own sound. Any other value, including 0, plays Break5.
        if (breakSoundLevel == 1)
            SoundManager.playSound("Break1.mp3");
        else if (breakSoundLevel == 2)
            SoundManager.playSound("Break2.mp3");
        else if (breakSoundLevel == 3)
            SoundManager.playSound("Break3.mp3");
        else if (breakSoundLevel == 4)
            SoundManager.playSound("Break4.mp3");
        else
            SoundManager.playSound("Break5.mp3");

        // spawnBonusCandies calls this after selectAllCandies. The clearing below skips the combo
        // meter, ingredient counting and the busy multiplier that resolveBoard applies.
        int clearedCount = 0;
        // 各种过场动画和执行删除指令
        for (byte row = 1; row <= 9; row++) {
            for (byte col = 0; col < 9; col++) {
                if (candies[row][col] != null) {
                    // 要准备删除啦
                    if (candies[row][col].state == 1) {
                        if (candies[row][col].kind == 1 || candies[row][col].kind == 2) {
                            SoundManager.playSound("laser.wav");
                        }

                        // 冰块：只解冰，加20分
                        if (blockedGrid[row - 1][col] != null && (blockedGrid[row - 1][col].kind == 13 || blockedGrid[row - 1][col].kind == 14)) {
                            candies[row][col].state = 0;
                            blockedGrid[row - 1][col] = null;
                            SceneController.score += 20;
                        } else {
                            if (candies[row][col].kind == 6) {
                                SceneController.score += 3000;
                            } else {
                                clearedCount++;
                            }
                            // Unlike in resolveBoard, a kind 4 candy only animates here, and its
                            // colour clear does not run.
                            animateCell(row, col);
                            if (candies[row][col].kind == 5) {
                                spawnCandy((byte) (row - 1), col);
                            } else {
                                accumulateGoal(row, col);
                                candies[row][col].remove();
                                candies[row][col] = null;
                            }
                        }
                    }
                }
            }
        }

        // The latches are not cleared here, and latchedThree is tested first. With only
        // latchedFour set and 4 candies removed, the bonus is 30 * 4 = 120.
        if (clearedCount == 3) {
            latchedThree = true;
        } else if (clearedCount == 4) {
            latchedFour = true;
        } else if (clearedCount > 4) {
            latchedFive = true;
        }
        // 触发连击奖励分
        if (latchedThree) {
            SceneController.score += 20 * clearedCount;
        } else if (latchedFour) {
            SceneController.score += 30 * clearedCount;
        } else if (latchedFive) {
            SceneController.score += 40 * clearedCount;
        }

        // The bar is capped at the top target, just as in resolveBoard.
        shownScore = SceneController.score;
        if (shownScore >= LevelLoader.scoreTargets[2]) {
            shownScore = LevelLoader.scoreTargets[2];
        } else {
            playEffect();
        }

        Actor bar = SceneController.gameBar;
        bar.setScale((float) shownScore / LevelLoader.scoreTargets[2], 1.0F);
        // The bar shifts left by half the width it lost. At ratio 0.5 it sits width / 4 left of
        // gameBarX.
        bar.setPosition(SceneController.gameBarX - (bar.width * (1.0f - (float) shownScore / LevelLoader.scoreTargets[2])) / 2.0F, bar.getY());
        if (SceneController.scoreLabel != null) {
            ((TextTexture) SceneController.scoreLabel.texture).setText(String.valueOf(SceneController.score));
        }
        // Every call refills through spawnIngredientAndDrop; StepTask follows 1000 ms later only
        // while cascadeScheduled is set.
        spawnIngredientAndDrop();

        if (cascadeScheduled) {
            GameUtil.schedule(new StepTask(this), 1000L);
        }
    }

    /**
     * Starts the end-of-level sequence; checkEnd calls it. It removes any offer, spends the
     * remaining moves, and hands over to CheckAndRefreshTask after 1300 ms or to CascadeTask after
     * 1200 ms.
     */
    final void startCascade() {
        if (offerShowing) {
            slideOfferOut(offerBanner);
            offerShowing = false;
        }
        pendingList.clear();
        cascadeScheduled = false;

        spawnBonusCandies();
        // This is set after spawnBonusCandies, so the move bonus is paid only on the first call
        // while levelEnding is false.
        levelEnding = true;
        if (cascadeQueue.size() > 0) {
            GameUtil.schedule(new CheckAndRefreshTask(this), 1300L);
        } else {
            cascadeScheduled = false;
            GameUtil.schedule(new CascadeTask(this), 1200L);
        }
    }

    // 收集没有障碍覆盖的普通糖果
    final void collectBonusTargets() {
        // Appends without emptying the list first. playBonusTime shuffles it and takes targets
        // from the front.
        for (byte row = 1; row <= 9; row++) {
            for (byte col = 0; col < 9; col++) {
                if (candies[row][col] != null && blockedGrid[row - 1][col] == null && candies[row][col].kind == 0) {
                    bonusTargets.add(candies[row][col]);
                }
            }
        }
    }

    // 把开局提示条移出屏幕再移回原位，2 秒后执行 DropBannerTask
    static void showBeginBar(CandyBoard board) {
        float startX = (beginBar = (TargetHud) board.findActor("beginBar")).x;
        float startY = beginBar.y;
        // The bar starts off-screen, slides back over 1.5 s, and DropBannerTask runs 0.5 s after it
        // arrives.
        beginBar.x = -800.0F;
        ((AnimatedTexture) beginBar.texture).setMode((byte) 4, new short[]{(short) beginBarFrame});
        ((AnimatedTexture) beginBar.texture).setSpeed(0.1F);
        MoveTween.to(beginBar, startX, startY, 1.5F);
        GameUtil.schedule(new DropBannerTask(board), 2000L);
    }

    /**
     * 把棋盘上所有糖果标记为待消除
     */
    private void selectAllCandies() {
        // Marks every candy on rows 1 to 9, blocked or not, for resolveMatches to clear.
        for (byte col = 0; col < 9; col++) {
            for (byte row = 1; row <= 9; row++) {
                if (candies[row][col] != null) {
                    candies[row][col].state = 1;
                }
            }
        }
    }

    // 每剩一次奖励把一个普通糖果换成随机特效糖果，然后触发棋盘上的特效糖果
    private void spawnBonusCandies() {
        cascadeQueue.clear();
        pendingList.clear();
        // The move bonus is 1060 points a move and is paid once. Example: 4 moves left add 4240.
        if (!levelEnding && movesLeft > 0) {
            SceneController.score += 1060 * movesLeft;
            List list = new ArrayList();
            for (byte col = 0; col < 9; col++) {
                for (byte row = 1; row <= 9; row++) {
                    if (candies[row][col] != null && blockedGrid[row - 1][col] == null && candies[row][col].kind == 0) {
                        list.add(candies[row][col]);
                    }
                }
            }
            Collections.shuffle(list);

            int frame = 0;
            // movesToSpend is a copy; this loop leaves movesLeft unchanged.
            int movesToSpend = movesLeft;
            for (int num = 0; num < movesToSpend; num++) {
                // When the moves outnumber the plain candies, the whole board is marked and
                // cleared, the thread sleeps 800 ms, and the list is rebuilt. The spent moves are
                // then subtracted and the loop restarts at index 0. Example: 10 moves and 6
                // candies upgrade 6, clear the board, then upgrade 4 more.
                if (num == list.size()) {
                    selectAllCandies();
                    resolveMatches();
                    try {
                        Thread.sleep(800L);
                    } catch (InterruptedException exception) {
                        exception.printStackTrace();
                    }

                    list.clear();
                    for (byte col = 0; col < 9; col++) {
                        for (byte row = 1; row <= 9; row++) {
                            if (candies[row][col] != null && blockedGrid[row - 1][col] == null && candies[row][col].kind == 0) {
                                list.add(candies[row][col]);
                            }
                        }
                    }
                    Collections.shuffle(list);
                    movesToSpend -= num;
                    num = 0;
                }

                if (!list.isEmpty()) {
                    Candy candy = (Candy) list.get(num);
                    // Two of the three draws pick a frame from 6 to 6 + 2 * colourCount - 1, and
                    // the third picks from 18 to 18 + colourCount - 1. The colour is frame % 6.
                    // Example: colourCount 4 gives frames 6..13 or 18..21.
                    switch (new Random().nextInt(3)) {
                        case 0:
                        case 1:
                        default:
                            frame = new Random().nextInt(LevelLoader.colourCount * 2) + 6;
                            break;
                        case 2:
                            frame = new Random().nextInt(LevelLoader.colourCount) + 18;
                            break;
                    }

                    // The upgrade takes the candy's pixel position, and its kind comes from
                    // GoalTracker.kindOfFrame.
                    Candy special = new Candy((int) candy.x, (int) candy.y, frame, GoalTracker.kindOfFrame(frame), frame % 6);
                    Actor star = new Actor(null);
                    star.setTexture(Element.load("particle", 2));
                    star.setPosition(210.0F, 780.0F);

                    bonusStars.add(star);
                    SoundManager.playSound("star.wav");
                    // The star flies 0.7 s from (210, 780) to the candy's centre,
                    // CellPlaceCallback handles the upgrade, and 200 ms pass before the next move.
                    Tween.to(star, TweenSupport.POSITION, 0.7F)
                            .target(special.x + special.width / 2, special.y + special.height / 2)
                            .start(GameUtil.tweenManager)
                            .setCallback(new CellPlaceCallback(this, star, candy, special));
                    try {
                        Thread.sleep(200L);
                    } catch (InterruptedException exception) {
                        exception.printStackTrace();
                    }
                }
            }
        }

        // Then only the first free special of kind 1, 2, 3, 8 or 9 in row order is queued and set
        // off, and the method returns right after.
        for (byte row = 1; row <= 9; row++) {
            for (byte col = 0; col < 9; col++) {
                if (candies[row][col] != null && blockedGrid[row - 1][col] == null
                        && (candies[row][col].kind > 0 && candies[row][col].kind < 4
                        || candies[row][col].kind == 8 || candies[row][col].kind == 9)) {
                    if (candies[row][col].kind == 4) {
                        candies[row][col].state = 1;
                    }

                    cascadeQueue.add(candies[row][col]);
                    if (cascadeQueue.size() > 0) {
                        for (byte i = 0; i < cascadeQueue.size(); i++) {
                            if (((Candy) cascadeQueue.get(i)).kind != 4) {
                                activateCandy((Candy) cascadeQueue.get(i));
                            }
                        }
                    }
                    return;
                }
            }
        }
    }

    // 巧克力随机向相邻的普通糖果蔓延一格
    private void growChocolate() {
        hasChocolate = false;
        List list = new ArrayList();
        for (byte row = 0; row < 9; row++) {
            for (byte col = 0; col < 9; col++) {
                if (blockedGrid[row][col] != null && blockedGrid[row][col].kind == 17) {
                    hasChocolate = true;
                    list.add(blockedGrid[row][col]);
                }
            }
        }

        int num = list.size();
        if (num > 0) {
            // One kind 17 blocker is picked at random, and subtracting 1 turns its row into a
            // layer row.
            Candy candy = (Candy) list.get(new Random().nextInt(num));
            byte row = (byte) (GoalTracker.pixelToRow(candy.y) - 1);
            byte col = GoalTracker.pixelToColumn(candy.x);

            // The search covers the blocker's own layer row and the row above, from column - 1 to
            // column + 1. The first unblocked cell holding a plain candy loses the candy and gets
            // a new kind 17 blocker. Example: a blocker at layer row 4, column 0 tries row 4, then
            // row 3, in columns 0 and 1.
            for (byte row1 = row; row1 > row - 2; row1--) {
                if (row1 >= 0) {
                    for (byte col1 = (byte) (col - 1); col1 < col + 2; col1++) {
                        if (col1 >= 0 && col1 < 9 && blockedGrid[row1][col1] == null && candies[row1 + 1][col1] != null && candies[row1 + 1][col1].kind == 0) {
                            candies[row1 + 1][col1] = null;
                            // The new blocker copies the frame of the chosen blocker.
                            blockedGrid[row1][col1] = new Candy(col1 * 53 + 1, row1 * 53 + 159, candy.frame, 17, 6);
                            ((AnimatedTexture) blockedGrid[row1][col1].texture).setMode((byte) 2, new short[]{1});
                            ((AnimatedTexture) blockedGrid[row1][col1].texture).setSpeed(0.3F);
                            SoundManager.playSound("chocolate_grows.wav");
                            return;
                        }
                    }
                }
            }
        }
        return;
    }
  
  /**
   * Flies a star from the top-right corner of activeEffect to the centre of targetCandy in 1.0 s.
   * It then sleeps 1100 ms, so the flight ends first, and puts rewardCandy in the target's cell at
   * the target's position. resolveTurn sets all three fields before each call.
   */
  private void animateStarToCandy()
  {
    if (this.activeEffect != null)
    {
      SoundManager.playSound("star.wav");
      Actor source = this.activeEffect;
      Candy target = this.targetCandy;
      this.starParticle = new Actor(null);
      this.starParticle.setTexture(Element.load("particle", 2));
      this.starParticle.setPosition(source.x + source.width, source.y + source.height);
      Tween tween = Tween.to(this.starParticle, TweenSupport.POSITION, 1.0F).target(target.x + target.width / 2, target.y + target.height / 2);
      tween.start(GameUtil.tweenManager);
      tween.setCallback(new HideStarParticleCallback(this));
      try
      {
        Thread.sleep(1100L);
      }
      catch (InterruptedException e)
      {
        e.printStackTrace();
      }
      byte row = GoalTracker.pixelToRow(this.targetCandy.y);
      byte col = GoalTracker.pixelToColumn(this.targetCandy.x);
      // The target cell gets rewardCandy, which is then moved to the target's screen position.
      this.candies[row][col] = this.rewardCandy;
      this.candies[row][col].placeAt(this.targetCandy);
      // activeEffect is cleared, so a later call does nothing until resolveTurn sets a new source.
      this.activeEffect = null;
    }
  }

  /**
   * Picks a random unblocked plain candy by shuffling all of them. With none on the board, get(0)
   * throws IndexOutOfBoundsException.
   */
  private Candy pickRandomFreeCandy()
  {
    List candidates = new ArrayList();
    for (byte col = 0; col < 9; col++) {
      for (byte row = 1; row <= 9; row = (byte)(row + 1)) {
        if ((this.candies[row][col] != null) && (this.blockedGrid[(row - 1)][col] == null) && (this.candies[row][col].kind == 0)) {
          candidates.add(this.candies[row][col]);
        }
      }
    }
    Collections.shuffle(candidates);
    return (Candy)candidates.get(0);
  }

  /**
   * Ends input for the turn and schedules AutoCheckTask after 1000 ms, or after 2600 ms when a
   * bomb went off outside the end sequence.
   */
  final void scheduleNextTurn()
  {
    hideControls();
    swapsAllowed = false;
    this.swapPair.clear();
    int delay = 1000;
    if ((this.bombTriggered) && (!this.isBonusActive)) {
      delay = 2600;
    }
    GameUtil.schedule(new AutoCheckTask(this), delay);
  }

  /**
   * Moves the recommendation panel to (-380, 540) over 1.8 s, whatever the activegame setting that
   * slideRecommendIn checks.
   */
  static void slideRecommendOut()
  {
    MoveTween.to(recommendPanel, -380.0F, 540.0F, 1.8F);
  }

  /**
   * Plays effect 24 over the candy for 0.2 s and keeps it in markEffects. An empty cell is
   * ignored.
   */
  private void highlightCandy(byte row, byte col) {
    if (this.candies[row][col] != null)
    {
      this.selectedCandy = this.candies[row][col];
      EffectActor effect = new EffectActor(24);
      effect.placeAt(this.selectedCandy);
      effect.playEffect(effect, 0.2F);
      this.markEffects.add(effect);
    }
  }

  /**
   * Prepares a colour bomb combination. The candy at the first cell gives the colour, kind and
   * frame, every unblocked plain candy of that colour gets the mark effect, and SpawnCandiesTask
   * receives the values 500 ms later. The state of those candies is not changed here.
   */
  private void explodeColorBomb(byte row1, byte col1, byte row2, byte col2) {
    List matched = new ArrayList();
    matched.add(this.candies[row1][col1]);
    int color = this.candies[row1][col1].color;
    int candyType = this.candies[row1][col1].kind;
    int frameId = this.candies[row1][col1].frame;
    float targetX = this.candies[row2][col2].x;
    float targetY = this.candies[row2][col2].y;
    this.colourBombList.clear();
    for (byte row = 1; row <= 9; row = (byte)(row + 1)) {
      for (byte col = 0; col < 9; col = (byte)(col + 1)) {
        if (this.candies[row][col] != null) {
          if (this.candies[row][col].color == color) {
            if (this.candies[row][col].kind == 0) {
              if (this.blockedGrid[(row - 1)][col] == null) {
                markCandy(row, col);
              }
            }
          }
        }
      }
    }
    GameUtil.schedule(new SpawnCandiesTask(this, color, frameId, candyType, matched
      ), 500L);
  }

  /**
   * Applies the brush or the hammer. Phase 0 records the press and the candy under it, phase 1
   * acts on the release, and phase 2 does nothing.
   */
  private void handleBoosterTouch(float x, float y, int state) {
    // Clamps the touch into the guide's rectangle: guideX/guideY are its origin and
    // guideWidth/guideHeight its size. With guideX 40 and guideWidth 360, x = 500 becomes 399 and
    // x = 10 becomes 40.
    if (bounded) {
      if (x > guideX + guideWidth) {
        x = guideX + guideWidth - 1.0F;
      }
      if (y > guideY + guideHeight) {
        y = guideY + guideHeight - 1.0F;
      }
      if (x < guideX) {
        x = guideX;
      }
      if (y < guideY) {
        y = guideY;
      }
    }
    // A touch outside the guide rectangle is dropped, which outside the tutorial can happen only
    // when the rectangle does not cover it.
    if (GoalTracker.pointInRect(x, y, guideX, guideY, guideWidth, guideHeight))
      switch (state) {
      case 0:
        this.pressX = x;
        this.pressY = y;
        this.boosterTarget = getCandyAt(x, y);
        break;
      case 1:
        this.dragX = x;
        this.dragY = y;

        if ((brushMode) && (this.boosterTarget != null) && (this.boosterTarget.kind == 0)) {
          this.propEffect = findActor("gameProp");
          byte row = GoalTracker.pixelToRow(this.boosterTarget.y);
          byte col = GoalTracker.pixelToColumn(this.boosterTarget.x);
          this.propEffect.x = this.candies[row][col].x;
          this.propEffect.y = this.candies[row][col].y;
          int color = this.boosterTarget.color;
          // A mostly vertical drag makes a column stripe (kind 2), and anything else makes a row
          // stripe (kind 1). Example: press (100, 300) and release (110, 360) differ by 10 across
          // and 60 down, so a column stripe is made.
          if (Math.abs(this.pressX - this.dragX) < Math.abs(this.pressY - this.dragY)) {
            brushButton.setTouchable(false);
            brushMode = false;
            int frameId = GoalTracker.stripedFrame(color, 2);
            Candy specialCandy = new Candy((int)this.boosterTarget.x, (int)this.boosterTarget.y, frameId, 2, color);
            this.propEffect.setTexture(Element.load("ui_gameform", 25));
            ((AnimatedTexture)this.propEffect.texture).setMode((byte)2, new short[] { 1 });
            ((AnimatedTexture)this.propEffect.texture).setSpeed(0.4F);
            // PlaceColumnStripedTask places the stripe when the prop animation raises its
            // listener.
            this.propEffect.addListener(2, new PlaceColumnStripedTask(this, row, col, specialCandy));
          } else if (Math.abs(this.pressX - this.dragX) >= Math.abs(this.pressY - this.dragY)) {
            brushButton.setTouchable(false);
            brushMode = false;
            int frameId = GoalTracker.stripedFrame(color, 1);
            Candy specialCandy = new Candy((int)this.boosterTarget.x, (int)this.boosterTarget.y, frameId, 1, color);
            this.propEffect.setTexture(Element.load("ui_gameform", 24));
            ((AnimatedTexture)this.propEffect.texture).setMode((byte)2, new short[] { 1 });
            ((AnimatedTexture)this.propEffect.texture).setSpeed(0.4F);
            this.propEffect.addListener(2, new PlaceRowStripedTask(this, row, col, specialCandy));
          }
        }
        // Specials 4, 23, 10 and 11 ignore the hammer, and hammerMode stays on for the next
        // touch.
        if ((hammerMode) && (this.boosterTarget != null) && (this.boosterTarget.kind != 4) && (this.boosterTarget.kind != 23) && (this.boosterTarget.kind != 10) && (this.boosterTarget.kind != 11))
        {
          hammerMode = false;
          float layerX = this.x;
          float layerY = this.y;
          this.propEffect = findActor("gameProp");
          byte row = GoalTracker.pixelToRow(this.boosterTarget.y);
          byte col = GoalTracker.pixelToColumn(this.boosterTarget.x);
          this.propEffect.x = this.candies[row][col].x;
          this.propEffect.y = this.candies[row][col].y;
          // Unblocked striped or wrapped candies go off at once; anything else is only marked for
          // the next resolve.
          if ((this.candies[row][col].kind > 0) && (this.candies[row][col].kind < 4) && (this.blockedGrid[(row - 1)][col] == null)) {
            activateCandy(this.candies[row][col]);
          } else {
            this.candies[row][col].state = 1;
          }

          this.propEffect.setTexture(Element.load("ui_gameform", 26));
          ((AnimatedTexture)this.propEffect.texture).setMode((byte)2, new short[] { 1 });
          ((AnimatedTexture)this.propEffect.texture).setSpeed(0.4F);
          // BombPropDoneTask gets the layer's position as it was before the animation.
          this.propEffect.addListener(2, new BombPropDoneTask(this, layerX, layerY));
          SceneController.saveProps();
        }

        break;
      case 2:
      }
  }

  /**
   * Turns a press and a drag into a swap. Event 0 holds the first candy, event 2 over an
   * orthogonal neighbour swaps the two, and event 2 over any other candy makes that candy the held
   * one.
   */
  private void touchCandy(Candy candy, int event)
  {
    if ((event != 2) || (this.dragging))
    {
      // A press starts a drag only while swapsAllowed is true and no candy is held yet.
      if ((event == 0) && (this.swapPair.size() == 0) && (swapsAllowed))
      {
        this.dragging = true;
        this.swapPair.add(candy);
      }
      else if ((event == 2) && (this.dragging))
        if (!isBoardLocked)
        {
          if (this.swapPair.size() != 0)
          {
            byte firstRow = GoalTracker.pixelToRow(((Candy)this.swapPair.firstElement()).y);
            byte firstCol = GoalTracker.pixelToColumn(((Candy)this.swapPair.firstElement()).x);
            byte lastRow = GoalTracker.pixelToRow(candy.y);
            byte lastCol = GoalTracker.pixelToColumn(candy.x);
            // The three tests accept exactly the four orthogonal neighbours. From (3, 4): (4, 4)
            // differs by 1 in sum and passes, (4, 5) differs by 2, and (4, 3) by 0.
            if ((Math.abs(firstRow + firstCol - (lastRow + lastCol)) == 1) && (Math.abs(firstRow - lastRow) <= 1) && (Math.abs(firstCol - lastCol) <= 1))
            {
              this.swapPair.add(candy);
              // Swaps close here; the blocked branch below opens them again at once.
              swapsAllowed = false;
              if (!isBoardLocked)
              {
                this.swapping = true;
                byte row = GoalTracker.pixelToRow(((Candy)this.swapPair.firstElement()).y);
                byte col = GoalTracker.pixelToColumn(((Candy)this.swapPair.firstElement()).x);
                lastRow = GoalTracker.pixelToRow(((Candy)this.swapPair.lastElement()).y);
                lastCol = GoalTracker.pixelToColumn(((Candy)this.swapPair.lastElement()).x);
                // If either cell has a blocker, nothing is swapped and swapsAllowed is set back to
                // true, so a new drag can start.
                if ((this.blockedGrid[(row - 1)][col] != null) || (this.blockedGrid[(lastRow - 1)][lastCol] != null)) {
                  swapsAllowed = true;
                } else {
                  float firstX = ((Candy)this.swapPair.firstElement()).x;
                  float firstY = ((Candy)this.swapPair.firstElement()).y;
                  float lastX = ((Candy)this.swapPair.lastElement()).x;
                  float lastY = ((Candy)this.swapPair.lastElement()).y;
                  // The cells swap first. Each candy then slides for 0.15 s to the position of its
                  // new cell, and SwapCallback receives both cells.
                  Candy swapped = this.candies[row][col];
                  this.candies[row][col] = this.candies[lastRow][lastCol];
                  this.candies[lastRow][lastCol] = swapped;
                  MoveTween.to(this.candies[row][col], firstX, firstY, 0.15F);
                  MoveTween.to(this.candies[lastRow][lastCol], lastX, lastY, 0.15F).setCallback(new SwapCallback(this, 
                    row, col, lastRow, lastCol));
                }
              }
              // swapPair empties after every swap attempt, blocked or not.
              this.swapPair.clear();
            }
            else
            {
              this.swapPair.clear();
              this.swapPair.add(candy);
            }
          }
        } else {
          this.swapPair.clear();
        }
    }
  }

  // Slides the mover at (row1, col1) on in the way it was swapped; returns true when it slid, and
  // otherwise swaps the pair back and returns false.
  static boolean trySlideMover(CandyBoard board, byte row1, byte col1, byte row2, byte col2)
  {
    // Each direction passes slideMover its own copy frame: 74 up, 73 down, 71 left, 72 right. A
    // failed slide swaps the pair back with swapCandies.
    if (row1 < row2) {
      if (board.slideMover(1, 74, row1, col1)) {
        return true;
      }
      board.swapCandies(row1, col1, row2, col2);
    } else if (row1 > row2) {
      if (board.slideMover(2, 73, row1, col1)) {
        return true;
      }
      board.swapCandies(row1, col1, row2, col2);
    } else if (col1 < col2) {
      if (board.slideMover(3, 71, row1, col1)) {
        return true;
      }
      board.swapCandies(row1, col1, row2, col2);
    } else if (col1 > col2) {
      if (board.slideMover(4, 72, row1, col1)) {
        return true;
      }
      board.swapCandies(row1, col1, row2, col2);
    }
    return false;
  }

  public static void hideLowMovesHint()
  {
    if (lowMovesHint != null)
      lowMovesHint.setVisible(false);
  }

  /**
   * Plays effect 22 over the candy for 0.5 s. The candy's state is left as it is, so callers mark
   * it themselves.
   */
  void markCandy(byte row, byte col)
  {
    this.selectedCandy = this.candies[row][col];
    EffectActor effect = new EffectActor(22);
    effect.placeAt(this.selectedCandy);
    effect.playEffect(effect, 0.5F);
    this.markEffects.add(effect);
  }

  /**
   * Routes a press or a drag inside the guide rectangle to touchCandy; event 1 does nothing here.
   */
  private void handlePointerEvent(float x, float y, int event)
  {
    if (GoalTracker.pointInRect(x, y, guideX, guideY, guideWidth, guideHeight))
      switch (event)
      {
      case 0:
        Candy candy = getCandyAt(x, y);
        // Only one plain candy shows as pressed at a time, and only while the board is idle.
        if ((candy != null) && (candy.kind == 0) && (this.idle) && (this.pressedCandies.size() == 0)) {
          this.pressedCandies.add(candy);
          setCandyLook(candy, 1);
        }
        if (candy != null) {
          this.lastTouchX = candy.x;
          this.lastTouchY = candy.y;
          touchCandy(candy, 0);
        }
        break;
      case 2:
        candy = getCandyAt(x, y);
        if (candy != null)
          touchCandy(candy, 2);
        break;
      case 1:
      }
  }

  /**
   * Shows the points on the first free label, one whose scale is exactly 1; draw resets labels
   * whose fade has ended back to scale 1. The label starts at (260, 300), fades toward alpha 0.001
   * and moves to (360, 600) over 1.0 s. With all five busy, nothing is shown.
   */
  private void showComboText(int comboPoints)
  {
    for (int i = 0; i < 5; i++) {
      HintWidget hintWidget = (HintWidget)this.comboLabels.get(i);
      if (hintWidget.getScale() != 1.0F) {
        continue;
      }
      hintWidget.setPosition(260.0F, 300.0F);
      String comboText = " " + comboPoints;
      ((TextTexture)hintWidget.texture).setText(comboText);
      ScaleTween.to(hintWidget, 0.2F, 0.2F, 1.0F);
      AlphaTween.to(hintWidget, 0.001F, 1.0F);
      MoveTween.to(hintWidget, hintWidget.x + 100.0F, 600.0F, 1.0F);
      break;
    }
  }

  /**
   * The frame is the colour plus an offset: +75 for look 1 (pressed), +81 for look 2 (let go
   * without a swap), +0 for look 3 (plain), and frame 0 for anything else. Colour 2 in look 1
   * gives frame 77.
   */
  static void setCandyLook(Candy candy, int look)
  {
    if (candy != null) {
      int frame = candy.color;
      if (look == 1)
        frame += 75;
      else if (look == 2)
        frame += 81;
      else if (look == 3)
        frame += 0;
      else
        frame = 0;
      candy.setTexture(Element.load("ui_candy", frame));
      ((AnimatedTexture)candy.texture).setMode((byte)2, new short[] { 1 });
      ((AnimatedTexture)candy.texture).setSpeed(0.5F);
    }
  }

  /**
   * Shows and animates the bonus button, and adds another ResumeInputCallback listener on every
   * call.
   */
  public static void showBonusButton()
  {
    if (bonusButton != null)
    {
      bonusButton.setVisible(true);
      ((AnimatedTexture)bonusButton.texture).setMode((byte)2, new short[] { 1 });
      ((AnimatedTexture)bonusButton.texture).setSpeed(0.1F);
      bonusButton.addListener(2, new ResumeInputCallback());
    }
  }

  /**
   * Counts a cleared candy toward the goals. Mode 3 counts colours 0, 1 and 2, and mode 4 counts
   * kinds 1 or 2, kind 3 and kind 4. Each counter stops at 0, and each decrease starts a goal
   * effect from the candy.
   */
  void accumulateGoal(byte row, byte col)
  {
    if (this.gameMode == 3) {
      if ((GoalTracker.goalThreeA > 0) && (this.candies[row][col].color == 0))
      {
        createEffect(this.candies[row][col].x, this.candies[row][col].y);
        GoalTracker.goalThreeA -= 1;
      }
      if ((GoalTracker.goalThreeB > 0) && (this.candies[row][col].color == 1))
      {
        createEffect(this.candies[row][col].x, this.candies[row][col].y);
        GoalTracker.goalThreeB -= 1;
      }
      if ((GoalTracker.goalThreeC > 0) && (this.candies[row][col].color == 2))
      {
        createEffect(this.candies[row][col].x, this.candies[row][col].y);
        GoalTracker.goalThreeC -= 1;
      }
      // beginBarFrame chooses which counters are shown. Other values refresh no label, and null labels
      // are skipped.
      switch (beginBarFrame)
      {
      case 5:
        if (this.conditionLabel1 != null)
          ((TextTexture)this.conditionLabel1.texture).setText(String.valueOf(GoalTracker.goalThreeA));
        break;
      case 6:
        if (this.conditionLabel1 != null)
          ((TextTexture)this.conditionLabel1.texture).setText(String.valueOf(GoalTracker.goalThreeA));
        if (this.conditionLabel2 != null)
          ((TextTexture)this.conditionLabel2.texture).setText(String.valueOf(GoalTracker.goalThreeB));
        break;
      case 7:
        if (this.conditionLabel1 != null)
          ((TextTexture)this.conditionLabel1.texture).setText(String.valueOf(GoalTracker.goalThreeA));
        if (this.conditionLabel2 != null)
          ((TextTexture)this.conditionLabel2.texture).setText(String.valueOf(GoalTracker.goalThreeB));
        if (this.conditionLabel3 != null)
          ((TextTexture)this.conditionLabel3.texture).setText(String.valueOf(GoalTracker.goalThreeC));
      }

    }
    else if (this.gameMode == 4) {
      if ((GoalTracker.goalFourA > 0) && 
        ((this.candies[row][col].kind == 2) || (this.candies[row][col].kind == 1)))
      {
        createEffect(this.candies[row][col].x, this.candies[row][col].y);
        GoalTracker.goalFourA -= 1;
      }
      if ((GoalTracker.goalFourB > 0) && (this.candies[row][col].kind == 3))
      {
        createEffect(this.candies[row][col].x, this.candies[row][col].y);
        GoalTracker.goalFourB -= 1;
      }
      if ((GoalTracker.goalFourC > 0) && (this.candies[row][col].kind == 4))
      {
        createEffect(this.candies[row][col].x, this.candies[row][col].y);
        GoalTracker.goalFourC -= 1;
      }
      // beginBarFrame 8 to 14 decide which of goalFourA, goalFourB and goalFourC the labels show.
      switch (beginBarFrame)
      {
      case 8:
        if (this.conditionLabel1 != null)
          ((TextTexture)this.conditionLabel1.texture).setText(String.valueOf(GoalTracker.goalFourA));
        break;
      case 9:
        if (this.conditionLabel1 != null)
          ((TextTexture)this.conditionLabel1.texture).setText(String.valueOf(GoalTracker.goalFourB));
        break;
      case 10:
        if (this.conditionLabel1 != null)
          ((TextTexture)this.conditionLabel1.texture).setText(String.valueOf(GoalTracker.goalFourC));
        break;
      case 11:
        if (this.conditionLabel1 != null)
          ((TextTexture)this.conditionLabel1.texture).setText(String.valueOf(GoalTracker.goalFourA));
        if (this.conditionLabel2 != null)
          ((TextTexture)this.conditionLabel2.texture).setText(String.valueOf(GoalTracker.goalFourB));
        break;
      case 12:
        if (this.conditionLabel1 != null)
          ((TextTexture)this.conditionLabel1.texture).setText(String.valueOf(GoalTracker.goalFourA));
        if (this.conditionLabel2 != null)
          ((TextTexture)this.conditionLabel2.texture).setText(String.valueOf(GoalTracker.goalFourC));
        break;
      case 13:
        if (this.conditionLabel1 != null)
          ((TextTexture)this.conditionLabel1.texture).setText(String.valueOf(GoalTracker.goalFourB));
        if (this.conditionLabel2 != null)
          ((TextTexture)this.conditionLabel2.texture).setText(String.valueOf(GoalTracker.goalFourC));
        break;
      case 14:
        if (this.conditionLabel1 != null)
          ((TextTexture)this.conditionLabel1.texture).setText(String.valueOf(GoalTracker.goalFourA));
        if (this.conditionLabel2 != null)
          ((TextTexture)this.conditionLabel2.texture).setText(String.valueOf(GoalTracker.goalFourB));
        if (this.conditionLabel3 != null)
          ((TextTexture)this.conditionLabel3.texture).setText(String.valueOf(GoalTracker.goalFourC));
        break;
      }
    }
  }
  
    public static void refreshCounters() {
        SceneController.reloadProps();

        brushButton.setTexture(Element.load("ui_gameform", 6));
        hammerButton.setTexture(Element.load("ui_gameform", 8));
        // Each counter picks frame 1 while its count is positive and frame 0 otherwise, and shows
        // its label only when the count is positive. The buttons and labels must be set before
        // this runs.
        if (SceneController.propCounts[8] > 0) {
            brushCountLabel.setVisible(true);
            ((TextTexture) brushCountLabel.texture).setText(String.valueOf(SceneController.propCounts[8]));
            ((AnimatedTexture) brushButton.texture).setMode((byte) 4, new short[]{1});
        } else if (SceneController.propCounts[8] <= 0) {
            brushCountLabel.setVisible(false);
            ((AnimatedTexture) brushButton.texture).setMode((byte) 4, new short[]{0});
        }

        // The middle button depends on the level type: timed levels use frame 21 and
        // propCounts[3], move-limited ones frame 7 and propCounts[6].
        if (!GoalTracker.movesMode) {
            extraButton.setTexture(Element.load("ui_gameform", 21));
            if (SceneController.propCounts[3] > 0) {
                extraCountLabel.setVisible(true);
                ((TextTexture) extraCountLabel.texture).setText(String.valueOf(SceneController.propCounts[3]));
                ((AnimatedTexture) extraButton.texture).setMode((byte) 4, new short[]{1});
            } else if (SceneController.propCounts[3] <= 0) {
                extraCountLabel.setVisible(false);
                ((AnimatedTexture) extraButton.texture).setMode((byte) 4, new short[]{0});
            }
        } else {
            extraButton.setTexture(Element.load("ui_gameform", 7));
            if (SceneController.propCounts[6] > 0) {
                extraCountLabel.setVisible(true);
                ((TextTexture) extraCountLabel.texture).setText(String.valueOf(SceneController.propCounts[6]));
                ((AnimatedTexture) extraButton.texture).setMode((byte) 4, new short[]{1});
            } else if (SceneController.propCounts[6] <= 0) {
                extraCountLabel.setVisible(false);
                ((AnimatedTexture) extraButton.texture).setMode((byte) 4, new short[]{0});
            }
        }

        if (SceneController.propCounts[7] > 0) {
            hammerCountLabel.setVisible(true);
            ((TextTexture) hammerCountLabel.texture).setText(String.valueOf(SceneController.propCounts[7]));
            ((AnimatedTexture) hammerButton.texture).setMode((byte) 4, new short[]{1});
        } else if (SceneController.propCounts[7] <= 0) {
            hammerCountLabel.setVisible(false);
            ((AnimatedTexture) hammerButton.texture).setMode((byte) 4, new short[]{0});
        }

    }

    /**
     * Replaces a cleared kind 5 candy, in layer coordinates: a candy goes to candies[row + 1] and
     * a blocker to blockedGrid[row]. A draw from 0 to 14 picks the outcome, and every value has a
     * case.
     */
    private void spawnCandy(byte row, byte column) {
        // The chances out of 15 are: 2 for a kind 12 candy, 3 for frames 12 upward, 3 for frames
        // 18 upward, 1 for a colour bomb, and 2 each for blockers of kind 18, 16 and 21. The
        // blocker cases empty the candy cell.
        switch ((int) (Math.random() * 15D)) {
            case 0:
            case 14:
                candies[row + 1][column] = new Candy(column * 53 + 1, row * 53 + 159, 59, 12, 6);
                break;

            case 1:
            case 6:
            case 8:
                int stripedFrame = (new Random()).nextInt(LevelLoader.colourCount) + 12;
                candies[row + 1][column] = new Candy(column * 53 + 1, row * 53 + 159, stripedFrame, GoalTracker.kindOfFrame(stripedFrame), stripedFrame % 6);
                break;

            case 2:
            case 9:
            case 12:
                int wrappedFrame = (new Random()).nextInt(LevelLoader.colourCount) + 18;
                candies[row + 1][column] = new Candy(column * 53 + 1, row * 53 + 159, wrappedFrame, GoalTracker.kindOfFrame(wrappedFrame), wrappedFrame % 6);
                break;

            case 3:
                candies[row + 1][column] = new Candy(column * 53 + 1, row * 53 + 159, 54, 4, 6);
                break;

            case 4:
            case 10:
                candies[row + 1][column] = null;
                blockedGrid[row][column] = new Candy(column * 53 + 1, row * 53 + 159, 64, 18, 6);
                break;

            case 5:
            case 11:
                candies[row + 1][column] = null;
                blockedGrid[row][column] = new Candy(column * 53 + 1, row * 53 + 159, 62, 16, 6);
                break;

            case 7:
            case 13:
                candies[row + 1][column] = null;
                blockedGrid[row][column] = new Candy(column * 53 + 1, row * 53 + 159, 67, 21, 6);
                break;
        }
    }

    public static void showControls() {
        // Shows again what hideControls hid, and lets the controls take touches.
        backButton.setVisible(true);
        brushButton.setVisible(true);
        extraButton.setVisible(true);
        hammerButton.setVisible(true);
        backButton.setTouchable(true);
        brushButton.setTouchable(true);
        extraButton.setTouchable(true);
        hammerButton.setTouchable(true);
    }

    /**
     * Hits the tile layers of one cell in layer coordinates, but only when the cell has no
     * blocker. The bottom tile goes first and the top tile on a later hit. Each removal adds 1000
     * points and, in mode 1, lowers goalOneA while it is above 0.
     */
    void hitCell(byte row, byte column) {
        if (blockedGrid[row][column] == null)
            if (bottomTiles[row][column] != null) {
                if (gameMode == 1 && GoalTracker.goalOneA > 0) {
                    createEffect(bottomTiles[row][column].x, bottomTiles[row][column].y);
                    GoalTracker.goalOneA--;
                    if (conditionLabel1 != null) {
                        ((TextTexture) conditionLabel1.texture).setText(String.valueOf(GoalTracker.goalOneA));
                    }
                }
                spawnEffect(row, column, 2);
                bottomTiles[row][column].remove();
                bottomTiles[row][column] = null;
                SceneController.score += 1000;
            } else if (topTiles[row][column] != null) {
                if (gameMode == 1 && GoalTracker.goalOneA > 0) {
                    createEffect(topTiles[row][column].x, topTiles[row][column].y);
                    GoalTracker.goalOneA--;
                    if (conditionLabel1 != null) {
                        ((TextTexture) conditionLabel1.texture).setText(String.valueOf(GoalTracker.goalOneA));
                    }
                }
                spawnEffect(row, column, 1);
                topTiles[row][column].remove();
                topTiles[row][column] = null;
                SceneController.score += 1000;
            }
    }

    public static void updateTimer() {
        // Runs only while prop 2301 is below 999. Both branches decrement lives; the timestamp
        // is saved only when lives was at or below maxLives before the decrement. The goal
        // is loaded again after saving.
        if (PlayerData.getInstance().getPropCounts().get(2301) < 999) {
            GoalTracker.loadLives();
            if (SceneController.lives > SceneController.maxLives) {
                GoalTracker.saveLives(--SceneController.lives);
            } else if (SceneController.lives <= SceneController.maxLives) {
                GoalTracker.saveLives(--SceneController.lives);
                GoalTracker.saveTimestamp();
            }
            GoalTracker.loadLives();
        }
    }

    /**
     * Peels one layer from each orthogonal neighbour of a layer cell, keeping rows and columns
     * within 0 to 8.
     */
    void clearNeighbours(byte row, byte column) {
        if (row > 0) {
            clearCell((byte) (row - 1), column);
        }
        if (row < 8) {
            clearCell((byte) (row + 1), column);
        }
        if (column > 0) {
            clearCell(row, (byte) (column - 1));
        }
        if (column < 8) {
            clearCell(row, (byte) (column + 1));
        }
    }

    private void showCombo(int step) {
        // Nothing changes once the combo effect has played, until draw resets it, or when comboBar
        // was not found.
        if (!comboEffectPlayed && comboBar != null) {
            comboBar.setVisible(true);
            comboBarBg.setVisible(true);
            comboStar.setVisible(true);
            // Width scales as step / 4: step 4 is full width, step 2 half. With width 200 and step
            // 2, x becomes comboBarX - 50.
            comboBar.setScale((step / 4F), 1.0F);
            comboBar.setPosition(comboBarX - ((1.0F - step / 4F) * comboBar.width) / 2.0F, comboBarY);
        }
    }

    // Moves a candy from an upper diagonal neighbour down into the given cell.
    void slideDiagonally(byte row, byte column) {
        // Row 1 is skipped because the diagonal's blocker row would be -1. The upper-left
        // neighbour is tried first. The candy moves in the grid at once and bounces over 0.6 s to
        // (column * 53 + 1, (row - 1) * 53 + 159), for example (107, 265) at row 3, column 2.
        // Whatever the target cell held is overwritten.
        if (row > 1) {
            if (column > 0 && candies[row - 1][column - 1] != null && blockedGrid[row - 2][column - 1] == null) {
                slidDiagonally = true;
                try {
                    candies[row][column] = candies[row - 1][column - 1];
                    Candy candy = candies[row - 1][column - 1];
                    candies[row - 1][column - 1] = null;
                    Tween.to(candy, TweenSupport.POSITION, 0.6F).ease(Bounce.OUT)
                            .target(column * 53 + 1, (row - 1) * 53 + 159).start(GameUtil.tweenManager);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (column < 8 && candies[row - 1][column + 1] != null && blockedGrid[row - 2][column + 1] == null) {
                slidDiagonally = true;
                try {
                    candies[row][column] = candies[row - 1][column + 1];
                    Candy candy = candies[row - 1][column + 1];
                    candies[row - 1][column + 1] = null;
                    Tween.to(candy, TweenSupport.POSITION, 0.6F).ease(Bounce.OUT)
                            .target(column * 53 + 1, (row - 1) * 53 + 159).start(GameUtil.tweenManager);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Makes the next offer the fifth and last one, which needs more than 25 idle ticks.
     */
    public static void skipToLastOffer() {
        offerStep = 5;
    }

    /**
     * Clears around a layer cell. A kind 12 candy in the cell is removed for 20 points, and one
     * blocker layer is peeled.
     */
    void clearCell(byte row, byte column) {
        if (candies[row + 1][column] != null && candies[row + 1][column].kind == 12) {
            candies[row + 1][column] = null;
            SceneController.score += 20;
        }
        // Only one layer is peeled per call, in the order blockerLayer4, blockerLayer3,
        // blockerLayer2, then blockedGrid; each step adds 20 points.
        if (blockerLayer4[row][column] != null) {
            blockerLayer4[row][column].remove();
            blockerLayer4[row][column] = null;
            SceneController.score += 20;
        } else if (blockerLayer3[row][column] != null) {
            blockerLayer3[row][column].remove();
            blockerLayer3[row][column] = null;
            SceneController.score += 20;
        } else if (blockerLayer2[row][column] != null) {
            blockerLayer2[row][column].remove();
            blockerLayer2[row][column] = null;
            SceneController.score += 20;
        } else if (blockedGrid[row][column] != null && blockedGrid[row][column].kind != 13 && blockedGrid[row][column].kind != 14 && blockedGrid[row][column].kind != 15) {
            if (blockedGrid[row][column].kind == 17) {
                SoundManager.playSound("chocolate_removed.wav");
            }
            if (blockedGrid[row][column].kind != 15) {
                blockedGrid[row][column].remove();
                blockedGrid[row][column] = null;
                SceneController.score += 20;
            }
        }
    }

    private void showTip(int tipId) {
        // shownTip becomes the same actor as wordLabel; nothing happens if it is null.
        shownTip = wordLabel;
        if (shownTip != null) {
            shownTip.setTexture(Element.load("ui_gameform", tipId));
            ((AnimatedTexture) shownTip.texture).setMode((byte) 2, new short[]{1});
            ((AnimatedTexture) shownTip.texture).setSpeed(0.3F);
            // Starts at 0.8 alpha and scale, then tweens both to 1.0 over 1.9, with ResumeCallback
            // attached to the scale tween.
            shownTip.setAlpha(0.8F);
            shownTip.setScaleAround(shownTip.width / 2, shownTip.height / 2, 0.8F, 0.8F);
            AlphaTween.to(shownTip, 1.0F, 1.9F);
            ScaleTween.to(shownTip, 1.0F, 1.0F, 1.9F).setCallback(new ResumeCallback(this));
        }
    }

    public static void loadStep() {
        // Does nothing once guideStep passes the last entry. Each entry needs at least four ints,
        // and guideRect takes the stored array itself, not a copy.
        if (guideStep < GoalTracker.guideRects.size()) {
            guideRect = (int[]) GoalTracker.guideRects.get(guideStep);
            guideX = guideRect[0];
            guideY = guideRect[1];
            guideWidth = guideRect[2];
            guideHeight = guideRect[3];

        }
    }

    void animateCell(byte r, byte c) {
        int animIndex = 0;
        //check kind color before create animation
        if (candies[r][c] != null) {
            selectedCandy = candies[r][c];
            // Kind 8 shares the row-stripe effects, and each colour has its own index. A colour
            // outside 0 to 5 leaves index 0.
            if (selectedCandy.kind == 1 || selectedCandy.kind == 2 || selectedCandy.kind == 8) {
                int kind = candies[r][c].kind;
                if (kind == 1 || kind == 8) {
                    switch (selectedCandy.color) {
                        case 0:
                            animIndex = 10;
                            break;

                        case 1:
                            animIndex = 18;
                            break;

                        case 2:
                            animIndex = 12;
                            break;

                        case 3:
                            animIndex = 16;
                            break;

                        case 4:
                            animIndex = 20;
                            break;

                        case 5:
                            animIndex = 14;
                            break;
                    }
                } else if (kind == 2) {
                    switch (selectedCandy.color) {
                        case 0:
                            animIndex = 9;
                            break;

                        case 1:
                            animIndex = 17;
                            break;

                        case 2:
                            animIndex = 11;
                            break;

                        case 3:
                            animIndex = 15;
                            break;

                        case 4:
                            animIndex = 19;
                            break;

                        case 5:
                            animIndex = 13;
                            break;
                    }
                }
            } else if (selectedCandy.kind == 3 || selectedCandy.kind == 9) {
                animIndex = 6;
            } else {
                switch (selectedCandy.color) {
                    case 0:
                        animIndex = 0;
                        break;

                    case 1:
                        animIndex = 1;
                        break;

                    case 2:
                        animIndex = 2;
                        break;

                    case 3:
                        animIndex = 4;
                        break;

                    case 4:
                        animIndex = 5;
                        break;

                    case 5:
                        animIndex = 3;
                        break;
                }
            }
            // With a selected cell, play a cross of effects around it instead
            if (selectedRow != -1 && selectedCol != -1) {
                for (int i = selectedRow - 1; i < selectedRow + 2; i++) {
                    if (i >= 0 && i < 9) {
                        if (candies[i][selectedCol] != null) {
                            EffectActor crossEffect = new EffectActor(10);
                            crossEffect.placeAt(candies[i][selectedCol]);
                            crossEffect.playEffect(crossEffect, 0.4F);
                            effects.add(crossEffect);
                        }
                    }

                }
                for (int i = selectedCol - 1; i < selectedCol + 2; i++) {
                    if (i >= 0 && i < 9) {
                        if (candies[selectedRow][i] != null) {
                            EffectActor crossEffect = new EffectActor(9);
                            crossEffect.placeAt(candies[selectedRow][i]);
                            crossEffect.playEffect(crossEffect, 0.4F);
                            effects.add(crossEffect);
                        }
                    }

                }
                // The selection is reset, so only the first animateCell after a wrapped
                // combination plays the cross.
                selectedRow = -1;
                selectedCol = -1;

            } else {
                EffectActor effect = new EffectActor(animIndex);
                effect.placeAt(selectedCandy);
                effect.playEffect(effect, 0.4F);
                effects.add(effect);
            }
        }
    }

    /**
     * Flies a goal effect from (x, y) to (330, 45), through a point 200 pixels right and halfway
     * toward y 45. Example: y 345 gives a middle y of (345 - 45) / 2 + 45 = 195.
     */
    static void createEffect(float x, float y) {

        try {
            // Each call replaces goalFlyer, so only the latest path stays referenced here.
            goalFlyer = new PathActor();
            goalFlyer.setPosition(x, y);
            goalFlyer.setTexture(Element.load("effect", 32));
            int[][] pathPoints = {
                    {(int) x, (int) y},       // Start point
                    {(int) x + 200, (int) ((y - 45) / 2 + 45)},
                    {330, 45}
            };
            goalFlyer.setPath(pathPoints);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Decides whether the level ends with the given moves or seconds left. On an end it stops the
     * countdown, closes input, plays the clear sound, hides the controls, starts startCascade and
     * returns true.
     */
    private boolean checkEnd(int remainingMoves) {
        // Mode 0 ends only at exactly 0.
        if (gameMode == 0) {
            if (remainingMoves == 0) {
                swapsAllowed = false;
                swapPair.clear();
                SoundManager.playSound("stage_clear.lite.ogg");
                TimerManager.stop(timerId);
                pendingList.clear();
                hideControls();
                startCascade();
                return true;
            }
        } else if (gameMode != 0) {
            // Other modes also end early, as soon as the first score target and every goal are
            // met.
            if (remainingMoves > 0) {
                boolean goalComplete = GoalTracker.isGoalComplete();

                if (SceneController.score >= LevelLoader.scoreTargets[0] && goalComplete) {
                    TimerManager.stop(timerId);
                    pendingList.clear();
                    swapsAllowed = false;
                    swapPair.clear();
                    SoundManager.playSound("stage_clear.lite.ogg");
                    hideControls();
                    startCascade();
                    return true;
                }
            } else if (remainingMoves == 0) {
                TimerManager.stop(timerId);
                pendingList.clear();
                swapsAllowed = false;
                swapPair.clear();
                SoundManager.playSound("stage_clear.lite.ogg");
                hideControls();
                startCascade();
                return true;
            }
        }
        // Negative values, and an unfinished level with moves left, return false.
        return false;
    }

    /**
     * Maps a point in game space to its candy. The cell may be empty, so the result may be null.
     */
    private Candy getCandyAt(float x, float y) {
        byte row = GoalTracker.pixelToRow(y);
        byte column = GoalTracker.pixelToColumn(x);
        return candies[row][column];
    }
  
	// Gathers the row and column runs through the given cell, records special-candy
	// candidates and marks or activates the matched candies.
	boolean collectMatches(byte gridY, byte gridX) {
		byte i = 0;
		List rowMatches = new ArrayList();
		List columnMatches = new ArrayList();
		int nextRow = (byte) (gridY + 1);
		int prevCol = (byte) (gridX - 1);
		byte nextCol = (byte) (gridX + 1);
		// The scanned candy is index 0 of both lists, so it is the cell recorded for any special.
		// It must not be null.
		rowMatches.add(this.candies[gridY][gridX]);
		columnMatches.add(this.candies[gridY][gridX]);

		// Runs go up to row 1, down to row 9 and across columns 0 to 8, so the spawn row 0 is
		// never part of a run.
		for (byte prevRow = (byte) (gridY - 1);
			 prevRow > 0 && this.candies[gridY][gridX].isSameColor(this.candies[prevRow][gridX]);
			 columnMatches.add(this.candies[prevRow--][gridX])) {
			;
		}

		while (nextRow <= 9 && this.candies[gridY][gridX].isSameColor(this.candies[nextRow][gridX])) {
			columnMatches.add(this.candies[nextRow++][gridX]);
		}

		while (prevCol >= 0 && this.candies[gridY][gridX].isSameColor(this.candies[gridY][prevCol])) {
			rowMatches.add(this.candies[gridY][prevCol--]);
		}

		while (nextCol <= 8 && this.candies[gridY][gridX].isSameColor(this.candies[gridY][nextCol])) {
			rowMatches.add(this.candies[gridY][nextCol++]);
		}

		// A run of five or more on an unmarked candy makes a colour bomb. Otherwise a cross makes
		// a wrapped candy, and a column or a row of exactly four makes a stripe. The fours need an
		// unmarked candy; the cross does not.
		if (((rowMatches.size() < 5) || (this.candies[gridY][gridX].state == 1)) &&
			((columnMatches.size() < 5) || (this.candies[gridY][gridX].state == 1))) {
			if (rowMatches.size() >= 3 && columnMatches.size() >= 3) {
				// The contains tests stop the same candy being recorded twice for one shape.
				if (!this.crossMatches.contains(rowMatches.get(0))) {
					this.crossMatches.add(rowMatches.get(0));
				}
			} else if (columnMatches.size() != 4 || this.candies[gridY][gridX].state == 1) {
				if (rowMatches.size() == 4 && this.candies[gridY][gridX].state != 1 && !this.rowFourMatches.contains(rowMatches.get(0))) {
					this.rowFourMatches.add(rowMatches.get(0));
				}
			} else if (!this.columnFourMatches.contains(columnMatches.get(0))) {
				this.columnFourMatches.add(columnMatches.get(0));
			}
		} else if (rowMatches.size() >= 5) {
			if (!this.colourBombs.contains(rowMatches.get(0))) {
				this.colourBombs.add(rowMatches.get(0));
			}
		} else if (columnMatches.size() >= 5 && !this.colourBombs.contains(columnMatches.get(0))) {
			this.colourBombs.add(columnMatches.get(0));
		}

		// Marking: plain and other non-special kinds, and anything already marked, get state 1.
		// Unmarked kinds 1 to 3, 8 and 9 go through activateCandy, which marks them and starts
		// their sweep.
		if (rowMatches.size() >= 3 && columnMatches.size() >= 3) {
			// In combo frenzy during a swap check, a plain, kind 6 or kind 7 first candy becomes
			// kind 3 before marking, so it is then activated like a wrapped candy.
			if (this.comboFrenzy && this.checkingSwap) {
				if ((((Candy) rowMatches.get(0)).kind == 0) || (((Candy) rowMatches.get(0)).kind == 6) || (((Candy) rowMatches.get(0)).kind == 7)) {
					((Candy) rowMatches.get(0)).kind = 3;
				}
			}

			for (byte index = 0; index < rowMatches.size(); ++index) {
				if (((((Candy) rowMatches.get(index)).kind <= 0 || ((Candy) rowMatches.get(index)).kind >= 4) &&
					(((Candy) rowMatches.get(index)).kind != 8) &&
					(((Candy) rowMatches.get(index)).kind != 9)) ||
					(((Candy) rowMatches.get(index)).state == 1)) {
					((Candy) rowMatches.get(index)).state = 1;
				} else {
					this.activateCandy((Candy) rowMatches.get(index));
				}
			}

			while (i < columnMatches.size()) {
				if (((((Candy) columnMatches.get(i)).kind <= 0 || ((Candy) columnMatches.get(i)).kind >= 4) &&
					(((Candy) columnMatches.get(i)).kind != 8) &&
					(((Candy) columnMatches.get(i)).kind != 9)) ||
					(((Candy) columnMatches.get(i)).state == 1)) {
					((Candy) columnMatches.get(i)).state = 1;
				} else {
					this.activateCandy((Candy) columnMatches.get(i));
				}

				++i;
			}

			return true;
		} else if (rowMatches.size() >= 3) {
			if (this.comboFrenzy && this.checkingSwap) {
				if ((((Candy) rowMatches.get(0)).kind == 0) || (((Candy) rowMatches.get(0)).kind == 6) || (((Candy) rowMatches.get(0)).kind == 7)) {
					((Candy) rowMatches.get(0)).kind = 3;
				}
			}

			while (i < rowMatches.size()) {
				if (((((Candy) rowMatches.get(i)).kind <= 0 || ((Candy) rowMatches.get(i)).kind >= 4) &&
					(((Candy) rowMatches.get(i)).kind != 8) &&
					(((Candy) rowMatches.get(i)).kind != 9)) ||
					(((Candy) rowMatches.get(i)).state == 1)) {
					((Candy) rowMatches.get(i)).state = 1;
				} else {
					this.activateCandy((Candy) rowMatches.get(i));
				}

				++i;
			}

			return true;
		} else if (columnMatches.size() >= 3) {
			if (this.comboFrenzy && this.checkingSwap) {
				if ((((Candy) columnMatches.get(0)).kind == 0) || (((Candy) columnMatches.get(0)).kind == 6) || (((Candy) columnMatches.get(0)).kind == 7)) {
					((Candy) columnMatches.get(0)).kind = 3;
				}
			}

			while (i < columnMatches.size()) {
				if (((((Candy) columnMatches.get(i)).kind <= 0 || ((Candy) columnMatches.get(i)).kind >= 4) &&
					(((Candy) columnMatches.get(i)).kind != 8) &&
					(((Candy) columnMatches.get(i)).kind != 9)) ||
					(((Candy) columnMatches.get(i)).state == 1)) {
					((Candy) columnMatches.get(i)).state = 1;
				} else {
					this.activateCandy((Candy) columnMatches.get(i));
				}

				++i;
			}

			return true;
		} else {
			// This is reached only when there is no run of three, and i is still 0
			// here, so it returns false.
			return i != 0;
		}
	}

	/**
	 * Does nothing while no hint actor is set.
	 */
	static void showLowMovesHint() {
		if (lowMovesHint != null) {
			lowMovesHint.setVisible(true);
			lowMovesHint.setAlpha(0.5F);
		}
	}

	/**
	 * Clears a column from startRow down to row 9, then back up to row 1. Ingredients, colour
	 * bombs and kind 23 are not marked. A kind 12 candy is removed for 20 points and stops that
	 * direction, a colour bomb fires cleanColorCandy, and row stripes and wrapped candies chain. A
	 * blocked cell loses one layer, and a kind 14 or 17 blocker stops the sweep.
	 */
	void sweepColumn(byte startRow, byte column) {
		int row;

		for (row = startRow; row <= 9; ++row) {
			if (this.blockedGrid[row - 1][column] == null) {
				// Marked cells are skipped, which keeps chained sweeps from looping back on each
				// other.
				if ((this.candies[row][column] == null) || (this.candies[row][column].state == 1)) {
					continue;
				}

				if (this.candies[row][column].kind != 10 && this.candies[row][column].kind != 11 && this.candies[row][column].kind != 4 && this.candies[row][column].kind != 23) {
					if (this.candies[row][column].kind == 12) {
						this.candies[row][column] = null;
						SceneController.score += 20;
						break;
					}

					this.candies[row][column].state = 1;
				}

				if (this.candies[row][column].kind == 4) {
					this.cleanColorCandy((byte) row, column);
				}

				if (this.candies[row][column].kind != 1 && this.candies[row][column].kind != 8) {
					if (this.candies[row][column].kind == 3 || this.candies[row][column].kind == 9) {
						this.propagateClear((byte) row, column);
					}
				} else {
					this.sweepRow((byte) row, column);
				}
			} else {
				if ((this.blockedGrid[row - 1][column] != null) && ((this.blockedGrid[row - 1][column].kind == 14) || (this.blockedGrid[row - 1][column].kind == 17))) {
					this.removeCellAt((byte) (row - 1), column);
					break;
				}

				this.removeCellAt((byte) (row - 1), column);
			}
		}

		// The upward pass starts at startRow again; a candy the downward pass marked there is
		// skipped.
		for (row = startRow; row > 0; --row) {
			if (this.blockedGrid[row - 1][column] == null) {
				if ((this.candies[row][column] == null) || (this.candies[row][column].state == 1)) {
					continue;
				}

				if (this.candies[row][column].kind != 10 && this.candies[row][column].kind != 11 && this.candies[row][column].kind != 4 && this.candies[row][column].kind != 23) {
					if (this.candies[row][column].kind == 12) {
						this.candies[row][column] = null;
						SceneController.score += 20;
						break;
					}

					this.candies[row][column].state = 1;
				}

				if (this.candies[row][column].kind == 4) {
					this.cleanColorCandy((byte) row, column);
				}

				if (this.candies[row][column].kind != 1 && this.candies[row][column].kind != 8) {
					if (this.candies[row][column].kind == 3 || this.candies[row][column].kind == 9) {
						this.propagateClear((byte) row, column);
					}
				} else {
					this.sweepRow((byte) row, column);
				}
			} else {
				if ((this.blockedGrid[row - 1][column] != null) && ((this.blockedGrid[row - 1][column].kind == 14) || (this.blockedGrid[row - 1][column].kind == 17))) {
					this.removeCellAt((byte) (row - 1), column);
					break;
				}

				this.removeCellAt((byte) (row - 1), column);
			}
		}
	}

	/**
	 * Row counterpart of sweepColumn over columns 0..8. Here a kind 2 or 8 starts a column
	 * sweep.
	 */
	private void sweepRow(byte gridY, byte gridX) {
		int outerCol;

		for (outerCol = gridX; outerCol < 9; ++outerCol) {
			// gridY is a candy row, so gridY - 1 indexes the layers.
			if (this.blockedGrid[gridY - 1][outerCol] == null) {
				if ((this.candies[gridY][outerCol] == null) || (this.candies[gridY][outerCol].state == 1)) {
					continue;
				}

				if (this.candies[gridY][outerCol].kind != 10 && this.candies[gridY][outerCol].kind != 11 && this.candies[gridY][outerCol].kind != 4 && this.candies[gridY][outerCol].kind != 23) {
					if (this.candies[gridY][outerCol].kind == 12) {
						this.candies[gridY][outerCol] = null;
						SceneController.score += 20;
						break;
					}

					this.candies[gridY][outerCol].state = 1;
				}

				if (this.candies[gridY][outerCol].kind == 4) {
					this.cleanColorCandy(gridY, (byte) outerCol);
				}

				if (this.candies[gridY][outerCol].kind != 2 && this.candies[gridY][outerCol].kind != 8) {
					if (this.candies[gridY][outerCol].kind == 3 || this.candies[gridY][outerCol].kind == 9) {
						this.propagateClear(gridY, (byte) outerCol);
					}
				} else {
					this.sweepColumn(gridY, (byte) outerCol);
				}
			} else {
				if ((this.blockedGrid[gridY - 1][outerCol] != null) && ((this.blockedGrid[gridY - 1][outerCol].kind == 14) || (this.blockedGrid[gridY - 1][outerCol].kind == 17))) {
					this.removeCellAt((byte) (gridY - 1), (byte) outerCol);
					break;
				}

				this.removeCellAt((byte) (gridY - 1), (byte) outerCol);
			}
		}

		for (outerCol = gridX; outerCol >= 0; --outerCol) {
			if (this.blockedGrid[gridY - 1][outerCol] == null) {
				if ((this.candies[gridY][outerCol] == null) || (this.candies[gridY][outerCol].state == 1)) {
					continue;
				}

				if (this.candies[gridY][outerCol].kind != 10 && this.candies[gridY][outerCol].kind != 11 && this.candies[gridY][outerCol].kind != 4 && this.candies[gridY][outerCol].kind != 23) {
					if (this.candies[gridY][outerCol].kind == 12) {
						this.candies[gridY][outerCol] = null;
						SceneController.score += 20;
						break;
					}

					this.candies[gridY][outerCol].state = 1;
				}

				if (this.candies[gridY][outerCol].kind == 4) {
					this.cleanColorCandy(gridY, (byte) outerCol);
				}

				if (this.candies[gridY][outerCol].kind != 2 && this.candies[gridY][outerCol].kind != 8) {
					if (this.candies[gridY][outerCol].kind == 3 || this.candies[gridY][outerCol].kind == 9) {
						this.propagateClear(gridY, (byte) outerCol);
					}
				} else {
					this.sweepColumn(gridY, (byte) outerCol);
				}
			} else {
				if ((this.blockedGrid[gridY - 1][outerCol] != null) && ((this.blockedGrid[gridY - 1][outerCol].kind == 14) || (this.blockedGrid[gridY - 1][outerCol].kind == 17))) {
					this.removeCellAt((byte) (gridY - 1), (byte) outerCol);
					break;
				}

				this.removeCellAt((byte) (gridY - 1), (byte) outerCol);
			}
		}

	}

	// Clears the 3x3 area around the given cell, chaining into other special candies.
	private void propagateClear(byte matchRow, byte matchCol) {
		int gridX;
		int gridY;

		// Rows are kept within 1 to 9 and columns within 0 to 8. The caller has already marked the
		// centre, so it is not propagated again.
		for (gridY = matchRow - 1; gridY < matchRow + 2; ++gridY) {
			if ((gridY > 0) && (gridY <= 9)) {
				for (gridX = matchCol - 1; gridX < matchCol + 2; ++gridX) {
					if ((gridX >= 0) && (gridX < 9)) {
						if ((this.candies[gridY][gridX] != null) && (this.candies[gridY][gridX].state != 1) && (this.blockedGrid[gridY - 1][gridX] == null)) {
							if (this.candies[gridY][gridX].kind != 10 && this.candies[gridY][gridX].kind != 11 && this.candies[gridY][gridX].kind != 4 && this.candies[gridY][gridX].kind != 23) {
								this.candies[gridY][gridX].state = 1;
							}

							if (this.candies[gridY][gridX].kind == 4) {
								this.cleanColorCandy((byte) gridY, (byte) gridX);
							}

							if (this.candies[gridY][gridX].kind != 1 && this.candies[gridY][gridX].kind != 8) {
								if (this.candies[gridY][gridX].kind != 2 && this.candies[gridY][gridX].kind != 8) {
									if (this.candies[gridY][gridX].kind == 3 || this.candies[gridY][gridX].kind == 9) {
										this.propagateClear((byte) gridY, (byte) gridX);
									}
								} else {
									this.sweepColumn((byte) gridY, (byte) gridX);
								}
							} else {
								this.sweepRow((byte) gridY, (byte) gridX);
							}
						} else if ((this.candies[gridY][gridX] != null) && (this.candies[gridY][gridX].state != 1) && (this.blockedGrid[gridY - 1][gridX] != null)) {
							// A candy under a blocker is marked and its layers stay for
							// resolveBoard to handle. A blocked cell with no unmarked candy loses
							// one layer.
							this.candies[gridY][gridX].state = 1;
						} else if (this.blockedGrid[gridY - 1][gridX] != null) {
							this.removeCellAt((byte) (gridY - 1), (byte) gridX);
						}
					}
				}
			}
		}
	}

	// Removes the topmost layer present at the cell, scoring each removal.
	private void removeCellAt(byte row, byte col) {
		// Layers come off one per call in this order: blockerLayer4, blockerLayer3, blockerLayer2,
		// then blockedGrid. Each removal adds 20 points. row is a layer row, one less than the
		// candy row.
		if (this.blockerLayer4[row][col] != null) {
			// Unlike clearCell, only the references are cleared here: the actors are not removed
			// and kind 12 candies are not touched.
			this.blockerLayer4[row][col] = null;
			SceneController.score += 20;
		} else if (this.blockerLayer3[row][col] != null) {
			this.blockerLayer3[row][col] = null;
			SceneController.score += 20;
		} else if (this.blockerLayer2[row][col] != null) {
			this.blockerLayer2[row][col] = null;
			SceneController.score += 20;
		} else if (this.blockedGrid[row][col] != null) {
			if (this.blockedGrid[row][col].kind == 17) {
				SoundManager.playSound("chocolate_removed.wav");
			}

			if (this.blockedGrid[row][col].kind != 15) {
				this.blockedGrid[row][col] = null;
				SceneController.score += 20;
			}
		}

	}

	/**
	 * Scans the same runs as collectMatches, but only marks unmarked plain candies in runs of
	 * three or more. It records no specials and sets nothing off, and clearStartMatches then
	 * replaces what it marked.
	 */
	final void markNeutralMatches(byte matchRow, byte matchCol) {
		int i;
		int prevCol;

		List columnMatches;
		List rowMatches = new ArrayList();

		columnMatches = new ArrayList();

		i = (byte) (matchRow + 1);
		prevCol = (byte) (matchCol - 1);
		byte nextCol = (byte) (matchCol + 1);

		rowMatches.add(this.candies[matchRow][matchCol]);
		columnMatches.add(this.candies[matchRow][matchCol]);

		for (byte prevRow = (byte) (matchRow - 1);
			 prevRow > 0 && this.candies[matchRow][matchCol].isSameColor(this.candies[prevRow][matchCol]);
			 columnMatches.add(this.candies[prevRow--][matchCol])) {
			;
		}

		while (i <= 9 && this.candies[matchRow][matchCol].isSameColor(this.candies[i][matchCol])) {
			columnMatches.add(this.candies[i++][matchCol]);
		}

		while (prevCol >= 0 && this.candies[matchRow][matchCol].isSameColor(this.candies[matchRow][prevCol])) {
			rowMatches.add(this.candies[matchRow][prevCol--]);
		}

		while (nextCol <= 8 && this.candies[matchRow][matchCol].isSameColor(this.candies[matchRow][nextCol])) {
			rowMatches.add(this.candies[matchRow][nextCol++]);
		}

		// A cross marks both runs; otherwise whichever run has three or more is marked.
		if (rowMatches.size() >= 3 && columnMatches.size() >= 3) {
			for (i = 0; i < rowMatches.size(); ++i) {
				if ((((Candy) rowMatches.get(i)).kind == 0) && (((Candy) rowMatches.get(i)).state != 1)) {
					((Candy) rowMatches.get(i)).state = 1;
				}
			}

			for (i = 0; i < columnMatches.size(); ++i) {
				if ((((Candy) columnMatches.get(i)).kind == 0) && (((Candy) columnMatches.get(i)).state != 1)) {
					((Candy) columnMatches.get(i)).state = 1;
				}
			}
		} else if (rowMatches.size() >= 3) {
			for (i = 0; i < rowMatches.size(); ++i) {
				if ((((Candy) rowMatches.get(i)).kind == 0) && (((Candy) rowMatches.get(i)).state != 1)) {
					((Candy) rowMatches.get(i)).state = 1;
				}
			}
		} else if (columnMatches.size() >= 3) {
			for (i = 0; i < columnMatches.size(); ++i) {
				if ((((Candy) columnMatches.get(i)).kind == 0) && (((Candy) columnMatches.get(i)).state != 1)) {
					((Candy) columnMatches.get(i)).state = 1;
				}
			}
		}

	}

	/**
	 * The reset methods put the guide rectangle back over the whole board: x 1 and y 159 are the
	 * top-left cell, and 9 cells of 53 pixels give 477.
	 */
	static void resetGuideX() {
		guideX = 1.0F;
	}

	static void resetGuideY() {
		guideY = 159.0F;
	}

	static void resetGuideWidth() {
		guideWidth = 477.0F;
	}

	static void resetGuideHeight() {
		guideHeight = 477.0F;
	}

	/**
	 * Resolves the marked candies, refills and starts the drop thread, then forgets the candies
	 * that finishSpecialMorph set off.
	 */
	static void resetBoardState(CandyBoard board) {
		board.resolveBoard();
		board.spawnIngredientAndDrop();
		board.pendingRemovals.clear();
	}

	static void clearTargetHud() {
		beginBar = null;
	}

	/**
	 * Lets scheduleNextTurn use the 1000 ms delay again, and lets resolveTurn run its end checks
	 * instead of the bomb ghosts.
	 */
	static void clearBombTriggered(CandyBoard board) {
		board.bombTriggered = false;
	}

	static void clearFirstGhost(CandyBoard board) {
		board.ghostOne = null;
	}

	static void resetHintTicks(CandyBoard board) {
		board.hintTicks = 0;
	}

	static void clearSecondGhost(CandyBoard board) {
		board.ghostTwo = null;
	}

	static void clearThirdGhost(CandyBoard board) {
		board.ghostThree = null;
	}
  
  @Override
  public final void onShow()
  {
    super.onShow();
    // instance is set first, so prepareSwap reaches this board.
    instance = this;
    
    // Two actors are created and not kept; the first is given effect texture 10.
    new Actor(null).texture = Element.load("effect", 10);
    new Actor(null);
    
    // The score restarts at 0 every time the board is shown.
    SceneController.score = 0;
    comboBar = findActor("comb");
    
    if (comboBar != null) {
      comboBarX = comboBar.x;
      comboBarY = comboBar.y;
      comboBar.setVisible(false);
    }
    
    comboBarBg = findActor("combBg");
    if (comboBarBg != null) {
      comboBarBg.setVisible(false);
    }
    
    comboStar = findActor("combStar");
    if (comboStar != null) {
      comboStar.setVisible(false);
    }
    
    bonusCount = 0;
    blockerMap = null;
    
    // candies has 10 rows: row 0 is the spawn row above the board, and rows 1 to 9 match layer
    // rows 0 to 8.
    candies = new Candy[10][9];
    tileGrid = new CandyTile[9][9];
    
    topTiles = new BigCandy[9][9];
    
    bottomTiles = new BigCandy[9][9];
    
    blockedGrid = new Candy[9][9];
    
    blockerLayer2 = new Candy[9][9];
    
    blockerLayer3 = new Candy[9][9];
    
    blockerLayer4 = new Candy[9][9];
    movesLeft = 0;
    
    candyKinds = 0;
    
    // Goals load before gameMode and beginBarFrame are read from GoalTracker.
    GoalTracker.loadLevelGoals();
    gameMode = GoalTracker.goalType;
    
    beginBarFrame = GoalTracker.currentGoalType();
    
    wordLabel = findActor("word");
    
    // The "recommend" actor must exist and be a RecommendPropPage, since findActor is called on it
    // at once.
    recommendPanel = (RecommendPropPage)findActor("recommend");
    recommendBuyButton = recommendPanel.findActor("recommendBuy");
    recommendCloseButton = recommendPanel.findActor("recommendClose");
    
    brushCountLabel = findActor("propCount1");
    extraCountLabel = findActor("propCount2");
    hammerCountLabel = findActor("propCount3");
    backButton = findActor("gameBack");
    brushButton = findActor("shuazi");
    extraButton = findActor("zengjia");
    
    hammerButton = findActor("xiaotang");
    
    addFly = findActor("addFly");
    
    lowMovesHint = findActor("movesHit");
    // "movesHit" must exist as well, since it is hidden without a null check.
    lowMovesHint.setVisible(false);
    float startX;
    float startY;
    if (brushButton != null) {
      startX = brushButton.x;
      startY = brushButton.y;
      // The three booster buttons start 100 pixels lower and the back button 100 higher, and each
      // springs back with an elastic tween over 1.2 s. hideControls then hides them until
      // showControls runs.
      brushButton.y -= 100.0F;
      
      aurelienribon.tweenengine.Tween.to(brushButton, TweenSupport.POSITION, 1.2F).ease(
        Elastic.OUT).target(startX, startY).start(
        GameUtil.tweenManager);
    }
    
    if (extraButton != null) {
      startX = extraButton.x;
      startY = extraButton.y;
      extraButton.y -= 100.0F;
      
      aurelienribon.tweenengine.Tween.to(extraButton, TweenSupport.POSITION, 1.2F).ease(
        Elastic.OUT).target(startX, startY).start(
        GameUtil.tweenManager);
    }
    
    if (hammerButton != null) {
      startX = hammerButton.x;
      startY = hammerButton.y;
      hammerButton.y -= 100.0F;
      
      aurelienribon.tweenengine.Tween.to(hammerButton, TweenSupport.POSITION, 1.2F).ease(
        Elastic.OUT).target(startX, startY).start(
        GameUtil.tweenManager);
    }
    
    if (backButton != null) {
      startX = backButton.x;
      startY = backButton.y;
      backButton.y += 100.0F;
      
      aurelienribon.tweenengine.Tween.to(backButton, TweenSupport.POSITION, 1.2F).ease(
        Elastic.OUT).target(startX, startY).start(
        GameUtil.tweenManager);
    }
    
    hideControls();
    
    topPanel = findActor("game_dingbu");
    
    if (topPanel != null) {
      ((AnimatedTexture)topPanel.texture).setMode((byte)4, 
        new short[] { (short)beginBarFrame });
    }
    
    bottomPanel = findActor("game_down");
    // Timed levels give the bottom panel frame 1 of ui_gameform.
    if (!GoalTracker.movesMode) {
      if (bottomPanel != null) {
        bottomPanel.setTexture(
          Element.load("ui_gameform", 1));
      }
    }
    
    // refreshCounters needs the buttons and count labels found above.
    refreshCounters();
    
    int starScore_1 = LevelLoader.scoreTargets[0];
    int starScore_2 = LevelLoader.scoreTargets[1];
    int starScore_3 = LevelLoader.scoreTargets[2];
    
    movesCaption = findActor("label");
    
    firstStarView = findActor("firstStar");
    
    secondStarView = findActor("secondStar");
    
    // Star markers sit along the score bar in proportion to their thresholds
    firstStarView.setPosition(
      firstStarView.getX() + (float)starScore_1 / starScore_3 * SceneController.gameBarWidth - 
      15.0F, firstStarView.getY());
    // The float cast must come before the division, or integer division would place the marker at
    // the bar start. With thresholds 1000/2000/3000 and gameBarWidth 300, the first marker moves
    // 1000/3000*300 - 15 = 85 units. A third threshold of 0 yields a non-finite position rather
    // than an exception.
    secondStarView.setPosition(
      secondStarView.getX() + (float)starScore_2 / starScore_3 * SceneController.gameBarWidth - 
      15.0F, secondStarView.getY());
    
    // beginBarFrame decides which condition labels exist and where they sit. Frame 0 shows the
    // target score and 1 the tile counter; 2 to 4 show ingredient counters, 5 to 7 colour
    // counters, 8 to 14 special-kind counters, and 15 to 20 combination counters.
    switch (beginBarFrame)
    {
    case 0: 
      conditionLabel1 = findActor("conditionNum1");
      ((TextTexture)conditionLabel1.texture).setText(String.valueOf(
        SceneController.targetScore));
      conditionLabel1.setPosition(310.0F, 26.0F);
      break;
    case 1: 
      conditionLabel1 = findActor("conditionNum1");
      ((TextTexture)conditionLabel1.texture).setText(String.valueOf(GoalTracker.goalOneA));
      conditionLabel1.setPosition(340.0F, 23.0F);
      break;
    case 2: 
      conditionLabel1 = findActor("conditionNum1");
      conditionLabel2 = findActor("conditionNum2");
      ((TextTexture)conditionLabel1.texture).setText(String.valueOf(0));
      ((TextTexture)conditionLabel2.texture).setText(String.valueOf(0));
      
      conditionLabel1.setPosition(262.0F, 20.0F);
      conditionLabel2.setPosition(372.0F, 20.0F);
      
      // Labels 1 and 2 count collected ingredients from 0, while labels 4 and 3 show the goalTwoA
      // and goalTwoB totals.
      conditionLabel3 = findActor("conditionNum3");
      conditionLabel4 = findActor("conditionNum4");
      
      ((TextTexture)conditionLabel3.texture).setText(String.valueOf(GoalTracker.goalTwoB));
      ((TextTexture)conditionLabel4.texture).setText(String.valueOf(GoalTracker.goalTwoA));
      conditionLabel4.setPosition(298.0F, 20.0F);
      conditionLabel3.setPosition(408.0F, 20.0F);
      break;
    case 3: 
      conditionLabel1 = findActor("conditionNum1");
      ((TextTexture)conditionLabel1.texture).setText(String.valueOf(0));
      conditionLabel1.setPosition(325.0F, 20.0F);
      
      conditionLabel4 = findActor("conditionNum4");
      ((TextTexture)conditionLabel4.texture).setText(String.valueOf(GoalTracker.goalTwoA));
      conditionLabel4.setPosition(362.0F, 20.0F);
      break;
    case 4: 
      conditionLabel1 = findActor("conditionNum1");
      ((TextTexture)conditionLabel1.texture).setText(String.valueOf(0));
      
      conditionLabel1.setPosition(325.0F, 20.0F);
      conditionLabel4 = findActor("conditionNum4");
      ((TextTexture)conditionLabel4.texture).setText(String.valueOf(GoalTracker.goalTwoB));
      conditionLabel4.setPosition(362.0F, 20.0F);
      break;
    case 5: 
      conditionLabel1 = findActor("conditionNum1");
      ((TextTexture)conditionLabel1.texture).setText(String.valueOf(GoalTracker.goalThreeA));
      conditionLabel1.setPosition(340.0F, 23.0F);
      break;
    case 6: 
      conditionLabel1 = findActor("conditionNum1");
      conditionLabel2 = findActor("conditionNum2");
      
      ((TextTexture)conditionLabel1.texture).setText(String.valueOf(GoalTracker.goalThreeA));
      ((TextTexture)conditionLabel2.texture).setText(String.valueOf(GoalTracker.goalThreeB));
      
      conditionLabel1.setPosition(357.0F, 16.0F);
      conditionLabel2.setPosition(357.0F, 45.0F);
      break;
    case 7: 
      conditionLabel1 = findActor("conditionNum1");
      conditionLabel2 = findActor("conditionNum2");
      conditionLabel3 = findActor("conditionNum3");
      
      ((TextTexture)conditionLabel1.texture).setText(String.valueOf(GoalTracker.goalThreeA));
      ((TextTexture)conditionLabel2.texture).setText(String.valueOf(GoalTracker.goalThreeB));
      ((TextTexture)conditionLabel3.texture).setText(String.valueOf(GoalTracker.goalThreeC));
      
      conditionLabel1.setPosition(325.0F, 15.0F);
      conditionLabel2.setPosition(325.0F, 45.0F);
      conditionLabel3.setPosition(430.0F, 31.0F);
      break;
    
    case 8: 
      conditionLabel1 = findActor("conditionNum1");
      ((TextTexture)conditionLabel1.texture).setText(String.valueOf(GoalTracker.goalFourA));
      conditionLabel1.setPosition(340.0F, 23.0F);
      break;
    case 9: 
      conditionLabel1 = findActor("conditionNum1");
      ((TextTexture)conditionLabel1.texture).setText(String.valueOf(GoalTracker.goalFourB));
      conditionLabel1.setPosition(340.0F, 23.0F);
      break;
    case 10: 
      conditionLabel1 = findActor("conditionNum1");
      ((TextTexture)conditionLabel1.texture).setText(String.valueOf(GoalTracker.goalFourC));
      conditionLabel1.setPosition(340.0F, 23.0F);
      break;
    case 11: 
      conditionLabel1 = findActor("conditionNum1");
      conditionLabel2 = findActor("conditionNum2");
      
      ((TextTexture)conditionLabel1.texture).setText(String.valueOf(GoalTracker.goalFourA));
      ((TextTexture)conditionLabel2.texture).setText(String.valueOf(GoalTracker.goalFourB));
      
      conditionLabel1.setPosition(357.0F, 16.0F);
      conditionLabel2.setPosition(357.0F, 45.0F);
      break;
    case 12: 
      conditionLabel1 = findActor("conditionNum1");
      conditionLabel2 = findActor("conditionNum2");
      
      ((TextTexture)conditionLabel1.texture).setText(String.valueOf(GoalTracker.goalFourA));
      ((TextTexture)conditionLabel2.texture).setText(String.valueOf(GoalTracker.goalFourC));
      
      conditionLabel1.setPosition(357.0F, 16.0F);
      conditionLabel2.setPosition(357.0F, 45.0F);
      break;
    
    case 13: 
      conditionLabel1 = findActor("conditionNum1");
      conditionLabel2 = findActor("conditionNum2");
      
      ((TextTexture)conditionLabel1.texture).setText(String.valueOf(GoalTracker.goalFourB));
      ((TextTexture)conditionLabel2.texture).setText(String.valueOf(GoalTracker.goalFourC));
      
      conditionLabel1.setPosition(357.0F, 16.0F);
      conditionLabel2.setPosition(357.0F, 45.0F);
      break;
    case 14: 
      conditionLabel1 = findActor("conditionNum1");
      conditionLabel2 = findActor("conditionNum2");
      conditionLabel3 = findActor("conditionNum3");
      
      ((TextTexture)conditionLabel1.texture).setText(String.valueOf(GoalTracker.goalFourA));
      ((TextTexture)conditionLabel2.texture).setText(String.valueOf(GoalTracker.goalFourB));
      ((TextTexture)conditionLabel3.texture).setText(String.valueOf(GoalTracker.goalFourC));
      
      conditionLabel1.setPosition(325.0F, 15.0F);
      conditionLabel2.setPosition(325.0F, 45.0F);
      conditionLabel3.setPosition(430.0F, 31.0F);
      break;
    
    case 15: 
      conditionLabel1 = findActor("conditionNum1");
      
      ((TextTexture)conditionLabel1.texture).setText(String.valueOf(GoalTracker.goalFiveA));
      
      conditionLabel1.setPosition(340.0F, 23.0F);
      break;
    case 16: 
      conditionLabel1 = findActor("conditionNum1");
      
      ((TextTexture)conditionLabel1.texture).setText(String.valueOf(GoalTracker.goalFiveB));
      
      conditionLabel1.setPosition(340.0F, 23.0F);
      break;
    case 17: 
      conditionLabel1 = findActor("conditionNum1");
      
      ((TextTexture)conditionLabel1.texture).setText(String.valueOf(GoalTracker.goalFiveC));
      
      conditionLabel1.setPosition(340.0F, 23.0F);
      break;
    case 18: 
      conditionLabel1 = findActor("conditionNum1");
      
      ((TextTexture)conditionLabel1.texture).setText(String.valueOf(GoalTracker.goalFiveD));
      
      conditionLabel1.setPosition(340.0F, 23.0F);
      break;
    case 19: 
      conditionLabel1 = findActor("conditionNum1");
      
      ((TextTexture)conditionLabel1.texture).setText(String.valueOf(GoalTracker.goalFiveE));
      
      conditionLabel1.setPosition(340.0F, 23.0F);
      break;
    case 20: 
      conditionLabel1 = findActor("conditionNum1");
      
      ((TextTexture)conditionLabel1.texture).setText(String.valueOf(GoalTracker.goalFiveF));
      
      conditionLabel1.setPosition(340.0F, 23.0F);
    }
    
    // The tween moves the layer to where it already is, and WorldMusicCallback runs when it ends
    // after 0.1 s.
    MoveTween.to(this, x, y, 0.1F)
      .setCallback(new WorldMusicCallback(this));
    
    // Both timers tick every 1000 ms in loop mode and report to onTimesUp. TimerManager.stop() is
    // called right after they are added.
    idleTimerId = TimerManager.addEventListener(
      this, 1000, TimerManager.TIMER_MODE_LOOP, 0, null);
    timerId = TimerManager.addEventListener(this, 
      1000, TimerManager.TIMER_MODE_LOOP, 0, null);
    TimerManager.stop();
    
    // blockerMap is the loader's own array, not a copy.
    blockerMap = LevelLoader.tileMap;
    
    // In move-limited levels movesLeft takes the move allowance. Otherwise countdown takes the time
    // limit and movesLeft stays at the 0 set earlier.
    if (GoalTracker.movesMode) {
      movesLeft = LevelLoader.moveLimit;
    } else {
      countdown = LevelLoader.timeLimit;
    }
    
    candyKinds = LevelLoader.colourCount;
    
    int oddCellFrame;
    int evenCellFrame;
    
    // Each world has its own pair of background frames; any other world uses those of world 0.
    if (SceneController.currentWorld == 0) {
      oddCellFrame = 1;
      evenCellFrame = 0;
    } else if (SceneController.currentWorld == 1) {
      oddCellFrame = 3;
      evenCellFrame = 2;
    } else if (SceneController.currentWorld == 2) {
      oddCellFrame = 5;
      evenCellFrame = 4;
    } else {
      oddCellFrame = 1;
      evenCellFrame = 0;
    }
    
    // blockerMap must hold at most 9 rows of at most 9 columns, since every layer is 9x9 and
    // candies has 9 board rows; a bigger map throws ArrayIndexOutOfBoundsException. A cell code of
    // 0 means no cell. Any other code, negative ones included, counts in cellCount and gets a
    // background tile.
    for (int i = 0; i < blockerMap.length; i++) {
      for (int j = 0; j < blockerMap[i].length; j++) {
        if (blockerMap[i][j] != 0) {
          cellCount += 1;
          // Background tiles alternate in a checkerboard pattern
          if (i % 2 == 0) {
            // The checkerboard uses evenCellFrame where row and column have the same parity and
            // oddCellFrame elsewhere. Example: in world 1, cell (0, 1) gets frame 3.
            if (j % 2 == 0) {
              tileGrid[i][j] = new CandyTile(j * 53 + 1, 
                i * 53 + 159);
              ((AnimatedTexture)tileGrid[i][j].texture).setMode((byte)4, 
                new short[] { (byte)evenCellFrame });
            } else if (j % 2 != 0) {
              tileGrid[i][j] = new CandyTile(j * 53 + 1, 
                i * 53 + 159);
              ((AnimatedTexture)tileGrid[i][j].texture).setMode((byte)4, 
                new short[] { (byte)oddCellFrame });
            }
          } else if (i % 2 != 0) {
            if (j % 2 == 0) {
              tileGrid[i][j] = new CandyTile(j * 53 + 1, 
                i * 53 + 159);
              ((AnimatedTexture)tileGrid[i][j].texture).setMode((byte)4, 
                new short[] { (byte)oddCellFrame });
            } else if (j % 2 != 0) {
              tileGrid[i][j] = new CandyTile(j * 53 + 1, 
                i * 53 + 159);
              ((AnimatedTexture)tileGrid[i][j].texture).setMode((byte)4, 
                new short[] { (byte)evenCellFrame });
            }
          }
          
          // Candy layer; row 0 of candies is the spawn row above the board
          if (blockerMap[i][j] > 0) {
            int type = 0;
            
            // One code can set several layers, since the three switches run in turn. Code 9, for
            // example, makes a plain candy, both tiles and a kind 14 blocker.
            switch (blockerMap[i][j]) {
            case 1: 
            case 2: 
            case 4: 
            case 8: 
            case 9: 
            case 13: 
            case 22: 
            case 99: 
              // These codes get a random plain candy, including 99, the exit cell.
              type = (int)(Math.random() * candyKinds);
              
              // Map cell (i, j) is drawn at x j * 53 + 1 and y i * 53 + 159 and lives in candies
              // row i + 1. Example: map cell (2, 3) sits at (160, 265).
              candies[(i + 1)][j] = new Candy(j * 53 + 1, 
                i * 53 + 159, type, 0, type);
              break;
            case 3: 
            case 6: 
            case 10: 
              // One of the two blocks of six types (6..11, 12..17), then one of the level's colours
              // in it, so type % 6 is that colour: with colourCount 5 the types are 6..10 or 12..16.
              // Random.nextInt throws IllegalArgumentException when colourCount is 0 or less,
              // so every code that draws this way needs a positive colourCount.
              type = new Random().nextInt(2) * 6 + new Random().nextInt(LevelLoader.colourCount) + 6;
              
              candies[(i + 1)][j] = new Candy(j * 53 + 1, 
                i * 53 + 159, type, GoalTracker.kindOfFrame(type), type % 6);
              
              break;
            case 5: 
            case 12: 
              // Codes 5 and 12 get the colour bomb, frame 54.
              type = 54;
              
              candies[(i + 1)][j] = new Candy(j * 53 + 1, 
                i * 53 + 159, type, 4, 6);
              
              break;
            case 7: 
            case 11: 
              type = new Random().nextInt(LevelLoader.colourCount) + 18;
              
              candies[(i + 1)][j] = new Candy(j * 53 + 1, 
                i * 53 + 159, type, GoalTracker.kindOfFrame(type), type % 6);
              
              break;
            case 16: 
            case 17: 
            case 29: 
            case 31: 
              // Codes 16, 17, 29 and 31 get a kind 12 candy, frame 59.
              type = 59;
              
              candies[(i + 1)][j] = new Candy(j * 53 + 1, 
                i * 53 + 159, type, 12, 6);
              
              break;
            case 55: 
              type = new Random().nextInt(LevelLoader.colourCount) + 24;
              
              candies[(i + 1)][j] = new Candy(j * 53 + 1, 
                i * 53 + 159, type, 7, type % 6);
              
              break;
            case 50: 
            case 51: 
              type = new Random().nextInt(LevelLoader.colourCount) + 42;
              
              candies[(i + 1)][j] = new Candy(j * 53 + 1, 
                i * 53 + 159, type, 5, type % 6);
              
              break;
            case 18: 
            case 19: 
            case 23: 
              hasBlockers = true;
              type = new Random().nextInt(LevelLoader.colourCount) + 48;
              
              candies[(i + 1)][j] = new Candy(j * 53 + 1, 
                i * 53 + 159, type, 6, type % 6);
              
              break;
            case 20: 
              candies[(i + 1)][j] = new Candy(j * 53 + 1, 
                i * 53 + 159, 57, 10, 6);
              
              // ingredientBColumn holds the column of the code-20 cell. If several cells carry
              // code 20, the last one scanned wins.
              ingredientBColumn = j;
              
              break;
            case 21: 
              candies[(i + 1)][j] = new Candy(j * 53 + 1, 
                i * 53 + 159, 56, 11, 6);
              
              // ingredientAColumn holds the column of the code-21 cell. If several cells carry
              // code 21, the last one scanned wins.
              ingredientAColumn = j;
              
              break;
            case 56: 
              candies[(i + 1)][j] = new Candy(j * 53 + 1, 
                i * 53 + 159, 70, 23, 6);
              
              break;
            // Codes 60 to 65 place a plain candy of fixed colour 0 to 5, with the frame equal to
            // the colour.
            case 60: 
              candies[(i + 1)][j] = new Candy(j * 53 + 1, 
                i * 53 + 159, 0, 0, 0);
              
              break;
            case 61: 
              candies[(i + 1)][j] = new Candy(j * 53 + 1, 
                i * 53 + 159, 1, 0, 1);
              
              break;
            case 62: 
              candies[(i + 1)][j] = new Candy(j * 53 + 1, 
                i * 53 + 159, 2, 0, 2);
              
              break;
            case 63: 
              candies[(i + 1)][j] = new Candy(j * 53 + 1, 
                i * 53 + 159, 3, 0, 3);
              
              break;
            case 64: 
              candies[(i + 1)][j] = new Candy(j * 53 + 1, 
                i * 53 + 159, 4, 0, 4);
              
              break;
            case 65: 
              candies[(i + 1)][j] = new Candy(j * 53 + 1, 
                i * 53 + 159, 5, 0, 5);
            }
            
          }
          
          // Codes above 1 may add tiles: 2, 3 and 31 add a top tile only, and the longer list adds
          // a top and a bottom tile, with frames 0 and 1.
          if (blockerMap[i][j] > 1) {
            switch (blockerMap[i][j]) {
            case 2: 
            case 3: 
            case 31: 
              topTiles[i][j] = new BigCandy(j * 53 + 1, i * 53 + 159);
              
              ((AnimatedTexture)topTiles[i][j].texture).setMode((byte)4, 
                new short[] { 0 });
              break;
            
            case 8: 
            case 9: 
            case 13: 
            case 14: 
            case 15: 
            case 16: 
            case 17: 
            case 19: 
            case 22: 
            case 36: 
            case 38: 
            case 39: 
            case 48: 
            case 51: 
              topTiles[i][j] = new BigCandy(j * 53 + 1, i * 53 + 159);
              
              ((AnimatedTexture)topTiles[i][j].texture).setMode((byte)4, 
                new short[] { 0 });
              
              bottomTiles[i][j] = new BigCandy(j * 53 + 1, i * 53 + 
                159);
              
              ((AnimatedTexture)bottomTiles[i][j].texture).setMode((byte)4, 
                new short[] { 1 });
            }
            
          }
          
          // Codes above 3 may add blockers. Codes 27 and 49 stack all four layers, 37 stacks
          // three, and 30 and 48 stack two.
          if (blockerMap[i][j] > 3) {
            switch (blockerMap[i][j]) {
            case 4: 
            case 5: 
            case 6: 
            case 7: 
            case 9: 
            case 13: 
            case 19: 
            case 23: 
              blockedGrid[i][j] = new Candy(j * 53 + 1, i * 53 + 159, 
                58, 14, 6);
              
              break;
            case 10: 
            case 11: 
            case 12: 
            case 22: 
            case 55: 
              blockedGrid[i][j] = new Candy(j * 53 + 1, i * 53 + 159, 
                63, 13, 6);
              
              break;
            case 14: 
            case 15: 
            case 25: 
            case 36: 
              blockedGrid[i][j] = new Candy(j * 53 + 1, i * 53 + 159, 
                62, 16, 6);
              
              break;
            case 24: 
              blockedGrid[i][j] = new Candy(j * 53 + 1, i * 53 + 159, 
                64, 18, 6);
              
              break;
            
            case 26: 
            case 38: 
              blockedGrid[i][j] = new Candy(j * 53 + 1, i * 53 + 159, 
                60, 17, 6);
              
              ((AnimatedTexture)blockedGrid[i][j].texture).setMode((byte)4, 
                new short[] { 5 });
              
              break;
            case 27: 
            case 49: 
              blockedGrid[i][j] = new Candy(j * 53 + 1, i * 53 + 159, 
                64, 18, 6);
              blockerLayer2[i][j] = new Candy(j * 53 + 1, i * 53 + 159, 
                65, 19, 6);
              blockerLayer3[i][j] = new Candy(j * 53 + 1, i * 53 + 159, 
                66, 20, 6);
              blockerLayer4[i][j] = new Candy(j * 53 + 1, i * 53 + 159, 
                67, 21, 6);
              break;
            
            case 28: 
              blockedGrid[i][j] = new Candy(j * 53 + 1, i * 53 + 159, 
                61, 15, 6);
              
              break;
            case 30: 
              blockerLayer2[i][j] = new Candy(j * 53 + 1, i * 53 + 159, 
                65, 19, 6);
              blockedGrid[i][j] = new Candy(j * 53 + 1, i * 53 + 159, 
                64, 18, 6);
              
              break;
            
            case 37: 
              blockedGrid[i][j] = new Candy(j * 53 + 1, i * 53 + 159, 
                64, 18, 6);
              blockerLayer2[i][j] = new Candy(j * 53 + 1, i * 53 + 159, 
                65, 19, 6);
              blockerLayer3[i][j] = new Candy(j * 53 + 1, i * 53 + 159, 
                66, 20, 6);
              break;
            case 39: 
              blockedGrid[i][j] = new Candy(j * 53 + 1, i * 53 + 159, 
                64, 18, 6);
              
              break;
            case 48: 
              blockedGrid[i][j] = new Candy(j * 53 + 1, i * 53 + 159, 
                64, 18, 6);
              blockerLayer2[i][j] = new Candy(j * 53 + 1, i * 53 + 159, 
                65, 19, 6);
              
              break;
            }
          }
          
        }
      }
      
    }
    
    // The spawn row gets a random plain candy in every column, at y 80 above the board.
    for (int i = 0; i < candies[0].length; i++) {
      int type = (int)(Math.random() * candyKinds);
      candies[0][i] = new Candy(i * 53 + 1, 80, type, 0, type);
    }
    
    // Boosters go in after the layout, so they replace plain candies already placed.
    spawnSpecialCandies();
    
    guideEnding = GoalTracker.isShopProp(3);
    boardLabelN = null;
    
    effectState = false;
    
    levelEnding = false;
    
    hammerMode = false;
    
    swapsAllowed = false;
    
    isBoardLocked = false;
    
    guideStep = 0;
    
    comboEffectPlayed = false;
    
    brushMode = false;
    
    comboFrenzy = false;
    if (!isBoardLocked) {
      refreshCounters();
    }
    
    // clearStartMatches runs while cascadeState still holds its initial value of 1. It is set to 0
    // only after the initial resolve returns.
    clearStartMatches();
    cascadeState = 0;
    
    addStepButton = findActor("addstep");
    
    cleanCandyButton = findActor("cleancandy");
    
    offerShowing = false;
    offerStep = 1;
    
    // The particle pool and the combo labels are built last; draw needs the five combo labels.
    initParticlePool();
    
    recommendBadge = findActor("tuijian1");
    
    addStepBadge = findActor("tuijian2");
    
    cleanCandyBadge = findActor("tuijian3");
    initComboLabels();
  }
  
    @Override
    public final void draw(com.badlogic.gdx.graphics.g2d.SpriteBatch batch, float x, float y) {
        super.draw(batch, x, y);
        if (topPanel != null && topPanel.texture != null) {
            topPanel.draw(batch);
        }
        SceneController.gameBar.draw(batch);
        if (movesCaption != null) {
            movesCaption.draw(batch);
        }
        if (comboEffect != null) {
            // fadeElapsed counts draw calls, so the combo effect lasts 1000 frames, not 1000 ms.
            fadeElapsed += 1L;
            comboEffect.draw(batch);

            // once the fade has run long enough, hide the displays and resume the world music
            if (fadeElapsed >= 1000L) {
                comboEffectPlayed = false;
                comboFrenzy = false;
                fadeElapsed = 0L;
                comboEffect = null;
                if (comboBar != null && comboBar.isVisible()) {
                    comboBar.setVisible(false);
                }
                if (comboStar != null && comboStar.isVisible()) {
                    comboStar.setVisible(false);
                }
                if (comboBarBg != null && comboBarBg.isVisible()) {
                    comboBarBg.setVisible(false);
                }
                if (SceneController.currentWorld == 0) {
                    SoundManager.play("world_1.ogg", true);
                } else if (SceneController.currentWorld == 1) {
                    SoundManager.play("world_2.mp3", true);
                } else if (SceneController.currentWorld == 2) {
                    SoundManager.play("world_3.mp3", true);
                }
            }
        }
        int i = 0;

        // Layers are painted back to front: background tiles, tile layers, candies, then blockers
        // with the outer layers last.
        while (i < this.tileGrid.length) {
            for (int j = 0; j < this.tileGrid[i].length; ++j) {
                if (this.tileGrid[i][j] != null) {
                    this.tileGrid[i][j].draw(batch);
                }
            }
            ++i;
        }
        for (i = 0; i < 9; i++) {
            for (int m = 0; m < 9; m++) {
                if (this.topTiles[i][m] != null) {
                    this.topTiles[i][m].draw(batch);
                }
                if (this.bottomTiles[i][m] != null) {
                    this.bottomTiles[i][m].draw(batch);
                }
            }
        }
        // Candies are drawn only on rows 1 to 9 and only where blockerMap has a cell, so the spawn
        // row never shows. Here blockerMap needs all 9 rows of 9 columns.
        for (i = 1; i < candies.length; ++i) {
            for (int j = 0; j < candies[i].length; ++j) {
                if (blockerMap[i - 1][j] != 0) {
                    if (candies[i][j] != null) {
                        candies[i][j].draw(batch);
                    }
                }
            }
        }
        for (i = 0; i < 9; i++) {
            for (int m = 0; m < 9; m++) {
                if (this.blockedGrid[i][m] != null) {
                    this.blockedGrid[i][m].draw(batch);
                }
                if (this.blockerLayer2[i][m] != null) {
                    this.blockerLayer2[i][m].draw(batch);
                }
                if (this.blockerLayer3[i][m] != null) {
                    this.blockerLayer3[i][m].draw(batch);
                }
                if (this.blockerLayer4[i][m] != null) {
                    this.blockerLayer4[i][m].draw(batch);
                }
            }
        }
        if (brushButton != null) {
            if (brushButton.texture != null) {
                brushButton.draw(batch);
            }
        }
        if (extraButton != null && extraButton.texture != null) {
            extraButton.draw(batch);
        }
        if (hammerButton != null && hammerButton.texture != null) {
            hammerButton.draw(batch);
        }
        if (boardLabelBH != null) {
            boardLabelBH.draw(batch);
        }
        if (beginBar != null) {
            if (beginBar.texture != null) {
                beginBar.draw(batch);
            }
        }
        // Entries whose alpha has dropped to zero or below are removed from the list right after
        // their last draw.
        if (this.effects.size() > 0) {
            for (int j = 0; j < this.effects.size(); j++) {
                if (this.effects.get(j) != null) {
                    if (((Actor) this.effects.get(j)).texture != null) {
                        ((Actor) this.effects.get(j)).draw(batch);
                        if (((Actor) this.effects.get(j)).getAlpha() <= 0.0f) {
                            this.effects.remove(j--);
                        }
                    }
                }
            }
        }
        if (this.markEffects.size() > 0) {
            for (int j = 0; j < this.markEffects.size(); j++) {
                if (this.markEffects.get(j) != null) {
                    if (((Actor) this.markEffects.get(j)).texture != null) {
                        ((Actor) this.markEffects.get(j)).draw(batch);
                        if (((Actor) this.markEffects.get(j)).getAlpha() <= 0.0f) {
                            this.markEffects.remove(j--);
                        }
                    }
                }
            }
        }
        // Unlike the lists around it, this loop never removes entries from moverCopies.
        if (this.moverCopies.size() > 0) {
            for (int j = 0; j < this.moverCopies.size(); j++) {
                if (this.moverCopies.get(j) != null) {
                    if (((Actor) this.moverCopies.get(j)).texture != null) {
                        ((Actor) this.moverCopies.get(j)).draw(batch);
                    }
                }
            }
        }
        if (this.tileEffects.size() > 0) {
            for (int j = 0; j < this.tileEffects.size(); j++) {
                if (this.tileEffects.get(j) != null) {
                    if (((Actor) this.tileEffects.get(j)).texture != null) {
                        ((Actor) this.tileEffects.get(j)).draw(batch);
                        if (((Actor) this.tileEffects.get(j)).getAlpha() <= 0.0f) {
                            this.tileEffects.remove(j--);
                        }
                    }
                }
            }
        }
        if (shownTip != null) {
            shownTip.draw(batch);
        }
        if (SceneController.scoreLabel != null) {
            if (SceneController.scoreLabel.texture != null) {
                SceneController.scoreLabel.draw(batch);
            }
        }
        if (SceneController.movesLabel != null) {
            if (SceneController.movesLabel.texture != null) {
                SceneController.movesLabel.draw(batch);
            }
        }
        // comboLabels must already hold at least five HintWidget entries, or get(i) throws. Only
        // labels with an alpha strictly between 0.01 and 1 are drawn; the rest get scale and alpha
        // 1 back and stay hidden.
        for (i = 0; i < 5; i++) {
            HintWidget comboLabel = (HintWidget) this.comboLabels.get(i);
            if (comboLabel.getAlpha() > 0.01f && comboLabel.getAlpha() < 1.0f) {
                comboLabel.draw(batch);
            } else {
                comboLabel.setScale(1.0f, 1.0f);
                comboLabel.setAlpha(1.0f);
            }
        }
        if (this.conditionLabel1 != null) {
            this.conditionLabel1.draw(batch);
        }
        if (this.conditionLabel2 != null) {
            this.conditionLabel2.draw(batch);
        }
        if (this.conditionLabel3 != null) {
            this.conditionLabel3.draw(batch);
        }
        if (this.conditionLabel4 != null) {
            this.conditionLabel4.draw(batch);
        }
        if (ghostOne != null) {
            if (ghostOne.texture != null) {
                ghostOne.draw(batch);
            }
        }
        if (ghostTwo != null) {
            if (ghostTwo.texture != null) {
                ghostTwo.draw(batch);
            }
        }
        if (ghostThree != null) {
            if (ghostThree.texture != null) {
                ghostThree.draw(batch);
            }
        }
        if (this.particleList.size() > 0) {
            for (i = 0; i < this.particleList.size(); i++) {
                if (this.particleList.get(i) != null) {
                    ((CandyUiActor) this.particleList.get(i)).draw(batch);
                }
            }
        }
        if (this.gemSprites.size() > 0) {
            for (i = 0; i < this.gemSprites.size(); i++) {
                if (this.gemSprites.get(i) != null) {
                    ((CandyUiActor) this.gemSprites.get(i)).draw(batch);
                }
            }
        }
        if (this.firstStarSource != null && this.firstStarSource.texture != null) {
            this.firstStarSource.draw(batch);
        }
        if (this.secondStarSource != null && this.secondStarSource.texture != null) {
            this.secondStarSource.draw(batch);
        }
        if (this.boardLabelCe != null) {
            if (this.boardLabelCe.texture != null) {
                this.boardLabelCe.draw(batch);
            }
        }
        if (SceneController.flyIcon != null) {
            SceneController.flyIcon.draw(batch);
        }
        if (completeLabel != null) {
            if (completeLabel.texture != null) {
                completeLabel.draw(batch);
            }
        }
        // boardLabelN must be set while boardLocked is on, since it is drawn without a null check.
        if (boardLocked) {
            boardLabelN.draw(batch);
        }
        if (goalFlyer != null) {
            goalFlyer.draw(batch);
        }
        if (effectPiece != null) {
            effectPiece.draw(batch);
        }
        if (noMovesLabel != null) {
            noMovesLabel.draw(batch);
        }

        if (recommendPanel != null) {
            if (recommendPanel.texture != null) {
                recommendPanel.draw(batch);
            }
        }
        if (brushCountLabel != null && brushCountLabel.isVisible()) {
            brushCountLabel.draw(batch);
        }
        if (extraCountLabel != null && extraCountLabel.isVisible()) {
            extraCountLabel.draw(batch);
        }
        if (hammerCountLabel != null && hammerCountLabel.isVisible()) {
            hammerCountLabel.draw(batch);
        }
        if (teachLabel != null) {
            teachLabel.draw(batch);
        }
        if (comboBarBg != null && comboBarBg.isVisible()) {
            comboBarBg.draw(batch);
        }
        if (comboBar != null && comboBar.isVisible()) {
            comboBar.draw(batch);
        }
        if (comboStar != null && comboStar.isVisible()) {
            comboStar.draw(batch);
        }
        if (!bonusStars.isEmpty()) {
            for (int j = 0; j < this.bonusStars.size(); j++) {
                if (bonusStars.get(j) != null) {
                    ((Actor) this.bonusStars.get(j)).draw(batch);
                }
            }
        }
        if (!particlePool.isEmpty()) {
            for (i = 0; i < particlePool.size(); i++) {
                ((Actor) particlePool.get(i)).draw(batch);
            }
        }
        if (boardLabelDW != null) {
            boardLabelDW.draw(batch);
        }
        if (offerBadgeShown) {
            if (offerBadge != null) {
                offerBadge.draw(batch);
            }
        }
        if (offerBanner != null) {
            offerBanner.draw(batch);
        }
    }

    @Override
    public final boolean touchDown(int x, int y, int pointer, int button) {
        // Each touch restarts the idle tick count that onTimesUp uses to decide when to show the
        // next offer.
        this.offerTicks = 0;
        if (offerShowing) {
            slideOfferOut(offerBanner);
            offerShowing = false;
        }
        // Once the guide has reached its last step, a touch restarts the timers, resets the
        // guide's rectangle to the whole board and moves teachLabel to y -1000 over 0.1 s before
        // ResetLevelCallback runs.
        if (guideStep == 2 && this.guideEnding) {
            TimerManager.start();
            if (GoalTracker.movesMode) {
                TimerManager.stop(timerId);
            }
            this.accepting = true;
            this.hintTicks = 0;
            guideX = 1;
            guideY = 159.0f;
            guideWidth = 477.0f;
            guideHeight = 477.0f;
            aurelienribon.tweenengine.Tween.to(teachLabel, TweenSupport.POSITION, 0.1f).ease(Elastic.OUT)
                    .target(0.0f, -1000.0f).start(GameUtil.tweenManager).setCallback(new ResetLevelCallback(this));
        }
        // Every touch empties pendingList and starts the next turn's break sound at level 0.
        this.pendingList.clear();
        this.breakSoundLevel = 0;
        // In brush or hammer mode, press and release both go to handleBoosterTouch (phases 0 and 1).
        // Otherwise, press and drag go to handlePointerEvent (phases 0 and 2). Coordinates are
        // scaled into game space first.
        if (brushMode || hammerMode) {
            handleBoosterTouch(GameUtil.screenScaleX * x, GameUtil.screenScaleY * y, 0);
        } else {
            this.hintTicks = 0;
            handlePointerEvent(GameUtil.screenScaleX * x, GameUtil.screenScaleY * y, 0);
        }
        return super.touchDown(x, y, pointer, button);
    }

    @Override
    public final boolean touchDragged(int x, int y, int pointer) {
        // Drags always go to handlePointerEvent, even in brush or hammer mode.
        handlePointerEvent(x * GameUtil.screenScaleX, y * GameUtil.screenScaleY, 2);
        return super.touchDragged(x, y, pointer);
    }

    @Override
    public final boolean touchUp(int x, int y, int pointer, int button) {
        // Only the bottom entry of pressedCandies (index 0) is restored, with look 2, and only
        // while no swap is under way. The rest of the stack is discarded.
        if (this.pressedCandies.size() > 0) {
            if (!this.swapping) {
                setCandyLook((Candy) this.pressedCandies.get(0), 2);
                this.pressedCandies.clear();
            }
        }
        this.dragging = false;
        // swapPair lives only for a single press; every release empties it.
        this.swapPair.clear();
        if (brushMode || hammerMode) {
            handleBoosterTouch(x * GameUtil.screenScaleX, y * GameUtil.screenScaleY, 1);
        }
        return super.touchUp(x, y, pointer, button);
    }

    @Override
    public final void onTimesUp(short timerId, Object userData, int repCount) {
        if (timerId == idleTimerId) {
            // hintTicks goes up by one per tick, and touches reset it. After more than 7 ticks,
            // if accepting is set and a matchable group exists, each candy in hintCandies pulses to
            // 1.2 scale over 0.3 s.
            this.hintTicks++;
            if (this.hintTicks > 7 && accepting) {
                this.hintTicks = 0;
                // hasMatchableGroup also refills hintCandies, so the hint pulses the move it has
                // just found.
                if (hasMatchableGroup()) {
                    Candy b;
                    if (hintCandies.size() > 0) {
                        for (int i = 0; i < hintCandies.size(); i++) {
                            b = (Candy) hintCandies.get(i);
                            aurelienribon.tweenengine.Tween.to(b,
                                    TweenSupport.SCALE, 0.3f).build().target(1.2f, 1.2f).start(GameUtil.tweenManager).setCallback(new ScaleInCallback(this, b));
                        }
                    }
                }
            }
            // An offer is shown at most five times, for offerStep 1 to 5. Each time
            // needs more idle ticks than offerStep * 5: more than 5 ticks at step 1, and more
            // than 25 at step 5.
            if (offerStep < 6 && !bounded) {
                this.offerTicks++;
                if (this.offerTicks > offerStep * 5 && !levelEnding) {
                    // Even steps use the clean-candy pair and odd steps use the add-step pair. A
                    // running countdown always forces the clean-candy pair.
                    if (offerStep % 2 == 0) {
                        offerBanner = this.cleanCandyButton;
                        offerBadge = this.cleanCandyBadge;
                    } else {
                        offerBanner = this.addStepButton;
                        offerBadge = this.addStepBadge;
                    }
                    if (countdown > 0) {
                        offerBanner = this.cleanCandyButton;
                        offerBadge = this.cleanCandyBadge;
                    }
                    if (offerBadge != null) {
                        if (offerBadge.texture != null) {
                            ((AnimatedTexture) offerBadge.texture).setSpeed(0.3f);
                        }
                    }
                    this.offerBadgeShown = true;
                    // The banner slides to x 0 over 1.0 s, and SetFlagCallback runs when it
                    // arrives.
                    offerBanner.setVisible(true);
                    aurelienribon.tweenengine.Tween.to(offerBanner, TweenSupport.POSITION, 1.0f)
                            .target(0.0f, offerBanner.y).start(GameUtil.tweenManager).setCallback(new SetFlagCallback(this));
                    this.offerTicks = 0;
                    offerStep++;
                }
            }
            if (offerShowing) {
                // While an offer shows, more than 6 ticks slide it out, just as a
                // touch does.
                offerShownTicks++;
                if (offerShownTicks > 6 && offerShowing) {
                    slideOfferOut(offerBanner);
                    offerShowing = false;
                }
            }
        }
        // The parameter timerId hides the static field, so the field is named through the class.
        if (timerId == CandyBoard.timerId && !GoalTracker.movesMode) {
            if (countdown > 0) {
                countdown--;
                if (SceneController.movesLabel != null) {
                    ((TextTexture) SceneController.movesLabel.texture).setText(String.valueOf(countdown));
                }
                // At 10 seconds left, the recommendation panel slides in if propCounts[3] is 0.
                if (countdown == 10) {
                    if (SceneController.propCounts[3] == 0) {
                        slideRecommendIn();
                    }
                }
                // slideRecommendOut runs on each of the last three ticks, at 2, 1 and 0.
                if (countdown < 3) {
                    slideRecommendOut();
                }
                // At 0 the board closes, the countdown stops, the bottom panel shows frame 0, and
                // scheduleNextTurn starts the end check.
                if (countdown == 0) {
                    System.out.println("禁止滑动");
                    swapsAllowed = false;
                    hideControls();
                    TimerManager.stop(CandyBoard.timerId);
                    ((AnimatedTexture) bottomPanel.texture).setMode((byte) 4, new short[]{0});
                    scheduleNextTurn();
                }
            }
        }
    }
  
    // Looks for a possible move; the candies of the first one found are collected in hintCandies.
    final boolean hasMatchableGroup() {
        this.hintCandies.clear();
        for (byte row = 1; row <= 9; ++row) {
            for (byte col = 0; col < 9; ++col) {
                // Each unblocked candy tries a swap right, left, up and down, and then, if it is a
                // colour bomb, with any plain neighbour. The first hit returns true.
                if (this.candies[row][col] != null && this.blockedGrid[row - 1][col] == null) {
                    boolean rightMove;
                    right: {
                        if (col < 8 && this.candies[row][col + 1] != null) {
                            // A same-coloured or blocked neighbour ends the right test for this
                            // cell. Two adjacent specials of kinds 1 to 4 count as a move, since
                            // swapping them makes a combination.
                            if (this.blockedGrid[row - 1][col + 1] != null || this.candies[row][col].isSameColor(this.candies[row][col + 1])) {
                                rightMove = false;
                                break right;
                            }
                            if (this.candies[row][col].kind > 0 && this.candies[row][col].kind < 5 && this.candies[row][col + 1].kind > 0 && this.candies[row][col + 1].kind < 5) {
                                this.hintCandies.add(this.candies[row][col]);
                                this.hintCandies.add(this.candies[row][col + 1]);
                                rightMove = true;
                                break right;
                            }
                        }
                        if (col < 8 && this.blockedGrid[row - 1][col + 1] == null && this.candies[row][col + 1] != null) {
                            // Otherwise the candy moved one step right needs two same-coloured
                            // candies at columns + 2 and + 3, or in column + 1 two rows below, two
                            // above, or one on each side. Example: at column 2 the horizontal test
                            // reads columns 4 and 5.
                            if (col < 6 && this.candies[row][col + 2] != null && this.candies[row][col + 3] != null && this.candies[row][col].isSameColor(this.candies[row][col + 2]) && this.candies[row][col].isSameColor(this.candies[row][col + 3])) {
                                this.hintCandies.add(this.candies[row][col]);
                                this.hintCandies.add(this.candies[row][col + 2]);
                                this.hintCandies.add(this.candies[row][col + 3]);
                                rightMove = true;
                            }
                            else if (row <= 7 && col < 8 && this.candies[row + 1][col + 1] != null && this.candies[row + 2][col + 1] != null && this.candies[row][col].isSameColor(this.candies[row + 1][col + 1]) && this.candies[row][col].isSameColor(this.candies[row + 2][col + 1])) {
                                this.hintCandies.add(this.candies[row][col]);
                                this.hintCandies.add(this.candies[row + 1][col + 1]);
                                this.hintCandies.add(this.candies[row + 2][col + 1]);
                                rightMove = true;
                            }
                            else if (row >= 3 && col < 8 && this.candies[row - 1][col + 1] != null && this.candies[row - 2][col + 1] != null && this.candies[row][col].isSameColor(this.candies[row - 1][col + 1]) && this.candies[row][col].isSameColor(this.candies[row - 2][col + 1])) {
                                this.hintCandies.add(this.candies[row][col]);
                                this.hintCandies.add(this.candies[row - 1][col + 1]);
                                this.hintCandies.add(this.candies[row - 2][col + 1]);
                                rightMove = true;
                            }
                            else if (row >= 2 && row <= 8 && col < 8 && this.candies[row - 1][col + 1] != null && this.candies[row + 1][col + 1] != null && this.candies[row][col].isSameColor(this.candies[row - 1][col + 1]) && this.candies[row][col].isSameColor(this.candies[row + 1][col + 1])) {
                                this.hintCandies.add(this.candies[row][col]);
                                this.hintCandies.add(this.candies[row - 1][col + 1]);
                                this.hintCandies.add(this.candies[row + 1][col + 1]);
                                rightMove = true;
                            }
                            else {
                                rightMove = false;
                            }
                        }
                        else {
                            rightMove = false;
                        }
                    }
                    if (rightMove) {
                        return true;
                    }
                    boolean leftMove;
                    left: {
                        if (col > 0 && this.candies[row][col - 1] != null) {
                            if (this.blockedGrid[row - 1][col - 1] != null || this.candies[row][col].isSameColor(this.candies[row][col - 1])) {
                                leftMove = false;
                                break left;
                            }
                            if (this.candies[row][col].kind > 0 && this.candies[row][col].kind < 5 && this.candies[row][col - 1].kind > 0 && this.candies[row][col - 1].kind < 5) {
                                this.hintCandies.add(this.candies[row][col]);
                                this.hintCandies.add(this.candies[row][col - 1]);
                                leftMove = true;
                                break left;
                            }
                        }
                        if (col > 0 && this.blockedGrid[row - 1][col - 1] == null && this.candies[row][col - 1] != null) {
                            if (col >= 3 && this.candies[row][col - 2] != null && this.candies[row][col - 3] != null && this.candies[row][col].isSameColor(this.candies[row][col - 2]) && this.candies[row][col].isSameColor(this.candies[row][col - 3])) {
                                this.hintCandies.add(this.candies[row][col]);
                                this.hintCandies.add(this.candies[row][col - 2]);
                                this.hintCandies.add(this.candies[row][col - 3]);
                                leftMove = true;
                            }
                            else if (row <= 7 && col > 0 && this.candies[row + 1][col - 1] != null && this.candies[row + 2][col - 1] != null && this.candies[row][col].isSameColor(this.candies[row + 1][col - 1]) && this.candies[row][col].isSameColor(this.candies[row + 2][col - 1])) {
                                this.hintCandies.add(this.candies[row][col]);
                                this.hintCandies.add(this.candies[row + 1][col - 1]);
                                this.hintCandies.add(this.candies[row + 2][col - 1]);
                                leftMove = true;
                            }
                            else if (row >= 3 && col > 0 && this.candies[row - 1][col - 1] != null && this.candies[row - 2][col - 1] != null && this.candies[row][col].isSameColor(this.candies[row - 1][col - 1]) && this.candies[row][col].isSameColor(this.candies[row - 2][col - 1])) {
                                this.hintCandies.add(this.candies[row][col]);
                                this.hintCandies.add(this.candies[row - 1][col - 1]);
                                this.hintCandies.add(this.candies[row - 2][col - 1]);
                                leftMove = true;
                            }
                            else if (row >= 2 && row <= 8 && col > 0 && this.candies[row - 1][col - 1] != null && this.candies[row + 1][col - 1] != null && this.candies[row][col].isSameColor(this.candies[row - 1][col - 1]) && this.candies[row][col].isSameColor(this.candies[row + 1][col - 1])) {
                                this.hintCandies.add(this.candies[row][col]);
                                this.hintCandies.add(this.candies[row - 1][col - 1]);
                                this.hintCandies.add(this.candies[row + 1][col - 1]);
                                leftMove = true;
                            }
                            else {
                                leftMove = false;
                            }
                        }
                        else {
                            leftMove = false;
                        }
                    }
                    if (leftMove) {
                        return true;
                    }
                    boolean upMove;
                    up: {
                        // The up and down tests read the blocker of the cell above at row - 2 and
                        // of the cell below at row.
                        if (row >= 2 && this.candies[row - 1][col] != null) {
                            if (this.blockedGrid[row - 2][col] != null || this.candies[row][col].isSameColor(this.candies[row - 1][col])) {
                                upMove = false;
                                break up;
                            }
                            if (this.candies[row][col].kind > 0 && this.candies[row][col].kind < 5 && this.candies[row - 1][col].kind > 0 && this.candies[row - 1][col].kind < 5) {
                                this.hintCandies.add(this.candies[row][col]);
                                this.hintCandies.add(this.candies[row - 1][col]);
                                upMove = true;
                                break up;
                            }
                        }
                        if (row >= 2 && this.blockedGrid[row - 2][col] == null && this.candies[row - 1][col] != null) {
                            if (row >= 2 && col <= 6 && this.candies[row - 1][col + 1] != null && this.candies[row - 1][col + 2] != null && this.candies[row][col].isSameColor(this.candies[row - 1][col + 1]) && this.candies[row][col].isSameColor(this.candies[row - 1][col + 2])) {
                                this.hintCandies.add(this.candies[row][col]);
                                this.hintCandies.add(this.candies[row - 1][col + 1]);
                                this.hintCandies.add(this.candies[row - 1][col + 2]);
                                upMove = true;
                            }
                            else if (row >= 2 && col >= 2 && this.candies[row - 1][col - 1] != null && this.candies[row - 1][col - 2] != null && this.candies[row][col].isSameColor(this.candies[row - 1][col - 1]) && this.candies[row][col].isSameColor(this.candies[row - 1][col - 2])) {
                                this.hintCandies.add(this.candies[row][col]);
                                this.hintCandies.add(this.candies[row - 1][col - 1]);
                                this.hintCandies.add(this.candies[row - 1][col - 2]);
                                upMove = true;
                            }
                            else if (row >= 4 && this.candies[row - 2][col] != null && this.candies[row - 3][col] != null && this.candies[row][col].isSameColor(this.candies[row - 2][col]) && this.candies[row][col].isSameColor(this.candies[row - 3][col])) {
                                this.hintCandies.add(this.candies[row][col]);
                                this.hintCandies.add(this.candies[row - 2][col]);
                                this.hintCandies.add(this.candies[row - 3][col]);
                                upMove = true;
                            }
                            else if (row >= 2 && col > 0 && col < 8 && this.candies[row - 1][col - 1] != null && this.candies[row - 1][col + 1] != null && this.candies[row][col].isSameColor(this.candies[row - 1][col - 1]) && this.candies[row][col].isSameColor(this.candies[row - 1][col + 1])) {
                                this.hintCandies.add(this.candies[row][col]);
                                this.hintCandies.add(this.candies[row - 1][col - 1]);
                                this.hintCandies.add(this.candies[row - 1][col + 1]);
                                upMove = true;
                            }
                            else {
                                upMove = false;
                            }
                        }
                        else {
                            upMove = false;
                        }
                    }
                    if (upMove) {
                        return true;
                    }
                    boolean downMove;
                    down: {
                        if (row <= 8 && this.candies[row + 1][col] != null) {
                            if (this.blockedGrid[row][col] != null || this.candies[row][col].isSameColor(this.candies[row + 1][col])) {
                                downMove = false;
                                break down;
                            }
                            if (this.candies[row][col].kind > 0 && this.candies[row][col].kind < 5 && this.candies[row + 1][col].kind > 0 && this.candies[row + 1][col].kind < 5) {
                                this.hintCandies.add(this.candies[row][col]);
                                this.hintCandies.add(this.candies[row + 1][col]);
                                downMove = true;
                                break down;
                            }
                        }
                        if (row <= 8 && this.blockedGrid[row][col] == null && this.candies[row + 1][col] != null) {
                            // col < 7 keeps col + 2 within 8.
                            if (row <= 8 && col < 7 && this.candies[row + 1][col + 1] != null && this.candies[row + 1][col + 2] != null && this.candies[row][col].isSameColor(this.candies[row + 1][col + 1]) && this.candies[row][col].isSameColor(this.candies[row + 1][col + 2])) {
                                this.hintCandies.add(this.candies[row][col]);
                                this.hintCandies.add(this.candies[row + 1][col + 1]);
                                this.hintCandies.add(this.candies[row + 1][col + 2]);
                                downMove = true;
                            }
                            else if (row <= 8 && col >= 2 && this.candies[row + 1][col - 1] != null && this.candies[row + 1][col - 2] != null && this.candies[row][col].isSameColor(this.candies[row + 1][col - 1]) && this.candies[row][col].isSameColor(this.candies[row + 1][col - 2])) {
                                this.hintCandies.add(this.candies[row][col]);
                                this.hintCandies.add(this.candies[row + 1][col - 1]);
                                this.hintCandies.add(this.candies[row + 1][col - 2]);
                                downMove = true;
                            }
                            else if (row <= 6 && this.candies[row + 2][col] != null && this.candies[row + 3][col] != null && this.candies[row][col].isSameColor(this.candies[row + 2][col]) && this.candies[row][col].isSameColor(this.candies[row + 3][col])) {
                                this.hintCandies.add(this.candies[row][col]);
                                this.hintCandies.add(this.candies[row + 2][col]);
                                this.hintCandies.add(this.candies[row + 3][col]);
                                downMove = true;
                            }
                            else if (row <= 8 && col > 0 && col < 8 && this.candies[row + 1][col - 1] != null && this.candies[row + 1][col + 1] != null && this.candies[row][col].isSameColor(this.candies[row + 1][col - 1]) && this.candies[row][col].isSameColor(this.candies[row + 1][col + 1])) {
                                this.hintCandies.add(this.candies[row][col]);
                                this.hintCandies.add(this.candies[row + 1][col - 1]);
                                this.hintCandies.add(this.candies[row + 1][col + 1]);
                                downMove = true;
                            }
                            else {
                                downMove = false;
                            }
                        }
                        else {
                            downMove = false;
                        }
                    }
                    if (downMove) {
                        return true;
                    }
                    // A kind 4 candy next to an unblocked kind 0 candy counts as a move. This is
                    // tried only after all four swap directions fail for this cell.
                    if (this.candies[row][col].kind == 4) {
                        if (col > 0 && this.candies[row][col - 1] != null && this.blockedGrid[row - 1][col - 1] == null && this.candies[row][col - 1].kind == 0) {
                            this.hintCandies.add(this.candies[row][col]);
                            this.hintCandies.add(this.candies[row][col - 1]);
                            return true;
                        }
                        if (col < 8 && this.candies[row][col + 1] != null && this.blockedGrid[row - 1][col + 1] == null && this.candies[row][col + 1].kind == 0) {
                            this.hintCandies.add(this.candies[row][col]);
                            this.hintCandies.add(this.candies[row][col + 1]);
                            return true;
                        }
                        if (row <= 8 && this.candies[row + 1][col] != null && this.blockedGrid[row][col] == null && this.candies[row + 1][col].kind == 0) {
                            this.hintCandies.add(this.candies[row][col]);
                            this.hintCandies.add(this.candies[row + 1][col]);
                            return true;
                        }
                        if (row >= 2 && this.candies[row - 1][col] != null && this.blockedGrid[row - 2][col] == null && this.candies[row - 1][col].kind == 0) {
                            this.hintCandies.add(this.candies[row][col]);
                            this.hintCandies.add(this.candies[row - 1][col]);
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }

    // First column holding an empty, open and unblocked cell; 0 if there is none.
    private int findSpawnColumn() {
        for (byte col = 0; col < 9; ++col) {
            // Each column is scanned from row 9 upward, and the first hole that is a real cell
            // with no blocker wins.
            for (byte row = 9; row > 0; --row) {
                if (this.candies[row][col] == null && this.blockerMap[row - 1][col] != 0 && this.blockedGrid[row - 1][col] == null) {
                    return col;
                }
            }
        }
        return 0;
    }

    final void spawnIngredientAndDrop() {
        // At most one ingredient is placed per call, and the first kind wins when both are
        // due. Both flags must be set, and both are cleared after spawning, so each ingredient is
        // placed once.
        if (GoalTracker.goalTwoA > 0 && this.ingredientADue && this.needIngredientA) {
            final int column = this.findSpawnColumn();
            // The ingredient goes into the spawn row at y 80, above the chosen column.
            this.candies[0][column] = new Candy(column * 53 + 1, 80, 56, 11, 6);
            this.needIngredientA = false;
            this.ingredientADue = false;
        }
        else if (GoalTracker.goalTwoB > 0 && this.ingredientBDue && this.needIngredientB) {
            final int column = this.findSpawnColumn();
            this.candies[0][column] = new Candy(column * 53 + 1, 80, 57, 10, 6);
            this.needIngredientB = false;
            this.ingredientBDue = false;
        }
        // The drop thread starts on every call, even when no ingredient was placed, and it runs
        // apart from the caller's thread.
        new Thread(new DropCandiesRunnable(this)).start();
    }

    // Replaces matched candies with random ones until the board holds no match.
    private void clearStartMatches() {
        int replaced;
        do {
            // Each round marks every plain run and replaces the marked candies with random plain
            // ones. The new colours can form fresh runs, so rounds repeat until one replaces
            // nothing.
            for (byte row = 1; row <= 9; ++row) {
                for (byte col = 0; col < 9; ++col) {
                    if (this.candies[row][col] != null) {
                        this.markNeutralMatches(row, col);
                    }
                }
            }
            replaced = 0;
            for (byte row = 1; row <= 9; ++row) {
                for (byte col = 0; col < 9; ++col) {
                    if (this.candies[row][col] != null && this.candies[row][col].state == 1) {
                        final int randomKind = (int)(Math.random() * this.candyKinds);
                        this.lastCandy = new Candy((int)this.candies[row][col].x, (int)this.candies[row][col].y, randomKind, 0, randomKind);
                        this.candies[row][col] = this.lastCandy;
                        ++replaced;
                    }
                }
            }
        } while (replaced != 0);
        if (replaced == 0) {
            // The world and level tests come first so that teachFlags is indexed only while
            // level is below 8. The guide is shown only in world 0, at levels 0..7, when
            // that level's teachFlags entry is true. Otherwise the board is released and
            // refreshed.
            if (SceneController.currentWorld != 0 || SceneController.level >= 8 || !SceneController.teachFlags[SceneController.level]) {
                CandyBoard.swapsAllowed = false;
                // swapsAllowed is cleared before the refresh, which runs 400 ms later on a new Timer
                // thread.
                GameUtil.schedule(new ScheduledRefreshTask(this), 400L);
                return;
            }
            CandyBoard.guideStep = 0;
            // Example: level 3 gives the texture name "helplguide2", shown at frame 0.
            this.teachMessage = "helplguide" + (SceneController.level - 1);
            (CandyBoard.teachLabel = this.findActor("teach")).setTexture(Element.load(this.teachMessage, CandyBoard.guideStep));
            ((AnimatedTexture)CandyBoard.teachLabel.texture).setSpeed(0.3f);
            loadStep();
            // Only levels 5 and 7 show a booster button.
            if (SceneController.level == 5) {
                CandyBoard.hammerButton.setVisible(true);
            }
            else if (SceneController.level == 7) {
                CandyBoard.brushButton.setVisible(true);
            }
            // This path leaves swapsAllowed set and accepting false, and it schedules no refresh
            // timer, unlike the path above.
            CandyBoard.bounded = true;
            CandyBoard.swapsAllowed = true;
            this.accepting = false;
        }
    }

    // Steps the board's tasks and callbacks take between two moves.

    /** DropCandiesRunnable, after a diagonal slide: the drop has settled. */
    final void finishDrop() {
        slidDiagonally = false;
    }

    /** FlushPendingCallback: a swap without a match has been undone, so the pair is no longer held. */
    final void finishPending() {
        swapping = false;
    }

    /** SwapCallback: the swap stands, so the swapped pair is no longer held. */
    static void clearSelection(CandyBoard board) {
        board.swapping = false;
    }

    /** Before a colour bomb or a combination clears: no cell is selected for the cross effect yet. */
    static void prepareColourBomb(CandyBoard board) {
        board.selectedRow = -1;
        board.selectedCol = -1;
    }

    static void prepareSwap() {
        // instance must have been set by onShow.
        prepareColourBomb(instance);
    }

    /**
     * After the mover (kind 23) has slid: the stripes it made (pendingRemovals) go off, and the
     * board resolves and refills.
     */
    final void finishSpecialMorph() {
        // The stripes go off before resetBoardState resolves, so their marks are in place when
        // resolveBoard clears the board.
        for (int i = 0; i < pendingRemovals.size(); i++) {
            activateCandy((Candy) pendingRemovals.get(i));
        }
        resetBoardState(this);
    }

    /** After the brush or the hammer has been used: the board takes touches again. */
    final void refreshBoardSubState() {
        swapsAllowed = true;
    }

    /** ResetLevelCallback, at the end of the tutorial: the tutorial's touch no longer restarts it. */
    final void restartLevelState() {
        guideEnding = false;
    }

    /** SuccessCallback, as the success view opens: the level is over. */
    final void showSuccess() {
        SceneController.gameEnded = true;
    }
}
