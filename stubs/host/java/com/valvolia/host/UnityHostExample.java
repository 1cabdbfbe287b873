// Example of the Unity host, which cannot be had: it calls HualeFacade4Unity as a Unity game's
// scripts would and prints what comes back through the UnityPlayer stand-in. Robolectric plays
// the Android side. Run (README): mvn -q test-compile exec:java -Dexec.mainClass=com.valvolia.host.UnityHostExample
package com.valvolia.host;

import android.app.Activity;

import com.unity3d.player.UnityPlayer;
import com.valvolia.HualeFacade4Unity;
import com.valvolia.server.SdkServer;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

public class UnityHostExample {

    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(Game.class);
        for (Failure failure : result.getFailures())
            System.out.println(failure.getTrace());
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @RunWith(RobolectricTestRunner.class)
    public static class Game {
        @Test
        public void play() throws Exception {
            SdkServer.start();
            HualeFacade4Unity.Init(Robolectric.buildActivity(Activity.class).setup().get());
            System.out.println("GetPaymentType     -> " + HualeFacade4Unity.GetPaymentType());
            System.out.println("IsBillingSupported -> " + HualeFacade4Unity.IsBillingSupported());
            System.out.println("GetMoreUrl         -> " + HualeFacade4Unity.GetMoreUrl());
            System.out.println("GetLangCode        -> " + HualeFacade4Unity.GetLangCode());
            System.out.println("PaymentJson        -> " + HualeFacade4Unity.PaymentJson());
            System.out.println("DoBilling(3), DoBilling(7)");
            HualeFacade4Unity.DoBilling(3);
            HualeFacade4Unity.DoBilling(7);
            for (String message : UnityPlayer.messages)
                System.out.println("UnitySendMessage   <- " + message);
        }
    }
}
