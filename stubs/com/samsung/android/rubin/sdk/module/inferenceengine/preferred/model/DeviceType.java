/*
 * Stand-in for the context SDK's DeviceType model (not served by any registry): a type the tree's
 * module interfaces name in their signatures; no caller reads its members.
 */
package com.samsung.android.rubin.sdk.module.inferenceengine.preferred.model;

public class DeviceType {
}
