/*
 * Stand-in for the context SDK's RequireRunestone (not served by any registry): marks the context
 * engine version a module implementation needs.
 */
package com.samsung.android.rubin.sdk.common;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface RequireRunestone {
    String version();
}
