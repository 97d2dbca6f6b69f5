/*
 * Keeps the build parameters whose keys are OptionKey names, taken from either a Scala map or a
 * Java map, and hands them out by key. The static block fills the shared key set. If two OptionKey
 * entries share a name, it fails the class initialization.
 */
package com.solberix.spider.index.build.set;

import com.google.common.base.Preconditions;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import scala.Serializable;
import scala.Tuple2;
import scala.collection.Iterator;

/**
 * This class will save the parameter of a build action.
 */
public class BuildOption implements Serializable {
    /**
     * Value of the function option that selects a plain BitmapPartition instead of a
     * FunctionPartition.
     */
    public static final String FUNCTION_EMTPY = "function_null";
    private static Set<String> keys = new HashSet<>();
    private Map<String, String> parametersMap = new HashMap<>();

    static {
        for (OptionKey key : OptionKey.values()) {
            Preconditions.checkArgument(!keys.contains(key.mName));
            keys.add(key.mName);
        }
    }

    public BuildOption(scala.collection.immutable.Map<String, String> param) {
        Iterator<Tuple2<String, String>> iterator = param.iterator();
        while (iterator.hasNext()) {
            Tuple2<String, String> next = iterator.next();
            // Matching is case-sensitive against the lowercase OptionKey names. A key such as
            // "TABLE_NAME" is dropped, and so is any key outside the set.
            if (keys.contains(next._1())) {
                parametersMap.put(next._1().toLowerCase(), next._2());
            }
        }
    }

    public BuildOption(Map<String, String> param) {
        java.util.Iterator<Map.Entry<String, String>> iterator = param.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, String> next = iterator.next();
            if (keys.contains(next.getKey())) {
                parametersMap.put(next.getKey().toLowerCase(), next.getValue());
            }
        }
    }

    public String getValue(OptionKey key) {
        // A missing key raises IllegalArgumentException with the message "no <name>", for example
        // "no section_name".
        Preconditions.checkArgument(parametersMap.containsKey(key.mName), "no " + key.mName);
        return parametersMap.get(key.mName);
    }

    public enum OptionKey {
        TABLE_NAME("table_name"), FUNCTION_NAME("function_name"), COLUMN_NAME("column_name"),
        SECTION_NAME("section_name"), PARTITION_NAME("partition_name"), SATELLITE_NAME("satellite_name");
        private final String mName;

        OptionKey(String mName) {
            this.mName = mName;
        }

        public String getName() {
            return mName;
        }
    }

}
