/*
 * Gives access to attachments in the platform's attachment cache. Every id-based operation goes
 * through getAttachment, which turns both lookup errors and missing entries into
 * FineAttachmentAbsentException. The operations then read metadata, open a stream, remove the
 * attachment, or move it into holder scope. It also reports whether the file server is open and
 * the current workspace root path.
 */
package com.solberix.common.impl.provider;

import com.solberix.burger.api.bean.configuration.table.attachment.FineAttachment;
import com.solberix.common.api.provider.AttachmentFileProvider;
import com.solberix.common.exception.FineAttachmentAbsentException;
import com.solberix.utils.CompareUtils;
import com.fr.cache.Attachment;
import com.fr.cache.AttachmentSource;
import com.fr.cache.type.AttachmentScope;
import com.fr.data.cache.AttachmentCacheManager;
import com.fr.decision.fileserver.FineFileServer;
import com.fr.log.FineLoggerFactory;
import com.fr.web.AttachmentHelper;
import com.fr.workspace.WorkContext;

import java.io.InputStream;

public class DefaultAttachmentFileProvider implements AttachmentFileProvider {
    /**
     * A lookup exception is logged and then treated like a missing attachment, so callers only
     * ever see FineAttachmentAbsentException.
     */
    private static Attachment getAttachment(String attachId) throws FineAttachmentAbsentException {
        Attachment attachment = null;
        try {
            attachment = AttachmentCacheManager.getAttachment(attachId);
        } catch (Exception e) {
            FineLoggerFactory.getLogger().error(e, "get attachment failed: " + e.getMessage());
        }

        if (null == attachment) {
            throw new FineAttachmentAbsentException("attachment to get by id {} is absent", attachId);
        }
        return attachment;
    }

    @Override
    public FineAttachment getFineAttachment(String attachId) throws FineAttachmentAbsentException {
        Attachment attachment = getAttachment(attachId);
        // Copies id, path, file name and type into a new bean; the id is the one requested, not
        // read back from the attachment.
        FineAttachment fineAttachment = new FineAttachment();
        fineAttachment.setId(attachId);
        fineAttachment.setPath(attachment.getPath());
        fineAttachment.setFileName(attachment.getFilename());
        fineAttachment.setType(attachment.getType());
        return fineAttachment;
    }

    @Override
    public void removeAttachment(String attachId) throws FineAttachmentAbsentException {
        try {
            Attachment attachment = getAttachment(attachId);
            attachment.remove();
        } catch (FineAttachmentAbsentException e){
            throw e;
        } catch (Throwable e) {
            throw new FineAttachmentAbsentException("remove attachment by id {} failed", attachId);
        }
    }

    @Override
    public InputStream getAttachmentInputStream(String attachId) throws FineAttachmentAbsentException {
        Attachment attachment = getAttachment(attachId);
        // The caller receives the attachment's stream directly from the cached attachment.
        return attachment.getInputStream();
    }

    @Override
    public boolean isFtpOpen() {
        return FineFileServer.getInstance().isOpen();
    }

    @Override
    public String getExcelHolderId(String attachId) {
        try {
            Attachment originAttachment = getAttachment(attachId);
            // The same id is returned when the attachment source holds it and it is already in
            // holder scope; otherwise a holder copy is made and its new id returned.
            if (AttachmentSource.hasAttachment(attachId) && CompareUtils.isEqual(originAttachment.getAttachmentScope(), AttachmentScope.HOLDER)) {
                return attachId;
            }
            Attachment holderAttachment = AttachmentHelper.putAttachmentInHolder(originAttachment);
            return holderAttachment.getID();
        } catch (FineAttachmentAbsentException ignore) {
            return attachId;
        }
    }

    @Override
    public String getRootPath() {
        // Returns the path of whichever workspace is current at call time.
        return WorkContext.getCurrent().getPath();
    }
}
