/*
 * Supplies the relation-path cell with an external configuration provider that resolves groups,
 * packages, tables, fields and table names through ConfManager and the id-name translator. The
 * anonymous subclass built in externalProvider fills in the plain lookups. The abstract
 * ExternalProvider builds on those lookups for typing, validity, editability and business-table
 * creation. Lookups return Optional, so a missing package, table or field travels on as empty
 * instead of failing.
 */
package com.solberix.direct.burger.impl.cell;

import com.solberix.base.driver.DefaultDriverTypes;
import com.solberix.common.api.cell.user.authority.UserAuthority;
import com.solberix.common.api.cell.user.authority.structure.GroupPackNode;
import com.solberix.common.api.helper.UserAuthorityExtendHelper;
import com.solberix.common.api.vo.table.FineBusinessTable;
import com.solberix.common.grammar.api.ValidStatusHelper;
import com.solberix.common.impl.cell.AbstractRelationPathCell;
import com.solberix.common.impl.cell.relation.RelationConfProvider;
import com.solberix.common.impl.cell.relation.RelationExternalConfProvider;
import com.solberix.direct.common.api.datasource.DataSourceDriver;
import com.solberix.direct.common.api.datasource.DataSourceDriverFactory;
import com.solberix.direct.common.api.datasource.DataSourceDriverHelper;
import com.solberix.direct.common.api.helper.DirectModified;
import com.solberix.direct.common.api.helper.pack.DirectPackageGroupHelper;
import com.solberix.direct.conf.id.IdNameTranslatorFactory;
import com.solberix.direct.conf.internalimp.config.ConfManager;
import com.solberix.direct.conf.structure.bo.group.GroupBO;
import com.solberix.direct.conf.structure.bo.pack.PackageBO;
import com.solberix.direct.conf.structure.bo.table.TableBO;
import com.solberix.spider.common.api.structure.entryinfo.EntryInfo;
import com.solberix.spider.common.api.structure.extra.EntryInfoExtraInfo;
import com.solberix.spider.common.api.structure.fieldinfo.FieldInfo;
import com.solberix.spider.common.api.structure.group.PackageGroupInfo;
import com.solberix.spider.common.api.structure.pack.PackageInfo;
import com.solberix.utils.CompareUtils;
import com.fr.log.FineLoggerFactory;

import java.util.Collection;
import java.util.Optional;

public class DirectRelationPathCell extends AbstractRelationPathCell {
	public DirectRelationPathCell(RelationConfProvider conf) {
		super(conf);
	}

	@Override
	protected RelationExternalConfProvider externalProvider() {
		// A new anonymous provider is built on each call; it keeps no state, and each lookup reads
		// ConfManager afresh.
		return new ExternalProvider() {
			@Override
			public Optional<PackageGroupInfo> getGroupInfoByPackageId(String packId) {
				// Chains package to group BO to package group; an empty result at any step gives
				// an empty result.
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
				// Field info is read through the table's fields BO; only the final field info is
				// optional.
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
			@DirectModified(message = "直连都视作抽取的表")
			public boolean isTableExtract(String tableId) {
				// Reports true for every table id, so relation-path logic treats each table as
				// extracted.
				return true;
			}
		};
	}

	/**
	 * Lookups such as getEntryInfo, getFieldInfo and getPackageInfoByEntryId are left to
	 * subclasses. isTableEditable and createFineBusinessTable call them.
	 */
	protected static abstract class ExternalProvider implements RelationExternalConfProvider {
		@Override
		public Optional<String> getNameById(String entryId) {
			// A null name from the translator becomes an empty Optional.
			return Optional.ofNullable(IdNameTranslatorFactory.getProvider().getTableName(entryId));
		}

		@Override
		public Optional<String> getIdByName(String tableName) {
			return Optional.ofNullable(IdNameTranslatorFactory.getProvider().getTableId(tableName));
		}

		@Override
		public int getTableType(EntryInfo entryInfo) {
			// A null entry gives type 0 without consulting any driver; otherwise the adapter of
			// the entry's own driver decides the type.
			return null == entryInfo ? 0 : DataSourceDriverFactory.getInstance().getDriver(entryInfo).getAdapter().getBusinessTableType(entryInfo);
		}

		@Override
		public boolean isTableValid(String entryId) {
			final TableBO table = ConfManager.table(entryId);
			// Only entries whose type equals ANALYSIS are checked further; a table with no entry
			// info counts as non-analysis.
			boolean isAnalysis = table.getEntryInfo().map(EntryInfo::getType).map(i -> CompareUtils.isEqual(DefaultDriverTypes.ANALYSIS, i)).orElse(false);
			// Non-analysis tables are always valid; an analysis table is valid only when its
			// stored status passes ValidStatusHelper.
			return !isAnalysis || ValidStatusHelper.isValid(table.getValidStatus());
		}

		@Override
		public boolean isTableEditable(String tableName, UserAuthority userAuthority) {
			// Name resolves to id, then to entry info; an unknown name or id skips to the final
			// false.
			Optional<EntryInfo> entryInfoOpt = getIdByName(tableName).flatMap(this::getEntryInfo);
			if (entryInfoOpt.isPresent()) {
				EntryInfo entryInfo = entryInfoOpt.get();
				Optional<PackageInfo> packageInfoOpt = getPackageInfoByEntryId(entryInfo.getId());
				if (packageInfoOpt.isPresent()) {
					// The helper decides from the alias, whether the table is an analysis table,
					// whether the user may manage the owning package, and the creator. A table
					// with no package is never editable.
					return UserAuthorityExtendHelper.isTableEditable(entryInfo.getAlias(),
							userAuthority,
							DefaultDriverTypes.ANALYSIS.equals(entryInfo.getType()),
							userAuthority.isGroupPackManageable(GroupPackNode.pack(packageInfoOpt.get().getId())),
							entryInfo.getCreatorName());
				}
			}
			return false;
		}

		@Override
		public Optional<FineBusinessTable> createFineBusinessTable(String tableId, boolean withFields) {
			Optional<EntryInfo> entryInfoOpt = getEntryInfo(tableId);
			if (entryInfoOpt.isPresent()) {
				// Without fields the table is built from entry info alone. With fields, field info
				// must also exist, or the result is empty.
				if (!withFields) {
					try {
						DataSourceDriver dataSourceDriver = DataSourceDriverHelper.getDataSourceDriver(entryInfoOpt.get());
						return Optional.of(dataSourceDriver.getAdapter().createBusinessTable(entryInfoOpt.get()));
					} catch (Throwable e) {
						// Any driver or adapter failure is logged and ends as an empty result
						// instead of being thrown.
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
			// A null group is never treated as the no-group.
			return null != groupInfo && DirectPackageGroupHelper.isNoGroupId(groupInfo.getId());
		}

		@Override
		public Optional<EntryInfoExtraInfo> getEntryInfoExtraInfo(String entryId) {
			// A null extra-info value is wrapped as empty.
			return Optional.ofNullable(ConfManager.table(entryId).getEntryInfoExtraInfo());
		}
	}
}
