/*
 * Upgrade step for configs older than V5_1_3_20052901 that copies each analysis table's valid
 * status into its analysis record through saveValidStatusToAnalysis.
 */
package com.solberix.activate.engine.upgrade.config.handler;

import com.solberix.activate.engine.upgrade.config.UpgradeHandler;
import com.solberix.spider.conf.internalimp.config.ConfManager;
import com.solberix.spider.conf.structure.bo.table.TableBO;
import com.solberix.spider.constant.Version;
import com.fr.log.FineLoggerFactory;

import java.util.List;
import java.util.stream.Collectors;

public class AnalysisConfRedMarkUpgradeHandler implements UpgradeHandler {
    @Override
    public boolean isApplicable(Version version) {
        // Runs only when V5_1_3_20052901 isLater than the stored version, and a null stored
        // version gives false.
        return version != null && Version.V5_1_3_20052901.isLater(version);
    }

    @Override
    public void upgrade() throws Exception {
        List<TableBO> allTableBO = ConfManager.tables().getAllTableBO().stream().filter(TableBO::isAnalysisTable).collect(Collectors.toList());
        for (TableBO tableBO : allTableBO) {
            try {
                tableBO.saveValidStatusToAnalysis(tableBO.getValidStatus());
            } catch (Exception e) {
                FineLoggerFactory.getLogger().warn(e, "update table {} redMark error!", tableBO.getTableName());
            }
        }
    }

    @Override
    public boolean isRequireBackUp() {
        return false;
    }
}
