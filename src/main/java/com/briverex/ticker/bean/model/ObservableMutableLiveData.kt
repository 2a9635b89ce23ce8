package com.briverex.ticker.bean.model

import androidx.databinding.Observable
import androidx.lifecycle.MutableLiveData

/**
 * Holds an Observable bean and emits it again whenever one of its bound properties changes.
 */
class ObservableMutableLiveData<T : Observable> : MutableLiveData<T>() {
    private val callback = object : Observable.OnPropertyChangedCallback() {
        override fun onPropertyChanged(sender: Observable?, propertyId: Int) {
            postValue(value)
        }
    }

    override fun setValue(value: T?) {
        this.value?.removeOnPropertyChangedCallback(callback)
        super.setValue(value)
        value?.addOnPropertyChangedCallback(callback)
    }
}
