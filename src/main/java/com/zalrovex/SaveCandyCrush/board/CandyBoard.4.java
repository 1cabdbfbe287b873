package com.zalrovex.SaveCandyCrush.board;

import android.util.Log;
import com.zalrovex.SaveCandyCrush.data.GameData;
import com.zalrovex.SaveCandyCrush.stage.ComboProps;
import com.zalrovex.SaveCandyCrush.stage.PathActor;
import com.zalrovex.SaveCandyCrush.stage.RecommendPropPage;
import com.zalrovex.lib.scene.Actor;
import com.zalrovex.lib.scene.TextActor;
import com.zalrovex.lib.screen.BaseScreen;
import com.zalrovex.lib.sound.SoundPlayer;
import com.valvolia.utils.ITimerCallback;
import java.util.ArrayList;
import java.util.List;

public final class CandyBoard extends BaseScreen implements ITimerCallback {
	public static int		beginBarFrame;

	/** Id of the combo prop in use (15 to 20). */
	public static int		selectedProp;

	public static PathActor	pathActor;

	public static PathActor	pathActorTwo;

	public static boolean	boardBusy		= false;

	public static boolean	boardLocked		= false;

	public static Actor		activeScene		= null;

	public static RecommendPropPage	bannerTween		= null;

	public static boolean	frozen			= false;

	/** Candy grid, indexed by row (1 to 9) and column (0 to 8). */
	Candy[][]				candies;

	/** Set once a swap of two special candies has been handled. */
	boolean					specialSwapped;

	int						gameMode;

	/** Actor whose attached label shows the remaining count of the selected prop. */
	Actor					propCountActor;

	/** Set when a colour bomb combination has been triggered. */
	boolean					colorBombTriggered;

	/** Row of the selected candy, or -1. */
	int						selectedRow		= -1;

	/** Column of the selected candy, or -1. */
	int						selectedCol		= -1;

	/**
	 * Handles the swap of two special candies: striped (types 1 and 2), wrapped (type 3)
	 * and colour bomb (type 4), clearing the cells each combination reaches.
	 */
	static void applySpecialSwap(CandyBoard board, byte row1, byte col1, byte row2, byte col2) {
		prepareSwap();
		board.specialSwapped = true;
		List<Candy> list = new ArrayList<>();
		int type1 = board.candies[row1][col1].type;
		int type2 = board.candies[row2][col2].type;
		// Both striped (types 1 or 2) falls through to the else branch; every other pair is
		// matched by the chain below, and a pair matching none of it clears nothing here.
		if (type1 != 1 && type1 != 2 || type2 != 1 && type2 != 2) {
			if (type2 == 3 && (type1 == 1 || type1 == 2)) {
				// The wrapped candy's cell becomes the selection, since both scans centre on it.
				board.selectedRow = row2;
				board.selectedCol = col2;
				// Prop counters are spent only in mode 5 and never go below zero; the effect
				// always shows at the first candy's position.
				if (board.gameMode == 5 && ComboProps.stripedWrappedCount > 0) {
					showPropEffect(board.candies[row1][col1].x, board.candies[row1][col1].y);
					ComboProps.stripedWrappedCount--;
				}
				int cleared = 0;
				// three columns around the wrapped candy
				for (byte col = (byte) (col2 - 1); col < col2 + 2; col++) {
					if (col >= 0 && col < 9) {
						for (byte row = 1; row <= 9; row++) {
							if (board.candies[row][col] != null) {
								// && binds tighter than ||: other types 1 to 3 are collected to be
								// set off later, while types 8 and 9 are always collected; none of
								// these are counted in the score.
								if (board.candies[row][col].type > 0 && board.candies[row][col].type < 4
										&& board.candies[row][col] != board.candies[row1][col1]
										&& board.candies[row][col] != board.candies[row2][col2]
										|| board.candies[row][col].type == 8 || board.candies[row][col].type == 9) {
									list.add(board.candies[row][col]);
								} else {
									// Types 10 and 11 are never marked cleared or counted.
									if (board.candies[row][col].type != 10 && board.candies[row][col].type != 11) {
										board.candies[row][col].state = 1;
										cleared++;
									}
									// A type 12 cell ends the scan of this line, and because the
									// break comes first, hitCell is not called for that cell.
									if (board.candies[row][col].type == 12) {
										break;
									}
								}
							}
							// Grid rows start at 1, so hitCell gets row - 1; it runs even for
							// empty cells.
							board.hitCell((byte) (row - 1), col);
						}
					}
				}
				// three rows around the wrapped candy
				for (byte row = (byte) (row2 - 1); row < row2 + 2; row++) {
					if (row > 0 && row <= 9) {
						for (byte col = 0; col < 9; col++) {
							if (board.candies[row][col] != null) {
								if (board.candies[row][col].type > 0 && board.candies[row][col].type < 4
										&& board.candies[row][col] != board.candies[row1][col1]
										&& board.candies[row][col] != board.candies[row2][col2]
										|| board.candies[row][col].type == 8 || board.candies[row][col].type == 9) {
									list.add(board.candies[row][col]);
								} else {
									if (board.candies[row][col].type != 10 && board.candies[row][col].type != 11) {
										board.candies[row][col].state = 1;
										cleared++;
									}
									if (board.candies[row][col].type == 12) {
										break;
									}
								}
							}
							board.hitCell((byte) (row - 1), col);
						}
					}
				}
				// 60 points per directly cleared cell, for example 12 cells add 720.
				GameData.score = cleared * 60 + GameData.score;
			} else if (type1 == 3 && (type2 == 1 || type2 == 2)) {
				board.selectedRow = row1;
				board.selectedCol = col1;
				if (board.gameMode == 5 && ComboProps.stripedWrappedCount > 0) {
					showPropEffect(board.candies[row1][col1].x, board.candies[row1][col1].y);
					ComboProps.stripedWrappedCount--;
				}
				int cleared = 0;
				for (byte col = (byte) (col1 - 1); col < col1 + 2; col++) {
					if (col >= 0 && col < 9) {
						for (byte row = 1; row <= 9; row++) {
							if (board.candies[row][col] != null) {
								if (board.candies[row][col].type > 0 && board.candies[row][col].type < 4
										&& board.candies[row][col] != board.candies[row1][col1]
										&& board.candies[row][col] != board.candies[row2][col2]
										|| board.candies[row][col].type == 8 || board.candies[row][col].type == 9) {
									list.add(board.candies[row][col]);
								} else {
									if (board.candies[row][col].type != 10 && board.candies[row][col].type != 11) {
										board.candies[row][col].state = 1;
										cleared++;
									}
									if (board.candies[row][col].type == 12) {
										break;
									}
								}
							}
							board.hitCell((byte) (row - 1), col);
						}
					}
				}
				for (byte row = (byte) (row1 - 1); row < row1 + 2; row++) {
					if (row > 0 && row <= 9) {
						for (byte col = 0; col < 9; col++) {
							if (board.candies[row][col] != null) {
								if (board.candies[row][col].type > 0 && board.candies[row][col].type < 4
										&& board.candies[row][col] != board.candies[row1][col1]
										&& board.candies[row][col] != board.candies[row2][col2]
										|| board.candies[row][col].type == 8 || board.candies[row][col].type == 9) {
									list.add(board.candies[row][col]);
								} else {
									if (board.candies[row][col].type != 10 && board.candies[row][col].type != 11) {
										board.candies[row][col].state = 1;
										cleared++;
									}
									if (board.candies[row][col].type == 12) {
										break;
									}
								}
							}
							board.hitCell((byte) (row - 1), col);
						}
					}
				}
				GameData.score = cleared * 60 + GameData.score;
			} else if (type1 == 3 && type2 == 3) {
				if (board.gameMode == 5 && ComboProps.wrappedWrappedCount > 0) {
					showPropEffect(board.candies[row1][col1].x, board.candies[row1][col1].y);
					ComboProps.wrappedWrappedCount--;
				}
				int cleared = 0;
				// 5x5 area around the first candy
				for (byte row = (byte) (row1 - 2); row < row1 + 3; row++) {
					if (row > 0 && row <= 9) {
						for (byte col = (byte) (col1 - 2); col < col1 + 3; col++) {
							if (col >= 0 && col < 9) {
								if (board.candies[row][col] != null) {
									if (board.candies[row][col].type > 0 && board.candies[row][col].type < 4
											&& board.candies[row][col] != board.candies[row1][col1]
											&& board.candies[row][col] != board.candies[row2][col2]
											|| board.candies[row][col].type == 8 || board.candies[row][col].type == 9) {
										list.add(board.candies[row][col]);
									} else {
										if (board.candies[row][col].type != 10 && board.candies[row][col].type != 11) {
											board.candies[row][col].state = 1;
											cleared++;
										}
										if (board.candies[row][col].type == 12) {
											break;
										}
									}
								}
								board.hitCell((byte) (row - 1), col);
							}
						}
					}
				}
				GameData.score = cleared * 60 + GameData.score;
			} else if (type2 == 4 && (type1 == 1 || type1 == 2)) {
				SoundPlayer.play("colour_bomb1.mp3");
				if (board.gameMode == 5 && ComboProps.bombStripedCount > 0) {
					showPropEffect(board.candies[row1][col1].x, board.candies[row1][col1].y);
					ComboProps.bombStripedCount--;
				}
				board.colorBombTriggered = true;
				// The bomb is marked cleared before the explosion; explodeColorBomb gets the
				// striped cell first and the bomb's cell second.
				board.candies[row2][col2].state = 1;
				board.explodeColorBomb(row1, col1, row2, col2);
			} else if (type1 == 4 && (type2 == 1 || type2 == 2)) {
				SoundPlayer.play("colour_bomb1.wav");
				if (board.gameMode == 5 && ComboProps.bombStripedCount > 0) {
					showPropEffect(board.candies[row1][col1].x, board.candies[row1][col1].y);
					ComboProps.bombStripedCount--;
				}
				board.colorBombTriggered = true;
				board.candies[row1][col1].state = 1;
				// Arguments swapped so the non-bomb cell still comes first.
				board.explodeColorBomb(row2, col2, row1, col1);
			} else if (type1 == 3 && type2 == 4) {
				SoundPlayer.play("colour_bomb1.mp3");
				if (board.gameMode == 5 && ComboProps.bombWrappedCount > 0) {
					showPropEffect(board.candies[row1][col1].x, board.candies[row1][col1].y);
					ComboProps.bombWrappedCount--;
				}
				board.colorBombTriggered = true;
				board.candies[row2][col2].state = 1;
				board.explodeColorBomb(row1, col1, row2, col2);
			} else if (type2 == 3 && type1 == 4) {
				SoundPlayer.play("colour_bomb1.mp3");
				if (board.gameMode == 5 && ComboProps.bombWrappedCount > 0) {
					showPropEffect(board.candies[row1][col1].x, board.candies[row1][col1].y);
					ComboProps.bombWrappedCount--;
				}
				board.colorBombTriggered = true;
				board.candies[row1][col1].state = 1;
				board.explodeColorBomb(row2, col2, row1, col1);
			} else if (type1 == 4 && type2 == 4) {
				if (board.gameMode == 5 && ComboProps.bombBombCount > 0) {
					showPropEffect(board.candies[row1][col1].x, board.candies[row1][col1].y);
					ComboProps.bombBombCount--;
				}
				// two colour bombs clear the whole board
				for (byte row = 1; row <= 9; row++) {
					for (byte col = 0; col < 9; col++) {
						if (board.candies[row][col] != null && board.candies[row][col].type != 10
								&& board.candies[row][col].type != 11) {
							board.candies[row][col].state = 1;
						}
					}
				}
			}
		} else {
			// two striped candies
			if (board.gameMode == 5 && ComboProps.stripedStripedCount > 0) {
				showPropEffect(board.candies[row1][col1].x, board.candies[row1][col1].y);
				ComboProps.stripedStripedCount--;
			}
			int cleared;
			// Two type 2 candies clear both their columns, two type 1 candies clear both their
			// rows, and a mixed pair clears the first candy's column and the second candy's row.
			if (type1 == type2 && type1 == 2) {
				cleared = 0;
				for (byte row = 1; row <= 9; row++) {
					if (board.candies[row][col2] != null) {
						// In a column scan other type 2 candies are cleared directly instead of
						// collected; row scans do the same for type 1.
						if (board.candies[row][col2].type > 0 && board.candies[row][col2].type < 4
								&& board.candies[row][col2].type != 2
								|| board.candies[row][col2].type == 8 || board.candies[row][col2].type == 9) {
							if (row != row2) {
								list.add(board.candies[row][col2]);
							}
							// The swapped candy is marked cleared whenever another special is
							// found on its line.
							board.candies[row2][col2].state = 1;
						} else {
							if (board.candies[row][col2].type != 10 && board.candies[row][col2].type != 11) {
								board.candies[row][col2].state = 1;
								cleared++;
							}
							if (board.candies[row][col2].type == 12) {
								break;
							}
						}
					}
					board.hitCell((byte) (row - 1), col2);
				}
				for (byte row = 1; row <= 9; row++) {
					if (board.candies[row][col1] != null) {
						if (board.candies[row][col1].type > 0 && board.candies[row][col1].type < 4
								&& board.candies[row][col1].type != 2
								|| board.candies[row][col1].type == 8 || board.candies[row][col1].type == 9) {
							if (row != row1) {
								list.add(board.candies[row][col1]);
							}
							board.candies[row1][col1].state = 1;
						} else {
							if (board.candies[row][col1].type != 10 && board.candies[row][col1].type != 11) {
								board.candies[row][col1].state = 1;
								cleared++;
							}
							if (board.candies[row][col1].type == 12) {
								break;
							}
						}
					}
					board.hitCell((byte) (row - 1), col1);
				}
			} else if (type1 == type2 && type1 == 1) {
				cleared = 0;
				for (byte col = 0; col < 9; col++) {
					if (board.candies[row1][col] != null) {
						if (board.candies[row1][col].type > 0 && board.candies[row1][col].type < 4
								&& board.candies[row1][col].type != 1
								|| board.candies[row1][col].type == 8 || board.candies[row1][col].type == 9) {
							if (col != col1) {
								list.add(board.candies[row1][col]);
							}
							board.candies[row1][col1].state = 1;
						} else {
							if (board.candies[row1][col].type != 10 && board.candies[row1][col].type != 11) {
								board.candies[row1][col].state = 1;
								cleared++;
							}
							if (board.candies[row1][col].type == 12) {
								break;
							}
						}
					}
					board.hitCell((byte) (row1 - 1), col);
				}
				for (byte col = 0; col < 9; col++) {
					if (board.candies[row2][col] != null) {
						if (board.candies[row2][col].type > 0 && board.candies[row2][col].type < 4
								&& board.candies[row2][col].type != 1
								|| board.candies[row2][col].type == 8 || board.candies[row2][col].type == 9) {
							if (col != col2) {
								list.add(board.candies[row2][col]);
							}
							board.candies[row2][col2].state = 1;
						} else {
							if (board.candies[row2][col].type != 10 && board.candies[row2][col].type != 11) {
								board.candies[row2][col].state = 1;
								cleared++;
							}
							if (board.candies[row2][col].type == 12) {
								break;
							}
						}
					}
					board.hitCell((byte) (row2 - 1), col);
				}
			} else {
				// Mixed pair, whichever candy is which type.
				cleared = 0;
				for (byte row = 1; row <= 9; row++) {
					if (board.candies[row][col1] != null) {
						if (board.candies[row][col1].type > 0 && board.candies[row][col1].type < 4
								&& board.candies[row][col1].type != 2
								|| board.candies[row][col1].type == 8 || board.candies[row][col1].type == 9) {
							if (row != row1) {
								list.add(board.candies[row][col1]);
							}
							board.candies[row1][col1].state = 1;
						} else {
							if (board.candies[row][col1].type != 10 && board.candies[row][col1].type != 11) {
								board.candies[row][col1].state = 1;
								cleared++;
							}
							if (board.candies[row][col1].type == 12) {
								break;
							}
						}
					}
					board.hitCell((byte) (row - 1), col1);
				}
				for (byte col = 0; col < 9; col++) {
					if (board.candies[row2][col] != null) {
						if (board.candies[row2][col].type > 0 && board.candies[row2][col].type < 4
								&& board.candies[row2][col].type != 1
								|| board.candies[row2][col].type == 8 || board.candies[row2][col].type == 9) {
							if (col != col2) {
								list.add(board.candies[row2][col]);
							}
							board.candies[row2][col2].state = 1;
						} else {
							if (board.candies[row2][col].type != 10 && board.candies[row2][col].type != 11) {
								board.candies[row2][col].state = 1;
								cleared++;
							}
							if (board.candies[row2][col].type == 12) {
								break;
							}
						}
					}
					board.hitCell((byte) (row2 - 1), col);
				}
			}
			// A cell on both lines is counted once per line; a full row and a full column of plain
			// candies give 18 * 60 = 1080.
			GameData.score = cleared * 60 + GameData.score;
		}
		// refresh the remaining count of the prop in use
		switch (selectedProp) {
			case 15:
				if (board.propCountActor != null) {
					((TextActor) board.propCountActor.attachedActor).setText(String.valueOf(ComboProps.stripedStripedCount));
				}
				break;
			case 16:
				if (board.propCountActor != null) {
					((TextActor) board.propCountActor.attachedActor).setText(String.valueOf(ComboProps.stripedWrappedCount));
				}
				break;
			case 17:
				if (board.propCountActor != null) {
					((TextActor) board.propCountActor.attachedActor).setText(String.valueOf(ComboProps.bombStripedCount));
				}
				break;
			case 18:
				if (board.propCountActor != null) {
					((TextActor) board.propCountActor.attachedActor).setText(String.valueOf(ComboProps.wrappedWrappedCount));
				}
				break;
			case 19:
				if (board.propCountActor != null) {
					((TextActor) board.propCountActor.attachedActor).setText(String.valueOf(ComboProps.bombWrappedCount));
				}
				break;
			case 20:
				if (board.propCountActor != null) {
					((TextActor) board.propCountActor.attachedActor).setText(String.valueOf(ComboProps.bombBombCount));
				}
				break;
			default:
				break;
		}
		// Diagnostic only; logs each colour bomb still on the board.
		for (byte row = 1; row <= 9; row++) {
			for (byte col = 0; col < 9; col++) {
				if (board.candies[row][col] != null && board.candies[row][col].type == 4) {
					Log.e("sdfs", "colorCandy mark" + board.candies[row][col].type);
				}
			}
		}
		// set off the special candies reached by the combination
		if (list.size() > 0) {
			// A byte index wraps after 127; the scans here add at most 54 entries, 27 for each of
			// the two three-line sweeps.
			for (byte index = 0; index < list.size(); index++) {
				board.triggerSpecial(list.get(index));
			}
		}
		// The list is local, so clearing it only drops the references.
		list.clear();
	}

	/** Replaces the candy at the given cell with a special candy of type 8 or 9 of the same colour. */
	static void convertToSpecial(CandyBoard board, byte row, byte col, int type, int state) {
		int color = board.candies[row][col].color;
		if (type == 8) {
			// Screen position from the cell on a 53-pixel grid: row 1, column 0 is at (1, 159),
			// and row 9, column 8 is at (425, 583). The colour is offset by 6 for type 8 and by 12
			// for type 9.
			board.candies[row][col] = new Candy(col * 53 + 1, (row - 1) * 53 + 159, color + 6, type, state);
		} else if (type == 9) {
			board.candies[row][col] = new Candy(col * 53 + 1, (row - 1) * 53 + 159, color + 12, type, state);
		}
		// Set for any type, even one other than 8 or 9 that leaves the cell unchanged.
		boardBusy = true;
	}
}
