package com.torsanor.app.ui.my.message;

import android.view.View;

import com.torsanor.app.R;
import com.torsanor.app.bean.UserChatSession;
import com.obvezo.appbase.dialog.MessageDialog;

class MessageLongClickListener implements View.OnLongClickListener {
    final MyMessageAdapter adapter;
    final UserChatSession session;

    MessageLongClickListener(MyMessageAdapter adapter, UserChatSession session) {
        this.adapter = adapter;
        this.session = session;
    }

    @Override
    public boolean onLongClick(View v) {
        MessageDialog.Builder builder = new MessageDialog.Builder(adapter.activity);
        builder.setContentView(R.layout.dialog_message_delete);
        MessageDialog dialog = builder.build();
        dialog.show();
        dialog.getDialog().findViewById(R.id.delete).setOnClickListener(
                new DeleteClickListener(this, dialog));
        return true;
    }
}
