// Stand-in for the host platform: turns a query into one that gives its columns and no rows.
package com.fr.general.sql.converter;

import com.fr.general.jsqlparser.JSQLParserException;
import com.fr.general.jsqlparser.expression.Expression;
import com.fr.general.jsqlparser.expression.LongValue;
import com.fr.general.jsqlparser.expression.Parenthesis;
import com.fr.general.jsqlparser.expression.operators.conditional.AndExpression;
import com.fr.general.jsqlparser.expression.operators.relational.EqualsTo;
import com.fr.general.jsqlparser.parser.CCJSqlParserUtil;
import com.fr.general.jsqlparser.statement.Statement;
import com.fr.general.jsqlparser.statement.select.ParenthesedSelect;
import com.fr.general.jsqlparser.statement.select.PlainSelect;
import com.fr.general.jsqlparser.statement.select.Select;
import com.fr.general.jsqlparser.statement.select.SetOperationList;

public final class NoRecordConverter {

    private NoRecordConverter() {
    }

    /**
     * Adds the always-false condition 1 = 0 to the where clause of each plain select of the query
     * (each side of a union), so that the query keeps its columns and returns no rows.
     *
     * @throws JSQLParserException when the SQL does not parse or is no query
     */
    public static String convert(String sql) throws JSQLParserException {
        Statement statement = CCJSqlParserUtil.parse(sql);
        if (!(statement instanceof Select)) {
            throw new JSQLParserException("not a query: " + sql);
        }
        addFalseCondition((Select) statement);
        return statement.toString();
    }

    private static void addFalseCondition(Select select) {
        if (select instanceof PlainSelect) {
            PlainSelect plain = (PlainSelect) select;
            Expression never = new EqualsTo(new LongValue(1), new LongValue(0));
            Expression where = plain.getWhere();
            plain.setWhere(where == null ? never : new AndExpression(new Parenthesis(where), never));
        } else if (select instanceof SetOperationList) {
            for (Select each : ((SetOperationList) select).getSelects()) {
                addFalseCondition(each);
            }
        } else if (select instanceof ParenthesedSelect) {
            addFalseCondition(((ParenthesedSelect) select).getSelect());
        }
    }
}
