/*
 * Keeps a vertex map in insertion order, each vertex with its own out and in edge lists, plus a
 * set of all edges that rules out duplicates; addEdge and removeEdge update the set and both lists
 * together so they stay in agreement.
 */
package com.solberix.selector.optimize.graph;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * A directed graph held as the list of outward and inward edges of each vertex, in the order they were added.
 */
public class DefaultDirectedGraph<V> implements DirectedGraph<V, DefaultEdge> {

    private final Map<V, VertexInfo> vertexMap = new LinkedHashMap<>();

    private final Set<DefaultEdge> edges = new LinkedHashSet<>();

    public static <V> DefaultDirectedGraph<V> create() {
        return new DefaultDirectedGraph<>();
    }

    @Override
    public boolean addVertex(V vertex) {
        if (vertexMap.containsKey(vertex)) {
            return false;
        }
        vertexMap.put(vertex, new VertexInfo());
        return true;
    }

    @Override
    public Set<V> vertexSet() {
        return Collections.unmodifiableSet(vertexMap.keySet());
    }

    @Override
    public DefaultEdge addEdge(V source, V target) {
        // Endpoints are added first so the lookups below never find null.
        addVertex(source);
        addVertex(target);
        DefaultEdge edge = new DefaultEdge(source, target);
        // A duplicate edge leaves the lists untouched; the returned object is then a new edge
        // equal to the stored one.
        if (edges.add(edge)) {
            vertexMap.get(source).outEdges.add(edge);
            vertexMap.get(target).inEdges.add(edge);
        }
        return edge;
    }

    @Override
    public boolean removeEdge(V source, V target) {
        DefaultEdge edge = new DefaultEdge(source, target);
        // Only the edge goes; both vertices stay in the graph even with no edges left.
        if (!edges.remove(edge)) {
            return false;
        }
        vertexMap.get(source).outEdges.remove(edge);
        vertexMap.get(target).inEdges.remove(edge);
        return true;
    }

    @Override
    public List<DefaultEdge> getInwardEdges(V vertex) {
        VertexInfo info = vertexMap.get(vertex);
        // An unknown vertex gives an empty list; otherwise a read-only view that follows later
        // edge changes.
        return info == null ? Collections.<DefaultEdge>emptyList() : Collections.unmodifiableList(info.inEdges);
    }

    /**
     * The edges of one vertex.
     */
    private static class VertexInfo {
        private final List<DefaultEdge> outEdges = new ArrayList<>();
        private final List<DefaultEdge> inEdges = new ArrayList<>();
    }
}
