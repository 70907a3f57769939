/*
 * A config part: persistConfiguration stores it, then postConfigHook runs.
 */
package com.meltarix.portal.cocosconfig;

public interface ConfigBlock<T> {

    void persistConfiguration(T configResponse);

    void postConfigHook();
}
