/*
 * Builds the field lineage tree that follows data through ETL steps, one bunch per step. A select
 * step makes a root bunch from a FieldBunchContext; each later step wraps the current bunch as its
 * parent or, for join and union, combines several bunches. Every output column gets an end node
 * listing the names or ids it comes from. Authority and relation inheritance flags flow forward
 * through setNodeInherit, copied from flagged nodes of the earlier bunches whose field id matches
 * a column's origin. Each step writes its new bunch back into the FieldBunchesInfo it was given
 * and returns that same object.
 */
package com.solberix.direct.burger.etl.impl.processor.utils.authorityinherit;

import com.solberix.direct.burger.etl.impl.processor.utils.relationinherit.JoinFieldsInfo;
import com.solberix.direct.burger.etl.impl.processor.utils.relationinherit.UnionFieldsInfo;
import com.solberix.direct.burger.utils.AnalysisField;
import com.solberix.direct.common.api.helper.DirectModified;
import com.solberix.direct.conf.id.IdNameTranslator;
import com.solberix.direct.conf.id.IdNameTranslatorFactory;
import com.solberix.spider.common.api.datasource.consanguinity.FieldBunchesInfo;
import com.solberix.spider.common.api.datasource.consanguinity.bunch.FieldBunches;
import com.solberix.spider.common.api.datasource.consanguinity.bunch.FieldEndNode;
import com.solberix.spider.common.api.datasource.consanguinity.bunch.OriginFieldBunch;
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

public class FieldBunchesInfoUtils {
    /**
     * Starts a lineage chain by wrapping the root select bunch in a new FieldBunchesInfo, whose
     * bunch the later step methods read as their parent.
     */
    @DirectModified(message = "直连不做行权限继承")
    public static FieldBunchesInfo getSelectFieldBunchesInfo(FieldBunchContext context) {
        FieldBunchesInfo bunchesInfo = new FieldBunchesInfo(false, true);
        bunchesInfo.setBunch(getSelectFieldBunch(context));
        return bunchesInfo;
    }

    private static OriginFieldBunch getSelectFieldBunch(FieldBunchContext context) {
        // All three context collections must be non-null, and the two flag sets are tested by
        // field id, not by column name.
        Map<String, String> nameToFieldId = context.getNameToFieldId();
        Set<String> authFields = context.getAuthFields();
        Set<String> relationFields = context.getRelationFields();

        List<FieldEndNode> fieldEndNodes = new ArrayList<FieldEndNode>();
        for (Map.Entry<String, String> entry : nameToFieldId.entrySet()) {
            String fieldId = entry.getValue();
            Set<String> originFieldIds = new HashSet<String>();
            originFieldIds.add(fieldId);
            // One node per map entry, in map iteration order, each with its own field id as its
            // only origin.
            FieldEndNode node = FieldEndNode.create(entry.getKey(), originFieldIds, false);
            node.setForAuthInherit(authFields.contains(fieldId));
            node.setForRelationInherit(relationFields.contains(fieldId));
            fieldEndNodes.add(node);
        }
        // No parent bunch; the table ids are copied into a new set, so later changes to the
        // context's set do not reach the bunch.
        OriginFieldBunch fieldBunch = FieldBunches.createSingle(null, new HashSet<String>(context.getTableIds()));
        fieldBunch.setFieldEndNodes(fieldEndNodes);
        return fieldBunch;
    }

    public static FieldBunchesInfo getFieldSettingBunchesInfo(FieldBunchesInfo fieldBunchesInfo, List<AnalysisField> fields, Map<String, String> nameToPreName) {
        OriginFieldBunch preFieldBunch = fieldBunchesInfo.getFieldBunch();
        List<FieldEndNode> fieldEndNodes = new ArrayList<FieldEndNode>();
        // Flagged nodes of the previous bunch; each renamed column inherits from those whose field
        // id equals its previous name.
        Set<FieldEndNode> nodesForInherit = getNodesForInherit(preFieldBunch);
        for (AnalysisField field : fields) {
            String name = field.getName();
            // Maps the current column name back to its name in the previous step, e.g. a column
            // renamed from amount to total gets origin {amount}.
            String preName = nameToPreName.get(name);
            Set<String> temp = new HashSet<String>();
            temp.add(preName);
            FieldEndNode node = FieldEndNode.create(field.getName(), temp, false);
            setNodeInherit(node, nodesForInherit, preName);
            fieldEndNodes.add(node);
        }
        // The previous bunch becomes the parent and an empty table set is passed.
        OriginFieldBunch fieldBunch = FieldBunches.createSingle(preFieldBunch, new HashSet<String>());
        fieldBunch.setFieldEndNodes(fieldEndNodes);
        fieldBunchesInfo.setBunch(fieldBunch);
        return fieldBunchesInfo;
    }

    public static FieldBunchesInfo getGroupBunchesInfo(FieldBunchesInfo fieldBunchesInfo, List<String> groupFields, List<String> summaryFields, Map<String, String> nameToPreName) {
        OriginFieldBunch originFieldBunch = fieldBunchesInfo.getFieldBunch();
        Set<FieldEndNode> nodesForInherit = getNodesForInherit(originFieldBunch);
        List<FieldEndNode> fieldEndNodes = new ArrayList<FieldEndNode>();
        // Previous names used for grouping, checked below against the relation-inheriting nodes.
        Set<String> groupUsedNodes = new HashSet<String>();
        for (String name : groupFields) {
            Set<String> originFieldIds = new HashSet<String>();
            String preName = nameToPreName.get(name);
            originFieldIds.add(preName);
            FieldEndNode node = FieldEndNode.create(name, originFieldIds, false, false, false);
            setNodeInherit(node, nodesForInherit, preName);
            groupUsedNodes.add(preName);
            fieldEndNodes.add(node);
        }
        FineLoggerFactory.getLogger().debug("*************group fieldBunchInfo*************");
        // 关系继承字段未全部用作分组字段时，所有结果节点都置为假条件
        boolean isFalseCondition = false;
        for (FieldEndNode node : nodesForInherit) {
            // Auth-only nodes never trigger this. Example: a relation-inheriting previous node
            // with field id region, grouped only by city, leaves region out of groupUsedNodes, so
            // every group and summary node gets a false condition.
            if (!groupUsedNodes.contains(node.getFieldId()) && node.isForRelationInherit()) {
                FineLoggerFactory.getLogger().debug("not contain: {}", node.getFieldId());
                isFalseCondition = true;
                break;
            }
        }
        for (String name : summaryFields) {
            Set<String> originFieldIds = new HashSet<String>();
            originFieldIds.add(nameToPreName.get(name));
            // Summary columns keep their source as origin but take no inheritance flags; they
            // differ from group nodes only in the last flag passed to create.
            fieldEndNodes.add(FieldEndNode.create(name, originFieldIds, false, false, true));
        }
        if (isFalseCondition) {
            // Runs after the summary nodes are added so they are marked too.
            for (FieldEndNode node : fieldEndNodes) {
                node.setFalseCondition(true);
            }
        }
        // The group bunch takes the previous bunch as its parent; no table set is given here.
        OriginFieldBunch fieldBunch = FieldBunches.createGroup(originFieldBunch);
        fieldBunch.setFieldEndNodes(fieldEndNodes);
        fieldBunchesInfo.setBunch(fieldBunch);
        return fieldBunchesInfo;
    }

    public static FieldBunchesInfo getJoinBunchesInfo(FieldBunchesInfo fieldBunchesInfo, JoinFieldsInfo joinFieldsInfo, FieldBunchContext context) {
        Map<String, String> resultToRightMap = joinFieldsInfo.getResultToRightMap();
        OriginFieldBunch preFieldBunch = fieldBunchesInfo.getFieldBunch();
        // Builds the right-side select bunch, which replaces the name map of the caller's context
        // as a side effect.
        OriginFieldBunch rightJoinFieldBunch = getJoinRightFieldBunch(resultToRightMap, context);
        // The previous bunch comes first and the right bunch second; flagged nodes of both are
        // pooled for inheritance.
        List<OriginFieldBunch> bunches = new ArrayList<OriginFieldBunch>();
        bunches.add(preFieldBunch);
        bunches.add(rightJoinFieldBunch);

        List<FieldEndNode> fieldEndNodes = getJoinEndNode(joinFieldsInfo, getNodesForInherit(bunches));
        OriginFieldBunch joinMulti = FieldBunches.createJoinMulti(bunches);
        joinMulti.setFieldEndNodes(fieldEndNodes);
        fieldBunchesInfo.setBunch(joinMulti);
        return fieldBunchesInfo;
    }

    private static List<FieldEndNode> getJoinEndNode(JoinFieldsInfo joinFieldsInfo, Set<FieldEndNode> nodesForInherit) {
        List<String> resultColumns = joinFieldsInfo.getResultColumns();
        Map<String, String> resultToLeftMap = joinFieldsInfo.getResultToLeftMap();
        Map<String, String> resultToRightMap = joinFieldsInfo.getResultToRightMap();
        List<FieldEndNode> fieldEndNodes = new ArrayList<FieldEndNode>();
        for (String result : resultColumns) {
            // Origins start empty and are filled from whichever side maps this result column. A
            // key column present on both sides, e.g. id mapped to left id and right cust_id, ends
            // with both as origins and flags from either.
            FieldEndNode node = FieldEndNode.create(result, new HashSet<String>(), false);
            setJoinNode(node, result, resultToLeftMap, nodesForInherit);
            setJoinNode(node, result, resultToRightMap, nodesForInherit);
            fieldEndNodes.add(node);
        }
        return fieldEndNodes;
    }

    private static void setJoinNode(FieldEndNode node, String result, Map<String, String> resultMap, Set<FieldEndNode> nodesForInherit) {
        // A result column absent from this side's map gets nothing from it.
        if (resultMap.containsKey(result)) {
            String fieldName = resultMap.get(result);
            setNodeInherit(node, nodesForInherit, fieldName);
            node.addOriginField(fieldName);
        }
    }

    private static OriginFieldBunch getJoinRightFieldBunch(Map<String, String> resultToRightMap, FieldBunchContext context) {
        // Keyed by right-side name, so several result columns drawn from one right column give one
        // entry. The value is the real field id the translator resolves, which is what the flag
        // sets are tested against.
        Map<String, String> nameToFieldIdMap = new HashMap<String, String>();
        for (Map.Entry<String, String> entry : resultToRightMap.entrySet()) {
            String rightFieldName = entry.getValue();
            String rightFieldId = getIdNameTranslator().getRealFieldId(rightFieldName);
            nameToFieldIdMap.put(rightFieldName, rightFieldId);
        }
        context.setNameToFieldId(nameToFieldIdMap);
        return getSelectFieldBunch(context);
    }

    public static FieldBunchesInfo getUnionBunchesInfo(FieldBunchesInfo fieldBunchesInfo, UnionFieldsInfo unionFieldsInfo, FieldBunchContext context) {
        List<List<String>> rightColumns = unionFieldsInfo.getRightColumns();
        // Sized for the left input plus one bunch per right input, in that order, matching the tag
        // values built below.
        List<OriginFieldBunch> fieldBunches = new ArrayList<OriginFieldBunch>(rightColumns.size() + 1);
        fieldBunches.add(fieldBunchesInfo.getFieldBunch());
        fieldBunches.addAll(getUnionRightFieldBunches(rightColumns, context));

        List<FieldEndNode> fieldEndNodes = getUnionEndNode(unionFieldsInfo, getNodesForInherit(fieldBunches));
        // Needs at least one result column, since the field id of the last end node is passed to
        // createUnionMulti along with one tag per input bunch.
        OriginFieldBunch unionMulti = FieldBunches.createUnionMulti(fieldBunches, fieldEndNodes.get(fieldEndNodes.size() - 1).getFieldId(), getTagValues(rightColumns.size() + 1));
        unionMulti.setFieldEndNodes(fieldEndNodes);
        fieldBunchesInfo.setBunch(unionMulti);
        return fieldBunchesInfo;
    }

    private static List<FieldEndNode> getUnionEndNode(UnionFieldsInfo unionFieldsInfo, Set<FieldEndNode> nodesForInherit) {
        List<String> resultColumns = unionFieldsInfo.getResultColumns();
        List<String> leftColumns = unionFieldsInfo.getLeftColumns();
        List<List<String>> rightColumns = unionFieldsInfo.getRightColumns();
        List<FieldEndNode> fieldEndNodes = new ArrayList<FieldEndNode>();

        // The left list and every right list are read by the same index, so each must be at least
        // as long as the result list; a null entry means that input has no column at this
        // position.
        int size = resultColumns.size();
        for (int i = 0; i < size; i++) {
            String result = resultColumns.get(i);
            String leftFieldName = leftColumns.get(i);

            FieldEndNode node = FieldEndNode.create(result, new HashSet<String>(), false);
            if (leftFieldName != null) {
                setNodeInherit(node, nodesForInherit, leftFieldName);
                node.addOriginField(leftFieldName);
            }

            // Example: results [a, b], left [a, null], one right input [x, y]: a gets origins {a,
            // x} and b only {y}, with flags from whichever flagged nodes match.
            for (List<String> rightFieldIds : rightColumns) {
                String rightFieldId = rightFieldIds.get(i);
                if (rightFieldId != null) {
                    setNodeInherit(node, nodesForInherit, rightFieldId);
                    node.addOriginField(rightFieldId);
                }
            }

            fieldEndNodes.add(node);
        }
        return fieldEndNodes;
    }

    /**
     * Returns 0.0 up to size - 1 in order, e.g. size 3 gives [0.0, 1.0, 2.0]; size 0 gives an
     * empty list.
     */
    public static List<Double> getTagValues(int size) {
        List<Double> tagValues = new ArrayList<Double>(size);
        for (int i = 0; i < size; i++) {
            tagValues.add((double) i);
        }
        return tagValues;
    }

    private static List<OriginFieldBunch> getUnionRightFieldBunches(List<List<String>> rightColumns, FieldBunchContext context) {
        List<OriginFieldBunch> fieldBunches = new ArrayList<OriginFieldBunch>(rightColumns.size());
        for (List<String> rightFieldIds : rightColumns) {
            Map<String, String> nameToFieldId = new HashMap<String, String>();
            // Null entries mark positions this input does not fill and are skipped, so its select
            // bunch has nodes only for real columns.
            for (String temp : rightFieldIds) {
                if (temp == null) {
                    continue;
                }
                String realFieldId = getIdNameTranslator().getRealFieldId(temp);
                nameToFieldId.put(temp, realFieldId);
            }
            // A fresh context per input shares the caller's flag and table sets, so the caller's
            // context is left unchanged here, unlike in the join path.
            fieldBunches.add(getSelectFieldBunch(new FieldBunchContext(nameToFieldId, context.getAuthFields(), context.getRelationFields(), context.getTableIds())));
        }
        return fieldBunches;
    }

    public static FieldBunchesInfo getAddColumnBunchesInfo(FieldBunchesInfo fieldBunchesInfo, List<AnalysisField> fields,
                                                           Map<String, List<String>> addColumnBaseNames) {
        List<FieldEndNode> fieldEndNodes = new ArrayList<FieldEndNode>();
        OriginFieldBunch fieldBunch = fieldBunchesInfo.getFieldBunch();
        Set<FieldEndNode> nodesForInherit = getNodesForInherit(fieldBunch);
        for (AnalysisField field : fields) {
            String name = field.getName();
            Set<String> originFieldIds = new HashSet<String>();
            // Added columns take their base columns as origins, pass true as the third create
            // argument and get no inheritance flags; all other columns pass through under their
            // own name.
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
        OriginFieldBunch bunch = FieldBunches.createSingle(fieldBunch, new HashSet<String>());
        bunch.setFieldEndNodes(fieldEndNodes);
        fieldBunchesInfo.setBunch(bunch);
        return fieldBunchesInfo;
    }

    public static FieldBunchesInfo getOtherBunchesInfo(FieldBunchesInfo fieldBunchesInfo, List<AnalysisField> fields) {
        List<FieldEndNode> fieldEndNodes = new ArrayList<FieldEndNode>();
        OriginFieldBunch fieldBunch = fieldBunchesInfo.getFieldBunch();
        Set<FieldEndNode> nodesForInherit = getNodesForInherit(fieldBunch);
        // Every column keeps its own name as origin, so this step only carries flags forward from
        // same-named flagged nodes of the previous bunch.
        for (AnalysisField field : fields) {
            String name = field.getName();
            Set<String> originFieldIds = new HashSet<String>();
            originFieldIds.add(name);
            FieldEndNode node = FieldEndNode.create(name, originFieldIds, false);
            setNodeInherit(node, nodesForInherit, name);
            fieldEndNodes.add(node);
        }
        OriginFieldBunch bunch = FieldBunches.createSingle(fieldBunch, new HashSet<String>());
        bunch.setFieldEndNodes(fieldEndNodes);
        fieldBunchesInfo.setBunch(bunch);
        return fieldBunchesInfo;
    }

    /**
     * Flags are only ever raised, never cleared: a node gets each flag when any matching node
     * carries it, so several matching sources combine as a logical OR.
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
        Set<FieldEndNode> nodes = new HashSet<FieldEndNode>();
        for (OriginFieldBunch bunch : bunches) {
            nodes.addAll(getNodesForInherit(bunch));
        }
        return nodes;
    }

    /**
     * Keeps nodes with at least one flag; unflagged nodes can never pass a flag on, so they are
     * left out of the lookup set.
     */
    private static Set<FieldEndNode> getNodesForInherit(OriginFieldBunch bunch) {
        Set<FieldEndNode> authorityNodes = new HashSet<FieldEndNode>();
        for (FieldEndNode node : bunch.getFieldEndNodes()) {
            if (node.isForAuthInherit() || node.isForRelationInherit()) {
                authorityNodes.add(node);
            }
        }
        return authorityNodes;
    }

    private static Set<String> getAllTables(Collection<String> fieldIds) {
        Set<String> tableIds = new HashSet<String>();
        for (String fieldId : fieldIds) {
            String tableId = FieldIdUtils.getTableIdByFieldID(fieldId);
            if (tableId != null) {
                tableIds.add(tableId);
            }
        }
        return tableIds;
    }

    /**
     * Looked up from the factory on every call rather than held in a field.
     */
    private static IdNameTranslator getIdNameTranslator() {
        return IdNameTranslatorFactory.getProvider();
    }
}
