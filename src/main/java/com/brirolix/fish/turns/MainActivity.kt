/*
 * Hosts the app's four-tab main screen. init builds four QMUI tab items, attaches four fragments
 * to a pager through FragmentAdapter, links the tab bar to that pager, and then shows ads unless
 * AdConfig.adDisable is set. Tab order and fragment order must match, because the tab bar and
 * pager pair their items by position.
 */
package com.brirolix.fish.turns

import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.brirolix.fish.turns.ad.AdActivity
import com.brirolix.fish.turns.ad.AdConfig
import com.brirolix.fish.turns.adapter.FragmentAdapter
import com.brirolix.fish.turns.base.BaseFragment
import com.brirolix.fish.turns.fragment.Tab1Fragment
import com.brirolix.fish.turns.fragment.Tab2Fragment
import com.brirolix.fish.turns.fragment.Tab3Fragment
import com.brirolix.fish.turns.fragment.Tab4Fragment
import com.qmuiteam.qmui.util.QMUIDisplayHelper
import kotlinx.android.synthetic.main.activity_main.*

class MainActivity : AdActivity() {

    override fun getContentViewId(): Int {
        return R.layout.activity_main
    }

    // Tabs are built before the pages, so the tab items already exist when initPages links the tab
    // bar to the pager; the ad step runs last, after the screen is populated.
    override fun init() {
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out)
        initTabs()
        initPages()
        showDialogAd()
    }

    // Returns before either ad call when ads are disabled, so neither the banner in bannerView nor
    // the video ad is requested.
    private fun showDialogAd() {
        if(AdConfig.adDisable)
            return
        showBannerAd(findViewById<FrameLayout>(R.id.bannerView))
        showVideoAd()
    }

    private fun initTabs() {
        // One builder is reused for all four tabs. The styling set here carries into every build:
        // 12sp text in both states, no icon scaling and no tinting. Each tab then overrides only
        // its drawables and text.
        val builder = tabs.tabBuilder()
        builder.setTypeface(null, null)
        builder.setSelectedIconScale(1f).setTextSize(QMUIDisplayHelper.sp2px(this, 12), QMUIDisplayHelper.sp2px(this, 12))
                .setDynamicChangeIconColor(false)
                .skinChangeWithTintColor(false)
        val tab1 = builder.setNormalDrawable(ContextCompat.getDrawable(this, R.mipmap.tab1_nor))
                .setSelectedDrawable(ContextCompat.getDrawable(this, R.mipmap.tab1_sel))
                .setText("韩剧")
                .build(this)
        val tab2 = builder.setNormalDrawable(ContextCompat.getDrawable(this, R.mipmap.tab2_nor))
                .setSelectedDrawable(ContextCompat.getDrawable(this, R.mipmap.tab2_sel))
                .setText("资讯")
                .build(this)
        val tab3 = builder.setNormalDrawable(ContextCompat.getDrawable(this, R.mipmap.tab3_nor))
                .setSelectedDrawable(ContextCompat.getDrawable(this, R.mipmap.tab3_sel))
                .setText("头像DIY")
                .build(this)
        val tab4 = builder.setNormalDrawable(ContextCompat.getDrawable(this, R.mipmap.tab4_nor))
                .setSelectedDrawable(ContextCompat.getDrawable(this, R.mipmap.tab4_sel))
                .setText("我的")
                .build(this)
        // The order of adding fixes tab positions 0 to 3, which must line up with the fragment
        // order in initPages.
        tabs.addTab(tab1)
        tabs.addTab(tab2)
        tabs.addTab(tab3)
        tabs.addTab(tab4)
        tabs.notifyDataChanged()
    }

    private fun initPages() {
        val list = arrayListOf<BaseFragment>()
        list.add(Tab1Fragment())
        list.add(Tab2Fragment())
        list.add(Tab3Fragment())
        list.add(Tab4Fragment())
        pager.adapter = FragmentAdapter(supportFragmentManager, list)
        // Swiping is turned off, so pages change only through the tab bar.
        pager.setSwipeable(false)
        // Passing false keeps the tab items built in initTabs instead of replacing them with
        // titles from the adapter.
        tabs.setupWithViewPager(pager, false)
    }

}
