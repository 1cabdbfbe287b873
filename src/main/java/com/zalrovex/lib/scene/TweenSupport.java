/*
 * Lets the Universal Tween Engine animate actors. The engine calls getValues to read an actor's
 * current values for a tween type and setValues to write each interpolated step back.
 * createManager must run before any Actor tween starts, because it registers this accessor.
 */
package com.zalrovex.lib.scene;

import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenAccessor;
import aurelienribon.tweenengine.TweenManager;

/**
 * Tweening of actors. Tween types: 0 position (x, y), 1 scale (x, y), 2 rotation, 3 alpha.
 */
public final class TweenSupport implements TweenAccessor<Actor> {
    public static final int POSITION = 0;
    public static final int SCALE = 1;
    public static final int ROTATION = 2;
    public static final int ALPHA = 3;

    /** Registers the accessor for Actor (and its subclasses) and returns a new manager. */
    public static TweenManager createManager() {
        Tween.registerAccessor(Actor.class, new TweenSupport());
        return new TweenManager();
    }

    @Override
    public int getValues(Actor actor, int type, float[] values) {
        // The return value is how many entries of values are used. It is 2 for position and scale,
        // 1 for rotation and alpha.
        switch (type) {
            case POSITION:
                values[0] = actor.x;
                values[1] = actor.y;
                return 2;
            case SCALE:
                values[0] = actor.scaleX;
                values[1] = actor.scaleY;
                return 2;
            case ROTATION:
                values[0] = actor.rotation;
                return 1;
            case ALPHA:
                values[0] = actor.alpha;
                return 1;
            default:
                // An unknown type fills nothing and reports 0 values.
                return 0;
        }
    }

    @Override
    public void setValues(Actor actor, int type, float[] values) {
        switch (type) {
            case POSITION:
                actor.setPosition(values[0], values[1]);
                break;
            case SCALE:
                actor.setScale(values[0], values[1]);
                break;
            case ROTATION:
                // Rotation is written to the field directly, while the other types go through the
                // actor's setters.
                actor.rotation = values[0];
                break;
            case ALPHA:
                actor.setAlpha(values[0]);
                break;
            // An unknown type leaves the actor unchanged.
            default:
        }
    }
}
