package com.zalrovex.SaveCandyCrush.board;

import com.zalrovex.SaveCandyCrush.ui.SceneController;
import com.zalrovex.lib.util.Prefs;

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
        // Stores the whole teachFlags array, not just the current level's entry.
        Prefs.put("isteach", SceneController.teachFlags);
        Prefs.commit();
    }
}
