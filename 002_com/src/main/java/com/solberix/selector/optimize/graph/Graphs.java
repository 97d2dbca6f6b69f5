/*
 * Static graph utilities; the private constructor keeps the class from being instantiated.
 */
package com.solberix.selector.optimize.graph;

import java.util.ArrayList;
import java.util.List;

/**
 * Helpers over directed graphs.
 */
public class Graphs {

    private Graphs() {
    }

    /**
     * The vertices with an edge to the given vertex, in the order the edges were added.
     */
    @SuppressWarnings("unchecked")
    public static <V> List<V> predecessorListOf(DirectedGraph<V, DefaultEdge> graph, V vertex) {
        List<V> predecessors = new ArrayList<>();
        for (DefaultEdge edge : graph.getInwardEdges(vertex)) {
            // Each inward edge adds its source once, so a self-loop lists the vertex itself, and
            // an unknown vertex gives an empty list.
            predecessors.add((V) edge.source);
        }
        return predecessors;
    }
}
