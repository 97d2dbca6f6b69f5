/*
 * Contract for the extract marks of analysis tables: calls that mark a table extracted, not
 * extracted, shown either way or intelligently extracted, queries on those marks, and removal of
 * one or many tables.
 */
package com.solberix.spider.conf.structure.config.session;

import java.util.Collection;
import java.util.Set;

/**
 * Per-table extract marks keyed by table id; deleteAll takes many ids where delete takes one.
 */
public interface AnalysisTableMarkSession {
    void extract(String tableId);

    void unExtract(String tableId);

    void showExtract(String tableId);

    void showUnextract(String tableId);

    void intelligentExtract(String tableId);

    Set<String> getAllUnExtractIds();

    boolean isExtracted(String tableId);

    /**
     * Returns an int setting, while isExtracted gives the yes or no answer.
     */
    int getExtractDataSetting(String tableId);

    void delete(String tableId);

    void deleteAll(Collection<String> tableIds);
}
