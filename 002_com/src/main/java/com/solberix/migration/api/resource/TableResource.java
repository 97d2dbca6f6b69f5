/*
 * Contract for a single table being migrated. On top of the common resource methods it exposes the
 * table's structure, grouping, package and relations. It also exposes the flags and settings that
 * decide whether its data is real-time, kept in memory or extracted, and which engine runs it.
 */
package com.solberix.migration.api.resource;

import com.solberix.burger.api.bean.configuration.migration.PackageMigrationBean;
import com.solberix.burger.api.bean.configuration.migration.RelationMigrationBean;
import com.solberix.common.api.vo.group.FinePackageGroup;
import com.solberix.spider.common.api.structure.entryinfo.EntryInfo;
import com.solberix.spider.common.api.structure.fieldinfo.FieldInfo;
import com.fr.common.annotations.Careful;

import java.util.List;

/**
 * 单表资源
 */
public interface TableResource extends MigrationResource {
    /**
     * 表路径
     *
     * @return 表路径
     */
    @Careful
    String getTablePath();

    /**
     * 表info，表，字段等信息
     *
     * @return 表的信息
     */
    EntryInfo getEntryInfo();

    /**
     * 表info的field部分
     */
    FieldInfo getFieldInfo();

    /**
     * 获取分组
     */
    List<FinePackageGroup> getGroupInfo();

    PackageMigrationBean getPackageMigrationBean();

    /**
     * 关联关系
     *
     * @return 关联关系
     */
    List<RelationMigrationBean> getRelations();

    /**
     * 是否为实时数据
     *
     * @return true为实时数据
     */
    boolean isRealData();

    /**
     * 是否添加到内存
     */
    boolean isMemorized();

    String getCreatorName();

    /**
     * Whether the table's data is extracted; getExtractDataSetting returns the related settings
     * packed into one int.
     */
    boolean isExtractData();

    /**
     * 返回抽取有关的几项设置
     */
    int getExtractDataSetting();

    /**
     * 获取表的执行引擎类型
     */
    String getEngineType();
}
