package com.cmstopcloud.librarys.utils;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public class AppUtil {

    /**
     * Serialises obj to the file named key in the app's files dir. Returns false when obj is not
     * Serializable or the write fails.
     */
    public static boolean saveDataToLocate(Context context, String key, Object obj) {
        // A non-Serializable object would make writeObject throw, so it is refused before any file
        // is created.
        if (!(obj instanceof Serializable)) {
            return false;
        }
        ObjectOutputStream out = null;
        try {
            // The key is used as the file name, so saving twice under one key replaces the earlier
            // file.
            out = new ObjectOutputStream(new FileOutputStream(new File(context.getFilesDir(), key)));
            out.writeObject(obj);
            return true;
        } catch (IOException e) {
            return false;
        } finally {
            // out is still null when opening the file failed, so only a created stream is closed.
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
