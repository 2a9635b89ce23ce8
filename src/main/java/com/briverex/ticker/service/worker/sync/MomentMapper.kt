/*
 * Converts between the local Moment bean and the network WebMoment. merge copies server content
 * onto an existing Moment in place, toMoment builds a new local record from a server one, and
 * toWebMoment builds the upload payload.
 */
package com.briverex.ticker.service.worker.sync

import com.briverex.ticker.api.result.WebMoment
import com.briverex.ticker.api.result.enums.MomentType
import com.briverex.ticker.bean.Moment

/**
 * Only content fields are overwritten. createAt, updateAt, deleteAt, id and sourceUuid keep their
 * local values, and the same instance is returned so calls can be chained.
 */
fun Moment.merge(webMoment: WebMoment): Moment {
    name = webMoment.name
    note = webMoment.note
    image = webMoment.image
    uuid = webMoment.uuid
    solarDate = webMoment.solarDate
    time = webMoment.time
    periodType = webMoment.periodType
    unionDate = webMoment.unionDate
    dateType = webMoment.dateType
    startDate = webMoment.startDate
    pauseAt = webMoment.pauseAt
    type = webMoment.type
    sourceSolarDate = webMoment.sourceSolarDate

    return this
}

fun WebMoment.toMoment(): Moment {
    val moment = Moment()
    moment.createAt = createAt
    moment.updateAt = updateAt
    moment.deleteAt = deleteAt
    moment.name = name
    moment.note = note
    moment.image = image
    moment.uuid = uuid
    moment.periodType = periodType
    moment.unionDate = unionDate
    moment.sourceUuid = sourceUuid
    moment.pauseAt = pauseAt
    moment.time = time
    moment.dateType = dateType
    moment.startDate = startDate
    // A server moment with no type falls back to COUNTDOWN.
    moment.type = type ?: MomentType.COUNTDOWN
    moment.solarDate = solarDate
    moment.sourceSolarDate = sourceSolarDate
    // 0: the store assigns a new id.
    moment.id = 0L

    return moment
}

fun Moment.toWebMoment(): WebMoment {
    val webMoment = WebMoment()
    webMoment.createAt = createAt
    webMoment.updateAt = updateAt
    webMoment.deleteAt = deleteAt
    webMoment.name = name
    webMoment.note = note
    webMoment.image = image
    webMoment.uuid = uuid
    webMoment.periodType = periodType
    webMoment.type = type
    webMoment.unionDate = unionDate
    // Unlike toMoment, which resets the id, the local id is sent with the payload.
    webMoment.id = id
    webMoment.sourceUuid = sourceUuid
    // The outgoing solarDate comes from targetDate, not from the solarDate field that merge and
    // toMoment write.
    webMoment.solarDate = targetDate
    webMoment.startDate = startDate
    webMoment.pauseAt = pauseAt
    webMoment.time = time
    webMoment.dateType = dateType
    webMoment.sourceSolarDate = sourceSolarDate
    return webMoment
}
