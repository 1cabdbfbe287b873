/*
 * Checks that the game's data under src/main/assets holds everything the main sources refer to.
 * java() joins every main source into one cached text, and regexes over it collect form, font,
 * sound, data and raw file names, sheet names with animation indexes, and the view and event cases
 * of SceneController; the VIEWS and SHEETS tables add what the regexes can't see. Three tests then
 * check that each named file exists, that each form builds through ViewManager's private build
 * with the view id, children, casts and button events the controller expects, and that each sprite
 * sheet loads with enough animations and frames, each inside its image.
 */
package com.zalrovex.SaveCandyCrush;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.badlogic.gdx.Files;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.zalrovex.SaveCandyCrush.ui.SceneController;
import com.zalrovex.device.Device;
import com.zalrovex.lib.EngineTestApp;
import com.zalrovex.lib.GameConfig;
import com.zalrovex.lib.GameUtil;
import com.zalrovex.lib.scene.Actor;
import com.zalrovex.lib.scene.AnimatedTexture;
import com.zalrovex.lib.texture.FrameRegion;
import com.zalrovex.lib.texture.SpriteSheet;
import com.zalrovex.lib.view.ViewManager;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The game's data in src/main/assets against what the code names. What it names is read from the
 * sources: the string literals of its open, close, findActor, Element.load and sound calls, and
 * the cases of SceneController.onViewLoaded and onButtonEvent; the tables below hold the rest.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h854dp-port-mdpi")
public class DataTest {
    /**
     * The trailing slash is needed because the tests join this path to relative names by
     * concatenation, as in ASSETS + "form/".
     */
    public static final String ASSETS = "src/main/assets/";
    /**
     * Form, the view id SceneController handles it under, the child it finds there outside
     * onViewLoaded (handleBoosterAction), and name:frames for each actor it shows a chosen frame
     * of (root ""): dialogItem 0..13, moneyDialogType 14/15, levelType 0..5, stars 0..3, on/off.
     */
    private static final String[] VIEWS = {"active 2", "buylife 3", "novicepackage 4", "dialog 5 :14",
            "dialog_money 6 :16", "epicitem 7", "exit 8", "fail 9", "game 10 gameFly shuazi:2 xiaotang:2 zengjia:2",
            "guochang 11", "help 12 :6", "main 14 mainSound:2 mainMusic:2", "map 16", "dailypackage 17", "pause 18",
            "resuscitation 19 resuPlayon:2", "stageshop 22 star:4", "success 23", "unlocknewworld 24", "vote 25"};
    /**
     * Sheet, the highest animation it is shown with under a computed index, and anim:frames. ui_candy:
     * colour + 81 (setCandyLook), tile layers 0/1, chocolate frame 5, board cell frames 0..5 by world;
     * effect: EffectActor(34); ui_gameform: RecommendPropPage 35/36, boosters 0/1 by stock;
     * ui_selectstage: world pages firstPageId 8..11; effectnum: digits of {i:effectnum:0:2}.
     */
    private static final String[] SHEETS = {"ui_candy 86 55:2 60:6 69:6", "effect 34", "ui_gameform 36 6:2 7:2 8:2",
            "ui_selectstage 11", "effectnum 0 0:10"};

    /**
     * Stays null until the first java() call, which fills it; later calls return it unchanged.
     */
    private static String sources;
    /**
     * Filled only as a side effect of java(), so code reading it must call java() first. A later
     * file with the same simple name replaces an earlier one.
     */
    private static final Map<String, String> classes = new HashMap<String, String>();

    /** The device stand-in reading the game's own assets, with the game's controller. */
    public static Device start() {
        Device device = EngineTestApp.start();
        // The original Files is captured before Gdx.files is replaced, so the proxy forwards to it
        // and not to itself.
        Files files = Gdx.files;
        // Only internal(path) is redirected, to an absolute file under ASSETS; for example,
        // internal("form/main.json") reads src/main/assets/form/main.json. Every other Files
        // method is passed through unchanged.
        Gdx.files = (Files) Proxy.newProxyInstance(Files.class.getClassLoader(), new Class<?>[] {Files.class},
                (proxy, method, args) -> method.getName().equals("internal")
                        ? files.absolute(new File(ASSETS, (String) args[0]).getAbsolutePath())
                        : method.invoke(files, args));
        // The controller is installed after the engine starts, so the forms built later report
        // their events to it.
        GameUtil.platformAdapter = new SceneController();
        return device;
    }

    /** All main sources as one text; the game package's classes by simple name. */
    static String java() throws Exception {
        if (sources == null) {
            StringBuilder all = new StringBuilder();
            try (Stream<Path> paths = java.nio.file.Files.walk(Paths.get("src/main/java"))) {
                // Casting the method reference to Iterable lets a for-each loop walk the stream;
                // the walk order does not matter because the results only feed regex scans and a
                // map.
                for (Path path : (Iterable<Path>) paths.filter(p -> p.toString().endsWith(".java"))::iterator) {
                    String text = read(path.toString());
                    all.append(text);
                    if (path.toString().contains("SaveCandyCrush"))
                        classes.put(path.getFileName().toString().replace(".java", ""), text);
                }
            }
            sources = all.toString();
        }
        return sources;
    }

    public static String read(String path) throws Exception {
        return new String(java.nio.file.Files.readAllBytes(Paths.get(path)), "UTF-8");
    }

    /** Group 1 of every match. */
    static Set<String> all(String regex, String text) {
        Set<String> found = new TreeSet<String>();
        // The TreeSet sorts the names and merges duplicates. Group 1 must take part in every
        // match, because a TreeSet with natural ordering rejects null.
        for (Matcher m = Pattern.compile(regex).matcher(text); m.find(); )
            found.add(m.group(1));
        return found;
    }

    /** Every form name the code opens or closes, with the widget it opens it with (or null). */
    static Map<String, String> forms() throws Exception {
        Map<String, String> forms = new TreeMap<String, String>();
        // Group 1 is the widget, either the literal null or a quoted name, and group 2 is the
        // form; for example, ViewManager.openView("GameView", "game" maps game to GameView.
        for (Matcher m = Pattern.compile("ViewManager\\.(?:open|openView)\\((null|\"\\w+\"),\\s*\"(\\w+)\"").matcher(java());
                m.find(); )
            if (forms.get(m.group(2)) == null)
                forms.put(m.group(2), m.group(1).equals("null") ? null : m.group(1).replace("\"", ""));
        // Forms that are only closed or laid out, and the form names from the engine config, are
        // added with no widget, and only when the opens above did not name them.
        Set<String> others = all("(?:ViewManager\\.close|setLayout)\\(\"(\\w+)\"\\)", java());
        Collections.addAll(others, GameConfig.CONF_SPLASH_FORM_NAME, GameConfig.CONF_MAIN_FORM_NAME,
                GameConfig.CONF_LOADING_FORM, GameUtil.pauseFormName);
        for (String form : others)
            forms.putIfAbsent(form, null);
        return forms;
    }

    /** The root and every node of a form file. */
    static List<JSONObject> nodes(String form) throws Exception {
        List<JSONObject> nodes = new ArrayList<JSONObject>();
        nodes.add(JSON.parseObject(read(ASSETS + "form/" + form + ".json")));
        // Walks the tree breadth first over a list that grows as it is read. An index loop is used
        // because an iterator would fail on the additions.
        for (int i = 0; i < nodes.size(); i++) {
            JSONArray children = nodes.get(i).getJSONArray("children");
            for (int j = 0; children != null && j < children.size(); j++)
                nodes.add(children.getJSONObject(j));
        }
        return nodes;
    }

    @Before
    public void newInstall() throws Exception {
        // Resets the saved data and the static state before each test, so the tests do not depend
        // on their order.
        NewProcess.newInstall();
    }

    @Test
    public void everyFormSoundDataFileAndFontTheCodeOpensIsThere() throws Exception {
        Set<String> names = new TreeSet<String>();
        for (String form : forms().keySet()) {
            names.add("form/" + form + ".json");
            for (JSONObject node : nodes(form))
                for (String font : all("\\{f:(\\w+):", String.valueOf(node.get("text")))) {
                    names.add("font/" + font);
                    // Each page image named in a file="..." attribute of the font file must exist
                    // too.
                    for (String page : all("file=\"([^\"]+)\"", read(ASSETS + "font/" + font)))
                        names.add("font/" + page);
                }
        }
        for (String sound : all("\"(\\w[\\w.]*\\.(?:wav|mp3|ogg))\"", java()))
            names.add("sound/" + sound);
        for (String data : all("loadJsonMap\\(\"(\\w+)\"", java()))
            names.add("data/" + data);
        // The world data names are built at run time rather than written as literals, so worlds
        // 0..2 are added here as World_1..World_3.
        for (int world = 0; world < 3; world++) // "World_" + (currentWorld + 1)
            names.add("data/World_" + (world + 1));
        for (String raw : all("AssetFiles\\.open\\(\"(\\w+)\", \\(byte\\) 2\\)", java()))
            names.add("raw/" + raw);
        // These two patterns already capture asset-relative paths, so they are added without a
        // folder prefix.
        names.addAll(all("getAssets\\(\\)\\.open\\(\"([\\w/.]+)\"\\)", java()));
        names.addAll(all("file:///android_asset/([\\w/.]+)\"", java()));
        Set<String> missing = new TreeSet<String>();
        for (String name : names)
            if (!new File(ASSETS + name).isFile())
                missing.add(name);
        // Comparing with the empty set makes a failure print the missing names.
        assertEquals(Collections.emptySet(), missing);
    }

    /** The body of the method whose signature starts with head. */
    private static String body(String source, String head) {
        int start = source.indexOf('{', source.indexOf(head));
        // Counts braces from the opening one and returns when the depth is back to zero; the
        // substring keeps the opening brace and drops the closing one.
        for (int i = start, depth = 0; ; i++) {
            depth += source.charAt(i) == '{' ? 1 : source.charAt(i) == '}' ? -1 : 0;
            if (depth == 0)
                return source.substring(start, i);
        }
    }

    /**
     * Per case of the outermost switch of a method body (the view id): the names it finds, or
     * the cases of its inner switch (the event ids).
     */
    private static Map<Integer, Set<String>> byView(String body, boolean events) {
        Map<Integer, Set<String>> views = new HashMap<Integer, Set<String>>();
        // Scans two kinds of token: case labels, and the literal names of findActor calls.
        Matcher m = Pattern.compile("case (\\d+):|findActor\\(\"(\\w+)\"\\)").matcher(body);
        int view = 0, outer = -1, depth = 0, at = 0;
        while (m.find()) {
            // Brings the brace depth up to the start of the current match by counting the braces
            // passed since the previous match.
            for (; at < m.start(); at++)
                depth += body.charAt(at) == '{' ? 1 : body.charAt(at) == '}' ? -1 : 0;
            // The first case label fixes the depth of the outer switch; a later case at that depth
            // starts a new view, and a deeper case belongs to an inner switch.
            if (m.group(1) != null && (outer == -1 || depth == outer)) {
                outer = depth;
                view = Integer.parseInt(m.group(1));
                views.put(view, new TreeSet<String>());
            } else if ((m.group(1) != null) == events) {
                views.get(view).add(m.group(1) != null ? m.group(1) : m.group(2));
            }
        }
        return views;
    }

    private static boolean isA(Object object, String type) {
        // Matching by simple name along the superclass chain lets a cast to a superclass pass.
        // Interfaces are not checked, and null gives false.
        for (Class<?> c = object == null ? null : object.getClass(); c != null; c = c.getSuperclass())
            if (c.getSimpleName().equals(type))
                return true;
        return false;
    }

    /** scope holds each of names, and those that source casts, as its class (or element) of that type. */
    private static void holds(String where, Actor scope, Set<String> names, String source) {
        for (String name : names)
            assertNotNull(where + " finds " + name, scope.findActor(name));
        // Matches casts such as (AnimatedTexture) x.findActor("a").texture; with .texture the
        // found actor's texture is checked, not the actor.
        Matcher m = Pattern.compile("\\((\\w+)\\)\\s*[\\w.]*findActor\\(\"(\\w+)\"\\)(\\.texture)?").matcher(source);
        while (m.find())
            if (names.contains(m.group(2))) {
                Actor found = scope.findActor(m.group(2));
                assertTrue(where + ": " + m.group(2) + " is a " + m.group(1), isA(m.group(3) == null ? found : found.texture, m.group(1)));
            }
    }

    private static List<Actor> tree(Actor root) {
        List<Actor> all = new ArrayList<Actor>();
        all.add(root);
        // Breadth-first collection of the root and all its descendants.
        for (int i = 0; i < all.size(); i++)
            all.addAll(all.get(i).children);
        return all;
    }

    @Test
    public void everyFormBuildsWithTheChildrenAndButtonEventsTheCodeUses() throws Exception {
        start();
        // Fills classes before SceneController's source is read from it.
        java();
        String controller = classes.get("SceneController");
        Map<Integer, Set<String>> found = byView(body(controller, "void onViewLoaded("), false);
        Map<Integer, Set<String>> handled = byView(body(controller, "boolean onButtonEvent("), true);
        Map<String, String[]> views = new HashMap<String, String[]>();
        for (String row : VIEWS)
            views.put(row.split(" ")[0], row.split(" "));
        // build is private and static, so it is reached by reflection and invoked with a null
        // receiver.
        Method build = ViewManager.class.getDeclaredMethod("build", String.class, String.class);
        build.setAccessible(true);
        for (Map.Entry<String, String> form : forms().entrySet()) {
            for (JSONObject node : nodes(form.getKey()))
                assertTrue(form.getKey() + " widget " + node.get("widget"), !node.containsKey("widget")
                        || all("widget\\.equals\\(\"(\\w+)\"\\)", controller).contains(node.getString("widget")));
            Actor root = (Actor) build.invoke(null, form.getValue(), form.getKey());
            // Forms missing from VIEWS are expected to have view id 0 and no extra children.
            String[] row = views.getOrDefault(form.getKey(), new String[] {form.getKey(), "0"});
            int view = Integer.parseInt(row[1]);
            assertEquals(form.getKey(), view, root.viewId);
            Set<String> names = new TreeSet<String>(found.getOrDefault(view, Collections.emptySet()));
            for (int i = 2; i < row.length; i++)
                names.add(row[i].split(":")[0]);
            names.remove("");
            holds(form.getKey(), root, names, controller);
            for (int i = 2; i < row.length; i++) {
                String[] frames = row[i].split(":");
                if (frames.length > 1) {
                    AnimatedTexture shown = (AnimatedTexture) (frames[0].isEmpty() ? root : root.findActor(frames[0])).texture;
                    // The actor's current animation must have at least the listed frame count;
                    // "dialog 5 :14" needs 14 frames on the root, one for each dialogItem 0..13.
                    assertTrue(row[i] + " in " + form.getKey(), shown.animation.frameCounts[shown.getIndex()] >= Integer.parseInt(frames[1]));
                }
            }
            Set<String> events = new TreeSet<String>();
            for (Actor actor : tree(root)) {
                if (actor.event != 0)
                    events.add(String.valueOf(actor.event));
                // Each game class between the actor's class and Actor must find all its findActor
                // literals within that actor.
                for (Class<?> c = actor.getClass(); c != Actor.class; c = c.getSuperclass())
                    if (classes.containsKey(c.getSimpleName()))
                        holds(c.getSimpleName() + " in " + form.getKey(), actor,
                                all("findActor\\(\"(\\w+)\"\\)", classes.get(c.getSimpleName())), classes.get(c.getSimpleName()));
            }
            // The form's event ids must equal exactly the inner cases handled for its view, with
            // both sides compared as strings.
            assertEquals(form.getKey(), handled.getOrDefault(view, Collections.emptySet()), events);
        }
    }

    private static void need(Map<String, Integer> needs, String key, int value) {
        // Keeps the highest requirement seen for each key.
        needs.merge(key, value, Math::max);
    }

    private static int field(FrameRegion frame, String name) throws Exception {
        // The FrameRegion fields are private, so they are read by reflection.
        Field field = FrameRegion.class.getDeclaredField(name);
        field.setAccessible(true);
        return field.getInt(frame);
    }

    @Test
    public void everySheetLoadsWithTheAnimationsAndFramesTheCodeShows() throws Exception {
        start();
        Map<String, Integer> anims = new TreeMap<String, Integer>(); // sheet -> highest animation index
        Map<String, Integer> frames = new TreeMap<String, Integer>(); // "sheet anim" -> frames
        // Element.load with no index literal counts as animation 0; {i:sheet:n markup in any
        // literal needs animation n.
        for (String call : new String[] {"Element\\.load\\(\"(\\w+)\",\\s*(\\d*)", "\"\\{i:(\\w+):(\\d+)"})
            for (Matcher m = Pattern.compile(call).matcher(java()); m.find(); )
                need(anims, m.group(1), m.group(2).isEmpty() ? 0 : Integer.parseInt(m.group(2)));
        // The tutorial sheets helplguide0..6 each need animation 2, since the guide steps run
        // 0..2.
        for (int level = 1; level <= 7; level++) // tutorial "helplguide" + (level - 1), steps guideStep 0..2
            need(anims, "helplguide" + (level - 1), 2);
        for (String row : SHEETS) {
            // Splitting on space and colon turns "ui_candy 86 55:2" into [ui_candy, 86, 55, 2]:
            // the highest animation index, then anim and frame-count pairs.
            String[] words = row.split("[ :]");
            need(anims, words[0], Integer.parseInt(words[1]));
            for (int i = 2; i < words.length; i += 2)
                need(frames, words[0] + " " + words[i], Integer.parseInt(words[i + 1]));
        }
        for (String form : forms().keySet())
            for (JSONObject node : nodes(form)) {
                if (node.containsKey("sheet"))
                    need(anims, node.getString("sheet"), node.getIntValue("anim"));
                for (Matcher m = Pattern.compile("\\{i:(\\w+):(\\d+)").matcher(String.valueOf(node.get("text"))); m.find(); )
                    need(anims, m.group(1), Integer.parseInt(m.group(2)));
                JSONArray tags = node.getJSONArray("tags");
                // A node whose first tag is 1 is a map stage. Its third tag is a base animation;
                // the sheet must also hold base + 6 with 4 frames, and Bigmapbtn must hold the
                // base.
                if (tags != null && tags.getIntValue(0) == 1) { // a map stage: anim, anim + 6 by stars 0..3, Bigmapbtn
                    need(anims, node.getString("sheet"), tags.getIntValue(2) + 6);
                    need(frames, node.getString("sheet") + " " + (tags.getIntValue(2) + 6), 4);
                    need(anims, "Bigmapbtn", tags.getIntValue(2));
                }
            }
        for (Map.Entry<String, Integer> need : anims.entrySet()) {
            String name = need.getKey();
            SpriteSheet sheet = SpriteSheet.get(name);
            // The loaded flag is checked only after EngineTestApp.upload() has run for the sheet.
            EngineTestApp.upload();
            assertTrue(name, sheet.loaded);
            // Strictly greater because the value is an index; animation 86 needs at least 87
            // animations.
            assertTrue(name + " has animation " + need.getValue(), sheet.animationCount > need.getValue());
            for (int anim = 0; anim < sheet.animationCount; anim++) {
                assertTrue(name + " " + anim + " frames",
                        sheet.frameCounts[anim] >= frames.getOrDefault(name + " " + anim, 1));
                for (int f = 0; f < sheet.frameCounts[anim]; f++) {
                    FrameRegion frame = sheet.getFrame(anim, f, false);
                    // The frame's image field picks the texture from the sheet that holds it.
                    Texture image = sheet.textures[field(frame, "image")];
                    // Each frame must have a positive size and lie fully inside its texture's
                    // bounds.
                    assertTrue(name + " " + anim + "/" + f + " lies in its image", frame.getWidth() > 0 && frame.getHeight() > 0
                            && field(frame, "x") >= 0 && field(frame, "y") >= 0 && field(frame, "x") + frame.getWidth() <= image.getWidth()
                            && field(frame, "y") + frame.getHeight() <= image.getHeight());
                }
            }
        }
    }
}
