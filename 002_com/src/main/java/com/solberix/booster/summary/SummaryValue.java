/*
 * Contract for one aggregate: filled from a group's rows, merged with a peer, read as a double.
 */
package com.solberix.booster.summary;

import com.solberix.api.model.ColReadService;
import com.solberix.base.gvi.GroupValueIndex;

public interface SummaryValue {
    double getDouble();

    void merge(SummaryValue summaryValue);

    void traversalAccept(ColReadService service, GroupValueIndex gvi);
}
