package com.zalrovex.SaveCandyCrush.board;

import aurelienribon.tweenengine.Tween;
import com.zalrovex.SaveCandyCrush.stage.EffectActor;
import com.zalrovex.SaveCandyCrush.stage.GoalTracker;
import com.zalrovex.SaveCandyCrush.stage.LevelLoader;
import com.zalrovex.SaveCandyCrush.stage.PathActor;
import com.zalrovex.SaveCandyCrush.stage.PlayerData;
import com.zalrovex.SaveCandyCrush.ui.SceneController;
import com.zalrovex.lib.Globals;
import com.zalrovex.lib.anim.FadeTween;
import com.zalrovex.lib.anim.ScaleTween;
import com.zalrovex.lib.audio.SoundPlayer;
import com.zalrovex.lib.form.BaseForm;
import com.zalrovex.lib.scene.Actor;
import com.zalrovex.lib.scene.AnimatedTexture;
import com.zalrovex.lib.scene.Element;
import com.zalrovex.lib.scene.TextTexture;
import com.valvolia.utils.ITimerCallback;
import com.valvolia.utils.TimerManager;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.Stack;

public final class CandyBoard extends BaseForm implements ITimerCallback {

    public static boolean boardBusy = false;
    public static short timerId = 1;
    public static Actor bannerH = null;
    public static Actor scoreBar = null;
    public static Actor bannerJ = null;
    public static Actor backButton = new Actor(null);
    private static Actor boardLabelCr = null;
    private static Actor boardLabelCs = null;
    private static Actor boardLabelCt = null;
    public static Actor boardLabelU = null;
    public static Actor boardLabelV = null;
    private static int colourCounts[] = new int[4];
    public static int comboCount = 0;
    static float animScale = 0.0F;
    static float animX = 0.0F;
    static float animY = 0.0F;
    static float animTargetY = 0.0F;
    public static int currentStep = 1;
    public static boolean bombMode;
    public static PathActor cellImage;
    /**
     * Rows here sit one below the other layers: candies[r + 1][c] pairs with blockedGrid[r][c],
     * bottomTiles[r][c] and the rest, so this grid needs one more row than they do.
     */
    Candy candies[][];
    BigCandy bottomTiles[][];
    Candy blockedGrid[][];
    private Candy backLayer[][];
    private Candy blockersB[][];
    private Candy cellLayerD[][];
    private float combY;
    private Actor boardLabelDG;
    private float combX;
    Actor bonusFxP;
    BigCandy topTiles[][];
    private Candy selectedCandy = null;
    Stack undoStack = new Stack<>();
    private List effects = new ArrayList<>();
    boolean effectReady;
    Actor boardLabelBj = null;
    List pendingList = new ArrayList<>();
    private boolean comboEffectPlayed = false;
    public String teachMessage = "";
    public static Actor boardDisplayA;
    public static Actor boardDisplayB;
    public static Actor boardDisplayC;
    int gameMode;
    boolean isHighlighted = false;
    boolean isShuffled = false;
    /**
     * -1 in both means no cell is selected.
     */
    int selectedRow = -1;
    int selectedCol = -1;


    public static void refreshCounters() {
        SceneController.loadPropsAndReset();

        bannerJ.setImage(Element.load("ui_gameform", 6));
        bannerH.setImage(Element.load("ui_gameform", 8));
        // Each counter picks frame 1 while its count is positive and frame 0 otherwise, and shows
        // its label only when the count is positive. The banners and labels must be set before
        // this runs.
        if (SceneController.propCounts[8] > 0) {
            boardLabelCr.setVisible(true);
            ((TextTexture) boardLabelCr.drawable).setText(String.valueOf(SceneController.propCounts[8]));
            ((AnimatedTexture) bannerJ.drawable).setMode((byte) 4, new short[]{1});
        } else if (SceneController.propCounts[8] <= 0) {
            boardLabelCr.setVisible(false);
            ((AnimatedTexture) bannerJ.drawable).setMode((byte) 4, new short[]{0});
        }

        // The middle counter reads propCounts[3] outside moves mode and propCounts[6] in it, with
        // a different image for each.
        if (!GoalTracker.movesMode) {
            scoreBar.setImage(Element.load("ui_gameform", 21));
            if (SceneController.propCounts[3] > 0) {
                boardLabelCs.setVisible(true);
                ((TextTexture) boardLabelCs.drawable).setText(String.valueOf(SceneController.propCounts[3]));
                ((AnimatedTexture) scoreBar.drawable).setMode((byte) 4, new short[]{1});
            } else if (SceneController.propCounts[3] <= 0) {
                boardLabelCs.setVisible(false);
                ((AnimatedTexture) scoreBar.drawable).setMode((byte) 4, new short[]{0});
            }
        } else {
            scoreBar.setImage(Element.load("ui_gameform", 7));
            if (SceneController.propCounts[6] > 0) {
                boardLabelCs.setVisible(true);
                ((TextTexture) boardLabelCs.drawable).setText(String.valueOf(SceneController.propCounts[6]));
                ((AnimatedTexture) scoreBar.drawable).setMode((byte) 4, new short[]{1});
            } else if (SceneController.propCounts[6] <= 0) {
                boardLabelCs.setVisible(false);
                ((AnimatedTexture) scoreBar.drawable).setMode((byte) 4, new short[]{0});
            }
        }

        if (SceneController.propCounts[7] > 0) {
            boardLabelCt.setVisible(true);
            ((TextTexture) boardLabelCt.drawable).setText(String.valueOf(SceneController.propCounts[7]));
            ((AnimatedTexture) bannerH.drawable).setMode((byte) 4, new short[]{1});
        } else if (SceneController.propCounts[7] <= 0) {
            boardLabelCt.setVisible(false);
            ((AnimatedTexture) bannerH.drawable).setMode((byte) 4, new short[]{0});
        }

    }

    private void spawnCandy(byte row, byte column) {
        // Draws 0..14, and each case label weighs one fifteenth: kind 59 takes 2/15, each colour
        // range 3/15, kind 54 1/15, and each of the three blockers 2/15. The labels cover all
        // fifteen values, so no default is needed.
        switch ((int) (Math.random() * 15D)) {
            case 0:
            case 14:
                // Cell r, c is placed at pixel (c * 53 + 1, r * 53 + 159); row 3, column 2 lands
                // at (107, 318).
                candies[row + 1][column] = new Candy(column * 53 + 1, row * 53 + 159, 59, 12, 6);
                break;

            case 1:
            case 6:
            case 8:
                // Types run from 12 to 12 + colourCount - 1, and the colour is type % 6, so
                // colourCount 5 gives types 12..16 and colours 0..4. nextInt throws when
                // colourCount is zero or less.
                int particleType = (new Random()).nextInt(LevelLoader.colourCount) + 12;
                candies[row + 1][column] = new Candy(column * 53 + 1, row * 53 + 159, particleType, GoalTracker.columnGroup(particleType), particleType % 6);
                break;

            case 2:
            case 9:
            case 12:
                // The same colour mapping applies from 18: 18 % 6 is 0, so type 18 + k gets colour
                // k.
                int particleType2 = (new Random()).nextInt(LevelLoader.colourCount) + 18;
                candies[row + 1][column] = new Candy(column * 53 + 1, row * 53 + 159, particleType2, GoalTracker.columnGroup(particleType2), particleType2 % 6);
                break;

            case 3:
                candies[row + 1][column] = new Candy(column * 53 + 1, row * 53 + 159, 54, 4, 6);
                break;

            case 4:
            case 10:
                // In this cell the blocker goes only into blockedGrid and the candy slot is
                // emptied.
                candies[row + 1][column] = null;
                blockedGrid[row][column] = new Candy(column * 53 + 1, row * 53 + 159, 64, 18, 6);
                break;

            case 5:
            case 11:
                candies[row + 1][column] = null;
                blockedGrid[row][column] = new Candy(column * 53 + 1, row * 53 + 159, 62, 16, 6);
                break;

            case 7:
            case 13:
                candies[row + 1][column] = null;
                blockedGrid[row][column] = new Candy(column * 53 + 1, row * 53 + 159, 67, 21, 6);
                break;
        }
    }

    public static void showAll() {
        backButton.setEnabled(true);
        boardLabelU.setEnabled(true);
        boardLabelV.setEnabled(true);
        bannerJ.setEnabled(true);
        scoreBar.setEnabled(true);
        bannerH.setEnabled(true);
    }


    private void removeCandy(byte row, byte column) {
        // Nothing is cleared while a blocker covers the cell. Only one tile layer goes per call:
        // the bottom tile first, the top one only once the bottom is gone. Each adds 1000 points.
        if (blockedGrid[row][column] == null)
            if (bottomTiles[row][column] != null) {
                // goalOneA counts down only in mode 1 and stops at zero here.
                if (gameMode == 1 && GoalTracker.goalOneA > 0) {
                    createEffect(bottomTiles[row][column].x, bottomTiles[row][column].y);
                    GoalTracker.goalOneA--;
                    if (bonusFxP != null) {
                        ((TextTexture) bonusFxP.drawable).setText(String.valueOf(GoalTracker.goalOneA));
                    }
                }
                spawnEffect(row, column, 2);
                bottomTiles[row][column].remove();
                bottomTiles[row][column] = null;
                SceneController.currentScore += 1000;
            } else if (topTiles[row][column] != null) {
                if (gameMode == 1 && GoalTracker.goalOneA > 0) {
                    createEffect(topTiles[row][column].x, topTiles[row][column].y);
                    GoalTracker.goalOneA--;
                    if (bonusFxP != null) {
                        ((TextTexture) bonusFxP.drawable).setText(String.valueOf(GoalTracker.goalOneA));
                    }
                }
                spawnEffect(row, column, 1);
                topTiles[row][column].remove();
                topTiles[row][column] = null;
                SceneController.currentScore += 1000;
            }
    }

    public static void updateTimer() {
        // Runs only while prop 2301 is below 999. Both branches decrement goldCount; the timestamp
        // is saved only when goldCount was at or below musicLevel before the decrement. The goal
        // is loaded again after saving.
        if (((Integer) PlayerData.getInstance().getPropCounts().get(Integer.valueOf(2301))).intValue() < 999) {
            GoalTracker.loadGoal();
            if (SceneController.goldCount > SceneController.musicLevel) {
                GoalTracker.saveGoal(--SceneController.goldCount);
            } else if (SceneController.goldCount <= SceneController.musicLevel) {
                GoalTracker.saveGoal(--SceneController.goldCount);
                GoalTracker.saveTimestamp();
            }
            GoalTracker.loadGoal();
        }
    }


    private void clearAround(byte row, byte column) {
        // Four-way neighbours on a 9 × 9 board with rows and columns 0..8. clearCell reads
        // candies[row + 1], so row 8 reaches candies[9].
        if (row > 0) {
            clearCell((byte) (row - 1), column);
        }
        if (row < 8) {
            clearCell((byte) (row + 1), column);
        }
        if (column > 0) {
            clearCell(row, (byte) (column - 1));
        }
        if (column < 8) {
            clearCell(row, (byte) (column + 1));
        }
    }

    private void showCombo(int step) {
        if (!comboEffectPlayed) {
            boardDisplayA.setVisible(true);
            boardDisplayC.setVisible(true);
            boardDisplayB.setVisible(true);
            // Width scales as step / 4: step 4 is full width, step 2 half. With width 200 and step
            // 2, x becomes combX - 50.
            boardDisplayA.setScale(((float) step / 4F), 1.0F);
            boardDisplayA.setPosition(combX - ((1.0F - (float) step / 4F) * boardDisplayA.width) / 2.0F, combY);
        }
    }

    // Moves a candy from an upper diagonal neighbour down into the given cell.
    private void slideDiagonal(byte row, byte column) {
        // Needs row 2 or more because the blocker check reads blockedGrid[row - 2], the layer row
        // of the source candy.
        if (row > 1) {
            // The left diagonal is tried first; the right one only when the left has no candy or
            // is blocked.
            if (column > 0 && candies[row - 1][column - 1] != null && blockedGrid[row - 2][column - 1] == null) {
                isShuffled = true;
                try {
                    // The grid is updated before the tween starts, so if the tween throws, the
                    // candy stays moved in the grid but is not animated.
                    candies[row][column] = candies[row - 1][column - 1];
                    Candy candy = candies[row - 1][column - 1];
                    candies[row - 1][column - 1] = null;
                    // The target y uses row - 1 because candies rows are one lower than pixel
                    // rows.
                    Tween.to(candy, 0, 0.6F).ease(aurelienribon.tweenengine.a.e.b)
                            .target(column * 53 + 1, (row - 1) * 53 + 159).start(Globals.tweenManager);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (column < 8 && candies[row - 1][column + 1] != null && blockedGrid[row - 2][column + 1] == null) {
                try {
                    candies[row][column] = candies[row - 1][column + 1];
                    Candy candy = candies[row - 1][column + 1];
                    candies[row - 1][column + 1] = null;
                    Tween.to(candy, 0, 0.6F).ease(aurelienribon.tweenengine.a.e.b)
                            .target(column * 53 + 1, (row - 1) * 53 + 159).start(Globals.tweenManager);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public static void setFastSpeed() {
        currentStep = 5;
    }

    private void clearCell(byte row, byte column) {
        // A kind 12 candy in this cell is dropped from the grid without remove(), and it scores 20
        // on top of any layer peeled below.
        if (candies[row + 1][column] != null && candies[row + 1][column].kind == 12) {
            candies[row + 1][column] = null;
            SceneController.currentScore += 20;
        }
        // Only one layer is peeled per call, in the order cellLayerD, blockersB, backLayer, then
        // blockedGrid; each step adds 20 points.
        if (cellLayerD[row][column] != null) {
            cellLayerD[row][column].remove();
            cellLayerD[row][column] = null;
            SceneController.currentScore += 20;
        } else if (blockersB[row][column] != null) {
            blockersB[row][column].remove();
            blockersB[row][column] = null;
            SceneController.currentScore += 20;
        } else if (backLayer[row][column] != null) {
            backLayer[row][column].remove();
            backLayer[row][column] = null;
            SceneController.currentScore += 20;
        } else if (blockedGrid[row][column] != null && blockedGrid[row][column].kind != 13 && blockedGrid[row][column].kind != 14 && blockedGrid[row][column].kind != 15) {
            if (blockedGrid[row][column].kind == 17) {
                SoundPlayer.play("chocolate_removed.wav");
            }
            if (blockedGrid[row][column].kind != 15) {
                blockedGrid[row][column].remove();
                blockedGrid[row][column] = null;
                SceneController.currentScore += 20;
            }
        }
    }


    private void showTip(int tipId) {
        // boardLabelBj becomes the same actor as boardLabelDG; nothing happens if it is null.
        boardLabelBj = boardLabelDG;
        if (boardLabelBj != null) {
            boardLabelBj.setImage(Element.load("ui_gameform", tipId));
            ((AnimatedTexture) boardLabelBj.drawable).setMode((byte) 2, new short[]{1});
            ((AnimatedTexture) boardLabelBj.drawable).setSpeed(0.3F);
            // Starts at 0.8 alpha and scale, then tweens both to 1.0 over 1.9, with TipCallback
            // attached to the scale tween.
            boardLabelBj.setAlpha(0.8F);
            boardLabelBj.scaleAround(boardLabelBj.width / 2, boardLabelBj.height / 2, 0.8F, 0.8F);
            FadeTween.create(boardLabelBj, 1.0F, 1.9F);
            ScaleTween.create(boardLabelBj, 1.0F, 1.0F, 1.9F).setCallback(new TipCallback(this));
        }
    }

    public static void loadStep() {
        // Does nothing once comboCount passes the last entry. Each entry needs at least four ints,
        // and colourCounts takes the stored array itself, not a copy.
        if (comboCount < GoalTracker.pieces.size()) {
            colourCounts = (int[]) GoalTracker.pieces.get(comboCount);
            animScale = colourCounts[0];
            animX = colourCounts[1];
            animY = colourCounts[2];
            animTargetY = colourCounts[3];

        }
    }

    private void animateCell(byte r, byte c) {
        // Stays 0 when the colour lies outside 0..5.
        int animIndex = 0;
        //check kind color before create animation
        if (candies[r][c] != null) {
            selectedCandy = candies[r][c];
            // Kinds 1 and 8 share one set of effect indices and kind 2 uses another. Kinds 3 and 9
            // use a single index whatever the colour, and any other kind uses the plain set.
            if (selectedCandy.kind == 1 || selectedCandy.kind == 2 || selectedCandy.kind == 8) {
                int kind = candies[r][c].kind;
                if (kind == 1 || kind == 8) {
                    switch (selectedCandy.color) {
                        case 0:
                            animIndex = 10;
                            break;

                        case 1:
                            animIndex = 18;
                            break;

                        case 2:
                            animIndex = 12;
                            break;

                        case 3:
                            animIndex = 16;
                            break;

                        case 4:
                            animIndex = 20;
                            break;

                        case 5:
                            animIndex = 14;
                            break;
                    }
                } else if (kind == 2) {
                    switch (selectedCandy.color) {
                        case 0:
                            animIndex = 9;
                            break;

                        case 1:
                            animIndex = 17;
                            break;

                        case 2:
                            animIndex = 11;
                            break;

                        case 3:
                            animIndex = 15;
                            break;

                        case 4:
                            animIndex = 19;
                            break;

                        case 5:
                            animIndex = 13;
                            break;
                    }
                }
            } else if (selectedCandy.kind == 3 || selectedCandy.kind == 9) {
                animIndex = 6;
            } else {
                switch (selectedCandy.color) {
                    case 0:
                        animIndex = 0;
                        break;

                    case 1:
                        animIndex = 1;
                        break;

                    case 2:
                        animIndex = 2;
                        break;

                    case 3:
                        animIndex = 4;
                        break;

                    case 4:
                        animIndex = 5;
                        break;

                    case 5:
                        animIndex = 3;
                        break;
                }
            }
            // With a selected cell, play a cross of effects around it instead
            if (selectedRow != -1 && selectedCol != -1) {
                for (int i = selectedRow - 1; i < selectedRow + 2; i++) {
                    if (i >= 0 && i < 9) {
                        if (candies[i][selectedCol] != null) {
                            EffectActor effectActor9 = new EffectActor(10);
                            effectActor9.placeAt(candies[i][selectedCol]);
                            effectActor9.playEffect(effectActor9, 0.4F);
                            effects.add(effectActor9);
                        }
                    }

                }
                for (int i = selectedCol - 1; i < selectedCol + 2; i++) {
                    if (i >= 0 && i < 9) {
                        if (candies[selectedRow][i] != null) {
                            EffectActor effectActor9 = new EffectActor(9);
                            effectActor9.placeAt(candies[selectedRow][i]);
                            effectActor9.playEffect(effectActor9, 0.4F);
                            effects.add(effectActor9);
                        }
                    }

                }
                selectedRow = -1;
                selectedCol = -1;

            } else {
                EffectActor effectActor = new EffectActor(animIndex);
                effectActor.placeAt(selectedCandy);
                effectActor.playEffect(effectActor, 0.4F);
                effects.add(effectActor);
            }
        }
    }

    private static void createEffect(float x, float y) {

        try {
            // Each call replaces cellImage, so only the latest path stays referenced here.
            cellImage = new PathActor();
            cellImage.setPosition(x, y);
            cellImage.setImage(Element.load("effect", 32));
            int[][] pathPoints = {
                    {(int) x, (int) y},       // Start point
                    {(int) x + 200, (int) ((y - 45) / 2 + 45)},
                    {330, 45}
            };
            cellImage.setPath(pathPoints);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Returns true once the level ends. Mode 0 ends only when moves reach exactly zero. Other
     * modes end early when moves remain, the score reaches scoreTargets[0] and the goal is
     * complete, or when moves reach zero. A negative count never ends it.
     */
    private boolean checkEnd(int remainingMoves) {
        if (gameMode == 0) {
            if (remainingMoves == 0) {
                boardBusy = false;
                undoStack.clear();
                SoundPlayer.play("stage_clear.lite.ogg");
                TimerManager.stop(timerId);
                pendingList.clear();
                hideOverlays();
                startCascade();
                return true;
            }
        } else if (gameMode != 0) {
            if (remainingMoves > 0) {
                boolean goalComplete = GoalTracker.isGoalComplete();

                if (SceneController.currentScore >= LevelLoader.scoreTargets[0] && goalComplete) {
                    TimerManager.stop(timerId);
                    pendingList.clear();
                    boardBusy = false;
                    undoStack.clear();
                    SoundPlayer.play("stage_clear.lite.ogg");
                    hideOverlays();
                    startCascade();
                    return true;
                }
            } else if (remainingMoves == 0) {
                TimerManager.stop(timerId);
                pendingList.clear();
                boardBusy = false;
                undoStack.clear();
                SoundPlayer.play("stage_clear.lite.ogg");
                hideOverlays();
                startCascade();
                return true;
            }
        }
        return false;
    }


    private Candy getCandyAt(float x, float y) {
        byte row = GoalTracker.pixelToRow(y);
        byte column = GoalTracker.pixelToColumn(x);
        return candies[row][column];
    }

}
