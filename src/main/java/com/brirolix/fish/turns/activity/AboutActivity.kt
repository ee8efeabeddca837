/*
 * Shows a static about screen with a title, a back button that closes it and a fixed version
 * label.
 */
package com.brirolix.fish.turns.activity

import com.brirolix.fish.turns.R
import com.brirolix.fish.turns.base.BaseActivity
import kotlinx.android.synthetic.main.activity_about.*

class AboutActivity : BaseActivity() {

    override fun getContentViewId(): Int {
        return R.layout.activity_about
    }

    override fun init() {
        topBar.setTitle("关于我们")
        topBar.addLeftBackImageButton().setOnClickListener { finish() }
        // The version label is a literal here, not read from the package info.
        version.text = "V1.1"
    }

}
