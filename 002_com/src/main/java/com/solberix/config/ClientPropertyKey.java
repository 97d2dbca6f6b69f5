/*
 * Declares the engine's settings as shared ConfigKey constants, each pairing a property name with
 * a default held as text. Callers parse that text to the type they need, so booleans, whole
 * numbers, fractions such as "0.5" and names such as "WARN" all take one form. Every key string
 * starts with spider., and some repeat it as spider.spider.; those strings must be matched exactly
 * as written. ConfigKey.toString returns the key, so a constant can stand in for its name in
 * messages. The private constructor keeps the class from being instantiated.
 */
package com.solberix.config;

/**
 * Settings of the spider engine with their defaults. A setting without a default reads as null until
 * it is set; the callers then choose a value themselves.
 */
public final class ClientPropertyKey {

    /**
     * Several thread, core and pool counts default to 4: this one, BUILD_FILED_INDEX_CORES,
     * BUILD_INDEX_CORES, COMPRESS_SLICE_THREAD_COUNT, SUBMIT_SPARK_THREAD_COUNT and
     * SPIDER_HIGH_PERFORMANCE_POOL_SIZE. Each has its own key, so changing one leaves the others
     * at 4.
     */
    public static final ConfigKey ASYN_APPEND_SERVICE_THREAD_COUNT = new ConfigKey("spider.asyn.append.service.thread.count", "4");

    /**
     * This is a whole number, unlike the fractional "0.5" defaults of the ratio keys further down.
     * New values should be written in the same form.
     */
    public static final ConfigKey BASE_UPDATE_THREAD_PROPORTION = new ConfigKey("spider.base.update.thread.proportion", "30");

    public static final ConfigKey BUILD_BITMAP_DATASET = new ConfigKey("spider.build.bitmap.dataset", "false");

    public static final ConfigKey BUILD_BITMAP_EXTERNAL = new ConfigKey("spider.build.bitmap.external", "false");

    /**
     * 1048576 is 1024 × 1024. PARTITION_SLICE_SIZE shares this default.
     */
    public static final ConfigKey BUILD_BITMAP_EXTERNAL_BUFFER_SIZE = new ConfigKey("spider.build.bitmap.external.buffer.size", "1048576");

    public static final ConfigKey BUILD_BITMAP_EXTERNAL_TEMP_PATH = new ConfigKey("spider.build.bitmap.external.temp.path", "external");

    public static final ConfigKey BUILD_FILED_INDEX_CORES = new ConfigKey("spider.build.filed.index.cores", "4");

    public static final ConfigKey BUILD_INDEX_CORES = new ConfigKey("spider.build.index.cores", "4");

    public static final ConfigKey CLUSTER_MODE = new ConfigKey("spider.cluster.mode", "false");

    /**
     * 100000 is also the default of ETL_ITERATOR_REPARTITION_SIZE. The typed dictionary limits
     * (double, float, int and long) default a hundred times higher, to 10000000.
     */
    public static final ConfigKey COLUMN_MAX_LOAD_DICTIONARY_KEY_SIZE = new ConfigKey("spider.column.max.load.dictionary.key.size", "100000");

    public static final ConfigKey COMPRESS_SLICE_QUEUE_SIZE = new ConfigKey("spider.compress.slice.queue.size", "16");

    /**
     * 65536 is 64 × 1024, the same as LOAD_DATA_BUFFER_ROW_SIZE. The matching queue sizes,
     * COMPRESS_SLICE_QUEUE_SIZE and LOAD_DATA_BUFFER_QUEUE_SIZE, both default to 16.
     */
    public static final ConfigKey COMPRESS_SLICE_SIZE = new ConfigKey("spider.compress.slice.size", "65536");

    public static final ConfigKey COMPRESS_SLICE_THREAD_COUNT = new ConfigKey("spider.compress.slice.thread.count", "4");

    public static final ConfigKey CREATE_SATELLITE_ASYNC = new ConfigKey("spider.create.satellite.async", "false");

    /**
     * The other size defaults are plain digits, but this one carries a unit letter.
     * Integer.parseInt or Long.parseLong alone would therefore reject it with
     * NumberFormatException.
     */
    public static final ConfigKey DELETION_CRITERIA_SIZE_PER_EXECUTION = new ConfigKey("spider.deletion.criteria.size.per.execution", "128m");

    public static final ConfigKey DOUBLE_DICTIONARY_MAX_KEY_SIZE = new ConfigKey("spider.double.dictionary.max.key.size", "10000000");

    public static final ConfigKey ENGINE_USE_PAGE = new ConfigKey("spider.engine.use.page", "true");

    public static final ConfigKey ETL_CORE_LIMIT = new ConfigKey("spider.etl.core.limit", "false");

    public static final ConfigKey ETL_ITERATOR_REPARTITION_SIZE = new ConfigKey("spider.etl.iterator.repartition.size", "100000");

    public static final ConfigKey ETL_NO_ORDER = new ConfigKey("spider.etl.no.order", "false");

    public static final ConfigKey ETL_OUTPUT_USE_BITMAP = new ConfigKey("spider.etl.output.use.bitmap", "true");

    public static final ConfigKey ETL_PREVIEW_ROW = new ConfigKey("spider.etl.preview.row", null);

    public static final ConfigKey ETL_SAVE_COALESCE_SIZE = new ConfigKey("spider.etl.save.coalesce.size", "16");

    /**
     * This has the same 60000 default as LOCK_WAIT_TIME. They are separate keys, so setting one
     * does not move the other.
     */
    public static final ConfigKey ETL_WRITER_LOCK_WAIT = new ConfigKey("spider.etl.writer.lock.wait", "60000");

    public static final ConfigKey FAST_ETL_CACHE = new ConfigKey("spider.fast.etl.cache", "true");

    /**
     * 2147483647 is Integer.MAX_VALUE, the largest value an int parse accepts; one more would only
     * fit in a long.
     */
    public static final ConfigKey FILE_MAX_MMAP_BYTES = new ConfigKey("spider.file.max.mmap.bytes", "2147483647");

    /**
     * Nothing here connects this key to the firstDayOfWeek setting in SystemOptimizationConfig.
     * That setting is a separate value with its own default of 1.
     */
    public static final ConfigKey FIRST_DAY_OF_WEEK = new ConfigKey("spider.first.day.of.week", "0");

    public static final ConfigKey FLOAT_DICTIONARY_MAX_KEY_SIZE = new ConfigKey("spider.float.dictionary.max.key.size", "10000000");

    public static final ConfigKey GEN_JOIN_CACHE_IN_QUERY = new ConfigKey("spider.gen.join.cache.in.query", "true");

    public static final ConfigKey IGNORE_BASE_UPDATE = new ConfigKey("spider.ignore.base.update", "false");

    public static final ConfigKey INT_DICTIONARY_MAX_KEY_SIZE = new ConfigKey("spider.int.dictionary.max.key.size", "10000000");

    public static final ConfigKey JOIN_ALWAYS_USE_SQL = new ConfigKey("spider.join.always.use.sql", "false");

    public static final ConfigKey JOIN_BUILD_INDEX = new ConfigKey("spider.join.build.index", "true");

    public static final ConfigKey JOIN_CACHE_DELETE_DIRECT = new ConfigKey("spider.join.cache.delete.direct", "false");

    /**
     * Each JOIN_*_CONSTANT key defaults to a single punctuation character. The bracket keys come
     * in left and right pairs: "(" with ")" and "[" with "]".
     */
    public static final ConfigKey JOIN_DOT_CONSTANT = new ConfigKey("spider.join.dot.constant", ".");

    public static final ConfigKey JOIN_EQUAL_CONSTANT = new ConfigKey("spider.join.equal.constant", "=");

    /**
     * 10000000 is ten million. PARTITION_ROW_SIZE, STREAM_PARTITION_TABLE_UNIT,
     * SPIDER_FAST_COMPUTE_LIMIT_ROW and RESTRICTIONS_RESULT_SET_ROW_LIMIT share this default.
     */
    public static final ConfigKey JOIN_HUGE_TABLE_SIZE = new ConfigKey("spider.join.huge.table.size", "10000000");

    public static final ConfigKey JOIN_LEFT_BRACKET_CONSTANT = new ConfigKey("spider.join.left.bracket.constant", "(");

    public static final ConfigKey JOIN_LEFT_SQUARE_BRACKET_CONSTANT = new ConfigKey("spider.join.left.square.bracket.constant", "[");

    public static final ConfigKey JOIN_NAME_SIMPLE = new ConfigKey("spider.join.name.simple", "false");

    public static final ConfigKey JOIN_RIGHT_BRACKET_CONSTANT = new ConfigKey("spider.join.right.bracket.constant", ")");

    public static final ConfigKey JOIN_RIGHT_SQUARE_BRACKET_CONSTANT = new ConfigKey("spider.join.right.square.bracket.constant", "]");

    public static final ConfigKey JOIN_USE_RELATION = new ConfigKey("spider.join.use.relation", "true");

    public static final ConfigKey LOAD_DATA_BUFFER_QUEUE_SIZE = new ConfigKey("spider.load.data.buffer.queue.size", "16");

    public static final ConfigKey LOAD_DATA_BUFFER_ROW_SIZE = new ConfigKey("spider.load.data.buffer.row.size", "65536");

    public static final ConfigKey LOAD_USE_BITMAP = new ConfigKey("spider.load.use.bitmap", "true");

    public static final ConfigKey LOCAL_COMPUTE_CORES = new ConfigKey("spider.local.compute.cores", null);

    public static final ConfigKey LOCAL_DEFAULT_DB = new ConfigKey("spider.local.default.db", "cache");

    /**
     * The three LOCAL_FILE_DELETE_RETRY keys form a group, with defaults "true", "1000" and "3"
     * for mode, period and time. Each one is read and parsed separately.
     */
    public static final ConfigKey LOCAL_FILE_DELETE_RETRY_MODE = new ConfigKey("spider.local.file.delete.retry.mode", "true");

    public static final ConfigKey LOCAL_FILE_DELETE_RETRY_PERIOD = new ConfigKey("spider.local.file.delete.retry.period", "1000");

    public static final ConfigKey LOCAL_FILE_DELETE_RETRY_TIME = new ConfigKey("spider.local.file.delete.retry.time", "3");

    /**
     * Both this key and BUILD_BITMAP_EXTERNAL_TEMP_PATH default to a bare relative name with no
     * directory separator.
     */
    public static final ConfigKey LOCAL_ROOT_PATH = new ConfigKey("spider.local.root.path", "spider");

    public static final ConfigKey LOCK_WAIT_TIME = new ConfigKey("spider.lock.wait.time", "60000");

    public static final ConfigKey LONG_DICTIONARY_MAX_KEY_SIZE = new ConfigKey("spider.long.dictionary.max.key.size", "10000000");

    public static final ConfigKey MAX_PARTITION_LIMIT = new ConfigKey("spider.max.partition.limit", "1024");

    /**
     * 268435456 is 256 × 1024 × 1024. That is four times MAX_SLICE_MEMORY_SIZE's 67108864, which
     * is 64 × 1024 × 1024.
     */
    public static final ConfigKey MAX_ROWSTREAM_MEMORY_SIZE = new ConfigKey("spider.max.rowstream.memory.size", "268435456");

    public static final ConfigKey MAX_SLICE_MEMORY_SIZE = new ConfigKey("spider.max.slice.memory.size", "67108864");

    /**
     * This is fractional text, as are the "0.5" defaults of REDUCE_ROW_KEY_RATIO and
     * SPARK_CORE_LIMIT_FRACTION. All of them need a decimal parse rather than an integer one.
     */
    public static final ConfigKey MEM_FILTER_MODEL_RATIO = new ConfigKey("spider.mem.filter.model.ratio", "0.5");

    public static final ConfigKey MERGE_FORBIDDEN_TIME = new ConfigKey("spider.merge.forbidden.time", null);

    public static final ConfigKey NUMBER_SET_DICTIONARY_MAX_KEY_SIZE = new ConfigKey("spider.number.set.dictionary.max.key.size", "false");

    public static final ConfigKey PAGE_SUMMARY_CONCURRENT_THREADS = new ConfigKey("spider.page.summary.concurrent.threads", null);

    /**
     * The default is a name rather than a number. SECTION_MERGE_POLICY, the SPIDER_RELATION_* keys
     * and SPIDER_TABLE_ESTIMATE_STRATEGY work the same way. Nothing here normalises these texts,
     * so keep their spelling and case when changing them.
     */
    public static final ConfigKey PARTITION_MERGE_POLICY = new ConfigKey("spider.partition.merge.policy", "local");

    public static final ConfigKey PARTITION_ROW_SIZE = new ConfigKey("spider.partition.row.size", "10000000");

    public static final ConfigKey PARTITION_SLICE_SIZE = new ConfigKey("spider.partition.slice.size", "1048576");

    /**
     * 10000 equals the queryConditionCountRestriction default in SystemOptimizationConfig.
     * Likewise, RESTRICTIONS_RESULT_SET_ROW_LIMIT equals its resultSetRowLimit of 10000000. Each
     * pair is stored apart and agrees only through these literals.
     */
    public static final ConfigKey QUERY_CONDITION_COUNT_RESTRICTION = new ConfigKey("spider.query.condition.count.restriction", "10000");

    public static final ConfigKey REDUCE_ROW_KEY_RATIO = new ConfigKey("spider.reduce.row.key.ratio", "0.5");

    public static final ConfigKey RESTRICTIONS_COLUMN_LONG_TEXT = new ConfigKey("spider.restrictions.column.long.text", "10000");

    public static final ConfigKey RESTRICTIONS_RESULT_SET_ROW_LIMIT = new ConfigKey("spider.restrictions.result.set.row.limit", "10000000");

    public static final ConfigKey SATELLITE_CREATION_STEP = new ConfigKey("spider.satellite.creation.step", "1");

    /**
     * The large and small section counts both default to 10. SECTION_MERGE_ROW_COUNT_THRESHOLD
     * defaults to 1000000, a tenth of PARTITION_ROW_SIZE.
     */
    public static final ConfigKey SECTION_MERGE_LARGE_SECTION_COUNT = new ConfigKey("spider.section.merge.large.section.count", "10");

    public static final ConfigKey SECTION_MERGE_POLICY = new ConfigKey("spider.section.merge.policy", "simple");

    public static final ConfigKey SECTION_MERGE_ROW_COUNT_THRESHOLD = new ConfigKey("spider.section.merge.row.count.threshold", "1000000");

    public static final ConfigKey SECTION_MERGE_SMALL_SECTION_COUNT = new ConfigKey("spider.section.merge.small.section.count", "10");

    public static final ConfigKey SPARK_CORE_LIMIT_FRACTION = new ConfigKey("spider.spark.core.limit.fraction", "0.5");

    public static final ConfigKey SPARK_LOCAL_THREADS = new ConfigKey("spider.spark.local.threads", null);

    /**
     * WARN is one of the log level names Spark accepts.
     */
    public static final ConfigKey SPARK_LOG_LEVEL = new ConfigKey("spider.spark.log.level", "WARN");

    public static final ConfigKey SPIDER_ARRAY_GROUP_MAP_FUNCTION_THRESHOLD = new ConfigKey("spider.spider.array.group.map.function.threshold", "1000000");

    public static final ConfigKey SPIDER_DATE_COLUMN_SIMPLE_LOAD_MODE = new ConfigKey("spider.spider.date.column.simple.load.mode", "false");

    public static final ConfigKey SPIDER_DETAIL_FORMULA_USE_PAGE = new ConfigKey("spider.spider.detail.formula.use.page", "true");

    public static final ConfigKey SPIDER_DISTINCT_MEDIAN_MEMORY_THRESHOLD = new ConfigKey("spider.spider.distinct.median.memory.threshold", "80");

    public static final ConfigKey SPIDER_DISTINCT_USE_SPARK_SQL = new ConfigKey("spider.spider.distinct.use.spark.sql", "false");

    /**
     * 100000000 is a hundred million. SPIDER_FAST_COMPUTE_LIMIT_UNIT and
     * SPIDER_UPDATE_FAST_COMPUTE_LIMIT_CELL share this default.
     */
    public static final ConfigKey SPIDER_ETL_COMPUTE_LIMIT_UNIT = new ConfigKey("spider.spider.etl.compute.limit.unit", "100000000");

    /**
     * 1073741824 is 1024 × 1024 × 1024, the same number DistributedOptimizationConfig computes for
     * its fastComputeMemoryLimit default. The two are still separate settings.
     */
    public static final ConfigKey SPIDER_FAST_COMPUTE_LIMIT_MEMORY = new ConfigKey("spider.spider.fast.compute.limit.memory", "1073741824");

    public static final ConfigKey SPIDER_FAST_COMPUTE_LIMIT_ROW = new ConfigKey("spider.spider.fast.compute.limit.row", "10000000");

    public static final ConfigKey SPIDER_FAST_COMPUTE_LIMIT_UNIT = new ConfigKey("spider.spider.fast.compute.limit.unit", "100000000");

    public static final ConfigKey SPIDER_HIGH_PERFORMANCE_POOL_SIZE = new ConfigKey("spider.spider.high.performance.pool.size", "4");

    public static final ConfigKey SPIDER_HIGH_PERFORMANCE_RESOURCE_TIME = new ConfigKey("spider.spider.high.performance.resource.time", null);

    /**
     * The low-performance pools default to 1 and 2, below the high-performance pool's 4.
     */
    public static final ConfigKey SPIDER_LOW_PERFORMANCE_BACKGROUND_POOL_SIZE = new ConfigKey("spider.spider.low.performance.background.pool.size", "1");

    public static final ConfigKey SPIDER_LOW_PERFORMANCE_SMALL_POOL_SIZE = new ConfigKey("spider.spider.low.performance.small.pool.size", "2");

    public static final ConfigKey SPIDER_MEDIAN_USE_SPARK_SQL = new ConfigKey("spider.spider.median.use.spark.sql", "false");

    public static final ConfigKey SPIDER_MEMORY_CHECK_FREQUENCY_GROUP = new ConfigKey("spider.spider.memory.check.frequency.group", "10000");

    public static final ConfigKey SPIDER_RELATION_COLUMN_STRATEGY = new ConfigKey("spider.spider.relation.column.strategy", "AllExpand");

    public static final ConfigKey SPIDER_RELATION_MATCHER_POLICY = new ConfigKey("spider.spider.relation.matcher.policy", "FullRoute");

    public static final ConfigKey SPIDER_ROW_INDEX_STRATEGY = new ConfigKey("spider.spider.row.index.strategy", "false");

    public static final ConfigKey SPIDER_SPARK_DRIVER_USE_RANDOM_PORT = new ConfigKey("spider.spider.spark.driver.use.random.port", "true");

    public static final ConfigKey SPIDER_SQL_MERGE_TABLE = new ConfigKey("spider.spider.sql.merge.table", "false");

    public static final ConfigKey SPIDER_TABLE_ESTIMATE_STRATEGY = new ConfigKey("spider.spider.table.estimate.strategy", "FIXED");

    public static final ConfigKey SPIDER_UPDATE_FAST_COMPUTE_LIMIT_CELL = new ConfigKey("spider.spider.update.fast.compute.limit.cell", "100000000");

    public static final ConfigKey SPIDER_USE_FAST_ETL_LOCAL_OPTIMIZE = new ConfigKey("spider.spider.use.fast.etl.local.optimize", "true");

    /**
     * 134217728 is 128 × 1024 × 1024, exactly twice MAX_SLICE_MEMORY_SIZE's default.
     */
    public static final ConfigKey STREAM_PARTITION_ESTIMATED_BYTE = new ConfigKey("spider.stream.partition.estimated.byte", "134217728");

    public static final ConfigKey STREAM_PARTITION_TABLE_UNIT = new ConfigKey("spider.stream.partition.table.unit", "10000000");

    public static final ConfigKey SUBMIT_SPARK_THREAD_COUNT = new ConfigKey("spider.submit.spark.thread.count", "4");

    public static final ConfigKey TEMP_FOLDER_PATH_FOR_SPARK = new ConfigKey("spider.temp.folder.path.for.spark", null);

    public static final ConfigKey UPDATED_BACKGROUND = new ConfigKey("spider.updated.background", "true");

    public static final ConfigKey UPDATED_PARTITION_NUM = new ConfigKey("spider.updated.partition.num", "10");

    public static final ConfigKey USE_PIN_YIN_SORT = new ConfigKey("spider.use.pin.yin.sort", "true");

    private ClientPropertyKey() {
    }
}
