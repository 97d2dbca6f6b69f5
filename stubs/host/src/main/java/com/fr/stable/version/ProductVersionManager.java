// Stand-in for the host platform: the registered product versions.
package com.fr.stable.version;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ProductVersionManager {

    private static final ProductVersionManager INSTANCE = new ProductVersionManager();

    private final List<ProductVersion> versions = new CopyOnWriteArrayList<ProductVersion>();

    public static ProductVersionManager getInstance() {
        return INSTANCE;
    }

    public void register(ProductVersion version) {
        if (version != null) {
            versions.add(version);
        }
    }

    public List<ProductVersion> getVersionList() {
        return new ArrayList<ProductVersion>(versions);
    }
}
