/*
 * Names a field by its id; the private constructor leaves field(...) as the only way to build one.
 */
package com.solberix.common.api.cell.user.authority.structure;

/**
 * A field in the authority tree, named by its field id.
 */
public class FieldNode extends Node {

    private FieldNode(String fieldId) {
        super(fieldId);
    }

    public static FieldNode field(String fieldId) {
        return new FieldNode(fieldId);
    }
}
