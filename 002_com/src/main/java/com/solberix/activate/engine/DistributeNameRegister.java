/*
 * Registers a DefaultDirectTableNameHelper with DirectTableNameToDistributedFactory through a
 * private helper. The class keeps no state, and its register has no other effect, so every call
 * hands the factory a new helper instance.
 */
package com.solberix.activate.engine;

import com.solberix.activate.api.SpiderRegister;
import com.solberix.config.DirectTableNameToDistributedFactory;
import com.solberix.update.core.impl.utils.DefaultDirectTableNameHelper;

public class DistributeNameRegister implements SpiderRegister {
    @Override
    public void register() {
        registerDistributeNameHelper();
    }

    @Override
    public String getName() {
        return "distribute-name";
    }

    /**
     * 设置分布式直接建表名字重新定义
     */
    private void registerDistributeNameHelper() {
        DirectTableNameToDistributedFactory.register(new DefaultDirectTableNameHelper());
    }
}
