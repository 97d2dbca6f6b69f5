/*
 * Carries one report's migration data (a ReportMigrationBean, its path, and the attachment ids
 * kept by the parent class) and converts it to and from a JSON object. toJSON writes a type code
 * and each field, and hands the bean to the report index parser from ResourceJsonParserFactory.
 * parseJSON reverses this, through the same parser, after checking that the type code says REPORT.
 */
package com.solberix.burger.migration.impl.resource;

import com.solberix.burger.api.bean.configuration.migration.ReportMigrationBean;
import com.solberix.burger.migration.api.parser.ResourceJsonParserFactory;
import com.solberix.exception.EngineException;
import com.solberix.migration.api.ResourceType;
import com.solberix.migration.api.resource.AbstractMigrationResource;
import com.solberix.migration.api.resource.ReportResource;
import com.fr.json.JSONArray;
import com.fr.json.JSONException;
import com.fr.json.JSONObject;
import com.fr.log.FineLoggerFactory;

import java.util.List;

public class SpiderReportResource extends AbstractMigrationResource implements ReportResource {

    private ReportMigrationBean reportMigrationBean;
    private String reportPath;

    /**
     * Used when the object is to be filled by parseJSON; until then the bean and path are null.
     */
    public SpiderReportResource() {
    }

    public SpiderReportResource(ReportMigrationBean reportMigrationBean, String reportPath, List<String> attachmentIds) {
        super(attachmentIds);
        this.reportMigrationBean = reportMigrationBean;
        this.reportPath = reportPath;
    }

    public ResourceType getType() {
        return ResourceType.REPORT;
    }

    @Override
    public JSONObject toJSON() {
        // A JSONException from any put is only logged, so the caller can get a partly filled
        // object that lacks every key after the one that failed.
        JSONObject result = JSONObject.create();
        try {
            // parseJSON reads this code back and rejects anything that is not REPORT, so a JSON
            // object without it cannot be read back into this class.
            result.put("resourceType", ResourceType.REPORT.getTypeCode());
            result.put("reportPath", reportPath);
            result.put("reportBean", ResourceJsonParserFactory.INSTANCE.getReportIndexParser().toJson(reportMigrationBean));
            result.put("attachmentId", new JSONArray(this.getAttachmentIds()));
        } catch (JSONException e) {
            FineLoggerFactory.getLogger().error("ReportResource to json error:" + e.getMessage(), e);
        }
        return result;
    }

    @Override
    public void parseJSON(JSONObject json) {
        // The parent's parseJSON runs before the type check, so its state is already replaced even
        // when the check below throws.
        super.parseJSON(json);
        ResourceType type = ResourceType.parseType(json.optInt("resourceType"));
        // On a wrong type the EngineException stops parsing before reportMigrationBean or
        // reportPath is overwritten.
        if (ResourceType.REPORT != type) {
            throw new EngineException("wrong type found while parsing json to ReportResource, type:" + type);
        }
        JSONObject indexJo = json.optJSONObject("reportBean");
        reportMigrationBean = ResourceJsonParserFactory.INSTANCE.getReportIndexParser().parseJson(indexJo);
        reportPath = json.optString("reportPath");
    }

    public ReportMigrationBean getReportMigrationBean() {
        return reportMigrationBean;
    }

    public String getReportPath() {
        return reportPath;
    }
}
