/*
 * Holds the app's fixed settings as static fields: build flags, notification channel IDs with
 * their display names, a provider authority and a broadcast name built from the package name,
 * default image paths and server endpoints. The class has no methods and no per-instance state, so
 * every value is read straight from the class. Most endpoint and image values are paths that begin
 * with a slash and carry no host. URL_FIRST and URL_IMAGE_SHARE are the exceptions: they are full
 * addresses.
 */
package app.common;

/**
 * Only static fields are declared, so the compiler supplies a default public constructor, and an
 * instance would hold nothing.
 */
public class AppConstants {
    //test
    public static final Boolean PAY_DEBUG = false;

    public static final String APP_VER                      = "DA1"; //꼬리버전
    /**
     * This is also a boxed Boolean, so it is evaluated at run time rather than inlined into the
     * code that reads it.
     */
    public static final Boolean isCaptureBlock              = true; //캡처방지
    //채널
    public static final String NOTIFICATION_CHANNEL_ID1     = "da_chat";

    public static final String NOTIFICATION_CHANNEL_ID2     = "da_event";
    //채널명
    public static final String NOTIFICATION_CHANNEL_NAME1   = "Message"; //메시지
    /**
     * Each name pairs with the channel ID of the same suffix: ID1 with NAME1, and ID2 with NAME2.
     * Because the ID and the label are separate strings, the label can change while the ID stays
     * the same.
     */
    public static final String NOTIFICATION_CHANNEL_NAME2   = "Notice"; //이벤트,공지

    //SUB DIRECTORY
    public static final String SDCARD_FOLDER            = "ChatApp";
    /**
     * This refers to APPLICATION_ID, which is declared further down. The qualified name makes the
     * forward reference legal. Because APPLICATION_ID is a compile-time constant, the value folds
     * at compile time to the package name followed by .provider and never sees an unset field.
     */
    public static final String FILE_PROVIDER            = AppConstants.APPLICATION_ID+".provider";

    public static final int NOTIFICATION_ID             = 202;
    /**
     * Derived as NOTIFICATION_ID + 1, which gives 203, so the two IDs always differ by one.
     * Changing NOTIFICATION_ID moves both.
     */
    public static final int NOTIFICATION_ID_BIG_IMAGE   = NOTIFICATION_ID + 1;
    public static final String TOPIC_GLOBAL             = "global";
    public static final String CS_USER_SNO              = "88"; //고객지원 채팅번호
    public static final String VIDEO_DIRECTORY_NAME     = "temp";

    /**
     * FILE_PROVIDER and RECEIVER_NAME_VIEW are both built from this value, so changing it changes
     * both derived strings at compile time.
     */
    public static final String APPLICATION_ID           = "com.example.chatapp";      //패키지명
    public static final String RECEIVER_NAME_VIEW       = APPLICATION_ID+".view";   //VIEW CHANGE

    /**
     * These are plain string keys. A sender and a receiver match only when both use the exact same
     * value, so the two must change together.
     */
    public static final String PUSH_NOTIFICATION                = "pushNotification1";
    public static final String REGISTRATION_COMPLETE            = "registrationComplete1";

    /**
     * Relative image paths with a leading slash and no host, in the same form as the endpoint
     * paths further down.
     */
    public static final String URL_IMAGE_MAN            = "/basic/img_default_men.png";
    public static final String URL_IMAGE_WOMAN          = "/basic/img_default_women.png";

    public static final String URL_IMAGE_WHO            = "/basic/who.png";
    public static final String URL_IMAGE_VIDEO          = "/basic/video.png";
    /**
     * These prefixes both begin and end with a slash, so a file name can be appended directly
     * without adding a separator.
     */
    public static final String SET_MESS_IMAGE           = "/chat/";
    public static final String SET_GIFT_IMAGE           = "/gift/";
    public static final String SET_VIDEO_IMAGE          = "/video/";

    public static final String URL_NO_MAN               = "/basic/img_default_men2.png";
    public static final String URL_NO_WOMAN             = "/basic/img_default_women2.png";

    /**
     * The base address has no trailing slash, and every relative path in this class starts with
     * one. Joining the two by plain concatenation therefore gives exactly one separator.
     */
    public static final String SET_DOMAIN_FIRST         = "https://api.chatapp.example";
    /**
     * This is a full address, not a relative path, so it must not be prefixed with
     * SET_DOMAIN_FIRST. It repeats the host written there, so changing the domain means editing
     * this line too.
     */
    public static final String URL_IMAGE_SHARE          = "https://api.chatapp.example/en/share.jpg";

    /**
     * CALL API URL
     */
    public static final String URL_FLAG                 = "/flag/";
    /**
     * From here on, the endpoints are script paths under /core/. Each is relative and carries no
     * host, so a base address has to go in front of it.
     */
    public static final String URL_AREA                 = "/core/country_info.php";
    public static final String URL_FRIEND_LIST          = "/core/friend_list.php";
    public static final String URL_LIKE_LIST14          = "/core/user_like_list14.php";
    public static final String URL_LIKE_SEND            = "/core/like_send.php";
    public static final String URL_FRIEND_EX            = "/core/friend_ex.php";

    public static final String URL_GIFT_LIST            = "/core/gift_list.php";
    public static final String URL_AD_BANNER            = "/core/ad_banner.php";
    public static final String URL_USERTALK14           = "/core/user_all14.php";
    public static final String URL_BANG_LIST            = "/core/bang_list.php";
    public static final String URL_BANG_NOTREAD         = "/core/bang_message_notread.php";
    public static final String URL_BANG_PAGE            = "/core/bang_message_page.php";
    public static final String URL_BANG_FRIEND          = "/core/bang_friend.php";
    public static final String URL_BANG_NOTICE          = "/core/bang_notice.php";
    public static final String URL_PROFILE_EDIT         = "/core/profile_edit.php";
    public static final String URL_GPS_UPDATE           = "/core/gps_update.php";
    public static final String URL_GPS_CHECK16          = "/core/gps_check16.php";

    public static final String URL_PHOTO_LIST           = "/core/photo_list.php";

    public static final String URL_PHOTO_CHANGE         = "/core/photo_change.php";
    public static final String URL_PROFILE_GET          = "/core/profile_get.php";
    public static final String URL_PROFILE_RATE         = "/core/profile_rate.php";
    public static final String URL_PROFILE_CHECK        = "/core/login_check.php";
    public static final String URL_PROFILE_VIEW         = "/core/profile_view.php";
    public static final String URL_PROFILE_SAVE16       = "/core/profile_save16.php";
    public static final String URL_PROFILE_TRANS        = "/core/profile_trans_save.php";
    public static final String URL_PHOTO_WRITE          = "/core/photo_write_s3.php";
    public static final String URL_GIFT_SEND            = "/core/gift_send.php";

    public static final String URL_TALK_DELETE2         = "/core/talk_delete2.php";
    public static final String URL_TALK_SEND            = "/core/talk_send.php";
    public static final String URL_MESS_SEND            = "/core/mess_send.php";
    public static final String URL_EVENT                = "/core/web_event.php";
    public static final String URL_BANG_SAVE            = "/core/bang_message_save.php";
    public static final String URL_POINT_LIST           = "/core/point_list.php";

    public static final String URL_SMS                  = "/core/sms_call.php";
    public static final String URL_AUTH                 = "/core/sms_auth.php";
    public static final String URL_FCM_ID_SAVE          = "/core/fcm_id_save.php";

    public static final String URL_POLICE_REPORT        = "/core/police_report.php";
    public static final String URL_USER_NOTICE          = "/core/user_notice.php";
    public static final String URL_POLICE_HISTORY       = "/core/police_history.php";
    public static final String URL_NOTREAD_GET          = "/core/notread_count.php";
    public static final String URL_WEB_CONTENTS         = "/core/web_g5_one.php";
    public static final String URL_LOGOUT               = "/core/logout_new.php";
    public static final String URL_LOGIN                = "/core/login_new.php";
    public static final String URL_MORE_NOTICE          = "/core/more_notice.php";
    public static final String URL_OUT                  = "/core/profile_out.php";

    public static final String URL_BANG_READ_ALL        = "/core/bang_read_all.php";
    public static final String URL_BANG_DELETE_ALL      = "/core/bang_delete_all.php";
    public static final String URL_PHOTO_DELETE         = "/core/photo_delete.php";
    public static final String URL_BANG_DELETE          = "/core/bang_delete.php";
    public static final String URL_BANG_BLOCK           = "/core/bang_block.php";
    public static final String URL_CONFIG_SAVE          = "/core/config_save.php";
    public static final String URL_BLOCK_EX              = "/core/block_ex.php";
    public static final String URL_BLOCK_LIST            = "/core/block_list.php";

    /**
     * This is a full address, like URL_IMAGE_SHARE. It spells out the same host as
     * SET_DOMAIN_FIRST, so it does not follow a change to that field.
     */
    public static final String URL_FIRST = "https://api.chatapp.example/core/first.php";
    public static final String URL_G5_LIST = "/core/g5_list.php"; //bbs list
    public static final String URL_G5_VIEW = "/core/web_g5.php"; //bbs view

    public static final String URL_VTALK_MAKE_ROOM_AGORA        = "/core/video_make_room.php";
    public static final String URL_VTALK_JOIN_ROOM_AGORA        = "/core/video_join_room.php";
    public static final String URL_VTALK_POINT_CHECK            = "/core/video_point_check.php";
    public static final String URL_VTALK_EXIT_ROOM              = "/core/video_exit_room.php";
    public static final String URL_VTALK_REJECT                 = "/core/video_reject_call.php";
    public static final String URL_VTALK_ALERT                  = "/core/video_alert.php";
    public static final String URL_TICKET_LIST                  = "/core/ticket_list.php";
    /**
     * The purchase paths come in TRY and RESULT pairs that share a prefix: INAPP here, then LOAD
     * and PRIME below. Renaming one side of a pair leaves its partner unchanged.
     */
    public static final String URL_GOOGLE_INAPP_TRY             = "/core/buy_ticket_try.php";
    public static final String URL_GOOGLE_INAPP_RESULT          = "/core/buy_ticket_result.php";


    public static final String URL_LOAD_INFO                    = "/core/load_info.php";
    public static final String URL_LOAD_DELETE                  = "/core/load_delete.php";
    public static final String URL_LOAD_FORM                    = "/core/load_form.php";
    public static final String URL_LOAD_FORM_CHECK              = "/core/load_form_check.php";
    public static final String URL_GOOGLE_LOAD_TRY              = "/core/buy_load_try.php";
    public static final String URL_GOOGLE_LOAD_RESULT           = "/core/buy_load_result.php";
    public static final String URL_GOOGLE_PRIME_TRY             = "/core/buy_prime_try.php";
    public static final String URL_GOOGLE_PRIME_RESULT          = "/core/buy_prime_result.php";
    public static final String URL_TICKET_NOTICE                = "/core/bill_ticket_notice.php";
    public static final String URL_LOAD_NOTICE                  = "/core/bill_load_notice.php";
}
