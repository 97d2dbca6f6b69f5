/*
 * Describes an end time as an int type code plus a value of any type, with equality, hashing and
 * copying all based on those two fields.
 */
package com.solberix.burger.api.bean.configuration.update.setting;

import com.solberix.burger.api.bean.configuration.update.setting.serialize.UpdateValueDeserialize;
import com.solberix.foundation.api.bean.Bean;
import com.fr.stable.AssistUtils;
import com.fr.third.fasterxml.jackson.databind.annotation.JsonDeserialize;

public class UpdateEndTime implements Bean {

    private int type;
    /**
     * The value is declared as Object, so its runtime class after reading JSON is whatever
     * UpdateValueDeserialize produces; UpdateStartTime uses the same deserializer.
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
        return obj instanceof UpdateEndTime && AssistUtils.equals(this.type, ((UpdateEndTime) obj).type) &&
                AssistUtils.equals(this.value, ((UpdateEndTime) obj).value);
    }

    @Override
    public int hashCode() {
        return AssistUtils.hashCode(type, value);
    }

    @Override
    public UpdateEndTime clone() {
        // The copy gets the same value reference as this object; only the int type is duplicated
        // by value.
        UpdateEndTime updateEndTime = new UpdateEndTime();
        updateEndTime.setType(this.type);
        updateEndTime.setValue(this.value);
        return updateEndTime;
    }

    @Override
    public String toString() {
        return AssistUtils.toString(this);
    }
}
