/*
 * Table lifecycle states, each carrying the integer code that serialize writes: FINISHED 0,
 * DELETED 1, WRITING 2.
 */
package com.solberix.spider.db.table;

import com.solberix.exception.RuntimeEngineException;
import com.solberix.io.Input;
import com.solberix.io.Output;

import java.io.IOException;
import java.io.Serializable;

public enum TableState implements Serializable {
    WRITING(2), FINISHED(0), DELETED(1);
    private int tableState;

    TableState(int tableState) {
        this.tableState = tableState;
    }

    public void serialize(Output output) throws IOException {
        output.writeInt(tableState);
    }

    public void deserialize(Input input) throws IOException {
        input.readInt();
    }

    /**
     * Inverse of toInt; any code outside 0 to 2, for example a stored 3, throws
     * RuntimeEngineException.
     */
    public static TableState fromInt(int i) {
        switch (i) {
            case 0:
                return FINISHED;
            case 1:
                return DELETED;
            case 2:
                return WRITING;
            default:
                throw new RuntimeEngineException("unsupport TableState: " + i);
        }
    }

    /**
     * Returns the same codes as the constructor arguments, so toInt and serialize agree.
     */
    public int toInt() {
        switch (this) {
            case FINISHED:
                return 0;
            case DELETED:
                return 1;
            case WRITING:
                return 2;
            default:
                throw new RuntimeEngineException("TableState: error");
        }
    }
}
