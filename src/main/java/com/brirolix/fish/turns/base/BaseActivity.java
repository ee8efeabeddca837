package com.brirolix.fish.turns.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.ButterKnife;

import com.hjq.permissions.XXPermissions;
import com.qmuiteam.qmui.util.QMUIStatusBarHelper;
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;

/**
 * Every screen's base: sets the layout, binds ButterKnife views, colours the status bar text, then
 * runs init(). Also holds the loading and tip dialogs the screens share.
 */
public abstract class BaseActivity extends AppCompatActivity {

    /** How long a tip stays up, in ms. */
    private static final long TIP_DURATION = 1500;

    protected Context mContext;
    protected Activity mActivity;

    private QMUITipDialog mLoading;

    protected abstract int getContentViewId();

    protected abstract void init();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        mActivity = this;
        setContentView(getContentViewId());
        // Finds the generated <Activity>_ViewBinding, if any, and fills its @BindView fields.
        ButterKnife.bind(this);
        if (isStatusTextBlack()) {
            QMUIStatusBarHelper.setStatusBarLightMode(this);
        } else {
            QMUIStatusBarHelper.setStatusBarDarkMode(this);
        }
        init();
    }

    /** True for dark status bar text on a light bar; screens on dark backgrounds answer false. */
    protected boolean isStatusTextBlack() {
        return true;
    }

    /** Shows the loading tip; a loading tip already up is replaced, so there is one at a time. */
    public void showLoading(String msg) {
        hideLoading();
        mLoading = new QMUITipDialog.Builder(this)
                .setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING)
                .setTipWord(msg)
                .create();
        mLoading.show();
    }

    public void hideLoading() {
        if (mLoading != null) {
            mLoading.dismiss();
            mLoading = null;
        }
    }

    public void showSuccessTip(View view, String msg) {
        showTip(view, QMUITipDialog.Builder.ICON_TYPE_SUCCESS, msg);
    }

    public void showErrorTip(View view, String msg) {
        showTip(view, QMUITipDialog.Builder.ICON_TYPE_FAIL, msg);
    }

    public void showNormalTip(View view, String msg) {
        showTip(view, QMUITipDialog.Builder.ICON_TYPE_INFO, msg);
    }

    public void showNoIconTip(View view, String msg) {
        showTip(view, QMUITipDialog.Builder.ICON_TYPE_NOTHING, msg);
    }

    /** The dismissal is posted on view, so it runs on the main thread after TIP_DURATION. */
    private void showTip(View view, int iconType, String msg) {
        final QMUITipDialog dialog = new QMUITipDialog.Builder(this)
                .setIconType(iconType)
                .setTipWord(msg)
                .create();
        dialog.show();
        view.postDelayed(() -> {
            // A destroyed screen has already taken its windows down.
            if (!isDestroyed()) {
                dialog.dismiss();
            }
        }, TIP_DURATION);
    }

    public void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    /** Called on return from the system screen that XXPermissions.startPermissionActivity opened. */
    protected void turnSystemPermissionBack() {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == XXPermissions.REQUEST_CODE) {
            turnSystemPermissionBack();
        }
    }
}
