/*
 * Column description holding a name and a type, which can be written to and read from a stream and
 * built through a nested builder. Equality compares name and type against any ColumnInfo, not only
 * this class. The builder collects a name and a type through chained setters, or copies them from
 * an existing column, and then creates a new instance from them. Serialization writes the name and
 * then the type's integer code, and deserialization reads them back in the same order.
 */
package com.solberix.spider.db.column;

import com.solberix.constant.Type;
import com.solberix.io.Input;
import com.solberix.io.Output;
import com.solberix.spider.db.builder.AbstractBuilder;
import com.solberix.spider.db.builder.ColumnBuilder;

import java.io.IOException;

import org.apache.commons.lang3.builder.EqualsBuilder;

public class SimpleColumnInfo implements ColumnInfo{
    private String name;
    private Type type;


    private SimpleColumnInfo(String name, Type type) {
        this.name = name;
        this.type = type;
    }

    private SimpleColumnInfo(){
    }

    @Override
    public int hashCode() {
        // Combines both field hashes with XOR, so objects that are equal by name and type also get
        // equal hashes.
        return name.hashCode()^type.hashCode();
    }

    @Override
    public boolean equals(Object obj) {
        if(this==obj){
            return true;
        }
        // Any ColumnInfo can match, because the other side is read only through its getters.
        if(!(obj instanceof ColumnInfo)){
            return false;
        }
        ColumnInfo that = (ColumnInfo)obj;
        return new EqualsBuilder()
                .append(name,that.getName())
                .append(type,that.getType())
                .build();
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
    public String toString() {
        return "SimpleColumnInfo{"+
                "name: "+name+
                ", type: "+type+
                "}";
    }

    @Override
    public void serialize(Output output) throws IOException {
        // The order here (name string, then type as int) must match the reads in deserialize.
        output.writeString(name);
        output.writeInt(type.toInt());
    }

    @Override
    public void deserialize(Input input) throws IOException {
        this.name = input.readString();
        // The type is rebuilt from the integer code that serialize wrote.
        this.type = Type.fromInt(input.readInt());
    }

    public static class Builder extends AbstractBuilder<ColumnInfo,ColumnBuilder> implements ColumnBuilder{
        private String name;
        private Type type;
        public Builder() {
            // Hands the superclass a factory that makes an empty instance through the private
            // no-arg constructor.
            super(()->new SimpleColumnInfo());
        }

        @Override
        public ColumnBuilder setName(String name) {
            this.name = name;
            return this;
        }

        @Override
        public ColumnBuilder setType(Type type) {
            this.type = type;
            return this;
        }

        @Override
        public ColumnInfo build() {
            // Each call makes a new instance from the current fields, and any field never set
            // stays null.
            return new SimpleColumnInfo(name,type);
        }

        @Override
        public Builder from(ColumnInfo original) {
            this.name = original.getName();
            this.type = original.getType();
            return this;
        }

        @Override
        public ColumnBuilder cloneFrom(ColumnInfo original) {
            // Same as from.
            return from(original);
        }
    }
}
