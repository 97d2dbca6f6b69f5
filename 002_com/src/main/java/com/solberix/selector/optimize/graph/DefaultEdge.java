/*
 * A value object for a directed edge; it is identified by its ordered pair of ends, neither of
 * which may be null.
 */
package com.solberix.selector.optimize.graph;

import java.util.Objects;

/**
 * An edge from source to target; two edges with the same ends are equal.
 */
public class DefaultEdge {

    public final Object source;
    public final Object target;

    public DefaultEdge(Object source, Object target) {
        // A null end throws NullPointerException here, which lets equals and hashCode call methods
        // on both ends without checks.
        this.source = Objects.requireNonNull(source);
        this.target = Objects.requireNonNull(target);
    }

    public Object getSource() {
        return source;
    }

    public Object getTarget() {
        return target;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof DefaultEdge && source.equals(((DefaultEdge) o).source)
                && target.equals(((DefaultEdge) o).target);
    }

    @Override
    public int hashCode() {
        // Direction counts: with hashes 1 and 2 the edge gives 1*31+2 = 33 and its reverse 2*31+1
        // = 63.
        return source.hashCode() * 31 + target.hashCode();
    }

    @Override
    public String toString() {
        return source + " -> " + target;
    }
}
