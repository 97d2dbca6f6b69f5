/*
 * Base for table data whose data model comes from the subclass's stream factory; it declares no
 * parameters.
 */
package com.solberix.spider.common.impl.datasource.server.model;

import com.fr.base.TableData;
import com.fr.general.data.DataModel;
import com.fr.general.data.TableDataException;
import com.fr.script.Calculator;
import com.fr.stable.ParameterProvider;

/**
 * A server data set whose rows are read as a stream. Its data model is the stream model, which
 * also answers the random-access reads of DataModel.
 */
public abstract class AbstractStreamTableData implements TableData {

    /**
     * Takes no parameters.
     */
    @Override
    public ParameterProvider[] getParameters(Calculator calculator) {
        return new ParameterProvider[0];
    }

    @Override
    public DataModel createDataModel(Calculator calculator) throws TableDataException {
        // The model is returned without open having been called, so the caller opens it before
        // reading rows and closes it afterwards.
        return createStreamDataModel(calculator);
    }

    /**
     * @param calculator may hold ROW_COUNT, the most rows the model is to give
     */
    protected abstract AbstractStreamDataModel createStreamDataModel(Calculator calculator);
}
