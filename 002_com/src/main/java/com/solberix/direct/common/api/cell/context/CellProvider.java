/*
 * Declares one factory method per cell type, so the single CellProvider held by CellCreator
 * supplies all of them, and replacing that provider replaces them all together.
 */
package com.solberix.direct.common.api.cell.context;

import com.solberix.common.api.cell.BurgerFormulaCell;
import com.solberix.common.api.cell.BurgerTableDataCell;
import com.solberix.common.api.cell.PackageCell;
import com.solberix.common.api.cell.RelationPathCell;
import com.solberix.common.api.cell.TableCell;
import com.solberix.common.api.cell.TableWithCommonAnalysisConfCell;
import com.solberix.common.api.cell.user.UserCellProvider;

public interface CellProvider {

    BurgerFormulaCell formulaCell();

    TableCell analysisTableCell();

    TableCell tableCell();

    TableWithCommonAnalysisConfCell tableWithCommonAnalysisConfCell();

    PackageCell packageCell();

    PackageCell analysisPackageCell();

    RelationPathCell relationPathCell();

    RelationPathCell analysisRelationPathCell();

    BurgerTableDataCell tableExecutor();

    /**
     * ETL cells come from a nested provider rather than from methods on this interface, so
     * reaching one takes two calls.
     */
    ETLCellProvider etlCellProvider();

    UserCellProvider userCellProvider();

}
