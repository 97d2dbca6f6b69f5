/*
 * CellProvider for direct connections that builds a new cell object on every call, with no
 * caching, so callers never share a cell instance through this provider. Every factory method
 * carries the DirectLicenseVerification annotation, and the class is marked for metrics. Several
 * cells come in a common and an analysis variant: table, package and relation path. The analysis
 * variants read the analysis-side configuration, and the analysis relation path cell rejects
 * edits.
 */
package com.solberix.direct.burger.impl.cell;

import com.solberix.common.api.cell.BurgerFormulaCell;
import com.solberix.common.api.cell.BurgerTableDataCell;
import com.solberix.common.api.cell.PackageCell;
import com.solberix.common.api.cell.RelationPathCell;
import com.solberix.common.api.cell.TableCell;
import com.solberix.common.api.cell.TableWithCommonAnalysisConfCell;
import com.solberix.common.api.cell.user.UserCellProvider;
import com.solberix.common.impl.cell.user.platform.DirectPlatformUserCellProvider;
import com.solberix.direct.burger.etl.api.cell.DefaultETLCellProvider;
import com.solberix.direct.burger.impl.cell.relation.CommonRelationConfProvider;
import com.solberix.direct.common.api.cell.context.CellProvider;
import com.solberix.direct.common.api.cell.context.ETLCellProvider;
import com.solberix.spider.common.api.license.DirectLicenseVerification;
import com.fr.record.analyzer.EnableMetrics;

@EnableMetrics
public class DefaultCellProvider implements CellProvider {

    @DirectLicenseVerification
    @Override
    public BurgerFormulaCell formulaCell() {
        return new DirectBurgerFormulaCell();
    }

    @DirectLicenseVerification
    @Override
    public TableCell analysisTableCell() {
        // Analysis table lookups; the valid-status check builds its check service from this cell,
        // the analysis relation path cell and the formula cell.
        return new DirectAnalysisTableCell();
    }


    @DirectLicenseVerification
    @Override
    public TableWithCommonAnalysisConfCell tableWithCommonAnalysisConfCell() {
        return new DirectTableWithCommonAnalysisConfCell();
    }

    @DirectLicenseVerification
    @Override
    public TableCell tableCell() {
        // Common table cell; the grammar status visitor uses it to create fields from a table's
        // datasource.
        return new DirectCommonTableCell();
    }

    @DirectLicenseVerification
    @Override
    public PackageCell packageCell() {
        return new DirectCommonPackageCell();
    }

    @DirectLicenseVerification
    @Override
    public PackageCell analysisPackageCell() {
        return new DirectAnalysisPackageCell();
    }

    @DirectLicenseVerification
    @Override
    public RelationPathCell relationPathCell() {
        // Each relation path cell, common and analysis, gets its own new
        // CommonRelationConfProvider.
        return new DirectRelationPathCell(new CommonRelationConfProvider());
    }

    @DirectLicenseVerification
    @Override
    public RelationPathCell analysisRelationPathCell() {
        // Read-only variant: add, remove and update operations throw FineUnsupportException.
        return new DirectAnalysisRelationPathCell(new CommonRelationConfProvider());
    }

    @DirectLicenseVerification
    @Override
    public BurgerTableDataCell tableExecutor() {
        return new DirectBurgerTableDataCell();
    }

    @DirectLicenseVerification
    @Override
    public ETLCellProvider etlCellProvider() {
        // Nested provider for ETL cells, also created anew on each call.
        return new DefaultETLCellProvider();
    }

    @DirectLicenseVerification
    @Override
    public UserCellProvider userCellProvider() {
        return new DirectPlatformUserCellProvider();
    }


}
