/*
 * Abstract base for one selected grouping value; each subclass turns its stored fields into a
 * DimensionGroupValueBean through getSelectValue.
 */
package com.solberix.direct.persist.conf.entryinfo.analysis.operator.group.value;

import com.solberix.burger.api.bean.configuration.table.etl.operator.group.DimensionGroupValueBean;
import com.fr.config.utils.FacadeKey;

public abstract class DimensionSelectValueConf extends FacadeKey {
	public abstract DimensionGroupValueBean getSelectValue();
}
