/*
 * Catalogue of operation kinds, each with a numeric level, a name and the matching DefaultETLType.
 * SELECT and SELECT_TABLE share one type, and UNDEFINED_TYPE has none.
 */
package com.solberix.spider.impl.strategy.etl;

import com.solberix.api.operator.ETLOperator;
import com.solberix.api.operator.type.DefaultETLType;
import com.solberix.api.operator.type.ETLType;

public enum ETLOperationType {

    SELECT(0, "select", DefaultETLType.SELECT_TABLE),
    SELECT_TABLE(0, "selectTable", DefaultETLType.SELECT_TABLE),
    UNDEFINED_TYPE(3, "undefined_type", null),
    ADD_COLUMN(3, "addColumn", DefaultETLType.ADD_COLUMN),
    JOIN(3, "join", DefaultETLType.JOIN),
    UNION(3, "union", DefaultETLType.UNION),
    /**
     * The name differs from the constant: getName returns selfCircle, not criteria.
     */
    CRITERIA(3, "selfCircle", DefaultETLType.CRITERIA),
    FILTER(0, "filter", DefaultETLType.FILTER),
    FIELD_TRANSTYPE(3, "field_transtype", DefaultETLType.FIELD_TRANS_TYPE),
    GROUP_ROW_2_COLUMN(3, "groupRow2Column", DefaultETLType.ROW_2_COLUMN),
    ORDER(0, "order", DefaultETLType.ORDER),
    GROUP(2, "group", DefaultETLType.GROUP),
    Limit(1, "limit", DefaultETLType.LIMIT),
    FIELD_SETTING(1, "fieldSetting", DefaultETLType.FIELD_SETTING);

    /**
     * The levels used here run from 0 to 3, and ge compares them.
     */
    private int level;

    private String name;

    private ETLType etlType;

    ETLOperationType(int level, String name, ETLType etlType) {
        this.level = level;
        this.name = name;
        this.etlType = etlType;
    }

    public int getLevel() {
        return level;
    }

    public String getName() {
        return name;
    }

    public ETLType getEtlType() {
        return etlType;
    }

    /**
     * True when this level is at most the other's. For example, FILTER (0) ge GROUP (2) is true,
     * and JOIN (3) ge GROUP (2) is false.
     */
    public boolean ge(ETLOperationType operationType) {
        return level <= operationType.getLevel();
    }

    public static ETLOperationType getOperationType(ETLOperator operationInfo) {
        return ETLOperationType.UNDEFINED_TYPE;
    }
}
