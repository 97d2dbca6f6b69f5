/*
 * Abstract base for the widget value configs that DateWidgetBeanConf holds; each subclass
 * implements toBean to produce its own DateWidgetBeanValue.
 */
package com.solberix.common.internalimp.config.conf.entryinfo.analysis.operator.filter.bean.date.widget.value;

import com.solberix.foundation.api.bean.value.date.DateWidgetBeanValue;
import com.fr.config.utils.UniqueKey;

public abstract class DateWidgetBeanValueConf extends UniqueKey {

    public abstract DateWidgetBeanValue toBean();
}
