/*
 * Value object describing a column: its value type, storage protocol, row count and number of
 * dictionary keys. Instances come from the constructor or the Seq and Dic factories, or are filled
 * from a stream through the no-argument constructor and deserialize. Equals and hashCode cover all
 * four fields.
 */
package com.solberix.impl.data.columnar;

import com.solberix.api.data.columnar.ColumnMeta;
import com.solberix.api.data.columnar.Protocol;
import com.solberix.constant.Type;
import com.solberix.io.Input;
import com.solberix.io.Output;
import com.fr.stable.AssistUtils;

import java.io.IOException;

public class ColumnMetaImpl implements ColumnMeta {

    /**
     * Not final, because deserialize fills these in after the no-argument constructor.
     */
    private Type type;
    private Protocol protocol;
    private int rowSize;
    private int keySize;

    /**
     * An empty meta, to be read with {@link #deserialize(Input)}.
     */
    public ColumnMetaImpl() {
    }

    public ColumnMetaImpl(Type type, Protocol protocol, int rowSize, int keySize) {
        this.type = type;
        this.protocol = protocol;
        this.rowSize = rowSize;
        this.keySize = keySize;
    }

    /**
     * Meta of a sequence column; it has no keys.
     */
    public static ColumnMetaImpl Seq(Type type, int rowSize) {
        return new ColumnMetaImpl(type, Protocol.SEQUENCE, rowSize, 0);
    }

    /**
     * Meta of a dictionary column, carrying the given key count alongside the row count.
     */
    public static ColumnMetaImpl Dic(Type type, int rowSize, int keySize) {
        return new ColumnMetaImpl(type, Protocol.DICTIONARY, rowSize, keySize);
    }

    @Override
    public Type getType() {
        return type;
    }

    @Override
    public Protocol getProtocol() {
        return protocol;
    }

    @Override
    public int getRowSize() {
        return rowSize;
    }

    @Override
    public int getKeySize() {
        return keySize;
    }

    @Override
    public void serialize(Output output) throws IOException {
        // Writes four ints in a fixed order: type code, protocol ordinal, row count, key count;
        // deserialize reads them back in that order.
        output.writeInt(type.toInt());
        output.writeInt(protocol.ordinal());
        output.writeInt(rowSize);
        output.writeInt(keySize);
    }

    @Override
    public void deserialize(Input input) throws IOException {
        type = Type.fromInt(input.readInt());
        // The protocol is stored by ordinal, so reordering the Protocol constants changes how
        // stored metas read back; an out-of-range number throws ArrayIndexOutOfBoundsException.
        protocol = Protocol.values()[input.readInt()];
        rowSize = input.readInt();
        keySize = input.readInt();
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ColumnMetaImpl
                && AssistUtils.equals(type, ((ColumnMetaImpl) o).type)
                && AssistUtils.equals(protocol, ((ColumnMetaImpl) o).protocol)
                && rowSize == ((ColumnMetaImpl) o).rowSize
                && keySize == ((ColumnMetaImpl) o).keySize;
    }

    @Override
    public int hashCode() {
        return AssistUtils.hashCode(type, protocol, rowSize, keySize);
    }

    @Override
    public String toString() {
        // JSON-like text in which type and protocol appear unquoted through their toString, so the
        // result is not strict JSON.
        return "{\"type\":" + type + ",\"protocol\":" + protocol + ",\"rowSize\":" + rowSize + ",\"keySize\":" + keySize + "}";
    }
}
