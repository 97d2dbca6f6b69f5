/*
 * Plug-in point, identified by XML_TAG at interface level CURRENT_LEVEL, whose getPreViewResult
 * computes a widget's preview from the widget bean, the user and the global parameters, failing
 * with FineEngineException.
 */
package com.solberix.dashboard.impl.service.pack;

import com.solberix.common.api.vo.table.parameter.Parameters;
import com.solberix.common.exception.FineEngineException;
import com.solberix.dashboard.api.bean.widget.WidgetBean;
import com.solberix.dashboard.api.structure.result.preview.BIPreViewResult;
import com.fr.decision.authority.data.User;
import com.fr.stable.fun.mark.Mutable;

/**
 * 插件接口: a registered provider computes widget previews in place of the engines.
 */
public interface WidgetExecuteProvider extends Mutable {

    String XML_TAG = "WidgetExecuteProvider";

    int CURRENT_LEVEL = 1;

    BIPreViewResult getPreViewResult(WidgetBean bean, User user, Parameters globalParameter) throws FineEngineException;
}
