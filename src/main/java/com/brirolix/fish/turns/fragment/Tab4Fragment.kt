/*
 * Wires four buttons on a settings-style tab. Feedback and about start their activities directly,
 * while the policy and user-agreement buttons both open PrivacyActivity and differ only in the
 * constant passed to showRule. Unlike the other tabs, no button shows an ad first, and the
 * fragment keeps no state.
 */
package com.brirolix.fish.turns.fragment

import com.brirolix.fish.turns.R
import com.brirolix.fish.turns.activity.AboutActivity
import com.brirolix.fish.turns.activity.FeedbackActivity
import com.brirolix.fish.turns.activity.PrivacyActivity
import com.brirolix.fish.turns.ad.AdFragment
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton

import org.jetbrains.anko.internals.AnkoInternals

class Tab4Fragment : AdFragment() {

    override fun getLayoutId(): Int = R.layout.fragment_tab4

    override fun initKotlinWidget() {
        requireView().findViewById<QMUIAlphaImageButton>(R.id.feedback).setOnClickListener {
            AnkoInternals.internalStartActivity(requireActivity(), FeedbackActivity::class.java, arrayOf())
        }
        requireView().findViewById<QMUIAlphaImageButton>(R.id.privacy).setOnClickListener {
            // PrivacyActivity.ShowPolicy selects the policy text, and the userrule handler below
            // passes ShowUserAgreement to the same screen.
            PrivacyActivity.showRule(context, PrivacyActivity.ShowPolicy)
        }
        requireView().findViewById<QMUIAlphaImageButton>(R.id.userrule).setOnClickListener {
            PrivacyActivity.showRule(context, PrivacyActivity.ShowUserAgreement)
        }
        requireView().findViewById<QMUIAlphaImageButton>(R.id.about).setOnClickListener {
            AnkoInternals.internalStartActivity(requireActivity(), AboutActivity::class.java, arrayOf())
        }
    }
}
