package com.zalrovex.lib.view;

import com.zalrovex.lib.scene.Actor;

/**
 * The base of the game's views and widgets, made by the controller for a form's widget names.
 * Subclasses bind their layout children in onShow(), which runs once they exist.
 */
public class BaseView extends Actor {

    public BaseView(Actor parent) {
        super(parent);
    }

    public BaseView() {
        this(null);
    }
}
