/*
 * Orders expression add-column operators so that every operator comes after the operators whose
 * new columns it reads. After an empty check, sort runs fixed steps in order, each filling a field
 * the next one needs: reject duplicate column names, index operators by column name, derive each
 * operator's dependency set, repeatedly pick a ready alias, then map the aliases back to
 * operators. A dependency cycle, including an operator naming its own column, makes sort throw
 * EngineException. Operators with no ordering constraint between them come out in whatever order
 * the hash set yields.
 */
package com.solberix.spider.impl.etl.translate;

import com.solberix.api.operator.addcolumn.AddColumnType;
import com.solberix.exception.EngineException;
import com.solberix.exception.UnsupportedEngineException;
import com.solberix.impl.operator.ETLAddColumnOperator;
import com.solberix.impl.operator.addcolumn.ExpressionColumnInfo;
import com.solberix.utils.CollectionUtils;
import com.solberix.utils.CompareUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;
import java.util.stream.Collectors;

public class AddColumnOperatorSorter {

    private Set<ETLAddColumnOperator> etlOperatorSet;
    private Map<String, ETLAddColumnOperator> aliasToOperatorMap;
    /**
     * Maps each column name to the names of other operators in the set that its expression reads;
     * references to source columns are excluded.
     */
    private Map<String, Set<String>> operatorDependMap;
    private List<String> sortedOperatorAliasList = new ArrayList<>();

    public AddColumnOperatorSorter(Set<ETLAddColumnOperator> etlOperatorSet) {
        this.etlOperatorSet = etlOperatorSet;
    }

    /**
     * Operators that are equal collapse into one when copied into the set, so they are sorted
     * once.
     */
    public AddColumnOperatorSorter(List<ETLAddColumnOperator> etlOperatorList) {
        this(new HashSet<>(etlOperatorList));
    }

    public List<ETLAddColumnOperator> sort() {
        if (CollectionUtils.isEmpty(etlOperatorSet)) {
            return new ArrayList<>();
        }
        checkDuplicate();
        buildAliasToOperatorMap();
        buildOperatorDependMap();
        sortByDependMap();
        return buildOperatorList();
    }

    /**
     * Distinct operators that add the same column name are rejected here, before
     * buildAliasToOperatorMap's toMap could fail on the duplicate key.
     */
    private void checkDuplicate() {
        Set<String> set = etlOperatorSet.stream().map(ETLAddColumnOperator::getAddColName).collect(Collectors.toSet());
        if (!CompareUtils.isEqual(set.size(), etlOperatorSet.size())) {
            throw new UnsupportedEngineException("AddColumnOperatorSorter don't support add column with same name");
        }
    }

    private List<ETLAddColumnOperator> buildOperatorList() {
        return sortedOperatorAliasList.stream().map(aliasToOperatorMap::get).collect(Collectors.toList());
    }

    /**
     * Each pass appends one alias whose dependencies are all already sorted. Example: C reads B
     * and B reads A, so A comes first, then B, then C. If no remaining alias is ready,
     * getDependExistFieldMember throws.
     */
    private void sortByDependMap() {
        Set<String> aliasSet = new HashSet<>(operatorDependMap.keySet());
        while (!aliasSet.isEmpty()) {
            String member = getDependExistFieldMember(aliasSet);
            sortedOperatorAliasList.add(member);
            aliasSet.remove(member);
        }
    }

    private String getDependExistFieldMember(Set<String> aliasSet) {
        return aliasSet.stream()
                .filter(alias -> sortedOperatorAliasList.containsAll(getExpandDependField(alias)))
                .findFirst()
                .orElseThrow(() -> new EngineException("sort addColumnOperator list failed"));
    }

    /**
     * Follows dependencies to a fixed point. The pending list plus the add check visit each alias
     * once, so a cycle ends the walk instead of looping.
     */
    private Set<String> getExpandDependField(String alias) {
        Set<String> directSet = new HashSet<>(operatorDependMap.get(alias));
        // collect transitive dependencies, visiting each alias once
        List<String> pending = new ArrayList<>(directSet);
        while (!pending.isEmpty()) {
            for (String depend : operatorDependMap.get(pending.remove(pending.size() - 1))) {
                if (directSet.add(depend)) {
                    pending.add(depend);
                }
            }
        }
        return directSet;
    }

    private void buildOperatorDependMap() {
        operatorDependMap = aliasToOperatorMap.entrySet().stream().collect(
                Collectors.toMap(Map.Entry::getKey, entry -> getDependFieldList(entry.getValue())));
    }

    /**
     * Only EXPRESSION columns are accepted. Values in the key map count as dependencies only when
     * they name another operator's column.
     */
    private Set<String> getDependFieldList(ETLAddColumnOperator operator) {
        if (!CompareUtils.isEqual(operator.getColumnInfo().getAddColumnType(), AddColumnType.EXPRESSION)) {
            throw new UnsupportedEngineException("AddColumnOperatorSorter only supported expression column");
        }
        ExpressionColumnInfo expressionColumnInfo = (ExpressionColumnInfo) operator.getColumnInfo();
        return expressionColumnInfo.getKeyMap().values().stream()
                .filter(aliasToOperatorMap.keySet()::contains)
                .collect(Collectors.toSet());
    }

    private void buildAliasToOperatorMap() {
        aliasToOperatorMap = etlOperatorSet.stream().collect(Collectors.toMap(ETLAddColumnOperator::getAddColName, Function.identity()));
    }
}
