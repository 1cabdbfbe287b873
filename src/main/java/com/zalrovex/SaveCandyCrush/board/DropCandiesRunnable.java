/*
 * Runs one gravity pass over the nine columns of candies, whose row 0 is a spawn row above the
 * nine board rows; blockerMap and blockedGrid cover board rows only, so candies row r pairs with
 * their row r-1. Each empty cell with a nonzero blockerMap entry and no blockedGrid entry takes
 * the nearest candy above it, or hands off to slideDiagonally when a blocked cell is in the way.
 * Moves are bounce tweens, and the thread sleeps between columns that changed.
 */
package com.zalrovex.SaveCandyCrush.board;

import android.util.Log;

import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.a.Bounce;

import com.zalrovex.lib.GameUtil;
import com.zalrovex.lib.scene.TweenSupport;

/** The gravity refill loop: drop candies into empty cells. */
final class DropCandiesRunnable implements Runnable {
	final CandyBoard game;

    DropCandiesRunnable(CandyBoard game) {
		this.game = game;
	}

    @Override
    public final void run() {
        boolean pauseNext = false;
        for (byte c = 0; c < 9; c++) {
            // pause briefly after a column in which candies moved
            if (pauseNext) {
                try {
                    Thread.sleep(50L);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                pauseNext = false;
            }
            byte row = 9;
            // Scanning from the bottom up lets one pass settle a whole column, because the cell a
            // candy leaves lies higher and is filled later in the same loop.
            for (byte r = row; r > 0; r--) {
                if (game.candies[r][c] == null && game.blockerMap[r - 1][c] != 0 && game.blockedGrid[r - 1][c] == null) {
                    for (int r1 = r - 1; r1 >= 0; r1--) {
                        if (game.candies[r1][c] != null) {
                            // When the nearest candy's cell has a blockedGrid entry, that candy is
                            // not moved; slideDiagonally fills cell (r, c) instead.
                            if (r1 > 0 && game.blockedGrid[r1 - 1][c] != null) {
                                game.slideDiagonally(r, c);
                                pauseNext = true;
                                break;
                            }
                            try {
                                game.candies[r][c] = game.candies[r1][c];
                                Candy candy = game.candies[r1][c];
                                // Taking a candy from spawn row 0 refills that row straight away
                                // with a new candy at y 80.
                                if (r1 == 0) {
                                    int range = game.candyKinds * 100;
                                    int color = (int) (Math.random() * range);
                                    // color is uniform over 0..candyKinds-1; if it equals
                                    // idleCount (set to each spawned color below), it moves to the
                                    // next color, wrapping to 0. With candyKinds 5 and idleCount 2
                                    // a draw of 2 becomes 3; with idleCount 4 a draw of 4 becomes
                                    // 0.
                                    color %= game.candyKinds;
                                    if (color == game.idleCount && color < game.candyKinds - 1) color++;
                                    else if (color == game.idleCount && color == game.candyKinds - 1) color = 0;
                                    game.idleCount = color;
                                    // roll is 0..24, so each enabled special kind (5, 6, 7) has a 1
                                    // in 25 chance.
                                    int roll = (int) (Math.random() * 25.0D);
                                    // The special kinds add fixed frame offsets to the color (42
                                    // for kind 5, 48 for kind 6, 24 for kind 7), and each spawns
                                    // only when its flag is set.
                                    if (game.extraSpawnB && roll == 19) game.candies[r1][c] = new Candy(c * 53 + 1, 80, color + 42, 5, color);
                                    else if (game.hasBlockers && roll == 18) game.candies[r1][c] = new Candy(c * 53 + 1, 80, color + 48, 6, color);
                                    else if (game.extraSpawnA && roll == 17) game.candies[r1][c] = new Candy(c * 53 + 1, 80, color + 24, 7, color);
                                    else game.candies[r1][c] = new Candy(c * 53 + 1, 80, color, 0, color);
                                } else {
                                    game.candies[r1][c] = null;
                                }
                                // Target of board row r: x = c*53 + 1, y = (r-1)*53 + 159; for
                                // example column 2, row 1 lands at (107, 159).
                                float toX = c * 53 + 1;
                                float toY = (r - 1) * 53 + 159;
                                Tween.to(candy, TweenSupport.POSITION, 0.6F)
                                        .ease(Bounce.OUT)
                                        .target(toX, toY)
                                        .start(GameUtil.tweenManager);
                                pauseNext = true;
                                break;
                            } catch (Exception exception) {
                                Log.e("sdf", "糖果掉落的tween异常");
                                exception.printStackTrace();
                                pauseNext = true;
                            }
                            break;
                        }
                        if (game.candies[r1][c] == null && r1 > 0 && game.blockedGrid[r1 - 1][c] != null) {
                            game.slideDiagonally(r, c);
                            pauseNext = true;
                            break;
                        }
                    }
                    // Any processed empty cell, filled or not, causes a pause before the next
                    // column.
                    pauseNext = true;
                }
            }
            // The drop is finished only after the last column, and only when slidDiagonally is set.
            if (c == 8 && game.slidDiagonally) {
                game.finishDrop();
                game.spawnIngredientAndDrop();
            }
        }
    }
}
