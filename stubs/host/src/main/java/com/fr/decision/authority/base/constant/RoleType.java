// Stand-in for the host platform: the kinds of role an authority is granted to.
package com.fr.decision.authority.base.constant;

public enum RoleType {
    /** a department post */
    DEP(1),
    /** a custom role */
    CUSTOM(2),
    /** a single user */
    USER(3);

    private final int type;

    RoleType(int type) {
        this.type = type;
    }

    public int toInteger() {
        return type;
    }

    public static RoleType fromInteger(int type) {
        for (RoleType roleType : values()) {
            if (roleType.type == type) {
                return roleType;
            }
        }
        return null;
    }
}
