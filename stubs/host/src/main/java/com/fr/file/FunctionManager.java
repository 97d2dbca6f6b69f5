// Stand-in for the host platform: holds the workspace's custom function definitions (in memory).
package com.fr.file;

import com.fr.stable.script.FunctionDef;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class FunctionManager implements FunctionManagerProvider {

    private static final FunctionManager INSTANCE = new FunctionManager();

    private final List<FunctionDef> defs = new CopyOnWriteArrayList<FunctionDef>();

    public static FunctionManagerProvider getProviderInstance() {
        return INSTANCE;
    }

    public int getFunctionDefCount() {
        return defs.size();
    }

    public FunctionDef getFunctionDef(int index) {
        return defs.get(index);
    }

    public void addFunctionDef(FunctionDef functionDef) {
        if (functionDef != null) {
            defs.add(functionDef);
        }
    }
}
