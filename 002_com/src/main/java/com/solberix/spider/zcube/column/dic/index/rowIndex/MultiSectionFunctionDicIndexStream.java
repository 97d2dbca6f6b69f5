/*
 * Sets up the stream the same way as the plain multi-section stream, except the column's read
 * service is obtained with a function applied. The streamed dictionary indexes and the metadata
 * therefore come from the function-backed service for that column.
 */
package com.solberix.spider.zcube.column.dic.index.rowIndex;

import com.solberix.api.data.columnar.Protocol;
import com.solberix.impl.data.columnar.ColumnMetaImpl;
import com.solberix.spider.db.section.ReadableSection;
import com.solberix.spider.db.table.function.Function;
import com.solberix.utils.CloseUtils;

public class MultiSectionFunctionDicIndexStream extends AbstractMultiSectionDIcIndexStream{

    public MultiSectionFunctionDicIndexStream(ReadableSection readableSection, int colIndex, Function function) {
        try {
            this.readService = readableSection.getColumnRandomRead(function, colIndex);
            this.rowCount=readService.getRowCount();
            this.meta= new ColumnMetaImpl(this.readService.getType(), Protocol.DICTIONARY, rowCount, this.readService.groupSize());
        } catch (Exception e) {
            // Closes whatever service was opened before wrapping the failure in an unchecked
            // exception.
            CloseUtils.closeSafety(readService);
            throw new RuntimeException("create MultiSectionDicIndexStream error...",e);
        }
    }
}
