package com.zalrovex.SaveCandyCrush;

public class GameConfig {
    public static final String CONF_DATA_FILE = "CandyCrush";
    public static final String CONF_LOADING_FORM = "loading";
    public static final int CONF_MAX_SND_COUNT = 1;
    public static String CONF_DEFAULT_LANG = "en";
    public static final int CONF_SCREEN_WIDTH = 480;
    public static final int CONF_SCREEN_HEIGHT = 854;
    public static final float CONF_SPEED = 0.8f;
    public static final int[] buttonRectA = {213, 319, 53, 106};
    public static final int[] buttonRectB = {320, 425, 106, 53};
    public static final int[] buttonRectC = {217, 372, 106, 53};
    public static final int[] buttonRectD = {163, 422, 53, 106};
    public static final int[] buttonRectE = {216, 266, 53, 106};
    public static final int[] buttonRectF = {216, 425, 53, 106};
    public static final int[] buttonRectG = {216, 371, 106, 53};
    public static final int[] buttonRectH = {163, 478, 106, 53};
    public static final int[] buttonRectI = new int[4];
    public static final int[] buttonRectJ = {213, 583, 53, 53};
    public static final int[] buttonRectK = new int[0];
    public static final int[] buttonRectL = new int[0];
    public static final int[] buttonRectM = new int[4];
    public static final int[] buttonRectN = {213, 424, 53, 53};
}
