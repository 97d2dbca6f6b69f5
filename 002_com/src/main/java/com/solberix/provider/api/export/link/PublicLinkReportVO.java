/*
 * A mutable bean holding one shared dashboard's id, name, creator and modification time, with a
 * toString for logging.
 */
package com.solberix.provider.api.export.link;

/**
 * A dashboard shared by public link, as the public link export lists it.
 */
public class PublicLinkReportVO {

    private String id;

    private String name;

    private String createBy;

    /**
     * A primitive long, so an unset time reads as 0 rather than null.
     */
    private long modifyTime;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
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

    public long getModifyTime() {
        return modifyTime;
    }

    public void setModifyTime(long modifyTime) {
        this.modifyTime = modifyTime;
    }

    /**
     * Equality is not overridden, so two objects with the same fields stay distinct in sets and
     * maps.
     */
    @Override
    public String toString() {
        return "PublicLinkReportVO{id=" + id + ", name=" + name + ", createBy=" + createBy + ", modifyTime=" + modifyTime + "}";
    }
}
