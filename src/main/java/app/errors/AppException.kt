/*
 * Defines a runtime exception whose message is prefixed with the class's simple name and a hyphen,
 * plus helpers that each throw it unconditionally.
 */
package app.errors

class AppException(msg: String) : RuntimeException(TAG + "-" + msg) {
    companion object {
        @JvmField
        val TAG = AppException::class.java.simpleName

        fun trashInfoFail() {

            throw AppException("getTrashInfo Fail!")
        }

        @JvmStatic
        fun illegalDialogType(iType: Int) {

            throw AppException("Illegal Dialog type $iType")
        }

        fun dataModelFail() {

            throw AppException("setDataModel() Fail!")
        }
    }
}
