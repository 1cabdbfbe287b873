package com.zalrovex.SaveCandyCrush.board;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.zalrovex.SaveCandyCrush.NewProcess;
import com.zalrovex.SaveCandyCrush.stage.BezierPath;
import com.zalrovex.SaveCandyCrush.stage.GoalTracker;
import com.zalrovex.SaveCandyCrush.stage.LevelLoader;
import com.zalrovex.SaveCandyCrush.stage.PlayerData;
import com.zalrovex.SaveCandyCrush.stage.PropManager;
import com.zalrovex.SaveCandyCrush.stage.StageInfo;
import com.zalrovex.SaveCandyCrush.ui.SceneController;
import com.zalrovex.lib.GameUtil;
import com.zalrovex.lib.util.Prefs;
import com.zalrovex.lib.view.ViewManager;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;
import java.util.Vector;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The board's rules on the game's own form ("game"), sheets and level data. The board is made of
 * fixed colours 0..2 in pairs, ((c / 2) + r) % 3, which has moves but no run; X and Y are colours
 * the pattern never uses. Swaps land where the game lands them: the cells are exchanged, then
 * SwapCallback runs as the swap tween ends.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h854dp-port-mdpi")
public class CandyBoardTest {
    private static final int X = 3;
    private static final int Y = 4;
    private final Set<Thread> before = new HashSet<>(Thread.getAllStackTraces().keySet());
    private CandyBoard board;

    @Before
    public void start() throws Exception {
        NewProcess.newInstall();
        NewProcess.startEngine();
        PlayerData.getInstance();
        WorldMapScreen.currentStage = new StageInfo(101);
    }

    /** Lets the board's timers and threads run out, and drops its tweens. */
    @After
    public void settle() {
        waitFor(() -> {
            for (Thread thread : Thread.getAllStackTraces().keySet()) {
                if (thread == Thread.currentThread() || before.contains(thread) || !thread.isAlive())
                    continue;
                if (thread.getName().startsWith("Timer-") ? thread.getState() != Thread.State.WAITING
                        : Arrays.toString(thread.getStackTrace()).contains("SaveCandyCrush"))
                    return false;
            }
            return true;
        });
        GameUtil.tweenManager.killAll();
    }

    /** Opens the game view on level 1 of world 1 with the board pattern, as the stage view's play does. */
    private void open(int moves, int seconds, int type, int... goals) {
        level(moves, seconds, type, goals);
        show();
    }

    private static void level(int moves, int seconds, int type, int... goals) {
        LevelLoader.load(1, 1);
        for (int r = 1; r <= 9; r++)
            for (int c = 0; c < 9; c++)
                LevelLoader.tileMap[r - 1][c] = 60 + (c / 2 + r) % 3;
        LevelLoader.moveLimit = moves;
        LevelLoader.timeLimit = seconds;
        LevelLoader.levelType = type;
        LevelLoader.completionGoals = goals;
        LevelLoader.scoreTargets = new int[] {100000, 200000, 300000};
        SceneController.level = 20;
        SceneController.selectedProps.clear();
    }

    private void show() {
        ViewManager.openView("GameView", "game", false);
        board = (CandyBoard) ViewManager.top();
    }

    /** Puts a candy of this colour and kind (0 plain, 1/2 striped, 3 wrapped, 4 colour bomb) at row r, column c. */
    private void put(int r, int c, int colour, int kind) {
        int frame = kind == 0 ? colour : kind == 3 ? GoalTracker.wrappedFrame(colour)
                : kind == 4 ? 54 : GoalTracker.stripedFrame(colour, kind);
        board.candies[r][c] = new Candy(c * 53 + 1, r == 0 ? 80 : (r - 1) * 53 + 159, frame, kind, kind == 4 ? 6 : colour);
    }

    private void swapped(int r1, int c1, int r2, int c2) {
        new SwapCallback(board, (byte) r1, (byte) c1, (byte) r2, (byte) c2).onEvent(0, null);
    }

    private static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    private void assertCleared(boolean[][] cleared) {
        for (int r = 1; r <= 9; r++)
            for (int c = 0; c < 9; c++)
                assertEquals("cell " + r + "," + c, cleared[r][c], board.candies[r][c] == null);
    }

    private static boolean[][] rows(int... rows) {
        boolean[][] cells = new boolean[10][9];
        for (int r : rows)
            Arrays.fill(cells[r], true);
        return cells;
    }

    private static boolean[][] columns(boolean[][] cells, int... columns) {
        for (int c : columns)
            for (int r = 1; r <= 9; r++)
                cells[r][c] = true;
        return cells;
    }

    @Test
    public void aRowAColumnACrossAndFiveMakeTheirSpecialCandy() {
        int[][][] runs = { // cells of the run in X, the swapped-in cell first, then its partner (Y)
                {{2, 3}, {2, 0}, {2, 1}, {2, 2}, {1, 3}}, // four in a row: row-striped (1)
                {{4, 8}, {5, 8}, {6, 8}, {7, 8}, {4, 7}}, // four in a column: column-striped (2)
                {{7, 2}, {7, 1}, {7, 3}, {8, 2}, {9, 2}, {6, 2}}, // a T: wrapped (3)
                {{9, 6}, {9, 4}, {9, 5}, {9, 7}, {9, 8}, {8, 6}}}; // five in a row: colour bomb (4)
        for (int kind = 1; kind <= 4; kind++) {
            open(20, 0, 0);
            int[][] run = runs[kind - 1];
            for (int i = 0; i < run.length - 1; i++)
                put(run[i][0], run[i][1], X, 0);
            int[] partner = run[run.length - 1];
            put(partner[0], partner[1], Y, 0);
            swapped(run[0][0], run[0][1], partner[0], partner[1]);
            Candy special = board.candies[run[0][0]][run[0][1]];
            assertEquals(kind, special.kind);
            assertEquals(kind == 4 ? 6 : X, special.color);
            for (int i = 1; i < run.length - 1; i++)
                assertNull(board.candies[run[i][0]][run[i][1]]);
            assertNotNull(board.candies[partner[0]][partner[1]]);
        }
    }

    @Test
    public void aSwapWithoutAMatchSwapsBackAndCostsNoMove() {
        open(20, 0, 0);
        // the begin bar has left: the board takes touches
        new BannerDoneCallback(new DropBannerTask(board)).onEvent(0, null);
        assertTrue(CandyBoard.swapsAllowed);
        Candy left = board.candies[5][1];
        Candy right = board.candies[5][2];
        board.touchDown(80, 397, 0, 0);
        board.touchDragged(133, 397, 0);
        board.touchUp(133, 397, 0, 0);
        assertSame(right, board.candies[5][1]);
        GameUtil.tweenManager.update(0.2f); // the swap arrives: no run, so the candies go back
        assertSame(left, board.candies[5][1]);
        assertSame(right, board.candies[5][2]);
        assertEquals(20, CandyBoard.movesLeft);
        GameUtil.tweenManager.update(0.5f);
        assertTrue(CandyBoard.swapsAllowed);
        assertEquals(2 * 53 + 1, right.x, 0.01f); // back on column 2
    }

    @Test
    public void stripedWrappedAndColourBombClearTheirCells() {
        open(20, 0, 0);
        put(1, 0, 0, 4); // colour bomb swapped with a candy of colour 1: every colour 1 goes
        swapped(1, 0, 1, 1);
        for (int r = 1; r <= 9; r++)
            for (int c = 0; c < 9; c++)
                assertEquals(r == 1 && c == 0 || (c / 2 + r) % 3 == 1, board.candies[r][c].state == 1);

        open(20, 0, 0);
        put(3, 5, X, 0); // a column-striped candy in a run of three clears its column
        put(4, 5, X, 0);
        put(5, 5, X, 2);
        put(3, 4, Y, 0);
        swapped(3, 5, 3, 4);
        assertCleared(columns(new boolean[10][9], 5));

        open(20, 0, 0);
        put(7, 0, X, 0); // a wrapped candy in a run of three clears the 3x3 around it
        put(7, 1, X, 3);
        put(7, 2, X, 0);
        put(6, 0, Y, 0);
        swapped(7, 0, 6, 0);
        boolean[][] square = new boolean[10][9];
        for (int r = 6; r <= 8; r++)
            for (int c = 0; c <= 2; c++)
                square[r][c] = true;
        assertCleared(square);
    }

    @Test
    public void combinationsOfSpecialCandiesClearTheirCells() {
        open(20, 0, 0);
        put(5, 4, X, 2); // column-striped with row-striped: the first one's column and the second one's row
        put(5, 5, Y, 1);
        swapped(5, 4, 5, 5);
        assertCleared(columns(rows(5), 4));

        open(20, 0, 0);
        put(2, 1, X, 1); // striped with wrapped: three rows and three columns around the wrapped one
        put(2, 2, Y, 3);
        swapped(2, 1, 2, 2);
        assertCleared(columns(rows(1, 2, 3), 1, 2, 3));

        open(20, 0, 0);
        put(6, 4, X, 3); // two wrapped: the 5x5 around the first
        put(6, 5, Y, 3);
        swapped(6, 4, 6, 5);
        boolean[][] square = new boolean[10][9];
        for (int r = 4; r <= 8; r++)
            for (int c = 2; c <= 6; c++)
                square[r][c] = true;
        assertCleared(square);

        open(20, 0, 0);
        put(9, 0, 0, 4); // two colour bombs: the whole board
        put(9, 1, 0, 4);
        swapped(9, 0, 9, 1);
        assertCleared(rows(1, 2, 3, 4, 5, 6, 7, 8, 9));
    }

    @Test
    public void aCascadeRefillsAndScoresWithTheMultiplier() {
        open(20, 0, 0);
        SceneController.score = 0;
        for (int c = 0; c < 3; c++) {
            put(9, c, X, 0);
            put(0, c, Y, 0); // falls into row 1 and makes the next run
        }
        put(8, 2, Y, 0);
        swapped(9, 2, 8, 2);
        assertEquals(60, SceneController.score); // three cleared, 20 each
        waitFor(() -> SceneController.score == 180);
        settle();
        assertEquals(60 + 3 * 20 * 2, SceneController.score); // the second pass counts twice
        for (int r = 1; r <= 9; r++)
            for (int c = 0; c < 9; c++)
                assertNotNull(board.candies[r][c]);
        assertEquals(19, CandyBoard.movesLeft);
    }

    @Test
    public void iceLayersAndChocolateTakeAHitAndChocolateGrows() throws Exception {
        level(20, 0, 0);
        // ice under (5,2), four layers on (4,0), chocolate on (6,1): codes 4, 27 and 26
        LevelLoader.tileMap[4][2] = 4;
        LevelLoader.tileMap[3][0] = 27;
        LevelLoader.tileMap[5][1] = 26;
        show();
        SceneController.score = 0;
        put(5, 0, X, 0);
        put(5, 1, X, 0);
        put(5, 2, X, 0);
        put(6, 0, Y, 0);
        swapped(5, 0, 6, 0);
        assertNull(board.blockedGrid[4][2]); // the ice melts and its candy stays
        assertNotNull(board.candies[5][2]);
        assertNull(board.blockedGrid[5][1]); // the chocolate beside the run goes
        assertNull(layer("blockerLayer4")[3][0]); // one layer of four goes
        assertNotNull(layer("blockerLayer3")[3][0]);
        assertNotNull(board.blockedGrid[3][0]);
        assertEquals(3 * 20, SceneController.score);
        settle();

        show();
        board.resolveTurn(); // a turn ends with no chocolate cleared: one plain candy beside it turns
        int chocolate = 0;
        for (int r = 0; r < 9; r++)
            for (int c = 0; c < 9; c++)
                if (board.blockedGrid[r][c] != null && board.blockedGrid[r][c].kind == 17) {
                    chocolate++;
                    assertNull(board.candies[r + 1][c]);
                    assertTrue(r >= 4 && r <= 5 && c <= 2);
                }
        assertEquals(2, chocolate);
    }

    @Test
    public void aClearHitsTheBlockersBesideItAndInIts3x3AndAnIcedCandyOnlyThaws() throws Exception {
        level(20, 0, 0);
        LevelLoader.tileMap[4][0] = 4; // ice under (5,0), the first cell of the run
        LevelLoader.tileMap[5][2] = 26; // chocolate on (6,2), beside the run's last cell
        show();
        put(5, 0, X, 0);
        put(5, 1, X, 0);
        put(5, 2, X, 0);
        put(4, 2, Y, 0);
        swapped(5, 2, 4, 2);
        assertNull(board.blockedGrid[4][0]);
        assertNotNull(board.candies[5][0]);
        assertNull(board.blockedGrid[5][2]);
        settle();

        level(20, 0, 0);
        LevelLoader.tileMap[7][0] = 27; // four layers on (8,0), in the wrapped candy's 3x3
        show();
        put(7, 0, X, 0);
        put(7, 1, X, 3);
        put(7, 2, X, 0);
        put(6, 0, Y, 0);
        swapped(7, 0, 6, 0);
        // one hit from each cleared neighbour, (7,0) and (8,1), and one from the 3x3
        assertNull(layer("blockerLayer2")[7][0]);
        assertNotNull(board.blockedGrid[7][0]);
        settle();

        level(20, 0, 0);
        LevelLoader.tileMap[4][0] = 4; // ice under (5,0)
        LevelLoader.tileMap[3][0] = 27; // four layers on (4,0), above it
        show();
        for (int r = 1; r <= 9; r++) // the end of a level marks every candy; those under the ice
            for (int c = 0; c < 9; c++) // stay, so the drop that follows the clear can't move it
                if (board.candies[r][c] != null && (c > 0 || r < 6))
                    board.candies[r][c].state = 1;
        board.resolveMatches();
        assertNull(board.blockedGrid[4][0]); // the ice only thaws
        assertNotNull(board.candies[5][0]);
        assertNull(layer("blockerLayer3")[3][0]); // one hit each from (3,0) and (4,1), none from the ice
        assertNotNull(layer("blockerLayer2")[3][0]);
    }

    @Test
    public void aColourBombBesideOnlyIcedCandiesIsNoMove() {
        open(20, 0, 0);
        for (int r = 1; r <= 9; r++) // four colours in 2x2 blocks: no swap makes a run
            for (int c = 0; c < 9; c++)
                put(r, c, 2 * (r % 2) + c % 2, 0);
        assertFalse(board.hasMatchableGroup());
        put(1, 0, 0, 4);
        board.blockedGrid[0][1] = new Candy(54, 159, 58, 14, 6);
        board.blockedGrid[1][0] = new Candy(1, 212, 58, 14, 6);
        assertFalse(board.hasMatchableGroup());
    }

    @Test
    public void aBoosterWithNoFreePlainCandyIsNeitherPlacedNorSpent() {
        level(20, 0, 0);
        for (int r = 0; r < 9; r++)
            Arrays.fill(LevelLoader.tileMap[r], 4); // ice on every cell
        LevelLoader.shopProps = new int[] {1, 2, 3};
        PlayerData.getInstance().getPropCounts().put(2001, 1);
        SceneController.selectedProps.add(1);
        show();
        for (int r = 1; r <= 9; r++)
            for (int c = 0; c < 9; c++)
                assertEquals(0, board.candies[r][c].kind);
        assertEquals(1, PropManager.getPropValue(1));
    }

    @Test
    public void theMoverSlidesPastAHoleOnItsWay() {
        level(20, 0, 0);
        LevelLoader.tileMap[2][4] = 0; // no cell at (3,4)
        show();
        board.candies[5][4] = new Candy(4 * 53 + 1, 4 * 53 + 159, 70, 23, 6); // swapped up from (6,4)
        put(6, 4, Y, 0);
        put(2, 4, X, 1); // three cells up, past the hole: a striped candy
        put(4, 4, X, 0);
        swapped(5, 4, 6, 4);
        assertNull(board.candies[5][4]); // the mover has left its cell on its way up
    }

    private Candy[][] layer(String name) throws Exception {
        Field field = CandyBoard.class.getDeclaredField(name);
        field.setAccessible(true);
        return (Candy[][]) field.get(board);
    }

    @Test
    public void ingredientsLeaveAtTheBottomRowAndAtAnExit() {
        level(20, 0, 2, 1, 1);
        LevelLoader.tileMap[4][4] = 99; // an exit on row 5
        show();
        SceneController.score = 0;
        Candy nut = board.candies[5][4] = new Candy(4 * 53 + 1, 4 * 53 + 159, 56, 11, 6);
        Candy cherry = board.candies[9][3] = new Candy(3 * 53 + 1, 8 * 53 + 159, 57, 10, 6);
        board.resolveTurn();
        for (int r = 1; r <= 9; r++)
            for (int c = 0; c < 9; c++)
                assertTrue(board.candies[r][c] != nut && board.candies[r][c] != cherry);
        assertEquals(0, GoalTracker.goalTwoA);
        assertEquals(0, GoalTracker.goalTwoB);
        assertEquals(2 * 10000, SceneController.score);
    }

    @Test
    public void runningOutOfMovesOrTimeEndsTheLevel() {
        SceneController.lives = 5;
        SceneController.maxLives = 5;
        Prefs.put("gl", 5);

        open(1, 0, 0); // the last move, below the first star: a revive is offered
        put(4, 0, X, 0);
        put(4, 1, X, 0);
        put(4, 2, X, 0);
        put(3, 2, Y, 0);
        swapped(4, 2, 3, 2);
        assertEquals(0, CandyBoard.movesLeft);
        waitFor(() -> "resuscitation".equals(ViewManager.top().name));
        assertEquals("resuscitation", ViewManager.top().name);
        settle();

        open(0, 1, 0); // the last second, below the first star: the level fails and costs a life
        LevelLoader.scoreTargets[0] = 1000;
        CandyBoard.countdown = 1;
        board.onTimesUp(CandyBoard.timerId, null, 0);
        assertEquals(0, CandyBoard.countdown);
        waitFor(() -> "fail".equals(ViewManager.top().name));
        assertEquals("fail", ViewManager.top().name);
        assertEquals(4, SceneController.lives);
        settle();

        open(0, 1, 0); // the last second with two stars' score: complete, and the stars are kept
        LevelLoader.scoreTargets = new int[] {1000, 2000, 3000};
        SceneController.score = 2500;
        CandyBoard.countdown = 1;
        board.onTimesUp(CandyBoard.timerId, null, 0);
        // the label shows first, then the level's end records the stars
        waitFor(() -> PlayerData.getInstance().getStages().get(101).getProgress() == 2);
        assertEquals(-800, board.completeLabel.x, 0.01f);
        assertEquals(2, PlayerData.getInstance().getStages().get(101).getProgress());
    }

    @Test
    public void aFlightPathThatRunsStraightStillHasItsPointsAlongIt() {
        Vector<double[]> points = new Vector<>();
        BezierPath.stepSize = 10; // as PathActor sets it
        BezierPath.buildPath(points, new int[][] {{0, 0}, {50, 0}, {100, 0}});
        assertEquals(10, points.size());
        assertEquals(50, points.get(4)[0], 0.01);
        assertEquals(0, points.get(4)[1], 0.01);
        assertEquals(100, points.get(9)[0], 0.01);
    }
}
