/*
 * Visitor that answers whether a table is valid, by table kind. Analysis tables report their
 * stored valid status. SQL, DB, Excel, server and old ETL tables are compiled only when
 * needCalculateBasicTable is set, and are otherwise reported valid. Compiling pairs the visited
 * table's operator beans with two field lists: one from the stored configuration and one from the
 * datasource of an operator-free copy.
 */
package com.solberix.direct.burger.grammar.impl;

import com.solberix.burger.api.bean.configuration.table.field.FineBusinessField;
import com.solberix.common.api.cell.TableCell;
import com.solberix.common.api.vo.table.AbstractFineTable;
import com.solberix.common.api.vo.table.FineAnalysisTable;
import com.solberix.common.api.vo.table.FineBusinessTable;
import com.solberix.common.api.vo.table.FineBusinessTableVisitor;
import com.solberix.common.api.vo.table.FineDBBusinessTable;
import com.solberix.common.api.vo.table.FineExcelBusinessTable;
import com.solberix.common.api.vo.table.FineOldETLTable;
import com.solberix.common.api.vo.table.FineSQLBusinessTable;
import com.solberix.common.api.vo.table.FineServerBusinessTable;
import com.solberix.common.exception.conf.table.FineTableAbsentException;
import com.solberix.common.grammar.api.BasicTableCompiler;
import com.solberix.common.grammar.api.ValidStatusHelper;
import com.solberix.direct.common.api.cell.context.CellCreator;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

public class GrammarStatusVisitor implements FineBusinessTableVisitor<Boolean> {
    /**
     * Used to confirm the table exists and to load its stored form by name without authority
     * checks.
     */
    private TableCell tableCell;
    /**
     * When false, every basic-table visit returns true without any lookup or compilation.
     */
    private boolean needCalculateBasicTable;

    public GrammarStatusVisitor(TableCell tableCell, boolean needCalculateBasicTable) {
        this.tableCell = tableCell;
        this.needCalculateBasicTable = needCalculateBasicTable;
    }

    @Override
    public Boolean visit(FineAnalysisTable table) throws Exception {
        return ValidStatusHelper.isValid(table.getValidStatus());
    }

    @Override
    public Boolean visit(FineSQLBusinessTable tableBean) throws Exception {
        // Short-circuits: checkBasicTable runs, and may throw, only when calculation is requested.
        return !needCalculateBasicTable || checkBasicTable(tableBean);
    }

    @Override
    public Boolean visit(FineDBBusinessTable tableBean) throws Exception {
        return !needCalculateBasicTable || checkBasicTable(tableBean);
    }

    @Override
    public Boolean visit(FineExcelBusinessTable tableBean) throws Exception {
        return !needCalculateBasicTable || checkBasicTable(tableBean);
    }

    @Override
    public Boolean visit(FineServerBusinessTable tableBean) throws Exception {
        return !needCalculateBasicTable || checkBasicTable(tableBean);
    }

    @Override
    public Boolean visit(FineOldETLTable tableBean) throws Exception {
        return !needCalculateBasicTable || checkBasicTable(tableBean);
    }

    private boolean checkBasicTable(FineBusinessTable businessTable) throws Exception {
        // A compile error marks the table invalid; a missing table throws instead of returning
        // false.
        BasicTableCompiler compiler = create(businessTable);
        return !compiler.isCompileError();
    }

    /**
     * The operator beans come from the visited table, while both field lists come from the stored
     * table found under the same name.
     */
    private BasicTableCompiler create(FineBusinessTable businessTable) throws Exception {
        String tableName = businessTable.getName();
        // The name must be known to the table cell and also load as a present table; if either
        // condition fails, control reaches the FineTableAbsentException below.
        if (tableCell.isTableExist(tableName)) {
            Optional<FineBusinessTable> tableWithoutAuth = tableCell.getSingleTableWithoutAuth(tableName);
            if (tableWithoutAuth.isPresent()) {
                FineBusinessTable fineBusinessTable = tableWithoutAuth.get();
                List<FineBusinessField> confFields = fineBusinessTable.getFields();
                FineBusinessTable baseTable = getBasicTable(fineBusinessTable);
                // Engine fields are created through the cell provider's common table cell, not
                // through the tableCell field, from the table with its operators cleared.
                List<FineBusinessField> engineFields = CellCreator.getCellProvider().tableCell().createFieldsFromDatasource(baseTable);
                return new BasicTableCompiler(businessTable.getOperatorBeans(), engineFields, confFields);
            }
        }
        throw new FineTableAbsentException("tableName : " + tableName + " is absent!");
    }

    private FineBusinessTable getBasicTable(FineBusinessTable fineBusinessTable) {
        // The cast requires the clone to be an AbstractFineTable; otherwise a ClassCastException
        // is thrown. Operators are cleared on the clone so that field creation sees the table
        // without its operator steps.
        AbstractFineTable table = (AbstractFineTable) fineBusinessTable.clone();
        table.setOperatorBeans(new ArrayList<>());
        return table;
    }
}
