// Stand-in for the host platform: stores new attachments.
package com.fr.data.cache;

import com.fr.cache.Attachment;

public interface AttachmentCacheManagerProvider {

    /**
     * Stores the bytes as a new attachment with a new id and gives it back.
     */
    Attachment addAttachment(String type, String fileName, byte[] bytes, int width, int height);
}
