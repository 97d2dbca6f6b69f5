/*
 * Reports whether a bash process can be started: it launches one, destroys it at once, and returns
 * false only when exec throws IOException.
 */
package com.solberix.spider.direct;

import com.fr.log.FineLoggerFactory;

import java.io.IOException;

public class BashServiceCheckTool {

    public static boolean checkService() {
        try {
            Process process = Runtime.getRuntime().exec("bash");
            process.destroy();
        } catch (IOException e) {
            FineLoggerFactory.getLogger().error("The bash service is not available");
            return false;
        }
        return true;
    }
}
