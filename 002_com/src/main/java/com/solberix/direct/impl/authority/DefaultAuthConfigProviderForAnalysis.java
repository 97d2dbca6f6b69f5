/*
 * Provides the same authority lookups as DefaultAuthConfigProvider. Here every package, entry and
 * field lookup goes through the ForAnalysis getters of the configuration objects. The control flow
 * matches the default provider: an absent package or table name yields Optional.empty. Relation
 * config comes from the same checked session config in both classes, so only the entry-level views
 * differ between them.
 */
package com.solberix.direct.impl.authority;

import com.solberix.common.api.authority.AuthConfigProvider;
import com.solberix.direct.common.impl.helper.FieldInfoHelper;
import com.solberix.direct.conf.internalimp.config.ConfManager;
import com.solberix.direct.conf.internalimp.config.session.CommonConfigManager;
import com.solberix.direct.conf.structure.bo.pack.PackageBO;
import com.solberix.direct.conf.structure.bo.table.TableBO;
import com.solberix.spider.common.api.structure.entryinfo.EntryInfo;
import com.solberix.spider.common.api.structure.fieldinfo.FieldInfo;
import com.solberix.spider.common.api.structure.pack.PackageInfo;
import com.solberix.spider.common.api.structure.relation.RelationConfigWrapper;

import java.util.List;
import java.util.Optional;

public class DefaultAuthConfigProviderForAnalysis extends AbstractAuthConfigProvider implements AuthConfigProvider {


    /**
     * A table with no package yields empty; otherwise the package's analysis view is returned,
     * which may itself be empty.
     */
    @Override
    public Optional<PackageInfo> getPackageByEntryId(String entryInfoId) {
        Optional<PackageBO> packageBO = ConfManager.table(entryInfoId).getPackageBO();
        if (packageBO.isPresent()) {
            return packageBO.get().getPackageInfoForAnalysis();
        }
        return Optional.empty();
    }

    @Override
    public List<PackageInfo> getPackages() {
        // Lists the analysis view of all packages, counterpart of getAllPackageInfo in the default
        // provider.
        return ConfManager.packs().getAllPackageInfoForAnalysis();
    }

    @Override
    public Optional<EntryInfo> getEntryInfo(String entryInfoId) {
        return ConfManager.table(entryInfoId).getEntryInfoForAnalysis();
    }

    @Override
    public Optional<FieldInfo> getFieldInfo(String entryInfoId) {
        // FieldInfoHelper builds the analysis field info from the whole table object.
        return FieldInfoHelper.getFieldInfoForAnalysis(ConfManager.table(entryInfoId));
    }


    /**
     * An unknown name gives empty; a found table returns its analysis entry info.
     */
    @Override
    public Optional<EntryInfo> getEntryInfoByName(String name) {
        Optional<TableBO> tableBO = ConfManager.tableOfName(name);
        if (tableBO.isPresent()) {
            return tableBO.get().getEntryInfoForAnalysis();
        }
        return Optional.empty();
    }

    /**
     * Identical to the default provider: relation config has no separate analysis view here.
     */
    @Override
    public RelationConfigWrapper getRelationConfig() {
        return CommonConfigManager.getRelationConfigurationSession().getCheckedConfig();
    }
}
