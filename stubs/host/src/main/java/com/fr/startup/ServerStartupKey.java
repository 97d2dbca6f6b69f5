// Stand-in for the host platform: mutable keys read by the server start-up.
package com.fr.startup;

import com.fr.module.MutableKey;

public class ServerStartupKey {

    /**
     * Packages the web application context scans for controllers.
     */
    public static final MutableKey<String> SPRING_SCAN_PATH = new MutableKey<String>("SpringScanPath");
}
