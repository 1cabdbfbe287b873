// Stand-in for the Google Analytics v2 tracker, which cannot be had here: it sends nothing and
// records each hit it is given, one line each, in sent.
package com.google.analytics.tracking.android;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Tracker {
    public final String trackingId;
    public final List<String> sent = Collections.synchronizedList(new ArrayList<String>());

    public Tracker(String trackingId) {
        this.trackingId = trackingId;
    }

    public void sendEvent(String category, String action, String label, Long value) {
        sent.add("event " + category + " " + action + " " + label + " " + value);
    }

    public void sendException(String description, boolean fatal) {
        sent.add("exception " + description + " " + fatal);
    }

    public void sendSocial(String network, String action, String target) {
        sent.add("social " + network + " " + action + " " + target);
    }

    public void sendTiming(String category, long interval, String name, String label) {
        sent.add("timing " + category + " " + interval + " " + name + " " + label);
    }

    public void sendTransaction(Transaction transaction) {
        sent.add("transaction " + transaction);
    }

    public void sendView(String screen) {
        sent.add("view " + screen);
    }
}
