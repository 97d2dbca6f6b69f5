/*
 * Maps a Version constant to the upgrade handler that brings stored configuration up to that
 * version, and returns a fresh handler on every call. VersionManager walks the versions after the
 * stored one and asks this class for each in turn. A null return means that version has no upgrade
 * step, and it is skipped.
 */
package com.solberix.activate.engine.upgrade.config;

import com.solberix.activate.engine.upgrade.config.handler.AnalysisConfRedMarkUpgradeHandler;
import com.solberix.activate.engine.upgrade.config.handler.AnalysisTableShareHandler;
import com.solberix.activate.engine.upgrade.config.handler.ConfAnalysisSplitHandler;
import com.solberix.activate.engine.upgrade.config.handler.ConfigExtractDataSettingHandler;
import com.solberix.activate.engine.upgrade.config.handler.FieldIdDecodeHandler;
import com.solberix.activate.engine.upgrade.config.handler.FieldsMapUpgradeHandler;
import com.solberix.activate.engine.upgrade.config.handler.MultiLayerGroupHandler;
import com.solberix.activate.engine.upgrade.config.handler.MyAnalysisPackageAnaTableValidStatusHandler;
import com.solberix.activate.engine.upgrade.config.handler.PackageAddGroupPidHandler;
import com.solberix.activate.engine.upgrade.config.handler.PureSpiderUpgradeHandler;
import com.solberix.activate.engine.upgrade.config.handler.SnapshotSlimUpgradeHandler;
import com.solberix.activate.engine.upgrade.config.handler.TableTypeHandler;
import com.solberix.spider.constant.Version;

public class UpgradeHandlerHelper {
    /**
     * The order of the case labels has no effect on run order, because VersionManager visits
     * versions by enum ordinal. V5_1_3_20052901 runs before V5_1_3_20052902 only if its ordinal is
     * lower, whichever one the switch lists first.
     */
    public UpgradeHandler convertVersion2UpgradeHandler(Version version) {
        switch (version) {
            case V5_1_2_19081301:
                return new ConfigExtractDataSettingHandler();
            case V5_1_2_19102201:
                return new FieldIdDecodeHandler();
            case V5_1_2_19112701:
                return new TableTypeHandler();
            case V5_1_2_19112801:
                return new MyAnalysisPackageAnaTableValidStatusHandler();
            case V5_1_3_20043001:
                return new PureSpiderUpgradeHandler();
            case V5_1_3_20052902:
                return new FieldsMapUpgradeHandler();
            case V5_1_3_20052901:
                return new AnalysisConfRedMarkUpgradeHandler();
            case V5_1_3_20070602:
                return new AnalysisTableShareHandler();
            case V5_1_3_20070603:
                return new MultiLayerGroupHandler();
            case V5_1_3_20090101:
                return new ConfAnalysisSplitHandler();
            case V5_1_5_20110401:
                return new PackageAddGroupPidHandler();
            case V5_1_5_20110402:
                return new SnapshotSlimUpgradeHandler();
            // Any version without a case yields null, which both isNeedBackUp and upgradeVersion
            // treat as nothing to do for that version.
            default:
                return null;
        }
    }
}
