/*
 * Merges an ordered list of wrapped tables into one multi-table entity by joining each later table
 * onto the tables before it. Each wrapper carries its table, the group dimensions that key it, and
 * a function giving the column alias a dimension has in that table. For every table after the
 * first, each group dimension is looked up in the earlier wrappers. A match adds a null-tolerant
 * equality to an inner join; with no groups the table is cross joined. A single table is returned
 * unchanged, and the list must not be empty, since element 0 is read first.
 */
package com.solberix.selector.translator.helper;

import com.solberix.api.criterion.Table;
import com.solberix.api.criterion.entity.Combination;
import com.solberix.api.criterion.entity.CombinationImpl;
import com.solberix.api.criterion.entity.CombineType;
import com.solberix.api.criterion.entity.MultipleEntity;
import com.solberix.api.criterion.entity.MultipleEntityImpl;
import com.solberix.api.criterion.entity.condition.CompareRelationCondition;
import com.solberix.api.criterion.entity.condition.RelationComparator;
import com.solberix.api.criterion.entity.condition.RelationCondition;
import com.solberix.api.criterion.entity.condition.RelationConditionHelper;
import com.solberix.api.criterion.entity.helper.TableKeyHelper;
import com.solberix.api.criterion.field.Field;
import com.solberix.impl.criterion.field.SimpleField;
import com.solberix.selector.api.projection.Dimension;
import com.solberix.utils.CollectionUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.function.Function;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

public class TableMergeHelper {

    public Table mergeTablesFromBaseTable(List<TableWrapper> tables) {
        TableWrapper first = tables.get(0);
        Table firstTable = first.getTable();
        // A one-element list short-circuits: the table itself is returned, not wrapped in a
        // multiple entity.
        if (tables.size() == 1) {
            return firstTable;
        }

        List<Table> newTables = new ArrayList<>();
        List<Combination> combinations = new ArrayList<>();
        List<Function<Dimension, String>> leftFindAlias = new ArrayList<>();
        // When the first table is already a multiple entity, its tables and combinations are
        // copied in so the result stays one flat level.
        if (firstTable instanceof MultipleEntityImpl) {
            newTables.addAll(((MultipleEntity) firstTable).getTables());
            combinations.addAll(((MultipleEntity) firstTable).getCombinations());
        } else {
            newTables.add(firstTable);
        }
        // Entry j of leftFindAlias belongs to input wrapper j, which lets the loop below resolve a
        // matched alias back to tables.get(j). This index is over the input list, not over
        // newTables, which is longer when the first table was flattened.
        leftFindAlias.add(first.getFindAlias());

        List<RelationCondition> relationConditionList = new ArrayList<>();

        for (int i = 1; i < tables.size(); i++) {
            TableWrapper tableWrapper = tables.get(i);
            Table rightTable = tableWrapper.getTable();
            newTables.add(rightTable);
            List<Field> leftFields = new ArrayList<>();
            List<Field> rightFields = new ArrayList<>();
            Function<Dimension, String> findAlias = tableWrapper.getFindAlias();

            List<Table> leftTables = new ArrayList<>();
            Collection<Dimension> groups = tableWrapper.getGroup();
            // The right alias is always taken from the current wrapper. The left alias comes from
            // the first earlier wrapper that returns non-null for the group. For example, if
            // wrapper 0 gives null and wrapper 1 gives "a", the left field is "a" on table 1.
            for (Dimension group : groups) {
                String rightAlias = findAlias.apply(group);
                rightFields.add(new SimpleField(rightAlias, group.getType()));
                for (int j = 0; j < leftFindAlias.size(); j++) {
                    String leftAlias = leftFindAlias.get(j).apply(group);
                    if (leftAlias != null) {
                        leftFields.add(new SimpleField(leftAlias, group.getType()));
                        leftTables.add(tables.get(j).getTable());
                        break;
                    }
                }
            }
            // Rejects a table that has groups when none of them is known to any earlier table.
            if (CollectionUtils.isNotEmpty(groups) && CollectionUtils.isEmpty(leftTables)) {
                throw new UnsupportedOperationException();
            }
            // A right field is added for every group, but a left field only for a matched group.
            // For example, 3 groups with 2 matched gives 2 against 3 and throws.
            if (leftFields.size() != rightFields.size()) {
                throw new UnsupportedOperationException();
            }
            if (CollectionUtils.isNotEmpty(groups)) {
                // One EQUALS_WITH_NULL comparison is built per group, each pairing a field with
                // its own table's key. They are ANDed into a single condition for this join.
                List<RelationCondition> conditionList = IntStream.range(0, leftFields.size()).mapToObj(index -> {
                    Table leftTable = leftTables.get(index);
                    Field leftField = leftFields.get(index);
                    Field rightField = rightFields.get(index);
                    return new CompareRelationCondition(leftField, TableKeyHelper.key(leftTable), rightField, TableKeyHelper.key(rightTable), RelationComparator.EQUALS_WITH_NULL);
                }).collect(Collectors.toList());
                combinations.add(new CombinationImpl(CombineType.INNER_JOIN, leftFields, rightFields));
                relationConditionList.add(RelationConditionHelper.and(conditionList));
            } else {
                // Adding an empty condition for a cross join keeps exactly one condition per
                // joined table, in join order.
                combinations.add(new CombinationImpl(CombineType.CROSS_JOIN, leftFields, rightFields));
                relationConditionList.add(RelationCondition.Default.EMPTY());
            }
            // Registered only after the join is built, so a table can match groups against earlier
            // tables but never against itself.
            leftFindAlias.add(tableWrapper.getFindAlias());
        }
        return new MultipleEntityImpl.Builder()
                .tables(newTables)
                .combinations(combinations)
                .conditions(relationConditionList)
                .name("TT")
                .build();
    }

    /**
     * Holds one table for the merge. findAlias must return null for a dimension the table lacks,
     * because null is what makes the merge try the next earlier table.
     */
    public static class TableWrapper {
        private Table table;
        private Collection<Dimension> group;
        private Function<Dimension, String> findAlias;

        public TableWrapper(Table table, Collection<Dimension> group, Function<Dimension, String> findAlias) {
            this.table = table;
            this.group = group;
            this.findAlias = findAlias;
        }

        public Table getTable() {
            return table;
        }

        public Collection<Dimension> getGroup() {
            return group;
        }

        public Function<Dimension, String> getFindAlias() {
            return findAlias;
        }
    }

}
