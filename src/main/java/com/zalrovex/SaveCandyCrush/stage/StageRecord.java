package com.zalrovex.SaveCandyCrush.stage;

import java.io.Serializable;

public final class StageRecord implements Serializable
{
	// Saved records name these fields, so the names stay; the accessors say what each holds.
	private int stageId;
    /** The stage's best score. */
    private int stars;
    /**
     * The stage's progress: -1 marks a stage not yet unlocked, -2 one opened with candies, and
     * otherwise it is the stars won (0 to 3); PlayerData sets stage 101 to 0 to unlock it.
     */
    private int bestScore=-1;

    public final int getTopScore() { return stars;}
    public final void setTopScore(int score) {this.stars = score;}

    public final int getProgress() { return bestScore;}
    public final void setProgress(int progress) {this.bestScore = progress;}
    public StageRecord(int stageId)
    {
        this.stageId = stageId;
        stars = 0;
        bestScore = -1;
    }
}
