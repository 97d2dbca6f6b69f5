/*
 * Abstract base for a ranking rule that holds an origin string and an int summary, while each
 * subclass fixes its own rule number. Jackson reads the existing "rule" property and hands it to
 * AddFieldRankColumnItemTypeResolver to pick the concrete subclass, so the property must be
 * present in the JSON being read.
 */
package com.solberix.burger.api.bean.configuration.table.etl.operator.add.rank;

import com.solberix.foundation.api.bean.Bean;
import com.fr.stable.AssistUtils;
import com.fr.third.fasterxml.jackson.annotation.JsonTypeInfo;
import com.fr.third.fasterxml.jackson.databind.annotation.JsonTypeIdResolver;

@JsonTypeInfo(
        use = JsonTypeInfo.Id.CUSTOM,
        include = JsonTypeInfo.As.EXISTING_PROPERTY,
        property = "rule",
        visible = true
)
@JsonTypeIdResolver(AddFieldRankColumnItemTypeResolver.class)
public abstract class AddFieldRankColumnItem implements Bean {
    private String origin;
    private int summary;

    public String getOrigin() {
        return origin;
    }

    public void setOrigin(String origin) {
        this.origin = origin;
    }

    public int getSummary() {
        return summary;
    }

    public void setSummary(int summary) {
        this.summary = summary;
    }

    /**
     * The rule number is written as the JSON type id, so it must match a case in
     * AddFieldRankColumnItemTypeResolver or the item cannot be read back.
     */
    public abstract int getRule();

    @Override
    public boolean equals(Object o) {
        // The rule numbers are compared first, so items of different subclasses with the same
        // origin and summary are never equal.
        return o instanceof AddFieldRankColumnItem &&
                AssistUtils.equals(getRule(), ((AddFieldRankColumnItem) o).getRule()) &&
                AssistUtils.equals(summary, ((AddFieldRankColumnItem) o).summary) &&
                AssistUtils.equals(origin, ((AddFieldRankColumnItem) o).origin);
    }

    @Override
    public int hashCode() {
        return AssistUtils.hashCode(getRule(), origin, summary);
    }

    /**
     * Each subclass clone calls this on its new instance to copy origin and summary, and it
     * returns the instance it was given.
     */
    protected AddFieldRankColumnItem cloneValueTo(AddFieldRankColumnItem clone) {
        clone.setOrigin(origin);
        clone.setSummary(summary);
        return clone;
    }

    @Override
    public abstract Bean clone();
}
