/*
 * Chooses a host name for placing local work: the current machine's name when it is among the file
 * system's active workers, otherwise one active worker, or an empty string when the platform
 * reports no active workers.
 */
package com.solberix.spider.common.util;

import com.solberix.spider.db.platform.Platform;
import com.fr.third.org.apache.commons.collections4.CollectionUtils;

import java.util.List;
import java.util.Random;

public class HostUtils {

    private static Random rand = new Random();

    public static String adviseLocalLocation(Platform platform) {
        String hostName = com.solberix.utils.HostUtils.getHostName();
        List<String> hostList = platform.getFileSystem().getActiveWorkers();
        if (CollectionUtils.isNotEmpty(hostList)) {
            if (hostList.contains(hostName)) {
                return hostName;
            } else if (hostList.size() == 1) {
                return hostList.get(0);
            } else {
                return hostList.get(rand.nextInt(hostList.size()));
            }
        } else {
            return "";
        }
    }
}
