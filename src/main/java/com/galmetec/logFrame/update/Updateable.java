/*
 * Contract for objects that refresh their own information and return a value of type E.
 */
package com.galmetec.logFrame.update;

/**
 * 对象能够更新自己的信息
 */
public interface Updateable<E> {
    public E update();
}
