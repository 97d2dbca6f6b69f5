/*
 * Implements a mapped column as a plain value holder with a builder. The store row-index name is
 * either supplied or, when the builder holds none, derived as SecurityUtils.MD5_16 of the source
 * and parent row-index names joined together, so the same pair of names always yields the same
 * store name. Identity rests on the column name alone, and equals and hashCode ignore every other
 * field. serialize writes six strings in a fixed order, and deserialize reads them back in that
 * order into an instance made by the private no-arg constructor.
 */
package com.solberix.spider.db.table.rowindex;

import com.solberix.constant.Type;
import com.solberix.io.Input;
import com.solberix.io.Output;
import com.solberix.spider.db.builder.AbstractBuilder;
import com.solberix.spider.db.builder.MappedColumnBuilder;
import com.solberix.utils.SecurityUtils;
import com.solberix.utils.StringUtils;

import java.io.IOException;

import org.apache.commons.lang3.builder.EqualsBuilder;

public class SimpleMappedColumnInfo implements MappedColumnInfo {

    /**
     * The sole basis for equals and hashCode.
     */
    private String name;
    private String sourceRowIndexName;
    private String parentRowIndexName;
    private String storeRowIndexName;

    private String sourceTableName;
    private String sourceColumnName;
    private Type type;

    /**
     * Derives storeRowIndexName instead of taking it, and is used by Builder.build when no store
     * name is set.
     */
    private SimpleMappedColumnInfo(String name, String sourceRowIndexName, String parentRowIndexName, String sourceTableName, String sourceColumnName, Type type) {
        this.name = name;
        this.sourceRowIndexName = sourceRowIndexName;
        this.parentRowIndexName = parentRowIndexName;
        this.sourceTableName = sourceTableName;
        this.sourceColumnName = sourceColumnName;
        this.type = type;
        init(sourceRowIndexName, parentRowIndexName);
    }

    /**
     * The store name comes third here, before the parent name, unlike in the private constructor.
     */
    public SimpleMappedColumnInfo(String name, String sourceRowIndexName, String storeRowIndexName, String parentRowIndexName, String sourceTableName, String sourceColumnName, Type type) {
        this.name = name;
        this.sourceRowIndexName = sourceRowIndexName;
        this.parentRowIndexName = parentRowIndexName;
        this.sourceTableName = sourceTableName;
        this.sourceColumnName = sourceColumnName;
        this.type = type;
        this.storeRowIndexName = storeRowIndexName;
    }

    private SimpleMappedColumnInfo() {
    }

    private void init(String sourceRowIndexName, String parentRowIndexName) {
        // This is plain string concatenation, so a null part contributes the text "null". For
        // example, "a"+"bc" and "ab"+"c" give the same input and therefore the same store name.
        this.storeRowIndexName = SecurityUtils.MD5_16(sourceRowIndexName + parentRowIndexName);
    }

    @Override
    public String getSourceTableName() {
        return sourceTableName;
    }

    @Override
    public String getStoreRowIndexName() {
        return storeRowIndexName;
    }

    @Override
    public String getSourceRowIndexName() {
        return sourceRowIndexName;
    }

    @Override
    public String getParentRowIndexName() {
        return parentRowIndexName;
    }

    @Override
    public String getSourceColumnName() {
        return sourceColumnName;
    }


    @Override
    public String getName() {
        return name;
    }

    @Override
    public Type getType() {
        return type;
    }

    @Override
    public int hashCode() {
        // Throws NullPointerException when name is null, as on an instance made by the no-arg
        // constructor before deserialize.
        return this.name.hashCode();
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // Accepts any MappedColumnInfo implementation and compares names only.
        if (!(obj instanceof MappedColumnInfo)) {
            return false;
        }
        MappedColumnInfo that = (MappedColumnInfo) obj;
        return new EqualsBuilder()
                .append(this.name, that.getName())
                .build();
    }

    @Override
    public void serialize(Output output) throws IOException {
        // type is not written, so a deserialized instance reports a null type.
        output.writeString(name);
        output.writeString(sourceRowIndexName);
        output.writeString(storeRowIndexName);
        output.writeString(parentRowIndexName);
        output.writeString(sourceTableName);
        output.writeString(sourceColumnName);
    }

    @Override
    public void deserialize(Input input) throws IOException {
        // Reads must follow the same six-string order that serialize writes.
        name = input.readString();
        sourceRowIndexName = input.readString();
        storeRowIndexName = input.readString();
        parentRowIndexName = input.readString();
        sourceTableName = input.readString();
        sourceColumnName = input.readString();
    }


    public static class Builder extends AbstractBuilder<MappedColumnInfo, MappedColumnBuilder> implements MappedColumnBuilder {

        private String name;
        private String sourceRowIndexName;
        private String storeRowIndexName;
        private String parentRowIndexName;
        private String sourceTableName;
        private String sourceColumnName;
        private Type type;

        public Builder() {
            // Hands the private no-arg constructor to AbstractBuilder as its instance factory.
            super(SimpleMappedColumnInfo::new);
        }

        @Override
        public MappedColumnBuilder setName(String name) {
            this.name = name;
            return this;
        }

        @Override
        public MappedColumnBuilder setSourceRowIndexName(String rowIndexName) {
            this.sourceRowIndexName = rowIndexName;
            return this;
        }

        @Override
        public MappedColumnBuilder setStoreRowIndexName(String storeRowIndexName) {
            this.storeRowIndexName = storeRowIndexName;
            return this;
        }

        @Override
        public MappedColumnBuilder setParentRowIndexName(String parentRowIndexName) {
            this.parentRowIndexName = parentRowIndexName;
            return this;
        }

        @Override
        public MappedColumnBuilder setSourceTableName(String sourceTableName) {
            this.sourceTableName = sourceTableName;
            return this;
        }

        @Override
        public MappedColumnBuilder setSourceColName(String sourceColumnName) {
            this.sourceColumnName = sourceColumnName;
            return this;
        }

        @Override
        public MappedColumnBuilder setType(Type type) {
            this.type = type;
            return this;
        }

        @Override
        public MappedColumnInfo build() {
            // A non-empty store name is kept as given; a null or empty one leads to derivation
            // from the source and parent names.
            if (StringUtils.isNotEmpty(storeRowIndexName)) {
                return new SimpleMappedColumnInfo(name, sourceRowIndexName, storeRowIndexName, parentRowIndexName, sourceTableName, sourceColumnName, type);
            } else {
                return new SimpleMappedColumnInfo(name, sourceRowIndexName, parentRowIndexName, sourceTableName, sourceColumnName, type);
            }

        }

        @Override
        public Builder from(MappedColumnInfo original) {
            // Copies every field except storeRowIndexName, which keeps whatever this builder
            // already held. On a fresh builder, build then derives it again from the copied source
            // and parent names.
            name = original.getName();
            sourceRowIndexName = original.getSourceRowIndexName();
            parentRowIndexName = original.getParentRowIndexName();
            sourceTableName = original.getSourceTableName();
            sourceColumnName = original.getSourceColumnName();
            type = original.getType();
            return this;
        }

        @Override
        public MappedColumnBuilder cloneFrom(MappedColumnInfo original) {
            // Behaves exactly like from; nothing beyond the same field copy is done.
            return from(original);
        }
    }

}
