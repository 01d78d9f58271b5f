/*
 * Stand-in for the context SDK's ContractMapperInterface (not served by any registry): converts a
 * value read from the context engine's Bundle into the model field's type (used by util.get).
 */
package com.samsung.android.rubin.sdk.common;

public interface ContractMapperInterface {
    Object map(Object value);
}
