/*
 * When a tween ends, turns up to two candies below startRow in one column into striped candies and
 * queues them for removal. It then clears the board's mover copies and calls finishSpecialMorph.
 */
package com.zalrovex.SaveCandyCrush.board;

import com.zalrovex.SaveCandyCrush.stage.GoalTracker;

final class StripeTwoBelowCallback implements aurelienribon.tweenengine.TweenCallback {

	final CandyBoard owner;
	private final int startRow;
	private final int column;

	StripeTwoBelowCallback(CandyBoard board, int row, int col) {
		owner = board;
		startRow = row;
		column = col;
	}

	@Override
	public final void onEvent(int type, aurelienribon.tweenengine.BaseTween<?> source) {
		// Covers rows startRow + 1 and startRow + 2. A cell changes only if it holds a candy, the
		// blockedGrid entry at row i - 1 is null, and the kind is 0, 6 or 7.
		for (int i = startRow + 1; i <= startRow + 2; ++i) {

			if ((owner.candies[i][column] != null)
					&& (owner.blockedGrid[(i - 1)][column] == null)
					&& ((owner.candies[i][column].kind == 0)
							|| (owner.candies[i][column].kind == 7) || (owner.candies[i][column].kind == 6))) {
				// bonusPiece holds the old candy only so its color can be read while the cell is
				// replaced. It is cleared straight after.
				owner.bonusPiece = owner.candies[i][column];
				// The new Candy keeps the old color, with its tile id taken from stripedFrame.
				// Example: column 2, row 4 gives x 107, y 318.
				owner.candies[i][column] = new Candy((column * 53) + 1,
						(((i - 1) * 53) + 106) + 53,
						GoalTracker.stripedFrame(owner.bonusPiece.color, 2),
						1, owner.bonusPiece.color);
				owner.bonusPiece = null;
				owner.pendingRemovals.add(owner.candies[i][column]);
			}
		}
		owner.moverCopies.clear();
		owner.finishSpecialMorph();
	}
}
