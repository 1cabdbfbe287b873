/*
 * Runs when the tween that swaps two board cells ends, and decides what the swap does from the two
 * candies' kinds. Kind 4 next to kind 0 clears every candy of the other colour. Kind 23 tries
 * trySlideMover, kind 7 with kinds 1, 2 or 3 spawns a kind 8 or 9 candy, and two kinds in 1 to 4
 * go to applySpecialSwap. Any other pair is kept only if it forms a match and is otherwise swapped
 * back. Board resolution runs at once or through a timer task. Afterwards, the static move count,
 * tutorial step, moves label, low-moves hint and recommend panel are updated from
 * CandyBoard.movesLeft.
 */
package com.zalrovex.SaveCandyCrush.board;

import com.zalrovex.SaveCandyCrush.stage.GoalTracker;
import com.zalrovex.SaveCandyCrush.ui.SceneController;
import com.zalrovex.lib.GameUtil;
import com.zalrovex.lib.scene.TextTexture;
import com.zalrovex.lib.util.SoundManager;

final class SwapCallback implements aurelienribon.tweenengine.TweenCallback {
    final CandyBoard game;
    private final byte row1;
    private final byte col1;
    private final byte row2;
    private final byte col2;
    /**
     * The move count when the swap started. It is compared after the swap to tell whether exactly
     * one move was spent.
     */
    int startMoves;

    SwapCallback(final CandyBoard game, final byte row1, final byte col1, final byte row2, final byte col2) {
        this.game = game;
        this.row1 = row1;
        this.col1 = col1;
        this.row2 = row2;
        this.col2 = col2;
        this.startMoves = CandyBoard.movesLeft;
    }

    /**
     * Every branch that accepts the swap decrements movesLeft by at most one, and only in moves
     * mode. A rejected swap leaves it unchanged, so the label checks below can tell the two apart.
     */
    @Override
    public final void onEvent(int type, aurelienribon.tweenengine.BaseTween<?> source) {
        // If either cell is empty, the only effect is that swapPair is cleared.
        if ((null != this.game.candies[this.row1][this.col1]) && (null != this.game.candies[this.row2][this.col2])) {
            // Kinds and colours are read before any branch changes or nulls the two cells.
            final int kind1 = this.game.candies[this.row1][this.col1].kind;
            final int kind2 = this.game.candies[this.row2][this.col2].kind;
            final int color1 = this.game.candies[this.row1][this.col1].color;
            final int color2 = this.game.candies[this.row2][this.col2].color;
            this.game.colourBombList.clear();
            // Two candies whose kinds are both 1 to 4 skip all special handling and go to
            // applySpecialSwap below.
            if ((kind1 == 0) || (kind2 == 0) || (kind1 >= 5) || (kind2 >= 5)) {
                if ((kind1 == 4) && (kind2 == 0)) {
                    // colour bomb swapped with a plain candy: clear the candies of that candy's colour
                    if (this.game.pressedCandies.size() > 0) {
                        CandyBoard.setCandyLook((Candy) this.game.pressedCandies.get(0), 3);
                    }
                    this.game.pressedCandies.clear();
                    CandyBoard.clearSelection(this.game);
                    SoundManager.playSound("colour_bomb1.mp3");
                    CandyBoard.prepareColourBomb(this.game);
                    this.game.colourBombTriggered = true;
                    this.game.candies[this.row1][this.col1].state = 1;
                    int cleared = 0;
                    // Only rows 1 to 9 and columns 0 to 8 are scanned. Candies of kinds 0, 1, 2,
                    // 3, 5 and 6 in the chosen colour are marked, and any other kind is left
                    // alone.
                    byte row = 1;
                    while (row <= 9) {
                        byte column = 0;
                        while (column < 9) {
                            if ((null != this.game.candies[row][column]) && (this.game.candies[row][column].color == color2) && ((this.game.candies[row][column].kind == 0) || (this.game.candies[row][column].kind == 5) || (this.game.candies[row][column].kind == 6) || (this.game.candies[row][column].kind == 1) || (this.game.candies[row][column].kind == 2) || (this.game.candies[row][column].kind == 3))) {
                                this.game.candies[row][column].state = 1;
                                this.game.markCandy(row, column);
                                this.game.activateCandy(this.game.candies[row][column]);
                                cleared++;
                            }
                            column++;
                        }
                        row++;
                    }
                    // 20 points per cleared candy: 7 candies add 140.
                    SceneController.score = SceneController.score + 20 * cleared;
                    if (GoalTracker.movesMode) {
                        CandyBoard.movesLeft--;
                    }
                    // resolveBoard runs 500 ms later on the Timer thread, but colourBombTriggered is
                    // reset at once, not when the task fires.
                    GameUtil.schedule(new RefillAfterBombAtFirstTask(this), 500L);
                    this.game.colourBombTriggered = false;
                } else {
                    // The same clear mirrored: the bomb is the second cell, and the colour comes
                    // from the first.
                    if ((kind1 == 0) && (kind2 == 4)) {
                        if (this.game.pressedCandies.size() > 0) {
                            CandyBoard.setCandyLook((Candy) this.game.pressedCandies.get(0), 3);
                        }
                        this.game.pressedCandies.clear();
                        CandyBoard.clearSelection(this.game);
                        SoundManager.playSound("colour_bomb1.mp3");
                        CandyBoard.prepareColourBomb(this.game);
                        this.game.colourBombTriggered = true;
                        this.game.candies[this.row2][this.col2].state = 1;
                        int cleared = 0;
                        byte row = 1;
                        while (row <= 9) {
                            byte column = 0;
                            while (column < 9) {
                                if ((null != this.game.candies[row][column]) && (this.game.candies[row][column].color == color1) && ((this.game.candies[row][column].kind == 0) || (this.game.candies[row][column].kind == 5) || (this.game.candies[row][column].kind == 6) || (this.game.candies[row][column].kind == 1) || (this.game.candies[row][column].kind == 2) || (this.game.candies[row][column].kind == 3))) {
                                    this.game.candies[row][column].state = 1;
                                    this.game.markCandy(row, column);
                                    cleared++;
                                    this.game.activateCandy(this.game.candies[row][column]);
                                }
                                column++;
                            }
                            row++;
                        }
                        SceneController.score = SceneController.score + 20 * cleared;
                        if (GoalTracker.movesMode) {
                            CandyBoard.movesLeft--;
                        }
                        GameUtil.schedule(new RefillAfterBombAtSecondTask(this), 500L);
                        this.game.colourBombTriggered = false;
                    } else if ((kind1 == 23) && (kind2 != 23)) {
                        final boolean swapped = CandyBoard.trySlideMover(this.game, this.row1, this.col1, this.row2, this.col2);
                        if (swapped && GoalTracker.movesMode) {
                            CandyBoard.movesLeft--;
                        }
                    } else if ((kind2 == 23) && (kind1 != 23)) {
                        final boolean swapped = CandyBoard.trySlideMover(this.game, this.row2, this.col2, this.row1, this.col1);
                        if (swapped && GoalTracker.movesMode) {
                            CandyBoard.movesLeft--;
                        }
                    } else if ((kind1 == 7) && ((kind2 == 2) || (kind2 == 1))) {
                        CandyBoard.spawnSpecialCandy(this.game, this.row1, this.col1, 8, color1);
                        this.game.candies[this.row2][this.col2] = null;
                        this.game.spawnIngredientAndDrop();
                        GameUtil.schedule(new ScanBoardAfterStripedAtFirstTask(this), 960L);
                        if (GoalTracker.movesMode) {
                            CandyBoard.movesLeft--;
                        }
                    } else if ((kind2 == 7) && ((kind1 == 2) || (kind1 == 1))) {
                        CandyBoard.spawnSpecialCandy(this.game, this.row2, this.col2, 8, color2);
                        this.game.candies[this.row1][this.col1] = null;
                        this.game.spawnIngredientAndDrop();
                        GameUtil.schedule(new ScanBoardAfterStripedAtSecondTask(this), 960L);
                        if (GoalTracker.movesMode) {
                            CandyBoard.movesLeft--;
                        }
                    } else if ((kind1 == 7) && (kind2 == 3)) {
                        CandyBoard.spawnSpecialCandy(this.game, this.row1, this.col1, 9, color1);
                        this.game.candies[this.row2][this.col2] = null;
                        this.game.spawnIngredientAndDrop();
                        GameUtil.schedule(new ScanBoardAfterWrappedAtFirstTask(this), 960L);
                        if (GoalTracker.movesMode) {
                            CandyBoard.movesLeft--;
                        }
                    } else if ((kind2 == 7) && (kind1 == 3)) {
                        CandyBoard.spawnSpecialCandy(this.game, this.row2, this.col2, 9, color2);
                        this.game.candies[this.row1][this.col1] = null;
                        this.game.spawnIngredientAndDrop();
                        GameUtil.schedule(new ScanBoardAfterWrappedAtSecondTask(this), 960L);
                        if (GoalTracker.movesMode) {
                            CandyBoard.movesLeft--;
                        }
                    } else {
                        // checkingSwap is reset only when a match is found; a rejected swap
                        // leaves it true.
                        this.game.checkingSwap = true;
                        // The swap is kept if either cell now forms a match. If neither does,
                        // swapCandies undoes it.
                        if (((this.game.collectMatches(this.row1, this.col1)) && (this.game.collectMatches(this.row2, this.col2))) || (this.game.collectMatches(this.row1, this.col1)) || (this.game.collectMatches(this.row2, this.col2))) {
                            if (this.game.pressedCandies.size() > 0) {
                                CandyBoard.setCandyLook((Candy) this.game.pressedCandies.get(0), 3);
                            }
                            this.game.pressedCandies.clear();
                            CandyBoard.clearSelection(this.game);
                            SoundManager.playSound("candy_land1.mp3");
                            if (GoalTracker.movesMode) {
                                CandyBoard.movesLeft--;
                            }
                            this.game.checkingSwap = false;
                            this.game.resolveBoard();
                        } else if ((!this.game.collectMatches(this.row1, this.col1)) && (!this.game.collectMatches(this.row2, this.col2))) {
                            SoundManager.playSound("negative_switch_sound1.wav");
                            this.game.swapCandies(this.row1, this.col1, this.row2, this.col2);
                        }
                    }
                }
            } else {
                // Both kinds lie between 1 and 4. If applySpecialSwap set colourBombTriggered,
                // resolving waits 1000 ms and the flag is reset; otherwise the board resolves at
                // once.
                SoundManager.playSound("candy_land1.mp3");
                CandyBoard.applySpecialSwap(this.game, this.row1, this.col1, this.row2, this.col2);
                if (GoalTracker.movesMode) {
                    CandyBoard.movesLeft--;
                }
                if (this.game.colourBombTriggered) {
                    GameUtil.schedule(new RefillAfterSwapTask(this), 1000L);
                    this.game.colourBombTriggered = false;
                } else {
                    this.game.resolveBoard();
                }
            }
            // In bounded mode, only the first swap calls loadStep and hideControls. The second
            // swap sets swapsAllowed to false, and later swaps do neither.
            if (CandyBoard.bounded) {
                // In bounded mode, every kept or rejected swap advances guideStep and drops
                // teachLabel.
                CandyBoard.teachLabel = null;
                CandyBoard.guideStep++;
                if (CandyBoard.guideStep < 2) {
                    CandyBoard.loadStep();
                    CandyBoard.hideControls();
                }
                if (CandyBoard.guideStep == 2) {
                    CandyBoard.swapsAllowed = false;
                }
            }
            if ((SceneController.movesLabel != null) && GoalTracker.movesMode) {
                if (null != SceneController.movesLabel) {
                    // The label pulses only when this swap spent exactly one move: from startMoves
                    // 12, a movesLeft of 11 pulses. A rejected swap still rewrites the label,
                    // without a pulse.
                    if (CandyBoard.movesLeft == (this.startMoves - 1)) {
                        CandyBoard.pulseMovesLabel(0.7f);
                    }
                    ((TextTexture) SceneController.movesLabel.texture).setText(String.valueOf(CandyBoard.movesLeft));
                }
            }
            // The hint is shown when exactly 5 moves are left after this swap.
            if (GoalTracker.movesMode && (CandyBoard.movesLeft == 5)) {
                CandyBoard.showLowMovesHint();
            }
            // recommendOffered is set at 3 moves left even if no hint is shown. It acts as the gate for
            // slideRecommendOut at 1 move left, so that slide follows only after passing 3 with
            // no booster ready.
            if (GoalTracker.movesMode && (CandyBoard.movesLeft == 3) && (!this.game.recommendOffered) && (!this.game.goalsReached)) {
                this.game.recommendOffered = true;
                // The recommend panel slides in only while propCounts[6] is 0.
                if (SceneController.propCounts[6] == 0) {
                    CandyBoard.slideRecommendIn();
                }
            }
            if (GoalTracker.movesMode && (CandyBoard.movesLeft == 1) && (this.game.recommendOffered)) {
                this.game.recommendOffered = false;
                CandyBoard.slideRecommendOut();
            }
        } else {
            this.game.swapPair.clear();
        }
    }
}
