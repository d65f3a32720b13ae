/*
 * Shows a styled text-entry dialog with a title, an input field, and cancel and confirm buttons,
 * and reports the clicks to a ClickListener. The setters only store values in fields; refreshView
 * copies them into the views each time show runs, so a value set after show appears only on the
 * next show. The views exist only after onCreate, which Dialog runs during the first show, so
 * getContent must be called after showing.
 */
package com.zero.magicshow.stickers;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.zero.magicshow.R;

public class TxtInputDialog extends Dialog {

    private TextView mTitleView;
    private EditText mTxtView;
    private TextView mCancelView;
    private TextView mSureView;

    private ClickListener mClickListener;
    /**
     * Defaults apply until a setter replaces them; the hint has no setter and is read back through
     * getTxtInputHint.
     */
    private String mTitle = "添加文字";
    private String mHint = "请输入文字";
    private String mDefaultTxt = "";

    public TxtInputDialog(@NonNull Context context) {
        super(context, R.style.TxtInputDialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.txt_input);
        initView();
        initEvent();
    }

    private void initView() {
        mTitleView = findViewById(R.id.tv_title);
        mTxtView = findViewById(R.id.et_txt);
        mCancelView = findViewById(R.id.tv_cancel);
        mSureView = findViewById(R.id.tv_sure);
    }

    /**
     * Neither button closes the dialog by itself: with no listener a click does nothing, and
     * dismissing is left to the callbacks.
     */
    private void initEvent() {
        mCancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mClickListener != null) {
                    mClickListener.onCancelClick(TxtInputDialog.this);
                }
            }
        });

        mSureView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mClickListener != null) {
                    mClickListener.onSureClick(TxtInputDialog.this);
                }
            }
        });
    }

    @Override
    public void show() {
        // super.show() must come first because it runs onCreate on the first call; calling
        // refreshView before it would touch views that are still null.
        super.show();
        refreshView();
    }

    private void refreshView() {
        mTitleView.setText(mTitle);
        mTxtView.setHint(mHint);
        mTxtView.setText(mDefaultTxt);
    }

    public TxtInputDialog setTxtInputTitle(String title) {
        this.mTitle = title;
        return this;
    }

    public String getTxtInputHint() {
        return this.mHint;
    }

    public TxtInputDialog setTxtInputDefaultTxt(String str) {
        this.mDefaultTxt = str;
        return this;
    }

    public TxtInputDialog setClickListener(ClickListener listener) {
        this.mClickListener = listener;
        return this;
    }

    public String getContent() {
        return mTxtView.getText().toString();
    }

    /**
     * Base callback whose cancel only dismisses; onSureClick has to be overridden because the base
     * version executes throw null, which raises a NullPointerException.
     */
    public static class ClickListener {
        public void onCancelClick(Dialog d) {
            d.dismiss();
        }

        // Must be overridden by subclasses
        public void onSureClick(TxtInputDialog d) {
            throw null;
        }
    }
}
