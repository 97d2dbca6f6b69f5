/*
 * Wraps one string in a configuration holder so that GroupBeanConf can keep its select-field map
 * as objects; the string defaults to empty.
 */
package com.solberix.direct.persist.conf.entryinfo.analysis.operator.group.value;

import com.fr.config.holder.Conf;
import com.fr.config.holder.factory.Holders;
import com.fr.config.utils.UniqueKey;

public class SelectFieldMapValue extends UniqueKey {

	private Conf<String> selectField = Holders.simple("");

	public String getSelectFieldMap() {
		return selectField.get();
	}

	public void setSelectFieldMap(String selectFieldMap) {
		selectField.set(selectFieldMap);
	}

}
