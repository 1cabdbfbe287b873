/*
 * Actor showing the ui_candy texture at the given index, placed at 500, 400 when created.
 */
package com.zalrovex.SaveCandyCrush.stage;

import com.zalrovex.lib.scene.Actor;
import com.zalrovex.lib.scene.Element;

public final class CandyUiActor extends Actor {
    public CandyUiActor(int index) {
        super(null);
        setTexture(Element.load("ui_candy", index));
        setPosition(500.0f, 400.0f);
    }
}
