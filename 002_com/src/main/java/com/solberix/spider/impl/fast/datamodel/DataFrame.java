/*
 * Data model that also exposes its schema, an underlying frame and a known memory-size estimate.
 */
package com.solberix.spider.impl.fast.datamodel;

import com.solberix.api.model.DataModel;
import com.solberix.mem.model.KnownSizeEstimation;

public interface DataFrame extends DataModel, KnownSizeEstimation {
    DataFrame getDataFrame();

    Schema getSchema();

}
