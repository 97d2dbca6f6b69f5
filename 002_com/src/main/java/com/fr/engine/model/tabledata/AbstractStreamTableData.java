/*
 * Re-exposes the parent stream table data and requires subclasses to build this package's stream
 * data model from a Calculator.
 */
package com.fr.engine.model.tabledata;

import com.fr.common.annotations.Careful;
import com.fr.script.Calculator;

@Careful
public abstract class AbstractStreamTableData extends com.solberix.spider.common.impl.datasource.server.model.AbstractStreamTableData {
    @Override
    protected abstract AbstractStreamDataModel createStreamDataModel(Calculator calculator);


}
