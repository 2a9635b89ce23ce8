/*
 * Supplies ObjectBox live queries over moments whose deleteAt is null. One query returns a single
 * moment by id. The other takes a label filter, where the special all, counting and countdown ids
 * select by time rather than by label link.
 */
package com.briverex.ticker.bean.model

import androidx.lifecycle.ViewModel
import com.briverex.ticker.bean.Label_
import com.briverex.ticker.bean.Moment
import com.briverex.ticker.bean.Moment_
import com.briverex.ticker.db.DBBox
import com.briverex.ticker.tagpicker.LabelSettingsAdapter
import com.briverex.ticker.util.extensions.targetTime
import org.joda.time.DateTime
import io.objectbox.android.ObjectBoxLiveData
import io.objectbox.query.QueryBuilder

class MomentModel : ViewModel() {

    private var momentLiveData: ObjectBoxLiveData<Moment>? = null

    private var tagMomentsLiveData: ObjectBoxLiveData<Moment>? = null

    fun getMomentLiveData(id: Long): ObjectBoxLiveData<Moment> {
        // The query is built once on the first call and the same LiveData is returned on every
        // later call.
        if (momentLiveData == null) {
            momentLiveData = ObjectBoxLiveData(DBBox.momentBox.query().isNull(Moment_.deleteAt).equal(Moment_.id, id).build())
        }
        return momentLiveData!!
    }

    fun getMomentsLiveData(tagId: LongArray): ObjectBoxLiveData<Moment> {
        // Special ids are checked in the order all, counting, countdown, and each of these
        // branches returns a new LiveData on every call.
        if (tagId.contains(LabelSettingsAdapter.ALL_ID)) {
            return ObjectBoxLiveData(
                DBBox.momentBox.query().isNull(Moment_.deleteAt).order(Moment_.createAt).build()
            )
        }
        if (tagId.contains(LabelSettingsAdapter.COUNTING_ID)) {
            // The filter compares against this instant captured when the query is built, not a
            // moving clock; counting keeps moments whose target is already past, countdown those
            // still ahead, and a target equal to it falls in neither.
            val currentTime = DateTime.now()
            return ObjectBoxLiveData(
                DBBox.momentBox.query().isNull(Moment_.deleteAt).filter { it.targetTime.compareTo(currentTime) < 0 }
                    .order(Moment_.createAt).build()
            )
        }
        if (tagId.contains(LabelSettingsAdapter.COUNTDOWN_ID)) {
            val currentTime: DateTime = DateTime.now()
            return ObjectBoxLiveData(
                DBBox.momentBox.query().isNull(Moment_.deleteAt).filter { it.targetTime.compareTo(currentTime) > 0 }
                    .order(Moment_.createAt).build()
            )
        }
        val query: QueryBuilder<Moment> = DBBox.momentBox.query().isNull(Moment_.deleteAt)
        // Keeps moments linked to any label whose id is in tagId; unlike the branches above, this
        // one sets no order.
        query.link(Moment_.labels).`in`(Label_.id, tagId)
        tagMomentsLiveData = ObjectBoxLiveData(query.build())
        return tagMomentsLiveData!!
    }
}
