package com.zalrovex.lib.scene;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.zalrovex.lib.GameUtil;
import com.zalrovex.lib.texture.FrameRegion;
import com.zalrovex.lib.util.HitTest;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A node of the scene: every view, candy and label. Position is the top-left in virtual y-down
 * coordinates (480x854), relative to the parent. It draws its element, then its children. The
 * child list may change while it is drawn and from other threads.
 */
public class Actor {
    public String name;
    public Actor parent;
    public Element texture;
    public float x;
    public float y;
    public int width;
    public int height;
    /** The size first given (the layout size). */
    public int baseWidth;
    public int baseHeight;
    /** Pivot of scale and rotation, relative to the top-left. */
    public float originX;
    public float originY;
    public float scaleX = 1.0f;
    public float scaleY = 1.0f;
    public float rotation;
    /** Flip/rotate type 0..7 of the sheet frames. */
    public byte transform;
    /** Bit n is set while a listener for event n is registered. */
    public int flags;
    public int id;
    public int linkId;
    public int viewId;
    /** Button event id handed to the controller on a tap; 0 = none. */
    public byte event;
    public short[] tags;
    /** Optional touch rectangle {x, y, w, h} relative to the top-left. */
    public short[] hitArea;
    public boolean visible = true;
    public boolean touchable = true;
    public float alpha = 1.0f;
    /** ARGB. */
    public int color = -1;
    public boolean highlighted;
    public final List<Actor> children = new CopyOnWriteArrayList<Actor>();
    final Map<Integer, Task> listeners = new ConcurrentHashMap<Integer, Task>();
    /** The child that took the current touch, or this actor itself. */
    private Actor touched;

    /** Stores the parent; attaching is the caller's addChild. */
    public Actor(Actor parent) {
        this.parent = parent;
    }

    public void addChild(Actor actor) {
        actor.parent = this;
        this.children.add(actor);
    }

    public void removeActor(Actor actor) {
        this.children.remove(actor);
    }

    /** Detaches this actor from its parent. */
    public void remove() {
        if (this.parent != null) {
            this.parent.removeActor(this);
        }
    }

    /** Depth-first search of the descendants by name. */
    public Actor findActor(String name) {
        for (Actor child : this.children) {
            if (name.equals(child.name)) {
                return child;
            }
            Actor found = child.findActor(name);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    public void setTexture(Element element) {
        this.texture = element;
        if (element != null) {
            element.onAttach(this);
        }
    }

    public void setPosition(float x, float y) {
        this.x = x;
        this.y = y;
    }

    /** Moves this actor to the position of another. */
    public void placeAt(Actor target) {
        setPosition(target.x, target.y);
    }

    public void setSize(float width, float height) {
        this.width = (int) width;
        this.height = (int) height;
        if (this.baseWidth == 0 && this.baseHeight == 0) {
            this.baseWidth = this.width;
            this.baseHeight = this.height;
        }
    }

    public void setScale(float scaleX, float scaleY) {
        this.scaleX = scaleX;
        this.scaleY = scaleY;
    }

    public void setOrigin(float originX, float originY) {
        this.originX = originX;
        this.originY = originY;
    }

    public void setScaleAround(float originX, float originY, float scaleX, float scaleY) {
        setOrigin(originX, originY);
        setScale(scaleX, scaleY);
    }

    /**
     * An actor without a layout size takes the size of the first frame of its animation.
     */
    public void invalidate() {
        if (this.baseWidth == 0 && this.baseHeight == 0 && this.texture instanceof AnimatedTexture) {
            AnimatedTexture animated = (AnimatedTexture) this.texture;
            if (animated.animation != null && animated.getIndex() >= 0
                    && animated.getIndex() < animated.animation.animationCount
                    && animated.animation.frameCounts[animated.getIndex()] > 0) {
                FrameRegion frame = animated.animation.getFrame(animated.getIndex(), 0, false);
                this.width = frame.getWidth();
                this.height = frame.getHeight();
            }
        }
    }

    public float getX() {
        return this.x;
    }

    public float getY() {
        return this.y;
    }

    public float getWidth() {
        return this.width;
    }

    public float getHeight() {
        return this.height;
    }

    public float getCenterX() {
        return this.x + this.width / 2.0f;
    }

    public float getCenterY() {
        return this.y + this.height / 2.0f;
    }

    /** Absolute x, with the parents' positions. */
    public float getScreenX() {
        return this.parent == null ? this.x : this.parent.getScreenX() + this.x;
    }

    public float getScreenY() {
        return this.parent == null ? this.y : this.parent.getScreenY() + this.y;
    }

    public float getScale() {
        return this.scaleX;
    }

    public float getAlpha() {
        return this.alpha;
    }

    public void setAlpha(float alpha) {
        this.alpha = alpha;
    }

    public void setColor(int argb) {
        this.color = argb;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public boolean isVisible() {
        return this.visible;
    }

    public void setTouchable(boolean touchable) {
        this.touchable = touchable;
    }

    /** The pressed look: the element is drawn darker. */
    public void setHighlighted(boolean highlighted) {
        this.highlighted = highlighted;
    }

    /** One listener per event id; registering event n sets flag bit n. */
    public void addListener(int eventId, Task task) {
        this.listeners.put(eventId, task);
        this.flags |= eventId;
    }

    /**
     * Copies another actor's properties, with a copy of its element; children are not copied.
     */
    public void copyProperties(Actor other) {
        this.name = other.name;
        this.x = other.x;
        this.y = other.y;
        this.width = other.width;
        this.height = other.height;
        this.baseWidth = other.baseWidth;
        this.baseHeight = other.baseHeight;
        this.originX = other.originX;
        this.originY = other.originY;
        this.scaleX = other.scaleX;
        this.scaleY = other.scaleY;
        this.rotation = other.rotation;
        this.transform = other.transform;
        this.id = other.id;
        this.viewId = other.viewId;
        this.event = other.event;
        this.tags = other.tags;
        this.hitArea = other.hitArea;
        this.visible = other.visible;
        this.touchable = other.touchable;
        this.alpha = other.alpha;
        this.color = other.color;
        if (other.texture != null) {
            Element copy = other.texture instanceof TextTexture ? new TextTexture(null)
                    : other.texture instanceof BitmapTexture ? new BitmapTexture() : new AnimatedTexture(null, 0);
            copy.copyFrom(other.texture);
            setTexture(copy);
        }
    }

    /** Load hook: called once the actor's layout children exist. */
    protected void onShow() {
    }

    /** Draws at the absolute position. */
    public void draw(SpriteBatch batch) {
        draw(batch, this.parent == null ? 0 : this.parent.getScreenX(), this.parent == null ? 0 : this.parent.getScreenY());
    }

    /** Draws the element, then the children; parentX/Y is the parent's absolute top-left. */
    public void draw(SpriteBatch batch, float parentX, float parentY) {
        if (!this.visible) {
            return;
        }
        float left = parentX + this.x;
        float top = parentY + this.y;
        Element element = this.texture;
        if (element != null) {
            element.draw(batch, left, top);
        }
        for (Actor child : this.children) {
            child.draw(batch, left, top);
        }
    }

    /** Whether the absolute virtual point lies on this actor (its hit area, else its scaled box). */
    public boolean hit(float x, float y) {
        float left = getScreenX();
        float top = getScreenY();
        if (this.hitArea != null) {
            return HitTest.contains((int) (x - left), (int) (y - top), this.hitArea);
        }
        left += this.originX * (1 - this.scaleX);
        top += this.originY * (1 - this.scaleY);
        return x >= left && x < left + this.width * this.scaleX && y >= top && y < top + this.height * this.scaleY;
    }

    /**
     * Touch in screen pixels. The front visible, touchable child under the point takes it (and
     * passes it on to its own children); with none, this actor keeps it and shows itself pressed
     * when it is a button.
     */
    public boolean touchDown(int x, int y, int pointer, int button) {
        float vx = x * GameUtil.screenScaleX;
        float vy = y * GameUtil.screenScaleY;
        Object[] front = this.children.toArray();
        for (int i = front.length - 1; i >= 0; i--) {
            Actor child = (Actor) front[i];
            if (child.visible && child.touchable && child.hit(vx, vy) && child.touchDown(x, y, pointer, button)) {
                this.touched = child;
                return true;
            }
        }
        this.touched = this;
        if (this.event != 0) {
            setHighlighted(true);
        }
        return hit(vx, vy);
    }

    public boolean touchDragged(int x, int y, int pointer) {
        Actor target = this.touched;
        return target != null && target != this && target.touchDragged(x, y, pointer);
    }

    /**
     * Ends the touch. Released on the actor that took it, the tap goes to its onTap, then up the
     * parents until one answers true.
     */
    public boolean touchUp(int x, int y, int pointer, int button) {
        Actor target = this.touched;
        this.touched = null;
        if (target == null) {
            return false;
        }
        if (target != this) {
            return target.touchUp(x, y, pointer, button);
        }
        setHighlighted(false);
        float vx = x * GameUtil.screenScaleX;
        float vy = y * GameUtil.screenScaleY;
        if (!hit(vx, vy)) {
            return false;
        }
        for (Actor actor = this; actor != null; actor = actor.parent) {
            if (actor.onTap(vx, vy)) {
                return true;
            }
        }
        return false;
    }

    /**
     * A tap in virtual coordinates. An actor with an event id hands it to the controller, with
     * the form's root (the top parent) as the controller's root.
     */
    public boolean onTap(float x, float y) {
        if (this.event == 0 || GameUtil.platformAdapter == null) {
            return false;
        }
        Actor root = this;
        while (root.parent != null) {
            root = root.parent;
        }
        GameUtil.platformAdapter.root = root;
        GameUtil.platformAdapter.onButtonEvent(this.event);
        return true;
    }
}
