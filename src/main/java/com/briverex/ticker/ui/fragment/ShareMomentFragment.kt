/*
 * Builds a shareable card from a picture, a title, an optional note and a signed day count,
 * colours it from the picture's palette, and can save it as a PNG in the public Pictures folder.
 * newInstance packs the four values into the fragment arguments. onCreateView inflates the
 * binding, and onActivityCreated reads the arguments, starts a Glide bitmap load and fills in the
 * text fields. When the bitmap arrives, ImageLoadListener asks Palette for colours in the
 * background, and PaletteListener recolours the card and builds the styled day-count text.
 * saveShareImage captures the card once storage permission is granted and hands the written file
 * to a callback, which can pass it to shareImage.
 */
package com.briverex.ticker.ui.fragment

import android.graphics.Bitmap
import android.graphics.Color
import android.os.Bundle
import android.os.Environment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.palette.graphics.Palette
import com.blankj.utilcode.util.PermissionUtils
import com.blankj.utilcode.util.SpanUtils
import com.blankj.utilcode.util.ToastUtils
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.umeng.analytics.MobclickAgent
import com.umeng.socialize.ShareAction
import com.umeng.socialize.UMShareListener
import com.umeng.socialize.bean.SHARE_MEDIA
import com.umeng.socialize.media.UMImage
import com.briverex.ticker.R
import com.briverex.ticker.databinding.FragmentShareMomentBinding
import com.briverex.ticker.util.GlideApp
import com.briverex.ticker.util.GlideRequest
import com.briverex.ticker.util.absInt
import com.briverex.ticker.util.extensions.gone
import com.orhanobut.logger.Logger
import org.joda.time.DateTime
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.util.Locale

class ShareMomentFragment : BaseFragment() {

    companion object {
        /**
         * These keys must match the ones read in onActivityCreated; days may be negative, which
         * selects the "since" wording later.
         */
        fun newInstance(image: String, days: Int, title: String, note: String): ShareMomentFragment {
            val args = Bundle()
            args.putString("image", image)
            args.putInt("days", days)
            args.putString("title", title)
            args.putString("note", note)

            val fragment = ShareMomentFragment()
            fragment.arguments = args

            return fragment
        }
    }

    /**
     * Assigned in onCreateView, so reading it before then throws because it is lateinit.
     */
    private lateinit var mBinding: FragmentShareMomentBinding

    /**
     * Reads the view's drawing cache, so the bitmap shows whatever colours and text are applied
     * when it is called; turning the cache off afterwards keeps later draws from using it.
     */
    private fun createLayoutBitmap(): Bitmap {
        // 将View转换成Bitmap
        mBinding.layoutShare.isDrawingCacheEnabled = true
        mBinding.layoutShare.buildDrawingCache()
        val bitmap = Bitmap.createBitmap(mBinding.layoutShare.drawingCache)
        mBinding.layoutShare.isDrawingCacheEnabled = false
        return bitmap
    }

    /**
     * mkdirs also returns false when the folder already exists, so that case only logs and the
     * path is still returned.
     */
    private fun createAlbumDirectory(albumName: String): File? {
        val file = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), albumName)
        if (!file.mkdirs()) {
            Logger.e("Folder created failed!")
        }
        return file
    }

    /**
     * The subject is the app name and the text is empty, so only the image carries content;
     * failures are reported through ShareListener.
     */
    fun shareImage(media: SHARE_MEDIA, file: File) {
        val umImage = UMImage(requireActivity(), file)
        ShareAction(requireActivity())
            .withMedia(umImage)
            .setPlatform(media)
            .withSubject(requireActivity().getString(R.string.app_name))
            .withText("")
            .setCallback(ShareListener())
            .share()
    }

    /**
     * Nothing happens on denial. The file is named by the current time in milliseconds, and action
     * gets it only when compress reports success; otherwise a failure toast is shown.
     */
    fun saveShareImage(shareMedia: SHARE_MEDIA?, action: (File) -> Unit) {
        PermissionUtils.permission("STORAGE").callback(object : PermissionUtils.SimpleCallback {
            override fun onGranted() {
                val fileName = getString(R.string.app_name)
                val folder = createAlbumDirectory(fileName)

                if (folder == null) {
                    Toast.makeText(requireActivity(), getString(R.string.file_created_failed), Toast.LENGTH_SHORT).show()
                } else {
                    val file = File(folder, System.currentTimeMillis().toString() + ".png")
                    val os = FileOutputStream(file)
                    try {
                        val bitmap = createLayoutBitmap()
                        // PNG is lossless, so the quality value 100 does not change the output.
                        val written = bitmap.compress(Bitmap.CompressFormat.PNG, 100, os)
                        os.close()
                        if (written) action.invoke(file) else showToastRes(R.string.generate_image_fail)
                    } catch (e: IOException) {
                        e.printStackTrace()
                    }
                }

                // Logged for every granted request, including the branches where no file was
                // written.
                MobclickAgent.onEvent(context, "SAVE_SHARE_IMAGE")
            }

            override fun onDenied() {
            }
        }).request()
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // A missing or empty image argument falls back to the bundled default picture.
        val imageUrl = requireArguments().getString("image")
        val title = requireArguments().getString("title")
        val note = requireArguments().getString("note")
        val days = requireArguments().getInt("days", 0)

        val load: GlideRequest<Bitmap>
        if (imageUrl == null || imageUrl.isEmpty()) {
            load = GlideApp.with(this)
                .asBitmap()
                .load(R.drawable.default_picture)
        } else {
            load = GlideApp.with(this)
                .asBitmap()
                .load(imageUrl)
        }

        // Colouring of the card starts from this listener once the bitmap is ready.
        load.listener(ImageLoadListener(days)).into(mBinding.imgMoment)

        mBinding.tvTitle.text = title
        val now = DateTime.now()
        // The month abbreviation is forced to English and followed by a dot and a two-digit day,
        // while the weekday uses the device's default locale.
        mBinding.tvDate.text = now.toString("MMM.dd", Locale.ENGLISH)
        mBinding.tvDayOfWeek.text = now.toString("EEE")

        // Without a note, both the divider and the note text are hidden, so the card ends after
        // the day count.
        if (note == null || note.isEmpty()) {
            mBinding.divider.gone()
            mBinding.tvNote.gone()
        } else {
            mBinding.tvNote.text = note
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        mBinding = FragmentShareMomentBinding.inflate(inflater)
        return mBinding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()

    }

    /**
     * Only errors are surfaced, as a stack trace and a long toast; results, cancels and starts are
     * ignored.
     */
    class ShareListener : UMShareListener {
        override fun onResult(platform: SHARE_MEDIA?) {

        }

        override fun onCancel(platform: SHARE_MEDIA?) {

        }

        override fun onStart(platform: SHARE_MEDIA?) {

        }

        override fun onError(platform: SHARE_MEDIA?, error: Throwable?) {
            error?.printStackTrace()
            ToastUtils.showLong("分享出错")
        }
    }

    inner class ImageLoadListener(private val days: Int) : RequestListener<Bitmap> {
        override fun onResourceReady(resource: Bitmap?, model: Any?, target: Target<Bitmap>?, dataSource: DataSource?, isFirstResource: Boolean): Boolean {
            // Returning false lets Glide still put the bitmap into imgMoment. Palette generation
            // runs asynchronously and calls PaletteListener later.
            resource?.let { resource_ ->
                Palette.from(resource_).generate(PaletteListener(resource_))
            }
            dismissLoading()
            return false
        }

        /**
         * Returning false leaves Glide's normal failure handling for the target in place.
         */
        override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Bitmap>?, isFirstResource: Boolean): Boolean {
            showToast(getString(R.string.generate_image_fail))
            dismissLoading()
            return false
        }

        inner class PaletteListener(private val bitmap: Bitmap) : Palette.PaletteAsyncListener {
            override fun onGenerated(palette: Palette?) {
                // The palette can arrive after the view is gone, with nothing left to colour.
                if (view == null) return
                palette?.let { palette_ ->
                    val dominantColor = palette_.getDominantColor(Color.WHITE)
                    // Falls back to black_space_shuttle when the palette has no dark muted swatch;
                    // this colour is used for the number.
                    val spaceShuttle = palette_.getDarkMutedColor(resources.getColor(R.color.black_space_shuttle))

                    // The background takes the dominant colour, or white if there is none. The
                    // divider, note and app name are recoloured only when a dominant swatch
                    // exists.
                    requireView().findViewById<ConstraintLayout>(R.id.layout_share).setBackgroundColor(dominantColor)
                    palette_.dominantSwatch?.let { swatch ->
                        val divider = requireView().findViewById<View>(R.id.divider)
                        divider.setBackgroundColor(swatch.titleTextColor)
                        mBinding.tvNote.setTextColor(swatch.titleTextColor)
                        mBinding.tvAppName.setTextColor(swatch.titleTextColor)
                    }

                    // Each setFontSize or setForegroundColor call styles the segment appended just
                    // before it, which gives three spans: label, number and unit.
                    val builder = SpanUtils.with(mBinding.tvDays)

                    // A count of zero gets the "until" label.
                    if (days >= 0) {
                        builder.append(getString(R.string.count_until_only))
                    } else {
                        builder.append(getString(R.string.count_since_only))
                    }

                    builder.setFontSize(18, true)
                    builder.setForegroundColor(resources.getColor(R.color.share_date_bg_color))

                    // Shadows the field with its absolute value, so -12 shows as 12 after the
                    // "since" label.
                    val days = days.absInt

                    builder.append(days.toString())

                    // Longer numbers get smaller text: 12345 is drawn at 35, 1234 at 40, and 999
                    // at 50.
                    when {
                        days >= 10000 -> {
                            builder.setFontSize(35, true)
                        }

                        days >= 1000 -> {
                            builder.setFontSize(40, true)
                        }

                        else -> {
                            builder.setFontSize(50, true)
                        }
                    }
                    builder.setForegroundColor(spaceShuttle)

                    builder.append(getString(R.string.count_short_unit_day))

                    builder.setFontSize(18, true)
                    builder.setForegroundColor(resources.getColor(R.color.share_date_bg_color))

                    mBinding.tvDays.text = builder.create()
                }
            }
        }
    }
}
