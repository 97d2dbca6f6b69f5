// Stand-in for the host platform: rows and columns of a table data.
package com.fr.general.data;

public interface DataModel {

    int getColumnCount() throws TableDataException;

    int getColumnIndex(String name) throws TableDataException;

    String getColumnName(int col) throws TableDataException;

    boolean hasRow(int row) throws TableDataException;

    int getRowCount() throws TableDataException;

    Object getValueAt(int row, int col) throws TableDataException;

    void release() throws Exception;
}
