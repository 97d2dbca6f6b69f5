/*
 * Names shuffle block tables in the "$%table%column%size" form the comment below describes. build
 * first strips an existing shuffle name so prefixes never nest.
 */
package com.solberix.spider.compute.join.util;

import com.solberix.spider.compute.join.struct.ShuffleInfo;

//$%infoTable%Cname%1024 这样一个表名, 表示本表为按 Cname 分成 1024 块的块表, 对应的 info 表表名为 infoTable
public class ShuffleNameUtil {
    public static String build(String tNmae, ShuffleInfo shuffleInfo) {
        if (tNmae.startsWith("$")) {
            tNmae = getOriginalName(tNmae);
        }
        return "$%" + tNmae + "%" + shuffleInfo.getShuffleColumn() + "%" + shuffleInfo.getShuffleSize();
    }

    public static String getOriginalName(String shuffleTName) {
        if (shuffleTName.startsWith("$")) {
            // Splitting "$%t%c%8" on "%" gives ["$", "t", "c", "8"], so index 1 is "t".
            return shuffleTName.split("%")[1];
        } else {
            return shuffleTName;
        }
    }
}
