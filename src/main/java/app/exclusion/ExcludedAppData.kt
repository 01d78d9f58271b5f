/*
 * Holds one app entry for the exclusion list. Identity is the package name plus uid, which equals,
 * hashCode and toString all use; title, label, colors and the excluded flag are display or
 * selection state outside that identity.
 */
package app.exclusion

import com.samsung.android.sm.common.data.PkgUid

class ExcludedAppData (pkgName: String, uid: Int) {
    val pkgName: String

    val uid: Int

    var label: String? = null
        private set
    var title: String = ""
    var backgroundColor: String
        set

    var pkgUid: PkgUid = PkgUid(pkgName, uid)
        private set

    var iconColor: String
        private set
    var excluded: Boolean = false

    init {
        this.pkgName = pkgName
        this.uid = uid
        backgroundColor = DEFAULT_BACKGROUND_COLOR
        iconColor = DEFAULT_ICON_COLOR
    }

    /**
     * Runs the primary constructor and init first, then sets title.
     */
    constructor(pkgName: String, uid: Int, title: String) : this(pkgName, uid) {
        this.title = title
    }

    /**
     * Entries with the same package and uid are equal even when title, colors or excluded differ,
     * so a set holds one entry for each package and uid.
     */
    @Override
    override fun equals(any: Any?): Boolean {
        if (this === any) {
            return true
        }
        if (any !is ExcludedAppData) {
            return false
        }
        if (pkgName != any.pkgName) {
            return false
        }
        return uid == `any`.uid
    }

    @Override
    override fun hashCode(): Int {
        return (pkgName.hashCode() * 31) + uid.hashCode()
    }

    @Override
    override fun toString(): String {
        return "ExcludedAppData(pkgName=" + pkgName + ", uid=" + uid + ")"
    }

    companion object {
        const val DEFAULT_ICON_COLOR: String = "color_default"
        const val DEFAULT_BACKGROUND_COLOR: String = "color_default"
    }
}
