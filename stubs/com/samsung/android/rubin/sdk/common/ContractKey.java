/*
 * Stand-in for the context SDK's ContractKey (not served by any registry): names the key of the
 * context engine's answer Bundle that fills a model field; a mandatory field that cannot be read
 * makes the whole answer unusable.
 */
package com.samsung.android.rubin.sdk.common;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface ContractKey {
    String key();

    boolean isMandatory() default false;
}
