package com.solberix.impl.function;

public interface Functions {
}
