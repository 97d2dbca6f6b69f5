/*
 * Bundles every per-concern cell that one engine exposes to widgets, together with the EngineVO
 * describing that engine. Several concerns come in common and analysis pairs that share a return
 * type: tableCell and analysisTableCell, relationPathCell and analysisRelationPathCell,
 * packageCell and analysisPackageCell. Callers choose a member of a pair by the configuration they
 * target, not by type.
 */
package com.solberix.widget.api.cell;

import com.solberix.widget.api.cell.authority.AuthorityWidgetCell;
import com.solberix.widget.api.cell.concurrent.WidgetConcurrentCell;
import com.solberix.widget.api.cell.conf.ConfigWidgetCell;
import com.solberix.widget.api.cell.conf.PackageWidgetCell;
import com.solberix.widget.api.cell.conf.RelationWidgetCell;
import com.solberix.widget.api.cell.conf.TableWidgetCell;
import com.solberix.widget.api.cell.conf.TableWithCommonAnalysisConfWidgetCell;
import com.solberix.widget.api.cell.entity.EntityCell;
import com.solberix.widget.api.cell.etl.ETLWidgetCell;
import com.solberix.widget.api.cell.executor.WidgetExecutorCell;
import com.solberix.widget.api.cell.formula.FormulaWidgetCell;
import com.solberix.widget.api.cell.honeypot.HoneypotCell;
import com.solberix.widget.api.cell.search.SearchWidgetCell;
import com.solberix.widget.api.vo.EngineVO;

public interface WidgetCellProvider {

    EngineVO getEngineVO();

    AuthorityWidgetCell getAuthorityWidgetCell();

    EntityCell getEntityCell();

    WidgetExecutorCell getWidgetExecutorCell();

    ConfigWidgetCell getConfigWidgetCell();

    FormulaWidgetCell formula();

    /**
     * The compiler does not catch a mix-up between analysisTableCell and tableCell, because both
     * return TableWidgetCell.
     */
    TableWidgetCell analysisTableCell();

    TableWidgetCell tableCell();

    RelationWidgetCell relationPathCell();

    RelationWidgetCell analysisRelationPathCell();

    PackageWidgetCell packageCell();

    PackageWidgetCell analysisPackageCell();

    ETLWidgetCell etlDataCell();

    HoneypotCell honeypotCell();

    TableWithCommonAnalysisConfWidgetCell tableWithCommonAnalysisConfWidgetCell();

    SearchWidgetCell search();

    WidgetConcurrentCell concurrent();
}
