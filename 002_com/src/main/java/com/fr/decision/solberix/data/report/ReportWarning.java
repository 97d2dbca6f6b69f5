/*
 * Describes one warning tied to a report and a widget, with a description that may carry JSON.
 * Builder assembles it, and createEntity copies it into a ReportWarningEntity. When no widget id
 * is given, build parses the description into ReportWarningFilterDescription and takes the
 * widget's wId. equals and hashCode cover the same four fields.
 */
package com.fr.decision.solberix.data.report;

import com.fr.decision.solberix.entity.report.ReportWarningEntity;
import com.fr.log.FineLoggerFactory;
import com.fr.stable.AssistUtils;
import com.fr.stable.StringUtils;
import com.fr.stable.db.data.BaseDataRecord;
import com.fr.third.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.io.Serializable;

public class ReportWarning extends BaseDataRecord implements Serializable {
    private String warningId;
    private String reportId;
    private String widgetId;
    private String description;

    public String getWarningId() {
        return warningId;
    }

    public void setWarningId(String warningId) {
        this.warningId = warningId;
    }

    public String getReportId() {
        return reportId;
    }

    public void setReportId(String reportId) {
        this.reportId = reportId;
    }

    public String getWidgetId() {
        return widgetId;
    }

    public void setWidgetId(String widgetId) {
        this.widgetId = widgetId;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public ReportWarningEntity createEntity() {
        ReportWarningEntity entity = new ReportWarningEntity();
        // warningId fills both the entity id and its warningId column.
        entity.setId(warningId);
        entity.setReportId(reportId);
        entity.setWidgetId(widgetId);
        entity.setWarningId(warningId);
        entity.setDescription(description);
        return entity;
    }

    @Override
    public boolean equals(Object o) {
        // Compares only the four fields. The inherited id is not compared, though build always
        // sets it equal to warningId.
        return o instanceof ReportWarning && AssistUtils.equals(warningId, ((ReportWarning) o).warningId)
                && AssistUtils.equals(reportId, ((ReportWarning) o).reportId)
                && AssistUtils.equals(widgetId, ((ReportWarning) o).widgetId)
                && AssistUtils.equals(description, ((ReportWarning) o).description);
    }

    @Override
    public int hashCode() {
        return AssistUtils.hashCode(warningId, reportId, widgetId, description);
    }

    public static class Builder {
        private String warningId;
        private String reportId;
        private String widgetId;
        private String description;

        public Builder setWarningId(String warningId) {
            this.warningId = warningId;
            return this;
        }

        public Builder setReportId(String reportId) {
            this.reportId = reportId;
            return this;
        }

        public Builder setWidgetId(String widgetId) {
            this.widgetId = widgetId;
            return this;
        }

        public Builder setDescription(String description) {
            this.description = description;
            return this;
        }

        /**
         * Sets id and warningId from the same value. It fills widgetId from the description only
         * when widgetId is empty. For example, an empty widgetId with description
         * {"widget":{"wId":"w1","text":"A"}} yields widget id "w1".
         */
        public ReportWarning build() {
            ReportWarning reportWarning = new ReportWarning();
            reportWarning.setId(warningId);
            reportWarning.setWarningId(warningId);
            reportWarning.setReportId(reportId);
            reportWarning.setDescription(description);
            if (invalidWidgetId(widgetId)) {
                // The derived value is written back into the builder field, so a second build on
                // the same builder skips parsing.
                widgetId = getWidgetIdFromDescription(description);
            }
            reportWarning.setWidgetId(widgetId);
            return reportWarning;
        }

        /**
         * Null or empty, as judged by StringUtils.isEmpty, sends build down the description
         * fallback.
         */
        private boolean invalidWidgetId(String widgetId) {
            return StringUtils.isEmpty(widgetId);
        }

        private String getWidgetIdFromDescription(String description) {
            // A new ObjectMapper is created on every call with default settings, so JSON keys
            // unknown to the target classes make readValue fail.
            ObjectMapper objectMapper = new ObjectMapper();
            try {
                ReportWarningFilterDescription reportFilter = objectMapper.readValue(description, ReportWarningFilterDescription.class);
                ReportWarningWidgetInfo widgetInfo = reportFilter.getWidget();
                // Returns null when the JSON has no widget object, leaving the warning without a
                // widget id.
                return widgetInfo == null ? null : widgetInfo.getwId();
            } catch (IOException e) {
                // Parse errors are logged with report id and description, then swallowed; build
                // still returns a warning whose widget id is null.
                FineLoggerFactory.getLogger().error("Widget's warning description is parse error ! ReportId Id is {}, description is {}", reportId, description);
                return null;
            }
        }
    }
}
