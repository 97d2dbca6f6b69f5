/*
 * Maps the stored integer code of a share to its kind: 0 for an authority share, 1 for a public
 * link.
 */
package com.solberix.dashboard.share;

/**
 * 分享的方式: to chosen users (through the platform's authorities) or through a public link.
 */
public enum ShareType {
    AUTHORITY(0),
    PUBLIC_LINK(1);

    private final int type;

    ShareType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    /**
     * @return the constant with the code, or AUTHORITY for an unknown code
     */
    public static ShareType getByType(int type) {
        // The two codes are distinct, so the first match is the only possible one.
        for (ShareType value : values()) {
            if (value.type == type) {
                return value;
            }
        }
        return AUTHORITY;
    }
}
