/*
 * Calls SceneController and CountdownTimer directly, without the launch harness, each test
 * starting from a new install's store. It checks star thresholds against the level's three score
 * targets, diamond purchases made through the dialog's buy button, and lives refilled from the
 * stored countdown fields on each showView.
 */
package com.zalrovex.SaveCandyCrush.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;

import com.zalrovex.SaveCandyCrush.NewProcess;
import com.zalrovex.SaveCandyCrush.board.CountdownTimer;
import com.zalrovex.SaveCandyCrush.stage.LevelLoader;
import com.zalrovex.SaveCandyCrush.stage.PropManager;
import com.zalrovex.lib.EngineTestApp;
import com.zalrovex.lib.GameUtil;
import com.zalrovex.lib.scene.Actor;
import com.zalrovex.lib.scene.ViewController;
import com.zalrovex.lib.util.Prefs;
import com.zalrovex.lib.view.ViewManager;

import java.util.Calendar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h854dp-port-mdpi")
public class SceneControllerTest {

    @Before
    public void newInstall() throws Exception {
        NewProcess.newInstall();
    }

    private static Actor withEvent(Actor actor, int event) {
        // Depth-first search: the first child carrying the event code, in child order at each
        // level, wins. It returns null if no actor has it, and the onTap that follows then fails
        // the test.
        for (Actor child : actor.children) {
            Actor found = child.event == event ? child : withEvent(child, event);
            if (found != null)
                return found;
        }
        return null;
    }

    @Test
    public void starsForAScoreFollowTheLevelsThreeTargets() {
        EngineTestApp.usePrivateFiles();
        LevelLoader.scoreTargets = new int[] {1000, 2000, 3000};
        SceneController.currentWorld = 1;
        SceneController.level = 4;
        // Each score sits at or just below a target: 999 gives 0 stars, 1000 gives 1, 2999 gives
        // 2, 3000 gives 3. For level 4 the stars are stored at index 3.
        int[] scores = {999, 1000, 2999, 3000};
        for (int stars = 0; stars < 4; stars++) {
            SceneController.saveStars(scores[stars]);
            assertEquals(stars, SceneController.starCount);
            assertEquals(stars, SceneController.stars2[3]);
        }
    }

    @Test
    public void buyingWithDiamondsGrantsTheItemAndRefusesWhenShort() {
        NewProcess.startEngine();
        Prefs.put("diamond", 700);
        Prefs.put("gl", 5);
        SceneController.lives = 5;
        SceneController.maxLives = 5;
        SceneController.dialogType = 4; // lives full: one more life slot, item 9 at 600 diamonds
        SceneController.dialogItem = 9;
        ViewManager.open(null, "dialog");
        Actor dialog = ViewManager.top();
        // 700 − 600 leaves 100, and the extra slot raises both the maximum and the current lives
        // from 5 to 8.
        withEvent(dialog, 20).onTap(0, 0);
        assertEquals(100, PropManager.getDiamonds());
        assertEquals(8, SceneController.maxLives);
        assertEquals(8, SceneController.lives);
        // Advancing tweens by one second lets the dialog's close animation remove it.
        GameUtil.tweenManager.update(1);
        assertNotSame(dialog, ViewManager.top());

        ViewManager.open(null, "dialog");
        // With 100 left, below the 600 price, nothing changes and the short-of-money dialog opens.
        withEvent(ViewManager.top(), 20).onTap(0, 0);
        assertEquals(100, PropManager.getDiamonds());
        assertEquals(8, SceneController.maxLives);
        assertEquals("dialog_money", ViewManager.top().name);
    }

    @Test
    public void livesComeBackOnePerIntervalAndStopAtTheMaximum() {
        NewProcess.startEngine();
        long now = Calendar.getInstance().getTimeInMillis() / 1000; // the clock the game reads
        SceneController.maxLives = 5;
        SceneController.lives = 2;
        Prefs.put("gl", 2);
        Prefs.put("lm", 27L); // the countdown began with 27:59 to go
        Prefs.put("ls", 59L);
        // 28·60+5 s have passed, one interval and 5 s, so one life returns and the seconds drop
        // from 59 to 54.
        Prefs.put("ps", now - 28 * 60 - 5); // one interval and 5 s ago
        new ViewController().showView(new CountdownTimer(null));
        assertEquals(3, SceneController.lives);
        assertEquals(3, Prefs.getInt("gl"));
        assertEquals(54, Prefs.getLong("ls"));

        // Ten intervals would add far more than the maximum allows, so lives stop at 5.
        Prefs.put("ps", now - 10 * 28 * 60);
        new ViewController().showView(new CountdownTimer(null));
        assertEquals(5, SceneController.lives);
        assertEquals(4, CountdownTimer.timerId); // no countdown runs at the maximum

        SceneController.lives = 4; // the countdown runs out twice: one life, then none past the maximum
        CountdownTimer countdown = new CountdownTimer(null);
        for (int tick = 0; tick < 2; tick++) {
            // Zeroing the stored countdown before each tick makes onTimesUp treat it as run out:
            // the first tick raises 4 to 5, the second leaves 5.
            Prefs.put("lm", 0L);
            Prefs.put("ls", 0L);
            countdown.onTimesUp((short) CountdownTimer.timerId, null, 0);
            assertEquals(5, SceneController.lives);
        }
    }
}
