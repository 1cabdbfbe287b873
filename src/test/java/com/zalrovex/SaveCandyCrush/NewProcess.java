package com.zalrovex.SaveCandyCrush;

import android.app.Application;

import com.badlogic.gdx.Files;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.DefaultAndroidFiles;
import com.valvolia.utils.TimerManager;
import com.zalrovex.SaveCandyCrush.board.CountdownTimer;
import com.zalrovex.SaveCandyCrush.board.LifePanel;
import com.zalrovex.SaveCandyCrush.board.LifeTimerScreen;
import com.zalrovex.SaveCandyCrush.board.SuccessScreen;
import com.zalrovex.SaveCandyCrush.board.WorldMapScreen;
import com.zalrovex.SaveCandyCrush.board.WorldSelectScreen;
import com.zalrovex.SaveCandyCrush.stage.PlayerData;
import com.zalrovex.SaveCandyCrush.stage.PropManager;
import com.zalrovex.SaveCandyCrush.ui.SceneController;
import com.zalrovex.device.Device;
import com.zalrovex.lib.EngineTestApp;
import com.zalrovex.lib.GameUtil;
import com.zalrovex.lib.util.Prefs;
import com.zalrovex.lib.util.SoundManager;

import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.Map;

import mm.sms.purchasesdk.SMSPurchase;

import org.robolectric.RuntimeEnvironment;

/**
 * What a new process holds, for the tests' @Before: tests share one JVM, and the game, the engine
 * and the SDK keep their state in statics that an earlier test changed.
 */
public final class NewProcess {

    private NewProcess() {
    }

    /** A newly installed game: no saved data, sound and music on, the rest as a new process has it. */
    public static void newInstall() throws Exception {
        RuntimeEnvironment.getApplication().deleteFile(GameConfig.CONF_DATA_FILE);
        inMemory(new HashMap<String, Object>()); // the store as read from the missing file
        SoundManager.soundOn = true;
        SoundManager.musicOn = true;
    }

    /** A new process over the data saved so far: the store is read again from its file on first use. */
    public static void restart() throws Exception {
        inMemory(null);
    }

    /** The device stand-in reading the game's own assets; the game's controller takes the forms' events. */
    public static Device startEngine() {
        Device device = EngineTestApp.start();
        Files files = Gdx.files;
        Gdx.files = (Files) Proxy.newProxyInstance(Files.class.getClassLoader(), new Class<?>[] {Files.class},
                (proxy, method, args) -> method.getName().equals("internal")
                        ? files.absolute(new File("src/main/assets", (String) args[0]).getAbsolutePath())
                        : method.invoke(files, args));
        GameUtil.platformAdapter = new SceneController();
        TimerManager.Init(device.activity);
        return device;
    }

    private static void inMemory(HashMap<String, Object> store) throws Exception {
        field(Prefs.class, "values").set(null, store);
        com.zalrovex.lib.GameConfig.CONF_DATA_FILE = null; // set when the game starts
        com.zalrovex.lib.GameConfig.CONF_MAIN_FORM_NAME = "main"; // the engine's: the game keeps it
        // the player's record as made on first use, from the game's data files
        Application app = RuntimeEnvironment.getApplication();
        Files files = Gdx.files;
        Gdx.files = new DefaultAndroidFiles(app.getAssets(), app, false);
        try {
            Constructor<PlayerData> created = PlayerData.class.getDeclaredConstructor();
            created.setAccessible(true);
            field(PlayerData.class, "instance").set(null, created.newInstance());
        } finally {
            Gdx.files = files;
        }
        ((Map<?, ?>) field(TimerManager.class, "events").get(null)).clear(); // no timer of an earlier game
        field(TimerManager.class, "stopped").set(null, true);
        // the timer ids as first set: each screen registers its timer anew rather than resume one
        SceneController.mainTimerId = -1;
        WorldMapScreen.timerId = 9;
        CountdownTimer.timerId = 4;
        LifeTimerScreen.lifeTimerId = 4;
        LifeTimerScreen.bounceTimerId = -1;
        LifePanel.countdownTimerId = 3;
        LifePanel.blinkTimerId = -1;
        WorldSelectScreen.worldTimerId = -1;
        SuccessScreen.timerId = -1;
        ((Map<?, ?>) field(SoundManager.class, "sounds").get(null)).clear(); // no sound loaded yet
        field(SoundManager.class, "music").set(null, null); // nor the music track
        field(SoundManager.class, "track").set(null, null);
        PropManager.loginRewardPending = false; // the day's check not made yet
        PropManager.dailyPackagePending = false;
        WorldMapScreen.loadingDone = false;
        WorldMapScreen.isBonus = false; // also ends an earlier map walk's passes
        WorldMapScreen.isReplay = false;
        WorldMapScreen.showEnding = false;
        SceneController.currentWorld = 0;
        SceneController.bestScores1 = new int[120]; // no best score or star total of an earlier game
        SceneController.world1Stars = 0;
        SceneController.selectedProps.clear(); // no booster chosen on a stage form
        SceneController.lives = 5;
        SceneController.maxLives = 5;
        SceneController.countdownMinutes = 28; // no life countdown read yet
        SceneController.countdownSeconds = 0;
        SceneController.countdownSavedAt = 0;
        GameUtil.clearFlag(32); // the conf, which sets the payment flag, not read yet
        SMSPurchase.answerNextOrder(SMSPurchase.UNPAID); // no order answer a test set and left
    }

    private static Field field(Class<?> owner, String name) throws Exception {
        Field field = owner.getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }
}
