/*
 * Converts the target candy's pixel position to a row and column. In game mode 3 it lowers
 * whichever colour goal matches the candy's colour (0, 1 or 2) while that goal is above zero,
 * plays an effect at the candy, and refreshes the goal labels the bar frame displays. It then
 * clears the cell at row - 1, hits it and its neighbours, nulls the target slot and calls
 * clearThirdGhost.
 */
package com.zalrovex.SaveCandyCrush.board;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.TweenCallback;
import com.zalrovex.SaveCandyCrush.stage.GoalTracker;
import com.zalrovex.lib.scene.TextTexture;

/**
 * Runs when the third ghost of launchGhosts reaches a kind-6 candy, and clears its cell; in game
 * mode 3 the candy also counts toward its colour goal.
 */
final class ThirdGhostSpecialCallback implements TweenCallback {
    
    final CandyBoard board;
    private final Candy cell;
    
    ThirdGhostSpecialCallback(CandyBoard board, Candy candy) {
        this.board = board;
        this.cell = candy;
    }

    @Override
    public final void onEvent(int type, BaseTween<?> source) {
        // Row and column are read from the candy's coordinates when the event fires, not when the
        // callback was built.
        byte row = GoalTracker.pixelToRow(this.cell.y);
        byte col = GoalTracker.pixelToColumn(this.cell.x);
        if (this.board.gameMode == 3) {
            // candies[row][col] must be non-null here, because the colour tests read it directly.
            // A colour matches at most one branch, so one goal drops per call; for example, colour
            // 1 with goalThreeB at 4 leaves 3.
            if (GoalTracker.goalThreeA > 0 && this.board.candies[row][col].color == 0) {
                CandyBoard.createEffect(this.board.candies[row][col].x, this.board.candies[row][col].y);
                GoalTracker.goalThreeA--;
            }
            if (GoalTracker.goalThreeB > 0 && this.board.candies[row][col].color == 1) {
                CandyBoard.createEffect(this.board.candies[row][col].x, this.board.candies[row][col].y);
                GoalTracker.goalThreeB--;
            }
            if (GoalTracker.goalThreeC > 0 && this.board.candies[row][col].color == 2) {
                CandyBoard.createEffect(this.board.candies[row][col].x, this.board.candies[row][col].y);
                GoalTracker.goalThreeC--;
            }
            // beginBarFrame sets how many labels are refreshed: 5 refreshes one, 6 two, 7 three.
            // Any other value refreshes none, although the goal was still decremented.
            switch (CandyBoard.beginBarFrame) {
                default:
                    break;
                case 5:
                    if (this.board.conditionLabel1 != null)
                        ((TextTexture) this.board.conditionLabel1.texture).setText(String.valueOf(GoalTracker.goalThreeA));
                    break;
                case 6:
                    if (this.board.conditionLabel1 != null)
                        ((TextTexture) this.board.conditionLabel1.texture).setText(String.valueOf(GoalTracker.goalThreeA));
                    if (this.board.conditionLabel2 != null)
                        ((TextTexture) this.board.conditionLabel2.texture).setText(String.valueOf(GoalTracker.goalThreeB));
                    break;
                case 7:
                    if (this.board.conditionLabel1 != null)
                        ((TextTexture) this.board.conditionLabel1.texture).setText(String.valueOf(GoalTracker.goalThreeA));
                    if (this.board.conditionLabel2 != null)
                        ((TextTexture) this.board.conditionLabel2.texture).setText(String.valueOf(GoalTracker.goalThreeB));
                    if (this.board.conditionLabel3 != null)
                        ((TextTexture) this.board.conditionLabel3.texture).setText(String.valueOf(GoalTracker.goalThreeC));
                    break;
            }
        }
        this.board.clearCell((byte)(row - 1), col);
        this.board.hitCell((byte)(row - 1), col);
        this.board.clearNeighbours((byte)(row - 1), col);
        // The target slot is nulled only after the clear, hit and neighbour steps on row - 1 have
        // run.
        this.board.candies[row][col] = null;
        CandyBoard.clearThirdGhost(this.board);
    }
}
