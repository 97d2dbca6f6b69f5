/*
 * Translates a criterion Table tree into jOOQ query parts and SQL text for one configured Dialect.
 * The public entry points dispatch on the entity kind through DirectEntityUtils.accept with a
 * DirectEntityVisitor. The helpers translateFrom, translateTable, the join builder and the two
 * union builders then recurse into nested tables. A nested complex or recursive entity is rendered
 * to SQL text with translate and wrapped in parentheses as an aliased derived table. The dialect
 * field is the only state: it picks the jOOQ SQLDialect, the field alias format, the typed-null
 * form and the union casts, and each call builds its own DSLContext from it.
 */
package com.fr.engine.translate.v2;

import com.solberix.api.criterion.BaseCriteria;
import com.solberix.api.criterion.ComplexEntity;
import com.solberix.api.criterion.RecursiveEntity;
import com.solberix.api.criterion.Table;
import com.solberix.api.criterion.entity.Combination;
import com.solberix.api.criterion.entity.CombineType;
import com.solberix.api.criterion.entity.Entity;
import com.solberix.api.criterion.entity.MultipleEntity;
import com.solberix.api.criterion.entity.UnionEntity;
import com.solberix.api.criterion.entity.condition.RelationCondition;
import com.solberix.api.criterion.entity.condition.RelationConditionHelper;
import com.solberix.api.criterion.entity.helper.TableKeyHelper;
import com.solberix.base.tuple.Pair;
import com.solberix.constant.Type;
import com.solberix.exception.EngineException;
import com.solberix.exception.UnsupportedEngineException;
import com.solberix.impl.criterion.entity.AbstractSqlEntity;
import com.solberix.utils.CompareUtils;
import com.solberix.utils.DirectDialectUtils;
import com.fr.data.core.db.dialect.Dialect;
import com.fr.data.core.db.dialect.HanaDialect;
import com.fr.data.core.db.dialect.HiveDialect;
import com.fr.data.core.db.dialect.MSSQLDialect;
import com.fr.data.core.db.dialect.MySQLDialect;
import com.fr.data.core.db.dialect.OdpsDialect;
import com.fr.data.core.db.dialect.OracleDialect;
import com.fr.engine.translate.v2.entity.DirectEntityUtils;
import com.fr.engine.translate.v2.entity.DirectEntityVisitor;
import com.fr.engine.translate.v2.step.DefaultTranslateProjectionStep;
import com.fr.engine.translate.v2.step.TranslateStepFactory;
import com.fr.engine.utils.TranslatorUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BiFunction;
import java.util.function.Function;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

import org.jetbrains.annotations.NotNull;
import org.jooq.CommonTableExpression;
import org.jooq.Condition;
import org.jooq.DSLContext;
import org.jooq.Field;
import org.jooq.QueryPart;
import org.jooq.Record;
import org.jooq.SQLDialect;
import org.jooq.Select;
import org.jooq.SelectField;
import org.jooq.SelectJoinStep;
import org.jooq.SelectOnStep;
import org.jooq.SelectSelectStep;
import org.jooq.SelectUnionStep;
import org.jooq.impl.DSL;
import org.jooq.impl.SQLDataType;

public class NewSqlTranslator {
    /**
     * Drives every dialect-specific choice below: the jOOQ SQLDialect mapping, the post-render
     * text replacement, field alias quoting, the null literal form and the casts applied to union
     * branches.
     */
    private final Dialect dialect;

    public NewSqlTranslator(Dialect dialect) {
        this.dialect = dialect;
    }

    /**
     * Renders the query part with toString and then runs TranslatorUtils.replace for the dialect.
     * translateFrom and translateTable also call this recursively to get the text of nested
     * entities that they embed as parenthesised subqueries.
     */
    public String translate(final Table table) {
        return TranslatorUtils.replace(translateToQueryPart(table).toString(), dialect);
    }

    /**
     * Returns a generic QueryPart rather than a Select, so an AbstractSqlEntity can come back as
     * its raw SQL. translateAsSelect instead has to select that entity's fields from it.
     */
    public QueryPart translateToQueryPart(final Table table) {
        final SQLDialect sqlDialect = TranslatorUtils.getSQLDialect(dialect);
        final DSLContext context = DSL.using(sqlDialect);
        return DirectEntityUtils.accept(table, new DirectEntityVisitor<QueryPart>() {
            @Override
            public QueryPart visit(MultipleEntity table) {
                return translateMultipleEntityAsSelect(table, context).getQuery();
            }

            @Override
            public QueryPart visit(BaseCriteria table) {
                return translateBaseCriteriaAsSelect(table);
            }

            @Override
            public QueryPart visit(AbstractSqlEntity table) {
                // The entity's SQL text is passed through as a plain query without being parsed or
                // wrapped.
                return DSL.query(table.getSql());
            }

            @Override
            public QueryPart visit(ComplexEntity table) {
                // The fields are aliased by their own names, and translateFrom places the inner
                // table as a derived table aliased with this entity's table name.
                List<SelectField> selectFields = getSelectFields(table);
                SelectSelectStep<Record> select = context.select(selectFields.toArray(new SelectField[0]));
                SelectJoinStep<Record> from = translateFrom(select, table);
                return from.getQuery();
            }

            @Override
            public QueryPart visit(RecursiveEntity table) {
                return translateRecursiveEntityAsSelect(table, context).getQuery();
            }

            @Override
            public QueryPart visit(Entity entity) {
                // A plain entity reads from translateTable, which uses the entity alias as the
                // table name and the table name as the SQL alias.
                List<SelectField> selectFields = getSelectFields(entity);
                SelectJoinStep<Record> from = context
                        .select(selectFields.toArray(new SelectField[0])).from(translateTable(entity));
                return from.getQuery();
            }
        });
    }

    /**
     * Mirrors translateToQueryPart but always yields a Select, because
     * translateUnionAsSimpleSelect combines the results with union operators for a recursive CTE
     * body.
     */
    private Select translateAsSelect(final Table table) {
        final SQLDialect sqlDialect = TranslatorUtils.getSQLDialect(dialect);
        final DSLContext context = DSL.using(sqlDialect);
        return DirectEntityUtils.accept(table, new DirectEntityVisitor<Select>() {
            @Override
            public Select visit(MultipleEntity table) {
                return translateMultipleEntityAsSelect(table, context);
            }

            @Override
            public Select visit(BaseCriteria table) {
                return translateBaseCriteriaAsSelect(table);
            }

            @Override
            public Select visit(AbstractSqlEntity table) {
                List<Field<Object>> jooqFields = table.getFields().stream()
                        .map((field) -> getJooqField(table, field)).collect(Collectors.toList());
                // A raw SQL entity cannot be unioned as plain text, so its fields are selected by
                // alias from the entity wrapped as a derived table.
                return context.select(jooqFields).from(translateTable(table));
            }

            @Override
            public Select visit(ComplexEntity table) {
                List<SelectField> selectFields = getSelectFields(table);
                SelectSelectStep<Record> select = context.select(selectFields.toArray(new SelectField[0]));
                return translateFrom(select, table);
            }

            @Override
            public Select visit(RecursiveEntity table) {
                return translateRecursiveEntityAsSelect(table, context).getQuery();
            }

            @Override
            public Select visit(Entity entity) {
                List<SelectField> selectFields = getSelectFields(entity);
                // This branch builds the source with DSL.table on the alias, whereas
                // translateTable uses tableWithName for the same entity kind.
                return context.select(selectFields.toArray(new SelectField[0]))
                        .from(DSL.table(entity.getAlias()).as(entity.getTableName()));
            }
        });
    }

    /**
     * Builds WITH RECURSIVE cteName(cteFields...) AS (union of the recursive table's branches) and
     * then selects each field of the entity by name from the CTE, typed with its type class. The
     * CTE column list comes from getCTEFields, so its length has to match the column count of
     * every union branch.
     */
    private SelectJoinStep translateRecursiveEntityAsSelect(RecursiveEntity table, DSLContext context) {
        String[] cteFields = table.getCTEFields().stream().map(com.solberix.api.criterion.field.Field::getName).toArray(String[]::new);
        org.jooq.Field[] jooqFields = table.getFields().stream().map(f -> DSL.field(DSL.name(f.getName()), f.getType().getTypeClass())).toArray(org.jooq.Field[]::new);
        CommonTableExpression cte = DSL.name(table.getCTEName()).fields(cteFields).as((translateUnionAsSimpleSelect(table.getRecursiveTable())));
        return context.withRecursive(cte).select(jooqFields).from(DSL.tableWithName(table.getCTEName()));
    }

    /**
     * A union entity is read as one aliased union subquery; any other multiple entity becomes a
     * FROM clause built from joins.
     */
    private SelectJoinStep translateMultipleEntityAsSelect(MultipleEntity entity, DSLContext context) {
        List<SelectField> selectFields = getSelectFields(entity);
        SelectSelectStep<Record> select = context.select(selectFields.toArray(new SelectField[0]));
        if (entity instanceof UnionEntity) {
            org.jooq.Table<Record> table = translateUnionAsTable((UnionEntity) entity);
            return select.from(table);
        } else {
            return translateFrom(select, entity);
        }
    }

    /**
     * Used by translateTable to get finished SQL text for a BaseCriteria that is embedded as a
     * parenthesised subquery.
     */
    private String translateBaseCriteria(BaseCriteria baseCriteria) {
        return TranslatorUtils.replace(translateBaseCriteriaAsSelect(baseCriteria).toString(), dialect);
    }

    /**
     * A select-one criteria becomes a literal SELECT 1 on Hive and goes through the projection
     * step on the other dialects. Every other criteria runs the default translate step list, and a
     * null result is reported as an EngineException instead of being returned.
     */
    private Select translateBaseCriteriaAsSelect(BaseCriteria baseCriteria) {
        if (DirectEntityUtils.isSelectOne(baseCriteria)) {
            if (dialect instanceof HiveDialect) {
                return DSL.select(DSL.val(1));
            }
            DefaultTranslateProjectionStep projectionStep = new DefaultTranslateProjectionStep(baseCriteria, dialect);
            return projectionStep.translate();
        } else {
            SelectUnionStep translate = TranslateStepFactory.INSTANCE.getDefaultTranslateList(baseCriteria, dialect).translate();
            if (translate == null) {
                throw new EngineException("sql is null");
            }
            return (Select) translate;
        }
    }

    /**
     * Keeps the entity's field order and aliases each translated field with its field name, so the
     * output column names match the entity fields.
     */
    @NotNull
    private List<SelectField> getSelectFields(Entity entity) {
        List<com.solberix.api.criterion.field.Field> fields = entity.getFields();
        List<SelectField> selectFields = new ArrayList<>();
        for (com.solberix.api.criterion.field.Field field : fields) {
            selectFields.add(getJooqField(entity, field).as(field.getName()));
        }
        return selectFields;
    }

    /**
     * A field with no name becomes a typed null. A union field is qualified by the union's own
     * table name, because the union's output columns already carry the union field names. A field
     * of any other multiple entity is resolved back to the table it comes from and that table's
     * original column name before the dialect alias is formatted.
     */
    @NotNull
    private Field<Object> getJooqField(Table table, com.solberix.api.criterion.field.Field field) {
        // 字段名为空时输出空值：MySQL 用 val(null)，其他数据库用 cast null
        String fieldName = field.getName();
        if (fieldName == null) {
            if (!(dialect instanceof MySQLDialect)) {
                return DSL.castNull(field.getType().getTypeClass());
            }
            return DSL.val(null, field.getType().getTypeClass());
        }
        // For a single table the field is qualified by that table's own name.
        Table temp = table;
        if (table instanceof MultipleEntity) {
            if (table instanceof UnionEntity) {
                String fieldAlias = DirectDialectUtils.getFieldAlias(dialect, fieldName, table.getTableName());
                return DSL.field(fieldAlias);
            } else {
                temp = ((MultipleEntity) table).getTableByFieldName(fieldName);
                fieldName = ((MultipleEntity) table).getOriginFieldName(fieldName);
            }
        }
        String fieldAlias = DirectDialectUtils.getFieldAlias(dialect, fieldName, temp.getTableName());
        return DSL.field(fieldAlias);
    }

    /**
     * Pairs each branch field with the union field at the same index, so allFields must have at
     * least as many entries as fields. Every branch column is aliased with the union field's name,
     * which makes all the branches expose identical column names. For example, a branch Date field
     * whose union field is a Timestamp is cast to TIMESTAMP. coerce(Object.class) keeps the result
     * typed as Field<Object> without adding another SQL cast.
     */
    @NotNull
    private List<Field<Object>> getJooqFieldForUnion(Table table,
                                                     List<com.solberix.api.criterion.field.Field> fields,
                                                     List<com.solberix.api.criterion.field.Field> allFields) {
        return IntStream.range(0, fields.size())
                .mapToObj(i -> {
                    Field<Object> jooqField = getJooqField(table, fields.get(i));
                    // 字符型在 Hana、Oracle、SQL Server 上统一转为 nvarchar
                    if (fields.get(i).getType() == Type.String
                            && (dialect instanceof HanaDialect
                            || dialect instanceof OracleDialect
                            || dialect instanceof MSSQLDialect)) {
                        jooqField = jooqField.cast(SQLDataType.NVARCHAR).coerce(Object.class);
                    }
                    // 日期类型与合并后字段类型不一致时统一转为 timestamp，Odps 上的 timestamp 字段也转换
                    if (Arrays.asList(Type.Date, Type.Time, Type.Timestamp).contains(fields.get(i).getType())) {
                        if (fields.get(i).getType() != allFields.get(i).getType()) {
                            jooqField = jooqField.cast(SQLDataType.TIMESTAMP).coerce(Object.class);
                        } else {
                            if (dialect instanceof OdpsDialect && fields.get(i).getType() == Type.Timestamp) {
                                jooqField = jooqField.cast(SQLDataType.TIMESTAMP).coerce(Object.class);
                            }
                        }
                    }
                    return jooqField.as(allFields.get(i).getName());
                })
                .collect(Collectors.toList());
    }

    /**
     * Attaches a FROM clause for any table kind to the given select. Multiple entities expand into
     * joins or a union subquery, and complex and recursive entities are rendered to text and
     * wrapped in parentheses as derived tables aliased by table name.
     */
    public SelectJoinStep<Record> translateFrom(final SelectSelectStep<Record> select, final Table table) {
        return DirectEntityUtils.accept(table, new DirectEntityVisitor<SelectJoinStep<Record>>() {
            @Override
            public SelectJoinStep<Record> visit(MultipleEntity table) {
                return translateFromMultipleTables(select, table);
            }

            @Override
            public SelectJoinStep<Record> visit(BaseCriteria table) {
                return select.from(translateTable(table));
            }

            @Override
            public SelectJoinStep<Record> visit(AbstractSqlEntity table) {
                return select.from(translateTable(table));
            }

            @Override
            public SelectJoinStep<Record> visit(ComplexEntity table) {
                // Only the inner table of the complex entity is translated, and its result is
                // aliased with the outer entity's table name.
                return select.from(DSL.table("(" + translate(table.getTable()) + ")").as(table.getTableName()));
            }

            @Override
            public SelectJoinStep<Record> visit(RecursiveEntity table) {
                return select.from(DSL.table("(" + translate(table) + ")").as(table.getTableName()));
            }

            @Override
            public SelectJoinStep<Record> visit(Entity table) {
                return select.from(translateTable(table));
            }
        });
    }

    /**
     * Starts from the first table through translateFrom, so that table can itself be a nested join
     * or union. Combination i then pairs with relation condition i. A cross join takes the table
     * at position i + 1, while the other join types find their right table by the key in the
     * condition. For example, with tables [A, B, C] and combinations [INNER, CROSS], A is
     * inner-joined to the table keyed by condition 0 and then cross-joined to C.
     */
    private SelectJoinStep<Record> translateFromMultipleTables(SelectSelectStep<Record> select,
                                                               MultipleEntity multipleEntity) {
        if (multipleEntity instanceof UnionEntity) {
            org.jooq.Table<Record> table = translateUnionAsTable((UnionEntity) multipleEntity);
            return select.from(table);
        }
        List<Table> joinTableList = multipleEntity.getTables();
        List<RelationCondition> relationConditions = multipleEntity.getRelationConditions();
        Table startTable = joinTableList.get(0);
        SelectJoinStep<Record> from = translateFrom(select, startTable);
        List<Combination> combinations = multipleEntity.getCombinations();
        // This size check only runs when Java assertions are enabled.
        assert combinations.size() == relationConditions.size();
        for (int i = 0; i < combinations.size(); i++) {
            Combination combination = combinations.get(i);
            CombineType combineType = combination.getCombineType();
            Function<Integer, RelationCondition> howToGetCondition = relationConditions::get;
            switch (combineType) {
                case INNER_JOIN:
                    from = handlerJoin(from, howToGetCondition.apply(i), multipleEntity, SelectJoinStep::innerJoin);
                    break;
                case LEFT_JOIN:
                    from = handlerJoin(from, howToGetCondition.apply(i), multipleEntity, SelectJoinStep::leftJoin);
                    break;
                case RIGHT_JOIN:
                    from = handlerJoin(from, howToGetCondition.apply(i), multipleEntity, SelectJoinStep::rightJoin);
                    break;
                case FULL_JOIN:
                    from = handlerJoin(from, howToGetCondition.apply(i), multipleEntity, SelectJoinStep::fullOuterJoin);
                    break;
                case CROSS_JOIN:
                    from = from.crossJoin(translateTable(joinTableList.get(i+1)));
                    break;
                default:
                    throw new UnsupportedEngineException(this.getClass().getSimpleName() + " unsupported combine type: " + combineType);
            }

        }
        return from;
    }

    /**
     * The union is exposed as a derived table named after the union entity, which is the name
     * getJooqField uses to qualify union fields.
     */
    private org.jooq.Table<Record> translateUnionAsTable(UnionEntity unionEntity) {
        Select<Record> union = translateUnionAsSelect(unionEntity);
        return union.asTable().as(unionEntity.getTableName());
    }

    /**
     * Builds the first branch from combination 0's left fields and branch i + 1 from combination
     * i's right fields, with all columns named after the union entity's fields. An unsupported
     * combine type throws before any branches are combined. The branches are folded from left to
     * right, so three tables give ((T0 op0 T1) op1 T2).
     */
    private Select<Record> translateUnionAsSelect(UnionEntity unionEntity) {
        List<Table> unionTableList = unionEntity.getTables();

        // At least two tables are required. combinations.get(0) below also needs at least one
        // combination.
        if (unionTableList.size() < 2) {
            throw new IllegalArgumentException("Illegal union: without left or right table");
        }

        List<Combination> combinations = unionEntity.getCombinations();

        // 左表
        BiFunction<Pair<Table, List<com.solberix.api.criterion.field.Field>>, List<com.solberix.api.criterion.field.Field>, SelectJoinStep<Record>> buildJooqTableFunction =
                (tableFieldsPair, allFields) -> {
                    // Each branch gets a new DSLContext with the same SQL dialect.
                    DSLContext dslContext = DSL.using(TranslatorUtils.getSQLDialect(dialect));
                    List<@NotNull Field<Object>> jooqFields = getJooqFieldForUnion(tableFieldsPair.getFirst(), tableFieldsPair.getSecond(), allFields);
                    return dslContext.select(jooqFields).from(translateTable(tableFieldsPair.getFirst()));
                };
        Select<Record> leftJooqTable = buildJooqTableFunction.apply(
                new Pair<>(unionTableList.get(0), combinations.get(0).getLeftTableFields()),
                unionEntity.getFields());

        // 右表
        List<BiFunction<Select<Record>, Select<Record>, Select<Record>>> unionFunctions = new ArrayList<>();
        List<SelectJoinStep<Record>> rightJooqTables = new ArrayList<>();
        IntStream.range(0, combinations.size()).forEach(index -> {
            Combination combination = combinations.get(index);
            CombineType combineType = combination.getCombineType();
            switch (combineType) {
                case UNION:
                    unionFunctions.add(Select::union);
                    break;
                case UNION_ALL:
                    unionFunctions.add(Select::unionAll);
                    break;
                default:
                    throw new UnsupportedEngineException("unsupported type for union: " + combineType);
            }
            // The right table for combination index is the table after it in order, so the tables
            // and combinations stay aligned by position.
            rightJooqTables.add(buildJooqTableFunction.apply(new Pair<>(unionTableList.get(index + 1), combination.getRightTableFields()), unionEntity.getFields()));
        });

        // The fold applies the operators in combination order, with the accumulated select always
        // as the left operand.
        Select<Record> union = leftJooqTable;
        for (int i = 0; i < unionFunctions.size(); i++) {
            union = unionFunctions.get(i).apply(union, rightJooqTables.get(i));
        }
        return union;
    }

    /**
     * Unlike translateUnionAsSelect, each branch is translated whole through translateAsSelect,
     * with no field alignment, renaming or casts. Branch column names and types therefore come
     * from the branch entities themselves, and the CTE field list in
     * translateRecursiveEntityAsSelect supplies the names.
     */
    private Select translateUnionAsSimpleSelect(UnionEntity unionEntity) {
        List<Table> unionTablesList = unionEntity.getTables();

        if (unionTablesList.size() < 2) {
            throw new IllegalArgumentException("Illegal union: without left or right table");
        }

        List<Combination> combinations = unionEntity.getCombinations();

        // 左表
        Function<Table, Select> buildJooqTableFunction =
                this::translateAsSelect;
        // The first table is the left operand, and each combination adds the table after it with
        // UNION or UNION ALL.
        Select leftJooqTable = buildJooqTableFunction.apply(unionEntity.getTables().get(0));

        // 右表
        List<BiFunction<Select, Select, Select>> unionFunctions = new ArrayList<>();
        List<Select> rightJooqTables = new ArrayList<>();
        IntStream.range(0, combinations.size()).forEach(index -> {
            Combination combination = combinations.get(index);
            CombineType combineType = combination.getCombineType();
            switch (combineType) {
                case UNION:
                    unionFunctions.add(Select::union);
                    break;
                case UNION_ALL:
                    unionFunctions.add(Select::unionAll);
                    break;
                default:
                    throw new UnsupportedEngineException("unsupported type for union: " + combineType);
            }
            rightJooqTables.add(buildJooqTableFunction.apply(unionTablesList.get(index + 1)));
        });

        Select union = leftJooqTable;
        for (int i = 0; i < unionFunctions.size(); i++) {
            union = unionFunctions.get(i).apply(union, rightJooqTables.get(i));
        }
        return union;
    }

    /**
     * Parses the right table key from the relation condition and picks the first table of the
     * joined entity with an equal key; a missing key or table throws IllegalArgumentException. The
     * ON condition is built by JoinConditionVisitor using getJooqField, so join fields resolve to
     * the same qualified aliases as the selected fields. The cast back to SelectJoinStep works
     * because jOOQ's on() step extends it, which lets the next join chain on.
     */
    private SelectJoinStep<Record> handlerJoin(SelectJoinStep<Record> leftJoinStep,
                                               RelationCondition relationCondition,
                                               MultipleEntity joinedTable,
                                               BiFunction<SelectJoinStep<Record>, org.jooq.Table, SelectOnStep<Record>> joinType) {
        String rightTableKey = RelationConditionHelper.parseRightTableKey(relationCondition).orElseThrow(() -> new IllegalArgumentException("relation lost right table-key"));
        Table rightTable = joinedTable.getTables().stream().filter(candidate -> CompareUtils.isEqual(TableKeyHelper.key(candidate), rightTableKey)).findFirst().orElseThrow(() -> new IllegalArgumentException("relation lost right table"));
        SelectOnStep<Record> table = joinType.apply(leftJoinStep, translateTable(rightTable));
        Condition condition = relationCondition.accept(new JoinConditionVisitor(this::getJooqField, dialect, joinedTable));
        return (SelectJoinStep) table.on(condition);
    }


    /**
     * The instanceof checks run in this order and the first match wins, so the Entity branch at
     * the end only serves types not matched earlier. BaseCriteria, complex and recursive entities
     * are embedded as SQL text in parentheses, a raw SQL entity as its query, and a union as its
     * aliased union subquery.
     */
    private org.jooq.Table translateTable(Table table) {
        if (table instanceof BaseCriteria) {
            String sql = this.translateBaseCriteria((BaseCriteria) table);
            return DSL.table("(" + sql + ")").as(table.getTableName());
        } else if (table instanceof AbstractSqlEntity) {
            return DSL.table(((AbstractSqlEntity) table).getQuery()).as(table.getTableName());
        } else if (table instanceof UnionEntity) {
            return this.translateUnionAsTable((UnionEntity) table);
        }else if (table instanceof ComplexEntity) {
            return DSL.table("("+translate((((ComplexEntity)table).getTable()))+")").as(table.getTableName());
        }else if (table instanceof RecursiveEntity) {
            return DSL.table("("+translate(table)+")").as(table.getTableName());
        } else if (table instanceof Entity) {
            return DSL.tableWithName(((Entity) table).getAlias()).as(table.getTableName());
        }
        // A table of any kind that matches no branch cannot be placed in a FROM clause and is
        // rejected.
        throw new UnsupportedEngineException();
    }
}
