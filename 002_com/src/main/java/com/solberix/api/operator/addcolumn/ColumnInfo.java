/*
 * Each added column's description reports its kind; being Serializable, implementations need
 * serializable fields to be stored or sent.
 */
package com.solberix.api.operator.addcolumn;

import java.io.Serializable;

/**
 * What an added column is computed from; each kind of added column has its own.
 */
public interface ColumnInfo extends Serializable {
    AddColumnType getAddColumnType();
}
