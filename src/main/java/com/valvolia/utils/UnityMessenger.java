package com.valvolia.utils;

import com.unity3d.player.UnityPlayer;

/**
 * Sends a result to the Unity game: the message goes to the method named on the game object
 * GAME_OBJECT, which the Unity side names the same.
 */
public final class UnityMessenger {

    public static final String GAME_OBJECT = "HualeSDK";

    public static void Send(String method, String message) {
        UnityPlayer.UnitySendMessage(GAME_OBJECT, method, message);
    }
}
