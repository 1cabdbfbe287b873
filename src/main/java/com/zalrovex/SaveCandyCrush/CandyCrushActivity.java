/*
 * Hosts the game on Android and runs the in-game shop. Prop and life purchases are granted locally
 * from SceneController.dialogItem, and the screen to refresh is chosen by
 * SceneController.dialogType. Coin packs, bundles, packages and activation go through runBilling
 * to the HualeFacade SDK instead. onSuccess grants the reward for codes 0 to 5, the same codes the
 * shop methods pass to runBilling. onFailure posts ShowFailDialogTask so that showFailDialog
 * builds the failure alert on the UI thread. onCreate starts the game with GameConfig, BonusPrompt
 * and SoundPreloader and locks the screen to portrait.
 */
package com.zalrovex.SaveCandyCrush;

import android.app.AlertDialog;
import android.content.pm.ActivityInfo;
import android.os.Bundle;

import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.valvolia.HualeFacade;
import com.zalrovex.SaveCandyCrush.stage.PropManager;
import com.zalrovex.SaveCandyCrush.ui.BonusPrompt;
import com.zalrovex.SaveCandyCrush.ui.SceneController;
import com.zalrovex.SaveCandyCrush.board.CandyBoard;
import com.zalrovex.SaveCandyCrush.board.LifeRecovery;
import com.zalrovex.SaveCandyCrush.board.LifeTimerScreen;
import com.zalrovex.SaveCandyCrush.board.ResuscitationScreen;
import com.zalrovex.SaveCandyCrush.board.StageScreen;
import com.zalrovex.SaveCandyCrush.board.WorldMapScreen;
import com.zalrovex.lib.GameUtil;
import com.zalrovex.lib.HualeActivity;
import com.zalrovex.lib.view.ViewManager;
import com.zalrovex.lib.util.Prefs;

public class CandyCrushActivity extends HualeActivity {
    /**
     * Builder of the latest failure alert; each showFailDialog call replaces it.
     */
    public static AlertDialog.Builder dialogBuilder;

    /**
     * Posts a BillingTask through runOnUiThread, so doBilling runs on the UI thread whichever
     * thread calls a shop method; charge is one of the codes 0 to 5 that onSuccess also switches
     * on.
     */
    private static void runBilling(int charge) {
        instance.runOnUiThread(new BillingTask(charge));
    }

    /**
     * Adds the dialog's item, then refreshes by dialogType: 0 the board counters, 1 the stage prop
     * bar, 2 life-recovery slot 2; any other type only adds.
     */
    public static void buyHammer() {
        SceneController.addProp(SceneController.dialogItem);
        if (SceneController.dialogType == 0) {
            CandyBoard.refreshCounters();
        } else if (SceneController.dialogType == 1) {
            StageScreen.refreshProps();
        } else if (SceneController.dialogType == 2) {
            LifeRecovery.updateItem(2);
        }
    }

    /**
     * Type 3 plays the fly animation and does not add the prop here; every other type adds the
     * prop first, and type 5 then refreshes the resuscitation toggle before the board counters.
     */
    public static void buyExtraMoves() {
        if (SceneController.dialogType == 3) {
            SceneController.playFlyAnimation(SceneController.dialogItem);
        } else {
            SceneController.addProp(SceneController.dialogItem);
            if (SceneController.dialogType == 0) {
                CandyBoard.refreshCounters();
            } else if (SceneController.dialogType == 5) {
                ResuscitationScreen.refreshToggle();
                CandyBoard.refreshCounters();
            } else if (SceneController.dialogType == 1) {
                StageScreen.refreshProps();
            }
        }
    }

    /**
     * Coin packs are paid through the SDK: code 4 credits 400 diamonds in onSuccess, and code 5
     * (buyLargeCoinPack) credits 3200.
     */
    public static void buySmallCoinPack() {
        runBilling(4);
    }

    public static void buyLargeCoinPack() {
        runBilling(5);
    }

    /**
     * The first, second, third and fifth prop purchases share this body: they add the dialog item
     * and refresh the stage prop bar whatever dialogType is.
     */
    public static void buyFirstProp() {
        SceneController.addProp(SceneController.dialogItem);
        StageScreen.refreshProps();
    }

    public static void buySecondProp() {
        SceneController.addProp(SceneController.dialogItem);
        StageScreen.refreshProps();
    }

    public static void buyThirdProp() {
        SceneController.addProp(SceneController.dialogItem);
        StageScreen.refreshProps();
    }

    /**
     * Same routing as buyExtraMoves: type 3 animates without adding, type 5 adds and then
     * refreshes the toggle and the board, types 0 and 1 add and then refresh their screen, and any
     * other type only adds.
     */
    public static void buyExtraTime() {
        if (SceneController.dialogType == 3) {
            SceneController.playFlyAnimation(SceneController.dialogItem);
        } else if (SceneController.dialogType == 5) {
            SceneController.addProp(SceneController.dialogItem);
            ResuscitationScreen.refreshToggle();
            CandyBoard.refreshCounters();
        } else {
            SceneController.addProp(SceneController.dialogItem);
            if (SceneController.dialogType == 0) {
                CandyBoard.refreshCounters();
            } else if (SceneController.dialogType == 1) {
                StageScreen.refreshProps();
            }
        }
    }

    public static void buyFifthProp() {
        SceneController.addProp(SceneController.dialogItem);
        StageScreen.refreshProps();
    }

    /**
     * Type 7 credits the life through LifeTimerScreen; every other type, including 0, goes to
     * WorldMapScreen.
     */
    public static void buyLives() {
        if (SceneController.dialogType == 7) {
            LifeTimerScreen.addLife();
        } else {
            WorldMapScreen.addLife();
        }
    }

    public static void buyLifeSlot() {
        LifeRecovery.refillLives();
    }

    /** The success view's share button: the SDK shares the game's own share text. */
    public static void shareScore() {
        HualeFacade.Instance().share(false);
    }

    /**
     * Like buyHammer, except that type 2 updates life-recovery slot 0 instead of slot 2.
     */
    public static void buyBrush() {
        SceneController.addProp(SceneController.dialogItem);
        if (SceneController.dialogType == 0) {
            CandyBoard.refreshCounters();
        } else if (SceneController.dialogType == 1) {
            StageScreen.refreshProps();
        } else if (SceneController.dialogType == 2) {
            LifeRecovery.updateItem(0);
        }
    }

    /**
     * Codes 2, 1, 0 and 3 map in onSuccess to the starting bundle, the daily package, the novice
     * package and activation.
     */
    public static void purchaseBundle() {
        runBilling(2);
    }

    public static void confirmPackage() {
        runBilling(1);
    }

    public static void confirmOffer() {
        runBilling(0);
    }

    public static void activateGame() {
        runBilling(3);
    }

    @Override
    public void onBackPressed() {
        // Back goes to ViewManager and super is not called, so the default finish of the activity
        // does not happen here.
        ViewManager.onBack();
    }

    @Override
    public void onCancel(int i, Object[] objArr) {

    }

    @Override
    public void onCreate(Bundle bundle) {
        // startGame takes the configuration and prompt classes and the preloader as its
        // GameListener; portrait is then requested, which matches GameConfig's 480 by 854 size.
        SoundPreloader soundPreloader = new SoundPreloader();
        AndroidApplicationConfiguration configuration = new AndroidApplicationConfiguration();
        startGame(GameConfig.class, BonusPrompt.class, soundPreloader, configuration);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    @Override
    public void onFailure(int i, Object[] objArr) {
        // Codes 0 to 11 show the failure alert; any other code is ignored.
        switch (i) {
            case 0:
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
            case 9:
            case 10:
            case 11:
                // The alert is built through runOnUiThread because Android views may be touched
                // only on the main thread.
                instance.runOnUiThread(new ShowFailDialogTask(this));
                break;
        }
    }

    @Override
    public final void onPrepare() {
        GameUtil.setFlag(513);
        super.onPrepare();
    }

    @Override
    public void onResult(int i) {

    }

    @Override
    public void onSuccess(int i, Object[] objArr) {
        switch (i) {
            // Each package case grants its props, hides the bag icon on every screen that shows
            // it, and closes its view by name.
            case 0:
                PropManager.grantNovicePackage();
                WorldMapScreen.hideNoviceBag();
                ViewManager.close("novicepackage");
                return;
            case 1:
                PropManager.grantDailyPackage();
                WorldMapScreen.hideDailyBag();
                LifeTimerScreen.hideDailyBag();
                ViewManager.close("dailypackage");
                return;
            case 2:
                PropManager.grantStartingBundle();
                return;
            case 3:
                // The activation mark is committed before the kit is granted, so it is stored even
                // if granting throws.
                Prefs.put("activegame", true);
                Prefs.commit();
                PropManager.grantActivationKit();
                return;
            case 4:
                // Diamonds are credited first, so 120 becomes 520. The world-map label refreshes
                // only when its text actor and texture exist, so a purchase made on another screen
                // still counts.
                PropManager.setDiamonds(PropManager.getDiamonds() + 400);
                if (WorldMapScreen.moneyText != null && WorldMapScreen.moneyText.texture != null) {
                    WorldMapScreen.refreshMoney();
                    return;
                }
                return;
            case 5:
                PropManager.setDiamonds(PropManager.getDiamonds() + 3200);
                if (WorldMapScreen.moneyText != null && WorldMapScreen.moneyText.texture != null) {
                    WorldMapScreen.refreshMoney();
                    return;
                }
                return;
            default:
                return;
        }
    }

    @Override
    public void onTimesOut(int i, Object[] objArr) {

    }

    public final void showFailDialog() {
        // The failure notice cannot be cancelled, and SearchKeyBlocker swallows the search key, so
        // its OK button is the way to close it.
        dialogBuilder = new AlertDialog.Builder(instance);
        dialogBuilder.setTitle("失败提示!").setMessage("你本次操作失败了！").setPositiveButton("确定", new FailDialogClickListener(this)).setCancelable(false).setOnKeyListener(new SearchKeyBlocker(this)).show();
    }
}
