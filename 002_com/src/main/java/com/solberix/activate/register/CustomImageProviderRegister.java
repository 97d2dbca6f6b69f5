/*
 * Registers a template-based image provider as a custom provider with the graphics image
 * utilities; this register does nothing else.
 */
package com.solberix.activate.register;

import com.solberix.activate.api.SpiderRegister;
import com.solberix.dashboard.impl.service.export.graphics.builder.TemplateImageProvider;
import com.fr.graph.g2d.canvas.ImageUtils;

public class CustomImageProviderRegister implements SpiderRegister {
    @Override
    public String getName() {
        return "CustomImage";
    }

    @Override
    public void register() {
        ImageUtils.registerCustomImageProvider(new TemplateImageProvider());
    }
}
