/*
 * Abstract base for widget value confs; each subclass implements toBean to produce its own
 * DateWidgetBeanValue.
 */
package com.solberix.direct.persist.conf.entryinfo.analysis.operator.filter.bean.date.widget.value;

import com.solberix.foundation.api.bean.value.date.DateWidgetBeanValue;
import com.fr.config.utils.UniqueKey;

public abstract class DateWidgetBeanValueConf extends UniqueKey {
    public abstract DateWidgetBeanValue toBean();
}
