package com.zalrovex.lib.view;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.zalrovex.lib.GameConfig;
import com.zalrovex.lib.GameLoop;
import com.zalrovex.lib.GameUtil;
import com.zalrovex.lib.scene.Actor;
import com.zalrovex.lib.scene.Element;
import com.zalrovex.lib.scene.ScriptUtil;
import com.zalrovex.lib.scene.ViewController;
import com.zalrovex.lib.util.AssetFiles;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The open forms: a scene at the bottom and popups stacked over it. A form is built from the
 * asset form/&lt;name&gt;.json: its root and nested children, each widget made by the game's
 * controller; then the controller hears onViewLoaded and every actor's load hook runs. Only the
 * top form gets touches.
 */
public final class ViewManager {
    /** The open forms' roots, bottom first. */
    static final List<Actor> forms = new CopyOnWriteArrayList<Actor>();
    private static final ViewManager instance = new ViewManager();
    private static final ViewController plain = new ViewController();

    private ViewManager() {
    }

    public static ViewManager getInstance() {
        return instance;
    }

    /**
     * Opens a form as a popup over the open ones. widget, if given, names the root's widget;
     * params are not read by the forms.
     */
    public static void open(String widget, String form, Object... params) {
        Actor root = build(widget, form);
        forms.add(root);
        controller().showView(root);
    }

    /** Switches the scene: closes every open form, then opens this one. */
    public static void openView(String widget, String form, boolean flag, Object... params) {
        forms.clear();
        open(widget, form, params);
    }

    /** Closes the topmost open form of this name. */
    public static void close(String form) {
        for (int i = forms.size() - 1; i >= 0; i--) {
            Actor root = forms.get(i);
            if (form.equals(root.name)) {
                forms.remove(root);
                return;
            }
        }
    }

    /** Closes the topmost open form whose root has this view id. */
    public static void closeById(int viewId) {
        for (int i = forms.size() - 1; i >= 0; i--) {
            Actor root = forms.get(i);
            if (root.viewId == viewId) {
                forms.remove(root);
                return;
            }
        }
    }

    /**
     * The back key, run on the GL thread: fires event 4 on the top form's root when its flags hold
     * bit 4, then closes the top popup, or with none, asks to exit.
     */
    public static void onBack() {
        Gdx.app.postRunnable(new Runnable() {
            @Override
            public void run() {
                Actor top = top();
                if (top != null && (top.flags & 4) != 0)
                    ScriptUtil.fireEvent(top, 4);
                if (forms.size() > 1)
                    forms.remove(forms.size() - 1);
                else
                    GameLoop.listener.onExit();
            }
        });
    }

    /** Asks for a new frame, so the open forms show what changed (shop and payment availability). */
    public void refresh() {
        Gdx.graphics.requestRendering();
    }

    /** The top form's root, or null. */
    public static Actor top() {
        Object[] open = forms.toArray();
        return open.length == 0 ? null : (Actor) open[open.length - 1];
    }

    /** Draws the open forms, bottom first. */
    public static void draw(SpriteBatch batch) {
        for (Actor root : forms)
            root.draw(batch, 0, 0);
    }

    static ViewController controller() {
        return GameUtil.platformAdapter != null ? GameUtil.platformAdapter : plain;
    }

    static JSONObject read(String form) {
        return JSON.parseObject(AssetFiles.open("form/" + form + ".json", (byte) 12).readString("UTF-8"));
    }

    /** Builds a form's tree: the root (the widget given, else the file's, else a plain Actor), then its children. */
    static Actor build(String widget, String form) {
        JSONObject json = read(form);
        ViewController controller = controller();
        String type = widget != null ? widget : json.getString("widget");
        Actor root = type == null ? null : controller.createView(null, type);
        if (root == null)
            root = new Actor(null);
        root.name = form;
        root.viewId = json.getIntValue("viewId");
        root.setPosition(json.getFloatValue("x"), json.getFloatValue("y"));
        root.setSize(json.containsKey("w") ? json.getIntValue("w") : GameConfig.CONF_SCREEN_WIDTH,
                json.containsKey("h") ? json.getIntValue("h") : GameConfig.CONF_SCREEN_HEIGHT);
        if (json.containsKey("sheet"))
            root.setTexture(Element.load(json.getString("sheet"), json.getIntValue("anim")));
        addChildren(root, json.getJSONArray("children"), controller);
        return root;
    }

    /** Adds the nodes (and theirs) to parent; a node with a widget name is made by the controller. */
    static void addChildren(Actor parent, JSONArray nodes, ViewController controller) {
        if (nodes == null)
            return;
        for (int i = 0; i < nodes.size(); i++) {
            JSONObject node = nodes.getJSONObject(i);
            String widget = node.getString("widget");
            Actor actor = widget == null ? null : controller.createView(parent, widget);
            if (actor == null)
                actor = new Actor(parent);
            actor.name = node.getString("name");
            actor.setPosition(node.getFloatValue("x"), node.getFloatValue("y"));
            if (node.containsKey("w") || node.containsKey("h"))
                actor.setSize(node.getIntValue("w"), node.getIntValue("h"));
            if (node.containsKey("sheet"))
                actor.setTexture(Element.load(node.getString("sheet"), node.getIntValue("anim")));
            else if (node.containsKey("text"))
                actor.setTexture(Element.parse(node.getString("text")));
            actor.invalidate();
            actor.event = node.getByteValue("event");
            actor.visible = !Boolean.FALSE.equals(node.getBoolean("visible"));
            actor.touchable = !Boolean.FALSE.equals(node.getBoolean("touchable"));
            JSONArray tags = node.getJSONArray("tags");
            if (tags != null) {
                actor.tags = new short[tags.size()];
                for (int j = 0; j < actor.tags.length; j++)
                    actor.tags[j] = tags.getShortValue(j);
            }
            parent.addChild(actor);
            addChildren(actor, node.getJSONArray("children"), controller);
        }
    }
}
