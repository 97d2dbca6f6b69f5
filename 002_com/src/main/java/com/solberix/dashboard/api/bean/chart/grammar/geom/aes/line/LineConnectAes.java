/*
 * Line-connect aesthetic built from a field array handed to Aes; it adds no state of its own and
 * reports its type as LINE_CONNECT.
 */
package com.solberix.dashboard.api.bean.chart.grammar.geom.aes.line;

import com.solberix.dashboard.api.bean.chart.grammar.geom.aes.Aes;
import com.solberix.dashboard.api.bean.chart.grammar.geom.aes.AesType;
import com.solberix.dashboard.api.bean.chart.style.Field;

public class LineConnectAes extends Aes {
    public LineConnectAes() {
    }

    public LineConnectAes(Field[] fields) {
        super(fields);
    }

    @Override
    public AesType getType() {
        return AesType.LINE_CONNECT;
    }
}
