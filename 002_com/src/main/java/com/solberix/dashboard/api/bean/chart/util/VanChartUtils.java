/*
 * Helpers over arrays of Aes: looking up the fields bound to one aesthetic type, and reordering
 * aesthetics into a fixed type order. getFieldInAes builds on getFieldsInAes, and the one-argument
 * sortAesthetics passes DEFAULT_AES_ORDER to the general overload.
 */
package com.solberix.dashboard.api.bean.chart.util;

import com.solberix.dashboard.api.bean.chart.grammar.geom.aes.Aes;
import com.solberix.dashboard.api.bean.chart.grammar.geom.aes.AesType;
import com.solberix.dashboard.api.bean.chart.style.Field;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class VanChartUtils {

    /**
     * 默认图形属性顺序
     */
    private static final AesType[] DEFAULT_AES_ORDER = {
            AesType.GAUGE_POINTER,
            AesType.GAUGE_TARGET,
            AesType.COLOR,
            AesType.SIZE,
            AesType.PIE_ANGLE,
            AesType.SYMBOL,
            AesType.LINE_CONNECT,
            AesType.LABEL,
            AesType.TEXT,
            AesType.TOOLTIP,
            AesType.GRANULARITY
    };

    /**
     * 获取属性里的字段
     */
    public static Field getFieldInAes(Aes[] aesthetics, AesType type) {
        // Null when the type is absent or its field array is empty.
        Field[] fields = getFieldsInAes(aesthetics, type);
        return fields.length > 0 ? fields[0] : null;
    }

    /**
     * 获取属性里的字段
     */
    public static Field[] getFieldsInAes(Aes[] aesthetics, AesType type) {
        // The first Aes with the requested type wins, and later ones of that type are ignored; a
        // null array throws NullPointerException.
        for (Aes aes : aesthetics) {
            if (aes.getType() == type) {
                return aes.getFields();
            }
        }
        return new Field[0];
    }

    /**
     * 图形属性排序
     */
    public static Aes[] sortAesthetics(Aes[] aesthetics) {
        return sortAesthetics(aesthetics, DEFAULT_AES_ORDER);
    }

    public static Aes[] sortAesthetics(Aes[] aesthetics, AesType[] aesOrder) {
        // Keyed by type, so with duplicate types the last Aes replaces the earlier ones, unlike
        // the first-match lookup above.
        Map<AesType, Aes> aesMap = new HashMap<>();
        for (Aes aes : aesthetics) {
            aesMap.put(aes.getType(), aes);
        }
        List<Aes> sortedAesthetics = new ArrayList<>();
        // Output follows aesOrder, not input order, and drops any type absent from aesOrder: input
        // [LABEL a, COLOR b] yields [b, a] under the default order.
        for (AesType type : aesOrder) {
            if (aesMap.containsKey(type)) {
                sortedAesthetics.add(aesMap.get(type));
            }
        }
        return sortedAesthetics.toArray(new Aes[0]);
    }

}
