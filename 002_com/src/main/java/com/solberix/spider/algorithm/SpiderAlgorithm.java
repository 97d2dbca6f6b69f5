/*
 * Holds the static map and reduce stages of query execution. Map runs one query over one column
 * source and returns a partial result. PartReduce merges several partial results and runs the
 * reduce function on the merged columns, and Reduce does the same and then calls gc on the result.
 * Each stage opens a ServiceResource in try-with-resources so it is closed when the stage ends,
 * and rethrows an IOException as the exception returned by EngineExceptionHandlerManager.
 */
package com.solberix.spider.algorithm;

import com.solberix.api.criterion.BaseCriteria;
import com.solberix.api.criterion.field.Field;
import com.solberix.api.model.DataModel;
import com.solberix.exception.handler.EngineExceptionHandlerManager;
import com.solberix.mem.MemHelper;
import com.solberix.spider.algorithm.context.FunctionContext;
import com.solberix.spider.algorithm.context.FunctionContextCreator;
import com.solberix.spider.algorithm.context.ServiceResource;
import com.solberix.spider.algorithm.context.ServiceResourceImpl;
import com.solberix.spider.algorithm.function.FastMemoryHashGroupMapFunction;
import com.solberix.spider.algorithm.function.FunctionSelector;
import com.solberix.spider.db.table.ColumnRandomReadable;
import com.solberix.spider.model.DataModelColumnRandomReadable;
import com.solberix.spider.model.SpiderDataModel;
import com.solberix.spider.utils.MergeUtils;
import com.fr.log.FineLoggerFactory;

import java.io.IOException;
import java.util.List;
import java.util.function.BiFunction;

public class SpiderAlgorithm {

    public static class Map {
        /**
         * Builds a query context from the criteria, the readable's services and mapSize, the
         * number of sources mapped for this query, and lets FunctionSelector pick the map
         * function. The logged time covers opening the resource and running the function, but not
         * closing the resource.
         */
        public static SpiderDataModel apply(BaseCriteria baseCriteria, ColumnRandomReadable readable, int mapSize) {
            final long start = System.currentTimeMillis();

            try (ServiceResource resource = new ServiceResourceImpl(readable)) {
                FunctionContext context = FunctionContextCreator.createQuery(baseCriteria, resource, mapSize);
                SpiderDataModel mapResult = FunctionSelector.INSTANCE.mapApply(context);
                FineLoggerFactory.getLogger().info("Finish map stage on: {}, cost time: {}ms", readable.toString(),
                                                   System.currentTimeMillis() - start);
                return mapResult;
            } catch (IOException e) {
                throw EngineExceptionHandlerManager.INSTANCE.handle(e);
            }
        }

        /**
         * Same as apply, but with a fast query context from createFastQuery.
         */
        public static SpiderDataModel fastApply(BaseCriteria baseCriteria, ColumnRandomReadable readable, int mapSize) {
            final long start = System.currentTimeMillis();
            try (ServiceResource resource = new ServiceResourceImpl(readable)) {
                FunctionContext context = FunctionContextCreator.createFastQuery(baseCriteria, resource, mapSize);
                SpiderDataModel mapResult = FunctionSelector.INSTANCE.mapApply(context);
                FineLoggerFactory.getLogger().info("Finish fast map stage on: {}, cost time: {}ms", readable.toString(),
                                                   System.currentTimeMillis() - start);

                return  mapResult;
            } catch (IOException e) {
                throw EngineExceptionHandlerManager.INSTANCE.handle(e);
            }
        }

        /**
         * Maps an in-memory data model, read column by column through the given fields. It always
         * uses FastMemoryHashGroupMapFunction instead of a selected function, and calls gc on its
         * result.
         */
        public static SpiderDataModel fastMemoryApply(BaseCriteria baseCriteria, DataModel dataModel, List<Field> fields) {
            try (ServiceResource resource = new ServiceResourceImpl(new DataModelColumnRandomReadable(dataModel, fields))) {
                FunctionContext context = FunctionContextCreator.createFastMemoryQuery(baseCriteria, resource);
                return new FastMemoryHashGroupMapFunction().apply(context).gc();
            } catch (IOException e) {
                throw EngineExceptionHandlerManager.INSTANCE.handle(e);
            }
        }
    }

    public static class PartReduce {
        public static SpiderDataModel apply(List<SpiderDataModel> dataModels, BaseCriteria baseCriteria) {
            return compute(dataModels, baseCriteria, FunctionContextCreator::createReduceQuery);
        }

        static SpiderDataModel fastApply(List<SpiderDataModel> dataModels, BaseCriteria baseCriteria) {
            return compute(dataModels, baseCriteria, FunctionContextCreator::createFastReduceQuery);
        }

        private static SpiderDataModel compute(List<SpiderDataModel> dataModels, BaseCriteria baseCriteria,
                BiFunction<BaseCriteria, ServiceResource, FunctionContext> biFunction) {
            // A single partial result is returned unchanged, with no merge or reduce function
            // applied.
            if (dataModels.size() == 1) {
                return dataModels.get(0);
            }

            // The current thread is registered with the default MemHelper before merging, and the
            // same helper is passed to the merge.
            MemHelper helper = MemHelper.getDefault();
            helper.registerThread();

            SpiderDataModel mergedData = MergeUtils.reduceMerge(dataModels, helper);

            // Timing starts after the merge, so the logged cost covers only the reduce function.
            long time = System.currentTimeMillis();

            // The merged columns are bound to the criteria's projections by position, so the merge
            // must keep projection order.
            try (ServiceResource resource = new ArrayServiceResource(mergedData, baseCriteria.getProjections())) {
                FunctionContext context = biFunction.apply(baseCriteria, resource);
                SpiderDataModel apply = FunctionSelector.INSTANCE.reduceApply(context);
                long cost = System.currentTimeMillis() - time;
                FineLoggerFactory.getLogger().info("Reduce execute for table {} : {}ms", baseCriteria.getEntity().getAlias(),
                                                   cost);

                return apply;
            } catch (IOException e) {
                throw EngineExceptionHandlerManager.INSTANCE.handle(e);
            }
        }
    }


    public static class Reduce {
        public static SpiderDataModel apply(List<SpiderDataModel> dataModels, BaseCriteria baseCriteria) {
            // Calls gc on the result, including the single-model case where the input model itself
            // is returned.
            return PartReduce.apply(dataModels, baseCriteria).gc();
        }

        public static SpiderDataModel fastApply(List<SpiderDataModel> dataModels, BaseCriteria baseCriteria) {
            return PartReduce.fastApply(dataModels, baseCriteria).gc();
        }
    }
}
