/*
 * Shows the same SQLdm data twice, once as a horizontal strip and once as a two-column grid. A tap
 * in either list stores the entry in item and shows a video ad, and fragmentAdClose then opens
 * that entry in DetailsActivity. The refresh button re-queries both lists without showing an ad.
 * If nothing was ever picked, closing the ad opens nothing.
 */
package com.brirolix.fish.turns.fragment

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.brirolix.fish.turns.R
import com.brirolix.fish.turns.activity.DetailsActivity
import com.brirolix.fish.turns.ad.AdFragment
import com.brirolix.fish.turns.adapter.Tab2Adapter
import com.brirolix.fish.turns.entity.Tab2Model
import com.brirolix.fish.turns.util.SQLdm
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton

class Tab2Fragment : AdFragment() {

    override fun getLayoutId(): Int = R.layout.fragment_tab2

    /**
     * Last entry tapped in either list; it is never reset, so a later ad close reopens the same
     * entry.
     */
    private var item: Tab2Model? = null

    override fun initKotlinWidget() {
        // Each adapter gets the result of its own queryTab2 call rather than sharing one list
        // object.
        val adapter1 = Tab2Adapter(R.layout.item_tab2_item1, SQLdm.queryTab2()).apply {
            setOnItemClickListener { _, _, position ->
                item = getItem(position)
                showVideoAd()
            }
        }
        requireView().findViewById<RecyclerView>(R.id.recycler_tab2_item1).layoutManager =
            LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        requireView().findViewById<RecyclerView>(R.id.recycler_tab2_item1).adapter = adapter1

        val adapter2 = Tab2Adapter(R.layout.item_tab2_item2, SQLdm.queryTab2()).apply {
            setOnItemClickListener { _, _, position ->
                item = getItem(position)
                showVideoAd()
            }
        }
        requireView().findViewById<RecyclerView>(R.id.recycler_tab2_item2).layoutManager =
            GridLayoutManager(context, 2)
        requireView().findViewById<RecyclerView>(R.id.recycler_tab2_item2).adapter = adapter2

        requireView().findViewById<QMUIAlphaImageButton>(R.id.qib_tab2).setOnClickListener {
            // Both lists are replaced with fresh query results, so each refresh makes two new
            // queries.
            adapter1.setNewInstance(SQLdm.queryTab2())
            adapter2.setNewInstance(SQLdm.queryTab2())
        }
    }

    // After the ad, open the item picked before it was shown
    override fun fragmentAdClose() {
        super.fragmentAdClose()
        // Deferred to the view's queue so the activity starts after the ad-close callback
        // finishes.
        requireView().findViewById<RecyclerView>(R.id.recycler_tab2_item1).post {
            if (item != null) DetailsActivity.show(context, item!!);
        }
    }
}
