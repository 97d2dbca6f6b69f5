/*
 * Table source joined by alias; translators read its name and alias.
 */
package com.fr.engine.join;

public interface JoinTable {
  String getTable();
  String getDBName();
  String getTableAlias();
  void setTableAlias(String tableAlias);
}
