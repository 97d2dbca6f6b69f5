/*
 * Declares the full set of configuration sessions. The relation configuration, entry info, field
 * and package sessions are the same kinds AnalysisConfigFactory offers; the transname, table valid
 * status, package tables and analysis table mark sessions are added.
 */
package com.solberix.spider.conf.structure.config;

import com.solberix.spider.conf.structure.config.session.AnalysisTableMarkSession;
import com.solberix.spider.conf.structure.config.session.EntryInfoSession;
import com.solberix.spider.conf.structure.config.session.FieldSession;
import com.solberix.spider.conf.structure.config.session.PackageSession;
import com.solberix.spider.conf.structure.config.session.PackageTablesSession;
import com.solberix.spider.conf.structure.config.session.RelationConfigurationSession;
import com.solberix.spider.conf.structure.config.session.TableValidStatusSession;
import com.solberix.spider.conf.structure.config.session.TransnameOverallSession;

/**
 * Adds the transname, valid status, package tables and analysis table mark sessions; it does not
 * extend AnalysisConfigFactory.
 */
public interface CommonConfigFactory {

    RelationConfigurationSession getRelationConfigurationSession();

    EntryInfoSession getEntryInfoSession();

    FieldSession getFieldSession();

    /**
     * Named getPackageConfigInfo here, while AnalysisConfigFactory returns the same session type
     * from getPackageSession.
     */
    PackageSession getPackageConfigInfo();

    TransnameOverallSession getTransnameSession();

    /**
     * Unlike the null default in AnalysisConfigFactory, every implementation here must supply this
     * session.
     */
    TableValidStatusSession getTableValidStatusSession();
    PackageTablesSession getPackageTablesSession();

    AnalysisTableMarkSession getAnalysisTableMarkSession();
}
