/*
 * Drives the game from launch through the Player harness: tests tap actors by name and read back a
 * text description of the screen, one line per actor, with its bounds, sprite frame and text.
 * Private static state in Prefs and SoundManager is reached by reflection, so tests can check the
 * music that plays and force the store to be reloaded from its file. The restart test records
 * filtered lines of the map and the stage form, restarts the process, and requires the same lines
 * again.
 */
package com.zalrovex.SaveCandyCrush.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.badlogic.gdx.audio.Music;
import com.zalrovex.SaveCandyCrush.CandyCrushActivity;
import com.zalrovex.SaveCandyCrush.NewProcess;
import com.zalrovex.SaveCandyCrush.board.CandyBoard;
import com.zalrovex.SaveCandyCrush.stage.PlayerData;
import com.zalrovex.SaveCandyCrush.stage.PropManager;
import com.zalrovex.SaveCandyCrush.stage.StageInfo;
import com.zalrovex.SaveCandyCrush.ui.SceneController;
import com.zalrovex.device.Device;
import com.zalrovex.device.Player;
import com.zalrovex.device.Screen;
import com.zalrovex.lib.util.Prefs;
import com.zalrovex.lib.util.SoundManager;

import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The main menu's jobs, played from the game's start as a player would (README "Start"). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = Player.QUALIFIERS)
public class MenuJobsTest {

    /** Each test starts as a new install: an empty store, five lives, sound and music on. */
    @Before
    public void newInstall() throws Exception {
        NewProcess.newInstall();
    }

    /** Drops the store's copy in memory, as a new process has none: the next read is from the file. */
    private static void forgetStore() throws Exception {
        // Passing null as the target to set works only because the field is static; a rename makes
        // getDeclaredField throw NoSuchFieldException and fails every test that calls this.
        Field values = Prefs.class.getDeclaredField("values");
        values.setAccessible(true);
        values.set(null, null);
    }

    private static Music music() throws Exception {
        // Read again on each call rather than kept, so checks made after a toggle see the object
        // SoundManager holds at that moment.
        Field field = SoundManager.class.getDeclaredField("music");
        field.setAccessible(true);
        return (Music) field.get(null);
    }

    /** The lines of the screen that show the actors of these names. */
    private static String lines(String screen, String names) {
        StringBuilder shown = new StringBuilder();
        // The names are a regex alternation wrapped in a group and followed by a space, and
        // matches must cover the whole trimmed line, so "stage\\d+" keeps "stage101 (30,100 60x60)
        // ..." but drops actors that only start with "stage". Lines are trimmed so indentation
        // cannot change a comparison; with no match the result is empty.
        for (String line : screen.split("\n"))
            if (line.trim().matches("(" + names + ") .*"))
                shown.append(line.trim()).append('\n');
        return shown.toString();
    }

    @Test
    public void startShowsLoadingThenTheMainMenuWithItsMusic() throws Exception {
        // the device started as Player.launch() starts it, looked at before its first frame
        Device device = Device.setup(CandyCrushActivity.class);
        String loading = Screen.describe();
        assertTrue(loading, loading.startsWith("form loading") && loading.contains("\"Loading...\""));
        // Frames are stepped by wall-clock time for up to 60 s; if the main form never shows, the
        // next assertion fails and prints the last screen.
        for (long end = System.currentTimeMillis() + 60000; System.currentTimeMillis() < end
                && !Screen.describe().startsWith("form main"); )
            device.frame();
        String menu = Screen.describe();
        assertTrue(menu, menu.startsWith("form main") && menu.contains("mainPlayWord (150,420 180x64) \"Play\""));
        assertTrue(music().toString(), music().isPlaying() && music().isLooping());
        // The track name is a private static field, so it is read the same way as the music.
        Field track = SoundManager.class.getDeclaredField("track");
        track.setAccessible(true);
        assertEquals("Main_bgm.ogg", track.get(null));
    }

    @Test
    public void settingsDrawerTogglesSoundAndMusic() throws Exception {
        Player p = Player.launch();
        // The drawer starts closed, so its buttons are not described until mainSetting is tapped.
        assertFalse(p.untilLoaded().contains("mainSound"));
        p.run("tap mainSetting");
        // The wait lets the drawer slide open: open it places the buttons at y 663 and 717, closed
        // both sit at 783. Frame 0 of ui:6 shows on and frame 1 shows off.
        String open = p.run("wait 1");
        assertTrue(open, open.contains("mainSound (15,663 64x64) [ui:6/0]"));
        assertTrue(open, open.contains("mainMusic (15,717 64x64) [ui:6/0]"));

        assertTrue(p.run("tap mainSound").contains("mainSound (15,663 64x64) [ui:6/1]"));
        assertFalse(SoundManager.soundOn);
        assertTrue(p.run("tap mainMusic").contains("mainMusic (15,717 64x64) [ui:6/1]"));
        assertFalse(music().isPlaying());
        // Dropping the copy in memory first shows that both switches were written to the file, not
        // only to the cache.
        forgetStore();
        assertFalse(Prefs.getBoolean("soundOn") || Prefs.getBoolean("musicOn"));
        assertTrue(p.run("tap mainMusic").contains("mainMusic (15,717 64x64) [ui:6/0]"));
        assertTrue(music().isPlaying());
        assertTrue(p.run("tap mainSound").contains("mainSound (15,663 64x64) [ui:6/0]"));
        assertTrue(SoundManager.soundOn);

        p.run("tap mainSetting");
        String closed = p.run("wait 1");
        assertTrue(closed, closed.contains("mainSound (15,783 64x64) [ui:6/0]"));
        assertTrue(closed, closed.contains("mainMusic (15,783 64x64) [ui:6/0]"));
    }

    @Test
    public void aboutAndExitOpenAndCloseAndBackReachesTheExitPath() throws Exception {
        Player p = Player.launch();
        p.untilLoaded();
        String about = p.run("tap mainAbout");
        assertTrue(about, about.contains("form about") && about.contains("\"Swap candies to line up\""));
        // Back from about returns to the main menu, whose description ends with the "Settings"
        // text line.
        assertTrue(p.run("back").endsWith("\"Settings\"\n"));

        SceneController.lives = 3;
        String exit = p.run("tap mainExit");
        // The exit form shows the lives set just before it; exitQuit only closes the form, so the
        // activity keeps running until back is pressed on the main menu.
        assertTrue(exit, exit.contains("form exit") && exit.contains("exitLife (250,") && exit.contains("\"3\""));
        p.run("wait 2");
        p.run("tap exitQuit");
        String menu = p.run("wait 1");
        assertFalse(menu, menu.contains("form exit"));
        assertFalse(p.device.activity.isFinishing());

        assertTrue(p.run("back").endsWith("activity finishing\n"));
    }

    @Test
    public void playShowsTheStoryThenTheMap() throws Exception {
        Player p = Player.launch();
        p.untilLoaded();
        PlayerData.getInstance().setCurrentStage(101); // a new install's, whatever earlier tests left
        String story = p.run("tap mainPlay");
        assertTrue(story, story.startsWith("form guochang") && story.contains("frame1 (40,200 400x300) [story:0/"));
        // The story moves on to its second frame within 1.2 s; storySkip goes straight to the map.
        assertTrue(p.run("wait 1.2").contains("[story:1/"));
        String map = p.run("tap storySkip");
        assertTrue(map, map.startsWith("form map") && map.contains("stage101 ("));
    }

    @Test
    public void moreGamesOpensTheMorePageOnThisMachine() throws Exception {
        Player p = Player.launch();
        p.untilLoaded();
        String screen = p.run("tap moreGame");
        // The screen stays on the main form, and the view intent the tap starts is appended as the
        // last line.
        assertTrue(screen, screen.startsWith("form main")
                && screen.endsWith("\nactivity " + Intent.ACTION_VIEW + " http://127.0.0.1:18923/more\n"));
    }

    @Test
    public void progressLivesPropsAndDiamondsSurviveARestart() throws Exception {
        Player p = Player.launch();
        p.untilLoaded();
        // Without this the changes below would be checked in memory only, and the restart
        // comparison would show nothing about the file.
        forgetStore(); // the record changed below is the stored one
        p.run("tap mainPlay");
        p.run("tap storySkip");
        p.run("wait 2");
        // Taking the reward keeps its overlay out of the lines compared after the restart.
        p.run("tap loginbag1"); // the day's login reward, when it shows
        // what the game keeps when a pack of 400 diamonds is paid for, a level is lost and
        // stage 101 is won with three stars
        ((CandyCrushActivity) p.device.activity).onSuccess(4, null);
        CandyBoard.updateTimer();
        PropManager.setStageStars(101, 3);
        PropManager.advanceFromStage(new StageInfo(101));
        PropManager.unlockNextStage(new StageInfo(101));
        p.run("tap stage101");
        p.run("tap item1");
        p.run("tap dialogBuy"); // three of the first booster for 300 diamonds
        p.run("wait 1");
        p.run("tap stageshop_close");
        p.run("tap mapback");
        String map = p.run("tap mainPlay");
        String stage = p.run("tap stage101");
        String shown = "stage\\d+|lock\\d|surplusLife|money";
        assertTrue(map, map.startsWith("form map") && lines(map, shown).contains("surplusLife (70,12 40x24)"));
        // 300 follows from the new install's 200 diamonds, plus the 400 paid for, minus the 300
        // spent on boosters.
        assertTrue(map, lines(map, shown).contains("money (320,16 150x48) \"300\""));
        assertTrue(map, lines(map, shown).contains("stage101 (30,100 60x60) [mapbtn:6/3]"));
        assertTrue(map, lines(map, shown).contains("stage102 (120,100 60x60) [mapbtn:6/0]"));
        String form = "hiscore|item\\d|count\\d|state\\d";
        assertTrue(stage, lines(stage, form).contains("count1 (48,486 36x36) \"3\""));

        // Finishing the device and restarting the process leaves only what was stored; the
        // filtered lines leave out animated and transient actors, so equality tests the stored
        // state alone.
        p.device.finish();
        NewProcess.restart();
        p = Player.launch();
        p.untilLoaded();
        String again = p.run("tap mainPlay"); // no story once stage 101 is won
        assertTrue(again, again.startsWith("form map"));
        assertEquals(lines(map, shown), lines(again, shown));
        assertEquals(lines(stage, form), lines(p.run("tap stage101"), form));
    }
}
