/*
 * Turns Spark data source filters into conditions built with BaseRestrictions and BaseProjections,
 * one comparison per filter. The constructor keeps the table's StructType, and every conversion
 * first looks up the filtered column in it through getDataType, which maps the Spark column type
 * with TypeFactory. Each supported filter becomes a typed field projection plus the matching
 * restriction. Filters with no branch here come back as null, so callers decide what to do with
 * them.
 */
package com.solberix.spider.sparksql.common;

import com.solberix.api.criterion.BaseProjections;
import com.solberix.api.criterion.BaseRestrictions;
import com.solberix.api.criterion.condition.Condition;
import com.solberix.exception.DSUnsupportedException;

import org.apache.spark.sql.sources.EqualTo;
import org.apache.spark.sql.sources.Filter;
import org.apache.spark.sql.sources.GreaterThan;
import org.apache.spark.sql.sources.GreaterThanOrEqual;
import org.apache.spark.sql.sources.In;
import org.apache.spark.sql.sources.IsNotNull;
import org.apache.spark.sql.sources.IsNull;
import org.apache.spark.sql.sources.LessThan;
import org.apache.spark.sql.sources.LessThanOrEqual;
import org.apache.spark.sql.sources.StringContains;
import org.apache.spark.sql.sources.StringEndsWith;
import org.apache.spark.sql.sources.StringStartsWith;
import org.apache.spark.sql.types.StructField;
import org.apache.spark.sql.types.StructType;

/**
 * Converts spark sql filters into bi conditions.
 */
public class ConditionFactory {
    /**
     * Schema of the relation being filtered, used only to resolve column types by name.
     */
    private StructType schema;

    public ConditionFactory(StructType schema) {
        this.schema = schema;
    }

    /**
     * Tests the filter against each supported Spark filter class in turn and builds the matching
     * restriction. For example, EqualTo("age", 30) on a schema where age is IntegerType becomes
     * eq(field("age", Type.Int), 30). Any other Filter subclass, such as And, Or, Not or
     * EqualNullSafe, reaches the final return and yields null. The type lookup runs before the
     * restriction is built, so a column missing from the schema throws DSUnsupportedException
     * instead of returning null.
     */
    public Condition toCondition(Filter filter) {
        if (filter instanceof EqualTo) {
            String fieldName = ((EqualTo) filter).attribute();
            Object value = ((EqualTo) filter).value();
            return BaseRestrictions.eq(BaseProjections.field(fieldName, getDataType(fieldName)), value);
        } else if (filter instanceof IsNull) {
            String fieldName = ((IsNull) filter).attribute();
            return BaseRestrictions.isNull(BaseProjections.field(fieldName, getDataType(fieldName)));
        } else if (filter instanceof IsNotNull) {
            String fieldName = ((IsNotNull) filter).attribute();
            return BaseRestrictions.isNotNull(BaseProjections.field(fieldName, getDataType(fieldName)));
        } else if (filter instanceof In) {
            String fieldName = ((In) filter).attribute();
            // In carries all its candidate values as one array, which is passed to in unchanged.
            Object[] value = ((In) filter).values();
            return BaseRestrictions.in(BaseProjections.field(fieldName, getDataType(fieldName)), value);
        } else if (filter instanceof GreaterThan) {
            String fieldName = ((GreaterThan) filter).attribute();
            Object value = ((GreaterThan) filter).value();
            return BaseRestrictions.gt(BaseProjections.field(fieldName, getDataType(fieldName)), value);
        } else if (filter instanceof GreaterThanOrEqual) {
            String fieldName = ((GreaterThanOrEqual) filter).attribute();
            Object value = ((GreaterThanOrEqual) filter).value();
            return BaseRestrictions.ge(BaseProjections.field(fieldName, getDataType(fieldName)), value);
        } else if (filter instanceof LessThan) {
            String fieldName = ((LessThan) filter).attribute();
            Object value = ((LessThan) filter).value();
            return BaseRestrictions.lt(BaseProjections.field(fieldName, getDataType(fieldName)), value);
        } else if (filter instanceof LessThanOrEqual) {
            String fieldName = ((LessThanOrEqual) filter).attribute();
            Object value = ((LessThanOrEqual) filter).value();
            return BaseRestrictions.le(BaseProjections.field(fieldName, getDataType(fieldName)), value);
        } else if (filter instanceof StringContains) {
            String fieldName = ((StringContains) filter).attribute();
            String value = ((StringContains) filter).value();
            return BaseRestrictions.contains(BaseProjections.field(fieldName, getDataType(fieldName)), value);
        } else if (filter instanceof StringStartsWith) {
            String fieldName = ((StringStartsWith) filter).attribute();
            String value = ((StringStartsWith) filter).value();
            return BaseRestrictions.beginWith(BaseProjections.field(fieldName, getDataType(fieldName)), value);
        } else if (filter instanceof StringEndsWith) {
            String fieldName = ((StringEndsWith) filter).attribute();
            String value = ((StringEndsWith) filter).value();
            return BaseRestrictions.endWith(BaseProjections.field(fieldName, getDataType(fieldName)), value);
        }
        // Null signals an unsupported filter; callers must check for it.
        return null;
    }

    /**
     * Scans the schema fields in order and matches on the exact, case-sensitive name, so the first
     * field with that name wins. A matching field whose Spark type TypeFactory does not know gives
     * null rather than an exception.
     */
    public com.solberix.constant.Type getDataType(String fieldName) {
        StructField[] fields = schema.fields();
        for (StructField field : fields) {
            if (field.name().equals(fieldName)) {
                return TypeFactory.getType(field.dataType());
            }
        }
        // Only reached when no field has that name.
        throw new DSUnsupportedException("can't find the type of column: " + fieldName);
    }
}
