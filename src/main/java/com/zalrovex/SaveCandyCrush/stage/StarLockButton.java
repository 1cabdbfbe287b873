/*
 * A world select button. Each refresh first unlocks worlds 2 and 3 once the star totals reach 240
 * and 480, then shows either the locked star counts or the unlock progress for the given state.
 * The state passed to refresh is kept and decides onTap: state 0 always enters, states 1 and 2
 * enter only when their world flag is 1 and otherwise open the unlock view, and state 3 only
 * prints a message. Entering stops the world select timer, saves and sets currentWorld, and opens
 * the stage select view. The four child labels come from onShow or copyFrom and must exist before
 * refresh.
 */
package com.zalrovex.SaveCandyCrush.stage;

import com.zalrovex.SaveCandyCrush.board.WorldSelectScreen;
import com.zalrovex.SaveCandyCrush.ui.SceneController;
import com.zalrovex.lib.GameUtil;
import com.zalrovex.lib.scene.Actor;
import com.zalrovex.lib.scene.Element;
import com.zalrovex.lib.scene.TextTexture;
import com.zalrovex.lib.view.ViewManager;
import com.valvolia.utils.TimerManager;

public final class StarLockButton extends Actor {

    /**
     * The lock pair shows stars against needStars1, and the unlock pair shows progress toward the
     * world against needStars2. States 1 and 2 show one pair and hide the other.
     */
    private Actor lockStar, lockNeedStar, unlockStar, unlockNeedStar;
    /**
     * Set by refresh; onTap also uses it as the world index written to currentWorld.
     */
    private int state = 0;

    public StarLockButton(Actor actor) {
        super(actor);
    }

    @Override
    protected final void onShow() {
        super.onShow();
        this.lockStar = findActor("lockStar");
        this.lockNeedStar = findActor("lockNeedStar");
        this.unlockStar = findActor("unlockStar");
        this.unlockNeedStar = findActor("unlockNeedStar");
    }

    public final void refresh(int id, int state, int stars, int previousWorldStars,
                              int needStars1, int needStars2) {

        //解锁世界1
        if (SceneController.world1Stars >= 240) {

            // Unlocking runs on every refresh, before the state branch, so the flags read below
            // reflect the latest totals. For example, 250 stars in world 1 sets world2Unlocked to
            // 1 here. Flags are only set to 1 here, never cleared.
            SceneController.world2Unlocked = 1;
            SceneController.markWorldUnlocked(1);
        }
        //解锁世界2
        if (SceneController.world1Stars + SceneController.world2Stars >= 480) {
            // World 3 needs the combined total: 200 + 290 = 490 passes 480 even though neither
            // world does alone.
            SceneController.world3Unlocked = 1;
            SceneController.markWorldUnlocked(2);
        }
        this.state = state;
        // The base texture is reloaded from the ui_selectstage element with this id before any
        // frame is chosen.
        setTexture(Element.load("ui_selectstage", id));
        if (state == 0) {
            // With showZeroStars, the locked count shows 0 instead of stars.
            if(SceneController.showZeroStars){
                ((TextTexture) this.lockStar.texture).setText(String.valueOf(0));
            }else{
                ((TextTexture) this.lockStar.texture).setText(String.valueOf(stars));
            }

            // Only the lock pair is touched in state 0, so the unlock pair keeps its earlier
            // visibility.
            this.lockStar.setVisible(true);
            ((TextTexture) this.lockNeedStar.texture).setText(String
                    .valueOf(needStars1));
            this.lockNeedStar.setVisible(true);
        } else if (state == 1) {


            // Flag 0 shows previousWorldStars out of needStars2 with frame 1. Flag 1 shows this
            // world's stars out of needStars1 with frame 0. Any other flag value changes nothing.
            if (SceneController.world2Unlocked == 0){
                ((TextTexture) this.unlockStar.texture).setText(String
                        .valueOf(previousWorldStars));
                this.unlockStar.setVisible(true);
                ((TextTexture) this.unlockNeedStar.texture).setText(String
                        .valueOf(needStars2));
                this.unlockNeedStar.setVisible(true);
                this.lockStar.setVisible(false);
                this.lockNeedStar.setVisible(false);
                ((com.zalrovex.lib.scene.AnimatedTexture) this.texture)
                        .setMode((byte) 4, new short[]{1});
            }
            else if (SceneController.world2Unlocked == 1 ){
                ((TextTexture) this.lockStar.texture).setText(String.valueOf(stars));
                this.lockStar.setVisible(true);
                ((TextTexture) this.lockNeedStar.texture).setText(String
                        .valueOf(needStars1));
                this.lockNeedStar.setVisible(true);
                this.unlockStar.setVisible(false);
                this.unlockNeedStar.setVisible(false);
                ((com.zalrovex.lib.scene.AnimatedTexture) this.texture)
                        .setMode((byte) 4, new short[]{0});
            }
        } else if (state == 2) {
            // The progress count adds world1Stars to previousWorldStars, and the target doubles
            // needStars2: with needStars2 at 240 the target reads 480, the same total the unlock
            // check uses.
            if (SceneController.world3Unlocked == 0){
                ((TextTexture) this.unlockStar.texture).setText(String
                        .valueOf(SceneController.world1Stars + previousWorldStars));
                this.unlockStar.setVisible(true);
                ((TextTexture) this.unlockNeedStar.texture).setText(String
                        .valueOf(needStars2 + needStars2));
                this.unlockNeedStar.setVisible(true);
                this.lockStar.setVisible(false);
                this.lockNeedStar.setVisible(false);
                ((com.zalrovex.lib.scene.AnimatedTexture) this.texture)
                        .setMode((byte) 4, new short[]{1});
            }
            else if (SceneController.world3Unlocked == 1 ){
                ((TextTexture) this.lockStar.texture).setText(String.valueOf(stars));
                this.lockStar.setVisible(true);
                ((TextTexture) this.lockNeedStar.texture).setText(String
                        .valueOf(needStars1));
                this.lockNeedStar.setVisible(true);
                this.unlockStar.setVisible(false);
                this.unlockNeedStar.setVisible(false);
                ((com.zalrovex.lib.scene.AnimatedTexture) this.texture)
                        .setMode((byte) 4, new short[]{0});
            }
        } else if (state == 3) {

            // State 3 hides all four labels and keeps the texture loaded above.
            this.unlockStar.setVisible(false);
            this.unlockNeedStar.setVisible(false);
            this.lockStar.setVisible(false);
            this.lockNeedStar.setVisible(false);
        }

    }


    /**
     * Each child present in the source is cloned as a new Actor built with a null argument and
     * added as a child here. The state is not copied, so refresh must follow before a tap acts on
     * it.
     */
    public final void copyFrom(StarLockButton starLockButton) {
        super.copyProperties(starLockButton);
        if (starLockButton.lockStar != null) {
            this.lockStar = new Actor(null);
            this.lockStar.copyProperties(starLockButton.lockStar);
            addChild(this.lockStar);
        }
        if (starLockButton.lockNeedStar != null) {
            this.lockNeedStar = new Actor(null);
            this.lockNeedStar.copyProperties(starLockButton.lockNeedStar);
            addChild(this.lockNeedStar);
        }
        if (starLockButton.unlockStar != null) {
            this.unlockStar = new Actor(null);
            this.unlockStar.copyProperties(starLockButton.unlockStar);
            addChild(this.unlockStar);
        }
        if (starLockButton.unlockNeedStar != null) {
            this.unlockNeedStar = new Actor(null);
            this.unlockNeedStar.copyProperties(starLockButton.unlockNeedStar);
            addChild(this.unlockNeedStar);
        }
        this.hitArea = starLockButton.hitArea;
    }

    @Override
    public final boolean onTap(final float x, final float y) {
        // Tap coordinates are divided by the screen scale before the base handler sees them.
        super.onTap(x / GameUtil.screenScaleX, y / GameUtil.screenScaleY);

        //为选择世界
        SceneController.listTapKind = 0;
        // listTapKind is already 0 when state 3 returns early, having only printed a message.
        if (this.state == 3) {
            System.out.println("更多游戏！！！");
            return true;
        } else if (this.state == 0) {
            // The world select timer is stopped and its id set to -1 before leaving for the stage
            // select view.
            TimerManager.stop(WorldSelectScreen.worldTimerId);
            WorldSelectScreen.worldTimerId = -1;

            // saveCurrentWorld receives the state before currentWorld takes the same value, which
            // keeps currentWorld within 0 to 2 for StageButton.
            SceneController.saveCurrentWorld(this.state);
            SceneController.currentWorld = this.state;
            ViewManager.openView("SelectView", "selectstage", false,
                    new Object[0]);
            return true;
        } else if (this.state == 1) {
            // World 2 is entered only while world2Unlocked is exactly 1; otherwise the unlock view
            // opens.
            if (SceneController.world2Unlocked == 1)
            {
                TimerManager.stop(WorldSelectScreen.worldTimerId);
                WorldSelectScreen.worldTimerId = -1;

                SceneController.saveCurrentWorld(this.state);
                SceneController.currentWorld = this.state;
                ViewManager.openView("SelectView", "selectstage", false,
                        new Object[0]);
            } else {
                ViewManager.open("UnlockWorldView", "unlockworld", new Object[]{false});
            }
        } else if (this.state == 2) {
            // World 3 follows the same rule as world 2, using world3Unlocked.
            if (SceneController.world3Unlocked == 1)
            {
                TimerManager.stop(WorldSelectScreen.worldTimerId);
                WorldSelectScreen.worldTimerId = -1;

                SceneController.saveCurrentWorld(this.state);
                SceneController.currentWorld = this.state;
                ViewManager.openView("SelectView", "selectstage", false,
                        new Object[0]);
            } else {
                ViewManager.open("UnlockWorldView", "unlockworld", new Object[]{false});
            }
        }
        // States outside 0 to 3 fall through to here and still report the tap as handled.
        return true;
    }
}
