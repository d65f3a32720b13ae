/*
 * Profile tab that shows a registration label, hosts a feed ad and routes four taps. The taps open
 * the feedback screen, one of the two rule pages, or the registration lookup. init runs after
 * binding and sets the label's visibility from provider. viewClick passes that same text to
 * ProviderActivity.
 */
package com.garreza.pchart.artifact.mine;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.garreza.pchart.artifact.ad.AdFragment;
import com.garreza.pchart.artifact.common.PrivacyActivity;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import parkour.kupao.wallpapers.R;

public class MineFragment extends AdFragment {
    @BindView(R.id.topBar)
    QMUITopBarLayout topBar;
    @BindView(R.id.fl_feed)
    FrameLayout flFeed;
    @BindView(R.id.tv_provider)
    TextView tvProvider;

    /**
     * Fixed registration text, shown in tvProvider and sent to the lookup. An empty value hides
     * the label, and a tap on it then gives a toast instead.
     */
    private String provider = "粤ICP备2024187796号-27A";

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_mine;
    }

    @Override
    protected void init() {
        if (TextUtils.isEmpty(provider)) {
            tvProvider.setVisibility(View.GONE);
        } else {
            tvProvider.setVisibility(View.VISIBLE);
            tvProvider.setText(provider);
        }

        // Hands the bound container to the inherited feed-ad loader, so flFeed must be bound
        // before init runs.
        showFeedAd(flFeed);
    }

    @OnClick({R.id.qib_advice, R.id.qib_private, R.id.qib_user, R.id.tv_provider})
    public void viewClick(View view) {
        switch (view.getId()) {
            case R.id.qib_advice:
                startActivity(new Intent(getActivity(), AdviceActivity.class));
                break;
            case R.id.qib_private:
                // The codes match PrivacyDialog: 0 comes from the privacy entry and the privacy
                // link, 1 from the user entry and the user link.
                PrivacyActivity.showRule(getContext(), 0);
                break;
            case R.id.qib_user:
                PrivacyActivity.showRule(getContext(), 1);
                break;
            case R.id.tv_provider:
                if (TextUtils.isEmpty(provider)) {
                    showToast("备案号为空");
                } else {
                    // ProviderActivity gets this text as its "provider" extra and queries it as
                    // soon as it starts.
                    ProviderActivity.showDetail(mContext, provider);
                }
                break;
        }
    }

}
