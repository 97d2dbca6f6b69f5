/*
 * A plain holder for one table in a relation listing, with no logic beyond getters and setters.
 */
package com.solberix.common.api.vo.relation;

import com.solberix.common.api.vo.VO;

/**
 * A table related to another: name, shown name, type and whether it can be used.
 */
public class SimpleRelateTableVO implements VO {
    private String name;
    private String transferName;
    /**
     * A raw int with no range check; it is 0 until set.
     */
    private int type;
    private boolean available;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTransferName() {
        return transferName;
    }

    public void setTransferName(String transferName) {
        this.transferName = transferName;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public boolean isAvailable() {
        return available;
    }

    public void setAvailable(boolean available) {
        this.available = available;
    }
}
