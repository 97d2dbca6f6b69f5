/*
 * Relation-path cell that keeps the given RelationConfProvider through its superclass and adds an
 * external provider that answers configuration lookups from ConfManager. ExternalProvider, the
 * abstract base, holds the shared logic: id/name translation, table type, validity, editability
 * and business-table creation. The anonymous subclass in externalProvider supplies the ConfManager
 * lookups. Base methods such as isTableEditable and createFineBusinessTable call those lookups
 * through this, so the two halves only work together.
 */
package com.solberix.burger.impl.cell;

import com.solberix.base.driver.DefaultDriverTypes;
import com.solberix.common.api.cell.user.authority.UserAuthority;
import com.solberix.common.api.cell.user.authority.structure.GroupPackNode;
import com.solberix.common.api.datasource.DataSourceDriver;
import com.solberix.common.api.datasource.DataSourceDriverFactory;
import com.solberix.common.api.datasource.DataSourceDriverHelper;
import com.solberix.common.api.helper.UserAuthorityExtendHelper;
import com.solberix.common.api.helper.pack.SpiderPackageGroupHelper;
import com.solberix.common.api.vo.table.FineBusinessTable;
import com.solberix.common.grammar.api.ValidStatusHelper;
import com.solberix.common.impl.cell.AbstractRelationPathCell;
import com.solberix.common.impl.cell.relation.RelationConfProvider;
import com.solberix.common.impl.cell.relation.RelationExternalConfProvider;
import com.solberix.spider.common.api.structure.entryinfo.EntryInfo;
import com.solberix.spider.common.api.structure.extra.EntryInfoExtraInfo;
import com.solberix.spider.common.api.structure.fieldinfo.FieldInfo;
import com.solberix.spider.common.api.structure.group.PackageGroupInfo;
import com.solberix.spider.common.api.structure.pack.PackageInfo;
import com.solberix.spider.conf.id.IdNameTranslatorFactory;
import com.solberix.spider.conf.internalimp.config.ConfManager;
import com.solberix.spider.conf.structure.bo.group.GroupBO;
import com.solberix.spider.conf.structure.bo.pack.PackageBO;
import com.solberix.spider.conf.structure.bo.table.TableBO;
import com.solberix.utils.CompareUtils;
import com.fr.log.FineLoggerFactory;

import java.util.Collection;
import java.util.Optional;

public class SpiderRelationPathCell extends AbstractRelationPathCell {
    public SpiderRelationPathCell(RelationConfProvider relationConfProvider) {
        super(relationConfProvider);
    }

    @Override
    protected RelationExternalConfProvider externalProvider() {
        // These lookups pass ids straight to ConfManager, and getEntryInfo, getFieldInfo and
        // getPackageInfoByEntryId are the ones the base class calls back into.
        return new ExternalProvider() {
            @Override
            public Optional<PackageGroupInfo> getGroupInfoByPackageId(String packId) {
                return ConfManager.pack(packId).getGroupBO().flatMap(GroupBO::getPackageGroup);
            }

            @Override
            public Optional<PackageInfo> getPackageInfoByEntryId(String entryId) {
                return ConfManager.table(entryId).getPackageBO().flatMap(PackageBO::getPackageInfo);
            }

            @Override
            public Optional<EntryInfo> getEntryInfo(String entryId) {
                return ConfManager.table(entryId).getEntryInfo();
            }

            @Override
            public Optional<FieldInfo> getFieldInfo(String entryId) {
                return ConfManager.table(entryId).getTableFieldsBO().getFieldInfo();
            }

            @Override
            public Collection<PackageInfo> getAllPackageInfos() {
                return ConfManager.packs().getAllPackageInfo();
            }

            @Override
            public Collection<EntryInfo> getAllEntryInfos() {
                return ConfManager.tables().getEntryInfoMap().values();
            }

            @Override
            public boolean isTableExtract(String tableId) {
                return ConfManager.table(tableId).isExtractData();
            }
        };
    }

    /**
     * Left abstract so a subclass supplies the lookups from RelationExternalConfProvider that
     * these shared methods depend on.
     */
    protected abstract static class ExternalProvider implements RelationExternalConfProvider {
        @Override
        public Optional<String> getNameById(String entryId) {
            // A null name from the translator becomes an empty Optional; getIdByName does the same
            // for ids.
            return Optional.ofNullable(IdNameTranslatorFactory.getProvider().getTableName(entryId));
        }

        @Override
        public Optional<String> getIdByName(String tableName) {
            return Optional.ofNullable(IdNameTranslatorFactory.getProvider().getTableId(tableName));
        }

        @Override
        public int getTableType(EntryInfo entryInfo) {
            // A null entry gives table type 0, and any other entry gets its type from its driver's
            // adapter.
            return null == entryInfo ? 0 : DataSourceDriverFactory.getInstance().getDriver(entryInfo).getAdapter().getBusinessTableType(entryInfo);
        }

        @Override
        public boolean isTableValid(String entryId) {
            TableBO table = ConfManager.table(entryId);
            // The type check is on the entry's driver type only; a missing entry counts as not
            // analysis.
            boolean isAnalysis = table.getEntryInfo().map(EntryInfo::getType)
                .map(i -> CompareUtils.isEqual(DefaultDriverTypes.ANALYSIS, i)).orElse(false);
            // Only analysis tables are checked against their valid status, and every other table
            // counts as valid: an ANALYSIS entry with an invalid status gives false, while a
            // missing entry gives true.
            return !isAnalysis || ValidStatusHelper.isValid(table.getValidStatus());
        }

        @Override
        public boolean isTableEditable(String tableName, UserAuthority userAuthority) {
            // The name is turned into an id and then into an entry; a step with no result leaves
            // the Optional empty and ends in false below.
            Optional<EntryInfo> entryInfoOpt = getIdByName(tableName).flatMap(this::getEntryInfo);
            if (entryInfoOpt.isPresent()) {
                EntryInfo entryInfo = entryInfoOpt.get();
                Optional<PackageInfo> packageInfoOpt = getPackageInfoByEntryId(entryInfo.getId());
                if (packageInfoOpt.isPresent()) {
                    // An entry must also belong to a package; the helper then decides from the
                    // alias, the authority, whether the entry is an analysis table, whether the
                    // user can manage that package node, and the creator name.
                    return UserAuthorityExtendHelper.isTableEditable(entryInfo.getAlias()
                        , userAuthority
                        , DefaultDriverTypes.ANALYSIS.equals(entryInfo.getType())
                        , userAuthority.isGroupPackManageable(GroupPackNode.pack(packageInfoOpt.get().getId()))
                        , entryInfo.getCreatorName());
                }
            }
            return false;
        }

        @Override
        public Optional<FineBusinessTable> createFineBusinessTable(String tableId, boolean withFields) {
            Optional<EntryInfo> entryInfoOpt = getEntryInfo(tableId);
            if (entryInfoOpt.isPresent()) {
                // Without fields only the entry is needed; with fields a missing FieldInfo gives
                // an empty result without reaching the driver.
                if (!withFields) {
                    try {
                        DataSourceDriver dataSourceDriver = DataSourceDriverHelper.getDataSourceDriver(entryInfoOpt.get());
                        return Optional.of(dataSourceDriver.getAdapter().createBusinessTable(entryInfoOpt.get()));
                    } catch (Throwable e) {
                        // Any failure in driver lookup or table creation is logged, and the method
                        // falls through to Optional.empty().
                        FineLoggerFactory.getLogger().error(e, e.getMessage());
                    }
                } else {
                    Optional<FieldInfo> fieldInfoOpt = getFieldInfo(tableId);
                    if (fieldInfoOpt.isPresent()) {
                        try {
                            DataSourceDriver dataSourceDriver = DataSourceDriverHelper.getDataSourceDriver(entryInfoOpt.get());
                            return Optional.of(dataSourceDriver.getAdapter().createBusinessTable(entryInfoOpt.get(), fieldInfoOpt.get()));
                        } catch (Throwable e) {
                            FineLoggerFactory.getLogger().error(e, e.getMessage());
                        }
                    }
                }
            }
            return Optional.empty();
        }

        @Override
        public boolean isNoGroup(PackageGroupInfo groupInfo) {
            // A null group is never the no-group; otherwise SpiderPackageGroupHelper decides from
            // the group id.
            return null != groupInfo && SpiderPackageGroupHelper.isNoGroupId(groupInfo.getId());
        }

        @Override
        public Optional<EntryInfoExtraInfo> getEntryInfoExtraInfo(String entryId){
            // ofNullable turns a table with no extra info into an empty Optional.
            return Optional.ofNullable(ConfManager.table(entryId).getEntryInfoExtraInfo());
        }
    }
}
