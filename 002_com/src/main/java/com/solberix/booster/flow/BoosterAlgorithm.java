/*
 * Holds the map and reduce steps for group, detail and cross queries that the BaseBoostFunction
 * subclasses call. Each map turns one section reader into a partial result inside a
 * ServiceResource that is closed afterwards. Each reduce combines the partials of all sections.
 * The cross variant builds an x tree, a y tree and, when targets exist, a CrossArea per section;
 * it then merges the trees first and the areas over the merged trees.
 */
package com.solberix.booster.flow;

import com.solberix.api.bicriteria.BICriteria;
import com.solberix.api.criterion.entity.Entity;
import com.solberix.booster.context.PageContext;
import com.solberix.booster.context.impl.PageContextCreator;
import com.solberix.booster.cross.BoosterCross;
import com.solberix.booster.cross.CrossAlgorithm;
import com.solberix.booster.cross.CrossArea;
import com.solberix.booster.map.DetailContext;
import com.solberix.booster.map.DetailSortBoosterFunction;
import com.solberix.booster.map.GroupBoosterConcurrentFunction;
import com.solberix.booster.node.Node;
import com.solberix.booster.reduce.NodeReducer;
import com.solberix.exception.handler.EngineExceptionHandlerManager;
import com.solberix.spider.algorithm.SpiderAlgorithm;
import com.solberix.spider.algorithm.context.ServiceResource;
import com.solberix.spider.algorithm.context.ServiceResourceImpl;
import com.solberix.spider.db.table.ColumnRandomReadable;
import com.solberix.spider.model.SpiderDataModel;
import com.solberix.utils.EmptyUtils;
import com.fr.log.FineLoggerFactory;

import java.io.IOException;
import java.util.List;
import java.util.stream.Collectors;

/**
 * Booster Area Map/Reduce 定义
 */
public class BoosterAlgorithm {

    /**
     * 分组Map/Reduce算法
     */
    static class Group {
        /**
         * 分组Map算法
         */
        public static Node map(BICriteria biCriteria, ColumnRandomReadable readable, int mapSize) {
            long time = System.currentTimeMillis();
            // try-with-resources closes the resource whether the grouping finishes or throws.
            try (ServiceResource resource = new ServiceResourceImpl(readable)) {
                PageContext context = PageContextCreator.createBoost(biCriteria, resource, mapSize);
                Node node = new GroupBoosterConcurrentFunction().apply(context);
                FineLoggerFactory.getLogger().info("[Spider-Paging] map for {} finish, cost {}ms",
                        readable.toString(), System.currentTimeMillis() - time);
                return node;
            } catch (IOException e) {
                // map declares no checked exception, so the handler's result must be unchecked,
                // and callers see the IOException only in wrapped form.
                throw EngineExceptionHandlerManager.INSTANCE.handle(e);
            }
        }

        /**
         * 分组Reduce
         */
        public static Node reduce(BICriteria biCriteria, List<Node> nodes) {
            Entity entity = biCriteria.getBaseCriteria().getEntity();
            long time = System.currentTimeMillis();
            // NodeReducer combines all section trees into one tree for the whole query.
            Node node = NodeReducer.collectReduce(nodes, biCriteria);
            FineLoggerFactory.getLogger().info("[Spider-Paging] reduce for {} finish, cost {}ms", entity.getTableName(), System.currentTimeMillis() - time);
            return node;
        }
    }

    static class Detail {
        public static SpiderDataModel map(BICriteria biCriteria, ColumnRandomReadable readable) {
            long time = System.currentTimeMillis();
            try (ServiceResource resource = new ServiceResourceImpl(readable)) {
                // The detail context needs no mapSize; the builder works only from the criteria
                // and the resource.
                DetailContext context = new DetailContext.Builder(biCriteria, resource).build();
                SpiderDataModel dataModel = new DetailSortBoosterFunction().apply(context);
                FineLoggerFactory.getLogger().info("[Spider-Paging] map for {} finish, cost {}ms",
                        readable.toString(), System.currentTimeMillis() - time);
                return dataModel;
            } catch (IOException e) {
                throw EngineExceptionHandlerManager.INSTANCE.handle(e);
            }
        }

        public static SpiderDataModel reduce(BICriteria biCriteria, List<SpiderDataModel> dataModels) {
            // The shared spider reduce combines the partial detail models using the base criteria.
            return SpiderAlgorithm.Reduce.apply(dataModels, biCriteria.getBaseCriteria());
        }
    }

    static class Cross {
        public static BoosterCross map(BICriteria biCriteria, ColumnRandomReadable readable, int mapSize) {
            long time = System.currentTimeMillis();
            try (ServiceResource resource = new ServiceResourceImpl(readable)) {
                long t = System.currentTimeMillis();
                // The x and y trees are built one after the other from separate contexts over the
                // same resource, and each is timed on its own.
                PageContext xContext = PageContextCreator.createXBoost(biCriteria, resource, mapSize);
                Node xNode = new GroupBoosterConcurrentFunction().apply(xContext);
                FineLoggerFactory.getLogger().info("[Spider-Paging] map xNode for {} finish, cost {}ms",
                        readable.toString(), System.currentTimeMillis() - t);

                t = System.currentTimeMillis();
                PageContext yContext = PageContextCreator.createYBoost(biCriteria, resource, mapSize);
                Node yNode = new GroupBoosterConcurrentFunction().apply(yContext);
                FineLoggerFactory.getLogger().info("[Spider-Paging] map yNode for {} finish, cost {}ms",
                        readable.toString(), System.currentTimeMillis() - t);

                t = System.currentTimeMillis();
                CrossArea area = null;
                // Without targets no area is built, and the null area is passed on. The cells use
                // only the target container of the x context.
                if (EmptyUtils.isNotEmpty(biCriteria.getBITargets())) {
                    area = CrossAlgorithm.calConcurrently(xNode, yNode, xContext.getTargetContainer());
                }
                FineLoggerFactory.getLogger().info("[Spider-Paging] map crossArea for {} finish, cost {}ms",
                        readable.toString(), System.currentTimeMillis() - t);

                FineLoggerFactory.getLogger().info("[Spider-Paging] map for {} finish, cost {}ms",
                        readable.toString(), System.currentTimeMillis() - time);
                // The trees and area belong to one section and are combined across sections by
                // reduce below.
                return new BoosterCross(xNode, yNode, area);
            } catch (IOException e) {
                throw EngineExceptionHandlerManager.INSTANCE.handle(e);
            }
        }

        public static BoosterCross reduce(BICriteria biCriteria, List<BoosterCross> nodes) {
            // The three lists keep the section order, so the i-th area belongs to the i-th x and y
            // trees.
            List<Node> xNodeList = nodes.stream().map(BoosterCross::getXTree).collect(Collectors.toList());
            List<Node> yNodeList = nodes.stream().map(BoosterCross::getYTree).collect(Collectors.toList());
            List<CrossArea> areaList = nodes.stream().map(BoosterCross::getArea).collect(Collectors.toList());
            Entity entity = biCriteria.getBaseCriteria().getEntity();
            long time = System.currentTimeMillis();
            // The trees are merged before the areas because the merge walks the merged trees to
            // place each section's cells.
            Node xNode = NodeReducer.collectXReduce(xNodeList, biCriteria);
            Node yNode = NodeReducer.collectYReduce(yNodeList, biCriteria);
            CrossArea area = null;
            if (EmptyUtils.isNotEmpty(biCriteria.getBITargets())) {
                // This uses the same target check as map, so areaList holds areas here rather than
                // the nulls that map stores without targets.
                area = CrossAlgorithm.merge(xNode, yNode, areaList);
                NodeReducer.fillFormulaAndUsePrimitive(biCriteria, area);
            }

            FineLoggerFactory.getLogger().info("[Spider-Paging] reduce for {} finish, cost {}ms", entity.getTableName(), System.currentTimeMillis() - time);
            return new BoosterCross(xNode, yNode, area);
        }
    }
}
