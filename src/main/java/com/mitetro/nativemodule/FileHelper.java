/*
 * Reads a text file at a path relative to the external storage root and returns its whole contents
 * as one string.
 */
package com.mitetro.nativemodule;

import android.os.Environment;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

public class FileHelper {
    public static String readFileFromSDC(String path) {
        StringBuilder text = new StringBuilder();
        File sdcard = Environment.getExternalStorageDirectory();
        File file = new File(sdcard, path);

        try (BufferedReader br = new BufferedReader(new FileReader(file))) {
            String line;
            // Each line gets '\n' appended, so nonempty output always ends in a newline.
            while((line = br.readLine()) != null ) { text.append(line); text.append('\n'); }
        } catch ( IOException e ) {
            // On a read error any partial text is dropped, so a failure returns an empty string.
            text.setLength(0);
            e.printStackTrace();
        }
        return text.toString();
    }
}
