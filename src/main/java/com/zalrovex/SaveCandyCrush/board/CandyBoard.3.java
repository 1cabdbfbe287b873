package com.zalrovex.SaveCandyCrush.board;

import android.util.Log;

import com.zalrovex.SaveCandyCrush.stage.EffectActor;
import com.zalrovex.SaveCandyCrush.stage.GoalTracker;
import com.zalrovex.SaveCandyCrush.stage.LevelLoader;
import com.zalrovex.SaveCandyCrush.ui.SceneController;
import com.zalrovex.lib.GameUtil;
import com.zalrovex.lib.scene.Actor;
import com.zalrovex.lib.scene.AnimatedTexture;
import com.zalrovex.lib.scene.Element;
import com.zalrovex.lib.scene.TextTexture;
import com.zalrovex.lib.screen.GameScreen;
import com.zalrovex.lib.sound.SoundPlayer;
import com.zalrovex.lib.tween.ActorTweens;
import com.valvolia.utils.ITimerCallback;
import com.valvolia.utils.TimerManager;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

// Board resolution logic: clearing matched candies, applying special candy effects,
// scoring, and refreshing the score bar and the timers that follow a turn.
public final class CandyBoard extends GameScreen implements ITimerCallback {
  public static boolean bombMode;
  public static int levelState;
  public static int comboMode;
  public static short defaultSpawnType = 1;
  public static short timerId = 2;
  public static Actor scoreBar = null;
  public static Actor emptyActor = new Actor(null);
  public static Actor backLabel = null;
  public static boolean bounded = false;
  Candy[][] candies;
  boolean comboLatchA;
  boolean comboLatchB;
  boolean comboLatchC;
  boolean bonusDisabled;
  private boolean cascadeActive;
  int gameMode;
  private boolean isHinting;
  private boolean isEnding;
  boolean bombTriggered;
  private boolean busy;
  boolean bombTriggered2;
  private int displayScore;
  int candyKinds;
  BigCandy[][] topTiles;
  BigCandy[][] bottomTiles;
  Candy[][] blockedGrid;
  private Candy[][] blockersB;
  int rowCount;
  int colCount;
  private int candyCount;
  private int cascadeBudget;
  private boolean isFinished;
  private boolean isPending;
  Candy lastCandy = null;
  private Candy currentCandy = null;
  private BigCandy currentCell = null;
  private List clearList = new ArrayList<>();
  private List comboList = new ArrayList<>();
  private List fourLineMatches = new ArrayList<>();
  private List crossMatches = new ArrayList<>();
  private List colourBombs = new ArrayList<>();
  Actor boardLabel = null;
  Actor noMovesLabel = null;
  private int cascadeCount = 0;
  private int bonusMultiplier = 1;
  List bombCandies = new ArrayList<>();
  int breakSoundLevel = 0;
  private int fallCount = 0;
  private int nutTiles = 0;
  private boolean boosterActive = false;
  private boolean idle = true;
  boolean boosterReady = false;
  List particlePool = new ArrayList<>();

  final void resolveMatches() {
    this.idle = false;
    hideOverlays();
    // Candy rows 1 to 9 map to blockedGrid rows 0 to 8, so every blocker lookup uses row - 1. This
    // pass must run before the second one, which empties the grid cells tested here.
    for(byte row = 1; row <= 9; row++) {
      for(byte column = 0; column < 9; column++) {
        if(this.candies[row][column] != null && this.candies[row][column].state == 1) {
          if(this.blockedGrid[row - 1][column] != null)
            break;
          if(this.blockedGrid[row - 1][column] == null) {
            removeCandy((byte)(row - 1), column);
            clearAround((byte)(row - 1), column);
          }
        }
      }
    }

    // The break sound and combo banner follow breakSoundLevel. At 4 or more the booster is also
    // armed unless bounded is set.
    if(this.breakSoundLevel == 0) {
      SoundPlayer.play("Break1.mp3");
    } else if(this.breakSoundLevel == 1) {
      SoundPlayer.play("Break2.mp3");
      showCombo(1);
    } else if(this.breakSoundLevel == 2) {
      SoundPlayer.play("Break3.mp3");
      showCombo(2);
    } else if(this.breakSoundLevel == 3) {
      SoundPlayer.play("Break4.mp3");
      showCombo(3);
    } else if(this.breakSoundLevel >= 4) {
      SoundPlayer.play("Break5.mp3");
      if(!bounded)
        this.boosterActive = true;
      showCombo(4);
    }

    int clearedCount = 0;

    for(byte row = 1; row <= 9; row++) {
      for(byte column = 0; column < 9; column++) {
        if(this.candies[row][column] != null && this.candies[row][column].state == 1) {
          if((this.candies[row][column].kind == 1) || (this.candies[row][column].kind == 2))
            SoundPlayer.play("laser.wav");
          // A kind 13 or 14 blocker under a marked candy takes the clear. The blocker is removed,
          // the candy stays in the grid with its mark reset, and only 20 points are added.
          if(this.blockedGrid[row - 1][column] != null &&
            ((this.blockedGrid[row - 1][column].kind == 13) || (this.blockedGrid[row - 1][column].kind == 14))) {
            this.candies[row][column].state = 0;
            this.blockedGrid[row - 1][column] = null;
            SceneController.score += 20;
          } else {
            // Kind 6 scores a flat 3000 and is left out of clearedCount, so it adds nothing to
            // match scoring or the cascade budget.
            if(this.candies[row][column].kind == 6) {
              SceneController.score += 3000;
            } else {
              clearedCount++;
            }
            if(this.candies[row][column].kind == 4) {
              explodeColourBomb(row, column);
            } else {
              processClearedCandy(row, column);
            }
            // Kind 5 stays on the board and damages the blocker beneath it. Every other kind is
            // released, detached and its cell emptied. Kinds 7 to 9 are kept in bombCandies before
            // the cell is nulled.
            if(this.candies[row][column].kind == 5) {
              damageBlocker((byte)(row - 1), column);
            } else {
              releaseCandy(row, column);
              if((this.candies[row][column].kind == 7) || (this.candies[row][column].kind == 8) || (this.candies[row][column].kind == 9)) {
                this.bombTriggered = true;
                this.bombCandies.add(this.candies[row][column]);
              }
              this.candies[row][column].detach();
              this.candies[row][column] = null;
            }
          }
        }
      }
    }

    // Only a non-cascade pass sets cascadeCount, so it keeps the size of the move's first clear
    // while cascades run.
    if(!this.cascadeActive) {
      this.cascadeCount = clearedCount;
    }

    if((comboMode == 2) || (comboMode == 3) || (comboMode == 4)) {
      this.cascadeBudget += clearedCount;
      // The budget builds up across calls until it reaches half the candy count, using integer
      // division. Then the hint and end flags are recomputed and the budget restarts at 0.
      // Example: candyCount 31 gives a threshold of 15.
      if(this.cascadeBudget >= this.candyCount / 2) {
        countSpecialTiles();
        if(this.nutTiles + this.colCount < SceneController.nutThreshold) {
          this.isHinting = true;
        } else {
          this.isHinting = false;
        }
        if(this.fallCount + this.rowCount < SceneController.fallThreshold) {
          this.isEnding = true;
        } else {
          this.isEnding = false;
        }
        this.isFinished = true;
        this.isPending = true;
        this.cascadeBudget = 0;
      }
    }

    // Score by match size; while busy the bonus multiplier applies.
    if(!this.busy && !this.bonusDisabled) {
      if(clearedCount == 1) {
        SceneController.score += clearedCount * 20;
      } else if(clearedCount == 3) {
        this.comboLatchA = true;
      } else if(clearedCount == 4) {
        this.comboLatchB = true;
      } else if(clearedCount > 4) {
        this.comboLatchC = true;
      }
      // Latches are not cleared here, so one set on an earlier call still decides the rate. A
      // outranks B, which outranks C. Example: 3 cleared with no earlier latch sets A and adds 3 *
      // 20 = 60.
      if(this.comboLatchA) {
        SceneController.score += clearedCount * 20;
      } else if(this.comboLatchB) {
        SceneController.score += clearedCount * 30;
      } else if(this.comboLatchC) {
        SceneController.score += clearedCount * 40;
      }
    } else if(this.busy) {
      // While busy, nothing is added unless a latch is already set.
      if(this.comboLatchA) {
        SceneController.score += clearedCount * 20 * this.bonusMultiplier;
      } else if(this.comboLatchB) {
        SceneController.score += clearedCount * 30 * this.bonusMultiplier;
      } else if(this.comboLatchC) {
        SceneController.score += clearedCount * 40 * this.bonusMultiplier;
      }
    } else if(!this.busy && this.bonusDisabled) {
      // With bonuses disabled, every clear scores 40 per candy whatever its size.
      SceneController.score += clearedCount * 40;
    }

    this.displayScore = SceneController.score;

    // Mode 0 needs only the first score target, while other modes also need their goals complete.
    if(this.gameMode == 0) {
      if(this.displayScore >= LevelLoader.scoreTargets[0])
        this.boosterReady = true;
    } else if(this.gameMode != 0 && GoalTracker.isGoalComplete() && this.displayScore >= LevelLoader.scoreTargets[0]) {
      this.boosterReady = true;
    }

    // The displayed value is capped at the top target, so the bar scale stays at or below 1. The
    // effect plays only below the cap.
    if(this.displayScore >= LevelLoader.scoreTargets[2]) {
      this.displayScore = LevelLoader.scoreTargets[2];
    } else {
      playEffect();
    }

    // Stretch the score bar to the share of the top target, keeping it centred.
    Actor bar = SceneController.gameBar;
    // Example: a top target of 10000 and a score of 2500 give scale 0.25 and x = centerX - width *
    // 0.375.
    bar.setScale((float)this.displayScore / LevelLoader.scoreTargets[2], 1.0F);
    bar.setPosition(SceneController.centerX
            - bar.width * (1.0F - (float)this.displayScore / LevelLoader.scoreTargets[2]) / 2.0F, bar.getY());

    // The label shows the uncapped score, not displayScore.
    if(SceneController.scoreLabel != null) {
      ((TextTexture)SceneController.scoreLabel.texture).setText(String.valueOf(SceneController.score));
    }

    // Only the first queued entry of each list becomes a special, and clear() drops the rest. The
    // blocks run in order, so a later one landing on the same cell replaces the earlier candy.
    if(this.comboList.size() > 0) {
      SoundPlayer.play("striped_candy_created1.wav");
      this.currentCandy = (Candy)this.comboList.get(0);
      byte color = (byte)this.currentCandy.color;
      byte row = GoalTracker.pixelToRow(this.currentCandy.y);
      byte column = GoalTracker.pixelToColumn(this.currentCandy.x);
      int spriteId = GoalTracker.getGoalTileId(color, 1);
      // The pixel position comes from the cell: x = column * 53 + 1, y = (row - 1) * 53 + 159.
      // Example: row 2, column 3 gives (160, 212).
      this.lastCandy = new Candy(column * 53 + 1, (row - 1) * 53 + 159, spriteId, 1, color);
      this.lastCandy.setTexture(Element.find("ui_candy", spriteId));
      this.candies[row][column] = this.lastCandy;
      this.comboList.clear();
    }

    if(this.fourLineMatches.size() > 0) {
      SoundPlayer.play("striped_candy_created1.wav");
      this.currentCandy = (Candy)this.fourLineMatches.get(0);
      byte color = (byte)this.currentCandy.color;
      byte row = GoalTracker.pixelToRow(this.currentCandy.y);
      byte column = GoalTracker.pixelToColumn(this.currentCandy.x);
      int spriteId = GoalTracker.getGoalTileId(color, 2);
      this.lastCandy = new Candy(column * 53 + 1, (row - 1) * 53 + 159, spriteId, 2, color);
      this.lastCandy.setTexture(Element.find("ui_candy", spriteId));
      this.candies[row][column] = this.lastCandy;
      this.fourLineMatches.clear();
    }

    if(this.crossMatches.size() > 0) {
      SoundPlayer.play("wrapped_candy_created1.wav");
      this.currentCandy = (Candy)this.crossMatches.get(0);
      byte color = (byte)this.currentCandy.color;
      byte row = GoalTracker.pixelToRow(this.currentCandy.y);
      byte column = GoalTracker.pixelToColumn(this.currentCandy.x);
      int spriteId = GoalTracker.goalSpriteId(color);
      this.lastCandy = new Candy(column * 53 + 1, (row - 1) * 53 + 159, spriteId, 3, color);
      this.lastCandy.setTexture(Element.find("ui_candy", spriteId));
      this.candies[row][column] = this.lastCandy;
      this.crossMatches.clear();
    }

    if(this.colourBombs.size() > 0) {
      SoundPlayer.play("colour_bomb_created.mp3");
      this.currentCandy = (Candy)this.colourBombs.get(0);
      byte row = GoalTracker.pixelToRow(this.currentCandy.y);
      byte column = GoalTracker.pixelToColumn(this.currentCandy.x);
      // Colour bombs are always kind 4, sprite 54 and colour 6, whatever the source candy's
      // colour.
      this.lastCandy = new Candy(column * 53 + 1, (row - 1) * 53 + 159, 54, 4, 6);
      this.lastCandy.setTexture(Element.find("ui_candy", 54));
      this.candies[row][column] = this.lastCandy;
      this.colourBombs.clear();
    }

    // Each call starts two java.util.Timer threads, and their tasks run off the caller's thread.
    // The hint fires at 1300 ms after a bomb and at 800 ms otherwise, both after the 200 ms board
    // task.
    Timer shuffleTimer = new Timer();
    if(this.bombTriggered2) {
      shuffleTimer.schedule(new RefreshBoardTask(this), 200L);
    } else {
      shuffleTimer.schedule(new ReshuffleTask(this), 200L);
    }
    Timer hintTimer = new Timer();
    int hintDelay = this.bombTriggered2 ? 1300 : 800;
    hintTimer.schedule(new HintTask(this), hintDelay);
  }

  final void showNoMoves() {
    if(!GoalTracker.movesMode)
      TimerManager.pause(timerId);
    this.noMovesLabel = findActor("noMoves");
    float y = this.noMovesLabel.y;
    this.noMovesLabel.setPosition(-500.0F, y);
    ((AnimatedTexture)this.noMovesLabel.texture).setSpeed(0.1F);
    Timer displayTimer = new Timer();
    // The label slides from x = -500 to x = 2 over 1.5 s, and FloatInTask runs at 2 s, after the
    // slide ends.
    ActorTweens.moveTo(this.noMovesLabel, 2.0F, y, 1.5F);
    displayTimer.schedule(new FloatInTask(this, y), 2000L);
  }

  private void cleanColorCandy(byte row, byte column) {
    Log.e("sdf", "cleanColorCandy");
    SoundPlayer.play("colour_bomb1.mp3");
    // The colour is picked from 0 to candyKinds - 1. The bomb's own cell is marked so it clears
    // with the rest.
    int targetColor = (int)(Math.random() * this.candyKinds);
    this.candies[row][column].state = 1;
    byte byte1 = 1;
    while(true) {
      if(byte1 <= 9) {
        byte byte2 = 0;
        while(true) {
          if(byte2 < 9) {
            // Only kinds 0, 1, 2, 3, 5 and 6 of that colour are taken. activateCandy then lets
            // striped and wrapped ones fire their own effects.
            if(this.candies[byte1][byte2] != null && this.candies[byte1][byte2].color == targetColor && (
                    this.candies[byte1][byte2].kind == 0 || this.candies[byte1][byte2].kind == 5
                            || this.candies[byte1][byte2].kind == 6 || this.candies[byte1][byte2].kind == 1
                            || this.candies[byte1][byte2].kind == 2 || this.candies[byte1][byte2].kind == 3)) {
              this.candies[byte1][byte2].state = 1;
              markCandy(byte1, byte2);
              activateCandy(this.candies[byte1][byte2]);
            }

            byte2++;
            continue;
          }

          byte1++;
          break;
        }
      } else {
        return;
      }
    }
  }

  private void swapCandies(final byte row1, final byte column1, final byte row2, final byte column2) {
    // Positions are read before the swap, so each candy tweens to the other's old spot. Both cells
    // must be non-null.
    float x1 = this.candies[row1][column1].x;
    float y1 = this.candies[row1][column1].y;
    float x2 = this.candies[row2][column2].x;
    float y2 = this.candies[row2][column2].y;

    Candy temp = this.candies[row1][column1];
    this.candies[row1][column1] = this.candies[row2][column2];
    this.candies[row2][column2] = temp;

    ActorTweens.moveTo(this.candies[row1][column1], x1, y1, 0.45F);
    // Both tweens last 0.45 s, so the callback on the second fires once the swap has finished on
    // screen.
    ActorTweens.moveTo(this.candies[row2][column2], x2, y2, 0.45F).setCallback(new FlushPendingCallback(this));
  }

  private void spawnEffect(byte row, byte column, int type) {
    if(type == 1) {
      // Type 1 uses the top layer and type 2 the bottom, while any other type does nothing.
      this.currentCell = this.topTiles[row][column];
      EffectActor effect = new EffectActor(25);
      effect.placeAt(this.currentCell);
      effect.playEffect(effect, 0.4F);
      this.clearList.add(effect);
      effect.detach();
      this.currentCell.detach();
      this.currentCell = null;

      // Reuse the first hidden particle from the pool.
      Actor particle = null;
      // If every pooled particle is visible, no particle is shown.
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

        HideComponentTask hideTask = new HideComponentTask(this, particleIdx);
        // The hide task is registered directly when the particle has listeners, and otherwise
        // stored as pending on the particle. The pool index tells the task which particle to hide.
        if(particle.listeners != null) {
          particle.listeners.register(16, hideTask);
          return;
        }
        particle.pendingEventType = 16;
        particle.pendingListener = hideTask;
      }
      return;
    }
    if(type == 2) {
      this.currentCell = this.bottomTiles[row][column];
      EffectActor effect = new EffectActor(34);
      effect.placeAt(this.currentCell);
      effect.playEffect(effect, 0.4F);
      this.clearList.add(effect);
      effect.detach();
      this.currentCell.detach();
      this.currentCell = null;
    }
  }

  public static void shakeBoard(float actorX) {
    aurelienribon.tweenengine.Tween.to(SceneController.movesLabel, 1, 0.15F).target(actorX, actorX)
            .start(GameUtil.tweenManager).setCallback(new PulseCallback());
  }

  private void activateCandy(Candy candy) {
    byte row = GoalTracker.pixelToRow(candy.y);
    byte column = GoalTracker.pixelToColumn(candy.x);
    if(this.candies[row][column] != null)
      this.candies[row][column].state = 1;
    // Row 0 skips the blocker test, which would otherwise index blockedGrid at -1. Kinds 1 and 8
    // clear the row, 2 the column, and 3 and 9 spread around the cell.
    if(row == 0 || this.blockedGrid[row - 1][column] == null) {
      if(candy.kind == 1 || candy.kind == 8) {
        collapseRow(row, column);
      } else if(candy.kind == 2 || candy.kind == 8) {
        collapseColumn(row, column);
      } else if(candy.kind == 3 || candy.kind == 9) {
        propagateClear(row, column);
      }
    }
  }
}
