/*
 * Passes each name-to-function pair from CustomFunctionLoader to
 * CustomFunctionManager.addFunction, the same manager whose existing names the loader already
 * filters out.
 */
package com.solberix.activate.engine;

import com.solberix.activate.api.SpiderRegister;
import com.solberix.expression.api.custom.CustomFunctionManager;

public class CustomFunctionRegister implements SpiderRegister {
    @Override
    public void register() {
        CustomFunctionManager customFunctionManager = CustomFunctionManager.getInstance();
        CustomFunctionLoader.INSTANCE.getCustomFunctions().forEach(customFunctionManager::addFunction);
    }

    @Override
    public String getName() {
        return "Spider-CustomFunction";
    }
}
