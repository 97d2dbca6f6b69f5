/*
 * Builds a map from function name to implementing class name. The first source is classes scanned
 * from two packages, the second is the function manager's definitions and the third is extra
 * plugin definitions. All three write into one HashMap with put, so a later source overwrites an
 * earlier entry with the same name.
 */
package com.solberix.foundation.api.resource;

import com.solberix.foundation.api.utils.SpringClassUtils;
import com.fr.file.FunctionManager;
import com.fr.file.FunctionManagerProvider;
import com.fr.log.FineLoggerFactory;
import com.fr.plugin.ExtraClassManager;
import com.fr.stable.StableUtils;
import com.fr.stable.script.Function;
import com.fr.stable.script.FunctionDef;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class FunctionDefines {
    // 普通函数
    private static final Set<Class<?>> CLASS_SET = getClasses("com.fr.function");
    // 聚合函数
    private static final Set<Class<?>> AGG_CLASS_SET = getClasses("com.solberix.base.function.agg");
    public static Map<String, String> findFunction() {
        Map<String, String> functionMap = new HashMap<String, String>();
        Class<Function> iFace = Function.class;
        // The HashSet merge handles a class found in both scans only once. When two classes share
        // a simple name, iteration order decides which class name is kept.
        Set<Class<?>> combine = new HashSet();
        combine.addAll(CLASS_SET);
        combine.addAll(AGG_CLASS_SET);
        for (Class<?> cls : combine) {
            if (StableUtils.classInstanceOf(cls, iFace)) {
                // Only classes assignable to Function are kept, and each is keyed by its simple
                // name. For example, a hypothetical com.fr.function.ABS gives the key "ABS".
                functionMap.put(cls.getName().substring(cls.getName().lastIndexOf('.') + 1), cls.getName());
            }
        }

        FunctionManagerProvider functionManager = FunctionManager.getProviderInstance();
        // The manager may be absent. A definition that throws is logged at info and skipped, and
        // the remaining indices are still read.
        if (functionManager != null) {
            int functionDefCount = functionManager.getFunctionDefCount();
            for (int i = 0; i < functionDefCount; i++) {
                try {
                    FunctionDef functionDef = functionManager.getFunctionDef(i);
                    functionMap.put(functionDef.getName(), functionDef.getClassName());
                } catch (Exception e) {
                    FineLoggerFactory.getLogger().info(e.getMessage(), e);
                }
            }
        }

        // Starts as an empty array, so a failure while fetching the plugin definitions adds
        // nothing and the method still returns the map.
        FunctionDef[] fs = new FunctionDef[0];
        try {
            fs = ExtraClassManager.getInstance().getFunctionDef();
        } catch (Exception e) {
            FineLoggerFactory.getLogger().info(e.getMessage(), e);
        }
        for (FunctionDef f : fs) {
            functionMap.put(f.getName(), f.getClassName());
        }

        return functionMap;
    }

    private static Set<Class<?>> getClasses(String basePackage) {
        try {
            return SpringClassUtils.getClasses(basePackage);
        } catch (Exception e) {
            // Logs only the message, without the stack trace, and returns an empty mutable set so
            // the static initializers still complete.
            FineLoggerFactory.getLogger().error(e.getMessage());
            return new HashSet<>();
        }
    }
}
