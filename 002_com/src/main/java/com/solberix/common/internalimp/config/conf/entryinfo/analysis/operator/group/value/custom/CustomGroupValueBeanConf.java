/*
 * Base for stored custom-group settings: each subclass copies its held values into a matching bean
 * via toBean.
 */
package com.solberix.common.internalimp.config.conf.entryinfo.analysis.operator.group.value.custom;

import com.solberix.burger.api.bean.configuration.table.etl.operator.group.custom.CustomGroupValueBean;
import com.fr.config.utils.UniqueKey;

public abstract class CustomGroupValueBeanConf extends UniqueKey {
    public abstract CustomGroupValueBean toBean();
}
