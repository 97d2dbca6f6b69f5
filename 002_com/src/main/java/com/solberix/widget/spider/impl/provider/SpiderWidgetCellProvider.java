/*
 * Supplies the Spider engine's implementation of every widget cell that the WidgetCellProvider
 * contract asks for, with one accessor per cell kind. The class has no fields, so the accessors
 * share no state and may be called in any order. Most of them construct a new cell object on each
 * call, so a caller that wants to reuse a cell must keep the returned instance.
 */
package com.solberix.widget.spider.impl.provider;

import com.solberix.burger.search.impl.SpiderTableFieldSearchCell;
import com.solberix.burger.search.impl.packtable.SpiderPackTableSearchCell;
import com.solberix.common.api.SpiderEngineVO;
import com.solberix.spider.common.api.license.LicenseVerification;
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
import com.solberix.widget.spider.impl.formula.SpiderFormulaWidgetCell;
import com.solberix.widget.spider.impl.honeypot.HoneypotCellImpl;
import com.solberix.widget.spider.impl.provider.authority.SpiderAuthorityWidgetCell;
import com.solberix.widget.spider.impl.provider.concurrent.SpiderWidgetConcurrentCell;
import com.solberix.widget.spider.impl.provider.conf.SpiderAnalysisTableWidgetCell;
import com.solberix.widget.spider.impl.provider.conf.SpiderConfigWidgetCell;
import com.solberix.widget.spider.impl.provider.conf.SpiderPackageAnalysisWidgetCell;
import com.solberix.widget.spider.impl.provider.conf.SpiderPackageWidgetCell;
import com.solberix.widget.spider.impl.provider.conf.SpiderRelationWidgetCell;
import com.solberix.widget.spider.impl.provider.conf.SpiderTableWidgetCell;
import com.solberix.widget.spider.impl.provider.conf.SpiderTableWithCommonAnalysisConfWidgetCell;
import com.solberix.widget.spider.impl.provider.entity.SpiderEntityWidgetCell;
import com.solberix.widget.spider.impl.provider.etl.SpiderETLWidgetCell;
import com.solberix.widget.spider.impl.provider.search.SpiderSearchWidgetCell;
import com.solberix.widget.spider.impl.provider.widget.SpiderWidgetExecutorCell;
import com.fr.record.analyzer.EnableMetrics;

@EnableMetrics
public class SpiderWidgetCellProvider implements WidgetCellProvider {

    /**
     * Unlike the other accessors, this one carries the LicenseVerification annotation; the value
     * itself is simply a new SpiderEngineVO on every call.
     */
    @Override
    @LicenseVerification
    public EngineVO getEngineVO() {
        return new SpiderEngineVO();
    }

    @Override
    public AuthorityWidgetCell getAuthorityWidgetCell() {
        return new SpiderAuthorityWidgetCell();
    }

    @Override
    public EntityCell getEntityCell() {
        return new SpiderEntityWidgetCell();
    }

    @Override
    public WidgetExecutorCell getWidgetExecutorCell() {
        return new SpiderWidgetExecutorCell();
    }

    @Override
    public ConfigWidgetCell getConfigWidgetCell() {
        return new SpiderConfigWidgetCell();
    }

    @Override
    public FormulaWidgetCell formula() {
        return new SpiderFormulaWidgetCell();
    }

    /**
     * There are two TableWidgetCell accessors: this one returns the analysis implementation and
     * tableCell returns the plain one, so callers pick the variant by method rather than by
     * argument.
     */
    @Override
    public TableWidgetCell analysisTableCell() {
        return new SpiderAnalysisTableWidgetCell();
    }

    @Override
    public TableWidgetCell tableCell() {
        return new SpiderTableWidgetCell();
    }

    /**
     * Relation cells come from static factories on SpiderRelationWidgetCell rather than a
     * constructor; create backs this plain relation path and createForAnalysis backs
     * analysisRelationPathCell, and both are typed as RelationWidgetCell.
     */
    @Override
    public RelationWidgetCell relationPathCell() {
        return SpiderRelationWidgetCell.create();
    }

    @Override
    public RelationWidgetCell analysisRelationPathCell() {
        return SpiderRelationWidgetCell.createForAnalysis();
    }

    @Override
    public PackageWidgetCell packageCell() {
        return new SpiderPackageWidgetCell();
    }

    /**
     * This returns a different class from packageCell, although both are typed as
     * PackageWidgetCell, so code holding only the interface cannot tell the analysis variant apart
     * by type.
     */
    @Override
    public PackageWidgetCell analysisPackageCell() {
        return new SpiderPackageAnalysisWidgetCell();
    }

    @Override
    public ETLWidgetCell etlDataCell() {
        return new SpiderETLWidgetCell();
    }

    @Override
    public HoneypotCell honeypotCell() {
        return new HoneypotCellImpl();
    }

    @Override
    public TableWithCommonAnalysisConfWidgetCell tableWithCommonAnalysisConfWidgetCell() {
        return new SpiderTableWithCommonAnalysisConfWidgetCell();
    }

    /**
     * The search cell is assembled here from two sub-cells, one for pack tables and one for table
     * fields, so each call yields a new search cell with its own new helpers; the order of the two
     * arguments must match SpiderSearchWidgetCell's constructor.
     */
    @Override
    public SearchWidgetCell search() {
        return new SpiderSearchWidgetCell(new SpiderPackTableSearchCell(),
                new SpiderTableFieldSearchCell());
    }

    @Override
    public WidgetConcurrentCell concurrent() {
        return new SpiderWidgetConcurrentCell();
    }
}
