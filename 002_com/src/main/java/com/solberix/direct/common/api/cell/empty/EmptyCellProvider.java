/*
 * Supplies a placeholder for every cell type that CellProvider declares, and it is the provider
 * CellCreator starts with and goes back to on clear. Each method builds a new instance on every
 * call, so two calls never return the same object. ETL cells are reached in two steps: first
 * etlCellProvider, then that EmptyETLCellProvider's own methods.
 */
package com.solberix.direct.common.api.cell.empty;

import com.solberix.common.api.cell.BurgerFormulaCell;
import com.solberix.common.api.cell.BurgerTableDataCell;
import com.solberix.common.api.cell.PackageCell;
import com.solberix.common.api.cell.RelationPathCell;
import com.solberix.common.api.cell.TableCell;
import com.solberix.common.api.cell.TableWithCommonAnalysisConfCell;
import com.solberix.common.api.cell.user.UserCellProvider;
import com.solberix.common.impl.cell.empty.EmptyBurgerFormulaCell;
import com.solberix.common.impl.cell.empty.EmptyBurgerTableDataCell;
import com.solberix.common.impl.cell.empty.EmptyEnginePackageCell;
import com.solberix.common.impl.cell.empty.EmptyRelationPathCell;
import com.solberix.common.impl.cell.empty.EmptyTableCell;
import com.solberix.common.impl.cell.empty.EmptyTableWithCommonAnalysisConfCell;
import com.solberix.common.impl.cell.user.EmptyUserCellProvider;
import com.solberix.direct.common.api.cell.context.CellProvider;
import com.solberix.direct.common.api.cell.context.ETLCellProvider;

public class EmptyCellProvider implements CellProvider {

    @Override

    public BurgerFormulaCell formulaCell() {
        return new EmptyBurgerFormulaCell();
    }

    /**
     * Both analysisTableCell and tableCell return EmptyTableCell, so this provider makes no
     * distinction between analysis tables and ordinary ones.
     */
    @Override
    public TableCell analysisTableCell() {
        return new EmptyTableCell();
    }

    @Override
    public TableCell tableCell() {
        return new EmptyTableCell();
    }

    @Override
    public TableWithCommonAnalysisConfCell tableWithCommonAnalysisConfCell() {
        return new EmptyTableWithCommonAnalysisConfCell();
    }

    @Override
    public PackageCell packageCell() {
        return new EmptyEnginePackageCell();
    }

    /**
     * Packages are paired the same way: the analysis and the plain package cells are both
     * EmptyEnginePackageCell instances.
     */
    @Override
    public PackageCell analysisPackageCell() {
        return new EmptyEnginePackageCell();
    }

    @Override
    public RelationPathCell relationPathCell() {
        return new EmptyRelationPathCell();
    }

    /**
     * Likewise, both relation path methods return EmptyRelationPathCell.
     */
    @Override
    public RelationPathCell analysisRelationPathCell() {
        return new EmptyRelationPathCell();
    }

    @Override
    public BurgerTableDataCell tableExecutor() {
        return new EmptyBurgerTableDataCell();
    }

    @Override
    public ETLCellProvider etlCellProvider() {
        return new EmptyETLCellProvider();
    }

    /**
     * User cells come from the common module's EmptyUserCellProvider, not from a class in this
     * package.
     */
    @Override
    public UserCellProvider userCellProvider() {
        return new EmptyUserCellProvider();
    }
}
