/*
 * Supplies the package, entry, field and table details that relation conversion needs, so the
 * converter does not depend on where configuration is stored. Lookups by id return an Optional,
 * and an empty result means the id is unknown. RelationConfigToRelationVOConverter calls only
 * getEntryInfo, getFieldInfo and getEntryInfoExtraInfo, each keyed by table id.
 */
package com.solberix.common.impl.cell.relation;

import com.solberix.common.api.cell.user.authority.UserAuthority;
import com.solberix.common.api.vo.table.FineBusinessTable;
import com.solberix.spider.common.api.structure.entryinfo.EntryInfo;
import com.solberix.spider.common.api.structure.extra.EntryInfoExtraInfo;
import com.solberix.spider.common.api.structure.fieldinfo.FieldInfo;
import com.solberix.spider.common.api.structure.group.PackageGroupInfo;
import com.solberix.spider.common.api.structure.pack.PackageInfo;

import java.util.Collection;
import java.util.Optional;

/**
 * 转换关系vo的外部数据提供者
 */
public interface RelationExternalConfProvider {

    Optional<PackageGroupInfo> getGroupInfoByPackageId(String packageId);

    Optional<PackageInfo> getPackageInfoByEntryId(String entryId);

    /**
     * An empty result on either side of a relation makes conversion fail with
     * FineTableAbsentException.
     */
    Optional<EntryInfo> getEntryInfo(String entryId);

    /**
     * May be empty without any failure; the converter then uses a null table comment.
     */
    Optional<EntryInfoExtraInfo> getEntryInfoExtraInfo(String entryId);

    /**
     * Must include unused fields as well, because the converter checks relation field ids against
     * getFieldsIncludingUnused.
     */
    Optional<FieldInfo> getFieldInfo(String entryId);

    /**
     * Maps between ids and names in both directions. Each direction is empty when there is no
     * match.
     */
    Optional<String> getNameById(String id);

    Optional<String> getIdByName(String name);

    Collection<PackageInfo> getAllPackageInfos();

    Collection<EntryInfo> getAllEntryInfos();

    int getTableType(EntryInfo entryInfo);

    boolean isTableValid(String tableId);

    boolean isTableEditable(String tableId, UserAuthority authorityUser);

    boolean isTableExtract(String tableId);

    /**
     * Builds the business table for an id, with its fields only when withFields is true.
     */
    Optional<FineBusinessTable> createFineBusinessTable(String tableId, boolean withFields);

    boolean isNoGroup(PackageGroupInfo groupInfo);
}
