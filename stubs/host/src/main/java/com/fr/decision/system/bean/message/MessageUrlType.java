// Stand-in for the host platform: what the link of a platform message opens.
package com.fr.decision.system.bean.message;

public enum MessageUrlType {
    NONE(0), TEMPLATE(1), MODULE(2), LINK(3);

    private final int type;

    MessageUrlType(int type) {
        this.type = type;
    }

    public int toInt() {
        return type;
    }

    public static MessageUrlType fromInt(int type) {
        for (MessageUrlType urlType : values()) {
            if (urlType.type == type) {
                return urlType;
            }
        }
        return NONE;
    }
}
