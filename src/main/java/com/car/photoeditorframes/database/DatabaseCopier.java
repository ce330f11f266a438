/*
 * Streams the bytes of HomeActivity.databaseStream into the file at DatabaseHelper.database's path
 * in 8 KB chunks, replacing that file's content. Both static fields must be set before the call.
 */
package com.car.photoeditorframes.database;

import com.car.photoeditorframes.activity.HomeActivity;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Copies the bundled database stream over the file the helper opened.
 */
public final class DatabaseCopier {

    private DatabaseCopier() {
    }

    public static void copyDatabase() throws IOException {
        // Try-with-resources also closes the shared input stream, so that stream can be copied
        // only once.
        try (InputStream in = HomeActivity.databaseStream;
             OutputStream out = new FileOutputStream(DatabaseHelper.database.getPath())) {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) > 0) {
                out.write(buffer, 0, read);
            }
        }
    }
}
