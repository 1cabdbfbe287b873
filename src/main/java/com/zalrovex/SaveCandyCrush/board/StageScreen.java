package com.zalrovex.SaveCandyCrush.board;

import com.zalrovex.SaveCandyCrush.stage.GoalTracker;
import com.zalrovex.SaveCandyCrush.stage.LevelLoader;
import com.zalrovex.SaveCandyCrush.stage.PlayerData;
import com.zalrovex.SaveCandyCrush.stage.PropManager;
import com.zalrovex.SaveCandyCrush.stage.StageRecord;
import com.zalrovex.SaveCandyCrush.ui.SceneController;
import com.zalrovex.lib.scene.Actor;
import com.zalrovex.lib.scene.AnimatedTexture;
import com.zalrovex.lib.scene.TextTexture;
import com.zalrovex.lib.view.BaseView;
import com.valvolia.utils.ITimerCallback;
import com.valvolia.utils.TimerManager;

import java.util.ArrayList;
import java.util.Random;

/**
 * HUD overlay shown at the start of a stage level.
 *
 * Displays the player's booster inventory (up to 3 slots),
 * the stage goal type, and the previous best score.
 * A repeating timer bounces the help, play and close buttons.
 */
public final class StageScreen extends BaseView implements ITimerCallback
{
    private Actor stageHelpButton;
    private Actor shopPlayButton;
    private Actor shopCloseButton;

    /**
     * These icons are static and shared by every instance. onShow fetches them again each time,
     * and activateItem and setIndicatorFrame act on whatever onShow stored here.
     */
    public static Actor stateIcon1 = null;
    public static Actor stateIcon2 = null;
    public static Actor stateIcon3 = null;

    public static Actor count1 = null;
    public static Actor count2 = null;
    public static Actor count3 = null;
    /**
     * refreshCounts uses these backgrounds without a null check, so it must only be called after
     * onShow has set them.
     */
    private static Actor countBack1;
    private static Actor countBack2;
    private static Actor countBack3;

    private static String[][][] stageTexts1 = new String[120][3][3];
    private static String[][][] stageTexts2 = new String[120][3][2];

    /**
     * The value -1 means no hint timer is registered yet. The first show registers one and later
     * shows resume it, so all instances share one timer.
     */
    public static int timerId = -1;

    public Actor item1;
    public Actor item2;
    public Actor item3;

    /**
     * These hold -1 unless a nonzero prop ID is read. onShow sets them back to -1 first, so a slot
     * whose ID is 0 shows the empty frame.
     */
    private int itemAmount1 = -1;
    private int itemAmount2 = -1;
    private int itemAmount3 = -1;

    private Actor hiScoreLabel;

    private int propId1;
    private int propId2;
    private int propId3;

    private Actor stageType;

    /**
     * Activates a booster button if the player has at least 1 of that prop.
     *
     * @param propId Prop ID to check
     * @param btn    Booster button actor to enable
     */
    private static void activateItem(int propId, Actor btn)
    {
        // A prop ID of 0 marks an unused slot. Only an owned prop is enabled and added to
        // selectedProps.
        if (propId != 0 && PropManager.getPropValue(propId) > 0)
        {
            enableButton(btn);
            SceneController.selectedProps.add(Integer.valueOf(propId));
        }
    }

    /**
     * Hides the state icon when the slot has no prop, otherwise picks its frame
     * from whether the player owns any of the prop.
     *
     * @param itemAmount Player's prop count
     * @param stateIcon  State icon actor
     * @param propId     Prop ID (0 = not in this level)
     */
    private static void setIndicatorFrame(int itemAmount, Actor stateIcon, int propId)
    {
        if (propId == 0)
        {
            stateIcon.setVisible(false);
            return;
        }
        // A count of 0 gives frame 1. Any other count, including the default -1, gives frame 0.
        int frame = itemAmount == 0 ? 1 : 0;
        AnimatedTexture anim = (AnimatedTexture) stateIcon.texture;
        anim.setMode((byte) 4, new short[]{(short) frame});
    }

    /**
     * Shows or hides count label and background based on prop availability.
     *
     * @param count       Item quantity
     * @param label       Count label actor
     * @param propId Prop ID
     * @param bg          Count background actor
     */
    private static void setCountLabel(int count, Actor label, int propId, Actor bg)
    {
        // The third parameter is the prop ID. The label is hidden for an unused slot, for no
        // stock, and for stock of 999 or more. For example, a count of 5 shows "5".
        if (count >= 999 || propId == 0 || count == 0)
        {
            bg.setVisible(false);
            label.setVisible(false);
            return;
        }
        label.setVisible(true);
        bg.setVisible(true);
        ((TextTexture) label.texture).setText(String.valueOf(count));
    }

    /**
     * Shows the button and sets its animation to the first frame.
     *
     * @param button AnimatedTexture actor to enable
     */
    public static void enableButton(Actor button)
    {
        // A missing button or texture is skipped without any change.
        if (button == null || button.texture == null)
        {
            return;
        }
        button.setVisible(true);
        AnimatedTexture anim = (AnimatedTexture) button.texture;
        anim.setMode((byte) 4, new short[]{0});
    }

    /**
     * Sets the booster slot icon based on stock level.
     *
     * - Amount >= 999: icon from PropManager.getPropIcon
     * - Amount 0-998: icon from PropManager.getConfigIcon
     * - Amount < 0 and no prop: frame 22, slot not touchable
     *
     * @param item    Slot frame actor
     * @param itemId  Prop ID
     * @param itemAmt Stock count
     */
    private static void setItemFrame(Actor item, int itemId, int itemAmt)
    {
        // A negative amount with a nonzero itemId matches no branch and keeps frame 0. Examples:
        // an amount of 999 uses getPropIcon, an amount of 3 uses getConfigIcon, and an amount of
        // -1 with ID 0 gives frame 22. The slot is touchable unless it is unused.
        int frame = 0;
        item.setTouchable(true);
        if (itemAmt >= 999)
        {
            frame = PropManager.getPropIcon(itemId);
        }
        else if (itemAmt >= 0 && itemAmt < 999)
        {
            frame = PropManager.getConfigIcon(itemId);
        }
        else if (itemId == 0)
        {
            item.setTouchable(false);
            frame = 22;
        }
        AnimatedTexture anim = (AnimatedTexture) item.texture;
        anim.setMode((byte) 4, new short[]{(short) frame});
    }

    /**
     * Hides the given button.
     *
     * @param button Button actor to hide
     */
    public static void hideButton(Actor button)
    {
        // Unlike enableButton, this does not check for null, so the caller must pass an existing
        // actor.
        button.setVisible(false);
    }

    /**
     * Shows the count label and background of every shop slot whose prop the player owns, and
     * hides them for a slot whose count is now 0.
     */
    public static void refreshProps()
    {
        if (PropManager.getPropValue(LevelLoader.shopProps[0]) != 0)
        {
            countBack1.setVisible(true);
            if (count1 != null)
            {
                count1.setVisible(true);
                ((TextTexture) count1.texture)
                        .setText(String.valueOf(PropManager.getPropValue(LevelLoader.shopProps[0])));
            }
        }
        else
        {
            countBack1.setVisible(false);
            if (count1 != null)
            {
                count1.setVisible(false);
            }
        }
        if (PropManager.getPropValue(LevelLoader.shopProps[1]) != 0)
        {
            countBack2.setVisible(true);
            if (count2 != null)
            {
                count2.setVisible(true);
                ((TextTexture) count2.texture)
                        .setText(String.valueOf(PropManager.getPropValue(LevelLoader.shopProps[1])));
            }
        }
        else
        {
            countBack2.setVisible(false);
            if (count2 != null)
            {
                count2.setVisible(false);
            }
        }
        if (PropManager.getPropValue(LevelLoader.shopProps[2]) != 0)
        {
            countBack3.setVisible(true);
            if (count3 != null)
            {
                count3.setVisible(true);
                ((TextTexture) count3.texture)
                        .setText(String.valueOf(PropManager.getPropValue(LevelLoader.shopProps[2])));
            }
        }
        else
        {
            countBack3.setVisible(false);
            if (count3 != null)
            {
                count3.setVisible(false);
            }
        }
    }

    public StageScreen(Actor parent)
    {
        super(parent);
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
     * Caches UI references and populates booster slots from player data.
     *
     * Sequence:
     * 1. Set hi-score display
     * 2. Start hint tween timer
     * 3. Map the level's shop slots to prop IDs
     * 4. Read the player's count of each prop from PlayerData
     * 5. Set slot frames, count labels, and state icons
     * 6. Show suggestion highlight on a random unlocked slot
     * 7. Set stage type icon and activate owned boosters
     */
    @Override
    protected final void onShow()
    {
        super.onShow();

        stageHelpButton = findActor("stageHelp");
        shopCloseButton = findActor("stageshop_close");
        shopPlayButton = findActor("stageshop_play");

        stateIcon1 = findActor("state1");
        stateIcon2 = findActor("state2");
        stateIcon3 = findActor("state3");

        count1 = findActor("count1");
        count2 = findActor("count2");
        count3 = findActor("count3");

        item1 = findActor("item1");
        item2 = findActor("item2");
        item3 = findActor("item3");

        countBack1 = findActor("countback1");
        countBack2 = findActor("countback2");
        countBack3 = findActor("countback3");

        hiScoreLabel = findActor("hiscore");
        // This requires a StageRecord for the current stage ID. The label shows the best score
        // recorded before this attempt.
        int hiScore = ((StageRecord) PlayerData.getInstance().getStages().get(Integer.valueOf(WorldMapScreen.currentStage.getStageId()))).getTopScore();
        ((TextTexture) hiScoreLabel.texture).setText(String.valueOf(hiScore));

        // Resuming instead of registering again keeps repeated shows from stacking timers that
        // would bounce the buttons several times per tick. The resumed timer ticks this screen.
        if (timerId == -1)
        {
            timerId = TimerManager.addEventListener(this, 1800, TimerManager.TIMER_MODE_LOOP, 0, null);
        }
        else
        {
            TimerManager.update(timerId, this, 0);
            TimerManager.resume(timerId);
        }

        // Map the level's shop slots to prop IDs, then read the player's counts
        propId1 = PropManager.slotToProp.get(LevelLoader.shopProps[0]);
        propId2 = PropManager.slotToProp.get(LevelLoader.shopProps[1]);
        propId3 = PropManager.slotToProp.get(LevelLoader.shopProps[2]);

        // The lookup is skipped for prop ID 0, which leaves that slot's amount at -1.
        itemAmount1 = itemAmount2 = itemAmount3 = -1;
        if (propId1 != 0)
        {
            itemAmount1 = ((Integer) PlayerData.getInstance().getPropCounts().get(propId1)).intValue();
        }
        if (propId2 != 0)
        {
            itemAmount2 = ((Integer) PlayerData.getInstance().getPropCounts().get(propId2)).intValue();
        }
        if (propId3 != 0)
        {
            itemAmount3 = ((Integer) PlayerData.getInstance().getPropCounts().get(propId3)).intValue();
        }

        // Frames are set before the count labels and the icons. The -1 amount of an unused slot
        // selects the frame-22, untouchable branch.
        setItemFrame(item1, propId1, itemAmount1);
        setItemFrame(item2, propId2, itemAmount2);
        setItemFrame(item3, propId3, itemAmount3);
        setCountLabel(itemAmount1, count1, propId1, countBack1);
        setCountLabel(itemAmount2, count2, propId2, countBack2);
        setCountLabel(itemAmount3, count3, propId3, countBack3);

        // The indicators are keyed on the raw shop slot value rather than the mapped prop ID, so a
        // slot not defined by the level is hidden.
        setIndicatorFrame(itemAmount1, StageScreen.stateIcon1, LevelLoader.shopProps[0]);
        setIndicatorFrame(itemAmount2, StageScreen.stateIcon2, LevelLoader.shopProps[1]);
        setIndicatorFrame(itemAmount3, StageScreen.stateIcon3, LevelLoader.shopProps[2]);

        // Show suggestion highlight on one random unlocked slot
        ArrayList<Actor> shopSlots = new ArrayList<Actor>();
        Actor sug1 = findActor("suggest1");
        Actor sug2 = findActor("suggest2");
        Actor sug3 = findActor("suggest3");
        // All three are hidden first, so at most one highlight is visible after this method.
        sug1.setVisible(false);
        sug2.setVisible(false);
        sug3.setVisible(false);
        if (LevelLoader.shopProps[0] != 0)
        {
            shopSlots.add(sug1);
        }
        if (LevelLoader.shopProps[1] != 0)
        {
            shopSlots.add(sug2);
        }
        if (LevelLoader.shopProps[2] != 0)
        {
            shopSlots.add(sug3);
        }

        // Random.nextInt needs a positive bound, so this guard covers levels with no defined shop
        // slots. With two defined slots, the index is 0 or 1.
        if (!shopSlots.isEmpty())
        {
            int slotIndex = new Random().nextInt(shopSlots.size());
            shopSlots.get(slotIndex).setVisible(true);
            AnimatedTexture slotAnim = (AnimatedTexture) shopSlots.get(slotIndex).texture;
            slotAnim.setSpeed(0.2F);
        }

        stageType = findActor("stagetype");

        // The level type is used directly as the frame index. A tapped special node always forces
        // frame 3.
        short stageTypeFrame = (short) LevelLoader.levelType;
        if (WorldMapScreen.specialNodeTapped)
        {
            stageTypeFrame = 3;
        }

        AnimatedTexture stageTypeAnim = (AnimatedTexture) stageType.texture;
        stageTypeAnim.setMode((byte) 4, new short[]{stageTypeFrame});

        // This runs after setIndicatorFrame, so for an owned prop the icon ends visible on frame
        // 0.
        activateItem(LevelLoader.shopProps[0], stateIcon1);
        activateItem(LevelLoader.shopProps[1], stateIcon2);
        activateItem(LevelLoader.shopProps[2], stateIcon3);
    }

    /**
     * Fires bounce animations on all shop buttons when the hint timer ticks.
     *
     * Uses GoalTracker.playBounceTween for each button individually.
     *
     * @param timerEvt Timer event ID
     * @param msg      Optional message
     * @param inst     Instance identifier
     */
    @Override
    public final void onTimesUp(short timerEvt, Object msg, int inst)
    {
        // Only this screen's timer triggers the bounce; other timer events are ignored.
        if (timerEvt == timerId)
        {
            GoalTracker.playBounceTween(stageHelpButton, 0.98F, 0.98F, 1.03F);
            GoalTracker.playBounceTween(shopPlayButton, 0.98F, 0.96F, 1.03F);
            GoalTracker.playBounceTween(shopCloseButton, 0.96F, 0.98F, 1.04F);
        }
    }
}
