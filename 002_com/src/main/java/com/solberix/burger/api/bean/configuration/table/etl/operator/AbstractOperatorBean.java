/*
 * Base class for ETL operator beans. It holds a custom name, a comment and two insertion-ordered
 * maps from one field name to another, which it shares with every subclass. A subclass builds its
 * clone by creating its own instance, calling cloneValueTo to copy these four fields, and then
 * setting its own fields. equals and hashCode here cover only the base fields. Subclasses combine
 * them with their own by calling super.equals after their own instanceof check, and by passing
 * super.hashCode() as the first value to AssistUtils.hashCode.
 */
package com.solberix.burger.api.bean.configuration.table.etl.operator;

import com.solberix.foundation.api.bean.Bean;
import com.solberix.foundation.api.bean.BeanCloneUtils;
import com.fr.stable.AssistUtils;

import java.util.LinkedHashMap;

public abstract class AbstractOperatorBean implements OperatorBean {
    protected String customName;
    protected String comment;
    /**
     * LinkedHashMap keeps insertion order, so iterating the mapping yields field pairs in the
     * order they were put.
     */
    protected LinkedHashMap<String, String> originToNewFieldNameMap;
    protected LinkedHashMap<String, String> sourceToResultFieldNameMap;

    public String getCustomName() {
        return customName;
    }

    public void setCustomName(String customName) {
        this.customName = customName;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public LinkedHashMap<String, String> getOriginToNewFieldNameMap() {
        return originToNewFieldNameMap;
    }

    public void setOriginToNewFieldNameMap(LinkedHashMap<String, String> originToNewFieldNameMap) {
        this.originToNewFieldNameMap = originToNewFieldNameMap;
    }

    public LinkedHashMap<String, String> getSourceToResultFieldNameMap() {
        return sourceToResultFieldNameMap;
    }

    public void setSourceToResultFieldNameMap(LinkedHashMap<String, String> sourceToResultFieldNameMap) {
        this.sourceToResultFieldNameMap = sourceToResultFieldNameMap;
    }

    @Override
    abstract public Bean clone();

    /**
     * Fills the given target and returns that same object, not a new one. The strings are shared,
     * and both maps go through BeanCloneUtils.clone.
     */
    protected AbstractOperatorBean cloneValueTo(AbstractOperatorBean operatorBean) {
        operatorBean.setCustomName(this.customName);
        operatorBean.setComment(this.comment);
        operatorBean.setOriginToNewFieldNameMap(BeanCloneUtils.clone(this.originToNewFieldNameMap));
        operatorBean.setSourceToResultFieldNameMap(BeanCloneUtils.clone(this.sourceToResultFieldNameMap));
        return operatorBean;
    }

    @Override
    public boolean equals(Object obj) {
        // Checks against AbstractOperatorBean, so on its own it compares only the four base
        // fields. Each subclass adds its own type check before calling it.
        return obj instanceof AbstractOperatorBean &&
                AssistUtils.equals(customName, ((AbstractOperatorBean) obj).customName) &&
                AssistUtils.equals(comment, ((AbstractOperatorBean) obj).comment) &&
                AssistUtils.equals(originToNewFieldNameMap, ((AbstractOperatorBean) obj).originToNewFieldNameMap) &&
                AssistUtils.equals(sourceToResultFieldNameMap, ((AbstractOperatorBean) obj).sourceToResultFieldNameMap);
    }

    @Override
    public int hashCode() {
        return AssistUtils.hashCode(customName, comment, originToNewFieldNameMap, sourceToResultFieldNameMap);
    }
}
