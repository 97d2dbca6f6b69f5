/*
 * Collects variables with their detail-filter flags and rejects a formula that uses more than one
 * distinct variable when at least one of them is detail-filtered.
 */
package com.solberix.base.spider.formula.check;

import com.solberix.base.spider.formula.exception.FieldWithDetailFilterException;
import com.solberix.utils.CastUtils;

import java.util.HashMap;
import java.util.Map;

public class AggParamFormulaDetailFilterChecker implements DetailFilterChecker {

    /**
     * Keyed by variable name, so a repeated variable counts once and its last flag wins.
     */
    private Map<String, Boolean> detailFilterNames = new HashMap<>();

    @Override
    public void check() {
        boolean hasDetail = detailFilterNames.values().stream().anyMatch(CastUtils::toBoolean);
        // A lone variable passes even when detail-filtered: {a:true} passes, while {a:true,
        // b:false} throws.
        boolean error = detailFilterNames.size() > 1 && hasDetail;
        if (error) {
            throw new FieldWithDetailFilterException();
        }
    }

    @Override
    public void addVariable(String name, boolean detail) {
        detailFilterNames.put(name, detail);
    }
}
