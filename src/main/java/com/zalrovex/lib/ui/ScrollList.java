package com.zalrovex.lib.ui;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.zalrovex.lib.GameUtil;
import com.zalrovex.lib.scene.Actor;

/**
 * A vertical list of items, stacked by their heights and clipped to an area. A drag scrolls it;
 * a touch that moves less than DRAG_SLOP is a tap and goes to the item under it.
 */
public class ScrollList extends Actor {
    /** Moves shorter than this many virtual pixels are taps. */
    static final int DRAG_SLOP = 10;
    /** Item alignment: 2 centre, 4 left, 8 right. */
    private int align = 2;
    /** How far the items are moved up (negative) from the top of the area. */
    private float offset;
    private float lastY;
    private float downY;
    private boolean dragging;

    public ScrollList(Actor parent) {
        super(parent);
    }

    /** The list takes the bounds of this actor, which marks its area in the layout. */
    public void setArea(Actor area) {
        setPosition(area.x, area.y);
        setSize(area.width, area.height);
    }

    public void addItem(Actor item) {
        addChild(item);
    }

    /** Stacks the items from the top of the area, aligned by align (2 centre, 4 left, 8 right). */
    public void setLayout(int align, boolean... flags) {
        this.align = align;
        scrollTo(this.offset);
    }

    /** Scrolls to this offset (0 shows the first item at the top; negative moves the items up). */
    public void scrollTo(float offset) {
        int contentHeight = 0;
        for (Actor item : this.children)
            contentHeight += item.height;
        this.offset = Math.max(Math.min(offset, 0), Math.min(0, this.height - contentHeight));
        float top = this.offset;
        for (Actor item : this.children) {
            float left = (this.align & 4) != 0 ? 0 : (this.align & 8) != 0 ? this.width - item.width
                    : (this.width - item.width) / 2f;
            item.setPosition(left, top);
            top += item.height;
        }
    }

    public int getScrollOffset() {
        return (int) this.offset;
    }

    @Override
    public void draw(SpriteBatch batch, float parentX, float parentY) {
        if (!this.visible || this.width <= 0 || this.height <= 0)
            return;
        GameUtil.beginClip(batch, parentX + this.x, parentY + this.y, this.width, this.height);
        super.draw(batch, parentX, parentY);
        GameUtil.resetRenderState(batch);
    }

    @Override
    public boolean touchDown(int x, int y, int pointer, int button) {
        this.downY = this.lastY = y * GameUtil.screenScaleY;
        this.dragging = false;
        super.touchDown(x, y, pointer, button);
        return true;
    }

    @Override
    public boolean touchDragged(int x, int y, int pointer) {
        float vy = y * GameUtil.screenScaleY;
        if (!this.dragging && Math.abs(vy - this.downY) >= DRAG_SLOP) {
            this.dragging = true;
            // a release off every item ends the pressed item's touch without a tap
            super.touchUp(-1, -1, pointer, 0);
        }
        if (this.dragging) {
            scrollTo(this.offset + vy - this.lastY);
            this.lastY = vy;
        }
        return true;
    }

    @Override
    public boolean touchUp(int x, int y, int pointer, int button) {
        super.touchUp(x, y, pointer, button);
        return true;
    }
}
