/*
 * Reports whether the conflict path that the platform's path manager builds for a table exists in
 * the platform file system; nothing is read or created.
 */
package com.solberix.spider.common.helper;

import com.solberix.spider.db.DB;
import com.solberix.spider.db.platform.Platform;

public class ConflictDicHelper {
    public static boolean hasConflictDic(DB db, String tablePath) {
        Platform platform = db.getPlatform();
        String conflictPath = platform.getPathManager().spliceConflictPath(db, tablePath);
        return db.getPlatform().getFileSystem().exists(conflictPath);
    }
}
