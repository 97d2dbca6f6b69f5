/*
 * Task states with distinct integer codes 1 to 5, returned by getType, covering loading, full or
 * partial success, waiting and wrong.
 */
package com.solberix.update.core.impl.common;

import java.io.Serializable;

public enum Status implements Serializable {
    LOADING(1),
    SUCCESS(2),
    PART_SUCCESS(3),
    WAITING(4),
    WRONG(5);
    private int type;

    Status(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
