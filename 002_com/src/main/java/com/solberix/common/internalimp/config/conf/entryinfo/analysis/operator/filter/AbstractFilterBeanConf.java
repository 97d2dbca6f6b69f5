/*
 * Base class for stored filter configurations. It keeps the field id, field name, filter id and
 * target id as keyed string values, plus a filter value of type T whose holder each subclass
 * supplies. Subclasses implement toFilterBean in three steps: create their own filter bean, set
 * its value, then pass it to initBean. initBean copies the shared ids onto that bean and returns
 * the same object.
 */
package com.solberix.common.internalimp.config.conf.entryinfo.analysis.operator.filter;

import com.solberix.foundation.api.bean.filter.AbstractFilterBean;
import com.fr.config.Identifier;
import com.fr.config.holder.Conf;
import com.fr.config.holder.factory.Holders;
import com.fr.config.utils.UniqueKey;

public abstract class AbstractFilterBeanConf<T> extends UniqueKey implements FilterBeanConf {

    /**
     * Not set here. The constructor receives the holder, and each subclass picks its default: a
     * plain value, null, or a preset nested configuration object.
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

    /**
     * Subclasses pass Holders.simple for text or number values and Holders.obj for nested
     * configuration objects.
     */
    public AbstractFilterBeanConf(Conf<T> filterValue) {
        this.filterValue = filterValue;
    }

    public void setFilterValue(T filterValue) {
        this.filterValue.set(filterValue);
    }

    public T getFilterValue() {
        return this.filterValue.get();
    }

    public void setFieldId(String fieldId) {
        this.fieldId.set(fieldId);
    }

    public String getFieldId() {
        return this.fieldId.get();
    }

    public void setFieldName(String fieldName) {
        this.fieldName.set(fieldName);
    }

    public String getFieldName() {
        return this.fieldName.get();
    }

    public void setFilterId(String filterId) {
        this.filterId.set(filterId);
    }

    public String getFilterId() {
        return this.filterId.get();
    }

    public void setTargetId(String targetId) {
        this.targetId.set(targetId);
    }

    public String getTargetId() {
        return this.targetId.get();
    }

    /**
     * Writes fieldId, filterId as the bean's id, and targetId. fieldName is not copied. The
     * argument is returned so that toFilterBean can end with a single return.
     */
    protected AbstractFilterBean initBean(AbstractFilterBean abstractFilterBean) {
        abstractFilterBean.setFieldId(getFieldId());
        abstractFilterBean.setId(getFilterId());
        abstractFilterBean.setTargetId(getTargetId());
        return abstractFilterBean;
    }
}
