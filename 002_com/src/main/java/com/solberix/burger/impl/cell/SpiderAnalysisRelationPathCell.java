/*
 * A relation path cell over the analysis-side configuration that refuses to change anything. It
 * keeps the parent cell's behaviour but swaps in an external provider. That provider resolves
 * groups, packages, entries, fields and extract flags through ConfManager, using analysis views
 * where they exist. The three mutating operations always throw FineUnsupportException, so
 * relations cannot be added or removed and paths cannot be updated through this cell.
 */
package com.solberix.burger.impl.cell;

import com.solberix.common.api.cell.user.authority.UserAuthority;
import com.solberix.common.api.vo.relation.FineBusinessRelation;
import com.solberix.common.api.vo.relation.FineBusinessRelationPath;
import com.solberix.common.api.vo.table.TableChangeResultDTO;
import com.solberix.common.exception.FineEngineException;
import com.solberix.common.exception.common.FineUnsupportException;
import com.solberix.common.impl.cell.relation.RelationConfProvider;
import com.solberix.common.impl.cell.relation.RelationExternalConfProvider;
import com.solberix.spider.common.api.structure.entryinfo.EntryInfo;
import com.solberix.spider.common.api.structure.fieldinfo.FieldInfo;
import com.solberix.spider.common.api.structure.group.PackageGroupInfo;
import com.solberix.spider.common.api.structure.pack.PackageInfo;
import com.solberix.spider.conf.internalimp.config.ConfManager;
import com.solberix.spider.conf.structure.bo.group.GroupBO;
import com.solberix.spider.conf.structure.bo.pack.PackageBO;

import java.util.Collection;
import java.util.List;
import java.util.Optional;

public class SpiderAnalysisRelationPathCell extends SpiderRelationPathCell {

    public SpiderAnalysisRelationPathCell(RelationConfProvider relationConfProvider) {
        super(relationConfProvider);
    }

    @Override
    protected RelationExternalConfProvider externalProvider() {
        // A new anonymous provider is built per call and keeps no state between lookups.
        return new ExternalProvider() {
            @Override
            public Optional<PackageGroupInfo> getGroupInfoByPackageId(String packId) {
                // The group comes from the package's group object directly, with no
                // analysis-specific view, unlike the lookups below.
                return ConfManager.pack(packId).getGroupBO().flatMap(GroupBO::getPackageGroup);
            }

            @Override
            public Optional<PackageInfo> getPackageInfoByEntryId(String entryId) {
                // Goes from the entry's table to its owning package, then to that package's
                // analysis info. Empty when either step is absent.
                return ConfManager.table(entryId).getPackageBO().flatMap(PackageBO::getPackageInfoForAnalysis);
            }

            @Override
            public Optional<EntryInfo> getEntryInfo(String entryId) {
                return ConfManager.table(entryId).getEntryInfoForAnalysis();
            }

            @Override
            public Optional<FieldInfo> getFieldInfo(String entryId) {
                // Only the fields marked as available for analysis are returned.
                return ConfManager.table(entryId).getTableFieldsBO().getAnalysisAvailableFieldInfo();
            }

            @Override
            public Collection<PackageInfo> getAllPackageInfos() {
                return ConfManager.packs().getAllPackageInfoForAnalysis();
            }

            @Override
            public Collection<EntryInfo> getAllEntryInfos() {
                // Returns the values of the analysis entry map, so only entries present in the
                // analysis view are listed.
                return ConfManager.tables().getEntryInfoMapForAnalysis().values();
            }

            @Override
            public boolean isTableExtract(String tableId) {
                // Reads the extract flag straight from the table found by id.
                return ConfManager.table(tableId).isExtractData();
            }

        };
    }

    /**
     * Always throws and never returns a result. The same holds for removeRelations and
     * updateRelationPath below.
     */
    @Override
    public TableChangeResultDTO addRelations(List<FineBusinessRelation> relations, UserAuthority authorityUser) throws FineEngineException {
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
}
