/*
 * Implements the two derived lookups of TableWithCommonAnalysisConfProvider by picking a
 * calculator or helper from the abstract hooks, and leaves the rest of the interface to
 * subclasses. A hook may return null, and each method turns that into a fixed answer rather than
 * an exception.
 */
package com.solberix.common.impl.cell.table;

import com.solberix.common.impl.helper.consanguinity.AllFatherTableKeyCalculator;
import com.solberix.common.impl.helper.table.TableAvailableForChooseHelper;
import com.solberix.spider.common.api.structure.entryinfo.EntryInfo;

import java.util.Collections;
import java.util.Set;

/**
 * Provider base: dependency and choosability questions answered from the calculators and the
 * helper the subclass supplies.
 */
public abstract class BaseTableWithCommonAnalysisConfProvider implements TableWithCommonAnalysisConfProvider {

    protected abstract AllFatherTableKeyCalculator getFatherTableIdCalculator();

    protected abstract AllFatherTableKeyCalculator getFatherTableIdCalculatorForAnalysis();

    protected abstract TableAvailableForChooseHelper tableAvailableForChooseHelper();

    @Override
    public Set<String> getAllFatherTableIds(String tableId, boolean analysis) {
        if (null == tableId) {
            return Collections.emptySet();
        }
        // analysis true picks the calculator built for the analysis configuration; false picks the
        // common one.
        AllFatherTableKeyCalculator calculator = analysis ? getFatherTableIdCalculatorForAnalysis() : getFatherTableIdCalculator();
        // A missing calculator means no known parents, so the result is empty instead of a null
        // pointer.
        return null == calculator ? Collections.<String>emptySet() : calculator.getAllFatherTableKeys(tableId);
    }

    @Override
    public boolean isTableAvailableForChoose(EntryInfo entryInfo, boolean dataAnalysis) {
        if (null == entryInfo) {
            return false;
        }
        TableAvailableForChooseHelper helper = tableAvailableForChooseHelper();
        if (null == helper) {
            // With no helper, every non-null table counts as choosable.
            return true;
        }
        // dataAnalysis true asks whether the table is allowed for analysis; false asks whether it
        // is allowed for data processing.
        return dataAnalysis ? helper.isDataAnalysisAvailable(entryInfo) : helper.isDataProcessAvailable(entryInfo);
    }
}
