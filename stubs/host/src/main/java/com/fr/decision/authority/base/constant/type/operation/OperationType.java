// Stand-in for the host platform: TODO.
package com.fr.decision.authority.base.constant.type.operation;

public class OperationType {
}
