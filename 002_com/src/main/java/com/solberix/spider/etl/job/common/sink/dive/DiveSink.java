package com.solberix.spider.etl.job.common.sink.dive;

import com.solberix.base.lambda.ChainRunnable;
import com.solberix.spider.etl.common.RowStream;
import com.solberix.spider.etl.job.common.EtlExecuteContext;
import com.solberix.spider.etl.job.common.sink.EtlSink;
import com.solberix.spider.etl.job.spark.helper.DescriptionList;

import org.apache.spark.sql.Dataset;
import org.apache.spark.sql.Row;

/**
 * A source whose data can be handed on either as a Spark Dataset or as a RowStream.
 */
public interface DiveSink extends EtlSink, PrePostSink {

    /**
     * Name hint passed when a row stream is turned into a temporary Spark table.
     */
    String TEMP_TABLE_HINT = "Dived";


    /**
     * 该sink是否能在spark上进行操作
     *
     * @return 该sink是否能在spark上进行操作
     */
    boolean isOnSpark();

    /**
     * 是否是本地数据存储
     *
     * @return 是否是本地数据存储
     */
    boolean isLocal();


    /**
     * 将数据放到spark上来进行计算，加上前处理和后处理， 强制放到spark
     *
     * @return Dataset, 同时预处理和后处理需要执行
     */
    Dataset<Row> forceSpark(ChainRunnable.Wrapper preProcess, ChainRunnable.Wrapper postProcess);


    /**
     * 将数据放到spark上来进行计算
     *
     * @return Dataset, 同时预处理和后处理需要执行
     */
    Dataset<Row> forceSpark();


    /**
     * 将本表的数据以流的形式给定
     *
     * @return rowStream
     */
    RowStream forceStream();


    /**
     * 获取描述信息
     *
     * @return description
     */
    DescriptionList getDescription();


    /**
     * get etl context
     *
     * @return context
     */
    EtlExecuteContext getEtlExecuteContext();
}
