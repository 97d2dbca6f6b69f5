/*
 * Wraps one attachment: create() gives an empty item to fill later through setAttachment, and
 * create(attachment) fills it at once.
 */
package com.solberix.spider.common.api.structure.entryinfo.excel;

import com.solberix.burger.api.bean.configuration.table.attachment.FineAttachment;
import com.fr.stable.AssistUtils;

/**
 * One Excel file (attachment and sheet) of an Excel table.
 */
public class ExcelItem {
    private FineAttachment attachment;

    public static ExcelItem create() {
        return new ExcelItem();
    }

    public static ExcelItem create(FineAttachment attachment) {
        ExcelItem item = new ExcelItem();
        item.setAttachment(attachment);
        return item;
    }

    public FineAttachment getAttachment() {
        return attachment;
    }

    public void setAttachment(FineAttachment attachment) {
        this.attachment = attachment;
    }

    @Override
    public boolean equals(Object o) {
        // Two items are equal exactly when their attachments are equal under the attachment's own
        // equals.
        return o instanceof ExcelItem && AssistUtils.equals(attachment, ((ExcelItem) o).attachment);
    }

    @Override
    public int hashCode() {
        // Hashes only the attachment, matching equals.
        return AssistUtils.hashCode(attachment);
    }
}
