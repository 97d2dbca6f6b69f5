/*
 * Performs the same lookups as DefaultAuthConfigProvider, but reads the analysis views of
 * packages, entries and fields, so authority checks in analysis see that configuration. Tables are
 * still found through ConfManager by id and by name; only the info read from them differs.
 * Relations come from the relation configuration session of AnalysisConfigManager instead of from
 * ConfManager.
 */
package com.solberix.common.impl.authority;

import com.solberix.common.api.authority.AuthConfigProvider;
import com.solberix.common.impl.helper.FieldInfoHelper;
import com.solberix.spider.common.api.structure.entryinfo.EntryInfo;
import com.solberix.spider.common.api.structure.fieldinfo.FieldInfo;
import com.solberix.spider.common.api.structure.pack.PackageInfo;
import com.solberix.spider.common.api.structure.relation.RelationConfigWrapper;
import com.solberix.spider.conf.internalimp.config.ConfManager;
import com.solberix.spider.conf.internalimp.config.session.analysis.AnalysisConfigManager;
import com.solberix.spider.conf.structure.bo.pack.PackageBO;
import com.solberix.spider.conf.structure.bo.table.TableBO;

import java.util.List;
import java.util.Optional;

public class DefaultAuthConfigProviderForAnalysis extends AbstractAuthConfigProvider implements AuthConfigProvider {

    @Override
    public Optional<PackageInfo> getPackageByEntryId(String entryInfoId) {
        Optional<PackageBO> packageBO = ConfManager.table(entryInfoId).getPackageBO();
        if (packageBO.isPresent()) {
            // Reads the package's analysis view; an absent package, or absent info, gives an empty
            // Optional.
            return packageBO.get().getPackageInfoForAnalysis();
        }
        return Optional.empty();
    }

    @Override
    public List<PackageInfo> getPackages() {
        return ConfManager.packs().getAllPackageInfoForAnalysis();
    }

    @Override
    public Optional<EntryInfo> getEntryInfo(String entryInfoId) {
        return ConfManager.table(entryInfoId).getEntryInfoForAnalysis();
    }

    @Override
    public Optional<FieldInfo> getFieldInfo(String entryInfoId) {
        return FieldInfoHelper.getFieldInfoForAnalysis(ConfManager.table(entryInfoId));
    }

    @Override
    public Optional<EntryInfo> getEntryInfoByName(String name) {
        Optional<TableBO> tableBO = ConfManager.tableOfName(name);
        if (tableBO.isPresent()) {
            // Finds the table by name exactly as the default provider does, then reads its
            // analysis entry info.
            return tableBO.get().getEntryInfoForAnalysis();
        }
        return Optional.empty();

    }

    @Override
    public RelationConfigWrapper getRelationConfig() {
        // Uses the checked config of the analysis relation session, so relation checks follow that
        // session's state.
        return AnalysisConfigManager.getRelationConfigurationSession().getCheckedConfig();
    }
}
