package com.zalrovex.SaveCandyCrush.board;

import com.zalrovex.SaveCandyCrush.stage.GoalTracker;
import com.zalrovex.SaveCandyCrush.stage.LevelLoader;
import com.zalrovex.SaveCandyCrush.stage.PathActor;
import com.zalrovex.SaveCandyCrush.stage.RecommendPropPage;
import com.zalrovex.SaveCandyCrush.ui.SceneController;
import com.zalrovex.lib.GameUtil;
import com.zalrovex.lib.anim.MoveTo;
import com.zalrovex.lib.form.BaseForm;
import com.zalrovex.lib.scene.Actor;
import com.zalrovex.lib.scene.AnimatedTexture;
import com.zalrovex.lib.scene.Element;
import com.zalrovex.lib.scene.TextTexture;
import com.valvolia.utils.ITimerCallback;
import com.valvolia.utils.TimerManager;

import java.util.Random;

public final class CandyBoard extends BaseForm implements
ITimerCallback
{
  private int candyCount;
  private boolean boardSettled = false;
  public static Actor activeScene = null;
  private Actor addStepButton;
  private Actor altEffectB;
  private Actor boardLabelDQ;
  private Actor boardLabelDC;
  private Actor boardLabelDD;
  private Actor altFallbackEffect;
  private float comboStartX;
  private float comboStartY;
  private Actor boardLabelDG;
  private Actor boardLabelBG = null;
  private Actor boardLabelCd = null;
  private boolean comboEffectPlayed = false;
  public static boolean isBoardLocked = false;
  public static boolean boardBusy = false;
  public static Actor bannerTween = null;
  public static Actor boardDisplayA;
  public static Actor boardDisplayB;
  public static Actor boardDisplayC;
  public static boolean hasPendingLoad;
  public static boolean bombMode;
  static CandyBoard instance;
  public static boolean frozen;
  public static int score;
  public static int currentGoal;
  public static int countdown;
  public static PathActor primaryPath;
  public static PathActor secondaryPath;
  public static boolean paused = false;
  public static short defaultSpawnType = 1;
  public static short timerId = 2;
  public static Actor boardLabelV = null;
  public static Actor boardLabelY = null;
  public static Actor boardLabelU = null;
  public static Actor backButton = new Actor(null);
  public static boolean tipShowing = false;
  public static RecommendPropPage recommendPage = null;
  public static boolean effectState = false;
  private static Actor boardLabelCr = null;
  private static Actor boardLabelCs = null;
  private static Actor boardLabelCt = null;
  public static Actor recommendBuyButton = null;
  public static Actor recommendCloseButton = null;
  public static Actor boardLabelN = null;
  public static int comboCount = 0;
  public static int currentStep = 1;
  Candy[][] candies;
  int gameMode;
  int bonusCount;
  Actor bonusFxP;
  Actor bonusFxQ;
  Actor bonusFxR;
  private Actor bonusFxS;
  private Actor firstStarView;
  private Actor secondStarView;
  private CandyTile[][] tileGrid;
  int candyKinds;
  int[][] blockerMap;
  BigCandy[][] topTiles;
  BigCandy[][] bottomTiles;
  Candy[][] blockedGrid;
  private Candy[][] backLayer;
  private Candy[][] blockersB;
  private Candy[][] cellLayerD;
  private float animProgress;
  boolean hasBlockers = false;
  private int hintTimer = 0;
  private int shuffleTimer = 0;
  private boolean boosterActive = false;
  boolean comboActive = false;
  int cascadeState = 1;
  
  @Override
  public final void initLevel()
  {
    super.initLevel();
    // The static instance is set before any other setup, so static access during the rest of
    // initialisation sees this board.
    instance = this;
    
    new Actor(null).texture = Element.load("effect", 10);
    new Actor(null);
    
    SceneController.currentScore = 0;
    boardDisplayA = findChild("comb");
    comboStartX = boardDisplayA.x;
    comboStartY = boardDisplayA.y;
    
    if (boardDisplayA != null) {
      boardDisplayA.setVisible(false);
    }
    
    boardDisplayC = findChild("combBg");
    if (boardDisplayC != null) {
      boardDisplayC.setVisible(false);
    }
    
    boardDisplayB = findChild("combStar");
    if (boardDisplayB != null) {
      boardDisplayB.setVisible(false);
    }
    

    bonusCount = 0;
    blockerMap = null;
    
    // candies has one more row than the board, and board row i is stored at candies[i + 1].
    candies = new Candy[10][9];
    tileGrid = new CandyTile[9][9];
    
    topTiles = new BigCandy[9][9];
    
    bottomTiles = new BigCandy[9][9];
    
    blockedGrid = new Candy[9][9];
    
    backLayer = new Candy[9][9];
    
    blockersB = new Candy[9][9];
    
    cellLayerD = new Candy[9][9];
    score = 0;
    
    candyKinds = 0;
    
    GoalTracker.loadGoals();
    gameMode = GoalTracker.mode;
    
    currentGoal = GoalTracker.goalType();
    
    boardLabelDG = findChild("word");
    

    // A child that is not a RecommendPropPage throws ClassCastException here. A missing child
    // throws NullPointerException on the next line.
    recommendPage = (RecommendPropPage)findChild("recommend");
    recommendBuyButton = recommendPage.findChild("recommendBuy");
    recommendCloseButton = recommendPage.findChild("recommendClose");
    
    boardLabelCr = findChild("propCount1");
    boardLabelCs = findChild("propCount2");
    boardLabelCt = findChild("propCount3");
    backButton = findChild("gameBack");
    boardLabelU = findChild("shuazi");
    boardLabelY = findChild("zengjia");
    
    boardLabelV = findChild("xiaotang");
    
    bannerTween = findChild("addFly");
    
    activeScene = findChild("movesHit");
    activeScene.setVisible(false);
    float startX;
    float startY;
    // Each label is shifted 100 units along y, then tweened back to its stored position over 1.2
    // s. The back button starts shifted the other way.
    if (boardLabelU != null) {
      startX = boardLabelU.x;
      startY = boardLabelU.y;
      boardLabelU.y -= 100.0F;
      
      aurelienribon.tweenengine.Tween.to(boardLabelU, 0, 1.2F).ease(
        aurelienribon.tweenengine.a.i.b).target(startX, startY).start(
        GameUtil.tweenManager);
    }
    
    if (boardLabelY != null) {
      startX = boardLabelY.x;
      startY = boardLabelY.y;
      boardLabelY.y -= 100.0F;
      
      aurelienribon.tweenengine.Tween.to(boardLabelY, 0, 1.2F).ease(
        aurelienribon.tweenengine.a.i.b).target(startX, startY).start(
        GameUtil.tweenManager);
    }
    
    if (boardLabelV != null) {
      startX = boardLabelV.x;
      startY = boardLabelV.y;
      boardLabelV.y -= 100.0F;
      
      aurelienribon.tweenengine.Tween.to(boardLabelV, 0, 1.2F).ease(
        aurelienribon.tweenengine.a.i.b).target(startX, startY).start(
        GameUtil.tweenManager);
    }
    
    if (backButton != null) {
      startX = backButton.x;
      startY = backButton.y;
      backButton.y += 100.0F;
      
      aurelienribon.tweenengine.Tween.to(backButton, 0, 1.2F).ease(
        aurelienribon.tweenengine.a.i.b).target(startX, startY).start(
        GameUtil.tweenManager);
    }
    
    hideOverlays();
    
    boardLabelBG = findChild("game_dingbu");
    
    // Property 4 is the same one the tiles use for their checkerboard value. Here it takes the
    // current goal index.
    if (boardLabelBG != null) {
      ((AnimatedTexture)boardLabelBG.texture).setProperty((byte)4, 
        new short[] { (short)currentGoal });
    }
    
    boardLabelCd = findChild("game_down");
    // Time-limited levels swap the bottom panel for element 1 of ui_gameform.
    if (!GoalTracker.moveLimited) {
      if (boardLabelCd != null) {
        boardLabelCd.setTexture(
          Element.load("ui_gameform", 1));
      }
    }
    
    refreshCounters();
    
    int starScore_1 = LevelLoader.scoreTargets[0];
    int starScore_2 = LevelLoader.scoreTargets[1];
    int starScore_3 = LevelLoader.scoreTargets[2];
    
    boardLabelDQ = findChild("label");
    
    firstStarView = findChild("firstStar");
    
    secondStarView = findChild("secondStar");
    
    // Star markers sit along the score bar in proportion to their thresholds
    firstStarView.setPosition(
      firstStarView.getX() + (float)starScore_1 / starScore_3 * SceneController.barWidth - 
      15.0F, firstStarView.getY());
    // The float cast must come before the division, or integer division would place the marker at
    // the bar start. With thresholds 1000/2000/3000 and barWidth 300, the first marker moves
    // 1000/3000*300 - 15 = 85 units. A third threshold of 0 yields a non-finite position rather
    // than an exception.
    secondStarView.setPosition(
      secondStarView.getX() + (float)starScore_2 / starScore_3 * SceneController.barWidth - 
      15.0F, secondStarView.getY());
    
    // Goals outside 0..20 leave every condition label unset.
    switch (currentGoal)
    {
    case 0: 
      bonusFxP = findChild("conditionNum1");
      ((TextTexture)bonusFxP.texture).setText(String.valueOf(
        SceneController.targetScore));
      bonusFxP.setPosition(310.0F, 26.0F);
      break;
    case 1: 
      bonusFxP = findChild("conditionNum1");
      ((TextTexture)bonusFxP.texture).setText(String.valueOf(GoalTracker.goal1Target));
      bonusFxP.setPosition(340.0F, 23.0F);
      break;
    case 2: 
      bonusFxP = findChild("conditionNum1");
      bonusFxQ = findChild("conditionNum2");
      ((TextTexture)bonusFxP.texture).setText(String.valueOf(0));
      ((TextTexture)bonusFxQ.texture).setText(String.valueOf(0));
      
      bonusFxP.setPosition(262.0F, 20.0F);
      bonusFxQ.setPosition(372.0F, 20.0F);
      
      bonusFxR = findChild("conditionNum3");
      bonusFxS = findChild("conditionNum4");
      
      ((TextTexture)bonusFxR.texture).setText(String.valueOf(GoalTracker.goal4Target));
      ((TextTexture)bonusFxS.texture).setText(String.valueOf(GoalTracker.goal3Target));
      bonusFxS.setPosition(298.0F, 20.0F);
      bonusFxR.setPosition(408.0F, 20.0F);
      break;
    case 3: 
      bonusFxP = findChild("conditionNum1");
      ((TextTexture)bonusFxP.texture).setText(String.valueOf(0));
      bonusFxP.setPosition(325.0F, 20.0F);
      
      bonusFxS = findChild("conditionNum4");
      ((TextTexture)bonusFxS.texture).setText(String.valueOf(GoalTracker.goal3Target));
      bonusFxS.setPosition(362.0F, 20.0F);
      break;
    case 4: 
      bonusFxP = findChild("conditionNum1");
      ((TextTexture)bonusFxP.texture).setText(String.valueOf(0));
      
      bonusFxP.setPosition(325.0F, 20.0F);
      bonusFxS = findChild("conditionNum4");
      ((TextTexture)bonusFxS.texture).setText(String.valueOf(GoalTracker.goal4Target));
      bonusFxS.setPosition(362.0F, 20.0F);
      break;
    case 5: 
      bonusFxP = findChild("conditionNum1");
      ((TextTexture)bonusFxP.texture).setText(String.valueOf(GoalTracker.goal5Target));
      bonusFxP.setPosition(340.0F, 23.0F);
      break;
    case 6: 
      bonusFxP = findChild("conditionNum1");
      bonusFxQ = findChild("conditionNum2");
      
      ((TextTexture)bonusFxP.texture).setText(String.valueOf(GoalTracker.goal5Target));
      ((TextTexture)bonusFxQ.texture).setText(String.valueOf(GoalTracker.goal6Target));
      
      bonusFxP.setPosition(357.0F, 16.0F);
      bonusFxQ.setPosition(357.0F, 45.0F);
      break;
    case 7: 
      bonusFxP = findChild("conditionNum1");
      bonusFxQ = findChild("conditionNum2");
      bonusFxR = findChild("conditionNum3");
      
      ((TextTexture)bonusFxP.texture).setText(String.valueOf(GoalTracker.goal5Target));
      ((TextTexture)bonusFxQ.texture).setText(String.valueOf(GoalTracker.goal6Target));
      ((TextTexture)bonusFxR.texture).setText(String.valueOf(GoalTracker.goal7Target));
      
      
      bonusFxP.setPosition(325.0F, 15.0F);
      bonusFxQ.setPosition(325.0F, 45.0F);
      bonusFxR.setPosition(430.0F, 31.0F);
      break;
    
    case 8: 
      bonusFxP = findChild("conditionNum1");
      ((TextTexture)bonusFxP.texture).setText(String.valueOf(GoalTracker.goal8Target));
      bonusFxP.setPosition(340.0F, 23.0F);
      break;
    case 9: 
      bonusFxP = findChild("conditionNum1");
      ((TextTexture)bonusFxP.texture).setText(String.valueOf(GoalTracker.goal9Target));
      bonusFxP.setPosition(340.0F, 23.0F);
      break;
    case 10: 
      bonusFxP = findChild("conditionNum1");
      ((TextTexture)bonusFxP.texture).setText(String.valueOf(GoalTracker.goal10Target));
      bonusFxP.setPosition(340.0F, 23.0F);
      break;
    case 11: 
      bonusFxP = findChild("conditionNum1");
      bonusFxQ = findChild("conditionNum2");
      
      ((TextTexture)bonusFxP.texture).setText(String.valueOf(GoalTracker.goal8Target));
      ((TextTexture)bonusFxQ.texture).setText(String.valueOf(GoalTracker.goal9Target));
      
      bonusFxP.setPosition(357.0F, 16.0F);
      bonusFxQ.setPosition(357.0F, 45.0F);
      break;
    case 12: 
      bonusFxP = findChild("conditionNum1");
      bonusFxQ = findChild("conditionNum2");
      
      ((TextTexture)bonusFxP.texture).setText(String.valueOf(GoalTracker.goal8Target));
      ((TextTexture)bonusFxQ.texture).setText(String.valueOf(GoalTracker.goal10Target));
      
      bonusFxP.setPosition(357.0F, 16.0F);
      bonusFxQ.setPosition(357.0F, 45.0F);
      break;
    
    case 13: 
      bonusFxP = findChild("conditionNum1");
      bonusFxQ = findChild("conditionNum2");
      
      ((TextTexture)bonusFxP.texture).setText(String.valueOf(GoalTracker.goal9Target));
      ((TextTexture)bonusFxQ.texture).setText(String.valueOf(GoalTracker.goal10Target));
      
      bonusFxP.setPosition(357.0F, 16.0F);
      bonusFxQ.setPosition(357.0F, 45.0F);
      break;
    case 14: 
      bonusFxP = findChild("conditionNum1");
      bonusFxQ = findChild("conditionNum2");
      bonusFxR = findChild("conditionNum3");
      
      ((TextTexture)bonusFxP.texture).setText(String.valueOf(GoalTracker.goal8Target));
      ((TextTexture)bonusFxQ.texture).setText(String.valueOf(GoalTracker.goal9Target));
      ((TextTexture)bonusFxR.texture).setText(String.valueOf(GoalTracker.goal10Target));
      
      
      bonusFxP.setPosition(325.0F, 15.0F);
      bonusFxQ.setPosition(325.0F, 45.0F);
      bonusFxR.setPosition(430.0F, 31.0F);
      break;
    
    case 15: 
      bonusFxP = findChild("conditionNum1");
      
      ((TextTexture)bonusFxP.texture).setText(String.valueOf(GoalTracker.goal15Target));
      
      bonusFxP.setPosition(340.0F, 23.0F);
      break;
    case 16: 
      bonusFxP = findChild("conditionNum1");
      
      ((TextTexture)bonusFxP.texture).setText(String.valueOf(GoalTracker.goal16Target));
      
      bonusFxP.setPosition(340.0F, 23.0F);
      break;
    case 17: 
      bonusFxP = findChild("conditionNum1");
      
      ((TextTexture)bonusFxP.texture).setText(String.valueOf(GoalTracker.goal17Target));
      
      bonusFxP.setPosition(340.0F, 23.0F);
      break;
    case 18: 
      bonusFxP = findChild("conditionNum1");
      
      ((TextTexture)bonusFxP.texture).setText(String.valueOf(GoalTracker.goal18Target));
      
      bonusFxP.setPosition(340.0F, 23.0F);
      break;
    case 19: 
      bonusFxP = findChild("conditionNum1");
      
      ((TextTexture)bonusFxP.texture).setText(String.valueOf(GoalTracker.goal19Target));
      
      bonusFxP.setPosition(340.0F, 23.0F);
      break;
    case 20: 
      bonusFxP = findChild("conditionNum1");
      
      ((TextTexture)bonusFxP.texture).setText(String.valueOf(GoalTracker.goal20Target));
      
      bonusFxP.setPosition(340.0F, 23.0F);
    }
    
    // The target is the form's own current position, so nothing shifts. The call serves to run
    // WorldMusicCallback once the 0.1 s move ends.
    MoveTo.create(this, x, y, 0.1F)
      .setCallback(new WorldMusicCallback(this));
    
    // Both listeners fire every 1000 ms. The static short fields are overwritten with the ids
    // returned here.
    defaultSpawnType = TimerManager.addEventListener(
      this, 1000, (byte)2, 0, null);
    timerId = TimerManager.addEventListener(this, 
      1000, (byte)2, 0, null);
    // The timer manager is stopped right after registration, so neither listener fires until
    // something starts it again.
    TimerManager.stop();
    
    // This assigns a reference, not a copy. Changes made through blockerMap are seen in
    // LevelLoader.tileMap. It must be set before the layer loop reads it.
    blockerMap = LevelLoader.tileMap;
    
    // In move-limited levels score carries the move allowance. Otherwise countdown takes the time
    // limit and score stays at the 0 set earlier.
    if (GoalTracker.moveLimited) {
      score = LevelLoader.moveLimit;
    } else {
      countdown = LevelLoader.timeLimit;
    }
    
    candyKinds = LevelLoader.colourCount;
    

    int helpUper;
    int helpDown;
    
    // Each world uses its own pair of background frames. Any world other than 0, 1 or 2 falls back
    // to world 0's pair.
    if (SceneController.currentWorld == 0) {
      helpUper = 1;
      helpDown = 0;
    } else if (SceneController.currentWorld == 1) {
      helpUper = 3;
      helpDown = 2;
    } else if (SceneController.currentWorld == 2) {
      helpUper = 5;
      helpDown = 4;
    } else {
      helpUper = 1;
      helpDown = 0;
    }
    
    // blockerMap must hold at most 9 rows of at most 9 columns, since every layer is 9x9 and
    // candies has 9 board rows; a bigger map throws ArrayIndexOutOfBoundsException. A cell code of
    // 0 means no cell. Any other code, negative ones included, counts in candyCount and gets a
    // background tile.
    for (int i = 0; i < blockerMap.length; i++) {
      for (int j = 0; j < blockerMap[i].length; j++) {
        if (blockerMap[i][j] != 0) {
          candyCount += 1;
          // Background tiles alternate in a checkerboard pattern
          if (i % 2 == 0) {
            if (j % 2 == 0) {
              // Cells are 53 px apart, with the board's top-left at (1, 159). Cell (2,3) sits at x
              // = 3*53+1 = 160 and y = 2*53+159 = 265.
              tileGrid[i][j] = new CandyTile(j * 53 + 1, 
                i * 53 + 159);
              ((AnimatedTexture)tileGrid[i][j].texture).setProperty((byte)4, 
                new short[] { (byte)helpDown });
            } else if (j % 2 != 0) {
              tileGrid[i][j] = new CandyTile(j * 53 + 1, 
                i * 53 + 159);
              ((AnimatedTexture)tileGrid[i][j].texture).setProperty((byte)4, 
                new short[] { (byte)helpUper });
            }
          } else if (i % 2 != 0) {
            if (j % 2 == 0) {
              tileGrid[i][j] = new CandyTile(j * 53 + 1, 
                i * 53 + 159);
              ((AnimatedTexture)tileGrid[i][j].texture).setProperty((byte)4, 
                new short[] { (byte)helpUper });
            } else if (j % 2 != 0) {
              tileGrid[i][j] = new CandyTile(j * 53 + 1, 
                i * 53 + 159);
              ((AnimatedTexture)tileGrid[i][j].texture).setProperty((byte)4, 
                new short[] { (byte)helpDown });
            }
          }
          
          // Candy layer; row 0 of candies is the spawn row above the board
          if (blockerMap[i][j] > 0) {
            int type = 0;
            
            switch (blockerMap[i][j]) {
            case 1: 
            case 2: 
            case 4: 
            case 8: 
            case 9: 
            case 13: 
            case 22: 
            case 99: 
              // The int cast truncates toward zero, giving 0..candyKinds-1. If candyKinds is 0 the
              // type is always 0.
              type = (int)(Math.random() * candyKinds);
              
              candies[(i + 1)][j] = new Candy(j * 53 + 1, 
                i * 53 + 159, type, 0, type);
              break;
            case 3: 
            case 6: 
            case 10: 
              // The range spans two blocks of six types, so type % 6 wraps and both blocks share
              // the same colours. With colourCount 5 the types are 6..15, and type 13 gives colour
              // 1. Random.nextInt throws IllegalArgumentException when colourCount is 0 or less,
              // so every code that draws this way needs a positive colourCount.
              type = new Random().nextInt(LevelLoader.colourCount * 2) + 6;
              

              candies[(i + 1)][j] = new Candy(j * 53 + 1, 
                i * 53 + 159, type, GoalTracker.kindOf(type), type % 6);
              
              break;
            case 5: 
            case 12: 
              type = 54;
              

              candies[(i + 1)][j] = new Candy(j * 53 + 1, 
                i * 53 + 159, type, 4, 6);
              
              break;
            case 7: 
            case 11: 
              // 18 is a multiple of 6, so type % 6 equals the offset drawn. With colourCount 4 the
              // types are 18..21 and the colours are 0..3. The same holds for the 24, 42 and 48
              // bases below.
              type = new Random().nextInt(LevelLoader.colourCount) + 18;
              
              candies[(i + 1)][j] = new Candy(j * 53 + 1, 
                i * 53 + 159, type, GoalTracker.kindOf(type), type % 6);
              
              break;
            case 16: 
            case 17: 
            case 29: 
            case 31: 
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
              
              // hintTimer holds the column of the code-20 cell. If several cells carry code 20,
              // the last one scanned wins.
              hintTimer = j;
              
              break;
            case 21: 
              candies[(i + 1)][j] = new Candy(j * 53 + 1, 
                i * 53 + 159, 56, 11, 6);
              
              // shuffleTimer holds the column of the code-21 cell. If several cells carry code 21,
              // the last one scanned wins.
              shuffleTimer = j;
              
              break;
            case 56: 
              candies[(i + 1)][j] = new Candy(j * 53 + 1, 
                i * 53 + 159, 70, 23, 6);
              
              break;
            // Codes 60..65 place a fixed type from 0 to 5, with the last argument equal to the
            // type.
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
          
          // Codes 2, 3 and 31 add only the top overlay, at frame 0. The longer list adds a bottom
          // overlay at frame 1 under the top one.
          if (blockerMap[i][j] > 1) {
            switch (blockerMap[i][j]) {
            case 2: 
            case 3: 
            case 31: 
              topTiles[i][j] = new BigCandy(j * 53 + 1, i * 53 + 159);
              
              ((AnimatedTexture)topTiles[i][j].texture).setProperty((byte)4, 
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
              
              ((AnimatedTexture)topTiles[i][j].texture).setProperty((byte)4, 
                new short[] { 0 });
              
              bottomTiles[i][j] = new BigCandy(j * 53 + 1, i * 53 + 
                159);
              
              ((AnimatedTexture)bottomTiles[i][j].texture).setProperty((byte)4, 
                new short[] { 1 });
            }
            
          }
          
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
              
              ((AnimatedTexture)blockedGrid[i][j].texture).setProperty((byte)4, 
                new short[] { 5 });
              
              break;
            // Codes 27 and 49 stack four layers in the same cell. Code 37 stacks three, and codes
            // 30 and 48 stack two.
            case 27: 
            case 49: 
              blockedGrid[i][j] = new Candy(j * 53 + 1, i * 53 + 159, 
                64, 18, 6);
              backLayer[i][j] = new Candy(j * 53 + 1, i * 53 + 159, 
                65, 19, 6);
              blockersB[i][j] = new Candy(j * 53 + 1, i * 53 + 159, 
                66, 20, 6);
              cellLayerD[i][j] = new Candy(j * 53 + 1, i * 53 + 159, 
                67, 21, 6);
              break;
            
            case 28: 
              blockedGrid[i][j] = new Candy(j * 53 + 1, i * 53 + 159, 
                61, 15, 6);
              
              break;
            case 30: 
              backLayer[i][j] = new Candy(j * 53 + 1, i * 53 + 159, 
                65, 19, 6);
              blockedGrid[i][j] = new Candy(j * 53 + 1, i * 53 + 159, 
                64, 18, 6);
              
              break;
            
            case 37: 
              blockedGrid[i][j] = new Candy(j * 53 + 1, i * 53 + 159, 
                64, 18, 6);
              backLayer[i][j] = new Candy(j * 53 + 1, i * 53 + 159, 
                65, 19, 6);
              blockersB[i][j] = new Candy(j * 53 + 1, i * 53 + 159, 
                66, 20, 6);
              break;
            case 39: 
              blockedGrid[i][j] = new Candy(j * 53 + 1, i * 53 + 159, 
                64, 18, 6);
              
              break;
            case 48: 
              blockedGrid[i][j] = new Candy(j * 53 + 1, i * 53 + 159, 
                64, 18, 6);
              backLayer[i][j] = new Candy(j * 53 + 1, i * 53 + 159, 
                65, 19, 6);
              
              break;
            }
          }
          
        }
      }
      
    }
    

    // The spawn row sits at y = 80, above the board's first row at 159. It is always filled, one
    // candy per column, whatever the layout.
    for (int i = 0; i < candies[0].length; i++) {
      int type = (int)(Math.random() * candyKinds);
      candies[0][i] = new Candy(i * 53 + 1, 80, type, 0, type);
    }
    
    // This runs after the spawn row is filled, so it sees the full candies grid.
    spawnSpecialCandies();
    
    boardSettled = GoalTracker.isEnabled(3);
    boardLabelN = null;
    
    effectState = false;
    
    frozen = false;
    
    bombMode = false;
    
    boardBusy = false;
    
    isBoardLocked = false;
    
    comboCount = 0;
    
    comboEffectPlayed = false;
    
    comboActive = false;
    
    boosterActive = false;
    if (!isBoardLocked) {
      refreshCounters();
    }
    
    
    // resolveCascade runs while cascadeState still holds its initial value of 1. It is set to 0
    // only after the initial resolve returns.
    resolveCascade();
    cascadeState = 0;
    
    addStepButton = findChild("addstep");
    
    altEffectB = findChild("cleancandy");
    
    hasPendingLoad = false;
    currentStep = 1;
    
    resetStepState();
    
    boardLabelDC = findChild("tuijian1");
    
    boardLabelDD = findChild("tuijian2");
    
    altFallbackEffect = findChild("tuijian3");
    initSmokePool();
  }
}
