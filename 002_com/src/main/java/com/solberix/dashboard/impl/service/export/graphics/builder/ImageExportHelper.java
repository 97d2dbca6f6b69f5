/*
 * Caches decoded attachment pictures by id in one process-wide instance. getImage reads through
 * the cache, read decodes the attachment bytes with ImageIO, and close empties the cache for every
 * caller at once.
 */
package com.solberix.dashboard.impl.service.export.graphics.builder;

import com.fr.cache.Attachment;
import com.fr.cache.AttachmentSource;
import com.fr.log.FineLoggerFactory;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.imageio.ImageIO;

/**
 * Keeps the uploaded pictures a dashboard render has read, so each picture is read once per
 * render; {@link #close()} drops them when the render ends.
 */
public class ImageExportHelper {

    private static final ImageExportHelper INSTANCE = new ImageExportHelper();

    private final Map<String, BufferedImage> images = new ConcurrentHashMap<>();

    private ImageExportHelper() {
    }

    public static ImageExportHelper getInstance() {
        return INSTANCE;
    }

    /**
     * @return the uploaded picture with the id, or null when there is none or it is no image
     */
    public BufferedImage getImage(String imageId) {
        if (imageId == null) {
            return null;
        }
        BufferedImage image = images.get(imageId);
        // Misses are not cached, so an id with no readable picture is read again on every call.
        if (image == null) {
            image = read(imageId);
            if (image != null) {
                // Two threads can decode the same id at once. In that case the later put replaces
                // the earlier image.
                images.put(imageId, image);
            }
        }
        return image;
    }

    private static BufferedImage read(String imageId) {
        try {
            Attachment attachment = AttachmentSource.getAttachment(imageId);
            // No attachment or no bytes means no picture. Bytes that ImageIO has no reader for
            // give null as well.
            if (attachment == null || attachment.getBytes() == null) {
                return null;
            }
            return ImageIO.read(new ByteArrayInputStream(attachment.getBytes()));
        } catch (Exception e) {
            // A read failure is logged with the id and turned into null, so one bad picture does
            // not fail the render.
            FineLoggerFactory.getLogger().error(e, "image {} cannot be read", imageId);
            return null;
        }
    }

    /**
     * Drops every picture read so far.
     */
    public void close() {
        images.clear();
    }
}
