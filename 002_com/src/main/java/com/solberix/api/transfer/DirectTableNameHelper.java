package com.solberix.api.transfer;

public interface DirectTableNameHelper {
}
