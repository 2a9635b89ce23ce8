/*
 * Shows the signed-in user's moments as a reorderable list, filtered by the labels chosen in a
 * bottom sheet, under a header with the date, nickname, avatar, label names and a sort button.
 * Selected labels flow from labelModel into observeMoments, which swaps in a new ObjectBox live
 * query; each result is sorted, diffed into mMomentAdapter and followed by a debounced
 * RefreshWorker run. SharedPreferences serve two roles: boolean flags that start true and are
 * written false after first use, and keys that the change listener turns into UI updates.
 * Observers on user and label data are set in onCreateView, views are wired in onViewCreated, and
 * the preference listener is registered on every resume and removed in onDestroy. Item edits,
 * reordering and soft deletes are written straight to MomentDao.
 */
package com.briverex.ticker.ui.fragment

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.os.Bundle
import android.os.Handler
import android.os.Vibrator
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.Toast

import androidx.core.content.ContextCompat
import androidx.core.content.edit
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ToastUtils
import com.blankj.utilcode.util.PermissionUtils
import com.bumptech.glide.signature.ObjectKey
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemChildClickListener
import com.chad.library.adapter.base.listener.OnItemDragListener
import com.google.android.material.snackbar.Snackbar
import com.hanks.htextview.base.DisplayUtils
import com.briverex.ticker.MyApplication
import com.briverex.ticker.PreferenceDelegate
import com.briverex.ticker.R
import com.briverex.ticker.activity.MomentActivity
import com.briverex.ticker.activity.ShareMomentActivity
import com.briverex.ticker.api.Api
import com.briverex.ticker.api.result.ResultError
import com.briverex.ticker.api.result.User
import com.briverex.ticker.api.result.WebLabel
import com.briverex.ticker.api.v2.LabelApi
import com.briverex.ticker.bean.Label
import com.briverex.ticker.bean.Moment
import com.briverex.ticker.bean.model.LabelModel
import com.briverex.ticker.bean.model.MomentModel
import com.briverex.ticker.bean.model.UserModel
import com.briverex.ticker.config.LabelDao
import com.briverex.ticker.config.MomentDao
import com.briverex.ticker.config.MomentManager
import com.briverex.ticker.databinding.FragmentMomentListBinding
import com.briverex.ticker.service.core.constants.AppConstants
import com.briverex.ticker.service.core.result.ResultCode
import com.briverex.ticker.service.core.session.UserSession
import com.briverex.ticker.service.worker.RefreshWorker
import com.briverex.ticker.tagpicker.LabelSettingsAdapter
import com.briverex.ticker.tagpicker.TagPickerSheet
import com.briverex.ticker.ui.adapter.MomentDiffCallback
import com.briverex.ticker.ui.adapter.ItemDragCallback
import com.briverex.ticker.ui.adapter.MomentsListAdapter
import com.briverex.ticker.ui.dialog.AgreeLicenseDialog
import com.briverex.ticker.ui.dialog.GuideDialog
import com.briverex.ticker.ui.dialog.LoginDialog
import com.briverex.ticker.util.AnalyticsEvents
import com.briverex.ticker.util.AppIntentHelper
import com.briverex.ticker.util.ContactBirthdayImporter
import com.briverex.ticker.util.DeviceInfoProvider
import com.briverex.ticker.util.GlideApp
import com.briverex.ticker.util.TaskScheduler
import com.briverex.ticker.util.ThemeHelper
import com.briverex.ticker.util.animateVectorDrawable
import com.briverex.ticker.util.customSort
import com.briverex.ticker.util.oneShot
import com.briverex.ticker.util.dispatcher.TaskDispatcher
import com.briverex.ticker.util.extensions.gone
import com.briverex.ticker.util.extensions.isDarkMode
import com.briverex.ticker.util.extensions.visible
import com.briverex.ticker.util.startup.ThirdPartySdkInitTask
import com.briverex.ticker.util.transformation.CenterCropTransform

import com.orhanobut.logger.Logger

import io.objectbox.android.ObjectBoxLiveData

import kotlinx.android.synthetic.main.fragment_moment_list.*

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

import java.util.Locale

/**
 * Listens to preference changes for re-sorting and header updates, and handles clicks for the
 * header views.
 */
class MomentListFragment : BaseFragment(), SharedPreferences.OnSharedPreferenceChangeListener,
    View.OnClickListener {
    private val loginDialog: LoginDialog by lazy {
        LoginDialog(baseActivity)
    }
    private val vibrator: Vibrator by lazy {
        requireActivity().getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
    }
    private val agreeLicenseDialog: AgreeLicenseDialog by lazy {
        AgreeLicenseDialog(requireContext(), object : AgreeLicenseDialog.AgreeListener {
            override fun onResult(agreed: Boolean) {
                // Agreeing starts ThirdPartySdkInitTask and stores false under "the2Kiec", the key
                // updateAnimations checks before showing this dialog. Declining finishes the host
                // activity.
                if (agreed) {
                    TaskDispatcher.getInstance().addTask(ThirdPartySdkInitTask()).start()
                    lazyPrefs.edit().putBoolean("the2Kiec", false).apply()
                } else {
                    activity?.finish()
                }
            }
        })
    }
    /**
     * Holds the current moments query so that observeMoments can detach it before replacing it
     * when the label selection changes.
     */
    private var momentsLiveData: ObjectBoxLiveData<Moment>? = null
    private val handler = Handler()
    private lateinit var mUserLiveData: LiveData<User>
    /**
     * Stored under "KEY_SORT_MODE", default 1, the key onSharedPreferenceChanged re-sorts on. The
     * sort button moves it through 0, 1 and 2, and reindexMoments sets it to 0.
     */
    private var mSortMode by PreferenceDelegate("KEY_SORT_MODE", 1)

    /**
     * Copies the adapter's current order into each moment's position, saves all of them, then sets
     * the sort mode to 0 so the list keeps that hand-made order instead of re-sorting.
     */
    private fun reindexMoments() {
        mMomentAdapter.data.forEachIndexed { index, moment ->
            moment.position = index
        }
        MomentDao.saveAll(mMomentAdapter.data)
        mSortMode = 0
    }

    private val refreshRunnable = Runnable {
        TaskScheduler.enqueueOneTimeWork(requireContext(), RefreshWorker::class.java)
    }

    /**
     * Built on first use: drag reordering is on and swiping is off, with ItemDragCallback as the
     * touch callback and an ItemTouchHelper built around it.
     */
    private val mMomentAdapter: MomentsListAdapter by lazy {
        MomentsListAdapter().apply {
            draggableModule.isDragEnabled = true
            draggableModule.isSwipeEnabled = false
            draggableModule.itemTouchHelperCallback = ItemDragCallback(draggableModule)
            draggableModule.itemTouchHelper = ItemTouchHelper(draggableModule.itemTouchHelperCallback)
            draggableModule.itemTouchHelperCallback.setDragMoveFlags(3)
        }
    }

    val userModel: UserModel by inject()
    private val labelAdapter: LabelSettingsAdapter by lazy {
        LabelSettingsAdapter(
            baseActivity,
            object : TagPickerSheet.TagPickerListener {
                // Pushes the sheet's new label selection into labelModel; its selectedLabelData
                // observer in onViewCreated then re-queries the moments.
                override fun onLabelsChanged(label: List<Label>) {
                    labelModel.updateSelectedLabels(label)
                }

                // For a signed-in user the label is deleted on the server first, and only removed
                // from LabelDao when that call succeeds; on failure the spinner closes and the
                // local label stays. Signed-out users delete locally at once.
                override fun onLabelDelete(label: Label) {
                    labelModel.loadSelectedLabels()
                    if (UserSession.hasUser()) {
                        showLoading()
                        LabelApi.getInstance().deleteLabel(requireContext(), label.name,
                            object : Api.ResultCallback<WebLabel> {
                                override fun onSuccess(entity: WebLabel?) {
                                    LabelDao.delete(label)
                                    labelModel.loadSelectedLabels()
                                    dismissLoading()
                                }

                                override fun onFailure(error: ResultError?) {
                                    dismissLoading()
                                }
                            })
                    } else {
                        LabelDao.delete(label)
                        labelModel.loadSelectedLabels()
                    }
                }
            })
    }


    val labelSheet: TagPickerSheet by lazy {
        TagPickerSheet(baseActivity).apply {
            setAdapter(this@MomentListFragment.labelAdapter)
        }
    }
    private val labelModel: LabelModel by viewModel()

    private val momentModel: MomentModel by viewModel()

    lateinit var mContext: Context

    private lateinit var mRecyclerView: RecyclerView
    private lateinit var mBinding: FragmentMomentListBinding

    private val breathingAnimation: Animation by lazy {
        AnimationUtils.loadAnimation(baseActivity, R.anim.breathing_light)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        updateTextColors()
        // Loads the saved label selection, which fires the selectedLabelData observer that starts
        // the first moments query.
        labelModel.loadSelectedLabels()
    }

    companion object {

        fun newInstance(): MomentListFragment {
            val fragment = MomentListFragment()
            val args = Bundle()
            fragment.arguments = args
            return fragment
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        mContext = context
    }

    /**
     * Chosen once per fragment: month-first "MM/dd yyyy" with a Chinese locale when
     * AppIntentHelper reports a Chinese locale, else day-first "dd MMM.yyyy" in English.
     */
    val dateFormat by lazy {
        if (AppIntentHelper.isChineseLocale(requireContext())) {
            org.joda.time.format.DateTimeFormat.forPattern("MM/dd yyyy")
                .withLocale(Locale.CHINA)
        } else {
            org.joda.time.format.DateTimeFormat.forPattern("dd MMM.yyyy")
                .withLocale(Locale.ENGLISH)
        }
    }




    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        mUserLiveData = userModel.liveData
        // LiveData delivers values only once viewLifecycleOwner is started, by which time the
        // synthetic view lookups such as tv_nick resolve. A null user shows the sign-in prompt,
        // and the avatar is reloaded in both cases.
        mUserLiveData.observe(
            viewLifecycleOwner,
            Observer { user: User? ->
                if (user != null) {
                    tv_nick.text = user.nick
                } else {
                    tv_nick.text = getString(R.string.tap_to_sign_in)
                }
                updateAvatar()

            })
        // Replaces the full label list shown in the sheet and redraws it as a whole.
        labelModel.labelData.observe(
            viewLifecycleOwner,
            Observer {
                labelAdapter.replaceLabels(it)
                labelAdapter.notifyDataSetChanged()
            })
        // The returned binding root is the view that the synthetic accessors and mBinding both
        // refer to for the rest of the lifecycle.
        mBinding = FragmentMomentListBinding.inflate(inflater)

        return mBinding.root
    }



    override fun onDestroy() {
        super.onDestroy()
        if (momentsLiveData != null) {
            momentsLiveData!!.removeObservers(this)
        }
        lazyPrefs.unregisterOnSharedPreferenceChangeListener(this)
    }

    override fun onDetach() {
        super.onDetach()
        // Drops any pending RefreshWorker enqueue so it cannot run with a detached fragment.
        handler.removeCallbacks(refreshRunnable)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: ResultCode) {
        // A theme colour change triggers a recolor of the header views.
        if (event.code == ResultCode.THEME_COLOR_CHANGED) {
            updateTextColors()
        }
    }

    override fun onResume() {
        super.onResume()
        // Registered here rather than once at creation; it stays registered until onDestroy.
        lazyPrefs.registerOnSharedPreferenceChangeListener(this)
        // Both calls reread preferences, so changes made while the fragment was paused show up on
        // return.
        updateTimeProgressVisibility()
        updateAnimations()
    }

    private fun updateAnimations() {
        // Starts the breathing animation on the one header view matched by the active theme key;
        // "the2Kiec" shows the license dialog instead. The click handlers clear the same animation
        // and write false under the same key.
        when (ThemeHelper.getActiveThemeKey(requireContext())) {
            "ONgoy1ee" -> mBinding.tvDate.startAnimation(breathingAnimation)
            "OY6oZepcf" -> ll_tags.startAnimation(breathingAnimation)
            "the2Kiec" -> {
                agreeLicenseDialog.show()
            }
            "vu5Chnabe" -> iv_avatar.startAnimation(breathingAnimation)
            "quoSa0Ldg" -> {
                // The sort button only pulses when there are at least two active moments, since
                // sorting fewer has no visible effect.
                if (MomentDao.countActive() > 1) {
                    btn_sort.startAnimation(breathingAnimation)
                }

            }
        }
    }


    override fun onSharedPreferenceChanged(sharedPreferences: SharedPreferences?, key: String?) {
        // A null key carries nothing to match, so it is ignored.
        if (key == null) return
        when (key) {
            "KEY_SORT_MODE" -> {
                val sortMode = lazyPrefs.getInt(key, 1)
                AnalyticsEvents.trackChangeSortType(requireContext(), sortMode)

                // The return value of customSort is not used; the adapter's list is then redrawn
                // in full.
                mMomentAdapter.data.customSort(requireContext())
                mMomentAdapter.notifyDataSetChanged()
                // Mode 0 is the hand-made order set by dragging or pinning, so no layout animation
                // replays for it.
                if (sortMode != 0) {
                    recycler_view.scheduleLayoutAnimation()
                }
            }
            in ThemeHelper.getKeys() -> updateAnimations()
            "Nah0ooco" -> updateTimeProgressVisibility()
            "xou4EiCh" -> {
                Logger.i("AppConfig.KEY_ROUND_DAYS")
                // No data changes here; every row is rebound so it is drawn again under the new
                // "xou4EiCh" setting.
                mMomentAdapter.notifyDataSetChanged()
            }
        }
    }

    // 根据Nah0ooco的状态显示或隐藏TimeProgressFragment
    private fun updateTimeProgressVisibility() {
        // If no child fragment has this tag, nothing is shown or hidden.
        val timeProgressFragment = childFragmentManager.findFragmentByTag("TimeProgressFragment")
        timeProgressFragment?.let {
            if (lazyPrefs.getBoolean("Nah0ooco", false)) {
                childFragmentManager.beginTransaction().show(it).commit()
            } else {
                childFragmentManager.beginTransaction().hide(it).commit()
            }
        }
    }

    override fun onStop() {
        super.onStop()
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mRecyclerView = findCachedView(R.id.recycler_view) as RecyclerView
        mRecyclerView.layoutManager = LinearLayoutManager(context)
        mRecyclerView.adapter = mMomentAdapter

        // The welcome card shows until its close button is pressed once; closing also offers
        // GuideDialog when there are at most three active moments or the user has an active
        // premium status.
        if (lazyPrefs.getBoolean("Uo9ASNArjMhcdj", true)) {
            mBinding.cardWelcome.root.visible()
            mBinding.cardWelcome.btnClose.setOnClickListener {
                mBinding.cardWelcome.root.gone()
                lazyPrefs.edit().putBoolean("Uo9ASNArjMhcdj", false).apply()
                val moments = MomentDao.countActive()
                if (moments <= 3 || UserSession.getInstance().isPremiumActive()) {
                    GuideDialog.show(requireContext())
                }
            }
        } else {
            mBinding.cardWelcome.root.gone()
        }

        mMomentAdapter.draggableModule.setOnItemDragListener(object : OnItemDragListener {
            override fun onItemDragStart(
                viewHolder: RecyclerView.ViewHolder?,
                pos: Int,
            ) {
                LogUtils.d("onItemDragStart:$pos")
            }

            override fun onItemDragMoving(
                source: RecyclerView.ViewHolder?,
                from: Int,
                target: RecyclerView.ViewHolder?,
                to: Int,
            ) {

                LogUtils.i("move from: " + source!!.adapterPosition + " to: " + target!!.adapterPosition)
            }

            override fun onItemDragEnd(
                viewHolder: RecyclerView.ViewHolder?,
                pos: Int,
            ) {
                LogUtils.d("onItemDragEnd:$pos")
                // A drag changes the adapter order directly, so the new order is saved and the
                // sort mode falls back to 0.
                reindexMoments()
            }
        })

        mMomentAdapter.setOnItemChildClickListener(object : OnItemChildClickListener {
            override fun onItemChildClick(
                adapter: BaseQuickAdapter<*, *>,
                view: View,
                position: Int,
            ) {
                // Position comes from the adapter, so it indexes the same list the branches below
                // modify.
                val moment = mMomentAdapter.data[position]
                when (view.id) {
                    R.id.card_moment -> {
                        MomentActivity.start(moment.id, requireContext())
                        // While "yo9equeDa" is still true, the first open of a moment clears the
                        // animations on that row's name, note and date, and writes false so this
                        // runs once.
                        if (lazyPrefs.getBoolean("yo9equeDa", true)) {
                            (view.findViewById<View>(R.id.tv_name))?.clearAnimation()
                            (view.findViewById<View>(R.id.tv_note))?.clearAnimation()
                            (view.findViewById<View>(R.id.tv_date))?.clearAnimation()
                            lazyPrefs.edit { putBoolean("yo9equeDa", false) }
                        }

                    }
                    R.id.progress_circular, R.id.tv_days -> {
                        // The expanded state is stored on the moment itself, so it survives
                        // re-queries; only this row is rebound.
                        moment.isExpanded = !moment.isExpanded
                        MomentDao.save(moment)
                        mMomentAdapter.notifyItemChanged(position)
                        if (lazyPrefs.getBoolean("AhNg8ohn", true)) {
                            view.clearAnimation()
                            lazyPrefs.edit { putBoolean("AhNg8ohn", false) }
                        }
                    }
                    R.id.iv_share -> {
                        val intent = Intent(context, ShareMomentActivity::class.java)
                        intent.putExtra("id", mMomentAdapter.data[position].id)
                        startActivity(intent)
                    }
                    R.id.iv_collapse -> {
                        moment.isExpanded = !moment.isExpanded
                        MomentDao.save(moment)
                        mMomentAdapter.notifyItemChanged(position)
                    }
                    R.id.img_top -> {
                        // Moves the moment to index 0; reindexMoments then writes index 0 as its
                        // position and switches to hand-made order so it stays pinned.
                        mMomentAdapter.remove(moment)
                        mMomentAdapter.addData(0, moment)
                        reindexMoments()
                        AnalyticsEvents.trackStickTop(requireContext())
                    }
                    // Soft delete: the row leaves the list and deleteAt is saved at once, but
                    // MomentManager.deleteMoment runs only when the snackbar times out or is
                    // replaced by another snackbar. Other dismissals, such as a swipe or the undo
                    // action, never call it.
                    R.id.img_delete -> {
                        // The row is taken out of the adapter list before the save, so a live
                        // query update that follows compares against a list that already lacks it.
                        val removedMoment = mMomentAdapter.data.removeAt(position)
                        removedMoment.deleteAt = org.joda.time.DateTime.now()
                        mMomentAdapter.notifyItemRemoved(position)
                        vibrator.oneShot()
                        MomentDao.save(removedMoment)
                        Snackbar.make(
                            view,
                            getString(R.string.removed, removedMoment.name), Snackbar.LENGTH_LONG
                        )
                            .addCallback(object : Snackbar.Callback() {
                                override fun onDismissed(transientBottomBar: Snackbar?, event: Int) {
                                    super.onDismissed(transientBottomBar, event)
                                    when (event) {
                                        DISMISS_EVENT_TIMEOUT -> {
                                            MomentManager.deleteMoment(
                                                requireActivity(),
                                                removedMoment
                                            )
                                        }
                                        DISMISS_EVENT_CONSECUTIVE -> {
                                            MomentManager.deleteMoment(
                                                requireActivity(),
                                                removedMoment
                                            )
                                        }
                                    }
                                }
                            }
                            ).setAction(
                                R.string.drawback
                            ) {
                                // Undo clears deleteAt and puts the moment back at its old index,
                                // then saves it so the query includes it again.
                                removedMoment.deleteAt = null
                                mMomentAdapter.notifyItemInserted(position)
                                mMomentAdapter.data.add(position, removedMoment)
                                MomentDao.save(removedMoment)
                            }
                            .show()
                    }
                }
            }
        })

        tv_date.apply {
            // The date is formatted once when the view is created and is not updated while the
            // screen stays open.
            text = org.joda.time.DateTime.now().toString(dateFormat)
        }

        btn_sort.setOnClickListener(this@MomentListFragment)
        iv_avatar.setOnClickListener(this@MomentListFragment)

        tv_nick.setOnClickListener(this@MomentListFragment)


        ll_tags.setOnClickListener(this@MomentListFragment)

        // Writing false under "meiYaigieh5A" keeps the moments observer from showing the import
        // card again.
        btn_cancel_import.setOnClickListener {
            mBinding.cardImport.root.gone()
            lazyPrefs.edit { putBoolean("meiYaigieh5A", false) }
            ToastUtils.showShort(getString(R.string.import_tip))
        }
        // Without contacts permission the import runs only from the permission callback; with it,
        // it runs at once.
        btn_import.setOnClickListener {
            if (!PermissionUtils.isGranted("CONTACTS")) {
                // 如果没有权限，请求权限
                ContactBirthdayImporter.requestContactsPermission {
                    // 权限已被授予，可以导入联系人生日
                    ContactBirthdayImporter.importContactBirthdays(requireContext())
                }
            } else {
                // 权限已被授予，可以导入联系人生日
                ContactBirthdayImporter.importContactBirthdays(requireContext())
            }
        }

        // Tapping the date flips "Nah0ooco", which the preference listener answers by showing or
        // hiding TimeProgressFragment.
        mBinding.tvDate.setOnClickListener(this@MomentListFragment)


        // Builds a text of device info and language, adding the user id when signed in; the toast
        // appears only for signed-in users, but the text is copied to the clipboard either way.
        iv_avatar.setOnLongClickListener {
            val info = StringBuilder("已复制以下内容：\n")
            info.append(DeviceInfoProvider.collectDeviceInfo(requireContext()).toString())
            info.append("\n")
            info.append("lang: ").append(Locale.getDefault().language)
            if (UserSession.hasUser()) {
                info.append("\n")
                info.append("id: ").append(UserSession.getUser()!!.id)

                Toast.makeText(requireActivity(), info.toString(), Toast.LENGTH_LONG).show()


            }

            val clipboard = ContextCompat.getSystemService(requireContext(), ClipboardManager::class.java) as ClipboardManager
            val clip = ClipData.newPlainText("device info", info.toString())
            clipboard.setPrimaryClip(clip)


            // Returning true consumes the long press.
            true
        }
        // Each new selection updates the header text, re-queries the moments and refreshes the
        // sheet's checked labels, in that order.
        labelModel.selectedLabelData
            .observe(viewLifecycleOwner, Observer {
                showTagNames(it)
                observeMoments(it)
                labelSheet.replaceLabels(it)
            })
    }


    private fun showTagNames(labels: List<Label>) {
        if (labels.isEmpty()) {
            // The empty case must be handled here because reduce needs at least one element; it
            // shows the all-labels entry's name instead.
            tv_tags.text = LabelSettingsAdapter.allLabel.name

        } else {
            // Names are joined in reverse: for A, B, C the accumulator goes A, then "B/A", then
            // "C/B/A".
            tv_tags.text =
                labels.map { it.name }.reduce { acc, s -> "$s/$acc" }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    // The adapter's data setter is internal to the adapter library.
    @Suppress("INVISIBLE_SETTER")
    private fun observeMoments(labels: List<Label>) {
        // Only the previous query's observers are removed, so at most one moments query feeds the
        // adapter.
        if (momentsLiveData != null) {
            momentsLiveData!!.removeObservers(viewLifecycleOwner)
        }
        // Label ids go into the query as an array. An empty selection passes an empty array.
        momentsLiveData = momentModel.getMomentsLiveData(labels.map { it.id }.toLongArray())
        momentsLiveData?.observe(viewLifecycleOwner, Observer {
            LogUtils.d("Moments Live Data changed")
            // The import and delete hint cards appear only when the query returns at least one
            // moment and their flags are still true.
            if (it.isNotEmpty()) {
                if (lazyPrefs.getBoolean("meiYaigieh5A", true)) {
                    mBinding.cardImport.root.visible()
                }
                if (lazyPrefs.getBoolean("Ev5sho7eich88", true)) {
                    mBinding.cardDelete.visible()

                    // Tapping the delete hint card stores false under "Ev5sho7eich88", so later
                    // results no longer show it.
                    mBinding.cardDelete.setOnClickListener {
                        lazyPrefs.edit { putBoolean("Ev5sho7eich88", false) }
                        mBinding.cardDelete.gone()
                    }
                }
            }


            it.customSort(requireContext())
            // The diff compares the adapter's old list with the new sorted one and dispatches
            // fine-grained updates before the data field is replaced below.
            DiffUtil.calculateDiff(MomentDiffCallback(mMomentAdapter.data, it), true).dispatchUpdatesTo(mMomentAdapter)
            // Animate only when the list is filled for the first time.
            val anim = it.size != mMomentAdapter.data.size && mMomentAdapter.data.isEmpty()
            // The adapter keeps a reference to the query result as its list, so later edits such
            // as removeAt or add on mMomentAdapter.data act on that list.
            mMomentAdapter.data = it as MutableList<Moment>
            if (anim) {
                recycler_view.scheduleLayoutAnimation()
            }
            // Each change removes the pending run and posts a new one, so the worker is enqueued
            // only after a full second passes without further changes.
            handler.removeCallbacks(refreshRunnable)
            // Debounced so that rapid changes coalesce into one RefreshWorker run.
            handler.postDelayed(refreshRunnable, 1000)
        })
    }


    private fun updateTextColors() {
        // In dark mode these header views keep their layout colours; only light mode applies the
        // default theme colour.
        if (!isDarkMode) {
            tv_date.setTextColor(AppConstants.DEFAULT_THEME_COLOR)
            tv_nick.setTextColor(AppConstants.DEFAULT_THEME_COLOR)
            tv_tags.setTextColor(AppConstants.DEFAULT_THEME_COLOR)
            btn_sort.setColorFilter(AppConstants.DEFAULT_THEME_COLOR)
            iv_tags.setColorFilter(AppConstants.DEFAULT_THEME_COLOR)

        }
    }

    private fun updateAvatar() {
        // The border colour follows dark mode: the icon colour when dark, the default theme colour
        // otherwise.
        val primaryColor = if (isDarkMode) {
            ContextCompat.getColor(requireContext(), R.color.icon)
        } else {
            AppConstants.DEFAULT_THEME_COLOR
        }

        if (UserSession.hasUser()) {
            // The cache signature mixes the avatar with the border colour, so a dark-mode switch
            // loads a newly bordered image instead of the cached one.
            GlideApp.with(this@MomentListFragment)
                .load(UserSession.getUser()!!.avatar)
                .signature(ObjectKey((UserSession.getUser()!!.avatar + "-" + primaryColor)))
                .placeholder(R.drawable.avatar_white)
                .error(R.drawable.avatar_white)
                .transform(
                    CenterCropTransform(
                        cornerRadius = DisplayUtils.dp2px(2f),
                        cornerEdgeColor = primaryColor,

                        )
                )
                .into(iv_avatar)
        } else {
            // Signed-out users get the plain default avatar with no transform.
            GlideApp.with(this@MomentListFragment)
                .load(R.drawable.avatar_white)
                .into(iv_avatar)
        }
    }

    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.iv_avatar, R.id.tv_nick -> {

                // Both branches fall through to the hint check below, so the avatar pulse is
                // cleared on the first tap either way.
                if (UserSession.hasUser()) {
                    // When logged in, a tap opens loginDialog. Otherwise it starts the login
                    // flow.
                    loginDialog.show()
                } else {
                    MyApplication.userLoginProvider.openWechat(baseActivity)
                }
                if (lazyPrefs.getBoolean("vu5Chnabe", true)) {
                    iv_avatar.clearAnimation()
                    lazyPrefs.edit { putBoolean("vu5Chnabe", false) }
                }
            }
            R.id.btn_sort -> {
                (view as ImageView).animateVectorDrawable()
                // The mode cycles 0, 1, 2 and back: from 2 the increment gives 3, and 3 mod 3 is
                // 0. The write goes to "KEY_SORT_MODE", which the preference listener answers by
                // re-sorting.
                mSortMode++
                mSortMode %= 3
                // The new mode indexes homepage_styles, so that array must have at least three
                // entries.
                val result = resources.getStringArray(R.array.homepage_styles)[mSortMode]
                showToast(result)
                //如果quoSa0Ldg为true，则停止动画并设置为false
                if (lazyPrefs.getBoolean("quoSa0Ldg", true)) {
                    btn_sort.clearAnimation()
                    lazyPrefs.edit { putBoolean("quoSa0Ldg", false) }
                }

            }
            R.id.ll_tags -> {
                labelSheet.show()
                // Opening the label sheet once clears the tag row's pulse and writes false under
                // "OY6oZepcf".
                if (lazyPrefs.getBoolean("OY6oZepcf", true)) {
                    ll_tags.clearAnimation()
                    lazyPrefs.edit { putBoolean("OY6oZepcf", false) }
                }
            }

            R.id.tv_date ->{
                // Reads the current flag and writes its opposite; the preference listener then
                // shows or hides TimeProgressFragment.
                val target = lazyPrefs.getBoolean("Nah0ooco", false)
                lazyPrefs.edit {
                    putBoolean(
                        "Nah0ooco", !target
                    )
                }
                // The first date tap also ends the date pulse and writes false under "ONgoy1ee" so
                // it does not start again.
                if (lazyPrefs.getBoolean("ONgoy1ee", true)) {
                    mBinding.tvDate.clearAnimation()
                    lazyPrefs.edit { putBoolean("ONgoy1ee", false) }
                }


            }
        }
    }


}
