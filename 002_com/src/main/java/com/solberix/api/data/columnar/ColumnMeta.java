/*
 * Describes a stored column without holding its values; being Storable, the description can itself
 * be stored and read back.
 */
package com.solberix.api.data.columnar;

import com.solberix.constant.Type;
import com.solberix.io.Storable;

/**
 * What a stored column holds: value type, layout, number of rows and, for a dictionary, the
 * number of distinct values (keys).
 */
public interface ColumnMeta extends Storable {

    Type getType();

    Protocol getProtocol();

    int getRowSize();

    int getKeySize();
}
