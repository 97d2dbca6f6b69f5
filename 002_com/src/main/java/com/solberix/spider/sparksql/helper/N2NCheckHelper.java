/*
 * Reads Spark SQL execution metrics to find join nodes that reported a many-to-many relation.
 * checkJoinN2N maps a job group to its job ids. check locates the SQL execution containing the
 * first of those jobs and reads its metric values and plan graph. parseMetrics turns each
 * qualifying node into a JoinResultInfo carrying the left and right input counts and the output
 * rows. In check, any exception is logged and gives an empty list.
 */
package com.solberix.spider.sparksql.helper;

import com.solberix.spider.cluster.spark.ContextManager;
import com.solberix.spider.sparksql.JoinResultInfo;
import com.solberix.utils.StringUtils;
import com.fr.log.FineLoggerFactory;

import java.util.Collections;
import java.util.List;
import java.util.Optional;
import java.util.stream.Collectors;

import org.apache.spark.sql.execution.ui.SQLAppStatusStore;
import org.apache.spark.sql.execution.ui.SQLExecutionUIData;
import org.apache.spark.sql.execution.ui.SQLPlanMetric;
import org.apache.spark.sql.execution.ui.SparkPlanGraph;
import org.apache.spark.sql.execution.ui.SparkPlanGraphNode;

import scala.collection.JavaConversions;
import scala.collection.Seq;
import scala.collection.immutable.Map;

public class N2NCheckHelper {

    /**
     * These names are matched exactly against the metric names reported by plan nodes.
     */
    public static final String N2NRelation = "N2NRelation";

    public static final String LeftInputCounter = "leftInputCounter";
    public static final String  NumOutputRows = "numOutputRows";
    public static final String RightInputCounter = "rightInputCounter";


    public static List<JoinResultInfo> checkJoinN2N(String groupId) {
        return check(SparkJobDataHelper.getJobIdsByGroupId(groupId));
    }

    public static List<JoinResultInfo> check(int[] jobs) {
        try {
            if (null == jobs || jobs.length == 0) {
                return Collections.emptyList();
            }
            SQLAppStatusStore sqlAppStatusStore = ContextManager.INSTANCE.getSparkSession().sharedState().statusStore();
            List<SQLExecutionUIData> executions = JavaConversions.seqAsJavaList(sqlAppStatusStore.executionsList());
            // Only jobs[0] picks the execution, and the first execution in the list whose jobs
            // contain it is used.
            Optional<SQLExecutionUIData> sqlExecutionUIDataOpt = executions.stream()
                    .filter(e -> e.jobs().contains(jobs[0])).findFirst();
            if (sqlExecutionUIDataOpt.isPresent()) {
                SQLExecutionUIData sqlExecutionUIData = sqlExecutionUIDataOpt.get();
                long executionId = sqlExecutionUIData.executionId();
                Map<Object, String> metricValues = sqlAppStatusStore.executionMetrics(executionId);
                SparkPlanGraph sparkPlanGraph = sqlAppStatusStore.planGraph(executionId);
                Seq<SparkPlanGraphNode> sparkPlanGraphNodeSeq = sparkPlanGraph.allNodes();
                // With no metric values, control falls through to the empty list.
                if (null != metricValues) {
                    java.util.Map<Object, String> metricValMap = JavaConversions.mapAsJavaMap(metricValues);
                    List<SparkPlanGraphNode> nodes = JavaConversions.seqAsJavaList(sparkPlanGraphNodeSeq);
                    List<JoinResultInfo> joinResultInfos = nodes.stream()
                            .map(n -> parseMetrics(n, metricValMap))
                            .filter(Optional::isPresent)
                            .map(Optional::get)
                            .collect(Collectors.toList());
                    // The results come back in the reverse of the plan graph's node order.
                    Collections.reverse(joinResultInfos);
                    return joinResultInfos;
                }
            }
        } catch (Exception ignore) {
            FineLoggerFactory.getLogger().error(ignore.getMessage(), ignore);
        }
        return Collections.emptyList();
    }

    public static Optional<JoinResultInfo> parseMetrics(SparkPlanGraphNode node, java.util.Map<Object, String> metricValMap) {
        Seq<SQLPlanMetric> metrics = node.metrics();

        // Nodes with fewer than four metrics are skipped without reading any values.
        if (metrics.size() > 0) {
            List<SQLPlanMetric> metricsList = JavaConversions.seqAsJavaList(metrics);
            if (metricsList.size() >= 4) {
                JoinResultInfo.Builder  builder = new JoinResultInfo.Builder();
                boolean n2n = false;
                for (SQLPlanMetric sqlPlanMetric : metricsList) {
                    String name = sqlPlanMetric.name();
                    long id = sqlPlanMetric.accumulatorId();
                    // Values are keyed by accumulator id, and the long id is boxed for the lookup.
                    // A missing value is null, which formatLongVal turns into 0.
                    String value = metricValMap.get(id);
                    switch (name) {
                        case N2NRelation:
                            // Only a node whose N2NRelation count is positive yields a result; its
                            // other counters are still filled even if they appear before it.
                            n2n = N2NCheckHelper.formatLongVal(value) > 0;
                            break;
                        case LeftInputCounter:
                            builder.leftInputCounter(N2NCheckHelper.formatLongVal(value));
                            break;
                        case NumOutputRows:
                            builder.totalRow(N2NCheckHelper.formatLongVal(value));
                            break;
                        case RightInputCounter:
                            builder.rightInputCounter(N2NCheckHelper.formatLongVal(value));
                            break;
                        default:
                            break;
                    }
                }
                return n2n ? Optional.of(builder.build()) : Optional.empty();
            }
        }
        return Optional.empty();
    }

    /**
     * Null or empty strings give 0, and thousands separators are stripped, so "1,234" gives 1234.
     * Other non-numeric text throws NumberFormatException, which check catches and logs.
     */
    public static Long formatLongVal(String val) {
        if (StringUtils.isEmpty(val)) {
            return 0L;
        }
        return Long.parseLong(val.replace(",", ""));
    }
}
