package com.zalrovex.SaveCandyCrush.board;

import com.zalrovex.SaveCandyCrush.stage.GoalTracker;
import com.zalrovex.SaveCandyCrush.stage.TargetHud;
import com.zalrovex.SaveCandyCrush.ui.SceneController;
import com.zalrovex.lib.scene.Actor;
import com.zalrovex.lib.scene.AnimatedTexture;
import com.zalrovex.lib.scene.Element;
import com.zalrovex.lib.screen.BaseScreen;
import com.valvolia.utils.ITimerCallback;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

/**
 * Board screen on a grid nine columns wide. candies has a spawn row 0 above board rows 1..9, while
 * blockedGrid and blockerMap are indexed by board row minus one.
 */
public final class GameScreen extends BaseScreen implements ITimerCallback
{
    /**
     * These static flags are shared by every instance. The tutorial path sets boardBusy and the
     * refresh path clears it.
     */
    public static boolean boardBusy = false;
    public static boolean boardLocked = false;
    public static int comboCount = 0;
    public static boolean bounded = false;
    public static Actor boardLabelY = null;
    private static Actor boardLabelCs = null;
    public static Actor bannerH = null;
    public static Actor bannerJ = null;
    /**
     * Indexed [row][col], with rows 0..9 and columns 0..8. A null entry is an empty cell.
     */
    Candy[][] candies;
    /**
     * A non-null entry at [row-1][col] stops the candy at [row][col] from being swapped, either as
     * the mover or as the neighbour.
     */
    Candy[][] blockedGrid;
    /**
     * A value of 0 keeps findSpawnColumn from choosing that cell.
     */
    int[][] blockerMap;
    int candyKinds;
    boolean boardSettled = false;
    static TargetHud beginBar;
    boolean accepting = true;
    public String teachMessage = "";
    private boolean isHinting;
    private boolean isEnding;
    private boolean isFinished;
    private boolean isPending;
    Candy lastCandy = null;
    Actor boardLabelCe = null;
    /**
     * Reused across calls and refilled by hasMatchableGroup on each call.
     */
    private List bonusList = new ArrayList();
    private List colourBombs = new ArrayList();

    // Looks for a possible move; the candies of the first one found are collected in bonusList.
    final boolean hasMatchableGroup() {
        // Cleared on every call, so the list is empty after a false result. After a true result it
        // holds only the move just found, with the candy at [row][col] first.
        this.bonusList.clear();
        // Only board rows 1..9 are scanned. blockedGrid is indexed one row lower, so row r reads
        // blockedGrid[r-1].
        for (byte row = 1; row <= 9; ++row) {
            for (byte col = 0; col < 9; ++col) {
                if (this.candies[row][col] != null && this.blockedGrid[row - 1][col] == null) {
                    boolean rightMove;
                    right: {
                        if (col < 8 && this.candies[row][col + 1] != null) {
                            // Swapping with a blocked or same-coloured neighbour cannot create
                            // anything new, so the whole rightward test is dropped, including the
                            // patterns below.
                            if (this.blockedGrid[row - 1][col + 1] != null || this.candies[row][col].isSameColor(this.candies[row][col + 1])) {
                                rightMove = false;
                                break right;
                            }
                            // Two adjacent candies whose kinds are both in 1..4 count as a move on
                            // their own, whatever their colours.
                            if (this.candies[row][col].kind > 0 && this.candies[row][col].kind < 5 && this.candies[row][col + 1].kind > 0 && this.candies[row][col + 1].kind < 5) {
                                this.bonusList.add(this.candies[row][col]);
                                this.bonusList.add(this.candies[row][col + 1]);
                                rightMove = true;
                                break right;
                            }
                        }
                        if (col < 8 && this.blockedGrid[row - 1][col + 1] == null && this.candies[row][col + 1] != null) {
                            // After a rightward swap this candy sits at col+1. col<6 keeps col+3
                            // within columns 0..8; for example, col 2 checks columns 4 and 5.
                            if (col < 6 && this.candies[row][col + 2] != null && this.candies[row][col + 3] != null && this.candies[row][col].isSameColor(this.candies[row][col + 2]) && this.candies[row][col].isSameColor(this.candies[row][col + 3])) {
                                this.bonusList.add(this.candies[row][col]);
                                this.bonusList.add(this.candies[row][col + 2]);
                                this.bonusList.add(this.candies[row][col + 3]);
                                rightMove = true;
                            }
                            else if (row <= 7 && col < 8 && this.candies[row + 1][col + 1] != null && this.candies[row + 2][col + 1] != null && this.candies[row][col].isSameColor(this.candies[row + 1][col + 1]) && this.candies[row][col].isSameColor(this.candies[row + 2][col + 1])) {
                                this.bonusList.add(this.candies[row][col]);
                                this.bonusList.add(this.candies[row + 1][col + 1]);
                                this.bonusList.add(this.candies[row + 2][col + 1]);
                                rightMove = true;
                            }
                            else if (row >= 3 && col < 8 && this.candies[row - 1][col + 1] != null && this.candies[row - 2][col + 1] != null && this.candies[row][col].isSameColor(this.candies[row - 1][col + 1]) && this.candies[row][col].isSameColor(this.candies[row - 2][col + 1])) {
                                this.bonusList.add(this.candies[row][col]);
                                this.bonusList.add(this.candies[row - 1][col + 1]);
                                this.bonusList.add(this.candies[row - 2][col + 1]);
                                rightMove = true;
                            }
                            else if (row >= 2 && row <= 8 && col < 8 && this.candies[row - 1][col + 1] != null && this.candies[row + 1][col + 1] != null && this.candies[row][col].isSameColor(this.candies[row - 1][col + 1]) && this.candies[row][col].isSameColor(this.candies[row + 1][col + 1])) {
                                this.bonusList.add(this.candies[row][col]);
                                this.bonusList.add(this.candies[row - 1][col + 1]);
                                this.bonusList.add(this.candies[row + 1][col + 1]);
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
                                this.bonusList.add(this.candies[row][col]);
                                this.bonusList.add(this.candies[row][col - 1]);
                                leftMove = true;
                                break left;
                            }
                        }
                        if (col > 0 && this.blockedGrid[row - 1][col - 1] == null && this.candies[row][col - 1] != null) {
                            // Mirror of the rightward case. col>=3 keeps col-3 at 0 or more.
                            if (col >= 3 && this.candies[row][col - 2] != null && this.candies[row][col - 3] != null && this.candies[row][col].isSameColor(this.candies[row][col - 2]) && this.candies[row][col].isSameColor(this.candies[row][col - 3])) {
                                this.bonusList.add(this.candies[row][col]);
                                this.bonusList.add(this.candies[row][col - 2]);
                                this.bonusList.add(this.candies[row][col - 3]);
                                leftMove = true;
                            }
                            else if (row <= 7 && col > 0 && this.candies[row + 1][col - 1] != null && this.candies[row + 2][col - 1] != null && this.candies[row][col].isSameColor(this.candies[row + 1][col - 1]) && this.candies[row][col].isSameColor(this.candies[row + 2][col - 1])) {
                                this.bonusList.add(this.candies[row][col]);
                                this.bonusList.add(this.candies[row + 1][col - 1]);
                                this.bonusList.add(this.candies[row + 2][col - 1]);
                                leftMove = true;
                            }
                            else if (row >= 3 && col > 0 && this.candies[row - 1][col - 1] != null && this.candies[row - 2][col - 1] != null && this.candies[row][col].isSameColor(this.candies[row - 1][col - 1]) && this.candies[row][col].isSameColor(this.candies[row - 2][col - 1])) {
                                this.bonusList.add(this.candies[row][col]);
                                this.bonusList.add(this.candies[row - 1][col - 1]);
                                this.bonusList.add(this.candies[row - 2][col - 1]);
                                leftMove = true;
                            }
                            else if (row >= 2 && row <= 8 && col > 0 && this.candies[row - 1][col - 1] != null && this.candies[row + 1][col - 1] != null && this.candies[row][col].isSameColor(this.candies[row - 1][col - 1]) && this.candies[row][col].isSameColor(this.candies[row + 1][col - 1])) {
                                this.bonusList.add(this.candies[row][col]);
                                this.bonusList.add(this.candies[row - 1][col - 1]);
                                this.bonusList.add(this.candies[row + 1][col - 1]);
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
                        // row>=2 keeps the upper neighbour on a board row, never row 0. Its
                        // blocked state is blockedGrid[row-2] because of the one-row offset.
                        if (row >= 2 && this.candies[row - 1][col] != null) {
                            if (this.blockedGrid[row - 2][col] != null || this.candies[row][col].isSameColor(this.candies[row - 1][col])) {
                                upMove = false;
                                break up;
                            }
                            if (this.candies[row][col].kind > 0 && this.candies[row][col].kind < 5 && this.candies[row - 1][col].kind > 0 && this.candies[row - 1][col].kind < 5) {
                                this.bonusList.add(this.candies[row][col]);
                                this.bonusList.add(this.candies[row - 1][col]);
                                upMove = true;
                                break up;
                            }
                        }
                        if (row >= 2 && this.blockedGrid[row - 2][col] == null && this.candies[row - 1][col] != null) {
                            if (row >= 2 && col <= 6 && this.candies[row - 1][col + 1] != null && this.candies[row - 1][col + 2] != null && this.candies[row][col].isSameColor(this.candies[row - 1][col + 1]) && this.candies[row][col].isSameColor(this.candies[row - 1][col + 2])) {
                                this.bonusList.add(this.candies[row][col]);
                                this.bonusList.add(this.candies[row - 1][col + 1]);
                                this.bonusList.add(this.candies[row - 1][col + 2]);
                                upMove = true;
                            }
                            else if (row >= 2 && col >= 2 && this.candies[row - 1][col - 1] != null && this.candies[row - 1][col - 2] != null && this.candies[row][col].isSameColor(this.candies[row - 1][col - 1]) && this.candies[row][col].isSameColor(this.candies[row - 1][col - 2])) {
                                this.bonusList.add(this.candies[row][col]);
                                this.bonusList.add(this.candies[row - 1][col - 1]);
                                this.bonusList.add(this.candies[row - 1][col - 2]);
                                upMove = true;
                            }
                            else if (row >= 4 && this.candies[row - 2][col] != null && this.candies[row - 3][col] != null && this.candies[row][col].isSameColor(this.candies[row - 2][col]) && this.candies[row][col].isSameColor(this.candies[row - 3][col])) {
                                this.bonusList.add(this.candies[row][col]);
                                this.bonusList.add(this.candies[row - 2][col]);
                                this.bonusList.add(this.candies[row - 3][col]);
                                upMove = true;
                            }
                            else if (row >= 2 && col > 0 && col < 8 && this.candies[row - 1][col - 1] != null && this.candies[row - 1][col + 1] != null && this.candies[row][col].isSameColor(this.candies[row - 1][col - 1]) && this.candies[row][col].isSameColor(this.candies[row - 1][col + 1])) {
                                this.bonusList.add(this.candies[row][col]);
                                this.bonusList.add(this.candies[row - 1][col - 1]);
                                this.bonusList.add(this.candies[row - 1][col + 1]);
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
                        // row<=8 keeps row+1 within row 9. The cell below is blockedGrid[row]
                        // because of the one-row offset.
                        if (row <= 8 && this.candies[row + 1][col] != null) {
                            if (this.blockedGrid[row][col] != null || this.candies[row][col].isSameColor(this.candies[row + 1][col])) {
                                downMove = false;
                                break down;
                            }
                            if (this.candies[row][col].kind > 0 && this.candies[row][col].kind < 5 && this.candies[row + 1][col].kind > 0 && this.candies[row + 1][col].kind < 5) {
                                this.bonusList.add(this.candies[row][col]);
                                this.bonusList.add(this.candies[row + 1][col]);
                                downMove = true;
                                break down;
                            }
                        }
                        if (row <= 8 && this.blockedGrid[row][col] == null && this.candies[row + 1][col] != null) {
                            if (row <= 8 && col < 7 && this.candies[row + 1][col + 1] != null && this.candies[row + 1][col + 2] != null && this.candies[row][col].isSameColor(this.candies[row + 1][col + 1]) && this.candies[row][col].isSameColor(this.candies[row + 1][col + 2])) {
                                this.bonusList.add(this.candies[row][col]);
                                this.bonusList.add(this.candies[row + 1][col + 1]);
                                this.bonusList.add(this.candies[row + 1][col + 2]);
                                downMove = true;
                            }
                            else if (row <= 8 && col >= 2 && this.candies[row + 1][col - 1] != null && this.candies[row + 1][col - 2] != null && this.candies[row][col].isSameColor(this.candies[row + 1][col - 1]) && this.candies[row][col].isSameColor(this.candies[row + 1][col - 2])) {
                                this.bonusList.add(this.candies[row][col]);
                                this.bonusList.add(this.candies[row + 1][col - 1]);
                                this.bonusList.add(this.candies[row + 1][col - 2]);
                                downMove = true;
                            }
                            else if (row <= 6 && this.candies[row + 2][col] != null && this.candies[row + 3][col] != null && this.candies[row][col].isSameColor(this.candies[row + 2][col]) && this.candies[row][col].isSameColor(this.candies[row + 3][col])) {
                                this.bonusList.add(this.candies[row][col]);
                                this.bonusList.add(this.candies[row + 2][col]);
                                this.bonusList.add(this.candies[row + 3][col]);
                                downMove = true;
                            }
                            else if (row <= 8 && col > 0 && col < 8 && this.candies[row + 1][col - 1] != null && this.candies[row + 1][col + 1] != null && this.candies[row][col].isSameColor(this.candies[row + 1][col - 1]) && this.candies[row][col].isSameColor(this.candies[row + 1][col + 1])) {
                                this.bonusList.add(this.candies[row][col]);
                                this.bonusList.add(this.candies[row + 1][col - 1]);
                                this.bonusList.add(this.candies[row + 1][col + 1]);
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
                    // A kind 4 candy next to a kind 0 candy counts as a move. This is tried only
                    // after all four swap directions fail for this cell.
                    if (this.candies[row][col].kind == 4) {
                        if (col > 0 && this.candies[row][col - 1] != null && this.candies[row][col - 1].kind == 0) {
                            this.bonusList.add(this.candies[row][col]);
                            this.bonusList.add(this.candies[row][col - 1]);
                            return true;
                        }
                        if (col < 8 && this.candies[row][col + 1] != null && this.candies[row][col + 1].kind == 0) {
                            this.bonusList.add(this.candies[row][col]);
                            this.bonusList.add(this.candies[row][col + 1]);
                            return true;
                        }
                        if (row <= 8 && this.candies[row + 1][col] != null && this.candies[row + 1][col].kind == 0) {
                            this.bonusList.add(this.candies[row][col]);
                            this.bonusList.add(this.candies[row + 1][col]);
                            return true;
                        }
                        if (row >= 2 && this.candies[row - 1][col] != null && this.candies[row - 1][col].kind == 0) {
                            this.bonusList.add(this.candies[row][col]);
                            this.bonusList.add(this.candies[row - 1][col]);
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
            // Columns are scanned left to right and rows bottom to top within each column; the
            // first qualifying cell decides. Cells whose blockerMap value is 0 never qualify.
            for (byte row = 9; row > 0; --row) {
                if (this.candies[row][col] == null && this.blockerMap[row - 1][col] != 0 && this.blockedGrid[row - 1][col] == null) {
                    return col;
                }
            }
        }
        return 0;
    }

    final void spawnBonusCandy() {
        // At most one bonus candy is placed per call, and the first kind wins when both are
        // pending. Both flags must be set, and both are cleared after spawning, so each bonus is
        // placed once.
        if (GoalTracker.goalTwoA > 0 && this.isPending && this.isHinting) {
            final int findSpawnColumn = this.findSpawnColumn();
            // The candy goes into spawn row 0 above the board at x = col*53+1 (column 4 gives 213)
            // and y = 80.
            this.candies[0][findSpawnColumn] = new Candy(findSpawnColumn * 53 + 1, 80, 56, 11, 6);
            this.isHinting = false;
            this.isPending = false;
        }
        else if (GoalTracker.goalTwoB > 0 && this.isFinished && this.isEnding) {
            final int findSpawnColumn2 = this.findSpawnColumn();
            this.candies[0][findSpawnColumn2] = new Candy(findSpawnColumn2 * 53 + 1, 80, 57, 10, 6);
            this.isEnding = false;
            this.isFinished = false;
        }
        // The drop thread starts on every call, even when no bonus was placed, and it runs apart
        // from the caller's thread.
        new Thread(new DropCandiesRunnable(this)).start();
    }

    // Replaces matched candies with random ones until the board holds no match.
    private void resolveCascade() {
        int replaced;
        // Fresh random candies can line up themselves, so marking and replacing repeat until a
        // full pass replaces nothing.
        do {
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
                    // Candies left with state 1 after the marking pass are the ones replaced.
                    if (this.candies[row][col] != null && this.candies[row][col].state == 1) {
                        // Math.random() is below 1, so the kind falls in 0..candyKinds-1. With
                        // candyKinds 5, kinds 0..4 are possible.
                        final int randomKind = (int)(Math.random() * this.candyKinds);
                        // The replacement keeps the old candy's position, so the layout does not
                        // shift. lastCandy ends up as the last candy replaced.
                        this.lastCandy = new Candy((int)this.candies[row][col].posX, (int)this.candies[row][col].posY, randomKind, 0, randomKind);
                        this.candies[row][col] = this.lastCandy;
                        ++replaced;
                    }
                }
            }
        } while (replaced != 0);
        if (replaced == 0) {
            // The world and level tests come first so that tutorialDone is indexed only while
            // currentLevel is below 8. The guide is shown only in world 0, at levels 0..7, when
            // that level's tutorialDone entry is true. Otherwise the board is released and
            // refreshed.
            if (SceneController.currentWorld != 0 || SceneController.currentLevel >= 8 || !SceneController.tutorialDone[SceneController.currentLevel]) {
                GameScreen.boardBusy = false;
                // boardBusy is cleared before the refresh, which runs 400 ms later on a new Timer
                // thread.
                new Timer().schedule(new ScheduledRefreshTask(this), 400L);
                return;
            }
            GameScreen.comboCount = 0;
            // The guide key uses the previous level index, so level 3 gives "helplguide2".
            this.teachMessage = "helplguide" + (SceneController.currentLevel - 1);
            (GameScreen.boardLabelY = this.findActor("teach")).setElement(Element.create(this.teachMessage, GameScreen.comboCount));
            ((AnimatedTexture)GameScreen.boardLabelY.texture).setFrameDuration(0.3f);
            loadStep();
            // Only levels 5 and 7 show a banner.
            if (SceneController.currentLevel == 5) {
                GameScreen.bannerH.setVisible(true);
            }
            else if (SceneController.currentLevel == 7) {
                GameScreen.bannerJ.setVisible(true);
            }
            // This path leaves boardBusy set and accepting false, and it schedules no refresh
            // timer, unlike the path above.
            GameScreen.bounded = true;
            GameScreen.boardBusy = true;
            this.accepting = false;
        }
    }
}
