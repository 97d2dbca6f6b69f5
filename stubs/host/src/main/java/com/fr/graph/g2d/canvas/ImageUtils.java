// Stand-in for the host platform: image helpers; keeps the providers that resolve image ids to images.
package com.fr.graph.g2d.canvas;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ImageUtils {

    private static final List<Object> PROVIDERS = new CopyOnWriteArrayList<Object>();

    public static void registerCustomImageProvider(Object provider) {
        if (provider != null && !PROVIDERS.contains(provider)) {
            PROVIDERS.add(provider);
        }
    }

    public static List<Object> getCustomImageProviders() {
        return PROVIDERS;
    }
}
