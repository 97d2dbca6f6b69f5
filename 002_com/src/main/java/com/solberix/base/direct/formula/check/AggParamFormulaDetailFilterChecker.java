/*
 * Collects, per variable name, whether that variable has a detail filter, and fails only if
 * hasDisAggFormula() has also been called.
 */
package com.solberix.base.direct.formula.check;

import com.solberix.base.direct.formula.exception.FieldWithDetailFilterException;
import com.solberix.utils.CastUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * @description 从明细表过滤时，聚合公式中的字段中模型过滤不能进行设置。
 */
public class AggParamFormulaDetailFilterChecker implements DetailFilterChecker {

    private Map<String, Boolean> detailFilterNames = new HashMap<>();
    private boolean isDisAggFormula = false;

    @Override
    public void check() {
        // Example: flags {a=false, b=true} with hasDisAggFormula() called throws, while the same
        // flags without that call pass. A repeated name keeps its last flag.
        boolean hasDetail = detailFilterNames.values().stream().anyMatch(CastUtils::toBoolean);
        boolean error = isDisAggFormula && hasDetail;
        if (error) {
            throw new FieldWithDetailFilterException();
        }
    }

    @Override
    public void addVariable(String name, boolean detail) {
        detailFilterNames.put(name, detail);
    }

    @Override
    public void hasDisAggFormula() {
        this.isDisAggFormula = true;
    }
}
