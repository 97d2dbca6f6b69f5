/*
 * Maps each config area, or a fixed combination of areas, to a FineLock from FineLockFactory.
 * Single locks are looked up by the area's namespace string. Combined locks pass a ConfigNodeSet
 * to getMultiLock, which covers several areas under one lock. All methods are static and keep no
 * state, and every call asks the factory again.
 */
package com.solberix.spider.conf.internalimp.lock;

import com.solberix.lock.FineLockFactory;
import com.fr.collections.api.FineLock;

/**
 * Hands out FineLockFactory locks keyed by ConfigNode namespaces. The combined locks cover several
 * config nodes under one FineLock.
 */
public class BOLocksHelper {
    public static FineLock getGroupLock() {
        // The lock is identified by the GROUP namespace string. Whether repeated calls return the
        // same object depends on FineLockFactory.
        return FineLockFactory.INSTANCE.getLock(ConfigNode.GROUP.getNamespace());
    }

    public static FineLock getPackageLock() {
        return FineLockFactory.INSTANCE.getLock(ConfigNode.PACKAGE.getNamespace());
    }

    public static FineLock getTableLock() {
        return FineLockFactory.INSTANCE.getLock(ConfigNode.TABLE.getNamespace());
    }

    public static FineLock getLabelLock() {
        return FineLockFactory.INSTANCE.getLock(ConfigNode.LABEL.getNamespace());
    }

    public static FineLock getFieldLock() {
        return FineLockFactory.INSTANCE.getLock(ConfigNode.FIELD.getNamespace());
    }

    /**
     * Paths have no node of their own, so they share the RELATION namespace with relations.
     */
    public static FineLock getRelationAndPathLock() {
        return FineLockFactory.INSTANCE.getLock(ConfigNode.RELATION.getNamespace());
    }

    /**
     * Combined locks go through ConfigNodeSet, which sorts nodes by enum ordinal. The same node
     * set therefore always yields the same order and joined namespace, whatever order the
     * arguments come in.
     */
    public static FineLock getGPLock() {
        ConfigNodeSet configNodeSet = ConfigNodeSet.create(ConfigNode.GROUP, ConfigNode.PACKAGE);
        // Covers groups and packages together under one lock.
        return FineLockFactory.INSTANCE.getMultiLock(configNodeSet);
    }

    /**
     * This covers every node except LABEL. No combined lock here includes LABEL.
     */
    public static FineLock getGPTFRLock() {
        // The widest combined lock. Because it includes RELATION, it also covers paths.
        ConfigNodeSet configNodeSet = ConfigNodeSet.create(ConfigNode.GROUP, ConfigNode.PACKAGE, ConfigNode.TABLE, ConfigNode.FIELD, ConfigNode.RELATION);
        return FineLockFactory.INSTANCE.getMultiLock(configNodeSet);
    }

    public static FineLock getPTFRLock() {
        // The same as getGPTFRLock, without GROUP.
        ConfigNodeSet configNodeSet = ConfigNodeSet.create(ConfigNode.PACKAGE, ConfigNode.TABLE, ConfigNode.FIELD, ConfigNode.RELATION);
        return FineLockFactory.INSTANCE.getMultiLock(configNodeSet);
    }

    public static FineLock getPTLock() {
        // Covers packages and tables only. Fields, relations and paths are left outside it.
        ConfigNodeSet configNodeSet = ConfigNodeSet.create(ConfigNode.PACKAGE, ConfigNode.TABLE);
        return FineLockFactory.INSTANCE.getMultiLock(configNodeSet);
    }

    public static FineLock getTFRLock() {
        // Covers tables, fields, and relations together with paths.
        ConfigNodeSet configNodeSet = ConfigNodeSet.create(ConfigNode.TABLE, ConfigNode.FIELD, ConfigNode.RELATION);
        return FineLockFactory.INSTANCE.getMultiLock(configNodeSet);
    }

    public static FineLock getTRLock() {
        // Covers tables and relations, including paths, but not fields.
        ConfigNodeSet configNodeSet = ConfigNodeSet.create(ConfigNode.TABLE, ConfigNode.RELATION);
        return FineLockFactory.INSTANCE.getMultiLock(configNodeSet);
    }

    public static FineLock getTFLock() {
        // Covers tables and fields only. Relations and paths stay unlocked.
        ConfigNodeSet configNodeSet = ConfigNodeSet.create(ConfigNode.TABLE, ConfigNode.FIELD);
        return FineLockFactory.INSTANCE.getMultiLock(configNodeSet);
    }
}
