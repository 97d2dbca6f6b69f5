/*
 * Rejects any formula that uses at least one detail-filtered variable; variables without the flag
 * are ignored.
 */
package com.solberix.base.spider.formula.check;

import com.solberix.base.spider.formula.exception.FieldWithDetailFilterException;

import java.util.ArrayList;
import java.util.List;

/**
 * 明细校验器
 */
public class DisAggFormulaDetailFilterChecker implements DetailFilterChecker {

    private List<String> detailFilterNames = new ArrayList<>();


    @Override
    public void check() {
        // 只要使用了明细过滤过的字段就报错
        if (detailFilterNames.size() > 0) {
            throw new FieldWithDetailFilterException();
        }
    }

    @Override
    public void addVariable(String name, boolean detail) {
        // Only flagged names are stored, so check throws exactly when some added variable had
        // detail set to true.
        if (detail) {
            detailFilterNames.add(name);
        }
    }
}
