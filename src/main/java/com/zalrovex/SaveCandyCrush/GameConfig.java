/*
 * Static settings passed by class to startGame in CandyCrushActivity: data file and loading form
 * names, a sound limit, the default language, a 480 by 854 portrait size, a speed factor and the
 * tutorial touch rectangles.
 */
package com.zalrovex.SaveCandyCrush;

public class GameConfig {
    public static final String CONF_DATA_FILE = "CandyCrush";
    public static final String CONF_LOADING_FORM = "loading";
    public static final int CONF_MAX_SND_COUNT = 1;
    /**
     * Unlike the other settings this field is not final, so code can change the default language
     * at run time.
     */
    public static String CONF_DEFAULT_LANG = "en";
    public static final int CONF_SCREEN_WIDTH = 480;
    public static final int CONF_SCREEN_HEIGHT = 854;
    public static final float CONF_SPEED = 0.8f;
    // The tutorial guide's touch rectangles (x, y, w, h), by level and step (a, then b)
    public static final int[] guideRect1a = {213, 319, 53, 106};
    public static final int[] guideRect1b = {320, 425, 106, 53};
    public static final int[] guideRect2a = {217, 372, 106, 53};
    public static final int[] guideRect2b = {163, 422, 53, 106};
    public static final int[] guideRect3a = {216, 266, 53, 106};
    public static final int[] guideRect3b = {216, 425, 53, 106};
    public static final int[] guideRect4a = {216, 371, 106, 53};
    public static final int[] guideRect4b = {163, 478, 106, 53};
    /**
     * Levels 5 and 7 use a default four-element first rectangle and level 6 uses zero-length
     * arrays, so code reading these must not assume four values.
     */
    public static final int[] guideRect5a = new int[4];
    public static final int[] guideRect5b = {213, 583, 53, 53};
    public static final int[] guideRect6a = new int[0];
    public static final int[] guideRect6b = new int[0];
    public static final int[] guideRect7a = new int[4];
    public static final int[] guideRect7b = {213, 424, 53, 53};
}
