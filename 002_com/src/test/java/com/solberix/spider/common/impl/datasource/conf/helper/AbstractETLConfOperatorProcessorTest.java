/*
 * Builds a ConfTransferBeanProcessor on a stub upstream processor and checks the limit on the
 * entity it creates when its context carries no limit. The stub supplies the context and one
 * field. Its entity methods throw, so the test fails if the transfer processor builds its limit
 * entity by calling them.
 */
package com.solberix.spider.common.impl.datasource.conf.helper;

import com.solberix.api.criterion.entity.Entity;
import com.solberix.api.operator.ETLOperator;
import com.solberix.burger.api.bean.configuration.table.etl.operator.basic.ConfTransferBean;
import com.solberix.burger.api.bean.configuration.table.etl.operator.basic.type.ConfTransferBeanItem;
import com.solberix.common.api.datasource.entity.build.DefaultEntityCreateContext;
import com.solberix.constant.Type;
import com.solberix.impl.criterion.limit.LimitImpl;
import com.solberix.spider.common.api.structure.fieldinfo.DefaultField;
import com.solberix.spider.common.api.structure.fieldinfo.Field;
import com.solberix.spider.common.impl.datasource.analysis.AnalysisLimitEntity;
import org.junit.Test;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;

import static org.junit.Assert.assertEquals;

/**
 * The limit entity of an ETL stage takes the context's limit, or no limit when the context has none.
 */
public class AbstractETLConfOperatorProcessorTest {

    @Test
    public void limitEntityWithoutALimitInTheContextHasNoLimit() {
        // One transfer item keyed "amount", with default settings.
        LinkedHashMap<String, ConfTransferBeanItem> items = new LinkedHashMap<>();
        items.put("amount", new ConfTransferBeanItem());
        ConfTransferBean bean = new ConfTransferBean();
        bean.setValue(items);
        // A DefaultEntityCreateContext with nothing set, so it carries no limit.
        ConfOperatorProcessorContext context = ConfOperatorProcessorContext.create("sales", "s")
                .setContext(new DefaultEntityCreateContext());
        // Source is the upstream processor; the result must be an AnalysisLimitEntity for the cast
        // below.
        Entity entity = new ConfTransferBeanProcessor(new Source(context), bean).createLimitEntity();
        // LimitImpl(-1, 0) is the value expected when no limit is given.
        assertEquals(new LimitImpl(-1, 0), ((AnalysisLimitEntity) entity).getLimit());
    }

    /**
     * The stub upstream processor. It is built only from a context and reports a fixed field list
     * and no operators.
     */
    private static class Source extends BaseConfOperatorProcessor {
        private final ConfOperatorProcessorContext context;

        private Source(ConfOperatorProcessorContext context) {
            this.context = context;
        }

        @Override
        public List<Field> sourceFields() {
            // Reuses parseFields, so the source and parsed fields are the same single field.
            return parseFields();
        }

        @Override
        public List<Field> parseFields() {
            // One String field "region" of table "sales".
            return Collections.singletonList(DefaultField.create("sales", "region", Type.String));
        }

        @Override
        public Entity createEntity() {
            // Throws so that any call to it fails the test.
            throw new UnsupportedOperationException();
        }

        @Override
        public Entity createLimitEntity() {
            throw new UnsupportedOperationException();
        }

        @Override
        protected ConfOperatorProcessorContext getContext() {
            return context;
        }

        @Override
        protected List<ETLOperator> getETLOperators() {
            // No operators of its own.
            return Collections.emptyList();
        }

        @Override
        protected boolean needProcess() {
            // Always true.
            return true;
        }
    }
}
