/*
 * Database record that ties a record id to a template id, with chained setters for building one in
 * a single expression.
 */
package com.fr.decision.solberix.data;

import com.fr.stable.db.data.BaseDataRecord;

public class BiReportExpandRecord extends BaseDataRecord {
    /**
     * Column name for templateId in queries; it matches the field name.
     */
    public static final String COLUMN_TEMPLATE_ID = "templateId";

    private String templateId = null;

    /**
     * Returns this so calls chain, for example new
     * BiReportExpandRecord().id("r1").templateId("t1").
     */
    public BiReportExpandRecord id(String id) {
        this.setId(id);
        return this;
    }

    public String getTemplateId() {
        return templateId;
    }

    public void setTemplateId(String templateId) {
        this.templateId = templateId;
    }

    public BiReportExpandRecord templateId(String templateId) {
        this.setTemplateId(templateId);
        return this;
    }

    @Override
    public String toString() {
        return "BiReportExpandRecord{" +
                "id='" + this.getId() + '\'' +
                ", templateId=" + templateId +
                '}';
    }
}
