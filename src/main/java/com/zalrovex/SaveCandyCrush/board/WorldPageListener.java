/*
 * Keeps the world selection in step with the pager. Each page change stores the index as the
 * current world and the selected page, and shows the matching frame on the page label if there is
 * one.
 */
package com.zalrovex.SaveCandyCrush.board;

import com.zalrovex.SaveCandyCrush.ui.SceneController;
import com.zalrovex.lib.scene.AnimatedTexture;
import com.zalrovex.lib.screen.PageListener;

final class WorldPageListener implements PageListener
{
    final WorldSelectScreen owner;
    
    WorldPageListener(final WorldSelectScreen owner) {
        this.owner = owner;
    }
    
    @Override
    public final void onPageChanged(final int n) {
        SceneController.currentWorld = n;
        WorldSelectScreen.selectedPage = (short)n;
        if (this.owner.pageLabel != null) {
            ((AnimatedTexture)this.owner.pageLabel.texture).setMode((byte)4, new short[] { (short)n });
        }
    }
}
