/*
 * Runs through the board's pending bomb candies one after another. For each one it locks input by
 * hiding the controls, clearing accepting and swapsAllowed, and making the back button
 * untouchable. It then calls CandyBoard.launchGhosts with a frame derived from the candy's colour
 * and a flag that marks the final bomb.
 */
package com.zalrovex.SaveCandyCrush.board;

/** Sends the ghosts of each pending bomb candy in turn, 2100 ms apart, on its own thread. */
final class BombGhostsRunnable implements Runnable {
    
    final CandyBoard board;
    
    BombGhostsRunnable(CandyBoard board) {
        this.board = board;
    }

    @Override
    public final void run() {
        boolean afterFirst = false;
        boolean last = false;
        for (byte i = 0; i < board.bombCandies.size(); i++) {
            CandyBoard.hideControls();
            board.accepting = false;
            // Pause between consecutive bomb explosions.
            if (afterFirst) {
                try {
                    Thread.sleep(2100L);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            // The frame number is the candy colour offset by 26; for example, colour 2 gives frame
            // 28.
            int frame = ((Candy) board.bombCandies.get(i)).color + 26;
            CandyBoard.swapsAllowed = false;
            CandyBoard.backButton.setTouchable(false);
            // Only the final index sets last, so launchGhosts receives true once, on the last
            // bomb. With a single bomb that happens on the first call, with no pause.
            if (i == board.bombCandies.size() - 1) {
                last = true;
            }
            CandyBoard.launchGhosts(board, frame, last);
            afterFirst = true;
        }
    }
}
