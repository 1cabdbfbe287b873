package com.zalrovex.lib.view;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.zalrovex.lib.GameConfig;
import com.zalrovex.lib.node.ScriptQueue;
import com.zalrovex.lib.scene.Actor;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A view over a map larger than the screen: the layout's nodes, in map coordinates, are drawn
 * through the viewport (the part of the map on screen), under the view's own children.
 */
public class SceneView extends BaseView {
    public final Layout layout = new Layout();
    public final Viewport viewport = new Viewport();

    public SceneView(Actor parent) {
        super(parent);
        this.viewport.width = GameConfig.CONF_SCREEN_WIDTH;
        this.viewport.height = GameConfig.CONF_SCREEN_HEIGHT;
    }

    /**
     * Reads the node list of form/&lt;name&gt;.json (its children, with their tags), passing each
     * node through the filters queued in ScriptQueue, which it then empties.
     */
    public void setLayout(String name) {
        Actor holder = new Actor(this);
        ViewManager.addChildren(holder, ViewManager.read(name).getJSONArray("children"), ViewManager.controller());
        this.layout.nodes.clear();
        for (Actor node : holder.children) {
            node = ScriptQueue.filter(node);
            if (node != null) {
                node.parent = this;
                this.layout.nodes.add(node);
            }
        }
        ScriptQueue.clear();
    }

    @Override
    public void draw(SpriteBatch batch, float parentX, float parentY) {
        if (!this.visible)
            return;
        float left = parentX + this.x - this.viewport.x;
        float top = parentY + this.y - this.viewport.y;
        for (Actor node : this.layout.nodes)
            node.draw(batch, left, top);
        super.draw(batch, parentX, parentY);
    }

    public static final class Layout {
        public final List<Actor> nodes = new CopyOnWriteArrayList<Actor>();
    }

    /** The map's top-left on screen (x, y) and the screen size. */
    public static final class Viewport {
        public int x;
        public int y;
        public int width;
        public int height;

        public void setPosition(int x, int y) {
            this.x = x;
            this.y = y;
        }
    }
}
