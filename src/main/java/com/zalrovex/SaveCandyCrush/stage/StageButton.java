/*
 * A stage select button that shows a stage number, score, best score and star frame, and on tap
 * decides whether that stage can be entered. showStage stores the stage and sets texts and
 * visibility from the current world's level state array. onTap reuses the stored stage to index
 * the same array and checks lives against maxLives. It then loads the level and opens the stage
 * view, opens the buy-life view, or opens the unlock view. onShow or copyFrom must run first so
 * the child actors exist, and shared state lives in static fields of SceneController and
 * LifePanel.
 */
package com.zalrovex.SaveCandyCrush.stage;

import com.zalrovex.SaveCandyCrush.board.LifePanel;
import com.zalrovex.SaveCandyCrush.ui.SceneController;
import com.zalrovex.lib.GameUtil;
import com.zalrovex.lib.scene.Actor;
import com.zalrovex.lib.view.BaseView;
import com.zalrovex.lib.view.ViewManager;
import com.valvolia.utils.TimerManager;

public final class StageButton extends BaseView {
    /**
     * Only stageStar is null-checked before use; showStage uses stageNum, score and bestScore
     * directly.
     */
    private Actor stageNum;
    private Actor score, bestScore;
    private Actor stageStar;

    /**
     * One-based stage number set by showStage. onTap indexes the level state arrays at stage - 1,
     * so it must be at least 1 and showStage must run before a tap.
     */
    private int stage;

    public StageButton(Actor actor) {
        super(actor);
    }
    // 进入选择的关卡
    public static void selectStage(int stage, int world) {
        // The stage is stored as the current level before LevelLoader gets the stage and world.
        // Callers in this file pass currentWorld + 1, so the world is one-based: currentWorld 0
        // loads world 1.
        SceneController.level = stage;
        LevelLoader.load(stage, world);
    }

    @Override
    protected final void onShow() {
        // The four named children are looked up again each time the view is shown.
        this.stageNum = findActor("stageNum");
        this.score = findActor("score");
        this.bestScore = findActor("bestScore");
        this.stageStar = findActor("stageStar");
    }
    // 显示数字文字
    public final void showStage(int stage, byte star, int score, int bestScore) {
        // Kept so onTap can pick the same array slot that decided visibility here.
        this.stage = stage;
        ((com.zalrovex.lib.scene.TextTexture) this.stageNum.texture).setText(String.valueOf(stage));
        ((com.zalrovex.lib.scene.TextTexture) this.score.texture).setText(String.valueOf(score));
        ((com.zalrovex.lib.scene.TextTexture) this.bestScore.texture).setText(String.valueOf(bestScore));
        // stageStar is set only if the layout has that child, so its frame and visibility are set
        // only when it exists.
        if (this.stageStar != null) {
            ((com.zalrovex.lib.scene.AnimatedTexture) this.stageStar.texture).setMode((byte) 4, new short[]{star});
        }
        // Each world reads its own array at stage - 1: world 0 uses levelStates1, world 1 uses
        // levelStates2, world 2 uses levelStates3. A value of 2 or 3 hides the number and star,
        // and 0 or 1 shows them. Any other value, or any other world, leaves visibility as it was.
        if(SceneController.currentWorld==0){
            if(SceneController.levelStates1[stage-1] == 2||SceneController.levelStates1[stage-1] == 3){
                this.stageNum.setVisible(false);
                if (this.stageStar != null) this.stageStar.setVisible(false);
            }else if(SceneController.levelStates1[stage-1] ==0||SceneController.levelStates1[stage-1] == 1){
                this.stageNum.setVisible(true);
                if (this.stageStar != null) this.stageStar.setVisible(true);
            }

        }else if(SceneController.currentWorld==1){
            if(SceneController.levelStates2[stage-1] == 2||SceneController.levelStates2[stage-1] == 3){
                this.stageNum.setVisible(false);
                if (this.stageStar != null) this.stageStar.setVisible(false);
            }else if(SceneController.levelStates2[stage-1] ==0||SceneController.levelStates2[stage-1] == 1){
                this.stageNum.setVisible(true);
                if (this.stageStar != null) this.stageStar.setVisible(true);
            }

        }else if(SceneController.currentWorld==2){
            if(SceneController.levelStates3[stage-1] == 2||SceneController.levelStates3[stage-1] == 3) {
                this.stageNum.setVisible(false);
                if (this.stageStar != null) this.stageStar.setVisible(false);
            }else if(SceneController.levelStates3[stage-1] ==0||SceneController.levelStates3[stage-1] == 1){
                this.stageNum.setVisible(true);
                if (this.stageStar != null) this.stageStar.setVisible(true);
            }
        }
    }

    // 复制stageButton
    public final void copyFrom(StageButton stageButton) {
        // Each child present in the source is cloned as a new Actor parented to this button and
        // added as a child; absent ones keep whatever this button already held. The stage field is
        // not copied, so showStage is still needed.
        super.copyProperties(stageButton);
        if (stageButton.stageStar != null) {
            this.stageStar = new Actor(this);
            this.stageStar.copyProperties(stageButton.stageStar);
            addChild(this.stageStar);
        }
        if (stageButton.stageNum != null) {
            this.stageNum = new Actor(this);
            this.stageNum.copyProperties(stageButton.stageNum);
            addChild(this.stageNum);
        }
        if (stageButton.score != null) {
            this.score = new Actor(this);
            this.score.copyProperties(stageButton.score);
            addChild(this.score);
        }
        if (stageButton.bestScore != null) {
            this.bestScore = new Actor(this);
            this.bestScore.copyProperties(stageButton.bestScore);
            addChild(this.bestScore);
        }
        // The hit area is taken from the source as is.
        this.hitArea = stageButton.hitArea;
    }

    // 可选关卡按钮点击
    @Override
    public final boolean onTap(final float x, final float y) {
        // Tap coordinates are divided by the screen scale before the base handler sees them.
        super.onTap(x / GameUtil.screenScaleX, y / GameUtil.screenScaleY);
        //为选择关卡
        SceneController.listTapKind = 1;
        // StageMenu is told of the selection before any state check, so this runs even when the
        // stage proves locked or lives are empty.
        StageMenu.onStageSelected();

        //返回到对应的关卡，每个关id与索引差1，
        SceneController.tappedLevelIndex =  stage -1;
        // The three world branches differ only in which array they read. For example, stage 5 in
        // world 1 reads levelStates2[4]. A currentWorld outside 0 to 2 does nothing more and
        // returns true.
        if (SceneController.currentWorld ==0) {
            if ((SceneController.levelStates1[stage-1]) == 0 || (SceneController.levelStates1[stage-1]) ==1 ){ //解锁
                // lives is checked against maxLives. If it is above 0 but below maxLives,
                // the life countdown is also stopped before entering. If it is at least
                // maxLives, only the blink timer is stopped. If it is 0 or less, BuyLifeView
                // opens and the stage is not entered.
                if (SceneController.lives < SceneController.maxLives && SceneController.lives>0) {
                    // The blink timer id is set to -1 right after stopping, the same value used
                    // after every timer stop in this file.
                    TimerManager.stop(LifePanel.blinkTimerId);
                    LifePanel.blinkTimerId = -1;
                    StageMenu.onLifeTimerStopped();
                    LifePanel.stopCountdown();

                    // The level is loaded before the stage view opens, so the view opens on the
                    // stage just selected.
                    selectStage(stage, SceneController.currentWorld + 1);
                    ViewManager.openView("StageView", "stageshop", false, new Object[0]);
                } else if (SceneController.lives >= SceneController.maxLives) {
                    TimerManager.stop(LifePanel.blinkTimerId);
                    LifePanel.blinkTimerId = -1;
                    selectStage(stage, SceneController.currentWorld + 1);
                    ViewManager.openView("StageView", "stageshop", false, new Object[0]);
                }else if(SceneController.lives <=0){
                    ViewManager.open("BuyLifeView", "buylife", new Object[]{false});
                }
            }else if((SceneController.levelStates1[stage-1]) ==2 ){ //未解锁
                ViewManager.open("UnlockWorldView", "unlockworld", new Object[]{false});
            }
        }else if (SceneController.currentWorld ==1) {
            // Same lives checks as world 0, read against levelStates2.
            if ((SceneController.levelStates2[stage-1]) == 0  || (SceneController.levelStates2[stage-1]) ==1 ){ //解锁
                if (SceneController.lives < SceneController.maxLives && SceneController.lives>0) {
                    TimerManager.stop(LifePanel.blinkTimerId);
                    LifePanel.blinkTimerId = -1;
                    StageMenu.onLifeTimerStopped();
                    LifePanel.stopCountdown();

                    selectStage(stage, SceneController.currentWorld + 1);
                    ViewManager.openView("StageView", "stageshop", false, new Object[0]);
                } else if (SceneController.lives >= SceneController.maxLives) {
                    TimerManager.stop(LifePanel.blinkTimerId);
                    LifePanel.blinkTimerId = -1;
                    selectStage(stage, SceneController.currentWorld + 1);
                    ViewManager.openView("StageView", "stageshop", false, new Object[0]);
                }else if(SceneController.lives <=0){
                    ViewManager.open("BuyLifeView", "buylife", new Object[]{false});
                }
            }else if((SceneController.levelStates2[stage-1]) ==2 ){ //未解锁
                ViewManager.open("UnlockWorldView", "unlockworld", new Object[]{false});
            }
        }else if (SceneController.currentWorld ==2) {
            // Same lives checks as world 0, read against levelStates3.
            if ((SceneController.levelStates3[stage-1]) == 0  || (SceneController.levelStates3[stage-1]) ==1 ){ //解锁
                if (SceneController.lives < SceneController.maxLives && SceneController.lives>0) {
                    TimerManager.stop(LifePanel.blinkTimerId);
                    LifePanel.blinkTimerId = -1;
                    StageMenu.onLifeTimerStopped();
                    LifePanel.stopCountdown();

                    selectStage(stage, SceneController.currentWorld + 1);
                    ViewManager.openView("StageView", "stageshop", false, new Object[0]);
                } else if (SceneController.lives >= SceneController.maxLives) {
                    TimerManager.stop(LifePanel.blinkTimerId);
                    LifePanel.blinkTimerId = -1;
                    selectStage(stage, SceneController.currentWorld + 1);
                    ViewManager.openView("StageView", "stageshop", false, new Object[0]);
                }else if(SceneController.lives <=0){
                    ViewManager.open("BuyLifeView", "buylife", new Object[]{false});
                }
            }else if((SceneController.levelStates3[stage-1]) ==2 ){ //未解锁
                ViewManager.open("UnlockWorldView", "unlockworld", new Object[]{false});
            }
        }
        // The tap is reported as handled whether or not a view opened.
        return true;
    }
}
