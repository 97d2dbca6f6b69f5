/*
 * Builds a sorted, immutable-by-API group of ConfigNodes and exposes it as a single namespace for
 * the lock factory. Both factory methods sort the nodes by ordinal before construction, and init
 * then derives the per-node namespace array and the joined namespace from that sorted order.
 */
package com.solberix.direct.conf.internalimp.lock;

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

    private void init(ConfigNode[] configLockNodes) {
        // Duplicates are kept, so create(TABLE, TABLE) gives "tableConf-tableConf"; an empty input
        // gives an empty array and an empty namespace.
        namespaceArray = Arrays.stream(configLockNodes).map(configLockNode -> configLockNode.getNamespace()).toArray(String[]::new);
        namespace = "";
        namespace = String.join("-", namespaceArray);
    }

    public static ConfigNodeSet create(ConfigNode... configLockNodes) {
        // Sorts the caller's array in place, so a caller passing an explicit array sees its order
        // changed.
        Arrays.sort(configLockNodes, Comparator.comparingInt(Enum::ordinal));
        return new ConfigNodeSet(configLockNodes);
    }

    public static ConfigNodeSet create(Collection<ConfigNode> configLockNodes) {
        // The collection itself is left untouched; a sorted copy becomes the node array.
        ConfigNode[] result = configLockNodes.stream().sorted(Comparator.comparingInt(Enum::ordinal)).toArray(ConfigNode[]::new);
        return new ConfigNodeSet(result);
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
