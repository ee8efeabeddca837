/*
 * Shows a consent dialog that can be left only through its two buttons. showPrivacy opens it only
 * while the boolean "first" in the LuckyPrivacy preferences is still true, its default. The
 * positive button sets that flag to false so later calls skip the dialog, while the negative
 * button leaves it set. Both buttons dismiss first and then call the listener. The message text
 * links its two bracketed phrases to PrivacyActivity pages.
 */
package com.brirolix.fish.turns.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.brirolix.fish.turns.R;
import com.brirolix.fish.turns.activity.PrivacyActivity;
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton;

public class PrivacyDialog extends Dialog{
    private QMUIAlphaImageButton negativeBtn;
    private QMUIAlphaImageButton positiveBtn;
    public OnClickBottomListener onClickBottomListener;
    private TextView messageTv;
    public PrivacyDialog(Context context) {
        super(context, R.style.CustomDialog);
    }

    /**
     * A true return means the dialog is up and the caller should continue from the listener; false
     * means the positive button was pressed on an earlier showing.
     */
    public static boolean showPrivacy(Context context, OnClickBottomListener onClickBottomListener){
        boolean needPermission=context.getSharedPreferences("LuckyPrivacy",Context.MODE_PRIVATE).getBoolean("first",true);
        if (needPermission){
            new PrivacyDialog(context).setOnClickBottomListener(onClickBottomListener).show();
        }
        return needPermission;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_privacy);
        // Neither outside touches nor the back key close the dialog, so the user has to press one
        // of the two buttons.
        this.setCanceledOnTouchOutside(false);
        this.setCancelable(false);
        initView();
        refreshView();
        initEvent();
    }

    private void initEvent(){
        positiveBtn.setOnClickListener(v -> {
            dismiss();
            // apply updates the in-memory preferences at once, so a showPrivacy call right after
            // this already reads false.
            getContext().getSharedPreferences("LuckyPrivacy",Context.MODE_PRIVATE).edit().putBoolean("first",false).apply();
            if (onClickBottomListener != null){
                onClickBottomListener.onPositiveClick();
            }
        });
        negativeBtn.setOnClickListener(v -> {
            dismiss();
            if (onClickBottomListener != null){
                onClickBottomListener.onNegativeClick();
            }
        });
    }

    /**
     * Builds a fresh builder on each call, so repeated calls replace the text rather than stacking
     * spans onto old ones.
     */
    private void refreshView(){
        SpannableStringBuilder span=new SpannableStringBuilder();
        span.append("请您先阅读并了解《用户协议》和《隐私政策》我们将严格按照上述协议为您提供服务，保护您的信息安全，点击“同意”即表示您已阅读并同意全部条款，可以继续使用我们的产品和服务。");
        ClickableSpan userAgreement=new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                PrivacyActivity.showRule(getContext(),PrivacyActivity.ShowUserAgreement);
            }
        };
        ClickableSpan privacyPolicy=new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                PrivacyActivity.showRule(getContext(),PrivacyActivity.ShowPolicy);
            }
        };
        // Offsets index into the text above: 9 to 13 is 用户协议 and 16 to 20 is 隐私政策. They must
        // move if the text changes.
        span.setSpan(userAgreement,9,13, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        span.setSpan(privacyPolicy,16,20,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        messageTv.setText(span);
        ForegroundColorSpan fs=new ForegroundColorSpan(Color.parseColor("#39B54A"));
        // Both link ranges get the same green, one through a new span and one through fs.
        span.setSpan(new ForegroundColorSpan(Color.parseColor("#39B54A")),9,13, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        span.setSpan(fs,16,20,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // LinkMovementMethod routes taps in the text to the ClickableSpan onClick methods; without
        // it the links do nothing.
        messageTv.setMovementMethod(LinkMovementMethod.getInstance());
        messageTv.setText(span);
    }
    @Override
    public void show() {
        super.show();
        refreshView();
    }

    private void initView() {
        // Must run after setContentView in onCreate, since these ids are looked up in the
        // dialog_privacy layout.
        negativeBtn =  findViewById(R.id.negtive);
        positiveBtn  = findViewById(R.id.positive);
        messageTv = findViewById(R.id.message);
    }

    /**
     * Returns this so it can be chained before show, as showPrivacy does.
     */
    public PrivacyDialog setOnClickBottomListener(OnClickBottomListener onClickBottomListener) {
        this.onClickBottomListener = onClickBottomListener;
        return this;
    }

    /**
     * Both callbacks run after the dialog has been dismissed.
     */
    public interface OnClickBottomListener{
        void onPositiveClick();
        void onNegativeClick();
    }
}
