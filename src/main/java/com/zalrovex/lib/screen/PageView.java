package com.zalrovex.lib.screen;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.zalrovex.lib.GameUtil;
import com.zalrovex.lib.scene.Actor;

/**
 * Pages side by side, one area wide each, clipped to the area. A horizontal drag moves them; on
 * release the pager settles on the next or previous page when the drag went over a fifth of the
 * width, else back on the page it showed. A touch that moves less than DRAG_SLOP is a tap on the
 * page.
 */
public class PageView extends Actor {
    static final int DRAG_SLOP = 10;
    private PageListener listener;
    private int page;
    /** The pages' x as added, kept by layoutPages. */
    private float[] pageX = new float[0];
    /** How far the pages are moved left (negative) from the first page. */
    private float offset;
    private float downX;
    private float lastX;
    private boolean dragging;

    public PageView(Actor parent) {
        super(parent);
    }

    /** The pager takes the bounds of this actor, which marks its area in the layout. */
    public void setIndicator(Actor area) {
        setPosition(area.x, area.y);
        setSize(area.width, area.height);
    }

    public void addPage(Actor page) {
        addChild(page);
    }

    /** Places the pages one area width apart, each keeping its own x within its page. */
    public void layoutPages() {
        if (this.pageX.length != this.children.size()) {
            this.pageX = new float[this.children.size()];
            for (int i = 0; i < this.pageX.length; i++)
                this.pageX[i] = this.children.get(i).x;
        }
        for (int i = 0; i < this.pageX.length; i++) {
            Actor page = this.children.get(i);
            page.setPosition(this.pageX[i] + i * this.width + this.offset, page.y);
        }
    }

    public void setPageListener(PageListener listener) {
        this.listener = listener;
    }

    /** Shows this page and tells the listener. */
    public void setCurrentPage(int page) {
        this.page = Math.max(0, Math.min(page, this.children.size() - 1));
        this.offset = -this.page * this.width;
        layoutPages();
        if (this.listener != null)
            this.listener.onPageChanged(this.page);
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
        this.downX = this.lastX = x * GameUtil.screenScaleX;
        this.dragging = false;
        super.touchDown(x, y, pointer, button);
        return true;
    }

    @Override
    public boolean touchDragged(int x, int y, int pointer) {
        float vx = x * GameUtil.screenScaleX;
        if (!this.dragging && Math.abs(vx - this.downX) >= DRAG_SLOP) {
            this.dragging = true;
            // a release off every page ends the pressed page's touch without a tap
            super.touchUp(-1, -1, pointer, 0);
        }
        if (this.dragging) {
            this.offset += vx - this.lastX;
            this.lastX = vx;
            layoutPages();
        }
        return true;
    }

    @Override
    public boolean touchUp(int x, int y, int pointer, int button) {
        if (!this.dragging) {
            super.touchUp(x, y, pointer, button);
            return true;
        }
        this.dragging = false;
        float moved = this.offset + this.page * this.width;
        int shown = this.page;
        if (moved < -this.width / 5f)
            shown++;
        else if (moved > this.width / 5f)
            shown--;
        shown = Math.max(0, Math.min(shown, this.children.size() - 1));
        if (shown != this.page) {
            setCurrentPage(shown);
        } else {
            this.offset = -this.page * this.width;
            layoutPages();
        }
        return true;
    }
}
