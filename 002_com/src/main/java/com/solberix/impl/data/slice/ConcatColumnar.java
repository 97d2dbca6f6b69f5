/*
 * Shows a list of columns as one column without copying their rows. The constructor records each
 * part's first global row and the total size. Every getter then maps a global row to its part and
 * a local row, and delegates to that part's getter of the same kind.
 */
package com.solberix.impl.data.slice;

import com.solberix.api.data.columnar.BaseColumnar;

import java.sql.Date;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.List;

/**
 * Several columns read one after the other as one.
 */
class ConcatColumnar implements BaseColumnar {

    /**
     * Each part is fixed at construction, so a part that grows afterwards does not change starts
     * or size.
     */
    private final BaseColumnar[] parts;
    /**
     * starts[i] is the global row of part i's first row; for part sizes {3, 0, 2} it holds {0, 3,
     * 3}.
     */
    private final int[] starts;
    private final int size;

    ConcatColumnar(List<BaseColumnar> parts) {
        this.parts = parts.toArray(new BaseColumnar[0]);
        this.starts = new int[this.parts.length];
        int total = 0;
        for (int i = 0; i < this.parts.length; i++) {
            starts[i] = total;
            total += this.parts[i].getSize();
        }
        this.size = total;
    }

    /**
     * Scans back from the last part to the first one starting at or before row, which steps past
     * empty parts. With starts {0, 3, 3}, row 3 stops at part 2 and row 2 at part 0. Any row below
     * zero also lands on part 0.
     */
    private int part(int row) {
        int part = parts.length - 1;
        while (part > 0 && starts[part] > row) {
            part--;
        }
        return part;
    }

    @Override
    public int getSize() {
        return size;
    }

    @Override
    public boolean getBoolean(int row) {
        int p = part(row);
        // With starts {0, 3, 3}, global row 4 is part 2's local row 1.
        return parts[p].getBoolean(row - starts[p]);
    }

    @Override
    public int getInt(int row) {
        int p = part(row);
        return parts[p].getInt(row - starts[p]);
    }

    @Override
    public long getLong(int row) {
        int p = part(row);
        return parts[p].getLong(row - starts[p]);
    }

    @Override
    public float getFloat(int row) {
        int p = part(row);
        return parts[p].getFloat(row - starts[p]);
    }

    @Override
    public double getDouble(int row) {
        int p = part(row);
        return parts[p].getDouble(row - starts[p]);
    }

    @Override
    public String getString(int row) {
        int p = part(row);
        return parts[p].getString(row - starts[p]);
    }

    @Override
    public Date getDate(int row) {
        int p = part(row);
        return parts[p].getDate(row - starts[p]);
    }

    @Override
    public Time getTime(int row) {
        int p = part(row);
        return parts[p].getTime(row - starts[p]);
    }

    @Override
    public Timestamp getTimestamp(int row) {
        int p = part(row);
        return parts[p].getTimestamp(row - starts[p]);
    }

    @Override
    public Object getObject(int row) {
        int p = part(row);
        return parts[p].getObject(row - starts[p]);
    }
}
