/*
 * Stand-in for the context SDK's SmombieEvent model (not served by any registry): a type the tree's
 * module interfaces name in their signatures; no caller reads its members.
 */
package com.samsung.android.rubin.sdk.module.inferenceengine.smombie.model;

public class SmombieEvent {
}
