package com.zalrovex.SaveCandyCrush.board;

import com.zalrovex.SaveCandyCrush.ui.SceneController;
import com.zalrovex.lib.scene.Element;
import com.zalrovex.lib.scene.Task;

/**
 * Puts the column-striped candy that prop 8 made from a mainly vertical drag into its cell, uses up
 * one of prop 8 and refreshes the counters.
 */
final class PlaceColumnStripedTask implements Task {
	final CandyBoard game;
    private final int row;
    private final int col;
    private final Candy candy;

    PlaceColumnStripedTask(CandyBoard game, int row, int col, Candy candy) {
		this.game = game;
		this.row = row;
        this.col = col;
        this.candy = candy;
	}

    @Override
    public final boolean execute() {
        // In bounded mode the guide advances; guideStep selects the helplguide4 frame.
        if (CandyBoard.bounded) {
            CandyBoard.guideStep++;
            CandyBoard.teachLabel.setTexture(Element.load("helplguide4", CandyBoard.guideStep));
            CandyBoard.loadStep();
        } else {
            CandyBoard.showControls();
        }
        // The board is unlocked and its sub state refreshed before the candy goes back.
        CandyBoard.isBoardLocked = false;
        game.refreshBoardSubState();
        game.candies[row][col] = candy;
        // The prop 8 count never drops below zero, and it is saved even when unchanged.
        if (SceneController.propCounts[8] > 0) SceneController.propCounts[8]--;
        SceneController.saveProps();
        CandyBoard.refreshCounters();
        return true;
    }
}
