package com.solberix.dashboard.api.bean.chart.style.type;

/**
 * No string code is mapped, so Jackson reads and writes the constant names unchanged.
 */
public enum Direction {
    BOTTOM_TO_TOP,  // 从底到顶；

    TOP_TO_BOTTOM, // 从顶到底；

    LEFT_TO_RIGHT,  // 从左到右；

    RIGHT_TO_LEFT  // 从右到左；

}
