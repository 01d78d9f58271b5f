package app.files2

/**
 * One row of the per-app media lists: the owning package (or a bucket such as "other"), its label,
 * how many files it owns and their total size. Header and divider rows set isHeader.
 */
data class VideoRecorderData(
    var pkgName: String,
    var label: String = "",
    var isHeader: Boolean = false,
    var appCount: Int = 0,
    var appSize: Long = 0L
) {
    val packageName: String
        get() = pkgName

    val title: String
        get() = label

    val count: Int
        get() = appCount

    val size: Long
        get() = appSize
}
