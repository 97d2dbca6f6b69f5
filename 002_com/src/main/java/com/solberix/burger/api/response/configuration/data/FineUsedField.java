/*
 * Wraps a single name string, with equality, hashing and copying all based on that name alone.
 */
package com.solberix.burger.api.response.configuration.data;

import com.solberix.foundation.api.bean.Bean;
import com.fr.stable.AssistUtils;

public class FineUsedField implements Bean{
    private String name;


    /**
     * Leaves name null; clone uses this constructor and then calls setName.
     */
    public FineUsedField() {
    }

    public FineUsedField(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public boolean equals(Object obj) {
        // Only the name is compared, so two instances with the same name are equal.
        return obj instanceof FineUsedField &&
                AssistUtils.equals(this.name, ((FineUsedField) obj).name);

    }

    @Override
    public int hashCode() {
        return AssistUtils.hashCode(name);
    }

    @Override
    public FineUsedField clone() {
        FineUsedField bean = new FineUsedField();
        bean.setName(name);

        return bean;
    }

    @Override
    public String toString() {
        return AssistUtils.toString(this);
    }
}
