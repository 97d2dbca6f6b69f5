/*
 * Adapts a configured Excel item to a read item backed by its attachment, so readers can get an
 * id, a display file name and a content stream from it. The creator only captures the attachment
 * and never calls the provider. The provider is first used in openStream, so creating an item is
 * cheap and never fails.
 */
package com.solberix.common.excel.impl.input;

import com.solberix.burger.api.bean.configuration.table.attachment.FineAttachment;
import com.solberix.common.api.provider.ProviderFactory;
import com.solberix.common.excel.api.reader.ExcelReadItem;
import com.solberix.common.excel.api.reader.exception.ExcelReaderException;
import com.solberix.common.exception.FineAttachmentAbsentException;
import com.solberix.spider.common.api.structure.entryinfo.excel.ExcelItem;
import com.fr.stable.AssistUtils;

import java.io.InputStream;

/**
 * Reads the item's attachment through the attachment file provider. The read item's id is the
 * attachment id; its file name is the attachment's file name, or its path when no name is set.
 */
public class AttachmentExcelReadItemCreator implements ExcelReadItemCreator {

    @Override
    public ExcelReadItem createReadItem(ExcelItem excelItem) {
        // A null item and an item without an attachment both give a read item whose id and name
        // are null and whose openStream throws.
        FineAttachment attachment = null == excelItem ? null : excelItem.getAttachment();
        return new AttachmentReadItem(attachment);
    }

    private static class AttachmentReadItem implements ExcelReadItem {
        private final FineAttachment attachment;

        AttachmentReadItem(FineAttachment attachment) {
            this.attachment = attachment;
        }

        @Override
        public String getId() {
            return null == attachment ? null : attachment.getId();
        }

        @Override
        public String getFileName() {
            if (null == attachment) {
                return null;
            }
            // An attachment with no file name but a path reports that path as its file name.
            return null != attachment.getFileName() ? attachment.getFileName() : attachment.getPath();
        }

        @Override
        public InputStream openStream() throws ExcelReaderException {
            if (null == attachment) {
                throw new ExcelReaderException("excel item has no attachment");
            }
            try {
                // Each call asks the provider for a fresh stream, and the caller owns and must
                // close it, as AbstractExcelReader.read does with try-with-resources.
                InputStream in = ProviderFactory.INSTANCE.getAttachmentFileProvider().getAttachmentInputStream(attachment.getId());
                if (null == in) {
                    throw new ExcelReaderException("attachment " + attachment.getId() + " has no content");
                }
                return in;
            } catch (FineAttachmentAbsentException e) {
                // A missing attachment is rethrown as the reader exception, so callers handle one
                // exception type, and the original is kept as the cause.
                throw new ExcelReaderException(e.getMessage(), e);
            }
        }

        @Override
        public boolean equals(Object o) {
            // Two items are equal when they wrap equal attachments or both wrap none, and hashCode
            // agrees by giving 0 for the empty case.
            return o instanceof AttachmentReadItem && AssistUtils.equals(attachment, ((AttachmentReadItem) o).attachment);
        }

        @Override
        public int hashCode() {
            return null == attachment ? 0 : attachment.hashCode();
        }

        @Override
        public String toString() {
            return "AttachmentReadItem{" + attachment + '}';
        }
    }
}
