package com.zalrovex.SaveCandyCrush.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.valvolia.utils.TimerManager;
import com.zalrovex.SaveCandyCrush.NewProcess;
import com.zalrovex.SaveCandyCrush.board.Candy;
import com.zalrovex.SaveCandyCrush.board.CandyBoard;
import com.zalrovex.SaveCandyCrush.board.LifeTimerScreen;
import com.zalrovex.SaveCandyCrush.stage.PlayerData;
import com.zalrovex.SaveCandyCrush.stage.PropManager;
import com.zalrovex.SaveCandyCrush.ui.SceneController;
import com.zalrovex.device.Player;
import com.zalrovex.device.Screen;
import com.zalrovex.lib.scene.Actor;
import com.zalrovex.lib.util.Prefs;

import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import mm.sms.purchasesdk.SMSPurchase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The level's jobs played as a player plays them: the activity from its start, the main menu, the
 * map, the stage form, then touches on the board. Candies have no names, so the board is read from
 * CandyBoard's own grid to choose a swap and to check what it did. Cell (row r 1..9, column c) is
 * centred at (c * 53 + 27, (r - 1) * 53 + 185).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = Player.QUALIFIERS)
public class LevelJobsTest {
    private Player p;

    /**
     * Starts the game from a known store: the tutorials seen, five lives, the in-game props given
     * as index, count pairs; then the new save record with its daily reward taken today and these
     * stages open.
     */
    private void start(int[] props, int... openStages) throws Exception {
        HashMap<String, Object> store = new HashMap<>();
        store.put("isteach", new boolean[8]);
        store.put("gl", 5);
        store.put("ml", 5);
        store.put("diamond", 1000);
        int[] counts = new int[20];
        for (int i = 0; i < props.length; i += 2)
            counts[props[i]] = props[i + 1];
        store.put("p", counts);
        field(Prefs.class, "values").set(null, store);
        p = Player.launch();
        p.untilLoaded();
        PlayerData data = PlayerData.getInstance();
        data.setLastLoginDay(Calendar.getInstance().get(Calendar.YEAR) * 1000 + Calendar.getInstance().get(Calendar.DAY_OF_YEAR));
        data.setLoginRewardTaken(true);
        data.setDailyPackageBought(true);
        for (int stage : openStages)
            data.getStages().get(stage).setProgress(0);
        Prefs.put("PlayerData", data);
        PropManager.checkDailyReset();
    }

    /**
     * Map, stage form (where the commands given run), Play; returns the game form's first screen
     * once the board takes touches.
     */
    private String level(int stage, String... onStageForm) {
        if (Screen.centre("mainPlay") != null)
            p.run("tap mainPlay");
        if (Screen.centre("storySkip") != null)
            p.run("tap storySkip");
        p.run("tap stage" + stage);
        for (String command : onStageForm)
            p.run(command);
        String first = p.run("tap stageshop_play");
        assertTrue(first, until(LevelJobsTest::ready, 8));
        return first;
    }

    /**
     * With stage 106 open, a tap on a stage offers the full game: the test pays this one order
     * (the purchase stand-in answers unpaid to all others).
     */
    private void activate(int stage) {
        p.run("tap mainPlay");
        p.run("tap storySkip");
        String screen = p.run("tap stage" + stage);
        assertTrue(screen, screen.contains("form active"));
        SMSPurchase.answerNextOrder(SMSPurchase.PAID);
        p.run("tap activebtn");
        assertTrue(Prefs.getBoolean("activegame"));
    }

    /** The name of the form in front. */
    private static String top() {
        return Screen.forms().get(Screen.forms().size() - 1).name;
    }

    /** The board takes touches and the controls show. */
    private static boolean ready() {
        return CandyBoard.swapsAllowed && Screen.centre("gameBack") != null;
    }

    private boolean until(BooleanSupplier done, float seconds) {
        for (int frame = 0; frame < seconds * 60 && !done.getAsBoolean(); frame++)
            p.device.frame();
        return done.getAsBoolean();
    }

    @Before
    public void newInstall() throws Exception {
        NewProcess.newInstall();
    }

    private static Field field(Class<?> owner, String name) throws Exception {
        Field field = owner.getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }

    private static Candy[][] board() {
        return (Candy[][]) layer("candies");
    }

    /** One of the board's grids: candies, or a layer such as blockedGrid or topTiles. */
    private static Object[][] layer(String name) {
        try {
            return (Object[][]) field(CandyBoard.class, name).get(field(CandyBoard.class, "instance").get(null));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String cell(int row, int column) {
        return (column * 53 + 27) + " " + ((row - 1) * 53 + 185);
    }

    private static String drag(int[] move) {
        return "drag " + cell(move[0], move[1]) + " " + cell(move[2], move[3]);
    }

    /** A short drag down on the cell, as the brush takes it. */
    private static String brush(int row, int column) {
        return "drag " + cell(row, column) + " " + (column * 53 + 27) + " " + ((row - 1) * 53 + 215);
    }

    /** Plays the touches, then waits until the board takes touches again. */
    private String settle(String command) {
        p.run(command);
        until(LevelJobsTest::ready, 8);
        return p.screen();
    }

    private static int colour(Candy[][] grid, int row, int column) {
        boolean none = row < 1 || row > 9 || column < 0 || column > 8 || grid[row][column] == null
                || grid[row][column].color >= 6;
        return none ? -100 - row * 9 - column : grid[row][column].color;
    }

    private static boolean inLine(Candy[][] grid, int row, int column) {
        int colour = colour(grid, row, column);
        int across = 1;
        int down = 1;
        for (int c = column - 1; colour(grid, row, c) == colour; c--)
            across++;
        for (int c = column + 1; colour(grid, row, c) == colour; c++)
            across++;
        for (int r = row - 1; colour(grid, r, column) == colour; r--)
            down++;
        for (int r = row + 1; colour(grid, r, column) == colour; r++)
            down++;
        return across >= 3 || down >= 3;
    }

    /** A swap of two neighbouring plain candies that makes a line (or makes none), whose cell is wanted. */
    private static int[] findSwap(boolean line, BooleanPredicate wanted) {
        Candy[][] grid = board();
        for (int r = 1; r <= 9; r++)
            for (int c = 0; c <= 8; c++)
                for (int[] step : new int[][] {{0, 1}, {1, 0}}) {
                    int r2 = r + step[0];
                    int c2 = c + step[1];
                    if (r2 > 9 || c2 > 8 || grid[r][c] == null || grid[r2][c2] == null || grid[r][c].kind != 0
                            || grid[r2][c2].kind != 0)
                        continue;
                    Candy held = grid[r][c];
                    grid[r][c] = grid[r2][c2];
                    grid[r2][c2] = held;
                    boolean made = inLine(grid, r, c) || inLine(grid, r2, c2);
                    boolean at = made && (inLine(grid, r, c) ? wanted.test(r, c) : wanted.test(r2, c2));
                    grid[r2][c2] = grid[r][c];
                    grid[r][c] = held;
                    if (made == line && (!line || at))
                        return new int[] {r, c, r2, c2};
                }
        return null;
    }

    private interface BooleanPredicate {
        boolean test(int row, int column);
    }

    private static int[] find(int kind) {
        Candy[][] grid = board();
        for (int r = 1; r <= 9; r++)
            for (int c = 0; c <= 8; c++)
                if (grid[r][c] != null && grid[r][c].kind == kind)
                    return new int[] {r, c};
        return null;
    }

    private static int[] props() {
        return (int[]) Prefs.getObject("p");
    }

    private static boolean shows(String screen, String name, String text) {
        return screen.matches("(?s).*\\n *" + name + " \\([^\\n]*\\) \"" + text + "\"\\n.*");
    }

    @Test
    public void aLevelStartsWithTheBoardOfItsFileItsGoalMovesAndStarMarkers() throws Exception {
        start(new int[0]);
        String screen = level(101);
        assertTrue(screen, shows(screen, "game_moves", "15"));
        assertTrue(screen, shows(screen, "conditionNum1", "500"));
        assertTrue(screen, shows(screen, "targetNum1_1", "500"));
        // the markers sit at 500 and 1000 of the bar's 300 px for 1500
        assertTrue(screen, screen.contains("firstStar (255,86") && screen.contains("secondStar (355,86"));
        JSONArray rows = JSON.parseArray(new String(Files.readAllBytes(Paths.get("src/main/assets/data/World_1"))))
                .getJSONObject(0).getJSONObject("mapData").getJSONArray("tileMap");
        Candy[][] grid = board();
        // the screen shows the board under the game form, its cells where cell() aims
        StringBuilder shown = new StringBuilder("\n  board: first cell (1,159), cells 53x53\n");
        for (int r = 1; r <= 9; r++) {
            shown.append("   ");
            for (int c = 0; c <= 8; c++) {
                assertEquals(rows.getJSONArray(r - 1).getIntValue(c) - 60, grid[r][c].color);
                shown.append(c == 0 ? " " : "    ").append(grid[r][c].color);
            }
            shown.append('\n');
        }
        assertTrue(screen, screen.contains(shown));
        screen = p.screen();
        assertFalse(screen, screen.contains("beginBar (40,330"));
        assertTrue(screen, screen.contains("shuazi (110,762") && screen.contains("xiaotang (290,762"));
    }

    @Test
    public void aTimedLevelCountsItsSecondsDown() throws Exception {
        start(new int[0], 104);
        String screen = level(104);
        assertTrue(screen, shows(screen, "game_moves", "60"));
        int seconds = CandyBoard.countdown;
        screen = p.run("wait 2.5");
        assertTrue(screen, CandyBoard.countdown <= seconds - 2 && CandyBoard.countdown >= seconds - 3);
        assertTrue(screen, shows(screen, "game_moves", String.valueOf(CandyBoard.countdown)));
    }

    @Test
    public void aTimedLevelLostShowsTheFailFormWithOneLifeCountdownAgainAfterTheBackKey() throws Exception {
        start(new int[0], 104);
        level(104);
        CandyBoard.countdown = 1; // its clock runs out short of the level's points
        assertTrue(p.screen(), until(() -> top().equals("fail"), 30));
        p.run("wait 1.2");
        short first = (short) LifeTimerScreen.lifeTimerId;
        assertEquals(Screen.forms().get(Screen.forms().size() - 1), timers().get(first));
        // the back key leaves the fail form with its countdown running; ending from the menu shows it again
        p.run("back");
        p.run("tap gameMenu");
        p.run("wait 1");
        p.run("tap pauseEnd");
        assertTrue(p.screen(), until(() -> top().equals("fail"), 3));
        p.run("wait 1.2");
        Actor shown = Screen.forms().get(Screen.forms().size() - 1);
        assertFalse(timers().containsKey(first));
        assertEquals(shown, timers().get((short) LifeTimerScreen.lifeTimerId));
        assertEquals(shown, timers().get((short) LifeTimerScreen.bounceTimerId)); // the buttons' bounce too
    }

    /** Each registered timer's id and the screen it ticks. */
    private static Map<Short, Object> timers() throws Exception {
        Map<Short, Object> targets = new HashMap<>();
        for (Object event : ((Map<?, ?>) field(TimerManager.class, "events").get(null)).values())
            targets.put((Short) field(event.getClass(), "id").get(event), field(event.getClass(), "target").get(event));
        return targets;
    }

    @Test
    public void aTimedLevelWonEndsOnSuccessOnceTheTurnItsEndSequenceMadeSettles() throws Exception {
        start(new int[0], 104);
        level(104);
        // the goal's points, and three of a colour that the end sequence's pass finds and hands to a turn
        SceneController.score = 1000;
        Candy[][] grid = board();
        grid[5][1].color = grid[5][0].color;
        grid[5][2].color = grid[5][0].color;
        CandyBoard.countdown = 1;
        assertTrue(p.screen(), until(() -> top().equals("success"), 30));
        String screen = p.run("wait 5");
        assertEquals(screen, 1, Screen.forms().stream().filter(form -> form.name.equals("success")).count());
    }

    @Test
    public void aLineOfFourMakesAStripedCandyAndTwoStripedCandiesSwappedClearARowAndAColumn() throws Exception {
        start(new int[] {8, 2});
        level(101);
        // the level's fixed colours: this swap lines up four of colour 4 in column 3
        p.run("drag " + cell(4, 3) + " " + cell(4, 4));
        // seen as it is made: the random refill may line it up again and set it off
        assertTrue(until(() -> find(2) != null, 3));
        until(LevelJobsTest::ready, 8);
        // two neighbouring plain candies brushed striped
        int[] pair = findSwap(false, (r, c) -> true);
        for (int i = 0; i < 4; i += 2) {
            int r = pair[i];
            int c = pair[i + 1];
            p.run("tap shuazi");
            p.run(brush(r, c));
            assertTrue(until(() -> board()[r][c].kind == 2, 3));
        }
        assertEquals(0, props()[8]);
        int[] striped = {pair[0], pair[1]};
        int row = pair[2];
        int column = pair[3];
        int before = SceneController.score;
        String screen = settle("drag " + cell(striped[0], striped[1]) + " " + cell(row, column));
        // a row and a column at 60 a cell
        assertTrue(screen, SceneController.score - before >= 17 * 60);
        assertTrue(screen, shows(screen, "game_score", String.valueOf(SceneController.score)));
        assertTrue(board()[row][column].kind != 2 || board()[striped[0]][striped[1]].kind != 2);
    }

    @Test
    public void iceThawsUnderTheHammerAndAMatchOnATileClearsItForTheTileGoal() throws Exception {
        start(new int[] {7, 1}, 105);
        String screen = level(105);
        assertTrue(screen, shows(screen, "conditionNum1", "15"));
        assertEquals(14, ((Candy) layer("blockedGrid")[2][0]).kind);
        Candy iced = board()[3][0];
        // the level gives two hammers on its first play
        int hammers = props()[7];
        p.run("tap xiaotang");
        p.run("tap " + cell(3, 0));
        assertTrue(until(() -> layer("blockedGrid")[2][0] == null && ready(), 4));
        assertEquals(iced, board()[3][0]);
        assertEquals(hammers - 1, props()[7]);

        Object[][] tiles = layer("topTiles");
        int[] move = findSwap(true, (r, c) -> tiles[r - 1][c] != null);
        List<Actor> particles = (List<Actor>) field(CandyBoard.class, "particlePool")
                .get(field(CandyBoard.class, "instance").get(null));
        p.run(drag(move));
        // a cleared tile shows a particle, hidden again once its animation has played
        assertTrue(until(() -> particles.stream().anyMatch(Actor::isVisible), 2));
        until(LevelJobsTest::ready, 8);
        screen = p.run("wait 0.5");
        assertTrue(particles.stream().noneMatch(Actor::isVisible));
        int left = 0;
        for (Object[] row : layer("topTiles"))
            for (Object tile : row)
                left += tile == null ? 0 : 1;
        assertTrue(screen, left < 15 && shows(screen, "conditionNum1", String.valueOf(left)));
        assertTrue(screen, SceneController.score >= 1000);
    }

    @Test
    public void aBrushBoughtWithDiamondsAndTheHammerBringAnIngredientDownToTheExit() throws Exception {
        start(new int[0], 106);
        activate(106);
        // the boosters the full game gives stay home: one placed on (5, 2) would leave the brush no plain candy
        String screen = level(106, "tap item1", "tap item2");
        assertTrue(screen, shows(screen, "conditionNum4", "1") && shows(screen, "conditionNum1", "0"));
        assertEquals(11, board()[1][2].kind);

        screen = p.run("tap shuazi");
        assertTrue(screen, screen.contains("form dialog"));
        p.run("wait 1");
        p.run("tap dialogBuy");
        assertEquals(700, Prefs.getInt("diamond"));
        assertEquals(3, props()[8]);
        assertTrue(until(() -> Screen.forms().size() == 1 && ready(), 3));
        p.run("tap shuazi");
        p.run(brush(5, 2));
        assertTrue(until(() -> board()[5][2].kind == 2, 3));
        p.run("tap xiaotang");
        p.run("tap " + cell(5, 2));
        assertTrue(until(() -> find(11) == null && ready(), 12)); // the refills may chain cascades for seconds
        screen = p.screen();
        assertTrue(screen, shows(screen, "conditionNum1", "1"));
        assertTrue(screen, SceneController.score >= 10000);
    }

    @Test
    public void theBrushTheHammerAndExtraMovesAreSpentFromTheirCounts() throws Exception {
        start(new int[] {6, 1, 7, 1, 8, 1});
        String screen = level(101);
        assertTrue(screen, shows(screen, "propCount1", "1") && shows(screen, "propCount3", "1"));
        p.run("tap shuazi");
        p.run(brush(5, 4));
        assertTrue(until(() -> board()[5][4].kind == 2, 3));

        Candy hit = board()[3][6];
        p.run("tap xiaotang");
        p.run("tap " + cell(3, 6));
        assertTrue(until(() -> hit != board()[3][6] && ready(), 12)); // the refill may chain cascades
        assertTrue(SceneController.score >= 20);

        p.run("tap zengjia");
        screen = p.run("wait 2");
        assertTrue(screen, shows(screen, "game_moves", "20"));
        assertEquals(20, CandyBoard.movesLeft);
        int[] left = props();
        assertTrue(left[6] == 0 && left[7] == 0 && left[8] == 0);
        assertFalse(screen, screen.contains("propCount"));
    }

    @Test
    public void pauseResumesAndEndingALevelWithAllItsMovesLeftGoesBackToTheMapWithItsBestAndStars() throws Exception {
        start(new int[] {6, 1});
        level(101);
        String screen = p.run("tap gameBack");
        assertTrue(screen, screen.contains("form pause") && shows(screen, "pauseTitle", "Paused"));
        screen = p.run("tap pauseResume");
        assertFalse(screen, screen.contains("form pause"));
        // a move, then five extra moves: more moves left than the level gives
        settle(drag(findSwap(true, (r, c) -> true)));
        p.run("tap zengjia");
        p.run("wait 2");
        SceneController.score = 1000; // two stars of 500, 1000 and 1500
        int stars = SceneController.world1Stars;
        p.run("tap gameMenu");
        screen = p.run("tap pauseEnd");
        assertTrue(screen, until(() -> top().equals("map"), 3));
        assertEquals(5, SceneController.lives);
        assertEquals(1000, SceneController.bestScores1[0]);
        assertEquals(stars + 2, SceneController.world1Stars);
        assertEquals(stars + 2, Prefs.getInt("gas1"));
    }

    @Test
    public void outOfMovesRevivesWithExtraMovesThenGivingUpCostsALifeAndTheFailFormBuysOneAndRetries()
            throws Exception {
        start(new int[] {6, 1}, 103, 106);
        activate(103);
        // the boosters the full game gives stay home: a colour bomb on the board could meet the goal
        level(103, "tap item1", "tap item2");
        // the level's last move (its colours goal is far off)
        CandyBoard.movesLeft = 1;
        p.run(drag(findSwap(true, (r, c) -> true)));
        assertTrue(p.screen(), until(() -> top().equals("resuscitation"), 30));
        // its buttons slide in one after the other
        p.run("wait 2.5");
        String screen = p.run("tap resuPlayon");
        screen = p.run("wait 1.5");
        assertTrue(screen, shows(screen, "game_moves", "5") && !screen.contains("form resuscitation"));
        assertEquals(0, props()[6]);

        CandyBoard.movesLeft = 1;
        p.run(drag(findSwap(true, (r, c) -> true)));
        assertTrue(p.screen(), until(() -> top().equals("resuscitation"), 30));
        p.run("wait 2.5");
        p.run("tap resuEnd");
        assertTrue(p.screen(), until(() -> top().equals("fail"), 3));
        screen = p.run("wait 1.2");
        assertTrue(screen, shows(screen, "fail_levelnum", "3"));
        assertTrue(screen, shows(screen, "fail_score", String.valueOf(SceneController.score)));
        assertTrue(screen, shows(screen, "surplusLife", "4"));
        assertEquals(4, Prefs.getInt("gl"));

        screen = p.run("tap life");
        assertTrue(screen, screen.contains("form dialog"));
        p.run("wait 1");
        p.run("tap dialogBuy");
        assertEquals(5, SceneController.lives);
        assertEquals(700, Prefs.getInt("diamond"));
        assertTrue(until(() -> top().equals("fail"), 2));
        screen = p.run("tap fail_restry");
        assertTrue(screen, screen.contains("form stageshop") && shows(screen, "stageshop_levelNum", "3"));
    }

    @Test
    public void winningShowsStarsTheBestScoreAndTheLootSharesThenNextGoesOn() throws Exception {
        start(new int[0], 102);
        level(102);
        for (int moves = 0; SceneController.score < 600 && moves < 12; moves++)
            settle(drag(findSwap(true, (r, c) -> true)));
        assertTrue(SceneController.score >= 600);
        CandyBoard.movesLeft = 1;
        p.run(drag(findSwap(true, (r, c) -> true)));
        assertTrue(until(() -> top().equals("success"), 30));
        String screen = p.run("wait 1.5");
        int score = SceneController.score;
        assertTrue(screen, shows(screen, "success_levelnum", "2") && shows(screen, "success_score", String.valueOf(score)));
        assertTrue(screen, shows(screen, "hiscore", String.valueOf(score)));
        assertTrue(screen, screen.contains("success_star (120,140 240x80) [ui_success:" + (7 + SceneController.starCount)));
        assertTrue(SceneController.starCount >= 1);
        // stage 102 gives a candy on its first win
        assertTrue(screen, screen.contains("lootlable"));
        int candies = PlayerData.getInstance().getPropCounts().get(1002);
        assertTrue(until(() -> Screen.centre("congratulation") != null, 3));
        p.run("tap congratulation");
        assertEquals(candies + 1, (int) PlayerData.getInstance().getPropCounts().get(1002));
        // Share: the SDK shares the entry of the conf's app id in the native library's game list
        screen = p.run("tap submit");
        assertTrue(screen, screen.contains("activity android.intent.action.CHOOSER \"Candy Rescue\" subject \"Candy Rescue\""
                + " text \"I am rescuing candies in Candy Rescue, match three of a colour and come play with me!\""));
        p.run("tap success_next");
        assertTrue(p.screen(), until(() -> top().equals("map"), 3));
    }

    @Test
    public void aMatchClearsScoresAndRefillsAndANonMatchSwapsBack() throws Exception {
        start(new int[0]);
        level(101);
        int[] none = findSwap(false, null);
        Candy first = board()[none[0]][none[1]];
        String screen = settle(drag(none));
        assertEquals(first, board()[none[0]][none[1]]);
        assertTrue(screen, shows(screen, "game_moves", "15") && shows(screen, "game_score", "0"));

        int[] move = findSwap(true, (r, c) -> true);
        screen = settle(drag(move));
        assertTrue(screen, shows(screen, "game_moves", "14"));
        assertTrue(screen, SceneController.score >= 60 && shows(screen, "game_score", String.valueOf(SceneController.score)));
        Candy[][] grid = board();
        for (int r = 1; r <= 9; r++)
            for (int c = 0; c <= 8; c++)
                assertTrue(grid[r][c] != null && grid[r][c].state == 0 && !inLine(grid, r, c));
    }
}
