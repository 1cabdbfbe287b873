/*
 * Hides the heartbreak icon of its LifeTimerScreen when run as the task that onShow registers as
 * listener 2 on that icon.
 */
package com.zalrovex.SaveCandyCrush.board;

import com.zalrovex.lib.scene.Task;

final class HeartbreakHideCallback implements Task
{
    final LifeTimerScreen owner;
    
    HeartbreakHideCallback(final LifeTimerScreen owner) {
        this.owner = owner;
    }
    
    @Override
    public final boolean execute() {
        this.owner.heartbreakIcon.setVisible(false);
        return true;
    }
}
