/*
 * Describes an update frequency as an int type code plus an Object value; equals and hashCode both
 * use exactly these two fields, and clone copies them onto a fresh instance.
 */
package com.solberix.burger.api.bean.configuration.update.setting;

import com.solberix.burger.api.bean.configuration.update.setting.serialize.UpdateFrequencyDeserialize;
import com.solberix.foundation.api.bean.Bean;
import com.fr.stable.AssistUtils;
import com.fr.third.fasterxml.jackson.databind.annotation.JsonDeserialize;

public class UpdateFrequency implements Bean {
    private int type;
    /**
     * Unlike the start and end times, which share UpdateValueDeserialize, this value is read from
     * JSON through UpdateFrequencyDeserialize, so that class decides its runtime type.
     */
    @JsonDeserialize(using = UpdateFrequencyDeserialize.class)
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
        return obj instanceof UpdateFrequency && AssistUtils.equals(this.type, ((UpdateFrequency) obj).type) &&
                AssistUtils.equals(this.value, ((UpdateFrequency) obj).value);
    }

    @Override
    public int hashCode() {
        return AssistUtils.hashCode(type, value);
    }

    @Override
    public UpdateFrequency clone() {
        // Setter order does not matter, since each setter only assigns its field; the value
        // reference is shared with the original.
        UpdateFrequency updateFrequency = new UpdateFrequency();
        updateFrequency.setValue(this.value);
        updateFrequency.setType(this.type);
        return updateFrequency;
    }

    @Override
    public String toString() {
        return AssistUtils.toString(this);
    }
}
