/*
 * A startup task that sets up the v2 API client with the server host, storage endpoint and bucket
 * from string resources, and installs a failure listener. The listener logs every error code,
 * signs the user out for some codes, and passes everything except permission denials to
 * ResultErrorHandler.
 */
package com.briverex.ticker.util.startup

import com.briverex.ticker.R
import com.briverex.ticker.api.Api
import com.briverex.ticker.api.result.ResultError
import com.briverex.ticker.api.v2.ApiV2
import com.briverex.ticker.bean.model.UserModel
import com.briverex.ticker.service.core.session.UserSession
import com.briverex.ticker.util.ResultErrorHandler
import com.briverex.ticker.util.dispatcher.task.BaseStartupTask
import com.orhanobut.logger.Logger
import org.koin.java.KoinJavaComponent.inject

class ApiInitTask: BaseStartupTask(){
    /**
     * Resolved lazily from Koin on first use inside the failure listener.
     */
    val userModel : UserModel by inject(UserModel::class.java)
    override fun run() {
        ApiV2.init(
                context,
                context.getString(R.string.server_host),
                context.getString(R.string.oss_endpoint),
                context.getString(R.string.oss_bucket),
                object : Api.FailureListener {
                    override fun onFailure(error: ResultError) {
                        Logger.e(error.code.toString())
                        when (error.code) {
                            // Codes 1003 and 401 end the session and clear the user, then still
                            // fall through to the shared error handler.
                            1003, 401 -> {
                                UserSession.logout()
                                userModel.updateUser(null)
                            }
                            // A permission denial returns early, so ResultErrorHandler never sees
                            // it.
                            ResultError.CODE_PERMISSION_DENY -> {
                                return
                            }
                        }
                        ResultErrorHandler.handle(error.code, error.message, context)
                    }
                }
        )
    }
}
