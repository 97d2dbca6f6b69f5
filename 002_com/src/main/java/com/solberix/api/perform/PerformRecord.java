package com.solberix.api.perform;

public class PerformRecord {
}
