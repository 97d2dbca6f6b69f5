/*
 * Turns an old-dataset entry, made of several parent tables plus one operator chain, into the
 * parents' base criteria and the ETL operators that follow them. parse() must run before the
 * getters. It first builds one criteria per parent, resolving dummy parents and applying the row
 * limit, then builds the processor chain. The first parent's criteria feeds an
 * OldETLStartProcessor, the remaining criteria are offered to join and union steps as right
 * inputs, and each step is linked to the one before it. The last processor yields the operator
 * list, minus a leading table-select operator.
 */
package com.solberix.burger.etl.impl.processor.oldetl;

import com.solberix.api.criterion.BaseCriteria;
import com.solberix.api.criterion.BaseCriteriaBuilder;
import com.solberix.api.criterion.BaseProjections;
import com.solberix.api.criterion.entity.Entity;
import com.solberix.api.criterion.field.Field;
import com.solberix.api.criterion.limit.Limit;
import com.solberix.api.criterion.projection.Projection;
import com.solberix.api.operator.ETLOperator;
import com.solberix.api.operator.type.DefaultETLType;
import com.solberix.burger.api.bean.configuration.table.etl.operator.OperatorBean;
import com.solberix.burger.etl.api.context.OperatorProcessorContext;
import com.solberix.burger.etl.api.processor.OperatorProcessor;
import com.solberix.burger.etl.impl.ETLOperatorList;
import com.solberix.burger.etl.impl.helper.OldETLUtils;
import com.solberix.burger.etl.impl.pipe.PipeMiddle;
import com.solberix.burger.etl.impl.pipe.PipeStart;
import com.solberix.burger.etl.impl.pipe.PipeVisitor;
import com.solberix.common.api.authority.user.UserRowAuthority;
import com.solberix.common.api.datasource.DataSourceDriver;
import com.solberix.common.api.datasource.DataSourceDriverFactory;
import com.solberix.common.api.datasource.entity.build.EntityCreateContext;
import com.solberix.exception.RuntimeEngineException;
import com.solberix.spider.common.api.structure.entryinfo.EntryInfo;
import com.solberix.spider.common.api.structure.entryinfo.analysis.OperatorBeanWrapper;
import com.solberix.spider.common.api.structure.entryinfo.oldetl.OldETLEntryInfo;
import com.solberix.spider.common.api.structure.entryinfo.oldetl.OldETLField;
import com.solberix.spider.common.api.structure.fieldinfo.FieldInfo;
import com.solberix.spider.conf.internalimp.config.ConfManager;
import com.solberix.spider.utils.FieldUtils;
import com.solberix.utils.CollectionUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

/**
 * 老数据集逻辑表专用Handler
 * 结构为多个parent+一个算子链
 */
public class OldETLOperatorProcessHandler {
    private OldETLEntryInfo etlEntryInfo;
    /**
     * Build context: supplies row count, limit and row-authority variables to every entity and
     * processor.
     */
    private EntityCreateContext variable;
    /**
     * One criteria per parent, in parent order; null until parse().
     */
    private List<BaseCriteria> baseCriteria = null;
    private List<ETLOperator> etlOperators = null;
    public OldETLOperatorProcessHandler(OldETLEntryInfo etlEntryInfo, EntityCreateContext variable) {
        this.etlEntryInfo = etlEntryInfo;
        this.variable = variable;
    }

    /**
     * Order matters because the operator chain is built from baseCriteria; the null checks make
     * repeated calls no-ops.
     */
    public void parse(){
        if(null == baseCriteria){
            parseCriterias();
        }
        if(null == etlOperators){
            parseETLOperators();
        }
    }
    private void parseETLOperators() {
        // Beans are taken in the wrapper list's order, which becomes the chain order.
        List<OperatorBean> operatorBeans = etlEntryInfo.getOperatorBeanWrapper().stream().map(OperatorBeanWrapper::getBean).collect(Collectors.toList());
        //创建上下文
        OperatorProcessorContext context = OperatorProcessorContext.create()
                .setCurrentTableId(etlEntryInfo.getId())
                .setVariable(variable, UserRowAuthority.getFromVarAggregation(variable))
                .setInherit(true);

        //生成算子
        OperatorProcessor linkProcessors = createProcessor(operatorBeans, context, baseCriteria);
        // With no criteria or no operator beans there is no last processor, and the result is an
        // empty list rather than null.
        if (linkProcessors == null) {
            etlOperators = new ArrayList<ETLOperator>();
            return;
        }
        // Only the last processor of the chain is asked for the operator list.
        ETLOperatorList process = linkProcessors.createETLOperatorList();
        List<ETLOperator> operators = process.getOperators();
        etlOperators = excludeFirstSelectOperator(operators);
    }

    //排除掉算子链起始的select算子
    private List<ETLOperator> excludeFirstSelectOperator(List<ETLOperator> operators) {
        // Drops the first element only when it is a SELECT_TABLE operator, e.g. [SELECT_TABLE,
        // JOIN, GROUP] becomes [JOIN, GROUP]. The result is a subList view of the original list.
        if (CollectionUtils.isNotEmpty(operators) && operators.get(0).getETLType() == DefaultETLType.SELECT_TABLE) {
            return operators.subList(1, operators.size());
        }
        return operators;
    }


    /**
     * Returns the last processor of the linked chain, or null when there is no criteria or no
     * operator bean.
     */
    private OperatorProcessor createProcessor(List<OperatorBean> operatorBeans, OperatorProcessorContext context, List<BaseCriteria> baseCriteria) {
        if (baseCriteria == null || baseCriteria.isEmpty()) {
            return null;
        }
        List<BaseCriteria> rightCriteria;
        // With one parent the right list is empty; with parents p0, p1, p2 the start step gets p0
        // and the right list is the view [p1, p2].
        if (baseCriteria.size() == 1) {
            rightCriteria = new ArrayList<>();
        } else {
            rightCriteria = baseCriteria.subList(1, baseCriteria.size());
        }
        //生成start算子
        OperatorProcessor preProcessor = new OldETLStartProcessor(baseCriteria.get(0), context);
        OperatorProcessor processor = null;
        //依次生成每一个算子
        for (OperatorBean operatorBean : operatorBeans) {
            // Copied into a final local because the anonymous visitor cannot capture preProcessor,
            // which is reassigned each iteration.
            final OperatorProcessor finalPre = preProcessor;
            processor = OldETLOperatorProcessorFactory.INSTANCE.getOperateProcessor(operatorBean, context, rightCriteria);
            //连接上一个算子
            processor.accept(new PipeVisitor<Void>() {
                @Override
                public Void visit(PipeMiddle pipeMiddle) {
                    pipeMiddle.setPreProcessor(finalPre);
                    return null;
                }

                @Override
                public Void visit(PipeStart pipeStart) {
                    return null;
                }
            });
            preProcessor = processor;
        }
        return processor;
    }

    private void parseCriterias() {
        // Any positive row count switches every parent to a limit entity, and createBaseCriteria
        // adds the limit as well.
        boolean hasRowcount = variable.getRowCount() > 0;
        List<EntryInfo> parents = etlEntryInfo.getParents();
        List<List<OldETLField>> beforeFields = etlEntryInfo.getBeforeFields();
        List<BaseCriteria> parentCriterias = new ArrayList<>();
        // beforeFields is read by the same index as parents, so it must have at least as many
        // entries.
        IntStream.range(0, parents.size()).forEach(i -> {
            EntryInfo parent = parents.get(i);
            // Dummies are resolved before fieldInfo, driver and alias are derived, so all of these
            // use the real entry's id and type.
            parent = getDummyActualEntryInfo(parent);
            List<OldETLField> parentFields = beforeFields.get(i);
            FieldInfo fieldInfo = OldETLUtils.createFieldInfo(parent.getId(), parentFields);
            DataSourceDriver driver = DataSourceDriverFactory.getInstance().getDriver(parent.getType());
            Entity entity = hasRowcount ?
                    driver.getEntityCreator().createLimitEntity(parent, fieldInfo, FieldUtils.createEntityAlias(parent.getId()), variable)
                    : driver.getEntityCreator().createEntity(parent, fieldInfo, FieldUtils.createEntityAlias(parent.getId()), variable);
            parentCriterias.add(createBaseCriteria(entity));
        });
        baseCriteria = parentCriterias;
    }


    /**
     * 通过dummyId获取dummy实际指向的真实自助数据集
     */
    private EntryInfo getDummyActualEntryInfo(EntryInfo parent) {
        // Only OldETLEntryInfo can be a dummy; other entries and non-dummy ones come back
        // unchanged. A dummy whose target has no entry info in configuration throws
        // RuntimeEngineException.
        if (parent instanceof OldETLEntryInfo) {
            OldETLEntryInfo oldETLparent = (OldETLEntryInfo) parent;
            if (oldETLparent.isDummy()) {
                Optional<EntryInfo> newParentOpt = ConfManager.table(oldETLparent.getDummyParent()).getEntryInfo();
                if (!newParentOpt.isPresent()) {
                    throw new RuntimeEngineException("dummy parent cannot found in setting");
                }
                return newParentOpt.get();
            }
        }
        return parent;
    }

    private BaseCriteria createBaseCriteria(Entity entity) {
        List<Projection> projections = new ArrayList<>();
        // One projection per entity field, keeping its name, type and field order.
        for (Field field : entity.getFields()) {
            projections.add(BaseProjections.field(field.getName(), field.getType()));
        }
        Limit limit = null;
        // With a row count of zero or less the limit stays null, so the criteria has no limit.
        if (variable.getRowCount() > 0) {
            limit = variable.getLimit();
        }
        return new BaseCriteriaBuilder().setProjections(projections)
                .setEntity(entity)
                .setLimit(limit)
                .build();
    }

    /**
     * Both getters return null until parse() has run.
     */
    public List<BaseCriteria> getParentBaseCriterias() {
        return baseCriteria;
    }
    public List<ETLOperator> getOperators() {
        return etlOperators;
    }
}
