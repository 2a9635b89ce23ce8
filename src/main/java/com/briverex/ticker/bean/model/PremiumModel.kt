/*
 * Holds the current premium state behind a read-only LiveData; updatePremium posts asynchronously
 * and also accepts null.
 */
package com.briverex.ticker.bean.model

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.briverex.ticker.api.result.Premium

class PremiumModel : ViewModel() {
    private val _liveData = MutableLiveData<Premium>()
    val liveData: LiveData<Premium>
        get() = _liveData

    fun updatePremium(premium: Premium?) {
        _liveData.postValue(premium)
    }
}
