// Stand-in for the host platform: kinds of recorded configuration operation.
package com.fr.decision.webservice.annotation;

public enum OperateType {
    ADD, DELETE, UPDATE
}
