/*
 * String constants for ETL job definitions: tag names for jobs, processes and the hops between
 * them, the type names of each kind of process step, and a few shared keys and labels. The class
 * is final and holds no state.
 */
package com.solberix.spider.etl.common;

public final class ETLConstants {


    public static final String LOCK = "ETLLock";
    //element
    public static final String JOB_TAG = "job";
    /**
     * These are the name, type and copy attributes of a process element.
     */
    public static final String PROCESS_TAG = "process";
    public static final String PROCESS_NAME_TAG = "name";
    public static final String PROCESS_TYPE_TAG = "type";
    public static final String PROCESS_COPY_TAG = "copy";
    /**
     * A hop element carries from and to attributes.
     */
    public static final String HOP_TAG = "hop";
    public static final String HOP_FROM_TAG = "from";
    public static final String HOP_TO_TAG = "to";
    //普通表输入
    public static final String INPUT_TYPE = "Input";
    //过滤
    public static final String CRITERIA_TYPE = "Criteria";
    //数据集过滤
    public static final String DS_CRITERIA_TYPE = "DS_Criteria";
    //表关联
    public static final String JOIN_TYPE = "Join";
    //表合并
    public static final String UNION_TYPE = "Union";
    //函数
    public static final String FUNCTION_TYPE = "Function";
    //计算时间间隔
    public static final String TIME_DIFF_TYPE = "TimeDiff";
    //计算当前时间差
    public static final String CURRENT_TIME_DIFF_TYPE = "CurrentTimeDiff";
    //获取当前时间
    public static final String GET_TIME_TYPE = "GetTime";
    //自定义分组
    public static final String ADD_CUSTOM_GROUP_TYPE = "AddCustomGroupCol";
    //分组汇总
    public static final String GROUP_TYPE = "Group";
    //排序
    public static final String ORDER_TYPE = "Order";

    public static final String ROW_TO_COLUMN = "RowToColumn";
    //自定义分组
    public static final String CUSTOM_GROUP_TYPE = "CustomGroup";
    //日期增减
    public static final String PERIOD = "Period";
    //字段设置
    public static final String FIELD_SETTING = "fieldSetting";

    //新增相关
    public static final String RANK_IN_ALL = "RankInAll";
    /**
     * Ranking, summing and cumulative steps each come as an all-rows variant and an in-group
     * variant.
     */
    public static final String RANK_IN_GROUP = "RankInGroup";
    public static final String SUM_IN_ALL = "SumInAll";
    public static final String SUM_IN_GROUP = "SumInGroup";
    public static final String CUMULATIVE_IN_ALL = "CumulativeInAll";
    public static final String CUMULATIVE_IN_GROUP = "CumulativeInGroup";

    //字段类型转换
    public static final String FIELD_TYPETRANS = "Field_TypeTrans";

    //输出
    public static final String TABLE_OUTPUT_TYPE = "TableOutput";
    /**
     * There are two output step types, one with a table as target and one with a data model.
     */
    public static final String DATAMODEL_OUTPUT_TYPE = "DataModelOutput";

    //数据挖掘
    public static final String DATAMINING = "DataMining";

    //R编译
    public static final String RCOMPILR = "RCompile";

    //python编译
    public static final String PYTHON_COMPILE = "PythonCompile";
    /**
     * The value is non-ASCII text, so the file must keep its encoding for this label to stay
     * intact.
     */
    public final static String NEW_COLUMN_NAME = "新增列";
    //变量
    public static final String SPARK_ETL_STREAM_KEY = "row-stream-key";
}
