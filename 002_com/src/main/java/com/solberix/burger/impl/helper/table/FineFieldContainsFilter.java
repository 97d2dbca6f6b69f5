/*
 * Keeps fields whose transfer name matches a keyword, in their original order.
 */
package com.solberix.burger.impl.helper.table;

import com.solberix.burger.api.bean.configuration.table.field.FineBusinessField;
import com.solberix.common.api.helper.SearchNameSortUtils;
import com.solberix.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class FineFieldContainsFilter implements FineFieldFilter {
    private String keyword;

    public FineFieldContainsFilter(String keyword) {
        this.keyword = keyword;
    }

    @Override
    public List<FineBusinessField> getFilterResult(List<FineBusinessField> fieldList) {
        // An empty keyword returns the input list itself, not a copy, so later changes to the
        // result reach the caller's list.
        if (StringUtils.isEmpty(keyword)) {
            return fieldList;
        }

        List<FineBusinessField> ret = new ArrayList<>();
        for (FineBusinessField field : fieldList) {
            if (isMatched(keyword, field.getTransferName())) {
                ret.add(field);
            }
        }
        return ret;
    }

    private boolean isMatched(String keyword, String name) {
        if (StringUtils.isEmpty(keyword)) {
            return true;
        }
        // Matching is delegated to SearchNameSortUtils.isMatch, with the keyword first and the
        // name second.
        return SearchNameSortUtils.isMatch(keyword, name);
    }


}
