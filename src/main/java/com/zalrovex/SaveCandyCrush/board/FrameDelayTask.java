/*
 * Listener that FrameAnimation's run loop adds to the frame actor. It sleeps, then increments the
 * shared frameIndex and sets frameReady so the loop shows the next frame. At frame 4 it also stops
 * the loop and opens the map view.
 */
package com.zalrovex.SaveCandyCrush.board;

import com.zalrovex.lib.scene.Task;
import com.zalrovex.lib.view.ViewManager;

/**
 * Waits before advancing the frame; after frame 4 it stops the animation and opens the map.
 */
final class FrameDelayTask implements Task
{
    final FrameAnimation owner;

    FrameDelayTask(FrameAnimation frameAnimation)
    {
        this.owner = frameAnimation;
    }

    @Override
    public final boolean execute()
    {
        try
        {
            // Frame 4 is held for 2000 ms and every other frame for 1000 ms.
            Thread.sleep(this.owner.frameIndex == 4 ? 2000 : 1000);
            if (this.owner.frameIndex == 4)
            {
                this.owner.running = false;
                ViewManager.openView("MapView", "map", false, new Object[0]);
            }
            this.owner.frameIndex = (short) (this.owner.frameIndex + 1);
            this.owner.frameReady = true;
            return true;
        }
        catch (InterruptedException e)
        {
            e.printStackTrace();
        }
        return true;
    }
}
