// Stand-in for the host platform: gives the attachment store.
package com.fr.data.cache;

import com.fr.cache.Attachment;
import com.fr.cache.AttachmentSource;

import java.util.UUID;

public class AttachmentCacheManagerFactory {

    private static final AttachmentCacheManagerProvider PROVIDER = new AttachmentCacheManagerProvider() {
        @Override
        public Attachment addAttachment(String type, String fileName, byte[] bytes, int width, int height) {
            Attachment attachment = new Attachment(UUID.randomUUID().toString(), type, fileName, bytes, width, height);
            AttachmentSource.putAttachment(attachment);
            return attachment;
        }
    };

    public static AttachmentCacheManagerProvider getProvider() {
        return PROVIDER;
    }
}
