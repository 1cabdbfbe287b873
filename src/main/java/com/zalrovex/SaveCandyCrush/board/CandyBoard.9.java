package com.zalrovex.SaveCandyCrush.board;

import com.zalrovex.SaveCandyCrush.stage.TargetHud;
import com.zalrovex.SaveCandyCrush.ui.SceneController;
import com.zalrovex.lib.scene.Actor;
import com.zalrovex.lib.scene.Node;
import com.zalrovex.lib.screen.GameScreen;
import com.zalrovex.lib.sound.SoundPlayer;
import com.valvolia.utils.ITimerCallback;
import java.util.ArrayList;
import java.util.List;

/**
 * Game screen holding the board. Candies use rows 1..9 and columns 0..8 of candies. blockedGrid
 * and the other layer arrays are indexed one row lower, so candy row r pairs with layer row r - 1.
 * A candy with state 1 is already marked, and every sweep skips it.
 */
public final class CandyBoard extends GameScreen implements ITimerCallback {
	/**
	 * These fields are static, so every CandyBoard instance shares them.
	 */
	public static int levelIndex;
	public static Actor highlightActor = null;
	public static Actor flashActor = new Actor(null);
	public static boolean boardBusy = false;
	public static Actor dialogActor = null;
	static float animScale = 0.0F;
	static float animX = 0.0F;
	static float animY = 0.0F;
	static float animTargetY = 0.0F;
	Candy[][] candies;
	boolean bombTriggered;
	Candy[][] blockedGrid;
	static TargetHud targetHud;
	private Candy[][] backLayer;
	private Candy[][] blockersB;
	private Candy[][] cellLayerD;
	private List comboList = new ArrayList();
	private List fourLineMatches = new ArrayList();
	private List crossMatches = new ArrayList();
	private List colourBombs = new ArrayList();
	int cascadeStep = 0;
	List pendingRemovals = new ArrayList();
	Actor firstLabel = null;
	Actor secondLabel = null;
	Actor thirdLabel = null;
	private boolean boosterActive = false;
	boolean isSoundPlaying = false;

	// Gathers the row and column runs through the given cell, records special-candy
	// candidates and marks or activates the matched candies.
	private boolean collectMatches(byte gridY, byte gridX) {
		byte adjacentCount = 0;
		List rowMatches = new ArrayList();
		List columnMatches = new ArrayList();
		int columnItem = (byte) (gridY + 1);
		int rowItem = (byte) (gridX - 1);
		byte startInd = (byte) (gridX + 1);
		rowMatches.add(this.candies[gridY][gridX]);
		columnMatches.add(this.candies[gridY][gridX]);

		// The upward walk stops before row 0, so row 0 is never part of a run.
		for (byte prevRow = (byte) (gridY - 1);
			 prevRow > 0 && this.candies[gridY][gridX].isSameColor(this.candies[prevRow][gridX]);
			 columnMatches.add(this.candies[prevRow--][gridX])) {
			;
		}

		// Row 9 is the last board row.
		while (columnItem <= 9 && this.candies[gridY][gridX].isSameColor(this.candies[columnItem][gridX])) {
			columnMatches.add(this.candies[columnItem++][gridX]);
		}

		while (rowItem >= 0 && this.candies[gridY][gridX].isSameColor(this.candies[gridY][rowItem])) {
			rowMatches.add(this.candies[gridY][rowItem--]);
		}

		// Column 8 is the last board column.
		while (startInd <= 8 && this.candies[gridY][gridX].isSameColor(this.candies[gridY][startInd])) {
			rowMatches.add(this.candies[gridY][startInd++]);
		}

		// A run of five or more in either direction makes a colour-bomb candidate unless the
		// origin is already marked; a marked origin falls through to the cross and four-run
		// checks. Index 0 of both lists is the origin candy, so every candidate list records the
		// origin cell, and contains keeps a rescanned cell from being listed twice.
		if (((rowMatches.size() < 5) || (this.candies[gridY][gridX].state == 1)) &&
			((columnMatches.size() < 5) || (this.candies[gridY][gridX].state == 1))) {
			if (rowMatches.size() >= 3 && columnMatches.size() >= 3) {
				if (!this.crossMatches.contains(rowMatches.get(0))) {
					this.crossMatches.add((Candy) rowMatches.get(0));
				}
			} else if (columnMatches.size() != 4 || this.candies[gridY][gridX].state == 1) {
				if (rowMatches.size() == 4 && this.candies[gridY][gridX].state != 1 && !this.comboList.contains(rowMatches.get(0))) {
					this.comboList.add((Candy) rowMatches.get(0));
				}
			} else if (!this.fourLineMatches.contains(columnMatches.get(0))) {
				this.fourLineMatches.add((Candy) columnMatches.get(0));
			}
		} else if (rowMatches.size() >= 5) {
			if (!this.colourBombs.contains(rowMatches.get(0))) {
				this.colourBombs.add((Candy) rowMatches.get(0));
			}
		} else if (columnMatches.size() >= 5 && !this.colourBombs.contains(columnMatches.get(0))) {
			this.colourBombs.add((Candy) columnMatches.get(0));
		}

		// The origin is in both lists, so a cross visits it twice. On the second visit it counts
		// as marked if the first pass set its state to 1.
		if (rowMatches.size() >= 3 && columnMatches.size() >= 3) {
			// With both flags set, an origin of kind 0, 6 or 7 becomes kind 3 before the run is
			// walked, so it is activated below instead of only marked.
			if (this.boosterActive && this.isSoundPlaying) {
				if ((((Candy) rowMatches.get(0)).kind == 0) || (((Candy) rowMatches.get(0)).kind == 6) || (((Candy) rowMatches.get(0)).kind == 7)) {
					((Candy) rowMatches.get(0)).kind = 3;
				}
			}

			for (byte index = 0; index < rowMatches.size(); ++index) {
				// Unmarked candies of kinds 1 to 3, 8 and 9 are activated. Every other candy is
				// only marked.
				if (((((Candy) rowMatches.get(index)).kind <= 0 || ((Candy) rowMatches.get(index)).kind >= 4) &&
					(((Candy) rowMatches.get(index)).kind != 8) &&
					(((Candy) rowMatches.get(index)).kind != 9)) ||
					(((Candy) rowMatches.get(index)).state == 1)) {
					((Candy) rowMatches.get(index)).state = 1;
				} else {
					this.activateCandy((Candy) rowMatches.get(index));
				}
			}

			while (adjacentCount < columnMatches.size()) {
				if (((((Candy) columnMatches.get(adjacentCount)).kind <= 0 || ((Candy) columnMatches.get(adjacentCount)).kind >= 4) &&
					(((Candy) columnMatches.get(adjacentCount)).kind != 8) &&
					(((Candy) columnMatches.get(adjacentCount)).kind != 9)) ||
					(((Candy) columnMatches.get(adjacentCount)).state == 1)) {
					((Candy) columnMatches.get(adjacentCount)).state = 1;
				} else {
					this.activateCandy((Candy) columnMatches.get(adjacentCount));
				}

				++adjacentCount;
			}

			return true;
		} else if (rowMatches.size() >= 3) {
			if (this.boosterActive && this.isSoundPlaying) {
				if ((((Candy) rowMatches.get(0)).kind == 0) || (((Candy) rowMatches.get(0)).kind == 6) || (((Candy) rowMatches.get(0)).kind == 7)) {
					((Candy) rowMatches.get(0)).kind = 3;
				}
			}

			while (adjacentCount < rowMatches.size()) {
				if (((((Candy) rowMatches.get(adjacentCount)).kind <= 0 || ((Candy) rowMatches.get(adjacentCount)).kind >= 4) &&
					(((Candy) rowMatches.get(adjacentCount)).kind != 8) &&
					(((Candy) rowMatches.get(adjacentCount)).kind != 9)) ||
					(((Candy) rowMatches.get(adjacentCount)).state == 1)) {
					((Candy) rowMatches.get(adjacentCount)).state = 1;
				} else {
					this.activateCandy((Candy) rowMatches.get(adjacentCount));
				}

				++adjacentCount;
			}

			return true;
		} else if (columnMatches.size() >= 3) {
			if (this.boosterActive && this.isSoundPlaying) {
				if ((((Candy) columnMatches.get(0)).kind == 0) || (((Candy) columnMatches.get(0)).kind == 6) || (((Candy) columnMatches.get(0)).kind == 7)) {
					((Candy) columnMatches.get(0)).kind = 3;
				}
			}

			while (adjacentCount < columnMatches.size()) {
				if (((((Candy) columnMatches.get(adjacentCount)).kind <= 0 || ((Candy) columnMatches.get(adjacentCount)).kind >= 4) &&
					(((Candy) columnMatches.get(adjacentCount)).kind != 8) &&
					(((Candy) columnMatches.get(adjacentCount)).kind != 9)) ||
					(((Candy) columnMatches.get(adjacentCount)).state == 1)) {
					((Candy) columnMatches.get(adjacentCount)).state = 1;
				} else {
					this.activateCandy((Candy) columnMatches.get(adjacentCount));
				}

				++adjacentCount;
			}

			return true;
		} else {
			// This is reached only when there is no run of three, and adjacentCount is still 0
			// here, so it returns false.
			return adjacentCount != 0;
		}
	}

	/**
	 * Does nothing while no dialog actor is set.
	 */
	static void showDialogActor() {
		if (dialogActor != null) {
			dialogActor.setVisible(true);
			((Node) dialogActor.attachment).setAlpha(0.5F);
		}
	}

	/**
	 * Sweeps the column from startRow toward row 9, then from startRow back toward row 1, clearing
	 * candies and chaining specials. Each direction stops at a kind-12 candy, which is removed
	 * outright for 20 points, or after hitting a blocker of kind 14 or 17.
	 */
	private void collapseColumn(byte startRow, byte column) {
		int row;

		for (row = startRow; row <= 9; ++row) {
			if (this.blockedGrid[row - 1][column] == null) {
				if ((this.candies[row][column] == null) || (this.candies[row][column].state == 1)) {
					continue;
				}

				// Kinds 10, 11, 4 and 23 are never marked here, so a later sweep can reach them
				// again.
				if (this.candies[row][column].kind != 10 && this.candies[row][column].kind != 11 && this.candies[row][column].kind != 4 && this.candies[row][column].kind != 23) {
					if (this.candies[row][column].kind == 12) {
						this.candies[row][column] = null;
						SceneController.currentScore += 20;
						break;
					}

					// Marking before chaining keeps the row and column sweeps from re-entering
					// each other forever, because a marked cell is skipped on the next visit.
					this.candies[row][column].state = 1;
				}

				if (this.candies[row][column].kind == 4) {
					this.cleanColorCandy((byte) row, column);
				}

				// A kind 1 or 8 crossed by a column sweep starts a row sweep. A kind 3 or 9 clears
				// the 3x3 around it.
				if (this.candies[row][column].kind != 1 && this.candies[row][column].kind != 8) {
					if (this.candies[row][column].kind == 3 || this.candies[row][column].kind == 9) {
						this.propagateClear((byte) row, column);
					}
				} else {
					this.collapseRow((byte) row, column);
				}
			} else {
				// A blocked cell loses one layer. Kinds 14 and 17 also end the sweep in this
				// direction.
				if ((this.blockedGrid[row - 1][column] != null) && ((this.blockedGrid[row - 1][column].kind == 14) || (this.blockedGrid[row - 1][column].kind == 17))) {
					this.removeCellAt((byte) (row - 1), column);
					break;
				}

				this.removeCellAt((byte) (row - 1), column);
			}
		}

		// The start row is visited again, but it is skipped if the first loop marked it.
		for (row = startRow; row > 0; --row) {
			if (this.blockedGrid[row - 1][column] == null) {
				if ((this.candies[row][column] == null) || (this.candies[row][column].state == 1)) {
					continue;
				}

				if (this.candies[row][column].kind != 10 && this.candies[row][column].kind != 11 && this.candies[row][column].kind != 4 && this.candies[row][column].kind != 23) {
					if (this.candies[row][column].kind == 12) {
						this.candies[row][column] = null;
						SceneController.currentScore += 20;
						break;
					}

					this.candies[row][column].state = 1;
				}

				if (this.candies[row][column].kind == 4) {
					this.cleanColorCandy((byte) row, column);
				}

				if (this.candies[row][column].kind != 1 && this.candies[row][column].kind != 8) {
					if (this.candies[row][column].kind == 3 || this.candies[row][column].kind == 9) {
						this.propagateClear((byte) row, column);
					}
				} else {
					this.collapseRow((byte) row, column);
				}
			} else {
				if ((this.blockedGrid[row - 1][column] != null) && ((this.blockedGrid[row - 1][column].kind == 14) || (this.blockedGrid[row - 1][column].kind == 17))) {
					this.removeCellAt((byte) (row - 1), column);
					break;
				}

				this.removeCellAt((byte) (row - 1), column);
			}
		}
	}

	/**
	 * Row counterpart of collapseColumn over columns 0..8. Here a kind 2 or 8 starts a column
	 * sweep.
	 */
	private void collapseRow(byte gridY, byte gridX) {
		int outerCol;

		for (outerCol = gridX; outerCol < 9; ++outerCol) {
			if (this.blockedGrid[gridY - 1][outerCol] == null) {
				if ((this.candies[gridY][outerCol] == null) || (this.candies[gridY][outerCol].state == 1)) {
					continue;
				}

				if (this.candies[gridY][outerCol].kind != 10 && this.candies[gridY][outerCol].kind != 11 && this.candies[gridY][outerCol].kind != 4 && this.candies[gridY][outerCol].kind != 23) {
					if (this.candies[gridY][outerCol].kind == 12) {
						this.candies[gridY][outerCol] = null;
						SceneController.currentScore += 20;
						break;
					}

					this.candies[gridY][outerCol].state = 1;
				}

				if (this.candies[gridY][outerCol].kind == 4) {
					this.cleanColorCandy(gridY, (byte) outerCol);
				}

				if (this.candies[gridY][outerCol].kind != 2 && this.candies[gridY][outerCol].kind != 8) {
					if (this.candies[gridY][outerCol].kind == 3 || this.candies[gridY][outerCol].kind == 9) {
						this.propagateClear(gridY, (byte) outerCol);
					}
				} else {
					this.collapseColumn(gridY, (byte) outerCol);
				}
			} else {
				if ((this.blockedGrid[gridY - 1][outerCol] != null) && ((this.blockedGrid[gridY - 1][outerCol].kind == 14) || (this.blockedGrid[gridY - 1][outerCol].kind == 17))) {
					this.removeCellAt((byte) (gridY - 1), (byte) outerCol);
					break;
				}

				this.removeCellAt((byte) (gridY - 1), (byte) outerCol);
			}
		}

		for (outerCol = gridX; outerCol >= 0; --outerCol) {
			if (this.blockedGrid[gridY - 1][outerCol] == null) {
				if ((this.candies[gridY][outerCol] == null) || (this.candies[gridY][outerCol].state == 1)) {
					continue;
				}

				if (this.candies[gridY][outerCol].kind != 10 && this.candies[gridY][outerCol].kind != 11 && this.candies[gridY][outerCol].kind != 4 && this.candies[gridY][outerCol].kind != 23) {
					if (this.candies[gridY][outerCol].kind == 12) {
						this.candies[gridY][outerCol] = null;
						SceneController.currentScore += 20;
						break;
					}

					this.candies[gridY][outerCol].state = 1;
				}

				if (this.candies[gridY][outerCol].kind == 4) {
					this.cleanColorCandy(gridY, (byte) outerCol);
				}

				if (this.candies[gridY][outerCol].kind != 2 && this.candies[gridY][outerCol].kind != 8) {
					if (this.candies[gridY][outerCol].kind == 3 || this.candies[gridY][outerCol].kind == 9) {
						this.propagateClear(gridY, (byte) outerCol);
					}
				} else {
					this.collapseColumn(gridY, (byte) outerCol);
				}
			} else {
				if ((this.blockedGrid[gridY - 1][outerCol] != null) && ((this.blockedGrid[gridY - 1][outerCol].kind == 14) || (this.blockedGrid[gridY - 1][outerCol].kind == 17))) {
					this.removeCellAt((byte) (gridY - 1), (byte) outerCol);
					break;
				}

				this.removeCellAt((byte) (gridY - 1), (byte) outerCol);
			}
		}

	}

	// Clears the 3x3 area around the given cell, chaining into other special candies.
	private void propagateClear(byte matchRow, byte matchCol) {
		int gridX;
		int gridY;

		// Only the in-board part of the 3x3 is visited: rows 1..9 and columns 0..8. For a cell at
		// row 1, column 0 that is rows 1..2 and columns 0..1, which is four cells.
		for (gridY = matchRow - 1; gridY < matchRow + 2; ++gridY) {
			if ((gridY > 0) && (gridY <= 9)) {
				for (gridX = matchCol - 1; gridX < matchCol + 2; ++gridX) {
					if ((gridX >= 0) && (gridX < 9)) {
						if ((this.candies[gridY][gridX] != null) && (this.candies[gridY][gridX].state != 1) && (this.blockedGrid[gridY - 1][gridX] == null)) {
							if (this.candies[gridY][gridX].kind != 10 && this.candies[gridY][gridX].kind != 11 && this.candies[gridY][gridX].kind != 4 && this.candies[gridY][gridX].kind != 23) {
								this.candies[gridY][gridX].state = 1;
							}

							if (this.candies[gridY][gridX].kind == 4) {
								this.cleanColorCandy((byte) gridY, (byte) gridX);
							}

							// A kind 1 or 8 starts a row sweep, a kind 2 a column sweep, and a
							// kind 3 or 9 another 3x3 clear.
							if (this.candies[gridY][gridX].kind != 1 && this.candies[gridY][gridX].kind != 8) {
								if (this.candies[gridY][gridX].kind != 2 && this.candies[gridY][gridX].kind != 8) {
									if (this.candies[gridY][gridX].kind == 3 || this.candies[gridY][gridX].kind == 9) {
										this.propagateClear((byte) gridY, (byte) gridX);
									}
								} else {
									this.collapseColumn((byte) gridY, (byte) gridX);
								}
							} else {
								this.collapseRow((byte) gridY, (byte) gridX);
							}
						} else if ((this.candies[gridY][gridX] != null) && (this.candies[gridY][gridX].state != 1) && (this.blockedGrid[gridY - 1][gridX] != null)) {
							this.candies[gridY][gridX].state = 1;
						} else if (this.blockedGrid[gridY - 1][gridX] != null) {
							this.removeCellAt((byte) (gridY - 1), matchCol);
						}
					}
				}
			}
		}
	}

	// Removes the topmost layer present at the cell, scoring each removal.
	private void removeCellAt(byte row, byte col) {
		// Layers come off one per call in this order: cellLayerD, blockersB, backLayer, then
		// blockedGrid. Each removal adds 20 points. row is a layer row, one less than the candy
		// row.
		if (this.cellLayerD[row][col] != null) {
			this.cellLayerD[row][col] = null;
			SceneController.currentScore += 20;
		} else if (this.blockersB[row][col] != null) {
			this.blockersB[row][col] = null;
			SceneController.currentScore += 20;
		} else if (this.backLayer[row][col] != null) {
			this.backLayer[row][col] = null;
			SceneController.currentScore += 20;
		} else if (this.blockedGrid[row][col] != null) {
			if (this.blockedGrid[row][col].kind == 17) {
				SoundPlayer.play("chocolate_removed.wav");
			}

			// A kind-15 blocker is never removed or scored here.
			if (this.blockedGrid[row][col].kind != 15) {
				this.blockedGrid[row][col] = null;
				SceneController.currentScore += 20;
			}
		}

	}

	/**
	 * Uses the same run scan as collectMatches, but only unmarked kind-0 candies in a run of three
	 * or more are marked. No special candidates are recorded and nothing is activated.
	 */
	final void markNeutralMatches(byte matchRow, byte matchCol) {
		int gridX;
		int row;

		List columnMatches;
		List rowMatches = new ArrayList();

		columnMatches = new ArrayList();

		gridX = (byte) (matchRow + 1);
		row = (byte) (matchCol - 1);
		byte startInd = (byte) (matchCol + 1);

		rowMatches.add(this.candies[matchRow][matchCol]);
		columnMatches.add(this.candies[matchRow][matchCol]);


		for (byte prevRow = (byte) (matchRow - 1);
			 prevRow > 0 && this.candies[matchRow][matchCol].isSameColor(this.candies[prevRow][matchCol]);
			 columnMatches.add(this.candies[prevRow--][matchCol])) {
			;
		}

		while (gridX <= 9 && this.candies[matchRow][matchCol].isSameColor(this.candies[gridX][matchCol])) {
			columnMatches.add(this.candies[gridX++][matchCol]);
		}

		while (row >= 0 && this.candies[matchRow][matchCol].isSameColor(this.candies[matchRow][row])) {
			rowMatches.add(this.candies[matchRow][row--]);
		}

		while (startInd <= 8 && this.candies[matchRow][matchCol].isSameColor(this.candies[matchRow][startInd])) {
			rowMatches.add(this.candies[matchRow][startInd++]);
		}

		if (rowMatches.size() >= 3 && columnMatches.size() >= 3) {
			for (gridX = 0; gridX < rowMatches.size(); ++gridX) {
				if ((((Candy) rowMatches.get(gridX)).kind == 0) && (((Candy) rowMatches.get(gridX)).state != 1)) {
					((Candy) rowMatches.get(gridX)).state = 1;
				}
			}

			for (gridX = 0; gridX < columnMatches.size(); ++gridX) {
				if ((((Candy) columnMatches.get(gridX)).kind == 0) && (((Candy) columnMatches.get(gridX)).state != 1)) {
					((Candy) columnMatches.get(gridX)).state = 1;
				}
			}
		} else if (rowMatches.size() >= 3) {
			for (gridX = 0; gridX < rowMatches.size(); ++gridX) {
				if ((((Candy) rowMatches.get(gridX)).kind == 0) && (((Candy) rowMatches.get(gridX)).state != 1)) {
					((Candy) rowMatches.get(gridX)).state = 1;
				}
			}
		} else if (columnMatches.size() >= 3) {
			for (gridX = 0; gridX < columnMatches.size(); ++gridX) {
				if ((((Candy) columnMatches.get(gridX)).kind == 0) && (((Candy) columnMatches.get(gridX)).state != 1)) {
					((Candy) columnMatches.get(gridX)).state = 1;
				}
			}
		}

	}

	static void resetAnimScale() {
		animScale = 1.0F;
	}

	static void resetAnimX() {
		animX = 159.0F;
	}

	static void resetAnimY() {
		animY = 477.0F;
	}

	static void resetAnimTargetY() {
		animTargetY = 477.0F;
	}

	static void resetBoardState(CandyBoard board) {
		board.clearMatchState();
		board.refreshBoard();
		board.pendingRemovals.clear();
	}

	static void clearTargetHud() {
		targetHud = null;
	}

	static void clearBombTriggered(CandyBoard board) {
		board.bombTriggered = false;
	}

	static void clearFirstLabel(CandyBoard board) {
		board.firstLabel = null;
	}

	static void resetCascadeStep(CandyBoard board) {
		board.cascadeStep = 0;
	}

	static void clearSecondLabel(CandyBoard board) {
		board.secondLabel = null;
	}

	static void clearThirdLabel(CandyBoard board) {
		board.thirdLabel = null;
	}
}
