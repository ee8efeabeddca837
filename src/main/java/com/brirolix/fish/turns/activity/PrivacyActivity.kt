/*
 * Shows either the privacy policy or the user agreement from bundled HTML assets in a WebView,
 * chosen by an int extra that showRule sets. After each page finishes loading, it calls two
 * JavaScript functions in the page to insert the company name and the app name from string
 * resources.
 */
package com.brirolix.fish.turns.activity

import android.content.Context
import android.webkit.WebView
import android.webkit.WebViewClient
import com.brirolix.fish.turns.R
import com.brirolix.fish.turns.base.BaseActivity
import kotlinx.android.synthetic.main.activity_privacy.*
import org.jetbrains.anko.startActivity

class PrivacyActivity : BaseActivity() {
    companion object{
         /*
         * 用来传递对应的查看类型
         */
        private const val paramsType = "type"

        //查看隐私政策
        const val ShowPolicy = 0
        //查看用户协议
        const val ShowUserAgreement = 1

        @JvmStatic
        fun showRule(context: Context?, type: Int) {
            // Does nothing when context is null; type is expected to be ShowPolicy or
            // ShowUserAgreement.
            context?.startActivity<PrivacyActivity>(paramsType to type)
        }
    }

    override fun getContentViewId(): Int {
        return R.layout.activity_privacy
    }

    override fun init() {
        topBar.addLeftBackImageButton().setOnClickListener { finish() }

        // A missing extra defaults to 0, which shows the privacy policy; any other unknown value
        // loads no page and leaves the title unset.
        val findType = intent.getIntExtra(paramsType,0)
        if (findType == ShowPolicy){
            topBar.setTitle("隐私政策")
            webView.loadUrl("file:///android_asset/privacy_policy.html")
        }else if (findType == ShowUserAgreement){
            topBar.setTitle("用户协议")
            webView.loadUrl("file:///android_asset/user_agreement.html")
        }

        // JavaScript has to be enabled for the evaluateJavascript calls below, which call
        // setCompany and textModify inside the asset pages.
        webView.settings.javaScriptEnabled = true
        webView.webViewClient = object : WebViewClient() {
            // Runs after every finished load, so the names are injected only once the page and its
            // functions exist; the results of both calls are ignored.
            override fun onPageFinished(view: WebView, url: String) {
                super.onPageFinished(view, url)

                //这个是公司名称
                webView.evaluateJavascript("setCompany('${getString(R.string.companyname)}')"){}

                //这个是app名字
                webView.evaluateJavascript("textModify('${getString(R.string.app_name)}')"){}
            }
        }
    }


}
