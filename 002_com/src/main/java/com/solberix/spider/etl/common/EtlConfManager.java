/*
 * Reads the ETL preview row limits once, at class load, from the ETL_PREVIEW_ROW setting. The
 * no-order flag is read fresh on each call. The limits keep their defaults of 1000 and 100 when
 * the setting is empty.
 */
package com.solberix.spider.etl.common;

import com.solberix.config.ClientConfig;
import com.solberix.config.ClientPropertyKey;
import com.fr.log.FineLoggerFactory;
import com.fr.third.org.apache.commons.lang3.StringUtils;

public class EtlConfManager {

    private static final String SPACE = " ";
    private static final String SEP_PREVIEW_LIMIT = SPACE;

    private static int previewPreLimit = 1000;
    private static int previewPostLimit = 100;

    static {
        initializePreviewLimit();
    }

    private static void initializePreviewLimit() {
        try {
            String value = ClientConfig.INSTANCE.get(ClientPropertyKey.ETL_PREVIEW_ROW);
            if (StringUtils.isNotEmpty(value)) {
                // The setting is split on a single space. For example, "500 50" gives limits of
                // 500 and 50, while "500" changes only the first.
                String[] nodes = value.split(SEP_PREVIEW_LIMIT);
                previewPreLimit = Integer.parseInt(nodes[0]);
                if (nodes.length >= 2) {
                    previewPostLimit = Integer.parseInt(nodes[1]);
                }
            }
        } catch (Throwable t) {
            FineLoggerFactory.getLogger().warn("ETL preview row config failed, fallback to default.");
        }

    }

    public static int getPreviewPreLimit() {
        return previewPreLimit;
    }

    public static int getPreviewPostLimit() {
        return previewPostLimit;
    }

    public static boolean isNoOrder() {
        return ClientConfig.INSTANCE.getBoolean(ClientPropertyKey.ETL_NO_ORDER);
    }
}
