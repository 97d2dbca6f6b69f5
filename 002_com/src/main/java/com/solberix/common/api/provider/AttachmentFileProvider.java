/*
 * Contract for looking up, streaming and removing stored attachments by id. The three id-based
 * lookups declare FineAttachmentAbsentException, and the remaining methods report FTP status, an
 * Excel holder id and the root path.
 */
package com.solberix.common.api.provider;

import com.solberix.burger.api.bean.configuration.table.attachment.FineAttachment;
import com.solberix.common.exception.FineAttachmentAbsentException;

import java.io.InputStream;

public interface AttachmentFileProvider {
    FineAttachment getFineAttachment(String attachmentId) throws FineAttachmentAbsentException;

    void removeAttachment(String attachmentId) throws FineAttachmentAbsentException;

    InputStream getAttachmentInputStream(String attachmentId) throws FineAttachmentAbsentException;

    boolean isFtpOpen();

    String getExcelHolderId(String bigAttachmentId);

    String getRootPath();
}
