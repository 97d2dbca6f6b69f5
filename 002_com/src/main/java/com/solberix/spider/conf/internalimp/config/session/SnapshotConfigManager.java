/*
 * Every getter re-resolves the snapshot ConfSessionManager through ConfManager.managerBundle(), so
 * no session is cached here and each call reflects whatever bundle ConfManager returns at that
 * moment.
 */
package com.solberix.spider.conf.internalimp.config.session;

import com.solberix.spider.conf.internalimp.config.ConfManager;
import com.solberix.spider.conf.internalimp.config.ConfSessionManager;
import com.solberix.spider.conf.structure.config.session.EntryInfoSession;
import com.solberix.spider.conf.structure.config.session.FieldSession;
import com.solberix.spider.conf.structure.config.session.PackageSession;
import com.solberix.spider.conf.structure.config.session.RelationConfigurationSession;
import com.solberix.spider.conf.structure.config.session.TableValidStatusSession;

/**
 * Static access to the snapshot sessions of the active config bundle (ConfManager).
 */
public class SnapshotConfigManager {

    /**
     * All five getters go through this call, so two getters called in a row may resolve through
     * different bundles if ConfManager's bundle changes between them.
     */
    private static ConfSessionManager manager() {
        return ConfManager.managerBundle().getSnapshot();
    }

    public static PackageSession getPackageSession() {
        return manager().getPackageSession();
    }

    public static EntryInfoSession getEntryInfoSession() {
        return manager().getEntryInfoSession();
    }

    public static FieldSession getFieldSession() {
        return manager().getFieldSession();
    }

    public static RelationConfigurationSession getRelationConfigurationSession() {
        return manager().getRelationConfigurationSession();
    }

    public static TableValidStatusSession getTableValidStatusSession() {
        return manager().getTableValidStatusSession();
    }
}
