/*
 * Stand-in for the clean SDK's com.qihoo.cleandroid.sdk.ResultSummaryInfo (not served by any
 * registry): totals of a junk scan.
 */
package com.qihoo.cleandroid.sdk;

public class ResultSummaryInfo {
    public long size;
    public long count;
    public long selectedSize;
    public long selectedCount;
}
