/*
 * Selected column: name, output alias and a group code.
 */
package com.fr.engine.join;

/**
 * join字段的构成元素
 */
public interface SimpleJoinField {

  String getName();

  String getAlias();
  int getGroup();
}
