package com.zalrovex.SaveCandyCrush.board;

import com.zalrovex.lib.GameUtil;
import com.zalrovex.lib.anim.Mover;
import com.zalrovex.lib.platform.Settings;
import com.zalrovex.lib.platform.SoundPlayer;
import com.zalrovex.lib.scene.Actor;
import com.zalrovex.lib.scene.AnimatedTexture;
import com.zalrovex.lib.scene.Element;
import com.zalrovex.lib.scene.Label;
import com.zalrovex.lib.view.GameView;
import com.zalrovex.lib.view.ViewManager;
import com.zalrovex.SaveCandyCrush.game.GameState;
import com.zalrovex.SaveCandyCrush.stage.CandyUiActor;
import com.zalrovex.SaveCandyCrush.stage.HintWidget;
import com.zalrovex.SaveCandyCrush.stage.LevelConfig;
import com.zalrovex.SaveCandyCrush.stage.LevelData;
import com.zalrovex.SaveCandyCrush.stage.PathActor;
import com.zalrovex.SaveCandyCrush.stage.RecommendPropPage;
import com.zalrovex.SaveCandyCrush.stage.TargetHud;
import com.valvolia.utils.ITimerCallback;
import com.valvolia.utils.TimerManager;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Stack;
import java.util.Timer;

/**
 * The board keeps candies in rows 1 to 9 and columns 0 to 8, while blockedGrid and blockerMap are
 * read with row - 1. Most state is static, so it is shared by every instance and outlives one
 * level.
 */
public final class CandyBoard extends GameView implements ITimerCallback {
  private static int bonusCounter;
  
  public static boolean comboActive;
  
  public static int score;
  
  public static int beginBarFrame;
  
  public static int countdown;
  
  public static boolean bombMode;
  
  public static boolean isLevelLoaded;
  
  public static boolean hasPendingLoad;
  
  public static PathActor trailEffect;
  
  public static PathActor effectPiece;
  
  public static boolean isLevelEmpty = true;
  
  public static boolean boardBusy = false;
  
  /**
   * Passed to TimerManager as a timer id, alongside timerId, not only as a spawn value.
   */
  public static short defaultSpawnType = 1;
  
  public static short timerId = 2;
  
  public static Actor bannerH = null;
  
  public static Actor scoreBar = null;
  
  public static Actor bannerJ = null;
  
  public static Actor backButton = new Actor(null);
  
  public static Actor boardDisplayA;
  
  public static Actor boardLabelN = null;
  
  public static Actor boardDisplayB;
  
  public static Actor boardDisplayC;
  
  public static boolean boardLocked = false;
  
  public static Actor activeScene = null;
  
  public static RecommendPropPage bannerTween = null;
  
  public static Actor boardDisplayG;
  
  public static boolean frozen = false;
  
  static CandyBoard instance;
  
  static TargetHud beginBar;
  
  private static Actor bonusDisplay;
  
  private static Actor boardLabelCr = null;
  
  private static Actor boardLabelCs = null;
  
  private static Actor boardLabelCt = null;
  
  public static Actor boardLabelU = null;
  
  public static Actor boardLabelV = null;
  
  public static boolean isBoardLocked = false;
  
  public static boolean bounded = false;
  
  public static Actor boardLabelY = null;
  
  private static int[] colourCounts = new int[4];
  
  public static int comboCount = 0;
  
  static float animScale = 0.0F;
  
  static float animX = 0.0F;
  
  static float animY = 0.0F;
  
  static float animTargetY = 0.0F;
  
  public static int currentStep = 1;
  
  Candy[][] candies;
  
  boolean comboLatchA;
  
  boolean comboLatchB;
  
  boolean comboLatchC;
  
  boolean bonusDisabled;
  
  private boolean cascadeActive;
  
  int gameMode;
  
  int comboStep;
  
  private boolean isHinting;
  
  private boolean isEnding;
  
  Actor bonusFxP;
  
  Actor bonusFxQ;
  
  Actor bonusFxR;
  
  private Actor bonusFxS;
  
  boolean bombTriggered;
  
  private Actor bonusViewA;
  
  private Actor bonusViewB;
  
  private float dropSpeed;
  
  private CandyTile[][] tileGrid;
  
  boolean dragging;
  
  private boolean busy;
  
  boolean bombTriggered2;
  
  private int cascadeCount;
  
  int candyKinds;
  
  int[][] blockerMap;
  
  BigCandy[][] topTiles;
  
  BigCandy[][] bottomTiles;
  
  Candy[][] blockedGrid;
  
  private Candy[][] backLayer;
  
  private Candy[][] blockersB;
  
  private Candy[][] cellLayerD;
  
  private float dropOffset;
  
  private float dragX;
  
  private float dragY;
  
  private float combY;
  
  private Actor boardLabelDC;
  
  private Actor boardLabelDD;
  
  private Actor altFallbackEffect;
  
  private boolean isRewarded;
  
  private Actor boardLabelDG;
  
  int rowCount;
  
  int colCount;
  
  private int candyCount;
  
  private int cascadeBudget;
  
  private boolean isFinished;
  
  private boolean isPending;
  
  private int pendingCount;
  
  private Actor addStepButton;
  
  private Actor altEffectB;
  
  private Actor activeEffect;
  
  private Actor boardLabelDQ;
  
  private boolean bonusShownA;
  
  private boolean bonusShownB;
  
  private boolean bonusShownC;
  
  private Candy emptyCandy;
  
  private Candy pieceDv;
  
  Actor boardLabelDW;
  
  private float fadeAlpha;
  
  Candy lastCandy = null;
  
  private Candy currentCandy = null;
  
  private Candy selectedCandy = null;
  
  private BigCandy currentCell = null;
  
  private Candy hintPiece = null;
  
  Stack undoStack = new Stack<>();
  
  Stack redoStack = new Stack<>();
  
  private Actor boardLabelCH = null;
  
  private long fadeElapsed = 0L;
  
  private boolean boosterActive = false;
  
  private List effects = new ArrayList();
  
  private List fallList = new ArrayList();
  
  private List clearList = new ArrayList();
  
  List effectList = new ArrayList();
  
  private List comboList = new ArrayList();
  
  private List fourLineMatches = new ArrayList();
  
  private List crossMatches = new ArrayList();
  
  private List colourBombs = new ArrayList();
  
  Actor boardLabelBj = null;
  
  Actor boardLabelBk = null;
  
  private int cascadeStepUnused = 0;
  
  int cascadeStep = 0;
  
  private int bonusMultiplier = 1;
  
  private Actor boardLabelBG = null;
  
  private Actor boardLabelBH = null;
  
  Candy bonusPiece = null;
  
  private List bonusList = new ArrayList();
  
  List pendingRemovals = new ArrayList();
  
  List bombCandies = new ArrayList();
  
  List bombList = new ArrayList();
  
  List colourBombList = new ArrayList();
  
  private Actor boardLabelCd = null;
  
  Actor boardLabelCe = null;
  
  private List cascadeQueue = new ArrayList();
  
  Actor completeLabel = null;
  
  int breakSoundLevel = 0;
  
  private float lastTouchX = 0.0F;
  
  private float lastTouchY = 0.0F;
  
  List pendingList = new ArrayList();
  
  private int fallCount = 0;
  
  private int nutTiles = 0;
  
  Actor boardLabelCn = null;
  
  Actor boardLabelCo = null;
  
  Actor boardLabelCp = null;
  
  boolean extraSpawnB = true;
  
  boolean extraSpawnA = false;
  
  boolean hasBlockers = false;
  
  boolean cascading = false;
  
  boolean isBonusActive = false;
  
  boolean checkPending = false;
  
  boolean refillPending = false;
  
  private int hintTimer = 0;
  
  private int idleTimer = 0;
  
  private int tapCount = 0;
  
  private int swapCount = 0;
  
  int idleCount = 0;
  
  boolean isGameOver = false;
  
  boolean waitingInput = false;
  
  boolean waitingRefill = false;
  
  private boolean boardSettled = false;
  
  public String teachMessage = "";
  
  private boolean idle = true;
  
  boolean isHighlighted = false;
  
  private boolean hasBonusStep = false;
  
  boolean isBoosted = false;
  
  int phase = 1;
  
  List particleList = new ArrayList();
  
  private List gemSprites = new ArrayList();
  
  CandyUiActor currentSprite = null;
  
  boolean isShuffled = false;
  
  boolean boosterReady = false;
  
  private boolean hasChocolate = false;
  
  private List cascadeList = new ArrayList();
  
  List emptyCells = new ArrayList();
  
  List particlePool = new ArrayList();
  
  private List comboLabels = new ArrayList();
  
  int selectedRow = -1;
  
  int selectedCol = -1;
  
  public CandyBoard(Actor parent) {
    super(parent);
    GameUtil.preload(new String[0]);
  }
  
  static void clearBoardLabelBk(CandyBoard board) {
    board.boardLabelBk = null;
  }
  
  /**
   * Redraws the colour of every plain, unblocked candy and flies it in from above the board.
   */
  static void refillBoard(CandyBoard board) {
    int plainCount = 0;
    for (byte row = 1; row <= 9; row++) {
      for (byte col = 0; col < 9; col++) {
        if (board.candies[row][col] != null && board.candies[row][col].kind == 0 && board.blockedGrid[row - 1][col] == null) {
          plainCount++;
        }
      }
    }
    // The fewer plain candies are left, the fewer colours the new ones are drawn from
    for (byte row = 1; row <= 9; row++) {
      for (byte col = 0; col < 9; col++) {
        if (board.candies[row][col] != null && board.candies[row][col].kind == 0 && board.blockedGrid[row - 1][col] == null) {
          int colour;
          if (plainCount <= 5) {
            // Math.random() is below 1.0, so this always gives colour 0: with five or fewer plain
            // candies, all of them share one colour.
            colour = (int) (Math.random() * 1.0);
          } else if (plainCount > 5 && plainCount < 10) {
            colour = (int) (Math.random() * 3.0);
          } else if (plainCount >= 10 && plainCount < 15) {
            // With 10 to 14 plain candies the colours are capped at four; for example, candyKinds
            // 6 gives colours 0 to 3.
            int kinds = board.candyKinds >= 4 ? 4 : board.candyKinds;
            colour = (int) (Math.random() * kinds);
          } else {
            colour = (int) (Math.random() * board.candyKinds);
          }
          board.candies[row][col] = null;
          // Each candy starts at x = col * 53 + 15, y = 159 (for example, column 2 starts at x =
          // 121) and is then tweened to its grid cell.
          board.candies[row][col] = new Candy(col * 53 + 15, 159, colour, 0, colour);
        }
      }
    }
    for (byte row = 1; row <= 9; row++) {
      for (byte col = 0; col < 9; col++) {
        float x = LevelData.columnX(col);
        float y = LevelData.rowY(row);
        if (board.candies[row][col] != null) {
          try {
            aurelienribon.tweenengine.Tween.to(board.candies[row][col], 0, 1.0F).ease(aurelienribon.tweenengine.a.e.b)
                .target(x, y).start(GameUtil.tweenManager);
          } catch (Exception e) {
            e.printStackTrace();
          }
        }
      }
    }
    if (!LevelData.limitedMode) {
      TimerManager.resume(timerId);
    }
    // The 1100 ms delay outlasts the 1.0 s tween, so RefillDoneTask runs after the candies have
    // landed.
    new Timer().schedule(new RefillDoneTask(board), 1100L);
  }
  
  static void clearBoardLabelBj(CandyBoard board) {
    board.boardLabelBj = null;
  }
  
  /**
   * In mode 0 only the first star score decides the result. Other modes also need every target
   * from LevelData.targetsReached().
   */
  static void checkLevelResult(CandyBoard board) {
    if (board.gameMode == 0) {
      if (GameState.totalScore >= LevelConfig.starScores[0]) {
        if (LevelData.limitedMode) {
          // In limited mode only the spawn timer is stopped, because timerId is resumed only
          // outside limited mode.
          TimerManager.stop(defaultSpawnType);
        } else if (!LevelData.limitedMode) {
          TimerManager.stop(defaultSpawnType);
          TimerManager.stop(timerId);
        }
        board.showComplete();
        finishLevel(true);
      } else if (GameState.totalScore < LevelConfig.starScores[0]) {
        if (LevelData.limitedMode) {
          // In limited mode a low score offers a revival and stops no timer here.
          ViewManager.show("ResuscitationView", "resuscitation");
        } else {
          TimerManager.stop(defaultSpawnType);
          TimerManager.stop(timerId);
          finishLevel(false);
          resetState();
          SoundPlayer.play("resurrection.mp3");
          ViewManager.show("FailView", "fail", new Object[]{Boolean.valueOf(false)});
        }
      }
    } else {
      boolean targetsDone = LevelData.targetsReached();
      if (GameState.totalScore >= LevelConfig.starScores[0] && targetsDone) {
        TimerManager.stop(defaultSpawnType);
        TimerManager.stop(timerId);
        board.undoStack.clear();
        boardBusy = false;
        board.showComplete();
        finishLevel(true);
      } else if (GameState.totalScore < LevelConfig.starScores[0] || !targetsDone) {
        // The spawn timer is paused, not stopped, and the level is not finished before the revival
        // view opens.
        TimerManager.pause(defaultSpawnType);
        SoundPlayer.play("resurrection.mp3");
        ViewManager.show("ResuscitationView", "resuscitation");
      }
    }
  }
  
  static void finishCascade(CandyBoard board) {
    TimerManager.stop(defaultSpawnType);
    board.pendingList.clear();
    // comboStep holds the total from the last call, so addScore gets only the new points. For
    // example, comboStep 1200 and total 1500 give addScore(300).
    int gained = GameState.totalScore - board.comboStep;
    board.comboStep = GameState.totalScore;
    if (gained != 0) {
      board.addScore(gained);
    }
    for (byte row = 1; row <= 9; row++) {
      for (byte col = 0; col < 9; col++) {
        if (board.candies[row][col] != null) {
          board.settleCandy(row, col);
        }
      }
    }
    int pending = 0;
    for (byte row = 1; row <= 9; row++) {
      for (byte col = 0; col < 9; col++) {
        // Ingredients that reach the bottom row or an exit cell are collected
        if ((row == 9 || board.blockerMap[row - 1][col] == 99) && board.candies[row][col] != null && board.gameMode == 2) {
          // Kind 10 lowers ingredientALeft and raises rowCount, and kind 11 lowers ingredientBLeft
          // and raises colCount. Each one adds 10000 points and counts as pending, so another
          // clearing pass follows.
          if (board.candies[row][col].kind == 10 || board.candies[row][col].kind == 11) {
            if (board.candies[row][col].kind == 10) {
              SoundPlayer.play("swoosh_ut.mp3");
              spawnSparkle(board.candies[row][col].posX + 25.0F, board.candies[row][col].posY + 25.0F);
              board.candies[row][col] = null;
              board.refreshTargets();
              LevelData.ingredientALeft--;
              board.rowCount++;
              board.refreshBoard();
            } else if (board.candies[row][col].kind == 11) {
              SoundPlayer.play("nut_out1.wav");
              spawnSparkle(board.candies[row][col].posX + 25.0F, board.candies[row][col].posY + 25.0F);
              board.candies[row][col] = null;
              board.refreshTargets();
              LevelData.ingredientBLeft--;
              board.colCount++;
              board.refreshBoard();
            }
            GameState.totalScore += 10000;
            pending++;
          }
          if (LevelData.ingredientTargets[0] != 0) {
            if (board.bonusFxP != null) {
              ((Label) board.bonusFxP.texture).setText(String.valueOf(board.colCount));
            }
            if (LevelData.ingredientTargets[1] != 0 && board.bonusFxQ != null) {
              ((Label) board.bonusFxQ.texture).setText(String.valueOf(board.rowCount));
            }
          } else if (LevelData.ingredientTargets[0] == 0 && LevelData.ingredientTargets[1] != 0
              && board.bonusFxP != null) {
            ((Label) board.bonusFxP.texture).setText(String.valueOf(board.rowCount));
          }
        }
        // Candies marked with state 1 are still waiting to be cleared.
        if (board.candies[row][col] != null && board.candies[row][col].state == 1) {
          pending++;
        }
      }
    }
    // Any collected ingredient or marked candy starts another clearMatches pass and raises
    // breakSoundLevel. The cascade ends only on a pass with nothing pending.
    if (pending != 0) {
      board.breakSoundLevel++;
      board.clearMatches();
    } else if (pending == 0) {
      // The combo latches are reset only once the board is settled, before CascadeEndTask runs 600
      // ms later.
      board.comboLatchA = false;
      board.comboLatchB = false;
      board.comboLatchC = false;
      new Timer().schedule(new CascadeEndTask(board), 600L);
    }
  }
  
  static void collectBombCandies(CandyBoard board) {
    board.bombList.clear();
    for (byte row = 1; row <= 9; row++) {
      for (byte col = 0; col < 9; col++) {
        // Only kind 4 candies not covered by a blocker are marked and listed for
        // explodeBombCandies.
        if (board.candies[row][col] != null && board.blockedGrid[row - 1][col] == null && board.candies[row][col].kind == 4) {
          board.candies[row][col].state = 1;
          board.bombList.add(board.candies[row][col]);
        }
      }
    }
  }
  
  static void explodeBombCandies(CandyBoard board) {
    for (int i = 0; i < board.bombList.size(); i++) {
      // The colour is drawn again for each bomb, so two bombs may pick the same colour.
      int colour = (int) (Math.random() * board.candyKinds);
      // The cell is recovered from the bomb's screen position, so it must still sit on its grid
      // cell.
      byte row = LevelData.rowAt(((Candy) board.bombList.get(i)).posY);
      byte col = LevelData.columnAt(((Candy) board.bombList.get(i)).posX);
      float x = board.candies[row][col].posX;
      float y = board.candies[row][col].posY;
      SoundPlayer.play("colour_bomb1.mp3");
      board.detonate(row, col);
      // Each bomb clears every plain candy of one random colour
      for (byte r = 1; r <= 9; r++) {
        for (byte c = 0; c < 9; c++) {
          if (board.candies[r][c] != null && board.candies[r][c].colour == colour && board.candies[r][c].kind == 0) {
            board.candies[r][c].state = 1;
            board.markCandy(r, c);
          }
        }
      }
    }
    new Timer().schedule(new BombDoneTask(board), 500L);
  }
  
  private void initSmokePool() {
    // Creates five hidden HintWidget objects up front in comboLabels.
    for (int i = 0; i < 5; ) {
      HintWidget widget = new HintWidget();
      widget.setVisible(false);
      comboLabels.add(widget);
      i++;
    } 
  }
  
  private void initParticlePool() {
    // Creates twenty hidden particle actors for later reuse from particlePool.
    for (int i = 0; i < 20; ) {
      Actor gameObject = new Actor(null);
      gameObject.setTexture(Element.create("particle", 6));
      ((AnimatedTexture) gameObject.texture).setMode((byte) 2, new short[] { 1 });
      gameObject.setVisible(false);
      this.particlePool.add(gameObject);
      i++;
    } 
  }
  
  static void playBonusTime(CandyBoard board) {
    SoundPlayer.play("gost.ogg");
    board.collectBonusTargets();
    Collections.shuffle(board.emptyCells);
    // The static score is read here as the number of remaining steps and counted down to 0 on
    // stepsLabel.
    int steps = score;
    int delay = 800;
    // Every remaining step releases three sprites that fly to random candies
    for (int i = 0; i < steps; i++) {
      ((Label) GameState.stepsLabel.texture).setText(String.valueOf(--score));
      for (int j = 0; j < 3; j++) {
        // Frame is 24 to 29.
        int frame = (int) (Math.random() * 6.0) + 24;
        board.currentSprite = new CandyUiActor(frame);
        // Only sprites of even steps get the start position (-20, 400).
        if (i % 2 == 0) {
          board.currentSprite.setPosition(-20.0F, 400.0F);
        }
        board.particleList.add(board.currentSprite);
        // When no targets are left, this sprite gets none. The loop waits 1250 ms, refreshes, and
        // collects a new target list.
        if (board.emptyCells.isEmpty()) {
          try {
            Thread.sleep(1250L);
          } catch (InterruptedException e) {
            e.printStackTrace();
          }
          board.particleList.clear();
          board.refreshBoard();
          board.collectBonusTargets();
          Collections.shuffle(board.emptyCells);
        } else {
          Candy target = (Candy) board.emptyCells.get(0);
          board.emptyCells.remove(0);
          Mover.moveTo(board.currentSprite, target.posX + 25.0F, target.posY + 25.0F, 1.2F).setCallback(new GhostHitCallback(board, target));
        }
      }
      if (i == steps - 1) {
        delay = 1250;
      }
      // Thread.sleep blocks the calling thread for the whole bonus. For example, 5 steps take 4 ×
      // 800 + 1250 = 4450 ms, plus 1250 ms for each refill wait.
      try {
        Thread.sleep(delay);
      } catch (InterruptedException e) {
        e.printStackTrace();
      }
    }
    board.particleList.clear();
    board.refreshBoard();
    new Timer().schedule(new BonusEndTask(board), 810L);
    // The phase bonus is added right after scheduling, and BonusEndTask starts 810 ms later.
    GameState.totalScore += board.phase * 1060;
  }
  
  static void slideBannerOut() {
    // The banner slides to y = 615 over 2 s, but only when the "activegame" setting is true.
    if (bannerTween != null && Settings.getBoolean("activegame")) {
      aurelienribon.tweenengine.Tween.to(bannerTween, 0, 2.0F).ease(aurelienribon.tweenengine.a.i.b).target(0.0F, 615.0F).start(GameUtil.tweenManager);
    }
  }
  
  static void setBonusActive(CandyBoard board) {
    board.isBonusActive = true;
  }
  
  final void showComplete() {
    try {
      completeLabel = findActor("complete");
      if (completeLabel != null) {
        float f = completeLabel.posX;
        float f1 = completeLabel.posY;
        // The label is moved to x = -800 and slides back to its laid-out spot in 0.8 s.
        // SlideOutTask follows at 1500 ms.
        completeLabel.posX = -800.0F;
        ((AnimatedTexture) completeLabel.texture).setSpeed(0.1F);
        Timer timer = new Timer();
        Mover.moveTo(completeLabel, f, f1, 0.8F);
        timer.schedule(new SlideOutTask(this), 1500L);
      } 
    } catch (Exception e) {
      e.printStackTrace();
    } 
  }
  
  static void clearCurrentSprite(CandyBoard board) {
    board.currentSprite = null;
  }
  
  private void playEffect() {
    try {
      effectPiece = new PathActor();
      effectPiece.setPosition(lastTouchX, lastTouchY);
      effectPiece.setTexture(Element.create("effect", 33));
      int i = (int)(lastTouchX);
      int j = (int)(lastTouchY);
      // The middle point sits 200 px right of the touch, halfway down to y = 815. For example, a
      // touch at (100, 215) gives the path (100, 215), (300, 515), (315, 815).
      int k = (815 - j) / 2 + j;
      int[][] path = {{i,j}, {i + 200,k}, {315,815}};
      if (effectPiece != null) {
        effectPiece.setPath(path);
      }
    } catch (Exception e) {
      e.printStackTrace();
    } 
  }
}
