/*
 * Works out the BI type of the column a new-column step produces, with one visit per step kind.
 * Every kind except the formula returns a fixed constant without looking at the bean. The formula
 * visit asks the config service to check the expression against the types of the columns that
 * exist before the step, which preFields supplies. Any failure on that path, whether a rejected
 * formula, a missing validation or an engine error, leaves as an unchecked
 * GrammarCheckFormulaException carrying the expression.
 */
package com.solberix.common.grammar.impl.analysis.pipe;

import com.solberix.burger.api.bean.configuration.table.etl.operator.add.AddNewColumnValueBeanVisitor;
import com.solberix.burger.api.bean.configuration.table.etl.operator.add.EmptyAddNewColumnBean;
import com.solberix.burger.api.bean.configuration.table.etl.operator.add.cumulative.AddAllAccumulativeValueBean;
import com.solberix.burger.api.bean.configuration.table.etl.operator.add.cumulative.AddAllValueColumnBean;
import com.solberix.burger.api.bean.configuration.table.etl.operator.add.expression.AddExpressionValueBean;
import com.solberix.burger.api.bean.configuration.table.etl.operator.add.group.AddAutoGroupColumnBean;
import com.solberix.burger.api.bean.configuration.table.etl.operator.add.group.AddNumberCustomGroupBean;
import com.solberix.burger.api.bean.configuration.table.etl.operator.add.group.AddStringCustomGroupValueBean;
import com.solberix.burger.api.bean.configuration.table.etl.operator.add.rank.AddFieldRankColumnBean;
import com.solberix.burger.api.bean.configuration.table.etl.operator.add.time.GetFieldTimeValueBean;
import com.solberix.burger.api.bean.configuration.table.etl.operator.add.timediff.TimeDiffValueBean;
import com.solberix.common.api.vo.formula.FormulaValidationDTO;
import com.solberix.common.exception.FineEngineException;
import com.solberix.common.grammar.api.analysis.GrammarPipeCheckConfigService;
import com.solberix.common.grammar.impl.exception.GrammarCheckFormulaException;
import com.solberix.common.grammar.impl.fieldinfo.GrammarCheckFieldService;

/**
 * The BI type (16 text, 32 number, 48 date, 0 unknown) of a new column. Ranks, differences and
 * running totals are numbers; groups are text; a formula column has the type its validation
 * gives, and an invalid formula throws GrammarCheckFormulaException. A date part is left unknown, as its type depends on the part taken.
 */
public class AddNewColumnValueBeanFieldTypeVisitor implements AddNewColumnValueBeanVisitor<Integer> {
    /**
     * These are local copies of the codes listed above; there is no date constant because no kind
     * here returns a date.
     */
    private static final int TEXT = 16;
    private static final int NUMBER = 32;
    private static final int UNKNOWN = 0;

    /**
     * The columns that exist before this step; when null, formula inputs are checked as if every
     * id had type 0.
     */
    private final GrammarCheckFieldService preFields;
    private final GrammarPipeCheckConfigService service;

    public AddNewColumnValueBeanFieldTypeVisitor(GrammarCheckFieldService preFields, GrammarPipeCheckConfigService service) {
        this.preFields = preFields;
        this.service = service;
    }

    @Override
    public Integer visit(EmptyAddNewColumnBean emptyAddNewColumnBean) {
        // An empty step gives no column type.
        return UNKNOWN;
    }

    @Override
    public Integer visit(GetFieldTimeValueBean getFieldTimeValueBean) {
        return UNKNOWN;
    }

    @Override
    public Integer visit(AddExpressionValueBean addExpressionValueBean) {
        String expression = addExpressionValueBean.getValue();
        try {
            // Without previous columns every id maps to 0, the same value getFieldIdToTypeFunction
            // returns for an unknown id.
            FormulaValidationDTO validation = service.checkFormula(expression,
                    null == preFields ? (id -> 0) : preFields.getFieldIdToTypeFunction());
            // Only a validation string exactly equal to "valid" passes, and a null result from the
            // service is treated as invalid too.
            if (null == validation || !"valid".equals(validation.getValidation())) {
                throw new GrammarCheckFormulaException("invalid formula: " + expression);
            }
            // The column's type is whatever the validation reports and is not derived here.
            return validation.getType();
        } catch (FineEngineException e) {
            throw new GrammarCheckFormulaException("invalid formula: " + expression, e);
        }
    }

    @Override
    public Integer visit(TimeDiffValueBean timeDiffValueBean) {
        // Time differences, ranks and both running totals all return NUMBER whatever their inputs
        // are.
        return NUMBER;
    }

    @Override
    public Integer visit(AddFieldRankColumnBean addFieldRankColumnBean) {
        return NUMBER;
    }

    @Override
    public Integer visit(AddAllValueColumnBean addAllValueColumnBean) {
        return NUMBER;
    }

    @Override
    public Integer visit(AddAllAccumulativeValueBean addAllAccumulativeValueBean) {
        return NUMBER;
    }

    @Override
    public Integer visit(AddAutoGroupColumnBean addAutoGroupColumnBean) {
        return TEXT;
    }

    @Override
    public Integer visit(AddNumberCustomGroupBean addNumberCustomGroupBean) {
        return TEXT;
    }

    @Override
    public Integer visit(AddStringCustomGroupValueBean addStringCustomGroupValueBean) {
        return TEXT;
    }
}
