/*
 * Holds a name, creator, position and availability flag as a value bean. Equality, hashing and
 * cloning all cover exactly these four fields, so two instances with the same values compare equal
 * and hash alike. SimpleUsageTable and TableConsanguinityInfo keep lists of these beans and
 * compare those lists as part of their own equality.
 */
package com.solberix.burger.api.bean.configuration.consanguinity;

import com.solberix.foundation.api.bean.Bean;
import com.fr.stable.AssistUtils;

public class SimpleUsageReport implements Bean {
    private String name;
    private String createBy;
    private String position;
    private boolean available;

    /**
     * Leaves the strings null and available false until the setters run; clone builds its copy
     * from this constructor.
     */
    public SimpleUsageReport() {
    }

    public SimpleUsageReport(String name, String createBy, String position, boolean available) {
        this.name = name;
        this.createBy = createBy;
        this.position = position;
        this.available = available;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCreateBy() {
        return createBy;
    }

    public void setCreateBy(String createBy) {
        this.createBy = createBy;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public boolean isAvailable() {
        return available;
    }

    public void setAvailable(boolean available) {
        this.available = available;
    }

    @Override
    public boolean equals(Object obj) {
        // The instanceof test also rejects null, so equals(null) returns false before any field is
        // read.
        return obj instanceof SimpleUsageReport &&
                AssistUtils.equals(name, ((SimpleUsageReport) obj).name) &&
                AssistUtils.equals(createBy, ((SimpleUsageReport) obj).createBy) &&
                AssistUtils.equals(position, ((SimpleUsageReport) obj).position) &&
                AssistUtils.equals(available, ((SimpleUsageReport) obj).available);
    }

    @Override
    public int hashCode() {
        return AssistUtils.hashCode(name, createBy, position, available);
    }

    @Override
    public SimpleUsageReport clone() {
        // Builds the copy through the empty constructor and setters; every field is an immutable
        // String or a primitive, so the copy shares no mutable state with this bean.
        SimpleUsageReport bean = new SimpleUsageReport();
        bean.setAvailable(available);
        bean.setCreateBy(createBy);
        bean.setName(name);
        bean.setPosition(position);
        return bean;
    }

    @Override
    public String toString() {
        return AssistUtils.toString(this);
    }
}
