/*
 * Runs the Restart program as a separate Java process inside a temporary home and checks what it
 * leaves behind. The test writes delete.properties, which maps numbered keys to files, and
 * move.properties, which maps a source path to its destination. It then starts Restart with the
 * home as its working directory. After a clean exit the listed files must be gone and the moved
 * file must sit in lib. Neither record file nor restart.lock may remain.
 */
import org.junit.Assume;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Properties;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Runs Restart as the program it is, in an install home, under the display given by DISPLAY.
 */
public class RestartTest {
    @Rule
    public TemporaryFolder home = new TemporaryFolder();

    @Test
    public void appliesDeleteAndMoveRecordsThenExits() throws Exception {
        // Without DISPLAY the test is skipped rather than failed.
        Assume.assumeTrue("needs a display", System.getenv("DISPLAY") != null);
        File root = home.getRoot();
        new File(root, "SolbeRix.exe").createNewFile();
        File first = file(root, "first.jar");
        File second = file(root, "second.jar");
        File update = file(root, "update.jar");
        // The move target sits in a lib folder created on the next line, so its parent exists
        // before Restart runs.
        File moved = new File(root, "lib" + File.separator + "update.jar");
        moved.getParentFile().mkdir();
        Properties delete = new Properties();
        delete.setProperty("1", first.getPath());
        delete.setProperty("2", second.getPath());
        store(delete, new File(root, "delete.properties"));
        Properties move = new Properties();
        move.setProperty(update.getPath(), moved.getPath());
        store(move, new File(root, "move.properties"));

        // The child uses this JVM's java binary and class path so that the Restart class resolves;
        // inheritIO sends its output to the test log.
        Process restart = new ProcessBuilder(System.getProperty("java.home") + "/bin/java",
                "-cp", System.getProperty("java.class.path"), "Restart")
                .directory(root).inheritIO().start();

        // waitFor returns false on timeout, which fails with this message instead of hanging the
        // build.
        assertTrue("Restart did not exit", restart.waitFor(90, TimeUnit.SECONDS));
        assertEquals(0, restart.exitValue());
        assertFalse(first.exists());
        assertFalse(second.exists());
        assertFalse(update.exists());
        assertTrue(moved.exists());
        assertFalse(new File(root, "delete.properties").exists());
        assertFalse(new File(root, "move.properties").exists());
        assertFalse(new File(root, "restart.lock").exists());
    }

    private static File file(File dir, String name) throws IOException {
        File file = new File(dir, name);
        assertTrue(file.createNewFile());
        return file;
    }

    private static void store(Properties properties, File file) throws IOException {
        // The stream is closed before Restart starts, so both record files are fully written when
        // it reads them.
        try (FileOutputStream out = new FileOutputStream(file)) {
            properties.store(out, null);
        }
    }
}
