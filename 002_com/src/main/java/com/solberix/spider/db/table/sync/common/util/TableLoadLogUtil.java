/*
 * Formats load events as multi-line banners and logs them at info level. Each method maps the
 * status to a heading. CANCEL, or any other unlisted status, takes the plain default heading with
 * no outcome word. Only SUCCESS adds a cost line in milliseconds, so callers can pass 0 as the
 * time for other statuses.
 */
package com.solberix.spider.db.table.sync.common.util;

import com.fr.log.FineLoggerFactory;

import java.util.List;

public class TableLoadLogUtil {

    /**
     * Despite the method name, it formats every status, not just the start. The package and data
     * set names are printed under their own labels, and null arguments print as null through
     * string concatenation.
     */
    public static void printStartLoadLog(String dbName, String tableName, String packagename, String entryInfoName, LoadStatus status, long time) {
        String head;
        switch (status) {
            case BEGINE:
                head = "table load start";
                break;
            case SUCCESS:
                head = "table load success";
                break;
            case FAIL:
                head = "table load fail";
                break;
            default:
                head = "table load";
        }
        String log = "\n*************** " + head + " ***************\n" +
                "db: " + dbName + "\n" +
                "table: " + tableName + "\n" +
                "业务包: " + packagename + "\n" +
                "数据集名: " + entryInfoName + "\n" +
                (status != LoadStatus.SUCCESS ? "" : "cost: " + time + "ms \n") +
                "************************************************\n";
        FineLoggerFactory.getLogger().info(log);
    }

    /**
     * relatedName is printed with List.toString, so two names show as [a, b]. A null list prints
     * as null, which generateOne can pass when it fails before collecting names.
     */
    public static void printRelationLoadLog(String relationName, List<String> relatedName, LoadStatus status, long time) {
        String head;
        switch (status) {
            case BEGINE:
                head = "relation load start";
                break;
            case SUCCESS:
                head = "relation load success";
                break;
            case FAIL:
                head = "relation load fail";
                break;
            default:
                head = "relation load";
        }
        String log = "\n*************** " + head + " ***************\n" +
                "relationName: " + relationName + "\n" +
                "relatedTableNames: " + relatedName + "\n" +
                (status != LoadStatus.SUCCESS ? "" : "cost: " + time + "ms \n") +
                "************************************************\n";
        FineLoggerFactory.getLogger().info(log);
    }

    /**
     * Differs from printRelationLoadLog only in the heading text. The caller shown,
     * generateOnePartly, logs BEGINE and SUCCESS but never FAIL.
     */
    public static void printRelationLoadPartlyLog(String relationName, List<String> relatedName, LoadStatus status, long time) {
        String head;
        switch (status) {
            case BEGINE:
                head = "relation load partly start";
                break;
            case SUCCESS:
                head = "relation load partly success";
                break;
            case FAIL:
                head = "relation load partly fail";
                break;
            default:
                head = "relation load partly";
        }
        String log = "\n*************** " + head + " ***************\n" +
                "relationName: " + relationName + "\n" +
                "relatedTableNames: " + relatedName + "\n" +
                (status != LoadStatus.SUCCESS ? "" : "cost: " + time + "ms \n") +
                "************************************************\n";
        FineLoggerFactory.getLogger().info(log);
    }

}
