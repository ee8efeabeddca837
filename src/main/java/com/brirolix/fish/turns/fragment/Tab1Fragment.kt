/*
 * Builds a tab with a banner, a horizontal list of entries from SQLdm and an image button, where
 * each tap first shows a video ad through AdFragment's showVideoAd. The item field is the only
 * state shared between the tap handlers and fragmentAdClose, so each handler sets or clears it
 * before asking for the ad. When the ad closes, the stored entry opens in DetailsActivity, or
 * RecommendActivity opens when none is stored. Banner playback follows onResume and onPause.
 */
package com.brirolix.fish.turns.fragment

import android.widget.ImageView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.brirolix.fish.turns.R
import com.brirolix.fish.turns.activity.DetailsActivity
import com.brirolix.fish.turns.activity.RecommendActivity
import com.brirolix.fish.turns.ad.AdFragment
import com.brirolix.fish.turns.adapter.Tab1Adapter
import com.brirolix.fish.turns.entity.Tab1Model
import com.brirolix.fish.turns.util.SQLdm
import com.brirolix.fish.turns.view.Tab1Banner

import org.jetbrains.anko.internals.AnkoInternals

class Tab1Fragment : AdFragment() {

    override fun getLayoutId(): Int = R.layout.fragment_tab1

    /**
     * Entry from the last banner or list tap; null means the image button was tapped, which routes
     * to RecommendActivity.
     */
    private var item: Tab1Model? = null

    override fun initKotlinWidget() {
        val banner = requireView().findViewById<Tab1Banner>(R.id.banner)
        // Banner taps, like list taps, remember the entry and open its details after the ad.
        banner.setBanner(Tab1Model.getBanner()) {
            item = it
            showVideoAd()
        }

        // The query runs once, when the widgets are built; nothing in this fragment reloads the
        // list later.
        val adapter = Tab1Adapter(R.layout.item_tab1, SQLdm.queryTab1()).apply {
            setOnItemClickListener { _, _, position ->
                item = getItem(position)
                showVideoAd()
            }
        }
        requireView().findViewById<RecyclerView>(R.id.recycler_tab1).layoutManager =
            LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        requireView().findViewById<RecyclerView>(R.id.recycler_tab1).adapter = adapter

        requireView().findViewById<ImageView>(R.id.iv_tab1).setOnClickListener {
            // Clear any earlier pick so closing the ad opens RecommendActivity, not a stale
            // item.
            item = null
            showVideoAd()
        }
    }

    // After the ad, open the picked item, or the recommendation list when none was picked
    override fun fragmentAdClose() {
        super.fragmentAdClose()
        // Posting defers the launch to the view's message queue, so it runs after the ad-close
        // callback has returned.
        requireView().findViewById<RecyclerView>(R.id.recycler_tab1).post {
            if (item != null) {
                // The !! is needed because item is a mutable property, which Kotlin will not
                // smart-cast after the null check.
                DetailsActivity.show(context, item!!);
            } else {
                AnkoInternals.internalStartActivity(requireActivity(), RecommendActivity::class.java, arrayOf())
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Banner playback starts each time the fragment resumes and is paused in onPause, so it
        // does not run while the fragment is hidden.
        requireView().findViewById<Tab1Banner>(R.id.banner)?.start()
    }

    override fun onPause() {
        super.onPause()
        requireView().findViewById<Tab1Banner>(R.id.banner)?.pause()
    }
}
