/*
 * Binds each message's time and content into the item_msg row; the caller keeps the list and
 * refreshes it, as ListItemAdapter requires.
 */
package com.belrevio.client.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.belrevio.client.R;
import com.belrevio.client.entity.MyMsgQREntity;

import java.util.List;

/**
 * 消息中心列表：时间与内容。
 */
public class MsgAdapter extends ListItemAdapter<MyMsgQREntity.DataBean> {

    public MsgAdapter(List<MyMsgQREntity.DataBean> data, Context context) {
        super(data, context, R.layout.item_msg);
    }

    /**
     * TextView shows a null string as empty text, so a missing field leaves its label blank.
     */
    @Override
    protected void bind(View view, MyMsgQREntity.DataBean msg) {
        ((TextView) view.findViewById(R.id.msgTime)).setText(msg.getAddtime());
        ((TextView) view.findViewById(R.id.msgContent)).setText(msg.getContent());
    }
}
