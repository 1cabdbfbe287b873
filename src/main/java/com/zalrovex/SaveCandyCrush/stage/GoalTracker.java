/*
 * Holds the running level's goal state in static fields. loadLevelGoals must run after
 * LevelLoader.load. It copies the move and time limits, the level type and the completion counts,
 * seeds the goal counters and SceneController's totals, and picks the level's tutorial rectangles.
 * currentGoalType turns the type, and which goal values are nonzero, into a case from 0 to 20 or
 * -1. isGoalComplete reports that case met once its counters are at or below zero. Other helpers
 * convert between pixels and 53-pixel board cells, map candy colours and kinds to sprite frames,
 * run a bounce-scale animation, and keep lives and a timestamp in Prefs.
 */
package com.zalrovex.SaveCandyCrush.stage;

import aurelienribon.tweenengine.a.Bounce;
import aurelienribon.tweenengine.Tween;

import com.zalrovex.SaveCandyCrush.GameConfig;
import com.zalrovex.SaveCandyCrush.ui.SceneController;
import com.zalrovex.lib.GameUtil;
import com.zalrovex.lib.scene.Actor;
import com.zalrovex.lib.scene.TweenSupport;
import com.zalrovex.lib.util.Prefs;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public final class GoalTracker {
    /**
     * Copied from LevelLoader.levelType by loadLevelGoals. 0 means the level has no completion
     * goal, so currentGoalType returns 0 and isGoalComplete stays false.
     */
    public static int goalType;
    public static int moveLimit;
    /**
     * True for a moves-only level and false for a timed-only one. When both limits are positive or
     * both are zero, loadLevelGoals leaves the previous value in place.
     */
    public static boolean movesMode;
    public static int timeLimit;
    /**
     * Set by loadLevelGoals to SceneController.level at the same time the tutorial rectangles are
     * chosen.
     */
    public static int guideLevel = 0;
    /**
     * The same array object as LevelLoader.completionGoals, not a copy. Its length follows the
     * goal type: 1, 2, 3, 3 or 6 for types 1 to 5.
     */
    public static int[] goalValues;
    /**
     * Counters per goal type, with suffixes A to F matching goalValues indices 0 to 5.
     * loadLevelGoals sets only the group for the current type, so the other groups keep values
     * from earlier levels. isGoalComplete treats a counter at or below zero as done.
     */
    public static int goalOneA = 0;
    public static int goalTwoA = 0;
    public static int goalTwoB = 0;
    public static int goalThreeA = 0;
    public static int goalThreeB = 0;
    public static int goalThreeC = 0;
    public static int goalFourA = 0;
    public static int goalFourB = 0;
    public static int goalFourC = 0;
    public static int goalFiveA = 0;
    public static int goalFiveB = 0;
    public static int goalFiveC = 0;
    public static int goalFiveD = 0;
    public static int goalFiveE = 0;
    public static int goalFiveF = 0;
    /**
     * The tutorial guide's touch rectangles (x, y, w, h) for guideLevel, one per step, from
     * GameConfig. It stays empty for levels without a case.
     */
    public static List guideRects = new ArrayList();

    /**
     * The left edge is inclusive, the right edge exclusive, and both vertical edges exclusive. For
     * a rect at (10, 20) sized 5 by 5, the point (10, 21) is inside, but (10, 20) and (15, 21) are
     * not.
     */
    public static boolean pointInRect(float pointX, float pointY, float rectX, float rectY, float rectW, float rectH) {
        return !(pointX < rectX || pointX >= rectX + rectW || pointY <= rectY || pointY >= rectY + rectH);
    }

    /**
     * Cells are 53 px. This inverts columnToX: columnToX(3) = 160 and (160 - 1) / 53 = 3. The
     * cast truncates toward zero, so pixels from -52 to just under 54 all give 0.
     */
    public static byte pixelToColumn(float pixelX) {
        return (byte) ((pixelX - 1.0f) / 53.0f);
    }

    /**
     * Inverted by pixelToRow: rowToY(2) = 212 and (212 - 159) / 53 + 1 = 2.
     */
    public static float rowToY(byte row) {
        return ((row - 1) * 53) + 159;
    }

    /**
     * The cast truncates toward zero. Pixels from 159 to just under 212 give row 1, and anything
     * above 53 and below 159 gives 0.
     */
    public static byte pixelToRow(float pixelY) {
        return (byte) (((pixelY - 159.0f) / 53.0f) + 1.0f);
    }

    /**
     * Column 0 starts at x = 1 and each column adds 53, so column 3 is at 160.
     */
    public static float columnToX(byte column) {
        return (column * 53) + 1;
    }

    /**
     * A candy's frame in "ui_candy" gives its kind: 6–11 gives 2 (striped down), 12–17 gives 1
     * (striped across), 18–23 gives 3 (wrapped), and anything else gives -1.
     */
    public static int kindOfFrame(int frame) {
        if (frame > 5 && frame < 12) {
            return 2;
        }
        if (frame > 11 && frame < 18) {
            return 1;
        }
        // Frames 6 to 17 have already returned, so this rejects everything below 6 and from 24 up,
        // leaving only 18 to 23 for the wrapped kind.
        if (frame <= 17 || frame >= 24) {
            return -1;
        }
        return 3;
    }

    /**
     * Colours 0 to 5 map to the wrapped candies' frames 18 to 23.
     */
    public static int wrappedFrame(int color) {
        switch (color) {
            case 0:
                return 18;
            case 1:
                return 19;
            case 2:
                return 20;
            case 3:
                return 21;
            case 4:
                return 22;
            case 5:
                return 23;
            default:
                return -1;
        }
    }

    /**
     * Kind 1 gives frames 12–17 and kind 2 gives 6–11, by colour. Kind 3, which kindOfFrame can
     * return, gives -1 like any other.
     */
    public static int stripedFrame(int color, int kind) {
        if (kind == 1) {
            switch (color) {
                case 0:
                    return 12;
                case 1:
                    return 13;
                case 2:
                    return 14;
                case 3:
                    return 15;
                case 4:
                    return 16;
                case 5:
                    return 17;
            }
        } else if (kind == 2) {
            switch (color) {
                case 0:
                    return 6;
                case 1:
                    return 7;
                case 2:
                    return 8;
                case 3:
                    return 9;
                case 4:
                    return 10;
                case 5:
                    return 11;
            }
        }
        // Reached for kinds other than 1 and 2, and for colours outside 0 to 5, which fall through
        // the inner switch.
        return -1;
    }

    /**
     * Compares an id with the three stage shop props read by LevelLoader.load. shopProps is null
     * before the first load, so calling this earlier throws.
     */
    public static boolean isShopProp(int slot) {
        return slot == LevelLoader.shopProps[0] || slot == LevelLoader.shopProps[1] || slot == LevelLoader.shopProps[2];
    }

    /**
     * Scales the actor to (scaleX, scaleY) over 0.6 s with Bounce in-out on the shared tween
     * manager. It attaches a ScalePulse, which chains a tween to (pulseScaleX, 1.02) and then
     * ScaleReset's return to 1. A null actor does nothing, and any exception while building the
     * tween is printed and swallowed.
     */
    public static void playBounceTween(Actor boardActor, float scaleX, float scaleY, float pulseScaleX) {
        if (boardActor != null) {
            try {
                Tween.to(boardActor, TweenSupport.SCALE, 0.6f).target(scaleX, scaleY).ease(Bounce.INOUT).start(GameUtil.tweenManager).setCallback(new ScalePulse(boardActor, pulseScaleX));
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }
    }

    public static void loadLives() {
        // lives keeps its current value when "gl" has never been saved.
        if (Prefs.contains("gl")) {
            SceneController.lives = Prefs.getInt("gl");
        }
    }

    /**
     * Needs LevelLoader.load to have run for the same level, since every value here comes from its
     * static fields.
     */
    public static void loadLevelGoals() {
        // Cleared first so that rectangles from the previous level never carry over to a level
        // without its own case.
        guideRects.clear();
        // Also stores the level in guideLevel. Level 6 and levels above 7 add no rectangles.
        switch (guideLevel = SceneController.level) {
            case 1:
                guideRects.add(GameConfig.guideRect1a);
                guideRects.add(GameConfig.guideRect1b);
                break;
            case 2:
                guideRects.add(GameConfig.guideRect2a);
                guideRects.add(GameConfig.guideRect2b);
                break;
            case 3:
                guideRects.add(GameConfig.guideRect3a);
                guideRects.add(GameConfig.guideRect3b);
                break;
            case 4:
                guideRects.add(GameConfig.guideRect4a);
                guideRects.add(GameConfig.guideRect4b);
                break;
            case 5:
                guideRects.add(GameConfig.guideRect5a);
                guideRects.add(GameConfig.guideRect5b);
                break;
            case 7:
                guideRects.add(GameConfig.guideRect7a);
                guideRects.add(GameConfig.guideRect7b);
                break;
        }
        moveLimit = LevelLoader.moveLimit;
        timeLimit = LevelLoader.timeLimit;
        if (moveLimit > 0 && timeLimit == 0) {
            movesMode = true;
        } else if (moveLimit == 0 && timeLimit > 0) {
            movesMode = false;
        }
        goalType = LevelLoader.levelType;
        // Type 0 leaves goalValues and every counter untouched. Each branch reads only the indices
        // that LevelLoader's array for that type holds. It writes the same starting values to both
        // the counter here and SceneController's matching total.
        if (goalType != 0) {
            goalValues = LevelLoader.completionGoals;
            if (goalType == 1) {
                goalOneA = goalValues[0];
                SceneController.totalOneA = goalValues[0];
            } else if (goalType == 2) {
                goalTwoA = goalValues[0];
                goalTwoB = goalValues[1];
                SceneController.totalTwoA = goalValues[0];
                SceneController.totalTwoB = goalValues[1];
            } else if (goalType == 3) {
                goalThreeA = goalValues[0];
                goalThreeB = goalValues[1];
                goalThreeC = goalValues[2];
                SceneController.totalThreeA = goalValues[0];
                SceneController.totalThreeB = goalValues[1];
                SceneController.totalThreeC = goalValues[2];
            } else if (goalType == 4) {
                goalFourA = goalValues[0];
                goalFourB = goalValues[1];
                goalFourC = goalValues[2];
                SceneController.totalFourA = goalValues[0];
                SceneController.totalFourB = goalValues[1];
                SceneController.totalFourC = goalValues[2];
            } else if (goalType == 5) {
                goalFiveA = goalValues[0];
                goalFiveB = goalValues[1];
                goalFiveC = goalValues[2];
                goalFiveD = goalValues[3];
                goalFiveE = goalValues[4];
                goalFiveF = goalValues[5];
                SceneController.totalFiveA = goalValues[0];
                SceneController.totalFiveB = goalValues[1];
                SceneController.totalFiveC = goalValues[2];
                SceneController.totalFiveD = goalValues[3];
                SceneController.totalFiveE = goalValues[4];
                SceneController.totalFiveF = goalValues[5];
            }
        }
    }

    /**
     * Stores the current time as whole seconds since the epoch under "ps" and commits it at once.
     */
    public static void saveTimestamp() {
        Calendar calendar = Calendar.getInstance();
        long currentSeconds = calendar.getTimeInMillis() / 1000;
        Prefs.put("ps", currentSeconds);
        Prefs.commit();
    }

    /**
     * Example traces: type 2 with {0, 4} gives 4, and type 4 with {0, 5, 3} gives 13. Type 5 with
     * {0, 0, 7, 3, 0, 0} gives 17, since only the first nonzero entry of a type 5 level is
     * tracked. Type 1 gives 1 whatever its value, and unknown types give -1.
     */
    public static int currentGoalType() {
        int result;
        if (goalType == 0) {
            return 0;
        }
        if (goalType != 1) {
            if (goalType == 2) {
                if (goalValues[0] != 0 && goalValues[1] != 0) {
                    result = 2;
                } else if (goalValues[0] != 0 && goalValues[1] == 0) {
                    result = 3;
                } else if (goalValues[0] != 0 || goalValues[1] == 0) {
                    result = -1;
                } else {
                    result = 4;
                }
            } else if (goalType == 3) {
                if (goalValues[0] != 0 && goalValues[1] == 0 && goalValues[2] == 0) {
                    result = 5;
                } else if (goalValues[0] != 0 && goalValues[1] != 0 && goalValues[2] == 0) {
                    result = 6;
                } else if (goalValues[0] == 0 || goalValues[1] == 0 || goalValues[2] == 0) {
                    result = -1;
                } else {
                    result = 7;
                }
            } else if (goalType != 4) {
                if (goalType == 5) {
                    if (goalValues[0] != 0) {
                        result = 15;
                    } else if (goalValues[1] != 0) {
                        result = 16;
                    } else if (goalValues[2] != 0) {
                        result = 17;
                    } else if (goalValues[3] != 0) {
                        result = 18;
                    } else if (goalValues[4] != 0) {
                        result = 19;
                    } else if (goalValues[5] != 0) {
                        result = 20;
                    } else {
                        result = -1;
                    }
                } else {
                    result = -1;
                }
            } else if (goalValues[0] != 0 && goalValues[1] == 0 && goalValues[2] == 0) {
                result = 8;
            } else if (goalValues[0] == 0 && goalValues[1] != 0 && goalValues[2] == 0) {
                result = 9;
            } else if (goalValues[0] == 0 && goalValues[1] == 0 && goalValues[2] != 0) {
                result = 10;
            } else if (goalValues[0] != 0 && goalValues[1] != 0 && goalValues[2] == 0) {
                result = 11;
            } else if (goalValues[0] != 0 && goalValues[1] == 0 && goalValues[2] != 0) {
                result = 12;
            } else if (goalValues[0] == 0 && goalValues[1] != 0 && goalValues[2] != 0) {
                result = 13;
            } else if (goalValues[0] == 0 || goalValues[1] == 0 || goalValues[2] == 0) {
                result = -1;
            } else {
                result = 14;
            }
        } else {
            result = 1;
        }
        return result;
    }

    /**
     * Each case checks only the counters whose starting goal was nonzero. For example, a type 2
     * level with goals {0, 4} finishes once goalTwoB reaches 0, regardless of goalTwoA. Cases 0
     * and -1 are never complete.
     */
    public static boolean isGoalComplete() {
        int result = currentGoalType();
        switch (result) {
            case 0:
                return false;
            case 1:
                if (goalOneA <= 0) {
                    return true;
                }
                return false;
            case 2:
                if (goalTwoA <= 0 && goalTwoB <= 0) {
                    return true;
                }
                return false;
            case 3:
                if (goalTwoA <= 0) {
                    return true;
                }
                return false;
            case 4:
                if (goalTwoB <= 0) {
                    return true;
                }
                return false;
            case 5:
                if (goalThreeA <= 0) {
                    return true;
                }
                return false;
            case 6:
                if (goalThreeA <= 0 && goalThreeB <= 0) {
                    return true;
                }
                return false;
            case 7:
                if (goalThreeA <= 0 && goalThreeB <= 0 && goalThreeC <= 0) {
                    return true;
                }
                return false;
            case 8:
                if (goalFourA <= 0) {
                    return true;
                }
                return false;
            case 9:
                if (goalFourB <= 0) {
                    return true;
                }
                return false;
            case 10:
                if (goalFourC <= 0) {
                    return true;
                }
                return false;
            case 11:
                if (goalFourA <= 0 && goalFourB <= 0) {
                    return true;
                }
                return false;
            case 12:
                if (goalFourA <= 0 && goalFourC <= 0) {
                    return true;
                }
                return false;
            case 13:
                if (goalFourB <= 0 && goalFourC <= 0) {
                    return true;
                }
                return false;
            case 14:
                if (goalFourA <= 0 && goalFourB <= 0 && goalFourC <= 0) {
                    return true;
                }
                return false;
            case 15:
                if (goalFiveA <= 0) {
                    return true;
                }
                return false;
            case 16:
                if (goalFiveB <= 0) {
                    return true;
                }
                return false;
            case 17:
                if (goalFiveC <= 0) {
                    return true;
                }
                return false;
            case 18:
                if (goalFiveD <= 0) {
                    return true;
                }
                return false;
            case 19:
                if (goalFiveE <= 0) {
                    return true;
                }
                return false;
            case 20:
                if (goalFiveF <= 0) {
                    return true;
                }
                return false;
            default:
                return false;
        }
    }

    /**
     * Read back by loadLives under the same "gl" key.
     */
    public static void saveLives(int lives) {
        Prefs.put("gl", lives);
        Prefs.commit();
    }
}
