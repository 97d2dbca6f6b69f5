/*
 * Concrete Excel item holding a file name, item id, path, a type string and a list of sheet
 * indexes. Each is kept in a holder with a default and exposed through getter and setter pairs.
 * ExcelSourceConf creates one of these as the default value of its base item.
 */
package com.solberix.direct.persist.conf.entryinfo.excel;

import com.solberix.utils.CollectionUtils;
import com.fr.config.Identifier;
import com.fr.config.holder.Conf;
import com.fr.config.holder.factory.Holders;
import com.fr.config.holder.impl.ColConf;

import java.util.Collection;
import java.util.List;

public class DefaultExcelItemConf extends ExcelItemConf {
    @Identifier("fileName")
    private Conf<String> fileName = Holders.simple("");

    @Identifier("itemId")
    private Conf<String> itemId = Holders.simple("");

    @Identifier("path")
    private Conf<String> path = Holders.simple("");

    @Identifier("type")
    private Conf<String> type = Holders.simple("");

    /**
     * Defaults to a one-element collection containing 0, so a new item holds sheet index 0 until
     * setSheetIndex replaces it.
     */
    @Identifier("sheetIndex")
    private ColConf<Collection<Integer>> sheetIndex = Holders.collection(CollectionUtils.list(0),Integer.class);

    public void setFileName(String fileName) {
        this.fileName.set(fileName);
    }

    public String getFileName() {
        return fileName.get();
    }

    public void setItemId(String itemId) {
        this.itemId.set(itemId);
    }

    public String getItemId() {
        return itemId.get();
    }

    public void setPath(String path) {
        this.path.set(path);
    }

    public String getPath() {
        return path.get();
    }

    public void setType(String type) {
        this.type.set(type);
    }

    public String getType() {
        return type.get();
    }

    /**
     * The cast to List relies on the held collection being a List; setSheetIndex only ever
     * supplies one.
     */
    public List<Integer> getSheetIndex() {
        return (List<Integer>) sheetIndex.get();
    }

    public void setSheetIndex(List<Integer> sheetIndex) {
        this.sheetIndex.set(sheetIndex);
    }
}
