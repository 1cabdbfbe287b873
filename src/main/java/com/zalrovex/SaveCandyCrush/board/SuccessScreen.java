package com.zalrovex.SaveCandyCrush.board;

import com.zalrovex.SaveCandyCrush.stage.GoalTracker;
import com.zalrovex.SaveCandyCrush.stage.PlayerData;
import com.zalrovex.SaveCandyCrush.stage.PropManager;
import com.zalrovex.SaveCandyCrush.stage.StageRecord;
import com.zalrovex.SaveCandyCrush.ui.SceneController;
import com.zalrovex.lib.GameUtil;
import com.zalrovex.lib.anim.MoveTween;
import com.zalrovex.lib.util.Prefs;
import com.zalrovex.lib.scene.Actor;
import com.zalrovex.lib.scene.AnimatedTexture;
import com.zalrovex.lib.scene.Element;
import com.zalrovex.lib.scene.TextTexture;
import com.zalrovex.lib.view.BaseView;
import com.valvolia.utils.ITimerCallback;
import com.valvolia.utils.TimerManager;

/**
 * Victory overlay shown when the player clears all goals.
 *
 * Features:
 * - Star display (0–3 stars) with animated textures
 * - Loot reveal: loot bottle opens, the prize moves to the light, the congratulation appears
 * - Navigation buttons: Back, Restart, Next Level, Submit Score
 * - Hi-score label
 *
 * The loot tween sequence:
 * 1. lootBottle plays its animation at 1.5× speed
 * 2. On completion, lootItem tweens to the center of the light
 * 3. On completion, the congratulation and light are shown
 */
public final class SuccessScreen extends BaseView implements ITimerCallback
{
    // Loot interaction
    private Actor lootBottle;
    Actor lootItem;
    Actor lootLight;
    Actor congratulationLabel;

    // Navigation
    Actor restartButton;
    Actor backButton;
    Actor submitButton;

    // Score
    private Actor hiScoreLabel = null;
    private Actor starsLabel = null;
    private static Actor lootLabel;

    /**
     * This holds the stage's reward ID from getRewardId. A value of 0 means no loot is shown.
     */
    public static int rewardId;
    /**
     * This is false from each show until LootTweenCallback has revealed the light and banner.
     */
    public static boolean lootRevealed;

    Actor nextButton = null;
    /**
     * The value -1 means no timer is registered yet. It follows the same register-once,
     * resume-later rule as StageScreen.
     */
    public static int timerId = -1;

    /** Hides the loot label from outside the class. */
    public static void hideLoot()
    {
        // This requires onShow to have set lootLabel.
        lootLabel.setVisible(false);
    }

    public SuccessScreen(Actor parent)
    {
        super(parent);
        // This runs once at construction, not on each show.
        GameUtil.clearPauseFlag();
    }

    /**
     * Called when the success screen is shown.
     *
     * Sequence:
     * 1. Set hi-score display
     * 2. Show or hide the special pack promo
     * 3. Animate UI element entrance via MoveTween tweens
     * 4. Set star count display (0–3 stars with different frames)
     * 5. Initialize loot items (bottle, prize, light, congratulation)
     * 6. If the stage has a reward: play bottle animation + loot reveal tween
     */
    @Override
    protected final void onShow()
    {
        super.onShow();

        hiScoreLabel = findActor("hiscore");
        int hiScore = ((StageRecord) PlayerData.getInstance().getStages().get(Integer.valueOf(WorldMapScreen.currentStage.getStageId()))).getTopScore();
        ((TextTexture) hiScoreLabel.texture).setText(String.valueOf(hiScore));

        Actor promo = findActor("specialpack");
        // The promo stays visible and animates at 0.3 only while the "activegame" flag is set.
        if (!Prefs.getBoolean("activegame"))
        {
            promo.setVisible(false);
        }
        else
        {
            AnimatedTexture promoTexture = (AnimatedTexture) promo.texture;
            promoTexture.setSpeed(0.3F);
        }

        SuccessScreen.lootRevealed = false;

        Actor lootActor = findActor("lootlable");
        lootActor.setVisible(false);

        restartButton = findActor("success_restry");
        // When Restart is hidden, the entrance callback still makes it touchable.
        if (PropManager.hasSeveralOrigins(WorldMapScreen.currentStage))
        {
            restartButton.setVisible(false);
        }
        // Every navigation button starts untouchable. SuccessTweenCallback enables them when the
        // entrance tween completes.
        if (restartButton != null)
        {
            restartButton.setTouchable(false);
        }

        backButton = findActor("success_back");
        if (backButton != null)
        {
            backButton.setTouchable(false);
        }

        submitButton = findActor("submit");
        if (submitButton != null)
        {
            submitButton.setTouchable(false);
        }

        nextButton = findActor("success_next");
        // Stage ID 614 hides Next here. SuccessTweenCallback separately hides it for level 120.
        if (WorldMapScreen.currentStage.getStageId() == 614)
        {
            nextButton.setVisible(false);
        }
        if (nextButton != null)
        {
            nextButton.setTouchable(false);
        }

        // Entrance animation; the navigation buttons become touchable when it ends
        MoveTween.to(this, originX, originY, 1.1F).setCallback(new SuccessTweenCallback(this));

        // Star count display — different frames for 1,2,3 stars
        starsLabel = findActor("success_star");
        if (timerId == -1)
        {
            timerId = TimerManager.addEventListener(this, 1800, TimerManager.TIMER_MODE_LOOP, 0, null);
        }
        else
        {
            TimerManager.resume(timerId);
        }

        // For 0 stars, the existing element is set to frame 0. For 1 to 3 stars, elements 8, 9 and
        // 10 are loaded and played from frame 1 at 0.3. Any other value leaves the label as it
        // was.
        if (SceneController.starCount == 0)
        {
            if (starsLabel != null)
            {
                AnimatedTexture starTexture = (AnimatedTexture) starsLabel.texture;
                starTexture.setMode((byte) 4, new short[]{0});
            }
        }
        else if (SceneController.starCount == 1)
        {
            if (starsLabel != null)
            {
                starsLabel.setTexture(Element.load("ui_success", 8));
                AnimatedTexture starTexture = (AnimatedTexture) starsLabel.texture;
                starTexture.setMode((byte) 2, new short[]{1});
                starTexture.setSpeed(0.3F);
            }
        }
        else if (SceneController.starCount == 2)
        {
            if (starsLabel != null)
            {
                starsLabel.setTexture(Element.load("ui_success", 9));
                AnimatedTexture starTexture = (AnimatedTexture) starsLabel.texture;
                starTexture.setMode((byte) 2, new short[]{1});
                starTexture.setSpeed(0.3F);
            }
        }
        else if (SceneController.starCount == 3)
        {
            if (starsLabel != null)
            {
                starsLabel.setTexture(Element.load("ui_success", 10));
                AnimatedTexture starTexture = (AnimatedTexture) starsLabel.texture;
                starTexture.setMode((byte) 2, new short[]{1});
                starTexture.setSpeed(0.3F);
            }
        }

        // Hide all loot items initially
        lootLabel = findActor("lootlable");
        // The four loot actors are children of "lootlable", so that actor must contain all of
        // them.
        lootBottle = lootLabel.findActor("lootbottle");
        lootItem = lootLabel.findActor("lootitem");
        lootLight = lootLabel.findActor("lootlight");
        congratulationLabel = lootLabel.findActor("congratulation");
        lootLabel.setVisible(false);
        lootBottle.setVisible(false);
        lootItem.setVisible(false);
        lootLight.setVisible(false);
        congratulationLabel.setVisible(false);

        // A reward ID of 0 leaves all loot hidden and adds no listener, so lootRevealed stays
        // false.
        rewardId = WorldMapScreen.currentStage.rollPrize();
        if (rewardId != 0)
        {
            lootLabel.setVisible(true);
            lootBottle.setVisible(true);
            AnimatedTexture bottleAnim = (AnimatedTexture) lootBottle.texture;
            bottleAnim.setMode((byte) 2, new short[]{0});
            bottleAnim.setSpeed(1.5F);
            // The prize frame is chosen before the bottle listener runs, so the item already shows
            // the right icon when LootTween makes it visible.
            int lootIconId = PropManager.getConfigIcon(rewardId);
            AnimatedTexture lootAnim = (AnimatedTexture) lootItem.texture;
            lootAnim.setMode((byte) 4, new short[]{(short) lootIconId});
            lootBottle.addListener(2, new LootTween(this));
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void draw(com.badlogic.gdx.graphics.g2d.SpriteBatch batch, float dx, float dy)
    {
        super.draw(batch, dx, dy);
    }

    /**
     * Fires bounce animations on navigation buttons when the hint timer ticks.
     *
     * @param timerEvt Timer event ID
     * @param msg      Optional message
     * @param inst     Instance identifier
     */
    @Override
    final public void onTimesUp(short timerEvt, Object msg, int inst)
    {
        // Only non-null buttons bounce. Submit is enabled by the callback but never bounces.
        if (timerEvt == timerId)
        {
            if (restartButton != null)
            {
                GoalTracker.playBounceTween(restartButton, 0.96F, 0.98F, 1.04F);
            }
            if (backButton != null)
            {
                GoalTracker.playBounceTween(backButton, 0.96F, 0.98F, 1.04F);
            }
            if (nextButton != null)
            {
                GoalTracker.playBounceTween(nextButton, 0.96F, 0.98F, 1.04F);
            }
        }
    }
}
