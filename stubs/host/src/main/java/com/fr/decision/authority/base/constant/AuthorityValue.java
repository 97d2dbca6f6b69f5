// Stand-in for the host platform: whether an authority record grants or denies.
package com.fr.decision.authority.base.constant;

public enum AuthorityValue {
    ACCEPT(1), REJECT(0);

    private final int value;

    AuthorityValue(int value) {
        this.value = value;
    }

    public int toInteger() {
        return value;
    }
}
