package com.zalrovex.lib;

import com.zalrovex.lib.storage.FileProvider;

import java.io.FileInputStream;
import java.io.FileOutputStream;

/**
 * File provider backed by the activity's private files; returns null when a
 * file cannot be opened.
 */
final class FileAccess implements FileProvider {

    /**
     * Stored only; both methods go through HualeActivity.instance, which must be set.
     */
    final HualeActivity readSpinAnimation;

    FileAccess(HualeActivity readspinanimation) {
        super();
        readSpinAnimation = readspinanimation;
    }

    @Override
    public final FileOutputStream openOutput(String s) {
        FileOutputStream fileoutputstream = null;
        try {
            // Mode 0 is Context.MODE_PRIVATE, which replaces any existing file. Any exception is
            // swallowed and null is returned, so callers must check for null.
            fileoutputstream = HualeActivity.instance.openFileOutput(s, 0);
        }
        catch (Exception exception) {
        }
        return fileoutputstream;
    }

    @Override
    public final FileInputStream openInput(String s) {
        FileInputStream fileinputstream = null;
        try {
            // A missing or unreadable file gives null instead of an exception.
            fileinputstream = HualeActivity.instance.openFileInput(s);
        } catch (Exception exception) {
        }
        return fileinputstream;
    }
}
