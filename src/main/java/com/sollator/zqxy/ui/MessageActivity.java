/*
 * Shows a list of messages with a back control that closes the screen. initViews wires the back
 * view to finish and then calls loadMessages, which fills the list with ten generated entries
 * numbered 0 to 9. It creates the MessageAdapter on the first call and hands later results to the
 * existing adapter.
 */
package com.sollator.zqxy.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.sollator.mylibrary.R;
import com.sollator.zqxy.adapter.MessageAdapter;
import com.sollator.zqxy.databean.MessageInfo;

import java.util.ArrayList;

public class MessageActivity extends Activity {

    private ListView listView;
    private TextView backView;
    private MessageAdapter adapter;

    /**
     * One list is reused across loads and cleared each time, so repeated calls do not add
     * duplicates.
     */
    private ArrayList<MessageInfo> messages = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message);
        initViews();
    }

    private void initViews() {

        backView = findViewById(R.id.back_img);
        listView = findViewById(R.id.message_list);

        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        loadMessages();


    }

    private void loadMessages() {
        messages.clear();
        for (int i = 0; i < 10; i ++) {
            MessageInfo msg = new MessageInfo();
            msg.content = "这是第" + i + "条数据";
            messages.add(msg);
        }
        // The adapter is created and attached once; later calls pass the same refreshed list
        // through setData.
        if (adapter == null) {
            adapter = new MessageAdapter(this, messages);
            listView.setAdapter(adapter);
        } else adapter.setData(messages);
    }

}
