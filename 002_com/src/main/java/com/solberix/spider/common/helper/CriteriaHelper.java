/*
 * Does two jobs over query criteria: it checks that every field name referenced by projections,
 * conditions, orders, groups and having conditions is among a table's columns, walking each part
 * with visitors; and it writes criteria to, and reads them from, a binary stream. The stream holds
 * an int header, then five lists in fixed order, each framed as a length (-1 for null) followed by
 * its elements. Projections and conditions go through OutputHelper's generic object path, while
 * orders and groups use the private writer and reader pairs below. The two register methods hand
 * mirrored writer and reader lambdas to a registry the caller supplies.
 */
package com.solberix.spider.common.helper;

import com.solberix.api.criterion.BaseCriteria;
import com.solberix.api.criterion.BaseCriteriaBuilder;
import com.solberix.api.criterion.condition.Condition;
import com.solberix.api.criterion.condition.ConditionVisitor;
import com.solberix.api.criterion.condition.FieldCondition;
import com.solberix.api.criterion.condition.SingleCondition;
import com.solberix.api.criterion.condition.SingleConditionVisitor;
import com.solberix.api.criterion.group.Group;
import com.solberix.api.criterion.order.Order;
import com.solberix.api.criterion.order.OrderType;
import com.solberix.api.criterion.projection.Projection;
import com.solberix.api.criterion.projection.ProjectionVisitor;
import com.solberix.api.criterion.projection.disaggregate.DisaggregateProjection;
import com.solberix.constant.Type;
import com.solberix.exception.handler.EngineExceptionHandlerManager;
import com.solberix.impl.criterion.condition.CombinedCondition;
import com.solberix.impl.criterion.condition.InCondition;
import com.solberix.impl.criterion.group.GroupImpl;
import com.solberix.impl.criterion.order.OrderImpl;
import com.solberix.impl.criterion.projection.ConstantProjection;
import com.solberix.impl.criterion.projection.aggregate.AggregateBasicFunctionProjection;
import com.solberix.impl.criterion.projection.aggregate.AggregateFormulaProjection;
import com.solberix.impl.criterion.projection.disaggregate.CaseWhenProjection;
import com.solberix.impl.criterion.projection.disaggregate.DisaggregateBasicFunctionProjection;
import com.solberix.impl.criterion.projection.disaggregate.DisaggregateFormulaProjection;
import com.solberix.impl.criterion.projection.disaggregate.FieldProjection;
import com.solberix.io.Input;
import com.solberix.io.Output;
import com.solberix.spider.db.basic.ColumnAwareInfo;
import com.solberix.spider.io.InputReader;
import com.solberix.spider.io.OutputHelper;
import com.solberix.spider.io.OutputWriter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.stream.Collectors;

public class CriteriaHelper {
    /**
     * Unions the names found in all five parts into one set, then tests each against the column
     * list; empty or null parts add nothing, so criteria with no field references always pass.
     */
    public static boolean checkSupportability(BaseCriteria criteria, ColumnAwareInfo columnAwareInfo) {
        Set<String> allNames = new HashSet<String>();
        allNames.addAll(getAllFieldNames(criteria.getProjections(), CriteriaHelper::getAllFieldNames));
        allNames.addAll(getAllFieldNames(criteria.getConditions(), CriteriaHelper::getAllFieldNames));
        allNames.addAll(getAllFieldNames(criteria.getOrders(), CriteriaHelper::getAllFieldNames));
        allNames.addAll(getAllFieldNames(criteria.getGroups(), CriteriaHelper::getAllFieldNames));
        allNames.addAll(getAllFieldNames(criteria.getHavingConditions(), CriteriaHelper::getAllFieldNames));
        List<String> columnNames = columnAwareInfo.getColumnNames();
        // findAny yields some name missing from the columns, so the result is true only when none
        // is missing; for fields {a, b} against columns [a, c], "b" is found and the method
        // returns false.
        return allNames.stream().filter(name -> !columnNames.contains(name)).findAny().orElse(null) == null;
    }

    /**
     * Generic flattener used for every part despite the parameter name: a null collection gives an
     * empty set, otherwise each element is mapped by func and the resulting sets are merged.
     */
    private static <T> Set<java.lang.String> getAllFieldNames(Collection<T> projections, Function<T, Set<String>> func) {
        if (projections == null) return Collections.emptySet();
        return projections.stream().flatMap(p -> func.apply(p).stream()).collect(Collectors.toSet());
    }

    /**
     * A group contributes only the field names of its projection.
     */
    private static Set<String> getAllFieldNames(Group group) {
        return getAllFieldNames(group.getProjection());
    }

    /**
     * An order contributes only its projection's names; the sort direction is irrelevant here.
     */
    private static Set<String> getAllFieldNames(Order order) {
        return getAllFieldNames(order.getProjection());
    }

    /**
     * Only FieldProjection yields a name directly; an aggregate basic function recurses into its
     * inner projection and a disaggregate formula into its parameters, while case-when, aggregate
     * formula, disaggregate basic function and constant projections yield no names. For example,
     * an aggregate over field "x" gives {"x"}.
     */
    private static Set<java.lang.String> getAllFieldNames(Projection projection) {
        ProjectionVisitor<Set<java.lang.String>> projectionVisitor = new ProjectionVisitor<Set<String>>() {
            @Override
            public Set<String> visit(CaseWhenProjection projection) {
                return new HashSet<>();
            }

            @Override
            public Set<String> visit(AggregateBasicFunctionProjection aggregateBasicFunctionProjection) {
                return new HashSet<>(getAllFieldNames(aggregateBasicFunctionProjection.getProjection()));
            }

            @Override
            public Set<String> visit(AggregateFormulaProjection aggregateFormulaProjection) {
                return new HashSet<>();
            }

            @Override
            public Set<String> visit(DisaggregateBasicFunctionProjection disaggregateBasicFunctionProjection) {
                return new HashSet<>();
            }

            @Override
            public Set<String> visit(DisaggregateFormulaProjection disaggregateFormulaProjection) {
                Set<String> result = new HashSet<>();
                // Parameter keys are ignored; only the parameter projections are searched,
                // recursively.
                for (Map.Entry<String, DisaggregateProjection> entry : disaggregateFormulaProjection.getParas().entrySet()) {
                    result.addAll(getAllFieldNames(entry.getValue()));
                }
                return result;
            }

            @Override
            public Set<String> visit(FieldProjection fieldProjection) {
                return Collections.singleton(fieldProjection.getFieldName());
            }

            @Override
            public Set<String> visit(ConstantProjection constantProjection) {
                return new HashSet<>();
            }
        };
        return projection.accept(projectionVisitor);
    }

    /**
     * Combined conditions recurse into their sub-conditions through the generic flattener; single
     * conditions are resolved by a second visitor that takes the names of a FieldCondition's
     * projection.
     */
    private static Set<java.lang.String> getAllFieldNames(Condition condition) {
        ConditionVisitor<Set<java.lang.String>> conditionVisitor = new ConditionVisitor<Set<String>>() {
            @Override
            public Set<String> visit(CombinedCondition combinedCondition) {
                Set<String> result = new HashSet<>();
                result.addAll(getAllFieldNames(combinedCondition.getConditions(), subCondition -> getAllFieldNames(subCondition)));
                return result;
            }

            @Override
            public Set<String> visit(SingleCondition singleCondition) {
                SingleConditionVisitor<Set<String>> singleConditionVisitor = new SingleConditionVisitor<Set<String>>() {
                    @Override
                    public Set<String> visit(FieldCondition fieldCondition) {
                        return getAllFieldNames(fieldCondition.getProjection());
                    }
                };
                return singleCondition.accept(singleConditionVisitor);
            }
        };
        return condition.accept(conditionVisitor);
    }

    /**
     * Criteria
     * projections:
     * conditions:
     * orders:
     * groups:
     * havings:
     */
    public static void serialize(BaseCriteria criteria, Output output) {
        // Any IOException is passed to the engine exception handler, whose result is thrown, so
        // callers see the handler's unchecked exception rather than IOException.
        try {
            // deserialize reads and discards this header without checking it, so it only has to be
            // present and exactly one int long.
            output.writeInt(0x14000000);
            serializeList(criteria.getProjections(), output);
            serializeList(criteria.getConditions(), output);
            // Orders and groups are written field by field rather than as tagged objects, so they
            // must be read back with deserializeOrder and deserializeGroup, not the generic
            // reader.
            serializeList(criteria.getOrders(), output, CriteriaHelper::serializeOrder);
            serializeList(criteria.getGroups(), output, CriteriaHelper::serializeGroup);
            serializeList(criteria.getHavingConditions(), output);
        } catch (IOException e) {
            throw EngineExceptionHandlerManager.INSTANCE.handle(e);
        }
    }

    /**
     * Reads the five lists in exactly the order serialize wrote them; a list written as -1 comes
     * back as null and is passed to the builder as null, not as an empty list.
     */
    public static BaseCriteria deserialize(Input input) {
        try {
            // skip the header written by serialize
            input.readInt();
            List<Projection> projectionList = deserializeList(input);
            List<Condition> conditionList = deserializeList(input);
            List<Order> orderList = deserializeList(input, CriteriaHelper::deserializeOrder);
            List<Group> groupList = deserializeList(input, CriteriaHelper::deserializeGroup);
            List<Condition> havingConditionList = deserializeList(input);
            BaseCriteriaBuilder baseCriteriaBuilder = new BaseCriteriaBuilder();
            baseCriteriaBuilder.setProjections(projectionList)
                    .setConditions(conditionList)
                    .setOrders(orderList)
                    .setGroups(groupList)
                    .setHavingConditions(havingConditionList);
            return baseCriteriaBuilder.build();
        } catch (IOException e) {
            throw EngineExceptionHandlerManager.INSTANCE.handle(e);
        }
    }

    /**
     * The writer emits field name, type code and alias, and the reader consumes them in the same
     * order; changing one lambda without the other misaligns every later value in the stream. Type
     * round-trips through toInt and fromInt.
     */
    public static void registerFieldProjection(BiConsumer<OutputWriter<FieldProjection>, InputReader<FieldProjection>> registry) {
        registry.accept(
                (output, fieldProjection) -> {
                    output.writeString(fieldProjection.getFieldName());
                    output.writeInt(fieldProjection.getType().toInt());
                    output.writeString(fieldProjection.getAlias());
                },
                input -> {
                    String fieldName = input.readString();
                    Type type = Type.fromInt(input.readInt());
                    String alias = input.readString();
                    return new FieldProjection(fieldName, type, alias);
                }
        );
    }

    /**
     * The projection goes through the generic object writer, so it is encoded by whatever writer
     * is registered for its class; the values follow as a typed array, and the reader casts the
     * first object back to Projection.
     */
    public static void registerInCondition(BiConsumer<OutputWriter<InCondition>, InputReader<InCondition>> registry) {
        registry.accept(
                (output, inCondition) -> {
                    OutputHelper.writeObject(output, inCondition.getProjection());
                    OutputHelper.writeArrayOfType(output, inCondition.getValues());
                },
                input -> {
                    Projection projection = (Projection) OutputHelper.readObject(input);
                    return new InCondition(projection, OutputHelper.readArrayOfType(input));
                }
        );
    }

    /**
     * The length prefix keeps null and empty apart: null writes -1, an empty list writes 0, and a
     * two-element list writes 2 followed by two tagged objects.
     */
    private static <T> void serializeList(List<T> list, Output output) throws IOException {
        if (list == null) {
            output.writeInt(-1);
        } else {
            int size = list.size();
            output.writeInt(size);
            for (T element : list) {
                OutputHelper.writeObject(output, element);
            }
        }
    }

    /**
     * Same framing as the generic overload, but each element is encoded by the supplied writer, so
     * no type tag is written per element.
     */
    private static <T> void serializeList(List<T> list, Output output, OutputWriter<T> writer) throws IOException {
        if (list == null) {
            output.writeInt(-1);
        } else {
            int size = list.size();
            output.writeInt(size);
            for (T element : list) {
                writer.accept(output, element);
            }
        }
    }

    /**
     * A -1 length restores null; otherwise exactly size objects are read. The cast to T is
     * unchecked and erased, so a wrongly typed element only fails where it is later used, and any
     * negative length other than -1 makes the ArrayList constructor throw.
     */
    private static <T> List<T> deserializeList(Input input) throws IOException {
        int size = input.readInt();
        if (size == -1) {
            return null;
        } else {
            List<T> list = new ArrayList<>(size);
            for (int i = 0; i < size; i++) {
                list.add((T) OutputHelper.readObject(input));
            }
            return list;
        }
    }

    /**
     * Mirrors the writer-based serializeList: the supplied reader must consume exactly the bytes
     * its matching writer produced for each element.
     */
    private static <T> List<T> deserializeList(Input input, InputReader<T> reader) throws IOException {
        int size = input.readInt();
        if (size == -1) {
            return null;
        } else {
            List<T> list = new ArrayList<>(size);
            for (int i = 0; i < size; i++) {
                list.add(reader.accept(input));
            }
            return list;
        }
    }

    /**
     * Writes the projection as a tagged object and then the order type as an enum;
     * deserializeOrder reads them in this order.
     */
    private static void serializeOrder(Output output, Order order) throws IOException {
        OutputHelper.writeObject(output, order.getProjection());
        OutputHelper.writeEnum(output, order.getType());
    }

    private static Order deserializeOrder(Input input) throws IOException {
        Projection projection = (Projection) OutputHelper.readObject(input);
        OrderType orderType = OutputHelper.readEnum(input, OrderType.class);
        return new OrderImpl(projection, orderType);
    }

    /**
     * Only the projection is stored, and deserializeGroup rebuilds a GroupImpl from it.
     */
    private static void serializeGroup(Output output, Group group) throws IOException {
        OutputHelper.writeObject(output, group.getProjection());
    }

    private static Group deserializeGroup(Input input) throws IOException {
        Projection projection = (Projection) OutputHelper.readObject(input);
        return new GroupImpl(projection);
    }
}
