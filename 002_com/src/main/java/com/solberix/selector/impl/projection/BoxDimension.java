/*
 * Base for dimensions that wrap one inner dimension with a stored type and alias. The inner
 * dimension is protected so subclasses read it directly, and it takes part in equality, hashing
 * and the default toString.
 */
package com.solberix.selector.impl.projection;

import com.solberix.constant.Type;
import com.solberix.selector.api.projection.Dimension;
import com.fr.stable.AssistUtils;

public abstract class BoxDimension extends BaseDimension {
    protected Dimension dimension;

    public BoxDimension(Type type, Dimension dimension, String alias) {
        super(type, alias);
        this.dimension = dimension;
    }

    public Dimension getDimension() {
        return this.dimension;
    }

    public boolean equals(Object o) {
        // Matches any BoxDimension subclass whose type, alias and inner dimension agree.
        return o instanceof BoxDimension && super.equals(o) && AssistUtils.equals(this.dimension, ((BoxDimension)o).dimension);
    }

    public int hashCode() {
        return AssistUtils.hashCode(new Object[]{super.hashCode(), this.dimension});
    }

    public String toString() {
        return String.valueOf(this.dimension);
    }

}
