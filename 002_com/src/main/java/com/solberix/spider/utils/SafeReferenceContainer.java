/*
 * Lazily holds a value behind a Reference, weak by default, and rebuilds it from the supplier once
 * the referent has been cleared. get copies the referent into a local strong variable before
 * testing it, so the value it returns cannot be collected between the null check and the return.
 */
package com.solberix.spider.utils;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.function.Function;
import java.util.function.Supplier;

/**
 * 这个容器中根据传入的 referenceCreator 创建 indicate 的容器。
 * 当获取 indicate 的时候。
 * 会在容器中首先查询 reference.
 * 如果有就直接获取。否则重新创建并返回。
 * 通过容器的方式来避免直接使用 reference 导致的在第一次与第二次 get 之间 reference 回收的问题
 */
public class SafeReferenceContainer<T> {
    private Function<T, Reference<T>> referenceCreator;
    private Supplier<T> supplier;
    private Reference<T> reference;

    private SafeReferenceContainer(Function<T, Reference<T>> referenceCreator, Supplier<T> supplier) {
        this.referenceCreator = referenceCreator;
        this.supplier = supplier;
        // The container starts with a reference to null, so the first get always calls the
        // supplier.
        this.reference = referenceCreator.apply(null);
    }

    public static <T> SafeReferenceContainer<T> create(Supplier<T> supplier) {
        return new SafeReferenceContainer<T>(WeakReference::new, supplier);
    }

    public static <T> SafeReferenceContainer<T> create(Function<T, Reference<T>> referenceCreator, Supplier<T> supplier) {
        return new SafeReferenceContainer<T>(referenceCreator, supplier);
    }

    public T get() {
        T t = reference.get();
        if (t == null) {
            t = supplier.get();
            // A fresh reference wraps each rebuilt value, and the local variable keeps that value
            // strongly reachable until it is returned.
            reference = referenceCreator.apply(t);
        }
        return t;
    }
}
