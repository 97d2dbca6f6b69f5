/*
 * States a GenerateInfo can be set to; the info holds none until setState is called.
 */
package com.solberix.spider.generate.entity;

import java.io.Serializable;

public enum GenerateState implements Serializable{
    RUN,
    FINISH,
    READY,
    FAIL
}
