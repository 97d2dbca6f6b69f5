// Stand-in for the host platform: an uploaded or generated file (image, excel...) kept in memory.
package com.fr.cache;

import com.fr.cache.type.AttachmentScope;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

public class Attachment {

    private final String id;
    private final String type;
    private final String filename;
    private final byte[] bytes;
    private final int width;
    private final int height;
    private String path;
    private AttachmentScope attachmentScope = AttachmentScope.DEFAULT;

    public Attachment(String id, String type, String filename, byte[] bytes, int width, int height) {
        this.id = id;
        this.type = type;
        this.filename = filename;
        this.bytes = bytes == null ? new byte[0] : bytes;
        this.width = width;
        this.height = height;
    }

    public String getID() {
        return id;
    }

    public String getType() {
        return type;
    }

    public String getFilename() {
        return filename;
    }

    public byte[] getBytes() {
        return bytes.clone();
    }

    public InputStream getInputStream() {
        return new ByteArrayInputStream(bytes);
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    /**
     * Where the attachment is stored, relative to the workspace; null when it is in memory only.
     */
    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    /**
     * Drops the attachment from the attachment source.
     */
    public void remove() {
        AttachmentSource.removeAttachment(id);
    }

    public AttachmentScope getAttachmentScope() {
        return attachmentScope;
    }

    public void setAttachmentScope(AttachmentScope attachmentScope) {
        this.attachmentScope = attachmentScope;
    }
}
