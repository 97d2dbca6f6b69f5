/*
 * A mutable holder for one satellite's partition settings: its name, the hash fields, the
 * partition cap, whether each partition is a single section, and the row cap per section. Every
 * property is set after construction.
 */
package com.solberix.spider.client;

/**
 * How a satellite (named part of a table) is partitioned when loaded: hash partitions on the
 * fields (at most maxPartitionCount), and sections of at most maxSectionRow rows, or one section
 * per partition. Read from the partition settings file, so it has setters.
 */
public class PartitionInfo {
    private String name;
    /**
     * Stored and returned as the same array, not copied, so changing the array after setFields
     * changes this object.
     */
    private String[] fields;
    private int maxPartitionCount;
    private boolean singleSection;
    private long maxSectionRow;

    /**
     * Leaves name and fields null, the numbers zero and singleSection false until the setters run.
     */
    public PartitionInfo() {
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String[] getFields() {
        return fields;
    }

    public void setFields(String[] fields) {
        this.fields = fields;
    }

    public int getMaxPartitionCount() {
        return maxPartitionCount;
    }

    public void setMaxPartitionCount(int maxPartitionCount) {
        this.maxPartitionCount = maxPartitionCount;
    }

    public boolean isSingleSection() {
        return singleSection;
    }

    public void setSingleSection(boolean singleSection) {
        this.singleSection = singleSection;
    }

    public long getMaxSectionRow() {
        return maxSectionRow;
    }

    public void setMaxSectionRow(long maxSectionRow) {
        this.maxSectionRow = maxSectionRow;
    }
}
