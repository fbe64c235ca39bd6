package net.meldenor.aos.a9;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.ClipboardManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.util.Linkify;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewPropertyAnimator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.FileProvider;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.squareup.picasso.Picasso;

import com.abedelazizshe.lightcompressorlibrary.VideoCompressor;
import com.abedelazizshe.lightcompressorlibrary.VideoQuality;

import app.db.TransDao;
import app.listener.ChatLeaveListener;
import app.listener.ChatEmptyClickListener;
import app.listener.ChatNoOpListener;
import app.listener.ChatBuyPrimeListener;
import app.listener.ChatBuyTicketListener;
import app.listener.ChatDeleteConfirmListener;
import app.listener.ChatImagePickListener;
import app.listener.ChatEmptyDialogListener;
import app.listener.ChatPermissionListener;
import app.listener.ChatScrollListener;
import app.listener.ChatTransSaveListener;
import app.listener.ChatTransCancelListener;
import app.listener.ChatClickListener;
import app.listener.ChatCancelClickListener;
import app.listener.ChatDismissListener;
import app.listener.LocaleActivity;
import app.listener.ScrollToBottomTask;
import app.listener.ChatDialogListener;
import app.model.ItemInfo;
import app.model.MessageInfo;
import app.util.AppUtils;
import app.util.BorderTransform;
import app.util.ImagePicker;
import app.util.ListSpinnerAdapter;
import app.util.LoadingDialog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

import net.meldenor.aos.DAmainActivity;

import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.ByteArrayBody;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import app.net.ApiClient;
import com.abedelazizshe.lightcompressorlibrary.CompressionListener;

/**
 * Chat screen for one room ("bang") with one other user. It loads history page by page, polls for
 * unread messages, and sends text, photos, videos and gifts. It also runs the friend, block,
 * translation, report and delete menu.
 */
public class ChatDAactivity extends LocaleActivity {
    /**
     * Set true in onResume and false in onPause.
     */
    public static boolean active = false;
    /**
     * Points at the newest instance, assigned in onCreate. The static helpers, dialogs and async
     * tasks build views and read members through it, so nothing may use it before onCreate has
     * run.
     */
    public static Context context;
    // requested when the media picker is opened
    public static final String[] MANDATORY_PERMISSIONS = {"android.permission.CAMERA",
            "android.permission.READ_EXTERNAL_STORAGE"};
    public ViewGroup overlayView;
    public Boolean panelShown;
    public ArrayList<String> langNames;
    public Boolean menuShown;
    public ArrayList<String> langCodes;
    public Dialog dialog;
    public TextView friendView;
    public TextView blockView;
    /**
     * Holds the "success" value of the last page response. 1 means data_list is applied; 4 shows
     * the forced re-login dialog.
     */
    public int resultCode;
    public Uri photoUri;
    /**
     * The page last requested. The first-page load resets it to 1, and each further load
     * increments it before building its request.
     */
    public int pageNo;
    /**
     * 1 when the last page response was the final page of history. The scroll listener is then
     * removed and the oldest day header is added.
     */
    public int pageEnd;
    /**
     * Room id taken from the launching bundle. "" means the room doesn't exist yet; the first page
     * load or the first send replaces it with the server's bang_sno.
     */
    public String bangSno;
    public ViewGroup menuPanel;
    public SharedPreferences prefs;
    public EditText messageInput;
    public TextView alarmText;
    public TextView topText;
    public TextView ageText;
    public TextView distanceText;
    public TextView titleText;
    public TextView nationText;
    public ImageView flagImage;
    public ImageButton sendButton;
    public Bundle extras;
    public ImageButton setupButton;
    public ImageButton addButton;
    public ImageButton giftButton;
    public ImageView videoButton;
    /**
     * parseDateFormat reads the server's mess_wdate. newDateFormat gives the day key that doubles
     * as the separator label. viewDateFormat gives the text shown on each bubble.
     */
    public SimpleDateFormat parseDateFormat;
    public SimpleDateFormat newDateFormat;
    public SimpleDateFormat viewDateFormat;
    /**
     * An unaltered copy of the oldest message handled so far. Its mess_wdate is still in server
     * form, so it can be parsed again for the final day header.
     */
    public MessageInfo pendingMessage;
    public FrameLayout photoLayout;
    public LinearLayout topLayout;
    public ImageView photoImage;
    public ListView messageList;
    public MessageAdapter adapter;
    public ArrayList<MessageInfo> messages;
    /**
     * Photo waiting to be sent. While it is non-null, the Send button shows even with an empty
     * input.
     */
    public Bitmap pickedImage;
    public Timer timer;
    public TimerTask timerTask;
    public ImageButton iconButton;
    public String chatServerUrl;
    public Handler hideHandler;
    public Handler slideHandler;
    public ProgressDialog progressDialog;
    public Runnable hidePanelRunnable;
    /**
     * transOn, transDefault and transSellang stay null until the first page is applied or the
     * translation settings are saved. The translation menu dereferences them.
     */
    public String transOn;
    public Runnable showPanelRunnable;
    public String transDefault;
    public ViewGroup panel;
    public String transSellang;
    /**
     * True until a first or further page has been applied.
     */
    public boolean initialLoad = true;
    /**
     * True while a page or unread fetch is running. The poll timer and the broadcast receiver skip
     * a fetch while it is set.
     */
    public Boolean loading;
    /**
     * When true, the adapter plays the slide-in animation on the last row. Set before sends and
     * unread fetches, and cleared when the input gains focus.
     */
    public Boolean scrollToEnd;
    public LoadingDialog loadingDialog;
    public JSONObject pageJson;
    /**
     * Day key of the newest day group, which sits at the bottom of the list. setMessageHistoryGo
     * compares new messages against it.
     */
    public String firstDateShown;
    /**
     * Day key of the oldest message prepended so far. setMessageHistoryBack compares the next
     * older message against it.
     */
    public String lastDateShown;
    /**
     * Whether firstDateShown has been taken from the first prepended message yet.
     */
    public Boolean dateSeen;
    public Boolean isFriend;
    public Boolean isBlocked;
    /**
     * Set once the alarm panel has been shown after a successful send. Only SendMessageTask sets
     * it.
     */
    public Boolean alertShown;
    /**
     * Mirrors member "user_enter" == "Y". When set, typing a newline sends the message.
     */
    public Boolean hasEntered;
    public String userAge;
    /**
     * True while a first-page load is in flight, so a re-run of initViews doesn't start a second
     * one.
     */
    public Boolean historyLoaded;
    /**
     * videoThumb and videoPath form the video attachment. Both are set after compression and
     * cleared together on send or discard.
     */
    public Bitmap videoThumb;
    public String videoPath;
    public final TextWatcher inputWatcher;
    public int newMsgCount;
    public final BroadcastReceiver messageReceiver;

    public ChatDAactivity() {
        this.loading = false;
        this.scrollToEnd = false;
        this.loadingDialog = null;
        this.pageJson = null;
        this.firstDateShown = "";
        this.lastDateShown = "";
        this.dateSeen = false;
        this.isFriend = false;
        this.isBlocked = false;
        this.alertShown = false;
        this.hasEntered = false;
        this.userAge = "";
        this.historyLoaded = false;
        this.videoThumb = null;
        this.videoPath = null;
        this.newMsgCount = 0;
        // Receives "BangMess" broadcasts while the screen is resumed. For this room it fetches
        // unread messages at once; for any other room it shows the sliding notice panel.
        this.messageReceiver = new BroadcastReceiver() {
            @SuppressLint({"StringFormatInvalid"})
            @Override
            public void onReceive(Context context2, Intent intent) {
                String str = intent.getStringExtra("gcm_bang_sno");
                String fuserName = intent.getStringExtra("gcm_fuser_name");
                // Both extras must be present. A null gcm_bang_sno or gcm_fuser_name throws here.
                if (str.equals(bangSno)) {
                    // Skipped while a fetch is running or the device is offline. The 8 s poll
                    // picks the messages up later.
                    if (!ChatDAactivity.this.loading && AppUtils.jbIsOnline(ChatDAactivity.this)) {
                        ChatDAactivity.this.scrollToEnd = true;
                        new UnreadMessagesTask().execute(new String[0]);
                    }
                    return;
                }
                // An empty sender name falls back to the generic text that has no name
                // placeholder.
                String str3 = !fuserName.equals("") ?
                        String.format(getString(net.meldenor.aos.R.string.str_chat_another2), fuserName) :
                        getResources().getString(net.meldenor.aos.R.string.str_chat_another);
                alarmText.setText(str3);
                // slideUpDown toggles, so it is called only when the panel is hidden. Otherwise it
                // would hide the panel.
                if (!panelShown) {
                    slideUpDown(panel);
                }
            }
        };
        this.inputWatcher = new TextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
            }

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // Send appears when there is non-blank text or a photo. Otherwise the gift button
                // takes its place. A pending video does not count here.
                if (messageInput.getText().toString().trim().length() > 0 || pickedImage != null) {
                    sendButton.setVisibility(View.VISIBLE);
                    giftButton.setVisibility(View.GONE);
                } else {
                    sendButton.setVisibility(View.GONE);
                    giftButton.setVisibility(View.VISIBLE);
                }
                // In enter-to-send mode, each '\n' in the inserted range start..start+count
                // triggers sendMessage. sendMessage trims the text, so the newline itself is never
                // sent.
                if (hasEntered) {
                    messageInput.getText().toString().trim();
                    int i4 = start + count;
                    for (int i5 = start; i5 < i4; i5++) {
                        if (charSequence.charAt(i5) == '\n') {
                            ChatDAactivity.sendMessage(ChatDAactivity.this);
                        }
                    }
                }
            }
        };
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The layout must be set before initViews, which looks every view up.
        setContentView(net.meldenor.aos.R.layout.da_activity_chat);
        // Set before the date formats, since getUserLang reads through the static context.
        context = this;
        Locale locale = new Locale(AppUtils.getUserLang(context));
        // Single-letter fields accept padded and unpadded numbers when parsing, so "7" and "07"
        // both read as July.
        this.parseDateFormat = new SimpleDateFormat("yyyy-M-d H:m:s", locale);
        // Display formats come from string resources and use the user's language for month and day
        // names.
        this.newDateFormat = new SimpleDateFormat(getResources().getString(net.meldenor.aos.R.string.form_new), locale);
        this.viewDateFormat = new SimpleDateFormat(getResources().getString(net.meldenor.aos.R.string.form_view), locale);
        initViews();
    }

    @Override
    public void onDestroy() {
        // Pending panel show/hide runnables are removed so they can't run against a destroyed
        // activity.
        super.onDestroy();
        Handler handler = this.slideHandler;
        if (handler != null) {
            handler.removeCallbacks(showPanelRunnable);
        }
        Handler handler2 = this.hideHandler;
        if (handler2 != null) {
            handler2.removeCallbacks(hidePanelRunnable);
        }
        ProgressDialog progressDialog2 = this.progressDialog;
        // Dismissed here so an open compression or upload dialog doesn't outlive its window.
        if (progressDialog2 != null) {
            progressDialog2.dismiss();
            this.progressDialog = null;
        }
    }

    /**
     * Builds the screen and starts the first-page load. An unread "K" message runs it again, so it
     * must tolerate re-runs. The setOn*Listener calls replace earlier listeners, and the text
     * watcher is removed before being added back.
     */
    public final void initViews() {
        // Date grouping state is reset so a reload regroups the history from scratch.
        this.initialLoad = true;
        this.dateSeen = false;
        this.firstDateShown = "";
        this.lastDateShown = "";
        // Base URL for every chat request in this class.
        this.chatServerUrl = AppUtils.getServerUrl(context, "chat");
        // Anything other than "Y", including an empty value, leaves enter-to-send off.
        this.hasEntered = AppUtils.getMember(context, "user_enter").equals("Y");

        // The launching intent must carry the "SINHO" bundle. Without it this is null and the next
        // line throws.
        Bundle bundleExtra = getIntent().getBundleExtra("SINHO");
        this.extras = bundleExtra;
        this.bangSno = bundleExtra.getString("gcm_bang_sno");
        this.titleText = (TextView) this.findViewById(net.meldenor.aos.R.id.txt_page_title);
        this.ageText = (TextView) this.findViewById(net.meldenor.aos.R.id.txtPage2);
        this.nationText = (TextView) this.findViewById(net.meldenor.aos.R.id.txtNationName);
        this.distanceText = (TextView) this.findViewById(net.meldenor.aos.R.id.txtDistance);
        this.flagImage = (ImageView) this.findViewById(net.meldenor.aos.R.id.imgFlagTop);

        this.setupButton = (ImageButton) this.findViewById(net.meldenor.aos.R.id.imgSetup);
        this.setupButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ChatDAactivity.this.slideUpDown2(ChatDAactivity.this.menuPanel);
            }
        });

        ((LinearLayout) this.findViewById(net.meldenor.aos.R.id.lay_back)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ChatDAactivity.this.onBackPressed();
            }
        });

        LinearLayout linearLayout = (LinearLayout) this.findViewById(net.meldenor.aos.R.id.container);
        this.iconButton = (ImageButton) this.findViewById(net.meldenor.aos.R.id.imgIcon);
        this.videoButton = (ImageView) this.findViewById(net.meldenor.aos.R.id.imgVideo);
        this.videoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only users with user_sex "M" can start a call. Starting one also posts a "V"
                // message with the text "Video call", so the call appears in the chat.
                if (AppUtils.getMember(ChatDAactivity.context, "user_sex").equals("M")) {
                    Intent intent = new Intent(ChatDAactivity.this, VideoActivity.class);
                    intent.putExtra("user_sno2", ChatDAactivity.this.extras.getString("gcm_fuser_sno"));
                    intent.putExtra("bang_sno", ChatDAactivity.this.bangSno);
                    ChatDAactivity.this.startActivity(intent);
                    new SendMessageTask().execute(new String[]{"Video call", "V", ""});
                    return;
                }
                // Everyone else gets an information dialog and no call.
                new AlertDialog.Builder(ChatDAactivity.context).setTitle((int) net.meldenor.aos.R.string.infor).setMessage((int) net.meldenor.aos.R.string.video_man).setCancelable(false).setPositiveButton((int) net.meldenor.aos.R.string.confirm, (DialogInterface.OnClickListener) new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                    }
                }).show();
            }
        });
        this.messageList = (ListView) this.findViewById(net.meldenor.aos.R.id.messagesContainer);
        this.photoImage = (ImageView) this.findViewById(net.meldenor.aos.R.id.user_photo);
        this.topLayout = (LinearLayout) this.findViewById(net.meldenor.aos.R.id.layTop);
        this.topText = (TextView) this.findViewById(net.meldenor.aos.R.id.txtTop);
        FrameLayout frameLayout = (FrameLayout) this.findViewById(net.meldenor.aos.R.id.layPhoto);
        this.photoLayout = frameLayout;
        // Tapping the attachment preview asks to discard it. The photo, video path and thumbnail
        // are cleared together, so no stale video rides along with the next text.
        frameLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AlertDialog.Builder builder = new AlertDialog.Builder(ChatDAactivity.context);
                builder.setTitle((int) net.meldenor.aos.R.string.str_del_confirm);
                builder.setMessage((int) net.meldenor.aos.R.string.str_del_photo);
                builder.setPositiveButton((int) net.meldenor.aos.R.string.delete, (DialogInterface.OnClickListener) new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        ChatDAactivity.this.photoLayout.setVisibility(View.GONE);
                        ChatDAactivity.this.pickedImage = null;
                        ChatDAactivity.this.videoPath = null;
                        ChatDAactivity.this.videoThumb = null;
                    }
                }).setNegativeButton((int) net.meldenor.aos.R.string.cancel, (DialogInterface.OnClickListener) new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                    }
                });
                builder.show();
            }
        });
        this.addButton = (ImageButton) this.findViewById(net.meldenor.aos.R.id.imgAdd);
        this.addButton.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(final View view, MotionEvent motionEvent) {
                ViewPropertyAnimator withEndAction;
                // Press animation shared by add, gift and send. Action 0 (ACTION_DOWN) shrinks the
                // button by 0.2 over 100 ms. Action 1 (ACTION_UP) restores scale 1.0 over 60 ms
                // and runs the action when that ends. Returning true on DOWN is what makes the UP
                // event arrive here.
                if (motionEvent.getAction() == 0) {
                    view.animate().scaleXBy(-0.2f).setDuration(100).start();
                    withEndAction = view.animate().scaleYBy(-0.2f).setDuration(100);
                } else if (motionEvent.getAction() != 1) {
                    return false;
                } else {
                    view.animate().cancel();
                    view.animate().scaleX(1.0f).setDuration(60).start();
                    withEndAction = view.animate().scaleY(1.0f).setDuration(60).withEndAction(new Runnable() {
                        @Override
                        public void run() {
                            ChatDAactivity aactivity = ChatDAactivity.this;
                            // ChatImagePickListener receives the tapped index. This order
                            // (gallery1, camera1, gallery2) must match the indexes it handles.
                            ArrayList<CharSequence> titleList = new ArrayList<CharSequence>();
                            titleList.add(aactivity.getString(net.meldenor.aos.R.string.gallery1));
                            titleList.add(aactivity.getString(net.meldenor.aos.R.string.camera1));
                            titleList.add(aactivity.getString(net.meldenor.aos.R.string.gallery2));

                            CharSequence[] titles = titleList.toArray(new CharSequence[titleList.size()]);

                            AlertDialog.Builder builder = new AlertDialog.Builder(aactivity);
                            builder.setTitle(aactivity.getString(net.meldenor.aos.R.string.video_select));
                            builder.setItems(titles, new ChatImagePickListener(aactivity));
                            builder.show();

                            // Runtime permissions exist only from API 23. They are requested while
                            // the picker dialog is up, with request code 100.
                            if (Build.VERSION.SDK_INT >= 23) {
                                aactivity.requestPermissions(ChatDAactivity.MANDATORY_PERMISSIONS, 100);
                            }
                        }
                    });
                }
                withEndAction.start();
                return true;
            }
        });
        this.menuShown = false;
        this.menuPanel = (ViewGroup) this.findViewById(net.meldenor.aos.R.id.hiddenMenu);
        LinearLayout linearLayout2 = (LinearLayout) this.findViewById(net.meldenor.aos.R.id.layBlack);
        this.overlayView = linearLayout2;
        // The dimmed overlay closes the menu on tap, but only while it is open. slideUpDown2
        // toggles, so calling it when closed would open the menu.
        linearLayout2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ChatDAactivity.this.menuShown.booleanValue()) {
                    ChatDAactivity chatDAactivity = ChatDAactivity.this;
                    chatDAactivity.slideUpDown2(ChatDAactivity.this.menuPanel);
                }
            }
        });
        TextView textView = (TextView) this.findViewById(net.meldenor.aos.R.id.layFriend);
        this.friendView = textView;
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The friend toggle needs a connection. When offline it shows a dialog and sends
                // nothing.
                if (AppUtils.jbIsOnline(ChatDAactivity.this)) {
                    new FriendToggleTask().execute(new String[0]);
                    if (ChatDAactivity.this.dialog != null) {
                        ChatDAactivity.this.dialog.dismiss();
                    }
                } else {
                    new AlertDialog.Builder(ChatDAactivity.this).setTitle(net.meldenor.aos.R.string.infor).setMessage(net.meldenor.aos.R.string.internet).setPositiveButton(net.meldenor.aos.R.string.confirm, new ChatEmptyDialogListener(ChatDAactivity.this)).show();
                }
                // Every menu entry closes the menu afterwards if it is still open.
                if (ChatDAactivity.this.menuShown.booleanValue()) {
                    ChatDAactivity chatDAactivity = ChatDAactivity.this;
                    chatDAactivity.slideUpDown2(ChatDAactivity.this.menuPanel);
                }
            }
        });
        TextView textView2 = (TextView) this.findViewById(net.meldenor.aos.R.id.layBlock);
        this.blockView = textView2;
        textView2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!ChatDAactivity.this.isBlocked.booleanValue()) {
                    new BlockToggleTask().execute(new String[0]);
                    if (ChatDAactivity.this.dialog != null) {
                        ChatDAactivity.this.dialog.dismiss();
                    }
                } else {
                    new BlockToggleTask().execute(new String[0]);
                    if (ChatDAactivity.this.dialog != null) {
                        ChatDAactivity.this.dialog.dismiss();
                    }
                }
                if (ChatDAactivity.this.menuShown.booleanValue()) {
                    ChatDAactivity chatDAactivity = ChatDAactivity.this;
                    chatDAactivity.slideUpDown2(ChatDAactivity.this.menuPanel);
                }
            }
        });
        ((TextView) this.findViewById(net.meldenor.aos.R.id.layPolice)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The DAO is closed as soon as the list is read. langNames and langCodes are
                // parallel, so index i of one matches index i of the other and of the spinner.
                TransDao transDao = new TransDao(ChatDAactivity.this);
                ArrayList<ItemInfo> dataList = transDao.getDataList();
                transDao.onDestroy();
                ChatDAactivity.this.langNames = new ArrayList<>();
                ChatDAactivity.this.langCodes = new ArrayList<>();
                for (int i = 0; i < dataList.size(); i++) {
                    ChatDAactivity.this.langNames.add(dataList.get(i).iname);
                    ChatDAactivity.this.langCodes.add(dataList.get(i).icode);
                }
                if (ChatDAactivity.this.dialog != null) {
                    ChatDAactivity.this.dialog.dismiss();
                }
                LinearLayout inflate = (LinearLayout) View.inflate(ChatDAactivity.context, net.meldenor.aos.R.layout.cus_dialog_trans, (ViewGroup) null);
                ListSpinnerAdapter langSpinnerAdapter = new ListSpinnerAdapter(ChatDAactivity.this);
                for (int i2 = 0; i2 < ChatDAactivity.this.langNames.size(); i2++) {
                    langSpinnerAdapter.addItems((String) ChatDAactivity.this.langNames.get(i2));
                }
                Spinner spinner = (Spinner) inflate.findViewById(net.meldenor.aos.R.id.spnLang);
                spinner.setAdapter(langSpinnerAdapter);
                CheckBox checkBox = (CheckBox) inflate.findViewById(net.meldenor.aos.R.id.chkOn);
                // transOn and transSellang are set by the first page load. Opening this dialog
                // before that finishes throws here.
                if (ChatDAactivity.this.transOn.equals("Y")) {
                    checkBox.setChecked(true);
                }
                // An empty selection falls back to the default language. It is stored back, so
                // later opens start from it too.
                if (ChatDAactivity.this.transSellang.equals("")) {
                    ChatDAactivity.this.transSellang = ChatDAactivity.this.transDefault;
                }
                // When no code matches, the spinner stays on position 0.
                for (int i3 = 0; i3 < ChatDAactivity.this.langCodes.size(); i3++) {
                    if (ChatDAactivity.this.transSellang.equals(ChatDAactivity.this.langCodes.get(i3))) {
                        spinner.setSelection(i3);
                    }
                }
                Button button = (Button) inflate.findViewById(net.meldenor.aos.R.id.bt_left);
                Button button2 = (Button) inflate.findViewById(net.meldenor.aos.R.id.bt_right);
                button.setOnClickListener(new ChatTransCancelListener(ChatDAactivity.this));
                button2.setOnClickListener(new ChatTransSaveListener(ChatDAactivity.this, checkBox, spinner));
                ChatDAactivity.this.dialog = new Dialog(ChatDAactivity.context);
                ChatDAactivity.this.dialog.setCancelable(true);
                // Feature 1 is FEATURE_NO_TITLE. It must be requested before setContentView, or
                // Android throws.
                ChatDAactivity.this.dialog.requestWindowFeature(1);
                ApiClient.setWindowBackground(0, ChatDAactivity.this.dialog.getWindow());
                ChatDAactivity.this.dialog.setContentView(inflate);
                ChatDAactivity.this.dialog.show();
                if (ChatDAactivity.this.menuShown.booleanValue()) {
                    ChatDAactivity chatDAactivity = ChatDAactivity.this;
                    chatDAactivity.slideUpDown2(ChatDAactivity.this.menuPanel);
                }
            }
        });
        ((TextView) this.findViewById(net.meldenor.aos.R.id.layDelBang)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ChatDAactivity.showDeleteConfirm(ChatDAactivity.this);
                if (ChatDAactivity.this.menuShown.booleanValue()) {
                    ChatDAactivity chatDAactivity = ChatDAactivity.this;
                    chatDAactivity.slideUpDown2(ChatDAactivity.this.menuPanel);
                }
            }
        });
        ((TextView) this.findViewById(net.meldenor.aos.R.id.laySingo)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(ChatDAactivity.this, PoliceDAReport.class);
                intent.putExtra("bang_sno", ChatDAactivity.this.bangSno);
                intent.putExtra("user_sno2", ChatDAactivity.this.extras.getString("gcm_fuser_sno"));
                intent.putExtra("user_name", ChatDAactivity.this.extras.getString("gcm_fuser_name"));
                ChatDAactivity.this.startActivity(intent);
                if (ChatDAactivity.this.menuShown.booleanValue()) {
                    ChatDAactivity chatDAactivity = ChatDAactivity.this;
                    chatDAactivity.slideUpDown2(ChatDAactivity.this.menuPanel);
                }
            }
        });
        this.messageInput = (EditText) this.findViewById(net.meldenor.aos.R.id.edtMessage);
        // The watcher is removed first so a re-run of initViews doesn't attach it twice. It is
        // added back further down, after sendButton and giftButton exist, because the watcher uses
        // both.
        this.messageInput.removeTextChangedListener(this.inputWatcher);
        this.messageInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean z) {
                // scrollToEnd is cleared so the scroll doesn't replay the last row's slide-in
                // animation. The scroll runs 300 ms later.
                if (z) {
                    ChatDAactivity.this.scrollToEnd = false;
                    ChatDAactivity.this.messageList.postDelayed(new ScrollToBottomTask(ChatDAactivity.this), 300);
                }
            }
        });
        this.messageInput.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ChatDAactivity.this.scrollToEnd = false;
                ChatDAactivity.this.messageList.postDelayed(new ScrollToBottomTask(ChatDAactivity.this), 300);
            }
        });
        this.giftButton = (ImageButton) this.findViewById(net.meldenor.aos.R.id.imgGift);
        this.giftButton.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(final View view, MotionEvent motionEvent) {
                ViewPropertyAnimator withEndAction;
                if (motionEvent.getAction() == 0) {
                    view.animate().scaleXBy(-0.2f).setDuration(100).start();
                    withEndAction = view.animate().scaleYBy(-0.2f).setDuration(100);
                } else if (motionEvent.getAction() != 1) {
                    return false;
                } else {
                    view.animate().cancel();
                    view.animate().scaleX(1.0f).setDuration(60).start();
                    withEndAction = view.animate().scaleY(1.0f).setDuration(60).withEndAction(new Runnable() {
                        @Override
                        public void run() {
                            Intent intent = new Intent(ChatDAactivity.context, GiftDAActivity.class);
                            intent.putExtra("to_user_sno", ChatDAactivity.this.extras.getString("gcm_fuser_sno"));
                            intent.putExtra("to_bang_sno", ChatDAactivity.this.bangSno);
                            // Request code 42377 routes the result to the gift branch of
                            // onActivityResult.
                            ChatDAactivity.this.startActivityForResult(intent, 42377);
                            if (ChatDAactivity.this.dialog != null) {
                                ChatDAactivity.this.dialog.dismiss();
                            }
                        }
                    });
                }
                withEndAction.start();
                return true;
            }
        });
        this.sendButton = (ImageButton) this.findViewById(net.meldenor.aos.R.id.btnSend);
        this.sendButton.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(final View view, MotionEvent motionEvent) {
                ViewPropertyAnimator withEndAction;
                if (motionEvent.getAction() == 0) {
                    view.animate().scaleXBy(-0.2f).setDuration(100).start();
                    withEndAction = view.animate().scaleYBy(-0.2f).setDuration(100);
                } else if (motionEvent.getAction() != 1) {
                    return false;
                } else {
                    view.animate().cancel();
                    view.animate().scaleX(1.0f).setDuration(60).start();
                    withEndAction = view.animate().scaleY(1.0f).setDuration(60).withEndAction(new Runnable() {
                        @Override
                        public void run() {
                            ChatDAactivity.sendMessage(ChatDAactivity.this);
                        }
                    });
                }
                withEndAction.start();
                return true;
            }
        });
        this.messageInput.addTextChangedListener(this.inputWatcher);
        this.panel = (ViewGroup) this.findViewById(net.meldenor.aos.R.id.hiddenPanel);
        this.alarmText = (TextView) this.findViewById(net.meldenor.aos.R.id.hiddenAlarm);
        // The notice panel starts hidden, and panelShown must match its visibility. INVISIBLE
        // keeps its layout space.
        this.panel.setVisibility(View.INVISIBLE);
        this.panelShown = false;
        this.panel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ChatDAactivity chatDAactivity = ChatDAactivity.this;
                chatDAactivity.slideUpDown(ChatDAactivity.this.panel);
            }
        });
        this.messages = new ArrayList<>();
        MessageAdapter messageAdapter = new MessageAdapter(this, this.messages);
        this.adapter = messageAdapter;
        this.messageList.setAdapter(messageAdapter);
        this.messageList.setOnScrollListener(new ChatScrollListener(this));
        // Skips the load while an earlier first-page load is still running.
        if (!this.historyLoaded) {
            this.scrollToEnd = false;
            new LoadFirstPageTask().execute(new String[0]);
        }
        // Shows the notice panel if it is hidden, then hides it 6000 ms later. A new hideHandler
        // is created on every run.
        this.showPanelRunnable = new Runnable() {
            @Override
            public void run() {
                if (!ChatDAactivity.this.panelShown) {
                    ChatDAactivity chatDAactivity = ChatDAactivity.this;
                    chatDAactivity.slideUpDown(ChatDAactivity.this.panel);
                }
                ChatDAactivity.this.hideHandler = new Handler();
                ChatDAactivity.this.hideHandler.postDelayed(ChatDAactivity.this.hidePanelRunnable, 6000);
            }
        };
        this.hidePanelRunnable = new Runnable() {
            @Override
            public void run() {
                if (ChatDAactivity.this.panelShown) {
                    ChatDAactivity chatDAactivity = ChatDAactivity.this;
                    chatDAactivity.slideUpDown(ChatDAactivity.this.panel);
                }
            }
        };
        // In enter-to-send mode the input takes focus at once. Otherwise the container takes it.
        if (this.hasEntered) {
            this.messageInput.requestFocus();
        } else {
            linearLayout.requestFocus();
        }
    }

    /**
     * Builds a file under the app's external Pictures/temp folder. Only type 2 yields a file,
     * named "VID_<yyyyMMdd_HHmmss>.mp4". Other types, and a folder that can't be created, return
     * null. Two calls within the same second produce the same name.
     */
    public static File createMediaFile(int type) {
        File mediaStorageDir = new File(context.getExternalFilesDir(Environment.DIRECTORY_PICTURES) + "/temp");
        if (!mediaStorageDir.exists() && !mediaStorageDir.mkdirs()) {
            return null;
        }
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());
        if (type == 2) {
            return new File(mediaStorageDir.getPath() + File.separator + "VID_" + timeStamp + ".mp4");
        }
        return null;
    }

    public Uri getOutputMediaFileUri(int type) {
        if (Build.VERSION.SDK_INT >= 24) {
            return FileProvider.getUriForFile(context, "net.meldenor.aos.provider", createMediaFile(type));
        }
        return Uri.fromFile(createMediaFile(type));
    }

    /**
     * Turns a content URI into a filesystem path. It returns the DATA column when readable and ""
     * when the resolver gives no cursor. Otherwise it copies the content to a file in the app's
     * data dir, named by the current milliseconds. The DATA value can itself be null.
     */
    public static String getMediaPath(Context context, Uri input) throws IOException {
        ContentResolver resolver = context.getContentResolver();

        String[] projection = new String[]{MediaStore.Images.Media.DATA};
        Cursor cursor = null;
        String value;

        try {
            cursor = resolver.query(input, projection, null, null, null);
            if (cursor != null) {
                int idx = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                // On an empty cursor moveToFirst fails and getString throws, so that case also
                // takes the copy path.
                cursor.moveToFirst();
                value = cursor.getString(idx);
            } else {
                value = "";
            }
        } catch (Exception e) {
            // the path can't be read, so copy the content into the app's data dir
            String tmpPath = context.getApplicationInfo().dataDir + File.separator + System.currentTimeMillis();
            File tmpFile = new File(tmpPath);
            InputStream inputStream = resolver.openInputStream(input);
            // When no stream can be opened, the returned path names a file that was never written.
            if (inputStream != null) {
                FileOutputStream outputStream = new FileOutputStream(tmpFile);
                byte[] buf = new byte[4096];
                int len;
                while ((len = inputStream.read(buf)) > 0) {
                    outputStream.write(buf, 0, len);
                }
                outputStream.close();
                inputStream.close();
            }
            return tmpFile.getAbsolutePath();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return value;
    }

    /**
     * Compresses the picked video with a 0–100 progress dialog. The output goes to sourcePath +
     * "---.mp4", so "a.mp4" becomes "a.mp4---.mp4". On success the result becomes the video
     * attachment if it is under the size limit.
     */
    public final void compressVideo(String sourcePath) {

        progressDialog = new ProgressDialog(this);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setMessage(getString(net.meldenor.aos.R.string.video22));
        progressDialog.setIndeterminate(false);
        progressDialog.setMax(100);
        progressDialog.setProgress(0);
        // The back key can't close the dialog. Only its Cancel button can, and that also cancels
        // the compression, so the dialog and the job end together.
        progressDialog.setCancelable(false);
        progressDialog.setButton(DialogInterface.BUTTON_NEGATIVE, getResources().getString(net.meldenor.aos.R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                    progressDialog = null;
                }
                VideoCompressor.cancel();
            }
        });
        progressDialog.show();

        String destinationPath = sourcePath + "---.mp4";

        Log.e("dsvagrege", destinationPath);

        VideoCompressor.start(sourcePath, destinationPath, new CompressionListener() {

            @Override
            public void onCancelled() {
                Log.e("dsvagrege", "On Cancelled!");
                // Every terminal callback nulls the field after dismissing. The Cancel button and
                // onDestroy then find nothing left to dismiss.
                if (progressDialog != null) {
                    progressDialog.dismiss();
                    progressDialog = null;
                }
            }

            @Override
            public void onFailure(String failureMessage) {
                Toast.makeText(ChatDAactivity.this, "failed to compress video", Toast.LENGTH_LONG).show();
                if (progressDialog != null) {
                    progressDialog.dismiss();
                    progressDialog = null;
                }
            }

            @Override
            public void onSuccess() {

                Log.e("dsvagrege", "success compress!");

                if (progressDialog != null) {
                    progressDialog.dismiss();
                    progressDialog = null;
                }

                ChatDAactivity aactivity = ChatDAactivity.this;
                videoPath = destinationPath;

                if (videoPath != null) {
                    File file = new File(videoPath);
                    double size = file.length();
                    // rounded to two decimals
                    double sizeMB = Math.round(size / 1.048576E06 * 100.0);
                    sizeMB = sizeMB / 100.0;

                    // Only results under 20 are attached. Otherwise the video23 dialog shows the
                    // rounded size, and no attachment is set up.
                    if (sizeMB < 20.0) {
                        videoThumb = ThumbnailUtils.createVideoThumbnail(videoPath, 2);
                        // A null thumbnail means the file couldn't be read as video, and the error
                        // dialog is shown.
                        if (videoThumb != null) {
                            photoLayout.setVisibility(View.VISIBLE);
                            photoImage.setImageBitmap(videoThumb);
                            sendButton.setVisibility(View.VISIBLE);
                            giftButton.setVisibility(View.GONE);
                        } else {
                            new AlertDialog.Builder(context).setTitle(net.meldenor.aos.R.string.fail).setMessage(net.meldenor.aos.R.string.video_error).setPositiveButton(net.meldenor.aos.R.string.confirm, new ChatEmptyDialogListener(aactivity)).show();
                        }
                    } else {
                        new AlertDialog.Builder(context).setMessage(String.format(getResources().getString(net.meldenor.aos.R.string.video23), Double.valueOf(sizeMB))).setPositiveButton(net.meldenor.aos.R.string.confirm, new ChatEmptyDialogListener(aactivity)).show();
                    }

                } else {
                    new AlertDialog.Builder(context).setMessage("File select error...").setPositiveButton("\ud655\uc778", new ChatEmptyDialogListener(aactivity)).show();
                    videoPath = null;
                }
            }

            @Override
            public void onProgress(float percent) {
                // The dialog is updated on the main thread, whichever thread reports progress.
                // Math.ceil rounds up, so 42.1 shows as 43 and any progress above 0 shows at least
                // 1.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        int progress = (int) Math.ceil(percent);
                        if (progressDialog != null) {
                            progressDialog.setProgress(progress);
                        }
                    }
                });
            }

            @Override
            public void onStart() {
                Log.e("dsvagrege", "Compression start!");
            }
        }, VideoQuality.MEDIUM, false, false);

    }

    /**
     * When the main screen isn't running, it is started in a fresh task. 268468224 is 0x10008000,
     * which is FLAG_ACTIVITY_NEW_TASK | FLAG_ACTIVITY_CLEAR_TASK. This screen always finishes.
     */
    public final void goBackToMain() {
        if (!DAmainActivity.active) {
            Intent intent = new Intent(this, DAmainActivity.class);
            intent.putExtra("preChat", "Y");
            intent.setFlags(268468224);
            startActivity(intent);
        }
        finish();
    }

    /**
     * Stores the room in front in the "meldenor_now_bang" prefs under CURRENT_BANG. onPause
     * writes "0" for no open room. commit writes synchronously, before the method returns.
     */
    public final void saveCurrentBang(String str) {
        SharedPreferences sharedPreferences = getSharedPreferences("meldenor_now_bang", 0);
        this.prefs = sharedPreferences;
        SharedPreferences.Editor edit = sharedPreferences.edit();
        edit.putString("CURRENT_BANG", str);
        edit.commit();
    }

    @Override
    public void onActivityResult(int requestCode, int result, Intent intent) {
        // Routing by request code: 301 is the video pick, 42377 the gift screen, 58944 the photo
        // picker. Any other code goes to super.
        if (requestCode != 301) {
            if (requestCode != 42377) {
                if (requestCode != 58944) {
                    super.onActivityResult(requestCode, result, intent);
                } else if ((this.pickedImage = ImagePicker.getImageFromResult(this, result, intent)) != null) {
                    this.photoLayout.setVisibility(View.VISIBLE);
                    this.photoImage.setImageBitmap(this.pickedImage);
                    this.sendButton.setVisibility(View.VISIBLE);
                    this.giftButton.setVisibility(View.GONE);
                }
            } else if (intent != null) {
                this.scrollToEnd = true;
                new SendMessageTask().execute(new String[]{intent.getStringExtra("giftMess"), intent.getStringExtra("giftCode"), intent.getStringExtra("giftImage")});
                this.messageList.requestFocus();
                ((InputMethodManager) getSystemService("input_method")).hideSoftInputFromWindow(this.messageInput.getWindowToken(), 0);
            }
        } else if (result == -1) {
            if (intent.getData() != null) {
                Uri data = intent.getData();
                try {
                    compressVideo(getMediaPath(this, data));
                } catch (IOException e) {
                    Log.e("dsvagrege", "compressVideo error!");
                    e.printStackTrace();
                    Toast.makeText(getApplicationContext(), "Video selection failed.", Toast.LENGTH_LONG).show();
                }
            } else {
                Toast.makeText(getApplicationContext(), "Video selection failed.", Toast.LENGTH_LONG).show();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back always goes through goBackToMain, so the main screen exists after leaving.
        goBackToMain();
    }

    @Override
    public void onPause() {
        super.onPause();
        active = false;
        // The receiver and the poll timer are stopped here and restarted in onResume, so neither
        // keeps fetching while the screen is in the background.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(this.messageReceiver);
        Timer timer2 = this.timer;
        if (timer2 != null) {
            timer2.cancel();
            this.timer = null;
        }
        saveCurrentBang("0");
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == 100) {
            int length = permissions.length;
            for (int i = 0; i < length; i++) {
                int grantResult = grantResults[i];
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Extras are re-read and the room is published as the one in front before polling starts.
        active = true;
        Bundle bundleExtra = getIntent().getBundleExtra("SINHO");
        this.extras = bundleExtra;
        saveCurrentBang(this.bangSno);
        LocalBroadcastManager.getInstance(this).registerReceiver(this.messageReceiver, new IntentFilter("BangMess"));
        this.timerTask = new TimerTask() {
            @Override
            public void run() {
                if (!ChatDAactivity.this.loading && AppUtils.jbIsOnline(ChatDAactivity.this)) {
                    ChatDAactivity.this.scrollToEnd = true;
                    new UnreadMessagesTask().execute(new String[0]);
                }
            }
        };
        // A cancelled java.util.Timer can't schedule again, so each resume creates a new one. The
        // first poll runs after 700 ms, then one every 8000 ms.
        Timer timer = new Timer();
        this.timer = timer;
        timer.schedule(this.timerTask, 700, 8000);
        // The notification id is the other user's sno as an int. gcm_fuser_sno must parse as an
        // integer, or NumberFormatException is thrown.
        NotificationManagerCompat.from(this).cancel(Integer.valueOf(this.extras.getString("gcm_fuser_sno")).intValue());
    }

    /**
     * Prepends one older message at the top. Pages arrive newest first, so calls run from newest
     * to oldest. A day separator goes above a day's group once a message from an earlier day
     * arrives.
     */
    public void setMessageHistoryBack(MessageInfo messageInfo) {
        String newDate = "";
        String viewDate;
        try {
            Date date = this.parseDateFormat.parse(messageInfo.getMessWdate());
            newDate = this.newDateFormat.format(date);
            viewDate = this.viewDateFormat.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
            viewDate = "";
        }
        // Example: days B, B, A in call order. The first B sets lastDateShown and adds no
        // separator. The second B adds none either. At A a separator labelled B is inserted, then
        // A goes on top, giving [A, sepB, B, B]. The oldest day's header comes from
        // setMessageHistoryLast.
        if (!this.lastDateShown.equals("") && !newDate.equals(this.lastDateShown)) {
            MessageInfo dateItem = new MessageInfo();
            dateItem.setMessSno("");
            dateItem.setIsMe(Boolean.FALSE);
            dateItem.setMessMess(this.lastDateShown);
            dateItem.setMessGubun("");
            dateItem.setMessWdate("");
            dateItem.setUserThum("");
            dateItem.setUserSex("");
            dateItem.setUserSno("");
            dateItem.setMessAdd1("");
            dateItem.setMessAdd2("");
            dateItem.setMessAdd3("");
            dateItem.setUserAuth("");
            dateItem.setUserCountry("");
            dateItem.setUserAdmin("");
            dateItem.setVideoDel("");
            this.messages.add(0, dateItem);
            this.adapter.notifyDataSetChanged();
        }
        this.lastDateShown = newDate;
        // The bubble shows viewDate, and the raw server date is overwritten. That is why the
        // oldest message is also kept as an untouched copy. On a parse error viewDate is "", and
        // the adapter then renders the item with the date-row layout.
        messageInfo.setMessWdate(viewDate);
        this.messages.add(0, messageInfo);
        this.adapter.notifyDataSetChanged();
        // The first call sees the newest message, so firstDateShown is the day of the bottom
        // group.
        if (!this.dateSeen) {
            this.firstDateShown = newDate;
            this.dateSeen = Boolean.TRUE;
        }
    }

    /**
     * Appends one new message at the bottom. A separator labelled with the new day goes in first
     * whenever its day differs from the bottom group's day. That day then becomes firstDateShown.
     */
    public void setMessageHistoryGo(MessageInfo messageInfo) {
        String newDate = "";
        String viewDate;
        try {
            Date date = this.parseDateFormat.parse(messageInfo.getMessWdate());
            newDate = this.newDateFormat.format(date);
            viewDate = this.viewDateFormat.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
            viewDate = "";
        }
        if (!newDate.equals(this.firstDateShown)) {
            MessageInfo dateItem = new MessageInfo();
            dateItem.setMessSno("");
            dateItem.setIsMe(Boolean.FALSE);
            dateItem.setMessMess(newDate);
            dateItem.setMessGubun("");
            dateItem.setMessWdate("");
            dateItem.setUserThum("");
            dateItem.setUserSex("");
            dateItem.setUserSno("");
            dateItem.setMessAdd1("");
            dateItem.setMessAdd2("");
            dateItem.setMessAdd3("");
            dateItem.setUserAuth("");
            dateItem.setUserCountry("");
            dateItem.setUserAdmin("");
            dateItem.setVideoDel("");
            this.messages.add(dateItem);
            this.adapter.notifyDataSetChanged();
            this.firstDateShown = newDate;
        }
        messageInfo.setMessWdate(viewDate);
        this.messages.add(messageInfo);
        this.adapter.notifyDataSetChanged();
    }

    /**
     * Puts the header for the oldest day at the very top. It runs once, when the last page is
     * reached, with the untouched copy in pendingMessage. If parsing fails, the header text is "".
     */
    public void setMessageHistoryLast(MessageInfo messageInfo) {
        String newDate = "";
        try {
            Date date = this.parseDateFormat.parse(messageInfo.getMessWdate());
            newDate = this.newDateFormat.format(date);
            this.viewDateFormat.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        MessageInfo dateItem = new MessageInfo();
        dateItem.setMessSno("");
        dateItem.setIsMe(Boolean.FALSE);
        dateItem.setMessMess(newDate);
        dateItem.setMessGubun("");
        dateItem.setMessWdate("");
        dateItem.setUserThum("");
        dateItem.setUserSex("");
        dateItem.setUserSno("");
        dateItem.setMessAdd1("");
        dateItem.setMessAdd2("");
        dateItem.setMessAdd3("");
        dateItem.setUserAuth("");
        dateItem.setUserCountry("");
        dateItem.setUserAdmin("");
        dateItem.setVideoDel("");
        this.messages.add(0, dateItem);
        this.adapter.notifyDataSetChanged();
    }

    /**
     * Toggles the notice panel. The view argument is not used; this.panel is always the one
     * animated.
     */
    public void slideUpDown(View view) {
        if (!this.panelShown) {
            Animation animation = AnimationUtils.loadAnimation(this, net.meldenor.aos.R.anim.down);
            this.panel.startAnimation(animation);
            this.panel.setVisibility(View.VISIBLE);
            this.panelShown = Boolean.TRUE;
        } else {
            Animation animation = AnimationUtils.loadAnimation(this, net.meldenor.aos.R.anim.up);
            this.panel.startAnimation(animation);
            this.panel.setVisibility(View.INVISIBLE);
            this.panelShown = Boolean.FALSE;
        }
    }

    /**
     * Toggles the top menu and swaps the setup icon between pressed and normal. The overlay
     * (#80000000, alpha 128 of 255, about half-dark) fades in when opening starts. It fades out
     * only after the closing slide ends, so it stays dim while the menu slides away.
     */
    public void slideUpDown2(View view) {
        ImageButton button;
        Resources resources;
        int drawableId;
        if (!this.menuShown) {
            Animation animation = AnimationUtils.loadAnimation(this, net.meldenor.aos.R.anim.down2);
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    Animation fadeIn = AnimationUtils.loadAnimation(ChatDAactivity.this, net.meldenor.aos.R.anim.f_in3);
                    ChatDAactivity.this.overlayView.startAnimation(fadeIn);
                    ChatDAactivity.this.overlayView.setBackgroundColor(Color.parseColor("#80000000"));
                    ChatDAactivity.this.overlayView.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
            this.menuPanel.startAnimation(animation);
            this.menuPanel.setVisibility(View.VISIBLE);
            this.menuShown = Boolean.TRUE;
            button = this.setupButton;
            resources = getResources();
            drawableId = net.meldenor.aos.R.drawable.icon_option_press;
        } else {
            Animation animation = AnimationUtils.loadAnimation(this, net.meldenor.aos.R.anim.up2);
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationEnd(Animation animation) {
                    Animation fadeOut = AnimationUtils.loadAnimation(ChatDAactivity.this, net.meldenor.aos.R.anim.f_out3);
                    ChatDAactivity.this.overlayView.startAnimation(fadeOut);
                    ChatDAactivity.this.overlayView.setBackgroundColor(Color.parseColor("#00000000"));
                    ChatDAactivity.this.overlayView.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                @Override
                public void onAnimationStart(Animation animation) {
                }
            });
            this.menuPanel.startAnimation(animation);
            this.menuPanel.setVisibility(View.INVISIBLE);
            this.menuShown = Boolean.FALSE;
            button = this.setupButton;
            resources = getResources();
            drawableId = net.meldenor.aos.R.drawable.icon_option_normal;
        }
        button.setImageDrawable(resources.getDrawable(drawableId));
    }

    /**
     * Send rules, checked in order. Nothing to send gives a toast. Over 500 characters gives a
     * dialog and keeps the text. Offline gives a dialog. Otherwise the message is sent.
     */
    public static void sendMessage(ChatDAactivity aactivity) {
        String trim = aactivity.messageInput.getText().toString().trim();
        // An attachment alone is enough to send: pickedImage or videoPath.
        if (TextUtils.isEmpty(trim) && aactivity.pickedImage == null && aactivity.videoPath == null) {
            aactivity.messageInput.setText("");
            AppUtils.Toast(aactivity, aactivity.getString(net.meldenor.aos.R.string.no_message));
        } else if (trim.length() > 500) {
            AlertDialog.Builder a = new AlertDialog.Builder(context).setTitle((int) net.meldenor.aos.R.string.infor).setMessage((int) net.meldenor.aos.R.string.word_long);
            a.setPositiveButton((int) net.meldenor.aos.R.string.confirm, new ChatEmptyDialogListener(aactivity)).show();
        } else if (!AppUtils.jbIsOnline(aactivity)) {
            AlertDialog.Builder b = new AlertDialog.Builder(aactivity).setTitle((int) net.meldenor.aos.R.string.infor).setMessage((int) net.meldenor.aos.R.string.internet);
            b.setPositiveButton((int) net.meldenor.aos.R.string.confirm, new ChatEmptyDialogListener(aactivity)).show();
        } else {
            // The input is cleared and the buttons swapped before the response. SendMessageTask
            // brings Send back on failure.
            aactivity.messageInput.setText("");
            aactivity.sendButton.setVisibility(View.GONE);
            aactivity.giftButton.setVisibility(View.VISIBLE);
            aactivity.scrollToEnd = true;
            aactivity.new SendMessageTask().execute(new String[]{trim, "", ""});
        }
    }

    /**
     * Redraws the status icon and menu labels. The block icon is set last, so it wins over the
     * friend icon. With neither state, the dot shows.
     */
    public static void refreshFriendBlockState(ChatDAactivity aactivity) {
        aactivity.iconButton.setImageResource(net.meldenor.aos.R.drawable.dot);
        if (aactivity.isFriend.booleanValue()) {
            aactivity.iconButton.setImageResource(net.meldenor.aos.R.drawable.icon_ban5);
            aactivity.friendView.setText(net.meldenor.aos.R.string.str36);
        } else {
            aactivity.friendView.setText(net.meldenor.aos.R.string.str37);
        }
        if (aactivity.isBlocked.booleanValue()) {
            aactivity.iconButton.setImageResource(net.meldenor.aos.R.drawable.icon_ban6);
            aactivity.blockView.setText(net.meldenor.aos.R.string.str38);
            return;
        }
        aactivity.blockView.setText(net.meldenor.aos.R.string.str39);
    }

    public static void showDeleteConfirm(ChatDAactivity aactivity) {
        Dialog dialog2 = aactivity.dialog;
        if (dialog2 != null) {
            dialog2.dismiss();
        }
        // Confirming hands off to ChatDeleteConfirmListener. Cancelling hands off to
        // ChatClickListener.
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle((int) net.meldenor.aos.R.string.confirm_del);
        builder.setMessage((int) net.meldenor.aos.R.string.str_bang_delete);
        builder.setPositiveButton((int) net.meldenor.aos.R.string.confirm, new ChatDeleteConfirmListener(aactivity))
                .setNegativeButton((int) net.meldenor.aos.R.string.cancel, new ChatClickListener(aactivity));
        builder.show();
    }

    public static void scrollToBottom(ChatDAactivity aactivity) {
        ListView listView = aactivity.messageList;
        listView.setSelection(listView.getCount() - 1);
    }

    /**
     * Deletes this room on the chat server. On success it leaves to the main screen.
     */
    public class DeleteBangTask extends AsyncTask<String, Integer, Object> {
        public int successCode;
        public String msg;

        public DeleteBangTask() {
        }

        @Override
        public Object doInBackground(String... strArr) {
            HashMap hashMap = new HashMap();
            hashMap.put("user_sno", AppUtils.getMember(ChatDAactivity.context, "user_sno"));
            hashMap.put("user_uuid", AppUtils.getMember(ChatDAactivity.context, "user_uuid"));
            hashMap.put("user_id", AppUtils.getMember(ChatDAactivity.context, "user_id"));
            hashMap.put("user_login", AppUtils.getMember(ChatDAactivity.context, "user_login"));
            hashMap.put("bang_sno", ChatDAactivity.this.bangSno);
            hashMap.put("user_device", "A");
            ApiClient.addLangParams(context, hashMap, "user_set_lang", "user_app_code", "DA1");
            hashMap.put("user_token", AppUtils.getUserToken(context));
            hashMap.put("user_tag", AppUtils.getUserTag(context));
            JSONObject httpRequest = AppUtils.getJSONFromUrl(ChatDAactivity.this.chatServerUrl + "/core/bang_delete.php", hashMap);
            if (httpRequest != null) {
                try {
                    this.successCode = httpRequest.getInt("success");
                    this.msg = httpRequest.getString("message");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            return null;
        }

        @Override
        public void onPostExecute(Object obj) {
            if (ChatDAactivity.this.loadingDialog != null) {
                ChatDAactivity.this.loadingDialog.dismiss();
                ChatDAactivity.this.loadingDialog = null;
            }
            // If the request failed or "success" was missing, successCode stays 0 and an error
            // dialog appears. msg may be null in that case.
            if (this.successCode == 1) {
                Activity aactivity = ChatDAactivity.this;
                AppUtils.JBToast(aactivity, aactivity.getResources().getString(net.meldenor.aos.R.string.str_del_ok));
                ChatDAactivity.this.goBackToMain();
                return;
            }
            new AlertDialog.Builder(context).setTitle((int) net.meldenor.aos.R.string.infor).setMessage(this.msg).setPositiveButton((int) net.meldenor.aos.R.string.confirm, new ChatCancelClickListener(this)).show();
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            if (ChatDAactivity.this.loadingDialog == null) {
                ChatDAactivity aactivity = ChatDAactivity.this;
                aactivity.loadingDialog = LoadingDialog.show(context, true);
            }
        }
    }

    /**
     * Sends the wanted new state, the opposite of isFriend. The local flag flips only on success
     * 1.
     */
    public class FriendToggleTask extends AsyncTask<String, Integer, Object> {
        public int successCode;
        public String msg;

        public FriendToggleTask() {
        }

        @Override
        public Object doInBackground(String... strArr) {
            HashMap hashMap = new HashMap();
            hashMap.put("user_sno", AppUtils.getMember(ChatDAactivity.context, "user_sno"));
            hashMap.put("user_uuid", AppUtils.getMember(ChatDAactivity.context, "user_uuid"));
            hashMap.put("user_id", AppUtils.getMember(ChatDAactivity.context, "user_id"));
            hashMap.put("user_login", AppUtils.getMember(ChatDAactivity.context, "user_login"));
            hashMap.put("fr_user_sno", ChatDAactivity.this.extras.getString("gcm_fuser_sno"));
            hashMap.put("user_device", "A");
            ApiClient.addLangParams(context, hashMap, "user_set_lang", "user_app_code", "DA1");
            hashMap.put("user_token", AppUtils.getUserToken(context));
            hashMap.put("user_tag", AppUtils.getUserTag(context));
            hashMap.put("flag_friend", ChatDAactivity.this.isFriend.booleanValue() ? "N" : "Y");
            JSONObject httpRequest = AppUtils.getJSONFromUrl(ChatDAactivity.this.chatServerUrl + "/core/bang_friend.php", hashMap);
            if (httpRequest != null) {
                try {
                    this.successCode = httpRequest.getInt("success");
                    this.msg = httpRequest.getString("message");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            return null;
        }

        @Override
        public void onPostExecute(Object obj) {
            if (ChatDAactivity.this.loadingDialog != null) {
                ChatDAactivity.this.loadingDialog.dismiss();
                ChatDAactivity.this.loadingDialog = null;
            }
            if (this.successCode == 1) {
                ChatDAactivity aactivity = ChatDAactivity.this;
                String str2;
                if (aactivity.isFriend.booleanValue()) {
                    aactivity.isFriend = Boolean.FALSE;
                    str2 = aactivity.getResources().getString(net.meldenor.aos.R.string.str_friend_free);
                } else {
                    aactivity.isFriend = Boolean.TRUE;
                    str2 = aactivity.getResources().getString(net.meldenor.aos.R.string.str_friend_ok);
                }
                AppUtils.JBToast(aactivity, str2);
                ChatDAactivity.refreshFriendBlockState(ChatDAactivity.this);
                return;
            }
            new AlertDialog.Builder(context).setTitle((int) net.meldenor.aos.R.string.infor).setMessage(this.msg).setPositiveButton((int) net.meldenor.aos.R.string.confirm, new ChatDismissListener(this)).show();
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }
    }

    /**
     * Same pattern as the friend toggle: flag_block is the opposite of isBlocked, and the flag
     * flips only on success. The room id is sent as well.
     */
    public class BlockToggleTask extends AsyncTask<String, Integer, Object> {
        public int successCode;
        public String msg;

        public BlockToggleTask() {
        }

        @Override
        public Object doInBackground(String... strArr) {
            HashMap hashMap = new HashMap();
            hashMap.put("user_sno", AppUtils.getMember(ChatDAactivity.context, "user_sno"));
            hashMap.put("user_uuid", AppUtils.getMember(ChatDAactivity.context, "user_uuid"));
            hashMap.put("user_id", AppUtils.getMember(ChatDAactivity.context, "user_id"));
            hashMap.put("user_login", AppUtils.getMember(ChatDAactivity.context, "user_login"));
            hashMap.put("bl_user_sno", ChatDAactivity.this.extras.getString("gcm_fuser_sno"));
            hashMap.put("bang_sno", ChatDAactivity.this.bangSno);
            hashMap.put("user_device", "A");
            ApiClient.addLangParams(context, hashMap, "user_set_lang", "user_app_code", "DA1");
            hashMap.put("user_token", AppUtils.getUserToken(context));
            hashMap.put("user_tag", AppUtils.getUserTag(context));
            hashMap.put("flag_block", ChatDAactivity.this.isBlocked.booleanValue() ? "N" : "Y");
            JSONObject httpRequest = AppUtils.getJSONFromUrl(ChatDAactivity.this.chatServerUrl + "/core/bang_block.php", hashMap);
            if (httpRequest != null) {
                try {
                    this.successCode = httpRequest.getInt("success");
                    this.msg = httpRequest.getString("message");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            return null;
        }

        @Override
        public void onPostExecute(Object obj) {
            if (ChatDAactivity.this.loadingDialog != null) {
                ChatDAactivity.this.loadingDialog.dismiss();
                ChatDAactivity.this.loadingDialog = null;
            }
            if (this.successCode == 1) {
                ChatDAactivity aactivity = ChatDAactivity.this;
                String str2;
                if (aactivity.isBlocked.booleanValue()) {
                    aactivity.isBlocked = Boolean.FALSE;
                    str2 = aactivity.getResources().getString(net.meldenor.aos.R.string.str_block_free);
                } else {
                    aactivity.isBlocked = Boolean.TRUE;
                    str2 = aactivity.getResources().getString(net.meldenor.aos.R.string.str_block_ok);
                }
                AppUtils.JBToast(aactivity, str2);
                ChatDAactivity.refreshFriendBlockState(ChatDAactivity.this);
                return;
            }
            new AlertDialog.Builder(context).setTitle((int) net.meldenor.aos.R.string.infor).setMessage(this.msg).setPositiveButton((int) net.meldenor.aos.R.string.confirm, new ChatEmptyClickListener(this)).show();
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }
    }

    /**
     * Saves translation settings. Arguments in order: trans_on, trans_default, trans_deon,
     * trans_sellang.
     */
    public class SaveTransTask extends AsyncTask<String, Integer, Object> {
        public JSONObject json;
        public int successCode;
        public String msg;

        public SaveTransTask() {
        }

        @Override
        public Object doInBackground(String... strArr) {
            HashMap hashMap = new HashMap();
            hashMap.put("user_sno", AppUtils.getMember(ChatDAactivity.context, "user_sno"));
            hashMap.put("user_uuid", AppUtils.getMember(ChatDAactivity.context, "user_uuid"));
            hashMap.put("user_id", AppUtils.getMember(ChatDAactivity.context, "user_id"));
            hashMap.put("user_login", AppUtils.getMember(ChatDAactivity.context, "user_login"));
            hashMap.put("user_trans_on", strArr[0]);
            hashMap.put("user_trans_default", strArr[1]);
            hashMap.put("user_trans_deon", strArr[2]);
            hashMap.put("user_trans_sellang", strArr[3]);
            hashMap.put("user_device", "A");
            ApiClient.addLangParams(context, hashMap, "user_set_lang", "user_app_code", "DA1");
            hashMap.put("user_token", AppUtils.getUserToken(context));
            hashMap.put("user_tag", AppUtils.getUserTag(context));
            Context requestContext = ChatDAactivity.context;
            JSONObject postJson = ApiClient.requestJson(ChatDAactivity.context, "app1", new StringBuilder(), "/core/profile_trans_save.php", requestContext, hashMap);
            this.json = postJson;
            if (postJson != null) {
                try {
                    this.successCode = postJson.getInt("success");
                    this.msg = this.json.getString("message");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            return null;
        }

        @Override
        public void onPostExecute(Object obj) {
            if (ChatDAactivity.this.loadingDialog != null) {
                ChatDAactivity.this.loadingDialog.dismiss();
                ChatDAactivity.this.loadingDialog = null;
            }
            // No response gives a network toast. A response without a usable "success" leaves 0
            // and shows the error dialog. Anything else applies the saved values.
            if (this.json == null) {
                Activity aactivity = ChatDAactivity.this;
                AppUtils.Toast(aactivity, aactivity.getString(net.meldenor.aos.R.string.internet_nogood));
            } else if (this.successCode == 0) {
                new AlertDialog.Builder(context).setTitle((int) net.meldenor.aos.R.string.infor).setMessage(this.msg).setPositiveButton((int) net.meldenor.aos.R.string.confirm, new ChatDialogListener(this)).show();
            } else {
                if (ChatDAactivity.this.dialog != null) {
                    ChatDAactivity.this.dialog.dismiss();
                }
                // The server's echo of the settings becomes the source of truth. It is stored both
                // in the fields and in member prefs.
                try {
                    JSONObject jSONObject = this.json.getJSONObject("user");
                    ChatDAactivity.this.transOn = jSONObject.getString("user_trans_on");
                    ChatDAactivity.this.transDefault = jSONObject.getString("user_trans_default");
                    jSONObject.getString("user_trans_deon");
                    ChatDAactivity.this.transSellang = jSONObject.getString("user_trans_sellang");
                    jSONObject.getString("user_trans_sellang_name");
                    AppUtils.setMember(context, "user_trans_on", jSONObject.getString("user_trans_on"));
                    AppUtils.setMember(context, "user_trans_deon", jSONObject.getString("user_trans_deon"));
                    AppUtils.setMember(context, "user_trans_sellang", jSONObject.getString("user_trans_sellang"));
                    AppUtils.setMember(context, "user_trans_sellang_name", jSONObject.getString("user_trans_sellang_name"));
                    // An empty message gives the generic done toast. Otherwise the server's text
                    // shows centred.
                    if (this.msg.equals("")) {
                        Activity aactivity2 = ChatDAactivity.this;
                        AppUtils.JBToast(aactivity2, aactivity2.getString(net.meldenor.aos.R.string.profile_done));
                        return;
                    }
                    Toast makeText = Toast.makeText(ChatDAactivity.this, this.msg, Toast.LENGTH_LONG);
                    makeText.setGravity(Gravity.CENTER, 0, 0);
                    makeText.show();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            ChatDAactivity aactivity = ChatDAactivity.this;
            aactivity.loadingDialog = LoadingDialog.show(context, true);
        }
    }

    /**
     * Fetches unread messages, from the poll timer or the room broadcast. The results go to the
     * bottom of the list through setMessageHistoryGo.
     */
    public class UnreadMessagesTask extends AsyncTask<String, Integer, Object> {
        public final ChatDAactivity chatActivity = ChatDAactivity.this;
        public int successCode;
        public String msg;

        public UnreadMessagesTask() {
        }

        @Override
        public Object doInBackground(String... strArr) {
            HashMap hashMap = new HashMap();
            hashMap.put("user_sno", AppUtils.getMember(ChatDAactivity.context, "user_sno"));
            hashMap.put("user_uuid", AppUtils.getMember(ChatDAactivity.context, "user_uuid"));
            hashMap.put("user_id", AppUtils.getMember(ChatDAactivity.context, "user_id"));
            hashMap.put("user_login", AppUtils.getMember(ChatDAactivity.context, "user_login"));
            hashMap.put("bang_sno", ChatDAactivity.this.bangSno);
            hashMap.put("user_trans_on", ChatDAactivity.this.transOn);
            hashMap.put("chat_server", ChatDAactivity.this.chatServerUrl);
            hashMap.put("user_device", "A");
            ApiClient.addLangParams(context, hashMap, "user_set_lang", "user_app_code", "DA1");
            hashMap.put("user_token", AppUtils.getUserToken(context));
            hashMap.put("user_tag", AppUtils.getUserTag(context));
            JSONObject httpRequest = AppUtils.getJSONFromUrl(ChatDAactivity.this.chatServerUrl + "/core/bang_message_notread.php", hashMap);
            if (httpRequest != null) {
                try {
                    this.successCode = httpRequest.getInt("success");
                    this.msg = httpRequest.getString("message");
                    httpRequest.getInt("user_point");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            return httpRequest;
        }

        @Override
        public void onPostExecute(Object obj) {
            JSONObject jSONObject = (JSONObject) obj;
            ChatDAactivity.this.loading = false;
            if (jSONObject != null) {
                // Code 99 shows a non-cancelable dialog and stops polling until the next onResume
                // creates a new timer.
                if (this.successCode == 99) {
                    new AlertDialog.Builder(context).setTitle((int) net.meldenor.aos.R.string.str_bang_alert).setMessage(this.msg).setCancelable(false).setPositiveButton((int) net.meldenor.aos.R.string.confirm, new ChatPermissionListener(this)).show();
                    if (ChatDAactivity.this.timer != null) {
                        ChatDAactivity.this.timer.cancel();
                        ChatDAactivity.this.timer = null;
                    }
                } else if (this.successCode == 1) {
                    try {
                        JSONArray jSONArray = jSONObject.getJSONArray("data_list");
                        // a trailing "K" message makes the screen reinitialize
                        boolean reload = false;
                        for (int i = 0; i < jSONArray.length(); i++) {
                            JSONObject jSONObject2 = (JSONObject) jSONArray.get(i);
                            MessageInfo messageInfo = new MessageInfo();
                            messageInfo.setMessSno(jSONObject2.getString("mess_sno"));
                            messageInfo.setIsMe(Boolean.valueOf(jSONObject2.getBoolean("mess_isme")));
                            messageInfo.setMessMess(jSONObject2.getString("mess_mess"));
                            messageInfo.setMessTrans(jSONObject2.getString("mess_trans"));
                            messageInfo.setMessGubun(jSONObject2.getString("mess_gubun"));
                            messageInfo.setMessWdate(jSONObject2.getString("mess_wdate"));
                            messageInfo.setUserThum(jSONObject2.getString("user_thum"));
                            messageInfo.setUserImage(jSONObject2.getString("user_image"));
                            messageInfo.setUserName(jSONObject2.getString("user_name"));
                            messageInfo.setUserSex(jSONObject2.getString("user_sex"));
                            messageInfo.setUserSno(jSONObject2.getString("user_sno"));
                            messageInfo.setMessAdd1(jSONObject2.getString("mess_add1"));
                            messageInfo.setMessAdd2(jSONObject2.getString("mess_add2"));
                            messageInfo.setMessAdd3(jSONObject2.getString("mess_add3"));
                            messageInfo.setUserAuth(jSONObject2.getString("user_auth"));
                            messageInfo.setUserCountry(jSONObject2.getString("user_country"));
                            messageInfo.setUserAdmin(jSONObject2.getString("user_admin"));
                            messageInfo.setVideoDel(jSONObject2.getString("video_del"));
                            // Overwritten on every row, so only the last row's gubun decides the
                            // reload. initViews then rebuilds the screen and reloads the first
                            // page.
                            reload = jSONObject2.getString("mess_gubun").equals("K");
                            ChatDAactivity.this.setMessageHistoryGo(messageInfo);
                        }
                        ChatDAactivity.scrollToBottom(ChatDAactivity.this);
                        if (reload) {
                            ChatDAactivity.this.initViews();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // The loading dialog is dismissed only when a response came back. loading is
                // cleared either way.
                if (ChatDAactivity.this.loadingDialog != null) {
                    ChatDAactivity.this.loadingDialog.dismiss();
                    ChatDAactivity.this.loadingDialog = null;
                }
            }
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            ChatDAactivity.this.loading = true;
        }
    }

    public class LoadFirstPageTask extends AsyncTask<String, Integer, Object> {
        /**
         * Holds the server's room id. applyLoadedChat adopts it when the screen was opened without
         * one.
         */
        public String bangSno;

        public LoadFirstPageTask() {
        }

        @Override
        public Object doInBackground(String... strArr) {
            // History always restarts from page 1.
            ChatDAactivity.this.pageNo = 1;
            HashMap hashMap = new HashMap();
            hashMap.put("page", Integer.toString(ChatDAactivity.this.pageNo));
            hashMap.put("user_sno", AppUtils.getMember(ChatDAactivity.context, "user_sno"));
            hashMap.put("user_uuid", AppUtils.getMember(ChatDAactivity.context, "user_uuid"));
            hashMap.put("user_id", AppUtils.getMember(ChatDAactivity.context, "user_id"));
            hashMap.put("user_login", AppUtils.getMember(ChatDAactivity.context, "user_login"));
            hashMap.put("user_sno2", ChatDAactivity.this.extras.getString("gcm_fuser_sno"));
            hashMap.put("bang_sno", ChatDAactivity.this.bangSno);
            hashMap.put("user_device", "A");
            ApiClient.addLangParams(context, hashMap, "user_set_lang", "user_app_code", "DA1");
            hashMap.put("user_token", AppUtils.getUserToken(context));
            hashMap.put("user_tag", AppUtils.getUserTag(context));
            hashMap.put("chat_server", ChatDAactivity.this.chatServerUrl);
            ChatDAactivity.this.pageJson = AppUtils.getJSONFromUrl(ChatDAactivity.this.chatServerUrl + "/core/bang_message_page.php", hashMap);
            if (ChatDAactivity.this.pageJson != null) {
                try {
                    ChatDAactivity aactivity = ChatDAactivity.this;
                    aactivity.resultCode = aactivity.pageJson.getInt("success");
                    ChatDAactivity aactivity2 = ChatDAactivity.this;
                    aactivity2.pageEnd = aactivity2.pageJson.getInt("pageEnd");
                    ChatDAactivity.this.pageJson.getInt("bang_ispay");
                    ChatDAactivity.this.pageJson.getString("bang_user_sno");
                    ChatDAactivity.this.pageJson.getString("bang_status");
                    this.bangSno = ChatDAactivity.this.pageJson.getString("bang_sno");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            return null;
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            if (ChatDAactivity.this.loadingDialog == null) {
                ChatDAactivity aactivity = ChatDAactivity.this;
                aactivity.loadingDialog = LoadingDialog.show(context, true);
            }
            ChatDAactivity aactivity3 = ChatDAactivity.this;
            // Blocks a second first-page load from initViews until applyLoadedChat finishes.
            aactivity3.historyLoaded = true;
            aactivity3.loading = true;
        }

        public void applyLoadedChat() {
            ChatDAactivity.this.loading = false;
            if (ChatDAactivity.this.loadingDialog != null) {
                ChatDAactivity.this.loadingDialog.dismiss();
                ChatDAactivity.this.loadingDialog = null;
            }
            if (ChatDAactivity.this.pageJson == null) {
                Activity aactivity = ChatDAactivity.this;
                AppUtils.Toast(aactivity, aactivity.getString(net.meldenor.aos.R.string.internet_nogood));
                return;
            }
            // A room opened without an id takes the server's id and is published as the current
            // room.
            if (ChatDAactivity.this.bangSno.equals("")) {
                ChatDAactivity.this.bangSno = this.bangSno;
                ChatDAactivity.this.saveCurrentBang(ChatDAactivity.this.bangSno);
            }

            // Code 4 shows a non-cancelable dialog. Confirming clears the stored member data and
            // closes both the main screen and this one.
            if (ChatDAactivity.this.resultCode == 4) {
                new AlertDialog.Builder(ChatDAactivity.this).setTitle((int) net.meldenor.aos.R.string.infor).setMessage("\uc778\uc99d\uc815\ubcf4\uc5d0 \uc624\ub958\uac00 \ubc1c\uc0dd\ud558\uc600\uc2b5\ub2c8\ub2e4. \uc571\uc744 \ub2e4\uc2dc \uc2dc\uc791\ud574 \uc8fc\uc138\uc694.").setCancelable(false).setPositiveButton((int) net.meldenor.aos.R.string.confirm, (DialogInterface.OnClickListener) new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        AppUtils.delMember(ChatDAactivity.context);
                        DAmainActivity.mainFinish();
                        ChatDAactivity.this.finish();
                    }
                }).show();
            } else if (ChatDAactivity.this.resultCode == 1) {
                try {
                    // The list is cleared only on success 1, so a failed reload keeps the rows
                    // already shown.
                    ChatDAactivity.this.messages.clear();
                    JSONArray jSONArray = ChatDAactivity.this.pageJson.getJSONArray("data_list");
                    for (int i = 0; i < jSONArray.length(); i++) {
                        JSONObject jSONObject = (JSONObject) jSONArray.get(i);
                        MessageInfo messageInfo = new MessageInfo();
                        messageInfo.setMessSno(jSONObject.getString("mess_sno"));
                        messageInfo.setIsMe(Boolean.valueOf(jSONObject.getBoolean("mess_isme")));
                        messageInfo.setMessMess(jSONObject.getString("mess_mess"));
                        messageInfo.setMessTrans(jSONObject.getString("mess_trans"));
                        messageInfo.setMessGubun(jSONObject.getString("mess_gubun"));
                        messageInfo.setMessWdate(jSONObject.getString("mess_wdate"));
                        messageInfo.setUserThum(jSONObject.getString("user_thum"));
                        messageInfo.setUserImage(jSONObject.getString("user_image"));
                        messageInfo.setUserName(jSONObject.getString("user_name"));
                        messageInfo.setUserSex(jSONObject.getString("user_sex"));
                        messageInfo.setUserSno(jSONObject.getString("user_sno"));
                        messageInfo.setMessAdd1(jSONObject.getString("mess_add1"));
                        messageInfo.setMessAdd2(jSONObject.getString("mess_add2"));
                        messageInfo.setMessAdd3(jSONObject.getString("mess_add3"));
                        messageInfo.setUserAuth(jSONObject.getString("user_auth"));
                        messageInfo.setUserCountry(jSONObject.getString("user_country"));
                        messageInfo.setUserAdmin(jSONObject.getString("user_admin"));
                        messageInfo.setVideoDel(jSONObject.getString("video_del"));
                        // Second copy of the same row. The first copy gets its date rewritten for
                        // display; this one keeps the raw date for the final header.
                        MessageInfo messageInfo2 = new MessageInfo();
                        messageInfo2.setMessSno(jSONObject.getString("mess_sno"));
                        messageInfo2.setIsMe(Boolean.valueOf(jSONObject.getBoolean("mess_isme")));
                        messageInfo2.setMessMess(jSONObject.getString("mess_mess"));
                        messageInfo2.setMessTrans(jSONObject.getString("mess_trans"));
                        messageInfo2.setMessGubun(jSONObject.getString("mess_gubun"));
                        messageInfo2.setMessWdate(jSONObject.getString("mess_wdate"));
                        messageInfo2.setUserThum(jSONObject.getString("user_thum"));
                        messageInfo2.setUserImage(jSONObject.getString("user_image"));
                        messageInfo2.setUserName(jSONObject.getString("user_name"));
                        messageInfo2.setUserSex(jSONObject.getString("user_sex"));
                        messageInfo2.setUserSno(jSONObject.getString("user_sno"));
                        messageInfo2.setMessAdd1(jSONObject.getString("mess_add1"));
                        messageInfo2.setMessAdd2(jSONObject.getString("mess_add2"));
                        messageInfo2.setMessAdd3(jSONObject.getString("mess_add3"));
                        messageInfo2.setUserAuth(jSONObject.getString("user_auth"));
                        messageInfo2.setUserCountry(jSONObject.getString("user_country"));
                        messageInfo2.setUserAdmin(jSONObject.getString("user_admin"));
                        messageInfo2.setVideoDel(jSONObject.getString("video_del"));
                        ChatDAactivity.this.pendingMessage = messageInfo2;
                        ChatDAactivity.this.setMessageHistoryBack(messageInfo);
                    }
                    ChatDAactivity.scrollToBottom(ChatDAactivity.this);
                    ChatDAactivity.this.initialLoad = false;
                    // On the last page the scroll listener is removed, so no further page is
                    // requested, and the oldest day header is added when the room has a message.
                    if (ChatDAactivity.this.pageEnd == 1) {
                        ChatDAactivity.this.messageList.setOnScrollListener(null);
                        ChatDAactivity aactivity2 = ChatDAactivity.this;
                        if (aactivity2.pendingMessage != null) {
                            aactivity2.setMessageHistoryLast(aactivity2.pendingMessage);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // Separate try blocks mean a missing field in one block doesn't skip the blocks after
            // it.
            try {
                ChatDAactivity.this.isFriend = ChatDAactivity.this.pageJson.getBoolean("flag_friend");
                ChatDAactivity.this.isBlocked = ChatDAactivity.this.pageJson.getBoolean("flag_block");
                ChatDAactivity.this.pageJson.getInt("user_point");
                String txtConsul = ChatDAactivity.this.pageJson.getString("txt_consul");
                ChatDAactivity.refreshFriendBlockState(ChatDAactivity.this);
                String chatAlarm = ChatDAactivity.this.pageJson.getString("chatAlarm");
                ChatDAactivity.this.alarmText.setText(Html.fromHtml(chatAlarm));
                // Example: user_sex "F", user_age "25", user_distance "3km". str becomes a font
                // tag in the woman colour wrapping "25", and str2 becomes " 3km". The distance is
                // added only when user_sex is non-empty.
                String str = "";
                String str2 = str;
                if (!ChatDAactivity.this.pageJson.getString("user_sex").equals("")) {
                    if (ChatDAactivity.this.pageJson.getString("user_sex").equals("F")) {
                        StringBuilder sb = new StringBuilder();
                        sb.append(str);
                        sb.append("<font color='");
                        sb.append(ChatDAactivity.this.getResources().getColor(net.meldenor.aos.R.color.color_woman_text));
                        sb.append("'>");
                        sb.append(ChatDAactivity.this.pageJson.getString("user_age"));
                        sb.append(str);
                        str = sb.toString();
                    } else if (ChatDAactivity.this.pageJson.getString("user_sex").equals("M")) {
                        StringBuilder sb2 = new StringBuilder();
                        sb2.append(str);
                        sb2.append("<font color='");
                        sb2.append(ChatDAactivity.this.getResources().getColor(net.meldenor.aos.R.color.color_man_text));
                        sb2.append("'>");
                        sb2.append(ChatDAactivity.this.pageJson.getString("user_age"));
                        sb2.append(str);
                        str = sb2.toString();
                    }
                    if (!ChatDAactivity.this.pageJson.getString("user_distance").equals("")) {
                        StringBuilder sb3 = new StringBuilder();
                        sb3.append(str2);
                        sb3.append(" ");
                        sb3.append(ChatDAactivity.this.pageJson.getString("user_distance"));
                        str2 = sb3.toString();
                    }
                    StringBuilder sb4 = new StringBuilder();
                    sb4.append(str);
                    sb4.append("</font>");
                    str = sb4.toString();
                }
                // With no age markup, both age and distance are hidden, even if a distance came
                // back.
                if (str.equals("")) {
                    ChatDAactivity.this.ageText.setVisibility(View.GONE);
                    ChatDAactivity.this.distanceText.setVisibility(View.GONE);
                } else {
                    ChatDAactivity.this.ageText.setVisibility(View.VISIBLE);
                    ChatDAactivity.this.ageText.setText(Html.fromHtml(str));
                    ChatDAactivity.this.distanceText.setVisibility(View.VISIBLE);
                    ChatDAactivity.this.distanceText.setText(Html.fromHtml(str2));
                }
                // The other user's sno picks the header mode: below 50, 50 to 99, and 100 or more.
                // A non-numeric extra throws NumberFormatException, which the JSONException
                // handler doesn't catch.
                int fuserSno = Integer.valueOf(ChatDAactivity.this.extras.getString("gcm_fuser_sno"));
                ChatDAactivity.this.userAge = ChatDAactivity.this.pageJson.getString("user_age");
                if (fuserSno < 50) {
                    StringBuilder sb5 = new StringBuilder();
                    sb5.append("<font color='");
                    sb5.append(ChatDAactivity.this.getResources().getColor(net.meldenor.aos.R.color.color_admin_text));
                    sb5.append("'>");
                    sb5.append(ChatDAactivity.this.extras.getString("gcm_fuser_name"));
                    sb5.append(" ");
                    sb5.append(ChatDAactivity.this.getString(net.meldenor.aos.R.string.alert));
                    sb5.append("</font>");
                    ChatDAactivity.this.titleText.setText(Html.fromHtml(sb5.toString()));
                    ChatDAactivity.this.setupButton.setVisibility(View.GONE);
                    ChatDAactivity.this.videoButton.setVisibility(View.GONE);
                    ChatDAactivity.this.giftButton.setVisibility(View.GONE);
                    ChatDAactivity.this.messageInput.setHint(net.meldenor.aos.R.string.chat1);
                    ChatDAactivity.this.messageInput.setEnabled(false);
                    ChatDAactivity.this.addButton.setEnabled(false);
                    ChatDAactivity.this.flagImage.setVisibility(View.GONE);
                    ChatDAactivity.this.nationText.setVisibility(View.GONE);
                } else if (fuserSno >= 100 || fuserSno < 50) {
                    if (ChatDAactivity.this.userAge.equals("")) {
                        StringBuilder sb6 = new StringBuilder();
                        sb6.append("<font color='");
                        sb6.append(ChatDAactivity.this.getResources().getColor(net.meldenor.aos.R.color.color_man_out));
                        sb6.append("'>");
                        sb6.append(ChatDAactivity.this.extras.getString("gcm_fuser_name"));
                        sb6.append("</font>");
                        ChatDAactivity.this.titleText.setText(Html.fromHtml(sb6.toString()));
                        ChatDAactivity.this.setupButton.setVisibility(View.GONE);
                        ChatDAactivity.this.videoButton.setVisibility(View.GONE);
                        ChatDAactivity.this.giftButton.setVisibility(View.GONE);
                        ChatDAactivity.this.messageInput.setHint(net.meldenor.aos.R.string.chat1);
                        ChatDAactivity.this.messageInput.setEnabled(false);
                        ChatDAactivity.this.addButton.setEnabled(false);
                        ChatDAactivity.this.flagImage.setVisibility(View.GONE);
                        ChatDAactivity.this.nationText.setVisibility(View.GONE);
                    } else {
                        StringBuilder sb7 = new StringBuilder();
                        if (ChatDAactivity.this.pageJson.getString("user_sex").equals("F")) {
                            sb7.append("<font color='");
                            sb7.append(ChatDAactivity.this.getResources().getColor(net.meldenor.aos.R.color.color_woman_text));
                            sb7.append("'>");
                            sb7.append(ChatDAactivity.this.extras.getString("gcm_fuser_name"));
                        } else {
                            sb7.append("<font color='");
                            sb7.append(ChatDAactivity.this.getResources().getColor(net.meldenor.aos.R.color.color_man_text));
                            sb7.append("'>");
                            sb7.append(ChatDAactivity.this.extras.getString("gcm_fuser_name"));
                        }
                        sb7.append("</font>");
                        ChatDAactivity.this.titleText.setText(Html.fromHtml(sb7.toString()));
                        ChatDAactivity.this.setupButton.setVisibility(View.VISIBLE);
                        ChatDAactivity.this.videoButton.setVisibility(View.VISIBLE);
                        new Random().nextInt(2);
                        ChatDAactivity.this.messageInput.setHint(net.meldenor.aos.R.string.chat3);
                        ChatDAactivity.this.messageInput.setEnabled(true);
                        ChatDAactivity.this.addButton.setEnabled(true);
                        Picasso.get().load(AppUtils.getServerUrl(context, "image") + "/flag/" + ChatDAactivity.this.pageJson.getString("user_country") + ".png").into(ChatDAactivity.this.flagImage);
                        ChatDAactivity.this.nationText.setVisibility(View.VISIBLE);
                        ChatDAactivity.this.nationText.setText(ChatDAactivity.this.pageJson.getString("user_country_name"));
                    }
                } else {
                    StringBuilder sb8 = new StringBuilder();
                    sb8.append("<font color='");
                    sb8.append(ChatDAactivity.this.getResources().getColor(net.meldenor.aos.R.color.color_admin_text));
                    sb8.append("'>");
                    sb8.append(ChatDAactivity.this.getString(net.meldenor.aos.R.string.cs_message));
                    sb8.append("</font>");
                    ChatDAactivity.this.titleText.setText(Html.fromHtml(sb8.toString()));
                    ChatDAactivity.this.setupButton.setVisibility(View.GONE);
                    ChatDAactivity.this.videoButton.setVisibility(View.GONE);
                    new Random().nextInt(2);
                    ChatDAactivity.this.messageInput.setHint(net.meldenor.aos.R.string.chat3);
                    ChatDAactivity.this.messageInput.setEnabled(true);
                    ChatDAactivity.this.addButton.setEnabled(true);
                    ChatDAactivity.this.flagImage.setVisibility(View.GONE);
                    ChatDAactivity.this.nationText.setVisibility(View.GONE);
                }
                // Non-empty txt_consul shows in the top bar as HTML.
                if (!txtConsul.equals("")) {
                    ChatDAactivity.this.topLayout.setVisibility(View.VISIBLE);
                    ChatDAactivity.this.topText.setText(Html.fromHtml(txtConsul));
                } else {
                    ChatDAactivity.this.topLayout.setVisibility(View.GONE);
                }
                // The alarm panel shows 1200 ms after load. alertShown is set only by a send, so
                // every first-page load with an alarm shows it.
                if (!chatAlarm.equals("") && !ChatDAactivity.this.alertShown) {
                    ChatDAactivity aactivity3 = ChatDAactivity.this;
                    aactivity3.slideHandler = new Handler();
                    ChatDAactivity.this.slideHandler.postDelayed(ChatDAactivity.this.showPanelRunnable, 1200);
                }
            } catch (JSONException e2) {
                e2.printStackTrace();
            }
            try {
                JSONObject jSONObject2 = ChatDAactivity.this.pageJson.getJSONObject("user");
                ChatDAactivity.this.transOn = jSONObject2.getString("user_trans_on");
                ChatDAactivity.this.transDefault = jSONObject2.getString("user_trans_default");
                jSONObject2.getString("user_trans_deon");
                ChatDAactivity.this.transSellang = jSONObject2.getString("user_trans_sellang");
                jSONObject2.getString("user_trans_sellang_name");
            } catch (JSONException e3) {
                e3.printStackTrace();
            }
            // The notice is appended after the history. The adapter renders it with chat_info_box
            // and links web URLs in it.
            try {
                if (!ChatDAactivity.this.pageJson.getString("chat_notice").equals("")) {
                    MessageInfo messageInfo3 = new MessageInfo();
                    messageInfo3.setMessSno("");
                    messageInfo3.setIsMe(Boolean.valueOf(false));
                    messageInfo3.setMessMess(ChatDAactivity.this.pageJson.getString("chat_notice"));
                    messageInfo3.setMessGubun("NOTICE");
                    messageInfo3.setMessWdate("");
                    messageInfo3.setUserThum("");
                    messageInfo3.setUserSex("");
                    messageInfo3.setUserSno("");
                    messageInfo3.setMessAdd1("");
                    messageInfo3.setMessAdd2("");
                    messageInfo3.setMessAdd3("");
                    messageInfo3.setUserAuth("");
                    messageInfo3.setUserCountry("");
                    messageInfo3.setUserAdmin("");
                    messageInfo3.setVideoDel("");
                    ChatDAactivity.this.messages.add(messageInfo3);
                    ChatDAactivity.this.adapter.notifyDataSetChanged();
                }
            } catch (JSONException e4) {
                e4.printStackTrace();
            }
            try {
                // chat_out "Y" appends an OUT row. That row's layout offers deleting the room.
                if (ChatDAactivity.this.pageJson.getString("chat_out").equals("Y")) {
                    MessageInfo messageInfo4 = new MessageInfo();
                    messageInfo4.setMessSno("");
                    messageInfo4.setIsMe(Boolean.valueOf(false));
                    messageInfo4.setMessMess("");
                    messageInfo4.setMessGubun("OUT");
                    messageInfo4.setMessWdate("");
                    messageInfo4.setUserThum("");
                    messageInfo4.setUserSex("");
                    messageInfo4.setUserSno("");
                    messageInfo4.setMessAdd1("");
                    messageInfo4.setMessAdd2("");
                    messageInfo4.setMessAdd3("");
                    messageInfo4.setUserAuth("");
                    messageInfo4.setUserCountry("");
                    messageInfo4.setUserAdmin("");
                    messageInfo4.setVideoDel("");
                    ChatDAactivity.this.messages.add(messageInfo4);
                    ChatDAactivity.this.adapter.notifyDataSetChanged();
                }
            } catch (JSONException e5) {
                e5.printStackTrace();
            }
            // Cleared so a later initViews can load the first page again.
            ChatDAactivity.this.historyLoaded = false;
        }

        @Override
        public void onPostExecute(Object obj) {
            applyLoadedChat();
        }
    }

    /**
     * Loads the next older page. Rows are prepended through setMessageHistoryBack, with the same
     * untouched-copy and last-page handling as the first page.
     */
    public class LoadMorePageTask extends AsyncTask<String, Integer, Object> {
        public LoadMorePageTask() {
        }

        @Override
        public Object doInBackground(String... strArr) {
            // Incremented before the request, so the first call after a first-page load asks for
            // page 2.
            ChatDAactivity.this.pageNo++;
            HashMap hashMap = new HashMap();
            hashMap.put("page", Integer.toString(ChatDAactivity.this.pageNo));
            hashMap.put("user_sno", AppUtils.getMember(ChatDAactivity.context, "user_sno"));
            hashMap.put("user_uuid", AppUtils.getMember(ChatDAactivity.context, "user_uuid"));
            hashMap.put("user_id", AppUtils.getMember(ChatDAactivity.context, "user_id"));
            hashMap.put("user_login", AppUtils.getMember(ChatDAactivity.context, "user_login"));
            hashMap.put("user_sno2", ChatDAactivity.this.extras.getString("gcm_fuser_sno"));
            hashMap.put("bang_sno", ChatDAactivity.this.bangSno);
            hashMap.put("user_device", "A");
            ApiClient.addLangParams(context, hashMap, "user_set_lang", "user_app_code", "DA1");
            hashMap.put("user_token", AppUtils.getUserToken(context));
            hashMap.put("user_tag", AppUtils.getUserTag(context));
            hashMap.put("chat_server", ChatDAactivity.this.chatServerUrl);
            ChatDAactivity.this.pageJson = AppUtils.getJSONFromUrl(ChatDAactivity.this.chatServerUrl + "/core/bang_message_page.php", hashMap);
            if (ChatDAactivity.this.pageJson != null) {
                try {
                    ChatDAactivity aactivity = ChatDAactivity.this;
                    aactivity.resultCode = aactivity.pageJson.getInt("success");
                    ChatDAactivity aactivity2 = ChatDAactivity.this;
                    aactivity2.pageEnd = aactivity2.pageJson.getInt("pageEnd");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            return null;
        }

        @Override
        public void onPostExecute(Object obj) {
            ChatDAactivity.this.loading = false;
            if (ChatDAactivity.this.loadingDialog != null) {
                ChatDAactivity.this.loadingDialog.dismiss();
                ChatDAactivity.this.loadingDialog = null;
            }
            if (ChatDAactivity.this.pageJson == null) {
                Activity aactivity = ChatDAactivity.this;
                AppUtils.Toast(aactivity, aactivity.getString(net.meldenor.aos.R.string.internet_nogood));
            } else if (ChatDAactivity.this.resultCode == 1) {
                try {
                    JSONArray jSONArray = ChatDAactivity.this.pageJson.getJSONArray("data_list");
                    for (int i = 0; i < jSONArray.length(); i++) {
                        JSONObject jSONObject = (JSONObject) jSONArray.get(i);
                        MessageInfo messageInfo = new MessageInfo();
                        messageInfo.setMessSno(jSONObject.getString("mess_sno"));
                        messageInfo.setIsMe(Boolean.valueOf(jSONObject.getBoolean("mess_isme")));
                        messageInfo.setMessMess(jSONObject.getString("mess_mess"));
                        messageInfo.setMessTrans(jSONObject.getString("mess_trans"));
                        messageInfo.setMessGubun(jSONObject.getString("mess_gubun"));
                        messageInfo.setMessWdate(jSONObject.getString("mess_wdate"));
                        messageInfo.setUserThum(jSONObject.getString("user_thum"));
                        messageInfo.setUserImage(jSONObject.getString("user_image"));
                        messageInfo.setUserName(jSONObject.getString("user_name"));
                        messageInfo.setUserSex(jSONObject.getString("user_sex"));
                        messageInfo.setUserSno(jSONObject.getString("user_sno"));
                        messageInfo.setMessAdd1(jSONObject.getString("mess_add1"));
                        messageInfo.setMessAdd2(jSONObject.getString("mess_add2"));
                        messageInfo.setMessAdd3(jSONObject.getString("mess_add3"));
                        messageInfo.setUserAuth(jSONObject.getString("user_auth"));
                        messageInfo.setUserCountry(jSONObject.getString("user_country"));
                        messageInfo.setUserAdmin(jSONObject.getString("user_admin"));
                        messageInfo.setVideoDel(jSONObject.getString("video_del"));
                        MessageInfo messageInfo2 = new MessageInfo();
                        messageInfo2.setMessSno(jSONObject.getString("mess_sno"));
                        messageInfo2.setIsMe(Boolean.valueOf(jSONObject.getBoolean("mess_isme")));
                        messageInfo2.setMessMess(jSONObject.getString("mess_mess"));
                        messageInfo2.setMessTrans(jSONObject.getString("mess_trans"));
                        messageInfo2.setMessGubun(jSONObject.getString("mess_gubun"));
                        messageInfo2.setMessWdate(jSONObject.getString("mess_wdate"));
                        messageInfo2.setUserThum(jSONObject.getString("user_thum"));
                        messageInfo2.setUserImage(jSONObject.getString("user_image"));
                        messageInfo2.setUserName(jSONObject.getString("user_name"));
                        messageInfo2.setUserSex(jSONObject.getString("user_sex"));
                        messageInfo2.setUserSno(jSONObject.getString("user_sno"));
                        messageInfo2.setMessAdd1(jSONObject.getString("mess_add1"));
                        messageInfo2.setMessAdd2(jSONObject.getString("mess_add2"));
                        messageInfo2.setMessAdd3(jSONObject.getString("mess_add3"));
                        messageInfo2.setUserAuth(jSONObject.getString("user_auth"));
                        messageInfo2.setUserCountry(jSONObject.getString("user_country"));
                        messageInfo2.setUserAdmin(jSONObject.getString("user_admin"));
                        messageInfo2.setVideoDel(jSONObject.getString("video_del"));
                        ChatDAactivity.this.pendingMessage = messageInfo2;
                        ChatDAactivity.this.setMessageHistoryBack(messageInfo);
                    }
                    ChatDAactivity.this.adapter.notifyDataSetChanged();
                    ChatDAactivity.this.messageList.setSelectionFromTop(ChatDAactivity.this.messages.size() - ChatDAactivity.this.newMsgCount, 0);
                    ChatDAactivity.this.initialLoad = false;
                    if (ChatDAactivity.this.pageEnd == 1) {
                        ChatDAactivity.this.messageList.setOnScrollListener(null);
                        ChatDAactivity aactivity2 = ChatDAactivity.this;
                        aactivity2.setMessageHistoryLast(aactivity2.pendingMessage);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            if (ChatDAactivity.this.loadingDialog == null) {
                ChatDAactivity aactivity = ChatDAactivity.this;
                aactivity.loadingDialog = LoadingDialog.show(context, true);
            }
            ChatDAactivity.this.loading = true;
        }
    }

    /**
     * Arguments in order: message text, gift_code, gift_image. Attachments are read from the
     * activity fields when the task runs. All text parts are UTF-8 multipart fields.
     */
    public class SendMessageTask extends AsyncTask<String, Integer, Object> {
        public final ChatDAactivity activity = ChatDAactivity.this;
        public String ret = null;

        public SendMessageTask() {
        }

        @Override
        public Object doInBackground(String... strArr) {
            String[] strArr2 = strArr;
            Charset charset = StandardCharsets.UTF_8;
            StringBuilder sb = new StringBuilder();
            sb.append(ChatDAactivity.this.chatServerUrl);
            sb.append("/core/mess_send.php");
            String sb2 = sb.toString();
            MultipartEntity build = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE);
            try {
                build.addPart("user_uuid", new StringBody(AppUtils.getMember(ChatDAactivity.this, "user_uuid"), charset));
                build.addPart("user_id", new StringBody(AppUtils.getMember(ChatDAactivity.this, "user_id"), charset));
                build.addPart("user_login", new StringBody(AppUtils.getMember(ChatDAactivity.this, "user_login"), charset));
                build.addPart("from_user_sno", new StringBody(AppUtils.getMember(ChatDAactivity.this, "user_sno"), charset));
                build.addPart("to_user_sno", new StringBody(ChatDAactivity.this.extras.getString("gcm_fuser_sno"), charset));
                build.addPart("bang_sno", new StringBody(ChatDAactivity.this.bangSno, charset));
                build.addPart("to_message", new StringBody(strArr2[0], charset));
                build.addPart("gift_code", new StringBody(strArr2[1], charset));
                build.addPart("gift_image", new StringBody(strArr2[2], charset));
                build.addPart("user_device", new StringBody("A", charset));
                build.addPart("user_app_code", new StringBody("DA1", charset));
                build.addPart("user_token", new StringBody(AppUtils.getUserToken(context), charset));
                build.addPart("user_tag", new StringBody(AppUtils.getUserTag(context), charset));
                build.addPart("chat_server", new StringBody(ChatDAactivity.this.chatServerUrl, charset));
                build.addPart("user_set_lang", new StringBody(AppUtils.getUserLang(context), charset));
                if (ChatDAactivity.this.pickedImage != null) {
                    // Both image parts are named "<user_sno>.jpg".
                    String str4 = AppUtils.getMember(context, "user_sno") + ".jpg";
                    ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                    int i = 100;
                    ChatDAactivity.this.pickedImage.compress(Bitmap.CompressFormat.JPEG, 100, byteArrayOutputStream);
                    // lower the JPEG quality until the photo is at most 350 KB
                    while (byteArrayOutputStream.toByteArray().length / 1024 > 350) {
                        // Each pass recompresses the bitmap, not the previous JPEG: 100, 90, 80
                        // and so on. The check is in whole KB, so up to 359,423 bytes (350 × 1024
                        // + 1023) passes.
                        i -= 10;
                        byteArrayOutputStream.reset();
                        ChatDAactivity.this.pickedImage.compress(Bitmap.CompressFormat.JPEG, i, byteArrayOutputStream);
                    }
                    build.addPart("file_photo[]", new ByteArrayBody(byteArrayOutputStream.toByteArray(), str4));
                }
                if (ChatDAactivity.this.videoThumb != null) {
                    String str5 = AppUtils.getMember(context, "user_sno") + ".jpg";
                    ByteArrayOutputStream byteArrayOutputStream2 = new ByteArrayOutputStream();
                    ChatDAactivity.this.videoThumb.compress(Bitmap.CompressFormat.JPEG, 100, byteArrayOutputStream2);
                    int i3 = 100;
                    // Same stepping for the video thumbnail, with a 400 KB limit.
                    while (byteArrayOutputStream2.toByteArray().length / 1024 > 400) {
                        i3 -= 10;
                        byteArrayOutputStream2.reset();
                        ChatDAactivity.this.videoThumb.compress(Bitmap.CompressFormat.JPEG, i3, byteArrayOutputStream2);
                    }
                    build.addPart("file_video_image[]", new ByteArrayBody(byteArrayOutputStream2.toByteArray(), str5));
                }
                if (ChatDAactivity.this.videoPath != null) {
                    File file = new File(ChatDAactivity.this.videoPath);
                    build.addPart("file_video[]", new FileBody(file));
                }
                // ret stays null when a text part can't be encoded or multipost gives nothing
                // back. onPostExecute treats null as a network failure.
                this.ret = AppUtils.multipost(sb2, build);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            return this.ret;
        }

        @Override
        public void onPostExecute(Object obj) {
            String str = (String) obj;
            if (ChatDAactivity.this.progressDialog != null) {
                ChatDAactivity.this.progressDialog.dismiss();
            }
            // On no response, Send comes back so the attachments can be resent. The typed text was
            // already cleared.
            if (str == null) {
                Activity aactivity = ChatDAactivity.this;
                AppUtils.JBToast(aactivity, aactivity.getString(net.meldenor.aos.R.string.internet_nogood));
                ChatDAactivity.this.sendButton.setVisibility(View.VISIBLE);
                ChatDAactivity.this.giftButton.setVisibility(View.GONE);
                return;
            }
            try {
                JSONObject jSONObject = new JSONObject(str);
                // All five fields are read before branching. If any is missing, the whole response
                // falls to the generic "Message Server Error" toast.
                int i = jSONObject.getInt("success");
                String string = jSONObject.getString("message");
                jSONObject.getInt("user_point");
                String string2 = jSONObject.getString("chatAlarm");
                String string3 = jSONObject.getString("bang_sno");
                // The first send in a new room adopts and publishes the room id from the response.
                if (ChatDAactivity.this.bangSno.equals("")) {
                    ChatDAactivity aactivity2 = ChatDAactivity.this;
                    aactivity2.bangSno = string3;
                    aactivity2.saveCurrentBang(string3);
                }
                // 4 is an auth error, 2 asks to buy a ticket, 3 asks to buy prime, 0 is a plain
                // failure. Any other code, 1 included, is treated as success.
                if (i == 4) {
                    new AlertDialog.Builder(context).setTitle((int) net.meldenor.aos.R.string.infor).setMessage(string).setCancelable(false).setPositiveButton((int) net.meldenor.aos.R.string.confirm, new ChatLeaveListener(this)).show();
                    return;
                } else if (i == 2) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(ChatDAactivity.this);
                    builder.setTitle((int) net.meldenor.aos.R.string.infor);
                    builder.setMessage(Html.fromHtml(string));
                    builder.setPositiveButton((int) net.meldenor.aos.R.string.confirm_buy, new ChatBuyTicketListener(this))
                            .setNegativeButton((int) net.meldenor.aos.R.string.cancel, new ChatNoOpListener(this));
                    builder.show();
                } else if (i == 3) {
                    AlertDialog.Builder builder2 = new AlertDialog.Builder(ChatDAactivity.this);
                    builder2.setTitle((int) net.meldenor.aos.R.string.infor);
                    builder2.setMessage(Html.fromHtml(string));
                    builder2.setPositiveButton((int) net.meldenor.aos.R.string.confirm_buy, new ChatBuyPrimeListener(this))
                            .setNegativeButton((int) net.meldenor.aos.R.string.cancel, new ChatNoOpListener(this));
                    builder2.show();
                } else if (i == 0) {
                    new AlertDialog.Builder(context).setTitle((int) net.meldenor.aos.R.string.fail).setMessage(string).setPositiveButton((int) net.meldenor.aos.R.string.confirm, new ChatNoOpListener(this)).show();
                } else {
                    JSONArray jSONArray = jSONObject.getJSONArray("data_list");
                    for (int i2 = 0; i2 < jSONArray.length(); i2++) {
                        JSONObject jSONObject2 = (JSONObject) jSONArray.get(i2);
                        MessageInfo messageInfo = new MessageInfo();
                        messageInfo.setMessSno(jSONObject2.getString("mess_sno"));
                        messageInfo.setIsMe(Boolean.valueOf(jSONObject2.getBoolean("mess_isme")));
                        messageInfo.setMessMess(jSONObject2.getString("mess_mess"));
                        messageInfo.setMessTrans(jSONObject2.getString("mess_trans"));
                        messageInfo.setMessGubun(jSONObject2.getString("mess_gubun"));
                        messageInfo.setMessWdate(jSONObject2.getString("mess_wdate"));
                        messageInfo.setUserThum(jSONObject2.getString("user_thum"));
                        messageInfo.setUserSex(jSONObject2.getString("user_sex"));
                        messageInfo.setUserSno(jSONObject2.getString("user_sno"));
                        messageInfo.setMessAdd1(jSONObject2.getString("mess_add1"));
                        messageInfo.setMessAdd2(jSONObject2.getString("mess_add2"));
                        messageInfo.setMessAdd3(jSONObject2.getString("mess_add3"));
                        messageInfo.setUserAuth(jSONObject2.getString("user_auth"));
                        messageInfo.setUserCountry(jSONObject2.getString("user_country"));
                        messageInfo.setUserAdmin(jSONObject2.getString("user_admin"));
                        messageInfo.setVideoDel(jSONObject2.getString("video_del"));
                        ChatDAactivity.this.setMessageHistoryGo(messageInfo);
                    }
                    ChatDAactivity.scrollToBottom(ChatDAactivity.this);
                    if (!string2.equals("")) {
                        ChatDAactivity.this.alarmText.setText(Html.fromHtml(string2));
                    }
                    // The alarm panel slides in at most once per screen instance after a send. The
                    // alarm text is refreshed on every success.
                    if (!string2.equals("") && !ChatDAactivity.this.alertShown) {
                        ChatDAactivity.this.alertShown = true;
                        if (!ChatDAactivity.this.panelShown) {
                            ChatDAactivity chatDAactivity = ChatDAactivity.this;
                            chatDAactivity.slideUpDown(ChatDAactivity.this.panel);
                        }
                    }
                    ChatDAactivity.this.sendButton.setVisibility(View.GONE);
                    ChatDAactivity.this.giftButton.setVisibility(View.VISIBLE);
                    // Attachments are cleared only on success. After codes 2, 3 or 0 they remain
                    // for a retry.
                    ChatDAactivity.this.pickedImage = null;
                    ChatDAactivity.this.photoLayout.setVisibility(View.GONE);
                    ChatDAactivity.this.videoPath = null;
                    ChatDAactivity.this.videoThumb = null;
                    return;
                }
                // Reached after codes 2, 3 and 0: Send stays visible for a retry.
                ChatDAactivity.this.sendButton.setVisibility(View.VISIBLE);
                ChatDAactivity.this.giftButton.setVisibility(View.GONE);
            } catch (Exception e) {
                Toast.makeText(getApplicationContext(), "Message Server Error!!!", Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            // A progress dialog shows only for photo or video sends. Text and gift sends show
            // none.
            if (ChatDAactivity.this.pickedImage != null || ChatDAactivity.this.videoPath != null) {
                ChatDAactivity aactivity = ChatDAactivity.this;
                aactivity.progressDialog = new ProgressDialog(aactivity);
                ChatDAactivity.this.progressDialog.setProgressStyle(0);
                ChatDAactivity.this.progressDialog.setTitle("");
                ChatDAactivity aactivity2 = ChatDAactivity.this;
                aactivity2.progressDialog.setMessage(aactivity2.getString(net.meldenor.aos.R.string.http_ing));
                ChatDAactivity.this.progressDialog.setCancelable(false);
                ChatDAactivity.this.progressDialog.show();
            }
        }
    }

    /**
     * Row type comes from the message. "OUT" gives the leave row, "NOTICE" the notice box, and an
     * empty mess_wdate a date separator. Everything else is a bubble, right for own messages and
     * left otherwise. convertView is ignored, so every row is inflated anew.
     */
    public class MessageAdapter extends BaseAdapter {
        public final Activity activity;
        public final List<MessageInfo> items;
        public final Animation slideAnim;

        public MessageAdapter(Activity activity2, List<MessageInfo> list) {
            this.activity = activity2;
            this.items = list;
            this.slideAnim = AnimationUtils.loadAnimation(activity2, net.meldenor.aos.R.anim.chat_box);
        }

        public void add(MessageInfo messageInfo) {
            this.items.add(messageInfo);
        }

        public void add(List<MessageInfo> translatedItems) {
            this.items.addAll(translatedItems);
        }

        @Override
        public int getCount() {
            List<MessageInfo> list = this.items;
            return list != null ? list.size() : 0;
        }

        @Override
        public MessageInfo getItem(int i) {
            List<MessageInfo> list = this.items;
            if (list != null) {
                return list.get(i);
            }
            return null;
        }

        @Override
        public long getItemId(int i) {
            return (long) i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            String str;
            LayoutInflater layoutInflater = (LayoutInflater) this.activity.getSystemService("layout_inflater");
            final MessageInfo item = getItem(i);
            // isTrans is reset on every bind and set again only when a translation is displayed.
            // The long-press copy reads it.
            item.setIsTrans(false);
            if (item.getMessGubun().equals("OUT")) {
                view = layoutInflater.inflate(net.meldenor.aos.R.layout.chat_info_out, null);
                ((TextView) view.findViewById(net.meldenor.aos.R.id.layDelUser)).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ChatDAactivity.showDeleteConfirm(ChatDAactivity.this);
                    }
                });
            } else if (item.getMessGubun().equals("NOTICE")) {
                view = layoutInflater.inflate(net.meldenor.aos.R.layout.chat_info_box, null);
                TextView textView = (TextView) view.findViewById(net.meldenor.aos.R.id.txtChatNotice);
                textView.setText(item.getMessMess());
                if (item.getMessMess().contains("http"))
                    Linkify.addLinks(textView, Linkify.WEB_URLS);
            } else if (item.getMessWdate().equals("")) {
                view = layoutInflater.inflate(net.meldenor.aos.R.layout.da_list_item_chat_date, null);
                ((TextView) view.findViewById(net.meldenor.aos.R.id.txtInfo)).setText(item.getMessMess());
            } else {
                view = layoutInflater.inflate(item.getIsMe().booleanValue() ? net.meldenor.aos.R.layout.da_list_item_chat_right : net.meldenor.aos.R.layout.da_list_item_chat_left, null);
                //////////////////////// 아래 초기화 /////////////////////
                TextView textView2 = (TextView) view.findViewById(net.meldenor.aos.R.id.txtMessage);
                TextView textView7 = (TextView) view.findViewById(net.meldenor.aos.R.id.txtMessageTrans);
                View view2 = (View) view.findViewById(net.meldenor.aos.R.id.viewLine);
                ImageView imageView = (ImageView) view.findViewById(net.meldenor.aos.R.id.imgTrans);
                TextView textView3 = (TextView) view.findViewById(net.meldenor.aos.R.id.txtInfo);
                TextView textView4 = (TextView) view.findViewById(net.meldenor.aos.R.id.txtName);
                ImageView imageView2 = (ImageView) view.findViewById(net.meldenor.aos.R.id.imgFile);
                ImageView imageView3 = (ImageView) view.findViewById(net.meldenor.aos.R.id.imgMess);
                LinearLayout linearLayout = (LinearLayout) view.findViewById(net.meldenor.aos.R.id.layGift);
                TextView textView5 = (TextView) view.findViewById(net.meldenor.aos.R.id.txtGiftMessage);
                ImageView imageView4 = (ImageView) view.findViewById(net.meldenor.aos.R.id.imgGiftMess);
                LinearLayout linearLayout2 = (LinearLayout) view.findViewById(net.meldenor.aos.R.id.layMessage);
                ImageView imageView5 = (ImageView) view.findViewById(net.meldenor.aos.R.id.imgVideo);
                FrameLayout frameLayout = (FrameLayout) view.findViewById(net.meldenor.aos.R.id.layImg);
                /////////////////////// 아래 내용 넣기 //////////////////////////////////

                textView3.setText(item.getMessWdate());
                textView4.setText(item.getUserName());

                // Avatar: the sender's thumbnail URL, else a default for "F" or "M", else a
                // generic image. Always 200×200, centre-cropped with a round border.
                if (!item.getUserThum().equals("")) {
                    str = item.getUserThum();
                    Picasso.get().load(str).resize(200, 200).centerCrop().transform(new BorderTransform(0, 80, Color.parseColor("#999999"))).into(imageView2);
                } else if (item.getUserSex().equals("F")) {
                    Picasso.get().load(AppUtils.getServerUrl(activity, "image") + "/basic/img_default_women.png").resize(200, 200).centerCrop().transform(new BorderTransform(0, 80, Color.parseColor("#999999"))).into(imageView2);
                } else if (item.getUserSex().equals("M")) {
                    Picasso.get().load(AppUtils.getServerUrl(activity, "image") + "/basic/img_default_men.png").resize(200, 200).centerCrop().transform(new BorderTransform(0, 80, Color.parseColor("#999999"))).into(imageView2);
                } else {
                    Picasso.get().load(AppUtils.getServerUrl(activity, "image") + "/basic/who.png").resize(200, 200).centerCrop().transform(new BorderTransform(0, 80, Color.parseColor("#999999"))).into(imageView2);
                }

                // The avatar isn't clickable for admin messages, or while the other user's age is
                // empty.
                if (item.getUserAdmin().equals("Y") || ChatDAactivity.this.userAge.equals("")) {
                    imageView2.setOnClickListener((View.OnClickListener) null);
                } else {
                    imageView2.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent intent = new Intent(activity, ProfileDAView.class);
                            intent.putExtra("view_user", item.getUserSno());
                            activity.startActivity(intent);
                        }
                    });
                }
                // "M" is a photo. The list loads the "thum_" file; a tap opens the full image.
                if (item.getMessGubun().equals("M")) {
                    Picasso.get().load(AppUtils.getServerUrl(activity, "image") + "/chat/" + item.getUserSno() + "/thum_" + item.getMessMess()).transform(new BorderTransform(0, 10, Color.parseColor("#444444"))).placeholder(net.meldenor.aos.R.drawable.img_loading1).into(imageView3);
                    imageView3.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent intent = new Intent(activity, PhotoDAactivity.class);
                            intent.putExtra("image_url", AppUtils.getServerUrl(activity, "image") + "/chat/" + item.getUserSno() + "/" + item.getMessMess());
                            activity.startActivity(intent);
                        }
                    });
                    linearLayout2.setVisibility(View.GONE);
                    linearLayout.setVisibility(View.GONE);
                    frameLayout.setVisibility(View.VISIBLE);
                    imageView5.setVisibility(View.GONE);
                } else if (item.getMessGubun().equals("O")) {
                    Picasso.get().load(AppUtils.getServerUrl(activity, "image") + "/video/" + item.getUserSno() + "/" + item.getMessMess() + ".jpg").transform(new BorderTransform(0, 12, Color.parseColor("#444444"))).placeholder(net.meldenor.aos.R.drawable.img_loading1).into(imageView3);
                    imageView3.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (item.getVideoDel().equals("Y")) {
                                new AlertDialog.Builder(activity).setTitle((int) net.meldenor.aos.R.string.infor).setMessage((int) net.meldenor.aos.R.string.video_del).setPositiveButton((int) net.meldenor.aos.R.string.confirm, (DialogInterface.OnClickListener) new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                    }
                                }).show();
                                return;
                            }
                            Intent intent = new Intent(activity, VideoDAPlayer.class);
                            intent.putExtra("videoUrl", AppUtils.getServerUrl(activity, "image") + "/video/" + item.getUserSno() + "/" + item.getMessMess());
                            intent.putExtra("videoFile", "");
                            activity.startActivity(intent);
                        }
                    });
                    linearLayout2.setVisibility(View.GONE);
                    linearLayout.setVisibility(View.GONE);
                    frameLayout.setVisibility(View.VISIBLE);
                    imageView5.setVisibility(View.VISIBLE);
                } else if (item.getMessGubun().equals("G")) {
                    // Gift and call rows show the sender's own text for own messages and the
                    // translated text for the other user's.
                    if (item.getIsMe().booleanValue()) {
                        textView5.setText(Html.fromHtml(item.getMessMess()));
                    } else {
                        textView5.setText(Html.fromHtml(item.getMessTrans()));
                    }
                    Picasso.get().load(AppUtils.getServerUrl(activity, "image") + "/gift/" + item.getMessAdd1()).into(imageView4);
                    linearLayout.setVisibility(View.VISIBLE);
                    linearLayout2.setVisibility(View.GONE);
                    frameLayout.setVisibility(View.GONE);
                } else if (item.getMessGubun().equals("V")) {

                    if (item.getIsMe().booleanValue()) {
                        textView5.setText(Html.fromHtml(item.getMessMess()));
                    } else {
                        textView5.setText(Html.fromHtml(item.getMessTrans()));
                    }
                    Picasso.get().load(AppUtils.getServerUrl(activity, "image") + "/basic/video.png").into(imageView4);
                    // Unit 1 is dip, so 36 dp becomes 108 px at density 3.0. The left margin of 20
                    // is raw pixels.
                    int width = (int) TypedValue.applyDimension(1, 36.0f, ChatDAactivity.this.getResources().getDisplayMetrics());
                    int height = (int) TypedValue.applyDimension(1, 36.0f, ChatDAactivity.this.getResources().getDisplayMetrics());
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, height);
                    params.setMargins(20, 0, 0, 0);
                    imageView4.setLayoutParams(params);
                    linearLayout.setVisibility(View.VISIBLE);
                    linearLayout2.setVisibility(View.GONE);
                    frameLayout.setVisibility(View.GONE);
                } else {
                    // Plain text: the original goes in txtMessage and the translation in
                    // txtMessageTrans. When a translation exists, the secondary line is restyled
                    // at 13 sp (unit 2) in purple. That is the translation for own messages and
                    // the original for others.
                    textView2.setText(item.getMessMess());
                    textView7.setText(item.getMessTrans());
                    if (item.getMessMess().contains("http"))
                        Linkify.addLinks(textView2, Linkify.WEB_URLS);
                    if (item.getMessTrans().contains("http"))
                        Linkify.addLinks(textView7, Linkify.WEB_URLS);
                    linearLayout2.setVisibility(View.VISIBLE);
                    frameLayout.setVisibility(View.GONE);
                    linearLayout.setVisibility(View.GONE);
                    if (item.getIsMe().booleanValue()) {
                        if (item.getMessTrans().equals("")) {
                            textView2.setVisibility(View.VISIBLE);
                            textView7.setVisibility(View.GONE);
                            view2.setVisibility(View.GONE);
                        } else {
                            textView7.setVisibility(View.VISIBLE);
                            view2.setVisibility(View.VISIBLE);
                            textView7.setTextSize(2, 13.0f);
                            textView7.setTextColor(Color.parseColor("#8380B9"));
                            textView7.setVisibility(View.VISIBLE);
                            imageView.setVisibility(View.GONE);
                            item.setIsTrans(true);
                        }
                    } else if (item.getMessTrans().equals("")) {
                        textView7.setVisibility(View.GONE);
                        view2.setVisibility(View.GONE);
                        textView2.setVisibility(View.VISIBLE);
                        imageView.setVisibility(View.GONE);
                    } else {
                        textView7.setVisibility(View.VISIBLE);
                        view2.setVisibility(View.VISIBLE);
                        textView2.setTextSize(2, 13.0f);
                        textView2.setTextColor(Color.parseColor("#8380B9"));
                        textView2.setVisibility(View.VISIBLE);
                        imageView.setVisibility(View.GONE);
                        item.setIsTrans(true);
                    }
                    // Long-press copies the original, plus the translation on a new line when one
                    // is shown.
                    linearLayout2.setOnLongClickListener(new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View view) {
                            Activity aactivity = ChatDAactivity.this;
                            AppUtils.JBToast(aactivity, aactivity.getResources().getString(net.meldenor.aos.R.string.str_copy));
                            ((ClipboardManager) ChatDAactivity.this.getSystemService("clipboard")).setText(item.getIsTrans().booleanValue() ? item.getMessMess() + "\n" + item.getMessTrans() : item.getMessMess());
                            return true;
                        }
                    });
                }
                // Only the last row slides in, and only while scrollToEnd is set. Scrolling back
                // doesn't replay the animation.
                if (i == getCount() - 1 && ChatDAactivity.this.scrollToEnd) {
                    view.startAnimation(this.slideAnim);
                }
            }

            return view;
        }
    }

    public static Boolean setFriend(ChatDAactivity aactivity, Boolean bool) {
        aactivity.isFriend = bool;
        return bool;
    }

    public static Boolean setBlocked(ChatDAactivity aactivity, Boolean bool) {
        aactivity.isBlocked = bool;
        return bool;
    }

    public static String getBangSno(ChatDAactivity aactivity) {
        return aactivity.bangSno;
    }

    public static String setBangSno(ChatDAactivity aactivity, String str) {
        aactivity.bangSno = str;
        return str;
    }

    public static TextView getAgeText(ChatDAactivity aactivity) {
        return aactivity.ageText;
    }

    public static TextView getDistanceText(ChatDAactivity aactivity) {
        return aactivity.distanceText;
    }

    public static String getUserAge(ChatDAactivity aactivity) {
        return aactivity.userAge;
    }

    public static String setUserAge(ChatDAactivity aactivity, String str) {
        aactivity.userAge = str;
        return str;
    }

    public static ImageButton getSetupButton(ChatDAactivity aactivity) {
        return aactivity.setupButton;
    }

    public static ImageView getVideoButton(ChatDAactivity aactivity) {
        return aactivity.videoButton;
    }

    public static ImageButton getAddButton(ChatDAactivity aactivity) {
        return aactivity.addButton;
    }

    public static ImageView getFlagImage(ChatDAactivity aactivity) {
        return aactivity.flagImage;
    }

    public static TextView getNationText(ChatDAactivity aactivity) {
        return aactivity.nationText;
    }

    public static TextView getTitleText(ChatDAactivity aactivity) {
        return aactivity.titleText;
    }

    public static LinearLayout getTopLayout(ChatDAactivity aactivity) {
        return aactivity.topLayout;
    }

    public static Boolean setLoading(ChatDAactivity aactivity, Boolean bool) {
        aactivity.loading = bool;
        return bool;
    }

    public static TextView getTopText(ChatDAactivity aactivity) {
        return aactivity.topText;
    }

    public static Handler getSlideHandler(ChatDAactivity aactivity) {
        return aactivity.slideHandler;
    }

    public static Handler setSlideHandler(ChatDAactivity aactivity, Handler handler) {
        aactivity.slideHandler = handler;
        return handler;
    }

    public static Runnable getShowPanelRunnable(ChatDAactivity aactivity) {
        return aactivity.showPanelRunnable;
    }

    public static String setTransOn(ChatDAactivity aactivity, String str) {
        aactivity.transOn = str;
        return str;
    }

    public static String setTransDefault(ChatDAactivity aactivity, String str) {
        aactivity.transDefault = str;
        return str;
    }

    public static String setTransDeon(ChatDAactivity aactivity, String str) {
        return str;
    }

    public static String setTransSellang(ChatDAactivity aactivity, String str) {
        aactivity.transSellang = str;
        return str;
    }

    public static String setTransSellangName(ChatDAactivity aactivity, String str) {
        return str;
    }

    public static MessageAdapter getAdapter(ChatDAactivity aactivity) {
        return aactivity.adapter;
    }

    public static EditText getMessageInput(ChatDAactivity aactivity) {
        return aactivity.messageInput;
    }

    public static TextView getAlarmText(ChatDAactivity aactivity) {
        return aactivity.alarmText;
    }

    public static Bundle getExtras(ChatDAactivity aactivity) {
        return aactivity.extras;
    }

    public static ImageButton getGiftButton(ChatDAactivity aactivity) {
        return aactivity.giftButton;
    }

    public static ListView getMessageList(ChatDAactivity aactivity) {
        return aactivity.messageList;
    }

    public static void persistCurrentBang(ChatDAactivity aactivity, String str) {
        aactivity.saveCurrentBang(str);
    }

    public static Boolean isAlertShown(ChatDAactivity aactivity) {
        return aactivity.alertShown;
    }

    public static LoadingDialog getLoadingDialog(ChatDAactivity aactivity) {
        return aactivity.loadingDialog;
    }

    public static LoadingDialog clearLoadingDialog(ChatDAactivity aactivity, LoadingDialog loadingDialog2) {
        aactivity.loadingDialog = null;
        return null;
    }

    public static Boolean setHistoryLoaded(ChatDAactivity aactivity, Boolean bool) {
        aactivity.historyLoaded = bool;
        return bool;
    }

    public static JSONObject getPageJson(ChatDAactivity aactivity) {
        return aactivity.pageJson;
    }

    public static int getResultCode(ChatDAactivity aactivity) {
        return aactivity.resultCode;
    }

    public static int getPageEnd(ChatDAactivity aactivity) {
        return aactivity.pageEnd;
    }

    public static ArrayList getMessages(ChatDAactivity aactivity) {
        return aactivity.messages;
    }

    public static MessageInfo getPendingMessage(ChatDAactivity aactivity) {
        return aactivity.pendingMessage;
    }

    public static MessageInfo setPendingMessage(ChatDAactivity aactivity, MessageInfo messageInfo) {
        aactivity.pendingMessage = messageInfo;
        return messageInfo;
    }
}
