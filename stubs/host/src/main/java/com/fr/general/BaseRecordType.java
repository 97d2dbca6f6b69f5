// Stand-in for the host platform: a plain record type.
package com.fr.general;

public class BaseRecordType implements RecordType {

    private final short typeMark;
    private final String typeString;

    public BaseRecordType(short typeMark, String typeString) {
        this.typeMark = typeMark;
        this.typeString = typeString;
    }

    public short getTypeMark() {
        return typeMark;
    }

    public String getTypeString() {
        return typeString;
    }

    @Override
    public String toString() {
        return typeString;
    }
}
