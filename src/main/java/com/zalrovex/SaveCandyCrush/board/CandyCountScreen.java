package com.zalrovex.SaveCandyCrush.board;

import com.zalrovex.SaveCandyCrush.stage.PlayerData;
import com.zalrovex.lib.scene.Actor;
import com.zalrovex.lib.scene.AnimatedTexture;
import com.zalrovex.lib.scene.TextTexture;
import com.zalrovex.lib.view.BaseView;

/** The unlock-new-world form: the candies the player holds, as a count and up to three icons. */
public final class CandyCountScreen extends BaseView
{
    /**
     * These are static, so updateCandyIcons and updateCandyCount require onShow to have resolved
     * them first.
     */
    private static Actor candyIcon1;
    private static Actor candyIcon2;
    private static Actor candyIcon3;
    private static Actor candyCountLabel;
    public static int candyTotal;

    /**
     * Sets the animated icon to show the "earned" frame.
     *
     * @param icon Candy icon actor to activate
     */
    private static void showCandyIcon(Actor icon)
    {
        AnimatedTexture anim = (AnimatedTexture) icon.texture;
        anim.setMode((byte) 4, new short[]{1});
    }

    /**
     * Lights up up to 3 candy icons based on candyTotal.
     * 0 = none, 1 = icon1, 2 = icon1+icon2, 3 or more = all three.
     */
    public static void updateCandyIcons()
    {
        // The icons are only ever set to frame 1 here. For example, a total of 2 lights two icons,
        // 5 lights all three, and 0 or less lights none.
        if (candyTotal > 0)
        {
            showCandyIcon(candyIcon1);
        }
        if (candyTotal >= 2)
        {
            showCandyIcon(candyIcon2);
        }
        if (candyTotal >= 3)
        {
            showCandyIcon(candyIcon3);
        }
    }

    /**
     * Displays the current candy count as a number on the label.
     */
    public static void updateCandyCount()
    {
        ((TextTexture) candyCountLabel.texture).setText(String.valueOf(candyTotal));
    }

    public CandyCountScreen(Actor parent)
    {
        super(parent);
    }

    /**
     * Called when this overlay is shown.
     *
     * Sequence:
     * 1. Read the current candy balance from PlayerData (propId 1002)
     * 2. Resolve all 4 UI element references
     * 3. Reset all icons to frame 0
     * 4. Light up icons based on candyTotal
     * 5. Set the numeric count label
     */
    @Override
    protected final void onShow()
    {
        super.onShow();
        // Key 1002 must have an entry in the prop counts, otherwise the unboxing fails.
        candyTotal = ((Integer) PlayerData.getInstance().getPropCounts().get(1002)).intValue();
        candyCountLabel = findActor("candycount");
        candyIcon1 = findActor("label");
        candyIcon2 = findActor("label0");
        candyIcon3 = findActor("label1");
        // The reset comes first because updateCandyIcons never turns an icon back off, so a lower
        // total would otherwise keep earlier icons lit.
        AnimatedTexture anim1 = (AnimatedTexture) candyIcon1.texture;
        anim1.setMode((byte) 4, new short[]{0});
        AnimatedTexture anim2 = (AnimatedTexture) candyIcon2.texture;
        anim2.setMode((byte) 4, new short[]{0});
        AnimatedTexture anim3 = (AnimatedTexture) candyIcon3.texture;
        anim3.setMode((byte) 4, new short[]{0});
        updateCandyIcons();
        updateCandyCount();
    }
}
