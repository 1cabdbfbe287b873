// Stand-in for the player's eyes on the device's screen (test scope): there are no pixels here,
// so the screen is read as text from the engine's open forms (bottom first, top last), each
// visible named actor on screen with its position, size and its text or sheet frame, under the
// game form the board it holds (one token a cell), and the Android dialogs the activity shows over
// the game. Player adds the toasts and the pages the game starts.
package com.zalrovex.device;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.zalrovex.SaveCandyCrush.board.Candy;
import com.zalrovex.SaveCandyCrush.board.CandyBoard;
import com.zalrovex.lib.GameConfig;
import com.zalrovex.lib.scene.Actor;
import com.zalrovex.lib.scene.AnimatedTexture;
import com.zalrovex.lib.scene.BitmapTexture;
import com.zalrovex.lib.scene.Element;
import com.zalrovex.lib.scene.TextTexture;
import com.zalrovex.lib.view.SceneView;
import com.zalrovex.lib.view.ViewManager;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.shadows.ShadowDialog;

public final class Screen {
    /** The marks of candy kinds 0 to 3: plain, striped across (clears its row), striped down (its column), wrapped. */
    private static final String[] MARKS = {"", "h", "v", "w"};
    /** The board's layers of blockers, the one drawn on top first. */
    private static final String[] BLOCKERS = {"blockerLayer4", "blockerLayer3", "blockerLayer2", "blockedGrid"};

    /** Hears each visible named actor on screen, with its absolute top-left and its depth among them. */
    interface Visitor {
        void visit(Actor actor, float left, float top, int depth);
    }

    private Screen() {
    }

    /** The open forms and the dialogs showing, one line each form, actor and dialog; the board under the game form. */
    public static String describe() {
        StringBuilder out = new StringBuilder();
        Visitor line = (actor, left, top, depth) -> out.append(depth == 0 ? "form " : "  ".repeat(depth))
                .append(actor.name).append(String.format(" (%d,%d %dx%d)", Math.round(left), Math.round(top),
                        actor.width, actor.height)).append(look(actor.texture)).append('\n');
        for (Actor root : forms()) {
            line.visit(root, root.x, root.y, 0);
            if (root.visible)
                inside(root, root.x, root.y, 1, line);
            if (root instanceof CandyBoard)
                board(out, (CandyBoard) root);
        }
        for (Dialog dialog : dialogs()) {
            out.append("dialog");
            texts(out, dialog.getWindow().getDecorView());
            out.append('\n');
        }
        return out.toString();
    }

    /**
     * The board the game form holds: the first cell's screen top-left and the cell size, read from
     * its background cells, then one line a row, one token a cell (README "Start").
     */
    private static void board(StringBuilder out, CandyBoard board) {
        Object[][] cells = layer(board, "tileGrid");
        StringBuilder rows = new StringBuilder();
        String first = null;
        for (int r = 0; cells != null && r < cells.length; r++) {
            StringBuilder row = new StringBuilder("   ");
            for (int c = 0; c < cells[r].length; c++) {
                Actor cell = (Actor) cells[r][c];
                if (cell != null && first == null)
                    first = String.format("  board: first cell (%d,%d), cells %dx%d\n", Math.round(cell.getScreenX())
                            - c * cell.width, Math.round(cell.getScreenY()) - r * cell.height, cell.width, cell.height);
                row.append(String.format(" %-4s", cell == null ? "x" : token(board, r, c)));
            }
            rows.append(row.toString().stripTrailing()).append('\n');
        }
        if (first != null)
            out.append(first).append(rows);
        // the tutorial's guide: the board takes touches only inside its rectangle
        if (first != null && CandyBoard.bounded)
            out.append(String.format("  guide: touches only in (%.0f,%.0f %.0fx%.0f)\n", guide("guideX"), guide("guideY"),
                    guide("guideWidth"), guide("guideHeight")));
    }

    private static Object guide(String name) {
        return Device.field(CandyBoard.class, name, null);
    }

    /**
     * What shows in the cell (row r from 0): the top blocker filling it, else its candy (or . for
     * none) and i for ice over it; then t for each layer of tile under it.
     */
    private static String token(CandyBoard board, int r, int c) {
        Candy blocker = null;
        for (String name : BLOCKERS)
            blocker = blocker != null ? blocker : (Candy) layer(board, name)[r][c];
        Candy candy = (Candy) layer(board, "candies")[r + 1][c];
        boolean ice = blocker != null && (blocker.kind == 13 || blocker.kind == 14);
        String shown = blocker != null && !ice ? "#" + blocker.kind : candy == null ? "." : candy.kind == 4 ? "CB"
                : candy.kind == 10 || candy.kind == 11 ? "I" + (candy.kind - 9)
                : (candy.color < 6 ? String.valueOf(candy.color) : "")
                        + (candy.kind < MARKS.length ? MARKS[candy.kind] : "k" + candy.kind);
        return shown + (ice ? "i" : "") + (layer(board, "topTiles")[r][c] != null ? "t" : "")
                + (layer(board, "bottomTiles")[r][c] != null ? "t" : "");
    }

    private static Object[][] layer(CandyBoard board, String name) {
        return (Object[][]) Device.field(CandyBoard.class, name, board);
    }

    /** The open forms' roots, bottom first. */
    @SuppressWarnings("unchecked")
    public static List<Actor> forms() {
        return new ArrayList<Actor>((List<Actor>) Device.field(ViewManager.class, "forms", null));
    }

    /**
     * The centre of the visible named actor on screen, searched in the top form first, then in the
     * ones below; null when none shows.
     */
    public static float[] centre(String name) {
        List<Actor> forms = forms();
        float[][] found = new float[1][];
        for (int i = forms.size() - 1; i >= 0 && found[0] == null; i--)
            walk(forms.get(i), forms.get(i).x, forms.get(i).y, 0, (actor, left, top, depth) -> {
                if (found[0] == null && name.equals(actor.name))
                    found[0] = new float[] {left + actor.originX * (1 - actor.scaleX) + actor.width * actor.scaleX / 2,
                            top + actor.originY * (1 - actor.scaleY) + actor.height * actor.scaleY / 2};
            });
        return found[0];
    }

    /** The dialogs showing, oldest first. */
    public static List<Dialog> dialogs() {
        List<Dialog> showing = new ArrayList<Dialog>();
        for (Dialog dialog : ShadowDialog.getShownDialogs())
            if (dialog.isShowing())
                showing.add(dialog);
        return showing;
    }

    /** The shown button (or other clickable text) of that text in the top dialog, or null. */
    public static View dialogButton(String text) {
        List<Dialog> showing = dialogs();
        return showing.isEmpty() ? null : button(showing.get(showing.size() - 1).getWindow().getDecorView(), text);
    }

    private static View button(View view, String text) {
        if (view.getVisibility() != View.VISIBLE)
            return null;
        if (view instanceof TextView && view.isClickable() && text.equals(((TextView) view).getText().toString()))
            return view;
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = button(((ViewGroup) view).getChildAt(i), text);
                if (found != null)
                    return found;
            }
        return null;
    }

    /**
     * Visits the actor and its descendants as they are drawn: a map's nodes through its viewport,
     * then the children. Hidden actors and their children are skipped; unnamed or off-screen ones
     * are not visited but their children are.
     */
    static void walk(Actor actor, float left, float top, int depth, Visitor visitor) {
        if (!actor.visible)
            return;
        if (actor.name != null && left < GameConfig.CONF_SCREEN_WIDTH && top < GameConfig.CONF_SCREEN_HEIGHT
                && left + actor.width >= 0 && top + actor.height >= 0)
            visitor.visit(actor, left, top, depth++);
        inside(actor, left, top, depth, visitor);
    }

    private static void inside(Actor actor, float left, float top, int depth, Visitor visitor) {
        if (actor instanceof SceneView) {
            SceneView map = (SceneView) actor;
            for (Actor node : map.layout.nodes)
                walk(node, left - map.viewport.x + node.x, top - map.viewport.y + node.y, depth, visitor);
        }
        for (Actor child : actor.children)
            walk(child, left + child.x, top + child.y, depth, visitor);
    }

    /** " [sheet:animation/frame]", " \"text\"", " <bitmap>" or nothing. */
    static String look(Element element) {
        if (element instanceof AnimatedTexture) {
            AnimatedTexture animated = (AnimatedTexture) element;
            String path = animated.animation == null ? "?" : animated.animation.path;
            String sheet = path.substring(path.lastIndexOf('/') + 1).replace(".json", "");
            return " [" + sheet + ":" + animated.getIndex() + "/" + Device.field(AnimatedTexture.class, "frame", animated) + "]";
        }
        if (element instanceof TextTexture)
            return " \"" + String.valueOf(Device.field(TextTexture.class, "text", element)).replace("\n", "\\n") + "\"";
        if (element instanceof BitmapTexture)
            return " <bitmap>";
        return element == null ? "" : " <" + element.getClass().getSimpleName() + ">";
    }

    /** The shown texts of a dialog's views: buttons as [text], other texts quoted. */
    private static void texts(StringBuilder out, View view) {
        if (view.getVisibility() != View.VISIBLE)
            return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            String text = ((TextView) view).getText().toString().replace("\n", "\\n");
            out.append(view instanceof Button ? " [" + text + "]" : " \"" + text + "\"");
        }
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                texts(out, ((ViewGroup) view).getChildAt(i));
    }
}
