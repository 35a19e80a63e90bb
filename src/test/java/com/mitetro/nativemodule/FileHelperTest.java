/*
 * Checks that FileHelper.readFileFromSDC reads a path relative to the external storage directory
 * line by line, and that it returns an empty string for a missing file.
 */
package com.mitetro.nativemodule;

import static org.junit.Assert.assertEquals;

import android.os.Environment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

@RunWith(RobolectricTestRunner.class)
public class FileHelperTest {
    @Test
    public void readFileFromSDCEndsEveryLineWithNewline() throws IOException {
        File file = new File(Environment.getExternalStorageDirectory(), "save/progress.txt");
        file.getParentFile().mkdirs();
        try (FileWriter writer = new FileWriter(file)) {
            writer.write("level=3\ncoins=120");
        }

        // The file ends without a newline, yet the result ends with one, because every line read
        // gets \n appended.
        assertEquals("level=3\ncoins=120\n", FileHelper.readFileFromSDC("save/progress.txt"));
    }

    @Test
    public void readFileFromSDCOfMissingFileIsEmpty() {
        assertEquals("", FileHelper.readFileFromSDC("save/missing.txt"));
    }
}
