/*
 * Decides, per table type, whether a business table is valid. Analysis tables only report their
 * stored valid status. Every other visited type returns true unless needCalculateBasicTable is
 * set. In that case the visitor compiles the table's operators against two field lists: the fields
 * the engine derives from an operator-free copy of the configured table, and the configured
 * fields. Validity then means no compile error.
 */
package com.solberix.burger.grammar.impl;

import com.solberix.burger.api.bean.configuration.table.field.FineBusinessField;
import com.solberix.common.api.cell.SpiderCellCreator;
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

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

public class GrammarStatusVisitor implements FineBusinessTableVisitor<Boolean> {
    /**
     * Used only to find the configured table by name, without authority checks.
     */
    private TableCell tableCell;
    /**
     * When false, every non-analysis visit returns true without compiling anything.
     */
    private boolean needCalculateBasicTable;

    public GrammarStatusVisitor(TableCell tableCell, boolean needCalculateBasicTable) {
        this.tableCell = tableCell;
        this.needCalculateBasicTable = needCalculateBasicTable;
    }

    // 自助数据集不用校验
    @Override
    public Boolean visit(FineAnalysisTable table) throws Exception {
        // The stored status alone decides the result, whatever needCalculateBasicTable says.
        return ValidStatusHelper.isValid(table.getValidStatus());
    }


    @Override
    public Boolean visit(FineSQLBusinessTable tableBean) throws Exception {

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

    /**
     * Valid exactly when compilation reports no error. A table that cannot be found throws from
     * create instead of returning false.
     */
    private boolean checkBasicTable(FineBusinessTable businessTable) throws Exception {
        BasicTableCompiler compiler = create(businessTable);
        return !compiler.isCompileError();
    }

    /**
     * The operators come from the visited table, while the configured fields and the base table
     * come from the table found under the same name. A failed lookup throws
     * FineTableAbsentException.
     */
    private BasicTableCompiler create(FineBusinessTable businessTable) throws Exception {
        String tableName = businessTable.getName();
        Optional<FineBusinessTable> fineBusinessTableOptional = tableCell.getSingleTableWithoutAuth(tableName);
        if (fineBusinessTableOptional.isPresent()) {
            FineBusinessTable fineBusinessTable = fineBusinessTableOptional.get();
            List<FineBusinessField> confFields = fineBusinessTable.getFields();
            FineBusinessTable baseTable = getBasicTable(fineBusinessTable);
            // Engine fields are produced by a table cell taken from the provider, not by the
            // injected tableCell.
            List<FineBusinessField> engineFields = SpiderCellCreator.getCellProvider().tableCell().createFieldsFromDatasource(baseTable);
            return new BasicTableCompiler(businessTable.getOperatorBeans(), engineFields, confFields);
        }
        throw new FineTableAbsentException("tableName : " + tableName + " is absent!");
    }

    /**
     * Operators are cleared on the clone, not on the looked-up table, so the fields derived from
     * it reflect the data source without any operator steps. The cast requires the clone to be an
     * AbstractFineTable.
     */
    private FineBusinessTable getBasicTable(FineBusinessTable fineBusinessTable) {
        AbstractFineTable table = (AbstractFineTable) fineBusinessTable.clone();
        table.setOperatorBeans(new ArrayList<>());
        return table;
    }
}
