/*
 * Open AndroidViewModel base that both storage view models extend, adding nothing.
 */
package app.storage.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel

open class BaseViewModel(application: Application) : AndroidViewModel(application)
