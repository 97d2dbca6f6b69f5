/*
 * Hands out JSON parsers for each kind of migration resource: the resource itself, entry infos,
 * fields, relation lists, report indexes, scheduler job lists, package group lists and packages.
 * Each getter builds a new parser on every call, so callers never share a parser instance through
 * the factory.
 */
package com.solberix.burger.migration.api.parser;

import com.solberix.burger.api.bean.configuration.migration.PackageMigrationBean;
import com.solberix.burger.api.bean.configuration.migration.RelationMigrationBean;
import com.solberix.burger.api.bean.configuration.migration.ReportMigrationBean;
import com.solberix.burger.migration.impl.parser.DataUpdateResourceJsonParser;
import com.solberix.burger.migration.impl.parser.EntryInfoResourceJsonParser;
import com.solberix.burger.migration.impl.parser.FieldResourceJsonParser;
import com.solberix.burger.migration.impl.parser.GroupResourceJsonParser;
import com.solberix.burger.migration.impl.parser.MigrationResourceJsonParser;
import com.solberix.burger.migration.impl.parser.PackageResourceJsonParser;
import com.solberix.burger.migration.impl.parser.RelationResourceJsonParser;
import com.solberix.burger.migration.impl.parser.ReportMigrationJsonParser;
import com.solberix.common.api.vo.group.FinePackageGroup;
import com.solberix.migration.api.resource.MigrationResource;
import com.solberix.spider.common.api.structure.entryinfo.EntryInfo;
import com.solberix.spider.common.api.structure.fieldinfo.FieldInfo;
import com.solberix.update.impl.schedule.meta.CustomSchedulerJobEntity;

import java.util.List;

/**
 * 资源 JSON 解析器工厂
 */
public enum ResourceJsonParserFactory {
    /**
     * The single constant through which every getter is reached.
     */
    INSTANCE;

    public ResourceJsonParser<MigrationResource> getMigrationResourceJsonParser() {
        return new MigrationResourceJsonParser();
    }

    public ResourceJsonParser<EntryInfo> getEntryInfoParser() {
        return new EntryInfoResourceJsonParser();
    }

    public ResourceJsonParser<FieldInfo> getFieldParser() {
        return new FieldResourceJsonParser();
    }

    /**
     * Relations go through JSON as a whole list of beans, not one bean at a time.
     */
    public ResourceJsonParser<List<RelationMigrationBean>> getRelationParser() {
        return new RelationResourceJsonParser();
    }

    public ResourceJsonParser<ReportMigrationBean> getReportIndexParser() {
        return new ReportMigrationJsonParser();
    }

    /**
     * Data update info is carried as the list of custom scheduler job entities.
     */
    public ResourceJsonParser<List<CustomSchedulerJobEntity>> getDataUpdateInfoParser() {
        return new DataUpdateResourceJsonParser();
    }

    /**
     * Groups, like relations and scheduler jobs, go through JSON as one list.
     */
    public ResourceJsonParser<List<FinePackageGroup>> getGroupParser() {
        return new GroupResourceJsonParser();
    }

    public ResourceJsonParser<PackageMigrationBean> getPackageParser() {
        return new PackageResourceJsonParser();
    }
}
