/*
 * Maps a numeric business type code to its node class and builds a node from an id by reflection.
 * It returns null when the code has no class registered or when construction fails in any way, so
 * callers must check for null.
 */
package com.fr.decision.authority.data.pack.node;

import com.fr.decision.authority.base.AuthorityTreeNode;
import com.fr.decision.authority.data.pack.BusinessTypeConstants;
import com.fr.log.FineLoggerFactory;

import java.lang.reflect.Constructor;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class BusinessNodeFactory {
    /**
     * Filled once by the static block below, with exactly the four node classes keyed by codes 1
     * to 4. NONE (0) has no entry.
     */
    private static Map<Integer, Class<? extends AuthorityTreeNode>> NODE_MAP = new ConcurrentHashMap<>();

    static {
        NODE_MAP.put(BusinessTypeConstants.GROUP_TYPE, BusinessGroupNode.class);
        NODE_MAP.put(BusinessTypeConstants.PACKAGE_TYPE, BusinessPackageNode.class);
        NODE_MAP.put(BusinessTypeConstants.TABLE_TYPE, BusinessTableNode.class);
        NODE_MAP.put(BusinessTypeConstants.FIELD_TYPE, BusinessFieldNode.class);
    }

    public static BusinessNode getNode(String id, int type) {
        try {
            Class clazz = NODE_MAP.get(type);
            // An unknown code such as NONE returns null at once, without logging anything.
            if (clazz == null) {
                return null;
            }
            // Each class in the map needs a public constructor that takes a single String. If it
            // has none, getConstructor throws, and the catch below logs the error and the method
            // returns null.
            Constructor constructor = clazz.getConstructor(String.class);
            // The cast needs the registered class to extend BusinessNode. All four classes in the
            // map do.
            return (BusinessNode)constructor.newInstance(id);
        } catch (Exception e) {
            FineLoggerFactory.getLogger().error(e.getMessage(), e);
        }
        return null;
    }
}
