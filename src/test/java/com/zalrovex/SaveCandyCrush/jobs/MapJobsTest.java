package com.zalrovex.SaveCandyCrush.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.zalrovex.SaveCandyCrush.NewProcess;
import com.zalrovex.SaveCandyCrush.board.WorldMapScreen;
import com.zalrovex.SaveCandyCrush.stage.PlayerData;
import com.zalrovex.SaveCandyCrush.ui.SceneController;
import com.zalrovex.device.Player;
import com.zalrovex.lib.util.Prefs;

import java.util.Calendar;

import mm.sms.purchasesdk.SMSPurchase;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The map's jobs, played from the game's start as a player would (README "Start"). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = Player.QUALIFIERS)
public class MapJobsTest {
    private Player p;
    private PlayerData player;

    /**
     * Each test starts from an empty store and a new player, as on a newly installed game, set up
     * before the game starts (its main menu reads them as soon as loading ends).
     */
    @Before
    public void newInstall() throws Exception {
        NewProcess.newInstall();
        player = PlayerData.getInstance();
        Prefs.put("gl", 5);
        Prefs.put("ml", 5);
    }

    /** Ends the bonus walk's passes. */
    @After
    public void leaveNothingBehind() {
        WorldMapScreen.isBonus = false;
    }

    /** Today's login reward already taken, so the map opens without it. */
    private void rewardTaken() {
        player.setLastLoginDay(Calendar.getInstance().get(Calendar.YEAR) * 1000 + Calendar.getInstance().get(Calendar.DAY_OF_YEAR));
        player.setLoginRewardTaken(true);
    }

    /** Stages from 101 up to the given one won with three stars, the given one open and current. */
    private void reached(int stage) {
        for (int won = 101; won < stage; won++)
            player.getStages().get(won).setProgress(3);
        player.getStages().get(stage).setProgress(0);
        player.setCurrentStage(stage);
    }

    /** Lives left, with the regeneration countdown begun (28:00 to go) the given seconds ago. */
    private static void lives(int left, long secondsAgo) {
        Prefs.put("gl", left);
        Prefs.put("lm", 28L);
        Prefs.put("ls", 0L);
        Prefs.put("ps", Calendar.getInstance().getTimeInMillis() / 1000 - secondsAgo);
    }

    private void start() throws Exception {
        p = Player.launch();
        p.untilLoaded();
    }

    private String map() throws Exception {
        start();
        String map = p.run("tap mainPlay");
        assertTrue(map, map.startsWith("form map"));
        return map;
    }

    private static void shows(String screen, String... parts) {
        for (String part : parts)
            assertTrue(part + " in\n" + screen, screen.contains(part));
    }

    @Test
    public void mapShowsStagesLivesMoneyAndTheLoginRewardAndScrolls() throws Exception {
        reached(102);
        String map = map();
        shows(map, "stage101 (30,100 60x60) [mapbtn:6/3]", "stage102 (120,100 60x60) [mapbtn:6/0]",
                "stage103 (210,100 60x60) [mapbtn:0/0]", "cover2 (0,340 480x280)", "life (10,12 56x56) [ui:8/2]",
                "money (320,16 150x48) \"200\"", "zhezhao1", "loginbag1");
        assertFalse(map, map.contains("surplusLife") || map.contains("dailybag") || map.contains("novicebag"));

        shows(p.run("wait 2"), "gongxitextWord (90,250 300x24) \"Daily reward!\"");
        map = p.run("tap loginbag1");
        assertFalse(map, map.contains("zhezhao1") || map.contains("loginbag1"));
        assertEquals(1, (int) player.getPropCounts().get(2103));
        assertEquals(1, SceneController.propCounts[7]);

        // a press that slides off its stage, then a touch from elsewhere released on it: no stage opens
        p.run("drag 60 130 60 400");
        shows(p.run("drag 470 130 60 130"), "form map");

        map = p.run("drag 240 600 240 200");
        shows(map, "stage301 (30,260 60x60)", "stage501 (30,820 60x60)", "mapTop (0,0 480x80)");
        assertFalse(map, map.contains("stage101"));
    }

    @Test
    public void stageFormShowsLevelTargetAndBoostersWithHelpBuyingAndClose() throws Exception {
        rewardTaken();
        reached(102);
        Prefs.put("diamond", 1000);
        map();
        String form = p.run("tap stage101");
        shows(form, "form stageshop", "stageshop_levelNum (160,115 80x30) \"1\"", "targetScore (200,240 200x30) \"500\"",
                "item1 (60,440 64x64) [ui_prop:0/1]", "state1 (104,430 32x32) [ui:15/1]");

        shows(p.run("tap stageHelp"), "form help");
        p.run("tap helpOk");
        assertFalse(p.run("wait 1").contains("form help"));

        shows(p.run("tap item1"), "form dialog", "\"Buy this item?\"");
        form = p.run("tap dialogBuy");
        assertEquals(700, Prefs.getInt("diamond"));
        assertEquals(3, (int) player.getPropCounts().get(2001));
        shows(form, "state1 (104,430 32x32) [ui:15/0]", "count1 (48,486 36x36) \"3\"");
        assertTrue(SceneController.selectedProps.contains(1));

        assertFalse(p.run("wait 1").contains("form dialog"));
        assertFalse(p.run("tap item1").contains("state1"));
        assertFalse(SceneController.selectedProps.contains(1));
        assertTrue(p.run("tap item1").contains("state1 (104,430 32x32) [ui:15/0]"));

        assertTrue(p.run("tap stageshop_close").startsWith("form map"));
    }

    @Test
    public void livesComeBackOverTimeAndTheCountdownRuns() throws Exception {
        rewardTaken();
        reached(102);
        lives(2, 0);
        start();
        lives(2, 29 * 60 + 5); // the countdown began 29:05 ago: one life is back, 26:5x to the next
        String map = p.run("tap mainPlay");
        shows(map, "life (10,12 56x56) [ui:8/1]", "surplusLife (70,12 40x24) \"3\"", "minute (70,42 30x24) \"26\"",
                "second (106,42 30x24) \"5");
        assertEquals(3, SceneController.lives);
        assertEquals(3, Prefs.getInt("gl"));
        // back on the map a moment later: the same lives, the countdown as far as it ran
        p.run("tap mapback");
        shows(p.run("tap mainPlay"), "surplusLife (70,12 40x24) \"3\"", "minute (70,42 30x24) \"26\"");

        // later, again two lives and 0:02 left: the countdown runs out and brings the third
        p.run("tap mapback");
        lives(2, 27 * 60 + 57);
        map = p.run("tap mainPlay");
        shows(map, "surplusLife (70,12 40x24) \"2\"", "minute (70,42 30x24) \"00\"", "second (106,42 30x24) \"0");
        shows(p.run("wait 3.5"), "surplusLife (70,12 40x24) \"3\"", "minute (70,42 30x24) \"27\"");
        assertEquals(3, SceneController.lives);

        // the back key on the map stops its countdown, then asks to exit
        assertTrue(WorldMapScreen.timerId != 9);
        shows(p.run("back"), "activity finishing");
        assertEquals(9, WorldMapScreen.timerId);
    }

    @Test
    public void livesBackToTheMaximumStopAndHideTheCountdown() throws Exception {
        rewardTaken();
        reached(102);
        lives(3, 0);
        start();
        lives(3, 2 * 28 * 60 + 5); // two intervals away: full again
        String map = p.run("tap mainPlay");
        shows(map, "life (10,12 56x56) [ui:8/2]");
        assertFalse(map, map.contains("minute") || map.contains("surplusLife"));
        assertEquals(9, WorldMapScreen.timerId);
        assertEquals(5, Prefs.getInt("gl"));
        assertEquals(28L, Prefs.getLong("lm"));
        assertEquals(0L, Prefs.getLong("ls"));

        // a life spent, then the countdown on the map brings it back
        p.run("tap mapback");
        lives(4, 27 * 60 + 57);
        SceneController.lives = 4;
        shows(p.run("tap mainPlay"), "life (10,12 56x56) [ui:8/1]", "surplusLife (70,12 40x24) \"4\"");
        map = p.run("wait 3.5");
        shows(map, "life (10,12 56x56) [ui:8/2]");
        assertFalse(map, map.contains("minute") || map.contains("surplusLife"));
        assertEquals(5, Prefs.getInt("gl"));
        assertEquals(28L, Prefs.getLong("lm"));
    }

    @Test
    public void livesBoughtWithDiamondsAndABoosterRefusedWhenShortOffersAnUnpaidDiamondPack() throws Exception {
        rewardTaken();
        reached(102);
        lives(0, 0);
        Prefs.put("diamond", 500);
        map();
        shows(p.run("tap stage101"), "form dialog", "\"Buy this item?\"");
        String map = p.run("tap dialogBuy");
        shows(map, "surplusLife (70,12 40x24) \"3\"", "money (320,16 150x48) \"200\"");
        assertEquals(3, Prefs.getInt("gl"));

        p.run("wait 1");
        shows(p.run("tap stage101"), "form stageshop");
        p.run("tap item1");
        shows(p.run("tap dialogBuy"), "form dialog_money", "\"Not enough coins\"");
        assertEquals(200, Prefs.getInt("diamond"));
        assertEquals(0, (int) player.getPropCounts().get(2001));

        shows(p.run("tap moneyBuy"), "dialog \"失败提示!\" \"你本次操作失败了！\" [确定]");
        p.run("tap 确定");
        assertEquals(200, Prefs.getInt("diamond"));
    }

    @Test
    public void packagesAndActivationStayUnpaidAndTheStagesFrom106StayLocked() throws Exception {
        rewardTaken();
        reached(106);
        player.markNovicePackageBought(); // the novice package was bought: the daily one is offered
        shows(map(), "dailybag (330,780 64x64)");

        shows(p.run("tap dailybag"), "form dailypackage");
        shows(p.run("tap dailyBuy"), "dialog \"失败提示!\"");
        p.run("tap 确定");
        assertFalse(player.isDailyPackageBought());
        assertEquals(0, (int) player.getPropCounts().get(2001));
        shows(p.run("back"), "dailybag (330,780 64x64)");

        shows(p.run("tap stage106"), "form active", "\"Unlock the full game\"");
        String map = p.run("tap activebtn");
        shows(map, "dialog \"失败提示!\"");
        assertFalse(map, map.contains("form active"));
        p.run("tap 确定");
        assertFalse(Prefs.getBoolean("activegame"));
        assertEquals(0, (int) player.getPropCounts().get(2103));
        shows(p.run("tap stage102"), "form active");
    }

    @Test
    public void candiesUnlockTheNextWorldFromItsGateStage() throws Exception {
        rewardTaken();
        reached(108);
        player.getPropCounts().put(1002, 2);
        Prefs.put("diamond", 200);
        map();
        p.run("tap stage104");
        SMSPurchase.answerNextOrder(SMSPurchase.PAID); // this test's own call: the activation is paid
        p.run("tap activebtn");
        assertTrue(Prefs.getBoolean("activegame"));

        String gate = p.run("tap stage108");
        shows(gate, "form unlocknewworld", "candycount (140,390 200x30) \"2\"", "label0 (212,320 56x56) [ui:18/1]",
                "label1 (304,320 56x56) [ui:18/0]");
        p.run("tap unlockCandy");
        shows(p.run("tap dialogBuy"), "candycount (140,390 200x30) \"3\"", "label1 (304,320 56x56) [ui:18/1]");
        assertEquals(0, Prefs.getInt("diamond"));
        p.run("wait 1");

        String map = p.run("tap unlockCandy");
        shows(map, "form map", "stage108 (210,180 60x60) [mapbtn:5/0]", "stage201 (30,380 60x60) [Bigmapbtn:0/0]");
        assertEquals(0, (int) player.getPropCounts().get(1002));
        assertEquals(0, player.getStages().get(201).getProgress());
        assertEquals(201, player.getCurrentStage());
        // the pointer walks on to the new world's first stage
        for (int half = 0; half < 20 && !map.contains("pointer (4,330 40x50)"); half++)
            map = p.run("wait 0.5");
        shows(map, "pointer (4,330 40x50)");
    }
}
