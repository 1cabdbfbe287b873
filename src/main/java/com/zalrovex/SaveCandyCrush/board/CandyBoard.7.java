package com.zalrovex.SaveCandyCrush.board;

import aurelienribon.tweenengine.Tween;
import com.zalrovex.SaveCandyCrush.stage.EffectActor;
import com.zalrovex.SaveCandyCrush.stage.HintWidget;
import com.zalrovex.SaveCandyCrush.stage.RecommendPropPage;
import com.zalrovex.SaveCandyCrush.ui.SceneController;
import com.zalrovex.lib.GameUtil;
import com.zalrovex.lib.audio.SoundPlayer;
import com.zalrovex.lib.layer.BaseLayer;
import com.zalrovex.lib.scene.Actor;
import com.zalrovex.lib.scene.AnimatedTexture;
import com.zalrovex.lib.scene.Element;
import com.zalrovex.lib.scene.TextTexture;
import com.zalrovex.lib.tween.FadeTween;
import com.zalrovex.lib.tween.MoveTween;
import com.zalrovex.lib.tween.ScaleTween;
import com.valvolia.utils.ITimerCallback;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Stack;
import java.util.Timer;

/**
 * Board layer holding the candy grid indexed [row][col], with rows 1 to 9 and columns 0 to 8 in
 * play. It handles touch, swaps and prop use.
 */
public final class CandyBoard extends BaseLayer implements ITimerCallback
{
  public static boolean comboActive;
  public static boolean bombMode;
  public static int labelMode;
  public static boolean boardBusy = false;
  public static short defaultSpawnType = 1;
  public static Actor hintButton = null;
  public static Actor bonusButton = null;
  public static Actor activeScene = null;
  public static RecommendPropPage bannerTween = null;
  public static boolean frozen = false;
  public static boolean isBoardLocked = false;
  public static boolean bounded = false;
  static float animScale = 0.0F;
  static float animY = 0.0F;
  static float animX = 0.0F;
  static float animTargetY = 0.0F;
  /**
   * Cells may be null; every scan checks for null before reading a candy.
   */
  Candy[][] candies;
  int gameMode;
  Actor goalLabel1;
  Actor goalLabel2;
  Actor goalLabel3;
  boolean bombTriggered;
  private float dropSpeed;
  boolean dragging;
  private boolean busy;
  boolean smoothUpdate;
  private int displayScore;
  int candyKinds;
  Candy[][] blockedGrid;
  private float dropOffset;
  private float dragX;
  private float dragY;
  private Actor activeEffect;
  private Candy emptyCandy;
  private Candy targetPiece;
  Actor starParticle;
  private Candy selectedCandy = null;
  private Candy hintPiece = null;
  Stack undoStack = new Stack();
  Stack redoStack = new Stack();
  private List fallList = new ArrayList();
  private List fourLineMatches = new ArrayList();
  private int cascadeCount = 0;
  List colourBombList = new ArrayList();
  Actor propEffect = null;
  Actor completeLabel = null;
  private float lastTouchX = 0.0F;
  private float lastTouchY = 0.0F;
  boolean isBonusActive = false;
  private boolean idle = true;
  boolean isHighlighted = false;
  private List comboLabels = new ArrayList();


  private void animateStarToCandy()
  {
    if (this.activeEffect != null)
    {
      SoundPlayer.play("star.wav");
      Actor localEffect = this.activeEffect;
      Candy localTarget = this.targetPiece;
      this.starParticle = new Actor(null);
      this.starParticle.setTexture(Element.create("particle", 2));
      this.starParticle.setPosition(localEffect.x + localEffect.width, localEffect.y + localEffect.height);
      // The star starts at the effect's (x + width, y + height) corner and flies to the target's
      // centre.
      Tween localTween = Tween.to(this.starParticle, 0, 1.0F).target(localTarget.x + localTarget.width / 2, localTarget.y + localTarget.height / 2);
      localTween.start(GameUtil.tweenManager);
      localTween.setCallback(new HideButtonCallback(this));
      try
      {
        // Blocks the calling thread for 1.1 s so the 1 s star tween can finish before the grid
        // cell is replaced below.
        Thread.sleep(1100L);
      }
      catch (InterruptedException localInterruptedException1)
      {
        localInterruptedException1.printStackTrace();
      }
      byte b1 = com.zalrovex.SaveCandyCrush.stage.GoalTracker.rowOf(this.targetPiece.y);
      byte b2 = com.zalrovex.SaveCandyCrush.stage.GoalTracker.colOf(this.targetPiece.x);
      // The target cell gets emptyCandy, which is then moved to the target's screen position.
      this.candies[b1][b2] = this.emptyCandy;
      this.candies[b1][b2].placeAt(this.targetPiece);
      this.activeEffect = null;
    }
  }

  /**
   * Picks a random plain (special 0) candy on an unblocked cell. If no cell qualifies, get(0)
   * throws IndexOutOfBoundsException.
   */
  private Candy pickRandomFreeCandy()
  {
    List localList = new ArrayList();
    for (byte b1 = 0; b1 < 9; b1++) {
      for (byte b2 = 1; b2 <= 9; b2 = (byte)(b2 + 1)) {
        // Candy rows run 1 to 9, while blockedGrid is indexed from 0, hence row - 1.
        if ((this.candies[b2][b1] != null) && (this.blockedGrid[(b2 - 1)][b1] == null) && (this.candies[b2][b1].special == 0)) {
          localList.add(this.candies[b2][b1]);
        }
      }
    }
    Collections.shuffle(localList);
    return (Candy)localList.get(0);
  }

  /**
   * Clears any held drag candy and waits before the automatic board check: 1000 ms normally, 2600
   * ms after a bomb outside bonus play.
   */
  final void scheduleNextTurn()
  {
    hideOverlays();
    boardBusy = false;
    this.undoStack.clear();
    int i = 1000;
    if ((this.bombTriggered) && (!this.isBonusActive)) {
      i = 2600;
    }
    // Each call creates a new Timer, so the task runs on that timer's thread, not the caller's.
    new Timer().schedule(new AutoCheckTask(this), i);
  }

  static void slideInStageSprite()
  {
    MoveTween.to(bannerTween, -380.0F, 540.0F, 1.8F);
  }

  private void highlightCandy(byte row, byte col) {
    if (this.candies[row][col] != null)
    {
      this.selectedCandy = this.candies[row][col];
      EffectActor effect = new EffectActor(24);
      effect.placeAt(this.selectedCandy);
      effect.start(effect, 0.2F);
      this.fallList.add(effect);
    }
  }

  /**
   * Marks every plain, unblocked candy of the first cell's colour, including the first cell itself
   * when it qualifies. Replacement candies are spawned 500 ms later from the first cell's colour,
   * frame and special.
   */
  private void explodeSameType(byte row1, byte col1, byte row2, byte col2) {
    List matched = new ArrayList();
    matched.add(this.candies[row1][col1]);
    int color = this.candies[row1][col1].color;
    int candyType = this.candies[row1][col1].special;
    int frameId = this.candies[row1][col1].frame;
    float targetX = this.candies[row2][col2].x;
    float targetY = this.candies[row2][col2].y;
    this.colourBombList.clear();
    for (byte row = 1; row <= 9; row = (byte)(row + 1)) {
      for (byte col = 0; col < 9; col = (byte)(col + 1)) {
        if (this.candies[row][col] != null) {
          if (this.candies[row][col].color == color) {
            if (this.candies[row][col].special == 0) {
              if (this.blockedGrid[(row - 1)][col] == null) {
                markCandy(row, col);
              }
            }
          }
        }
      }
    }
    new Timer().schedule(new SpawnCandiesTask(this, color, frameId, candyType, matched
      ), 500L);
  }

  private void handleTouch(float x, float y, int state) {
    // Clamps the touch into the board rectangle: animScale/animY are its origin and
    // animX/animTargetY its extent. With animScale 40 and animX 360, x = 500 becomes 399 and x =
    // 10 becomes 40.
    if (bounded) {
      if (x > animScale + animX) {
        x = animScale + animX - 1.0F;
      }
      if (y > animY + animTargetY) {
        y = animY + animTargetY - 1.0F;
      }
      if (x < animScale) {
        x = animScale;
      }
      if (y < animY) {
        y = animY;
      }
    }
    if (com.zalrovex.SaveCandyCrush.stage.GoalTracker.isInside(x, y, animScale, animY, animX, animTargetY))
      switch (state) {
      case 0:
        // These two fields hold the press start point, which case 1 compares against the drag
        // point.
        this.dropSpeed = x;
        this.dropOffset = y;
        this.hintPiece = getCandyAt(x, y);
        break;
      case 1:
        this.dragX = x;
        this.dragY = y;

        if ((comboActive) && (this.hintPiece != null) && (this.hintPiece.special == 0)) {
          this.propEffect = getActor("gameProp");
          byte row = com.zalrovex.SaveCandyCrush.stage.GoalTracker.rowOf(this.hintPiece.y);
          byte col = com.zalrovex.SaveCandyCrush.stage.GoalTracker.colOf(this.hintPiece.x);
          this.propEffect.x = this.candies[row][col].x;
          this.propEffect.y = this.candies[row][col].y;
          int color = this.hintPiece.color;
          // A mainly vertical drag makes special 2 and a horizontal one makes special 1. Ties
          // count as horizontal. For example, a press at (100,100) dragged to (110,140) has dx 10
          // < dy 40, which gives special 2.
          if (Math.abs(this.dropSpeed - this.dragX) < Math.abs(this.dropOffset - this.dragY)) {
            hintButton.setEnabled(false);
            comboActive = false;
            int frameId = com.zalrovex.SaveCandyCrush.stage.GoalTracker.frameFor(color, 2);
            Candy specialCandy = new Candy((int)this.hintPiece.x, (int)this.hintPiece.y, frameId, 2, color);
            this.propEffect.setTexture(Element.create("ui_gameform", 25));
            ((AnimatedTexture)this.propEffect.texture).setPlayMode((byte)2, new short[] { 1 });
            ((AnimatedTexture)this.propEffect.texture).setFrameDuration(0.4F);
            this.propEffect.setEventListener(2, new MoveCommitTask(this, row, col, specialCandy));
          } else if (Math.abs(this.dropSpeed - this.dragX) >= Math.abs(this.dropOffset - this.dragY)) {
            hintButton.setEnabled(false);
            comboActive = false;
            int frameId = com.zalrovex.SaveCandyCrush.stage.GoalTracker.frameFor(color, 1);
            Candy specialCandy = new Candy((int)this.hintPiece.x, (int)this.hintPiece.y, frameId, 1, color);
            this.propEffect.setTexture(Element.create("ui_gameform", 24));
            ((AnimatedTexture)this.propEffect.texture).setPlayMode((byte)2, new short[] { 1 });
            ((AnimatedTexture)this.propEffect.texture).setFrameDuration(0.4F);
            this.propEffect.setEventListener(2, new MoveCommitCopyTask(this, row, col, specialCandy));
          }
        }
        // Specials 4, 23, 10 and 11 ignore the bomb prop, and bombMode stays on for the next
        // touch.
        if ((bombMode) && (this.hintPiece != null) && (this.hintPiece.special != 4) && (this.hintPiece.special != 23) && (this.hintPiece.special != 10) && (this.hintPiece.special != 11))
        {
          bombMode = false;
          float layerX = this.x;
          float layerY = this.y;
          this.propEffect = getActor("gameProp");
          byte row = com.zalrovex.SaveCandyCrush.stage.GoalTracker.rowOf(this.hintPiece.y);
          byte col = com.zalrovex.SaveCandyCrush.stage.GoalTracker.colOf(this.hintPiece.x);
          this.propEffect.x = this.candies[row][col].x;
          this.propEffect.y = this.candies[row][col].y;
          // Specials 1 to 3 on an unblocked cell fire their own effect; any other candy, or one
          // under a blocker, is only flagged with state 1.
          if ((this.candies[row][col].special > 0) && (this.candies[row][col].special < 4) && (this.blockedGrid[(row - 1)][col] == null)) {
            activateCandy(this.candies[row][col]);
          } else {
            this.candies[row][col].state = 1;
          }

          this.propEffect.setTexture(Element.create("ui_gameform", 26));
          ((AnimatedTexture)this.propEffect.texture).setPlayMode((byte)2, new short[] { 1 });
          ((AnimatedTexture)this.propEffect.texture).setFrameDuration(0.4F);
          this.propEffect.setEventListener(2, new SlideOutTask2(this, layerX, layerY));
          SceneController.saveProps();
        }

        break;
      case 2:
      }
  }

  private void touchCandy(Candy candy, int event)
  {
    if ((event != 2) || (this.dragging))
    {
      // A press starts a drag only while boardBusy is true and no candy is held yet.
      if ((event == 0) && (this.undoStack.size() == 0) && (boardBusy))
      {
        this.dragging = true;
        this.undoStack.add(candy);
      }
      else if ((event == 2) && (this.dragging))
        if (!isBoardLocked)
        {
          if (this.undoStack.size() != 0)
          {
            byte b1 = com.zalrovex.SaveCandyCrush.stage.GoalTracker.rowOf(((Candy)this.undoStack.firstElement()).y);
            byte b2 = com.zalrovex.SaveCandyCrush.stage.GoalTracker.colOf(((Candy)this.undoStack.firstElement()).x);
            byte b3 = com.zalrovex.SaveCandyCrush.stage.GoalTracker.rowOf(candy.y);
            byte b4 = com.zalrovex.SaveCandyCrush.stage.GoalTracker.colOf(candy.x);
            // Only orthogonal neighbours pass: the row-plus-column sums must differ by exactly one
            // and neither coordinate by more than one. (3,4) to (3,5) passes, while the diagonal
            // (3,4) to (4,5) has a sum difference of 2 and is rejected.
            if ((Math.abs(b1 + b2 - (b3 + b4)) == 1) && (Math.abs(b1 - b3) <= 1) && (Math.abs(b2 - b4) <= 1))
            {
              this.undoStack.add(candy);
              boardBusy = false;
              if (!isBoardLocked)
              {
                this.isHighlighted = true;
                byte row = com.zalrovex.SaveCandyCrush.stage.GoalTracker.rowOf(((Candy)this.undoStack.firstElement()).y);
                byte col = com.zalrovex.SaveCandyCrush.stage.GoalTracker.colOf(((Candy)this.undoStack.firstElement()).x);
                b3 = com.zalrovex.SaveCandyCrush.stage.GoalTracker.rowOf(((Candy)this.undoStack.lastElement()).y);
                b4 = com.zalrovex.SaveCandyCrush.stage.GoalTracker.colOf(((Candy)this.undoStack.lastElement()).x);
                // If either cell has a blocker, nothing is swapped and boardBusy is set back to
                // true, so a new drag can start.
                if ((this.blockedGrid[(row - 1)][col] != null) || (this.blockedGrid[(b3 - 1)][b4] != null)) {
                  boardBusy = true;
                } else {
                  float firstX = ((Candy)this.undoStack.firstElement()).x;
                  float firstY = ((Candy)this.undoStack.firstElement()).y;
                  float lastX = ((Candy)this.undoStack.lastElement()).x;
                  float lastY = ((Candy)this.undoStack.lastElement()).y;
                  // The grid is swapped before the tweens start, so each candy slides to the
                  // other's old position. SwapCallback runs when the second 0.15 s move ends.
                  Candy swapped = this.candies[row][col];
                  this.candies[row][col] = this.candies[b3][b4];
                  this.candies[b3][b4] = swapped;
                  MoveTween.to(this.candies[row][col], firstX, firstY, 0.15F);
                  MoveTween.to(this.candies[b3][b4], lastX, lastY, 0.15F).setCallback(new SwapCallback(this, 
                    row, col, b3, b4));
                }
              }
              this.undoStack.clear();
            }
            else
            {
              // A release on a non-neighbour restarts the drag with this candy as its first
              // element.
              this.undoStack.clear();
              this.undoStack.add(candy);
            }
          }
        } else {
          this.undoStack.clear();
        }
    }
  }

  // Returns true when the move in the given direction was handled by a special move.
  static boolean resolveSwap(CandyBoard board, byte row1, byte col1, byte row2, byte col2)
  {
    boolean handled = true;
    if (row1 < row2) {
      if (board.applySpecialSwap(1, 74, row1, col1)) {
        return handled;
      }
      board.swapCandies(row1, col1, row2, col2);
    } else if (row1 > row2) {
      if (board.applySpecialSwap(2, 73, row1, col1)) {
        return handled;
      }
      board.swapCandies(row1, col1, row2, col2);
    } else if (col1 < col2) {
      if (board.applySpecialSwap(3, 71, row1, col1)) {
        return handled;
      }
      board.swapCandies(row1, col1, row2, col2);
    } else if (col1 > col2) {
      if (board.applySpecialSwap(4, 72, row1, col1)) {
        return handled;
      }
      board.swapCandies(row1, col1, row2, col2);
    }
    return false;
  }

  public static void hidePauseButton()
  {
    if (activeScene != null)
      activeScene.setVisible(false);
  }

  private void markCandy(byte row, byte col)
  {
    this.selectedCandy = this.candies[row][col];
    EffectActor effect = new EffectActor(22);
    effect.placeAt(this.selectedCandy);
    effect.start(effect, 0.5F);
    this.fallList.add(effect);
  }

  private void handlePointerEvent(float x, float y, int event)
  {
    if (com.zalrovex.SaveCandyCrush.stage.GoalTracker.isInside(x, y, animScale, animY, animX, animTargetY))
      switch (event)
      {
      case 0:
        Candy candy = getCandyAt(x, y);
        // Holds at most one pressed plain candy, and only while idle, and shows it with pressed
        // frame 1.
        if ((candy != null) && (candy.special == 0) && (this.idle) && (this.redoStack.size() == 0)) {
          this.redoStack.add(candy);
          applyCandyFrame(candy, 1);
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
   * Uses the first of five labels whose scale is exactly 1.0. If all five are mid-animation, this
   * combo shows no text. The list must hold at least five labels.
   */
  private void showComboText(int comboPoints)
  {
    for (int i = 0; i < 5; i++) {
      HintWidget hintWidget = (HintWidget)this.comboLabels.get(i);
      if (hintWidget.getScale() != 1.0F) {
        continue;
      }
      hintWidget.setPosition(260.0F, 300.0F);
      String comboText = String.valueOf(" " + comboPoints);
      ((TextTexture)hintWidget.texture).setText(comboText);
      ScaleTween.to(hintWidget, 0.2F, 0.2F, 1.0F);
      FadeTween.to(hintWidget, 0.001F, 1.0F);
      MoveTween.to(hintWidget, hintWidget.x + 100.0F, 600.0F, 1.0F);
      break;
    }
  }

  /**
   * The frame is the colour plus an offset: +75 for state 1, +81 for state 2, +0 for state 3, and
   * frame 0 for anything else. Colour 2 in state 1 gives frame 77.
   */
  private static void applyCandyFrame(Candy candy, int frameState)
  {
    if (candy != null) {
      int i = candy.color;
      if (frameState == 1)
        i += 0x4B;
      else if (frameState == 2)
        i += 0x51;
      else if (frameState == 3)
        i += 0;
      else
        i = 0;
      candy.setTexture(Element.create("ui_candy", i));
      ((AnimatedTexture)candy.texture).setPlayMode((byte)2, new short[] { 1 });
      ((AnimatedTexture)candy.texture).setFrameDuration(0.5F);
    }
  }

  public static void showBonusButton()
  {
    if (bonusButton != null)
    {
      bonusButton.setVisible(true);
      ((AnimatedTexture)bonusButton.texture).setPlayMode((byte)2, new short[] { 1 });
      ((AnimatedTexture)bonusButton.texture).setFrameDuration(0.1F);
      bonusButton.setEventListener(2, new BonusButtonListener());
    }
  }

  /**
   * Counts the touched candy toward the level goals. Each counter is decremented only while above
   * zero, so it stops at 0.
   */
  private void useBoosterOnCandy(byte row, byte col)
  {
    if (this.gameMode == 3) {
      // In mode 3, colours 0, 1 and 2 feed goals A, B and C. One candy can match only one colour.
      if ((com.zalrovex.SaveCandyCrush.stage.GoalTracker.goalThreeA > 0) && (this.candies[row][col].color == 0))
      {
        createEffect(this.candies[row][col].x, this.candies[row][col].y);
        com.zalrovex.SaveCandyCrush.stage.GoalTracker.goalThreeA -= 1;
      }
      if ((com.zalrovex.SaveCandyCrush.stage.GoalTracker.goalThreeB > 0) && (this.candies[row][col].color == 1))
      {
        createEffect(this.candies[row][col].x, this.candies[row][col].y);
        com.zalrovex.SaveCandyCrush.stage.GoalTracker.goalThreeB -= 1;
      }
      if ((com.zalrovex.SaveCandyCrush.stage.GoalTracker.goalThreeC > 0) && (this.candies[row][col].color == 2))
      {
        createEffect(this.candies[row][col].x, this.candies[row][col].y);
        com.zalrovex.SaveCandyCrush.stage.GoalTracker.goalThreeC -= 1;
      }
      // labelMode chooses which counters are shown. Other values refresh no label, and null labels
      // are skipped.
      switch (labelMode)
      {
      case 5:
        if (this.goalLabel1 != null)
          ((TextTexture)this.goalLabel1.texture).setText(String.valueOf(com.zalrovex.SaveCandyCrush.stage.GoalTracker.goalThreeA));
        break;
      case 6:
        if (this.goalLabel1 != null)
          ((TextTexture)this.goalLabel1.texture).setText(String.valueOf(com.zalrovex.SaveCandyCrush.stage.GoalTracker.goalThreeA));
        if (this.goalLabel2 != null)
          ((TextTexture)this.goalLabel2.texture).setText(String.valueOf(com.zalrovex.SaveCandyCrush.stage.GoalTracker.goalThreeB));
        break;
      case 7:
        if (this.goalLabel1 != null)
          ((TextTexture)this.goalLabel1.texture).setText(String.valueOf(com.zalrovex.SaveCandyCrush.stage.GoalTracker.goalThreeA));
        if (this.goalLabel2 != null)
          ((TextTexture)this.goalLabel2.texture).setText(String.valueOf(com.zalrovex.SaveCandyCrush.stage.GoalTracker.goalThreeB));
        if (this.goalLabel3 != null)
          ((TextTexture)this.goalLabel3.texture).setText(String.valueOf(com.zalrovex.SaveCandyCrush.stage.GoalTracker.goalThreeC));
      }

    }
    else if (this.gameMode == 4) {
      // In mode 4, specials 1 and 2 both count toward goal A, 3 toward B and 4 toward C.
      if ((com.zalrovex.SaveCandyCrush.stage.GoalTracker.goalFourA > 0) && 
        ((this.candies[row][col].special == 2) || (this.candies[row][col].special == 1)))
      {
        createEffect(this.candies[row][col].x, this.candies[row][col].y);
        com.zalrovex.SaveCandyCrush.stage.GoalTracker.goalFourA -= 1;
      }
      if ((com.zalrovex.SaveCandyCrush.stage.GoalTracker.goalFourB > 0) && (this.candies[row][col].special == 3))
      {
        createEffect(this.candies[row][col].x, this.candies[row][col].y);
        com.zalrovex.SaveCandyCrush.stage.GoalTracker.goalFourB -= 1;
      }
      if ((com.zalrovex.SaveCandyCrush.stage.GoalTracker.goalFourC > 0) && (this.candies[row][col].special == 4))
      {
        createEffect(this.candies[row][col].x, this.candies[row][col].y);
        com.zalrovex.SaveCandyCrush.stage.GoalTracker.goalFourC -= 1;
      }
      switch (labelMode)
      {
      case 8:
        if (this.goalLabel1 != null)
          ((TextTexture)this.goalLabel1.texture).setText(String.valueOf(com.zalrovex.SaveCandyCrush.stage.GoalTracker.goalFourA));
        break;
      case 9:
        if (this.goalLabel1 != null)
          ((TextTexture)this.goalLabel1.texture).setText(String.valueOf(com.zalrovex.SaveCandyCrush.stage.GoalTracker.goalFourB));
        break;
      case 10:
        if (this.goalLabel1 != null)
          ((TextTexture)this.goalLabel1.texture).setText(String.valueOf(com.zalrovex.SaveCandyCrush.stage.GoalTracker.goalFourC));
        break;
      case 11:
        if (this.goalLabel1 != null)
          ((TextTexture)this.goalLabel1.texture).setText(String.valueOf(com.zalrovex.SaveCandyCrush.stage.GoalTracker.goalFourA));
        if (this.goalLabel2 != null)
          ((TextTexture)this.goalLabel2.texture).setText(String.valueOf(com.zalrovex.SaveCandyCrush.stage.GoalTracker.goalFourB));
        break;
      case 12:
        if (this.goalLabel1 != null)
          ((TextTexture)this.goalLabel1.texture).setText(String.valueOf(com.zalrovex.SaveCandyCrush.stage.GoalTracker.goalFourA));
        if (this.goalLabel2 != null)
          ((TextTexture)this.goalLabel2.texture).setText(String.valueOf(com.zalrovex.SaveCandyCrush.stage.GoalTracker.goalFourC));
        break;
      case 13:
        if (this.goalLabel1 != null)
          ((TextTexture)this.goalLabel1.texture).setText(String.valueOf(com.zalrovex.SaveCandyCrush.stage.GoalTracker.goalFourB));
        if (this.goalLabel2 != null)
          ((TextTexture)this.goalLabel2.texture).setText(String.valueOf(com.zalrovex.SaveCandyCrush.stage.GoalTracker.goalFourC));
        break;
      case 14:
        if (this.goalLabel1 != null)
          ((TextTexture)this.goalLabel1.texture).setText(String.valueOf(com.zalrovex.SaveCandyCrush.stage.GoalTracker.goalFourA));
        if (this.goalLabel2 != null)
          ((TextTexture)this.goalLabel2.texture).setText(String.valueOf(com.zalrovex.SaveCandyCrush.stage.GoalTracker.goalFourB));
        if (this.goalLabel3 != null)
          ((TextTexture)this.goalLabel3.texture).setText(String.valueOf(com.zalrovex.SaveCandyCrush.stage.GoalTracker.goalFourC));
        break;
      }
    }
  }
}
