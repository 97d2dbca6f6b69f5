/*
 * Copies one page of a number control's values from the engine result into a string-control
 * preview, tolerating a null engine result and a null inner result.
 */
package com.solberix.dashboard.impl.widget.result.convertor;

import com.solberix.common.api.vo.table.parameter.Parameters;
import com.solberix.common.exception.FineEngineException;
import com.solberix.dashboard.api.bean.widget.control.number.NumberControlWidgetBean;
import com.solberix.dashboard.api.structure.result.preview.control.string.StringControlPreViewResult;
import com.solberix.foundation.api.structure.result.BINumberDetailResult;
import com.solberix.foundation.api.structure.result.NumberControlResult;

import java.util.ArrayList;
import java.util.List;

/**
 * 数值控件的预览结果: the values of this page, how many rows there are and whether more follow.
 */
public class NumberControllerPreViewResultConvertor implements ResultConvert<BINumberDetailResult, StringControlPreViewResult<List<String>>> {

    private final NumberControlWidgetBean bean;
    private final Parameters parameters;

    public NumberControllerPreViewResultConvertor(NumberControlWidgetBean bean, Parameters parameters) {
        this.bean = bean;
        this.parameters = parameters;
    }

    @Override
    public StringControlPreViewResult<List<String>> convert(BINumberDetailResult engineResult) throws FineEngineException {
        StringControlPreViewResult<List<String>> preview = new StringControlPreViewResult<List<String>>();
        // The inner result is read only when the engine result exists; a present engine result
        // without an inner result still reports its own row size below.
        NumberControlResult result = engineResult == null ? null : engineResult.getResult();
        // A null engine result gives row size 0.
        preview.setRowSize(engineResult == null ? 0 : engineResult.rowSize());
        // A fresh empty list replaces a missing value list, so the preview's value is never null.
        preview.setValue(result == null || result.getValue() == null ? new ArrayList<String>() : result.getValue());
        // Without an inner result there is no next page.
        preview.setHasNext(result != null && result.isHasNext());
        return preview;
    }
}
