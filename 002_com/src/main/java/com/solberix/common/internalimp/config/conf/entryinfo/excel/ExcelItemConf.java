/*
 * Abstract base for Excel items, so holders can store any subclass, such as DefaultExcelItemConf.
 */
package com.solberix.common.internalimp.config.conf.entryinfo.excel;

import com.fr.config.utils.FacadeKey;

public abstract class ExcelItemConf extends FacadeKey {

}
