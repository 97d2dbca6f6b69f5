/*
 * Stores report warnings and finds them by warning id, report id or widget id. A lookup by warning
 * id gives an Optional; the others give lists.
 */
package com.solberix.dashboard.api.cell;

import com.fr.decision.solberix.data.report.ReportWarning;

import java.util.List;
import java.util.Optional;

public interface ReportWarningCell {

    boolean add(ReportWarning reportWarning);

    boolean remove(String id);

    Optional<ReportWarning> getByWarningId(String id);

    List<ReportWarning> getAll();

    List<ReportWarning> getByReportId(String reportId);

    List<ReportWarning> getByWidgetId(String widgetId);
}
