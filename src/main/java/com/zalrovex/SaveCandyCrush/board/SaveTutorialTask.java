package com.zalrovex.SaveCandyCrush.board;

import com.zalrovex.SaveCandyCrush.scene.SceneController;
import com.zalrovex.lib.data.Prefs;

import java.util.TimerTask;

/** Persist the tutorial flags. */
final class SaveTutorialTask extends TimerTask {
	final ResetLevelCallback callback;

    SaveTutorialTask(ResetLevelCallback callback) {
        super();
		this.callback=callback;
	}

    @Override
    public final void run() {
        // Stores the whole tutorialDone array, not just the current level's entry.
        Prefs.put("isteach", SceneController.tutorialDone);
        Prefs.save();
    }
}
