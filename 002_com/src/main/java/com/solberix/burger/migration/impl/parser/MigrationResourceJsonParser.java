/*
 * Dispatches JSON migration resources to their concrete type. The integer "resourceType" is mapped
 * through ResourceType.parseType; TABLE builds a SpiderTableResource and REPORT builds a
 * SpiderReportResource, and each fills itself from the whole object. Serialization simply
 * delegates to the resource's own toJSON.
 */
package com.solberix.burger.migration.impl.parser;

import com.solberix.burger.migration.api.parser.ResourceJsonParser;
import com.solberix.burger.migration.impl.resource.SpiderReportResource;
import com.solberix.burger.migration.impl.resource.SpiderTableResource;
import com.solberix.exception.UnsupportedEngineException;
import com.solberix.migration.api.ResourceType;
import com.solberix.migration.api.resource.MigrationResource;
import com.fr.json.JSONObject;

public class MigrationResourceJsonParser implements ResourceJsonParser<MigrationResource> {
    @Override
    public JSONObject toJson(MigrationResource migrationResource) {
        return migrationResource.toJSON();
    }

    @Override
    public MigrationResource parseJson(JSONObject jsonObject) {
        ResourceType type = ResourceType.parseType(jsonObject.optInt("resourceType"));
        MigrationResource resource;
        switch (type) {
            case TABLE:
                resource = parseTableFromJson(jsonObject);
                break;
            case REPORT:
                resource = parseReportFromJson(jsonObject);
                break;
            // Any other resource type throws UnsupportedEngineException instead of returning null,
            // so callers never receive an unbuilt resource.
            default:
                throw new UnsupportedEngineException("unsupported migration resource type");
        }
        return resource;
    }

    /**
     * Both helpers create an empty resource and let it read the complete object, not just a
     * sub-key.
     */
    private MigrationResource parseReportFromJson(JSONObject jsonObject) {
        SpiderReportResource reportResource = new SpiderReportResource();
        reportResource.parseJSON(jsonObject);
        return reportResource;
    }

    private MigrationResource parseTableFromJson(JSONObject jsonObject) {
        SpiderTableResource tableResource = new SpiderTableResource();
        tableResource.parseJSON(jsonObject);
        return tableResource;
    }
}
