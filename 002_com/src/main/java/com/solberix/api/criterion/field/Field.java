/*
 * Column contract: a name and a value type, immutable and serializable so fields can be shared and
 * shipped along with tables.
 */
package com.solberix.api.criterion.field;

import com.solberix.api.criterion.Immutable;
import com.solberix.constant.Type;
import com.solberix.impl.criterion.field.UpdateFieldVisitor;

import java.io.Serializable;

/**
 * A column of a table: its name and value type.
 */
public interface Field extends Serializable, Immutable {

    String getName();

    Type getType();

    /**
     * Gives the field the visitor makes of this one (a renamed or retyped copy).
     */
    default Field accept(UpdateFieldVisitor visitor) {
        // Passes this field, typed as Field, to the visitor and returns whatever field the visitor
        // produces.
        return visitor.visit(this);
    }
}
