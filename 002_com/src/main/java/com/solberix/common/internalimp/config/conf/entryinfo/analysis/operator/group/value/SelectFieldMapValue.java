/*
 * Wraps one string, empty by default, so GroupBeanConf can store select-field entries as map
 * values; the getter and setter read and replace it.
 */
package com.solberix.common.internalimp.config.conf.entryinfo.analysis.operator.group.value;

import com.fr.config.holder.Conf;
import com.fr.config.holder.factory.Holders;
import com.fr.config.utils.UniqueKey;

public class SelectFieldMapValue extends UniqueKey{
    private Conf<String> selectField = Holders.simple("");

    public String getSelectFieldMap() {
        return selectField.get();
    }

    public void setSelectFieldMap(String selectFieldMap) {
        this.selectField.set(selectFieldMap);
    }
}
