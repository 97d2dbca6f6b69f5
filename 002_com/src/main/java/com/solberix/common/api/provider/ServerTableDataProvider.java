/*
 * Contract for looking up server data sets by name and reading their parameters and rows, obtained
 * through ProviderFactory.
 */
package com.solberix.common.api.provider;

import com.fr.base.TableData;
import com.fr.general.data.DataModel;
import com.fr.general.data.TableDataException;
import com.fr.stable.ParameterProvider;

import java.util.Map;

/**
 * The server data sets of the platform: their parameters and their rows.
 */
public interface ServerTableDataProvider {

    /**
     * The data set of the name, or null.
     */
    TableData getTableData(String name);

    /**
     * The parameters the data set declares, whose values go into the maps passed to the row
     * methods.
     */
    ParameterProvider[] getParameters(TableData tableData);

    /**
     * The rows of the data set for the parameter values.
     */
    DataModel getDataModel(TableData tableData, Map<String, Object> parameters);

    /**
     * At most rowLimit rows of the data set for the parameter values; a negative limit gives all.
     */
    DataModel getRowLimitDataModel(TableData tableData, int rowLimit, Map<String, Object> parameters) throws TableDataException;
}
