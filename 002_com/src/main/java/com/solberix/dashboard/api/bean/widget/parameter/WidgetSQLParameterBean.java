/*
 * One parameter of a SQL data set: its name text and a value type code. It is compared by both
 * fields, so it can serve as a set or map key.
 */
package com.solberix.dashboard.api.bean.widget.parameter;

import com.fr.third.fasterxml.jackson.annotation.JsonIgnoreProperties;
import java.util.Objects;

/**
 * SQL数据集中的一个参数: its name and value type.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class WidgetSQLParameterBean {

    private String text;
    private int type;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // instanceof rejects null and lets subclasses compare equal as well.
        if (!(o instanceof WidgetSQLParameterBean)) {
            return false;
        }
        WidgetSQLParameterBean that = (WidgetSQLParameterBean) o;
        // Objects.equals counts two null texts as equal.
        return type == that.type && Objects.equals(text, that.text);
    }

    @Override
    public int hashCode() {
        // Hashes the same two fields that equals compares, so equal beans land in the same hash
        // bucket.
        return Objects.hash(text, type);
    }

}
