package com.zalrovex.lib.storage;

import java.io.FileInputStream;
import java.io.FileOutputStream;

/**
 * Opens the app's private files (GameUtil.fileProvider); null when a file cannot be opened.
 */
public interface FileProvider {
    FileOutputStream openOutput(String name);

    FileInputStream openInput(String name);
}
