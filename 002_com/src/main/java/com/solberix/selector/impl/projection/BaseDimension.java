/*
 * Base for dimensions that store a result type and an optional alias. Subclasses add their own
 * fields and chain their equals and hashCode through this one.
 */
package com.solberix.selector.impl.projection;

import com.solberix.constant.Type;
import com.solberix.selector.api.projection.Dimension;
import com.fr.stable.AssistUtils;

public abstract class BaseDimension implements Dimension {
    private Type type;
    private String alias;

    public BaseDimension(Type type, String alias) {
        this.type = type;
        this.alias = alias;
    }

    public Type getType() {
        return this.type;
    }

    @Override
    public String getAlias() {
        return this.alias;
    }

    /**
     * Renaming changes equals and hashCode, so rename an instance before placing it in a
     * hash-based collection, not after.
     */
    public void setAlias(String fieldAlias) {
        this.alias = fieldAlias;
    }

    @Override
    public boolean equals(Object o) {
        return (o instanceof BaseDimension && AssistUtils.equals(this.type, ((BaseDimension) o).type) && AssistUtils.equals(this.alias, ((BaseDimension) o).alias));
    }

    @Override
    public int hashCode() {
        return AssistUtils.hashCode(new Object[]{this.type, this.alias});
    }

}
