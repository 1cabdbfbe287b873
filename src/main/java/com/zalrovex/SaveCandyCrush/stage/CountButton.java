/*
 * A button that shows a number in its "count" child and, on tap, opens the "dialog" view with a
 * dialog kind and item chosen from the last type given to updateCount. onShow or copyFrom must set
 * the count label before updateCount runs.
 */
package com.zalrovex.SaveCandyCrush.stage;

import com.zalrovex.SaveCandyCrush.ui.SceneController;
import com.zalrovex.lib.GameUtil;
import com.zalrovex.lib.scene.Actor;
import com.zalrovex.lib.scene.TextTexture;
import com.zalrovex.lib.view.BaseView;
import com.zalrovex.lib.view.ViewManager;

public final class CountButton extends BaseView {
    /**
     * Last type given to updateCount and read by onTap; it starts at 0, so a tap before any update
     * acts as type 0.
     */
    private int type;
    private Actor countLabel = null;

    public CountButton(Actor actor) {
        super(actor);
    }

    @Override
    protected final void onShow() {
        super.onShow();
        this.countLabel = findActor("count");
    }

    /**
     * countLabel stays null until onShow or copyFrom sets it, so this must run after one of
     * them.
     */
    public final void updateCount(int type, int count) {
        this.type = type;
        // Type 1 hides the label first. With a zero count it stays hidden; otherwise the block
        // below shows it again. For other types a zero count leaves visibility as it was.
        if (type == 1) {
            this.countLabel.setVisible(false);
        }
        if (count != 0) {
            ((TextTexture) this.countLabel.texture).setText(String.valueOf(count));
            this.countLabel.setVisible(true);
        }
    }

    public final void copyFrom(CountButton countButton) {
        super.copyProperties(countButton);
        if (countButton.countLabel != null) {
            this.countLabel = new Actor(this);
            this.countLabel.copyProperties(countButton.countLabel);
            addChild(this.countLabel);
        }
        // The hit area is taken from the source as is, not rebuilt.
        this.hitArea = countButton.hitArea;
    }

    // 点击加号提示
    @Override
    public final boolean onTap(final float x, final float y) {
        // The tap point is divided by the screen scale before the base handler sees it; for
        // example, x 300 at scale 1.5 becomes 200.
        super.onTap(x / GameUtil.screenScaleX, y / GameUtil.screenScaleY);

            // dialogType and dialogItem are set before the dialog shows: type 0 uses 2/8, type 1
            // uses 4/9, type 2 uses 2/7. Any other type shows nothing.
            if (this.type == 0) {
                SceneController.dialogType = 2;
                SceneController.dialogItem = 8;
                ViewManager.open(null, "dialog");

            } else if (this.type == 1) {
                SceneController.dialogType = 4;
                SceneController.dialogItem = 9;
                ViewManager.open(null, "dialog");

            } else if (this.type == 2) {
                SceneController.dialogType = 2;
                SceneController.dialogItem = 7;
                ViewManager.open(null, "dialog");

            }
        // The tap is reported as handled for every type, including ones that open nothing.
        return true;
    }
}
