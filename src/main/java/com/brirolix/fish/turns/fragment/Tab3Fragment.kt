/*
 * Offers three choices, a horizontal two-row image grid, a three-column grid of mipmap thumbnails
 * and a make button, each of which shows a video ad first. The three position fields work as a
 * one-hot selection: every handler sets its own field and resets the other two to -1, so
 * fragmentAdClose launches exactly one screen. loadData fills the lists with random picks at
 * startup and whenever the refresh button is tapped. data2 and data2Big are built in step, so a
 * thumbnail position also indexes its full-size image.
 */
package com.brirolix.fish.turns.fragment

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.brirolix.fish.turns.R
import com.brirolix.fish.turns.activity.ImageDetailsActivity
import com.brirolix.fish.turns.activity.MakeActivity
import com.brirolix.fish.turns.ad.AdFragment
import com.brirolix.fish.turns.adapter.Tab3Item1Adapter
import com.brirolix.fish.turns.adapter.Tab3Item2Adapter
import com.brirolix.fish.turns.util.ThisUtils
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton

import java.util.Locale

import org.jetbrains.anko.internals.AnkoInternals

class Tab3Fragment : AdFragment() {

    override fun getLayoutId(): Int = R.layout.fragment_tab3
    /**
     * Created in initKotlinWidget; nullable so that loadData's ?. calls do nothing if it runs
     * before they exist.
     */
    private var adapter1: Tab3Item1Adapter? = null
    private var adapter2: Tab3Item2Adapter? = null
    /**
     * -1 means "not selected"; after any tap, at most one of the three fields holds another value.
     */
    private var type1Pos = -1
    private var type2Pos = -1
    private var type3Pos = -1

    override fun initKotlinWidget() {
        adapter1 = Tab3Item1Adapter().apply {
            setOnItemClickListener { _, _, position ->
                type1Pos = position
                type2Pos = -1
                type3Pos = -1
                showVideoAd()
            }
        }
        requireView().findViewById<RecyclerView>(R.id.recycler_tab3_item1).layoutManager =
            GridLayoutManager(context, 2, GridLayoutManager.HORIZONTAL, false)
        requireView().findViewById<RecyclerView>(R.id.recycler_tab3_item1).adapter = adapter1

        adapter2 = Tab3Item2Adapter().apply {
            setOnItemClickListener { _, _, position ->
                type2Pos = position
                type1Pos = -1
                type3Pos = -1
                showVideoAd()
            }
        }
        requireView().findViewById<RecyclerView>(R.id.recycler_tab3_item2).layoutManager =
            GridLayoutManager(context, 3)
        requireView().findViewById<RecyclerView>(R.id.recycler_tab3_item2).adapter = adapter2

        requireView().findViewById<QMUIAlphaImageButton>(R.id.qib_make).setOnClickListener {
            // 0 only marks the make button as chosen; fragmentAdClose never uses it as an index.
            type3Pos = 0
            type1Pos = -1
            type2Pos = -1
            showVideoAd()
        }

        requireView().findViewById<QMUIAlphaImageButton>(R.id.qib_tab3)
            .setOnClickListener { loadData() }

        // Called after both adapters are assigned, so setList reaches them on the first load.
        loadData()
    }

    // After the ad, open whatever was picked before it was shown
    override fun fragmentAdClose() {
        super.fragmentAdClose()
        requireView().findViewById<RecyclerView>(R.id.recycler_tab3_item2).post {
            // Passes the tapped position together with the whole data1 list rather than a single
            // entry.
            if (type1Pos != -1) ImageDetailsActivity.show(context, type1Pos, data1)
            // data2Big is indexed by the position tapped in the thumbnail grid, which works
            // because both lists are filled in the same loop.
            if (type2Pos != -1) MakeActivity.show(context, data2Big[type2Pos])
            if (type3Pos != -1) AnkoInternals.internalStartActivity(requireActivity(), MakeActivity::class.java, arrayOf())
        }
    }

    /**
     * These are initialized when the object is constructed, before any callback can read them,
     * even though they are declared below fragmentAdClose.
     */
    private val data1 = arrayListOf<String>()
    private val data2 = arrayListOf<Int>()
    private val data2Big = arrayListOf<Int>()

    // Picks 20 random images and 6 random mipmap pairs (ba/bb thumbnails and full size)
    private fun loadData() {
        // Clearing first keeps each list to the current round's picks, so a refresh replaces the
        // old entries instead of adding to them.
        data1.clear()
        data2.clear()
        data2Big.clear()
        // loadTab3All is called once here for the size and again on every loop pass, so 20 picks
        // mean 21 calls.
        val randomIndex = ThisUtils.getRandomIndex(0, ThisUtils.loadTab3All().size, 20)
        for (i in randomIndex) data1.add(ThisUtils.loadTab3All()[i])
        adapter1?.setList(data1)
        // Each index becomes a two-digit resource name; for example, i = 7 gives "ba07" for the
        // thumbnail and "bb07" for the full image, and getIdentifier returns 0 if no mipmap with
        // that name exists.
        val randomIndex2 = ThisUtils.getRandomIndex(1, 20, 6)
        for (i in randomIndex2) {
            data2.add(
                requireActivity().resources.getIdentifier(
                    String.format(Locale.CHINA, "ba%02d", i),
                    "mipmap",
                    requireActivity().packageName
                )
            )
            data2Big.add(
                requireActivity().resources.getIdentifier(
                    String.format(Locale.CHINA, "bb%02d", i),
                    "mipmap",
                    requireActivity().packageName
                )
            )
        }
        adapter2?.setList(data2)
    }
}
