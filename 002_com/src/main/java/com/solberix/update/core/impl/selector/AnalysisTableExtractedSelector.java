/*
 * Passes on, in their original order, only those ids from the inner selector that the common
 * bundle reports as extracted tables.
 */
package com.solberix.update.core.impl.selector;

import com.solberix.update.core.UpdateCoreService;

import java.util.List;
import java.util.function.Predicate;
import java.util.stream.Collectors;

public class AnalysisTableExtractedSelector extends AbstractSelector {
    public AnalysisTableExtractedSelector(Selector selector) {
        super(selector);
    }

    @Override
    public List<String> getSelectorIds() {
        List<String> selectorIds = this.selector.getSelectorIds();
        return selectorIds.stream().filter(getFilterPredicate()).collect(Collectors.toList());
    }

    private Predicate<String> getFilterPredicate() {
        // The check is run per id at filter time, so the result reflects the bundle's state when
        // getSelectorIds is called.
        return tableId -> UpdateCoreService.bundle().common().isExtract(tableId);
    }
}
