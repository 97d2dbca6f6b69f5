/*
 * Sets the extract data setting of analysis tables during upgrade. It walks every entry in the
 * entry info session and keeps only those of type ANALYSIS that have a record in the intercept
 * conf store. The setting is chosen from two facts: whether the entry is a data analysis and
 * whether the table currently extracts data. For an extracted data analysis table,
 * IntelligentExtractJudge is also consulted, and the table's extract flag is rewritten when the
 * two disagree.
 */
package com.solberix.activate.engine.upgrade.config.handler;

import com.solberix.activate.engine.upgrade.config.UpgradeHandler;
import com.solberix.base.driver.DefaultDriverTypes;
import com.solberix.base.driver.DriverType;
import com.solberix.common.impl.cell.table.IntelligentExtractJudge;
import com.solberix.spider.common.api.structure.entryinfo.EntryInfo;
import com.solberix.spider.common.api.structure.entryinfo.analysis.DefaultAnalysisEntryInfo;
import com.solberix.spider.conf.internalimp.config.ConfManager;
import com.solberix.spider.conf.internalimp.config.session.CommonConfigManager;
import com.solberix.spider.conf.internalimp.config.store.intercept.conf.DirectInterceptConfStore;
import com.solberix.spider.conf.internalimp.config.store.intercept.conf.InterceptConfStoreDelegate;
import com.solberix.spider.conf.structure.config.session.EntryInfoSession;
import com.solberix.spider.constant.Version;

import java.util.Map;

/**
 * 根据分析表是否抽取数据以及是否包含分析节点，设置其提取数据配置
 */
public class ConfigExtractDataSettingHandler implements UpgradeHandler {
    @Override
    public boolean isApplicable(Version version) {
        return version != null && Version.V5_1_2_19081301.isLater(version);
    }

    @Override
    public void upgrade() throws Exception {
        EntryInfoSession entryInfoSession = CommonConfigManager.getEntryInfoSession();
        Map<String, EntryInfo> entryInfoMap = entryInfoSession.getAll();
        for (Map.Entry<String, EntryInfo> entry : entryInfoMap.entrySet()) {
            DriverType driverType = entry.getValue().getType();
            // Driver types are compared by reference here, so only the shared ANALYSIS constant
            // matches.
            if (driverType == DefaultDriverTypes.ANALYSIS) {
                DefaultAnalysisEntryInfo defaultAnalysisEntryInfo = (DefaultAnalysisEntryInfo) entry.getValue();
                String tableId = defaultAnalysisEntryInfo.getId();
                // The table's current extract flag is read before any setting changes, and every
                // branch below depends on it.
                boolean isExtracted = ConfManager.table(tableId).isExtractData();
                // 只处理拦截配置中存在记录的表
                boolean hasModel = new InterceptConfStoreDelegate(DirectInterceptConfStore.getInstance()).containsKey(tableId);
                // Tables without an intercept record are skipped entirely, keeping both their
                // setting and their extract flag.
                if (hasModel) {
                    // Chosen settings: a data analysis that is extracted gives 3, a
                    // non-data-analysis that is extracted gives 2, and an unextracted table gives
                    // 1 in both cases.
                    if (defaultAnalysisEntryInfo.isDataAnalysis()) {
                        if (isExtracted) {
                            ConfManager.setExtractDataSetting(tableId, 3);
                            // 按实际能否智能抽取重新设置数据提取开关
                            boolean actualExtract = IntelligentExtractJudge.intelligentExtract(defaultAnalysisEntryInfo);
                            // isExtracted is true on this path, so the flag is rewritten only when
                            // the judge returns false, which turns extraction off.
                            if (needUpdateExtractConfig(isExtracted, actualExtract)) {
                                ConfManager.setTableExtract(tableId, actualExtract);
                            }
                        } else {
                            ConfManager.setExtractDataSetting(tableId, 1);
                        }
                    } else {
                        if (isExtracted) {
                            ConfManager.setExtractDataSetting(tableId, 2);
                        } else {
                            ConfManager.setExtractDataSetting(tableId, 1);
                        }
                    }
                }
            }
        }
    }

    @Override
    public boolean isRequireBackUp() {
        // Reports that no backup is needed before this handler runs.
        return false;
    }

    private boolean needUpdateExtractConfig(boolean currentExtract, boolean actualExtract) {
        // Exclusive-or is true only when the two flags differ: true with false gives true, and
        // true with true gives false.
        return currentExtract ^ actualExtract;
    }
}
