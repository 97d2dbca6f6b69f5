/*
 * PackageTimer.main takes exactly one build directory and rewrites classes/bibuild.txt in it with
 * a build stamp. Given any other number of arguments, it throws before it creates the classes
 * directory.
 */
package com.solberix.packaging;

import com.solberix.exception.IllegalArgumentEngineException;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class PackageTimerTest {
    @Rule
    public TemporaryFolder build = new TemporaryFolder();

    @Test
    public void stampsTheBuildTimeIntoClasses() throws Exception {
        File classes = build.newFolder("classes");
        File stamp = new File(classes, "bibuild.txt");
        // The old stamp is longer than any new one, so the full-text match below also proves that
        // the file is truncated rather than leaving an old tail behind.
        Files.write(stamp.toPath(), "an older, longer stamp that must go".getBytes(StandardCharsets.UTF_8));

        PackageTimer.main(new String[]{build.getRoot().getPath()});

        String text = new String(Files.readAllBytes(stamp.toPath()), StandardCharsets.UTF_8);
        // The stamp is the prefix followed by dot-separated fields of four and then two digits,
        // and its last field has one to three digits.
        assertTrue(text, text.matches("Build#persist-\\d{4}\\.\\d{2}\\.\\d{2}\\.\\d{2}\\.\\d{2}\\.\\d{2}\\.\\d{1,3}"));
    }

    @Test
    public void refusesAnythingButOneDirectory() {
        // The arguments are null, an empty array and two arguments in turn. Each must throw the
        // engine's illegal-argument exception.
        for (String[] args : new String[][]{null, {}, {build.getRoot().getPath(), "more"}}) {
            try {
                PackageTimer.main(args);
                throw new AssertionError("accepted " + (args == null ? null : args.length) + " arguments");
            } catch (IllegalArgumentEngineException expected) {
                // The classes folder must not exist afterwards, which shows that main failed
                // before it wrote anything.
                assertFalse(new File(build.getRoot(), "classes").exists());
            }
        }
    }
}
