/*
 * Holds the result of running a table's operators up to one position, and links each node to its
 * predecessor so a computed prefix can be reused. On construction a node processes the table's
 * beans from index 0 through its depth. It keeps the last resulting wrapper unless
 * EmptyOperatorBeanVisitor judges the node's own bean empty. get() first looks in the node's
 * store. On a miss it asks the strategy to execute the list built by walking back through
 * predecessors until one has a stored model. It stores the result when fields can be derived and
 * canCache() holds.
 */
package com.solberix.burger.etl.impl.cache;

import com.solberix.api.criterion.field.Field;
import com.solberix.api.model.DataModel;
import com.solberix.api.operator.ETLOperator;
import com.solberix.burger.api.bean.configuration.table.etl.operator.OperatorBean;
import com.solberix.burger.etl.api.context.OperatorProcessorContext;
import com.solberix.burger.etl.api.processor.OperatorProcessor;
import com.solberix.burger.etl.impl.AnalysisField;
import com.solberix.burger.etl.impl.DefaultOperatorProcessorHandler;
import com.solberix.burger.etl.impl.helper.OperatorUtils;
import com.solberix.common.api.authority.AuthRowUtils;
import com.solberix.common.api.authority.user.UserRowAuthority;
import com.solberix.common.api.datasource.entity.build.EntityCreateContext;
import com.solberix.common.api.datasource.entity.build.EntityCreateContextBuilder;
import com.solberix.common.api.vo.etl.ETLOperatorWrapper;
import com.solberix.common.impl.authority.DefaultAuthConfigProviderForAnalysis;
import com.solberix.common.impl.structure.value.ContextCreator;
import com.solberix.impl.criterion.field.SimpleField;
import com.solberix.impl.operator.ETLDataModelOperator;
import com.solberix.spider.common.api.structure.variable.parameter.ParameterContext;
import com.solberix.spider.db.basic.ColumnAwareInfo;
import com.solberix.spider.impl.fast.datamodel.Schema;
import com.solberix.spider.impl.fast.datamodel.SpiderDataFrame;
import com.solberix.spider.unsafe.FastResourceUtils;
import com.solberix.utils.CollectionUtils;
import com.fr.log.FineLoggerFactory;
import com.fr.stable.AssistUtils;
import com.fr.third.javax.annotation.concurrent.NotThreadSafe;

import java.util.ArrayList;
import java.util.List;

@NotThreadSafe
public class AnalysisNodeCacheImpl implements AnalysisNodeCache {
    /**
     * Name given to the operator that replays a stored model in place of every step before and
     * including its node.
     */
    private static final String DATA_MODEL_NODE_NAME = "DataModel";
    /**
     * Last wrapper produced for this node's prefix; it stays null when the node's own bean is
     * empty, and the node then adds no operators.
     */
    private ETLOperatorWrapper etlOperatorWrapper;
    private OperatorBean operator;
    private AnalysisCacheContext context;
    private AnalysisNodeCache previous;
    /**
     * Per-node store created by the strategy; addOperator replaces it with whatever the strategy
     * returns once a successor is attached.
     */
    private AnalysisNodeCacheStore cacheStore;
    /**
     * Memoised depth where -1 means not yet computed; setPrevious resets it so the next getDepth
     * recalculates.
     */
    private int depthStored = -1;
    /**
     * Only a true result is memoised, so false is recomputed on every call; resetCache puts it
     * back to false.
     */
    private boolean canCacheStored = false;
    private EmptyOperatorBeanVisitor visitor = new EmptyOperatorBeanVisitor();

    /**
     * previous must be assigned before initEtlOperator runs, because getDepth decides how many
     * beans are processed; the table must hold at least depth + 1 beans or subList throws.
     */
    AnalysisNodeCacheImpl(OperatorBean operator, AnalysisCacheContext context, AnalysisNodeCache previous) {
        this.context = context;
        this.operator = operator;
        this.previous = previous;
        initEtlOperator(context);
        this.cacheStore = context.getStrategy().newCacheStore();
    }

    private void initEtlOperator(AnalysisCacheContext context) {
        // Example: a node with two predecessors has depth 2, so beans 0 to 2 are processed
        // together and the wrapper for bean 2 is kept.
        List<OperatorBean> operatorBeanList = context.getTable().getOperatorBeans().subList(0, getDepth() + 1);
        List<ETLOperatorWrapper> etlOperatorWrappers = getETLOperatorWrappers(operatorBeanList);
        // The wrapper is kept only if the prefix is non-empty, the node's own bean is not judged
        // empty, and processing produced at least one wrapper.
        if (CollectionUtils.isNotEmpty(operatorBeanList) && !operatorBeanList.get(operatorBeanList.size() - 1).accept(visitor) && CollectionUtils.isNotEmpty(etlOperatorWrappers)) {
            this.etlOperatorWrapper = etlOperatorWrappers.get(etlOperatorWrappers.size() - 1);
        }
    }

    private List<ETLOperatorWrapper> getETLOperatorWrappers(List<OperatorBean> operatorList) {
        ParameterContext parameterContext = ContextCreator.createParameterContext(context.getUser().getUser().getOptional().orUnknown().getUserName());
        UserRowAuthority authority = getRowAuthorityOrEmpty();
        EntityCreateContext createContext = new EntityCreateContextBuilder().setParam(parameterContext).setRowAuth(authority).setLimit(context.getStrategy().getPreLimit()).build();
        // Wraps the beans, processes them with the user's parameter context, row authority, the
        // strategy's pre-limit and the inherit flag, then returns the resulting wrappers.
        return new DefaultOperatorProcessorHandler().createProcessorFromWrapper(OperatorUtils.createWrapperByOperatorBean(operatorList), OperatorProcessorContext.create().setVariable(createContext, authority).setInherit(context.isInheritPermissionAndRelation())).process().getOperatorWrappers();
    }

    private UserRowAuthority getRowAuthorityOrEmpty() {
        return AuthRowUtils.getUserRowAuthority(context.getUser(), new DefaultAuthConfigProviderForAnalysis());
    }

    @Override
    public AnalysisNodeCache addOperator(OperatorBean operator) {
        // The new node links back to this one, so its depth is this node's depth plus one.
        AnalysisNodeCache next = new AnalysisNodeCacheImpl(operator, context, this);
        // The strategy decides which store this node keeps once it has a successor.
        cacheStore = context.getStrategy().switchCacheStore(next, cacheStore);
        return next;
    }

    @Override
    public AnalysisNodeCache previous() {
        return previous;
    }

    @Override
    public boolean isSameOperator(OperatorBean operatorBean) {
        return AssistUtils.equals(this.operator, operatorBean);
    }

    @Override
    public void setPrevious(AnalysisNodeCache nodeCache) {
        // Relinking changes the depth, so the memoised value is reset; the wrapper built in the
        // constructor is not rebuilt.
        this.previous = nodeCache;
        depthStored = -1;
    }

    @Override
    public int getDepth() {
        // Recursion walks back to the head, which has depth 0; a node three links from the head
        // gets 3.
        if (depthStored == -1) {
            if (previous != null) {
                depthStored = previous.getDepth() + 1;
            } else {
                depthStored = 0;
            }
        }
        return depthStored;
    }

    @Override
    public boolean canCache() {
        // A node that contributes no operators is never cacheable, whatever its predecessors are.
        if (etlOperatorWrapper == null || CollectionUtils.isEmpty(etlOperatorWrapper.getEtlOperators())) {
            return false;
        }
        if (!canCacheStored) {
            // A positive depth means a predecessor is linked, and its cacheability carries over to
            // this node.
            if (getDepth() > 0) {
                canCacheStored = previous.canCache();
            }
            // cacheable once any operator on the path is not matched by the strategy's stream matcher
            if (!canCacheStored && etlOperatorWrapper.getEtlOperators().stream().anyMatch(o -> !context.getStrategy().streamEtlMatcher().isMatch(o))) {
                canCacheStored = true;
            }
        }
        // Example: if a predecessor has an operator the matcher rejects, this node is cacheable
        // too, even when all its own operators match.
        return canCacheStored;
    }

    @Override
    public DataModel get() {
        // The lookup or execution runs through FastResourceUtils under the strategy's post-limit.
        return FastResourceUtils.executeAndCuringWithLimit(this::getDataModel, context.getStrategy().getPostLimit());
    }

    private DataModel getDataModel() {
        DataModel dataModel;
        // A store hit returns the saved model without executing anything.
        DataModelWithFields dataModelWithFields = cacheStore.get();
        if (dataModelWithFields == null) {
            // On a miss the list may still begin with an earlier node's stored model, so only the
            // uncached steps after it are executed.
            List<ETLOperator> operatorList = buildOperatorList();
            dataModel = context.getStrategy().execute(operatorList);
            Field[] fields = handleFields(dataModel);
            // Nothing is stored when fields could not be derived, because the replay operator
            // built from the store needs them.
            if (fields != null && canCache()) {
                cacheStore.set(dataModel, fields);
            }
        } else {
            dataModel = dataModelWithFields.getDataModel();
        }
        return dataModel;
    }

    @Override
    public List<ETLOperator> buildOperatorList() {
        // Capacity depth + 1 fits one operator per node, though a node may add several or none.
        List<ETLOperator> operatorList = new ArrayList<>(getDepth() + 1);
        buildOperatorList(operatorList);
        return operatorList;
    }

    @Override
    public void buildOperatorList(List<ETLOperator> operatorList) {
        // A stored model ends the walk and becomes a single operator that stands for this node and
        // all before it.
        DataModelWithFields dataModel = cacheStore.get();
        if (dataModel != null) {
            operatorList.add(new ETLDataModelOperator(DATA_MODEL_NODE_NAME, dataModel.getDataModel(), dataModel.getFields()));
        } else {
            // Predecessors add their operators first, so the list runs from the head to this node.
            if (previous != null) {
                previous.buildOperatorList(operatorList);
            }
            addETLOperator(operatorList);
        }
    }

    private void addETLOperator(List<ETLOperator> operatorList) {
        // A null wrapper means this node's bean was judged empty, so nothing is added for it.
        if (etlOperatorWrapper != null) {
            operatorList.addAll(etlOperatorWrapper.getEtlOperators());
        }
    }

    @Override
    public void resetCache() {
        // Clears only this node's store; predecessors and successors keep theirs.
        canCacheStored = false;
        cacheStore.clear();
    }

    private Field[] handleFields(DataModel dataModel) {
        // Stays null when deriving fields throws, and getDataModel then skips storing the model.
        Field[] result = null;
        try {
            // Fields come from the frame schema's projections or from the column list, and the
            // bean processing below is used only when the model is neither type.
            if (dataModel instanceof SpiderDataFrame) {
                SpiderDataFrame spiderDataFrame = (SpiderDataFrame) dataModel;
                Schema schema = spiderDataFrame.getSchema();
                result = schema.getAllProjections().stream().map(f -> new SimpleField(f.getName(), f.getType())).toArray(Field[]::new);
            } else if (dataModel instanceof ColumnAwareInfo) {
                ColumnAwareInfo columnAwareDataModel = (ColumnAwareInfo) dataModel;
                result = columnAwareDataModel.getColumnList().stream().map(c -> new SimpleField(c.getName(), c.getType())).toArray(Field[]::new);
            } else {
                // Fallback that processes only this node's prefix of the table's operator list.
                List<AnalysisField> analysisFieldList = getProcessorFromOperator().getFields();
                result = analysisFieldList.stream().map(f -> new SimpleField(f.getName(), f.getType())).toArray(Field[]::new);
            }
        } catch (Exception e) {
            // A failure is only logged, so get() still returns the executed model.
            FineLoggerFactory.getLogger().warn("Failed to handle fields", e);
        }

        return result;
    }

    private OperatorProcessor getProcessorFromOperator() {
        // Only getFields of this processor is used, so it gets a limit of 1, no user parameters,
        // and a row authority derived from this context rather than the session user.
        EntityCreateContext variable = new EntityCreateContextBuilder().setLimit(1).build();
        return new DefaultOperatorProcessorHandler().createProcessorFromWrapper(OperatorUtils.createWrapperByOperatorBean(context.getTable().getOperatorBeans().subList(0, getDepth() + 1)), OperatorProcessorContext.create().setInherit(context.isInheritPermissionAndRelation()).setVariable(variable, UserRowAuthority.getFromVarAggregation(variable)));
    }
}
