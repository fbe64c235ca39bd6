/*
 * Runs a one-to-one chat screen. initViews wires every view and starts LoadFirstPageTask, which
 * fills the list with the newest page and sets up the header, title and translation state. After
 * that the list stays current through UnreadMessagesTask, run by a Timer 700 ms after onResume and
 * then every 8000 ms, and also whenever a local "BangMess" broadcast names this room. Messages,
 * day headers, notices and the leave row share the single messages list that MessageAdapter draws;
 * older pages are prepended and new rows appended. Sending goes from sendMessage to
 * SendMessageTask as a multipart post. The shared loading flag keeps polls from overlapping a
 * running fetch, and the static context field set in onCreate must exist before any helper or task
 * runs.
 */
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
import android.view.Window;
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
import net.meldenor.aos.R;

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

public class ChatDAactivity extends LocaleActivity {
    /**
     * True from onResume until onPause. Being static, it holds the state of whichever instance
     * last resumed or paused, not of one particular screen.
     */
    public static boolean active = false;
    /**
     * Set to this activity in onCreate. The static helpers (createMediaFile, sendMessage,
     * showDeleteConfirm) and every AsyncTask build dialogs, read members and resolve server URLs
     * through it, so none of them may run before onCreate has assigned it.
     */
    public static Context context;
    // requested when the media picker is opened
    public static final String[] MANDATORY_PERMISSIONS = {"android.permission.CAMERA",
            "android.permission.READ_EXTERNAL_STORAGE"};
    public ViewGroup overlayView;
    /**
     * Mirrors whether hiddenPanel is showing. slidePanel flips it on each call, so every caller
     * reads it first and calls slidePanel only when a flip is really wanted.
     */
    public Boolean panelShown;
    /**
     * Filled in parallel with langCodes from TransDao each time the translation dialog opens.
     * Index i names the language whose code sits at index i of langCodes, which is how a spinner
     * position maps back to a code.
     */
    public ArrayList<String> langNames;
    public Boolean menuShown;
    public ArrayList<String> langCodes;
    /**
     * The translation-settings dialog built by the layPolice handler. Many handlers dismiss it if
     * it is set, and SaveTransTask dismisses it after a successful save, so it is the one shared
     * popup reference of the screen.
     */
    public Dialog dialog;
    public TextView friendView;
    public TextView blockView;
    /**
     * The "success" value of the latest page response. It is written on the background thread in
     * doInBackground and read later on the UI thread in onPostExecute: 1 fills the list and 4
     * shows the restart dialog.
     */
    public int resultCode;
    public Uri photoUri;
    /**
     * Page counter for bang_message_page.php. LoadFirstPageTask resets it to 1 and
     * LoadMorePageTask increments it before each request, so successive older pages go out as 2,
     * 3, 4 and so on.
     */
    public int pageNo;
    /**
     * Read from "pageEnd" in each page response. A value of 1 removes the scroll listener and adds
     * the day header above the oldest message.
     */
    public int pageEnd;
    /**
     * Room number taken from the "SINHO" bundle. It may be "" at first, and then the first page
     * response or the first send response supplies one, which is adopted and written with
     * saveCurrentBang.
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
     * parseDateFormat reads the server's mess_wdate. newDateFormat gives the day label that
     * decides where headers go, and viewDateFormat gives the text shown beside each bubble. The
     * two display patterns come from string resources in the user's language.
     */
    public SimpleDateFormat parseDateFormat;
    public SimpleDateFormat newDateFormat;
    public SimpleDateFormat viewDateFormat;
    /**
     * Copy of the last row handled by a page task, built before its displayed twin has its date
     * rewritten. setMessageHistoryLast needs this copy because only it still holds the server date
     * that parseDateFormat can read.
     */
    public MessageInfo pendingMessage;
    public FrameLayout photoLayout;
    public LinearLayout topLayout;
    public ImageView photoImage;
    public ListView messageList;
    public MessageAdapter adapter;
    /**
     * The one list behind the adapter. Besides real messages it holds day-header rows (empty
     * messWdate), the "NOTICE" row and the "OUT" row, so its size is larger than the number of
     * chat messages.
     */
    public ArrayList<MessageInfo> messages;
    /**
     * Photo waiting to be sent. While set it keeps the send button showing and makes
     * SendMessageTask add a file_photo[] part. It is cleared after a successful send or when the
     * user deletes the preview.
     */
    public Bitmap pickedImage;
    /**
     * Created in onResume and cancelled in onPause, and also cancelled when a poll returns code
     * 99, which stops polling until the next onResume.
     */
    public Timer timer;
    public TimerTask timerTask;
    public ImageButton iconButton;
    public String chatServerUrl;
    public Handler hideHandler;
    public Handler slideHandler;
    public ProgressDialog progressDialog;
    public Runnable hidePanelRunnable;
    public String transOn;
    public Runnable showPanelRunnable;
    public String transDefault;
    public ViewGroup panel;
    public String transSellang;
    /**
     * True from each initViews run until a page has been applied to the list.
     */
    public boolean initialLoad = true;
    /**
     * True from a page or poll task's onPreExecute until its onPostExecute. The timer and the
     * broadcast receiver start no poll while it is set, so only one fetch runs at a time.
     */
    public Boolean loading;
    /**
     * When true, getView animates the last row with chat_box. Sends, polls and gift results set
     * it; focusing or tapping the input clears it so the jump to the bottom is not animated.
     */
    public Boolean scrollToEnd;
    public LoadingDialog loadingDialog;
    /**
     * Latest page response, shared between the background and UI halves of the page tasks. null
     * after a failed request, which the UI half reports as a bad connection.
     */
    public JSONObject pageJson;
    /**
     * firstDateShown is the day label of the newest row, compared by setMessageHistoryGo.
     * lastDateShown is the day of the oldest row prepended so far, compared by
     * setMessageHistoryBack. initViews resets both to "".
     */
    public String firstDateShown;
    public String lastDateShown;
    /**
     * Lets only the first row handled by setMessageHistoryBack after initViews set firstDateShown;
     * later rows leave it alone.
     */
    public Boolean dateSeen;
    public Boolean isFriend;
    public Boolean isBlocked;
    /**
     * Set by SendMessageTask once it has shown the alarm panel. A later first-page load then does
     * not schedule the delayed panel again.
     */
    public Boolean alertShown;
    /**
     * True when member "user_enter" is "Y". It enables sending with the Enter key and decides
     * whether the input or the container takes focus at start.
     */
    public Boolean hasEntered;
    /**
     * Filled from the first page response. An empty value picks the locked title layout and turns
     * off avatar taps in MessageAdapter.
     */
    public String userAge;
    /**
     * True from LoadFirstPageTask.onPreExecute until applyLoadedChat finishes. initViews checks it
     * so a rerun during a pending load does not start a second first-page request.
     */
    public Boolean historyLoaded;
    /**
     * videoThumb and videoPath are set only after compression succeeds and the output is under 20
     * MB. SendMessageTask sends them as file_video_image[] and file_video[], and both are cleared
     * after a successful send or a preview delete.
     */
    public Bitmap videoThumb;
    public String videoPath;
    public final TextWatcher inputWatcher;
    /**
     * Offset taken from messages.size() when LoadMorePageTask repositions the list after adding an
     * older page. It starts at 0.
     */
    public int newMsgCount;
    /**
     * Registered for "BangMess" in onResume and unregistered in onPause, so broadcasts only reach
     * a visible chat screen.
     */
    public final BroadcastReceiver messageReceiver;

    /**
     * Field defaults are set here rather than where they are declared. The receiver and the
     * watcher are anonymous classes bound to this instance, so they read fields such as bangSno
     * and messageInput that are filled in later by onCreate and initViews.
     */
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
        this.messageReceiver = new BroadcastReceiver() {
            // The intent must carry "gcm_bang_sno" and "gcm_fuser_name", since equals is called on
            // both. A broadcast for this room triggers a poll that scrolls to the end. Any other
            // room shows a notice in the panel: str_chat_another2 formatted with the sender's
            // name, or str_chat_another when the name is "".
            @SuppressLint({"StringFormatInvalid"})
            @Override
            public void onReceive(Context receiverContext, Intent intent) {
                String messageBangSno = intent.getStringExtra("gcm_bang_sno");
                String fuserName = intent.getStringExtra("gcm_fuser_name");
                if (messageBangSno.equals(bangSno)) {
                    // No poll while another fetch runs or the device is offline; the next timer
                    // tick will try again.
                    if (!loading && AppUtils.jbIsOnline(ChatDAactivity.this)) {
                        scrollToEnd = true;
                        new UnreadMessagesTask().execute();
                    }
                    return;
                }
                String notice = !fuserName.equals("") ?
                        String.format(getString(R.string.str_chat_another2), fuserName) :
                        getResources().getString(R.string.str_chat_another);
                alarmText.setText(notice);
                // slidePanel toggles, so it is called only when the panel is hidden. Otherwise it
                // would hide the panel.
                if (!panelShown) {
                    slidePanel(panel);
                }
            }
        };
        // Attached in initViews only after sendButton and giftButton exist, because every text
        // change reads both.
        this.inputWatcher = new TextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
            }

            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            // Send and gift share one slot: send shows when the trimmed input is non-empty or a
            // photo is picked, gift shows otherwise. For example, typing only spaces keeps the
            // gift button.
            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                if (messageInput.getText().toString().trim().length() > 0 || pickedImage != null) {
                    sendButton.setVisibility(View.VISIBLE);
                    giftButton.setVisibility(View.GONE);
                } else {
                    sendButton.setVisibility(View.GONE);
                    giftButton.setVisibility(View.VISIBLE);
                }
                // With hasEntered, pressing Enter sends. Only the characters inserted by this
                // change, positions start through start+count-1, are scanned, and each newline
                // found calls sendMessage once. sendMessage trims the text, so a trailing newline
                // is not part of what is sent.
                if (hasEntered) {
                    messageInput.getText().toString().trim();
                    int end = start + count;
                    for (int i = start; i < end; i++) {
                        if (charSequence.charAt(i) == '\n') {
                            sendMessage(ChatDAactivity.this);
                        }
                    }
                }
            }
        };
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.da_activity_chat);
        context = this;
        Locale locale = new Locale(AppUtils.getUserLang(context));
        // Single-letter fields in this pattern accept both one- and two-digit values, so padded
        // and unpadded server times both parse.
        this.parseDateFormat = new SimpleDateFormat("yyyy-M-d H:m:s", locale);
        this.newDateFormat = new SimpleDateFormat(getResources().getString(R.string.form_new), locale);
        this.viewDateFormat = new SimpleDateFormat(getResources().getString(R.string.form_view), locale);
        initViews();
    }

    @Override
    public void onDestroy() {
        // Pending show and hide runnables are removed so they cannot slide the panel after the
        // activity is gone, and a compression or upload progress dialog still open is dismissed
        // and dropped.
        super.onDestroy();
        if (this.slideHandler != null) {
            this.slideHandler.removeCallbacks(showPanelRunnable);
        }
        if (this.hideHandler != null) {
            this.hideHandler.removeCallbacks(hidePanelRunnable);
        }
        if (this.progressDialog != null) {
            this.progressDialog.dismiss();
            this.progressDialog = null;
        }
    }

    /**
     * Builds all screen state and may run more than once: UnreadMessagesTask calls it again when a
     * "K" message arrives. Each run resets day tracking, makes a new messages list and adapter,
     * and starts a first-page load unless one is already pending. Listeners are set with
     * setOn…Listener, which replaces any earlier one, so a rerun does not stack handlers.
     */
    public final void initViews() {
        this.initialLoad = true;
        this.dateSeen = false;
        this.firstDateShown = "";
        this.lastDateShown = "";
        this.chatServerUrl = AppUtils.getServerUrl(context, "chat");
        this.hasEntered = AppUtils.getMember(context, "user_enter").equals("Y");

        // The "SINHO" bundle must be present. Its gcm_bang_sno gives the room, and gcm_fuser_sno
        // and gcm_fuser_name are read later by the tasks, the report screen, the gift screen and
        // the notification cancel in onResume.
        this.extras = getIntent().getBundleExtra("SINHO");
        this.bangSno = this.extras.getString("gcm_bang_sno");
        this.titleText = (TextView) this.findViewById(R.id.txt_page_title);
        this.ageText = (TextView) this.findViewById(R.id.txtPage2);
        this.nationText = (TextView) this.findViewById(R.id.txtNationName);
        this.distanceText = (TextView) this.findViewById(R.id.txtDistance);
        this.flagImage = (ImageView) this.findViewById(R.id.imgFlagTop);

        this.setupButton = (ImageButton) this.findViewById(R.id.imgSetup);
        // The setup button toggles the slide-down side menu.
        this.setupButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                slideMenu(menuPanel);
            }
        });

        ((LinearLayout) this.findViewById(R.id.lay_back)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        LinearLayout container = (LinearLayout) this.findViewById(R.id.container);
        this.iconButton = (ImageButton) this.findViewById(R.id.imgIcon);
        this.videoButton = (ImageView) this.findViewById(R.id.imgVideo);
        // Video call button. When member user_sex is "M", it opens VideoActivity with the partner
        // and the room and posts a "Video call" message with gift_code "V", which getView draws as
        // a video-icon row. Any other value shows an information dialog instead.
        this.videoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (AppUtils.getMember(context, "user_sex").equals("M")) {
                    Intent intent = new Intent(ChatDAactivity.this, VideoActivity.class);
                    intent.putExtra("user_sno2", extras.getString("gcm_fuser_sno"));
                    intent.putExtra("bang_sno", bangSno);
                    startActivity(intent);
                    new SendMessageTask().execute(new String[]{"Video call", "V", ""});
                    return;
                }
                new AlertDialog.Builder(context).setTitle(R.string.infor).setMessage(R.string.video_man).setCancelable(false).setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                    }
                }).show();
            }
        });
        this.messageList = (ListView) this.findViewById(R.id.messagesContainer);
        this.photoImage = (ImageView) this.findViewById(R.id.user_photo);
        this.topLayout = (LinearLayout) this.findViewById(R.id.layTop);
        this.topText = (TextView) this.findViewById(R.id.txtTop);
        this.photoLayout = (FrameLayout) this.findViewById(R.id.layPhoto);
        // Tapping the preview offers to drop the attachment. Confirming hides the preview and
        // clears the photo, the video path and the thumbnail, so the next send carries none of
        // them.
        this.photoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setTitle(R.string.str_del_confirm);
                builder.setMessage(R.string.str_del_photo);
                builder.setPositiveButton(R.string.delete, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        photoLayout.setVisibility(View.GONE);
                        pickedImage = null;
                        videoPath = null;
                        videoThumb = null;
                    }
                }).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                    }
                });
                builder.show();
            }
        });
        this.addButton = (ImageButton) this.findViewById(R.id.imgAdd);
        // The add button opens a three-item chooser after the release animation, and
        // ChatImagePickListener acts on the chosen item.
        this.addButton.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(final View view, MotionEvent motionEvent) {
                ViewPropertyAnimator animator;
                // Press animation shared by add, gift and send. ACTION_DOWN shrinks the button by
                // 0.2 over 100 ms. ACTION_UP restores scale 1.0 over 60 ms and runs the action
                // when that ends. Returning true on DOWN is what makes the UP event arrive here.
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    view.animate().scaleXBy(-0.2f).setDuration(100).start();
                    animator = view.animate().scaleYBy(-0.2f).setDuration(100);
                } else if (motionEvent.getAction() != MotionEvent.ACTION_UP) {
                    return false;
                } else {
                    view.animate().cancel();
                    view.animate().scaleX(1.0f).setDuration(60).start();
                    animator = view.animate().scaleY(1.0f).setDuration(60).withEndAction(new Runnable() {
                        @Override
                        public void run() {
                            ArrayList<CharSequence> titleList = new ArrayList<CharSequence>();
                            titleList.add(getString(R.string.gallery1));
                            titleList.add(getString(R.string.camera1));
                            titleList.add(getString(R.string.gallery2));

                            CharSequence[] titles = titleList.toArray(new CharSequence[titleList.size()]);

                            AlertDialog.Builder builder = new AlertDialog.Builder(ChatDAactivity.this);
                            builder.setTitle(getString(R.string.video_select));
                            builder.setItems(titles, new ChatImagePickListener(ChatDAactivity.this));
                            builder.show();

                            // Runtime permissions exist only from API 23 (M). Before that they are
                            // granted at install, so nothing is requested. The request is sent
                            // while the chooser is showing, with request code 100.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                requestPermissions(MANDATORY_PERMISSIONS, 100);
                            }
                        }
                    });
                }
                animator.start();
                return true;
            }
        });
        this.menuShown = false;
        this.menuPanel = (ViewGroup) this.findViewById(R.id.hiddenMenu);
        this.overlayView = (LinearLayout) this.findViewById(R.id.layBlack);
        // The dimmed overlay closes the menu on tap, but only while it is open. slideMenu
        // toggles, so calling it when closed would open the menu.
        this.overlayView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (menuShown) {
                    slideMenu(menuPanel);
                }
            }
        });
        this.friendView = (TextView) this.findViewById(R.id.layFriend);
        // Friend toggle. When online, FriendToggleTask sends the opposite of isFriend; offline, an
        // internet dialog is shown. The translation dialog is dismissed and the menu is closed if
        // it is open.
        this.friendView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (AppUtils.jbIsOnline(ChatDAactivity.this)) {
                    new FriendToggleTask().execute();
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                } else {
                    new AlertDialog.Builder(ChatDAactivity.this).setTitle(R.string.infor).setMessage(R.string.internet).setPositiveButton(R.string.confirm, new ChatEmptyDialogListener(ChatDAactivity.this)).show();
                }
                if (menuShown) {
                    slideMenu(menuPanel);
                }
            }
        });
        this.blockView = (TextView) this.findViewById(R.id.layBlock);
        // Block toggle. Both states start BlockToggleTask, which sends flag_block as the opposite
        // of isBlocked and flips the local flag when the server reports success.
        this.blockView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!isBlocked) {
                    new BlockToggleTask().execute();
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                } else {
                    new BlockToggleTask().execute();
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                }
                if (menuShown) {
                    slideMenu(menuPanel);
                }
            }
        });
        ((TextView) this.findViewById(R.id.layPolice)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Translation settings dialog. Languages come from TransDao, which is closed again
                // before the dialog is built.
                TransDao transDao = new TransDao(ChatDAactivity.this);
                ArrayList<ItemInfo> dataList = transDao.getDataList();
                transDao.onDestroy();
                langNames = new ArrayList<>();
                langCodes = new ArrayList<>();
                for (int i = 0; i < dataList.size(); i++) {
                    langNames.add(dataList.get(i).iname);
                    langCodes.add(dataList.get(i).icode);
                }
                if (dialog != null) {
                    dialog.dismiss();
                }
                LinearLayout transLayout = (LinearLayout) View.inflate(context, R.layout.cus_dialog_trans, null);
                ListSpinnerAdapter langSpinnerAdapter = new ListSpinnerAdapter(ChatDAactivity.this);
                for (int i = 0; i < langNames.size(); i++) {
                    langSpinnerAdapter.addItems(langNames.get(i));
                }
                Spinner spinner = (Spinner) transLayout.findViewById(R.id.spnLang);
                spinner.setAdapter(langSpinnerAdapter);
                CheckBox checkBox = (CheckBox) transLayout.findViewById(R.id.chkOn);
                // transOn and transSellang are filled by the first page response, so this handler
                // relies on that load having finished. An empty transSellang falls back to
                // transDefault, and the loop selects the spinner row whose code matches. With no
                // match the spinner keeps position 0.
                if (transOn.equals("Y")) {
                    checkBox.setChecked(true);
                }
                if (transSellang.equals("")) {
                    transSellang = transDefault;
                }
                for (int i = 0; i < langCodes.size(); i++) {
                    if (transSellang.equals(langCodes.get(i))) {
                        spinner.setSelection(i);
                    }
                }
                // The save listener receives the checkbox and the spinner so it can read the
                // chosen state; cancel is handled separately.
                Button cancelButton = (Button) transLayout.findViewById(R.id.bt_left);
                Button saveButton = (Button) transLayout.findViewById(R.id.bt_right);
                cancelButton.setOnClickListener(new ChatTransCancelListener(ChatDAactivity.this));
                saveButton.setOnClickListener(new ChatTransSaveListener(ChatDAactivity.this, checkBox, spinner));
                // A new Dialog is built on each open and stored in the shared dialog field, which
                // the save and cancel paths dismiss.
                dialog = new Dialog(context);
                dialog.setCancelable(true);
                // FEATURE_NO_TITLE must be requested before setContentView, or Android throws.
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                ApiClient.setWindowBackground(Color.TRANSPARENT, dialog.getWindow());
                dialog.setContentView(transLayout);
                dialog.show();
                if (menuShown) {
                    slideMenu(menuPanel);
                }
            }
        });
        ((TextView) this.findViewById(R.id.layDelBang)).setOnClickListener(new View.OnClickListener() {
            // Opening the delete confirmation also closes the translation dialog, as
            // showDeleteConfirm dismisses it first.
            @Override
            public void onClick(View view) {
                showDeleteConfirm(ChatDAactivity.this);
                if (menuShown) {
                    slideMenu(menuPanel);
                }
            }
        });
        ((TextView) this.findViewById(R.id.laySingo)).setOnClickListener(new View.OnClickListener() {
            // Opens the report screen with the room, the partner's number and the partner's name
            // from the extras.
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(ChatDAactivity.this, PoliceDAReport.class);
                intent.putExtra("bang_sno", bangSno);
                intent.putExtra("user_sno2", extras.getString("gcm_fuser_sno"));
                intent.putExtra("user_name", extras.getString("gcm_fuser_name"));
                startActivity(intent);
                if (menuShown) {
                    slideMenu(menuPanel);
                }
            }
        });
        this.messageInput = (EditText) this.findViewById(R.id.edtMessage);
        // Removing the watcher first stops a rerun of initViews from attaching it twice. It is
        // added back further down, after the send and gift buttons are found.
        this.messageInput.removeTextChangedListener(this.inputWatcher);
        // Focusing the input posts ScrollToBottomTask with a 300 ms delay on the list. scrollToEnd
        // is cleared first so the last row is not animated by this jump.
        this.messageInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {
                    scrollToEnd = false;
                    messageList.postDelayed(new ScrollToBottomTask(ChatDAactivity.this), 300);
                }
            }
        });
        this.messageInput.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                scrollToEnd = false;
                messageList.postDelayed(new ScrollToBottomTask(ChatDAactivity.this), 300);
            }
        });
        this.giftButton = (ImageButton) this.findViewById(R.id.imgGift);
        // The gift button opens GiftDAActivity for request code 42377. onActivityResult then sends
        // the returned gift as a message.
        this.giftButton.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(final View view, MotionEvent motionEvent) {
                ViewPropertyAnimator animator;
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    view.animate().scaleXBy(-0.2f).setDuration(100).start();
                    animator = view.animate().scaleYBy(-0.2f).setDuration(100);
                } else if (motionEvent.getAction() != MotionEvent.ACTION_UP) {
                    return false;
                } else {
                    view.animate().cancel();
                    view.animate().scaleX(1.0f).setDuration(60).start();
                    animator = view.animate().scaleY(1.0f).setDuration(60).withEndAction(new Runnable() {
                        @Override
                        public void run() {
                            Intent intent = new Intent(context, GiftDAActivity.class);
                            intent.putExtra("to_user_sno", extras.getString("gcm_fuser_sno"));
                            intent.putExtra("to_bang_sno", bangSno);
                            startActivityForResult(intent, 42377);
                            if (dialog != null) {
                                dialog.dismiss();
                            }
                        }
                    });
                }
                animator.start();
                return true;
            }
        });
        this.sendButton = (ImageButton) this.findViewById(R.id.btnSend);
        // The send button calls sendMessage once the release animation ends, so quick taps that
        // are cancelled before ACTION_UP send nothing.
        this.sendButton.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(final View view, MotionEvent motionEvent) {
                ViewPropertyAnimator animator;
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    view.animate().scaleXBy(-0.2f).setDuration(100).start();
                    animator = view.animate().scaleYBy(-0.2f).setDuration(100);
                } else if (motionEvent.getAction() != MotionEvent.ACTION_UP) {
                    return false;
                } else {
                    view.animate().cancel();
                    view.animate().scaleX(1.0f).setDuration(60).start();
                    animator = view.animate().scaleY(1.0f).setDuration(60).withEndAction(new Runnable() {
                        @Override
                        public void run() {
                            sendMessage(ChatDAactivity.this);
                        }
                    });
                }
                animator.start();
                return true;
            }
        });
        this.messageInput.addTextChangedListener(this.inputWatcher);
        // The alarm panel starts invisible with panelShown false, so the first slidePanel call
        // shows it.
        this.panel = (ViewGroup) this.findViewById(R.id.hiddenPanel);
        this.alarmText = (TextView) this.findViewById(R.id.hiddenAlarm);
        this.panel.setVisibility(View.INVISIBLE);
        this.panelShown = false;
        // Tapping the panel hides it again.
        this.panel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                slidePanel(panel);
            }
        });
        // ChatScrollListener gets this activity so it can reach the list state. The last page
        // removes it again.
        this.messages = new ArrayList<>();
        this.adapter = new MessageAdapter(this, this.messages);
        this.messageList.setAdapter(this.adapter);
        this.messageList.setOnScrollListener(new ChatScrollListener(this));
        // historyLoaded is true only while a first-page load is pending, so a rerun during that
        // load does not start another.
        if (!this.historyLoaded) {
            this.scrollToEnd = false;
            new LoadFirstPageTask().execute();
        }
        // Shows the panel if it is hidden, then schedules hidePanelRunnable 6000 ms later on a new
        // hideHandler. hidePanelRunnable checks panelShown so a panel the user has already closed
        // is not reopened.
        this.showPanelRunnable = new Runnable() {
            @Override
            public void run() {
                if (!panelShown) {
                    slidePanel(panel);
                }
                hideHandler = new Handler();
                hideHandler.postDelayed(hidePanelRunnable, 6000);
            }
        };
        this.hidePanelRunnable = new Runnable() {
            @Override
            public void run() {
                if (panelShown) {
                    slidePanel(panel);
                }
            }
        };
        // With hasEntered the input takes focus at once, otherwise the container does, so the
        // keyboard does not open on its own.
        if (this.hasEntered) {
            this.messageInput.requestFocus();
        } else {
            container.requestFocus();
        }
    }

    /**
     * Makes a file under the app's external pictures directory in "/temp", creating that folder
     * when needed. It returns null when the folder cannot be made or when type is anything but 2.
     * For type 2 the name is VID_ plus a yyyyMMdd_HHmmss stamp and ".mp4", so two calls in the
     * same second give the same name.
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

    /**
     * On API 24 (N) and later a file: URI passed to another app throws FileUriExposedException, so
     * a content URI is made through FileProvider with authority "net.meldenor.aos.provider", which
     * has to match the provider declared for the app. Earlier versions use Uri.fromFile.
     */
    public Uri getOutputMediaFileUri(int type) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return FileProvider.getUriForFile(context, "net.meldenor.aos.provider", createMediaFile(type));
        }
        return Uri.fromFile(createMediaFile(type));
    }

    /**
     * Resolves a picked content URI to a file path. First it reads the MediaStore DATA column;
     * when the cursor is null it returns "". Any exception during the query leads to the fallback,
     * which copies the content into the app's data directory and returns that copy's path. The
     * cursor is closed in finally on every path.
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
                // When the cursor has no rows, moveToFirst returns false and getString throws,
                // which also sends control to the copy fallback.
                cursor.moveToFirst();
                value = cursor.getString(idx);
            } else {
                value = "";
            }
        } catch (Exception e) {
            // the path can't be read, so copy the content into the app's data dir
            String tmpPath = context.getApplicationInfo().dataDir + File.separator + System.currentTimeMillis();
            // The copy is named with the current milliseconds and written in 4096-byte chunks
            // until read returns 0 or -1. When openInputStream returns null, no file is written
            // but the path is still returned.
            File tmpFile = new File(tmpPath);
            InputStream inputStream = resolver.openInputStream(input);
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
     * Compresses a picked video with VideoCompressor at VideoQuality.MEDIUM and shows a
     * determinate 0–100 progress dialog. The output goes next to the source as the source path
     * plus "---.mp4", for example "clip.mp4" becomes "clip.mp4---.mp4". onSuccess checks the size,
     * makes a thumbnail and shows it in the preview.
     */
    public final void compressVideo(String sourcePath) {

        progressDialog = new ProgressDialog(this);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setMessage(getString(R.string.video22));
        progressDialog.setIndeterminate(false);
        progressDialog.setMax(100);
        progressDialog.setProgress(0);
        progressDialog.setCancelable(false);
        // Cancel dismisses and drops the dialog before calling VideoCompressor.cancel, so when
        // onCancelled runs later it finds progressDialog already null and does nothing more.
        progressDialog.setButton(DialogInterface.BUTTON_NEGATIVE, getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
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

                // videoPath is assigned before the size check, so even an output of 20 MB or more
                // stays in videoPath after the warning dialog.
                videoPath = destinationPath;

                if (videoPath != null) {
                    File file = new File(videoPath);
                    double size = file.length();
                    // rounded to two decimals
                    double sizeMB = Math.round(size / 1.048576E06 * 100.0);
                    sizeMB = sizeMB / 100.0;

                    // Example: 15,728,640 bytes gives 15.0 and is accepted. 21,000,000 bytes gives
                    // 20.027…, which rounds to 20.03, so the video23 dialog shows 20.03 and no
                    // preview appears.
                    if (sizeMB < 20.0) {
                        // FULL_SCREEN_KIND asks for a large frame. A null result means no frame
                        // could be read, and an error dialog is shown instead of the preview.
                        videoThumb = ThumbnailUtils.createVideoThumbnail(videoPath, MediaStore.Video.Thumbnails.FULL_SCREEN_KIND);
                        if (videoThumb != null) {
                            photoLayout.setVisibility(View.VISIBLE);
                            photoImage.setImageBitmap(videoThumb);
                            sendButton.setVisibility(View.VISIBLE);
                            giftButton.setVisibility(View.GONE);
                        } else {
                            new AlertDialog.Builder(context).setTitle(R.string.fail).setMessage(R.string.video_error).setPositiveButton(R.string.confirm, new ChatEmptyDialogListener(ChatDAactivity.this)).show();
                        }
                    } else {
                        new AlertDialog.Builder(context).setMessage(String.format(getResources().getString(R.string.video23), sizeMB)).setPositiveButton(R.string.confirm, new ChatEmptyDialogListener(ChatDAactivity.this)).show();
                    }

                } else {
                    new AlertDialog.Builder(context).setMessage("File select error...").setPositiveButton("\ud655\uc778", new ChatEmptyDialogListener(ChatDAactivity.this)).show();
                    videoPath = null;
                }
            }

            @Override
            public void onProgress(float percent) {
                // Progress is posted with runOnUiThread so the dialog is only touched on the UI
                // thread. Math.ceil turns 42.3 into 43. A null check covers the dialog having been
                // cancelled meanwhile.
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
     * When the main screen isn't running, it is started in a fresh task (FLAG_ACTIVITY_NEW_TASK |
     * FLAG_ACTIVITY_CLEAR_TASK). This screen always finishes.
     */
    public final void goBackToMain() {
        if (!DAmainActivity.active) {
            Intent intent = new Intent(this, DAmainActivity.class);
            intent.putExtra("preChat", "Y");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
        }
        finish();
    }

    /**
     * Stores the room in front in the "meldenor_now_bang" prefs under CURRENT_BANG. onPause
     * writes "0" for no open room. commit writes synchronously, before the method returns.
     */
    public final void saveCurrentBang(String currentBang) {
        this.prefs = getSharedPreferences("meldenor_now_bang", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = this.prefs.edit();
        edit.putString("CURRENT_BANG", currentBang);
        edit.commit();
    }

    @Override
    public void onActivityResult(int requestCode, int result, Intent intent) {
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
        } else if (result == RESULT_OK) {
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
        goBackToMain();
    }

    @Override
    public void onPause() {
        super.onPause();
        active = false;
        LocalBroadcastManager.getInstance(this).unregisterReceiver(this.messageReceiver);
        if (this.timer != null) {
            this.timer.cancel();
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
        active = true;
        this.extras = getIntent().getBundleExtra("SINHO");
        saveCurrentBang(this.bangSno);
        LocalBroadcastManager.getInstance(this).registerReceiver(this.messageReceiver, new IntentFilter("BangMess"));
        this.timerTask = new TimerTask() {
            @Override
            public void run() {
                if (!loading && AppUtils.jbIsOnline(ChatDAactivity.this)) {
                    scrollToEnd = true;
                    new UnreadMessagesTask().execute();
                }
            }
        };
        this.timer = new Timer();
        this.timer.schedule(this.timerTask, 700, 8000);
        NotificationManagerCompat.from(this).cancel(Integer.parseInt(this.extras.getString("gcm_fuser_sno")));
    }

    /**
     * Prepends one row from a page, which comes newest first. Example rows A (day 2), B (day 2), C
     * (day 1): A gives [A]; B gives [B, A]; C sees a new day, so a day 2 header goes on top and
     * then C: [C, H2, B, A]. C's own header is added by setMessageHistoryLast on the last page. An
     * unparseable date leaves both labels "".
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
        // The header carries lastDateShown, the day of the rows just passed, so it sits above that
        // day's block. No header is added while lastDateShown is still "", which is true for the
        // first row.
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
        // The displayed date is replaced by the short view format. This is why the page tasks keep
        // a raw copy in pendingMessage with the server date.
        messageInfo.setMessWdate(viewDate);
        this.messages.add(0, messageInfo);
        this.adapter.notifyDataSetChanged();
        // The first row after initViews is the newest one, so firstDateShown becomes the newest
        // day, the day that setMessageHistoryGo compares new rows against.
        if (!this.dateSeen) {
            this.firstDateShown = newDate;
            this.dateSeen = Boolean.TRUE;
        }
    }

    /**
     * Appends one new row at the bottom. A day header goes before it only when its day differs
     * from firstDateShown, and then firstDateShown moves to that day. Example: the newest shown
     * day is day 1 and a row for day 2 arrives, so a day 2 header and then the row are appended; a
     * second day 2 row is appended with no header.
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
     * Adds the day header for the oldest message at the top of the list. It needs an unconverted
     * row, which is why callers pass pendingMessage. When parsing fails, a header with an empty
     * label is still inserted.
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
     * Toggles the alarm panel with the down or up animation. It always acts on the panel field,
     * whatever view is passed in.
     */
    public void slidePanel(View view) {
        if (!this.panelShown) {
            Animation animation = AnimationUtils.loadAnimation(this, R.anim.down);
            this.panel.startAnimation(animation);
            this.panel.setVisibility(View.VISIBLE);
            this.panelShown = Boolean.TRUE;
        } else {
            Animation animation = AnimationUtils.loadAnimation(this, R.anim.up);
            this.panel.startAnimation(animation);
            this.panel.setVisibility(View.INVISIBLE);
            this.panelShown = Boolean.FALSE;
        }
    }

    /**
     * Toggles the side menu. Opening starts the down2 slide and fades in the overlay at #80000000
     * (alpha 0x80, about half-opaque black) as the slide begins. Closing hides the overlay only
     * when the up2 slide ends. The setup icon switches between its pressed and normal drawables.
     */
    public void slideMenu(View view) {
        ImageButton button;
        Resources resources;
        int drawableId;
        if (!this.menuShown) {
            Animation animation = AnimationUtils.loadAnimation(this, R.anim.down2);
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    Animation fadeIn = AnimationUtils.loadAnimation(ChatDAactivity.this, R.anim.f_in3);
                    overlayView.startAnimation(fadeIn);
                    overlayView.setBackgroundColor(Color.parseColor("#80000000"));
                    overlayView.setVisibility(View.VISIBLE);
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
            drawableId = R.drawable.icon_option_press;
        } else {
            Animation animation = AnimationUtils.loadAnimation(this, R.anim.up2);
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationEnd(Animation animation) {
                    Animation fadeOut = AnimationUtils.loadAnimation(ChatDAactivity.this, R.anim.f_out3);
                    overlayView.startAnimation(fadeOut);
                    overlayView.setBackgroundColor(Color.parseColor("#00000000"));
                    overlayView.setVisibility(View.GONE);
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
            drawableId = R.drawable.icon_option_normal;
        }
        button.setImageDrawable(resources.getDrawable(drawableId));
    }

    /**
     * Checks run in this order. Empty trimmed text with no photo and no video shows no_message.
     * More than 500 characters shows word_long (500 passes, 501 does not). No connection shows the
     * internet dialog. Otherwise the input is cleared, gift replaces send and SendMessageTask
     * starts. An attachment-only send goes out with text "".
     */
    public static void sendMessage(ChatDAactivity activity) {
        String text = activity.messageInput.getText().toString().trim();
        if (TextUtils.isEmpty(text) && activity.pickedImage == null && activity.videoPath == null) {
            activity.messageInput.setText("");
            AppUtils.Toast(activity, activity.getString(R.string.no_message));
        } else if (text.length() > 500) {
            AlertDialog.Builder builder = new AlertDialog.Builder(context).setTitle(R.string.infor).setMessage(R.string.word_long);
            builder.setPositiveButton(R.string.confirm, new ChatEmptyDialogListener(activity)).show();
        } else if (!AppUtils.jbIsOnline(activity)) {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity).setTitle(R.string.infor).setMessage(R.string.internet);
            builder.setPositiveButton(R.string.confirm, new ChatEmptyDialogListener(activity)).show();
        } else {
            activity.messageInput.setText("");
            activity.sendButton.setVisibility(View.GONE);
            activity.giftButton.setVisibility(View.VISIBLE);
            activity.scrollToEnd = true;
            activity.new SendMessageTask().execute(new String[]{text, "", ""});
        }
    }

    /**
     * The icon is reset to a dot, then set to the friend icon if isFriend and to the block icon if
     * isBlocked, so when both are true the block icon wins. The two menu labels show str36/str37
     * and str38/str39 depending on the flags.
     */
    public static void refreshFriendBlockState(ChatDAactivity activity) {
        activity.iconButton.setImageResource(R.drawable.dot);
        if (activity.isFriend) {
            activity.iconButton.setImageResource(R.drawable.icon_ban5);
            activity.friendView.setText(R.string.str36);
        } else {
            activity.friendView.setText(R.string.str37);
        }
        if (activity.isBlocked) {
            activity.iconButton.setImageResource(R.drawable.icon_ban6);
            activity.blockView.setText(R.string.str38);
            return;
        }
        activity.blockView.setText(R.string.str39);
    }

    public static void showDeleteConfirm(ChatDAactivity activity) {
        // The translation dialog is closed first so the two dialogs do not stack.
        if (activity.dialog != null) {
            activity.dialog.dismiss();
        }
        // Confirming hands off to ChatDeleteConfirmListener. Cancelling hands off to
        // ChatClickListener.
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(R.string.confirm_del);
        builder.setMessage(R.string.str_bang_delete);
        builder.setPositiveButton(R.string.confirm, new ChatDeleteConfirmListener(activity))
                .setNegativeButton(R.string.cancel, new ChatClickListener(activity));
        builder.show();
    }

    /**
     * Jumps without animation to the last row, whether that is a message, a notice or the leave
     * row.
     */
    public static void scrollToBottom(ChatDAactivity activity) {
        activity.messageList.setSelection(activity.messageList.getCount() - 1);
    }

    /**
     * Deletes the room on the server. Success (1) shows str_del_ok and leaves through
     * goBackToMain; any other result shows the server message in a dialog.
     */
    public class DeleteBangTask extends AsyncTask<String, Integer, Object> {
        public int successCode;
        public String msg;

        public DeleteBangTask() {
        }

        @Override
        public Object doInBackground(String... params) {
            // Like the other form requests, this one sends the member identity fields, device "A",
            // the language parameters added by ApiClient.addLangParams, and the user token and
            // tag.
            HashMap hashMap = new HashMap();
            hashMap.put("user_sno", AppUtils.getMember(context, "user_sno"));
            hashMap.put("user_uuid", AppUtils.getMember(context, "user_uuid"));
            hashMap.put("user_id", AppUtils.getMember(context, "user_id"));
            hashMap.put("user_login", AppUtils.getMember(context, "user_login"));
            hashMap.put("bang_sno", bangSno);
            hashMap.put("user_device", "A");
            ApiClient.addLangParams(context, hashMap, "user_set_lang", "user_app_code", "DA1");
            hashMap.put("user_token", AppUtils.getUserToken(context));
            hashMap.put("user_tag", AppUtils.getUserTag(context));
            JSONObject httpRequest = AppUtils.getJSONFromUrl(chatServerUrl + "/core/bang_delete.php", hashMap);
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
        public void onPostExecute(Object result) {
            // The loading dialog opened in onPreExecute is dismissed and dropped before the result
            // is handled, so later tasks open a new one.
            if (loadingDialog != null) {
                loadingDialog.dismiss();
                loadingDialog = null;
            }
            if (this.successCode == 1) {
                AppUtils.JBToast(ChatDAactivity.this, getResources().getString(R.string.str_del_ok));
                goBackToMain();
                return;
            }
            new AlertDialog.Builder(context).setTitle(R.string.infor).setMessage(this.msg).setPositiveButton(R.string.confirm, new ChatCancelClickListener(this)).show();
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            if (loadingDialog == null) {
                loadingDialog = LoadingDialog.show(context, true);
            }
        }
    }

    /**
     * Sends flag_friend "N" when already a friend and "Y" otherwise. On success the local isFriend
     * flips to match, a toast is shown and the icon and labels are refreshed. Its onPreExecute
     * opens no loading dialog, but onPostExecute still dismisses any that another task left open.
     */
    public class FriendToggleTask extends AsyncTask<String, Integer, Object> {
        public int successCode;
        public String msg;

        public FriendToggleTask() {
        }

        @Override
        public Object doInBackground(String... params) {
            HashMap hashMap = new HashMap();
            hashMap.put("user_sno", AppUtils.getMember(context, "user_sno"));
            hashMap.put("user_uuid", AppUtils.getMember(context, "user_uuid"));
            hashMap.put("user_id", AppUtils.getMember(context, "user_id"));
            hashMap.put("user_login", AppUtils.getMember(context, "user_login"));
            hashMap.put("fr_user_sno", extras.getString("gcm_fuser_sno"));
            hashMap.put("user_device", "A");
            ApiClient.addLangParams(context, hashMap, "user_set_lang", "user_app_code", "DA1");
            hashMap.put("user_token", AppUtils.getUserToken(context));
            hashMap.put("user_tag", AppUtils.getUserTag(context));
            hashMap.put("flag_friend", isFriend ? "N" : "Y");
            JSONObject httpRequest = AppUtils.getJSONFromUrl(chatServerUrl + "/core/bang_friend.php", hashMap);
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
        public void onPostExecute(Object result) {
            if (loadingDialog != null) {
                loadingDialog.dismiss();
                loadingDialog = null;
            }
            if (this.successCode == 1) {
                String toastText;
                if (isFriend) {
                    isFriend = Boolean.FALSE;
                    toastText = getResources().getString(R.string.str_friend_free);
                } else {
                    isFriend = Boolean.TRUE;
                    toastText = getResources().getString(R.string.str_friend_ok);
                }
                AppUtils.JBToast(ChatDAactivity.this, toastText);
                refreshFriendBlockState(ChatDAactivity.this);
                return;
            }
            new AlertDialog.Builder(context).setTitle(R.string.infor).setMessage(this.msg).setPositiveButton(R.string.confirm, new ChatDismissListener(this)).show();
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }
    }

    /**
     * Works like FriendToggleTask, but sends flag_block as the opposite of isBlocked together with
     * the room and the partner's number to bang_block.php.
     */
    public class BlockToggleTask extends AsyncTask<String, Integer, Object> {
        public int successCode;
        public String msg;

        public BlockToggleTask() {
        }

        @Override
        public Object doInBackground(String... params) {
            HashMap hashMap = new HashMap();
            hashMap.put("user_sno", AppUtils.getMember(context, "user_sno"));
            hashMap.put("user_uuid", AppUtils.getMember(context, "user_uuid"));
            hashMap.put("user_id", AppUtils.getMember(context, "user_id"));
            hashMap.put("user_login", AppUtils.getMember(context, "user_login"));
            hashMap.put("bl_user_sno", extras.getString("gcm_fuser_sno"));
            hashMap.put("bang_sno", bangSno);
            hashMap.put("user_device", "A");
            ApiClient.addLangParams(context, hashMap, "user_set_lang", "user_app_code", "DA1");
            hashMap.put("user_token", AppUtils.getUserToken(context));
            hashMap.put("user_tag", AppUtils.getUserTag(context));
            hashMap.put("flag_block", isBlocked ? "N" : "Y");
            JSONObject httpRequest = AppUtils.getJSONFromUrl(chatServerUrl + "/core/bang_block.php", hashMap);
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
        public void onPostExecute(Object result) {
            if (loadingDialog != null) {
                loadingDialog.dismiss();
                loadingDialog = null;
            }
            if (this.successCode == 1) {
                String toastText;
                if (isBlocked) {
                    isBlocked = Boolean.FALSE;
                    toastText = getResources().getString(R.string.str_block_free);
                } else {
                    isBlocked = Boolean.TRUE;
                    toastText = getResources().getString(R.string.str_block_ok);
                }
                AppUtils.JBToast(ChatDAactivity.this, toastText);
                refreshFriendBlockState(ChatDAactivity.this);
                return;
            }
            new AlertDialog.Builder(context).setTitle(R.string.infor).setMessage(this.msg).setPositiveButton(R.string.confirm, new ChatEmptyClickListener(this)).show();
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }
    }

    /**
     * Saves translation settings. params must be, in order, trans_on, trans_default, trans_deon
     * and trans_sellang. It posts through ApiClient.requestJson with server key "app1" instead of
     * chatServerUrl and keeps the parsed response in json for onPostExecute.
     */
    public class SaveTransTask extends AsyncTask<String, Integer, Object> {
        public JSONObject json;
        public int successCode;
        public String msg;

        public SaveTransTask() {
        }

        @Override
        public Object doInBackground(String... params) {
            HashMap hashMap = new HashMap();
            hashMap.put("user_sno", AppUtils.getMember(context, "user_sno"));
            hashMap.put("user_uuid", AppUtils.getMember(context, "user_uuid"));
            hashMap.put("user_id", AppUtils.getMember(context, "user_id"));
            hashMap.put("user_login", AppUtils.getMember(context, "user_login"));
            hashMap.put("user_trans_on", params[0]);
            hashMap.put("user_trans_default", params[1]);
            hashMap.put("user_trans_deon", params[2]);
            hashMap.put("user_trans_sellang", params[3]);
            hashMap.put("user_device", "A");
            ApiClient.addLangParams(context, hashMap, "user_set_lang", "user_app_code", "DA1");
            hashMap.put("user_token", AppUtils.getUserToken(context));
            hashMap.put("user_tag", AppUtils.getUserTag(context));
            JSONObject postJson = ApiClient.requestJson(context, "app1", new StringBuilder(), "/core/profile_trans_save.php", context, hashMap);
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
        public void onPostExecute(Object result) {
            if (loadingDialog != null) {
                loadingDialog.dismiss();
                loadingDialog = null;
            }
            // A null json means the request failed. Success 0 shows the server message. Any other
            // code reloads the settings from "user" into the fields and the member store, then
            // shows the server message centred, or profile_done when the message is "".
            if (this.json == null) {
                AppUtils.Toast(ChatDAactivity.this, getString(R.string.internet_nogood));
            } else if (this.successCode == 0) {
                new AlertDialog.Builder(context).setTitle(R.string.infor).setMessage(this.msg).setPositiveButton(R.string.confirm, new ChatDialogListener(this)).show();
            } else {
                if (dialog != null) {
                    dialog.dismiss();
                }
                try {
                    JSONObject user = this.json.getJSONObject("user");
                    transOn = user.getString("user_trans_on");
                    transDefault = user.getString("user_trans_default");
                    user.getString("user_trans_deon");
                    transSellang = user.getString("user_trans_sellang");
                    user.getString("user_trans_sellang_name");
                    AppUtils.setMember(context, "user_trans_on", user.getString("user_trans_on"));
                    AppUtils.setMember(context, "user_trans_deon", user.getString("user_trans_deon"));
                    AppUtils.setMember(context, "user_trans_sellang", user.getString("user_trans_sellang"));
                    AppUtils.setMember(context, "user_trans_sellang_name", user.getString("user_trans_sellang_name"));
                    if (this.msg.equals("")) {
                        AppUtils.JBToast(ChatDAactivity.this, getString(R.string.profile_done));
                        return;
                    }
                    Toast toast = Toast.makeText(ChatDAactivity.this, this.msg, Toast.LENGTH_LONG);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            loadingDialog = LoadingDialog.show(context, true);
        }
    }

    /**
     * Fetches messages not yet read in this room and sends transOn so the server can include
     * translations. The parsed JSON is returned so onPostExecute can tell a failed request (null)
     * from a reply.
     */
    public class UnreadMessagesTask extends AsyncTask<String, Integer, Object> {
        public final ChatDAactivity chatActivity = ChatDAactivity.this;
        public int successCode;
        public String msg;

        public UnreadMessagesTask() {
        }

        @Override
        public Object doInBackground(String... params) {
            HashMap hashMap = new HashMap();
            hashMap.put("user_sno", AppUtils.getMember(context, "user_sno"));
            hashMap.put("user_uuid", AppUtils.getMember(context, "user_uuid"));
            hashMap.put("user_id", AppUtils.getMember(context, "user_id"));
            hashMap.put("user_login", AppUtils.getMember(context, "user_login"));
            hashMap.put("bang_sno", bangSno);
            hashMap.put("user_trans_on", transOn);
            hashMap.put("chat_server", chatServerUrl);
            hashMap.put("user_device", "A");
            ApiClient.addLangParams(context, hashMap, "user_set_lang", "user_app_code", "DA1");
            hashMap.put("user_token", AppUtils.getUserToken(context));
            hashMap.put("user_tag", AppUtils.getUserTag(context));
            JSONObject httpRequest = AppUtils.getJSONFromUrl(chatServerUrl + "/core/bang_message_notread.php", hashMap);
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
        public void onPostExecute(Object result) {
            JSONObject response = (JSONObject) result;
            // loading is cleared first, on every outcome, so the next timer tick or broadcast can
            // poll again even after an error.
            loading = false;
            if (response != null) {
                // Code 99 shows a non-cancellable dialog handled by ChatPermissionListener and
                // stops the timer, so no more polls run until onResume creates a new one.
                if (this.successCode == 99) {
                    new AlertDialog.Builder(context).setTitle(R.string.str_bang_alert).setMessage(this.msg).setCancelable(false).setPositiveButton(R.string.confirm, new ChatPermissionListener(this)).show();
                    if (timer != null) {
                        timer.cancel();
                        timer = null;
                    }
                } else if (this.successCode == 1) {
                    try {
                        JSONArray dataList = response.getJSONArray("data_list");
                        // a trailing "K" message makes the screen reinitialize
                        boolean reload = false;
                        for (int i = 0; i < dataList.length(); i++) {
                            JSONObject row = (JSONObject) dataList.get(i);
                            MessageInfo messageInfo = new MessageInfo();
                            messageInfo.setMessSno(row.getString("mess_sno"));
                            messageInfo.setIsMe(row.getBoolean("mess_isme"));
                            messageInfo.setMessMess(row.getString("mess_mess"));
                            messageInfo.setMessTrans(row.getString("mess_trans"));
                            messageInfo.setMessGubun(row.getString("mess_gubun"));
                            messageInfo.setMessWdate(row.getString("mess_wdate"));
                            messageInfo.setUserThum(row.getString("user_thum"));
                            messageInfo.setUserImage(row.getString("user_image"));
                            messageInfo.setUserName(row.getString("user_name"));
                            messageInfo.setUserSex(row.getString("user_sex"));
                            messageInfo.setUserSno(row.getString("user_sno"));
                            messageInfo.setMessAdd1(row.getString("mess_add1"));
                            messageInfo.setMessAdd2(row.getString("mess_add2"));
                            messageInfo.setMessAdd3(row.getString("mess_add3"));
                            messageInfo.setUserAuth(row.getString("user_auth"));
                            messageInfo.setUserCountry(row.getString("user_country"));
                            messageInfo.setUserAdmin(row.getString("user_admin"));
                            messageInfo.setVideoDel(row.getString("video_del"));
                            reload = row.getString("mess_gubun").equals("K");
                            setMessageHistoryGo(messageInfo);
                        }
                        // New rows go through setMessageHistoryGo, so they are appended with day
                        // headers, and the list then jumps to the bottom.
                        scrollToBottom(ChatDAactivity.this);
                        if (reload) {
                            initViews();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // The loading dialog is dismissed only when a response arrived; a null response
                // leaves it as it was.
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                    loadingDialog = null;
                }
            }
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            loading = true;
        }
    }

    /**
     * Loads page 1 of the room and applies it along with the room's metadata: friend and block
     * flags, alarm text, title, age and distance, translation settings, notice and leave rows.
     */
    public class LoadFirstPageTask extends AsyncTask<String, Integer, Object> {
        /**
         * Holds the room number returned by the server. applyLoadedChat copies it to the activity
         * only when the activity's own room number is still "".
         */
        public String bangSno;

        public LoadFirstPageTask() {
        }

        @Override
        public Object doInBackground(String... params) {
            // Resetting pageNo here makes a later LoadMorePageTask ask for page 2.
            pageNo = 1;
            HashMap hashMap = new HashMap();
            hashMap.put("page", Integer.toString(pageNo));
            hashMap.put("user_sno", AppUtils.getMember(context, "user_sno"));
            hashMap.put("user_uuid", AppUtils.getMember(context, "user_uuid"));
            hashMap.put("user_id", AppUtils.getMember(context, "user_id"));
            hashMap.put("user_login", AppUtils.getMember(context, "user_login"));
            hashMap.put("user_sno2", extras.getString("gcm_fuser_sno"));
            hashMap.put("bang_sno", ChatDAactivity.this.bangSno);
            hashMap.put("user_device", "A");
            ApiClient.addLangParams(context, hashMap, "user_set_lang", "user_app_code", "DA1");
            hashMap.put("user_token", AppUtils.getUserToken(context));
            hashMap.put("user_tag", AppUtils.getUserTag(context));
            hashMap.put("chat_server", chatServerUrl);
            pageJson = AppUtils.getJSONFromUrl(chatServerUrl + "/core/bang_message_page.php", hashMap);
            if (pageJson != null) {
                try {
                    resultCode = pageJson.getInt("success");
                    pageEnd = pageJson.getInt("pageEnd");
                    ChatDAactivity.this.pageJson.getInt("bang_ispay");
                    ChatDAactivity.this.pageJson.getString("bang_user_sno");
                    ChatDAactivity.this.pageJson.getString("bang_status");
                    this.bangSno = pageJson.getString("bang_sno");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            return null;
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            if (loadingDialog == null) {
                loadingDialog = LoadingDialog.show(context, true);
            }
            // historyLoaded stays true until applyLoadedChat ends, which keeps initViews from
            // starting a second load meanwhile.
            historyLoaded = true;
            loading = true;
        }

        /**
         * Runs on the UI thread after the request. Any open loading dialog is dismissed; a null
         * response only shows a toast. Otherwise the room number may be adopted, then code 4 or
         * code 1 is handled, and the metadata blocks below run for every code.
         */
        public void applyLoadedChat() {
            loading = false;
            if (loadingDialog != null) {
                loadingDialog.dismiss();
                loadingDialog = null;
            }
            if (pageJson == null) {
                AppUtils.Toast(ChatDAactivity.this, getString(R.string.internet_nogood));
                return;
            }
            // When the screen opened without a room number, the server's room number is adopted
            // and saved as the current room.
            if (ChatDAactivity.this.bangSno.equals("")) {
                ChatDAactivity.this.bangSno = this.bangSno;
                saveCurrentBang(ChatDAactivity.this.bangSno);
            }

            // Code 4 shows a non-cancellable dialog. Confirming deletes the stored member data,
            // finishes the main screen and finishes this one.
            if (resultCode == 4) {
                new AlertDialog.Builder(ChatDAactivity.this).setTitle(R.string.infor).setMessage("\uc778\uc99d\uc815\ubcf4\uc5d0 \uc624\ub958\uac00 \ubc1c\uc0dd\ud558\uc600\uc2b5\ub2c8\ub2e4. \uc571\uc744 \ub2e4\uc2dc \uc2dc\uc791\ud574 \uc8fc\uc138\uc694.").setCancelable(false).setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        AppUtils.delMember(context);
                        DAmainActivity.mainFinish();
                        ChatDAactivity.this.finish();
                    }
                }).show();
            } else if (resultCode == 1) {
                try {
                    // The list is cleared before filling, so applying a page twice does not
                    // duplicate rows.
                    messages.clear();
                    JSONArray dataList = pageJson.getJSONArray("data_list");
                    for (int i = 0; i < dataList.length(); i++) {
                        JSONObject row = (JSONObject) dataList.get(i);
                        MessageInfo messageInfo = new MessageInfo();
                        messageInfo.setMessSno(row.getString("mess_sno"));
                        messageInfo.setIsMe(row.getBoolean("mess_isme"));
                        messageInfo.setMessMess(row.getString("mess_mess"));
                        messageInfo.setMessTrans(row.getString("mess_trans"));
                        messageInfo.setMessGubun(row.getString("mess_gubun"));
                        messageInfo.setMessWdate(row.getString("mess_wdate"));
                        messageInfo.setUserThum(row.getString("user_thum"));
                        messageInfo.setUserImage(row.getString("user_image"));
                        messageInfo.setUserName(row.getString("user_name"));
                        messageInfo.setUserSex(row.getString("user_sex"));
                        messageInfo.setUserSno(row.getString("user_sno"));
                        messageInfo.setMessAdd1(row.getString("mess_add1"));
                        messageInfo.setMessAdd2(row.getString("mess_add2"));
                        messageInfo.setMessAdd3(row.getString("mess_add3"));
                        messageInfo.setUserAuth(row.getString("user_auth"));
                        messageInfo.setUserCountry(row.getString("user_country"));
                        messageInfo.setUserAdmin(row.getString("user_admin"));
                        messageInfo.setVideoDel(row.getString("video_del"));
                        MessageInfo rawMessage = new MessageInfo();
                        rawMessage.setMessSno(row.getString("mess_sno"));
                        rawMessage.setIsMe(row.getBoolean("mess_isme"));
                        rawMessage.setMessMess(row.getString("mess_mess"));
                        rawMessage.setMessTrans(row.getString("mess_trans"));
                        rawMessage.setMessGubun(row.getString("mess_gubun"));
                        rawMessage.setMessWdate(row.getString("mess_wdate"));
                        rawMessage.setUserThum(row.getString("user_thum"));
                        rawMessage.setUserImage(row.getString("user_image"));
                        rawMessage.setUserName(row.getString("user_name"));
                        rawMessage.setUserSex(row.getString("user_sex"));
                        rawMessage.setUserSno(row.getString("user_sno"));
                        rawMessage.setMessAdd1(row.getString("mess_add1"));
                        rawMessage.setMessAdd2(row.getString("mess_add2"));
                        rawMessage.setMessAdd3(row.getString("mess_add3"));
                        rawMessage.setUserAuth(row.getString("user_auth"));
                        rawMessage.setUserCountry(row.getString("user_country"));
                        rawMessage.setUserAdmin(row.getString("user_admin"));
                        rawMessage.setVideoDel(row.getString("video_del"));
                        // Each iteration replaces pendingMessage, so after the loop it holds the
                        // last row of the page, the oldest message.
                        pendingMessage = rawMessage;
                        setMessageHistoryBack(messageInfo);
                    }
                    scrollToBottom(ChatDAactivity.this);
                    initialLoad = false;
                    // On the last page the scroll listener is removed, so no further page is
                    // requested, and the oldest day header is added when the room has a message.
                    if (pageEnd == 1) {
                        messageList.setOnScrollListener(null);
                        if (pendingMessage != null) {
                            setMessageHistoryLast(pendingMessage);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            try {
                // Flags and profile fields are read for every result code. Any missing key throws
                // JSONException, which skips the rest of this block, including the title and panel
                // setup.
                isFriend = pageJson.getBoolean("flag_friend");
                isBlocked = pageJson.getBoolean("flag_block");
                ChatDAactivity.this.pageJson.getInt("user_point");
                String txtConsul = pageJson.getString("txt_consul");
                refreshFriendBlockState(ChatDAactivity.this);
                String chatAlarm = pageJson.getString("chatAlarm");
                alarmText.setText(Html.fromHtml(chatAlarm));
                // Example: user_sex "F", user_age "25", user_distance "3km". ageHtml becomes a font
                // tag in the woman colour wrapping "25", and distanceHtml becomes " 3km". The
                // distance is added only when user_sex is non-empty.
                String ageHtml = "";
                String distanceHtml = ageHtml;
                if (!pageJson.getString("user_sex").equals("")) {
                    if (pageJson.getString("user_sex").equals("F")) {
                        StringBuilder ageBuilder = new StringBuilder();
                        ageBuilder.append(ageHtml);
                        ageBuilder.append("<font color='");
                        ageBuilder.append(getResources().getColor(R.color.color_woman_text));
                        ageBuilder.append("'>");
                        ageBuilder.append(pageJson.getString("user_age"));
                        ageBuilder.append(ageHtml);
                        ageHtml = ageBuilder.toString();
                    } else if (pageJson.getString("user_sex").equals("M")) {
                        StringBuilder ageBuilder = new StringBuilder();
                        ageBuilder.append(ageHtml);
                        ageBuilder.append("<font color='");
                        ageBuilder.append(getResources().getColor(R.color.color_man_text));
                        ageBuilder.append("'>");
                        ageBuilder.append(pageJson.getString("user_age"));
                        ageBuilder.append(ageHtml);
                        ageHtml = ageBuilder.toString();
                    }
                    if (!pageJson.getString("user_distance").equals("")) {
                        StringBuilder distanceBuilder = new StringBuilder();
                        distanceBuilder.append(distanceHtml);
                        distanceBuilder.append(" ");
                        distanceBuilder.append(pageJson.getString("user_distance"));
                        distanceHtml = distanceBuilder.toString();
                    }
                    StringBuilder closingBuilder = new StringBuilder();
                    closingBuilder.append(ageHtml);
                    closingBuilder.append("</font>");
                    ageHtml = closingBuilder.toString();
                }
                if (ageHtml.equals("")) {
                    ageText.setVisibility(View.GONE);
                    distanceText.setVisibility(View.GONE);
                } else {
                    ageText.setVisibility(View.VISIBLE);
                    ageText.setText(Html.fromHtml(ageHtml));
                    distanceText.setVisibility(View.VISIBLE);
                    distanceText.setText(Html.fromHtml(distanceHtml));
                }
                // The title layout depends on the partner's number. Below 50: the name plus the
                // alert string in the admin colour, with input, gifts, video, setup and flag
                // turned off. From 100 on: a full profile layout, unless userAge is "". From 50 to
                // 99: the cs_message title with input enabled and no flag or setup.
                int fuserSno = Integer.parseInt(extras.getString("gcm_fuser_sno"));
                userAge = pageJson.getString("user_age");
                if (fuserSno < 50) {
                    StringBuilder titleBuilder = new StringBuilder();
                    titleBuilder.append("<font color='");
                    titleBuilder.append(getResources().getColor(R.color.color_admin_text));
                    titleBuilder.append("'>");
                    titleBuilder.append(extras.getString("gcm_fuser_name"));
                    titleBuilder.append(" ");
                    titleBuilder.append(getString(R.string.alert));
                    titleBuilder.append("</font>");
                    titleText.setText(Html.fromHtml(titleBuilder.toString()));
                    setupButton.setVisibility(View.GONE);
                    videoButton.setVisibility(View.GONE);
                    giftButton.setVisibility(View.GONE);
                    messageInput.setHint(R.string.chat1);
                    messageInput.setEnabled(false);
                    addButton.setEnabled(false);
                    flagImage.setVisibility(View.GONE);
                    nationText.setVisibility(View.GONE);
                } else if (fuserSno >= 100 || fuserSno < 50) {
                    // An empty user_age gives the name in color_man_out with input, gift, video,
                    // setup and flag turned off.
                    if (userAge.equals("")) {
                        StringBuilder titleBuilder = new StringBuilder();
                        titleBuilder.append("<font color='");
                        titleBuilder.append(getResources().getColor(R.color.color_man_out));
                        titleBuilder.append("'>");
                        titleBuilder.append(extras.getString("gcm_fuser_name"));
                        titleBuilder.append("</font>");
                        titleText.setText(Html.fromHtml(titleBuilder.toString()));
                        setupButton.setVisibility(View.GONE);
                        videoButton.setVisibility(View.GONE);
                        giftButton.setVisibility(View.GONE);
                        messageInput.setHint(R.string.chat1);
                        messageInput.setEnabled(false);
                        addButton.setEnabled(false);
                        flagImage.setVisibility(View.GONE);
                        nationText.setVisibility(View.GONE);
                    } else {
                        // Otherwise the name is coloured by user_sex ("F" uses the woman colour,
                        // any other value the man colour), setup and video are shown, input is
                        // enabled and the flag is loaded from the image server as
                        // /flag/<user_country>.png.
                        StringBuilder titleBuilder = new StringBuilder();
                        if (pageJson.getString("user_sex").equals("F")) {
                            titleBuilder.append("<font color='");
                            titleBuilder.append(getResources().getColor(R.color.color_woman_text));
                            titleBuilder.append("'>");
                            titleBuilder.append(extras.getString("gcm_fuser_name"));
                        } else {
                            titleBuilder.append("<font color='");
                            titleBuilder.append(getResources().getColor(R.color.color_man_text));
                            titleBuilder.append("'>");
                            titleBuilder.append(extras.getString("gcm_fuser_name"));
                        }
                        titleBuilder.append("</font>");
                        titleText.setText(Html.fromHtml(titleBuilder.toString()));
                        setupButton.setVisibility(View.VISIBLE);
                        videoButton.setVisibility(View.VISIBLE);
                        new Random().nextInt(2);
                        messageInput.setHint(R.string.chat3);
                        messageInput.setEnabled(true);
                        addButton.setEnabled(true);
                        Picasso.get().load(AppUtils.getServerUrl(context, "image") + "/flag/" + pageJson.getString("user_country") + ".png").into(flagImage);
                        nationText.setVisibility(View.VISIBLE);
                        nationText.setText(pageJson.getString("user_country_name"));
                    }
                } else {
                    StringBuilder titleBuilder = new StringBuilder();
                    titleBuilder.append("<font color='");
                    titleBuilder.append(getResources().getColor(R.color.color_admin_text));
                    titleBuilder.append("'>");
                    titleBuilder.append(getString(R.string.cs_message));
                    titleBuilder.append("</font>");
                    titleText.setText(Html.fromHtml(titleBuilder.toString()));
                    setupButton.setVisibility(View.GONE);
                    videoButton.setVisibility(View.GONE);
                    new Random().nextInt(2);
                    messageInput.setHint(R.string.chat3);
                    messageInput.setEnabled(true);
                    addButton.setEnabled(true);
                    flagImage.setVisibility(View.GONE);
                    nationText.setVisibility(View.GONE);
                }
                // A non-empty txt_consul shows as HTML in the top strip; an empty one hides the
                // strip.
                if (!txtConsul.equals("")) {
                    topLayout.setVisibility(View.VISIBLE);
                    topText.setText(Html.fromHtml(txtConsul));
                } else {
                    topLayout.setVisibility(View.GONE);
                }
                // A non-empty alarm opens the panel 1200 ms after loading through
                // showPanelRunnable, unless a send has already shown it. The panel then hides
                // itself 6000 ms later.
                if (!chatAlarm.equals("") && !alertShown) {
                    slideHandler = new Handler();
                    slideHandler.postDelayed(showPanelRunnable, 1200);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            try {
                // Translation settings are read into transOn, transDefault and transSellang, which
                // the translation dialog and UnreadMessagesTask need.
                JSONObject user = pageJson.getJSONObject("user");
                transOn = user.getString("user_trans_on");
                transDefault = user.getString("user_trans_default");
                user.getString("user_trans_deon");
                transSellang = user.getString("user_trans_sellang");
                user.getString("user_trans_sellang_name");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            try {
                // The notice row is appended after the history, so it appears at the bottom of the
                // list, below the newest message.
                if (!pageJson.getString("chat_notice").equals("")) {
                    MessageInfo noticeItem = new MessageInfo();
                    noticeItem.setMessSno("");
                    noticeItem.setIsMe(Boolean.FALSE);
                    noticeItem.setMessMess(pageJson.getString("chat_notice"));
                    noticeItem.setMessGubun("NOTICE");
                    noticeItem.setMessWdate("");
                    noticeItem.setUserThum("");
                    noticeItem.setUserSex("");
                    noticeItem.setUserSno("");
                    noticeItem.setMessAdd1("");
                    noticeItem.setMessAdd2("");
                    noticeItem.setMessAdd3("");
                    noticeItem.setUserAuth("");
                    noticeItem.setUserCountry("");
                    noticeItem.setUserAdmin("");
                    noticeItem.setVideoDel("");
                    messages.add(noticeItem);
                    adapter.notifyDataSetChanged();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            try {
                // When chat_out is "Y", an "OUT" row is appended last; getView draws it with a
                // button that opens the delete confirmation.
                if (pageJson.getString("chat_out").equals("Y")) {
                    MessageInfo outItem = new MessageInfo();
                    outItem.setMessSno("");
                    outItem.setIsMe(Boolean.FALSE);
                    outItem.setMessMess("");
                    outItem.setMessGubun("OUT");
                    outItem.setMessWdate("");
                    outItem.setUserThum("");
                    outItem.setUserSex("");
                    outItem.setUserSno("");
                    outItem.setMessAdd1("");
                    outItem.setMessAdd2("");
                    outItem.setMessAdd3("");
                    outItem.setUserAuth("");
                    outItem.setUserCountry("");
                    outItem.setUserAdmin("");
                    outItem.setVideoDel("");
                    messages.add(outItem);
                    adapter.notifyDataSetChanged();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Clearing the flag lets a later initViews start a new first-page load.
            historyLoaded = false;
        }

        @Override
        public void onPostExecute(Object result) {
            applyLoadedChat();
        }
    }

    /**
     * Loads the next older page. The rows are prepended with setMessageHistoryBack, continuing the
     * day-header run, and the list is repositioned so the view does not jump to the new top.
     */
    public class LoadMorePageTask extends AsyncTask<String, Integer, Object> {
        public LoadMorePageTask() {
        }

        @Override
        public Object doInBackground(String... params) {
            // pageNo is incremented on the background thread before the request, so a failed
            // request still moves the counter on and the next try asks for the page after it.
            pageNo++;
            HashMap hashMap = new HashMap();
            hashMap.put("page", Integer.toString(pageNo));
            hashMap.put("user_sno", AppUtils.getMember(context, "user_sno"));
            hashMap.put("user_uuid", AppUtils.getMember(context, "user_uuid"));
            hashMap.put("user_id", AppUtils.getMember(context, "user_id"));
            hashMap.put("user_login", AppUtils.getMember(context, "user_login"));
            hashMap.put("user_sno2", extras.getString("gcm_fuser_sno"));
            hashMap.put("bang_sno", bangSno);
            hashMap.put("user_device", "A");
            ApiClient.addLangParams(context, hashMap, "user_set_lang", "user_app_code", "DA1");
            hashMap.put("user_token", AppUtils.getUserToken(context));
            hashMap.put("user_tag", AppUtils.getUserTag(context));
            hashMap.put("chat_server", chatServerUrl);
            pageJson = AppUtils.getJSONFromUrl(chatServerUrl + "/core/bang_message_page.php", hashMap);
            if (pageJson != null) {
                try {
                    resultCode = pageJson.getInt("success");
                    pageEnd = pageJson.getInt("pageEnd");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            return null;
        }

        @Override
        public void onPostExecute(Object result) {
            loading = false;
            if (loadingDialog != null) {
                loadingDialog.dismiss();
                loadingDialog = null;
            }
            if (pageJson == null) {
                AppUtils.Toast(ChatDAactivity.this, getString(R.string.internet_nogood));
            } else if (resultCode == 1) {
                try {
                    JSONArray dataList = pageJson.getJSONArray("data_list");
                    for (int i = 0; i < dataList.length(); i++) {
                        JSONObject row = (JSONObject) dataList.get(i);
                        MessageInfo messageInfo = new MessageInfo();
                        messageInfo.setMessSno(row.getString("mess_sno"));
                        messageInfo.setIsMe(row.getBoolean("mess_isme"));
                        messageInfo.setMessMess(row.getString("mess_mess"));
                        messageInfo.setMessTrans(row.getString("mess_trans"));
                        messageInfo.setMessGubun(row.getString("mess_gubun"));
                        messageInfo.setMessWdate(row.getString("mess_wdate"));
                        messageInfo.setUserThum(row.getString("user_thum"));
                        messageInfo.setUserImage(row.getString("user_image"));
                        messageInfo.setUserName(row.getString("user_name"));
                        messageInfo.setUserSex(row.getString("user_sex"));
                        messageInfo.setUserSno(row.getString("user_sno"));
                        messageInfo.setMessAdd1(row.getString("mess_add1"));
                        messageInfo.setMessAdd2(row.getString("mess_add2"));
                        messageInfo.setMessAdd3(row.getString("mess_add3"));
                        messageInfo.setUserAuth(row.getString("user_auth"));
                        messageInfo.setUserCountry(row.getString("user_country"));
                        messageInfo.setUserAdmin(row.getString("user_admin"));
                        messageInfo.setVideoDel(row.getString("video_del"));
                        MessageInfo rawMessage = new MessageInfo();
                        rawMessage.setMessSno(row.getString("mess_sno"));
                        rawMessage.setIsMe(row.getBoolean("mess_isme"));
                        rawMessage.setMessMess(row.getString("mess_mess"));
                        rawMessage.setMessTrans(row.getString("mess_trans"));
                        rawMessage.setMessGubun(row.getString("mess_gubun"));
                        rawMessage.setMessWdate(row.getString("mess_wdate"));
                        rawMessage.setUserThum(row.getString("user_thum"));
                        rawMessage.setUserImage(row.getString("user_image"));
                        rawMessage.setUserName(row.getString("user_name"));
                        rawMessage.setUserSex(row.getString("user_sex"));
                        rawMessage.setUserSno(row.getString("user_sno"));
                        rawMessage.setMessAdd1(row.getString("mess_add1"));
                        rawMessage.setMessAdd2(row.getString("mess_add2"));
                        rawMessage.setMessAdd3(row.getString("mess_add3"));
                        rawMessage.setUserAuth(row.getString("user_auth"));
                        rawMessage.setUserCountry(row.getString("user_country"));
                        rawMessage.setUserAdmin(row.getString("user_admin"));
                        rawMessage.setVideoDel(row.getString("video_del"));
                        // As on the first page, the raw copy of the last row is kept for
                        // setMessageHistoryLast.
                        pendingMessage = rawMessage;
                        setMessageHistoryBack(messageInfo);
                    }
                    adapter.notifyDataSetChanged();
                    messageList.setSelectionFromTop(messages.size() - newMsgCount, 0);
                    initialLoad = false;
                    // On the last page the scroll listener is removed and the oldest message gets
                    // its header from the raw copy.
                    if (pageEnd == 1) {
                        messageList.setOnScrollListener(null);
                        setMessageHistoryLast(pendingMessage);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            if (loadingDialog == null) {
                loadingDialog = LoadingDialog.show(context, true);
            }
            loading = true;
        }
    }

    /**
     * Posts a message as multipart form data. params must be to_message, gift_code and gift_image
     * in that order: a plain send uses [text, "", ""], the video call [\"Video call\", \"V\",
     * \"\"], and a gift the three values from the gift screen. Text parts are UTF-8, and a picked
     * photo, a video thumbnail and the video file are added when present.
     */
    public class SendMessageTask extends AsyncTask<String, Integer, Object> {
        public final ChatDAactivity activity = ChatDAactivity.this;
        public String ret = null;

        public SendMessageTask() {
        }

        @Override
        public Object doInBackground(String... params) {
            Charset charset = StandardCharsets.UTF_8;
            StringBuilder sb = new StringBuilder();
            sb.append(chatServerUrl);
            sb.append("/core/mess_send.php");
            String url = sb.toString();
            MultipartEntity entity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE);
            try {
                entity.addPart("user_uuid", new StringBody(AppUtils.getMember(ChatDAactivity.this, "user_uuid"), charset));
                entity.addPart("user_id", new StringBody(AppUtils.getMember(ChatDAactivity.this, "user_id"), charset));
                entity.addPart("user_login", new StringBody(AppUtils.getMember(ChatDAactivity.this, "user_login"), charset));
                entity.addPart("from_user_sno", new StringBody(AppUtils.getMember(ChatDAactivity.this, "user_sno"), charset));
                entity.addPart("to_user_sno", new StringBody(extras.getString("gcm_fuser_sno"), charset));
                entity.addPart("bang_sno", new StringBody(bangSno, charset));
                entity.addPart("to_message", new StringBody(params[0], charset));
                entity.addPart("gift_code", new StringBody(params[1], charset));
                entity.addPart("gift_image", new StringBody(params[2], charset));
                entity.addPart("user_device", new StringBody("A", charset));
                entity.addPart("user_app_code", new StringBody("DA1", charset));
                entity.addPart("user_token", new StringBody(AppUtils.getUserToken(context), charset));
                entity.addPart("user_tag", new StringBody(AppUtils.getUserTag(context), charset));
                entity.addPart("chat_server", new StringBody(chatServerUrl, charset));
                entity.addPart("user_set_lang", new StringBody(AppUtils.getUserLang(context), charset));
                if (pickedImage != null) {
                    // The photo is first compressed at quality 100. Example: a 600 KB result makes
                    // the loop try 90, then 80, and so on until length / 1024 is 350 or less.
                    // Integer division means a result up to 351 KB minus one byte already passes.
                    // Both uploads are named <user_sno>.jpg.
                    String photoName = AppUtils.getMember(context, "user_sno") + ".jpg";
                    ByteArrayOutputStream photoStream = new ByteArrayOutputStream();
                    int quality = 100;
                    pickedImage.compress(Bitmap.CompressFormat.JPEG, 100, photoStream);
                    // lower the JPEG quality until the photo is at most 350 KB
                    while (photoStream.toByteArray().length / 1024 > 350) {
                        quality -= 10;
                        photoStream.reset();
                        pickedImage.compress(Bitmap.CompressFormat.JPEG, quality, photoStream);
                    }
                    entity.addPart("file_photo[]", new ByteArrayBody(photoStream.toByteArray(), photoName));
                }
                if (videoThumb != null) {
                    String thumbName = AppUtils.getMember(context, "user_sno") + ".jpg";
                    ByteArrayOutputStream thumbStream = new ByteArrayOutputStream();
                    videoThumb.compress(Bitmap.CompressFormat.JPEG, 100, thumbStream);
                    int thumbQuality = 100;
                    // The video thumbnail follows the same loop with a 400 KB limit.
                    while (thumbStream.toByteArray().length / 1024 > 400) {
                        thumbQuality -= 10;
                        thumbStream.reset();
                        videoThumb.compress(Bitmap.CompressFormat.JPEG, thumbQuality, thumbStream);
                    }
                    entity.addPart("file_video_image[]", new ByteArrayBody(thumbStream.toByteArray(), thumbName));
                }
                if (videoPath != null) {
                    File file = new File(videoPath);
                    // The video goes as a FileBody read from videoPath when the request is sent,
                    // so the compressed file must still exist at that moment.
                    entity.addPart("file_video[]", new FileBody(file));
                }
                this.ret = AppUtils.multipost(url, entity);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            return this.ret;
        }

        @Override
        public void onPostExecute(Object result) {
            // A null response means the post failed. The send button is shown again so the
            // attachment can be retried; the text was already cleared by sendMessage.
            String response = (String) result;
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
            if (response == null) {
                AppUtils.JBToast(ChatDAactivity.this, getString(R.string.internet_nogood));
                sendButton.setVisibility(View.VISIBLE);
                giftButton.setVisibility(View.GONE);
                return;
            }
            try {
                JSONObject jSONObject = new JSONObject(response);
                int i = jSONObject.getInt("success");
                String string = jSONObject.getString("message");
                jSONObject.getInt("user_point");
                String chatAlarm = jSONObject.getString("chatAlarm");
                String newBangSno = jSONObject.getString("bang_sno");
                // The room number is adopted before the code check, so even a refused first send
                // stores the room the server created.
                if (bangSno.equals("")) {
                    bangSno = newBangSno;
                    saveCurrentBang(newBangSno);
                }
                // Code 4 shows a non-cancellable dialog handled by ChatLeaveListener. Code 2
                // offers ChatBuyTicketListener and code 3 ChatBuyPrimeListener, both with a cancel
                // button. Code 0 shows a failure dialog. Any other code, such as 1, counts as
                // sent.
                if (i == 4) {
                    new AlertDialog.Builder(context).setTitle(R.string.infor).setMessage(string).setCancelable(false).setPositiveButton(R.string.confirm, new ChatLeaveListener(this)).show();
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
                    new AlertDialog.Builder(context).setTitle(R.string.fail).setMessage(string).setPositiveButton(R.string.confirm, new ChatNoOpListener(this)).show();
                } else {
                    // Sent rows come back in data_list and are appended with setMessageHistoryGo.
                    // These rows do not set user_image or user_name, so the name line of such a
                    // bubble stays unset.
                    JSONArray dataList = jSONObject.getJSONArray("data_list");
                    for (int j = 0; j < dataList.length(); j++) {
                        JSONObject row = (JSONObject) dataList.get(j);
                        MessageInfo messageInfo = new MessageInfo();
                        messageInfo.setMessSno(row.getString("mess_sno"));
                        messageInfo.setIsMe(row.getBoolean("mess_isme"));
                        messageInfo.setMessMess(row.getString("mess_mess"));
                        messageInfo.setMessTrans(row.getString("mess_trans"));
                        messageInfo.setMessGubun(row.getString("mess_gubun"));
                        messageInfo.setMessWdate(row.getString("mess_wdate"));
                        messageInfo.setUserThum(row.getString("user_thum"));
                        messageInfo.setUserSex(row.getString("user_sex"));
                        messageInfo.setUserSno(row.getString("user_sno"));
                        messageInfo.setMessAdd1(row.getString("mess_add1"));
                        messageInfo.setMessAdd2(row.getString("mess_add2"));
                        messageInfo.setMessAdd3(row.getString("mess_add3"));
                        messageInfo.setUserAuth(row.getString("user_auth"));
                        messageInfo.setUserCountry(row.getString("user_country"));
                        messageInfo.setUserAdmin(row.getString("user_admin"));
                        messageInfo.setVideoDel(row.getString("video_del"));
                        setMessageHistoryGo(messageInfo);
                    }
                    scrollToBottom(ChatDAactivity.this);
                    if (!chatAlarm.equals("")) {
                        alarmText.setText(Html.fromHtml(chatAlarm));
                    }
                    // The first alarm after a send opens the panel once. alertShown then also
                    // stops the delayed panel on later first-page loads.
                    if (!chatAlarm.equals("") && !alertShown) {
                        alertShown = true;
                        if (!panelShown) {
                            slidePanel(panel);
                        }
                    }
                    // After a successful send the attachments are cleared and the preview is
                    // hidden, so the next send is text only unless a new item is picked.
                    sendButton.setVisibility(View.GONE);
                    giftButton.setVisibility(View.VISIBLE);
                    pickedImage = null;
                    photoLayout.setVisibility(View.GONE);
                    videoPath = null;
                    videoThumb = null;
                    return;
                }
                // Codes 2, 3 and 0 end here and leave the send button showing, so the user can try
                // again.
                sendButton.setVisibility(View.VISIBLE);
                giftButton.setVisibility(View.GONE);
            } catch (Exception e) {
                // A malformed reply or a missing key lands here. Only a short toast is shown and
                // the button state is left as it was.
                Toast.makeText(getApplicationContext(), "Message Server Error!!!", Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            // A spinner dialog is shown only when a photo or a video is attached, since only those
            // posts carry files.
            if (pickedImage != null || videoPath != null) {
                progressDialog = new ProgressDialog(ChatDAactivity.this);
                progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                progressDialog.setTitle("");
                progressDialog.setMessage(getString(R.string.http_ing));
                progressDialog.setCancelable(false);
                progressDialog.show();
            }
        }
    }

    /**
     * Draws every row type from the shared messages list. The type is chosen from the item itself:
     * gubun "OUT" or "NOTICE", an empty date for a day header, or a chat bubble on the right for
     * own messages and on the left for others.
     */
    public class MessageAdapter extends BaseAdapter {
        public final Activity activity;
        public final List<MessageInfo> items;
        public final Animation slideAnim;

        public MessageAdapter(Activity owner, List<MessageInfo> list) {
            this.activity = owner;
            this.items = list;
            this.slideAnim = AnimationUtils.loadAnimation(owner, R.anim.chat_box);
        }

        /**
         * These add directly to the shared list and do not notify, so callers must call
         * notifyDataSetChanged afterwards.
         */
        public void add(MessageInfo messageInfo) {
            this.items.add(messageInfo);
        }

        public void add(List<MessageInfo> translatedItems) {
            this.items.addAll(translatedItems);
        }

        @Override
        public int getCount() {
            // A null list counts as empty.
            return this.items != null ? this.items.size() : 0;
        }

        @Override
        public MessageInfo getItem(int position) {
            if (this.items != null) {
                return this.items.get(position);
            }
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            String thumbUrl;
            LayoutInflater layoutInflater = (LayoutInflater) this.activity.getSystemService("layout_inflater");
            final MessageInfo item = getItem(position);
            // isTrans is reset on every draw and set again only when a translation is shown, so
            // the long-press copy always matches what is on screen.
            item.setIsTrans(false);
            if (item.getMessGubun().equals("OUT")) {
                // The leave row's button opens the same delete confirmation as the menu item.
                view = layoutInflater.inflate(R.layout.chat_info_out, null);
                ((TextView) view.findViewById(R.id.layDelUser)).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        showDeleteConfirm(ChatDAactivity.this);
                    }
                });
            } else if (item.getMessGubun().equals("NOTICE")) {
                view = layoutInflater.inflate(R.layout.chat_info_box, null);
                TextView noticeText = (TextView) view.findViewById(R.id.txtChatNotice);
                noticeText.setText(item.getMessMess());
                // Notices containing "http" get clickable web links.
                if (item.getMessMess().contains("http"))
                    Linkify.addLinks(noticeText, Linkify.WEB_URLS);
            } else if (item.getMessWdate().equals("")) {
                // Real messages always have a display time set, so an empty date marks the
                // synthetic day-header rows made by the setMessageHistory methods.
                view = layoutInflater.inflate(R.layout.da_list_item_chat_date, null);
                ((TextView) view.findViewById(R.id.txtInfo)).setText(item.getMessMess());
            } else {
                // Own messages use the right-hand bubble layout and others the left-hand one.
                view = layoutInflater.inflate(item.getIsMe() ? R.layout.da_list_item_chat_right : R.layout.da_list_item_chat_left, null);
                //////////////////////// 아래 초기화 /////////////////////
                TextView messageText = (TextView) view.findViewById(R.id.txtMessage);
                TextView transText = (TextView) view.findViewById(R.id.txtMessageTrans);
                View lineView = view.findViewById(R.id.viewLine);
                ImageView transIcon = (ImageView) view.findViewById(R.id.imgTrans);
                TextView dateText = (TextView) view.findViewById(R.id.txtInfo);
                TextView nameText = (TextView) view.findViewById(R.id.txtName);
                ImageView avatarImage = (ImageView) view.findViewById(R.id.imgFile);
                ImageView mediaImage = (ImageView) view.findViewById(R.id.imgMess);
                LinearLayout giftLayout = (LinearLayout) view.findViewById(R.id.layGift);
                TextView giftText = (TextView) view.findViewById(R.id.txtGiftMessage);
                ImageView giftImage = (ImageView) view.findViewById(R.id.imgGiftMess);
                LinearLayout messageLayout = (LinearLayout) view.findViewById(R.id.layMessage);
                ImageView videoIcon = (ImageView) view.findViewById(R.id.imgVideo);
                FrameLayout mediaLayout = (FrameLayout) view.findViewById(R.id.layImg);
                /////////////////////// 아래 내용 넣기 //////////////////////////////////

                dateText.setText(item.getMessWdate());
                nameText.setText(item.getUserName());

                // Avatar source order: the user's thumbnail URL if present, otherwise a default
                // image from the image server by user_sex "F", "M" or anything else. Each is
                // resized to 200×200, centre-cropped and drawn with BorderTransform.
                if (!item.getUserThum().equals("")) {
                    thumbUrl = item.getUserThum();
                    Picasso.get().load(thumbUrl).resize(200, 200).centerCrop().transform(new BorderTransform(0, 80, Color.parseColor("#999999"))).into(avatarImage);
                } else if (item.getUserSex().equals("F")) {
                    Picasso.get().load(AppUtils.getServerUrl(activity, "image") + "/basic/img_default_women.png").resize(200, 200).centerCrop().transform(new BorderTransform(0, 80, Color.parseColor("#999999"))).into(avatarImage);
                } else if (item.getUserSex().equals("M")) {
                    Picasso.get().load(AppUtils.getServerUrl(activity, "image") + "/basic/img_default_men.png").resize(200, 200).centerCrop().transform(new BorderTransform(0, 80, Color.parseColor("#999999"))).into(avatarImage);
                } else {
                    Picasso.get().load(AppUtils.getServerUrl(activity, "image") + "/basic/who.png").resize(200, 200).centerCrop().transform(new BorderTransform(0, 80, Color.parseColor("#999999"))).into(avatarImage);
                }

                // The avatar opens ProfileDAView for that user, except for admin rows ("Y") or
                // when the page gave an empty userAge; in those cases any tap listener is removed.
                if (item.getUserAdmin().equals("Y") || userAge.equals("")) {
                    avatarImage.setOnClickListener(null);
                } else {
                    avatarImage.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent intent = new Intent(activity, ProfileDAView.class);
                            intent.putExtra("view_user", item.getUserSno());
                            activity.startActivity(intent);
                        }
                    });
                }
                // Gubun "M" is an image row: the thumbnail comes from
                // /chat/<user_sno>/thum_<mess>, and a tap opens PhotoDAactivity with the full
                // image at /chat/<user_sno>/<mess>.
                if (item.getMessGubun().equals("M")) {
                    Picasso.get().load(AppUtils.getServerUrl(activity, "image") + "/chat/" + item.getUserSno() + "/thum_" + item.getMessMess()).transform(new BorderTransform(0, 10, Color.parseColor("#444444"))).placeholder(R.drawable.img_loading1).into(mediaImage);
                    mediaImage.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent intent = new Intent(activity, PhotoDAactivity.class);
                            intent.putExtra("image_url", AppUtils.getServerUrl(activity, "image") + "/chat/" + item.getUserSno() + "/" + item.getMessMess());
                            activity.startActivity(intent);
                        }
                    });
                    messageLayout.setVisibility(View.GONE);
                    giftLayout.setVisibility(View.GONE);
                    mediaLayout.setVisibility(View.VISIBLE);
                    videoIcon.setVisibility(View.GONE);
                } else if (item.getMessGubun().equals("O")) {
                    Picasso.get().load(AppUtils.getServerUrl(activity, "image") + "/video/" + item.getUserSno() + "/" + item.getMessMess() + ".jpg").transform(new BorderTransform(0, 12, Color.parseColor("#444444"))).placeholder(R.drawable.img_loading1).into(mediaImage);
                    mediaImage.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // When video_del is "Y", a tap shows the video_del dialog and nothing
                            // is played.
                            if (item.getVideoDel().equals("Y")) {
                                new AlertDialog.Builder(activity).setTitle(R.string.infor).setMessage(R.string.video_del).setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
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
                    messageLayout.setVisibility(View.GONE);
                    giftLayout.setVisibility(View.GONE);
                    mediaLayout.setVisibility(View.VISIBLE);
                    videoIcon.setVisibility(View.VISIBLE);
                } else if (item.getMessGubun().equals("G")) {
                    if (item.getIsMe()) {
                        giftText.setText(Html.fromHtml(item.getMessMess()));
                    } else {
                        giftText.setText(Html.fromHtml(item.getMessTrans()));
                    }
                    Picasso.get().load(AppUtils.getServerUrl(activity, "image") + "/gift/" + item.getMessAdd1()).into(giftImage);
                    giftLayout.setVisibility(View.VISIBLE);
                    messageLayout.setVisibility(View.GONE);
                    mediaLayout.setVisibility(View.GONE);
                } else if (item.getMessGubun().equals("V")) {

                    if (item.getIsMe()) {
                        giftText.setText(Html.fromHtml(item.getMessMess()));
                    } else {
                        giftText.setText(Html.fromHtml(item.getMessTrans()));
                    }
                    Picasso.get().load(AppUtils.getServerUrl(activity, "image") + "/basic/video.png").into(giftImage);
                    // COMPLEX_UNIT_DIP: 36 dp becomes 108 px at density 3.0. The left margin of 20
                    // is raw pixels.
                    int width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 36.0f, getResources().getDisplayMetrics());
                    int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 36.0f, getResources().getDisplayMetrics());
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, height);
                    params.setMargins(20, 0, 0, 0);
                    // The fixed size and margin stop the icon from using the gift image's layout
                    // size.
                    giftImage.setLayoutParams(params);
                    giftLayout.setVisibility(View.VISIBLE);
                    messageLayout.setVisibility(View.GONE);
                    mediaLayout.setVisibility(View.GONE);
                } else {
                    // Plain text: the original goes in txtMessage and the translation in
                    // txtMessageTrans. When a translation exists, the secondary line is restyled
                    // at 13 sp in purple. That is the translation for own messages and
                    // the original for others.
                    messageText.setText(item.getMessMess());
                    transText.setText(item.getMessTrans());
                    if (item.getMessMess().contains("http"))
                        Linkify.addLinks(messageText, Linkify.WEB_URLS);
                    if (item.getMessTrans().contains("http"))
                        Linkify.addLinks(transText, Linkify.WEB_URLS);
                    messageLayout.setVisibility(View.VISIBLE);
                    mediaLayout.setVisibility(View.GONE);
                    giftLayout.setVisibility(View.GONE);
                    if (item.getIsMe()) {
                        // For own messages with no translation, only the text is shown. With a
                        // translation, the line and the smaller purple translation are shown and
                        // isTrans is set.
                        if (item.getMessTrans().equals("")) {
                            messageText.setVisibility(View.VISIBLE);
                            transText.setVisibility(View.GONE);
                            lineView.setVisibility(View.GONE);
                        } else {
                            transText.setVisibility(View.VISIBLE);
                            lineView.setVisibility(View.VISIBLE);
                            transText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13.0f);
                            transText.setTextColor(Color.parseColor("#8380B9"));
                            transText.setVisibility(View.VISIBLE);
                            transIcon.setVisibility(View.GONE);
                            item.setIsTrans(true);
                        }
                    } else if (item.getMessTrans().equals("")) {
                        transText.setVisibility(View.GONE);
                        lineView.setVisibility(View.GONE);
                        messageText.setVisibility(View.VISIBLE);
                        transIcon.setVisibility(View.GONE);
                    } else {
                        transText.setVisibility(View.VISIBLE);
                        lineView.setVisibility(View.VISIBLE);
                        messageText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13.0f);
                        messageText.setTextColor(Color.parseColor("#8380B9"));
                        messageText.setVisibility(View.VISIBLE);
                        transIcon.setVisibility(View.GONE);
                        item.setIsTrans(true);
                    }
                    // A long press copies the text to the clipboard after a toast. Example: mess
                    // "hello" with trans "hola" shown copies "hello\nhola"; with no translation
                    // shown only "hello" is copied.
                    messageLayout.setOnLongClickListener(new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View view) {
                            AppUtils.JBToast(ChatDAactivity.this, getResources().getString(R.string.str_copy));
                            ((ClipboardManager) getSystemService("clipboard")).setText(item.getIsTrans() ? item.getMessMess() + "\n" + item.getMessTrans() : item.getMessMess());
                            return true;
                        }
                    });
                }
                // Only the last row animates, and only while scrollToEnd is set. Since rows are
                // drawn again on each notify, this replays for every redraw of that row until
                // scrollToEnd is cleared.
                if (position == getCount() - 1 && scrollToEnd) {
                    view.startAnimation(this.slideAnim);
                }
            }

            return view;
        }
    }

    /**
     * Static accessors that read or write single fields of a given instance; each setter returns
     * the value it was passed.
     */
    public static Boolean setFriend(ChatDAactivity activity, Boolean value) {
        activity.isFriend = value;
        return value;
    }

    public static Boolean setBlocked(ChatDAactivity activity, Boolean value) {
        activity.isBlocked = value;
        return value;
    }

    public static String getBangSno(ChatDAactivity activity) {
        return activity.bangSno;
    }

    public static String setBangSno(ChatDAactivity activity, String value) {
        activity.bangSno = value;
        return value;
    }

    public static TextView getAgeText(ChatDAactivity activity) {
        return activity.ageText;
    }

    public static TextView getDistanceText(ChatDAactivity activity) {
        return activity.distanceText;
    }

    public static String getUserAge(ChatDAactivity activity) {
        return activity.userAge;
    }

    public static String setUserAge(ChatDAactivity activity, String value) {
        activity.userAge = value;
        return value;
    }

    public static ImageButton getSetupButton(ChatDAactivity activity) {
        return activity.setupButton;
    }

    public static ImageView getVideoButton(ChatDAactivity activity) {
        return activity.videoButton;
    }

    public static ImageButton getAddButton(ChatDAactivity activity) {
        return activity.addButton;
    }

    public static ImageView getFlagImage(ChatDAactivity activity) {
        return activity.flagImage;
    }

    public static TextView getNationText(ChatDAactivity activity) {
        return activity.nationText;
    }

    public static TextView getTitleText(ChatDAactivity activity) {
        return activity.titleText;
    }

    public static LinearLayout getTopLayout(ChatDAactivity activity) {
        return activity.topLayout;
    }

    public static Boolean setLoading(ChatDAactivity activity, Boolean value) {
        activity.loading = value;
        return value;
    }

    public static TextView getTopText(ChatDAactivity activity) {
        return activity.topText;
    }

    public static Handler getSlideHandler(ChatDAactivity activity) {
        return activity.slideHandler;
    }

    public static Handler setSlideHandler(ChatDAactivity activity, Handler handler) {
        activity.slideHandler = handler;
        return handler;
    }

    public static Runnable getShowPanelRunnable(ChatDAactivity activity) {
        return activity.showPanelRunnable;
    }

    public static String setTransOn(ChatDAactivity activity, String value) {
        activity.transOn = value;
        return value;
    }

    public static String setTransDefault(ChatDAactivity activity, String value) {
        activity.transDefault = value;
        return value;
    }

    /**
     * Returns the value and stores nothing.
     */
    public static String setTransDeon(ChatDAactivity activity, String value) {
        return value;
    }

    public static String setTransSellang(ChatDAactivity activity, String value) {
        activity.transSellang = value;
        return value;
    }

    /**
     * Returns the value and stores nothing.
     */
    public static String setTransSellangName(ChatDAactivity activity, String value) {
        return value;
    }

    public static MessageAdapter getAdapter(ChatDAactivity activity) {
        return activity.adapter;
    }

    public static EditText getMessageInput(ChatDAactivity activity) {
        return activity.messageInput;
    }

    public static TextView getAlarmText(ChatDAactivity activity) {
        return activity.alarmText;
    }

    public static Bundle getExtras(ChatDAactivity activity) {
        return activity.extras;
    }

    public static ImageButton getGiftButton(ChatDAactivity activity) {
        return activity.giftButton;
    }

    public static ListView getMessageList(ChatDAactivity activity) {
        return activity.messageList;
    }

    /**
     * Delegates to saveCurrentBang, which writes to the "meldenor_now_bang" prefs at once.
     */
    public static void persistCurrentBang(ChatDAactivity activity, String value) {
        activity.saveCurrentBang(value);
    }

    public static Boolean isAlertShown(ChatDAactivity activity) {
        return activity.alertShown;
    }

    public static LoadingDialog getLoadingDialog(ChatDAactivity activity) {
        return activity.loadingDialog;
    }

    /**
     * Drops the field without dismissing the dialog, ignores its second argument and always
     * returns null.
     */
    public static LoadingDialog clearLoadingDialog(ChatDAactivity activity, LoadingDialog ignored) {
        activity.loadingDialog = null;
        return null;
    }

    public static Boolean setHistoryLoaded(ChatDAactivity activity, Boolean value) {
        activity.historyLoaded = value;
        return value;
    }

    public static JSONObject getPageJson(ChatDAactivity activity) {
        return activity.pageJson;
    }

    public static int getResultCode(ChatDAactivity activity) {
        return activity.resultCode;
    }

    public static int getPageEnd(ChatDAactivity activity) {
        return activity.pageEnd;
    }

    /**
     * Returns the live list behind the adapter, not a copy, so any change made through it needs
     * notifyDataSetChanged on the adapter.
     */
    public static ArrayList getMessages(ChatDAactivity activity) {
        return activity.messages;
    }

    /**
     * The raw copy of the last page row, still holding its server date.
     */
    public static MessageInfo getPendingMessage(ChatDAactivity activity) {
        return activity.pendingMessage;
    }

    public static MessageInfo setPendingMessage(ChatDAactivity activity, MessageInfo messageInfo) {
        activity.pendingMessage = messageInfo;
        return messageInfo;
    }
}
