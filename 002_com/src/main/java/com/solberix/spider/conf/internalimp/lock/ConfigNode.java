/*
 * Lists the config areas that can be locked, each with the namespace string its lock is keyed by.
 */
package com.solberix.spider.conf.internalimp.lock;

/**
 * ConfigNodeSet orders nodes by ordinal, so reordering these constants changes every combined
 * namespace.
 */
public enum ConfigNode {
    GROUP("groupConf"), PACKAGE("packageConf"), TABLE("tableConf"), FIELD("fieldConf"), RELATION("relationConf"), LABEL("label");

    /**
     * Set once by the constructor, and read only through getNamespace.
     */
    private String namespace;

    ConfigNode(String namespace) {
        this.namespace = namespace;
    }

    public String getNamespace() {
        return namespace;
    }
}
