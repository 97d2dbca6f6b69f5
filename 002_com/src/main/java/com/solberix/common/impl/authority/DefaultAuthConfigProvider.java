/*
 * Answers the authority code's questions about packages, entries, fields and relations by reading
 * the main configuration through ConfManager. Lookups by entry id go through ConfManager.table. A
 * missing package or table name becomes an empty Optional rather than an error. The relation
 * configuration is the checked config from ConfManager.relations().
 */
package com.solberix.common.impl.authority;

import com.solberix.common.api.authority.AuthConfigProvider;
import com.solberix.common.impl.helper.FieldInfoHelper;
import com.solberix.spider.common.api.structure.entryinfo.EntryInfo;
import com.solberix.spider.common.api.structure.fieldinfo.FieldInfo;
import com.solberix.spider.common.api.structure.pack.PackageInfo;
import com.solberix.spider.common.api.structure.relation.RelationConfigWrapper;
import com.solberix.spider.conf.internalimp.config.ConfManager;
import com.solberix.spider.conf.structure.bo.pack.PackageBO;
import com.solberix.spider.conf.structure.bo.table.TableBO;

import java.util.List;
import java.util.Optional;

public class DefaultAuthConfigProvider extends AbstractAuthConfigProvider implements AuthConfigProvider {

    @Override
    public Optional<PackageInfo> getPackageByEntryId(String entryInfoId) {
        Optional<PackageBO> packageBO = ConfManager.table(entryInfoId).getPackageBO();
        if (packageBO.isPresent()) {
            // A package that is present may itself yield no PackageInfo, so its Optional is
            // returned unchanged.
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

    @Override
    public Optional<FieldInfo> getFieldInfo(String entryInfoId) {
        // FieldInfoHelper derives the field info from the table object returned by ConfManager.
        return FieldInfoHelper.getFieldInfo(ConfManager.table(entryInfoId));
    }

    @Override
    public Optional<EntryInfo> getEntryInfoByName(String name) {
        Optional<TableBO> tableBO = ConfManager.tableOfName(name);
        if (tableBO.isPresent()) {
            return tableBO.get().getEntryInfo();
        }
        return Optional.empty();

    }

    @Override
    public RelationConfigWrapper getRelationConfig() {
        return ConfManager.relations().getCheckConfig();
    }
}
