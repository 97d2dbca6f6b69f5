/*
 * Pluggable rule for mapping task tags to priorities; the built-in rule is a fixed lookup table
 * that cannot be modified.
 */
package com.solberix.spider.cluster.spark;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public interface TagPriorityStrategy {

    static TagPriorityStrategy getDefault() {
        return new DefaultStrategy();
    }

    TaskPriority choosePriority(TaskTag taskTag);

    class DefaultStrategy implements TagPriorityStrategy {

        private static Map<TaskTag, TaskPriority> tagPriorityMap;
        static {
            Map<TaskTag, TaskPriority> tmpMap = new HashMap<>();
            tmpMap.put(TaskTag.ETLPreview, TaskPriority.RealTime);
            tmpMap.put(TaskTag.ETLBuild, TaskPriority.Background);
            tmpMap.put(TaskTag.Query, TaskPriority.RealTime);
            tmpMap.put(TaskTag.Relation, TaskPriority.Small);
            tagPriorityMap = Collections.unmodifiableMap(tmpMap);
        }

        @Override
        public TaskPriority choosePriority(TaskTag taskTag) {
            // Previews and queries get RealTime, builds get Background and relations get Small. A
            // tag missing from the table, or null, yields null, and ExcelExport is never returned.
            return tagPriorityMap.get(taskTag);
        }
    }
}
