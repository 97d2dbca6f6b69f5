/*
 * Declares the single access point from which the system obtains each kind of cell: table,
 * package, relation path, formula and data cells, plus nested providers for ETL and user cells.
 */
package com.solberix.common.api.cell.context;

import com.solberix.common.api.cell.BurgerFormulaCell;
import com.solberix.common.api.cell.BurgerTableDataCell;
import com.solberix.common.api.cell.PackageCell;
import com.solberix.common.api.cell.RelationPathCell;
import com.solberix.common.api.cell.TableCell;
import com.solberix.common.api.cell.TableWithCommonAnalysisConfCell;
import com.solberix.common.api.cell.etl.ETLCellProvider;
import com.solberix.common.api.cell.user.UserCellProvider;

/**
 * 提供整个系统的cell
 */
public interface CellProvider {
    BurgerFormulaCell formulaCell();

    /**
     * Analysis variants sit beside the plain table, package and relation path accessors with
     * matching return types, so the caller picks the scope by choosing the method.
     */
    TableCell analysisTableCell();

    TableCell tableCell();

    TableWithCommonAnalysisConfCell tableWithCommonAnalysisConfCell();


    PackageCell packageCell();
    PackageCell analysisPackageCell();

    RelationPathCell relationPathCell();

    RelationPathCell analysisRelationPathCell();

    BurgerTableDataCell tableExecutor();

    ETLCellProvider etlCellProvider();

    UserCellProvider userCellProvider();


}
