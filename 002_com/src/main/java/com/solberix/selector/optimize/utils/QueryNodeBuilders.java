/*
 * Builds a relational query tree bottom-up on a stack of QueryNode. Scan pushes leaves, and
 * select, filter, group, sort, limit and cte each pop the top node and push a wrapper around it;
 * join and union drain the whole stack into one multi-input node, and build pops the result. With
 * formatting on, operations rewrite table and field names through the two generators and push the
 * rewritten node instead. Renaming operations also push a FormatFrame holding the new node and a
 * map from old to new names, which later operations read to translate their own field references.
 */
package com.solberix.selector.optimize.utils;

import com.solberix.api.criterion.Table;
import com.solberix.api.criterion.condition.Condition;
import com.solberix.api.criterion.entity.Combination;
import com.solberix.api.criterion.entity.CombinationImpl;
import com.solberix.api.criterion.entity.Entity;
import com.solberix.api.criterion.entity.MultipleEntityImpl;
import com.solberix.api.criterion.entity.SimpleEntity;
import com.solberix.api.criterion.entity.condition.RelationCondition;
import com.solberix.api.criterion.entity.helper.TableKeyHelper;
import com.solberix.api.criterion.field.Field;
import com.solberix.api.criterion.order.Order;
import com.solberix.api.criterion.projection.Projection;
import com.solberix.exception.IllegalArgumentEngineException;
import com.solberix.impl.criterion.order.OrderImpl;
import com.solberix.selector.optimize.helper.FieldAliasGenerator;
import com.solberix.selector.optimize.helper.NodeFormatHelper;
import com.solberix.selector.optimize.helper.TableNameGenerator;
import com.solberix.selector.optimize.relation.QueryCTE;
import com.solberix.selector.optimize.relation.QueryFilter;
import com.solberix.selector.optimize.relation.QueryGroup;
import com.solberix.selector.optimize.relation.QueryJoin;
import com.solberix.selector.optimize.relation.QueryLimit;
import com.solberix.selector.optimize.relation.QueryNode;
import com.solberix.selector.optimize.relation.QueryProject;
import com.solberix.selector.optimize.relation.QuerySort;
import com.solberix.selector.optimize.relation.QueryTable;
import com.solberix.selector.optimize.relation.QueryUnion;
import com.solberix.utils.CollectionUtils;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Deque;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.function.BiFunction;
import java.util.function.Function;
import java.util.function.Supplier;
import java.util.stream.Collectors;

public class QueryNodeBuilders {

    /**
     * Operand stack of nodes. push adds to the front, so the top is the newest node, and
     * removeLast in join and union yields inputs oldest first.
     */
    private Deque<QueryNode> stack = new ArrayDeque<>();
    /**
     * Holds frames only while formatting, and only for operations that rename outputs: scan of an
     * entity, select, group, cte, join and union. Filter and sort read the top frame but push
     * none, and join and union drain all of them.
     */
    private Deque<FormatFrame> formattedStack = new ArrayDeque<>();

    private TableNameGenerator tableNameGenerator;
    private FieldAliasGenerator fieldAliasGenerator;
    /**
     * Decides in push and pushStack whether the formatting supplier runs at all; when false the
     * generators are never called.
     */
    private boolean format = false;

    public QueryNodeBuilders(TableNameGenerator tableNameGenerator, FieldAliasGenerator fieldAliasGenerator) {
        this.tableNameGenerator = tableNameGenerator;
        this.fieldAliasGenerator = fieldAliasGenerator;
    }

    /**
     * Leaves both generators null, which format(boolean) rejects, so a builder made this way is
     * meant for unformatted building.
     */
    public QueryNodeBuilders() {

    }

    public TableNameGenerator getTableNameGenerator() {
        return tableNameGenerator;
    }

    public FieldAliasGenerator getFieldAliasGenerator() {
        return fieldAliasGenerator;
    }

    /**
     * The flag is stored before the check and the check ignores the argument, so a builder lacking
     * either generator throws here even for format(false), with the flag already set.
     */
    public QueryNodeBuilders format(boolean format) {
        this.format = format;
        if (Objects.isNull(this.tableNameGenerator) || Objects.isNull(this.fieldAliasGenerator)) {
            throw new IllegalArgumentEngineException("use format must set `TableNameGenerator` and `FieldAliasGenerator`");
        }
        return this;
    }

    /**
     * Turns formatting on without checking the generators, although the renaming suppliers call
     * both through newFieldName and newTableName.
     */
    public QueryNodeBuilders format() {
        this.format = true;
        return this;
    }

    /**
     * Returns null when no frame is on the stack, as is the case while formatting is off.
     */
    public FormatFrame peekFormatFrame() {
        return this.formattedStack.peek();
    }

    /**
     * A null frame is ignored. A frame pushed here is read by the next filter or sort and popped
     * by the next select, group or cte, just like a frame from scan.
     */
    public QueryNodeBuilders pushFormatFrame(FormatFrame formatFrame) {
        if (formatFrame != null) {
            this.formattedStack.push(formatFrame);
        }
        return this;
    }


    /**
     * For a SimpleEntity the formatted leaf gets a new table name and a new name per field, and
     * its frame maps each old field name to its new one. Any other entity is kept as is, with a
     * map built from its fields against themselves.
     */
    public QueryNodeBuilders scan(Entity entity) {
        if (entity instanceof SimpleEntity) {
            // Runs only when formatting is on, inside push and right away, so the generators are
            // asked for names in field order.
            Supplier<FormatFrame> formatFrameSupplier = () -> {
                List<Field> newFields = entity.getFields().stream()
                        .map(field -> NodeFormatHelper.createField(field, newFieldName(field.getName())))
                        .collect(Collectors.toList());
                // The new table name is generated from the entity's alias.
                SimpleEntity newEntity = new SimpleEntity(newFields, newTableName(entity.getAlias()));
                Map<String, String> nameMap = NodeFormatHelper.buildFormattedFieldsMap(entity.getFields(), newFields);
                return FormatFrame.create(new QueryTable(newEntity), nameMap);
            };

            push(new QueryTable(entity), formatFrameSupplier);
            return this;
        }
        push(new QueryTable(entity), () -> (FormatFrame.create(new QueryTable(entity),
                NodeFormatHelper.buildFormattedFieldsMap(entity.getFields(), entity.getFields()))));
        return this;
    }


    /**
     * Pushes the node unchanged and adds no frame, even while formatting. A later select, group or
     * cte pops whatever frame is on top, so a frame for this node has to be supplied through
     * pushFormatFrame.
     */
    public QueryNodeBuilders scan(QueryNode node) {
        stack.push(node);
        return this;
    }

    /**
     * While formatting, the popped node is already the formatted one, so both the plain and the
     * formatted projection wrap it directly.
     */
    public QueryNodeBuilders select(List<Projection> projections) {
        QueryNode popNode = stack.pop();
        QueryProject node = new QueryProject(popNode, projections);

        Supplier<FormatFrame> formatFrameSupplier = () -> {
            // The input frame is popped and linked into the new frame through create(input, ...),
            // which keeps it reachable for a following sort.
            FormatFrame input = formattedStack.pop();
            // With no projections the original node is kept and the frame's map is empty, so later
            // lookups through this frame find no names.
            if (CollectionUtils.isNotEmpty(projections)) {
                ProjectionFormatVisitor projectionFormatVisitor = new ProjectionFormatVisitor(
                        NodeFormatHelper.howToFormatTable(), this::newFieldName, input.getNameMap());
                List<Projection> formattedProjections = projections.stream()
                        .map(projection -> projection.accept(projectionFormatVisitor))
                        .collect(Collectors.toList());
                // Maps each original projection to its formatted one; operations stacked above
                // this projection translate their names through this map.
                Map<String, String> nameMap = NodeFormatHelper.buildFormattedProjectionMap(projections, formattedProjections);
                return FormatFrame.create(input, new QueryProject(popNode, formattedProjections), nameMap);
            }
            return FormatFrame.create(input, node, Collections.emptyMap());
        };


        push(node, formatFrameSupplier);
        return this;
    }

    /**
     * Filtering renames no columns, so no frame is pushed. The top frame keeps describing the
     * names seen above the filter, and conditions are translated through it with peek rather than
     * pop.
     */
    public QueryNodeBuilders filter(List<Condition> conditions) {
        QueryNode popNode = stack.pop();
        QueryFilter node = new QueryFilter(popNode, conditions);

        Supplier<QueryNode> formatNodeSupplier = () -> {
            if (CollectionUtils.isNotEmpty(conditions)) {
                ProjectionFormatVisitor projectionFormatVisitor = new ProjectionFormatVisitor(
                        NodeFormatHelper.howToFormatTable(), this::newFieldName, this.formattedStack.peek().getNameMap());
                ConditionFormatVisitor conditionFormatVisitor = new ConditionFormatVisitor(
                        projection -> projection.accept(projectionFormatVisitor), NodeFormatHelper.howToFormatTable());

                List<Condition> formattedConditions = conditions.stream()
                        .map(condition -> condition.accept(conditionFormatVisitor))
                        .collect(Collectors.toList());
                return new QueryFilter(popNode, formattedConditions);
            }
            return node;
        };

        pushStack(node, formatNodeSupplier);
        return this;
    }

    /**
     * Follows the same flow as select, except that grouping keys and projections are both
     * translated through the input frame's map, and the new frame's map is built from projections
     * alone.
     */
    public QueryNodeBuilders group(List<Projection> group, List<Projection> projections) {
        QueryNode popNode = stack.pop();
        QueryGroup node = new QueryGroup(popNode, group, projections);

        Supplier<FormatFrame> formatFrameSupplier = () -> {
            FormatFrame input = formattedStack.pop();
            // Only projections are checked here. If they are empty, the grouping keys are not
            // translated either and the original node is kept.
            if (CollectionUtils.isNotEmpty(projections)) {
                ProjectionFormatVisitor projectionFormatVisitor = new ProjectionFormatVisitor(
                        NodeFormatHelper.howToFormatTable(), this::newFieldName, input.getNameMap());
                List<Projection> formattedGroups = group.stream()
                        .map(projection -> projection.accept(projectionFormatVisitor))
                        .collect(Collectors.toList());
                List<Projection> formattedProjections = projections.stream()
                        .map(projection -> projection.accept(projectionFormatVisitor))
                        .collect(Collectors.toList());
                Map<String, String> nameMap = NodeFormatHelper.buildFormattedProjectionMap(projections, formattedProjections);
                return FormatFrame.create(input,
                        new QueryGroup(popNode, formattedGroups, formattedProjections), nameMap);
            }
            return FormatFrame.create(input, node, Collections.emptyMap());
        };

        push(node, formatFrameSupplier);
        return this;
    }


    /**
     * Having conditions are translated with the same input-frame map as keys and projections,
     * because the condition visitor resolves projections through that same projection visitor.
     */
    public QueryNodeBuilders group(List<Projection> group, List<Projection> projections, List<Condition> having) {
        QueryNode popNode = stack.pop();
        QueryGroup node = new QueryGroup(popNode, group, projections, having);

        Supplier<FormatFrame> formatFrameSupplier = () -> {
            FormatFrame input = formattedStack.pop();
            if (CollectionUtils.isNotEmpty(projections)) {
                ProjectionFormatVisitor projectionFormatVisitor = new ProjectionFormatVisitor(
                        NodeFormatHelper.howToFormatTable(), this::newFieldName, input.getNameMap());
                ConditionFormatVisitor conditionFormatVisitor = new ConditionFormatVisitor(
                        projection -> projection.accept(projectionFormatVisitor), NodeFormatHelper.howToFormatTable());
                List<Projection> formattedGroups = group.stream()
                        .map(projection -> projection.accept(projectionFormatVisitor))
                        .collect(Collectors.toList());
                List<Projection> formattedProjections = projections.stream()
                        .map(projection -> projection.accept(projectionFormatVisitor))
                        .collect(Collectors.toList());
                // having is streamed without a null check, so it must be non-null whenever
                // projections are non-empty and formatting is on.
                List<Condition> formattedHavingCondition = having.stream()
                        .map(condition -> condition.accept(conditionFormatVisitor))
                        .collect(Collectors.toList());
                Map<String, String> nameMap = NodeFormatHelper.buildFormattedProjectionMap(projections, formattedProjections);
                return FormatFrame.create(input, new QueryGroup(popNode, formattedGroups, formattedProjections, formattedHavingCondition), nameMap);
            }
            return FormatFrame.create(input, node, Collections.emptyMap());
        };

        push(node, formatFrameSupplier);
        return this;
    }

    /**
     * Like filter, sort pushes no frame; only the projections inside the orders are rewritten.
     */
    public QueryNodeBuilders sort(List<Order> orders) {
        QueryNode popNode = stack.pop();
        QuerySort node = new QuerySort(popNode, orders);

        Supplier<QueryNode> formatNodeSupplier = () -> {
            if (CollectionUtils.isNotEmpty(orders)) {
                // project and group rename their outputs, so orders refer to the names of their input frame
                boolean needSecondPeek = popNode.accept(new DefaultFalseQueryNodeVisitor() {
                    @Override
                    public Boolean visit(QueryProject node) {
                        return true;
                    }

                    @Override
                    public Boolean visit(QueryGroup node) {
                        return true;
                    }
                });


                // Example: after scan then select, the popped node is the select's QueryProject,
                // the top frame is the select's, and its input is the scan's frame, so orders are
                // translated with the scan's map.
                FormatFrame firstPeek = this.formattedStack.peek();
                Map<String, String> nameMap = firstPeek.getNameMap();
                if (needSecondPeek) {
                    if (firstPeek.getInput() == null) {
                        // Fails fast when the top frame carries no input frame to translate
                        // against.
                        throw new IllegalStateException("lost input");
                    }
                    nameMap = firstPeek.getInput().getNameMap();
                }

                ProjectionFormatVisitor projectionFormatVisitor = new ProjectionFormatVisitor(
                        NodeFormatHelper.howToFormatTable(), this::newFieldName, nameMap);
                List<Order> formattedOrders = orders.stream()
                        .map(order -> new OrderImpl(order.getProjection().accept(projectionFormatVisitor), order.getType()))
                        .collect(Collectors.toList());
                return new QuerySort(popNode, formattedOrders);
            }
            return node;
        };

        pushStack(node, formatNodeSupplier);
        return this;
    }

    /**
     * Limit is never formatted and never pushes a frame; offset and limit are stored exactly as
     * given.
     */
    public QueryNodeBuilders limit(int offset, int limit) {
        stack.push(new QueryLimit(stack.pop(), offset, limit));
        return this;
    }


    /**
     * The CTE's fields are renamed through the popped input frame, and the CTE gets a fresh table
     * name from the generator.
     */
    public QueryNodeBuilders cte(List<Field> fields, String name) {
        QueryNode popNode = stack.pop();
        Supplier<FormatFrame> formatNodeSupplier = () -> {
            FormatFrame input = formattedStack.pop();
            Map<String, String> nameMap = input.getNameMap();

            List<Field> formattedFields = fields.stream()
                    .map(field -> NodeFormatHelper.createField(field, nameMap.get(field.getName())))
                    .collect(Collectors.toList());
            String formattedName = newTableName(name);

            return FormatFrame.create(input, new QueryCTE(popNode, formattedFields, formattedName),
                    NodeFormatHelper.buildFormattedFieldsMap(fields, formattedFields));
        };
        // With formatting off, the fields and name are stored unchanged.
        push(new QueryCTE(popNode, fields, name), formatNodeSupplier);
        return this;
    }


    /**
     * Takes every node and every frame left on this builder as inputs, oldest first, so the inputs
     * of one union must be the builder's only content.
     */
    public QueryNodeBuilders union(List<Supplier<Table>> howToGetFormatTable,
                                   List<Combination> combinations, Map<String, Integer> tableIndex, List<Field> fields) {
        List<QueryNode> nodes = new ArrayList<>();
        while (!stack.isEmpty()) {
            nodes.add(stack.removeLast());
        }

        List<FormatFrame> formatFrames = new ArrayList<>();
        // Draining happens before push runs the supplier. The supplier therefore reads frames from
        // this list, and afterwards both stacks hold only the union.
        while (!formattedStack.isEmpty()) {
            formatFrames.add(formattedStack.removeLast());
        }

        Supplier<FormatFrame> formatNodeSupplier = () -> {

            // Combination i is translated with frames i and i+1, so there must be at least one
            // more frame than there are combinations.
            List<Combination> newCombinations = formatCombinations(combinations, formatFrames);
            // Each table supplier is called once here, and the values in tableIndex index into
            // this list.
            List<Table> formatTables = howToGetFormatTable.stream().map(Supplier::get).collect(Collectors.toList());
            Map<String, Integer> newTableIndex = formatTableIndex(tableIndex, formatTables);

            // Output fields get fresh names instead of names taken from the input frames, and the
            // new frame maps the union's declared fields to those names.
            List<Field> newFields = fields.stream()
                    .map(field -> NodeFormatHelper.createField(field, newFieldName(field.getName())))
                    .collect(Collectors.toList());

            return FormatFrame.create(new QueryUnion(newCombinations, newTableIndex, newFields, nodes.toArray(new QueryNode[0])),
                    NodeFormatHelper.buildFormattedFieldsMap(fields, newFields));
        };

        // While formatting, nodes already holds the formatted inputs, so the formatted and plain
        // union share the same input array.
        push(new QueryUnion(combinations, tableIndex, fields, nodes.toArray(new QueryNode[0])), formatNodeSupplier);
        return this;
    }

    public QueryNodeBuilders union(List<Combination> combinations, Map<String, Integer> tableIndex, List<Field> fields) {
        List<QueryNode> nodes = new ArrayList<>();
        while (!stack.isEmpty()) {
            nodes.add(stack.removeLast());
        }
        stack.push(new QueryUnion(combinations, tableIndex, fields, nodes.toArray(new QueryNode[0])));
        return this;
    }


    /**
     * Like union, this drains the whole node stack and frame stack. While formatting, the new
     * frame pairs the declared fields with the fields of an entity built from the formatted
     * tables.
     */
    public QueryNodeBuilders join(List<Field> fields, List<Supplier<Table>> howToGetFormatTable,
                                  List<Combination> combinations, List<RelationCondition> relationConditions,
                                  Map<String, Integer> tableIndex,
                                  Function<String, String> originTableName,
                                  Function<String, String> originFiledName) {

        List<QueryNode> nodes = new ArrayList<>();
        while (!stack.isEmpty()) {
            nodes.add(stack.removeLast());
        }

        List<FormatFrame> formatFrames = new ArrayList<>();
        while (!formattedStack.isEmpty()) {
            formatFrames.add(formattedStack.removeLast());
        }

        Supplier<FormatFrame> formatNodeSupplier = () -> {

            List<Combination> newCombinations = formatCombinations(combinations, formatFrames);
            List<Table> formatTables = howToGetFormatTable.stream().map(Supplier::get).collect(Collectors.toList());
            // Only the first formatTables.size() frames, oldest first, are addressed by
            // tableIndex; subList throws if there are fewer frames than tables.
            List<FormatFrame> frames = formatFrames.subList(0, formatTables.size());

            // The fields of this combined entity become the join's output names and back the
            // origin lookups below.
            MultipleEntityImpl delegateEntity = new MultipleEntityImpl.Builder().tables(formatTables).build();
            Map<String, String> nameMap = NodeFormatHelper.buildFormattedFieldsMap(fields, delegateEntity.getFields());

            Map<String, Integer> newTableIndex = formatTableIndex(tableIndex, formatTables);

            // Maps an original table key to the key of the formatted table at the same index; a
            // key absent from tableIndex fails when its null Integer is unboxed.
            Function<String, String> howToFormatTableKey = originKey -> {
                int index = tableIndex.get(originKey);
                return TableKeyHelper.key(formatTables.get(index));
            };

            // Example: with tableIndex {"a":0,"b":1}, a reference to field "id" under key "b"
            // reads frame 1's map and returns the formatted name of "id", or null if it is
            // unmapped.
            BiFunction<String, String, String> howToFormatField = (originKey, originName) -> {
                int index = tableIndex.get(originKey);
                FormatFrame formatFrame = frames.get(index);
                return formatFrame.getNameMap().get(originName);
            };

            RelationConditionFormatVisitor relationConditionFormatVisitor =
                    new RelationConditionFormatVisitor(howToFormatField, this::newFieldName, howToFormatTableKey, nameMap);
            List<RelationCondition> newRelationConditions = relationConditions.stream()
                    .map(condition -> condition.accept(relationConditionFormatVisitor))
                    .collect(Collectors.toList());

            // The origin lookups now go through the combined entity, so they resolve the fields of
            // the formatted tables.
            Function<String, String> newOriginTableName = fieldName -> delegateEntity.getTableByFieldName(fieldName).getTableName();
            Function<String, String> newOriginFiledName = delegateEntity::getOriginFieldName;

            return FormatFrame.create(new QueryJoin(newCombinations, newRelationConditions, newTableIndex,
                            newOriginTableName, newOriginFiledName, nodes.toArray(new QueryNode[0])), nameMap);
        };

        push(new QueryJoin(combinations, relationConditions, tableIndex, originTableName, originFiledName, nodes.toArray(new QueryNode[0])),
                formatNodeSupplier);
        return this;
    }


    /**
     * This unformatted join drains only the node stack, leaves the frames alone and pushes no
     * frame.
     */
    public QueryNodeBuilders join(List<Combination> combinations,
                                  List<RelationCondition> relationConditions,
                                  Map<String, Integer> tableIndex,
                                  Function<String, String> originTableName,
                                  Function<String, String> originFiledName) {

        List<QueryNode> nodes = new ArrayList<>();
        while (!stack.isEmpty()) {
            nodes.add(stack.removeLast());
        }
        stack.push(new QueryJoin(combinations, relationConditions, tableIndex, originTableName, originFiledName, nodes.toArray(new QueryNode[0])));
        return this;
    }

    /**
     * Re-keys each table index by the key of the formatted table at that index. Example:
     * {"a":0,"b":1} with tables [T0,T1] becomes {key(T0):0, key(T1):1}; if two tables yield the
     * same key, the later put wins.
     */
    private Map<String, Integer> formatTableIndex(Map<String, Integer> tableIndex, List<Table> tables) {
        Map<String, Integer> newTableIndex = new HashMap<>();

        tableIndex.forEach((key, index) -> {
            String newKey = TableKeyHelper.key(tables.get(index));
            newTableIndex.put(newKey, index);
        });
        return newTableIndex;
    }

    /**
     * Example: with three inputs and two combinations, combination 0 renames its left fields with
     * frame 0 and its right fields with frame 1, and combination 1 uses frames 1 and 2.
     */
    private List<Combination> formatCombinations(List<Combination> combinations, List<FormatFrame> formatFrames) {
        List<Combination> newCombinations = new ArrayList<>();

        for (int i = 0; i < combinations.size(); i++) {
            Map<String, String> left = formatFrames.get(i).getNameMap();
            Map<String, String> right = formatFrames.get(i + 1).getNameMap();
            Combination combination = combinations.get(i);

            List<Field> formattedLeftTableFields = combination.getLeftTableFields().stream()
                    .map(field -> NodeFormatHelper.createField(field, left.get(field.getName())))
                    .collect(Collectors.toList());
            List<Field> formattedRightTableFields = combination.getRightTableFields().stream()
                    .map(field -> NodeFormatHelper.createField(field, right.get(field.getName())))
                    .collect(Collectors.toList());

            newCombinations.add(new CombinationImpl(combination.getCombineType(), formattedLeftTableFields, formattedRightTableFields));
        }

        return newCombinations;
    }


    /**
     * Pops only the top node, so anything beneath it and all frames stay on the builder; an empty
     * stack throws NoSuchElementException.
     */
    public QueryNode build() {
        return stack.pop();
    }


    /**
     * Adds no frame even while formatting, the same as scan(QueryNode).
     */
    public QueryNodeBuilders push(QueryNode node) {
        stack.push(node);
        return this;
    }


    /**
     * The supplier runs at most once and immediately, so it sees both stacks as they are now. With
     * formatting off it never runs and the generators go unused.
     */
    private void push(QueryNode originalNode, Supplier<FormatFrame> formattedFrameSupplier) {
        if (this.format) {
            FormatFrame formatFrame = formattedFrameSupplier.get();
            stack.push(formatFrame.getNode());
            formattedStack.push(formatFrame);
        } else {
            stack.push(originalNode);
        }
    }

    /**
     * Used by operations that keep column names, so the frame stack is left untouched.
     */
    private void pushStack(QueryNode originalNode, Supplier<QueryNode> formattedNodeSupplier) {
        if (this.format) {
            stack.push(formattedNodeSupplier.get());
        } else {
            stack.push(originalNode);
        }
    }


    /**
     * Returns a fresh builder that shares the same generators, with empty stacks and formatting
     * off.
     */
    public QueryNodeBuilders create() {
        return new QueryNodeBuilders(tableNameGenerator, fieldAliasGenerator);
    }

    private String newFieldName(String name) {
        return fieldAliasGenerator.generate(name);
    }

    private String newTableName(String name) {
        return tableNameGenerator.generate(name);
    }
}
