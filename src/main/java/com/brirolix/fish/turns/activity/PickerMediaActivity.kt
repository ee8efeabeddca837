/*
 * Lets the user pick pictures, videos or audio from device storage and hands the selection back to
 * the caller. init reads a PickerMediaParameter and any preselected MediaModel list from the
 * intent, builds the grid adapter, then asks for the storage permission. A full grant leads to
 * loadData, which picks one of three MediaUtils loaders by type; each loader's callback replaces
 * the adapter data and refreshes the empty view. Without permission, a prompt offers the system
 * settings page, and turnSystemPermissionBack retries the load once the permission is granted. The
 * confirm button checks the selection against min before returning it.
 */
package com.brirolix.fish.turns.activity

import android.Manifest
import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.SimpleItemAnimator
import com.hjq.permissions.OnPermissionCallback
import com.hjq.permissions.XXPermissions
import com.brirolix.fish.turns.R
import com.brirolix.fish.turns.adapter.PickerMediaAdapter
import com.brirolix.fish.turns.base.BaseActivity
import com.brirolix.fish.turns.entity.MediaModel
import com.brirolix.fish.turns.entity.PickerMediaParameter
import com.brirolix.fish.turns.util.MediaUtils
import kotlinx.android.synthetic.main.activity_picker_media.*

class PickerMediaActivity : BaseActivity() {

    // Assigned in init; the load callbacks and nextStep read it, so they depend on init having run
    // first.
    private lateinit var adapter: PickerMediaAdapter

    private lateinit var pickerMediaParameter:PickerMediaParameter
    // Noun reused in the title bar, the tips and the empty view messages; it is set from type
    // before any of those are shown.
    private lateinit var title:String

    override fun getContentViewId(): Int {
        return R.layout.activity_picker_media
    }

    override fun init() {
        topBar.addLeftBackImageButton().setOnClickListener { finish() }
        topBar.addRightTextButton("确定",R.id.top_bar_right_text).setOnClickListener { nextStep() }

        // Falls back to a default PickerMediaParameter when the caller sent none, so type, min and
        // max can always be read.
        pickerMediaParameter = intent.getParcelableExtra("PickerMediaOptions") ?: PickerMediaParameter()
        //1.初始化标题
        title = when(pickerMediaParameter.type){
            // Type 1 means pictures and 2 means videos; every other value, including unexpected
            // ones, falls through to audio.
            1 -> "图片"
            2 -> "视频"
            else -> "音频"
        }
        topBar.setTitle("选择$title")

        //检查外部是否有传进来的选中数据
        val checkModels = intent.getParcelableArrayListExtra<MediaModel>("PickerMedia")
        //设置初始数据list,有选中数据时一并传入适配器
        adapter = if (checkModels.isNullOrEmpty()){
            // Preselected items are passed only when the list is non-empty; otherwise the adapter
            // starts with nothing checked.
            PickerMediaAdapter(arrayListOf(),pickerMediaParameter.max)
        }else{
            PickerMediaAdapter(arrayListOf(),pickerMediaParameter.max, checkModels)
        }
        adapter.setListener(object : PickerMediaAdapter.Listener{
            override fun maxPickerPrompt() {
                // Type 1 gets one measure word and every other type the general one, so a max of 9
                // with type 1 gives a tip such as "at most 9 pictures".
                val measureWord = if (pickerMediaParameter.type == 1){"张"} else{"个"}
                this@PickerMediaActivity.showNormalTip(topBar,"最多${pickerMediaParameter.max}$measureWord$title")
            }
        })
        //2.初始化视图
        recycler_picker_media.layoutManager = GridLayoutManager(this,4)
        // Change animations are turned off on the next line, so toggling an item's check state
        // rebinds it without the default change animation.
        recycler_picker_media.adapter = adapter
        (recycler_picker_media.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false

        //3.开始加载数据,加载之前先查询是否有存储权限
        XXPermissions.with(this).permission(Manifest.permission.MANAGE_EXTERNAL_STORAGE).request(object : OnPermissionCallback {
            override fun onGranted(permissions: MutableList<String>?, all: Boolean) {
                // all is true only when every requested permission was granted; a partial grant is
                // handled like a denial.
                if (all)
                    this@PickerMediaActivity.loadData()
                else
                    this@PickerMediaActivity.noPermission()
            }

            override fun onDenied(permissions: MutableList<String>?, never: Boolean) {
                this@PickerMediaActivity.noPermission()
            }
        })

    }

    //没有权限的时候,初始化提示界面
    private fun noPermission(){
        // The action button opens the system settings page for the storage permission instead of
        // asking again in-app.
        empty_picker_media.show(false,"未授予访问存储权限，无法访问本地${title}！","","去授权"){
            XXPermissions.startPermissionActivity(this, Manifest.permission.MANAGE_EXTERNAL_STORAGE)
        }
    }

    // Rechecks the permission and, if it is now granted, shows a loading state before reloading;
    // if it is still denied, the existing prompt stays.
    override fun turnSystemPermissionBack() {
        super.turnSystemPermissionBack()
        if (XXPermissions.isGranted(this,Manifest.permission.MANAGE_EXTERNAL_STORAGE)){
            empty_picker_media.show(true,"正在加载...",null,null,null)
            loadData()
        }

    }

    // Must stay in step with the type-to-title mapping in init so the loaded media matches the
    // title shown.
    private fun loadData(){
        when(pickerMediaParameter.type){
            1 -> loadPic()
            2 -> loadVideo()
            else -> loadAudio()
        }
    }

    private fun loadPic(){
        MediaUtils.loadPictures(this,object : MediaUtils.LoadMediaCallback{
            override fun callback(list: ArrayList<MediaModel>) {
                // setNewInstance replaces the whole list, so the empty view is refreshed right
                // after because the count has just changed.
                adapter.setNewInstance(list)
                updateEmptyView()
            }
        })
    }

    private fun loadVideo(){
        MediaUtils.loadVideos(this,object : MediaUtils.LoadMediaCallback{
            override fun callback(list: ArrayList<MediaModel>) {
                // Same flow as loadPic, but for videos.
                adapter.setNewInstance(list)
                updateEmptyView()
            }
        })
    }

    private fun loadAudio(){
        MediaUtils.loadAudios(this,object : MediaUtils.LoadMediaCallback{
            override fun callback(list: ArrayList<MediaModel>) {
                // Same flow as loadPic, but for audio.
                adapter.setNewInstance(list)
                updateEmptyView()
            }
        })
    }

    private fun updateEmptyView(){
        // The recycler is made visible only in this branch; an empty result keeps the empty view
        // up with a "none" message.
        if (adapter.itemCount > 0) {
            empty_picker_media.hide()
            recycler_picker_media.visibility = View.VISIBLE
        }else{
            empty_picker_media.show(false,"暂无${title}",null,null,null)
        }
    }

    private fun nextStep(){
        when{
            // Checks run in order: nothing selected, then fewer than min (for example, min 3 with
            // 2 checked shows the minimum tip), and otherwise the selection is returned.
            adapter.checkModels.isEmpty() -> {
                this@PickerMediaActivity.showNormalTip(topBar,"请选择${title}")
            }
            //选择的媒体文件数量小于min最小选择文件数量
            adapter.checkModels.size < pickerMediaParameter.min -> {
                val measureWord = if (pickerMediaParameter.type == 1){"张"} else{"个"}
                this@PickerMediaActivity.showNormalTip(topBar,"最少${pickerMediaParameter.min}$measureWord${title}")
            }
            else -> {
                val intent = Intent()
                // The selected list goes back under the same PickerMediaOptions key that carried
                // the parameters in, with result code 1000 for the caller to match.
                intent.putExtra("PickerMediaOptions",adapter.checkModels)
                setResult(1000,intent)
                finish()
            }
        }
    }
}
