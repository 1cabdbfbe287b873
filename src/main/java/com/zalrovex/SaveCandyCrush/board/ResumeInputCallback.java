package com.zalrovex.SaveCandyCrush.board;

import com.zalrovex.lib.scene.SceneCallback;

// ═══════════════════════════════════════════════════════════════════════════════
// RESUME INPUT CALLBACK
// Clears the board lock and unfreezes the timer.
// ═══════════════════════════════════════════════════════════════════════════════
final class ResumeInputCallback implements SceneCallback {

    @Override
    public boolean call() {
        // boardLocked and timer are static, so this affects every CandyBoard at once.
        CandyBoard.boardLocked = false;
        CandyBoard.timer.setFrozen(false);
        return false;
    }
}
