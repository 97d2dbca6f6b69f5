/*
 * Opens a random-read service for one column of a section and exposes its dictionary indexes as a
 * stream. The metadata is built from that service's type, row count and group size under the
 * dictionary protocol.
 */
package com.solberix.spider.zcube.column.dic.index.rowIndex;

import com.solberix.api.data.columnar.Protocol;
import com.solberix.impl.data.columnar.ColumnMetaImpl;
import com.solberix.spider.db.section.ReadableSection;
import com.solberix.utils.CloseUtils;

public class MultiSectionDicIndexStream extends AbstractMultiSectionDIcIndexStream {

    public MultiSectionDicIndexStream(ReadableSection readableSection, int colIndex) {
        try {
            this.readService = readableSection.getColumnRandomRead(colIndex);
            this.rowCount = readService.getRowCount();
            this.meta = new ColumnMetaImpl(this.readService.getType(), Protocol.DICTIONARY, rowCount, this.readService.groupSize());
        } catch (Exception e) {
            // Any setup failure closes whatever service was opened before rethrowing as an
            // unchecked exception.
            CloseUtils.closeSafety(readService);
            throw new RuntimeException("create MultiSectionDicIndexStream error...", e);
        }
    }
}
