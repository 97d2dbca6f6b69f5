/*
 * Sizes the thread pool from the JVM maximum heap: the byte count is converted to gigabytes,
 * multiplied by 1.2, offset by 5 and capped at 30.
 */
package com.solberix.update.core.impl.schedule.queue.thread.strategy;

import com.solberix.utils.CompareUtils;
import com.fr.log.FineLoggerFactory;

import java.lang.management.ManagementFactory;

public class DynamicThreadPoolStrategy implements ThreadPoolStrategy {

    private static final String STRATEGY_NAME = "dynamic";
    private static final int MAX_NUM = 30;
    private static final int MIN_NUM = 5;
    private static final double COEFFICIENT = 1.2;
    /**
     * Heap source, replaceable through register, which changes the size that every later
     * getPoolSize call computes.
     */
    private static JVMMemoryHelper jvmMemoryHelper = JVMMemoryHelper.getDefault();

    public interface JVMMemoryHelper {
        long getJVMMaxHeap();

        static JVMMemoryHelper getDefault() {
            return () -> ManagementFactory.getMemoryMXBean().getHeapMemoryUsage().getMax();
        }
    }


    @Override
    public int getPoolSize() {
        long maxBytes = jvmMemoryHelper.getJVMMaxHeap();
        // Yields gigabytes rounded to two decimals, e.g. 4294967296 bytes becomes 4.0.
        double result = SizeUnit.GB.conver(maxBytes, SizeUnit.B);
        FineLoggerFactory.getLogger().info("JVM max size is {} GB", result);
        return getSizeBycoefficient(result);
    }

    @Override
    public boolean match(String strategyName) {
        return CompareUtils.isEqual(strategyName, STRATEGY_NAME);
    }

    /**
     * Truncates after scaling: 8 GB gives 8*1.2+5 = 14.6, so 14, while 25 GB gives 35, which is
     * capped to 30.
     */
    private int getSizeBycoefficient(double value) {
        Double v = value * COEFFICIENT + MIN_NUM;
        if (v.intValue() > MAX_NUM) {
            return MAX_NUM;
        }
        return v.intValue();
    }

    public static void register(JVMMemoryHelper helper) {
        jvmMemoryHelper = helper;
    }


}
