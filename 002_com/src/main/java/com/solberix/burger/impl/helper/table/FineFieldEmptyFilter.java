/*
 * Passes every field through, returning a new list so callers can reorder it without changing the
 * input.
 */
package com.solberix.burger.impl.helper.table;

import com.solberix.burger.api.bean.configuration.table.field.FineBusinessField;

import java.util.ArrayList;
import java.util.List;

public class FineFieldEmptyFilter implements FineFieldFilter {
    @Override
    public List<FineBusinessField> getFilterResult(List<FineBusinessField> fieldList) {
        return new ArrayList<>(fieldList);
    }
}
