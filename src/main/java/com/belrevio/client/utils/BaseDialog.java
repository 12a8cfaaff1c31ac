/*
 * Static helper that shows a titled alert with one confirm button that only dismisses it; the
 * given context must be able to host a dialog.
 */
package com.belrevio.client.utils;

import android.app.AlertDialog;
import android.content.Context;

/**
 * 简单提示框。
 */
public class BaseDialog {

    /** 显示一条提示信息和"确定"按钮。 */
    public static void baseDialog(Context context, String msg) {
        new AlertDialog.Builder(context)
                .setTitle("提示")
                .setMessage(msg)
                .setPositiveButton("确定", null)
                .show();
    }
}
