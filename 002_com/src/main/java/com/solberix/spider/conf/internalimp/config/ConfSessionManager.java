/*
 * Contract for the five sessions of one configuration scope, with a getter and a register method
 * for each kind plus clear. Implementations differ: the platform managers build sessions lazily
 * and honour register and clear, while the memory snapshot manager ignores both.
 */
package com.solberix.spider.conf.internalimp.config;

import com.solberix.spider.conf.structure.config.session.EntryInfoSession;
import com.solberix.spider.conf.structure.config.session.FieldSession;
import com.solberix.spider.conf.structure.config.session.PackageSession;
import com.solberix.spider.conf.structure.config.session.RelationConfigurationSession;
import com.solberix.spider.conf.structure.config.session.TableValidStatusSession;

/**
 * The sessions of one config scope besides the common one (analysis tables, snapshots): tables,
 * fields, packages, relations and valid status.
 */
public interface ConfSessionManager {

    PackageSession getPackageSession();

    EntryInfoSession getEntryInfoSession();

    FieldSession getFieldSession();

    RelationConfigurationSession getRelationConfigurationSession();

    TableValidStatusSession getTableValidStatusSession();

    void registerPackageConfigSession(PackageSession packageSession);

    void registerEntryInfoSession(EntryInfoSession configSession);

    void registerFieldSession(FieldSession fieldSession);

    void registerRelationConfigSession(RelationConfigurationSession relationConfigurationSession);

    void registerTableValidStatusSession(TableValidStatusSession tableValidStatusSession);

    /**
     * In the platform managers, clear drops every session, including registered ones, so the next
     * getter rebuilds them from the stores.
     */
    void clear();
}
