package com.zalrovex.SaveCandyCrush.stage;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.zalrovex.SaveCandyCrush.ui.SceneController;

import org.junit.Test;

public class GoalTrackerTest {

    /** A level of this type and these targets as LevelLoader leaves it, loaded as the game view does. */
    private static void level(int type, int... targets) {
        LevelLoader.levelType = type;
        LevelLoader.completionGoals = targets;
        LevelLoader.moveLimit = 20;
        LevelLoader.timeLimit = 0;
        SceneController.level = 10;
        GoalTracker.loadLevelGoals();
    }

    @Test
    public void eachGoalTypeIsMetOnlyOnceTheTargetsItCountsAreCleared() {
        level(1, 12); // tiles
        assertFalse(GoalTracker.isGoalComplete());
        GoalTracker.goalOneA = 0;
        assertTrue(GoalTracker.isGoalComplete());

        level(2, 2, 1); // ingredients of both kinds
        GoalTracker.goalTwoA = 0;
        assertFalse(GoalTracker.isGoalComplete());
        GoalTracker.goalTwoB = 0;
        assertTrue(GoalTracker.isGoalComplete());

        level(3, 10, 8, 6); // three colours
        GoalTracker.goalThreeA = 0;
        GoalTracker.goalThreeB = 0;
        assertFalse(GoalTracker.isGoalComplete());
        GoalTracker.goalThreeC = 0;
        assertTrue(GoalTracker.isGoalComplete());

        level(4, 0, 4, 2); // no striped, 4 wrapped, 2 colour bombs
        GoalTracker.goalFourB = 0;
        assertFalse(GoalTracker.isGoalComplete());
        GoalTracker.goalFourC = 0;
        assertTrue(GoalTracker.isGoalComplete());

        level(5, 0, 3, 7, 0, 0, 0); // combos: only the first nonzero target counts
        assertFalse(GoalTracker.isGoalComplete());
        GoalTracker.goalFiveB = 0;
        assertTrue(GoalTracker.isGoalComplete());
    }
}
