// Stand-in for the host platform: a named parameter (of a SQL or template) and its value.
package com.fr.base;

import com.fr.stable.ParameterProvider;

public class Parameter implements ParameterProvider {

    private String name;
    private Object value;

    public Parameter() {
    }

    public Parameter(String name) {
        this.name = name;
    }

    public Parameter(String name, Object value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Object getValue() {
        return value;
    }

    public void setValue(Object value) {
        this.value = value;
    }
}
