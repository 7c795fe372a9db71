/*
 * Global view callback that sets a TextView's text, replacing it with a fixed message when the
 * state is "D" or "P". onViewAction handles only holders with index 123 and reads the text and
 * state from the first two params.
 */
package com.brivonex.mobile.demo;

import android.view.View;
import android.widget.TextView;

import com.brivonex.mobile.ui.binding.IndexHolder;
import com.brivonex.mobile.ui.binding.ViewCallback;

/**
 * @description 全局文本值逻辑处理器
 */
public class DemoTextBinder implements ViewCallback {

    protected void bindText(TextView view, String text, String queState) {
        if (null != view) {
            if ("D".equals(queState)) {
                view.setText("该问题被删除");
            } else if ("P".equals(queState)) {
                view.setText("该问题被屏蔽");
            } else {
                view.setText(text);
            }
        }
    }

    @Override
    public void onViewAction(IndexHolder holder, View view, Object... params) {
        try {
            // A view of another type or too few params ends in the catch and leaves the view
            // untouched.
            if (holder.getIndex() == 123) {
                bindText((TextView) view, (String) params[0], (String) params[1]);
            }
        } catch (Exception e) {
        }
    }

}
