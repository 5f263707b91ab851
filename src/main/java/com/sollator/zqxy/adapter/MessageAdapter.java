/*
 * Backs a list view with MessageInfo items, showing each item's content in an inflated
 * item_message row. setData swaps the whole list and notifies the view so it redraws.
 */
package com.sollator.zqxy.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sollator.mylibrary.R;
import com.sollator.zqxy.databean.MessageInfo;

import java.util.List;

public class MessageAdapter extends BaseAdapter {

    private final Context context;
    private List<MessageInfo> messages;

    public MessageAdapter(Context context, List<MessageInfo> messages) {
        this.context = context;
        this.messages = messages;
    }

    /**
     * The given list is kept as it is and must not be null, because getCount reads its size
     * directly.
     */
    public void setData(List<MessageInfo> messages) {
        this.messages = messages;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return messages.size();
    }

    @Override
    public Object getItem(int position) {
        return messages.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids do not stay stable across setData.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as it is; only its text is reset.
        if (convertView == null)
            convertView = LayoutInflater.from(context).inflate(R.layout.item_message, parent, false);
        ((TextView) convertView.findViewById(R.id.message_content)).setText(messages.get(position).content);
        return convertView;
    }
}
