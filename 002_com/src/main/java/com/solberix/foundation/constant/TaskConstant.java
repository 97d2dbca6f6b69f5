/*
 * Holds int codes and string keys for load and update tasks, grouped by scope in nested classes,
 * with nothing computed at runtime.
 */
package com.solberix.foundation.constant;

public class TaskConstant {

    public static final class TABLELOAD_UPDATETYPE {
        public static final int FULL_LOAD = 1;
        public static final int APPEND_LOAD = 2;
        public static final int NOT_LOAD = 3;
        /**
         * Aliases FULL_LOAD, so it equals 1.
         */
        public static final int DEFAULT_LOAD = FULL_LOAD;
    }

    public static final class PACKAGE_UPDATETYPE {
        public static final int BATCH_UPDATE = 1;
        /**
         * NOT_LOAD is 2 here but 3 in TABLELOAD_UPDATETYPE, so codes should be compared only
         * within one holder.
         */
        public static final int NOT_LOAD = 2;
        public static final int DEFAULT_LOAD = BATCH_UPDATE;
    }

    public static final class GLOBAL_UPDATE {
        public static final String DEFAULT_KEY = "__global_update__";
    }

    public static final class LOAD_DB {
        public static final String DB = "db";
        /**
         * Both constants in this class hold db.
         */
        public static final String DEFAULT_DB = "db";
    }

    public static final class GROUP_LOAD {
        public static final String GROUP_LOAD = "group_load";
    }

}
