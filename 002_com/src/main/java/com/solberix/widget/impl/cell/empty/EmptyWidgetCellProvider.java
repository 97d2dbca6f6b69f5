/*
 * Supplies one empty implementation for each widget cell type the WidgetCellProvider asks for.
 * Every getter builds a new instance on each call and the provider keeps no field, so two calls
 * never return the same object and callers cannot share state through it. Paired getters for the
 * ordinary and analysis variants of tables, relation paths and packages return the same class, so
 * the two variants behave alike.
 */
package com.solberix.widget.impl.cell.empty;

import com.solberix.widget.api.cell.WidgetCellProvider;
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

public class EmptyWidgetCellProvider implements WidgetCellProvider {
    @Override
    public EngineVO getEngineVO() {
        return new EmptyEngineVO();
    }

    @Override
    public AuthorityWidgetCell getAuthorityWidgetCell() {
        return new EmptyAuthorityWidgetCell();
    }

    @Override
    public EntityCell getEntityCell() {
        return new EmptyEntityCell();
    }

    @Override
    public WidgetExecutorCell getWidgetExecutorCell() {
        // The cell built here gives null from widgetExecutor(), so code that asks it for an
        // executor creator must handle null.
        return new EmptyWidgetExecutorCell();
    }

    @Override
    public ConfigWidgetCell getConfigWidgetCell() {
        return new EmptyConfigWidgetCell();
    }

    @Override
    public FormulaWidgetCell formula() {
        return new EmptyFormulaWidgetCell();
    }

    @Override
    public TableWidgetCell analysisTableCell() {
        // Both table getters yield EmptyTableWidgetCell, whose isTableExistWithoutAuth answers
        // true while its table lookups come back empty.
        return new EmptyTableWidgetCell();
    }

    @Override
    public TableWidgetCell tableCell() {
        return new EmptyTableWidgetCell();
    }

    @Override
    public RelationWidgetCell relationPathCell() {
        return new EmptyRelationWidgetCell();
    }

    @Override
    public RelationWidgetCell analysisRelationPathCell() {
        return new EmptyRelationWidgetCell();
    }

    @Override
    public PackageWidgetCell packageCell() {
        return new EmptyPackageWidgetCell();
    }

    @Override
    public PackageWidgetCell analysisPackageCell() {
        return new EmptyPackageWidgetCell();
    }

    @Override
    public ETLWidgetCell etlDataCell() {
        return new EmptyETLWidgetCell();
    }

    @Override
    public HoneypotCell honeypotCell() {
        return new EmptyHoneypotCell();
    }

    @Override
    public TableWithCommonAnalysisConfWidgetCell tableWithCommonAnalysisConfWidgetCell() {
        // The cell built here returns immutable empty lists, so callers must copy them before
        // adding.
        return new EmptyTableWidgetCommonAnalysisConfWidgetCell();
    }

    @Override
    public SearchWidgetCell search() {
        return new EmptySearchWidgetCell();
    }

    @Override
    public WidgetConcurrentCell concurrent() {
        // Its chartGroupSubmit returns null instead of a Future, so callers waiting on the result
        // must guard against null.
        return new EmptyWidgetConcurrentCell();
    }
}
