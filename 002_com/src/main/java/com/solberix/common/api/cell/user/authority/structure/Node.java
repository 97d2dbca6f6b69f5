/*
 * Base of the tree nodes: a node's identity is its concrete class plus its id, and the id may be
 * null.
 */
package com.solberix.common.api.cell.user.authority.structure;

import java.util.Objects;

/**
 * A node of the authority tree, named by its id.
 */
public abstract class Node {

    private final String id;

    protected Node(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    @Override
    public boolean equals(Object o) {
        return o != null && o.getClass() == getClass() && Objects.equals(id, ((Node) o).id);
    }

    @Override
    public int hashCode() {
        // The class name enters the hash, so a field and a table with the same id hash apart,
        // matching equals.
        return Objects.hash(getClass().getSimpleName(), id);
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "(" + id + ")";
    }
}
