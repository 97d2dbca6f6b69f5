/*
 * Contract for every selector in the chain: return the table ids that survive this selector's
 * filter.
 */
package com.solberix.update.core.impl.selector;

import java.util.List;

public interface Selector {
    /**
     * 表id
     *
     * @return
     */
    List<String> getSelectorIds();

}
