/*
 * Stand-in for the clean SDK's com.qihoo.cleandroid.sdk.i.debrisclear.ICallbackDebrisScan (not
 * served by any registry): only passed through BaseClearHelper; no caller implements a member.
 */
package com.qihoo.cleandroid.sdk.i.debrisclear;

public interface ICallbackDebrisScan {
}
