package com.solberix.spider.db.table.writer;

import com.solberix.io.Output;
import com.solberix.spider.common.struct.columnslice.ColumnarSlice;

/**
 * This interface define column flow.
 * Every function about the field.
 * Include:
 * 1.the data file info about base function's segments.
 * 2.the data file info about advance function's segments.
 * 3.the dic file info about base function's segments.
 * 4.the dic file info about advance function's segments.
 *
 */
public interface MassColFlow {
    /**
     * Create a data file for the field with the parameter new.
     * the data file is the base function's data.
     *
     * @param segmentIndex The index of segment
     * @return {Output} The handler of create for data
     */
    Output createSlice(int segmentIndex);

    /**
     * Open the data file for the field.
     * the data file is the base function's data.
     * the result set is a slice of column like base function.
     *
     * @param segmentIndex The index of segment
     * @return {ColumnarSlice} The slice handler
     */
    ColumnarSlice openSlice(int segmentIndex);

    /**
     * Delete data file for the field.
     * the data file is the base function's data.
     */
    void deleteSlices();

    /**
     * Create a column meta.
     * @return {com.solberix.io.Output} The column meta file writer
     */
    Output createColMeta();

    /**
     * Return a advance function's data writer for the field.
     * it has dic and sequence files.
     * the sequence column is for the duplicate data. it save the position of field value stored in dic column file.
     * in the dic write process, it will create three files to save the dic column writer info.
     *
     * @return {Output} The dic writer
     */
    Output createDicCol();

    /**
     * Return a advance function's data writer for the field.
     * it has dic and sequence files.
     * the sequence column is for the duplicate data. it save the position of field value stored in dic column file.
     * in the dic write process, it will create three files to save the records info of byte data, and records byte length.
     *
     * @return {Output} The  dic col pos writer
     */
    Output createDicColPos();

    /**
     * Return a advance function's data writer for the field.
     * it has dic and sequence files.
     * the sequence column is for the duplicate data. it save the position of field value stored in dic column file.
     * in the dic write process, it will create three files to save the records index of byte data, and records byte length.
     *
     * @return {Output} The dic col length writer
     */
    Output createDicColLength();

    /**
     * Delete the dic column data file.
     * there is the origin data file.
     */
    void deleteDicCol();

    /**
     * Delete the dic column data file.
     * there is the origin data file.
     * the file is save the records info of byte data
     */
    void deleteDicColPos();

    /**
     * Delete the dic column data file.
     * there is the origin data file.
     * the file is save the records byte length.
     */
    void deleteDicColLength();

    /**
     * Create dic column index file
     *
     * @return {Output} the handler
     */
    Output createDicColIndex();

    /**
     * Create the sequence column writer
     * the sequence column is for the duplicate data. it save the position of dic column value stored in dic column file.
     * in the dic write process, it will create three files to save the sequence column writer info.
     *
     * @return {Output} The dic writer
     */
    Output createSeqCol();

    /**
     * Create the sequence column writer
     * the sequence column is for the duplicate data. it save the position of dic column value stored in dic column file.
     * in the dic write process, it will create three files to save the records info of byte position.
     *
     * @return {Output} The dic writer
     */
    Output createSeqColPos();

    /**
     * Create the sequence column writer
     * the sequence column is for the duplicate data. it save the position of dic column value stored in dic column file.
     * in the dic write process, it will create three files to save the records byte length.
     *
     * @return {Output} The dic writer
     */
    Output createSeqColLength();

    /**
     * @return the index of the column this flow belongs to
     */
    int getColIndex();
}
