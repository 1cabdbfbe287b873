package com.zalrovex.SaveCandyCrush.board;

import com.zalrovex.SaveCandyCrush.stage.GoalTracker;
import com.zalrovex.SaveCandyCrush.stage.LevelLoader;
import com.zalrovex.SaveCandyCrush.stage.PropManager;
import com.zalrovex.SaveCandyCrush.ui.SceneController;
import com.zalrovex.lib.audio.SoundPlayer;
import com.zalrovex.lib.scene.Actor;
import com.zalrovex.lib.scene.AnimatedTexture;
import com.zalrovex.lib.scene.Element;
import com.zalrovex.lib.scene.TextTexture;
import com.zalrovex.lib.screen.BaseScreen;
import com.valvolia.utils.ITimerCallback;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.Timer;

public final class CandyBoard extends BaseScreen implements ITimerCallback {
	public static Actor boardDisplayA;
	public static Actor boardDisplayB;
	public static Actor boardDisplayC;
	public static int countdown;
	public static boolean boardBusy = false;
	public static short defaultSpawnType = 1;
	public static Actor bannerActor = null;
	public static boolean tutorialMode = false;
	public static Actor teachActor = null;
	public static int comboCount = 0;
	Candy[][] candies;
	boolean comboLatchA;
	boolean comboLatchB;
	boolean comboLatchC;
	boolean bonusDisabled;
	private boolean cascadeActive;
	int gameMode;
	int comboStep;
	Actor firstGoalLabel;
	Actor secondGoalLabel;
	boolean bombTriggered;
	private Actor bonusViewA;
	private Actor bonusViewB;
	private boolean busy;
	int[][] blockerMap;
	Candy[][] overlay;
	int rowCount;
	int colCount;
	private Actor bonusFxAnimator;
	private Actor bonusViewC;
	private boolean bonusShownA;
	private boolean bonusShownB;
	private boolean bonusShownC;
	private Candy emptyCandy;
	private Candy targetCandy;
	private int cascadeCount = 0;
	int cascadeStep = 0;
	private int bonusMultiplier = 1;
	int breakSoundLevel = 0;
	private int fallCount = 0;
	private int nutTiles = 0;
	boolean accepting = true;
	boolean boosterSixUsed = false;
	boolean boosterThreeUsed = false;
	boolean cascading = false;
	private Actor comboEffectActor = null;
	private boolean boosterActive = false;
	boolean boardSettled = false;
	private boolean comboEffectPlayed = false;
	public String teachMessage = "";
	private boolean idle = true;
	private boolean hasChocolate = false;

	/**
	 * Places each selected, available booster on a distinct random plain tile, then saves the prop
	 * counts.
	 */
	private void spawnSpecialCandies() {
		SceneController.loadPropsAndReset();

		List<Candy> pool = new ArrayList<Candy>();
		for (byte i = 1; i <= 9; i++) {
			for (byte j = 0; j < 9; j++) {
				// The overlay rows run 0..8 while the candy rows run 1..9, hence i - 1. Only plain
				// kind-0 tiles with no overlay can receive a booster.
				if (candies[i][j] != null && candies[i][j].kind == 0
						&& overlay[i - 1][j] == null)
					pool.add(candies[i][j]);
			}
		}

		if (SceneController.selectedBoosters.contains(1)
				&& GoalTracker.isGoalTile(1) && PropManager.getPropValue(1) != 0) {
			int randIdx = (int) (Math.random() * pool.size());

			byte row = GoalTracker.pixelToRow(pool.get(randIdx).posY);
			byte col = GoalTracker.pixelToColumn(pool.get(randIdx).posX);
			// Removing the picked tile keeps boosters from landing on the same cell. An empty pool
			// makes pool.get(0) throw IndexOutOfBoundsException, so each booster needs at least
			// one free plain tile, and booster 2 needs two.
			pool.remove(randIdx);

			// Row indices 1..9 map to pixels with a 53-pixel pitch: x = col*53+1, y =
			// (row-1)*53+159, so row 1, col 0 sits at (1, 159) and row 9, col 8 at (425, 583).
			candies[row][col] = new Candy(col * 53 + 1, (row - 1)
					* 53 + 159, 54, 4, 6);

			// A maxed prop is placed without being consumed or decremented.
			if (!PropManager.isPropMaxed(1)) {
				SceneController.propCounts[0]--;
				PropManager.consumeProp(1);
			}
		}

		if (SceneController.selectedBoosters.contains(2)
				&& GoalTracker.isGoalTile(2) && PropManager.getPropValue(2) != 0) {
			int randIdx = (int) (Math.random() * pool.size());

			byte row = GoalTracker.pixelToRow(pool.get(randIdx).posY);
			byte col = GoalTracker.pixelToColumn(pool.get(randIdx).posX);
			pool.remove(randIdx);

			int rnd = new Random().nextInt(LevelLoader.colourCount);
			// Colour is kind % 6. The base kinds 12, 18, 24 and 42 are all multiples of 6, so
			// colour equals rnd as long as colourCount is at most 6. For example, rnd 2 gives kind
			// 14, colour 2.
			int kind = rnd + 12;

			candies[row][col] = new Candy(col * 53 + 1, (row - 1)
					* 53 + 159, kind,
					GoalTracker.columnGroup(kind), kind % 6);

			randIdx = (int) (Math.random() * pool.size());
			row = GoalTracker.pixelToRow(pool.get(randIdx).posY);
			col = GoalTracker.pixelToColumn(pool.get(randIdx).posX);
			pool.remove(randIdx);

			rnd = new Random().nextInt(LevelLoader.colourCount);
			kind = rnd + 18;

			candies[row][col] = new Candy(col * 53 + 1, (row - 1)
					* 53 + 159, kind,
					GoalTracker.columnGroup(kind), kind % 6);

			if (!PropManager.isPropMaxed(2)) {
				SceneController.propCounts[1]--;
				PropManager.consumeProp(2);
			}
		}

		if (SceneController.selectedBoosters.contains(3)
				&& GoalTracker.isGoalTile(3) && PropManager.getPropValue(3) != 0) {
			boosterThreeUsed = true;
			int randIdx = (int) (Math.random() * pool.size());

			byte row = GoalTracker.pixelToRow(pool.get(randIdx).posY);
			byte col = GoalTracker.pixelToColumn(pool.get(randIdx).posX);
			pool.remove(randIdx);

			int rnd = new Random().nextInt(LevelLoader.colourCount);
			int kind = rnd + 24;

			candies[row][col] = new Candy(col * 53 + 1, (row - 1)
					* 53 + 159, kind, 7,
					kind % 6);

			if (!PropManager.isPropMaxed(3)) {
				SceneController.propCounts[2]--;
				PropManager.consumeProp(3);
			}
		}

		if (SceneController.selectedBoosters.contains(5)
				&& GoalTracker.isGoalTile(5) && PropManager.getPropValue(5) != 0) {
			int randIdx = (int) (Math.random() * pool.size());

			byte row = GoalTracker.pixelToRow(pool.get(randIdx).posY);
			byte col = GoalTracker.pixelToColumn(pool.get(randIdx).posX);
			pool.remove(randIdx);

			candies[row][col] = new Candy(col * 53 + 1, (row - 1)
					* 53 + 159, 70, 23, 6);

			if (!PropManager.isPropMaxed(5)) {
				SceneController.propCounts[4]--;
				PropManager.consumeProp(5);
			}
		}

		if (SceneController.selectedBoosters.contains(6)
				&& GoalTracker.isGoalTile(6) && PropManager.getPropValue(6) != 0) {
			boosterSixUsed = true;
			int randIdx = (int) (Math.random() * pool.size());

			byte row = GoalTracker.pixelToRow(pool.get(randIdx).posY);
			byte col = GoalTracker.pixelToColumn(pool.get(randIdx).posX);
			pool.remove(randIdx);

			int rnd = new Random().nextInt(LevelLoader.colourCount);
			int kind = rnd + 42;

			candies[row][col] = new Candy(col * 53 + 1, (row - 1)
					* 53 + 159, kind, 5,
					kind % 6);

			if (!PropManager.isPropMaxed(6)) {
				SceneController.propCounts[5]--;
				PropManager.consumeProp(6);
			}
		}

		// Persisting happens once, after every booster has been placed and its count consumed.
		SceneController.saveProps();
	}

	/**
	 * Recounts kind-10 and kind-11 tiles in rows 1..9. This is called again after a kind-10 tile
	 * leaves the board.
	 */
	final void countSpecialTiles() {
		fallCount = 0;
		nutTiles = 0;
		for (byte i = 1; i <= 9; i++)
			for (byte j = 0; j < 9; j++) {
				if (candies[i][j] != null) {
					if (candies[i][j].kind == 10)
						fallCount++;
					if (candies[i][j].kind == 11)
						nutTiles++;
				}
			}
	}

	/**
	 * Resolves one pass: it scores the combo, collects matches, drops exit tiles in mode 2, then
	 * either repeats or finishes the turn.
	 */
	final void resolveTurn() {
		// m is the score gained since the previous call. comboStep then advances, so the same
		// points are never shown twice.
		int m = SceneController.currentScore - comboStep;
		comboStep = SceneController.currentScore;

		cascadeActive = true;

		// bonusDisabled suppresses the multiplier increment for one pass only.
		if (bonusDisabled) {
			bonusDisabled = false;
		} else if (!bonusDisabled) {
			bonusMultiplier++;
			busy = true;
		}

		if (m != 0)
			showComboText(m);

		for (byte i = 1; i <= 9; i++)
			for (byte j = 0; j < 9; j++) {
				if (candies[i][j] != null) {
					collectMatches(i, j);
				}
			}

		// M counts tiles dropped out through an exit plus tiles in state 1. Any non-zero count
		// forces another pass through resolveBoard.
		int M = 0;
		for (byte i = 1; i <= 9; i++) {
			for (byte j = 0; j < 9; j++) {
				// Tiles on the bottom row or above an exit can drop out of the board
				if (i == 9 || blockerMap[i - 1][j] == 99) {
					if (candies[i][j] != null && gameMode == 2) {
						if (candies[i][j].kind == 10
								|| candies[i][j].kind == 11) {
							String effect = "";
							if (candies[i][j].kind == 10) {
								effect = "swoosh_ut.mp3";
								SoundPlayer.play(effect);
								createEffect(candies[i][j].posX + 25.0F,
										candies[i][j].posY + 25.0F);
								candies[i][j] = null;
								countSpecialTiles();
								GoalTracker.goalTwoB--;
								rowCount++;
								spawnBonusCandy();
							} else if (candies[i][j].kind == 11) {
								effect = "nut_out1.wav";
								SoundPlayer.play(effect);
								createEffect(candies[i][j].posX + 25.0F,
										candies[i][j].posY + 25.0F);
								candies[i][j] = null;
								GoalTracker.goalTwoA--;
								colCount++;
								spawnBonusCandy();
							}
							// Each kind-10 or kind-11 tile that leaves the board adds 10000 to the
							// score.
							SceneController.currentScore += 10000;
							M++;
						}

						// This runs for every bottom or exit cell in mode 2, even when nothing
						// dropped. When only the second goal is active, rowCount is shown on the
						// first label.
						if (GoalTracker.goalValues[0] != 0) {
							if (firstGoalLabel != null)
								((TextTexture) firstGoalLabel.texture)
										.setText(String.valueOf(colCount));

							if (GoalTracker.goalValues[1] != 0) {
								if (secondGoalLabel != null)
									((TextTexture) secondGoalLabel.texture)
											.setText(String.valueOf(rowCount));
							}
						} else if (GoalTracker.goalValues[0] == 0
								&& GoalTracker.goalValues[1] != 0) {
							if (firstGoalLabel != null)
								((TextTexture) firstGoalLabel.texture)
										.setText(String.valueOf(rowCount));
						}
					}

				}
				if (candies[i][j] != null && candies[i][j].state == 1)
					M++;
			}
		}

		if (M != 0) {
			cascading = true;
			accepting = false;
			breakSoundLevel++;

			cascadeCount += M;

			try {
				// This blocks the calling thread between passes. An interrupt is only logged, and
				// resolution continues.
				Thread.sleep(100);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}

			resolveBoard();
		} else {
			idle = true;
			if (breakSoundLevel < 4) {
				if (boardDisplayA != null && boardDisplayA.isVisible())
					boardDisplayA.setVisible(false);
				if (boardDisplayB != null && boardDisplayB.isVisible())
					boardDisplayB.setVisible(false);
				if (boardDisplayC != null && boardDisplayC.isVisible())
					boardDisplayC.setVisible(false);
			}

			try {
				Thread.sleep(80);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}

			// Each score threshold fires once per board. Several can fire in one pass, and each
			// one overwrites bonusFxAnimator, targetCandy and emptyCandy right before its own
			// animateStarToCandy call.
			if (!bonusShownA
					&& SceneController.currentScore >= LevelLoader.scoreTargets[0]) {
				bonusFxAnimator = bonusViewA;
				bonusShownA = true;

				targetCandy = pickRandomFreeCandy();

				// rnd + 1 is 1 or 2 and is passed both to getGoalTileId and as the new candy's
				// fourth argument.
				int rnd = new Random().nextInt(2);
				int kind = GoalTracker.getGoalTileId(targetCandy.color, rnd + 1);

				emptyCandy = new Candy((int) targetCandy.posX,
						(int) targetCandy.posY, kind, rnd + 1, targetCandy.color);

				animateStarToCandy();
			}

			if (!bonusShownB
					&& SceneController.currentScore >= LevelLoader.scoreTargets[1]) {
				bonusFxAnimator = bonusViewB;
				bonusShownB = true;

				targetCandy = pickRandomFreeCandy();

				int kind = GoalTracker.goalSpriteId(targetCandy.color);

				emptyCandy = new Candy((int) targetCandy.posX,
						(int) targetCandy.posY, kind, 3, targetCandy.color);

				animateStarToCandy();
			}

			if (!bonusShownC
					&& SceneController.currentScore >= LevelLoader.scoreTargets[2]) {
				bonusFxAnimator = bonusViewC;
				bonusShownC = true;

				targetCandy = pickRandomFreeCandy();

				emptyCandy = new Candy((int) targetCandy.posX,
						(int) targetCandy.posY, 54, 4, 6);

				animateStarToCandy();
			}

			// In tutorial mode, the per-turn reset below is skipped, including accepting, busy and
			// cascadeCount.
			if (tutorialMode) {
				if (comboCount == 1) {
					teachActor = createActor("teach");
					teachActor.setTexture(Element
							.create(teachMessage, comboCount));

					AnimatedTexture teach = (AnimatedTexture) teachActor.texture;
					teach.setSpeed(.3f);
					boardBusy = true;
				} else if (comboCount == 2) {
					teachActor = createActor("teach");
					teachActor.setTexture(Element
							.create(teachMessage, comboCount));
					boardSettled = true;
				}
			} else {
				cascadeStep = 0;
				comboLatchA = false;
				comboLatchB = false;
				comboLatchC = false;
				bonusMultiplier = 1;
				// Thresholds are tested from highest to lowest, so only one tip plays. For
				// example, cascadeCount 20 shows tip 12. The combo effect starts only while
				// comboEffectPlayed is false.
				if (cascadeCount > 24) {
					showTip(13);
					SoundPlayer.play("excellent.mp3");
					if (boosterActive) {
						if (!comboEffectPlayed) {
							comboEffectPlayed = true;
							comboEffectActor = createActor("combeffect");
							SoundPlayer.play("combSound1.ogg",
									true);
						}
					}
				} else if (cascadeCount > 18) {
					showTip(12);
					SoundPlayer.play("gerat.mp3");
					if (boosterActive) {
						if (!comboEffectPlayed) {
							comboEffectPlayed = true;
							comboEffectActor = createActor("combeffect");
							SoundPlayer.play("combSound1.ogg",
									true);
						}
					}
				} else if (cascadeCount > 12) {
					showTip(11);
					SoundPlayer.play("cool.mp3");
					if (boosterActive) {
						if (!comboEffectPlayed) {
							comboEffectPlayed = true;
							comboEffectActor = createActor("combeffect");
							SoundPlayer.play("combSound1.ogg",
									true);
						}
					}
				} else if (cascadeCount > 6) {
					showTip(10);
					SoundPlayer.play("nice.mp3");
					if (boosterActive) {
						if (!comboEffectPlayed) {
							comboEffectPlayed = true;
							comboEffectActor = createActor("combeffect");
							SoundPlayer.play("combSound1.ogg",
									true);
						}
					}
				}
				accepting = true;
				busy = false;
				cascadeActive = false;
				cascadeCount = 0;
				// A pending bomb hands the turn to a ColumnAnimationRunnable thread instead of
				// running the end-of-turn checks.
				if (bombTriggered)
					new Thread(new ColumnAnimationRunnable(this)).start();
				else if (!GoalTracker.movesMode || !canUseSpecial()) {

					boardBusy = true;

					// In timed mode, a countdown of 0 leaves the board not busy.
					if (!GoalTracker.movesMode && countdown == 0)
						boardBusy = false;

					growChocolate();
					cascading = false;

					// The idle check is deferred 10 ms to an IdleCheckTask on a new Timer, and the
					// flag is cleared so the next turn starts without it.
					if (hasChocolate) {
						hasChocolate = false;
						new Timer().schedule(new IdleCheckTask(this), 10);
					} else if (!hasChocolate) {
						// An expired timed game returns before the no-move check and showAll.
						if (!GoalTracker.movesMode && countdown == 0) {
							boardBusy = false;
							return;
						}
						if (!hasMatchableGroup()) {
							cascadeStep = 0;
							boardBusy = false;
							showNoMoves();
						}
					}

					showAll();
				}
			}
		}
	}

}
