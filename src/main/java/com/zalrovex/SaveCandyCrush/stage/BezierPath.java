/*
 * buildPath turns each run of three polyline points into a quadratic curve, stores it in static
 * fields and samples it through pointAt. pointAt uses Newton's method with arcLengthAt to find the
 * curve parameter for each arc-length target. buildPath reads stepSize for the spacing, so callers
 * set it first. Because all curve state is static, calls must not overlap across threads.
 */
package com.zalrovex.SaveCandyCrush.stage;

import android.graphics.Point;

import java.util.Vector;

/**
 * Splits a polyline into quadratic Bezier curves and samples them at equal arc-length steps.
 */
public final class BezierPath {
    /**
     * Start, control and end points of the current curve; they are valid only between their
     * assignment in buildPath and the sampling loop that follows.
     */
    private static Point startPoint;
    private static Point controlPoint;
    private static Point endPoint;
    /**
     * Sample count of the current curve: a whole number, stored as a double so that pointAt can
     * divide by it.
     */
    private static double stepCount;
    /**
     * Second and first differences of the points; from them coefA, coefB and coefC form the
     * squared speed A·t² + B·t + C of the curve's derivative.
     */
    private static int secondDiffX;
    private static int secondDiffY;
    private static int firstDiffX;
    private static int firstDiffY;
    private static double coefA;
    private static double coefB;
    private static double coefC;
    /**
     * Total length of the current curve, from arcLengthAt(1.0).
     */
    private static double arcLength;
    /**
     * Spacing between samples in coordinate units; it is static, so a value set by one caller
     * stays for the next.
     */
    public static int stepSize = 1;

    // Closed-form arc length of the current curve from 0 to t
    private static double arcLengthAt(double t) {
        // A straight curve with its control point halfway has no second derivative: constant speed
        if (coefA == 0.0) {
            return Math.sqrt(coefC) * t;
        }
        // root is the speed at t; the remaining terms are the closed-form integral of sqrt(A·t² +
        // B·t + C) from 0 to t, and its logarithms need coefA above zero.
        double root = Math.sqrt(coefC + (coefB + coefA * t) * t);
        double linearTerm = coefA * 2.0 * t * root + coefB * (root - Math.sqrt(coefC));
        double logStart = Math.log(coefB + Math.sqrt(coefA) * 2.0 * Math.sqrt(coefC));
        double slope = coefB + coefA * 2.0 * t;
        double logEnd = Math.log(root * (Math.sqrt(coefA) * 2.0) + slope);
        double scaledTerm = linearTerm * (Math.sqrt(coefA) * 2.0);
        return ((logStart - logEnd) * (coefB * coefB - 4.0 * coefA * coefC) + scaledTerm) / (8.0 * Math.pow(coefA, 1.5));
    }

    public static void buildPath(Vector vector, int[][] points) {
        // With n points there are n minus 2 curves, and fewer than 3 points add nothing. Inner
        // curves start and end at midpoints that lie on the input segments, so neighbouring curves
        // share endpoints and tangent direction.
        for (int i = 0; i < points.length - 2; i++) {
            Point start = i == 0 ? new Point(points[0][0], points[0][1])
                    : new Point((points[i][0] + points[i + 1][0]) / 2, (points[i][1] + points[i + 1][1]) / 2);
            Point control = new Point(points[i + 1][0], points[i + 1][1]);
            // For four points P0 to P3, curve 0 runs from P0 to mid(P1,P2) around P1, and curve 1
            // runs from that midpoint to P3 around P2. Midpoints use integer division, so they
            // truncate.
            Point end = i <= points.length - 4
                    ? new Point((points[i + 1][0] + points[i + 2][0]) / 2, (points[i + 1][1] + points[i + 2][1]) / 2)
                    : new Point(points[i + 2][0], points[i + 2][1]);
            double step = stepSize;
            startPoint = start;
            controlPoint = control;
            endPoint = end;
            secondDiffX = startPoint.x - controlPoint.x * 2 + endPoint.x;
            secondDiffY = startPoint.y - controlPoint.y * 2 + endPoint.y;
            firstDiffX = controlPoint.x * 2 - startPoint.x * 2;
            firstDiffY = controlPoint.y * 2 - startPoint.y * 2;
            coefA = (secondDiffX * secondDiffX + secondDiffY * secondDiffY) * 4;
            coefB = (secondDiffX * firstDiffX + secondDiffY * firstDiffY) * 4;
            coefC = firstDiffX * firstDiffX + firstDiffY * firstDiffY;
            // Rounds length divided by step to the nearest count: with step 10, a curve of length
            // 95 gets 9 samples and one of length 96 gets 10; a length under half a step gets
            // none.
            stepCount = (int) Math.floor((arcLength = arcLengthAt(1.0)) / step);
            if (arcLength % step > step / 2.0) {
                stepCount += 1.0;
            }
            int steps = (int) stepCount;
            // Sampling starts at n = 1, so a curve's start point is not emitted: the previous
            // curve's last sample (t = 1) lands on it, and the first input point is never added.
            // Samples are appended to vector, which is not cleared.
            for (int n = 1; n <= steps; n++) {
                vector.addElement(pointAt(n));
            }
        }
    }

    // Returns x, y and the tangent angle in degrees at the given step along the current curve
    private static double[] pointAt(double step) {
        // Steps outside 0 to stepCount give null; buildPath asks only for 1 to stepCount.
        if (step >= 0.0 && step <= stepCount) {
            // The starting guess assumes constant speed: step 3 of 9 starts at t = 1/3 and aims
            // for a third of arcLength.
            double t = step / stepCount;
            double targetLength = t * arcLength;
            double next;
            // Newton's method for the curve parameter at the target arc length
            while (true) {
                // Newton step: the arc-length error divided by its derivative, the speed sqrt(A·t²
                // + B·t + C).
                next = t - (arcLengthAt(t) - targetLength) / Math.sqrt(coefA * t * t + coefB * t + coefC);
                if (Math.abs(t - next) < 1e-06) {
                    break;
                }
                t = next;
            }
            // Position comes from the Bernstein form (1-t)²·P0 + 2(1-t)t·P1 + t²·P2.
            double partialX = (1.0 - next) * (1.0 - next) * startPoint.x + (1.0 - next) * 2.0 * next * controlPoint.x;
            double x = next * next * endPoint.x + partialX;
            double partialY = (1.0 - next) * (1.0 - next) * startPoint.y + (1.0 - next) * 2.0 * next * controlPoint.y;
            double y = next * next * endPoint.y + partialY;
            // The tangent runs between the points at t on segments P0-P1 and P1-P2; they are
            // truncated to integers, so the angle is slightly quantized.
            int fromX = (int) ((1.0 - next) * startPoint.x + controlPoint.x * next);
            int fromY = (int) ((1.0 - next) * startPoint.y + controlPoint.y * next);
            Point tangentStart = new Point(fromX, fromY);
            int toX = (int) ((1.0 - next) * controlPoint.x + endPoint.x * next);
            double controlPartY = (1.0 - next) * controlPoint.y;
            int toY = (int) (next * endPoint.y + controlPartY);
            Point tangentEnd = new Point(toX, toY);
            double deltaX = tangentEnd.x - tangentStart.x;
            // atan2 gives the heading in degrees, from -180 to 180, in the input points'
            // coordinate system.
            return new double[]{x, y, Math.atan2(tangentEnd.y - tangentStart.y, deltaX) * 180.0 / Math.PI};
        }
        return null;
    }
}
