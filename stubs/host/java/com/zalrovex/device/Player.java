// Stand-in for the person at the device, and the program's start here (README "Start"): main runs
// a Robolectric session that starts the game's activity on the device stand-in (Device), then
// reads typed commands one a line on standard input, plays each as touches, the back key or time,
// and prints the screen as text (Screen). Tests drive the game the same way through run().
package com.zalrovex.device;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.badlogic.gdx.backends.android.AndroidApplication;
import com.valvolia.server.SdkServer;
import com.zalrovex.lib.GameConfig;
import com.zalrovex.lib.scene.Actor;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

public final class Player {
    /** The program's start: the game's activity. */
    public static final String GAME = "com.zalrovex.SaveCandyCrush.CandyCrushActivity";
    /** Frames played after a touch or the back key, so that what it started shows. */
    public static final int SETTLE_FRAMES = 10;
    /** The game's own screen size, portrait 480x854 at mdpi, so a finger at (x, y) is virtual (x, y). */
    public static final String QUALIFIERS = "w480dp-h854dp-port-mdpi";
    /** Handed over once the typed input ends. */
    private static final String END = new String("end of input");
    static final String USAGE = "ERR commands: tap NAME | tap X Y | drag X1 Y1 X2 Y2 | back | wait SECONDS | show | quit\n";

    public final Device device;
    private int toastsSeen;

    private Player(Device device) {
        this.device = device;
    }

    public static void main(String[] args) {
        Result result = new JUnitCore().run(Session.class);
        for (Failure failure : result.getFailures())
            System.out.println("ERR " + failure.getTrace());
        // the GL thread that libGDX starts never ends
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    /** The session main runs: the game on a portrait 480x854 mdpi screen, commands from standard input. */
    @RunWith(RobolectricTestRunner.class)
    @Config(qualifiers = QUALIFIERS)
    public static class Session {
        @Test
        public void play() throws Exception {
            SdkServer.start();
            Player.play(launch());
        }
    }

    /**
     * Prints the first screen and the one after loading, then plays the commands on standard input
     * until quit or the end of input, drawing frames while it waits for the next line.
     */
    static void play(Player player) throws Exception {
        System.out.print("READY\n" + player.screen());
        System.out.print("> (loading)\n" + player.untilLoaded());
        // a thread reads the typed lines and hands them over, so that frames go on, as on a device,
        // while no line has come (the game's timers run by the wall clock all the while)
        BlockingQueue<String> lines = new LinkedBlockingQueue<>();
        Thread reader = new Thread(() -> {
            try (BufferedReader in = new BufferedReader(new InputStreamReader(System.in))) {
                for (String typed; (typed = in.readLine()) != null; )
                    lines.add(typed);
            } catch (IOException e) {
                System.out.println("ERR " + e);
            }
            lines.add(END);
        }, "typed lines");
        reader.setDaemon(true);
        reader.start();
        // a frame that fails between commands prints ERR once; frames then wait for the next line
        boolean drawing = true;
        for (String line; (line = drawing ? lines.poll() : lines.take()) != END; System.out.flush()) {
            if (line == null) {
                try {
                    player.device.frame();
                } catch (RuntimeException e) {
                    e.printStackTrace();
                    System.out.println("ERR " + e);
                    drawing = false;
                }
                continue;
            }
            drawing = true;
            if (line.trim().equals("quit"))
                break;
            if (line.isBlank())
                continue;
            System.out.println("> " + line.trim());
            try {
                System.out.print(player.run(line));
            } catch (RuntimeException e) {
                e.printStackTrace();
                System.out.println("ERR " + e);
            }
        }
        System.out.println("BYE");
    }

    /** Starts the game's activity: its first frame is drawn, the loading form shows. */
    public static Player launch() throws ClassNotFoundException {
        return launch(Class.forName(GAME).asSubclass(AndroidApplication.class));
    }

    public static Player launch(Class<? extends AndroidApplication> activity) {
        Player player = new Player(Device.setup(activity));
        player.device.frame();
        return player;
    }

    /**
     * Plays frames while the splash or loading form is all that is open (the loader thread runs on
     * its own, up to 60 s), then a few more; returns the screen.
     */
    public String untilLoaded() throws InterruptedException {
        for (long end = System.currentTimeMillis() + 60000; loading() && System.currentTimeMillis() < end; ) {
            Thread.sleep(5);
            device.frame();
        }
        device.frames(SETTLE_FRAMES);
        return screen();
    }

    private static boolean loading() {
        for (Actor root : Screen.forms())
            if (!root.name.equals(GameConfig.CONF_LOADING_FORM) && !root.name.equals(GameConfig.CONF_SPLASH_FORM_NAME))
                return false;
        return true;
    }

    /**
     * Plays one command and returns the screen after it, or one line starting with ERR. tap NAME
     * presses the shown button of that text in the top dialog, else the centre of the named actor.
     */
    public String run(String command) {
        String[] words = command.trim().split("\\s+");
        try {
            switch (words[0]) {
                case "tap":
                    if (words.length == 3 && words[1].matches("-?[\\d.]+") && words[2].matches("-?[\\d.]+")) {
                        device.tap(Float.parseFloat(words[1]), Float.parseFloat(words[2]));
                        break;
                    }
                    if (words.length < 2)
                        return USAGE;
                    String name = command.trim().substring(4).trim();
                    View button = Screen.dialogButton(name);
                    float[] centre = Screen.centre(name);
                    if (button != null) {
                        button.performClick();
                        device.frame();
                    } else if (centre != null) {
                        device.tap(centre[0], centre[1]);
                    } else {
                        return "ERR nothing named " + name + " shows\n";
                    }
                    break;
                case "drag":
                    if (words.length != 5)
                        return USAGE;
                    device.drag(Float.parseFloat(words[1]), Float.parseFloat(words[2]), Float.parseFloat(words[3]),
                            Float.parseFloat(words[4]));
                    break;
                case "back":
                    // the back key goes to the dialog in front, if one shows
                    List<Dialog> dialogs = Screen.dialogs();
                    if (dialogs.isEmpty()) {
                        device.back();
                    } else {
                        dialogs.get(dialogs.size() - 1).onBackPressed();
                        device.frame();
                    }
                    break;
                case "wait":
                    if (words.length != 2)
                        return USAGE;
                    device.seconds(Float.parseFloat(words[1]));
                    return screen();
                case "show":
                    return screen();
                default:
                    return "ERR unknown command: " + command.trim() + "\n";
            }
        } catch (NumberFormatException e) {
            return USAGE;
        }
        device.frames(SETTLE_FRAMES);
        return screen();
    }

    /**
     * The screen as text (Screen.describe()), with the toast shown since the last look, if any, and
     * each activity or page the game started since then (its action or class, and its address; for a
     * chooser, its title and the subject and text it shares).
     */
    public String screen() {
        StringBuilder out = new StringBuilder(Screen.describe());
        int shown = ShadowToast.shownToastCount();
        if (shown > toastsSeen)
            out.append("toast \"").append(ShadowToast.getTextOfLatestToast()).append("\"\n");
        toastsSeen = shown;
        for (Intent page; (page = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            out.append("activity ").append(page.getAction() != null ? page.getAction() : page.getComponent().getClassName())
                    .append(page.getData() != null ? " " + page.getData() : "");
            Intent shared = page.getParcelableExtra(Intent.EXTRA_INTENT);
            if (Intent.ACTION_CHOOSER.equals(page.getAction()) && shared != null)
                out.append(" \"").append(page.getCharSequenceExtra(Intent.EXTRA_TITLE)).append("\" subject \"")
                        .append(shared.getStringExtra(Intent.EXTRA_SUBJECT)).append("\" text \"")
                        .append(shared.getStringExtra(Intent.EXTRA_TEXT)).append('"');
            out.append('\n');
        }
        if (device.activity.isFinishing())
            out.append("activity finishing\n");
        return out.toString();
    }
}
