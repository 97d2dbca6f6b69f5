/*
 * Keeps every non-analysis table, and keeps an analysis table only when its stored valid status
 * counts as valid, preserving the inner selector's order.
 */
package com.solberix.update.core.impl.selector;

import com.solberix.common.grammar.api.ValidStatusHelper;
import com.solberix.update.core.UpdateCoreService;
import com.fr.third.guava.annotations.VisibleForTesting;

import java.util.List;
import java.util.function.Predicate;
import java.util.stream.Collectors;

public class TableValidStatusSelector extends AbstractSelector {

    public TableValidStatusSelector(Selector selector) {
        super(selector);
    }

    @Override
    public List<String> getSelectorIds() {
        List<String> selectorIds = this.selector.getSelectorIds();
        return selectorIds.stream().filter(getFilterPredicate()).collect(Collectors.toList());
    }

    /**
     * Static and package-visible so that tests can call the per-table check without building a
     * chain.
     */
    @VisibleForTesting
    static boolean isTableShouldCheck(String tableId) {
        boolean isAnalysis = UpdateCoreService.bundle().common().isAnalysisTable(tableId);
        if (isAnalysis) {
            return ValidStatusHelper.isValid(UpdateCoreService.bundle().common().getValidStatus(tableId));
        } else {
            return true;
        }
    }

    /**
     * Wraps the static check so getSelectorIds can pass it straight to the stream filter.
     */
    private Predicate<String> getFilterPredicate() {
        return TableValidStatusSelector::isTableShouldCheck;
    }
}
