/*
 * Lock-screen view model: a live query, built on first access, of moments whose deleteAt is null,
 * plus a moment list kept across configuration changes.
 */
package com.briverex.ticker.ui.lockscreen

import androidx.lifecycle.ViewModel
import com.briverex.ticker.bean.Moment
import com.briverex.ticker.bean.Moment_
import com.briverex.ticker.db.DBBox
import io.objectbox.android.ObjectBoxLiveData

class LockScreenViewModel : ViewModel() {

    val momentBox: ObjectBoxLiveData<Moment> by lazy {
        ObjectBoxLiveData(DBBox.momentBox.query().isNull(Moment_.deleteAt).build())
    }

    val moments = ArrayList<Moment>()
}
