/*
 * Works on FineWidget instances: it either produces an optional BIResult, from plain execution or
 * for engine export, or reads a field's max and min values with the widget as context. Clicks on
 * web links are turned into lists of values keyed by string for a given run time id. Every method
 * may throw FineEngineException.
 */
package com.solberix.dashboard.api.cell;

import com.solberix.common.exception.FineEngineException;
import com.solberix.dashboard.api.bean.widget.link.WebLinkClickBean;
import com.solberix.dashboard.api.widget.FineWidget;
import com.solberix.foundation.api.bean.data.NumberMaxAndMinValueBean;
import com.solberix.foundation.api.structure.result.BIResult;

import java.util.List;
import java.util.Map;
import java.util.Optional;

public interface DashboardWidgetExecutorCell {
    Optional<BIResult> execute(FineWidget fineWidget) throws FineEngineException;

    Optional<NumberMaxAndMinValueBean> getFieldMaxAndMinValueByFieldId(String fieldId, FineWidget fineWidget) throws FineEngineException;

    Map<String, List<Object>> getClickValue(WebLinkClickBean webLinkClickBean, String runTimeId) throws FineEngineException;

    Optional<BIResult> getEngineExportResult(FineWidget fineWidget) throws FineEngineException;
}
