package com.solberix.common.api.datasource.entity.build.authority;

import java.io.Serializable;

/**
 * The row authority an entity is built under; implementations decide which rows a user sees.
 */
public interface RowAuthority extends Serializable {
}
