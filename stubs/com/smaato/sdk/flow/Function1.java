/*
 * Stand-in for the Smaato SDK's reactive "flow" library (com.smaato.sdk.flow), which no registry
 * serves: only the members the project calls.
 */
package com.smaato.sdk.flow;

public interface Function1<T, R> {
    R apply(T value) throws Throwable;
}
