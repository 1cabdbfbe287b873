/*
 * Checks that Prefs keeps typed values in the app's private data file across a reload, and what
 * absent keys read as. Each test installs the private-file provider before calling Prefs.load.
 */
package com.zalrovex.lib.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.zalrovex.lib.EngineTestApp;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PrefsTest {

    @Test
    public void valuesSurviveAFreshLoadFromThePrivateFile() {
        EngineTestApp.usePrivateFiles();
        Prefs.load();
        Prefs.put("lm", 25L);
        Prefs.put("ls", 7);
        Prefs.put("activegame", true);
        Prefs.put("score1", new int[] {1, 2});
        Prefs.commit();
        // commit writes the file named by the data-file setting, so the file is no longer empty.
        assertTrue(new File(RuntimeEnvironment.getApplication().getFilesDir(), "CandyCrush").length() > 0);

        // This value is put but never committed, so the reload below drops it.
        Prefs.put("ml", 5);
        Prefs.load();
        assertEquals(25L, Prefs.getLong("lm"));
        // The value stored as an int 7 also reads back through getLong.
        assertEquals(7L, Prefs.getLong("ls"));
        assertTrue(Prefs.getBoolean("activegame"));
        assertArrayEquals(new int[] {1, 2}, (int[]) Prefs.getObject("score1"));
        assertFalse(Prefs.contains("ml"));
    }

    @Test
    public void absentKeysReadAsNothing() {
        EngineTestApp.usePrivateFiles();
        Prefs.load();
        assertFalse(Prefs.contains("gl"));
        // Missing keys read as 0, false or null instead of failing.
        assertEquals(0, Prefs.getInt("gl"));
        assertEquals(0L, Prefs.getLong("gl"));
        assertFalse(Prefs.getBoolean("finishgame"));
        assertNull(Prefs.getObject("PlayerData"));
    }
}
