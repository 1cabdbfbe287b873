// Stand-in for Unity's player (com.unity3d.player.UnityPlayer), which cannot be had here: it
// delivers nothing and records each message it is sent, as "gameObject.method(message)".
package com.unity3d.player;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class UnityPlayer {
    public static final List<String> messages = Collections.synchronizedList(new ArrayList<String>());

    public static void UnitySendMessage(String gameObject, String method, String message) {
        messages.add(gameObject + "." + method + "(" + message + ")");
    }
}
