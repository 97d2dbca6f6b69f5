/*
 * Collects the arguments for SpiderTableResource's long constructor through chained setters, each
 * storing one value and returning the builder. create passes them all in a single call. Setters
 * can be called in any order and repeated, with the last value kept. Anything never set arrives as
 * null, false or 0. No setter exists for engineType, which the constructor fixes itself.
 */
package com.solberix.burger.migration.impl.resource;

import com.solberix.burger.api.bean.configuration.migration.PackageMigrationBean;
import com.solberix.burger.api.bean.configuration.migration.RelationMigrationBean;
import com.solberix.common.api.vo.group.FinePackageGroup;
import com.solberix.spider.common.api.structure.entryinfo.EntryInfo;
import com.solberix.spider.common.api.structure.fieldinfo.FieldInfo;
import com.solberix.update.impl.schedule.meta.CustomSchedulerJobEntity;

import java.util.List;

public class TableResourceBuilder {
    private EntryInfo entryInfo;
    private FieldInfo fieldInfo;
    private List<FinePackageGroup> groupInfo;
    private PackageMigrationBean packageMigrationBean;
    private List<CustomSchedulerJobEntity> customSchedulerJobEntities;
    private List<RelationMigrationBean> relations;
    private boolean realData;
    private boolean memorized;
    private String creatorName;
    private List<String> attachmentIds;
    /**
     * Defaults to false here, unlike parseJSON, which uses true for a missing key; skipping
     * setExtractData therefore yields a resource with extraction off.
     */
    private boolean extractData;
    /**
     * Defaults to 0 here, while parseJSON falls back to 3 when the key is missing.
     */
    private int extractDataSetting;

    public TableResourceBuilder setTable(EntryInfo entryInfo) {
        this.entryInfo = entryInfo;
        return this;
    }

    public TableResourceBuilder setField(FieldInfo fieldInfo) {
        this.fieldInfo = fieldInfo;
        return this;
    }

    /**
     * The list is stored by reference, and so is the resource built from it. Changing the list
     * after create therefore also changes that resource.
     */
    public TableResourceBuilder setGroup(List<FinePackageGroup> finePackageGroup) {
        this.groupInfo = finePackageGroup;
        return this;
    }

    public TableResourceBuilder setPackage(PackageMigrationBean packageMigrationBean) {
        this.packageMigrationBean = packageMigrationBean;
        return this;
    }

    public TableResourceBuilder setDataUpdateInfo(List<CustomSchedulerJobEntity> customSchedulerJobEntities) {
        this.customSchedulerJobEntities = customSchedulerJobEntities;
        return this;
    }

    public TableResourceBuilder setRelations(List<RelationMigrationBean> relations) {
        this.relations = relations;
        return this;
    }

    public TableResourceBuilder setRealData(boolean realData) {
        this.realData = realData;
        return this;
    }

    public TableResourceBuilder setMemorized(boolean memorized) {
        this.memorized = memorized;
        return this;
    }

    public TableResourceBuilder setCreatorName(String creatorName) {
        this.creatorName = creatorName;
        return this;
    }

    /**
     * Ends up in the parent of SpiderTableResource through super(attachmentIds), and is written
     * out as "attachmentId".
     */
    public TableResourceBuilder setAttachmentIds(List<String> attachmentIds) {
        this.attachmentIds = attachmentIds;
        return this;
    }

    public TableResourceBuilder setExtractData(boolean extractData) {
        this.extractData = extractData;
        return this;
    }

    public TableResourceBuilder setExtractDataSetting(int extractDataSetting) {
        this.extractDataSetting = extractDataSetting;
        return this;
    }

    /**
     * Each call builds a new resource, but resources from the same builder share the list and
     * object references it holds.
     */
    public SpiderTableResource create() {
        return new SpiderTableResource(this.entryInfo, this.fieldInfo, this.groupInfo, this.packageMigrationBean, this.customSchedulerJobEntities, this.relations, this.realData, this.memorized, this.creatorName, this.attachmentIds, extractData, extractDataSetting);
    }


}
