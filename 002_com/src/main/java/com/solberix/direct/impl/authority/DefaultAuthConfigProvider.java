/*
 * Resolves packages, entries, fields and relation config for authority checks from the
 * configuration held by ConfManager and CommonConfigManager. Lookups by entry id go through
 * ConfManager.table, and lookup by name through ConfManager.tableOfName. A missing package or
 * table yields Optional.empty. Where the analysis variant uses ForAnalysis getters, this class
 * uses the plain ones; relation config is read the same way in both.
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

public class DefaultAuthConfigProvider extends AbstractAuthConfigProvider implements AuthConfigProvider {


    /**
     * A table with no package yields empty. Otherwise the package's own Optional is returned,
     * which may itself be empty.
     */
    @Override
    public Optional<PackageInfo> getPackageByEntryId(String entryInfoId) {
        Optional<PackageBO> packageBO = ConfManager.table(entryInfoId).getPackageBO();
        if (packageBO.isPresent()) {
            return packageBO.get().getPackageInfo();
        }
        return Optional.empty();
    }

    @Override
    public List<PackageInfo> getPackages() {
        return ConfManager.packs().getAllPackageInfo();
    }

    @Override
    public Optional<EntryInfo> getEntryInfo(String entryInfoId) {
        return ConfManager.table(entryInfoId).getEntryInfo();
    }

    /**
     * FieldInfoHelper derives the field info from the table object as a whole rather than from one
     * of its getters.
     */
    @Override
    public Optional<FieldInfo> getFieldInfo(String entryInfoId) {
        return FieldInfoHelper.getFieldInfo(ConfManager.table(entryInfoId));
    }


    /**
     * Looks the table up by name rather than id; an unknown name gives empty here instead of
     * reaching getEntryInfo.
     */
    @Override
    public Optional<EntryInfo> getEntryInfoByName(String name) {
        Optional<TableBO> tableBO = ConfManager.tableOfName(name);
        if (tableBO.isPresent()) {
            return tableBO.get().getEntryInfo();
        }
        return Optional.empty();
    }

    /**
     * Returns the checked config of the relation configuration session, the same call the analysis
     * variant makes.
     */
    @Override
    public RelationConfigWrapper getRelationConfig() {
        return CommonConfigManager.getRelationConfigurationSession().getCheckedConfig();
    }
}
