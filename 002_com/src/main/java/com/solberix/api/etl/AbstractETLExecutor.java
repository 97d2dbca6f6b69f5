package com.solberix.api.etl;

public class AbstractETLExecutor {
}
