/*
 * Serves relation paths for the update flow. The constructor gives the parent cell the provider's
 * transition relation configuration and keeps the current config bundle. externalProvider answers
 * group, package, entry, field and extraction lookups from that bundle. The three overridden write
 * operations (adding relations, removing relations and updating relation paths) are rejected with
 * FineUnsupportException.
 */
package com.solberix.update.core.impl.config.provider;

import com.solberix.burger.impl.cell.SpiderRelationPathCell;
import com.solberix.common.api.cell.user.authority.UserAuthority;
import com.solberix.common.api.vo.relation.FineBusinessRelation;
import com.solberix.common.api.vo.relation.FineBusinessRelationPath;
import com.solberix.common.api.vo.table.TableChangeResultDTO;
import com.solberix.common.exception.FineEngineException;
import com.solberix.common.exception.common.FineUnsupportException;
import com.solberix.common.impl.cell.relation.RelationExternalConfProvider;
import com.solberix.common.impl.helper.FieldInfoHelper;
import com.solberix.spider.common.api.structure.entryinfo.EntryInfo;
import com.solberix.spider.common.api.structure.fieldinfo.FieldInfo;
import com.solberix.spider.common.api.structure.group.PackageGroupInfo;
import com.solberix.spider.common.api.structure.pack.PackageInfo;
import com.solberix.spider.conf.structure.bo.ConfigBundle;
import com.solberix.spider.conf.structure.bo.group.GroupBO;
import com.solberix.spider.conf.structure.bo.pack.PackageBO;
import com.solberix.update.core.UpdateCoreService;
import com.solberix.update.core.impl.config.context.UpdateConfManager;

import java.util.Collection;
import java.util.List;
import java.util.Optional;

public class TransitionRelationPathCell extends SpiderRelationPathCell {
    private ConfigBundle configBundle;

    public TransitionRelationPathCell() {
        // The super call has to come first, so the parent is built with the transition relation
        // configuration before configBundle is set. The bundle is fetched once here and reused by
        // every lookup in the provider below.
        super(UpdateCoreService.bundle().provider().getRelationConfProviderWithTransition());
        this.configBundle = UpdateConfManager.configBundle();
    }

    @Override
    public TableChangeResultDTO addRelations(List<FineBusinessRelation> relations, UserAuthority authorityUser) throws FineEngineException {
        // Adding relations is refused outright, whatever the input or authority.
        throw new FineUnsupportException();
    }

    @Override
    public TableChangeResultDTO removeRelations(List<FineBusinessRelation> relations, UserAuthority authorityUser) throws FineEngineException {
        throw new FineUnsupportException();
    }

    @Override
    public boolean updateRelationPath(List<FineBusinessRelationPath> paths, UserAuthority authorityUser) throws FineEngineException {
        throw new FineUnsupportException();
    }

    @Override
    protected RelationExternalConfProvider externalProvider() {
        // A new anonymous provider is created on each call. Its methods read the configBundle
        // field at lookup time, so they use whichever bundle this cell holds when the lookup runs.
        return new ExternalProvider() {
            @Override
            public Optional<PackageGroupInfo> getGroupInfoByPackageId(String packId) {
                // Yields empty when the package has no group or the group carries no package-group
                // info. flatMap keeps the nested Optional from surfacing to callers.
                return configBundle.pack(packId).getGroupBO().flatMap(GroupBO::getPackageGroup);
            }

            @Override
            public Optional<PackageInfo> getPackageInfoByEntryId(String entryId) {
                // Resolves the table first and then the package that owns it, returning empty when
                // the table has no package.
                return configBundle.table(entryId).getPackageBO().flatMap(PackageBO::getPackageInfoForAnalysis);
            }

            @Override
            public Optional<EntryInfo> getEntryInfo(String entryId) {
                return configBundle.table(entryId).getEntryInfoForAnalysis();
            }

            @Override
            public Optional<FieldInfo> getFieldInfo(String entryId) {
                // The argument is a table entry id. The table is resolved from the bundle, and
                // FieldInfoHelper derives its analysis field info.
                return FieldInfoHelper.getFieldInfoForAnalysis(configBundle.table(entryId));
            }

            @Override
            public Collection<PackageInfo> getAllPackageInfos() {
                return configBundle.packs().getAllPackageInfoForAnalysis();
            }

            @Override
            public Collection<EntryInfo> getAllEntryInfos() {
                // Returns the values of the entry-info map that the bundle builds for analysis.
                return configBundle.tables().getEntryInfoMapForAnalysis().values();
            }

            @Override
            public boolean isTableExtract(String tableId) {
                // Reports whether the bundle marks this table for data extraction.
                return configBundle.table(tableId).isExtractData();
            }
        };
    }
}
