package com.zalrovex.lib;

import android.content.Context;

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
    final HualeActivity activity;

    FileAccess(HualeActivity owner) {
        super();
        activity = owner;
    }

    @Override
    public final FileOutputStream openOutput(String name) {
        FileOutputStream fileoutputstream = null;
        try {
            // MODE_PRIVATE replaces any existing file. Any exception is
            // swallowed and null is returned, so callers must check for null.
            fileoutputstream = HualeActivity.instance.openFileOutput(name, Context.MODE_PRIVATE);
        }
        catch (Exception exception) {
        }
        return fileoutputstream;
    }

    @Override
    public final FileInputStream openInput(String name) {
        FileInputStream fileinputstream = null;
        try {
            // A missing or unreadable file gives null instead of an exception.
            fileinputstream = HualeActivity.instance.openFileInput(name);
        } catch (Exception exception) {
        }
        return fileinputstream;
    }
}
