/*
 * Lets the user edit one text value, such as a nickname, height or weight, and hands it back to
 * the screen that opened it. onCreate reads the title, hint and current value from the launching
 * Intent and adapts the input field to the title. The save button runs checkContent, which returns
 * the trimmed text under Constant.CONTENT with result code 200. The back button finishes without
 * setting a result.
 */
package com.altafen.sport.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.altafen.sport.R;
import com.altafen.sport.constant.Constant;
import com.altafen.sport.utils.ToastUtils;

/**
 * 修改昵称界面
 *
 */
public class NickNameEditActivity extends SupportActivity implements OnClickListener{

    @ViewInject(R.id.title_tv)
    private TextView title_tv;
    @ViewInject(R.id.back_iv)
    private ImageView back_iv;
    @ViewInject(R.id.save_tv)
    private TextView save_tv;
    @ViewInject(R.id.nickname_et)
    private EditText nickname_et;
    @ViewInject(R.id.toast_tv)
    private TextView toast_tv;
    
    private Context context;
    /**
     * Hint read from the Intent, reused as the error message when the field is left empty so both
     * say the same thing; it stays empty until onCreate reads it.
     */
    private String tipStr = "";
    
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nickname_edit);
        ViewUtils.inject(this);
        context = this;
        
        Intent intent = getIntent();
        String title = intent.getStringExtra("title");
        title_tv.setText(title);
        // 仅修改身高和修改体重为数字类型
        if (TextUtils.equals("更改身高",title) || TextUtils.equals("更改体重",title)) {
            nickname_et.setInputType(InputType.TYPE_CLASS_NUMBER);
        }
        // 仅修改昵称显示提示
        if (TextUtils.equals("更改昵称",title)) {
            toast_tv.setVisibility(View.VISIBLE);
        }else {
            toast_tv.setVisibility(View.GONE);
        }
        tipStr = intent.getStringExtra(Constant.TIP);
        nickname_et.setHint(tipStr);
        
        String data = intent.getStringExtra(Constant.DATA);
        // Prefills only a non-empty value, so the hint stays visible when there is nothing to
        // edit.
        if (!TextUtils.isEmpty(data)) {
            nickname_et.setText(data);
        }
        registerListener();
    }

    private void registerListener() {
        back_iv.setOnClickListener(this);
        save_tv.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.back_iv:
            finish();
            break;
        case R.id.save_tv: //完成
            checkContent();
            break;

        default:
            break;
        }
    }

    private void checkContent() {
        // Trimming makes input of only spaces count as empty, so it is rejected.
        String nickNameStr = nickname_et.getText().toString().trim();
        if (TextUtils.isEmpty(nickNameStr)) {
            ToastUtils.showToastInThread(context, tipStr);
            return;
        }
        Intent intent = new Intent();
        intent.putExtra(Constant.CONTENT, nickNameStr);
        // The caller must check for 200 rather than RESULT_OK to pick up the value stored under
        // Constant.CONTENT.
        setResult(200, intent);
        finish();
    }

    
}
