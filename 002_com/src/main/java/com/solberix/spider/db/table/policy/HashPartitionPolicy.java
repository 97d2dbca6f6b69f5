/*
 * Places rows into partitions by hashing the values of a chosen set of fields, and predicts from
 * query criteria which partitions a read needs. For writing, initializeCompute(columnList)
 * resolves each field to its column index and type. After that, computePartitionKey XORs the
 * per-field hashes and reduces the result modulo the partition count. For reading,
 * initializeCompute(criteria) builds a calculator that collects, per partitioned field, the values
 * allowed by equality and IN conditions. score rates how selective that is, and
 * partitionKeyOfCriteria expands the value combinations into rows and hashes them with the same
 * write-side routine.
 */
package com.solberix.spider.db.table.policy;

import com.solberix.api.criterion.BaseCriteria;
import com.solberix.api.criterion.condition.Comparator;
import com.solberix.api.criterion.condition.Condition;
import com.solberix.api.criterion.condition.ConditionVisitor;
import com.solberix.api.criterion.condition.FieldCondition;
import com.solberix.api.criterion.condition.FieldConditionVisitor;
import com.solberix.api.criterion.condition.SingleCondition;
import com.solberix.api.criterion.condition.SingleConditionVisitor;
import com.solberix.api.criterion.projection.Projection;
import com.solberix.config.ClientConfig;
import com.solberix.config.ClientPropertyKey;
import com.solberix.constant.Type;
import com.solberix.impl.criterion.condition.BetweenCondition;
import com.solberix.impl.criterion.condition.CombinedCondition;
import com.solberix.impl.criterion.condition.CompareAvgCondition;
import com.solberix.impl.criterion.condition.CompareCondition;
import com.solberix.impl.criterion.condition.FalseCondition;
import com.solberix.impl.criterion.condition.InCondition;
import com.solberix.impl.criterion.condition.NotBetweenCondition;
import com.solberix.impl.criterion.condition.NotInCondition;
import com.solberix.impl.criterion.condition.NotNullCondition;
import com.solberix.impl.criterion.condition.NullCondition;
import com.solberix.impl.criterion.condition.TopBottomNCondition;
import com.solberix.impl.criterion.condition.TrueCondition;
import com.solberix.io.Input;
import com.solberix.io.Output;
import com.solberix.spider.common.exception.DSPartitionException;
import com.solberix.spider.db.column.ColumnInfo;
import com.solberix.spider.db.table.row.Row;
import com.solberix.spider.io.InputReader;
import com.solberix.spider.io.OutputHelper;
import com.solberix.spider.io.OutputWriter;
import com.solberix.spider.io.StorableInputReader;

import java.io.IOException;
import java.io.Serializable;
import java.sql.Date;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.OptionalInt;
import java.util.Set;
import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

import org.apache.commons.collections.CollectionUtils;

public class HashPartitionPolicy extends SectionPartitionPolicy {
    private static final char DASH = '-';
    private static final String HASH_PREFIX = "Hash";
    /**
     * Number of hash buckets. When it is zero or less, no modulo is applied, so keys are not
     * bounded.
     */
    protected int maxPartitionCount;
    /**
     * Names of the partition fields. This is the serialized part; fieldMap, calculator and
     * columnList are rebuilt by the initializeCompute calls.
     */
    private Set<String> fieldSet = new HashSet<>();
    private Map<String, FieldInfo> fieldMap;
    private HashPartitionCalculator calculator;
    // for compute partitionKey
    private List<ColumnInfo> columnList;


    protected HashPartitionPolicy(int maxPartitionCount, int maxSectionRow, SectionOrderPolicy sectionOrderPolicy, SectionLocationPolicy sectionLocationPolicy, String... fields) {
        super(maxSectionRow, sectionOrderPolicy, sectionLocationPolicy);
        fieldSet.addAll(Arrays.asList(fields));
        this.maxPartitionCount = maxPartitionCount;
    }

    /**
     * No-argument constructor used by the registered reader, which then fills the state through
     * deserialize.
     */
    protected HashPartitionPolicy() {
    }

    public static void registerHashPolicy(BiConsumer<OutputWriter<HashPartitionPolicy>, InputReader<HashPartitionPolicy>> consumer) {
        consumer.accept((output, self) -> self.serialize(output), new StorableInputReader<>(HashPartitionPolicy::new));
    }

    @Override
    public String toString() {
        StringBuilder stringBuilder = new StringBuilder();
        for (String s : fieldSet) {
            stringBuilder.append(DASH);
            stringBuilder.append(s);
        }
        // Produces, for example, Hash-a-b-8 for fields a and b with count 8. The field order
        // follows HashSet iteration.
        return HASH_PREFIX + stringBuilder + DASH + maxPartitionCount;
    }

    @Override
    public void deserialize(Input input) throws IOException {
        // Reads in the same order serialize writes: parent state, then the count, then the field
        // names.
        super.deserialize(input);
        maxPartitionCount = input.readInt();
        fieldSet = OutputHelper.readCollectionOfType(input, Collectors.toSet());
    }

    @Override
    public void serialize(Output output) throws IOException {
        super.serialize(output);
        output.writeInt(maxPartitionCount);
        OutputHelper.writeCollectionOfType(output, fieldSet);
    }

    @Override
    public String computePartitionKey(Row row) {
        // Requires initializeCompute(columnList) first, since fieldMap is only set there. The
        // field hashes are combined with XOR, so the order of the fields does not change the
        // result.
        int hash = this.fieldMap.values().stream().map(f -> {
            int index = f.fieldIndex;
            Type type = f.fieldType;
            switch (type) {
                case String: {
                    String s = row.getString(index);
                    // Null strings, dates, times and timestamps hash to 0. The primitive getters
                    // are used as returned.
                    if (s == null) {
                        return 0;
                    }
                    return s.hashCode();
                }
                case Int:
                    // An Int hashes to its own value, so small integers map to predictable
                    // buckets.
                    return row.getInt(index);
                case Float:
                    return Float.hashCode(row.getFloat(index));
                case Double:
                    return Double.hashCode(row.getDouble(index));
                case Date: {
                    Date d = row.getDate(index);
                    if (d == null) {
                        return 0;
                    }
                    return d.hashCode();
                }
                case Time: {
                    Time t = row.getTime(index);
                    if (t == null) {
                        return 0;
                    }
                    return t.hashCode();
                }
                case Timestamp: {
                    Timestamp ts = row.getTimestamp(index);
                    if (ts == null) {
                        return 0;
                    }
                    return ts.hashCode();
                }
                case Bool:
                    return Boolean.hashCode(row.getBoolean(index));
                case Long:
                    return Long.hashCode(row.getLong(index));
            }
            // A type without a case contributes 0 and leaves the combined hash unchanged.
            return 0;
        }).reduce(0, (result, hashCode) -> result ^ hashCode);
        // Example: Int fields 7 and 12 give 7 ^ 12 = 11, and with 4 partitions 11 % 4 = 3, so the
        // key is "3". A negative hash such as -7 gives -7 % 4 = -3, which is made positive below.
        if (maxPartitionCount > 0) {
            hash = hash % maxPartitionCount;
        }
        hash = Math.abs(hash);
        return Integer.toString(hash);
    }

    @Override
    public int score() {
        // Requires initializeCompute(BaseCriteria) first; otherwise calculator is null.
        return calculator.score();
    }


    @Override
    public void initializeCompute(List<ColumnInfo> columnList) {
        /**
         * field information
         */
        this.columnList = columnList;
        this.fieldMap = this.fieldSet.stream().map(field -> {
            // Takes the first column whose name equals the field. A missing field stops
            // initialization with DSPartitionException.
            OptionalInt optionalInt = IntStream.range(0, columnList.size()).filter(index -> columnList.get(index).getName().equals(field)).findFirst();
            if (!optionalInt.isPresent()) {
                throw new DSPartitionException("Partition field \"" + field + "\" does not exist in the table.");
            }
            int ind = optionalInt.getAsInt();
            Type type = columnList.get(ind).getType();
            return new FieldInfo(field, ind, type);
        }).collect(Collectors.toMap(FieldInfo::getFieldName, Function.identity()));
    }

    @Override
    public void initializeCompute(BaseCriteria baseCriteria) {
        calculator = new HashPartitionCalculator(baseCriteria);
    }

    @Override
    public Set<String> partitionKeyOfCriteria() {
        return calculator.matchPartitionKeys();
    }

    /**
     * Column position and type of one partition field, resolved once per
     * initializeCompute(columnList).
     */
    private static class FieldInfo implements Serializable {
        private String fieldName;
        private int fieldIndex;
        private Type fieldType;

        FieldInfo(String fieldName, int fieldIndex, Type fieldType) {
            this.fieldName = fieldName;
            this.fieldIndex = fieldIndex;
            this.fieldType = fieldType;
        }

        String getFieldName() {
            return fieldName;
        }

        public int getFieldIndex() {
            return fieldIndex;
        }

        public Type getFieldType() {
            return fieldType;
        }
    }

    /**
     * Derives, from the read criteria, the value sets allowed for each partition field. It turns
     * them into a score and a set of partition keys, caching both on first use.
     */
    private class HashPartitionCalculator implements Serializable {
        /**
         * Stays null until score() computes it, which happens only when every partition field is
         * constrained. matchPartitionKeys treats null as unknown.
         */
        Integer estimatedPartitionCount = null;
        Set<String> matchedPartitionKeys;
        BaseCriteria baseCriteria;
        private Map<String, Set<Object>> operandMap;

        HashPartitionCalculator(BaseCriteria baseCriteria) {
            this.baseCriteria = baseCriteria;
            // All top-level conditions of the criteria are treated as one AND.
            CombinedCondition combinedCondition = CombinedCondition.and(baseCriteria.getConditions());
            // operand
            try {
                operandMap = operand(combinedCondition);
                // Keeps only entries for partition fields, because conditions on other columns
                // cannot narrow the hash buckets.
                operandMap = operandMap.entrySet().stream()
                        .filter(e -> fieldSet.contains(e.getKey()))
                        .collect(Collectors.toMap(Map.Entry::getKey, Map.Entry::getValue));
            } catch (Exception e) {
                // Any condition other than equality or IN throws from the visitor and lands here.
                // A null map marks the criteria as unusable for narrowing partitions.
                operandMap = null;
            }
        }

        /**
         * Returns -10 when the criteria could not be analysed, and 0 when at least one partition
         * field is unconstrained. Otherwise it returns 20 minus twice the estimated count; for
         * example, a IN (1,2) and b = 3 give 2 combinations and a score of 16.
         */
        int score() {
            if (operandMap == null) {
                return -10;
            }
            if (operandMap.size() != fieldSet.size()) {
                // 有列没有过滤
                return 0;
            }
            int result = 20;
            int count = estimatePartitionCount();
            result -= count * 2;
            return result;
        }

        private int estimatePartitionCount() {
            if (estimatedPartitionCount == null) {
                // The cap is the client-config limit, not this policy's maxPartitionCount.
                int maxPartitionCount = ClientConfig.INSTANCE.getInt(ClientPropertyKey.MAX_PARTITION_LIMIT);
                estimatedPartitionCount = operandMap.values().stream()
                        .mapToInt(Set::size)
                        .reduce(1, (r, s) -> {
                            if (r >= maxPartitionCount) {
                                return r;
                            } else {
                                return r * s;
                            }
                        });
            }
            return estimatedPartitionCount;
        }

        //        automatically compute partitionKey
        public Set<String> matchPartitionKeys() {
            if (matchedPartitionKeys == null) {
                // Returns null unless score() has already computed the estimate.
                if (estimatedPartitionCount == null || operandMap == null) {
                    return null;
                }
                /*
                 * calculate all return partitionKey
                 * maybe cause out of memory
                 */
                List<Object[]> list = computePartitionKey(new LinkedList<>(HashPartitionPolicy.this.fieldSet));
                matchedPartitionKeys = list.stream().map(row -> {
                    Row r = Row.Default.create(row);
                    return HashPartitionPolicy.this.computePartitionKey(r);
                }).collect(Collectors.toSet());
            }
            return matchedPartitionKeys;
        }

        private List<Object[]> computePartitionKey(List<String> fieldList) {
            // Builds the Cartesian product of the value sets recursively, with the first field of
            // the list outermost. Example: a {1,2} and b {3} yield rows (1,3) and (2,3). An empty
            // value set, as from a contradictory AND, yields no rows.
            String field = fieldList.get(0);
            Set<Object> set = operandMap.get(field);
            FieldInfo fieldInfo = fieldMap.get(field);
            int size = set.size();
            List<Object[]> result;
            if (fieldList.size() == 1) {
                // 获取一行只有num列，其他列为null
                int length = HashPartitionPolicy.this.columnList.size();
                result = new ArrayList<>(size);
                for (Object v : set) {
                    Object[] row = new Object[length];
                    row[fieldInfo.fieldIndex] = v;
                    result.add(row);
                }
            } else {
                // 1.获取subList的所有PartitionKey
                // 2 subListAll *= column's size and calculate the field
                result = new ArrayList<>(estimatedPartitionCount);
                for (Object v : set) {
                    // The tail product is rebuilt for each value so each value writes into its own
                    // fresh arrays. Reusing one list would overwrite the earlier rows.
                    List<Object[]> list = computePartitionKey(fieldList.subList(1, fieldList.size()));
                    putRowValue(v, fieldInfo.fieldIndex, list);
                    result.addAll(list);
                }
            }
            return result;
        }

        private void putRowValue(Object value, int index, List<Object[]> list) {
            for (Object[] row : list) {
                row[index] = value;
            }
        }

        private Map<String, Set<Object>> operand(Condition condition) {
            HashPartitionCalculator hashPartitionCalculator = this;
            // Visitor returning, per field name, the set of values the condition allows. A field
            // absent from the map is unconstrained.
            return condition.accept(new ConditionVisitor<Map<String, Set<Object>>>() {
                @Override
                public Map<String, Set<Object>> visit(CombinedCondition combinedCondition) {
                    List<Condition> conditionList = combinedCondition.getConditions();
                    List<Map<String, Set<Object>>> list;
                    // No sub-conditions gives an empty list and so an empty map, which constrains
                    // nothing.
                    if (CollectionUtils.isNotEmpty(conditionList)) {
                        list = combinedCondition.getConditions().stream().map(hashPartitionCalculator::operand).collect(Collectors.toList());
                    } else {
                        list = Collections.emptyList();
                    }
                    if (combinedCondition.isAnd()) {
                        // and
                        return list.stream().reduce((r, v) -> {
                            for (Map.Entry<String, Set<Object>> entry : v.entrySet()) {
                                Set<Object> s = r.get(entry.getKey());
                                if (s != null) {
                                    // 取交集
                                    s = s.stream().filter(vv -> entry.getValue().contains(vv)).collect(Collectors.toSet());
                                } else {
                                    s = entry.getValue();
                                }
                                r.put(entry.getKey(), s);
                            }
                            return r;
                        }).orElse(new HashMap<>());
                    } else {
                        // or
                        return list.stream().reduce((r, v) -> {
                            Set<String> keyToRemove = new HashSet<>();
                            for (Map.Entry<String, Set<Object>> entry : r.entrySet()) {
                                Set<Object> vs = v.get(entry.getKey());
                                if (vs == null) {
                                    keyToRemove.add(entry.getKey());
                                } else {
                                    entry.getValue().addAll(vs);
                                }
                            }
                            for (String key : keyToRemove) {
                                r.remove(key);
                            }
                            return r;
                        }).orElse(new HashMap<>());
                    }
                }

                @Override
                public Map<String, Set<Object>> visit(SingleCondition singleCondition) {
                    SingleConditionVisitor<Map<String, Set<Object>>> singleConditionVisitor = new SingleConditionVisitor<Map<String, Set<Object>>>() {
                        @Override
                        public Map<String, Set<Object>> visit(FieldCondition fieldCondition) {
                            Projection projection = fieldCondition.getProjection();
                            FieldConditionVisitor<Map<String, Set<Object>>> fieldConditionVisitor = new FieldConditionVisitor<Map<String, Set<Object>>>() {
                                @Override
                                public Map<String, Set<Object>> visit(NullCondition nullCondition) {
                                    // Conditions that cannot be reduced to a finite value set
                                    // throw, and the calculator's constructor turns that into an
                                    // unusable analysis.
                                    throw new UnsupportedOperationException();
                                }

                                @Override
                                public Map<String, Set<Object>> visit(NotNullCondition notNullCondition) {
                                    throw new UnsupportedOperationException();
                                }

                                @Override
                                public Map<String, Set<Object>> visit(InCondition inCondition) {
                                    // IN contributes its listed values under the projected name,
                                    // which is later matched against fieldSet.
                                    HashMap<String, Set<Object>> map = new HashMap<>(1);
                                    Object[] values = inCondition.getValues();
                                    HashSet<Object> hashSet = new HashSet<>(Arrays.asList(values));
                                    map.put(projection.getName(), hashSet);
                                    return map;
                                }

                                @Override
                                public Map<String, Set<Object>> visit(NotInCondition notInCondition) {
                                    throw new UnsupportedOperationException();
                                }

                                @Override
                                public Map<String, Set<Object>> visit(CompareCondition compareCondition) {
                                    // Only equality gives a finite value set; other comparators
                                    // throw and make the whole analysis fail.
                                    if (compareCondition.getComparator() == Comparator.EQUALS) {
                                        HashMap<String, Set<Object>> map = new HashMap<>(1);
                                        HashSet<Object> hashSet = new HashSet<>();
                                        hashSet.add(compareCondition.getValue());
                                        map.put(projection.getName(), hashSet);
                                        return map;
                                    }
                                    throw new UnsupportedOperationException();
                                }

                                @Override
                                public Map<String, Set<Object>> visit(CompareAvgCondition compareAvgCondition) {
                                    throw new UnsupportedOperationException();
                                }

                                @Override
                                public Map<String, Set<Object>> visit(BetweenCondition betweenCondition) {
                                    throw new UnsupportedOperationException();
                                }

                                @Override
                                public Map<String, Set<Object>> visit(NotBetweenCondition notBetweenCondition) {
                                    throw new UnsupportedOperationException();
                                }

                                @Override
                                public Map<String, Set<Object>> visit(TrueCondition trueCondition) {
                                    throw new UnsupportedOperationException();
                                }

                                @Override
                                public Map<String, Set<Object>> visit(FalseCondition falseCondition) {
                                    throw new UnsupportedOperationException();
                                }

                                @Override
                                public Map<String, Set<Object>> visit(TopBottomNCondition topBottomNCondition) {
                                    throw new UnsupportedOperationException();
                                }
                            };
                            return fieldCondition.accept(fieldConditionVisitor);
                        }
                    };
                    return singleCondition.accept(singleConditionVisitor);
                }
            });
        }
    }
}
