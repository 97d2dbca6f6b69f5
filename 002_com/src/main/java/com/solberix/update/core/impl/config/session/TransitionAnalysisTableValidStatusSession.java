/*
 * Changes never touch sessionOriginal, and a status set in ext hides the original one.
 */
package com.solberix.update.core.impl.config.session;

import com.solberix.spider.conf.structure.config.session.TableValidStatusSession;

import java.util.Collection;

/**
 * Overlay session: changes go to sessionExt, and lookups prefer ext and fall back to
 * sessionOriginal, which is only read.
 */
public class TransitionAnalysisTableValidStatusSession implements TableValidStatusSession {
    private TableValidStatusSession sessionExt;
    private TableValidStatusSession sessionOriginal;

    public TransitionAnalysisTableValidStatusSession(TableValidStatusSession sessionExt, TableValidStatusSession sessionOriginal) {
        this.sessionExt = sessionExt;
        this.sessionOriginal = sessionOriginal;
    }

    @Override
    public String getValidStatusByTableId(String tableId) {
        String status = sessionExt.getValidStatusByTableId(tableId);
        // A null from ext means it has no status for the table, so the original is asked instead.
        return status != null ? status : sessionOriginal.getValidStatusByTableId(tableId);
    }

    @Override
    public void remove(String tableId) {
        // Removal affects ext only, so if the original holds a status for the table, lookups
        // return that status again after the removal.
        sessionExt.remove(tableId);
    }

    @Override
    public void removeAll(Collection<String> tableIds) {
        sessionExt.removeAll(tableIds);
    }

    @Override
    public void add(String tableId, String validStatus) {
        sessionExt.add(tableId, validStatus);
    }

    @Override
    public void refresh() {
        // Only ext is refreshed; the original is left as it is.
        sessionExt.refresh();
    }
}
