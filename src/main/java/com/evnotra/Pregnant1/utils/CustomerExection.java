/*
 * A checked exception that carries only a message; callers must catch or declare it.
 */
package com.evnotra.Pregnant1.utils;

/**
 * 业务校验失败时抛出的异常
 */
public class CustomerExection extends Exception {

    public CustomerExection(String message) {
        super(message);
    }
}
