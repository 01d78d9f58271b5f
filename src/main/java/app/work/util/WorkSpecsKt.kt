/*
 * Returns workSpec unchanged. The schedulers list is never read.
 */
package app.work.util

import androidx.work.impl.model.WorkSpec

fun checkWorkSpec(schedulers: List<*>, workSpec: WorkSpec): WorkSpec =
    workSpec
