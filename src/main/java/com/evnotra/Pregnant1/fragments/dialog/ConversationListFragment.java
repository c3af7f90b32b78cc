/*
 * Shows a long-press menu for one conversation, with the user name set before showing as its
 * title, and routes its two rows to the listener's pin or delete callback, passing the dialog
 * itself for the listener to close.
 */
package com.evnotra.Pregnant1.fragments.dialog;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evnotra.Pregnant1.R;

/**
 * 会话列表长按菜单：置顶会话、删除会话。回调自行关闭对话框
 */
public class ConversationListFragment extends DialogFragment implements View.OnClickListener {

    public interface ConversationListListener {
        void topConversation(DialogFragment dialogFragment);

        void delConversation(DialogFragment dialogFragment);
    }

    private String userName;
    private ConversationListListener listener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, R.style.DialogNoTitle);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.d_conversation_list, container, false);
        ((TextView) view.findViewById(R.id.tv_title)).setText(userName);
        view.findViewById(R.id.tv_top).setOnClickListener(this);
        view.findViewById(R.id.tv_delete).setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        // Without a listener any tap just closes the menu; with one, tv_top pins and every other
        // click, which in this view can only come from tv_delete, deletes.
        if (listener == null) {
            dismissAllowingStateLoss();
        } else if (v.getId() == R.id.tv_top) {
            listener.topConversation(this);
        } else {
            listener.delConversation(this);
        }
    }

    /**
     * Read only in onCreateView, so it must be set before the dialog is shown.
     */
    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setOnConversationListListener(ConversationListListener listener) {
        this.listener = listener;
    }
}
