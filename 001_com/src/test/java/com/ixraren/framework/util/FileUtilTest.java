/*
 * Checks that FileUtil.move reports through its return value whether the file was actually moved.
 */
package com.ixraren.framework.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FileUtilTest {

    /**
     * Gives each test a fresh folder that JUnit deletes afterwards.
     */
    @Rule
    public final TemporaryFolder folder = new TemporaryFolder();

    /** A move the file system refuses (the target's folder is missing) says so; one it makes says that. */
    @Test
    public void aMoveTellsWhetherItWasMade() throws Exception {
        File file = folder.newFile("a.txt");
        FileUtil files = new FileUtil();
        // The folder named missing does not exist, so this move fails and the source must still be
        // in place.
        assertFalse(files.move(file.getPath(), new File(folder.getRoot(), "missing/a.txt").getPath()));
        assertTrue(file.exists());
        // Same folder, new name: this move succeeds.
        assertTrue(files.move(file.getPath(), new File(folder.getRoot(), "b.txt").getPath()));
    }
}
