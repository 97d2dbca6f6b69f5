/*
 * Empty abstract base for Excel item configs, extended by DefaultExcelItemConf.
 */
package com.solberix.direct.persist.conf.entryinfo.excel;

import com.fr.config.utils.FacadeKey;

public abstract class ExcelItemConf extends FacadeKey {

}
