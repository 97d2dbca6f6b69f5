/*
 * Renders a whole dashboard, described by a generator, into one in-memory image.
 */
package com.solberix.dashboard.impl.service.export.graphics.builder;

import java.awt.image.BufferedImage;

/**
 * 把一张仪表板画成图片
 */
public interface DashboardImageBuilder {

    BufferedImage build(TemplateExportGenerator generator) throws Exception;
}
