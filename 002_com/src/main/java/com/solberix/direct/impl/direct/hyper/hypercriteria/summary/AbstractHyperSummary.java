/*
 * Shared base for summary descriptions: it holds an optional name, a target property and a result
 * type, and defines equality, hashing and string form over them. The property and type are fixed
 * by the constructor, while the name stays null until setName is called.
 */
package com.solberix.direct.impl.direct.hyper.hypercriteria.summary;

import com.solberix.api.bicriteria.bitargets.property.TargetProperty;
import com.solberix.constant.Type;
import com.fr.stable.AssistUtils;

public abstract class AbstractHyperSummary implements HyperSummary {
    /**
     * Null until setName is called; subclasses may supply a fallback in getName.
     */
    protected String name;
    protected TargetProperty property;
    protected Type type;

    @Override
    public Type getType() {
        return type;
    }

    public AbstractHyperSummary(TargetProperty property, Type type) {
        this.property = property;
        this.type = type;
    }


    @Override
    public String getName() {
        return name;
    }

    @Override
    public TargetProperty getProperty() {
        return property;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public boolean equals(Object o) {
        // Compares the stored name field, not getName, so a fallback name that a subclass derives
        // does not count toward equality.
        return o instanceof AbstractHyperSummary
                && AssistUtils.equals(this.property, ((AbstractHyperSummary) o).property)
                && AssistUtils.equals(this.name, ((AbstractHyperSummary) o).name)
                && AssistUtils.equals(this.type, ((AbstractHyperSummary) o).type);
    }

    @Override
    public int hashCode() {
        return AssistUtils.hashCode(property, name, type);
    }

    @Override
    public String toString() {
        return AssistUtils.toString(this);
    }
}
