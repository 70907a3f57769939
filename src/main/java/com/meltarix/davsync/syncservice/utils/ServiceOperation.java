/*
 * One action that a job queue runs against a service's interface.
 */
package com.meltarix.davsync.syncservice.utils;

/**
 * An operation on the interface of a bound service.
 */
public interface ServiceOperation<T>
{
    void process(T service);
}
