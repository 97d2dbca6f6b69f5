/*
 * Holds one engine choice as a label and an int value, with value-based equality, a matching hash
 * and a field-by-field copy.
 */
package com.solberix.foundation.api.bean.setting;

import com.fr.stable.AssistUtils;
import com.solberix.foundation.api.bean.Bean;

/**
 * An engine the front end can choose: its shown text and its value.
 */
public class EngineBean implements Bean {

    private String text;
    private int value;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }

    /**
     * Any EngineBean, including a subclass, with the same text and value counts as equal; null
     * fails the instanceof test and gives false.
     */
    @Override
    public boolean equals(Object o) {
        if (!(o instanceof EngineBean)) {
            return false;
        }
        EngineBean other = (EngineBean) o;
        return AssistUtils.equals(text, other.text)
                && AssistUtils.equals(value, other.value);
    }

    @Override
    public int hashCode() {
        return AssistUtils.hashCode(text, value);
    }

    @Override
    public String toString() {
        return AssistUtils.toString(this);
    }

    /**
     * Both fields are either an immutable String or a primitive, so the copy is independent of the
     * original.
     */
    @Override
    public EngineBean clone() {
        EngineBean clone = new EngineBean();
        clone.setText(text);
        clone.setValue(value);
        return clone;
    }
}
