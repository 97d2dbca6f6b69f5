/*
 * Holds global, replaceable suppliers, and each get call hands out a fresh EtlRestriction. One
 * supplier serves handlers, one serves as the operator default, and a map keyed by ETLType
 * overrides the default for particular operator types. The static block runs init when the class
 * loads, and calling init again resets all three to their defaults, dropping any earlier
 * registrations.
 */
package com.solberix.spider.impl.fast.optimizedoperators.unit;

import com.solberix.api.operator.type.DefaultETLType;
import com.solberix.api.operator.type.ETLType;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Supplier;

public class EtlRestrictionFactory {

    private static Supplier<EtlRestriction> operatorHandlerRestrictionSupplier;
    private static Supplier<EtlRestriction> operatorRestrictionSupplier;
    private static Map<ETLType, Supplier<EtlRestriction>> operatorRestrictionMap;

    static {
        init();
    }

    public static void init() {
        // Defaults: handlers get an empty composite that checks nothing, operators get the
        // memory-unit check, JOIN gets row plus memory-unit checks, and ORDER gets memory-unit
        // plus memory-data checks.
        operatorHandlerRestrictionSupplier = Checkers::emptyChecker;
        operatorRestrictionSupplier = DefaultMemUnitChecker::defaultChecker;
        operatorRestrictionMap = new HashMap<>();
        operatorRestrictionMap.put(DefaultETLType.JOIN, Checkers::defaultChecker);
        operatorRestrictionMap.put(DefaultETLType.ORDER, Checkers::defaultMemChecker);
    }

    public static EtlRestriction getOperatorRestriction() {
        return operatorRestrictionSupplier.get();
    }

    public static void registerOperatorRestriction(Supplier<EtlRestriction> supplier) {
        operatorRestrictionSupplier = supplier;
    }

    public static EtlRestriction getHandlerRestriction() {
        return operatorHandlerRestrictionSupplier.get();
    }

    public static void registerHandlerRestriction(Supplier<EtlRestriction> supplier) {
        operatorHandlerRestrictionSupplier = supplier;
    }

    /**
     * A type-specific supplier wins; otherwise the default operator supplier is used. For example,
     * after unregisterOperatorRestrictive(JOIN), JOIN gets only the default memory-unit check.
     */
    public static EtlRestriction getOperatorRestriction(ETLType type) {
        if (operatorRestrictionMap.containsKey(type)) {
            return operatorRestrictionMap.get(type).get();
        } else {
            return getOperatorRestriction();
        }
    }

    public static void registerOperatorRestriction(ETLType type, Supplier<EtlRestriction> supplier) {
        operatorRestrictionMap.put(type, supplier);
    }

    public static void unregisterOperatorRestrictive(ETLType type) {
        operatorRestrictionMap.remove(type);
    }


}
