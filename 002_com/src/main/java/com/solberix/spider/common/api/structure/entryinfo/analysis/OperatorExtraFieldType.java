/*
 * Two reasons an extra field is kept, looked up by name.
 */
package com.solberix.spider.common.api.structure.entryinfo.analysis;

/**
 * Why an extra field is carried through an operator: for row permission (AUTH) or for relations
 * (RELATION). Persisted by its name.
 */
public enum OperatorExtraFieldType {
    AUTH,
    RELATION;

    /**
     * @return the type of the given name, or null for an unknown or null name
     */
    public static OperatorExtraFieldType getType(String name) {
        // Exact, case-sensitive match against the constant names: AUTH gives AUTH, auth gives
        // null. Unlike valueOf, an unknown name returns null instead of throwing.
        if (name != null) {
            for (OperatorExtraFieldType type : values()) {
                if (type.name().equals(name)) {
                    return type;
                }
            }
        }
        return null;
    }
}
