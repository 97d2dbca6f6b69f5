/*
 * Shared base for update strategies: stores the strategy key and offers shared literal nodes plus
 * type predicates over CheckType lists that subclasses use to decide whether a rewrite applies.
 * The supportAllType flag makes the number, string and date predicates accept every type, while
 * the bool test ignores it.
 */
package com.solberix.direct.update.stragety;

import com.solberix.constant.Type;
import com.solberix.direct.update.StrategyKey;
import com.solberix.expression.impl.field.result.CheckType;
import com.solberix.expression.impl.parse.node.ConstantNode;
import com.solberix.expression.impl.parse.node.DefaultVariableNode;
import com.solberix.expression.impl.parse.node.FormulaNode;
import com.solberix.expression.impl.parse.node.FunctionNode;
import com.solberix.expression.impl.parse.node.VariableNode;
import com.solberix.expression.impl.parse.visit.FormulaNodeVisitor;
import com.solberix.utils.CollectionUtils;

import java.util.List;

public abstract class AbstractUpdateStrategy implements FunctionUpdateStrategy {
    /**
     * Shared literal nodes carrying both a value and its formula text; ZERO holds Integer 0,
     * prints as 0, and is what handleNullToZero substitutes.
     */
    public static final VariableNode NULL = new DefaultVariableNode(null, "null", false);
    public static final VariableNode FALSE = new DefaultVariableNode(false, "false", false);
    public static final VariableNode TRUE = new DefaultVariableNode(true, "true", false);
    public static final VariableNode ZERO = new DefaultVariableNode(0, "0", false);

    public static final int DEFAULT_WEIGHT = 0;
    protected StrategyKey key;

    public AbstractUpdateStrategy(StrategyKey key) {
        this.key = key;
    }

    @Override
    public StrategyKey key() {
        return key;
    }

    /**
     * Only variable nodes are classified by their value into NULL, TRUE, FALSE or NONE; constant
     * and function nodes always give NONE.
     */
    protected ConstantCheckEnum parseConstant(FormulaNode formulaNode) {
        return formulaNode.accept(new FormulaNodeVisitor<ConstantCheckEnum>() {
            @Override
            public ConstantCheckEnum visit(ConstantNode constantNode) {
                return ConstantCheckEnum.NONE;
            }

            @Override
            public ConstantCheckEnum visit(VariableNode variableNode) {
                return ConstantCheckEnum.check(variableNode.getValue());
            }

            @Override
            public ConstantCheckEnum visit(FunctionNode functionNode) {
                return ConstantCheckEnum.NONE;
            }
        });
    }

    protected boolean isBool(CheckType type) {
        return type.getType() == Type.Bool;
    }

    /**
     * An empty list counts as all numbers.
     */
    protected boolean allNumber(boolean supportAllType, List<CheckType> types) {
        if (CollectionUtils.isEmpty(types)) {
            return true;
        }
        return types.stream().allMatch(type -> isNumber(supportAllType, type));
    }

    /**
     * True when every type falls in one family; (Double, Int) passes as numbers, (Double, String)
     * fails every test, and with supportAllType set any list passes through allNumber.
     */
    protected boolean isSameType(boolean supportAllType, List<CheckType> types) {
        return allNumber(supportAllType, types)
                || allBool(supportAllType, types)
                || allString(supportAllType, types)
                || allDate(supportAllType, types);
    }

    protected boolean isNumber(boolean supportAllType, CheckType result) {
        if (supportAllType) {
            return true;
        }
        Type type = result.getType();
        return type == Type.Double || type == Type.Int || type == Type.Float || type == Type.Long;
    }

    protected boolean allDate(boolean supportAllType, List<CheckType> types) {
        // allMatch is true on an empty stream, so an empty list also counts as all dates; the same
        // holds in allString.
        return types.stream().allMatch(type -> isDate(supportAllType, type));
    }

    protected boolean isDate(boolean supportAllType, CheckType result) {
        if (supportAllType) {
            return true;
        }
        Type type = result.getType();
        return type == Type.Date
                || type == Type.Timestamp
                || type == Type.Time;
    }

    protected boolean allString(boolean supportAllType, List<CheckType> types) {
        return types.stream().allMatch(type -> isString(supportAllType, type));
    }

    protected boolean isString(boolean supportAllType, CheckType result) {
        // && binds tighter than ||, so without supportAllType a value must be typed String and
        // also not be null.
        return supportAllType || result.getType() == Type.String && !result.isNull();
    }

    protected boolean allBool(boolean supportAllType, List<CheckType> types) {
        if (CollectionUtils.isEmpty(types)) {
            return true;
        }
        // supportAllType is not consulted here, so booleans are required even when other checks
        // accept any type.
        return types.stream().allMatch(type -> isBool(type));
    }

    protected boolean hasNull(List<CheckType> types) {
        // An empty list is reported as containing a null.
        if (CollectionUtils.isEmpty(types)) {
            return true;
        }
        return types.stream().anyMatch(type -> type.isNull());
    }

    protected <E> List<E> list(E... es) {
        return CollectionUtils.list(es);
    }
}
