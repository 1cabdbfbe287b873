/*
 * Final step of the loot reveal. When the loot item's tween to the centre of the light ends, it
 * shows the congratulation banner and the light and sets their animation speeds. It reaches the
 * screen through the LootTween that created it.
 */
package com.zalrovex.SaveCandyCrush.board;

import com.zalrovex.lib.scene.AnimatedTexture;

/**
 * Loot tween completed — reveal the congratulation banner and light burst.
 * Animates light at 0.2× speed, text at 0.5× speed.
 */
final class LootTweenCallback implements aurelienribon.tweenengine.TweenCallback
{
    final LootTween owner;

    LootTweenCallback(LootTween lootTween)
    {
        this.owner = lootTween;
    }

    @Override
    public final void onEvent(int type, aurelienribon.tweenengine.BaseTween<?> source)
    {
        this.owner.owner.congratulationLabel.setVisible(true);
        this.owner.owner.lootLight.setVisible(true);
        AnimatedTexture lightAnim = (AnimatedTexture) this.owner.owner.lootLight.texture;
        lightAnim.setSpeed(0.2F);
        AnimatedTexture textAnim = (AnimatedTexture) this.owner.owner.congratulationLabel.texture;
        textAnim.setSpeed(0.5F);
        // SuccessScreen.onShow resets this flag to false, so it is true only after the current
        // reveal has reached this point.
        SuccessScreen.lootRevealed = true;
    }
}
