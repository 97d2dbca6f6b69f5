/*
 * Stores and queries report warning records through the system's ReportWarningController, which is
 * fetched again on every call. Every method catches exceptions. add and remove report success as a
 * boolean, a single lookup gives an empty Optional, and list queries give an empty list. Callers
 * never receive store errors; they only appear in the log.
 */
package com.solberix.dashboard.impl.cell;

import com.solberix.dashboard.api.cell.ReportWarningCell;
import com.fr.decision.solberix.BiSystemContext;
import com.fr.decision.solberix.controller.ReportWarningController;
import com.fr.decision.solberix.data.report.ReportWarning;
import com.fr.log.FineLoggerFactory;
import com.fr.stable.query.QueryFactory;
import com.fr.stable.query.restriction.RestrictionFactory;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

public class ReportWarningCellImpl implements ReportWarningCell {
    @Override
    public boolean add(ReportWarning warning) {
        try {
            getController().add(warning);
            return true;
        } catch (Exception e) {
            // The failure is logged with the warning's ids, and false is returned.
            FineLoggerFactory.getLogger().error("ReportWarning add failed ! warningId is {}, reportId is {}, widgetId is {}. ",
                    warning.getWarningId(), warning.getReportId(), warning.getWidgetId());
            return false;
        }
    }

    @Override
    public boolean remove(String warningId) {
        try {
            getController().remove(warningId);
            return true;
        } catch (Exception e) {
            FineLoggerFactory.getLogger().error(e, "ReportWarning remove failed ! warningId is {}. ", warningId);
            return false;
        }
    }

    @Override
    public Optional<ReportWarning> getByWarningId(String warningId) {
        try {
            // A missing record and a failed lookup both give an empty Optional.
            return Optional.ofNullable(getController().getById(warningId));
        } catch (Exception e) {
            FineLoggerFactory.getLogger().error(e, "ReportWarning get failed ! warningId is {}. ", warningId);
            return Optional.empty();
        }
    }

    @Override
    public List<ReportWarning> getAll() {
        try {
            // A query with no restriction fetches every stored warning.
            return getController().find(QueryFactory.create());
        } catch (Exception e) {
            FineLoggerFactory.getLogger().error(e, "ReportWarning get all failed !");
            return new ArrayList<>();
        }
    }

    @Override
    public List<ReportWarning> getByReportId(String reportId) {
        try {
            // Exact match on the reportId column; the widget lookup below does the same on
            // widgetId.
            return getController().find(QueryFactory.create().addRestriction(RestrictionFactory.eq("reportId", reportId)));
        } catch (Exception e) {
            FineLoggerFactory.getLogger().error(e, "ReportWarning get by reportId failed ! reportId : {} .", reportId);
            return new ArrayList<>();
        }
    }

    @Override
    public List<ReportWarning> getByWidgetId(String widgetId) {
        try {
            return getController().find(QueryFactory.create().addRestriction(RestrictionFactory.eq("widgetId", widgetId)));
        } catch (Exception e) {
            FineLoggerFactory.getLogger().error(e, "ReportWarning get by widgetId failed ! widgetId : {} .", widgetId);
            return new ArrayList<>();
        }
    }

    private ReportWarningController getController() {
        return BiSystemContext.getInstance().getReportWarningController();
    }
}
