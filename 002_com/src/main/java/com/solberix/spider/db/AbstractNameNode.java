package com.solberix.spider.db;

/**
 * It uses "-" as division about names.
 * For example ,each satellite has several partitions.
 * Their names consist of two parts: "PartitionName-PartitionIndex".
 */
public abstract class AbstractNameNode implements NameNode {

    /**
     * Parses the text after the last "-", e.g. "part-12" gives 12. With no "-", the whole name is
     * parsed. A non-numeric part throws NumberFormatException.
     */
    Integer analyzeIndex(String partitionName) {
        int index = partitionName.lastIndexOf("-");
        String indexString = partitionName.substring(index + 1);
        return new Integer(indexString);
    }

    /**
     * No separator is added. For example, prefix "p-", index 3 and suffix "" give "p-3".
     */
    String generateName(Integer index, String prefix, String suffix) {
        return prefix + index + suffix;
    }

}
