/*
 * Turns the query model's projections, constants and group lists into jOOQ fields and dialect
 * values that depend on the connection's Dialect. getSQLDialect maps each DialectClass onto a jOOQ
 * SQLDialect, and getFieldWithDialect and parseProjectionAlisField reuse it. The parseConstant*
 * methods convert literal values into bind values or inline function calls, with a variant chosen
 * by the dialect's class. checkGroups rewrites the group-by list: for H2 a visitor counts
 * date-function groups per function and source projection in a map that expendMultiGroups reads to
 * append plain groups, and for the SQL Server classes groups built only from constants are
 * dropped. Every method is static, there are no fields, and the only shared structure is the count
 * map that lives for one h2GroupHandler call.
 */
package com.fr.engine.utils;

import com.solberix.api.criterion.Table;
import com.solberix.api.criterion.entity.Entity;
import com.solberix.api.criterion.field.Field;
import com.solberix.api.criterion.group.CustomGroupColumn;
import com.solberix.api.criterion.group.Group;
import com.solberix.api.criterion.projection.DisaggregateFunctionProjectionVisitor;
import com.solberix.api.criterion.projection.ExtendProjectionVisitor;
import com.solberix.api.criterion.projection.ParaExpression;
import com.solberix.api.criterion.projection.Projection;
import com.solberix.api.criterion.projection.disaggregate.BasicDisaggregateFunction;
import com.solberix.base.dialect.DialectClass;
import com.solberix.constant.Type;
import com.solberix.impl.criterion.field.DatabaseField;
import com.solberix.impl.criterion.group.GroupImpl;
import com.solberix.impl.criterion.projection.ConstantProjection;
import com.solberix.impl.criterion.projection.ProjectionFieldNameVisitor;
import com.solberix.impl.criterion.projection.aggregate.AggregateBasicFunctionProjection;
import com.solberix.impl.criterion.projection.aggregate.AggregateFormulaProjection;
import com.solberix.impl.criterion.projection.disaggregate.CaseWhenProjection;
import com.solberix.impl.criterion.projection.disaggregate.DisaggregateBasicFunctionProjection;
import com.solberix.impl.criterion.projection.disaggregate.DisaggregateFormulaProjection;
import com.solberix.impl.criterion.projection.disaggregate.FieldProjection;
import com.solberix.impl.criterion.projection.disaggregate.WindowProjection;
import com.solberix.impl.criterion.projection.extend.DateFunctionProjection;
import com.solberix.utils.CompareUtils;
import com.solberix.utils.DirectDialectUtils;
import com.solberix.utils.StringEscapeUtils;
import com.solberix.utils.StringUtils;
import com.solberix.utils.data.NullUtils;
import com.fr.cert.token.lang.Collections;
import com.fr.config.DayOfWeek;
import com.fr.data.core.db.dialect.ClickHouseDialect;
import com.fr.data.core.db.dialect.Dialect;
import com.fr.data.core.db.dialect.HiveDialect;
import com.fr.data.core.db.dialect.KylinDialect;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jooq.Param;
import org.jooq.SQLDialect;
import org.jooq.impl.DSL;

public class TranslatorUtils {

    /**
     * Compares the dialect against each DialectClass constant in turn with
     * DirectDialectUtils.equalsClass and returns on the first match. Any dialect that matches no
     * listed constant falls to SQLDialect.DEFAULT. The result is passed to DSL.valNull in
     * getFieldWithDialect and to DSL.field in parseProjectionAlisField, so changing an entry
     * changes the SQLDialect those nodes are built with.
     */
    public static SQLDialect getSQLDialect(Dialect dialect) {
        if (DirectDialectUtils.equalsClass(dialect, DialectClass.DEFAULT)) {
            return SQLDialect.DEFAULT;
        } else if (DirectDialectUtils.equalsClass(dialect, DialectClass.SYBASE) || DirectDialectUtils.equalsClass(dialect, DialectClass.SYBASE125) || DirectDialectUtils.equalsClass(dialect, DialectClass.SYBASE_IQ)) {
            return SQLDialect.DEFAULT; // Sybase: no open-source jOOQ dialect
        } else if (DirectDialectUtils.equalsClass(dialect, DialectClass.MYSQL) || DirectDialectUtils.equalsClass(dialect, DialectClass.MYSQL5)) {
            return SQLDialect.MYSQL;
        } else if (DirectDialectUtils.equalsClass(dialect, DialectClass.ADS)) {
            return SQLDialect.MYSQL; // ADS speaks MySQL; the vendor dialect is not in open-source jOOQ
        } else if (DirectDialectUtils.equalsClass(dialect, DialectClass.HIVE)) {
            return SQLDialect.MYSQL; // Hive: backquoted names and LIMIT as in MySQL; no open-source jOOQ dialect
        } else if (DirectDialectUtils.equalsClass(dialect, DialectClass.HUAWEI_HIVE)) {
            return SQLDialect.MYSQL; // Hive: backquoted names and LIMIT as in MySQL; no open-source jOOQ dialect
        } else if (DirectDialectUtils.equalsClass(dialect, DialectClass.CUBRID)) {
            return SQLDialect.CUBRID;
        } else if (DirectDialectUtils.equalsClass(dialect, DialectClass.DERBY)) {
            return SQLDialect.DERBY;
        } else if (DirectDialectUtils.equalsClass(dialect, DialectClass.FIREBIRD)) {
            return SQLDialect.FIREBIRD;
        } else if (DirectDialectUtils.equalsClass(dialect, DialectClass.H2)) {
            return SQLDialect.H2;
        } else if (DirectDialectUtils.equalsClass(dialect, DialectClass.SQLITE)) {
            return SQLDialect.SQLITE;
        } else if (DirectDialectUtils.equalsClass(dialect, DialectClass.HSQL)) {
            return SQLDialect.HSQLDB;
        } else if (DirectDialectUtils.equalsClass(dialect, DialectClass.MARIA)) {
            return SQLDialect.MARIADB;
        } else if (DirectDialectUtils.equalsClass(dialect, DialectClass.POSTGRESQL)) {
            return SQLDialect.POSTGRES;
        } else if (DirectDialectUtils.equalsClass(dialect, DialectClass.HANA)) {
            return SQLDialect.DEFAULT; // HANA: no open-source jOOQ dialect
        } else if (DirectDialectUtils.equalsClass(dialect, DialectClass.ORACLE)) {
            return SQLDialect.DEFAULT; // Oracle: commercial-only jOOQ dialect
        } else if (DirectDialectUtils.equalsClass(dialect, DialectClass.ORACLE10g)) {
            return SQLDialect.DEFAULT; // Oracle 10g: commercial-only jOOQ dialect
        } else if (DirectDialectUtils.equalsClass(dialect, DialectClass.TERADATA)) {
            return SQLDialect.DEFAULT; // Teradata: commercial-only jOOQ dialect
        } else if (DirectDialectUtils.equalsClass(dialect, DialectClass.SQLSERVER)) {
            return SQLDialect.DEFAULT; // SQL Server: commercial-only jOOQ dialect
        } else if (DirectDialectUtils.equalsClass(dialect, DialectClass.SQLSERVER2000)) {
            return SQLDialect.DEFAULT; // SQL Server 2000: commercial-only jOOQ dialect
        } else if (DirectDialectUtils.equalsClass(dialect, DialectClass.SQLSERVER2005)) {
            return SQLDialect.DEFAULT; // SQL Server 2005: commercial-only jOOQ dialect
        } else if (DirectDialectUtils.equalsClass(dialect, DialectClass.SQLSERVER2008)) {
            return SQLDialect.DEFAULT; // SQL Server 2008: commercial-only jOOQ dialect
        } else if (DirectDialectUtils.equalsClass(dialect, DialectClass.ACCESS)) {
            return SQLDialect.DEFAULT; // Access: commercial-only jOOQ dialect
        } else if (DirectDialectUtils.equalsClass(dialect, DialectClass.ASE)) {
            return SQLDialect.DEFAULT; // ASE: commercial-only jOOQ dialect
        } else if (DirectDialectUtils.equalsClass(dialect, DialectClass.DB2) || DirectDialectUtils.equalsClass(dialect, DialectClass.DB2V8) || DirectDialectUtils.equalsClass(dialect, DialectClass.DB2V10) || DirectDialectUtils.equalsClass(dialect, DialectClass.DB2V9)) {
            return SQLDialect.DEFAULT; // DB2: commercial-only jOOQ dialect
        } else if (DirectDialectUtils.equalsClass(dialect, DialectClass.INFORMIX)) {
            return SQLDialect.DEFAULT; // Informix: commercial-only jOOQ dialect
        } else if (DirectDialectUtils.equalsClass(dialect, DialectClass.INGRES)) {
            return SQLDialect.DEFAULT; // Ingres: commercial-only jOOQ dialect
        } else if (DirectDialectUtils.equalsClass(dialect, DialectClass.REDSHIFT)) {
            return SQLDialect.POSTGRES; // Redshift is PostgreSQL-based; commercial-only jOOQ dialect
        } else if (DirectDialectUtils.equalsClass(dialect, DialectClass.VERTICA)) {
            return SQLDialect.POSTGRES; // Vertica speaks PostgreSQL-like SQL; commercial-only jOOQ dialect
        } else if (DirectDialectUtils.equalsClass(dialect, DialectClass.PHOENIX)) {
            return SQLDialect.DEFAULT; // Phoenix: vendor-fork dialect
        } else if (DirectDialectUtils.equalsClass(dialect, DialectClass.KYLIN)) {
            return SQLDialect.DEFAULT; // Kylin: vendor-fork dialect
        } else if (DirectDialectUtils.equalsClass(dialect, DialectClass.IMPALA)) {
            return SQLDialect.MYSQL; // Impala: backquoted names and LIMIT as in MySQL; vendor-fork dialect
        } else if (DirectDialectUtils.equalsClass(dialect, DialectClass.GBASE8S)) {
            return SQLDialect.DEFAULT; // GBase 8s (Informix-based): vendor-fork dialect
        } else if (DirectDialectUtils.equalsClass(dialect, DialectClass.TRANSWARP)) {
            return SQLDialect.MYSQL; // Transwarp (Hive-based): vendor-fork dialect
        } else if (DirectDialectUtils.equalsClass(dialect, DialectClass.SWIFT)) {
            return SQLDialect.MYSQL;
        } else if (DirectDialectUtils.equalsClass(dialect, DialectClass.PRESTO)) {
            return SQLDialect.DEFAULT; // Presto: vendor-fork dialect
        } else if (DirectDialectUtils.equalsClass(dialect, DialectClass.CLICKHOUSE)) {
            return SQLDialect.MYSQL; // ClickHouse: backquoted names and LIMIT as in MySQL; vendor-fork dialect
        } else if (DirectDialectUtils.equalsClass(dialect, DialectClass.GREENPLUM)) {
            return SQLDialect.POSTGRES; // Greenplum is PostgreSQL-based; vendor-fork dialect
        } else if (DirectDialectUtils.equalsClass(dialect, DialectClass.GAUSSDB) || DirectDialectUtils.equalsClass(dialect, DialectClass.GAUSSDB200)) {
            return SQLDialect.POSTGRES; // GaussDB is PostgreSQL-based; vendor-fork dialect
        } else if (DirectDialectUtils.equalsClass(dialect, DialectClass.ODPS)) {
            return SQLDialect.MYSQL; // ODPS (MaxCompute, Hive-like): vendor-fork dialect
        } else {
            return SQLDialect.DEFAULT;
        }
    }

    /**
     * Returns the stored column type when the table has one for this projection, and otherwise the
     * projection's declared type. caseType compares this result against projection.getType() to
     * decide whether a cast is needed, so on the fallback path the two are equal and no cast
     * follows.
     */
    public static Type getSqlTypeClassFromProjection(Projection projection, Table entry) {
        // The lookup key is the name ProjectionFieldNameVisitor extracts, not
        // projection.getName(), so a wrapped projection resolves to the column the visitor
        // reports.
        final Field field = entry.getField(projection.accept(new ProjectionFieldNameVisitor()));
        //如果找到对应的sql字段类型，并且默认字段类型存在，则返回；否则从projection类型获取
        if (field != null && field instanceof DatabaseField && ((DatabaseField) field).getSqlType() != null) {
            return ((DatabaseField) field).getSqlType();
        } else {
            return projection.getType();
        }
    }

    /**
     * Chooses one of four shapes in order. A constant becomes a bind value of its stored value. A
     * FieldProjection with no field name becomes a typed NULL. A projection with a table alias
     * becomes a qualified field reference. Any other projection becomes either a named field or a
     * raw select position, depending on its name. valueType is used only by the last three
     * branches that build a field reference.
     */
    public static org.jooq.Field getFieldWithDialect(Projection projection, Class valueType, Dialect dialect, String tableAlias) {
        if (projection instanceof ConstantProjection) {
            return DSL.val(((ConstantProjection) projection).getValue());
        }
        if (projection instanceof FieldProjection && ((FieldProjection) projection).getFieldName() == null) {
            // The NULL carries the Java class of the projection's type and the mapped SQLDialect,
            // and takes the projection's alias, so a column with no source field still appears
            // under its expected alias.
            return DSL.valNull(projection.getType().getTypeClass(), getSQLDialect(dialect)).as(projection.getAlias());
        }
        if (tableAlias != null) {
            // The visitor's column name and the table alias go to
            // DirectDialectUtils.getFieldAlias, which builds the reference text; valueType then
            // types the resulting field.
            String name = projection.accept(new ProjectionFieldNameVisitor());
            String alias = DirectDialectUtils.getFieldAlias(dialect, name, tableAlias);
            return DSL.field(alias, valueType);
        } else if (!projection.getName().matches("\\d+")) {
            // Without a table alias (PostgreSQL's group by), the field's name quoted as the select list quotes it
            return DSL.field(DirectDialectUtils.getFieldAlias(dialect, projection.accept(new ProjectionFieldNameVisitor()), null), valueType);
        } else {
            // A select position (Informix's group by) is inserted as plain SQL.
            return DSL.field(projection.getName(), valueType);
        }
    }

    /**
     * Looks up the entity type by projection.getName(), not by the visitor's extracted column
     * name, so a computed projection is resolved under its own name.
     */
    public static Type getFieldType(Entity entity, Projection projection) {
        return entity.getType(projection.getName());
    }

    /**
     * Dispatches with instanceof on the dialect object, so subclasses of ClickHouseDialect and
     * KylinDialect also take those variants. Each of the three branches returns null for a value
     * that NullUtils.isNull reports as null, so callers must be ready for a null Field.
     */
    public static org.jooq.Field parseConstantToFieldByDialect(Dialect dialect, Object value, Projection baseProjection) {
        if (dialect instanceof ClickHouseDialect) {
            return parseConstantToFieldByClickHouse(value, baseProjection);
        } else if (dialect instanceof KylinDialect) {
            return parseConstantToFieldByKylin(value, baseProjection);
        } else {
            return parseConstantToField(value, baseProjection);
        }
    }

    /**
     * For condition values only, HiveDialect gets its own string handling. Every other dialect
     * gets exactly what parseConstantToFieldByDialect returns.
     */
    public static org.jooq.Field parseConditionConstantToFieldByDialect(Dialect dialect, Object value, Projection baseProjection) {
        if (dialect instanceof HiveDialect) {
            return parseConstantToFieldByHive(value, baseProjection);
        } else {
            return parseConstantToFieldByDialect(dialect, value, baseProjection);
        }
    }

    /**
     * A String is escaped with escapeBackSlash before any null check runs, so a string value
     * always becomes a bind value here. Every other value takes the default conversion and never
     * reaches the ClickHouse or Kylin variants.
     */
    private static org.jooq.Field parseConstantToFieldByHive(Object value, Projection baseProjection) {
        if (value instanceof String) {
            return DSL.val(StringEscapeUtils.escapeBackSlash((String) value));
        } else {
            return parseConstantToField(value, baseProjection);
        }
    }


    /**
     * Matches the default conversion, except that strings are passed through escapeBackSlash
     * before binding.
     */
    private static org.jooq.Field parseConstantToFieldByKylin(Object value, Projection baseProjection) {
        if (NullUtils.isNull(value)) {
            return null;
        }
        if (value instanceof Timestamp || value instanceof Date) {
            // The base projection's Type, not the value's class, picks the bound SQL type. A date
            // value compared against a Timestamp projection binds as Timestamp, and against a Date
            // projection binds as java.sql.Date. Any other type falls through to an untyped bind
            // value.
            Type type = baseProjection.getType();
            if (type == Type.Timestamp) {
                return DSL.val(value, Timestamp.class);
            } else if (type == Type.Date) {
                return DSL.val(value, java.sql.Date.class);
            }
        }
        // 只要是String类型的都处理一下特殊字符
        if (value instanceof String) {
            return DSL.val(StringEscapeUtils.escapeBackSlash((String) value));
        }
        return DSL.val(value);
    }


    /**
     * Date values become inline calls to toDateTime or toDate over epoch seconds, booleans become
     * the integers 1 or 0, and strings are backslash-escaped. Anything else, including a Date
     * whose base type is neither Timestamp nor Date, becomes a plain bind value.
     */
    private static org.jooq.Field parseConstantToFieldByClickHouse(Object value, Projection baseProjection) {
        if (NullUtils.isNull(value)) {
            return null;
        }
        if (value instanceof Date) {
            Type type = baseProjection.getType();
            // 以秒为单位的时间戳传给clickhouse的日期函数
            if (type == Type.Timestamp) {
                // Integer division truncates the milliseconds: a getTime() of 90061500 ms becomes
                // 90061 seconds, which is bound into the {0} slot. A pre-epoch value rounds toward
                // zero, so -1500 ms becomes -1.
                return DSL.field("toDateTime({0})", (((Date) value).getTime()) / 1000);
            } else if (type == Type.Date) {
                // Receives the same truncated second count as the Timestamp branch; only the
                // wrapping function differs.
                return DSL.field("toDate({0})", (((Date) value).getTime()) / 1000);
            }
        }

        if (value instanceof Boolean) {
            // Unboxes the Boolean and binds an integer instead of a boolean value: true gives 1
            // and false gives 0.
            boolean bool = (Boolean) value;
            if (bool) {
                return DSL.val(1);
            } else {
                return DSL.val(0);
            }
        }
        // 只要是String类型的都处理一下特殊字符
        if (value instanceof String) {
            return DSL.val(StringEscapeUtils.escapeBackSlash((String) value));
        }
        return DSL.val(value);
    }

    /**
     * Returns null only for values that NullUtils.isNull reports as null. A date value is typed as
     * Timestamp or java.sql.Date according to the base projection's Type, and everything else
     * becomes an untyped bind value through DSL.val.
     */
    private static org.jooq.Field parseConstantToField(Object value, Projection baseProjection) {
        if (NullUtils.isNull(value)) {
            return null;
        }
        if (value instanceof Timestamp || value instanceof Date) {
            Type type = baseProjection.getType();
            if (type == Type.Timestamp) {
                return DSL.val(value, Timestamp.class);
            } else if (type == Type.Date) {
                return DSL.val(value, java.sql.Date.class);
            }
        }
        return DSL.val(value);
    }

    /**
     * Only for DialectClass.INFORMIX and GBASE8S, removes every occurrence of a fixed single
     * character from the SQL text. Other dialects get the string back unchanged. For the two
     * matching dialects a null sql throws NullPointerException.
     */
    public static String replace(String sql, Dialect dialect) {
        if (DirectDialectUtils.equalsClass(dialect, DialectClass.INFORMIX) ||
                DirectDialectUtils.equalsClass(dialect, DialectClass.GBASE8S)) {
            // replaceAll treats its first argument as a regex, and this one character has no regex
            // meaning, so it is matched literally.
            sql = sql.replaceAll("か", "");
        }
        return sql;
    }

    /**
     * Builds a field from the alias text, the SQLDialect chosen by getSQLDialect, and the Java
     * class of the projection's type. The projection contributes only its type.
     */
    public static org.jooq.Field parseProjectionAlisField(Projection projection, String alias, Dialect dialect) {
        SQLDialect sqlDialect = getSQLDialect(dialect);
        return DSL.field(alias, sqlDialect, projection.getType().getTypeClass());
    }

    public static String createProjectionAlias(Projection projection) {
        // Falls back to the name when the alias is null or empty according to StringUtils.isEmpty.
        // For example, alias "" with name "sales" gives "sales", and alias "s" gives "s".
        return StringUtils.isEmpty(projection.getAlias()) ? projection.getName() : projection.getAlias();
    }

    /**
     * 对group进行特殊处理
     *
     * @param groups  使用者传递的group
     * @param dialect 使用的方言
     * @return 根据方言处理后的group
     */
    public static List<Group> checkGroups(List<Group> groups, Dialect dialect) {
        // A null or empty input returns a fresh empty list rather than the argument.
        if (groups == null || groups.isEmpty()) {
            return new ArrayList<>();
        }
        // H2 gets a copy with plain groups possibly appended. The four SQL Server classes get a
        // new list without constant groups. Every other dialect gets the same list object back.
        if (DirectDialectUtils.equalsClass(dialect, DialectClass.H2)) {
            return h2GroupHandler(groups);
        } else if (DirectDialectUtils.equalsClass(dialect, DialectClass.SQLSERVER)
                || DirectDialectUtils.equalsClass(dialect, DialectClass.SQLSERVER2000)
                || DirectDialectUtils.equalsClass(dialect, DialectClass.SQLSERVER2005)
                || DirectDialectUtils.equalsClass(dialect, DialectClass.SQLSERVER2008)) {
            groups = removeConstantFieldFromGroupHandler(groups);
        }
        return groups;
    }

    /**
     * sql server 移除掉分组中的常量
     */
    private static List<Group> removeConstantFieldFromGroupHandler(List<Group> groups) {
        // The input list is only read. Kept groups are copied in their original order.
        List<Group> newGroups = new ArrayList<>();

        for (Group group : groups) {
            Projection projection = group.getProjection();

            // The anonymous visitor answers whether a projection is built only from constants.
            // Field, window and aggregate-function leaves give false, constants give true, and
            // date or disaggregate function wrappers defer to their inner projection. Formulas are
            // true only when every parameter is true. For example, a formula over {a: constant 1,
            // b: constant 2} is dropped, while one over {a: constant 1, b: field x} is kept.
            Boolean isConstant = projection.accept(new ExtendProjectionVisitor<Boolean>() {

                @Override
                public Boolean visit(WindowProjection projection) {
                    return false;
                }

                @Override
                public Boolean visit(DateFunctionProjection projection) {
                    return projection.getProjection().accept(this);
                }

                @Override
                public Boolean visit(AggregateBasicFunctionProjection projection) {
                    return false;
                }

                @Override
                public Boolean visit(AggregateFormulaProjection projection) {
                    // Stops at the first non-constant parameter. A formula with no parameters
                    // counts as constant, because the loop never runs.
                    for (Projection value : projection.getParas().values()) {
                        if (!value.accept(this)) {
                            return false;
                        }
                    }
                    return true;
                }


                @Override
                public Boolean visit(DisaggregateBasicFunctionProjection projection) {
                    return projection.getProjection().accept(this);
                }

                @Override
                public Boolean visit(DisaggregateFormulaProjection projection) {
                    // Uses the same rule as aggregate formulas: each parameter is visited
                    // recursively, and a single field anywhere inside keeps the group.
                    for (Projection value : projection.getParas().values()) {
                        if (!value.accept(this)) {
                            return false;
                        }
                    }
                    return true;
                }

                @Override
                public Boolean visit(FieldProjection projection) {
                    return false;
                }

                @Override
                public Boolean visit(ConstantProjection projection) {
                    return true;
                }

                @Override
                public Boolean visit(CaseWhenProjection projection) {
                    CustomGroupColumn caseWhenInfo = projection.getCaseWhen();

                    // A case-when with no custom groups and isUserOthers set counts as constant
                    // without visiting its inner projection. Otherwise the answer comes from the
                    // inner projection.
                    if (Collections.isEmpty(caseWhenInfo.getCustomGroups()) && caseWhenInfo.isUserOthers()) {
                        return true;
                    }
                    return projection.getProjection().accept(this);
                }
            });

            // The Boolean is auto-unboxed, so this relies on every visit method returning true or
            // false.
            if (!isConstant) {
                newGroups.add(group);
            }

        }
        return newGroups;
    }

    /**
     * H2: 同一字段被同一种日期函数分组多次时，额外加入该字段本身的分组
     */
    private static List<Group> h2GroupHandler(List<Group> groups) {
        // Maps each date function to a map from source projection to use count. Equal inner
        // projections from different groups share one HashMap entry, because lookup goes through
        // Projection equality.
        Map<BasicDisaggregateFunction, Map<Projection, Integer>> map = new HashMap<>();

        for (Group group : groups) {
            Projection projection = group.getProjection();
            // Every visit returns null. The pass runs only for the counting side effect, which is
            // reached only through DateFunctionProjection and DisaggregateBasicFunctionProjection
            // groups.
            projection.accept(new ExtendProjectionVisitor<Integer>() {
                @Override
                public Integer visit(WindowProjection projection) {
                    return null;
                }

                @Override
                public Integer visit(DateFunctionProjection projection) {
                    // getVisitor captures the inner projection, so the count is recorded against
                    // the field being transformed, not against the wrapper.
                    return projection.acceptDisaggregate(getVisitor(projection.getProjection()));
                }

                @Override
                public Integer visit(CaseWhenProjection projection) {
                    return null;
                }

                @Override
                public Integer visit(AggregateBasicFunctionProjection projection) {
                    return null;
                }

                @Override
                public Integer visit(AggregateFormulaProjection projection) {
                    return null;
                }

                @Override
                public Integer visit(DisaggregateBasicFunctionProjection projection) {
                    return projection.acceptDisaggregate(getVisitor(projection.getProjection()));
                }

                @NotNull
                private DisaggregateFunctionProjectionVisitor<Integer> getVisitor(Projection projection) {
                    return new DisaggregateFunctionProjectionVisitor<Integer>() {


                        @Override
                        public Integer visitYear() {
                            saveMultiDateCount(projection, map, BasicDisaggregateFunction.YEAR);
                            return null;
                        }

                        @Override
                        public Integer visitYearOfDate() {
                            saveMultiDateCount(projection, map, BasicDisaggregateFunction.YEAR_OF_DATE);
                            return null;
                        }

                        @Override
                        public Integer visitMonth() {
                            saveMultiDateCount(projection, map, BasicDisaggregateFunction.MONTH);
                            return null;
                        }

                        @Override
                        public Integer visitDate() {
                            saveMultiDateCount(projection, map, BasicDisaggregateFunction.DATE);
                            return null;
                        }

                        @Override
                        public Integer visitDay() {
                            saveMultiDateCount(projection, map, BasicDisaggregateFunction.DAY);
                            return null;
                        }

                        @Override
                        public Integer visitMinute() {
                            saveMultiDateCount(projection, map, BasicDisaggregateFunction.MINUTE);
                            return null;
                        }

                        @Override
                        public Integer visitHour() {
                            saveMultiDateCount(projection, map, BasicDisaggregateFunction.HOUR);
                            return null;
                        }

                        @Override
                        public Integer visitSecond() {
                            saveMultiDateCount(projection, map, BasicDisaggregateFunction.SECOND);
                            return null;
                        }

                        @Override
                        public Integer visitSeason() {
                            saveMultiDateCount(projection, map, BasicDisaggregateFunction.SEASON);
                            return null;
                        }

                        @Override
                        public Integer visitWeek() {
                            saveMultiDateCount(projection, map, BasicDisaggregateFunction.WEEK);
                            return null;
                        }

                        @Override
                        public Integer visitWeekCount() {
                            saveMultiDateCount(projection, map, BasicDisaggregateFunction.WEEK_COUNT);
                            return null;
                        }

                        @Override
                        public Integer visitYearMonth() {
                            saveMultiDateCount(projection, map, BasicDisaggregateFunction.YEAR_MONTH);
                            return null;
                        }

                        @Override
                        public Integer visitDateHour() {
                            saveMultiDateCount(projection, map, BasicDisaggregateFunction.HOUR);
                            return null;
                        }

                        @Override
                        public Integer visitDateHourMinute() {
                            saveMultiDateCount(projection, map, BasicDisaggregateFunction.DATE_HOUR_MINUTE);
                            return null;
                        }

                        @Override
                        public Integer visitDateHourMinuteSecond() {
                            TranslatorUtils.saveMultiDateCount(projection, map, BasicDisaggregateFunction.DATE_HOUR_MINUTE_SECOND);
                            return null;
                        }

                        @Override
                        public Integer visitTimeStamp() {
                            saveMultiDateCount(projection, map, BasicDisaggregateFunction.TIMESTAMP);
                            return null;
                        }

                        @Override
                        public Integer visitYearSeason() {
                            saveMultiDateCount(projection, map, BasicDisaggregateFunction.SEASON);
                            return null;
                        }

                        @Override
                        public Integer visitYearWeekCount() {
                            saveMultiDateCount(projection, map, BasicDisaggregateFunction.WEEK_COUNT);
                            return null;
                        }

                        @Override
                        public Integer visitYearDay() {
                            saveMultiDateCount(projection, map, BasicDisaggregateFunction.DAY_IN_YEAR);
                            return null;
                        }

                        @Override
                        public Integer visitMonthDay() {
                            saveMultiDateCount(projection, map, BasicDisaggregateFunction.MONTH_DAY);
                            return null;
                        }
                    };
                }

                @Override
                public Integer visit(DisaggregateFormulaProjection projection) {
                    return null;
                }

                @Override
                public Integer visit(FieldProjection projection) {
                    return null;
                }

                @Override
                public Integer visit(ConstantProjection projection) {
                    return null;
                }
            });
        }
        // All groups are counted before any expansion, so each count covers the whole list.
        return expendMultiGroups(groups, map);
    }

    /**
     * Fetches or creates the inner map for the function key, increments the projection's count,
     * and puts the map back. The put only matters when the map was newly created.
     */
    private static void saveMultiDateCount(Projection field,
                                           Map<BasicDisaggregateFunction, Map<Projection, Integer>> map, BasicDisaggregateFunction yearMonth) {
        Map<Projection, Integer> yearCountMap;
        if (!map.containsKey(yearMonth)) {
            yearCountMap = new HashMap<>();
        } else {
            yearCountMap = map.get(yearMonth);
        }
        saveDateCount(field, yearCountMap);
        map.put(yearMonth, yearCountMap);
    }

    private static void saveDateCount(Projection field, Map<Projection, Integer> yearCountMap) {
        // The first sighting stores 1 and each later one adds 1. For example, three YEAR groups on
        // field f leave {f: 3} under YEAR.
        if (yearCountMap.containsKey(field)) {
            Integer integer = yearCountMap.get(field);
            yearCountMap.put(field, integer + 1);
        } else {
            yearCountMap.put(field, 1);
        }
    }

    private static List<Group> expendMultiGroups(List<Group> groups,
                                                 Map<BasicDisaggregateFunction, Map<Projection, Integer>> map) {
        // Starts from a copy, so the original groups keep their order and new groups go at the
        // end. The order of appended groups follows HashMap value iteration, which is not fixed.
        List<Group> result = new ArrayList<>(groups);
        for (Map<Projection, Integer> value : map.values()) {
            // Each function's candidates are checked against result, which already holds groups
            // appended for earlier functions. For example, [YEAR(f), YEAR(f), MONTH(g)] yields
            // counts {YEAR: {f: 2}, MONTH: {g: 1}}, and only one GroupImpl(f) is appended.
            result.addAll(expendGroups(result, value));
        }
        return result;
    }

    private static List<Group> expendGroups(List<Group> groups, Map<Projection, Integer> CountMap) {
        // Makes one candidate GroupImpl per counted projection and keeps only those that
        // needExpand accepts. The groups argument is read, never changed.
        ArrayList<Group> result = new ArrayList<Group>();
        for (Map.Entry<Projection, Integer> entry : CountMap.entrySet()) {
            GroupImpl newGroup = new GroupImpl(entry.getKey());
            if (needExpand(groups, entry, newGroup)) {
                result.add(newGroup);
            }
        }
        return result;
    }

    private static boolean needExpand(List<Group> groups, Map.Entry<Projection, Integer> entry, GroupImpl newGroup) {
        // A count of 1 never expands. A count of 2 or more expands only when List.contains, which
        // uses equals, finds no equal group already present.
        return entry.getValue() > 1 && !groups.contains(newGroup);
    }

    public static int weekToWeekConstant(DayOfWeek week) {
        // Numbers the week from TUESDAY = 2 to SUNDAY = 7. MONDAY and any other constant take the
        // default of 1. Switching on a null week throws NullPointerException.
        switch (week) {
            case TUESDAY:
                return 2;
            case WEDNESDAY:
                return 3;
            case THURSDAY:
                return 4;
            case FRIDAY:
                return 5;
            case SATURDAY:
                return 6;
            case SUNDAY:
                return 7;
            default:
                return 1;
        }
    }

    public static boolean isNumber(Type type) {
        // True only for Double, Float, Int, Decimal and Long. Every other Type constant returns
        // false.
        switch (type) {
            case Double:
            case Float:
            case Int:
            case Decimal:
            case Long:
                return true;
            default:
                return false;
        }
    }

    public static Object getConstantFromField(org.jooq.Field field) {
        // Only a jOOQ Param, such as those built by DSL.val, yields a value. A null field or any
        // non-Param field gives null, and so does a Param holding null.
        if (field instanceof Param) {
            return ((Param) field).getValue();
        }
        return null;
    }

    /**
     * 如果projection中的都是常量 返回true
     */
    public static boolean isConstant(Projection projection) {
        // Recurses through ParaExpression parameters, so nested expressions must be constant all
        // the way down. A ParaExpression with no parameters counts as constant. Anything that is
        // neither a ConstantProjection nor a ParaExpression returns false.
        if (projection instanceof ConstantProjection) {
            return true;
        }
        if (projection instanceof ParaExpression) {
            final Map<String, Projection> paras = ((ParaExpression) projection).getParas();
            for (Projection value : paras.values()) {
                if (!isConstant(value)) {
                    return false;
                }
            }
            return true;
        }
        return false;
    }

    public static org.jooq.Field caseType(Projection projection, org.jooq.Field field, Table table) {

        // Constants are returned uncast, so literal values keep the type they were bound with.
        if (projection instanceof ConstantProjection) {
            return field;
        }
        Type sqlType = getSqlTypeClassFromProjection(projection, table);
        // Casts to the projection's Java class only when a stored type was found, it differs from
        // the projection type, and the two are not both numeric. For example, a stored Int read as
        // Double is left alone, while a stored Int read as Timestamp is cast.
        if (sqlType != null && !isSameType(projection, sqlType) && !allNumber(sqlType, projection.getType())) {
            field = field.cast(projection.getType().getTypeClass());
        }
        return field;
    }

    private static boolean isSameType(Projection projection, Type sqlType) {
        // Delegates to CompareUtils.isEqual, so caseType skips the cast whenever the stored type
        // and the projection type compare equal.
        return CompareUtils.isEqual(sqlType, projection.getType());
    }

    private static boolean allNumber(Type sqlType, Type type) {
        // Both types must pass isNumber, so numeric-to-numeric pairs such as Int and Long never
        // produce a cast.
        return isNumber(sqlType) && isNumber(type);
    }

}
