package com.alibaba.mobileim.ui;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.alibaba.mobileim.YWAPI;
import com.alibaba.mobileim.conversation.IYWConversationService;
import com.alibaba.mobileim.conversation.YWConversation;
import com.alibaba.mobileim.conversation.YWMessage;

/**
 * Stand-in for the OpenIM SDK's chat screen, opened by {@code YWIMKit.getChatIntent} or
 * {@code getTribeChatIntent}: a plain screen that shows the peer's id (or the group's) and the
 * conversation's messages, oldest first, and marks it read.
 */
public class ChattingActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String peerId = getIntent().getStringExtra("peerId");
        IYWConversationService service = YWAPI.getIMKitInstance(getIntent().getStringExtra("account"),
                getIntent().getStringExtra("appKey")).getIMCore().getConversationService();
        long tribeId = getIntent().getLongExtra("tribeId", 0);
        YWConversation conversation = peerId != null ? service.getConversationWith(peerId) : service.getTribeConversation(tribeId);
        StringBuilder text = new StringBuilder(peerId != null ? peerId : "tribe " + tribeId);
        if (conversation != null) {
            for (YWMessage message : conversation.getMessages()) {
                text.append('\n').append(message.getContent());
            }
            service.markReaded(conversation);
        }
        TextView view = new TextView(this);
        view.setText(text);
        setContentView(view);
    }
}
