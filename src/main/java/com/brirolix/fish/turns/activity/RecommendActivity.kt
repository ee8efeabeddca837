/*
 * Shows every record from SQLdm.queryTab1All in a three-column grid and opens DetailsActivity for
 * the tapped item. It then loads a dialog ad and a banner ad through AdActivity.
 */
package com.brirolix.fish.turns.activity

import androidx.recyclerview.widget.GridLayoutManager
import com.brirolix.fish.turns.R
import com.brirolix.fish.turns.ad.AdActivity
import com.brirolix.fish.turns.adapter.Tab1Adapter
import com.brirolix.fish.turns.util.SQLdm
import kotlinx.android.synthetic.main.activity_recommend.*

class RecommendActivity : AdActivity() {

    override fun getContentViewId(): Int {
        return R.layout.activity_recommend
    }

    // The query result goes straight into the adapter constructor, so the grid has its full list
    // when it is attached, before either ad starts loading.
    override fun init() {
        topBar.setTitle("推荐")
        topBar.addLeftBackImageButton().setOnClickListener { finish() }
        //1.初始化适配器
        val adapter = Tab1Adapter(R.layout.item_recommend, SQLdm.queryTab1All())
        adapter.setOnItemClickListener { _, _, position ->
            DetailsActivity.show(this, adapter.getItem(position))
        }
        //2.初始化视图
        recycler_recommend.layoutManager = GridLayoutManager(this,3)
        recycler_recommend.adapter = adapter
        //3.加载弹窗广告
        loadDialogAd()
        //4.显示banner ad广告
        showBannerAd(bannerView)
    }
}
