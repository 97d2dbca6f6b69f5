/*
 * Holds a map from dictionary index to row lists that the parent ExternalMap spills to disk, and
 * gives each spill its own IO object under externalPath/<spill number>. When the parent finds the
 * same key in two places, it asks merge for one combined list. release removes every spill
 * directory once the map is no longer needed.
 */
package com.solberix.spider.index.build.map;

import com.solberix.base.IntArray;

import java.io.File;
import java.util.Comparator;

/**
 * External map from a dictionary index to the rows holding it, spilled under a directory: one
 * sub-directory per spill.
 */
public class IntegerIntArrayListExternalMap extends ExternalMap<Integer, IntArray> {
    private final String externalPath;

    public IntegerIntArrayListExternalMap(int bufferSize, Comparator<Integer> comparator, String externalPath) {
        super(bufferSize, comparator);
        this.externalPath = externalPath;
    }

    @Override
    protected ExternalMapIO<Integer, IntArray> createIO(int spillIndex) {
        // Spill 3 under base writes to the absolute path of base/3. release builds the same names,
        // so the two must stay in step.
        return new IntegerIntArrayListMapIO(new File(externalPath, String.valueOf(spillIndex)).getAbsolutePath());
    }

    @Override
    protected IntArray merge(IntArray older, IntArray newer) {
        // The result is a concatenation in a fresh list: older rows come first, then newer, and
        // duplicates are kept. Neither input is changed here.
        IntArray merged = new IntArray();
        for (int value : older.toArray()) {
            merged.add(value);
        }
        for (int value : newer.toArray()) {
            merged.add(value);
        }
        return merged;
    }

    /**
     * Deletes the spill directories.
     */
    @Override
    public void release() {
        for (int i = 0; i < getSpillCount(); i++) {
            delete(new File(externalPath, String.valueOf(i)));
        }
    }

    private static void delete(File file) {
        // listFiles gives null for a plain file or a missing path, so the recursion stops there.
        // Children go first because File.delete removes only empty directories.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        file.delete();
    }
}
