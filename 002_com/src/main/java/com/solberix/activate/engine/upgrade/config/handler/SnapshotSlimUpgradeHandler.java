/*
 * Deletes from the snapshot session the entry and field configuration of every table that the
 * analysis session holds, when the stored version is older than the handler's constant. Both
 * sessions come from the manager bundle of the current config bundle, which must be an
 * AbstractSessionConfigBundle for the cast to work. Snapshot tables with no analysis entry are
 * kept.
 */
package com.solberix.activate.engine.upgrade.config.handler;

import com.solberix.activate.engine.upgrade.config.UpgradeHandler;
import com.solberix.spider.common.api.structure.entryinfo.EntryInfo;
import com.solberix.spider.conf.internalimp.bo.bundle.AbstractSessionConfigBundle;
import com.solberix.spider.conf.internalimp.bo.bundle.ManagerBundle;
import com.solberix.spider.conf.internalimp.config.ConfManager;
import com.solberix.spider.conf.internalimp.config.ConfSessionManager;
import com.solberix.spider.constant.Version;

import java.util.Map;

/**
 * 用于5.1.5 数据准备去除非依赖 snapshot 元数据
 */
public class SnapshotSlimUpgradeHandler implements UpgradeHandler {

    @Override
    public boolean isApplicable(Version version) {
        return version != null && Version.V5_1_5_20110402.isLater(version);
    }

    @Override
    public void upgrade() throws Exception {
        AbstractSessionConfigBundle configBundle = (AbstractSessionConfigBundle) ConfManager.configBundle();
        ManagerBundle managerBundle = configBundle.getManagerBundle();
        Map<String, EntryInfo> all = managerBundle.getAnalysis().getEntryInfoSession().getAll();
        ConfSessionManager snapshot = managerBundle.getSnapshot();
        all.values().forEach(entryInfo -> {
            // The entry and the fields are deleted by the same id, so both parts of a table's
            // snapshot go together.
            snapshot.getEntryInfoSession().delete(entryInfo.getId());
            snapshot.getFieldSession().delete(entryInfo.getId());
        });
    }

    @Override
    public boolean isRequireBackUp() {
        return false;
    }
}
