/*
 * Defines a positional cache of operator steps that mirrors a table's operator list: steps are
 * appended, replaced, inserted or removed by index, data is read per index, and a new list is
 * checked.
 */
package com.solberix.burger.etl.impl.cache;

import com.solberix.api.model.DataModel;
import com.solberix.burger.api.bean.configuration.table.etl.operator.OperatorBean;
import com.solberix.common.api.vo.table.page.AnalysisEditLimitInfo;

import java.util.List;

public interface AnalysisSessionCache {
    void appendOperator(OperatorBean operator);

    void replaceOperator(int index, OperatorBean operator);

    void insertOperator(int index, OperatorBean operator);

    void removeAt(int index);

    int operatorLength();

    DataModel get(int index);

    AnalysisCacheContext getContext();

    boolean isValid(List<OperatorBean> operatorList, AnalysisEditLimitInfo analysisEditLimitInfo);
}
