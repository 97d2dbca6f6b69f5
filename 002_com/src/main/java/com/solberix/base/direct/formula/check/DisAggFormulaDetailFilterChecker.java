/*
 * Rejects a formula once any of its variables has a detail filter: check() throws if addVariable
 * ever received true, whether or not hasDisAggFormula() was called.
 */
package com.solberix.base.direct.formula.check;

import com.solberix.base.direct.formula.exception.FieldWithDetailFilterException;

import java.util.ArrayList;
import java.util.List;

/**
 * @description 从明细表过滤时，公式中的字段中模型过滤不能进行设置。
 */
public class DisAggFormulaDetailFilterChecker implements DetailFilterChecker {
    private List<String> detailFilterNames = new ArrayList<>();
    private boolean isDisAggFormula = true;

    @Override
    public void check() {
        if (detailFilterNames.size() > 0) {
            throw new FieldWithDetailFilterException();
        }
    }

    @Override
    public void addVariable(String name, boolean detail) {
        if (detail) {
            // Names are appended, so duplicates are kept; only whether the list is non-empty
            // matters.
            detailFilterNames.add(name);
        }
    }

    @Override
    public void hasDisAggFormula() {
        this.isDisAggFormula = true;
    }
}
