/*
 * Task that finishes placing a row-striped candy: it advances the tutorial guide or shows the
 * normal controls, unlocks the board, stores the candy at row, col, then uses up and saves one of
 * prop 8 and refreshes the counters.
 */
package com.zalrovex.SaveCandyCrush.board;

import com.zalrovex.SaveCandyCrush.ui.SceneController;
import com.zalrovex.lib.scene.Element;
import com.zalrovex.lib.scene.Task;

/** Same as {@link PlaceColumnStripedTask}, for the row-striped candy of a mainly horizontal drag. */
final class PlaceRowStripedTask implements Task {
	final CandyBoard game;
    private final int row;
    private final int col;
    private final Candy candy;

    PlaceRowStripedTask(CandyBoard game, int row, int col, Candy candy) {
    	this.game = game;
        this.row = row;
        this.col = col;
        this.candy = candy;
    }

    @Override
    public final boolean execute() {
        if (CandyBoard.bounded) {
            CandyBoard.guideStep++;
            CandyBoard.teachLabel.setTexture(Element.load("helplguide4", CandyBoard.guideStep));
            CandyBoard.loadStep();
        } else {
            CandyBoard.showControls();
        }
        CandyBoard.isBoardLocked = false;
        game.refreshBoardSubState();
        game.candies[row][col] = candy;
        // The count is only decremented while positive, so it never drops below zero here.
        if (SceneController.propCounts[8] > 0) SceneController.propCounts[8]--;
        SceneController.saveProps();
        CandyBoard.refreshCounters();
        return true;
    }
}
