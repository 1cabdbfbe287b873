/*
 * Timer task that scans board rows 1 to 9 and replaces each kind-0 candy of the given color in an
 * unblocked cell with a new candy of the given kind and frame; it then activates every collected
 * candy.
 */
package com.zalrovex.SaveCandyCrush.board;

import com.zalrovex.lib.scene.Element;

import java.util.List;
import java.util.TimerTask;

/** Replaces the plain candies of one color with new candies and processes them. */
final class SpawnCandiesTask extends TimerTask {
	final CandyBoard game;
    private final int color;
    private final int imageIndex;
    private final int kind;
    private final List spawned;

    SpawnCandiesTask(CandyBoard game, int color, int imageIndex, int kind, List spawned) {
    	this.game = game;
        this.color = color;
        this.imageIndex = imageIndex;
        this.kind = kind;
        this.spawned = spawned;
    }

    @Override
    public final void run() {
        for (byte r = 1; r <= 9 ; r++) {
            for (byte c = 0; c < 9 ; c++) {
                if (game.candies[r][c] != null && game.candies[r][c].color == color
                        && game.candies[r][c].kind == 0 && game.blockedGrid[r - 1][c] == null) {
                    // The position follows the cell: x = c*53 + 1, y = (r-1)*53 + 159, so row 1
                    // sits at y 159.
                    game.lastCandy = new Candy(c * 53 + 1, (r - 1) * 53 + 159, imageIndex, kind, color);
                    game.lastCandy.setTexture(Element.load("ui_candy", imageIndex));
                    game.candies[r][c] = game.lastCandy;
                    spawned.add(game.candies[r][c]);
                }
            }
        }
        for (byte i = 0; i < spawned.size(); i++) {
            game.activateCandy((Candy) spawned.get(i));
        }
        // spawned is cleared only after activation, so any entries the list already held when
        // passed in are activated too.
        spawned.clear();
    }
}
