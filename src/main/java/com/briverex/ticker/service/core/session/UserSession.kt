/*
 * Keeps the signed-in user and premium state in process-wide companion fields and persists them as
 * JSON in an encrypted SecurePreferences file. initialize must run first: it stores the plain
 * preferences holder, finds or creates the random prefix and file name kept there, and loads the
 * saved user and premium. login writes the user, any premium and a timestamp, and logout clears
 * both the file and memory.
 */
package com.briverex.ticker.service.core.session

import android.content.Context
import android.content.SharedPreferences
import android.text.TextUtils
import com.briverex.ticker.api.Api
import com.briverex.ticker.api.UserApi
import com.briverex.ticker.api.result.Premium
import com.briverex.ticker.api.result.User
import com.briverex.ticker.api.utils.GsonUtil
import com.briverex.ticker.service.core.PremiumStore
import com.briverex.ticker.service.core.text.StringUtils
import com.orhanobut.logger.Logger
import com.securepreferences.SecurePreferences

/**
 * 用户登录会话
 *
 */
class UserSession : PremiumStore {
    companion object {
        /**
         * Double-checked locking in getInstance relies on this volatile so other threads see the
         * finished instance.
         */
        @Volatile
        private var instance: UserSession? = null
        private var user: User? = null
        /**
         * Set to true at the end of initialize even when no user was stored, so it marks completed
         * setup. hasUser tells whether a user is present.
         */
        private var loggedIn: Boolean = false
        private lateinit var sharedPreferences: SharedPreferences
        private var premium: Premium? = null

        fun getUser(): User? {
            return user
        }

        fun isLoggedIn(): Boolean {
            return loggedIn
        }

        fun getInstance(): UserSession {
            if (instance == null) {
                synchronized(this) {
                    if (instance == null) {
                        instance = UserSession()
                    }
                }
            }
            return instance!!
        }

        private lateinit var userPreferences: SecurePreferences

        fun hasUser(): Boolean {
            return getUser() != null
        }

        /**
         * Needs initialize to have run, since userPreferences is lateinit. It clears every entry
         * of the encrypted file along with the cached user and premium.
         */
        fun logout() {
            UserApi.getInstance().logout()
            userPreferences.edit().clear().apply()
            setUser(null)
            premium = null
        }

        fun setUser(user: User?) {
            UserSession.user = user
        }

        fun setLoggedIn(loggedIn: Boolean) {
            UserSession.loggedIn = loggedIn
        }

        fun login(context: Context, user: User?) {
            setUser(user)
            // Generates a fresh random prefix and file name on each login, so the user is written
            // to a new encrypted file rather than the one opened at startup.
            createUserPreferences(context)
            val editor = userPreferences.edit()
            editor.putString("icEptoRM", GsonUtil.getGson().toJson(user))
            if (premium != null) {
                editor.putString("GS4hkVve3O4t", GsonUtil.getGson().toJson(premium))
            }
            editor.putLong("qF7RaBem", org.joda.time.DateTime.now().millis)
            editor.apply()

            Api.setUser(getUser())
        }

        /**
         * Overwrites both stored values with new StringUtils.randomHex results, using arguments 16
         * and 8. apply updates the in-memory values at once, so the read-back sees them. Requires
         * sharedPreferences from initialize.
         */
        private fun createUserPreferences(context: Context) {
            val editPreferences = sharedPreferences.edit()
            editPreferences.putString(
                "1p6wSwLr", StringUtils.randomHex(
                    16
                )
            )
            editPreferences.putString(
                "yJL9LhUm", StringUtils.randomHex(
                    8
                )
            )
            editPreferences.apply()

            val fdPrefix = sharedPreferences.getString("1p6wSwLr", "")
            val fileName = sharedPreferences.getString("yJL9LhUm", "")!! + ".xml"

            userPreferences = SecurePreferences(
                context,
                fdPrefix,
                fileName
            )
        }
    }

    override fun savePremium(premium: Premium?) {
        UserSession.premium = premium
        // Before initialize the premium is only cached in memory, and login later persists it.
        if (isLoggedIn()) {
            userPreferences.edit().putString("GS4hkVve3O4t", GsonUtil.getGson().toJson(premium)).apply()
        }
    }

    override fun fetchPremium(): Premium? {
        return premium
    }

    override fun isPremiumActive(): Boolean {
        val premium = fetchPremium() ?: return false
        return premium.expireAt.isAfterNow()
    }

    @Synchronized
    fun initialize(context: Context) {
        if (isLoggedIn()) {
            return
        }

        val sharedPreferences =
            context.getSharedPreferences("countdown", Context.MODE_PRIVATE)
        Companion.sharedPreferences = sharedPreferences
        var fdPrefix = sharedPreferences.getString("1p6wSwLr", "")
        var fileName = sharedPreferences.getString("yJL9LhUm", "")

        // New values are generated only when either one is missing. Otherwise the existing
        // encrypted file is reopened.
        if (TextUtils.isEmpty(fdPrefix) || TextUtils.isEmpty(fileName)) {
            createUserPreferences(context)
            fdPrefix = sharedPreferences.getString("1p6wSwLr", "")
            fileName = sharedPreferences.getString("yJL9LhUm", "")
        }
        userPreferences = SecurePreferences(
            context,
            fdPrefix,
            "$fileName.xml"
        )
        // With no saved entry, the empty default makes Gson return null, leaving user and premium
        // null. A parse error is printed and setup still completes.
        try {
            user = GsonUtil.getGson().fromJson(
                userPreferences.getString("icEptoRM", ""),
                User::class.java
            )
            premium = GsonUtil.getGson()
                .fromJson(userPreferences.getString("GS4hkVve3O4t", ""), Premium::class.java)
            Logger.d("当前用户:" + user)
            user?.run {
                Api.setUser(this)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        setLoggedIn(true)
    }
}
