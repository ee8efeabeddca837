/*
 * Shows the HTML body of a Tab1Model or Tab2Model in a WebView. Callers start it through one of
 * the two companion show overloads, and each overload puts its model under its own extra key. init
 * reads both keys and finishes at once if neither is present; otherwise it sets the title and
 * loads each model it finds. Loading parses and rewrites the HTML on a worker thread, then posts
 * back through topBar to hide the spinner and either render the page or show an error tip. A
 * dialog ad and a banner ad are requested after loading starts.
 */
package com.brirolix.fish.turns.activity

import android.content.Context
import android.widget.FrameLayout
import com.brirolix.fish.turns.R
import com.brirolix.fish.turns.ad.AdActivity
import com.brirolix.fish.turns.entity.Tab1Model
import com.brirolix.fish.turns.entity.Tab2Model
import kotlin.concurrent.thread
import kotlinx.android.synthetic.main.activity_details.*
import org.jetbrains.anko.startActivity
import org.jsoup.Jsoup

class DetailsActivity : AdActivity() {

    override fun getContentViewId(): Int {
        return R.layout.activity_details
    }

    override fun init() {
        topBar.addLeftBackImageButton().setOnClickListener { finish() }
        val model1: Tab1Model? = intent.getParcelableExtra(paramsModel1)
        val model2: Tab2Model? = intent.getParcelableExtra(paramsModel2)
        // With no model under either key there is nothing to show, so the screen closes before any
        // ad is requested.
        if (model1 == null && model2 == null) {
            finish()
            return
        }
        // Each show overload sets only one of the two keys, so a screen started through them takes
        // just one of these branches.
        if (model1 != null) {
            topBar.setTitle(model1.title)
            loadData(model1)
        }
        if (model2 != null) {
            topBar.setTitle(model2.title)
            loadData(model2)
        }
        loadDialogAd()
        showBannerAd(findViewById<FrameLayout>(R.id.bannerView))
    }

    private fun loadData(model: Tab1Model) {
        showLoading("加载中...")
        // Parsing runs off the main thread. Every view change is posted back through topBar
        // because views may only be touched on the UI thread.
        thread {
            try {
                // Fit images to the page width and strip links before display
                val document = Jsoup.parse(model.content)
                val images = document.getElementsByTag("img")
                if (images != null) {
                    for (e in images) {
                        e.removeAttr("style")
                        e.attr("width", "100%")
                                .attr("height", "auto")
                    }
                }
                val links = document.getElementsByTag("a")
                if (links != null) {
                    for (e in links) {
                        e.removeAttr("href")
                    }
                }
                // Serialises the rewritten document. For example, an img with style="width:800px"
                // comes out with no style attribute and with width="100%" height="auto".
                val data = document.html()
                topBar.post {
                    hideLoading()
                    // With a null base URL, relative paths in the content have no site to resolve
                    // against.
                    webView.loadDataWithBaseURL(null, data, "text/html", "utf-8", null)
                }
            } catch (e: Exception) {
                e.printStackTrace()
                topBar.post {
                    hideLoading()
                    showErrorTip(topBar, "加载失败，请重试！")
                }
            }
        }
    }

    /**
     * Runs the same pipeline as the Tab1Model overload, applied to a Tab2Model's content.
     */
    private fun loadData(model: Tab2Model) {
        showLoading("加载中...")
        thread {
            try {
                // Fit images to the page width and strip links before display
                val document = Jsoup.parse(model.content)
                val images = document.getElementsByTag("img")
                if (images != null) {
                    for (e in images) {
                        e.removeAttr("style")
                        e.attr("width", "100%")
                                .attr("height", "auto")
                    }
                }
                val links = document.getElementsByTag("a")
                if (links != null) {
                    for (e in links) {
                        e.removeAttr("href")
                    }
                }
                val data = document.html()
                topBar.post {
                    hideLoading()
                    webView.loadDataWithBaseURL(null, data, "text/html", "utf-8", null)
                }
            } catch (e: Exception) {
                e.printStackTrace()
                topBar.post {
                    hideLoading()
                    showErrorTip(topBar, "加载失败，请重试！")
                }
            }
        }
    }

    companion object {

        /**
         * Separate keys let init tell which model type was passed.
         */
        private const val paramsModel1 = "model1"
        private const val paramsModel2 = "model2"


        /**
         * A null context is ignored, so nothing starts. The model travels as an intent extra that
         * init reads back with getParcelableExtra.
         */
        fun show(context: Context?, model: Tab1Model) {
            if (context != null) {
                context.startActivity<DetailsActivity>(
                        paramsModel1 to model
                )
            }
        }


        fun show(context: Context?, model: Tab2Model) {
            if (context != null) {
                context.startActivity<DetailsActivity>(
                        paramsModel2 to model
                )
            }
        }

    }

}
