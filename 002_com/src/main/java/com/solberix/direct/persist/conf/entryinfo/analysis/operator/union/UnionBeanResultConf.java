/*
 * Holds one output column of a union, a name, a transfer name and an integer type, and copies them
 * into a new UnionBeanResult in toResult; UnionBeanValueConf calls toResult for each non-null
 * entry of its result list.
 */
package com.solberix.direct.persist.conf.entryinfo.analysis.operator.union;

import com.solberix.burger.api.bean.configuration.table.etl.operator.union.UnionBeanResult;
import com.fr.config.Identifier;
import com.fr.config.holder.Conf;
import com.fr.config.holder.factory.Holders;
import com.fr.config.utils.UniqueKey;

public class UnionBeanResultConf extends UniqueKey {

    @Identifier("name")
    private Conf<String> name = Holders.simple("");

    /**
     * Defaults to 0, alongside the empty-string defaults of both names, and toResult passes these
     * defaults through when nothing was set.
     */
    @Identifier("type")
    private Conf<Integer> type = Holders.simple(0);

    @Identifier("transferName")
    private Conf<String> transferName = Holders.simple("");

    public void setName(String name) {
        this.name.set(name);
    }

    public String getName() {
        return this.name.get();
    }

    public String getTransferName() {
        return this.transferName.get();
    }

    public void setTransferName(String transferName) {
        this.transferName.set(transferName);
    }

    public void setType(int type) {
        this.type.set(type);
    }

    public int getType() {
        return this.type.get();
    }

    public UnionBeanResult toResult() {
        UnionBeanResult result = new UnionBeanResult();
        result.setName(getName());
        result.setTransferName(getTransferName());
        result.setType(getType());
        return result;
    }
}
