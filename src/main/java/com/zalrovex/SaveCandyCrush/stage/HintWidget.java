/*
 * Builds a fixed actor at x 260, y 300 whose texture is parsed once from a constant element
 * string.
 */
package com.zalrovex.SaveCandyCrush.stage;

import com.zalrovex.lib.scene.Actor;
import com.zalrovex.lib.scene.Element;

public final class HintWidget extends Actor {
    public HintWidget()
    {
        super(null); // 使用 (Actor a) 构造函数，传入 null
        x = 260F;
        y = 300.0F;
        setTexture(Element.parse("{i:effectnum:0:2}" + "00"));
    }
	
}
