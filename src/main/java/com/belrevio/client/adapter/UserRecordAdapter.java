/*
 * Binds the title, time and amount of each transaction record into the item_user_record row.
 */
package com.belrevio.client.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.belrevio.client.R;
import com.belrevio.client.entity.UserTranslatinRecord;

import java.util.List;

/**
 * 交易记录列表：说明、时间、金额
 */
public class UserRecordAdapter extends ListItemAdapter<UserTranslatinRecord.DataBean> {

    public UserRecordAdapter(List<UserTranslatinRecord.DataBean> data, Context context) {
        super(data, context, R.layout.item_user_record);
    }

    /**
     * The amount is whatever getMoney returns, turned into text by string concatenation, with 元
     * appended; a null value would show as "null元".
     */
    @Override
    protected void bind(View view, UserTranslatinRecord.DataBean record) {
        ((TextView) view.findViewById(R.id.recordTitle)).setText(record.getTitle());
        ((TextView) view.findViewById(R.id.recordTime)).setText(record.getAddtime());
        ((TextView) view.findViewById(R.id.recordMoney)).setText(record.getMoney() + "元");
    }
}
