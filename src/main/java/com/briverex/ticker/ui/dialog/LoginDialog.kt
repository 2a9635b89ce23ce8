/*
 * Shows the signed-in user's profile in a dialog with avatar, nick, a last-sync label and entries
 * for sync, trash and sign-out. onCreate attaches the layout and wires the clicks. It also
 * registers this object as a forever observer of userModel.liveData and as a SharedPreferences
 * listener, and dismiss() removes both. Nick edits and sign-out update UserSession and then push
 * the result into userModel, which feeds back into onChanged. Trash actions go through MomentDao
 * and MomentApi, and the nick and sign-out dialogs are built lazily once and then reused.
 */
package com.briverex.ticker.ui.dialog

import android.Manifest
import android.app.Dialog
import android.content.DialogInterface
import android.content.SharedPreferences
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.preference.PreferenceManager
import com.hanks.htextview.base.DisplayUtils
import com.umeng.analytics.MobclickAgent
import com.briverex.ticker.R
import com.briverex.ticker.activity.BaseActivity
import com.briverex.ticker.api.Api
import com.briverex.ticker.api.MomentApi
import com.briverex.ticker.api.UserApi
import com.briverex.ticker.api.result.ResultError
import com.briverex.ticker.api.result.User
import com.briverex.ticker.bean.model.UserModel
import com.briverex.ticker.config.AlertService
import com.briverex.ticker.config.CalendarEventDao
import com.briverex.ticker.config.LabelDao
import com.briverex.ticker.config.MomentDao
import com.briverex.ticker.config.MomentManager
import com.briverex.ticker.databinding.DialogEditNickBinding
import com.briverex.ticker.databinding.DialogProfileBinding
import com.briverex.ticker.overlay.OverlapCountdownWindow
import com.briverex.ticker.service.core.session.UserSession
import com.briverex.ticker.service.worker.sync.SyncWorker
import com.briverex.ticker.service.worker.sync.toWebMoment
import com.briverex.ticker.util.AppIntentHelper
import com.briverex.ticker.util.CalendarHelper
import com.briverex.ticker.util.ImageFiles
import com.briverex.ticker.util.GlideApp
import com.briverex.ticker.util.NotificationUtils
import com.briverex.ticker.util.TaskScheduler
import com.briverex.ticker.util.animateVectorDrawable
import com.briverex.ticker.util.transformation.CenterCropTransform
import com.briverex.ticker.util.printHHmm
import org.joda.time.DateTime
import org.koin.java.KoinJavaComponent.inject
import java.io.File

class LoginDialog(val activity: BaseActivity) : Dialog(activity), Observer<User?>,
    SharedPreferences.OnSharedPreferenceChangeListener,
    View.OnClickListener {

    /**
     * Used by the sync label, both sign-out paths and the change listener registered in onCreate;
     * every key is read and written as a raw string.
     */
    private val prefs = PreferenceManager.getDefaultSharedPreferences(activity)

    /**
     * Holds the trash list currently shown, so a restore can dismiss it before a fresh list is
     * opened.
     */
    private var trashDialog: AlertDialog? = null
    /**
     * Kept so the limit dialog can be handed it through setNextDialog.
     */
    private var restoreDialog: AlertDialog? = null

    /**
     * Built on first show and reused afterwards, so the field is filled from the session nick only
     * once; a logged-in user is required at that point because getUser() is read with !!.
     */
    private val nickDialogLazy: AlertDialog by lazy {
        val editNickView = DialogEditNickBinding.inflate(LayoutInflater.from(activity))
        val editText = editNickView.editNick
        editText.setText(UserSession.getUser()!!.nick)
        // Places the cursor after the last character of the prefilled nick.
        editText.setSelection(editText.text.toString().length)
        AlertDialog.Builder(activity).setTitle(activity.getString(R.string.nick)).setView(editNickView.root)
            .setPositiveButton(android.R.string.ok) { di: DialogInterface, _: Int ->
                val nick = editText.text.toString()
                // An empty nick only shows a toast; no request is sent and no loading indicator is
                // started.
                if (nick.isEmpty()) {
                    activity.showToast(activity.getString(R.string.error_nick_null))
                } else {
                    activity.showLoading()
                    // The loading indicator started above is cleared on both outcomes.
                    UserApi.getInstance().updateNick(activity, nick, object : Api.ResultsCallback<Any> {
                        override fun onFailure(error: ResultError) {
                            activity.showToast(error.message)
                            activity.dismissLoading()
                        }

                        override fun onSuccess(entity: List<Any>?) {
                            val user = UserSession.getUser()!!
                            user.nick = nick
                            // Pushing the user into userModel also triggers onChanged on this
                            // dialog, which sets the nick and reloads the avatar.
                            userModel.updateUser(user)
                            findViewById<TextView>(R.id.tv_nick).text = UserSession.getUser()!!.nick
                            UserSession.login(context, UserSession.getUser())
                            nickDialogLazy.dismiss()
                            activity.dismissLoading()
                        }
                    })
                }
            }.setNegativeButton(R.string.cancel) { _, _ ->
                nickDialogLazy.dismiss()
            }.create()
    }

    /**
     * Removes the two registrations made in onCreate; without this, the forever observer would
     * keep receiving user changes after the dialog is gone.
     */
    override fun dismiss() {
        super.dismiss()
        userModel.liveData.removeObserver(this)
        prefs.unregisterOnSharedPreferenceChangeListener(this)
    }

    /**
     * Resolved from Koin on first access; its liveData drives onChanged and receives each user
     * change made here, including null on sign-out.
     */
    val userModel: UserModel by inject(UserModel::class.java)

    /**
     * Yes only ends the session, No also wipes local calendar events, notifications, alerts,
     * labels and images, and Cancel just closes through DismissClickListener. Both sign-out paths
     * close this profile dialog too.
     */
    private val signOutDialogLazy by lazy {
        AlertDialog.Builder(activity)
            .setTitle(activity.getString(R.string.is_save_data))
            .setPositiveButton(R.string.yes) { di: DialogInterface, _: Int ->
                UserSession.getUser()?.also {
                    // Stores the id while UserSession.user is still read, before logout runs.
                    prefs.edit().putInt("QXx8JqIH", it.id).apply()
                }
                UserSession.logout()
                // onChanged ignores null, so the views keep their last values until dismiss()
                // below closes this dialog.
                userModel.updateUser(null)
                di.dismiss()
                dismiss()
                MobclickAgent.onProfileSignOff()
            }.setNeutralButton(android.R.string.cancel, DismissClickListener)
            .setNegativeButton(R.string.no) { di: DialogInterface, _: Int ->
                // Sign out without keeping local data
                CalendarHelper.deleteAllEvents(activity)
                CalendarEventDao.deleteAll()
                NotificationUtils.cancelAllNotifications(activity)
                AlertService.removeAll()
                LabelDao.deleteAll()
                MomentManager.reloadMoments()
                // The default of -1, returned when the key is absent, skips closing the overlay;
                // any other stored long closes it.
                if (prefs.getLong("Tei6iju9", -1) != -1L) {
                    OverlapCountdownWindow.getInstance(activity.applicationContext).close(true)
                }
                // As in the yes branch, the id must be read before logout clears the session user.
                UserSession.getUser()?.also {
                    prefs.edit().putInt("QXx8JqIH", it.id).apply()
                }
                UserSession.logout()
                userModel.updateUser(null)
                // The image directory is deleted only when it exists.
                val file = File(ImageFiles.directory)
                if (file.exists()) {
                    ImageFiles.deleteFile(file)
                }
                // Starts the app service only after local data and the session have been cleared.
                AppIntentHelper.startAppService(activity)
                di.dismiss()
                dismiss()
                MobclickAgent.onProfileSignOff()
            }.create()
    }

    /**
     * Inflated at construction with the dialog's context and attached in onCreate;
     * updateLastSyncTime writes through it, while most other views are looked up by id.
     */
    var binding = DialogProfileBinding.inflate(LayoutInflater.from(context))

    /**
     * Queries MomentDao.getDeleted() on every call, so it is called again after a restore or
     * single delete to show the updated trash.
     */
    private fun showTrashDialog() {
        MobclickAgent.onEvent(context, "USER_TRASH_CAN")
        val moments = MomentDao.getDeleted()
        // An empty trash shows a toast and opens no dialog, which also ends the chain of reopened
        // lists once nothing is left.
        if (moments.isEmpty()) {
            Toast.makeText(context, R.string.trash_is_empty, Toast.LENGTH_SHORT).show()
            return
        }
        // Names keep the order of moments, so the tapped index which selects the matching moment
        // below.
        val items = ArrayList<String>()
        for (moment in moments) {
            items.add(moment.name)
        }
        trashDialog = AlertDialog.Builder(context).setTitle(R.string.trash)
            .setItems(items.toTypedArray()) { _, which ->
                restoreDialog = AlertDialog.Builder(context)
                    .setMessage(R.string.operate)
                    .setPositiveButton(R.string.restore) { di1, _ ->
                        if (UserSession.getInstance().isPremiumActive() || MomentDao.countActive() < 5) {
                            // Clearing deleteAt and isAutoDelete takes the moment out of the
                            // trash, and it is flagged with isNeedUpdate; the old list is
                            // dismissed before a fresh one is built.
                            moments[which].apply {
                                deleteAt = null
                                isNeedUpdate = true
                                isAutoDelete = false
                                MomentDao.save(this)
                                trashDialog!!.dismiss()
                                showTrashDialog()
                                di1.dismiss()
                            }
                        } else {
                            // The moment stays in the trash, and restoreDialog is handed to the
                            // limit dialog as its next dialog.
                            MomentLimitDialog(context).setNextDialog(restoreDialog).show()
                        }
                    }.setNeutralButton(R.string.delete) { di1, _ ->
                        moments[which].also {
                            activity.showLoading()
                            // Deletes on the server first; the local row is removed by uuid only
                            // on success, so a failure leaves the moment in the trash.
                            MomentApi.getInstance().deleteMoments(
                                context, listOf(it.toWebMoment()),
                                object : Api.ResultsCallback<Any> {
                                    override fun onFailure(error: ResultError) {
                                        activity.showToast(error.message)
                                        activity.dismissLoading()
                                    }

                                    override fun onSuccess(entity: List<Any>?) {
                                        MomentDao.deleteByUuid(it.uuid)
                                        activity.dismissLoading()
                                        di1.dismiss()
                                        showTrashDialog()
                                        MobclickAgent.onEvent(context, "DELETE_EVENT")
                                    }
                                }
                            )
                        }
                    }.show()
            }.setOnDismissListener { findViewById<ImageView>(R.id.img_recycle_bin).animateVectorDrawable() }
            .setPositiveButton(android.R.string.cancel, null)
            .setNegativeButton(activity.getString(R.string.clear)) { _, _ ->
                AlertDialog.Builder(context)
                    .setMessage(activity.getString(R.string.clear_trash_confirm))
                    .setPositiveButton(android.R.string.ok) { di1, _ ->
                        activity.showLoading()
                        // Sends every moment captured when this trash dialog was built, not a
                        // fresh query.
                        MomentApi.getInstance().deleteMoments(
                            activity, moments.map { it.toWebMoment() },
                            object : Api.ResultsCallback<Any> {
                                override fun onFailure(error: ResultError) {
                                    activity.showToast(error.message)
                                    activity.dismissLoading()
                                    // A failure reopens the trash list so the user can try again.
                                    showTrashDialog()
                                }

                                override fun onSuccess(entity: List<Any>?) {
                                    // On success the same captured list is removed locally and no
                                    // new trash list is opened.
                                    MomentDao.deleteAll(moments)
                                    activity.dismissLoading()
                                    di1.dismiss()
                                    MobclickAgent.onEvent(context, "DELETE_EVENT")
                                }
                            }
                        )
                    }.setNegativeButton(android.R.string.cancel, null).show()
            }.show()
    }

    private fun updateLastSyncTime() {
        // With no long stored under Wangie0g, the default is 15 minutes before now: opened at
        // 10:30, the label shows 10:15 as formatted by printHHmm.
        val lastSyncTimestamp = prefs.getLong("Wangie0g", DateTime.now().minusMinutes(15).millis)
        binding.tvLastSyncAt.setText(
            String.format(
                context.getString(R.string.last_sync_at),
                DateTime(lastSyncTimestamp).printHHmm()
            )
        )
    }

    /**
     * A null user changes nothing. Otherwise the avatar is loaded into img_avatar, with the white
     * placeholder shown both while loading and on error, and the nick text is replaced.
     */
    override fun onChanged(user: User?) {
        user?.let {
            GlideApp.with(activity)
                .load(it.avatar)
                .placeholder(R.drawable.avatar_white)
                .error(R.drawable.avatar_white)
                .transform(
                    CenterCropTransform(
                        DisplayUtils.dp2px(2f),
                        ContextCompat.getColor(activity, R.color.black_space_shuttle)
                    )
                )
                .into(findViewById<ImageView>(R.id.img_avatar))
            findViewById<TextView>(R.id.tv_nick).text = it.nick
        }
    }

    override fun onClick(view: View) {
        when (view.id) {
            R.id.img_avatar, R.id.img_camera -> {
                // The picker opens only for a signed-in user, and only when checkPermission called
                // with request code 1 returns true; otherwise the tap does nothing here.
                if (UserSession.getUser() != null &&
                    activity.checkPermission(activity, 1, Manifest.permission.READ_EXTERNAL_STORAGE)
                ) {
                    MobclickAgent.onEvent(context, "CHANGE_AVATAR")
                    AppIntentHelper.pickImage(activity)
                }
            }
            // Both the edit icon and the nick text open the same lazily built nick dialog.
            R.id.img_edit_nick, R.id.tv_nick -> {
                nickDialogLazy.show()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must run before the findViewById calls below, which look up views in this content.
        setContentView(binding.root)
        // ColorDrawable(0) is fully transparent, so only the layout's own background shows.
        window!!.setBackgroundDrawable(ColorDrawable(0))
        // Removed again in dismiss(); the label is filled directly here because no preference
        // change has happened yet.
        prefs.registerOnSharedPreferenceChangeListener(this)
        updateLastSyncTime()
        binding.llSync.setOnClickListener {
            // The label is not touched here; it changes only through onSharedPreferenceChanged.
            TaskScheduler.enqueueOneTimeWork(context, SyncWorker::class.java)
            Toast.makeText(context, context.getString(R.string.syncing), Toast.LENGTH_SHORT).apply {
                show()
            }
        }
        findViewById<LinearLayout>(R.id.ll_recycle_bin).setOnClickListener {
            showTrashDialog()
        }
        findViewById<LinearLayout>(R.id.ll_sign_out).setOnClickListener {
            signOutDialogLazy.show()
        }
        findViewById<ImageView>(R.id.img_close).setOnClickListener { dismiss() }
        findViewById<ImageView>(R.id.img_avatar).setOnClickListener(this)
        findViewById<ImageView>(R.id.img_camera).setOnClickListener(this)
        findViewById<ImageView>(R.id.img_edit_nick).setOnClickListener(this)
        // observeForever is not tied to a lifecycle, hence its removal in dismiss(); LiveData
        // delivers its current value at once if one is set, filling the avatar and nick.
        userModel.liveData.observeForever(this)
        findViewById<TextView>(R.id.tv_nick).setOnClickListener(this)
        // The recycle bin icon animates when this dialog shows and again whenever a trash list
        // closes.
        setOnShowListener { findViewById<ImageView>(R.id.img_recycle_bin).animateVectorDrawable() }
    }

    override fun onSharedPreferenceChanged(sharedPreferences: SharedPreferences?, key: String?) {
        // Changes to any other key are ignored.
        if (key == "Wangie0g") {
            updateLastSyncTime()
        }
    }
}
