/*
 * Feedback screen with a description field, a contact field and a radio pair for advice or
 * question. init sets the title bar, the back button and the radio listener. The submit click
 * checks the two text fields, then either warns or confirms and closes. The submit path never
 * reads the radio choice.
 */
package com.garreza.pchart.artifact.mine;

import android.graphics.Color;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.garreza.pchart.artifact.ad.AdActivity;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import parkour.kupao.wallpapers.R;

public class AdviceActivity extends AdActivity {
    @BindView(R.id.topBar)
    QMUITopBarLayout topBar;
    @BindView(R.id.edit_des)
    EditText editDes;
    @BindView(R.id.edit_phone)
    EditText editPhone;
    @BindView(R.id.rg_advice)
    RadioGroup rgAdvice;
    @BindView(R.id.rb_advice_check)
    RadioButton rbAdviceCheck;
    @BindView(R.id.rb_question_check)
    RadioButton rbQuestionCheck;

    /**
     * The inherited AdActivity inflates this layout; its ids must match the ones
     * AdviceActivity_ViewBinding looks up.
     */
    @Override
    protected int getContentViewId() {
        return R.layout.activity_advice;
    }

    @Override
    protected void init() {
        topBar.setTitle("意见反馈").setTextColor(Color.WHITE);
        topBar.addLeftBackImageButton().setOnClickListener(v -> finish());
        // Each change checks the button the group just reported, which is already checked, so
        // setChecked does not start a further change.
        rgAdvice.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.rb_advice_check:
                        rbAdviceCheck.setChecked(true);
                        break;
                    case R.id.rb_question_check:
                        rbQuestionCheck.setChecked(true);
                        break;
                }
            }
        });
    }

    @OnClick({R.id.btnSubmit})
    public void onViewClick(View v) {
        switch (v.getId()) {
            case R.id.btnSubmit:
                String des = editDes.getText().toString();
                String phone = editPhone.getText().toString();
                // Warns only when both fields are blank after trimming. For example, a description
                // of two spaces with phone "123" passes, so the confirmation toast shows and the
                // screen finishes.
                if (des.trim().isEmpty() && phone.trim().isEmpty()) {
                    Toast.makeText(mActivity, "未输入反馈建议及联系方式", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(mActivity, "反馈已提交", Toast.LENGTH_SHORT).show();
                    finish();
                }
                break;
        }
    }

}
