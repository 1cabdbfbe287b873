/*
 * Loads each stage listed in the map's StageReward file through LevelLoader, then, for each level
 * in World_1..3, checks the file's own fields, opens GameView as a stage button does, and compares
 * the resulting CandyBoard and GoalTracker's static goal state with the file. All steps share
 * static game state, so each level is selected and opened before its board is read.
 */
package com.zalrovex.SaveCandyCrush.board;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.valvolia.utils.TimerManager;
import com.zalrovex.SaveCandyCrush.DataTest;
import com.zalrovex.SaveCandyCrush.NewProcess;
import com.zalrovex.SaveCandyCrush.stage.GoalTracker;
import com.zalrovex.SaveCandyCrush.stage.LevelLoader;
import com.zalrovex.SaveCandyCrush.stage.PlayerData;
import com.zalrovex.SaveCandyCrush.stage.StageButton;
import com.zalrovex.SaveCandyCrush.stage.StageInfo;
import com.zalrovex.SaveCandyCrush.ui.SceneController;
import com.zalrovex.lib.GameUtil;
import com.zalrovex.lib.view.ViewManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Every level of World_1..3, selected and played as the stage view does it, makes a board with
 * the colours, limit and goal it states, and a goal the board can meet.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h854dp-port-mdpi")
public class LevelDataTest {
    /** The goal slots LevelLoader gives level types 0..5. */
    private static final int[] SLOTS = {0, 1, 2, 3, 3, 6};

    @Before
    public void newInstall() throws Exception {
        NewProcess.newInstall();
    }

    @Test
    public void everyLevelMakesABoardWithItsColoursLimitAndGoal() throws Exception {
        // The timer manager, the player data and current stage 101 are set up before the first
        // level is loaded or selected.
        TimerManager.Init(DataTest.start().activity);
        PlayerData.getInstance();
        WorldMapScreen.currentStage = new StageInfo(101);
        // the map's stages play World_1 (currentWorld 0) at their originStageId
        for (Object stage : JSON.parseArray(DataTest.read(DataTest.ASSETS + "data/StageReward")))
            for (Object id : ((JSONObject) stage).getJSONArray("originStageId")) {
                // Loading an origin id must leave LevelLoader.levelId equal to that id; on failure
                // the message is the whole stage entry.
                LevelLoader.load((Integer) id, 1);
                assertEquals(stage.toString(), id, LevelLoader.levelId);
            }
        for (int world = 1; world <= 3; world++)
            for (Object level : JSON.parseArray(DataTest.read(DataTest.ASSETS + "data/World_" + world))) {
                int id = ((JSONObject) level).getIntValue("id");
                JSONObject map = ((JSONObject) level).getJSONObject("mapData");
                String at = "World_" + world + " level " + id;
                int colours = map.getIntValue("numberOfColours");
                int moves = map.getIntValue("moveLimit");
                int seconds = map.getIntValue("timeLimit");
                int type = map.getIntValue("type");
                // Type 0 carries no completion conditions, so its goals stay empty, matching
                // SLOTS[0].
                int[] goals = type == 0 ? new int[0] : map.getJSONArray("completionConditions").toJavaObject(int[].class);
                JSONArray stars = map.getJSONArray("scoreTargets");
                // Exactly one limit must be set: (moves > 0) != (seconds > 0) passes 15 moves with
                // no time, and fails when both are zero or both are set. The star targets must
                // rise strictly, as 500, 1000, 1500 do.
                assertTrue(at, colours >= 1 && colours <= 6 && (moves > 0) != (seconds > 0)
                        && stars.getIntValue(0) < stars.getIntValue(1) && stars.getIntValue(1) < stars.getIntValue(2));
                // The goal count must match the type's slots, for example three values for type 3
                // or 4.
                assertEquals(at, SLOTS[type], goals.length);

                // currentWorld is zero-based, so World_2 is index 1; the tweens the opening
                // started are killed before the board is read.
                SceneController.currentWorld = world - 1;
                StageButton.selectStage(id, world);
                ViewManager.openView("GameView", "game", false);
                CandyBoard board = (CandyBoard) ViewManager.top();
                GameUtil.tweenManager.killAll();

                assertEquals(at, colours, board.candyKinds);
                int[] kinds = new int[32];
                int tiles = 0;
                // Board row r is read from candies[r + 1], while topTiles and bottomTiles use r
                // directly.
                for (int r = 0; r < 9; r++)
                    for (int c = 0; c < 9; c++) {
                        Candy candy = board.candies[r + 1][c];
                        if (candy != null) {
                            // Colours of 6 and above are let through; the rest must lie below the
                            // level's count, for example 0..3 for four colours.
                            assertTrue(at + " colour at " + r + "," + c, candy.color >= 6 || candy.color < colours);
                            kinds[candy.kind]++;
                        }
                        // Both layers count, so a cell with a top and a bottom tile adds 2.
                        tiles += (board.topTiles[r][c] != null ? 1 : 0) + (board.bottomTiles[r][c] != null ? 1 : 0);
                    }
                // Moves mode must be on exactly when a move limit is given, and the matching
                // counter must start at that limit.
                assertEquals(at, moves > 0, GoalTracker.movesMode);
                assertEquals(at, moves > 0 ? moves : seconds, moves > 0 ? CandyBoard.movesLeft : CandyBoard.countdown);
                assertEquals(at, type, GoalTracker.goalType);
                // In the check below, a type 1 goal of 15 needs at least 15 tile layers, and types
                // other than 1, 2 and 3 always pass.
                if (type != 0)
                    assertArrayEquals(at, goals, GoalTracker.goalValues);
                // tiles: one per layer; ingredients: goal A counts kind 11, B kind 10; colours: 0, 1, 2
                assertTrue(at + " goal can be met", type == 1 ? tiles >= goals[0]
                        : type == 2 ? (goals[0] == 0 || kinds[11] > 0) && (goals[1] == 0 || kinds[10] > 0)
                        : type != 3 || (goals[0] == 0 || colours > 0) && (goals[1] == 0 || colours > 1)
                                && (goals[2] == 0 || colours > 2));
            }
    }
}
