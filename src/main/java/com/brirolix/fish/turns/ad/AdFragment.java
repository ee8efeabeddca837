package com.brirolix.fish.turns.ad;

import com.brirolix.fish.turns.base.BaseFragment;

/**
 * A tab that shows a full-screen video ad before it moves on. fragmentAdClose() always follows
 * showVideoAd(): at once when no ad is shown, else when the ad is closed or fails to load.
 */
public abstract class AdFragment extends BaseFragment {

    public void showVideoAd() {
        if (!AdConfig.canShow(AdConfig.getVideoCodeId(), AdConfig.showVideoCount, AdConfig.rewardAmount)) {
            fragmentAdClose();
            return;
        }
        AdActivity.loadFullScreenAd(requireActivity(), AdConfig.getVideoCodeId(),
                () -> AdConfig.showVideoCount++, this::fragmentAdClose);
    }

    /** Where each tab goes on after the ad; the base does nothing. */
    protected void fragmentAdClose() {
    }
}
