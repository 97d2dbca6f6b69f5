/*
 * Mutable bean holding an id, a comment, a target and an untyped describe value, with value-based
 * equality over all four fields and a copy method. Because describe is declared Object, it can
 * hold any value, and it is compared and hashed through AssistUtils together with the three
 * strings.
 */
package com.solberix.honeypot.api.bean;

import com.solberix.foundation.api.bean.Bean;
import com.fr.stable.AssistUtils;

public class HoneypotWebItem implements Bean {
    private String id;
    private String comment;
    private String target;
    private Object describe;

    public HoneypotWebItem() {
    }

    public String getId() {
        return this.id;
    }

    public void setId(final String id) {
        this.id = id;
    }

    public String getComment() {
        return this.comment;
    }

    public void setComment(final String comment) {
        this.comment = comment;
    }

    public String getTarget() {
        return this.target;
    }

    public void setTarget(final String target) {
        this.target = target;
    }

    public Object getDescribe() {
        return this.describe;
    }

    public void setDescribe(final Object describe) {
        this.describe = describe;
    }

    /**
     * Equality requires the other object to be a HoneypotWebItem with all four fields matching.
     * hashCode uses the same four fields, so equal items hash alike.
     */
    public boolean equals(final Object obj) {
        return obj instanceof HoneypotWebItem && AssistUtils.equals(this.id, ((HoneypotWebItem) obj).id) && AssistUtils.equals(this.comment, ((HoneypotWebItem) obj).comment) && AssistUtils.equals(this.target, ((HoneypotWebItem) obj).target) && AssistUtils.equals(this.describe, ((HoneypotWebItem) obj).describe);
    }

    public int hashCode() {
        Object[] hashCodeArray = new Object[]{this.id, this.comment, this.target, this.describe};
        return AssistUtils.hashCode(hashCodeArray);
    }

    /**
     * The copy is shallow: describe is assigned by reference, so a mutable describe object is
     * shared between the original and the clone.
     */
    public HoneypotWebItem clone() {
        HoneypotWebItem bean = new HoneypotWebItem();
        bean.setComment(this.comment);
        bean.setDescribe(this.describe);
        bean.setId(this.id);
        bean.setTarget(this.target);
        return bean;
    }

    public String toString() {
        return AssistUtils.toString(this);
    }
}
