// Stand-in for the host platform: the custom formula functions defined in the workspace.
package com.fr.file;

import com.fr.stable.script.FunctionDef;

public interface FunctionManagerProvider {

    int getFunctionDefCount();

    FunctionDef getFunctionDef(int index);

    void addFunctionDef(FunctionDef functionDef);
}
