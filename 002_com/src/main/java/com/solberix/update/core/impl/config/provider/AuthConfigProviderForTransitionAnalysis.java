package com.solberix.update.core.impl.config.provider;

import com.solberix.common.api.authority.AuthConfigProvider;
import com.solberix.common.impl.authority.AbstractAuthConfigProvider;
import com.solberix.common.impl.helper.FieldInfoHelper;
import com.solberix.spider.common.api.structure.entryinfo.EntryInfo;
import com.solberix.spider.common.api.structure.fieldinfo.FieldInfo;
import com.solberix.spider.common.api.structure.pack.PackageInfo;
import com.solberix.spider.common.api.structure.relation.RelationConfigWrapper;
import com.solberix.spider.conf.structure.bo.ConfigBundle;
import com.solberix.spider.conf.structure.bo.SessionConfigBundle;
import com.solberix.spider.conf.structure.bo.pack.PackageBO;
import com.solberix.spider.conf.structure.bo.table.TableBO;
import com.solberix.update.core.impl.config.context.UpdateConfManager;

import java.util.List;
import java.util.Optional;

/**
 * Answers authority lookups from the transition bundle through its analysis views of tables and
 * packages.
 */
public class AuthConfigProviderForTransitionAnalysis extends AbstractAuthConfigProvider implements AuthConfigProvider {
    private ConfigBundle configBundle;

    public AuthConfigProviderForTransitionAnalysis() {
        // Taken once; after UpdateConfManager.clear this instance keeps reading the old bundle.
        configBundle = UpdateConfManager.configBundle();
    }

    @Override
    public Optional<PackageInfo> getPackageByEntryId(String entryId) {
        // Empty when the table has no package.
        Optional<PackageBO> packageBO = configBundle.table(entryId).getPackageBO();
        if (packageBO.isPresent()) {
            return packageBO.get().getPackageInfoForAnalysis();
        }
        return Optional.empty();
    }

    @Override
    public List<PackageInfo> getPackages() {
        return configBundle.packs().getAllPackageInfoForAnalysis();
    }

    @Override
    public Optional<EntryInfo> getEntryInfo(String tableId) {
        return configBundle.table(tableId).getEntryInfoForAnalysis();
    }

    @Override
    public Optional<FieldInfo> getFieldInfo(String fieldId) {
        // Field ids resolve through table(fieldId), the same lookup used for table ids.
        return FieldInfoHelper.getFieldInfoForAnalysis(configBundle.table(fieldId));
    }

    @Override
    public Optional<EntryInfo> getEntryInfoByName(String name) {
        Optional<TableBO> tableBO = configBundle.tables().tableOfName(name);
        if (tableBO.isPresent()) {
            return tableBO.get().getEntryInfoForAnalysis();
        }
        return Optional.empty();
    }

    @Override
    public RelationConfigWrapper getRelationConfig() {
        // The cast holds only when the registered bundle is a SessionConfigBundle; the checked
        // relation config comes from the analysis manager.
        return ((SessionConfigBundle) configBundle).getManagerBundle().getAnalysis().getRelationConfigurationSession().getCheckedConfig();
    }
}
