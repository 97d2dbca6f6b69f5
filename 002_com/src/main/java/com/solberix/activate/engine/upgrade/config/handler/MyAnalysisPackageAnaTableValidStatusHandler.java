/*
 * Upgrades stored analysis data in two steps run in order by upgrade(). First, unless some package
 * is already flagged as my-analysis, packages whose id starts with "__my_analysis__" are rebuilt
 * with that flag set and written to the common and analysis package sessions. Second, each
 * DefaultAnalysisEntryInfo whose recorded table status matches DEFAULT gets its status recomputed
 * by AnalysisValidStatusHandler and stored by name.
 */
package com.solberix.activate.engine.upgrade.config.handler;

import com.solberix.activate.engine.upgrade.config.UpgradeHandler;
import com.solberix.activate.foundation.StableManager;
import com.solberix.burger.grammar.impl.AnalysisValidStatusHandler;
import com.solberix.foundation.api.service.context.BaseContext;
import com.solberix.spider.common.api.structure.entryinfo.EntryInfo;
import com.solberix.spider.common.api.structure.entryinfo.analysis.DefaultAnalysisEntryInfo;
import com.solberix.spider.common.api.structure.extra.ValidStatus;
import com.solberix.spider.common.api.structure.pack.PackageInfo;
import com.solberix.spider.conf.internalimp.config.session.CommonConfigManager;
import com.solberix.spider.conf.internalimp.config.session.analysis.AnalysisConfigManager;
import com.solberix.spider.conf.structure.config.session.PackageSession;
import com.solberix.spider.conf.structure.config.session.TableValidStatusSession;
import com.solberix.spider.constant.Version;
import com.solberix.utils.CollectionUtils;

import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

public class MyAnalysisPackageAnaTableValidStatusHandler implements UpgradeHandler {

    private BaseContext context;

    public MyAnalysisPackageAnaTableValidStatusHandler() {
    }

    public BaseContext getContext() {
        // The context is looked up from StableManager on first call and cached in the field
        // afterwards.
        if (null == context) {
            context = StableManager.getContext();
        }
        return context;
    }


    @Override
    public boolean isApplicable(Version version) {
        // Runs only for a non-null version for which the 5.1.2 constant's isLater check returns
        // true.
        return null != version && Version.V5_1_2_19112801.isLater(version);
    }


    @Override
    public void upgrade() {
        updateMyAnalysisPackage();
        checkAnalysisTableValidStatus();
    }

    private void updateMyAnalysisPackage() {
        List<PackageInfo> allPackages = CommonConfigManager.getPackageSession().getAllPackages();
        List<PackageInfo> packageInfoList = allPackages.stream().filter(PackageInfo::isMyAnalysis).collect(Collectors.toList());
        // If any package already carries the my-analysis flag, the step returns early and neither
        // session is changed.
        if (CollectionUtils.isNotEmpty(packageInfoList)) {
            return;
        }
        // The update receives only the rebuilt prefixed packages; packages without the prefix are
        // not in the list.
        CommonConfigManager.getPackageSession().update(getUpdatedMyAnalysisPackage(allPackages));

        // 分析配置中的package也需要更新
        PackageSession packageSession = AnalysisConfigManager.getPackageSession();
        packageSession.update(getUpdatedMyAnalysisPackage(getUpdatedMyAnalysisPackage(packageSession.getAllPackages())));
    }

    private void checkAnalysisTableValidStatus() {
        Map<String, EntryInfo> entryInfoMap = CommonConfigManager.getEntryInfoSession().getAll();
        TableValidStatusSession validStatusSession = CommonConfigManager.getTableValidStatusSession();
        // Only analysis entries still at the DEFAULT status are recomputed, so entries with an
        // already stored status are left alone.
        entryInfoMap.values().stream().filter(e -> e instanceof DefaultAnalysisEntryInfo && ValidStatus.DEFAULT.match(validStatusSession.getValidStatusByTableId(e.getId())))
                .forEach(e -> updateValidStatus((DefaultAnalysisEntryInfo) e));
    }

    private static boolean isMyAnalysisPackageId(String packageId) {
        // A null id returns false instead of throwing; for example "__my_analysis__u1" matches and
        // "p1" does not.
        return null != packageId && packageId.startsWith("__my_analysis__");
    }

    private void updateValidStatus(DefaultAnalysisEntryInfo entryInfo) {
        ValidStatus status = AnalysisValidStatusHandler.getValidStatus(entryInfo);
        // The recomputed status is stored under the entry id using the status name.
        CommonConfigManager.getTableValidStatusSession().add(entryInfo.getId(), status.getName());
    }

    private List<PackageInfo> getUpdatedMyAnalysisPackage(List<PackageInfo> allPackages) {
        // Filters by id prefix and copies each match with the my-analysis flag set, leaving the
        // input list unchanged.
        return allPackages.stream().filter(p -> isMyAnalysisPackageId(p.getId()))
                .map(p -> new PackageInfo.Builder()
                        .setPackageInfo(p).setMyAnalysis(true).build()).collect(Collectors.toList());
    }

    @Override
    public boolean isRequireBackUp() {
        return false;
    }
}
