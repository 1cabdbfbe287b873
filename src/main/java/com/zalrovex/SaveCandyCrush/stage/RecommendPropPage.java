/*
 * Sets the recommended-prop text each time the page shows, choosing its image by goal mode.
 */
package com.zalrovex.SaveCandyCrush.stage;

import com.zalrovex.lib.view.BaseView;
import com.zalrovex.lib.scene.Actor;
import com.zalrovex.lib.scene.Element;

public final class RecommendPropPage extends BaseView
{
	private Actor recommendPropText;
    
	public RecommendPropPage(Actor actor)
    {
        super(actor);
        recommendPropText = null;
    }

    @Override
    protected final void onShow()
    {
        super.onShow();
        recommendPropText = findActor("recommendProp");
        // Index 35 is kept when GoalTracker.movesMode is true, otherwise 36; both come from
        // "ui_gameform".
        byte type = 35;
        //按目标模式选择推荐道具的文字
        if(!GoalTracker.movesMode)
        {
        	type =36;
        }
        recommendPropText.setTexture(Element.load("ui_gameform", type));
    }

}
