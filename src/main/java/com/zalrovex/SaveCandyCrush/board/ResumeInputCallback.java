package com.zalrovex.SaveCandyCrush.board;

import com.zalrovex.lib.scene.Task;

// ═══════════════════════════════════════════════════════════════════════════════
// RESUME INPUT CALLBACK
// Clears the board lock and unfreezes the timer.
// ═══════════════════════════════════════════════════════════════════════════════
final class ResumeInputCallback implements Task {

    @Override
    public boolean execute() {
        // boardLocked and levelEnding are static, so this affects every CandyBoard at once.
        CandyBoard.boardLocked = false;
        CandyBoard.levelEnding = false;
        return false;
    }
}
