/*
 * Stand-in for the context SDK's RunestoneAdditionalState (not served by any registry): a type in
 * the state module's signature; the tree's version-1.5 module never returns one.
 */
package com.samsung.android.rubin.sdk.module.state.model;

public class RunestoneAdditionalState {
}
