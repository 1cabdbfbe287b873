/*
 * Actor that follows a curve. setPath samples the control points through BezierPath into
 * pathPoints. draw moves the actor one sample per frame, and after the last sample it removes
 * CandyBoard's goalFlyer and effectPiece.
 */
package com.zalrovex.SaveCandyCrush.stage;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.zalrovex.SaveCandyCrush.board.CandyBoard;
import com.zalrovex.lib.scene.Actor;

import java.util.Vector;

public final class PathActor extends Actor {
    /**
     * Next sample to apply; it equals pathPoints.size() once the path is finished.
     */
    private int pathIndex = 0;
    private boolean mirrored;
    /**
     * Holds the x, y and angle arrays produced by BezierPath.
     */
    private Vector pathPoints = new Vector();

    public PathActor() {
        super(null);
    }

    @Override
    public final void draw(SpriteBatch batch, float offsetX, float offsetY) {
        super.draw(batch, offsetX, offsetY);
        // The position is set after super.draw, so each sample appears on the following frame.
        if (this.pathIndex != this.pathPoints.size()) {
            setPosition((float) ((double[]) this.pathPoints.get(this.pathIndex))[0], (float) ((double[]) this.pathPoints.get(this.pathIndex))[1]);
            if (this.mirrored)
                rotation = (float) (-1.0D * ((double[]) this.pathPoints.get(this.pathIndex))[2]);
            this.pathIndex = (1 + this.pathIndex);
        }
        // Checked after the step so that cleanup runs on the frame that uses the last sample, or
        // at once for an empty path; nulling the fields keeps later frames from removing them
        // again.
        if (this.pathIndex == this.pathPoints.size()) {
            if (CandyBoard.goalFlyer != null) {
                CandyBoard.goalFlyer.remove();
                CandyBoard.goalFlyer = null;
            }
            if (CandyBoard.effectPiece != null) {
                CandyBoard.effectPiece.remove();
                CandyBoard.effectPiece = null;
            }
        }
    }

    public final void setPath(int[][] movePath) {
        this.pathIndex = 0;
        this.mirrored = false;
        // stepSize is static, so this 10-unit spacing stays for any later BezierPath caller.
        // pathPoints is not cleared, so a second call appends after the earlier samples while
        // replay restarts at index 0.
        BezierPath.stepSize = 10;
        BezierPath.buildPath(this.pathPoints, movePath);
    }
}
