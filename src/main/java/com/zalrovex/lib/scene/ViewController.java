package com.zalrovex.lib.scene;

/**
 * The game's side of the forms: it makes the widgets a form names, hears when a form has been
 * built and gets the button events. GameUtil.platformAdapter holds the game's controller.
 */
public class ViewController {
    /** The root of the form whose button fired the current event. */
    public Actor root;

    /** The actor for a widget name of a form; null gives a plain Actor. */
    public Actor createView(Actor parent, String widget) {
        return null;
    }

    /** Called once a form's tree is built and its actors' load hooks have run. */
    public void onViewLoaded(Actor root) {
    }

    /** A tap on an actor with this event id; root is set to its form's root first. */
    protected boolean onButtonEvent(byte event) {
        return false;
    }

    public void openVoteUrl() {
    }

    public void openMoreUrl() {
    }

    /**
     * Tells the game a form has been built (onViewLoaded), then runs the load hook of every actor,
     * children first: the game's load step sets what the hooks read (the board's star markers
     * take the score bar's width from it, and the stage form's hook adds the owned boosters to
     * the list that step empties).
     */
    public final void showView(Actor root) {
        onViewLoaded(root);
        show(root);
    }

    private static void show(Actor actor) {
        for (Actor child : actor.children)
            show(child);
        actor.onShow();
    }
}
