/*
 * Sink contract whose run yields a DataModel instead of saved-table info.
 */
package com.solberix.spider.etl.job.common.sink;

import com.solberix.api.model.DataModel;

public interface DataModelSink extends EtlSink {
    DataModel executeWithDataModel();

}
