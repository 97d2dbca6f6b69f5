package com.solberix.spider.direct;

import com.solberix.config.ClientConfig;
import com.solberix.config.SparkKey;
import com.solberix.spider.cluster.spark.ContextManager;
import com.solberix.spider.config.SparkConfigManager;
import com.fr.log.FineLoggerFactory;

import org.apache.spark.SparkConf;
import org.apache.spark.SparkContext;
import org.apache.spark.scheduler.TaskSchedulerImpl;
import org.apache.spark.scheduler.cluster.StandaloneSchedulerBackend;

public class SparkServiceCheckTool {

    private static String SPARK_MASTER = "spark.master";


    public static String[] transformSparkHosts(String... hosts) {
        String[] hostsArray = new String[hosts.length];
        for (int i = 0; i < hosts.length; i++) {
            hostsArray[i] = "spark://" + hosts[i] + ":" + ClientConfig.INSTANCE.get(SparkKey.SPARK_MASTER_PORT);
        }
        return hostsArray;
    }

    public static boolean checkSparkService(String... hosts) {
        // The customized conf is read only for spark.master in the failure log.
        SparkConf conf = new SparkConf();
        SparkConfigManager.customConf(conf);
        String[] hostsArray = transformSparkHosts(hosts);
        // An empty host list returns false without contacting any master.
        if (0 == hostsArray.length) {
            FineLoggerFactory.getLogger().error("please entry at least one host to check sparkService");
            return false;
        }
        StringBuilder stringBuilder = new StringBuilder();
        for (String host : hosts) {
            stringBuilder.append(host).append(" ");
        }
        FineLoggerFactory.getLogger().info("checking spark service: " + stringBuilder.toString());
        try {
            TaskSchedulerImpl scheduler = new TaskSchedulerImpl(ContextManager.INSTANCE.getSc().sc());
            SparkSchedule sparkSchedule = new SparkSchedule(scheduler, ContextManager.INSTANCE.getSc().sc(), hostsArray);
            sparkSchedule.start();
            // The result is whatever the flag holds right after start returns, and the backend is
            // stopped before returning.
            boolean result = sparkSchedule.isSuccessful();
            sparkSchedule.stop();
            return result;
        } catch (Exception e) {
            FineLoggerFactory.getLogger().error("the Spark Service is not available" + " the spark master host is:" + conf.get(SPARK_MASTER));
            return false;
        }
    }

    /**
     * Backend that records connection state: connected sets the flag, while disconnected and dead
     * clear it.
     */
    public static class SparkSchedule extends StandaloneSchedulerBackend {
        boolean sparkCheckResult = false;

        public SparkSchedule(TaskSchedulerImpl scheduler, SparkContext sc, String[] masters) {
            super(scheduler, sc, masters);
        }

        @Override
        public void connected(String appId) {
            super.connected(appId);
            sparkCheckResult = true;
        }

        @Override
        public void disconnected() {
            super.disconnected();
            sparkCheckResult = false;
        }

        public void dead(String reason) {
            super.disconnected();
            sparkCheckResult = false;
        }

        public boolean isSuccessful() {
            return sparkCheckResult;
        }
    }
}
