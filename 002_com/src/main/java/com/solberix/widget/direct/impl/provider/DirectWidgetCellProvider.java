/*
 * Supplies the direct-engine implementation of each widget cell interface. Every getter except the
 * two relation-path ones builds a new object with new, so callers get a fresh cell on each call
 * and share no cell through this provider. The relation-path getters use
 * DirectRelationWidgetCell's static factories instead. Cells for tables, relation paths and
 * packages come in pairs: one plain getter and one analysis getter.
 */
package com.solberix.widget.direct.impl.provider;

import com.solberix.direct.burger.search.impl.DirectTableFieldSearchCell;
import com.solberix.direct.burger.search.impl.packtable.DirectPackTableSearchCell;
import com.solberix.direct.common.api.DirectEngineVO;
import com.solberix.spider.common.api.license.DirectLicenseVerification;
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
import com.solberix.widget.direct.impl.formula.DirectFormulaWidgetCell;
import com.solberix.widget.direct.impl.honeypot.HoneypotCellImpl;
import com.solberix.widget.direct.impl.provider.authority.DirectAuthorityWidgetCell;
import com.solberix.widget.direct.impl.provider.concurrent.DirectWidgetConcurrentCell;
import com.solberix.widget.direct.impl.provider.conf.DirectAnalysisTableWidgetCell;
import com.solberix.widget.direct.impl.provider.conf.DirectConfigWidgetCell;
import com.solberix.widget.direct.impl.provider.conf.DirectPackageAnalysisWidgetCell;
import com.solberix.widget.direct.impl.provider.conf.DirectPackageWidgetCell;
import com.solberix.widget.direct.impl.provider.conf.DirectRelationWidgetCell;
import com.solberix.widget.direct.impl.provider.conf.DirectTableWidgetCell;
import com.solberix.widget.direct.impl.provider.conf.DirectTableWithCommonAnalysisConfWidgetCell;
import com.solberix.widget.direct.impl.provider.entity.DirectEntityWidgetCell;
import com.solberix.widget.direct.impl.provider.etl.DirectETLWidgetCell;
import com.solberix.widget.direct.impl.provider.search.DirectSearchWidgetCell;
import com.solberix.widget.direct.impl.provider.widget.DirectWidgetExecutorCell;
import com.fr.record.analyzer.EnableMetrics;

@EnableMetrics
public class DirectWidgetCellProvider implements WidgetCellProvider {
    @Override
    @DirectLicenseVerification
    public EngineVO getEngineVO() {
        return new DirectEngineVO();
    }

    @Override
    public AuthorityWidgetCell getAuthorityWidgetCell() {
        return new DirectAuthorityWidgetCell();
    }

    @Override
    public EntityCell getEntityCell() {
        return new DirectEntityWidgetCell();
    }

    @Override
    public WidgetExecutorCell getWidgetExecutorCell() {
        return new DirectWidgetExecutorCell();
    }

    @Override
    public ConfigWidgetCell getConfigWidgetCell() {
        return new DirectConfigWidgetCell();
    }

    @Override
    public FormulaWidgetCell formula() {
        return new DirectFormulaWidgetCell();
    }

    /**
     * analysisTableCell and tableCell return the same TableWidgetCell interface but different
     * classes, DirectAnalysisTableWidgetCell and DirectTableWidgetCell, so swapping one call for
     * the other changes which implementation runs.
     */
    @Override
    public TableWidgetCell analysisTableCell() {
        return new DirectAnalysisTableWidgetCell();
    }

    @Override
    public TableWidgetCell tableCell() {
        return new DirectTableWidgetCell();
    }

    /**
     * Uses DirectRelationWidgetCell.create(), whereas analysisRelationPathCell uses
     * createForAnalysis(); both return the same interface type.
     */
    @Override
    public RelationWidgetCell relationPathCell() {
        return DirectRelationWidgetCell.create();
    }

    @Override
    public RelationWidgetCell analysisRelationPathCell() {
        return DirectRelationWidgetCell.createForAnalysis();
    }

    @Override
    public PackageWidgetCell packageCell() {
        return new DirectPackageWidgetCell();
    }

    /**
     * Analysis counterpart of packageCell, backed by DirectPackageAnalysisWidgetCell rather than
     * DirectPackageWidgetCell.
     */
    @Override
    public PackageWidgetCell analysisPackageCell() {
        return new DirectPackageAnalysisWidgetCell();
    }

    @Override
    public ETLWidgetCell etlDataCell() {
        return new DirectETLWidgetCell();
    }

    /**
     * Returns a new HoneypotCellImpl, which builds and submits consumption points for tables.
     */
    @Override
    public HoneypotCell honeypotCell(){
        return new HoneypotCellImpl();
    }

    @Override
    public TableWithCommonAnalysisConfWidgetCell tableWithCommonAnalysisConfWidgetCell() {
        return new DirectTableWithCommonAnalysisConfWidgetCell();
    }

    /**
     * The search cell is built from two new delegates passed to its constructor in this order:
     * pack-table search first, then table-field search.
     */
    @Override
    public SearchWidgetCell search() {
        return new DirectSearchWidgetCell(new DirectPackTableSearchCell(), new DirectTableFieldSearchCell());
    }

    @Override
    public WidgetConcurrentCell concurrent() {
        return new DirectWidgetConcurrentCell();
    }
}
