// Stand-in for the host platform: looks attachments up by id.
package com.fr.data.cache;

import com.fr.cache.Attachment;
import com.fr.cache.AttachmentSource;

public class AttachmentCacheManager {

    public static Attachment getAttachment(String id) {
        return AttachmentSource.getAttachment(id);
    }
}
