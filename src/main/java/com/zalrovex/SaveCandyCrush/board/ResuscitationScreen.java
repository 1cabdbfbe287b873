package com.zalrovex.SaveCandyCrush.board;

import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.a.Elastic;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.zalrovex.SaveCandyCrush.ui.SceneController;
import com.zalrovex.lib.GameUtil;
import com.zalrovex.lib.scene.Actor;
import com.zalrovex.lib.scene.AnimatedTexture;
import com.zalrovex.lib.scene.TweenSupport;
import com.zalrovex.lib.view.BaseView;

/**
 * The resuscitation form, which offers more moves when they run out; its buttons slide into place
 * one after another when it is shown.
 */
public final class ResuscitationScreen extends BaseView {

    Actor endButton;

    Actor processButton;

    private Actor outButton;

    /** Static so that refreshToggle can update it. */
    static Actor resumeButton;

    public ResuscitationScreen(final Actor parent) {
        super(parent);
    }

    /**
     * Shows frame 0 of the resume button when prop slot 6 is non-zero,
     * frame 1 otherwise.
     */
    public static void refreshToggle() {
        // Reloads prop counts before reading slot 6. resumeButton is only assigned in onShow, so
        // this needs onShow to have run first.
        SceneController.reloadProps();
        if (SceneController.propCounts[6] != 0) {
            ((AnimatedTexture) resumeButton.texture).setMode((byte) 4, new short[] {0});
        } else {
            ((AnimatedTexture) resumeButton.texture).setMode((byte) 4, new short[] {1});
        }
    }

    @Override
    protected final void onShow() {
        super.onShow();
        this.processButton = findActor("process");
        resumeButton       = findActor("resuPlayon");
        this.endButton     = findActor("resuEnd");
        this.outButton     = findActor("out");
        // Must come after resumeButton is found, since refreshToggle reads it.
        refreshToggle();
        // Each button's laid-out position is recorded as its target before it is pushed away: out
        // 500 down, resume 400 left, end 500 right; process is offset as well.
        float outFromX = outButton.x;
        float outFromY = outButton.y;
        outButton.y = outFromY - 500.0f;
        float resumeFromX = resumeButton.x;
        float resumeFromY = resumeButton.y;
        resumeButton.x = resumeFromX - 400.0f;
        float endFromX = endButton.x;
        float endFromY = endButton.y;
        endButton.x = endFromX + 500.0f;
        float processFromX = processButton.x;
        float processFromY = processButton.y;
        processButton.y = processFromY + 800.0f;
        Tween.to(outButton, TweenSupport.POSITION, 1.0f).ease(Elastic.OUT).target(outFromX, outFromY).start(GameUtil.tweenManager).setCallback(new ResuscitationEnterCallback(this,
                resumeFromX, resumeFromY, endFromX, endFromY, processFromX, processFromY));
    }

    @Override
    public final void draw(final SpriteBatch batch, final float width, final float height) {
        super.draw(batch, width, height);
        // Drawn again after the panel so it sits above the other actors. It is null until onShow
        // has run.
        if (resumeButton != null) {
            resumeButton.draw(batch);
        }
    }
}
