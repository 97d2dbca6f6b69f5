/*
 * Builds temporary table names from a fixed prefix, the caller's hint and a random UUID.
 */
package com.solberix.spider.etl.utils;

import java.util.UUID;

public class EtlNameUtils {

    public static String genTempTableName(String hint) {
        return "##ETL#" + hint + "#" + UUID.randomUUID();
    }

}
