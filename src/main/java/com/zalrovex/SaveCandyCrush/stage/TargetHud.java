/*
 * Shows a level's goal numbers. When shown, the view looks up its text actors by name, has
 * GoalTracker load the level's goals, and writes the values for the current goal type into one,
 * two or three labels. Single values go to targetNum1_1, pairs to targetNum2_1 and targetNum2_2,
 * and triples to the three targetNum3 labels. Labels are only made visible and never hidden, so
 * any label a type does not use is left as it was.
 */
package com.zalrovex.SaveCandyCrush.stage;

import com.zalrovex.SaveCandyCrush.ui.SceneController;
import com.zalrovex.lib.view.BaseView;
import com.zalrovex.lib.scene.Actor;
import com.zalrovex.lib.scene.TextTexture;

public final class TargetHud extends BaseView {
    /**
     * Single-value label, found as targetNum1_1 and used by most goal types.
     */
    private Actor targetLabel1;
    /**
     * Pair labels targetNum2_1 and targetNum2_2, used by types 2, 6, 11, 12 and 13.
     */
    private Actor targetLabel2a;
    private Actor targetLabel2b;
    /**
     * Triple labels targetNum3_1 to targetNum3_3, used by types 7 and 14.
     */
    private Actor targetLabel3a;
    private Actor targetLabel3b;
    private Actor targetLabel3c;

    public TargetHud(Actor actor) {
        super(actor);
    }

    @Override
    protected final void onShow() {
        super.onShow();
        // Actors are looked up again on every show, after super.onShow; the null checks below let
        // a view leave out labels it does not need.
        targetLabel1 = findActor("targetNum1_1");
        targetLabel2a = findActor("targetNum2_1");
        targetLabel2b = findActor("targetNum2_2");
        targetLabel3a = findActor("targetNum3_1");
        targetLabel3b = findActor("targetNum3_2");
        targetLabel3c = findActor("targetNum3_3");
        // Loads before any GoalTracker value is read, so the switch and the labels use the values
        // from this load.
        GoalTracker.loadLevelGoals();
        switch (GoalTracker.currentGoalType()) {
            // Type 0 shows SceneController.targetScore instead of a GoalTracker field; a target of
            // 5000 appears as the text 5000.
            case 0:
                // Each label's texture must be a TextTexture, or the cast throws
                // ClassCastException.
                if (targetLabel1 != null) {
                    ((TextTexture) targetLabel1.texture).setText(String.valueOf(SceneController.targetScore));
                    targetLabel1.setVisible(true);
                    return;
                }
                return;
            // Type 1 is the only type that reads goalOneA.
            case 1:
                if (targetLabel1 != null) {
                    ((TextTexture) targetLabel1.texture).setText(String.valueOf(GoalTracker.goalOneA));
                    targetLabel1.setVisible(true);
                    return;
                }
                return;
            // Types 2 to 4 use the goalTwo values: type 2 shows both on the pair labels, and types
            // 3 and 4 show A or B alone on targetNum1_1.
            case 2:
                if (targetLabel2a != null) {
                    ((TextTexture) targetLabel2a.texture).setText(String.valueOf(GoalTracker.goalTwoA));
                    targetLabel2a.setVisible(true);
                }
                // Each pair label is checked on its own, so a view with only one of them still
                // shows that value.
                if (targetLabel2b != null) {
                    ((TextTexture) targetLabel2b.texture).setText(String.valueOf(GoalTracker.goalTwoB));
                    targetLabel2b.setVisible(true);
                    return;
                }
                return;
            case 3:
                if (targetLabel1 != null) {
                    ((TextTexture) targetLabel1.texture).setText(String.valueOf(GoalTracker.goalTwoA));
                    targetLabel1.setVisible(true);
                    return;
                }
                return;
            case 4:
                if (targetLabel1 != null) {
                    ((TextTexture) targetLabel1.texture).setText(String.valueOf(GoalTracker.goalTwoB));
                    targetLabel1.setVisible(true);
                    return;
                }
                return;
            // Types 5 to 7 follow the same pattern with goalThreeA to goalThreeC: A alone, then A
            // and B as a pair, then all three.
            case 5:
                if (targetLabel1 != null) {
                    ((TextTexture) targetLabel1.texture).setText(String.valueOf(GoalTracker.goalThreeA));
                    targetLabel1.setVisible(true);
                    return;
                }
                return;
            case 6:
                if (targetLabel2a != null) {
                    ((TextTexture) targetLabel2a.texture).setText(String.valueOf(GoalTracker.goalThreeA));
                    targetLabel2a.setVisible(true);
                }
                if (targetLabel2b != null) {
                    ((TextTexture) targetLabel2b.texture).setText(String.valueOf(GoalTracker.goalThreeB));
                    targetLabel2b.setVisible(true);
                    return;
                }
                return;
            // Each triple label is checked on its own; the final return only ends the switch, as
            // break would.
            case 7:
                if (targetLabel3a != null) {
                    ((TextTexture) targetLabel3a.texture).setText(String.valueOf(GoalTracker.goalThreeA));
                    targetLabel3a.setVisible(true);
                }
                if (targetLabel3b != null) {
                    ((TextTexture) targetLabel3b.texture).setText(String.valueOf(GoalTracker.goalThreeB));
                    targetLabel3b.setVisible(true);
                }
                if (targetLabel3c != null) {
                    ((TextTexture) targetLabel3c.texture).setText(String.valueOf(GoalTracker.goalThreeC));
                    targetLabel3c.setVisible(true);
                    return;
                }
                return;
            // Types 8 to 14 cover every subset of goalFourA to goalFourC: singles in 8 to 10,
            // pairs in 11 to 13, and all three in 14.
            case 8:
                if (targetLabel1 != null) {
                    ((TextTexture) targetLabel1.texture).setText(String.valueOf(GoalTracker.goalFourA));
                    targetLabel1.setVisible(true);
                    return;
                }
                return;
            case 9:
                if (targetLabel1 != null) {
                    ((TextTexture) targetLabel1.texture).setText(String.valueOf(GoalTracker.goalFourB));
                    targetLabel1.setVisible(true);
                    return;
                }
                return;
            case 10:
                if (targetLabel1 != null) {
                    ((TextTexture) targetLabel1.texture).setText(String.valueOf(GoalTracker.goalFourC));
                    targetLabel1.setVisible(true);
                    return;
                }
                return;
            // Unlike the other pair cases, this case uses both pair labels without null checks, so
            // the view must contain targetNum2_1 and targetNum2_2 or onShow throws
            // NullPointerException.
            case 11:
                ((TextTexture) targetLabel2a.texture).setText(String.valueOf(GoalTracker.goalFourA));
                ((TextTexture) targetLabel2b.texture).setText(String.valueOf(GoalTracker.goalFourB));
                targetLabel2a.setVisible(true);
                targetLabel2b.setVisible(true);
                return;
            // Pairs are written in field order, so for A and C the A value goes on targetNum2_1.
            case 12:
                if (targetLabel2a != null) {
                    ((TextTexture) targetLabel2a.texture).setText(String.valueOf(GoalTracker.goalFourA));
                    targetLabel2a.setVisible(true);
                }
                if (targetLabel2b != null) {
                    ((TextTexture) targetLabel2b.texture).setText(String.valueOf(GoalTracker.goalFourC));
                    targetLabel2b.setVisible(true);
                    return;
                }
                return;
            // For B and C, B goes on targetNum2_1 and C on targetNum2_2.
            case 13:
                if (targetLabel2a != null) {
                    ((TextTexture) targetLabel2a.texture).setText(String.valueOf(GoalTracker.goalFourB));
                    targetLabel2a.setVisible(true);
                }
                if (targetLabel2b != null) {
                    ((TextTexture) targetLabel2b.texture).setText(String.valueOf(GoalTracker.goalFourC));
                    targetLabel2b.setVisible(true);
                    return;
                }
                return;
            case 14:
                if (targetLabel3a != null) {
                    ((TextTexture) targetLabel3a.texture).setText(String.valueOf(GoalTracker.goalFourA));
                    targetLabel3a.setVisible(true);
                }
                if (targetLabel3b != null) {
                    ((TextTexture) targetLabel3b.texture).setText(String.valueOf(GoalTracker.goalFourB));
                    targetLabel3b.setVisible(true);
                }
                if (targetLabel3c != null) {
                    ((TextTexture) targetLabel3c.texture).setText(String.valueOf(GoalTracker.goalFourC));
                    targetLabel3c.setVisible(true);
                    return;
                }
                return;
            // Types 15 to 20 each show one of goalFiveA to goalFiveF on targetNum1_1; the goalFive
            // values have no pair or triple layout.
            case 15:
                if (targetLabel1 != null) {
                    ((TextTexture) targetLabel1.texture).setText(String.valueOf(GoalTracker.goalFiveA));
                    targetLabel1.setVisible(true);
                    return;
                }
                return;
            case 16:
                if (targetLabel1 != null) {
                    ((TextTexture) targetLabel1.texture).setText(String.valueOf(GoalTracker.goalFiveB));
                    targetLabel1.setVisible(true);
                    return;
                }
                return;
            case 17:
                if (targetLabel1 != null) {
                    ((TextTexture) targetLabel1.texture).setText(String.valueOf(GoalTracker.goalFiveC));
                    targetLabel1.setVisible(true);
                    return;
                }
                return;
            case 18:
                if (targetLabel1 != null) {
                    ((TextTexture) targetLabel1.texture).setText(String.valueOf(GoalTracker.goalFiveD));
                    targetLabel1.setVisible(true);
                    return;
                }
                return;
            case 19:
                if (targetLabel1 != null) {
                    ((TextTexture) targetLabel1.texture).setText(String.valueOf(GoalTracker.goalFiveE));
                    targetLabel1.setVisible(true);
                    return;
                }
                return;
            case 20:
                if (targetLabel1 != null) {
                    ((TextTexture) targetLabel1.texture).setText(String.valueOf(GoalTracker.goalFiveF));
                    targetLabel1.setVisible(true);
                    return;
                }
                return;
            // Any other type, including negative ones, leaves every label untouched.
            default:
                return;
        }
    }
}
