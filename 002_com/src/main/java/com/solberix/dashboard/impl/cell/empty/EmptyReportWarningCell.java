/*
 * Stands in for report warning storage. Add and remove return false to show nothing changed,
 * lookup by warning id yields an empty Optional, and each list query returns a new empty
 * ArrayList.
 */
package com.solberix.dashboard.impl.cell.empty;

import com.solberix.dashboard.api.cell.ReportWarningCell;
import com.fr.decision.solberix.data.report.ReportWarning;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

public class EmptyReportWarningCell implements ReportWarningCell {
    /**
     * The warning is dropped, so getAll and getByReportId stay empty after this call.
     */
    @Override
    public boolean add(ReportWarning warning) {
        return false;
    }

    @Override
    public boolean remove(String warningId) {
        return false;
    }

    @Override
    public Optional<ReportWarning> getByWarningId(String warningId) {
        return Optional.empty();
    }

    @Override
    public List<ReportWarning> getAll() {
        return new ArrayList<>();
    }

    @Override
    public List<ReportWarning> getByReportId(String reportId) {
        return new ArrayList<>();
    }

    @Override
    public List<ReportWarning> getByWidgetId(String widgetId) {
        return new ArrayList<>();
    }
}
