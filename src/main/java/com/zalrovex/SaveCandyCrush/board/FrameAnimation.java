package com.zalrovex.SaveCandyCrush.board;

import com.zalrovex.lib.scene.Actor;
import com.zalrovex.lib.scene.AnimatedTexture;
import com.zalrovex.lib.view.BaseView;

/** The story form: steps through its frames on a thread of its own, then opens the map. */
public final class FrameAnimation extends BaseView implements Runnable
{
    private Actor frameView;
    /**
     * Setting running to false ends the loop. frameReady keeps one FrameDelayTask pending at a
     * time.
     */
    volatile boolean running = true;
    volatile boolean frameReady = true;
    short frameIndex;

    public FrameAnimation(Actor parent)
    {
        super(parent);
    }

    /**
     * Called when this screen is shown; starts the thread that steps through the frames.
     */
    @Override
    protected final void onShow()
    {
        super.onShow();
        this.frameView = findActor("frame1");
        // Each show starts a new thread.
        new Thread(this).start();
    }

    @Override
    public final boolean touchDown(int screenX, int screenY, int pointer, int button)
    {
        // A touch stops the loop and leaves the current frame on screen.
        this.running = false;
        return super.touchDown(screenX, screenY, pointer, button);
    }

    /**
     * Shows the next frame each time the previous frame's listener has finished.
     */
    @Override
    public final void run()
    {
        while (this.running)
        {
            if (this.frameReady)
            {
                // This is cleared before the listener is added, and only FrameDelayTask sets it
                // back.
                this.frameReady = false;
                ((AnimatedTexture) this.frameView.texture).setIndex(this.frameIndex);
                ((AnimatedTexture) this.frameView.texture).setSpeed(0.2F);
                this.frameView.addListener(2, new FrameDelayTask(this));
            }
        }
    }
}
