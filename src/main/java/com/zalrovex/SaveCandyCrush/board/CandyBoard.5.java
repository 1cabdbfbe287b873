package com.zalrovex.SaveCandyCrush.board;

import com.zalrovex.SaveCandyCrush.score.ScoreKeeper;
import com.zalrovex.SaveCandyCrush.stage.PathActor;
import com.zalrovex.SaveCandyCrush.stage.PlayerData;
import com.zalrovex.SaveCandyCrush.stage.StageInfo;
import com.zalrovex.SaveCandyCrush.stage.StageManager;
import com.zalrovex.SaveCandyCrush.stage.StageRecord;
import com.zalrovex.lib.GameUtil;
import com.zalrovex.lib.motion.ActorMotion;
import com.zalrovex.lib.scene.Actor;
import com.zalrovex.lib.scene.AnimatedTexture;
import com.zalrovex.lib.scene.Element;
import com.zalrovex.lib.screen.BaseScreen;
import com.zalrovex.lib.sound.GameSound;
import com.valvolia.utils.ITimerCallback;
import java.util.ArrayList;
import java.util.List;

public final class CandyBoard extends BaseScreen implements ITimerCallback {

	public static boolean isBannerVisible;
	public static boolean firstClear;
	public static boolean boardLocked;
	private static Actor activeBanner;
	private static int bannerTicks;
	public static int currentEnergy;
	public static int currentLevel;
	public static PathActor cellImage;
	public static PathActor effectPiece;
	public static boolean firstPlay = true;
	public static Actor banner = null;
	public static Actor backButton = new Actor(null);
	public static boolean isReady = false;
	public static Actor panel = null;
	public static Actor soundOnBtn = null;
	public static Actor soundOffBtn = null;
	public static int bonusCount = 0;

	/**
	 * Indexed [col][row], with col from 1 to 9 in the code here. The same cell in topTiles,
	 * bottomTiles and blockedGrid sits at [col - 1][row], so candies[5][2] pairs with
	 * blockedGrid[4][2].
	 */
	Candy[][] candies;
	BigCandy[][] topTiles;
	BigCandy[][] bottomTiles;
	Candy[][] blockedGrid;
	private Candy[][] cellLayer;

	private float dropOffset;
	List effectList = new ArrayList();
	int moveCounter = 0;

	Actor ghostOne = null;
	Actor ghostTwo = null;
	Actor ghostThree = null;

	// Sends three ghosts onto random free candies, preferring kind 6, then candies over tiles, then plain ones
	static void launchGhosts(CandyBoard board, int effectIndex, boolean flag) {
		board.ghostOne = new Actor(null);
		board.ghostTwo = new Actor(null);
		board.ghostThree = new Actor(null);
		board.ghostOne.setTexture(Element.get("effect", effectIndex));
		board.ghostOne.setPosition(500.0F, 400.0F);
		board.ghostTwo.setTexture(Element.get("effect", effectIndex));
		board.ghostTwo.setPosition(510.0F, 400.0F);
		board.ghostThree.setTexture(Element.get("effect", effectIndex));
		board.ghostThree.setPosition(510.0F, 400.0F);
		// A kind 0 candy over a tile goes into both plainCandies and tiledCandies. Removing a
		// target from one list leaves it in the other.
		List<Candy> plainCandies = new ArrayList<>();
		List<Candy> tiledCandies = new ArrayList<>();
		List<Candy> specialCandies = new ArrayList<>();
		for (byte col = 1; col <= 9; col++) {
			for (byte row = 0; row < 9; row++) {
				// The tile and blocked grids use col - 1 for the cell that candies holds at col.
				if (board.candies[col][row] != null && board.blockedGrid[col - 1][row] == null
						&& board.candies[col][row].kind == 0) {
					plainCandies.add(board.candies[col][row]);
				}
				if (board.candies[col][row] != null
						&& (board.bottomTiles[col - 1][row] != null || board.topTiles[col - 1][row] != null)
						&& board.blockedGrid[col - 1][row] == null && board.candies[col][row].kind == 0) {
					tiledCandies.add(board.candies[col][row]);
				}
				if (board.candies[col][row] != null && board.blockedGrid[col - 1][row] == null
						&& board.candies[col][row].kind == 6) {
					specialCandies.add(board.candies[col][row]);
				}
			}
		}
		GameSound.play("gost.ogg");
		// Each ghost takes one target from the first non-empty list in the order special, tiled,
		// plain. A ghost with no candidate gets no motion and no callback. Only the first ghost
		// receives flag, and it takes 1.8 s against 1.6 s for the others.
		if (specialCandies.size() > 0) {
			// Math.random() is below 1, so the index stays within 0 to size - 1.
			Candy target = specialCandies.get((int) (Math.random() * specialCandies.size()));
			specialCandies.remove(target);
			ActorMotion.moveTo(board.ghostOne, target.posX + 25.0F, target.posY + 25.0F, 1.8F)
					.setCallback(new FirstGhostOnSpecialCallback(board, target, flag));
		} else if (tiledCandies.size() > 0) {
			Candy target = tiledCandies.get((int) (Math.random() * tiledCandies.size()));
			tiledCandies.remove(target);
			ActorMotion.moveTo(board.ghostOne, target.posX + 25.0F, target.posY + 25.0F, 1.8F)
					.setCallback(new FirstGhostOnTileCallback(board, target, flag));
		} else if (plainCandies.size() > 0) {
			Candy target = plainCandies.get((int) (Math.random() * plainCandies.size()));
			plainCandies.remove(target);
			ActorMotion.moveTo(board.ghostOne, target.posX + 25.0F, target.posY + 25.0F, 1.8F)
					.setCallback(new FirstGhostOnCandyCallback(board, target, flag));
		}
		if (specialCandies.size() > 0) {
			Candy target = specialCandies.get((int) (Math.random() * specialCandies.size()));
			specialCandies.remove(target);
			ActorMotion.moveTo(board.ghostTwo, target.posX + 25.0F, target.posY + 25.0F, 1.6F)
					.setCallback(new SecondGhostOnSpecialCallback(board, target));
		} else if (tiledCandies.size() > 0) {
			Candy target = tiledCandies.get((int) (Math.random() * tiledCandies.size()));
			tiledCandies.remove(target);
			ActorMotion.moveTo(board.ghostTwo, target.posX + 25.0F, target.posY + 25.0F, 1.6F)
					.setCallback(new SecondGhostOnTileCallback(board, target));
		} else if (plainCandies.size() > 0) {
			Candy target = plainCandies.get((int) (Math.random() * plainCandies.size()));
			plainCandies.remove(target);
			ActorMotion.moveTo(board.ghostTwo, target.posX + 25.0F, target.posY + 25.0F, 1.6F)
					.setCallback(new SecondGhostOnCandyCallback(board, target));
		}
		if (specialCandies.size() > 0) {
			Candy target = specialCandies.get((int) (Math.random() * specialCandies.size()));
			specialCandies.remove(target);
			ActorMotion.moveTo(board.ghostThree, target.posX + 25.0F, target.posY + 25.0F, 1.6F)
					.setCallback(new ThirdGhostOnSpecialCallback(board, target));
		} else if (tiledCandies.size() > 0) {
			Candy target = tiledCandies.get((int) (Math.random() * tiledCandies.size()));
			tiledCandies.remove(target);
			ActorMotion.moveTo(board.ghostThree, target.posX + 25.0F, target.posY + 25.0F, 1.6F)
					.setCallback(new ThirdGhostOnTileCallback(board, target));
		} else if (plainCandies.size() > 0) {
			Candy target = plainCandies.get((int) (Math.random() * plainCandies.size()));
			plainCandies.remove(target);
			ActorMotion.moveTo(board.ghostThree, target.posX + 25.0F, target.posY + 25.0F, 1.6F)
					.setCallback(new ThirdGhostOnCandyCallback(board, target));
		}
		// Added even when no ghost found a target.
		ScoreKeeper.score += 3180;
		specialCandies.clear();
		tiledCandies.clear();
		plainCandies.clear();
	}

	// Slides the actor out to the left and resets the banner state
	public static void slideOut(Actor actor) {
		aurelienribon.tweenengine.Tween.to(actor, 0, 0.8F)
				.target(-actor.originX, actor.originY)
				.start(GameUtil.tweenManager);
		// The banner state resets at once, not when the 0.8 s slide ends, so isBannerVisible is
		// already false while the actor is still moving.
		isBannerVisible = false;
		activeBanner = null;
		bannerTicks = 0;
	}

	/**
	 * On a win, sets firstClear, saves stars and handles unlocking. On a win or a loss, sets
	 * firstPlay from the stage record and saves the score.
	 */
	public static void saveResult(boolean won) {
		if (won) {
			// firstClear holds only when this stage is not completed, the next stage is, and this
			// one is available.
			if (!PlayerData.isCompleted(GameState.currentStage)
					&& PlayerData.isCompleted(new StageInfo(GameState.currentStage.getNumber() + 1))
					&& PlayerData.isAvailable(GameState.currentStage)) {
				firstClear = true;
			} else {
				firstClear = false;
			}
			// Stars are written only while PlayerData does not report this stage completed.
			if (!PlayerData.isCompleted(GameState.currentStage)) {
				ScoreKeeper.updateStars(ScoreKeeper.score);
				PlayerData.saveStars(GameState.currentStage.getNumber(), ScoreKeeper.stars);
			}
			PlayerData.markPlayed(GameState.currentStage);
			// 614 is the last stage
			if (GameState.currentStage.getNumber() != 614 && PlayerData.isAvailable(GameState.currentStage)
					&& !PlayerData.isCompleted(GameState.currentStage)) {
				// Unlocking needs a stage other than the last, one that is available and not yet
				// completed.
				GameState.unlockPending = true;
				PlayerData.unlock(GameState.currentStage);
			}
			if (GameState.currentStage.getNumber() == 614) {
				GameState.allStagesCleared = true;
			}
		}
		// Assumes a record exists for the current stage number, since the lookup result is used
		// directly.
		if (((StageRecord) StageManager.getInstance().getRecords()
				.get(Integer.valueOf(GameState.currentStage.getNumber()))).getType() == 0) {
			firstPlay = true;
		} else {
			firstPlay = false;
		}
		// Saved on wins and losses alike, with the score as it stands.
		PlayerData.saveScore(GameState.currentStage.getNumber(), ScoreKeeper.score);
	}

	// Animates the candy at (col, row) one to three cells in the given direction
	// (1: lower col, 2: higher col, 3: lower row, 4: higher row) when a cell on the way
	// holds kind 0, 6 or 7; returns false when it cannot move
	private boolean tryMoveCandy(int param, int kind, byte col, byte row)
	{
		Candy t = candies[col][row];
		float gridX = candies[col][row].posX;
		float gridY = candies[col][row].posY;
		// The copy's texture comes from the kind argument, not from the candy's own kind field.
		Actor tAnim = new Actor(null);
		tAnim.setTexture(Element.get("ui_candy", kind));

		// Columns run along screen y and rows along screen x. A column move keeps gridX and takes
		// posY from the target cell, and a row move does the reverse.
		if (param == 1)
		{
			// The farthest occupied reach picks the branch. If the cell three away holds a candy,
			// only the three-cell move is tried, and a failed kind test returns false without
			// falling back to two or one. col >= 4 keeps col - 3 at 1 or more.
			if (col >= 4 && candies[col - 3][row] != null)
			{
				// One kind 0, 6 or 7 among the crossed cells is enough. Only the farthest cell is
				// null-checked, so the cells between must hold candies.
				if (candies[col - 3][row].kind == 0 || candies[col - 3][row].kind == 7 || candies[col - 3][row].kind == 6
						|| candies[col - 2][row].kind == 0 || candies[col - 2][row].kind == 7 || candies[col - 2][row].kind == 6 || candies[col - 1][row].kind == 0 || candies[col - 1][row].kind == 7 || candies[col - 1][row].kind == 6)
				{
					tAnim.placeAt(candies[col][row]);
					effectList.add(tAnim);
					((AnimatedTexture)((Actor)effectList.get(0)).texture).setSequence((byte)2, new short[] { 1 });
					((AnimatedTexture)((Actor)effectList.get(0)).texture).setFrameDuration(0.1F);
					// The source cell is emptied before the 0.6 s motion starts, so the board sees
					// it vacant while the copy slides. The callback gets col and row to finish the
					// move.
					candies[col][row] = null;
					ActorMotion.moveTo(tAnim, gridX, candies[col-3][row].posY, 0.6F).setCallback(new RefillThreeCellsCallback(this, col, row));
				}
				else
				{
					candies[col][row] = t;
					return false;
				}
			}
			else if (col >= 3 && candies[col - 2][row] != null)
			{
				if (candies[col - 2][row].kind == 0 || candies[col - 2][row].kind == 7 || candies[col - 2][row].kind == 6 || candies[col - 1][row].kind == 0 || candies[col - 1][row].kind == 7 || candies[col - 1][row].kind == 6)
				{
					tAnim.placeAt(candies[col][row]);
					effectList.add(tAnim);
					((AnimatedTexture)((Actor)effectList.get(0)).texture).setSequence((byte)2, new short[] { 1 });
					((AnimatedTexture)((Actor)effectList.get(0)).texture).setFrameDuration(0.1F);
					candies[col][row] = null;
					ActorMotion.moveTo(tAnim, gridX, candies[col-2][row].posY, 0.6F).setCallback(new RefillTwoCellsCallback(this, col, row));
				}
				else
				{
					candies[col][row] = t;
					return false;
				}
			}
			else if (col >= 2 && candies[col - 1][row] != null)
			{
				// Only the one-cell move checks blockedGrid. Here col - 2 is the tile index of the
				// destination candies[col - 1].
				if (blockedGrid[(col - 2)][row] != null) {
					return false;
				}
				if (candies[col - 1][row].kind == 0 || candies[col - 1][row].kind == 7 || candies[col - 1][row].kind == 6)
				{
					tAnim.placeAt(candies[col][row]);
					effectList.add(tAnim);
					((AnimatedTexture)((Actor)effectList.get(0)).texture).setSequence((byte)2, new short[] { 1 });
					((AnimatedTexture)((Actor)effectList.get(0)).texture).setFrameDuration(0.1F);
					candies[col][row] = null;
					ActorMotion.moveTo(tAnim, gridX, candies[col-1][row].posY, 0.6F).setCallback(new RefillOneCellCallback(this, col, row));
				}
				else
				{
					candies[col][row] = t;
					return false;
				}
			}
			else
			{
				candies[col][row] = t;
				return false;
			}
			// Reached only after a motion was started.
			return true;
		}
		if (param == 2)
		{
			byte tCol = col;
			// tCol <= 6 keeps tCol + 3 at 9 or less, the highest column read here.
			if (tCol <= 6 && candies[(tCol + 3)][row] != null)
			{
				if (candies[(tCol + 3)][row].kind == 0 || candies[(tCol + 3)][row].kind == 7 || candies[(tCol + 3)][row].kind == 6 || candies[(tCol + 2)][row].kind == 0 || candies[(tCol + 2)][row].kind == 7 || candies[(tCol + 2)][row].kind == 6 || candies[(tCol + 1)][row].kind == 0 || candies[(tCol + 1)][row].kind == 7 || candies[(tCol + 1)][row].kind == 6)
				{
					tAnim.placeAt(candies[tCol][row]);
					effectList.add(tAnim);
					((AnimatedTexture)((Actor)effectList.get(0)).texture).setSequence((byte)2, new short[] { 1 });
					((AnimatedTexture)((Actor)effectList.get(0)).texture).setFrameDuration(0.1F);
					candies[tCol][row] = null;
					ActorMotion.moveTo(tAnim, gridX, candies[(tCol + 3)][row].posY, 0.6F).setCallback(new CandyFallThreeCallback(this, tCol, row));
				}
				else
				{
					candies[tCol][row] = t;
					return false;
				}
			}
			else if (tCol <= 7 && candies[(tCol + 2)][row] != null)
			{
				if ((candies[(tCol + 2)][row].kind == 0 || candies[(tCol + 2)][row].kind == 7 || candies[(tCol + 2)][row].kind == 6 || candies[(tCol + 1)][row].kind == 0 || candies[(tCol + 1)][row].kind == 7 || candies[(tCol + 1)][row].kind == 6))
				{
					tAnim.placeAt(candies[tCol][row]);
					effectList.add(tAnim);
					((AnimatedTexture)((Actor)effectList.get(0)).texture).setSequence((byte)2, new short[] { 1 });
					((AnimatedTexture)((Actor)effectList.get(0)).texture).setFrameDuration(0.1F);
					candies[tCol][row] = null;
					ActorMotion.moveTo(tAnim, gridX, candies[(tCol + 2)][row].posY, 0.6F).setCallback(new CandyFallTwoCallback(this, tCol, row));
				}
				else
				{
					candies[tCol][row] = t;
					return false;
				}
			}
			else if (tCol <= 8 && candies[(tCol + 1)][row] != null)
			{
				// blockedGrid[tCol] is the tile index of the destination candies[tCol + 1].
				if (blockedGrid[tCol][row] != null) {
					return false;
				}
				if (candies[tCol + 1][row].kind == 0 || candies[tCol + 1][row].kind == 7 || candies[tCol + 1][row].kind == 6)
				{
					tAnim.placeAt(candies[tCol][row]);
					effectList.add(tAnim);
					((AnimatedTexture)((Actor)effectList.get(0)).texture).setSequence((byte)2, new short[] { 1 });
					((AnimatedTexture)((Actor)effectList.get(0)).texture).setFrameDuration(0.1F);
					candies[tCol][row] = null;
					ActorMotion.moveTo(tAnim, gridX, candies[(tCol + 1)][row].posY, 0.6F).setCallback(new SpawnTileAction(this, tCol, row));
				}
				else
				{
					candies[tCol][row] = t;
					return false;
				}
			}
			else
			{
				candies[tCol][row] = t;
				return false;
			}
			return true;
		}
		if (param == 3)
		{
			// row >= 3 keeps row - 3 at 0 or more; rows here run 0 to 8.
			if (row >= 3 && candies[col][row-3] != null)
			{
				if (candies[col][row-3].kind == 0 || candies[col][row-3].kind == 7
						|| candies[col][row-3].kind == 6 || candies[col][row-2].kind == 0
						|| candies[col][row-2].kind == 7 || candies[col][row-2].kind == 6
						|| candies[col][row-1].kind == 0 || candies[col][row-1].kind == 7
						|| candies[col][row-1].kind == 6)
				{
					tAnim.placeAt(candies[col][row]);
					effectList.add(tAnim);
					((AnimatedTexture)((Actor)effectList.get(0)).texture).setSequence((byte)2, new short[] { 1 });
					((AnimatedTexture)((Actor)effectList.get(0)).texture).setFrameDuration(0.1F);
					candies[col][row] = null;
					// The two- and three-cell row callbacks take row before col, while the
					// one-cell ones take col first.
					ActorMotion.moveTo(tAnim, candies[col][row-3].posX, gridY, 0.6F).setCallback(new PullTilesFromLeft3Action(this, row, col));
				}
				else
				{
					candies[col][row] = t;
					return false;
				}
				return true;
			}
			if (row >= 2 && candies[col][row-2] != null)
			{
				if (candies[col][row-2].kind == 0 || candies[col][row-2].kind == 7
						|| candies[col][row-2].kind == 6 || candies[col][row-1].kind == 0
						|| candies[col][row-1].kind == 7 || candies[col][row-1].kind == 6)
				{
					tAnim.placeAt(candies[col][row]);
					effectList.add(tAnim);
					((AnimatedTexture)((Actor)effectList.get(0)).texture).setSequence((byte)2, new short[] { 1 });
					((AnimatedTexture)((Actor)effectList.get(0)).texture).setFrameDuration(0.1F);
					candies[col][row] = null;
					ActorMotion.moveTo(tAnim, candies[col][row-2].posX, gridY, 0.6F).setCallback(new PullTilesFromLeft2Action(this, row, col));
				}
				else
				{
					candies[col][row] = t;
					return false;
				}
				return true;
			}
			if (row > 0 && candies[col][row-1] != null)
			{
				// The blocked test sits inside the move condition, so a blocked destination
				// restores the cell and returns false like a failed kind test.
				if ((this.blockedGrid[(col - 1)][(row - 1)] == null) && ((candies[col][row-1].kind == 0) || (candies[col][(row-1)].kind == 7) || (candies[col][row-1].kind == 6)))
				{
					tAnim.placeAt(candies[col][row]);
					effectList.add(tAnim);
					((AnimatedTexture)((Actor)effectList.get(0)).texture).setSequence((byte)2, new short[] { 1 });
					((AnimatedTexture)((Actor)effectList.get(0)).texture).setFrameDuration(0.1F);
					candies[col][row] = null;
					ActorMotion.moveTo(tAnim, candies[col][row-1].posX, gridY, 0.6F).setCallback(new PushTileLeftAction(this, col, row));
				}
				else
				{
					candies[col][row] = t;
					return false;
				}
				return true;
			}
			candies[col][row] = t;
			return false;
		}
		if (param == 4)
		{
			// row < 6 keeps row + 3 at 8 or less.
			if (row < 6 && candies[col][row+3] != null)
			{
				if (candies[col][row+3].kind == 0 || candies[col][row+3].kind == 7
						|| candies[col][row+3].kind == 6 || candies[col][row+2].kind == 0
						|| candies[col][row+2].kind == 7 || candies[col][row+2].kind == 6
						|| candies[col][row+1].kind == 0 || candies[col][row+1].kind == 7
						|| candies[col][row+1].kind == 6)
				{
					tAnim.placeAt(candies[col][row]);
					effectList.add(tAnim);
					((AnimatedTexture)((Actor)effectList.get(0)).texture).setSequence((byte)2, new short[] { 1 });
					((AnimatedTexture)((Actor)effectList.get(0)).texture).setFrameDuration(0.1F);
					candies[col][row] = null;
					ActorMotion.moveTo(tAnim, candies[col][row+3].posX, gridY, 0.6F).setCallback(new PullTilesFromRight3Action(this, row, col));
				}
				else {
					candies[col][row] = t;
					return false;
				}
				return true;
			}
			else if (row < 7 && candies[col][row+2] != null)
			{
				if (candies[col][row+2].kind == 0 || candies[col][row+2].kind == 7
						|| candies[col][row+2].kind == 6
						|| candies[col][row+1].kind == 0 || candies[col][row+1].kind == 7
						|| candies[col][row+1].kind == 6)
				{
					tAnim.placeAt(candies[col][row]);
					effectList.add(tAnim);
					((AnimatedTexture)((Actor)effectList.get(0)).texture).setSequence((byte)2, new short[] { 1 });
					((AnimatedTexture)((Actor)effectList.get(0)).texture).setFrameDuration(0.1F);
					candies[col][row] = null;
					ActorMotion.moveTo(tAnim, candies[col][row+2].posX, gridY, 0.6F).setCallback(new PullTilesFromRight2Action(this, row, col));
				}
				else {
					candies[col][row] = t;
					return false;
				}
				return true;
			}
			else if (row < 8 && candies[col][row+1] != null)
			{
				if (this.blockedGrid[col - 1][row+1] != null) {
					return false;
				}
				if (candies[col][row+1].kind == 0
						|| candies[col][row+1].kind == 7
						|| candies[col][row+1].kind == 6)
				{
					tAnim.placeAt(candies[col][row]);
					effectList.add(tAnim);
					((AnimatedTexture)((Actor)effectList.get(0)).texture).setSequence((byte)2, new short[] { 1 });
					((AnimatedTexture)((Actor)effectList.get(0)).texture).setFrameDuration(0.1F);
					candies[col][row] = null;
					ActorMotion.moveTo(tAnim, candies[col][row+1].posX, gridY, 0.6F).setCallback(new PushTileRightAction(this, col, row));
				}
				else
				{
					candies[col][row] = t;
					return false;
				}
				return true;
			}
			candies[col][row] = t;
			return false;
		}
		else
		{
			candies[col][row] = t;
			return false;
		}
	}
}
