/*
 * Holds a gauge's fixed scale as a domain array and a tick list, both stored by reference with no
 * checks on length or order.
 */
package com.solberix.dashboard.api.bean.chart.style;

import java.util.List;

/**
 * 仪表盘固定目标值时的刻度: the value range and its tick values.
 */
public class GaugeFixedTarget {

    private double[] domain;
    private List<Double> ticks;

    public double[] getDomain() {
        return domain;
    }

    public void setDomain(double[] domain) {
        this.domain = domain;
    }

    public List<Double> getTicks() {
        return ticks;
    }

    public void setTicks(List<Double> ticks) {
        this.ticks = ticks;
    }

}
