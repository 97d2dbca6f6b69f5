// Stand-in for the host platform: moves attachments between scopes.
package com.fr.web;

import com.fr.cache.Attachment;
import com.fr.cache.AttachmentSource;
import com.fr.cache.type.AttachmentScope;

import java.util.UUID;

public class AttachmentHelper {

    /**
     * A copy of the attachment under a new id, kept until removed (holder scope).
     */
    public static Attachment putAttachmentInHolder(Attachment attachment) {
        Attachment holder = new Attachment(UUID.randomUUID().toString(), attachment.getType(), attachment.getFilename(),
                attachment.getBytes(), attachment.getWidth(), attachment.getHeight());
        holder.setPath(attachment.getPath());
        holder.setAttachmentScope(AttachmentScope.HOLDER);
        AttachmentSource.putAttachment(holder);
        return holder;
    }
}
