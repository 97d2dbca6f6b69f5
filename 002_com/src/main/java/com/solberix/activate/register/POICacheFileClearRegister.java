/*
 * Startup register that deletes leftover files from the POI temporary folder and logs how many it
 * removed.
 */
package com.solberix.activate.register;

import com.fr.log.FineLoggerFactory;
import com.solberix.activate.api.SpiderRegister;

import java.io.File;

/**
 * Clears the temporary files that the Excel library (POI) left in its temporary folder
 * ("poifiles" under java.io.tmpdir) when the server stopped during an export.
 */
public class POICacheFileClearRegister implements SpiderRegister {

    private static final String POI_TEMP_FOLDER = "poifiles";

    @Override
    public String getName() {
        return "POICacheFileClear";
    }

    @Override
    public void register() {
        File folder = new File(System.getProperty("java.io.tmpdir"), POI_TEMP_FOLDER);
        File[] files = folder.listFiles();
        // listFiles returns null when the folder is missing or cannot be listed, in which case
        // there is nothing to clear.
        if (files == null) {
            return;
        }
        int deleted = 0;
        for (File file : files) {
            // Subfolders are kept, and a failed delete is not counted: three files deleted out of
            // five listed logs "3 of 5".
            if (file.isFile() && file.delete()) {
                deleted++;
            }
        }
        FineLoggerFactory.getLogger().info("POI cache files cleared: {} of {}", deleted, files.length);
    }
}
