package com.zalrovex.lib;

import android.app.ProgressDialog;
import android.content.Intent;
import android.opengl.GLSurfaceView;
import android.os.Message;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.zalrovex.lib.scene.ViewController;
import com.zalrovex.lib.helper.FeatureHelper;
import com.zalrovex.lib.helper.MessageHelper;
import com.zalrovex.lib.helper.PauseHelper;
import com.zalrovex.lib.helper.StartupHelper;
import com.zalrovex.lib.platform.AppInfo;
import com.zalrovex.lib.view.ViewManager;
import com.valvolia.HualeFacade;
import com.valvolia.fee.IPaymentResult;
import com.valvolia.free.IFreeResultListener;

/**
 * Base activity for the game. It hosts the GL view in a static RelativeLayout and forwards
 * lifecycle events to HualeFacade. Feature flag 32 ("payment" in the conf asset) gates the payment
 * SDK calls.
 */
public abstract class HualeActivity extends AndroidApplication
        implements GameListener, IPaymentResult, IFreeResultListener {

    // ─── Singleton instance ──────────────────────────────────────────────
    public static HualeActivity instance;

    // ─── Handler for cross-thread messaging ──────────────────────────────
    public MessageHandler messageHandler = new MessageHandler();

    // ─── Layout views (referenced by other classes) ──────────────────────
    public static RelativeLayout rootLayout;

    /**
     * rootLayout and glView are static and replaced on each startGame call.
     */
    public static GLSurfaceView glView;

    // ─── Internal state ──────────────────────────────────────────────────
    private ProgressDialog progressDialog;

    /**
     * May be this activity itself; onPrepare, onLoad and onGameReady check for that, because
     * forwarding to itself would recurse without end.
     */
    protected GameListener listener;

    /**
     * Shows the SDK's more-games page when flag 256 is set, unless flag 32 is set
     * and the SDK's moreGame() returns true.
     */
    public static void showMoreGameIfAvailable() {
        // Flag 32 comes from the "payment" key and flag 256 from the "more" key of the conf asset.
        if (GameUtil.isFlagSet(32)
                && HualeFacade.Instance().moreGame())
            return;
        if (GameUtil.isFlagSet(256)) {
            HualeFacade.Instance().showMoreGame();
        }
    }

    /**
     * Creates the root layout and the GL view of the game, installs the platform
     * adapter and file provider, sets the content view and initializes the SDK.
     *
     * @param gameClass    the game class handed to the game loop
     * @param adapterClass the platform adapter class to instantiate
     * @param listener     the listener that receives the lifecycle callbacks
     * @param config       the configuration for the GL view
     */
    public final void startGame(Class gameClass, Class adapterClass,
                                GameListener listener, AndroidApplicationConfiguration config) {
        // startGame performs the activity's creation and passes null instead of a saved state
        // bundle.
        super.onCreate(null);
        // Set before anything else, because FileAccess and MessageHandler reach the activity
        // through this static.
        instance = this;
        AppInfo.packageName = getPackageName();
        rootLayout = new RelativeLayout(this);
        this.listener = listener;
        GameLoop gameLoop = new GameLoop(gameClass, this);
        glView = (GLSurfaceView)
                initializeForView(gameLoop, config);
        rootLayout.addView(glView);
        // If instantiation throws, the exception is only printed, and neither platformAdapter nor
        // fileProvider is assigned by this call.
        try {
            GameUtil.platformAdapter =
                    (ViewController)
                            adapterClass.newInstance();
            GameUtil.fileProvider = new FileAccess(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        gameLoop.setActivity(this);
        setContentView(rootLayout);
        // The SDK is initialized only after the content view is set. Payment type 2 turns off both
        // payment and shop.
        GameConfig.loadConfig(); // so that flag 32 ("payment") is known when it is tested below
        HualeFacade.Instance().init(this);
        if (GameUtil.isFlagSet(32)) {
            HualeFacade.Instance().setPaymentCallback(this);
            if (HualeFacade.Instance().getPaymentType() == 2) {
                StartupHelper.setPaymentAvailable(false);
                StartupHelper.setShopAvailable(false);
            }
        }
    }

    /**
     * Handles the messages posted to the message handler.
     *
     * @return true if the message was handled
     */
    protected final boolean handleAppMessage(Message msg) {
        // Codes: 1 shows a message, 6 shows a toast (text in obj, duration in arg1), 8 opens the
        // progress dialog, 9 dismisses it, 10 hides the message. Other codes return false.
        switch (msg.what) {
            case 1:
                MessageHelper.show(msg.getData());
                return true;
            case 6:
                Toast.makeText(this, (CharSequence) msg.obj, msg.arg1).show();
                return true;
            case 8:
                // Only one progress dialog exists at a time; a code 8 while one is showing is
                // ignored.
                if (progressDialog == null) {
                    String[] args = (String[]) msg.obj;
                    // obj must be a String[]. Two or more entries give a title and a message;
                    // fewer give an empty dialog showing only a ProgressBar.
                    if (args.length > 1) {
                        progressDialog = ProgressDialog.show(this, args[0], args[1]);
                    } else {
                        progressDialog = ProgressDialog.show(this, "", "");
                        progressDialog.setContentView(new ProgressBar(this));
                    }
                    // Not cancelable, so only code 9 closes it.
                    progressDialog.setCancelable(false);
                }
                return true;
            case 10:
                MessageHelper.hide();
                return true;
            case 9:
                if (progressDialog != null) {
                    progressDialog.dismiss();
                    progressDialog = null;
                }
                return true;
            default:
                return false;
        }
    }

    /**
     * Forwarded to the listener, like onLoad.
     */
    @Override
    public void onPrepare() {
        if (listener != this)
            listener.onPrepare();
    }

    @Override
    public final void onLoad() {
        if (listener != this)
            listener.onLoad();
    }

    @Override
    public final void onExit() {
        // Let the payment SDK handle quitting first when payment is enabled
        if (!GameUtil.isFlagSet(32)
                || !HualeFacade.Instance().onQuit()) {
            // Also reached whenever flag 32 is clear.
            HualeFacade.Instance().showHualeExitAds();
        }
    }

    @Override
    public final void showAdBanner() {
        // Only when the pause ad flag (16) is set
        if (GameUtil.isFlagSet(16))
            HualeFacade.Instance().showAd(true, (byte) 2, (byte) 0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // When payment is enabled, the payment SDK gets the result first
        if (!GameUtil.isFlagSet(32)
                || !HualeFacade.Instance().onActivityResult(requestCode, resultCode, data))
            super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is never called, so the default back action does not run;
        // ViewManager decides everything.
        ViewManager.onBack();
    }

    @Override
    public void onDestroy() {
        // destroy() always runs; onDestroy() runs only with flag 32. Both run before
        // super.onDestroy.
        HualeFacade.Instance().destroy();
        if (GameUtil.isFlagSet(32))
            HualeFacade.Instance().onDestroy();
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Runs after super.onPause.
        PauseHelper.onPause();
        // Show the pending pause form
        if (GameUtil.isFlagSet(64))
            GameUtil.showPauseForm();
        // 30 is a mask (2 | 4 | 8 | 16), as in onResume.
        if (GameUtil.isFlagSet(30))
            HualeFacade.Instance().pause();
        if (GameUtil.isFlagSet(32))
            HualeFacade.Instance().onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // 30 is a mask (2 | 4 | 8 | 16), so any one of the banner, start, exit or pause flags is
        // enough.
        if (GameUtil.isFlagSet(30))
            HualeFacade.Instance().resume();
        if (GameUtil.isFlagSet(32))
            HualeFacade.Instance().onResume(this);
    }

    @Override
    public void onStart() {
        super.onStart();
        // 30 is a mask (2 | 4 | 8 | 16); any one of those bits is enough.
        if (GameUtil.isFlagSet(30))
            HualeFacade.Instance().start();
        if (GameUtil.isFlagSet(32))
            HualeFacade.Instance().onStart();
    }

    /**
     * Called by the payment SDK when its startup has completed.
     */
    @Override
    public void onStartComplete(boolean success) {
        StartupHelper.setPaymentAvailable(success);
        StartupHelper.setShopAvailable(success);
        // Refreshes the open forms so the new payment and shop availability takes effect.
        ViewManager.getInstance().refresh();
    }

    @Override
    public void onStop() {
        super.onStop();
        // 30 is a mask (2 | 4 | 8 | 16); any one of those bits is enough.
        if (GameUtil.isFlagSet(30))
            HualeFacade.Instance().stop();
        if (GameUtil.isFlagSet(32))
            HualeFacade.Instance().onStop();
    }

    /**
     * Forwarded to the listener; adds the shortcut when the shortcut flag (1024) is set.
     */
    @Override
    public void onGameReady() {
        if (listener != this)
            listener.onGameReady();
        // Flag 1024 comes from the "shortcut" key of the conf asset. It is checked after the
        // listener has run.
        if (GameUtil.isFlagSet(1024))
            FeatureHelper.addShortcut(this);
    }
}
