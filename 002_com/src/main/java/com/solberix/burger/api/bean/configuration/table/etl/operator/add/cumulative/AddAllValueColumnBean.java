/*
 * Holds the settings for a new column that carries a value computed over all rows, as a
 * CumulativeItemBean plus a valid flag. It reports type 4 to the resolver and dispatches to the
 * visitor. Both fields take part in equals, hashCode and clone.
 */
package com.solberix.burger.api.bean.configuration.table.etl.operator.add.cumulative;

import com.solberix.burger.api.bean.configuration.table.etl.operator.add.AbstractAddNewColumnValueBean;
import com.solberix.burger.api.bean.configuration.table.etl.operator.add.AddNewColumnValueBeanVisitor;
import com.solberix.foundation.api.bean.BeanCloneUtils;
import com.fr.stable.AssistUtils;
import com.fr.third.fasterxml.jackson.annotation.JsonProperty;

public class AddAllValueColumnBean extends AbstractAddNewColumnValueBean {
    /**
     * Maps the field to the JSON key isValid; without this, Jackson would derive the key valid
     * from the isValid getter.
     */
    @JsonProperty("isValid")
    private boolean valid;
    private CumulativeItemBean value;

    public boolean isValid() {
        return valid;
    }

    public void setValid(boolean valid) {
        this.valid = valid;
    }


    public CumulativeItemBean getValue() {
        return value;
    }

    public void setValue(CumulativeItemBean value) {
        this.value = value;
    }

    @Override
    public int getType() {
        return 4;
    }

    @Override
    public <T> T accept(AddNewColumnValueBeanVisitor<T> visitor) {
        return visitor.visit(this);
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof AddAllValueColumnBean
                && super.equals(obj)
                && AssistUtils.equals(valid, ((AddAllValueColumnBean) obj).valid)
                && AssistUtils.equals(value, ((AddAllValueColumnBean) obj).value);
    }

    @Override
    public int hashCode() {
        // Both fields join the base hash, matching the fields compared in equals, so equal beans
        // hash alike.
        return AssistUtils.hashCode(super.hashCode(), valid, value);
    }

    @Override
    public String toString() {
        return AssistUtils.toString(this);
    }

    @Override
    public AddAllValueColumnBean clone() {
        AddAllValueColumnBean clone = new AddAllValueColumnBean();
        cloneValueTo(clone);
        // The boolean is copied directly, while value goes through BeanCloneUtils as in the
        // accumulative bean.
        clone.setValid(valid);
        clone.setValue(BeanCloneUtils.cloneBean(value));
        return clone;
    }
}
