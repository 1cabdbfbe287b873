package com.zalrovex.lib.util;

import com.zalrovex.lib.GameConfig;
import com.zalrovex.lib.GameUtil;

import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.util.HashMap;

/**
 * The game's saved settings: one map of Serializable values, read on first use from the private
 * file GameConfig.CONF_DATA_FILE (through GameUtil.fileProvider) and written back by commit().
 * An absent key reads as 0, false or null.
 */
public final class Prefs {
    private static HashMap<String, Object> values;

    private Prefs() {
    }

    /** Reads the map from the file; a missing or unreadable file gives an empty map. */
    @SuppressWarnings("unchecked")
    static synchronized void load() {
        values = new HashMap<String, Object>();
        try (InputStream in = GameUtil.fileProvider.openInput(GameConfig.CONF_DATA_FILE)) {
            if (in != null) {
                values = (HashMap<String, Object>) new ObjectInputStream(in).readObject();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static HashMap<String, Object> values() {
        if (values == null) {
            load();
        }
        return values;
    }

    public static synchronized void put(String key, Object value) {
        values().put(key, value);
    }

    public static synchronized boolean contains(String key) {
        return values().containsKey(key);
    }

    public static synchronized Object getObject(String key) {
        return values().get(key);
    }

    public static synchronized int getInt(String key) {
        Object value = values().get(key);
        return value instanceof Number ? ((Number) value).intValue() : 0;
    }

    public static synchronized long getLong(String key) {
        Object value = values().get(key);
        return value instanceof Number ? ((Number) value).longValue() : 0L;
    }

    public static synchronized boolean getBoolean(String key) {
        return Boolean.TRUE.equals(values().get(key));
    }

    /** Writes the whole map to the file. */
    public static synchronized void commit() {
        try (OutputStream out = GameUtil.fileProvider.openOutput(GameConfig.CONF_DATA_FILE)) {
            ObjectOutputStream objects = new ObjectOutputStream(out);
            objects.writeObject(values());
            objects.flush();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
