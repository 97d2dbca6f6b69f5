/*
 * Fills every CellProvider slot with an empty implementation, so code that asks for any cell gets
 * an object that does no real work. Each accessor builds a new instance on every call, so no state
 * is shared between calls and two results are never the same object. The ETL accessor leads to
 * EmptyETLCellProvider, whose three cells return empty optionals, nulls or false.
 */
package com.solberix.common.api.cell.empty;

import com.solberix.common.api.cell.BurgerFormulaCell;
import com.solberix.common.api.cell.BurgerTableDataCell;
import com.solberix.common.api.cell.PackageCell;
import com.solberix.common.api.cell.RelationPathCell;
import com.solberix.common.api.cell.TableCell;
import com.solberix.common.api.cell.TableWithCommonAnalysisConfCell;
import com.solberix.common.api.cell.context.CellProvider;
import com.solberix.common.api.cell.etl.ETLCellProvider;
import com.solberix.common.api.cell.user.UserCellProvider;
import com.solberix.common.impl.cell.empty.EmptyBurgerFormulaCell;
import com.solberix.common.impl.cell.empty.EmptyBurgerTableDataCell;
import com.solberix.common.impl.cell.empty.EmptyEnginePackageCell;
import com.solberix.common.impl.cell.empty.EmptyRelationPathCell;
import com.solberix.common.impl.cell.empty.EmptyTableCell;
import com.solberix.common.impl.cell.empty.EmptyTableWithCommonAnalysisConfCell;
import com.solberix.common.impl.cell.user.EmptyUserCellProvider;

public class EmptyCellProvider implements CellProvider {

    @Override
    public BurgerFormulaCell formulaCell() {
        return new EmptyBurgerFormulaCell();
    }

    /**
     * The analysis and plain table accessors return the same empty class, so the two scopes cannot
     * be told apart by type here.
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

    /**
     * As with tables, the package pair and the relation path pair map their analysis variant to
     * the same empty class as the plain one.
     */
    @Override
    public PackageCell packageCell() {
        return new EmptyEnginePackageCell();
    }

    @Override
    public PackageCell analysisPackageCell() {
        return new EmptyEnginePackageCell();
    }

    @Override
    public RelationPathCell relationPathCell() {
        return new EmptyRelationPathCell();
    }

    @Override
    public RelationPathCell analysisRelationPathCell() {
        return new EmptyRelationPathCell();
    }

    @Override
    public BurgerTableDataCell tableExecutor() {
        return new EmptyBurgerTableDataCell();
    }

    /**
     * Returns the empty ETL provider from this package rather than one from the impl package.
     */
    @Override
    public ETLCellProvider etlCellProvider() {
        return new EmptyETLCellProvider();
    }

    @Override
    public UserCellProvider userCellProvider() {
        return new EmptyUserCellProvider();
    }
}
