/*
 * Carries a provider's name and its internationalized display name, and each setter returns the
 * same instance so values can be chained in one expression. Equality and hash code both use
 * exactly these two fields through AssistUtils, so instances with matching pairs behave as the
 * same key in maps and sets.
 */
package com.solberix.widget.api;

import com.fr.stable.AssistUtils;

public class ProviderProperty {
    private String providerName;
    private String providerI18Name;

    public String getProviderName() {
        return providerName;
    }

    public ProviderProperty setProviderName(String providerName) {
        this.providerName = providerName;
        return this;
    }

    public String getProviderI18Name() {
        return providerI18Name;
    }

    public ProviderProperty setProviderI18Name(String providerI18Name) {
        this.providerI18Name = providerI18Name;
        return this;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ProviderProperty && AssistUtils.equals(providerName, ((ProviderProperty) o).providerName)
                && AssistUtils.equals(providerI18Name, ((ProviderProperty) o).providerI18Name);
    }

    @Override
    public int hashCode() {
        return AssistUtils.hashCode(providerName, providerI18Name);
    }
}
