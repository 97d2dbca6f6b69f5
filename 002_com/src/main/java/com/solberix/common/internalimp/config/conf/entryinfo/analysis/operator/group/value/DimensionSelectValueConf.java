/*
 * Base type for one select value of a dimension; each subclass builds its own kind of
 * DimensionGroupValueBean.
 */
package com.solberix.common.internalimp.config.conf.entryinfo.analysis.operator.group.value;

import com.solberix.burger.api.bean.configuration.table.etl.operator.group.DimensionGroupValueBean;
import com.fr.config.utils.FacadeKey;

public abstract class DimensionSelectValueConf  extends FacadeKey{

    public abstract DimensionGroupValueBean getSelectValue();
}
