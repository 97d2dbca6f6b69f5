// Stand-in for the host platform: access to the configuration validate manager.
package com.fr.transaction;

public class ValidateProxy {

    private static final ValidateProxy INSTANCE = new ValidateProxy();

    private final ValidateManager validateManager = new ValidateManager();

    public static ValidateProxy getInstance() {
        return INSTANCE;
    }

    public ValidateManager getValidateManager() {
        return validateManager;
    }
}
