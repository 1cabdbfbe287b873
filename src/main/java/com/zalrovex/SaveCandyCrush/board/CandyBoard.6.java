package com.zalrovex.SaveCandyCrush.board;

import aurelienribon.tweenengine.Tween;
import com.zalrovex.SaveCandyCrush.stage.GoalTracker;
import com.zalrovex.SaveCandyCrush.stage.LevelLoader;
import com.zalrovex.SaveCandyCrush.stage.TargetHud;
import com.zalrovex.SaveCandyCrush.ui.SceneController;
import com.zalrovex.lib.GameUtil;
import com.zalrovex.lib.audio.SoundPlayer;
import com.zalrovex.lib.scene.Layer;
import com.zalrovex.lib.sprite.Animation;
import com.zalrovex.lib.sprite.Sprite;
import com.zalrovex.lib.sprite.TextLabel;
import com.zalrovex.lib.sprite.TextureCache;
import com.zalrovex.lib.tween.MoveHelper;
import com.valvolia.utils.ITimerCallback;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;
import java.util.Timer;

/**
 * candies is indexed one row lower than blockedGrid: candies[row][col] for row 1..9 pairs with
 * blockedGrid[row - 1][col], and the scans here never read candies row 0.
 */
public final class CandyBoard extends Layer implements ITimerCallback {
    BigCandy[][] topTiles;
    Candy[][] candies;
    Candy[][] blockedGrid;
    static TargetHud beginBar;
    List effectList = new ArrayList();
    boolean candySwapped = false;

    /**
     * Every banner sprite except backButton starts as null, so they must all be assigned before
     * this runs.
     */
    static void hideOverlays() {
        backButton.setVisible(false);
        boardLabelU.setVisible(false);
        boardLabelV.setVisible(false);
        bannerJ.setVisible(false);
        scoreBar.setVisible(false);
        bannerH.setVisible(false);
    }

    // 按关卡模式检查结束条件
    final boolean checkLevelEnd() {
        // checkEnd gets the remaining moves in limited-moves mode and the countdown otherwise.
        return GoalTracker.limitedMoves ? checkEnd(score) : !GoalTracker.limitedMoves ? checkEnd(countdown) : false;
    }

    public static short defaultSpawnType = 1;
    private int shownScore;
    private List cascadeQueue = new ArrayList();
    List pendingList = new ArrayList();
    boolean isBonusActive = false;
    private boolean hasChocolate = false;
    List emptyCells = new ArrayList();

    public static Sprite boardDisplayG;
    public static boolean hasPendingLoad;
    public static boolean bombMode;
    boolean comboLatchA;
    boolean comboLatchB;
    boolean comboLatchC;

    /**
     * 结算本轮消除：播放音效、移除糖果、计分并刷新分数条
     */
    final void resolveMatches() {
        // This first pass removes each marked cell and clears its neighbours at grid row row - 1.
        // Animation and scoring happen in the second pass.
        for (byte row = 1; row <= 9; row++) {
            for (byte col = 0; col < 9; col++) {
                if (candies[row][col] != null && candies[row][col].state == 1) {
                    if (blockedGrid[row - 1][col] != null && blockedGrid[row - 1][col].kind == 13
                            && blockedGrid[row - 1][col].kind == 14) {
                        break;
                    }
                    removeCandy((byte) (row - 1), col);
                    clearAround((byte) (row - 1), col);
                }
            }
        }
        // comboLevel 1 to 4 picks its own sound. Any other value, including 0, plays Break5.
        if (comboLevel == 1)
            SoundPlayer.play("Break1.mp3");
        else if (comboLevel == 2)
            SoundPlayer.play("Break2.mp3");
        else if (comboLevel == 3)
            SoundPlayer.play("Break3.mp3");
        else if (comboLevel == 4)
            SoundPlayer.play("Break4.mp3");
        else
            SoundPlayer.play("Break5.mp3");

        // This counts removed candies, except kind 6 (3000 points each) and ice cells that are
        // only thawed.
        int totalDelay = 0;
        // 各种过场动画和执行删除指令
        for (byte row = 1; row <= 9; row++) {
            for (byte col = 0; col < 9; col++) {
                if (candies[row][col] != null) {
                    // 要准备删除啦
                    if (candies[row][col].state == 1) {
                        if (candies[row][col].kind == 1 || candies[row][col].kind == 2) {
                            SoundPlayer.play("laser.wav");
                        }

                        // 冰块：只解冰，加20分
                        if (blockedGrid[row - 1][col] != null && (blockedGrid[row - 1][col].kind == 13 || blockedGrid[row - 1][col].kind == 14)) {
                            // An iced candy stays on the board with its state reset. Only the ice
                            // layer goes, for 20 points.
                            candies[row][col].state = 0;
                            blockedGrid[row - 1][col] = null;
                            SceneController.currentScore += 20;
                        } else {
                            if (candies[row][col].kind == 6) {
                                SceneController.currentScore += 3000;
                            } else {
                                totalDelay++;
                            }
                            animateCell(row, col);
                            // Kind 5 is replaced by a new candy instead of being removed.
                            if (candies[row][col].kind == 5) {
                                spawnCandy((byte) (row - 1), col);
                            } else {
                                useBoosterOnCandy(row, col);
                                candies[row][col].remove();
                                candies[row][col] = null;
                            }
                        }
                    }
                }
            }
        }

        // The latches are never cleared in this class, and A is tested first. With only B set and
        // 4 candies removed, the bonus is 30 * 4 = 120.
        if (totalDelay == 3) {
            comboLatchA = true;
        } else if (totalDelay == 4) {
            comboLatchB = true;
        } else if (totalDelay > 4) {
            comboLatchC = true;
        }
        // 触发连击奖励分
        if (comboLatchA) {
            SceneController.currentScore += 20 * totalDelay;
        } else if (comboLatchB) {
            SceneController.currentScore += 30 * totalDelay;
        } else if (comboLatchC) {
            SceneController.currentScore += 40 * totalDelay;
        }

        shownScore = SceneController.currentScore;
        // The value is capped at the top target so the bar never grows past full width. The text
        // label below still shows the uncapped score.
        if (shownScore >= LevelLoader.scoreTargets[2]) {
            shownScore = LevelLoader.scoreTargets[2];
        } else {
            updateScoreDisplay();
        }

        Sprite bar = SceneController.gameBar;
        bar.setScale((float) shownScore / LevelLoader.scoreTargets[2], 1.0F);
        // The bar shifts left by half the width it lost. At ratio 0.5 it sits width / 4 left of
        // scoreBarX.
        bar.setPosition(SceneController.scoreBarX - (bar.width * (1.0f - (float) shownScore / LevelLoader.scoreTargets[2])) / 2.0F, bar.getY());
        if (SceneController.scoreLabel != null) {
            ((TextLabel) SceneController.scoreLabel.drawable).setText(String.valueOf(SceneController.currentScore));
        }
        spawnBonusCandy();

        Timer timer = new Timer();
        // The next step is queued only when cascadeScheduled is already true.
        if (cascadeScheduled) {
            timer.schedule(new StepTask(this), 1000L);
        }
    }

    boolean cascadeScheduled = false;

    final void startCascade() {
        if (hasPendingLoad) {
            slideOutEffect(boardDisplayG);
            hasPendingLoad = false;
        }
        pendingList.clear();
        cascadeScheduled = false;
        Timer timer = new Timer();
        Timer timer2 = new Timer();

        spawnBonusCandies();
        // This is set after spawnBonusCandies, so the move bonus is paid only on the first call
        // while frozen is false.
        frozen = true;
        // With special candies queued, the refresh waits 1.3 s. Otherwise the cascade starts after
        // 1.2 s.
        if (cascadeQueue.size() > 0) {
            timer.schedule(new CheckAndRefreshTask(this), 1300L);
        } else {
            cascadeScheduled = false;
            timer.schedule(new CascadeTask(this, timer2), 1200L);
        }
    }

    // 收集没有障碍覆盖的普通糖果
    final void collectPlainCandies() {
        for (byte row = 1; row <= 9; row++) {
            for (byte col = 0; col < 9; col++) {
                if (candies[row][col] != null && blockedGrid[row - 1][col] == null && candies[row][col].kind == 0) {
                    // This appends without clearing, so repeated calls add duplicates.
                    emptyCells.add(candies[row][col]);
                }
            }
        }
    }

    // 把开局提示条移出屏幕再移回原位，2 秒后执行 BeginBarTask
    static void showBeginBar(CandyBoard board) {
        float startX = (beginBar = (TargetHud) board.findChild("beginBar")).x;
        float startY = beginBar.y;
        // The bar starts off-screen, slides back over 1.5 s, and BeginBarTask runs 0.5 s after it
        // arrives.
        beginBar.x = -800.0F;
        ((Animation) beginBar.drawable).play((byte) 4, new short[]{(short) beginBarFrame});
        ((Animation) beginBar.drawable).setFrameDuration(0.1F);
        Timer timer = new Timer();
        MoveHelper.moveTo(beginBar, startX, startY, 1.5F);
        timer.schedule(new BeginBarTask(board), 2000L);
    }

    int comboLevel = 0;

    /**
     * 把棋盘上所有糖果标记为待消除
     */
    private void selectAllCandies() {
        for (byte col = 0; col < 9; col++) {
            for (byte row = 1; row <= 9; row++) {
                if (candies[row][col] != null) {
                    candies[row][col].state = 1;
                }
            }
        }
    }

    private List cascadeList = new ArrayList();
    public static int beginBarFrame;

    // 每剩一次奖励把一个普通糖果换成随机特效糖果，然后触发棋盘上的特效糖果
    private void spawnBonusCandies() {
        cascadeQueue.clear();
        pendingList.clear();
        if (!frozen && score > 0) {
            // Each remaining move is worth 1060 points. With 3 moves left that adds 3180.
            SceneController.currentScore += 1060 * score;
            List list = new ArrayList();
            for (byte col = 0; col < 9; col++) {
                for (byte row = 1; row <= 9; row++) {
                    if (candies[row][col] != null && blockedGrid[row - 1][col] == null && candies[row][col].kind == 0) {
                        list.add(candies[row][col]);
                    }
                }
            }
            Collections.shuffle(list);

            int clover = 0;
            int cloverNum = score;
            for (int num = 0; num < cloverNum; num++) {
                // When there are more moves left than plain candies, the whole board is cleared,
                // plain candies are collected again, and counting restarts from index 0.
                if (num == list.size()) {
                    selectAllCandies();
                    resolveMatches();
                    try {
                        // These sleeps block the calling thread.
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
                    cloverNum -= num;
                    num = 0;
                }

                if (!list.isEmpty()) {
                    Candy candy = (Candy) list.get(num);
                    // There is a two-in-three chance of a type in 6 .. 6 + 2 * colourCount - 1 and
                    // a one-in-three chance of a type in 18 .. 18 + colourCount - 1. With 5
                    // colours that gives 6..15 or 18..22.
                    switch (new Random().nextInt(3)) {
                        case 0:
                        case 1:
                        default:
                            clover = new Random().nextInt(LevelLoader.colourCount * 2) + 6;
                            break;
                        case 2:
                            clover = new Random().nextInt(LevelLoader.colourCount) + 18;
                            break;
                    }

                    Candy _candy = new Candy((int) candy.x, (int) candy.y, clover, GoalTracker.columnGroup(clover), clover % 6);
                    Sprite soft = new Sprite(null);
                    soft.setRegion(TextureCache.get("particle", 2));
                    soft.setPosition(210.0F, 780.0F);

                    cascadeList.add(soft);
                    SoundPlayer.play("star.wav");
                    Tween.to(soft, 0, 0.7F)
                            .target(_candy.x + _candy.width / 2, _candy.y + _candy.height / 2)
                            .start(GameUtil.tweenManager)
                            .setCallback(new CellPlaceCallback(this, soft, candy, _candy));
                    try {
                        Thread.sleep(200L);
                    } catch (InterruptedException exception) {
                        exception.printStackTrace();
                    }
                }
            }
        }

        for (byte row = 1; row <= 9; row++) {
            for (byte col = 0; col < 9; col++) {
                // Kinds 1 to 3, 8 and 9 qualify. Kind 4 fails this test, so the inner kind 4
                // branches never apply here.
                if (candies[row][col] != null && blockedGrid[row - 1][col] == null
                        && (candies[row][col].kind > 0 && candies[row][col].kind < 4
                        || candies[row][col].kind == 8 || candies[row][col].kind == 9)) {
                    if (candies[row][col].kind == 4) {
                        candies[row][col].state = 1;
                    }

                    cascadeQueue.add(candies[row][col]);
                    if (cascadeQueue.size() > 0) {
                        for (byte byte5 = 0; byte5 < cascadeQueue.size(); byte5++) {
                            if (((Candy) cascadeQueue.get(byte5)).kind != 4) {
                                activateCandy((Candy) cascadeQueue.get(byte5));
                            }
                        }
                    }
                    // Only the first qualifying candy, scanning row by row, is queued and
                    // activated per call.
                    return;
                }
            }
        }
    }

    public static int countdown;
    public static int score;
    public static boolean frozen = false;

    public static Sprite backButton = new Sprite(null);
    public static Sprite bannerH = null;
    public static Sprite scoreBar = null;
    public static Sprite bannerJ = null;
    public static Sprite boardLabelU = null;
    public static Sprite boardLabelV = null;

    // 巧克力随机向相邻的普通糖果蔓延一格
    private void growChocolate() {
        // This flag ends up true exactly when some blocked cell holds chocolate (kind 17).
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
            Candy candy = (Candy) list.get(new Random().nextInt(num));
            byte row = (byte) (GoalTracker.pixelToRow(candy.y) - 1);
            byte col = GoalTracker.pixelToColumn(candy.x);

            // The scan covers the chosen chocolate's own grid row and the row one index above,
            // across columns col - 1 to col + 1.
            for (byte row1 = row; row1 > row - 2; row1--) {
                if (row1 >= 0) {
                    for (byte col1 = (byte) (col - 1); col1 < col + 2; col1++) {
                        if (col1 >= 0 && col1 < 9 && blockedGrid[row1][col1] == null && candies[row1 + 1][col1] != null && candies[row1 + 1][col1].kind == 0) {
                            candies[row1 + 1][col1] = null;
                            // Cells are 53 pixels apart with the grid origin at (1, 159). Column
                            // 2, grid row 3 lands at (107, 318).
                            blockedGrid[row1][col1] = new Candy(col1 * 53 + 1, row1 * 53 + 159, candy.frame, 17, 6);
                            ((Animation) blockedGrid[row1][col1].drawable).play((byte) 2, new short[]{1});
                            ((Animation) blockedGrid[row1][col1].drawable).setFrameDuration(0.3F);
                            SoundPlayer.play("chocolate_grows.wav");
                            // At most one cell turns to chocolate per call.
                            return;
                        }
                    }
                }
            }
        }
        return;
    }
}
