package com.briverex.ticker.api.result

/** The device details sent with a sign-in. */
data class DeviceInfo(
    var oaid: String? = null,
    var channel: String? = null,
    var os: String? = null,
    var mac: String? = null,
    var androidId: String? = null,
    var model: String? = null,
    var manufacturer: String? = null,
    var product: String? = null,
    var device: String? = null
)
