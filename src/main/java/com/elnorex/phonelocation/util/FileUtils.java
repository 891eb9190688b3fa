/*
 * Copies bytes between assets and files: readAsset loads a whole asset into memory, and write
 * stores an array in a file, replacing what was there.
 */
package com.elnorex.phonelocation.util;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class FileUtils {
    /** Null when the asset can't be read. */
    public static byte[] readAsset(Context context, String name) {
        try (InputStream in = context.getAssets().open(name)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            // read gives -1 at the end of the asset; each earlier read returns at least one byte
            // into the 4096-byte buffer.
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /** Writes nothing for null, so a failed read leaves no file. */
    public static void write(File file, byte[] data) {
        if (data == null) {
            return;
        }
        // A missing parent folder makes the open fail; the IOException is printed and not passed
        // on.
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(data);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
