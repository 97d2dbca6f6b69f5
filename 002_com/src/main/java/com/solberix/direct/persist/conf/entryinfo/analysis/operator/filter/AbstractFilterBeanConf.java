/*
 * Base for filter configurations. It keeps the filter value in a holder chosen by the subclass,
 * plus string identifiers for the field, the filter and the target. Subclasses implement
 * toFilterBean in the same way: they create their own filter bean, set its value, and pass it
 * through initBean, which copies the shared identifiers and returns that same bean.
 */
package com.solberix.direct.persist.conf.entryinfo.analysis.operator.filter;

import com.solberix.foundation.api.bean.filter.AbstractFilterBean;
import com.fr.config.Identifier;
import com.fr.config.holder.Conf;
import com.fr.config.holder.factory.Holders;
import com.fr.config.utils.UniqueKey;

public abstract class AbstractFilterBeanConf<T> extends UniqueKey implements FilterBeanConf {
    /**
     * Has no default here; the subclass constructor picks the holder and its starting value, such
     * as null, an empty string or a new value object.
     */
    @Identifier("filterValue")
    private Conf<T> filterValue;
    @Identifier("fieldId")
    private Conf<String> fieldId = Holders.simple("");
    @Identifier("fieldName")
    private Conf<String> fieldName = Holders.simple("");
    @Identifier("filterId")
    private Conf<String> filterId = Holders.simple("");
    @Identifier("targetId")
    private Conf<String> targetId = Holders.simple("");

    public AbstractFilterBeanConf(Conf<T> filterValue) {
        this.filterValue = filterValue;
    }

    public void setFilterValue(T filterValue) {
        this.filterValue.set(filterValue);
    }

    public T getFilterValue() {
        return filterValue.get();
    }

    public void setFieldId(String fieldId) {
        this.fieldId.set(fieldId);
    }

    public String getFieldId() {
        return fieldId.get();
    }

    public void setFieldName(String fieldName) {
        this.fieldName.set(fieldName);
    }

    public String getFieldName() {
        return fieldName.get();
    }

    public void setFilterId(String filterId) {
        this.filterId.set(filterId);
    }

    public String getFilterId() {
        return filterId.get();
    }

    public void setTargetId(String targetId) {
        this.targetId.set(targetId);
    }

    public String getTargetId() {
        return targetId.get();
    }

    /**
     * Copies fieldId, filterId (as the bean's id) and targetId onto the given bean, replacing
     * whatever it held, and returns it so toFilterBean can return it directly.
     */
    protected AbstractFilterBean initBean(AbstractFilterBean bean){
        bean.setFieldId(getFieldId());
        bean.setId(getFilterId());
        bean.setTargetId(getTargetId());
        return bean;
    };
}
