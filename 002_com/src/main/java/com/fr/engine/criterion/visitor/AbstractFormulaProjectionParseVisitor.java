/*
 * Turns projections into formula text. A field projection becomes its bare name, or a
 * dialect-qualified alias when a dialect is set. A constant becomes literal text, with quotes
 * around date, time and string values. Basic-function and case-when projections give their name.
 * Both aggregate kinds are rejected, so subclasses add the remaining projection kinds on top of
 * these shared cases.
 */
package com.fr.engine.criterion.visitor;

import com.solberix.api.criterion.projection.ProjectionVisitor;
import com.solberix.constant.Type;
import com.solberix.exception.UnsupportedEngineException;
import com.solberix.impl.criterion.projection.ConstantProjection;
import com.solberix.impl.criterion.projection.aggregate.AggregateBasicFunctionProjection;
import com.solberix.impl.criterion.projection.aggregate.AggregateFormulaProjection;
import com.solberix.impl.criterion.projection.disaggregate.CaseWhenProjection;
import com.solberix.impl.criterion.projection.disaggregate.DisaggregateBasicFunctionProjection;
import com.solberix.impl.criterion.projection.disaggregate.FieldProjection;
import com.solberix.utils.DirectDialectUtils;
import com.solberix.utils.data.NullUtils;
import com.fr.base.Utils;
import com.fr.data.core.db.dialect.Dialect;

public abstract class AbstractFormulaProjectionParseVisitor implements ProjectionVisitor<String> {
    protected String tableAlias;
    protected Dialect dialect;

    public AbstractFormulaProjectionParseVisitor(String tableAlias, Dialect dialect) {
        this.tableAlias = tableAlias;
        this.dialect = dialect;
    }

    @Override
    public String visit(AggregateBasicFunctionProjection projection) {
        // Aggregate projections are not rendered as text here; both aggregate cases throw
        // UnsupportedEngineException.
        throw new UnsupportedEngineException();
    }

    @Override
    public String visit(AggregateFormulaProjection projection) {
        throw new UnsupportedEngineException();
    }


    @Override
    public String visit(FieldProjection projection) {
        // With no dialect, the bare field name is returned and tableAlias is not applied.
        if (NullUtils.isNull(dialect)) {
            return projection.getFieldName();
        }
        return DirectDialectUtils.getFieldAlias(dialect, projection.getFieldName(), tableAlias);
    }

    @Override
    public String visit(ConstantProjection projection) {
        // A null constant renders as an empty string, so getConstant never sees a null value.
        return NullUtils.isNull(projection.getValue()) ? "" : getConstant(projection);
    }

    @Override
    public String visit(DisaggregateBasicFunctionProjection projection) {
        return projection.getName();
    }

    @Override
    public String visit(CaseWhenProjection projection) {
        return projection.getName();
    }

    /**
     * 获取常量以用于展示
     */
    private String getConstant(ConstantProjection constantProjection) {
        Object value = constantProjection.getValue();
        Type type = constantProjection.getType();
        // Numeric and boolean types are emitted unquoted, so Int 5 gives 5; date, time and string
        // values go through append, so the string ab gives "ab".
        switch (type) {
            case Bool:
            case Float:
            case Long:
            case Int:
            case Double:
            case Decimal:
                //数字类型不需要特殊处理
                return value.toString();
            case Date:
            case Time:
            case Timestamp:
            case String:
                //字符串类型要用双引号括起来
                return append(value.toString());
            default:
                return value.toString();
        }
    }

    private String append(String string) {
        // Embedded double quotes are replaced with a backslash-escaped form through
        // Utils.replaceAllString before wrapping, so an inner quote does not end the literal.
        if (string.contains("\"")) {
            return "\"" + Utils.replaceAllString(string, "\"", "\\\\\"") + "\"";
        }
        return "\"" + string + "\"";
    }
}
