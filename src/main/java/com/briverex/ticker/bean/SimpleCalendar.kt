package com.briverex.ticker.bean

/**
 * A calendar of the system calendar provider, as listed for import.
 */
class SimpleCalendar(val id: Int, val name: String)
