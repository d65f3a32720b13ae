/*
 * Fragment version of AdActivity: it sends ads through the same AdManager, using the host from
 * requireActivity, so these methods must run only while the fragment is attached or they throw.
 */
package com.garreza.pchart.artifact.ad;

import android.widget.FrameLayout;
import android.widget.Toast;

import com.garreza.pchart.artifact.base.BaseFragment;

/**
 * Base for fragments with ads: the feed ad, and the video ad in front of an action.
 */
public abstract class AdFragment extends BaseFragment {

    /**
     * Loads a feed ad rather than a banner, through the feed slot id.
     */
    protected void showFeedAd(FrameLayout flFeed) {
        AdManager.getInstance().showExpressAd(requireActivity(), flFeed, AdConfig.getFeedCodeId(), false);
    }

    /**
     * Shows a video ad, then calls fragmentAdClose of this fragment; at once when no ad is shown.
     */
    protected void showVideoAd() {
        AdManager.getInstance().showVideo(requireActivity(), this::fragmentAdClose);
    }

    /**
     * Runs after the video ad of showVideoAd.
     */
    protected void fragmentAdClose() {
    }

    public void showToast(String msg) {
        Toast.makeText(requireContext(), msg, Toast.LENGTH_SHORT).show();
    }
}
