package com.solberix.api.etl;

public interface ETLExecutorFactory {
}
