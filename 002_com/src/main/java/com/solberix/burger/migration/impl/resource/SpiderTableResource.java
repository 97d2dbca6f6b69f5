/*
 * Holds what is exported for one table and converts it to and from JSON: entry and field info,
 * groups, package, scheduled update jobs, relations, flags, creator name and extraction settings.
 * toJSON writes each part under a fixed key, and hands the structured parts to the matching parser
 * from ResourceJsonParserFactory. parseJSON checks that the type code is TABLE, then reads the
 * same keys back through the same parsers. TableResourceBuilder fills the long constructor, while
 * the no-argument constructor serves instances filled by parseJSON. getTablePath passes the whole
 * object to TableResourcePathGenerator.
 */
package com.solberix.burger.migration.impl.resource;

import com.solberix.burger.api.bean.configuration.migration.PackageMigrationBean;
import com.solberix.burger.api.bean.configuration.migration.RelationMigrationBean;
import com.solberix.burger.migration.api.parser.ResourceJsonParserFactory;
import com.solberix.burger.migration.impl.utils.TableResourcePathGenerator;
import com.solberix.common.api.vo.group.FinePackageGroup;
import com.solberix.exception.EngineException;
import com.solberix.migration.api.ResourceType;
import com.solberix.migration.api.resource.AbstractMigrationResource;
import com.solberix.migration.api.resource.TableResource;
import com.solberix.spider.common.api.structure.entryinfo.EntryInfo;
import com.solberix.spider.common.api.structure.fieldinfo.FieldInfo;
import com.solberix.update.impl.schedule.meta.CustomSchedulerJobEntity;
import com.fr.common.annotations.Careful;
import com.fr.json.JSONArray;
import com.fr.json.JSONException;
import com.fr.json.JSONObject;
import com.fr.log.FineLoggerFactory;

import java.util.List;

public class SpiderTableResource extends AbstractMigrationResource implements TableResource {

    private EntryInfo entryInfo;
    private FieldInfo fieldInfo;
    private List<FinePackageGroup> groupInfo;
    private PackageMigrationBean packageMigrationBean;
    private List<CustomSchedulerJobEntity> customSchedulerJobEntities;
    private List<RelationMigrationBean> relations;
    private boolean realData;
    private boolean memorized;
    private String creatorName;
    private boolean extractData;
    /**
     * Plain number passed through unchanged; parseJSON falls back to 3 when the key is absent.
     */
    private int extractDataSetting;
    /**
     * Not a constructor parameter: construction always sets "spider", while parseJSON takes
     * whatever string the JSON holds.
     */
    private String engineType;

    /**
     * Every field stays null, false or 0 until parseJSON runs.
     */
    public SpiderTableResource() {
    }

    public SpiderTableResource(EntryInfo entryInfo,
                               FieldInfo fieldInfo,
                               List<FinePackageGroup> groupInfo,
                               PackageMigrationBean packageMigrationBean,
                               List<CustomSchedulerJobEntity> customSchedulerJobEntities,
                               List<RelationMigrationBean> relations,
                               boolean realData,
                               boolean memorized,
                               String creatorName,
                               List<String> attachmentIds,
                               boolean extractData,
                               int extractDataSetting) {
        // The attachment ids go to the parent, which toJSON reads back through getAttachmentIds.
        super(attachmentIds);
        this.entryInfo = entryInfo;
        this.fieldInfo = fieldInfo;
        this.groupInfo = groupInfo;
        this.packageMigrationBean = packageMigrationBean;
        this.customSchedulerJobEntities = customSchedulerJobEntities;
        this.relations = relations;
        this.realData = realData;
        this.memorized = memorized;
        this.creatorName = creatorName;
        this.extractData = extractData;
        this.extractDataSetting = extractDataSetting;
        // Fixed here, so every resource built through TableResourceBuilder reports the same engine
        // type.
        this.engineType = "spider";
    }

    public ResourceType getType() {
        return ResourceType.TABLE;
    }

    @Override
    public JSONObject toJSON() {
        // A JSONException is only logged, so a failing put leaves out that key and every key after
        // it. The result is still returned.
        JSONObject result = JSONObject.create();
        try {
            // The key names here must match the ones parseJSON reads; renaming a key on one side
            // only makes the other side get a missing value, not an error.
            result.put("resourceType", ResourceType.TABLE.getTypeCode());
            result.put("table", ResourceJsonParserFactory.INSTANCE.getEntryInfoParser().toJson(entryInfo));
            result.put("fields", ResourceJsonParserFactory.INSTANCE.getFieldParser().toJson(fieldInfo));
            result.put("relations", ResourceJsonParserFactory.INSTANCE.getRelationParser().toJson(relations));
            result.put("realData", realData);
            result.put("memorized", memorized);
            result.put("group", ResourceJsonParserFactory.INSTANCE.getGroupParser().toJson(groupInfo));
            result.put("package", ResourceJsonParserFactory.INSTANCE.getPackageParser().toJson(packageMigrationBean));
            result.put("updateInfo", ResourceJsonParserFactory.INSTANCE.getDataUpdateInfoParser().toJson(customSchedulerJobEntities));
            result.put("tableCreatorName", creatorName);
            result.put("attachmentId", new JSONArray(this.getAttachmentIds()));
            result.put("extractData", extractData);
            result.put("extractDataSetting", extractDataSetting);
            result.put("engineType", engineType);
        } catch (JSONException e) {
            FineLoggerFactory.getLogger().error("tableResource to json error," + e.getMessage(), e);
        }
        return result;
    }

    @Override
    public void parseJSON(JSONObject json) {
        super.parseJSON(json);
        // A type other than TABLE throws here, after the parent's parseJSON has already run but
        // before any field of this class changes.
        ResourceType type = ResourceType.parseType(json.optInt("resourceType"));
        if (ResourceType.TABLE != type) {
            throw new EngineException("wrong type found while parsing json to tableResource, type:" + type);
        }
        // Each structured part is read with optJSONObject and given to the same parser that wrote
        // it in toJSON, so the parser and its key stay paired.
        entryInfo = ResourceJsonParserFactory.INSTANCE.getEntryInfoParser().parseJson(json.optJSONObject("table"));
        fieldInfo = ResourceJsonParserFactory.INSTANCE.getFieldParser().parseJson(json.optJSONObject("fields"));
        relations = ResourceJsonParserFactory.INSTANCE.getRelationParser().parseJson(json.optJSONObject("relations"));
        realData = json.optBoolean("realData");
        memorized = json.optBoolean("memorized");
        groupInfo = ResourceJsonParserFactory.INSTANCE.getGroupParser().parseJson(json.optJSONObject("group"));
        packageMigrationBean = ResourceJsonParserFactory.INSTANCE.getPackageParser().parseJson(json.optJSONObject("package"));
        customSchedulerJobEntities = ResourceJsonParserFactory.INSTANCE.getDataUpdateInfoParser().
                parseJson(json.optJSONObject("updateInfo"));
        //老版本导出的文件没有这个属性
        extractData = json.optBoolean("extractData", true);
        // When the key is absent, the setting falls back to 3, just as extractData falls back to
        // true on the line above. A builder that never sets them yields false and 0 instead.
        extractDataSetting = json.optInt("extractDataSetting", 3);
        // Read with optString, so a missing creator name or engine type does not throw.
        creatorName = json.optString("tableCreatorName");
        engineType = json.optString("engineType");
    }

    /**
     * The path is not stored in the JSON. It is computed anew on each call from this object's
     * current state.
     */
    @Careful
    public String getTablePath() {
        return TableResourcePathGenerator.generate(this);
    }

    @Override
    public EntryInfo getEntryInfo() {
        return entryInfo;
    }

    /**
     * Like the other getters, returns the stored reference itself, so a caller's changes to a
     * returned list show up in later toJSON output.
     */
    public FieldInfo getFieldInfo() {
        return fieldInfo;
    }

    public List<FinePackageGroup> getGroupInfo() {
        return groupInfo;
    }

    public PackageMigrationBean getPackageMigrationBean() {
        return packageMigrationBean;
    }

    public List<CustomSchedulerJobEntity> getCustomSchedulerJobEntities() {
        return customSchedulerJobEntities;
    }

    public List<RelationMigrationBean> getRelations() {
        return relations;
    }

    public boolean isRealData() {
        return realData;
    }

    public boolean isMemorized() {
        return memorized;
    }

    public String getCreatorName() {
        return creatorName;
    }

    public boolean isExtractData() {
        return extractData;
    }

    public int getExtractDataSetting() {
        return extractDataSetting;
    }

    /**
     * The only setter. It lets a caller replace the groups after construction or parsing, for
     * example with the list returned by GroupMigrationHelper.updateGroupConfigName.
     */
    public void setGroupInfo(List<FinePackageGroup> groupInfo) {
        this.groupInfo = groupInfo;
    }

    public String getEngineType() {
        return engineType;
    }
}
