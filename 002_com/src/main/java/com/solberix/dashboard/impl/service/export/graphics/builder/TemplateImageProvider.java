/*
 * Fetches pictures by id through the shared ImageExportHelper instance on every call; it keeps no
 * state or cache of its own, so instances are interchangeable.
 */
package com.solberix.dashboard.impl.service.export.graphics.builder;

import java.awt.image.BufferedImage;

/**
 * Gives the server-side painter the uploaded pictures a dashboard names by id (backgrounds,
 * picture widgets), through the render's {@link ImageExportHelper}.
 */
public class TemplateImageProvider {

    /**
     * @return the picture with the id, or null when there is none
     */
    public BufferedImage getImage(String imageId) {
        return ImageExportHelper.getInstance().getImage(imageId);
    }
}
