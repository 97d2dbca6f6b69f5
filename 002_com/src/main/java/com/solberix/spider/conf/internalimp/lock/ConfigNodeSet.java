/*
 * Groups config nodes into one lock namespace: the nodes are sorted by enum ordinal, then their
 * namespaces are joined with hyphens. Because sorting comes first, the same set of nodes gives the
 * same namespace string whatever order the caller supplies them in.
 */
package com.solberix.spider.conf.internalimp.lock;

import com.solberix.lock.NamespaceSupplier;

import java.util.Arrays;
import java.util.Collection;
import java.util.Comparator;

public class ConfigNodeSet implements NamespaceSupplier {
    private ConfigNode[] configLockNodes;
    private String[] namespaceArray;
    private String namespace;

    private ConfigNodeSet(ConfigNode[] configLockNodes) {
        this.configLockNodes = configLockNodes;
        init(configLockNodes);
    }

    /**
     * Builds namespaceArray in node order, then joins it; nodes with namespaces a and b give
     * "a-b", and no nodes give an empty string.
     */
    private void init(ConfigNode[] configLockNodes) {
        namespaceArray = Arrays.stream(configLockNodes).
                map(ConfigNode::getNamespace).
                toArray(String[]::new);
        namespace = "";
        namespace = String.join("-", namespaceArray);
    }

    public static ConfigNodeSet create(ConfigNode... configLockNodes) {
        ConfigNode[] nodes = configLockNodes;
        // Sorts the varargs array in place, so an array the caller passes directly is reordered as
        // well.
        Arrays.sort(nodes, Comparator.comparingInt(Enum::ordinal));
        return new ConfigNodeSet(nodes);
    }

    public static ConfigNodeSet create(Collection<ConfigNode> configLockNodes) {
        ConfigNode[] nodes = configLockNodes.stream().
                sorted(Comparator.comparingInt(Enum::ordinal)).
                toArray(ConfigNode[]::new);
        return new ConfigNodeSet(nodes);
    }

    public ConfigNode[] getConfigLockNodes() {
        return configLockNodes;
    }

    public String[] getNamespaceArray() {
        return namespaceArray;
    }

    @Override
    public String getNamespace() {
        return namespace;
    }


}
