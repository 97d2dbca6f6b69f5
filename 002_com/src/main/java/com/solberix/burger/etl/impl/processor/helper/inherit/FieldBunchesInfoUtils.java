/*
 * Builds field-lineage records (FieldBunchesInfo) operator by operator as an ETL pipeline is
 * processed, covering select, field setting, group and summary, join, union, add-column and other
 * operators. The select step creates a starting bunch whose end nodes map output names to real
 * field ids and take their auth and relation inherit flags from the context. Every later step
 * reads the bunch stored by the previous call and gathers that bunch's flagged end nodes. It then
 * builds new end nodes whose origins name earlier fields and copies flags to them by matching
 * field id. Finally it chains a new bunch to the previous one and stores it back into the same
 * FieldBunchesInfo, which it also returns, so calls must follow operator order.
 */
package com.solberix.burger.etl.impl.processor.helper.inherit;

import com.solberix.burger.etl.impl.AnalysisField;
import com.solberix.spider.common.api.datasource.consanguinity.FieldBunchesInfo;
import com.solberix.spider.common.api.datasource.consanguinity.bunch.FieldBunches;
import com.solberix.spider.common.api.datasource.consanguinity.bunch.FieldEndNode;
import com.solberix.spider.common.api.datasource.consanguinity.bunch.OriginFieldBunch;
import com.solberix.spider.conf.id.IdNameTranslator;
import com.solberix.spider.conf.id.IdNameTranslatorFactory;
import com.solberix.spider.etl.utils.RowStreamUtils;
import com.solberix.spider.utils.FieldIdUtils;
import com.solberix.utils.CompareUtils;
import com.fr.log.FineLoggerFactory;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

/**
 * 追踪血缘
 */
public class FieldBunchesInfoUtils {
    /**
     * 选择算子
     */
    public static FieldBunchesInfo getSelectFieldBunchesInfo(FieldBunchContext context) {
        // Unlike the later steps, this creates a fresh FieldBunchesInfo instead of updating one
        // passed in, so it starts a lineage chain.
        FieldBunchesInfo bunchesInfo = new FieldBunchesInfo();
        bunchesInfo.setBunch(getSelectFieldBunch(context));
        return bunchesInfo;
    }

    /**
     * Builds one end node per entry of the context's nameToFieldId, with the real field id as the
     * only origin; it also serves as the starting bunch for each join or union right side.
     */
    private static OriginFieldBunch getSelectFieldBunch(FieldBunchContext context) {
        Map<String, String> nameToFieldId = context.getNameToFieldId();
        Set<String> authFields = context.getAuthFields();
        Set<String> relationFields = context.getRelationFields();
        List<FieldEndNode> fieldEndNodes = new ArrayList<>();
        // End node order follows the map's iteration order.
        for (Map.Entry<String, String> entry : nameToFieldId.entrySet()) {
            String fieldId = entry.getValue();
            Set<String> originFieldIds = new HashSet<>();
            originFieldIds.add(fieldId);
            FieldEndNode node = FieldEndNode.create(entry.getKey(), originFieldIds, false);
            // A node is flagged when its field id, not its display name, appears in the context's
            // auth or relation field sets.
            node.setForAuthInherit(authFields.contains(fieldId));
            node.setForRelationInherit(relationFields.contains(fieldId));
            fieldEndNodes.add(node);
        }
        // 起点血缘，没有前置bunch，所属表为上下文中的表
        OriginFieldBunch fieldBunch = FieldBunches.createSingle(null, new HashSet<>(context.getTableIds()));
        fieldBunch.setFieldEndNodes(fieldEndNodes);
        return fieldBunch;
    }

    /**
     * 字段设置算子
     */
    public static FieldBunchesInfo getFieldSettingBunchesInfo(FieldBunchesInfo fieldBunchesInfo, List<AnalysisField> fields, Map<String, String> nameToPreName) {
        // Each output field gets one origin, its previous name from nameToPreName; for example, a
        // field "b" renamed from "a" gets origin {"a"}.
        OriginFieldBunch preFieldBunch = fieldBunchesInfo.getFieldBunch();
        List<FieldEndNode> fieldEndNodes = new ArrayList<>();
        // Flagged nodes are gathered from the previous bunch before it is replaced, because the
        // new nodes take their flags from it.
        Set<FieldEndNode> nodesForInherit = getNodesForInherit(preFieldBunch);
        for (AnalysisField field : fields) {
            String name = field.getName();
            String preName = nameToPreName.get(name);
            Set<String> temp = new HashSet<>();
            temp.add(preName);
            FieldEndNode node = FieldEndNode.create(field.getName(), temp, false);
            setNodeInherit(node, nodesForInherit, preName);
            fieldEndNodes.add(node);
        }
        // A non-starting bunch: it links to the previous bunch and is given an empty table set.
        OriginFieldBunch fieldBunch = FieldBunches.createSingle(preFieldBunch, new HashSet<>());
        fieldBunch.setFieldEndNodes(fieldEndNodes);
        fieldBunchesInfo.setBunch(fieldBunch);
        return fieldBunchesInfo;
    }

    /**
     * 分组汇总算子
     */
    public static FieldBunchesInfo getGroupBunchesInfo(FieldBunchesInfo fieldBunchesInfo, List<String> groupFields,
                                                       List<String> summaryFields, Map<String, String> nameToPreName) {
        // Group fields and summary fields become end nodes in that order, group fields first.
        OriginFieldBunch originFieldBunch = fieldBunchesInfo.getFieldBunch();
        Set<FieldEndNode> nodesForInherit = getNodesForInherit(originFieldBunch);
        List<FieldEndNode> fieldEndNodes = new ArrayList<>();
        Set<String> groupUsedNodes = new HashSet<>();
        for (String name : groupFields) {
            Set<String> originFieldIds = new HashSet<>();
            String preName = nameToPreName.get(name);
            originFieldIds.add(preName);
            FieldEndNode node = FieldEndNode.create(name, originFieldIds, false, false, false);
            setNodeInherit(node, nodesForInherit, preName);
            // Records which previous field ids the group fields consume, for the relation check
            // below.
            groupUsedNodes.add(preName);
            fieldEndNodes.add(node);
        }
        FineLoggerFactory.getLogger().debug("*************group fieldBunchInfo*************");
        boolean isFalseCondition = false;
        // Only relation-flagged previous nodes are checked; a node with just the auth flag never
        // triggers the false condition. For example, relation nodes {a, c} and group fields drawn
        // from {a} leave c unused, so the loop stops with isFalseCondition true.
        for (FieldEndNode node : nodesForInherit) {
            if (!groupUsedNodes.contains(node.getFieldId()) && node.isForRelationInherit()) {//如果含有继承关系但是没有使用
                FineLoggerFactory.getLogger().debug("not contain: {}", node.getFieldId());
                isFalseCondition = true;
                break;
            }
        }
        // Summary nodes skip setNodeInherit, so they carry no inherit flags.
        for (String name : summaryFields) {
            Set<String> originFieldIds = new HashSet<>();
            originFieldIds.add(nameToPreName.get(name));
            fieldEndNodes.add(FieldEndNode.create(name, originFieldIds, false, false, true));
        }
        //有含继承关系的结点未被分组使用时，所有结点直接置为恒不成立条件
        if (isFalseCondition) {
            for (FieldEndNode node : fieldEndNodes) {
                node.setFalseCondition(true);
            }
        }
        // The group bunch links to the previous bunch through createGroup rather than
        // createSingle.
        OriginFieldBunch fieldBunch = FieldBunches.createGroup(originFieldBunch);
        fieldBunch.setFieldEndNodes(fieldEndNodes);
        fieldBunchesInfo.setBunch(fieldBunch);
        return fieldBunchesInfo;
    }


    /**
     * 连接算子
     */
    public static FieldBunchesInfo getJoinBunchesInfo(FieldBunchesInfo fieldBunchesInfo,
                                                      JoinFieldsInfo joinFieldsInfo,
                                                      FieldBunchContext context) {
        // The right side has no earlier bunch here, so it is rebuilt as a starting bunch from the
        // right field names. The previous bunch comes first and the right bunch second in the join
        // input list.
        Map<String, String> resultToRightMap = joinFieldsInfo.getResultToRightMap();
        OriginFieldBunch preFieldBunch = fieldBunchesInfo.getFieldBunch();
        OriginFieldBunch rightJoinFieldBunch = getJoinRightFieldBunch(resultToRightMap, context);
        List<OriginFieldBunch> bunches = new ArrayList<>();
        bunches.add(preFieldBunch);
        bunches.add(rightJoinFieldBunch);
        // Flagged nodes from both inputs are pooled so a result column can inherit from either
        // side.
        List<FieldEndNode> fieldEndNodes = getJoinEndNode(joinFieldsInfo, getNodesForInherit(bunches));
        OriginFieldBunch joinMulti = FieldBunches.createJoinMulti(bunches);
        joinMulti.setFieldEndNodes(fieldEndNodes);
        fieldBunchesInfo.setBunch(joinMulti);
        return fieldBunchesInfo;
    }

    /**
     * Each result column's origins are its left and right source names, when mapped. For example,
     * result "x" with left "a" and right "b" gets origins {a, b} and any flag held by either a or
     * b.
     */
    private static List<FieldEndNode> getJoinEndNode(JoinFieldsInfo joinFieldsInfo, Set<FieldEndNode> nodesForInherit) {
        List<String> resultColumns = joinFieldsInfo.getResultColumns();
        Map<String, String> resultToLeftMap = joinFieldsInfo.getResultToLeftMap();
        Map<String, String> resultToRightMap = joinFieldsInfo.getResultToRightMap();
        List<FieldEndNode> fieldEndNodes = new ArrayList<>();
        for (String result : resultColumns) {
            FieldEndNode node = FieldEndNode.create(result, new HashSet<String>(), false);
            setJoinNode(node, result, resultToLeftMap, nodesForInherit);
            setJoinNode(node, result, resultToRightMap, nodesForInherit);
            fieldEndNodes.add(node);
        }
        return fieldEndNodes;
    }

    /**
     * A result column missing from this side's map takes nothing from that side.
     */
    private static void setJoinNode(FieldEndNode node, String result, Map<String, String> resultMap, Set<FieldEndNode> nodesForInherit) {
        if (resultMap.containsKey(result)) {
            String fieldName = resultMap.get(result);
            setNodeInherit(node, nodesForInherit, fieldName);
            node.addOriginField(fieldName);
        }
    }


    /**
     * Keys are right field names and values are their real ids from the translator; two result
     * columns mapped to the same right name collapse into one entry. The given context's
     * nameToFieldId is overwritten, so a caller reusing the context afterwards sees this
     * right-side map.
     */
    private static OriginFieldBunch getJoinRightFieldBunch(Map<String, String> resultToRightMap, FieldBunchContext context) {
        Map<String, String> nameToFieldIdMap = new HashMap<>();
        for (Map.Entry<String, String> entry : resultToRightMap.entrySet()) {
            String rightFieldName = entry.getValue();
            String rightFieldId = getIdNameTranslator().getRealFieldId(rightFieldName);
            nameToFieldIdMap.put(rightFieldName, rightFieldId);
        }
        context.setNameToFieldId(nameToFieldIdMap);
        return getSelectFieldBunch(context);
    }

    /**
     * Inputs are the previous bunch first, then one starting bunch per right column list. End
     * nodes are one per result column plus a trailing tag node.
     */
    public static FieldBunchesInfo getUnionBunchesInfo(FieldBunchesInfo fieldBunchesInfo, UnionFieldsInfo unionFieldsInfo, FieldBunchContext context) {
        List<List<String>> rightColumns = unionFieldsInfo.getRightColumns();
        List<OriginFieldBunch> fieldBunches = new ArrayList<>(rightColumns.size() + 1);
        fieldBunches.add(fieldBunchesInfo.getFieldBunch());
        fieldBunches.addAll(getUnionRightFieldBunches(rightColumns, context));
        List<FieldEndNode> fieldEndNodes = getUnionEndNode(unionFieldsInfo, getNodesForInherit(fieldBunches));
        // Relies on getUnionEndNode appending the tag node last. Tag values are one per input, so
        // two right inputs give three bunches and tags [0.0, 1.0, 2.0].
        OriginFieldBunch unionMulti = FieldBunches.createUnionMulti(fieldBunches, fieldEndNodes.get(fieldEndNodes.size() - 1).getFieldId(), getTagValues(rightColumns.size() + 1));
        unionMulti.setFieldEndNodes(fieldEndNodes);
        fieldBunchesInfo.setBunch(unionMulti);
        return fieldBunchesInfo;
    }

    /**
     * Columns pair by position: result column i takes left column i and entry i of every right
     * list. Each of these lists must be at least as long as resultColumns, or get(i) throws.
     */
    private static List<FieldEndNode> getUnionEndNode(UnionFieldsInfo unionFieldsInfo, Set<FieldEndNode> nodesForInherit) {
        List<String> resultColumns = unionFieldsInfo.getResultColumns();
        List<String> leftColumns = unionFieldsInfo.getLeftColumns();
        List<List<String>> rightColumns = unionFieldsInfo.getRightColumns();
        List<FieldEndNode> fieldEndNodes = new ArrayList<>();
        int size = resultColumns.size();
        for (int i = 0; i < size; i++) {
            String result = resultColumns.get(i);
            String leftFieldName = leftColumns.get(i);
            FieldEndNode node = FieldEndNode.create(result, new HashSet<String>(), false);
            // A null entry means the column is absent from that input, so that input adds no
            // origin or flag.
            if (leftFieldName != null) {
                setNodeInherit(node, nodesForInherit, leftFieldName);
                node.addOriginField(leftFieldName);
            }
            for (List<String> rightFieldIds : rightColumns) {
                String rightFieldId = rightFieldIds.get(i);
                if (rightFieldId != null) {
                    setNodeInherit(node, nodesForInherit, rightFieldId);
                    node.addOriginField(rightFieldId);
                }
            }
            fieldEndNodes.add(node);
        }
        // The tag column name is derived from all result column names. Its node's only origin is
        // the tag name itself, and it is always auth-flagged.
        String tagName = RowStreamUtils.getTagName(resultColumns.toArray(new String[resultColumns.size()]));
        Set<String> temp = new HashSet<>();
        temp.add(tagName);
        FieldEndNode tagNode = FieldEndNode.create(tagName, temp, false);
        tagNode.setForAuthInherit(true);
        fieldEndNodes.add(tagNode);
        return fieldEndNodes;
    }

    /**
     * Returns 0.0 up to size - 1 as doubles; a size of 0 gives an empty list.
     */
    public static List<Double> getTagValues(int size) {
        List<Double> tagValues = new ArrayList<>(size);
        for (int i = 0; i < size; i++) {
            tagValues.add((double) i);
        }
        return tagValues;
    }

    /**
     * Each right input gets a new context that shares the original auth fields, relation fields
     * and table ids, so the passed context is left unchanged, unlike in the join. Null names are
     * skipped, and repeated names collapse into one map entry.
     */
    private static List<OriginFieldBunch> getUnionRightFieldBunches(List<List<String>> rightColumns, FieldBunchContext context) {
        List<OriginFieldBunch> fieldBunches = new ArrayList<>(rightColumns.size());
        for (List<String> rightFieldIds : rightColumns) {
            Map<String, String> nameToFieldId = new HashMap<>();
            for (String temp: rightFieldIds) {
                if(temp == null) {
                    continue;
                }
                String realFieldId = getIdNameTranslator().getRealFieldId(temp);
                nameToFieldId.put(temp, realFieldId);
            }
            fieldBunches.add(getSelectFieldBunch(new FieldBunchContext(nameToFieldId,
                    context.getAuthFields(), context.getRelationFields(), context.getTableIds())));
        }
        return fieldBunches;
    }


    /**
     * Fields listed in addColumnBaseNames are new columns: their origins are all their base names,
     * they are created with true, and they get no inherited flags. Every other field passes
     * through, with its own name as origin and flags from the same-named previous node.
     */
    public static FieldBunchesInfo getAddColumnBunchesInfo(FieldBunchesInfo fieldBunchesInfo, List<AnalysisField> fields,
                                                           Map<String, List<String>> addColumnBaseNames) {
        List<FieldEndNode> fieldEndNodes = new ArrayList<>();
        OriginFieldBunch fieldBunch = fieldBunchesInfo.getFieldBunch();
        Set<FieldEndNode> nodesForInherit = getNodesForInherit(fieldBunch);
        for (AnalysisField field : fields) {
            String name = field.getName();
            Set<String> originFieldIds = new HashSet<>();
            if (addColumnBaseNames.containsKey(name)) {
                originFieldIds.addAll(addColumnBaseNames.get(name));
                fieldEndNodes.add(FieldEndNode.create(name, originFieldIds, true));
            } else {
                originFieldIds.add(name);
                FieldEndNode node = FieldEndNode.create(name, originFieldIds, false);
                setNodeInherit(node, nodesForInherit, name);
                fieldEndNodes.add(node);
            }
        }
        OriginFieldBunch bunch = FieldBunches.createSingle(fieldBunch, new HashSet<>());
        bunch.setFieldEndNodes(fieldEndNodes);
        fieldBunchesInfo.setBunch(bunch);
        return fieldBunchesInfo;
    }

    /**
     * Every field passes through by name, so a field keeps flags only if a flagged previous node
     * has the same field id; new names get none.
     */
    public static FieldBunchesInfo getOtherBunchesInfo(FieldBunchesInfo fieldBunchesInfo, List<AnalysisField> fields) {
        List<FieldEndNode> fieldEndNodes = new ArrayList<>();
        OriginFieldBunch fieldBunch = fieldBunchesInfo.getFieldBunch();
        Set<FieldEndNode> nodesForInherit = getNodesForInherit(fieldBunch);
        for (AnalysisField field : fields) {
            String name = field.getName();
            Set<String> originFieldIds = new HashSet<>();
            originFieldIds.add(name);
            FieldEndNode node = FieldEndNode.create(name, originFieldIds, false);
            setNodeInherit(node, nodesForInherit, name);
            fieldEndNodes.add(node);
        }
        OriginFieldBunch bunch = FieldBunches.createSingle(fieldBunch, new HashSet<>());
        bunch.setFieldEndNodes(fieldEndNodes);
        fieldBunchesInfo.setBunch(bunch);
        return fieldBunchesInfo;
    }

    /**
     * Flags are only ever set to true, never cleared, so calling this for both join sides or
     * several union inputs ORs their flags together.
     */
    private static void setNodeInherit(FieldEndNode node, Set<FieldEndNode> authorityNodes, String name) {
        List<FieldEndNode> nodes = authorityNodes.stream().filter(n -> CompareUtils.isEqual(n.getFieldId(), name)).collect(Collectors.toList());
        if (nodes.stream().anyMatch(FieldEndNode::isForRelationInherit)) {
            node.setForRelationInherit(true);
        }
        if (nodes.stream().anyMatch(FieldEndNode::isForAuthInherit)) {
            node.setForAuthInherit(true);
        }
    }

    private static Set<FieldEndNode> getNodesForInherit(List<OriginFieldBunch> bunches) {
        Set<FieldEndNode> nodes = new HashSet<>();
        for (OriginFieldBunch bunch : bunches) {
            nodes.addAll(getNodesForInherit(bunch));
        }
        return nodes;
    }

    /**
     * 获取所有需要血缘继承的结点
     */
    private static Set<FieldEndNode> getNodesForInherit(OriginFieldBunch bunch) {
        // Nodes with neither flag are dropped, so they can never pass flags on.
        Set<FieldEndNode> authorityNodes = new HashSet<>();
        for (FieldEndNode node : bunch.getFieldEndNodes()) {
            if (node.isForAuthInherit() || node.isForRelationInherit()) {
                authorityNodes.add(node);
            }
        }
        return authorityNodes;
    }


    /**
     * Maps each field id to its table id through FieldIdUtils and skips any null result.
     */
    private static Set<String> getAllTables(Collection<String> fieldIds) {
        Set<String> tableIds = new HashSet<>();
        for (String fieldId : fieldIds) {
            String tableId = FieldIdUtils.getTableIdByFieldID(fieldId);
            if (tableId != null) {
                tableIds.add(tableId);
            }
        }
        return tableIds;
    }

    /**
     * The translator is fetched from the factory on every call, including once per name in the
     * right-side loops.
     */
    private static IdNameTranslator getIdNameTranslator() {
        return IdNameTranslatorFactory.getProvider();
    }
}
