/*
 * Runs a photo editing screen: a background image is shown in a MagicImageView, and a StickerView
 * above it collects character, sticker, picked-photo and text stickers. Four tab lists feed that
 * editor: picture lists that add stickers or swap the background, and a filter list that sets the
 * image's filter. The make button and save() both read the filtered image and merge the sticker
 * layer onto it on a worker thread. Make then puts the merged bitmap back into the image view and
 * clears the stickers, so later stickers stack on the result; save() writes it as a JPG and closes
 * the screen.
 */
package com.brirolix.fish.turns.activity

import android.Manifest
import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.FrameLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import androidx.activity.result.ActivityResultCallback
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.brirolix.fish.turns.R
import com.brirolix.fish.turns.ad.AdActivity
import com.brirolix.fish.turns.adapter.CharacterAdapter
import com.brirolix.fish.turns.adapter.FilterAdapter
import com.brirolix.fish.turns.entity.MediaModel
import com.brirolix.fish.turns.entity.PickerMediaParameter
import com.brirolix.fish.turns.entity.PickerMediaResutl
import com.brirolix.fish.turns.util.ImageUtils
import com.brirolix.fish.turns.util.MyPermissionsUtils
import com.brirolix.fish.turns.view.PickerMediaContract
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton
import com.qmuiteam.qmui.alpha.QMUIAlphaTextView
import com.qmuiteam.qmui.widget.dialog.QMUIDialog
import com.zero.magicshow.common.utils.Constants
import com.zero.magicshow.core.filter.utils.MagicFilterType
import com.zero.magicshow.core.widget.MagicImageView
import com.zero.magicshow.stickers.Sticker
import com.zero.magicshow.stickers.StickerUtils
import com.zero.magicshow.stickers.StickerView
import java.util.Locale
import kotlin.concurrent.thread
import org.jetbrains.anko.startActivity

class MakeActivity : AdActivity() {

    companion object{

        /**
         * Extra key shared by show() and init(): show() writes the background resource id under
         * it, and init() reads it back.
         */
        private const val paramsBg = "bg"

        fun show(context: Context?, bg: Int) {
            // Anko's startActivity puts the pair into the Intent extras, and it does nothing when
            // context is null.
            context?.startActivity<MakeActivity>(paramsBg to bg)
        }
    }

    override fun getContentViewId(): Int {
        return R.layout.activity_make
    }

    /**
     * Background resource id that loadImage() loads; it starts as bb01, the same resource as the
     * first entry of initBg's large list, and it is replaced by the launch extra and by background
     * taps.
     */
    private var mCurrentBg = R.mipmap.bb01
    /**
     * Last checked tab among tabs 1 to 4, kept so tab 5 can check it again after opening the text
     * dialog.
     */
    private var mCurrentBtn : RadioButton? = null
    /**
     * Kept as a field so the make handler can reset its checked position after it flattens the
     * image.
     */
    var filterAdapter: FilterAdapter? = null

    override fun init() {
        findViewById<QMUIAlphaImageButton>(R.id.qib_back).setOnClickListener{finish()}
        findViewById<QMUIAlphaImageButton>(R.id.qib_save).setOnClickListener{
            // save() only runs from the havePermission callback.
            MyPermissionsUtils.requestPermissionsTurn(this,object:MyPermissionsUtils.HavePermissionListener{
                    override fun havePermission() {
                        save()
                    }
                },Manifest.permission.MANAGE_EXTERNAL_STORAGE)
        }

        // If the extra is missing, the bb01 default above is kept.
        mCurrentBg = intent.getIntExtra(paramsBg,mCurrentBg)

        findViewById<MagicImageView>(R.id.magic_image_view).setZOrderOnTop(false)

        // Must come after the extra is read so the requested background is the one loaded.
        loadImage()

        mCurrentBtn = findViewById<RadioButton>(R.id.rb_tab1)
        findViewById<RadioGroup>(R.id.rg_make).setOnCheckedChangeListener(
            object :RadioGroup.OnCheckedChangeListener{
                override fun onCheckedChanged(group: RadioGroup?, checkedId: Int) {
                    // Each of tabs 1 to 4 shows its own list and hides the other three, so exactly
                    // one list is visible after any of them is chosen.
                    when(checkedId){
                        R.id.rb_tab1 -> {
                            mCurrentBtn = findViewById<RadioButton>(R.id.rb_tab1)
                            findViewById<RecyclerView>(R.id.recycler_tab1).visibility = View.VISIBLE
                            findViewById<RecyclerView>(R.id.recycler_tab2).visibility = View.GONE
                            findViewById<RecyclerView>(R.id.recycler_tab3).visibility = View.GONE
                            findViewById<RecyclerView>(R.id.recycler_tab4).visibility = View.GONE
                        }
                        R.id.rb_tab2 -> {
                            mCurrentBtn = findViewById<RadioButton>(R.id.rb_tab2)
                            findViewById<RecyclerView>(R.id.recycler_tab1).visibility = View.GONE
                            findViewById<RecyclerView>(R.id.recycler_tab2).visibility = View.VISIBLE
                            findViewById<RecyclerView>(R.id.recycler_tab3).visibility = View.GONE
                            findViewById<RecyclerView>(R.id.recycler_tab4).visibility = View.GONE
                        }
                        R.id.rb_tab3 -> {
                            mCurrentBtn = findViewById<RadioButton>(R.id.rb_tab3)
                            findViewById<RecyclerView>(R.id.recycler_tab1).visibility = View.GONE
                            findViewById<RecyclerView>(R.id.recycler_tab2).visibility = View.GONE
                            findViewById<RecyclerView>(R.id.recycler_tab3).visibility = View.VISIBLE
                            findViewById<RecyclerView>(R.id.recycler_tab4).visibility = View.GONE
                        }
                        R.id.rb_tab4 -> {
                            mCurrentBtn = findViewById<RadioButton>(R.id.rb_tab4)
                            findViewById<RecyclerView>(R.id.recycler_tab1).visibility = View.GONE
                            findViewById<RecyclerView>(R.id.recycler_tab2).visibility = View.GONE
                            findViewById<RecyclerView>(R.id.recycler_tab3).visibility = View.GONE
                            findViewById<RecyclerView>(R.id.recycler_tab4).visibility = View.VISIBLE
                        }
                        R.id.rb_tab5 -> {
                            // this tab only opens the text input, so the previous tab stays checked
                            mCurrentBtn?.isChecked = true
                            showInput()
                        }
                    }
                }
            }
        )

        // Fills the four lists in tab order: characters, stickers, backgrounds, then filters.
        initCharacter()
        initSticker()
        initBg()
        initFilter()

        // Registered during init() because AndroidX needs activity result launchers to be
        // registered before the activity is started; the qib_make button below launches it.
        val launcher = registerForActivityResult(PickerMediaContract(), ActivityResultCallback { resutl: PickerMediaResutl? ->
            if (resutl!!.isPicker){
                showLoading("")
                Glide.with(this)
                    .asDrawable()
                    .load((resutl.resultData[0] as MediaModel).path)
                    .into(object : CustomTarget<Drawable>() {
                        override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
                            hideLoading()
                            StickerUtils.addSticker(findViewById(R.id.sticker_view), resource)
                            // A new sticker exists, so the make button is shown.
                            findViewById<QMUIAlphaTextView>(R.id.qtv_make).visibility = View.VISIBLE
                        }
                        override fun onLoadCleared(placeholder: Drawable?) {

                        }
                    })
            }
        })

        // Flattens the edit: stickers are locked, the work runs off the UI thread, and the result
        // is pushed back on the UI thread.
        findViewById<QMUIAlphaTextView>(R.id.qtv_make).setOnClickListener {
            findViewById<StickerView>(R.id.sticker_view).isLocked = true
            showLoading("")
            thread {

                // The filter is committed, followed by a two-second pause, only when a filter is
                // set; with NONE the bitmap is read at once.
                if(findViewById<MagicImageView>(R.id.magic_image_view).filterType != MagicFilterType.NONE){
                    findViewById<MagicImageView>(R.id.magic_image_view).commit()
                    Thread.sleep(2000)
                }

                // With no stickers the image bitmap is used as it is; otherwise the sticker layer
                // is combined onto it.
                val bitmap = if(findViewById<StickerView>(R.id.sticker_view).isNoneSticker){
                    findViewById<MagicImageView>(R.id.magic_image_view).bitmap
                }else{
                    ImageUtils.combineBitmap(findViewById<MagicImageView>(R.id.magic_image_view).bitmap,findViewById<StickerView>(R.id.sticker_view).createBitmap())
                }

                runOnUiThread{
                    hideLoading()
                    findViewById<MagicImageView>(R.id.magic_image_view).setImageBitmap(bitmap)
                    findViewById<MagicImageView>(R.id.magic_image_view).refreshDisplay()
                    // The filter is now part of the bitmap, so it is reset to NONE and the list
                    // check goes back to position 0 to match.
                    findViewById<MagicImageView>(R.id.magic_image_view).setFilter(MagicFilterType.NONE)
                    filterAdapter?.updateCheckPosition(0)
                    findViewById<StickerView>(R.id.sticker_view).isLocked = false
                    // The merged stickers are cleared from the overlay so they are not drawn a
                    // second time above the flattened image.
                    findViewById<StickerView>(R.id.sticker_view).removeAllStickers()
                    findViewById<QMUIAlphaTextView>(R.id.qtv_make).visibility = View.GONE
                }
            }

        }

        findViewById<StickerView>(R.id.sticker_view).setOnStickerOperationListener(object: StickerView.OnStickerOperationListener{
            override fun onStickerDeleted(sticker: Sticker?) {
                // Deleting the last sticker hides the make button again, since there would be
                // nothing left to merge.
                findViewById<QMUIAlphaTextView>(R.id.qtv_make).visibility = if(findViewById<StickerView>(R.id.sticker_view).isNoneSticker) View.GONE else View.VISIBLE
            }

            override fun onStickerClicked(sticker: Sticker?) {
            }

            override fun onStickerDoubleTapped(sticker: Sticker?) {
            }

            override fun onStickerDragFinished(sticker: Sticker?) {
            }

            override fun onStickerFlipped(sticker: Sticker?) {
            }

            override fun onStickerZoomFinished(sticker: Sticker?) {
            }
        })

        findViewById<QMUIAlphaImageButton>(R.id.qib_make).setOnClickListener {
            // Opens the picker for pictures; the launcher callback above turns the chosen picture
            // into a sticker.
            launcher.launch(PickerMediaParameter().picture())
        }

        loadDialogAd()
        showBannerAd(findViewById<FrameLayout>(R.id.bannerView))
    }

    /**
     * Loads the current background through Glide and replaces the image view's bitmap with it,
     * which also drops any earlier flattened result; it runs at start and on each background tap.
     */
    private fun loadImage(){
        showLoading("")
        Glide.with(this)
            .asBitmap()
            .load(mCurrentBg)
            .into(object : CustomTarget<Bitmap>() {
                override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                    // The loading indicator is hidden only when the bitmap arrives.
                    hideLoading()
                    findViewById<MagicImageView>(R.id.magic_image_view).setImageBitmap(resource)
                    findViewById<MagicImageView>(R.id.magic_image_view).refreshDisplay()
                }
                override fun onLoadCleared(placeholder: Drawable?) {

                }
            })
    }

    /**
     * Builds twenty thumbnail/full-size pairs by name, so list position i maps to the same number
     * in both lists: position 4 shows ra05 and adds rb05 as a sticker.
     */
    private fun initCharacter(){
        val dataSmall = arrayListOf<Int>()
        val dataBig = arrayListOf<Int>()

        for (i in 1..20){
            // %02d pads to two digits, so i = 7 gives "ra07"; getIdentifier returns 0 when no
            // mipmap has that name.
            dataSmall.add(resources.getIdentifier(String.format(Locale.CHINA,"ra%02d", i), "mipmap", packageName))
            dataBig.add(resources.getIdentifier(String.format(Locale.CHINA,"rb%02d", i), "mipmap", packageName))
        }
        val adapter = CharacterAdapter(dataSmall)
        adapter.setOnItemClickListener(object : OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                StickerUtils.addSticker(findViewById(R.id.sticker_view), dataBig[position])
                findViewById<QMUIAlphaTextView>(R.id.qtv_make).visibility = View.VISIBLE
            }
        })

        // Span count 2 with HORIZONTAL lays the items out in two rows that scroll sideways.
        findViewById<RecyclerView>(R.id.recycler_tab1).layoutManager = androidx.recyclerview.widget.GridLayoutManager(
            this@MakeActivity,2,androidx.recyclerview.widget.RecyclerView.HORIZONTAL,false)
        findViewById<RecyclerView>(R.id.recycler_tab1).adapter = adapter
    }

    /**
     * Same layout and index pairing as initCharacter, using the ta/tb images for the second tab.
     */
    private fun initSticker(){
        val dataSmall = arrayListOf<Int>()
        val dataBig = arrayListOf<Int>()

        for (i in 1..20){
            dataSmall.add(resources.getIdentifier(String.format(Locale.CHINA,"ta%02d", i), "mipmap", packageName))
            dataBig.add(resources.getIdentifier(String.format(Locale.CHINA,"tb%02d", i), "mipmap", packageName))
        }
        val adapter = CharacterAdapter(dataSmall)
        adapter.setOnItemClickListener(object : OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                StickerUtils.addSticker(findViewById(R.id.sticker_view), dataBig[position])
                findViewById<QMUIAlphaTextView>(R.id.qtv_make).visibility = View.VISIBLE
            }
        })

        findViewById<RecyclerView>(R.id.recycler_tab2).layoutManager = androidx.recyclerview.widget.GridLayoutManager(
            this@MakeActivity,2,androidx.recyclerview.widget.RecyclerView.HORIZONTAL,false)
        findViewById<RecyclerView>(R.id.recycler_tab2).adapter = adapter
    }

    /**
     * Same index pairing with ba thumbnails and bb full images, but a tap swaps the background
     * instead of adding a sticker.
     */
    private fun initBg(){
        val dataSmall = arrayListOf<Int>()
        val dataBig = arrayListOf<Int>()

        for (i in 1..20){
            dataSmall.add(resources.getIdentifier(String.format(Locale.CHINA,"ba%02d", i), "mipmap", packageName))
            dataBig.add(resources.getIdentifier(String.format(Locale.CHINA,"bb%02d", i), "mipmap", packageName))
        }
        val adapter = CharacterAdapter(dataSmall)
        adapter.setOnItemClickListener(object : OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {

                // Existing stickers are kept; only the image under them is reloaded.
                mCurrentBg = dataBig[position]
                loadImage()

            }
        })

        findViewById<RecyclerView>(R.id.recycler_tab3).layoutManager = androidx.recyclerview.widget.GridLayoutManager(
            this@MakeActivity,2,androidx.recyclerview.widget.RecyclerView.HORIZONTAL,false)
        findViewById<RecyclerView>(R.id.recycler_tab3).adapter = adapter
    }

    private fun initFilter(){

        // One list item per entry of Constants.FILTER_TYPES, so a position is also an index into
        // that array.
        filterAdapter = FilterAdapter(Constants.FILTER_TYPES.asList())
        filterAdapter?.setOnItemClickListener(object : OnItemClickListener {

            override fun onItemClick(
                quickAdapter: BaseQuickAdapter<*, *>,
                itemView: View,
                position: Int
            ) {
                // The filter is applied only when updateCheckPosition returns true for the tapped
                // position.
                if (filterAdapter!!.updateCheckPosition(position)) {
                    findViewById<MagicImageView>(R.id.magic_image_view).setFilter(filterAdapter!!.getItem(position))
                }
            }

        })

        // Filters are a single horizontal row, unlike the two-row grids of the other tabs.
        findViewById<RecyclerView>(R.id.recycler_tab4).layoutManager = androidx.recyclerview.widget.LinearLayoutManager(this,RecyclerView.HORIZONTAL,false)
        // The default item animator is a SimpleItemAnimator; turning off change animations lets
        // rows rebind on a check change without a crossfade.
        findViewById<RecyclerView>(R.id.recycler_tab4).adapter = filterAdapter
        (findViewById<RecyclerView>(R.id.recycler_tab4).itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
    }

    /**
     * Text entry for tab 5: the first action only closes the dialog, and the second adds the typed
     * text as a sticker.
     */
    private fun showInput() {
        val dialog = QMUIDialog.EditTextDialogBuilder(this)
        dialog.addAction("取消") { dialog, _ -> dialog.dismiss() }
        dialog.addAction("确定") { dialog1, _ ->
            val txt = dialog.editText.text.toString()
            // Empty input keeps the dialog open and shows a toast instead of adding a blank
            // sticker.
            if (txt.isNotEmpty()) {
                dialog1.dismiss()
                // Text stickers use the app's colorPrimary.
                StickerUtils.addTextSticker(findViewById<StickerView>(R.id.sticker_view),txt,ContextCompat.getColor(this,R.color.colorPrimary))
            } else {
                showToast("请输入文字！")
            }
        }
        dialog.show()
    }

    /**
     * Called only from the permission callback in init(); it repeats the make flow's filter commit
     * and merge, then writes the result instead of showing it.
     */
    internal fun save() {
        showLoading("保存中...")
        // Locking stops sticker edits while the merge reads the overlay.
        findViewById<StickerView>(R.id.sticker_view).isLocked = true
        thread {
            if(findViewById<MagicImageView>(R.id.magic_image_view).filterType != MagicFilterType.NONE){
                findViewById<MagicImageView>(R.id.magic_image_view).commit()
                Thread.sleep(2000)
            }
            val bitmap = if(findViewById<StickerView>(R.id.sticker_view).isNoneSticker){
                findViewById<MagicImageView>(R.id.magic_image_view).bitmap
            }else{
                ImageUtils.combineBitmap(findViewById<MagicImageView>(R.id.magic_image_view).bitmap,findViewById<StickerView>(R.id.sticker_view).createBitmap())
            }
            // Writing happens on the worker thread; the UI is touched again only in runOnUiThread.
            ImageUtils.saveBitmapJPG(this@MakeActivity,bitmap)
            runOnUiThread{
                hideLoading()
                showToast("保存成功")
                // Stickers stay locked because the screen closes right after the save.
                finish()
            }
        }
    }
}
