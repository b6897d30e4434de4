/*
 * Single-method delegate whose getToken takes no arguments and returns nothing.
 */
package com.dev.pimmer.interaction;

public interface TokenDelegate {
    void getToken();
}
