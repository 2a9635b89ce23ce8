/*
 * Holds the widget being edited; widget throws until a posted value arrives, since postValue
 * applies it later.
 */
package com.briverex.ticker.bean.model

import androidx.lifecycle.ViewModel
import com.briverex.ticker.bean.Widget

class WidgetSettingsModel : ViewModel() {

    val liveData = ObservableMutableLiveData<Widget>()

    val widget: Widget
        get() = liveData.value!!

    fun updateWidget(value: Widget) {
        liveData.postValue(value)
    }


}
