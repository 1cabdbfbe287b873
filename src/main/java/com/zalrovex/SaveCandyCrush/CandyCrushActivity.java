package com.zalrovex.SaveCandyCrush;

import android.app.AlertDialog;
import android.os.Bundle;

import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.zalrovex.SaveCandyCrush.stage.PropManager;
import com.zalrovex.SaveCandyCrush.ui.BonusPrompt;
import com.zalrovex.SaveCandyCrush.ui.SceneController;
import com.zalrovex.SaveCandyCrush.board.CandyBoard;
import com.zalrovex.SaveCandyCrush.board.LifeRecovery;
import com.zalrovex.SaveCandyCrush.board.LifeTimerScreen;
import com.zalrovex.SaveCandyCrush.board.PauseMenu;
import com.zalrovex.SaveCandyCrush.board.StageScreen;
import com.zalrovex.SaveCandyCrush.board.WorldMapScreen;
import com.zalrovex.lib.GameUtil;
import com.zalrovex.lib.HualeActivity;
import com.zalrovex.lib.form.FormManager;
import com.zalrovex.lib.util.Prefs;

public class CandyCrushActivity extends HualeActivity {
    public static AlertDialog.Builder dialogBuilder;

    private static void runBilling(int charge) {
        instance.runOnUiThread(new BillingTask(charge));
    }

    public static void startCurrentStage() {
        SceneController.addProp(SceneController.dialogAction);
        if (SceneController.dialogMode == 0) {
            CandyBoard.refreshCounters();
        } else if (SceneController.dialogMode == 1) {
            StageScreen.refreshProps();
        } else if (SceneController.dialogMode == 2) {
            LifeRecovery.refreshProps(2);
        }
    }

    public static void startNextStage() {
        if (SceneController.dialogMode == 3) {
            SceneController.playFlyAnimation(SceneController.dialogAction);
        } else {
            SceneController.addProp(SceneController.dialogAction);
            if (SceneController.dialogMode == 0) {
                CandyBoard.refreshCounters();
            } else if (SceneController.dialogMode == 5) {
                PauseMenu.close();
                CandyBoard.refreshCounters();
            } else if (SceneController.dialogMode == 1) {
                StageScreen.refreshProps();
            }
        }
    }

    public static void purchaseSmallPack() {
        runBilling(4);
    }

    public static void purchaseLargePack() {
        runBilling(5);
    }

    public static void continueFromSaveA() {
        SceneController.addProp(SceneController.dialogAction);
        StageScreen.refreshProps();
    }

    public static void continueFromSaveB() {
        SceneController.addProp(SceneController.dialogAction);
        StageScreen.refreshProps();
    }

    public static void continueFromSaveC() {
        SceneController.addProp(SceneController.dialogAction);
        StageScreen.refreshProps();
    }

    public static void continueFromSaveD() {
        if (SceneController.dialogMode == 3) {
            SceneController.playFlyAnimation(SceneController.dialogAction);
        } else if (SceneController.dialogMode == 5) {
            SceneController.addProp(SceneController.dialogAction);
            PauseMenu.close();
            CandyBoard.refreshCounters();
        } else {
            SceneController.addProp(SceneController.dialogAction);
            if (SceneController.dialogMode == 0) {
                CandyBoard.refreshCounters();
            } else if (SceneController.dialogMode == 1) {
                StageScreen.refreshProps();
            }
        }
    }

    public static void continueFromSaveE() {
        SceneController.addProp(SceneController.dialogAction);
        StageScreen.refreshProps();
    }

    public static void openLevelScreen() {
        if (SceneController.dialogMode == 7) {
            LifeTimerScreen.addLife();
        } else {
            WorldMapScreen.addLife();
        }
    }

    public static void showRewardScreen() {
        LifeRecovery.refresh();
    }

    public static void continueOnRetry() {
        SceneController.addProp(SceneController.dialogAction);
        if (SceneController.dialogMode == 0) {
            CandyBoard.refreshCounters();
        } else if (SceneController.dialogMode == 1) {
            StageScreen.refreshProps();
        } else if (SceneController.dialogMode == 2) {
            LifeRecovery.refreshProps(0);
        }
    }

    public static void purchaseBundle() {
        runBilling(2);
    }

    public static void purchaseMediumPack() {
        runBilling(1);
    }

    public static void purchaseStarterPack() {
        runBilling(0);
    }

    public static void purchaseBonusPack() {
        runBilling(3);
    }

    @Override
    public void onBackPressed() {
        FormManager.onBack();
    }

    @Override
    public void onCancel(int i, Object[] objArr) {

    }

    @Override
    public void onCreate(Bundle bundle) {
        SoundPreloader soundPreloader = new SoundPreloader();
        boolean[] flagGroup = new boolean[0];
        AndroidApplicationConfiguration configuration = new AndroidApplicationConfiguration();
        startGame(GameConfig.class, BonusPrompt.class, soundPreloader, configuration);
        setRequestedOrientation(1);
    }

    @Override
    public void onFailure(int i, Object[] objArr) {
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
            case 0:
                PropManager.grantBonusProps();
                WorldMapScreen.hideNoviceBag();
                FormManager.close("novicepackage");
                return;
            case 1:
                PropManager.grantDailyProps();
                WorldMapScreen.hideDailyBag();
                LifeTimerScreen.hideDailyBag();
                FormManager.close("dailypackage");
                return;
            case 2:
                PropManager.grantStartingBundle();
                return;
            case 3:
                Prefs.putBoolean("activegame", true);
                Prefs.save();
                PropManager.grantRewardProps();
                return;
            case 4:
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
        dialogBuilder = new AlertDialog.Builder(instance);
        dialogBuilder.setTitle("失败提示!").setMessage("你本次操作失败了！").setPositiveButton("确定", new FailDialogClickListener(this)).setCancelable(false).setOnKeyListener(new SearchKeyBlocker(this)).show();
    }
}
