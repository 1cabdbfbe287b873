package com.zalrovex.SaveCandyCrush.stage;

import com.zalrovex.SaveCandyCrush.board.LifePanel;
import com.zalrovex.lib.util.SoundManager;
import com.valvolia.utils.TimerManager;

/**
 * What the level list does when one of its stage buttons is tapped.
 */
final class StageMenu {
    private StageMenu() {
    }

    /** A level button was tapped: the stage-open sound plays. */
    static void onStageSelected() {
        SoundManager.playSound("openstage.mp3");
    }

    /** Stops the list's running life countdown before LifePanel.stopCountdown marks it stopped. */
    static void onLifeTimerStopped() {
        TimerManager.stop(LifePanel.countdownTimerId);
    }
}
