package com.solberix.api.perform;

public interface PerformInfo {
}
