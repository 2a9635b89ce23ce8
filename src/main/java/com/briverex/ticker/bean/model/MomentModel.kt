package com.briverex.ticker.bean.model

import androidx.lifecycle.ViewModel
import com.briverex.ticker.bean.Label_
import com.briverex.ticker.bean.Moment
import com.briverex.ticker.bean.Moment_
import com.briverex.ticker.db.DBBox
import com.briverex.ticker.util.extensions.targetTime
import g.c.a.c_2
import io.objectbox.android.ObjectBoxLiveData
import io.objectbox.query.QueryBuilder

class MomentModel : ViewModel() {

    private var momentLiveData: ObjectBoxLiveData<Moment>? = null

    private var tagMomentsLiveData: ObjectBoxLiveData<Moment>? = null

    /**
     * Built once. Later calls return the first query's LiveData whatever id they pass.
     */
    fun getMomentLiveData(id: Long): ObjectBoxLiveData<Moment> {
        if (momentLiveData == null) {
            momentLiveData = ObjectBoxLiveData(DBBox.momentBox.K().G0(Moment_.deleteAt).N(Moment_.id, id).l())
        }
        return momentLiveData!!
    }

    /**
     * Uses the same special ids as LabelModel, checked in order 0, -2, -1.
     */
    fun getMomentsLiveData(tagId: LongArray): ObjectBoxLiveData<Moment> {
        if (tagId.contains(0L)) {
            return ObjectBoxLiveData(
                DBBox.momentBox.K().G0(Moment_.deleteAt).a1(Moment_.createAt).l()
            )
        }
        if (tagId.contains(-2L)) {
            // The time is captured once when the query is built. Moments whose target passes later
            // are not regrouped until this is called again.
            val currentTime = c_2.W0()
            return ObjectBoxLiveData(
                DBBox.momentBox.K().G0(Moment_.deleteAt).d0 { it.targetTime.compareTo(currentTime) < 0 }
                    .a1(Moment_.createAt).l()
            )
        }
        if (tagId.contains(-1L)) {
            val currentTime: c_2 = c_2.W0()
            return ObjectBoxLiveData(
                DBBox.momentBox.K().G0(Moment_.deleteAt).d0 { it.targetTime.compareTo(currentTime) > 0 }
                    .a1(Moment_.createAt).l()
            )
        }
        val query: QueryBuilder<Moment> = DBBox.momentBox.K().G0(Moment_.deleteAt)
        query.N0(Moment_.labels).C0(Label_.id, tagId)
        // Replaced on every call with plain label ids.
        tagMomentsLiveData = ObjectBoxLiveData(query.l())
        return tagMomentsLiveData!!
    }
}
