/*
 * The kinds of moment; Gson sends and reads them by constant name, for example TIME_PROGRESS.
 */
package com.briverex.ticker.api.result.enums

enum class MomentType {
    COUNTDOWN, COUNT, BIRTHDAY, ANNIVERSARY, TIME_PROGRESS
}
