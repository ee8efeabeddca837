/*
 * Collects feedback text and closes with a success toast once the text is at least 10 characters
 * long; shorter input shows a tip anchored to the back button instead.
 */
package com.brirolix.fish.turns.activity

import com.brirolix.fish.turns.R
import com.brirolix.fish.turns.base.BaseActivity
import kotlinx.android.synthetic.main.activity_feedback.*

class FeedbackActivity : BaseActivity() {

    override fun getContentViewId(): Int {
        return R.layout.activity_feedback
    }

    override fun init() {
        qib_back.setOnClickListener { finish() }
        btnSubmit.setOnClickListener {
            // Counts characters in the field, so 9 characters shows the tip and 10 passes.
            if (etFeedback.length() >= 10) {
                showToast("提交成功！")
                finish()
            } else {
                showNoIconTip(qib_back, "请输入不少于10个字的描述")
            }
        }
    }

}
