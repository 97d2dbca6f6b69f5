// Stand-in for the host platform: operations a user list is asked for (the user must be allowed to do them).
package com.fr.decision.authority.base.constant.type.operation;

public enum OperationType {
    VIEW, EDIT, AUTHORIZE
}
