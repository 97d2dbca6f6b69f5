/*
 * Generic graph contract over vertex type V and edge type E, covering vertex and edge insertion,
 * edge removal and lookup of the edges ending at a vertex.
 */
package com.solberix.selector.optimize.graph;

import java.util.List;
import java.util.Set;

/**
 * A directed graph whose edges are told apart by their ends.
 */
public interface DirectedGraph<V, E> {

    /**
     * Adds a vertex; false when it is there already.
     */
    boolean addVertex(V vertex);

    /**
     * No order is promised here; DefaultDirectedGraph keeps insertion order.
     */
    Set<V> vertexSet();

    /**
     * Adds the edge from source to target (adding the vertices if needed) and gives it; an edge already there
     * is given again.
     */
    E addEdge(V source, V target);

    /**
     * Removes the edge from source to target; false when there is none.
     */
    boolean removeEdge(V source, V target);

    /**
     * The edges that end at the vertex.
     */
    List<E> getInwardEdges(V vertex);
}
