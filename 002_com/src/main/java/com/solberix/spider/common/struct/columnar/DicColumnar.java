/*
 * DicColumnar extends Columnar with dictionary access. getIndex maps a row to a key position,
 * getKeySize bounds those positions, and the typed key getters read dictionary entries directly by
 * position instead of by row.
 */
package com.solberix.spider.common.struct.columnar;

import com.solberix.api.data.columnar.Columnar;

import java.sql.Date;
import java.sql.Time;
import java.sql.Timestamp;

public interface DicColumnar extends Columnar {
    /**
     * Returns the key position for a row, which is valid as an argument to the key getters below.
     */
    public int getIndex(int row);

    public int getKeySize();

    public boolean getBoolKey(int keyIndex);

    public int getIntKey(int keyIndex);

    public float getFloatKey(int keyIndex);

    public long getLongKey(int keyIndex);

    public double getDoubleKey(int keyIndex);

    public String getStringKey(int keyIndex);

    public Date getDateKey(int keyIndex);

    public Time getTimeKey(int keyIndex);

    public Timestamp getTimestampKey(int keyIndex);

    public Object getObjectKey(int keyIndex);
}
