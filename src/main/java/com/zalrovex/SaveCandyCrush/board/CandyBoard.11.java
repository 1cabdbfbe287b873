package com.zalrovex.SaveCandyCrush.board;

import com.zalrovex.SaveCandyCrush.stage.CandyUiActor;
import com.zalrovex.SaveCandyCrush.stage.GoalTracker;
import com.zalrovex.SaveCandyCrush.stage.HintWidget;
import com.zalrovex.SaveCandyCrush.stage.PieceEffect;
import com.zalrovex.SaveCandyCrush.stage.RecommendPropPage;
import com.zalrovex.SaveCandyCrush.stage.TargetHud;
import com.zalrovex.SaveCandyCrush.ui.SceneController;
import com.zalrovex.lib.GameUtil;
import com.zalrovex.lib.layer.GameLayer;
import com.zalrovex.lib.scene.Actor;
import com.zalrovex.lib.scene.AnimatedTexture;
import com.zalrovex.lib.scene.TextTexture;
import com.valvolia.utils.ITimerCallback;
import com.valvolia.utils.TimerManager;
import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

/**
 * Game board layer that draws every board layer in a fixed back-to-front order, routes touches to
 * the board handlers and reacts to two timers in onTimesUp: defaultSpawnType and timerId.
 */
public final class CandyBoard extends GameLayer implements ITimerCallback {
    public static boolean boardBusy = false;

    public static short defaultSpawnType = 1;

    /**
     * Id of the countdown timer. onTimesUp's parameter has the same name, so the method must write
     * CandyBoard.timerId to reach this field.
     */
    public static short timerId = 2;

    public static Actor bannerH = null;

    public static Actor scoreBar = null;

    public static Actor bannerJ = null;

    public static Actor boardLabelN = null;

    public static boolean boardLocked = false;

    public static RecommendPropPage bannerTween = null;

    public static boolean frozen = false;

    public static Actor boardDisplayA;

    public static Actor boardDisplayB;

    public static Actor boardDisplayC;

    public static boolean hasPendingLoad;

    public static Actor boardDisplayG;

    private static Actor bonusDisplay;
    
    private static int bonusCounter;

    private static Actor boardLabelCr = null;

    private static Actor boardLabelCs = null;

    private static Actor boardLabelCt = null;

    static TargetHud beginBar;
    
    public static int countdown;

    public static boolean comboActive;

    public static boolean bombMode;

    public static PieceEffect cellImage;

    public static PieceEffect effectPiece;

    public static boolean bounded = false;

    public static Actor boardLabelY = null;
    
    public static int comboCount = 0;

    static float animScale = 0.0f;

    static float animX = 0.0f;
    
    static float animY = 0.0f;
    
    static float animTargetY = 0.0f;

    public static int currentStep = 1;

    Actor boardLabelDW;

    Candy[][] candies;

    Actor bonusFxP;

    Actor bonusFxQ;

    Actor bonusFxR;

    private Actor bonusFxS;

    boolean dragging;

    int[][] blockerMap;

    BigCandy[][] topTiles;

    BigCandy[][] bottomTiles;

    Candy[][] blockedGrid;

    private Candy[][] backLayer;

    private Candy[][] blockersB;

    private Candy[][] cellLayerD;

    private Actor boardLabelDD;

    private CandyTile[][] tileGrid;

    private Actor addStepButton;

    private Actor altEffectB;

    private Actor bonusViewA;

    private Actor bonusViewB;

    private Actor altFallbackEffect;

    private boolean isRewarded;

    private int bombCount;

    private Actor boardLabelDQ;

    Stack undoStack = new Stack();

    Stack redoStack = new Stack();

    private List effects = new ArrayList();

    private List fallList = new ArrayList();

    private List clearList = new ArrayList();

    List effectList = new ArrayList();

    private List crossMatches = new ArrayList();

    Actor boardLabelBj = null;

    Actor boardLabelBk = null;

    int cascadeStep = 0;

    private Actor boardLabelBG = null;

    private Actor boardLabelBH = null;

    private List bonusList = new ArrayList();
    
    private Actor boardLabelCd = null;

    Actor boardLabelCe = null;

    Actor completeLabel = null;

    int breakSoundLevel = 0;

    List pendingList = new ArrayList();

    Actor boardLabelCn = null;

    Actor boardLabelCo = null;

    Actor boardLabelCp = null;

    boolean accepting = true;

    private Actor boardLabelCH = null;
    
    private long fadeElapsed = 0L;

    private boolean boosterActive = false;
    
    boolean boardSettled = false;
        
    private boolean comboEffectPlayed = false;
    
    boolean isHighlighted = false;

    List particleList = new ArrayList();

    private List gemSprites = new ArrayList();

    private List cascadeList = new ArrayList();

    List particlePool = new ArrayList();

    private List comboLabels = new ArrayList();

    @Override
    public final void draw(com.badlogic.gdx.graphics.g2d.SpriteBatch batch, float x, float y) {
        super.draw(batch, x, y);
        if (boardLabelBG != null && boardLabelBG.W != null) {
            boardLabelBG.a(batch);
        }
        // gameBar is drawn without a null check, so it must exist before the first frame.
        SceneController.gameBar.a(batch);
        if (boardLabelDQ != null) {
            boardLabelDQ.a(batch);
        }
        if (boardLabelCH != null) {
            // fadeElapsed counts draw calls, not milliseconds, so the 1000 limit depends on frame
            // rate; at 60 frames per second it is about 16.7 seconds.
            fadeElapsed += 1L;
            boardLabelCH.a(batch);

            // once the fade has run long enough, hide the displays and resume the world music
            if (fadeElapsed >= 1000L) {
                comboEffectPlayed = false;
                boosterActive = false;
                fadeElapsed = 0L;
                boardLabelCH = null;
                if (boardDisplayA != null && boardDisplayA.D()) {
                    boardDisplayA.b(false);
                }
                if (boardDisplayB != null && boardDisplayB.D()) {
                    boardDisplayB.b(false);
                }
                if (boardDisplayC != null && boardDisplayC.D()) {
                    boardDisplayC.b(false);
                }
                // Only worlds 0 to 2 restart music; any other world leaves the current track
                // playing.
                if (SceneController.currentWorld == 0) {
                    com.zalrovex.lib.h.h.a("world_1.ogg", true);
                } else if (SceneController.currentWorld == 1) {
                    com.zalrovex.lib.h.h.a("world_2.mp3", true);
                } else if (SceneController.currentWorld == 2) {
                    com.zalrovex.lib.h.h.a("world_3.mp3", true);
                }
            }
        }
        int i = 0;

        while (i < this.tileGrid.length) {
            for (int j = 0; j < this.tileGrid[i].length; ++j) {
                if (this.tileGrid[i][j] != null) {
                    this.tileGrid[i][j].a(batch);
                }
            }
            ++i;
        }
        // The top and bottom tile grids are walked as a fixed 9 x 9, so both arrays must be at
        // least that size.
        for (i = 0; i < 9; i++) {
            for (int m = 0; m < 9; m++) {
                if (this.topTiles[i][m] != null) {
                    this.topTiles[i][m].a(batch);
                }
                if (this.bottomTiles[i][m] != null) {
                    this.bottomTiles[i][m].a(batch);
                }
            }
        }
        // Row 0 of candies is never drawn here. Candy row i is gated by blockerMap row i - 1, so
        // blockerMap needs at least candies.length - 1 rows.
        for (i = 1; i < candies.length; ++i) {
            for (int j = 0; j < candies[i].length; ++j) {
                if (blockerMap[i - 1][j] != 0) {
                    if (candies[i][j] != null) {
                        candies[i][j].a(batch);
                    }
                }
            }
        }
        // These four layers are also walked as a fixed 9 x 9 and must each be at least that size.
        for (i = 0; i < 9; i++) {
            for (int m = 0; m < 9; m++) {
                if (this.blockedGrid[i][m] != null) {
                    this.blockedGrid[i][m].a(batch);
                }
                if (this.backLayer[i][m] != null) {
                    this.backLayer[i][m].a(batch);
                }
                if (this.blockersB[i][m] != null) {
                    this.blockersB[i][m].a(batch);
                }
                if (this.cellLayerD[i][m] != null) {
                    this.cellLayerD[i][m].a(batch);
                }
            }
        }
        if (bannerJ != null) {
            if (bannerJ.W != null) {
                bannerJ.a(batch, bannerJ.J, bannerJ.K);
            }
        }
        if (scoreBar != null && scoreBar.W != null) {
            scoreBar.a(batch, scoreBar.J, scoreBar.K);
        }
        if (bannerH != null && bannerH.W != null) {
            bannerH.a(batch, bannerH.J, bannerH.K);
        }
        if (boardLabelBH != null) {
            boardLabelBH.a(batch);
        }
        if (beginBar != null) {
            if (beginBar.W != null) {
                beginBar.a(batch);
            }
        }
        // Entries whose G() has dropped to zero or below are removed from the list right after
        // their last draw.
        if (this.effects.size() > 0) {
            for (int a2 = 0; a2 < this.effects.size(); a2++) {
                if (this.effects.get(a2) != null) {
                    if (((Actor) this.effects.get(a2)).W != null) {
                        ((Actor) this.effects.get(a2)).a(batch);
                        if (((Actor) this.effects.get(a2)).G() <= 0.0f) {
                            this.effects.remove(a2);
                        }
                    }
                }
            }
        }
        if (this.fallList.size() > 0) {
            for (int a3 = 0; a3 < this.fallList.size(); a3++) {
                if (this.fallList.get(a3) != null) {
                    if (((Actor) this.fallList.get(a3)).W != null) {
                        ((Actor) this.fallList.get(a3)).a(batch);
                        if (((Actor) this.fallList.get(a3)).G() <= 0.0f) {
                            this.fallList.remove(a3);
                        }
                    }
                }
            }
        }
        // Unlike the lists around it, this loop never removes entries from effectList.
        if (this.effectList.size() > 0) {
            for (int a5 = 0; a5 < this.effectList.size(); a5++) {
                if (this.effectList.get(a5) != null) {
                    if (((Actor) this.effectList.get(a5)).W != null) {
                        ((Actor) this.effectList.get(a5)).a(batch);
                    }
                }
            }
        }
        if (this.clearList.size() > 0) {
            for (int a8 = 0; a8 < this.clearList.size(); a8++) {
                if (this.clearList.get(a8) != null) {
                    if (((Actor) this.clearList.get(a8)).W != null) {
                        ((Actor) this.clearList.get(a8)).a(batch);
                        if (((Actor) this.clearList.get(a8)).G() <= 0.0f) {
                            this.clearList.remove(a8);
                        }
                    }
                }
            }
        }
        if (boardLabelBj != null) {
            boardLabelBj.a(batch);
        }
        if (SceneController.resultLabel != null) {
            if (SceneController.resultLabel.W != null) {
                SceneController.resultLabel.a(batch);
            }
        }
        if (SceneController.movesLabel != null) {
            if (SceneController.movesLabel.W != null) {
                SceneController.movesLabel.a(batch);
            }
        }
        // comboLabels must already hold at least five HintWidget entries, or get(i) throws. Only
        // labels with G() strictly between 0.01 and 1 are drawn; the rest are reset with c(1, 1)
        // and c(1) and stay hidden.
        for (i = 0; i < 5; i++) {
            HintWidget comboLabel = (HintWidget) this.comboLabels.get(i);
            if (comboLabel.G() > 0.01f && comboLabel.G() < 1.0f) {
                comboLabel.a(batch, comboLabel.J, comboLabel.K);
            } else {
                comboLabel.c(1.0f, 1.0f);
                comboLabel.c(1.0f);
            }
        }
        if (this.bonusFxP != null) {
            this.bonusFxP.a(batch);
        }
        if (this.bonusFxQ != null) {
            this.bonusFxQ.a(batch);
        }
        if (this.bonusFxR != null) {
            this.bonusFxR.a(batch);
        }
        if (this.bonusFxS != null) {
            this.bonusFxS.a(batch);
        }
        if (boardLabelCn != null) {
            if (boardLabelCn.W != null) {
                boardLabelCn.a(batch);
            }
        }
        if (boardLabelCo != null) {
            if (boardLabelCo.W != null) {
                boardLabelCo.a(batch);
            }
        }
        if (boardLabelCp != null) {
            if (boardLabelCp.W != null) {
                boardLabelCp.a(batch);
            }
        }
        if (this.particleList.size() > 0) {
            for (i = 0; i < this.particleList.size(); i++) {
                if (this.particleList.get(i) != null) {
                    ((CandyUiActor) this.particleList.get(i)).a(batch);
                }
            }
        }
        if (this.gemSprites.size() > 0) {
            for (i = 0; i < this.gemSprites.size(); i++) {
                if (this.gemSprites.get(i) != null) {
                    ((CandyUiActor) this.gemSprites.get(i)).a(batch);
                }
            }
        }
        if (this.bonusViewA != null && this.bonusViewA.W != null) {
            this.bonusViewA.a(batch, this.bonusViewA.J, this.bonusViewA.K);
        }
        if (this.bonusViewB != null && this.bonusViewB.W != null) {
            this.bonusViewB.a(batch, this.bonusViewB.J, this.bonusViewB.K);
        }
        if (this.boardLabelCe != null) {
            if (this.boardLabelCe.W != null) {
                this.boardLabelCe.a(batch);
            }
        }
        if (SceneController.dialogLayer != null) {
            SceneController.dialogLayer.a(batch);
        }
        if (completeLabel != null) {
            if (completeLabel.W != null) {
                completeLabel.a(batch);
            }
        }
        // boardLabelN is drawn without a null check, so it must be set before boardLocked becomes
        // true.
        if (boardLocked) {
            boardLabelN.a(batch);
        }
        if (cellImage != null) {
            cellImage.a(batch);
        }
        if (effectPiece != null) {
            effectPiece.a(batch);
        }
        if (boardLabelBk != null) {
            boardLabelBk.a(batch);
        }

        if (bannerTween != null) {
            if (bannerTween.W != null) {
                bannerTween.a(batch);
            }
        }
        if (boardLabelCr != null && boardLabelCr.D()) {
            boardLabelCr.a(batch);
        }
        if (boardLabelCs != null && boardLabelCs.D()) {
            boardLabelCs.a(batch);
        }
        if (boardLabelCt != null && boardLabelCt.D()) {
            boardLabelCt.a(batch);
        }
        if (boardLabelY != null) {
            boardLabelY.a(batch);
        }
        if (boardDisplayC != null && boardDisplayC.D()) {
            boardDisplayC.a(batch);
        }
        if (boardDisplayA != null && boardDisplayA.D()) {
            boardDisplayA.a(batch);
        }
        if (boardDisplayB != null && boardDisplayB.D()) {
            boardDisplayB.a(batch);
        }
        if (!cascadeList.isEmpty()) {
            for (int a6 = 0; a6 < this.cascadeList.size(); a6++) {
                if (cascadeList.get(a6) != null) {
                    ((Actor) this.cascadeList.get(a6)).a(batch);
                }
            }
        }
        if (!particlePool.isEmpty()) {
            // particlePool entries are drawn without a null check, so the list must not contain
            // null.
            for (i = 0; i < particlePool.size(); i++) {
                ((Actor) particlePool.get(i)).a(batch);
            }
        }
        if (boardLabelDW != null) {
            boardLabelDW.a(batch);
        }
        if (isRewarded) {
            if (bonusDisplay != null) {
                bonusDisplay.a(batch);
            }
        }
        if (boardDisplayG != null) {
            boardDisplayG.a(batch);
        }
    }

    @Override
    public final boolean touchDown(float x, float y, int pointer, int button) {
        // Each touch restarts the idle tick count that onTimesUp uses to decide when to show the
        // reward display.
        this.bombCount = 0;
        if (hasPendingLoad) {
            slideOutEffect(boardDisplayG);
            hasPendingLoad = false;
        }
        // Once the combo count reaches 2 on a settled board, a touch restarts the timers, resets
        // the animation values and moves boardLabelY to y -1000 over 0.1 s before
        // ResetLevelCallback runs.
        if (comboCount == 2 && this.boardSettled) {
            TimerManager.start();
            if (GoalTracker.movesMode) {
                // In moves mode the countdown timer is stopped again right after
                // TimerManager.start().
                TimerManager.stop(timerId);
            }
            this.accepting = true;
            this.cascadeStep = 0;
            animScale = 1;
            animX = 159.0f;
            animY = 477.0f;
            animTargetY = 477.0f;
            aurelienribon.tweenengine.Tween.to(boardLabelY, 0, 0.1f).ease(aurelienribon.tweenengine.a.i.b)
                    .target(0.0f, -1000.0f).start(GameUtil.tweenManager).setCallback(new ResetLevelCallback(this));
        }
        this.pendingList.clear();
        this.breakSoundLevel = 0;
        // In combo or bomb mode, press and release both go to handleTouch (phases 0 and 1).
        // Otherwise, press and drag go to handlePointerEvent (phases 0 and 2). Coordinates are
        // scaled into game space first.
        if (comboActive || bombMode) {
            handleTouch(GameUtil.screenScaleX * x, GameUtil.screenScaleY * y, 0);
        } else {
            this.cascadeStep = 0;
            handlePointerEvent(GameUtil.screenScaleX * x, GameUtil.screenScaleY * y, 0);
        }
        return super.touchDown(x, y, pointer, button);
    }

    @Override
    public final boolean touchDragged(int x, int y, int pointer) {
        // Drags always go to handlePointerEvent, even in combo or bomb mode.
        handlePointerEvent(x * GameUtil.screenScaleX, y * GameUtil.screenScaleY, 2);
        return super.touchDragged(x, y, pointer);
    }

    @Override
    public final boolean touchUp(int x, int y, int pointer, int button) {
        // Only the bottom entry of redoStack (index 0) is restored, in mode 2, and only when
        // nothing is highlighted. The rest of the stack is discarded.
        if (this.redoStack.size() > 0) {
            if (!this.isHighlighted) {
                restoreCandy((Candy) this.redoStack.get(0), 2);
                this.redoStack.clear();
            }
        }
        this.dragging = false;
        // undoStack lives only for a single press; every release empties it.
        this.undoStack.clear();
        if (comboActive || bombMode) {
            handleTouch(x * GameUtil.screenScaleX, y * GameUtil.screenScaleY, 1);
        }
        return super.touchUp(x, y, pointer, button);
    }

    @Override
    public final void onTimesUp(short timerId, Object userData, int repCount) {
        if (timerId == defaultSpawnType) {
            // cascadeStep goes up by one per tick, and touches reset it. After more than 7 ticks,
            // if accepting is set and a matchable group exists, each candy in bonusList pulses to
            // 1.2 scale over 0.3 s.
            this.cascadeStep++;
            if (this.cascadeStep > 7 && accepting) {
                this.cascadeStep = 0;
                if (hasMatchableGroup()) {
                    Candy b;
                    if (bonusList.size() > 0) {
                        for (int i = 0; i < bonusList.size(); i++) {
                            b = (Candy) bonusList.get(i);
                            aurelienribon.tweenengine.Tween.to(b,
                                    1, 0.3f).build().target(1.2f, 1.2f).start(GameUtil.tweenManager).setCallback(new ScaleInCallback(this, b));
                        }
                    }
                }
            }
            // The reward display is offered at most five times, for currentStep 1 to 5. Each time
            // needs more idle ticks than currentStep * 5: more than 5 ticks at step 1, and more
            // than 25 at step 5.
            if (currentStep < 6 && !bounded) {
                this.bombCount++;
                if (this.bombCount > currentStep * 5 && !frozen) {
                    // Even steps use the alternate pair and odd steps use the add-step pair. A
                    // running countdown always forces the alternate pair.
                    if (currentStep % 2 == 0) {
                        boardDisplayG = this.altEffectB;
                        bonusDisplay = this.altFallbackEffect;
                    } else {
                        boardDisplayG = this.addStepButton;
                        bonusDisplay = this.boardLabelDD;
                    }
                    if (countdown > 0) {
                        boardDisplayG = this.altEffectB;
                        bonusDisplay = this.altFallbackEffect;
                    }
                    if (bonusDisplay != null) {
                        if (bonusDisplay.W != null) {
                            ((AnimatedTexture) bonusDisplay.W).a(0.3f);
                        }
                    }
                    this.isRewarded = true;
                    boardDisplayG.b(true);
                    aurelienribon.tweenengine.Tween.to(boardDisplayG, 0, 1.0f)
                            .target(0.0f, boardDisplayG.K).start(GameUtil.tweenManager).setCallback(new SetFlagCallback(this));
                    this.bombCount = 0;
                    currentStep++;
                }
            }
            if (hasPendingLoad) {
                // While a load is pending, more than 6 ticks slide the display out, just as a
                // touch does.
                bonusCounter++;
                if (bonusCounter > 6 && hasPendingLoad) {
                    slideOutEffect(boardDisplayG);
                    hasPendingLoad = false;
                }
            }
        }
        // The countdown ticks only outside moves mode. The countdown > 0 guard makes the zero
        // branch run once, and the timer is stopped there.
        if (timerId == CandyBoard.timerId && !GoalTracker.movesMode) {
            if (countdown > 0) {
                countdown--;
                if (SceneController.movesLabel != null) {
                    ((TextTexture) SceneController.movesLabel.W).b(String.valueOf(countdown));
                }
                // At 10 the countdown flashes, but only when propCounts[3] is 0.
                if (countdown == 10) {
                    if (SceneController.propCounts[3] == 0) {
                        flashCountdown();
                    }
                }
                // slideInStageSprite runs on each of the last three ticks, at 2, 1 and 0.
                if (countdown < 3) {
                    slideInStageSprite();
                }
                if (countdown == 0) {
                    System.out.println("禁止滑动");
                    boardBusy = false;
                    hideOverlays();
                    TimerManager.stop(CandyBoard.timerId);
                    ((AnimatedTexture) boardLabelCd.W).a((byte) 4, new short[]{0});
                    scheduleNextTurn();
                }
            }
        }
    }
}
