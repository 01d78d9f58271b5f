/*
 * Stand-in for the context SDK's ContractMapper (not served by any registry): names the
 * ContractMapperInterface class that converts a Bundle value before it is set into a model field.
 */
package com.samsung.android.rubin.sdk.common;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface ContractMapper {
    Class<? extends ContractMapperInterface> value();
}
