/*
 * Consent dialog that keeps appearing until the user agrees; links in its message open the user or
 * privacy rules. showPrivacy reads the "first" flag in the LuckyPrivacy preferences and shows the
 * dialog only while that flag is true. Agreeing writes false; declining leaves the flag, so the
 * next call shows the dialog again. onCreate makes the dialog non-cancelable, then runs initView,
 * refreshView and initEvent in that order, because the later two use the views the first one
 * finds.
 */
package com.garreza.pchart.artifact.mine;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.garreza.pchart.artifact.common.PrivacyActivity;

import parkour.kupao.wallpapers.R;

public class PrivacyDialog extends Dialog {

    private ImageView noBtn;
    private ImageView yesBtn;
    private TextView messageTv;
    /**
     * Must be non-null: each button calls it before dismissing the dialog.
     */
    public OnClickBottomListener onClickBottomListener;

    public interface OnClickBottomListener {
        void onNoClick();

        void onYesClick();
    }

    public PrivacyDialog(Context context, OnClickBottomListener onClickBottomListener) {
        super(context, R.style.CustomDialog);
        this.onClickBottomListener = onClickBottomListener;
    }

    /**
     * Returns whether the dialog was shown, so a caller that gets false can go on at once. For
     * example, after one yes tap the flag is false, and later calls return false without showing
     * anything.
     */
    public static boolean showPrivacy(Context context, OnClickBottomListener onClickBottomListener) {
        SharedPreferences sharedPrivacyStart = context.getSharedPreferences("LuckyPrivacy", Context.MODE_PRIVATE);
        boolean isFirst = sharedPrivacyStart.getBoolean("first", true);
        if (isFirst) {
            PrivacyDialog dialog = new PrivacyDialog(context, onClickBottomListener);
            dialog.show();
        }
        return isFirst;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_privacy);
        // Both flags block back presses and outside taps, so the two buttons are the only way to
        // close the dialog.
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        initView();
        refreshView();
        initEvent();
    }

    private void initEvent() {
        //同意 隐私保护
        yesBtn.setOnClickListener(v -> {
            // apply writes to disk in the background, but the in-memory preferences hold false at
            // once, so a showPrivacy call right after returns false.
            getContext().getSharedPreferences("LuckyPrivacy", Context.MODE_PRIVATE) //存在本地
                    .edit()
                    .putBoolean("first", false)
                    .apply();
            onClickBottomListener.onYesClick();
            dismiss();
        });

        //不同意 隐私保护
        noBtn.setOnClickListener(v -> {
            // Declining leaves the "first" flag untouched.
            onClickBottomListener.onNoClick();
            dismiss();
        });
    }

    /**
     * Builds the message with two blue, non-underlined links: offsets 94 to 98 open rule 1, and
     * 101 to 105 open rule 0. These are fixed character offsets into the appended text, so any
     * wording change must move them too. An end past the text length makes setSpan throw.
     */
    private void refreshView() {
        SpannableStringBuilder spannableString = new SpannableStringBuilder();
        spannableString.append("  请你务必审慎阅读、充分理解”服务协议“和”隐私政策“各条款，包括但不限于：为了更好的想你提供服务，我们需要收集你的设备标识、操作日志等信息用于分析、优化应用性能。\n" +
                "  你可阅读完整的《用户协议》和《隐私政策》理解详细信息。如果你同意，请点击下面的按钮开始接受我们的服务");

        ClickableSpan clickableSpan1 = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                PrivacyActivity.showRule(getContext(), 1);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setColor(Color.parseColor("#529CF3")); // 设置文本颜色
                ds.setUnderlineText(false);      // 去掉下划线
                ds.clearShadowLayer();//去掉阴影
            }
        };
        //设置部分文字的点击事件
        ClickableSpan clickableSpan2 = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                PrivacyActivity.showRule(getContext(), 0);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setColor(Color.parseColor("#529CF3")); // 设置文本颜色
                ds.setUnderlineText(false);      // 去掉下划线
                ds.clearShadowLayer();//去掉阴影
            }
        };
        spannableString.setSpan(clickableSpan1, 94, 98, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(clickableSpan2, 101, 105, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // LinkMovementMethod lets the ClickableSpans receive taps; without it the links are drawn
        // but cannot be tapped.
        messageTv.setMovementMethod(LinkMovementMethod.getInstance());
        messageTv.setText(spannableString);
    }

    @Override
    public void show() {
        super.show();
        refreshView();
    }

    /**
     * Finds the three views and sets a shorter message. Offsets 9 to 13 and 16 to 20 are the four
     * characters inside each 《》 pair; they link to rules 1 and 0 and are colored purple.
     */
    private void initView() {
        noBtn = findViewById(R.id.no);
        yesBtn = findViewById(R.id.yes);
        messageTv = findViewById(R.id.message);
        SpannableStringBuilder spannableString = new SpannableStringBuilder();
        spannableString.append("请您先阅读并了解《用户协议》和《隐私政策》我们将严格按照上述协议为您提供服务，保护您的信息安全，点击“同意”即表示您已阅读并同意全部条款，可以继续使用我们的产品和服务。");
        //设置部分文字的点击事件
        ClickableSpan clickableSpan1 = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                PrivacyActivity.showRule(getContext(), 1);
            }
        };
        //设置部分文字的点击事件
        ClickableSpan clickableSpan2 = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                PrivacyActivity.showRule(getContext(), 0);
            }
        };
        spannableString.setSpan(clickableSpan1, 9, 13, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(clickableSpan2, 16, 20, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // setText stores a copy of the builder's current spans, so the text is set again at the
        // end to include the color spans added below.
        messageTv.setText(spannableString);

        ForegroundColorSpan foregroundColorSpan1 = new ForegroundColorSpan(Color.parseColor("#7A46FF"));
        //修改部分文字颜色
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.parseColor("#7A46FF"));
        spannableString.setSpan(foregroundColorSpan, 9, 13, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(foregroundColorSpan1, 16, 20, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        messageTv.setMovementMethod(LinkMovementMethod.getInstance());
        messageTv.setText(spannableString);
    }
}
