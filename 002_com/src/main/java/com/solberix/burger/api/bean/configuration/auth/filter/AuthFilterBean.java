package com.solberix.burger.api.bean.configuration.auth.filter;
//SKELETON
public interface AuthFilterBean<T> {
}
