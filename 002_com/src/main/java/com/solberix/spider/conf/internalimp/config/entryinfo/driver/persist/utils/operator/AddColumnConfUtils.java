/*
 * Converts an added-column operator bean into the conf object that is persisted for it.
 * getAddNewColumnBeanConf is the entry point and calls parseToConf. parseToConf hands the value
 * bean to ParseConfVisitor, whose visit overload for the bean's runtime type builds the matching
 * kind of conf and copies only that variant's fields. parseToConf then copies the name, text and
 * field id that every variant shares. Lists of sort items, number range nodes and string group
 * details are rebuilt element by element in their original order.
 */
package com.solberix.spider.conf.internalimp.config.entryinfo.driver.persist.utils.operator;

import com.solberix.burger.api.bean.configuration.table.etl.operator.AddNewColumnBean;
import com.solberix.burger.api.bean.configuration.table.etl.operator.add.AbstractAddNewColumnValueBean;
import com.solberix.burger.api.bean.configuration.table.etl.operator.add.AddNewColumnValueBean;
import com.solberix.burger.api.bean.configuration.table.etl.operator.add.AddNewColumnValueBeanVisitor;
import com.solberix.burger.api.bean.configuration.table.etl.operator.add.EmptyAddNewColumnBean;
import com.solberix.burger.api.bean.configuration.table.etl.operator.add.cumulative.AddAllAccumulativeValueBean;
import com.solberix.burger.api.bean.configuration.table.etl.operator.add.cumulative.AddAllValueColumnBean;
import com.solberix.burger.api.bean.configuration.table.etl.operator.add.cumulative.CumulativeItemBean;
import com.solberix.burger.api.bean.configuration.table.etl.operator.add.cumulative.CumulativeSortBean;
import com.solberix.burger.api.bean.configuration.table.etl.operator.add.cumulative.GroupCumulativeItemBean;
import com.solberix.burger.api.bean.configuration.table.etl.operator.add.expression.AddExpressionValueBean;
import com.solberix.burger.api.bean.configuration.table.etl.operator.add.group.AddAutoGroupColumnBean;
import com.solberix.burger.api.bean.configuration.table.etl.operator.add.group.AddNumberCustomGroupBean;
import com.solberix.burger.api.bean.configuration.table.etl.operator.add.group.AddStringCustomGroupValueBean;
import com.solberix.burger.api.bean.configuration.table.etl.operator.add.group.NumberCustomGroupValueBean;
import com.solberix.burger.api.bean.configuration.table.etl.operator.add.group.StringCustomGroupValueBean;
import com.solberix.burger.api.bean.configuration.table.etl.operator.add.rank.AddFieldRankColumnBean;
import com.solberix.burger.api.bean.configuration.table.etl.operator.add.rank.AddFieldRankColumnItem;
import com.solberix.burger.api.bean.configuration.table.etl.operator.add.rank.GroupDscRankColumnItem;
import com.solberix.burger.api.bean.configuration.table.etl.operator.add.rank.GroupRankColumnItem;
import com.solberix.burger.api.bean.configuration.table.etl.operator.add.time.GetFieldTimeValueBean;
import com.solberix.burger.api.bean.configuration.table.etl.operator.add.timediff.TimeDiffValueBean;
import com.solberix.burger.api.bean.configuration.table.etl.operator.group.custom.CustomGroupValueContent;
import com.solberix.burger.api.bean.configuration.table.etl.operator.group.custom.CustomGroupValueItemBean;
import com.solberix.burger.api.bean.configuration.table.etl.operator.group.custom.NumberCustomGroupValueNodeBean;
import com.solberix.common.internalimp.config.conf.entryinfo.analysis.operator.addcolumn.AddNewColumnBeanConf;
import com.solberix.common.internalimp.config.conf.entryinfo.analysis.operator.addcolumn.value.AbstractAddColumnValueBeanConf;
import com.solberix.common.internalimp.config.conf.entryinfo.analysis.operator.addcolumn.value.EmptyAddNewColumnBeanConf;
import com.solberix.common.internalimp.config.conf.entryinfo.analysis.operator.addcolumn.value.accumulate.AddAllAccumulativeValueBeanConf;
import com.solberix.common.internalimp.config.conf.entryinfo.analysis.operator.addcolumn.value.accumulate.AllAccumulativeValueBeanConf;
import com.solberix.common.internalimp.config.conf.entryinfo.analysis.operator.addcolumn.value.accumulate.CumulativeSortBeanConf;
import com.solberix.common.internalimp.config.conf.entryinfo.analysis.operator.addcolumn.value.accumulate.CumulativeSortItemBeanConf;
import com.solberix.common.internalimp.config.conf.entryinfo.analysis.operator.addcolumn.value.accumulate.GroupAccumulativeValueConf;
import com.solberix.common.internalimp.config.conf.entryinfo.analysis.operator.addcolumn.value.auto.AddAutoGroupColumnBeanConf;
import com.solberix.common.internalimp.config.conf.entryinfo.analysis.operator.addcolumn.value.expression.AddExpressionValueBeanConf;
import com.solberix.common.internalimp.config.conf.entryinfo.analysis.operator.addcolumn.value.number.AddNumberCustomGroupBeanConf;
import com.solberix.common.internalimp.config.conf.entryinfo.analysis.operator.addcolumn.value.number.NumberCustomGroupValueBeanConf;
import com.solberix.common.internalimp.config.conf.entryinfo.analysis.operator.addcolumn.value.number.NumberCustomGroupValueNodeBeanConf;
import com.solberix.common.internalimp.config.conf.entryinfo.analysis.operator.addcolumn.value.rank.AddFieldRankColumnBeanConf;
import com.solberix.common.internalimp.config.conf.entryinfo.analysis.operator.addcolumn.value.rank.AddFieldRankColumnItemConf;
import com.solberix.common.internalimp.config.conf.entryinfo.analysis.operator.addcolumn.value.string.AddStringCustomGroupValueBeanConf;
import com.solberix.common.internalimp.config.conf.entryinfo.analysis.operator.addcolumn.value.string.StringCustomGroupValueBeanConf;
import com.solberix.common.internalimp.config.conf.entryinfo.analysis.operator.addcolumn.value.time.GetFieldTimeValueBeanConf;
import com.solberix.common.internalimp.config.conf.entryinfo.analysis.operator.addcolumn.value.time.TimeDiffValueBeanConf;
import com.solberix.common.internalimp.config.conf.entryinfo.analysis.operator.addcolumn.value.value.AddAllValueColumnBeanConf;
import com.solberix.common.internalimp.config.conf.entryinfo.analysis.operator.addcolumn.value.value.AllValueValueBeanConf;
import com.solberix.common.internalimp.config.conf.entryinfo.analysis.operator.addcolumn.value.value.GroupAllValueValueConf;
import com.solberix.common.internalimp.config.conf.entryinfo.analysis.operator.group.value.custom.CustomGroupValueContentConf;
import com.solberix.utils.data.NullUtils;
import com.fr.log.FineLoggerFactory;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

/**
 * Converts a column bean into its persisted form. If the conversion throws, the exception is
 * logged as an error and the conf is returned without a value.
 */
public class AddColumnConfUtils {
    /**
     * The value is read before the try block, so a null bean fails here instead of being caught.
     */
    public static AddNewColumnBeanConf getAddNewColumnBeanConf(AddNewColumnBean bean) {
        AddNewColumnValueBean value = bean.getValue();
        AddNewColumnBeanConf conf = new AddNewColumnBeanConf();
        try {
            // Every cast in the visitor and in parseToConf can throw here. For example, a rule 12
            // rank item of another class throws ClassCastException, setValue is skipped, and the
            // caller gets a conf whose value was never set.
            conf.setValue(parseToConf(value));
        } catch (Exception e) {
            // Only this log entry records the failure. From the return value alone, the caller can
            // tell only that the value was never set.
            FineLoggerFactory.getLogger().error(e.getMessage(), e);
        }
        // The same conf instance is returned on success and on failure; only whether its value was
        // set differs.
        return conf;
    }

    /**
     * The visitor builds the variant-specific conf. Name, text and field id are then copied onto
     * it, so every variant gets them without each visit method repeating the copy.
     */
    private static AbstractAddColumnValueBeanConf parseToConf(AddNewColumnValueBean valueBean) {
        // accept dispatches to the visit overload for the bean's runtime class. A new visit method
        // added to the visitor interface must also be implemented here. The visitor holds no
        // state, so a fresh instance per call is enough.
        AbstractAddColumnValueBeanConf conf = valueBean.accept(new ParseConfVisitor());
        conf.setName(valueBean.getName());
        // Text is only on the abstract base type. A value bean that does not extend it throws
        // ClassCastException here, which the caller catches.
        conf.setText(((AbstractAddNewColumnValueBean) valueBean).getText());
        conf.setFieldId(valueBean.getFieldId());
        return conf;
    }

    /**
     * Maps each column value bean type to its conf counterpart. Each visit method copies only the
     * fields of its own variant; the common fields are set afterwards in parseToConf.
     */
    private static class ParseConfVisitor implements AddNewColumnValueBeanVisitor<AbstractAddColumnValueBeanConf> {

        @Override
        public AbstractAddColumnValueBeanConf visit(EmptyAddNewColumnBean bean) {
            // An empty column carries no variant fields, so a bare conf is enough.
            return new EmptyAddNewColumnBeanConf();
        }

        @Override
        public AbstractAddColumnValueBeanConf visit(GetFieldTimeValueBean bean) {
            GetFieldTimeValueBeanConf conf = new GetFieldTimeValueBeanConf();
            // Field id, name and unit all come from the one nested value object.
            conf.setItemFieldId(bean.getValue().getFieldId());
            conf.setFieldName(bean.getValue().getFieldName());
            // Unit is copied as it is; no unit conversion takes place here.
            conf.setUnit(bean.getValue().getUnit());
            return conf;
        }

        @Override
        public AbstractAddColumnValueBeanConf visit(AddExpressionValueBean bean) {
            AddExpressionValueBeanConf conf = new AddExpressionValueBeanConf();
            // Field type and expression value are copied unchanged. The expression is neither
            // parsed nor checked here.
            conf.setFieldType(bean.getFieldType());
            conf.setValue(bean.getValue());
            return conf;
        }

        @Override
        public AbstractAddColumnValueBeanConf visit(TimeDiffValueBean bean) {
            TimeDiffValueBeanConf conf = new TimeDiffValueBeanConf();
            // Minuend and minus are kept as separate fields, so their order must match the source.
            conf.setMinuend(bean.getValue().getMinuend());
            conf.setMinus(bean.getValue().getMinus());
            conf.setUnit(bean.getValue().getUnit());
            return conf;
        }

        @Override
        public AbstractAddColumnValueBeanConf visit(AddFieldRankColumnBean bean) {
            AddFieldRankColumnBeanConf conf = new AddFieldRankColumnBeanConf();
            // getValue must not return null, because item.getOrigin is called without a check. The
            // resulting NullPointerException would be caught at the entry point like any other
            // failure.
            AddFieldRankColumnItem item = bean.getValue();
            AddFieldRankColumnItemConf itemConf = new AddFieldRankColumnItemConf();
            // Origin, summary and rule are copied for every rule, so a rank column always keeps
            // these three even when ordered and selects are left unset.
            itemConf.setOrigin(item.getOrigin());
            itemConf.setSummary(item.getSummary());
            // The switch below reads the rule again, so the stored rule always matches the branch
            // taken.
            itemConf.setRule(item.getRule());

            // Only rules 12 and 13 carry ordered and selects. For them the item is cast to the
            // matching subtype, and any other rule leaves both unset. Adding a rule with these
            // fields means adding a case and a matching cast.
            switch (item.getRule()) {
                case 12:
                    // If a rule 12 item is not a GroupRankColumnItem, this cast throws
                    // ClassCastException and the whole column conf is left without a value.
                    GroupRankColumnItem groupRankColumnItem = (GroupRankColumnItem) item;
                    itemConf.setOrdered(groupRankColumnItem.getOrdered());
                    itemConf.setSelects(groupRankColumnItem.getSelects());
                    break;
                case 13:
                    // Rule 13 casts to its own subtype, GroupDscRankColumnItem, but copies the
                    // same two fields as rule 12.
                    GroupDscRankColumnItem groupDscRankColumnItem = (GroupDscRankColumnItem) item;
                    itemConf.setOrdered(groupDscRankColumnItem.getOrdered());
                    itemConf.setSelects(groupDscRankColumnItem.getSelects());
                    break;
                default:
                    break;
            }
            // The item conf is attached even for rules with no extra fields, so every rank column
            // conf gets a value.
            conf.setValue(itemConf);
            return conf;
        }

        /**
         * Example: a rule 0 item with valid true gives an AddAllValueColumnBeanConf with valid
         * true and an AllValueValueBeanConf holding only origin and summary. A rule 2 item gives
         * the same outer conf with valid true and no value.
         */
        @Override
        public AbstractAddColumnValueBeanConf visit(AddAllValueColumnBean bean) {
            AddAllValueColumnBeanConf conf = new AddAllValueColumnBeanConf();
            conf.setValid(bean.isValid());
            CumulativeItemBean itemBean = bean.getValue();
            // Rule 0 maps to the plain conf and rule 1 to the grouped conf. Any other rule leaves
            // the conf without a value while the valid flag is still copied.
            switch (itemBean.getRule()) {
                case 0:
                    AllValueValueBeanConf itemBeanConf = new AllValueValueBeanConf();
                    // Rule 0 needs no cast, since CumulativeItemBean itself has the origin and
                    // summary getters.
                    itemBeanConf.setOrigin(itemBean.getOrigin());
                    itemBeanConf.setSummary(itemBean.getSummary());
                    conf.setValue(itemBeanConf);
                    break;
                case 1:
                    GroupAllValueValueConf valueConf = new GroupAllValueValueConf();
                    valueConf.setOrigin(itemBean.getOrigin());
                    valueConf.setSummary(itemBean.getSummary());
                    // Only rule 1 items are cast to the grouped type for their ordered and
                    // selects.
                    GroupCumulativeItemBean group = (GroupCumulativeItemBean) itemBean;
                    valueConf.setOrdered(group.getOrdered());
                    valueConf.setSelects(group.getSelects());
                    conf.setValue(valueConf);
                    break;
                default:
                    break;
            }
            return conf;
        }

        /**
         * Example: a rule 1 item whose sort has two selects gives a GroupAccumulativeValueConf.
         * Its sort holds two CumulativeSortItemBeanConf entries in the same order, each with
         * fieldId taken from the sort item's id and with its sort type.
         */
        @Override
        public AbstractAddColumnValueBeanConf visit(AddAllAccumulativeValueBean bean) {
            AddAllAccumulativeValueBeanConf conf = new AddAllAccumulativeValueBeanConf();
            CumulativeItemBean itemBean = bean.getValue();
            // The sort is converted once before the switch, and the same instance is attached to
            // whichever variant is built. A null sort stays null in the conf.
            CumulativeSortBean beanSort = itemBean.getSort();
            // This stays null until a sort is found, so both branches below can pass it straight
            // to setSort.
            CumulativeSortBeanConf cumulativeSortBeanConf = null;
            if (beanSort != null) {
                cumulativeSortBeanConf = new CumulativeSortBeanConf();
                // A non-null sort must have a non-null selects list, because stream is called on
                // it without a check.
                cumulativeSortBeanConf.setOrdered(beanSort.getOrdered());
                // Each sort item's id becomes fieldId. The items keep their source order, so the
                // sort priority is preserved.
                List<CumulativeSortItemBeanConf> cumulativeSortItemBeanConfList = beanSort.getSelects().stream().map(sortItem -> {
                    CumulativeSortItemBeanConf cumulativeSortItemBeanConf = new CumulativeSortItemBeanConf();
                    cumulativeSortItemBeanConf.setFieldId(sortItem.getId());
                    cumulativeSortItemBeanConf.setSortType(sortItem.getSortType());
                    return cumulativeSortItemBeanConf;
                }).collect(Collectors.toList());
                cumulativeSortBeanConf.setSelects(cumulativeSortItemBeanConfList);
            }
            // Uses the same rule split as the all-value column. A rule other than 0 or 1 leaves
            // the value unset, and the converted sort is then dropped.
            switch (itemBean.getRule()) {
                case 0:
                    AllAccumulativeValueBeanConf itemBeanConf = new AllAccumulativeValueBeanConf();
                    itemBeanConf.setOrigin(itemBean.getOrigin());
                    itemBeanConf.setSummary(itemBean.getSummary());
                    itemBeanConf.setSort(cumulativeSortBeanConf);
                    conf.setValue(itemBeanConf);
                    break;
                case 1:
                    GroupAccumulativeValueConf valueConf = new GroupAccumulativeValueConf();
                    valueConf.setOrigin(itemBean.getOrigin());
                    valueConf.setSummary(itemBean.getSummary());
                    // As in the all-value column, only rule 1 items are cast to
                    // GroupCumulativeItemBean. A rule 1 item of another class fails the whole
                    // conversion.
                    GroupCumulativeItemBean group = (GroupCumulativeItemBean) itemBean;
                    // This ordered value comes from the group item and is separate from the
                    // ordered flag copied onto the sort conf above.
                    valueConf.setOrdered(group.getOrdered());
                    valueConf.setSelects(group.getSelects());
                    valueConf.setSort(cumulativeSortBeanConf);
                    conf.setValue(valueConf);
                    break;
                default:
                    break;
            }
            return conf;
        }

        @Override
        public AbstractAddColumnValueBeanConf visit(AddAutoGroupColumnBean bean) {
            AddAutoGroupColumnBeanConf conf = new AddAutoGroupColumnBeanConf();
            // Field, interval and bounds are copied as they are; nothing here checks that min does
            // not exceed max.
            conf.setField(bean.getValue().getField());
            conf.setGroupInterval(bean.getValue().getGroupInterval());
            conf.setMax(bean.getValue().getMax());
            conf.setMin(bean.getValue().getMin());
            return conf;
        }

        /**
         * Builds a two-level conf. The outer conf wraps a NumberCustomGroupValueBeanConf that
         * holds the field, the overall bounds, the useOther flag and the node list.
         */
        @Override
        public AbstractAddColumnValueBeanConf visit(AddNumberCustomGroupBean bean) {
            AddNumberCustomGroupBeanConf conf = new AddNumberCustomGroupBeanConf();
            NumberCustomGroupValueBeanConf valueBeanConf = new NumberCustomGroupValueBeanConf();
            NumberCustomGroupValueBean valueBean = bean.getValue();
            // valueBean is used without a check, so a null value fails the conversion at the entry
            // point.
            valueBeanConf.setField(valueBean.getField());
            valueBeanConf.setMax(valueBean.getMax());
            valueBeanConf.setMin(valueBean.getMin());
            valueBeanConf.setUseOther(valueBean.getUseOther());
            // Nodes are converted one by one so that each range keeps its own open/closed ends and
            // its id.
            valueBeanConf.setNodes(parseNodes(valueBean.getNodes()));
            conf.setValue(valueBeanConf);
            return conf;
        }

        /**
         * When NullUtils.isNull reports the list as null, null is returned instead of an empty
         * list. This preserves that state in the stored conf. Node order is kept.
         */
        private List<NumberCustomGroupValueNodeBeanConf> parseNodes(List<NumberCustomGroupValueNodeBean> nodes) {
            if (NullUtils.isNull(nodes)) {
                return null;
            }
            // A new list is always built here, so the conf never holds the source node list
            // itself.
            List<NumberCustomGroupValueNodeBeanConf> nodeConfs = new ArrayList<>();
            for (NumberCustomGroupValueNodeBean node : nodes) {
                NumberCustomGroupValueNodeBeanConf conf = new NumberCustomGroupValueNodeBeanConf();
                // The source getters are spelled isClosemax and isClosemin, while the conf setters
                // are camel-cased.
                conf.setCloseMax(node.isClosemax());
                conf.setCloseMin(node.isClosemin());
                // Group name and bounds are copied unchanged, and nothing checks that the ranges
                // of different nodes do not overlap.
                conf.setGroupName(node.getGroupName());
                conf.setMax(node.getMax());
                conf.setMin(node.getMin());
                // The valid flag is kept on each node, so a node marked not valid is still stored
                // rather than dropped.
                conf.setValid(node.isValid());
                // The node id is stored as valueId.
                conf.setValueId(node.getId());
                nodeConfs.add(conf);
            }
            return nodeConfs;
        }

        /**
         * Follows the number custom group: an outer conf wraps a value conf, but the groups are
         * content lists rather than numeric ranges.
         */
        @Override
        public AbstractAddColumnValueBeanConf visit(AddStringCustomGroupValueBean bean) {
            AddStringCustomGroupValueBeanConf conf = new AddStringCustomGroupValueBeanConf();
            StringCustomGroupValueBean valueBean = bean.getValue();
            StringCustomGroupValueBeanConf valueBeanConf = new StringCustomGroupValueBeanConf();
            valueBeanConf.setUseOther(valueBean.getUseOther());
            // Details are converted here. Field and useOther are plain copies.
            valueBeanConf.setDetails(parseDetails(valueBean.getDetails()));
            valueBeanConf.setField(valueBean.getField());
            conf.setValue(valueBeanConf);
            return conf;
        }

        /**
         * As with parseNodes, input that NullUtils.isNull treats as null yields null, not an empty
         * list.
         */
        private List<CustomGroupValueContentConf> parseDetails(List<CustomGroupValueContent> details) {
            if (NullUtils.isNull(details)) {
                return null;
            }
            // Example: two details, the first with three content items, give two confs in the same
            // order, and the first holds a list of those three values.
            List<CustomGroupValueContentConf> list = new ArrayList<>();
            for (CustomGroupValueContent content : details) {
                // Each detail gets one conf even when its content list is empty; an empty content
                // list gives an empty list of values.
                CustomGroupValueContentConf conf = new CustomGroupValueContentConf();
                // Each content item is reduced to its value. Anything else on the item is not
                // persisted, and the list order is kept.
                conf.setContent(content.getContent().stream().map(CustomGroupValueItemBean::getValue).collect(Collectors.toList()));
                // The detail's own value is stored next to its reduced content list. A detail
                // whose getContent returns null would already have thrown on the line above.
                conf.setValue(content.getValue());
                // The content id is stored as valueId.
                conf.setValueId(content.getId());
                list.add(conf);
            }
            // Like parseNodes, this always returns a new list when the input is not null.
            return list;
        }
    }
}
