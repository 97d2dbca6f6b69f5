// Stand-in for the host platform: a kind of log record (numeric mark and name).
package com.fr.general;

public interface RecordType {

    short getTypeMark();

    String getTypeString();
}
