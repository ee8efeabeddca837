/*
 * First screen, which shows the privacy dialog. Accepting opens LauncherActivity and finishes,
 * while declining only finishes. When showPrivacy returns false, the launcher is started straight
 * away without waiting for a click.
 */
package com.brirolix.fish.turns.activity;

import android.content.Intent;

import com.brirolix.fish.turns.R;
import com.brirolix.fish.turns.base.BaseActivity;
import com.brirolix.fish.turns.view.PrivacyDialog;

public class StartActivity extends BaseActivity {
    @Override
    protected void init() {
        boolean show = PrivacyDialog.showPrivacy(this, new PrivacyDialog.OnClickBottomListener() {

            @Override
            public void onPositiveClick() {
                startActivity(new Intent(StartActivity.this, LauncherActivity.class));
                finish();
            }

            @Override
            public void onNegativeClick() {
                finish();
            }
        });
        if (!show) {
            startActivity(new Intent(StartActivity.this, LauncherActivity.class));
            finish();
        }
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_start;
    }
}
