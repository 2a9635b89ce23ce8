/*
 * Holds the current user behind a read-only LiveData; updateUser posts asynchronously and accepts
 * null to clear it.
 */
package com.briverex.ticker.bean.model

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.briverex.ticker.api.result.User

class UserModel : ViewModel() {
    private val _liveData = MutableLiveData<User>()
    val liveData: LiveData<User>
        get() = _liveData

    fun updateUser(user: User?) {
        _liveData.postValue(user)
    }
}
