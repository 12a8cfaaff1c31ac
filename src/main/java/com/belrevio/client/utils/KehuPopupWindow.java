/*
 * Builds a popup with a service phone number and two buttons; the constructor only prepares it, so
 * the caller still has to show it. Both buttons report to the same caller listener, which has to
 * tell them apart by view id.
 */
package com.belrevio.client.utils;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.belrevio.client.R;

/**
 * 客服电话弹出框：显示客服电话，"拨打"(btnKefu) 与 "取消"(btnCancelKefu) 都交给调用方的监听处理。
 */
public class KehuPopupWindow extends PopupWindow {

    public KehuPopupWindow(Activity context, View.OnClickListener itemsOnClick, String phone) {
        super(context);
        View view = LayoutInflater.from(context).inflate(R.layout.popwin_kefu, null);
        ((TextView) view.findViewById(R.id.kefuPhone)).setText("客服电话：" + phone);
        view.findViewById(R.id.btnKefu).setOnClickListener(itemsOnClick);
        view.findViewById(R.id.btnCancelKefu).setOnClickListener(itemsOnClick);
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        // 点击弹窗外部关闭
        setBackgroundDrawable(new ColorDrawable(0x80000000));
        setOutsideTouchable(true);
    }
}
