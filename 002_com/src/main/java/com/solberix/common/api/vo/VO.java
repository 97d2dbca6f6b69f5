package com.solberix.common.api.vo;

import java.io.Serializable;

/**
 * Marks a value object handed between the engine services and the web layer.
 */
public interface VO extends Serializable {
}
