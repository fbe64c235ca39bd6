/*
 * Runs as the end action of the release scale animation that ItemTouchListener starts, and opens a
 * send-talk dialog for the touched card's user. It builds colored name and age HTML from the
 * TalkDetail the same way the grid rows do. When AppUtils.checkSMSauth passes, it inflates the
 * dialog layout, attaches the cancel and send listeners, prefills the message from the "last_talk"
 * preference saved after an earlier successful send, and stores the dialog on the fragment so that
 * SendTalkTask can dismiss it. Otherwise it starts CheckSMS.
 */
package app.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.Html;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.model.TalkDetail;
import app.util.AppUtils;
import app.net.ApiClient;
import net.meldenor.aos.R;
import net.meldenor.aos.a9.CheckSMS;

    public class TalkDialogRunner implements Runnable {
        /**
         * Supplies both the touched card's TalkDetail and, through its adapter, the fragment that
         * owns the dialog.
         */
        private final ItemTouchListener listener;

        public TalkDialogRunner(ItemTouchListener listener) {
            this.listener = listener;
        }

        @Override
        public void run() {
            final TalkDetail talk = listener.talk;

            //톡보내기
            final String userSno = talk.getUserSno();
            final String distance = talk.getTalkDistance();

            String htmlname;
            String htmlage;
            String nameFont = "";
            String ageFont = "";

            // Matches the grid rows: only "F" gets the woman color, and any other value gets the
            // man color; the age tag keeps its leading space.
            if (talk.getUserSex().equals("F")) {
                nameFont = "<font color='" + listener.adapter.fragment.getResources().getColor(R.color.color_woman_text) + "'>";
                ageFont = "<font color='" + listener.adapter.fragment.getResources().getColor(R.color.color_woman_text) + "'> ";
            } else {
                nameFont = "<font color='" + listener.adapter.fragment.getResources().getColor(R.color.color_man_text) + "'>";
                ageFont = "<font color='" + listener.adapter.fragment.getResources().getColor(R.color.color_man_text) + "'> ";
            }
            htmlname = ApiClient.newStringBuilder(nameFont).append(talk.getUserName()).append("</font>").toString();
            htmlage = new StringBuilder().append(ageFont).append(talk.getUserAge()).append("</font>").toString();

            // The dialog is built only after the SMS check; otherwise CheckSMS opens and nothing
            // is stored in talkDialog.
            if (AppUtils.checkSMSauth(MainFragment.context)) {

                MainFragment fragment = listener.adapter.fragment;

                LinearLayout linearLayout = (LinearLayout) View.inflate(MainFragment.context, R.layout.cus_dialog_talk, null);

                EditText talkMessage = (EditText) linearLayout.findViewById(R.id.edtMessage);

                TextView contentTv = (TextView) linearLayout.findViewById(R.id.tv_content);
                TextView ageTv = (TextView) linearLayout.findViewById(R.id.txtAge);
                TextView distanceTv = (TextView) linearLayout.findViewById(R.id.txtDistance);

                Button btn_left = (Button) linearLayout.findViewById(R.id.bt_left);
                Button btn_right = (Button) linearLayout.findViewById(R.id.bt_right);

                // The send listener receives the edit text itself, not its current text, together
                // with the recipient's user sno.
                btn_left.setOnClickListener(new DismissFragmentDialogListener(fragment));
                btn_right.setOnClickListener(new SubmitPostListener(fragment, talkMessage, userSno));

                distanceTv.setText(distance);
                contentTv.setText(Html.fromHtml(htmlname));
                ageTv.setText(Html.fromHtml(htmlage));

                SharedPreferences lastTalk = MainFragment.context.getSharedPreferences("meldenor_talk", Context.MODE_PRIVATE);
                // An empty string is the default when no earlier message was saved.
                talkMessage.setText(lastTalk.getString("last_talk", ""));

                // Stored on the fragment so that SendTalkTask can dismiss it after a
                // successful send.
                fragment.talkDialog = new Dialog(MainFragment.context);
                fragment.talkDialog.setCancelable(true);
                fragment.talkDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

                ApiClient.setWindowBackground(0, fragment.talkDialog.getWindow());
                fragment.talkDialog.setContentView(linearLayout);
                // The dialog is cancelable, so a back press closes it without sending; only a
                // talkResult of 1 in SendTalkTask dismisses it from code.
                fragment.talkDialog.show();

            } else {
                Intent intent = new Intent(MainFragment.context, CheckSMS.class);
                MainFragment.context.startActivity(intent);
            }
        }
    }
