/*
 * Bottom sheet that lets the user pick a MomentType and plays a staggered spring entrance for its
 * buttons. Each type button reports its type to the listener without closing the sheet, and the
 * close button calls dismiss. show displays the sheet first and then starts the vector drawable
 * animation and the springs. dismiss cancels the springs before closing.
 */
package com.briverex.ticker.ui.dialog

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import androidx.dynamicanimation.animation.DynamicAnimation
import androidx.dynamicanimation.animation.SpringAnimation
import com.blankj.utilcode.util.SizeUtils
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.briverex.ticker.R
import com.briverex.ticker.api.result.enums.MomentType
import com.briverex.ticker.databinding.DialogMomentTypeBinding
import com.briverex.ticker.util.animateVectorDrawable

/**
 * 纪念日类型选择器
 */
class MomentTypeDialog(
  val activity: Activity,
  var listener: MomentTypeListener? = null
) : BottomSheetDialog(activity, R.style.TransparentBottomSheetDialog) {

  val binding = DialogMomentTypeBinding.inflate(LayoutInflater.from(activity))
  /**
   * Order matters here, because a view's position in this list sets both its animation index and
   * its start delay.
   */
  private val clickViews = arrayListOf<View>()
  private val springAnimations = arrayListOf<SpringAnimation>()

  private class AnimationStarter(
    private val index: Int,
    private val dialog: MomentTypeDialog
  ) : Runnable {
    override fun run() {
      dialog.springAnimations[index].start()
    }
  }

  init {
    setContentView(binding.root)
    binding.btnClose.setOnClickListener {
      dismiss()
    }
    binding.btnCountdown.setOnClickListener {
      listener?.onMomentTypeSelected(MomentType.COUNTDOWN)
    }
    binding.btnCount.setOnClickListener {
      listener?.onMomentTypeSelected(MomentType.COUNT)
    }
    binding.btnBirthday.setOnClickListener {
      listener?.onMomentTypeSelected(MomentType.BIRTHDAY)
    }
    binding.btnAnniversary.setOnClickListener {
      listener?.onMomentTypeSelected(MomentType.ANNIVERSARY)
    }
    binding.btnTimeProgress.setOnClickListener {
      listener?.onMomentTypeSelected(MomentType.TIME_PROGRESS)
    }
    clickViews.apply {
      add(binding.btnCountdown)
      add(binding.btnCount)
      add(binding.btnBirthday)
      add(binding.btnAnniversary)
      add(binding.btnTimeProgress)
      add(binding.btnClose)
    }
  }

  private fun cancelAnimations() {
    for (springAnimation in springAnimations) {
      springAnimation.cancel()
    }
  }

  private fun startEntranceAnimations() {
    // Every view starts SizeUtils.dp2px(80.0f) pixels below its resting place and springs back to
    // translationY 0.
    val sourceY = SizeUtils.dp2px(80.0f)
    for (view in clickViews) {
      view.translationY = sourceY.toFloat()
      // Stiffness 200 with damping ratio 0.5 gives a soft spring that overshoots 0 before it
      // settles. Start velocity 20 is in pixels per second along translationY.
      val springAnimation = SpringAnimation(view, DynamicAnimation.TRANSLATION_Y, 0f).apply {
        spring?.stiffness = 200.0f
        spring?.dampingRatio = 0.5f
        setStartVelocity(20.0f)
      }
      springAnimations.add(springAnimation)
    }
    // Each starter is posted index * 50 ms later, so the six views start at 0, 50, 100, 150, 200
    // and 250 ms.
    clickViews.forEachIndexed { index, _ ->
      binding.root.postDelayed(AnimationStarter(index, this), index * 50L)
    }
  }

  override fun dismiss() {
    // The springs are cancelled before the sheet closes so that they stop moving the views of a
    // dismissed dialog.
    cancelAnimations()
    super.dismiss()
  }

  override fun show() {
    super.show()
    binding.imgTimeProgress.animateVectorDrawable()
    startEntranceAnimations()
  }

  interface MomentTypeListener {
    fun onMomentTypeSelected(type: MomentType)
  }

}
