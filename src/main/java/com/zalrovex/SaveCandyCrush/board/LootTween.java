package com.zalrovex.SaveCandyCrush.board;

import aurelienribon.tweenengine.a.Elastic;
import com.zalrovex.lib.GameUtil;
import com.zalrovex.lib.scene.Task;
import com.zalrovex.lib.scene.TweenSupport;

/**
 * Triggered when the loot bottle animation ends.
 * Shows the prize item, then tweens it to the center of the light.
 */
final class LootTween implements Task
{
    final SuccessScreen owner;

    LootTween(SuccessScreen screen)
    {
        this.owner = screen;
    }

    @Override
    public final boolean execute()
    {
        // Show the loot item now that the bottle has opened
        this.owner.lootItem.setVisible(true);

        // Position that centers the loot item over the light
        float lootItemX = this.owner.lootLight.getX() + this.owner.lootLight.getWidth() / 2 - this.owner.lootItem.getWidth() / 2;
        float lootItemY = this.owner.lootLight.getY() + this.owner.lootLight.getHeight() / 2 - this.owner.lootItem.getHeight() / 2;

        // The tween is registered with GameUtil.tweenManager, so it advances only while that
        // manager is updated.
        aurelienribon.tweenengine.Tween tween = aurelienribon.tweenengine.Tween.to(this.owner.lootItem, TweenSupport.POSITION, 1.8F)
                .target(lootItemX, lootItemY).ease(Elastic.OUT).start(GameUtil.tweenManager);
        tween.setCallback(new LootTweenCallback(this));
        return false;
    }
}
