/*
 * Holds the result of a conflict write. The full constructor stores k, an index offset table, a
 * key index, a success flag and an int per DicColumnarForMultiSections. The flag-only constructor
 * leaves the other fields at their defaults, so the table and the mapping are null and the ints
 * are 0. The fields are package-private, so code in the same package can change them.
 */
package com.solberix.spider.db.table.writer;

import java.util.Map;

public class ConflictInfo {

    int k;
    int[][] indexOffset;
    int keyIndex;
    boolean writeConflictSuccessful;
    Map<DicColumnarForMultiSections, Integer> sectionKMapping;

    public ConflictInfo(int k, int[][] indexOffset, int keyIndex, boolean writeConflictSuccessful, Map<DicColumnarForMultiSections, Integer> sectionKMapping) {
        this.k = k;
        this.indexOffset = indexOffset;
        this.keyIndex = keyIndex;
        this.writeConflictSuccessful = writeConflictSuccessful;
        this.sectionKMapping = sectionKMapping;
    }

    public ConflictInfo(boolean writeConflictSuccessful) {
        this.writeConflictSuccessful = writeConflictSuccessful;
    }

    public Map<DicColumnarForMultiSections, Integer> getSectionKMapping() {
        return sectionKMapping;
    }

    public int getK() {
        return k;
    }

    public int[][] getIndexOffset() {
        return indexOffset;
    }

    public int getKeyIndex() {
        return keyIndex;
    }

    public boolean isWriteConflictSuccessful() {
        return writeConflictSuccessful;
    }
}
