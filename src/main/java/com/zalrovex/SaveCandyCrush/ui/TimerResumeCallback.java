package com.zalrovex.SaveCandyCrush.ui;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.TweenCallback;
import com.zalrovex.SaveCandyCrush.board.CandyBoard;
import com.zalrovex.SaveCandyCrush.stage.GoalTracker;
import com.zalrovex.lib.view.ViewManager;
import com.valvolia.utils.TimerManager;

final class TimerResumeCallback implements TweenCallback {
    
    final SceneController owner;
    
    TimerResumeCallback(SceneController owner) {
        this.owner = owner;
    }
    
    @Override
    public final void onEvent(int type, BaseTween<?> source) {
        // Resumes the level timer only outside moves mode; the "dialog" view is closed in both
        // cases.
        if (!GoalTracker.movesMode) {
            TimerManager.resume(CandyBoard.timerId);
        }
        ViewManager.close("dialog");
    }
}
