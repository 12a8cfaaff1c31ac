package com.belrevio.client.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belrevio.client.R;
import com.belrevio.client.entity.UserTranslatinRecord;

import java.util.List;

/**
 * 交易记录列表：说明、时间、金额
 */
public class UserRecordAdapter extends BaseAdapter {
    private List<UserTranslatinRecord.DataBean> mData;
    private Context mContext;

    public UserRecordAdapter(List<UserTranslatinRecord.DataBean> data, Context context) {
        mData = data;
        mContext = context;
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public UserTranslatinRecord.DataBean getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_user_record, parent, false);
        }
        UserTranslatinRecord.DataBean record = mData.get(position);
        ((TextView) convertView.findViewById(R.id.recordTitle)).setText(record.getTitle());
        ((TextView) convertView.findViewById(R.id.recordTime)).setText(record.getAddtime());
        ((TextView) convertView.findViewById(R.id.recordMoney)).setText(record.getMoney() + "元");
        return convertView;
    }
}
