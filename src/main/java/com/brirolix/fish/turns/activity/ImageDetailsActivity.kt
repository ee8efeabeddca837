/*
 * Shows a list of image URLs as a swipeable full-screen pager with a blurred copy of the current
 * image as background, and lets the user save the current image. Callers start it through show,
 * which passes the list and start index as extras, and init reads them back, fills the adapter and
 * scrolls. Each page change sends that page's URL to showImage, which loads it with Glide and
 * blurs it. The download button asks for storage permission, builds a target file from the URL and
 * calls download unless that file already exists.
 */
package com.brirolix.fish.turns.activity

import android.Manifest
import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable

import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.brirolix.fish.turns.App
import com.brirolix.fish.turns.R
import com.brirolix.fish.turns.ad.AdActivity
import com.brirolix.fish.turns.adapter.ImageDetailsAdapter
import com.brirolix.fish.turns.util.ImageUtils
import com.brirolix.fish.turns.util.MediaUtils
import com.brirolix.fish.turns.util.MyPermissionsUtils
import com.rxjava.rxlife.RxLife

import java.io.File

import kotlin.concurrent.thread

import kotlinx.android.synthetic.main.activity_image_details.*

import org.jetbrains.anko.internals.AnkoInternals

import rxhttp.wrapper.param.RxHttp

class ImageDetailsActivity : AdActivity() {
    companion object {
        private const val  paramsData = "data"
        private const val  paramsPosition = "position"

        /**
         * A null context starts nothing. The list and the index go in as extras under the same
         * keys that init reads back.
         */
        fun show(context: Context?, position: Int, data: ArrayList<String>) {
            context?.let {
                AnkoInternals.internalStartActivity(it, ImageDetailsActivity::class.java,
                    arrayOf(paramsData to data, paramsPosition to position)
                )
            }
        }
    }

    private lateinit var  adapter: ImageDetailsAdapter

    override fun getContentViewId() = R.layout.activity_image_details

    override fun isStatusTextBlack() = false

    override fun init() {
        qib_back.setOnClickListener {
            finish()
        }
        val data = intent.getStringArrayListExtra(paramsData)
        val position = intent.getIntExtra(paramsPosition, 0)
        // Finishing before the adapter is created is fine, because the listeners that use adapter
        // are only set further down.
        if (data == null || data.isEmpty()) {
            finish()
            return
        }
        adapter = ImageDetailsAdapter(this)
        recycler_image.setAdapter(adapter)
        adapter.setData(data)
        adapter.setOnPageChangeListener {
            showImage(it)
        }
        recycler_image.scrollToPosition(position)
        qib_download.setOnClickListener {
            MyPermissionsUtils.requestPermissionsTurn(this, object : MyPermissionsUtils.HavePermissionListener {
                override fun havePermission() {
                    val url = adapter.currentData
                    val parentPath = App.getContext().downloadPath
                    val name = url.substring(url.lastIndexOf("/"))
                    val path = "$parentPath$name"
                    // An existing file counts as already saved and is not fetched again.
                    if (File(path).exists()) {
                        showSuccessTip(qib_back, "已下载！")
                        return
                    }
                    download(url, path)
                }
            }, Manifest.permission.MANAGE_EXTERNAL_STORAGE)
        }
        loadDialogAd()
        showBannerAd(bannerView)
    }

    private fun showImage(path: String) {
        Glide.with(this)
            .asBitmap()
            .load(path)
            .into(object : CustomTarget<Bitmap>() {
                override fun onLoadCleared(placeholder: Drawable?) = Unit
                override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                    // Blur off the main thread, then show the result as the background
                    thread {
                        val bitmap = ImageUtils.blur(mContext, resource)
                        runOnUiThread { iv_bg.setImageBitmap(bitmap) }
                    }
                }
            })
    }

    fun download(url: String, path: String) {
        showLoading("正在下载...")
        // RxLife.toMain delivers the result on the main thread and ties the request to this
        // activity's lifecycle, so the UI calls in both callbacks run on the main thread.
        RxHttp.get(url).asDownload(path).to(RxLife.toMain(this))
            .subscribe({
                hideLoading()
                showSuccessTip(qib_back, "下载成功~")
                // Tells the system media store about the new file so it shows up in gallery apps.
                MediaUtils.refreshSystemMedia(mActivity, path)
            }, {
                hideLoading()
                // A failed download leaves no partial file, so the next tap downloads again.
                File(path).delete()
                it.printStackTrace()
                showErrorTip(qib_back, "下载失败！")
            })
    }

}
