/*
 * One cell of a detail table: the raw value and its display text. It is serializable and compared
 * by both fields.
 */
package com.solberix.dashboard.api.structure.result.preview.detail;

import java.io.Serializable;
import java.util.Objects;

/**
 * 明细表中的一个单元格: the raw value and the text shown for it.
 */
public class DetailValueItem implements Serializable {

    /**
     * Declared as Object so any cell type fits; the value must itself be serializable for the item
     * to serialize.
     */
    private Object value;
    private String text;

    public Object getValue() {
        return value;
    }

    public void setValue(Object value) {
        this.value = value;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof DetailValueItem)) {
            return false;
        }
        DetailValueItem that = (DetailValueItem) o;
        // Both fields may be null, and Objects.equals counts two nulls as equal.
        return Objects.equals(value, that.value) &&
                Objects.equals(text, that.text);
    }

    @Override
    public int hashCode() {
        // Hashes the same two fields that equals uses.
        return Objects.hash(value, text);
    }

}
