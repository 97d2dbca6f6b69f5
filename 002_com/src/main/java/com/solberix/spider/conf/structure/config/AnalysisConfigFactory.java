/*
 * Declares the sessions an analysis-scoped configuration hands out: package, entry info, field and
 * relation configuration sessions, plus an optional table valid status session. Its methods
 * overlap CommonConfigFactory, but the two are separate types.
 */
package com.solberix.spider.conf.structure.config;

import com.solberix.spider.conf.structure.config.session.EntryInfoSession;
import com.solberix.spider.conf.structure.config.session.FieldSession;
import com.solberix.spider.conf.structure.config.session.PackageSession;
import com.solberix.spider.conf.structure.config.session.RelationConfigurationSession;
import com.solberix.spider.conf.structure.config.session.TableValidStatusSession;

/**
 * A smaller set of sessions than CommonConfigFactory offers, with no valid status, transname,
 * package tables or analysis mark sessions.
 */
public interface AnalysisConfigFactory {

    PackageSession getPackageSession();

    EntryInfoSession getEntryInfoSession();

    FieldSession getFieldSession();

    RelationConfigurationSession getRelationConfigurationSession();

    /**
     * A factory of a scope that keeps no table valid status (the snapshot factory) has none.
     */
    default TableValidStatusSession getTableValidStatusSession() {
        // Callers must expect null from any implementation that keeps this default.
        return null;
    }
}
