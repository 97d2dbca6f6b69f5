/*
 * Leaf field with a name and a fixed declared Type; both type visitors return that type as is,
 * without inspecting any value.
 */
package com.solberix.expression.impl.field;

import com.solberix.constant.Type;
import com.solberix.expression.api.field.CheckField;
import com.fr.stable.AssistUtils;

public class SimpleCheckField implements CheckField {
    private String name;
    private Type type;

    public SimpleCheckField(String name, Type type) {
        this.name = name;
        this.type = type;
    }

    @Override
    public String getName() {
        return name;
    }

    public Type getType() {
        return type;
    }


    @Override
    public String toString() {
        return AssistUtils.toString(this);
    }

    @Override
    public <E> E accept(CheckFieldVisitor<E> visitor) {
        return visitor.visit(this);
    }

    @Override
    public boolean equals(Object o) {
        // Equal only when both name and type match, so the same name with another type is a
        // different field.
        return o instanceof SimpleCheckField
                && AssistUtils.equals(name, ((SimpleCheckField) o).name)
                && AssistUtils.equals(type, ((SimpleCheckField) o).type);
    }

    @Override
    public int hashCode() {
        return AssistUtils.hashCode(name, type);
    }
}
