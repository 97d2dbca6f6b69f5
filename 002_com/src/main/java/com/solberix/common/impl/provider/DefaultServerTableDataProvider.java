/*
 * Looks up server data sets by name and runs them, building a fresh calculator for each call that
 * holds the caller's parameter values and, when one is asked for, a row limit. getDataModel runs
 * without a limit and wraps failures in an unchecked exception, while getRowLimitDataModel passes
 * the checked exception on to its caller.
 */
package com.solberix.common.impl.provider;

import com.fr.base.TableData;
import com.fr.file.TableDataConfig;
import com.fr.general.data.DataModel;
import com.fr.general.data.TableDataException;
import com.fr.script.Calculator;
import com.fr.stable.ParameterProvider;
import com.solberix.common.api.provider.ServerTableDataProvider;

import java.util.Map;

/**
 * Server data sets of the platform: parameter values go to the calculator the data set runs in.
 */
public class DefaultServerTableDataProvider implements ServerTableDataProvider {

    @Override
    public TableData getTableData(String name) {
        return TableDataConfig.getInstance().getTableData(name);
    }

    @Override
    public ParameterProvider[] getParameters(TableData tableData) {
        ParameterProvider[] parameters = tableData == null ? null : tableData.getParameters(Calculator.createCalculator());
        // Never returns null: a null data set and a null parameter array both give an empty array.
        return parameters == null ? new ParameterProvider[0] : parameters;
    }

    @Override
    public DataModel getDataModel(TableData tableData, Map<String, Object> parameters) {
        try {
            // Passing -1 makes createCalculator skip the row limit, so all rows are requested.
            return tableData.createDataModel(createCalculator(-1, parameters));
        } catch (TableDataException e) {
            throw new IllegalStateException(e.getMessage(), e);
        }
    }

    @Override
    public DataModel getRowLimitDataModel(TableData tableData, int rowLimit, Map<String, Object> parameters) throws TableDataException {
        return tableData.createDataModel(createCalculator(rowLimit, parameters));
    }

    private static Calculator createCalculator(int rowLimit, Map<String, Object> parameters) {
        Calculator calculator = Calculator.createCalculator();
        if (parameters != null) {
            for (Map.Entry<String, Object> entry : parameters.entrySet()) {
                calculator.addVariable(entry.getKey(), entry.getValue());
            }
        }
        // Only a limit of zero or more is set; for example, 100 sets the ROW_COUNT attribute to
        // 100, while -1 leaves it unset.
        if (rowLimit >= 0) {
            calculator.setAttribute(TableData.ROW_COUNT, rowLimit);
        }
        return calculator;
    }
}
