// Stand-in for the host platform: a node of the cluster.
package com.fr.cluster.core;

public class ClusterNode {

    private final String id;

    public ClusterNode(String id) {
        this.id = id;
    }

    public String getID() {
        return id;
    }

    @Override
    public String toString() {
        return id;
    }
}
