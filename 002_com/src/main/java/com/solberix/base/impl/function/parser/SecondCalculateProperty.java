/*
 * Value object holding the two flags that each table-calculation parser reports. Both flags start
 * false. The setters return this so that a parser can chain them. Two instances are equal exactly
 * when both flags match.
 */
package com.solberix.base.impl.function.parser;

import com.fr.stable.AssistUtils;

public class SecondCalculateProperty {
    private boolean pin;
    private boolean support;

    public boolean isPin() {
        return pin;
    }

    public SecondCalculateProperty setPin(boolean pin) {
        this.pin = pin;
        return this;
    }

    public boolean isSupport() {
        return support;
    }

    public SecondCalculateProperty setSupport(boolean support) {
        this.support = support;
        return this;
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof SecondCalculateProperty && AssistUtils.equals(pin, ((SecondCalculateProperty) obj).pin) && AssistUtils.equals(support, ((SecondCalculateProperty) obj).support);
    }

    @Override
    public int hashCode() {
        // Hashes the same two flags that equals compares, which keeps equal objects' hashes equal.
        return AssistUtils.hashCode(pin, support);
    }

    @Override
    public String toString() {
        return AssistUtils.toString(this);
    }
}
