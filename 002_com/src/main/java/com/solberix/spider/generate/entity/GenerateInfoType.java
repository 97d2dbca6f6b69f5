/*
 * Kinds of generation a GenerateInfoKey can name; key equality compares them by identity.
 */
package com.solberix.spider.generate.entity;

import java.io.Serializable;

public enum GenerateInfoType implements Serializable {
    TABLE,
    RELATION,
    INDEX,
    INCREASE_ADD,
    INCREASE_DELETE,
    RELATION_DISTINCT,
}
