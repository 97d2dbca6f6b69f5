package com.solberix.dashboard.impl.service.export.graphics.builder;

/* SKELETON */
public class TemplateImageProvider {
}
