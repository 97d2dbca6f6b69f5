/*
 * Keeps ids that UpdateServiceUtils marks as table updates and, unless ignorePackageUpdateType is
 * set, also as part of a package batch update.
 */
package com.solberix.update.core.impl.selector;

import com.solberix.update.core.impl.utils.UpdateServiceUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Note : 过滤出全局更新
 */
public class UpdateTypeSelector extends AbstractSelector {

    /**
     * Left false by the single-argument constructor, so by default the package-batch check
     * applies.
     */
    private boolean ignorePackageUpdateType;

    public UpdateTypeSelector(Selector selector) {
        super(selector);
    }

    public UpdateTypeSelector(Selector selector, boolean ignorePackageUpdateType) {
        super(selector);
        this.ignorePackageUpdateType = ignorePackageUpdateType;
    }

    @Override
    public List<String> getSelectorIds() {
        List<String> result = new ArrayList<>();
        List<String> selectorIds = selector.getSelectorIds();
        for (String select : selectorIds) {
            // The && stops early: isTableUpdate is only called for ids that pass the package-batch
            // check.
            if (isPackageBatchUpdate(select) && UpdateServiceUtils.isTableUpdate(select)) {
                result.add(select);
            }
        }
        return result;
    }

    private boolean isPackageBatchUpdate(String select) {
        return ignorePackageUpdateType || UpdateServiceUtils.isPackageWithTableBatchUpdate(select);
    }
}
