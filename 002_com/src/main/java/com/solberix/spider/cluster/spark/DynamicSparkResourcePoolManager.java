/*
 * Switches the core counts of the Spark Background and Small pools between a high and a low
 * setting by time of day. A window such as 08:00-18:00 is read from config when the enum is
 * created. If the window is absent or cannot be parsed, the switching job never starts. Once
 * started, it applies the sizes for the current time at once, then two daily tasks on a daemon
 * executor apply the high sizes at the window start and the low sizes at its end, each through
 * ContextManager.
 */
package com.solberix.spider.cluster.spark;

import com.solberix.config.ClientConfig;
import com.solberix.config.ClientPropertyKey;
import com.solberix.exception.DSUnsupportedException;
import com.solberix.utils.StringUtils;
import com.fr.log.FineLoggerFactory;

import java.time.LocalTime;
import java.time.temporal.ChronoField;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.apache.commons.lang3.concurrent.BasicThreadFactory;

public enum DynamicSparkResourcePoolManager {
    INSTANCE;

    /**
     * 86400 seconds. It is the repeat period of both daily tasks and the amount added to roll a
     * time that has already passed over to the next day.
     */
    public final static int SECONDS_OF_DAY = 60 * 60 * 24;

    /**
     * Both fields stay null when no window is configured. If parsing stops partway, the field not
     * yet parsed stays null, and setSpiderHighPerformanceTimeJob then does nothing.
     */
    LocalTime highPerformanceStartTime;

    LocalTime highPerformanceEndTime;

    DynamicSparkResourcePoolManager() {
        initHighPerformanceTime();
    }

    /**
     * 初始化高性能时间段配置，格式为 开始时间-结束时间，例如：08:00-18:00，结束时间不能早于开始时间
     */
    private void initHighPerformanceTime() {
        String highPerformanceTimeString = ClientConfig.INSTANCE.get(ClientPropertyKey.SPIDER_HIGH_PERFORMANCE_RESOURCE_TIME);
        if (StringUtils.isEmpty(highPerformanceTimeString)) {
            return;
        }
        try {
            // Splitting 08:00-18:00 gives 08:00 and 18:00, which are parsed as ISO local times. A
            // string with no dash makes times[1] throw, and that is caught and logged.
            String[] times = highPerformanceTimeString.split("-");
            highPerformanceStartTime = LocalTime.parse(times[0]);
            highPerformanceEndTime = LocalTime.parse(times[1]);
            if (highPerformanceEndTime.isBefore(highPerformanceStartTime)) {
                throw new DSUnsupportedException("The spider high performance end time should after start time. The time string is:" + highPerformanceTimeString);
            }
        } catch (Exception e) {
            FineLoggerFactory.getLogger().error("The spider high performance time is error.The high performance time will not be used", e);
        }
    }

    public void setSpiderHighPerformanceTimeJob() {
        if (highPerformanceStartTime == null || highPerformanceEndTime == null) {
            return;
        }
        // Both threads are daemon threads, so they do not keep the JVM alive.
        ScheduledExecutorService scheduledExecutorService = new ScheduledThreadPoolExecutor(2, new BasicThreadFactory.Builder().namingPattern("spider-high-performance-config-pool-%d").daemon(true).build());
        // The sizes are applied now because the first scheduled run may not come for up to a day.
        initialResourcePoolSizeCurrently();
        // With a window of 08:00-18:00 and a current time of 10:00, the high task first runs after
        // 79200 seconds (the next 08:00) and the low task after 28800 seconds (18:00). Both then
        // repeat every 86400 seconds.
        scheduledExecutorService.scheduleAtFixedRate(this::setToHighSparkResourcePoolSize, getHighPerformanceStartDelaySeconds(), SECONDS_OF_DAY, TimeUnit.SECONDS);
        scheduledExecutorService.scheduleAtFixedRate(this::setToLowSparkResourcePoolSize, getHighPerformanceEndDelaySeconds(), SECONDS_OF_DAY, TimeUnit.SECONDS);
    }


    private void initialResourcePoolSizeCurrently() {
        // These values are read here only for the log messages; the setTo methods read the config
        // again themselves.
        int highPerformancePoolSize = ClientConfig.INSTANCE.getInt(ClientPropertyKey.SPIDER_HIGH_PERFORMANCE_POOL_SIZE);
        int lowPerformanceSmallPoolSize = ClientConfig.INSTANCE.getInt(ClientPropertyKey.SPIDER_LOW_PERFORMANCE_SMALL_POOL_SIZE);
        int lowPerformanceBackgroundPoolSize = ClientConfig.INSTANCE.getInt(ClientPropertyKey.SPIDER_LOW_PERFORMANCE_BACKGROUND_POOL_SIZE);
        if (isLowPerformanceAtTheMoment()) {
            setToLowSparkResourcePoolSize();
            FineLoggerFactory.getLogger().info("It is lowPerformance at the moment, set spark resource small pool to {}, set background pool to {}", lowPerformanceSmallPoolSize, lowPerformanceBackgroundPoolSize);
        } else {
            setToHighSparkResourcePoolSize();
            FineLoggerFactory.getLogger().info("It is highPerformance at the moment, set spark resource small pool to {}, set background pool to {}", highPerformancePoolSize, highPerformancePoolSize);
        }
    }

    private void setToHighSparkResourcePoolSize() {
        int highPerformancePoolSize = ClientConfig.INSTANCE.getInt(ClientPropertyKey.SPIDER_HIGH_PERFORMANCE_POOL_SIZE);
        FineLoggerFactory.getLogger().info("Try to set spider to high performance resource pool size");
        // High mode gives the Background pool and the Small pool the same core count.
        ContextManager.INSTANCE.setSparkResourcePoolSize(highPerformancePoolSize, highPerformancePoolSize);
    }

    private void setToLowSparkResourcePoolSize() {
        int backgroundPoolSize = ClientConfig.INSTANCE.getInt(ClientPropertyKey.SPIDER_LOW_PERFORMANCE_BACKGROUND_POOL_SIZE);
        int smallPoolSize = ClientConfig.INSTANCE.getInt(ClientPropertyKey.SPIDER_LOW_PERFORMANCE_SMALL_POOL_SIZE);
        FineLoggerFactory.getLogger().info("Try to set spider to low performance resource pool size. The background pool size is:{}, the small pool size is: {}", backgroundPoolSize, smallPoolSize);
        ContextManager.INSTANCE.setSparkResourcePoolSize(backgroundPoolSize, smallPoolSize);
    }

    /**
     * 获得高性能时间开始的时间差
     *
     * @return 时间差
     */
    private long getHighPerformanceStartDelaySeconds() {
        // Counts seconds from now until the next start time, moving a start that has already
        // passed today to tomorrow. At 10:00 with a start of 08:00, this gives 28800 + 86400 -
        // 36000 = 79200. At exactly 08:00, isAfter is false and the delay is 0.
        int nowSeconds = LocalTime.now().get(ChronoField.SECOND_OF_DAY);
        int highPerformanceStartSeconds = highPerformanceStartTime.get(ChronoField.SECOND_OF_DAY);
        if (LocalTime.now().isAfter(highPerformanceStartTime)) {
            highPerformanceStartSeconds += SECONDS_OF_DAY;
        }
        return highPerformanceStartSeconds - nowSeconds;
    }

    /**
     * 获得高性能时间结束的时间差
     *
     * @return 时间差
     */
    private long getHighPerformanceEndDelaySeconds() {
        // Uses the same rule for the end time: at 10:00 with an end of 18:00, this gives 64800 -
        // 36000 = 28800 seconds.
        int nowSeconds = LocalTime.now().get(ChronoField.SECOND_OF_DAY);
        int highPerformanceEndSeconds = highPerformanceEndTime.get(ChronoField.SECOND_OF_DAY);
        if (LocalTime.now().isAfter(highPerformanceEndTime)) {
            highPerformanceEndSeconds += SECONDS_OF_DAY;
        }
        return highPerformanceEndSeconds - nowSeconds;
    }

    private boolean isLowPerformanceAtTheMoment() {
        LocalTime now = LocalTime.now();
        // Returns low only when now is strictly before the start or after the end, so a time equal
        // to either bound counts as high.
        return now.isAfter(highPerformanceEndTime) || now.isBefore(highPerformanceStartTime);
    }


    @Override
    public String toString() {
        // Prints the declaring class's canonical name and the hash code instead of the constant
        // name INSTANCE.
        return getDeclaringClass().getCanonicalName() + "@" + hashCode();
    }
}
