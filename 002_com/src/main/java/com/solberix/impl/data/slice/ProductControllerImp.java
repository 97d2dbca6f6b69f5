/*
 * Records the thread that reads a product so that a failure in another thread can interrupt it.
 * stop does nothing when the owner is null or is the calling thread itself.
 */
package com.solberix.impl.data.slice;

/**
 * Ties a product to the thread reading the result, so a failed slice can stop it.
 */
public class ProductControllerImp {

    private final Thread owner;

    private ProductControllerImp(Thread owner) {
        this.owner = owner;
    }

    public static ProductControllerImp create(Thread owner) {
        return new ProductControllerImp(owner);
    }

    public Thread getOwner() {
        return owner;
    }

    /**
     * Interrupts the reading thread when the failure happened in another one.
     */
    public void stop() {
        if (owner != null && owner != Thread.currentThread()) {
            owner.interrupt();
        }
    }
}
