package com.belrevio.client.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belrevio.client.R;
import com.belrevio.client.entity.MyMsgQREntity;

import java.util.List;

/**
 * 消息中心列表：时间与内容。列表由 MessageCenter 持有，增删后 notifyDataSetChanged。
 */
public class MsgAdapter extends BaseAdapter {
    private List<MyMsgQREntity.DataBean> mData;
    private Context mContext;

    public MsgAdapter(List<MyMsgQREntity.DataBean> data, Context context) {
        mData = data;
        mContext = context;
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public MyMsgQREntity.DataBean getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_msg, parent, false);
        }
        MyMsgQREntity.DataBean msg = mData.get(position);
        ((TextView) convertView.findViewById(R.id.msgTime)).setText(msg.getAddtime());
        ((TextView) convertView.findViewById(R.id.msgContent)).setText(msg.getContent());
        return convertView;
    }
}
