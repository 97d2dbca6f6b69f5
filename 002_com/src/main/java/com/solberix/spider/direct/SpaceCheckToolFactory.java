/*
 * Supplies a space check tool for either the cached default DB or a given DB. Each call builds a
 * new SpaceCheckLocalTool, stores it in the shared static field and returns it. Only LocalDB is
 * supported.
 */
package com.solberix.spider.direct;

import com.solberix.exception.DSException;
import com.solberix.spider.db.DB;
import com.solberix.spider.local.LocalDB;

public class SpaceCheckToolFactory {
    static SpaceCheckTool tool;

    public static SpaceCheckTool getSpaceCheckTool() {
        DB db =ExecuteContext.getCacheDB();
        createSpaceCheckTool(db);
        return tool;
    }

    public static SpaceCheckTool getSpaceCheckTool(DB db){
        createSpaceCheckTool(db);
        return tool;
    }

    static void createSpaceCheckTool(DB db){
        if (db instanceof LocalDB) {
            tool = new SpaceCheckLocalTool((LocalDB) db);
        } else {
            // A null db also reaches this branch and fails with NullPointerException from
            // getClass.
            throw new DSException("the DB " + db.getClass().toString() + " has not been adapted yet");
        }
    }
}
