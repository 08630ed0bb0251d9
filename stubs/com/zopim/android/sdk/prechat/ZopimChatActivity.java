// Stand-in for the Zopim chat SDK's chat screen: a plain screen built in code with the
// pre-chat fields, a message box, a Send button and a transcript of sent messages.
package com.zopim.android.sdk.prechat;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zopim.android.sdk.api.ZopimChat;
import com.zopim.android.sdk.model.VisitorInfo;

public class ZopimChatActivity extends Activity {

    // The session handed over by startActivity.
    private static ZopimChat.SessionConfig pendingConfig;

    private EditText messageField;
    private TextView transcript;

    public static void startActivity(Context context, ZopimChat.SessionConfig config) {
        pendingConfig = config;
        Intent intent = new Intent(context, ZopimChatActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ZopimChat.SessionConfig config = pendingConfig;
        PreChatForm form = config != null ? config.getPreChatForm() : null;

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        root.setPadding(pad, pad, pad, pad);

        TextView title = new TextView(this);
        title.setTag("title");
        title.setText("Chat");
        title.setTextSize(20);
        root.addView(title);

        if (form != null && form.getName() != PreChatForm.Field.NOT_REQUIRED) {
            VisitorInfo visitor = ZopimChat.getVisitorInfo();
            EditText name = field("name", "Name");
            if (visitor != null && visitor.getName() != null) {
                name.setText(visitor.getName());
            }
            root.addView(name);
        }

        if (form != null && form.getDepartment() != PreChatForm.Field.NOT_REQUIRED) {
            EditText department = field("department", "Department");
            if (config.getDepartment() != null) {
                department.setText(config.getDepartment());
            }
            root.addView(department);
        }

        // The message box is the chat's input, so it is always there.
        messageField = field("message", "Message");
        root.addView(messageField);

        Button send = new Button(this);
        send.setTag("send");
        send.setText("Send");
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendMessage();
            }
        });
        root.addView(send);

        transcript = new TextView(this);
        transcript.setTag("transcript");
        root.addView(transcript);

        setContentView(root);
    }

    private EditText field(String tag, String hint) {
        EditText edit = new EditText(this);
        edit.setTag(tag);
        edit.setHint(hint);
        return edit;
    }

    /**
     * Sent text only goes into the on-screen transcript. The SDK's chat screen sends it to the
     * chat service, where an agent can reply; here nothing leaves the device and no reply ever
     * comes.
     */
    private void sendMessage() {
        String text = messageField.getText().toString().trim();
        if (text.length() == 0) {
            return;
        }
        if (transcript.length() > 0) {
            transcript.append("\n");
        }
        transcript.append(text);
        messageField.setText("");
    }
}
