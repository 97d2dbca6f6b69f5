/*
 * Entity for a stored table. Creating one opens the table through a platform DB container and
 * keeps its TableInfo, which then answers every type, field and column lookup without reading the
 * table again. Field names may carry the alias prefix, which is removed before lookup. Data is
 * fetched by running a select-all criteria for this entity on SpiderExecManager's default engine,
 * and the row iterator wraps that data with the column types.
 */
package com.solberix.spider.api;

import com.solberix.api.criterion.BaseCriteria;
import com.solberix.api.criterion.BaseCriteriaBuilder;
import com.solberix.api.criterion.Fromable;
import com.solberix.api.criterion.entity.SourceEntity;
import com.solberix.api.criterion.field.Field;
import com.solberix.api.model.DataModel;
import com.solberix.api.model.RowIterator;
import com.solberix.base.driver.DriverType;
import com.solberix.constant.Type;
import com.solberix.impl.criterion.entity.SpiderDriverType;
import com.solberix.impl.criterion.field.SimpleField;
import com.solberix.spider.db.DB;
import com.solberix.spider.db.column.ColumnInfo;
import com.solberix.spider.db.table.ReadableTable;
import com.solberix.spider.db.table.info.TableInfo;
import com.solberix.spider.direct.struct.DBContainer;
import com.solberix.spider.direct.struct.DSEntity;
import com.solberix.spider.direct.struct.PlatformedDBContainer;
import com.solberix.spider.direct.struct.iterator.DataModelRowIterator;
import com.solberix.utils.StringUtils;
import com.fr.stable.AssistUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class SpiderEntity implements DSEntity, SourceEntity, Fromable {
    private DBContainer dbContainer;
    private String tableName;
    private String alias;
    /**
     * 已经读取的TableInfo数据
     */
    private TableInfo tableInfo;

    /**
     * A null alias makes getAlias fall back to "DT".
     */
    public SpiderEntity(String tableName) {
        this(tableName, null);
    }

    public SpiderEntity(String tableName, String alias) {
        this.tableName = tableName;
        this.alias = alias;
        // Runs in the constructor, so building an entity reads the table's metadata at once; if
        // that fails, no entity is created.
        init();
    }

    /**
     * 初始化表所有字段的类型
     */
    private void init() {
        // The container must exist before getDB is called on the next line, because getDB reads
        // from it.
        this.dbContainer = new PlatformedDBContainer();
        ReadableTable readTable = getDB().readTable(this.tableName);
        tableInfo = readTable.getTableInfo();
    }


    @Override
    public DB getDB() {
        return this.dbContainer.getDB();
    }

    @Override
    public String getTableName() {
        return this.tableName;
    }

    @Override
    public String getFrom() {
        return tableName;
    }

    @Override
    public void setTableName(String tableName) {
        // Only the name changes; tableInfo still holds the columns of the table read at
        // construction, so lookups keep using those columns.
        this.tableName = tableName;
    }

    @Override
    public Type getType(String fieldName) {
        // Removes the alias prefix first, so "t.amount" and "amount" find the same column.
        String originFieldName = getOriginFieldName(fieldName);
        ColumnInfo column = tableInfo.getColumn(originFieldName);
        if (column == null) {
            // An unknown column gives null rather than an exception.
            return null;
        } else {
            return column.getType();
        }
    }

    /**
     * Example: with alias "t", "t.amount" gives "amount"; with no alias the prefix is "DT.". Names
     * without the prefix are returned unchanged.
     */
    private String getOriginFieldName(String fieldName) {
        String preStr = getAlias() + ".";
        if (fieldName.startsWith(preStr)) {
            return fieldName.substring(preStr.length());
        }
        return fieldName;
    }

    @Override
    public Field getField(String fieldName) {
        String originFieldName = getOriginFieldName(fieldName);
        ColumnInfo column = tableInfo.getColumn(originFieldName);
        if (column == null) {
            return null;
        } else {
            // Builds a new SimpleField on each call, using the column's own name without the alias
            // prefix.
            return new SimpleField(column.getName(), column.getType());
        }
    }

    @Override
    public List<Field> getFields() {
        List<com.solberix.api.criterion.field.Field> fields = new ArrayList<>();
        // Follows column index order, so positions here match the types that getRowIterator passes
        // on.
        for (int i = 0; i < tableInfo.getColumnCount(); i++) {
            fields.add(new SimpleField(tableInfo.getColumnName(i), tableInfo.getColumnType(i)));
        }
        return fields;
    }

    @Override
    public String getAlias() {
        if (StringUtils.isEmpty(this.alias)) {
            // Default alias used when none was given or it is empty.
            return "DT";
        } else {
            return this.alias;
        }
    }

    @Override
    public DriverType getEntityType() {
        return SpiderDriverType.TYPE;
    }


    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        SpiderEntity that = (SpiderEntity) o;
        // Compares the raw alias field, not getAlias, so an entity with a null alias and one with
        // alias "DT" are not equal, even though both report "DT".
        return AssistUtils.equals(tableName, that.tableName) &&
                AssistUtils.equals(alias, that.alias) &&
                AssistUtils.equals(tableInfo, that.tableInfo);
    }

    @Override
    public int hashCode() {
        return Objects.hash(tableName, alias, tableInfo);
    }

    @Override
    public DataModel getDataModel() {
        // A criteria with only the entity set selects the whole table; the query runs again on
        // each call.
        BaseCriteria selectAll = new BaseCriteriaBuilder().setEntity(this).build();
        return SpiderExecManager.defaultEngine().apply(selectAll);
    }

    @Override
    public RowIterator getRowIterator() {
        // Types come from the cached tableInfo in column order and must line up with the columns
        // of the fetched data model.
        List<Type> types = tableInfo.getColumnTypes();
        return new DataModelRowIterator(getDataModel(), types.toArray(new Type[0]));
    }

    @Override
    public String toString() {
        // Uses the raw alias, so a missing alias prints as 'null' rather than the "DT" default.
        return "{" +
                "\"type\":" + getEntityType() +
                ",\"" + "alias" + "\":'" + alias + '\'' +
                ",\"" + "tableInfo" + "\":" + tableInfo +
                '}';
    }
}
