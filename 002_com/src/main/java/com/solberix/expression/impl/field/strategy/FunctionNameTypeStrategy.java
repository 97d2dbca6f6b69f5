/*
 * Base for function type checkers. It matches a call by function name, ignoring case, and gives
 * subclasses predicates that test argument CheckTypes as number, bool, string or date. Each
 * single-value predicate lets an error-flagged argument pass. Two switches shared by all
 * predicates change the rules: supportAllType makes every test pass, and numberIsBool lets numeric
 * types count as bool. Subclasses implement process, which usually calls these predicates and then
 * returns a CheckType or throws FunctionParameterIllegalException.
 */
package com.solberix.expression.impl.field.strategy;

import com.solberix.constant.Type;
import com.solberix.expression.impl.field.FunctionTypeStrategy;
import com.solberix.expression.impl.field.result.CheckType;
import com.solberix.utils.CollectionUtils;
import com.solberix.utils.CompareUtils;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

public abstract class FunctionNameTypeStrategy implements FunctionTypeStrategy {
    /**
     * Names this strategy answers to; match compares them ignoring case.
     */
    private String[] functionNames;
    /**
     * When true, isNumber, isDate, isBool and isString return true for any argument.
     */
    private boolean supportAllType = false;
    /**
     * Defaults to true, so Int, Long, Float and Double arguments are accepted wherever the bool
     * test runs.
     */
    private boolean numberIsBool = true;
    public FunctionNameTypeStrategy(String... functionNames) {
        this.functionNames = functionNames;
    }

    @Override
    public boolean match(String functionName) {
        // Both sides are upper-cased, so "and" matches "AND". A null functionName throws
        // NullPointerException.
        return Arrays.stream(functionNames).anyMatch(name -> CompareUtils.isEqual(name.toUpperCase(), functionName.toUpperCase()));
    }

    protected boolean allNumber(List<CheckType> types) {
        // A list that CollectionUtils reports as empty counts as all numbers, so callers that need
        // arguments must check the size themselves.
        if (CollectionUtils.isEmpty(types)) {
            return true;
        }
        return types.stream().allMatch(this::isNumber);
    }
    protected boolean allNumber(CheckType... types) {
        List<CheckType> list = Arrays.asList(types);
        return allNumber(list);
    }
    protected boolean allString(CheckType... types) {
        List<CheckType> list = Arrays.asList(types);
        return allString(list);
    }
    protected boolean isSameType(List<CheckType> types) {
        return isSameType(supportAllType, types);
    }

    /**
     * Unlike allNumber and allBool, this has no empty guard, but allMatch on an empty stream still
     * gives true.
     */
    protected boolean allString(List<CheckType> types) {
        return types.stream().allMatch(this::isString);
    }

    protected boolean allBool(List<CheckType> types) {
        if (CollectionUtils.isEmpty(types)) {
            return true;
        }
        return types.stream().allMatch(this::isBool);
    }

    protected boolean isBool(CheckType result) {
        return isBool(supportAllType, result);

    }

    protected boolean isString(CheckType result) {
        return isString(supportAllType, result);
    }

    /**
     * Stricter than allDate: an error-flagged entry fails here instead of passing.
     */
    protected boolean allDateWithoutError(List<CheckType> types) {
        return types.stream().allMatch(type -> !type.isError() && isDate(type));
    }

    protected boolean allDate(List<CheckType> types) {
        return types.stream().allMatch(this::isDate);
    }

    protected boolean isDate(CheckType result) {
        return isDate(supportAllType, result);
    }

    protected boolean isNumber(CheckType result) {
        return isNumber(supportAllType, result);
    }

    /**
     * Drops null-flagged results into a new list so that only the remaining arguments are
     * type-checked. The input list is not changed.
     */
    protected List<CheckType> filterNonNull(List<CheckType> checkTypes) {
        return  checkTypes.stream().filter(checkType -> !checkType.isNull()).collect(Collectors.toList());
    }

    @Override
    public FunctionTypeStrategy setSupportAllType(boolean supportAllType) {
        this.supportAllType = supportAllType;
        return this;
    }

    @Override
    public FunctionTypeStrategy setNumberIsBool(boolean numberIsBool) {
        this.numberIsBool = numberIsBool;
        return this;
    }

    protected boolean allNumber(boolean supportAllType, List<CheckType> types) {
        if (CollectionUtils.isEmpty(types)) {
            return true;
        }
        return types.stream().allMatch(type -> isNumber(supportAllType, type));
    }
    /**
     * True if the whole list fits one category. For example, [Int, Double] passes as numbers. With
     * numberIsBool true, [Bool, Int] also passes through allBool, while [String, Int] fails every
     * branch.
     */
    protected boolean isSameType(boolean supportAllType, List<CheckType> types) {
        return allNumber(supportAllType, types) || allBool(supportAllType, types) || allString(supportAllType, types) || allDate(supportAllType, types);
    }
    /**
     * The parameter shadows the field so callers such as NumberOperationTypeStrategy can force
     * strict checking by passing false.
     */
    protected boolean isNumber(boolean supportAllType, CheckType result) {
        if (supportAllType) {
            return true;
        }
        if (result.isError()) {
            return true;
        }
        Type type = result.getType();
        return type == Type.Double || type == Type.Int || type == Type.Float|| type == Type.Long ;
    }
    protected boolean allDate(boolean supportAllType, List<CheckType> types) {
        return types.stream().allMatch(type -> isDate(supportAllType, type));
    }
    protected boolean isDate(boolean supportAllType, CheckType result) {
        if (supportAllType) {
            return true;
        }
        if (result.isError()) {
            return true;
        }
        Type type = result.getType();
        return type == Type.Date || type == Type.Timestamp || type == Type.Time;
    }

    protected boolean allString(boolean supportAllType, List<CheckType> types) {
        return types.stream().allMatch(type -> isString(supportAllType, type));
    }

    protected boolean isBool(boolean supportAllType, CheckType result) {
        if (supportAllType) {
            return true;
        }
        if (result.isError()) {
            return true;
        }
        // Delegates to isNumber with the same switch, so Int, Long, Float or Double pass the bool
        // test while numberIsBool is true.
        if(numberIsBool){
            return result.getType() == Type.Bool || isNumber(supportAllType, result);
        }
        return result.getType() == Type.Bool;
    }

    protected boolean isString(boolean supportAllType, CheckType result) {
        if (result.isError()) {
            return true;
        }
        return supportAllType || result.getType() == Type.String;
    }

    protected boolean allBool(boolean supportAllType, List<CheckType> types) {
        if (CollectionUtils.isEmpty(types)) {
            return true;
        }
        return types.stream().allMatch(type -> isBool(supportAllType,type));
    }

    /**
     * Reports true for an empty list as well as for any list with a null-flagged entry.
     */
    protected boolean hasNull(List<CheckType> types) {
        if (CollectionUtils.isEmpty(types)) {
            return true;
        }
        return types.stream().anyMatch(type-> type.isNull());


    }
}
