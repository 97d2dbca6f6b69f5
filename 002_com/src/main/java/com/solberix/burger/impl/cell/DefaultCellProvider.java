/*
 * Supplies the concrete cell implementations the engine works with. Every accessor builds and
 * returns a new instance on each call, so callers share no state through this provider. Every
 * accessor carries the license verification annotation, and the class is marked for metrics. The
 * analysis variants of the table, package and relation cells read the analysis-side configuration
 * views, while the plain variants read the common ones.
 */
package com.solberix.burger.impl.cell;

import com.solberix.burger.etl.api.cell.DefaultETLCellProvider;
import com.solberix.burger.impl.cell.relation.AnalysisRelationConfProvider;
import com.solberix.burger.impl.cell.relation.CommonRelationConfProvider;
import com.solberix.common.api.cell.BurgerFormulaCell;
import com.solberix.common.api.cell.BurgerTableDataCell;
import com.solberix.common.api.cell.PackageCell;
import com.solberix.common.api.cell.RelationPathCell;
import com.solberix.common.api.cell.TableCell;
import com.solberix.common.api.cell.TableWithCommonAnalysisConfCell;
import com.solberix.common.api.cell.context.CellProvider;
import com.solberix.common.api.cell.etl.ETLCellProvider;
import com.solberix.common.api.cell.user.UserCellProvider;
import com.solberix.common.impl.cell.user.platform.SpiderPlatformUserCellProvider;
import com.solberix.spider.common.api.license.LicenseVerification;
import com.fr.record.analyzer.EnableMetrics;

@EnableMetrics
public class DefaultCellProvider implements CellProvider {
    @Override
    @LicenseVerification
    public BurgerFormulaCell formulaCell() {
        return new SpiderBurgerFormulaCell();
    }

    @Override
    @LicenseVerification
    public TableCell analysisTableCell() {
        // Returns the analysis-side table cell. tableCell returns the common one under the same
        // TableCell type, so callers pick the view by which accessor they call.
        return new SpiderAnalysisTableCell();
    }

    @Override
    @LicenseVerification
    public TableWithCommonAnalysisConfCell tableWithCommonAnalysisConfCell() {
        return new SpiderTableWithCommonAnalysisConfCell();
    }

    @Override
    @LicenseVerification
    public TableCell tableCell() {
        return new SpiderCommonTableCell();
    }

    @Override
    @LicenseVerification
    public PackageCell packageCell() {
        return new SpiderCommonPackageCell();
    }

    @Override
    @LicenseVerification
    public PackageCell analysisPackageCell() {
        // The analysis package cell reads packages through the analysis views of the
        // configuration.
        return new SpiderAnalysisPackageCell();
    }

    @Override
    @LicenseVerification
    public RelationPathCell relationPathCell() {
        // Each relation cell receives its configuration provider at construction: common relations
        // get CommonRelationConfProvider.
        return new SpiderRelationPathCell(new CommonRelationConfProvider());
    }

    @Override
    @LicenseVerification
    public RelationPathCell analysisRelationPathCell() {
        // Analysis relations get AnalysisRelationConfProvider, and SpiderAnalysisRelationPathCell
        // rejects every mutation.
        return new SpiderAnalysisRelationPathCell(new AnalysisRelationConfProvider());
    }

    @Override
    @LicenseVerification
    public BurgerTableDataCell tableExecutor() {
        return new SpiderBurgerTableDataCell();
    }

    @Override
    @LicenseVerification
    public ETLCellProvider etlCellProvider() {
        return new DefaultETLCellProvider();
    }

    @Override
    @LicenseVerification
    public UserCellProvider userCellProvider() {
        return new SpiderPlatformUserCellProvider();
    }
}
