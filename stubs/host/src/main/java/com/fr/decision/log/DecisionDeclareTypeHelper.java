// Stand-in for the host platform: the record types products declare for the platform's logs, by log kind
// ("execute", "export"...), and those shown in the platform's own log.
package com.fr.decision.log;

import com.fr.general.RecordType;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class DecisionDeclareTypeHelper {

    private static final Map<String, Set<RecordType>> TYPES = new LinkedHashMap<String, Set<RecordType>>();
    private static final Set<RecordType> DECISION_LOG_TYPES = new LinkedHashSet<RecordType>();

    public static synchronized void register(String kind, RecordType type) {
        Set<RecordType> types = TYPES.get(kind);
        if (types == null) {
            types = new LinkedHashSet<RecordType>();
            TYPES.put(kind, types);
        }
        types.add(type);
    }

    public static synchronized void registerDecisionLogType(RecordType type) {
        DECISION_LOG_TYPES.add(type);
    }

    public static synchronized List<RecordType> getTypes(String kind) {
        Set<RecordType> types = TYPES.get(kind);
        return types == null ? new ArrayList<RecordType>() : new ArrayList<RecordType>(types);
    }

    public static synchronized List<RecordType> getDecisionLogTypes() {
        return new ArrayList<RecordType>(DECISION_LOG_TYPES);
    }
}
