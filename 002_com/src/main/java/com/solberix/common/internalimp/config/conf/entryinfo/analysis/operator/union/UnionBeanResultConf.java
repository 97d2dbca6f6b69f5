/*
 * Stores one union result entry, a name, a transfer name and an integer type, defaulting to empty
 * strings and 0, and copies them into a UnionBeanResult.
 */
package com.solberix.common.internalimp.config.conf.entryinfo.analysis.operator.union;

import com.solberix.burger.api.bean.configuration.table.etl.operator.union.UnionBeanResult;
import com.fr.config.Identifier;
import com.fr.config.holder.Conf;
import com.fr.config.holder.factory.Holders;
import com.fr.config.utils.UniqueKey;

public class UnionBeanResultConf extends UniqueKey {
    @Identifier("name")
    private Conf<String> name = Holders.simple("");
    @Identifier("type")
    private Conf<Integer> type = Holders.simple(0);
    @Identifier("transferName")
    private Conf<String> transferName = Holders.simple("");

    public UnionBeanResultConf() {
    }

    public void setName(String name) {
        this.name.set(name);
    }

    public String getName() {
        return (String) this.name.get();
    }

    public String getTransferName() {
        return (String) this.transferName.get();
    }

    public void setTransferName(String transferName) {
        this.transferName.set(transferName);
    }

    public void setType(int type) {
        this.type.set(type);
    }

    public int getType() {
        // Unboxes the held Integer into an int, which is 0 until setType is called.
        return (Integer) this.type.get();
    }

    /**
     * Creates a fresh UnionBeanResult on each call and copies all three values.
     * UnionBeanValueConf.toValue calls it once for each non-null stored entry and adds null in
     * place of null entries.
     */
    public UnionBeanResult toResult() {
        UnionBeanResult result = new UnionBeanResult();
        result.setName(this.getName());
        result.setTransferName(this.getTransferName());
        result.setType(this.getType());
        return result;
    }
}
