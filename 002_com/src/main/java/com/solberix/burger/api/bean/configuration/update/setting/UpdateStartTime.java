/*
 * Mirrors UpdateEndTime field for field: an int type code and an Object value, compared, hashed
 * and copied as a pair.
 */
package com.solberix.burger.api.bean.configuration.update.setting;

import com.solberix.burger.api.bean.configuration.update.setting.serialize.UpdateValueDeserialize;
import com.solberix.foundation.api.bean.Bean;
import com.fr.stable.AssistUtils;
import com.fr.third.fasterxml.jackson.databind.annotation.JsonDeserialize;

public class UpdateStartTime implements Bean {

    private int type;
    /**
     * JSON input for value goes through UpdateValueDeserialize, so the Java type held here depends
     * on what that class returns.
     */
    @JsonDeserialize(using = UpdateValueDeserialize.class)
    private Object value;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public Object getValue() {
        return value;
    }

    public void setValue(Object value) {
        this.value = value;
    }

    @Override
    public boolean equals(Object obj) {
        // Type is checked before value, and the instanceof guard makes a null argument return
        // false; e.g. type 1 against type 2 is unequal whatever the values are.
        return obj instanceof UpdateStartTime && AssistUtils.equals(this.type, ((UpdateStartTime) obj).type) &&
                AssistUtils.equals(this.value, ((UpdateStartTime) obj).value);
    }

    @Override
    public int hashCode() {
        return AssistUtils.hashCode(type, value);
    }

    @Override
    public UpdateStartTime clone() {
        // As in the other time beans, the clone points at the same value object.
        UpdateStartTime updateStartTime = new UpdateStartTime();
        updateStartTime.setType(this.type);
        updateStartTime.setValue(this.value);
        return updateStartTime;
    }

    @Override
    public String toString() {
        return AssistUtils.toString(this);
    }

}
