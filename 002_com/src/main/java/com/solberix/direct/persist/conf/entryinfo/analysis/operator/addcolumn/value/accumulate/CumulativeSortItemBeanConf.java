/*
 * One sort entry, holding a field id and an integer sort type that starts at 0. toBean copies both
 * into a CumulativeSortItemBean, passing the field id to setId.
 */
package com.solberix.direct.persist.conf.entryinfo.analysis.operator.addcolumn.value.accumulate;

import com.solberix.burger.api.bean.configuration.table.etl.operator.add.cumulative.CumulativeSortItemBean;
import com.fr.config.Identifier;
import com.fr.config.holder.Conf;
import com.fr.config.holder.factory.Holders;
import com.fr.config.utils.UniqueKey;

public class CumulativeSortItemBeanConf extends UniqueKey {
    /**
     * Persisted under "id" rather than the field's Java name, so stored data uses that key.
     */
    @Identifier("id")
    private Conf<String> fieldId = Holders.simple("");
    @Identifier("sortType")
    private Conf<Integer> sortType = Holders.simple(0);

    public String getFieldId() {
        return fieldId.get();
    }

    public void setFieldId(String fieldId) {
        this.fieldId.set(fieldId);
    }

    public Integer getSortType() {
        return sortType.get();
    }

    public void setSortType(Integer sortType) {
        this.sortType.set(sortType);
    }

    public CumulativeSortItemBean toBean() {
        CumulativeSortItemBean bean = new CumulativeSortItemBean();
        bean.setId(getFieldId());
        bean.setSortType(getSortType());
        return bean;
    }
}
