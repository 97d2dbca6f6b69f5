package com.solberix.burger.api.bean.property;
//SKELETON
public interface Editable {
}
