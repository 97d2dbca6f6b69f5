// Stand-in for the host platform: the attachments kept by id.
package com.fr.cache;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class AttachmentSource {

    private static final Map<String, Attachment> ATTACHMENTS = new ConcurrentHashMap<String, Attachment>();

    public static void putAttachment(Attachment attachment) {
        ATTACHMENTS.put(attachment.getID(), attachment);
    }

    public static Attachment getAttachment(String id) {
        return id == null ? null : ATTACHMENTS.get(id);
    }

    public static boolean hasAttachment(String id) {
        return id != null && ATTACHMENTS.containsKey(id);
    }

    public static Attachment removeAttachment(String id) {
        return id == null ? null : ATTACHMENTS.remove(id);
    }
}
