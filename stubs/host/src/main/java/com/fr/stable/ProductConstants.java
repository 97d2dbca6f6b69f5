// Stand-in for the host platform: product constants.
package com.fr.stable;

public class ProductConstants {

    public static final String APP_NAME = System.getProperty("fr.app.name", "FineStandIn");
}
