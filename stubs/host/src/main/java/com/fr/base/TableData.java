// Stand-in for the host platform: a server data set: its parameters and the rows it gives.
package com.fr.base;

import com.fr.general.data.DataModel;
import com.fr.general.data.TableDataException;
import com.fr.script.Calculator;
import com.fr.stable.ParameterProvider;

public interface TableData {

    /**
     * Calculator attribute: the most rows (an Integer) the data model is to give; absent means all.
     */
    String ROW_COUNT = "TABLEDATA_ROW_COUNT";

    ParameterProvider[] getParameters(Calculator calculator);

    DataModel createDataModel(Calculator calculator) throws TableDataException;
}
