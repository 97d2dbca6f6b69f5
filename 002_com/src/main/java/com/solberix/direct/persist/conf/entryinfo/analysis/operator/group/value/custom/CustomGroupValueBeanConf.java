/*
 * Abstract base for persisted custom group value settings; each subclass converts its stored
 * holders into a CustomGroupValueBean via toBean.
 */
package com.solberix.direct.persist.conf.entryinfo.analysis.operator.group.value.custom;

import com.solberix.burger.api.bean.configuration.table.etl.operator.group.custom.CustomGroupValueBean;
import com.fr.config.utils.UniqueKey;

public abstract class CustomGroupValueBeanConf extends UniqueKey {
    public abstract CustomGroupValueBean toBean();
}
