/*
 * Builds, without sending, OkHttp RequestCall objects for two backend API sets, v1 and v2.
 * setHostAddress has to run first: it writes the static base URLs that every builder reads when it
 * is called, so the whole process shares one host at a time. v1 calls read API_URL or AUTH_URL and
 * carry an Authorization header joined from tokenType and tokenCode. v2 calls read API_V2_URL and
 * pass the user token string unchanged. Each method picks a form post, a JSON string post, a GET
 * with query parameters, or a PUT or DELETE, and returns the call for the caller to execute and
 * parse. A few deprecated methods talk to an OCR service directly using the shared baiduToken.
 */
package com.taltatec.fpm.http;

import android.text.TextUtils;

import com.baidu.aip.ocr.SjBaiduOcrAccessToken;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.GetBuilder;
import com.zhy.http.okhttp.builder.OtherRequestBuilder;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.builder.PostStringBuilder;
import com.zhy.http.okhttp.request.RequestCall;
import com.google.gson.Gson;
import com.taltatec.fpm.bean.entity.v1.AddRoomJsonEntity;
import com.taltatec.fpm.bean.entity.v1.AlarmStatusPutEntity;
import com.taltatec.fpm.bean.entity.v1.AppIdParamJsonEntity;
import com.taltatec.fpm.bean.entity.v1.BlackListParamJsonEntity;
import com.taltatec.fpm.bean.entity.v1.CancelIcCardJsonEntity;
import com.taltatec.fpm.bean.entity.v1.CollectionHouseJsonEntity;
import com.taltatec.fpm.bean.entity.v1.DeleteRoomJsonEntity;
import com.taltatec.fpm.bean.entity.v1.DeviceStateCountRequestEntity;
import com.taltatec.fpm.bean.entity.v1.ErrorJsonEntity;
import com.taltatec.fpm.bean.entity.v1.GetDeviceJsonEntity;
import com.taltatec.fpm.bean.entity.v1.GetUserPasswordRequestEntity;
import com.taltatec.fpm.bean.entity.v1.GuestAddRequestJsonEntity;
import com.taltatec.fpm.bean.entity.v1.GuestCountDetailRequestEntity;
import com.taltatec.fpm.bean.entity.v1.GuestCountRequestEntity;
import com.taltatec.fpm.bean.entity.v1.HistoryRentParamJsonEntity;
import com.taltatec.fpm.bean.entity.v1.IcCardCountRequestEntity;
import com.taltatec.fpm.bean.entity.v1.JsonEntity;
import com.taltatec.fpm.bean.entity.v1.ModifyRoomJsonEntity;
import com.taltatec.fpm.bean.entity.v1.RequestGuestByCommIdJsonEntity;
import com.taltatec.fpm.bean.entity.v1.UpdateGuestJsonEntity;
import com.taltatec.fpm.bean.entity.v2.SjHouseAddEntity;
import com.taltatec.fpm.bean.entity.v2.SjHuKouBuOCRImageEntity;
import com.taltatec.fpm.bean.entity.v2.SjKaerReaderMacEntity;
import com.taltatec.fpm.bean.entity.v2.SjRentAddEntity;
import com.taltatec.fpm.bean.entity.v2.SjRentPhotoUpdateEntity;
import com.taltatec.fpm.bean.entity.v2.SjRentUpdateRelaEntity;
import com.taltatec.fpm.bean.entity.v2.SjRoomAddEntity;
import com.taltatec.fpm.bean.entity.v2.SjUnCheckRentStatusEntity;
import com.taltatec.fpm.bean.entity.v2.SjUserAddEntity;
import com.taltatec.fpm.bean.entity.v2.SjUserLogin;
import com.taltatec.fpm.bean.entity.v2.SjUserResetPwdEntity;
import com.taltatec.fpm.bean.models.v1.UnlockRecordSearchModel;
import com.taltatec.fpm.http.v2.SignUtils;
import com.taltatec.fpm.utils.DateTimeUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Date;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.apache.commons.lang.StringUtils;

/**
 * Every member is static and there is no instance state. The host, the base URLs and baiduToken
 * are therefore process-wide mutable values shared by all callers.
 */
public class HttpRequest {
    /**
     * Timeouts in milliseconds: 1000 * 20L gives 20000 and SEARCH_TIMEOUT gives 30000. Inside this
     * class only SEARCH_TIMEOUT is applied, in getSearchRequestCall.
     */
    public static final long CONNECT_TIMEOUT = 1000 * 20L;
    public static final long WRITE_TIMEOUT = 1000 * 20L;
    public static final long READ_TIMEOUT = 1000 * 20L;
    public static final long SEARCH_TIMEOUT = 1000 * 30L;

    /**
     * Charset name handed to URLEncoder when getEquipsV2 encodes its keyword.
     */
    public static final String ENCODING = "UTF-8";

    /**
     * Sent as grant_type both by the v1 issuer login and by the OCR token request.
     */
    private static final String GRAND_TYPE = "client_credentials";
    /**
     * Used two ways: as the header name on every authenticated request, and as the text
     * isUnAuthorization looks for inside a 403 message.
     */
    private static final String GRAND_AUTHORIZATION = "Authorization";


    /**
     * Appended to AUTH_URL by getAuthUrl rather than to API_URL. It is the only path here that
     * uses the auth port.
     */
    private static final String API_ISSUER = "/Issuer";
    private static final String API_AddGuestAndIcCard = "/Community/AddGuestAndIcCard";
    private static final String API_SearchCommunity = "/Community/SearchCommunity";
    private static final String API_GetCommunity = "/Community/GetCommunity";
    private static final String API_GetRoom = "/Community/GetRoom";
    private static final String API_GetDevice = "/Community/GetDevice";
    private static final String API_SearchDevice = "/Community/SearchDevice";
    private static final String API_GetGuest = "/Community/GetGuest";
    private static final String API_GetGuestDetail = "/Community/GetGuestDetail";
    private static final String API_GetGuestList = "/Community/GetGuestList";
    private static final String API_UnLockExceptCard= "/Community/UnLockExceptCard" ;
    private static final String API_GetGuestListByCommId = "/Community/GetGuestByCommId";
    private static final String API_UpdateGuest = "/Community/UpdateGuest";
    private static final String API_SearchGuest = "/Community/SearchGuest";
    private static final String API_SearchUnlockList = "/Community/SearchUnlockList";
    private static final String API_GetIcCardList = "/Community/GetIcCardList";
    private static final String API_SearchIcCardList = "/Community/SearchIcCardList";
    private static final String API_DelayIcCardList = "/Community/DelayIcCardList";
    private static final String API_CancelIcCardList = "/Community/CancelIcCardList";
    private static final String API_GetUnLock = "/Community/GetUnLock";
    private static final String API_DeleteRoom = "/Community/DeleteRoom";
    private static final String API_AddRoom = "/Community/AddRoom";
    private static final String API_ModifyRoom = "/Community/ModifyRoom";
    private static final String API_GetPassword = "/Community/GetPassword";
    private static final String API_UpdateUserPassword = "/Community/UpdateUserPassword";
    private static final String API_GetCommunityRootList = "/Community/GetCommunityRootList";


    private static final String API_UpdateCommunityCollection = "/Community/UpdateCommunityCollection";

    private static final String API_GetHistoryRent = "/Community/GetHistoryRent";
    private static final String API_GetBlackList = "/Community/GetBlackList";
    private static final String API_GetUpdate = "/Community/GetUpdate";
    private static final String API_GetMaintainNum = "/Community/GetMaintainNum";

    private static final String API_GetOwnerCount = "/Community/GetOwnerCount";
    private static final String API_GetOwnerCountDetail = "/Community/GetOwnerCountDetail";
    private static final String API_GetIcCardCount = "/Community/GetIcCardCount";
    private static final String API_GetDeviceStatus = "/Community/GetDeviceStatus";
    private static final String API_GetDeviceByStatus = "/Community/GetDeviceByStatus";

    private static final String API_GetAlarmOfExceptUnlockNum = "/Community/GetAlarmOfExceptUnlockNum";
    private static final String API_GetAlarmOfExceptUnlockHouses = "/Community/GetAlarmOfExceptUnlockHouses";
    private static final String API_GetAlarmOfExceptUnlockCards = "/Community/GetAlarmOfExceptUnlockCards";
    private static final String API_GetAlarmOfExceptCardNum = "/Community/GetAlarmOfExceptCardNum";
    private static final String API_LockExceptCard = "/Community/LockExceptCard";
    private static final String API_GetHousesWithExceptCards = "/Community/GetHousesWithExceptCards";
    private static final String API_GetExceptCardsWithHouse  = "/Community/GetExceptCardsWithHouse";

    private static final String API_getIdcardByUserId = "/Community/getIdcardByUserId";



    /**
     * These sjAlarmStat paths go on API_V2_URL instead. getAlarmOptStatusCall adds a slash and the
     * alarm id after the OPT path.
     */
    private static final String API_ADMIN_SJ_ALARM_STAT_OPT = "/admin/sjAlarmStat";
    private static final String API_ADMIN_SJ_ALARM_STAT_QUERY = "/admin/sjAlarmStat/my/count";
    private static final String API_ADMIN_SJ_ALARM_MY_HOUSE = "/admin/sjAlarmStat/my/houses";
    private static final String API_ADMIN_SJ_ALARM_MY_PAGE = "/admin/sjAlarmStat/my/page";


    /**
     * All bases start empty and only setHostAddress writes them. Until it succeeds, getAuthUrl
     * returns just /Issuer and every other URL is a bare path with no host.
     */
    private static String HOST = "";

    private static String AUTH_URL = "";
    private static String API_URL = "";
    private static String API_V2_URL = "";

    public static final int TOKEN_LIFE_TIME = 3600;

    public static final String ACTION_SEARCH_TYPE = "SearchType";

    /**
     * getSearchRequestCall maps 0 to the guest search and 1 to the community search. 2, or any
     * other number, makes it return null.
     */
    public static final int SEARCH_TYPE_TENANT = 0;
    public static final int SEARCH_TYPE_COMMUNITY = 1;
    public static final int SEARCH_TYPE_ACCESS_CARDS = 2;

    public static final int ROOM_NUM_MAX_LENGTH = 4;

    /**
     * Numeric success code for v2 responses, kept apart from the v1 string code CODE_SUCCESS.
     */
    public static final int CODE_V2_STATUS_OK = 200;

    /**
     * Card replacement results. The numbers -100 and -101 reappear in the rent-add group below
     * under other names, so a code only means something together with the request that produced
     * it.
     */
    public static final int CODE_V2_CARD_REPLACE_SUCCESS = 1;
    public static final int CODE_V2_CARD_REPLACE_ERROR = -1;
    public static final int CODE_V2_CARD_REPLACE_SAME_EXISTED = -100;
    public static final int CODE_V2_CARD_REPLACE_OPT_ERROR = -101;

    /**
     * Rent-add results. -100 and -101 overlap the card-replace codes above, and -200 stands apart
     * from both groups.
     */
    public static final int CODE_V2_RENT_ADD_EMPTY_PARAMS = -100;
    public static final int CODE_V2_RENT_ADD_EXISTED = -101;
    public static final int CODE_V2_RENT_ADD_IC_ID_CONFLICT = -102;
    public static final int CODE_V2_RENT_ADD_IC_OR_ID_USED = -103;
    public static final int CODE_V2_RENT_ADD_NOT_LOCK_DEVICE = -200;

    public static final int FLAG_RENT_VERFIY_NORMAL = 2;
    public static final int FLAG_RENT_VERFIY_NO_MEETING = 3;

    /**
     * Several flags share numbers: NOT_DEAL and OUT_NOT_DEAL are both 0, and DEALED and
     * NOT_COLLECTED are both 1. getAlarmCountV2, getAlarmHouseV2 and getAlarmDetailsV2 send
     * NOT_DEAL, 0, as their optStatus.
     */
    public static final int FLAG_STATUS_ERROR_DATA = -1;
    public static final int FLAG_STATUS_NOT_DEAL = 0;
    public static final int FLAG_STATUS_DEALED = 1;
    public static final int FLAG_STATUS_OUT_NOT_DEAL = 0;
    public static final int FLAG_STATUS_NOT_COLLECTED = 1;
    /**
     * getAlarmInfoCall and getAlarmDetailsCall write the literals 1 and 12 for the handled case,
     * the same numbers as DEALED and NOT_COLLECTION_NOW, and 0 otherwise.
     */
    public static final int FLAG_STATUS_COLLECTED = 11;
    public static final int FLAG_STATUS_NOT_COLLECTION_NOW = 12;

    /**
     * Review states for unchecked rents, with -1 as the ALL value next to 0, 1 and 2.
     */
    public static final int FLAG_STATUS_UNCHECK_RENT_ALL = -1;
    public static final int FLAG_STATUS_UNCHECK_RENT_REVIEW = 0;
    public static final int FLAG_STATUS_UNCHECK_RENT_PASS = 1;
    public static final int FLAG_STATUS_UNCHECK_RENT_REFUSE = 2;

    /**
     * Kept as strings. getHouseCheckStatusOptV2 takes its optStatus as a String and puts it in the
     * URL path, so passing PASSED would give a path ending in /1.
     */
    public static final String HOUSE_CHECK_OPT_UNCHECK = "0";
    public static final String HOUSE_CHECK_OPT_PASSED = "1";
    public static final String HOUSE_CHECK_OPT_NOT_PASSED = "2";
    public static final String HOUSE_CHECK_OPT_AUTO_PASSED = "99";

    public static final String TEST_FLAG_SHOW = "0";
    public static final String TEST_FLAG_HIDE = "1";


    public static void setHostAddress(String hostAddress) {
        if (TextUtils.isEmpty(hostAddress)) {
            return;
        }
        String standIn = System.getProperty("guardcloud.base.url");
        if (standIn != null && hostAddress.startsWith(standIn)) {
            // the backend stand-in answers the paths of every port at its one address
            HOST = standIn.replaceAll("/+$", "");
            API_V2_URL = HOST + "/api";
            AUTH_URL = HOST;
            API_URL = HOST + "/api";
            return;
        }
        String tempHost = hostAddress.toLowerCase();
        // Only an https prefix selects v2 port 7443. The http branch and the no-scheme branch both
        // end with port 8011.
        if (tempHost.startsWith("https://")) {
            HOST = tempHost;
            API_V2_URL = HOST + ":7443/api" ;
        } else if (tempHost.startsWith("http://")) {
            HOST = tempHost;
            API_V2_URL = HOST + ":8011/api" ;
        } else {
            HOST = "http://" + tempHost;
            API_V2_URL = HOST + ":8011/api" ;
        }

        // Set after the branches, so the v1 ports are the same whatever scheme was given. Only the
        // property branch above returns before reaching here.
        AUTH_URL = HOST + ":8015";
        API_URL = HOST + ":8016/api";
    }


    private static String getAuthUrl() {
        return AUTH_URL + API_ISSUER;
    }

    /**
     * The statics are read on each call, so a later setHostAddress affects calls built afterwards.
     * A RequestCall that was already built keeps the URL it was given.
     */
    private static String getApiUrl() {
        return API_URL;
    }


    /**
     * v2 base. The v2 builders append paths that begin with /admin, /auth or /bigdata.
     */
    private static String getApiUrlV2() {
        return API_V2_URL  ;
    }

    /**
     * Result codes for the v1 password update.
     */
    public static final int CODE_UPDATE_PASS_SUCCESS = 0;
    public static final int CODE_UPDATE_PASS_USER_NO_EXIST = 1;
    public static final int CODE_UPDATE_PASS_INVAILD = 2;
    public static final int CODE_UPDATE_PASS_ERROR = 3;

    /**
     * v1 response codes are strings and are compared with JsonEntity.getCode through equals. 000
     * means success and 400 the general error.
     */
    public static final String CODE_SUCCESS = "000";
    public static final String CODE_ERROR = "400";

    public static final String CODE_401 = "401" ;

    public static final String CODE_402 = "402";
    public static final String CODE_404 = "404";
    public static final String CODE_405 = "405";
    /**
     * 403 alone is not treated as an auth failure; isUnAuthorization also looks at the message.
     */
    public static final String CODE_UN_AUTHORIZATION = "403" ;

    public static final String CODE_ADDCARD_410 = "410" ;
    public static final String CODE_ADDCARD_411 = "411" ;
    public static final String CODE_ADDCARD_413 = "413" ;




    /**
     * True only if the code equals 403 and the message is non-empty and contains Authorization. A
     * 403 with any other message gives false, and a null entity throws NullPointerException.
     */
    public static boolean isUnAuthorization(JsonEntity entity) {
        return CODE_UN_AUTHORIZATION.equals(entity.getCode()) && !TextUtils.isEmpty(entity.getMsg()) && entity.getMsg().contains(GRAND_AUTHORIZATION);
    }

    // 请求token
    public static RequestCall getUserAuthRequestCall(String username, String password) {
        // Client-credentials form post to the issuer. The username travels as client_id, the
        // password as client_secret, and scope is sent empty. It is the only v1 call here without
        // an Authorization header.
        PostFormBuilder builder = OkHttpUtils.post();

        builder.url(getAuthUrl());
        builder.addParams("client_id", username);
        builder.addParams("client_secret", password);
        builder.addParams("grant_type", GRAND_TYPE);
        builder.addParams("scope", "");


        return builder.build();
    }

    // 更改用户密码请求
    public static RequestCall getUpdateUserPasswordCall(String userId, String oldPass, String newPass, String tokenType, String tokenCode) {
        // Form post carrying the v1 header from getHeaderTokenString. The three values go as id,
        // oldpwd and newpwd.
        PostFormBuilder builder = new PostFormBuilder();

        builder.url(getApiUrl() + API_UpdateUserPassword);
        builder.addHeader(GRAND_AUTHORIZATION, getHeaderTokenString(tokenType, tokenCode));
        builder.addParams("id", userId);
        builder.addParams("oldpwd", oldPass);
        builder.addParams("newpwd", newPass);
        return builder.build();
    }

    // 获取用户密码请求
    public static RequestCall getUserPasswordCall(GetUserPasswordRequestEntity entity) {
        // The entity is serialized by Gson as a UTF-8 JSON string body, and Gson leaves null
        // fields out by default. No Authorization header is added to this call.
        PostStringBuilder builder = new PostStringBuilder();
        builder.url(getApiUrl() + API_GetPassword);
        builder.content(new Gson().toJson(entity));
        builder.mediaType(getJsonMediaType());
        return builder.build();
    }

    // 搜索租客和小区的请求
    public static RequestCall getSearchRequestCall(String commId, String owerName, int type, String tokenType, String tokenCode) {
        // type selects the endpoint: 0 the guest search, 1 the community search. Any other value
        // returns null before a builder is made, so callers must check the result for null.
        String searchStr;
        switch (type) {
            case 0:
                searchStr = API_SearchGuest;
                break;
            case 1:
                searchStr = API_SearchCommunity;
                break;
            default:
                return null;
        }
        PostFormBuilder builder = new PostFormBuilder();

        // The commId value travels as id and the name filter as name, both as form fields.
        builder.url(getApiUrl() + searchStr);
        builder.addHeader(GRAND_AUTHORIZATION, getHeaderTokenString(tokenType, tokenCode));
        builder.addParams("id", commId);
        builder.addParams("name", owerName);
        RequestCall call = builder.build();
        // The read timeout is raised to SEARCH_TIMEOUT, 30000 ms, on this call only. No other
        // builder here sets a per-call timeout.
        call.readTimeOut(SEARCH_TIMEOUT);
        return call;
    }

    // 搜索门禁卡
    public static RequestCall getSearchIcCardCall(String commId, String roomNum, String tokenType, String tokenCode) {
        // Form post in which the room number goes in the search field beside the community id.
        PostFormBuilder builder = new PostFormBuilder();

        builder.url(getApiUrl() + API_SearchIcCardList);
        builder.addHeader(GRAND_AUTHORIZATION, getHeaderTokenString(tokenType, tokenCode));
        builder.addParams("id", commId);
        builder.addParams("search", roomNum);
        return builder.build();
    }

    // 搜索开门记录
    public static RequestCall getSearchUnlockListCall(UnlockRecordSearchModel model, String tokenType, String tokenCode) {
        // The model is serialized whole by Gson, so its field names become the JSON keys of the
        // body.
        PostStringBuilder builder = new PostStringBuilder();
        builder.url(getApiUrl() + API_SearchUnlockList);
        builder.addHeader(GRAND_AUTHORIZATION, getHeaderTokenString(tokenType, tokenCode));
        builder.content(new Gson().toJson(model));
        builder.mediaType(getJsonMediaType());
        return builder.build();
    }

    // 添加收藏小区的请求
    public static RequestCall getUpdateCommunityCollectionRequestCall(CollectionHouseJsonEntity entity, String tokenType, String tokenCode) {
        // The caller's entity goes as the JSON body unchanged, with the v1 header.
        PostStringBuilder builder = new PostStringBuilder();
        builder.url(getApiUrl() + API_UpdateCommunityCollection);
        builder.addHeader(GRAND_AUTHORIZATION, getHeaderTokenString(tokenType, tokenCode));
        builder.content(new Gson().toJson(entity));
        builder.mediaType(getJsonMediaType());
        return builder.build();
    }

    // 获取所有小区
    public static RequestCall getGetCommunityRootListRequestCall(String propertyName, String tokenType, String tokenCode) {
        // The single form field is named id but carries propertyName.
        PostFormBuilder builder = new PostFormBuilder();

        builder.url(getApiUrl() + API_GetCommunityRootList);
        builder.addHeader(GRAND_AUTHORIZATION, getHeaderTokenString(tokenType, tokenCode));
        builder.addParams("id", propertyName);
        return builder.build();
    }

    // 获取小区下的房间
    public static RequestCall getCommunityRequestCall(String propertyName, String curPage, String tokenType, String tokenCode) {
        // Paged list: curPage is passed on as the caller's string, with no parsing.
        PostFormBuilder builder = new PostFormBuilder();

        builder.url(getApiUrl() + API_GetCommunity);
        builder.addHeader(GRAND_AUTHORIZATION, getHeaderTokenString(tokenType, tokenCode));
        builder.addParams("id", propertyName);
        builder.addParams("curPage", curPage);
        return builder.build();
    }

    // 通过房间号获取租客信息
    public static RequestCall getRoomRequestCall(String number, String guestNum, String tokenType, String tokenCode) {
        // The guestNum value is sent under the curPage field.
        PostFormBuilder builder = new PostFormBuilder();
        builder.url(getApiUrl() + API_GetRoom);
        builder.addHeader(GRAND_AUTHORIZATION, getHeaderTokenString(tokenType, tokenCode));
        builder.addParams("id", number);
        builder.addParams("curPage", guestNum);
        return builder.build();
    }

    // 获取租客信息
    public static RequestCall getGuestRequestCall(String commId, String tokenType, String tokenCode) {
        // Only the community id is sent, in the id field.
        PostFormBuilder builder = new PostFormBuilder();
        builder.url(getApiUrl() + API_GetGuest);
        builder.addHeader(GRAND_AUTHORIZATION, getHeaderTokenString(tokenType, tokenCode));
        builder.addParams("id", commId);
        return builder.build();
    }

    // 获取当前的租客信息
    public static RequestCall getGuestDetailRequestCall(String commId, String tokenType, String tokenCode) {
        // Same single id field as getGuestRequestCall, aimed at the detail path.
        PostFormBuilder builder = new PostFormBuilder();
        builder.url(getApiUrl() + API_GetGuestDetail);
        builder.addHeader(GRAND_AUTHORIZATION, getHeaderTokenString(tokenType, tokenCode));
        builder.addParams("id", commId);
        return builder.build();
    }

    // 获取租客记录
    public static RequestCall getGuestListByCommIdRequestCall(String commId, String tokenType, String tokenCode) {
        // The id is wrapped in an entity, so it travels as a JSON body instead of a form field.
        RequestGuestByCommIdJsonEntity entity = new RequestGuestByCommIdJsonEntity();
        entity.setId(commId);

        PostStringBuilder builder = OkHttpUtils.postString();
        builder.url(getApiUrl() + API_GetGuestListByCommId);
        builder.content(new Gson().toJson(entity));
        builder.addHeader(GRAND_AUTHORIZATION, getHeaderTokenString(tokenType, tokenCode));
        builder.mediaType(getJsonMediaType());
        return builder.build();
    }

    // 更新租客记录
    public static RequestCall getUpdateGuestRequestCall(String ownerId, String ownerPhone, String commId, String tokenType, String tokenCode) {
        // All three values go in one JSON body. Any left null are dropped by Gson's default
        // settings.
        UpdateGuestJsonEntity entity = new UpdateGuestJsonEntity();
        entity.setOwnerId(ownerId);
        entity.setOwnerPhone(ownerPhone);
        entity.setCommId(commId);

        PostStringBuilder builder = OkHttpUtils.postString();
        builder.url(getApiUrl() + API_UpdateGuest);
        builder.content(new Gson().toJson(entity));
        builder.addHeader(GRAND_AUTHORIZATION, getHeaderTokenString(tokenType, tokenCode));
        builder.mediaType(getJsonMediaType());
        return builder.build();
    }

    // 获取小区所有门禁设备
    public static RequestCall getDeviceRequestCall(String commId, String searchStr, String tokenType, String tokenCode) {
        // The searchStr value is the page marker, sent as curPage.
        PostFormBuilder builder = new PostFormBuilder();
        builder.url(getApiUrl() + API_GetDevice);
        builder.addHeader(GRAND_AUTHORIZATION, getHeaderTokenString(tokenType, tokenCode));
        builder.addParams("id", commId);
        builder.addParams("curPage", searchStr);   // 分页
        return builder.build();
    }

    // 搜索小区所有门禁设备
    public static RequestCall getSearchDeviceRequestCall(String commId, String owerName, String tokenType, String tokenCode) {
        // The owerName value is sent under curPage, the same field getDeviceRequestCall uses for
        // paging.
        PostFormBuilder builder = new PostFormBuilder();
        builder.url(getApiUrl() + API_SearchDevice);
        builder.addHeader(GRAND_AUTHORIZATION, getHeaderTokenString(tokenType, tokenCode));
        builder.addParams("id", commId);
        builder.addParams("curPage", owerName);
        return builder.build();
    }

    // 获取门禁卡列表
    public static RequestCall getIcCardListCall(String commId, String curPage, String tokenType, String tokenCode) {
        // Paged card list: commId goes as id and curPage as given.
        PostFormBuilder builder = new PostFormBuilder();
        builder.url(getApiUrl() + API_GetIcCardList);
        builder.addHeader(GRAND_AUTHORIZATION, getHeaderTokenString(tokenType, tokenCode));
        builder.addParams("id", commId);
        builder.addParams("curPage", curPage);
        return builder.build();
    }

    // 获取取消门禁卡列表
    public static RequestCall getCancelIcCardListCall(String commId, String cardNum, String phone, String tokenType, String tokenCode) {
        // The phone argument is stored through setName, so it reaches the server in the entity's
        // name field.
        CancelIcCardJsonEntity entity = new CancelIcCardJsonEntity();
        entity.setCommId(commId);
        entity.setCardNum(cardNum);
        entity.setName( phone);

        PostStringBuilder builder = new PostStringBuilder();
        builder.url(getApiUrl() + API_CancelIcCardList);
        builder.addHeader(GRAND_AUTHORIZATION, getHeaderTokenString(tokenType, tokenCode));
        builder.content(new Gson().toJson(entity));
        builder.mediaType(getJsonMediaType());
        return builder.build();
    }

    // 获取开门记录
    public static RequestCall getUnLockRequestCall(String commId, String tokenType, String tokenCode) {
        // Only the community id, as id, is sent.
        PostFormBuilder builder = new PostFormBuilder();
        builder.url(getApiUrl() + API_GetUnLock);
        builder.addHeader(GRAND_AUTHORIZATION, getHeaderTokenString(tokenType, tokenCode));
        builder.addParams("id", commId);
        return builder.build();
    }

    // 通过房间id删除房间
    public static RequestCall getDeleteRoomCall(String id, String tokenType, String tokenCode) {
        // Deletion by id, sent as JSON rather than as a form.
        DeleteRoomJsonEntity entity = new DeleteRoomJsonEntity();
        entity.setId(id);

        PostStringBuilder builder = OkHttpUtils.postString();
        builder.url(getApiUrl() + API_DeleteRoom);
        builder.content(new Gson().toJson(entity));
        builder.addHeader(GRAND_AUTHORIZATION, getHeaderTokenString(tokenType, tokenCode));
        builder.mediaType(getJsonMediaType());
        return builder.build();
    }

    // 添加房间
    public static RequestCall getAddRoomCall(String id, String number, String tokenType, String tokenCode) {
        // getAddRoomCall and getModifyRoomCall build the same id-plus-number body. They differ
        // only in entity class and path.
        AddRoomJsonEntity entity = new AddRoomJsonEntity();
        entity.setId(id);
        entity.setNum(number);

        PostStringBuilder builder = OkHttpUtils.postString();
        builder.url(getApiUrl() + API_AddRoom);
        builder.content(new Gson().toJson(entity));
        builder.addHeader(GRAND_AUTHORIZATION, getHeaderTokenString(tokenType, tokenCode));
        builder.mediaType(getJsonMediaType());
        return builder.build();
    }

    // 更新房间
    public static RequestCall getModifyRoomCall(String id, String number, String tokenType, String tokenCode) {
        ModifyRoomJsonEntity entity = new ModifyRoomJsonEntity();
        entity.setId(id);
        entity.setNum(number);

        PostStringBuilder builder = OkHttpUtils.postString();
        builder.url(getApiUrl() + API_ModifyRoom);
        builder.content(new Gson().toJson(entity));
        builder.addHeader(GRAND_AUTHORIZATION, getHeaderTokenString(tokenType, tokenCode));
        builder.mediaType(getJsonMediaType());
        return builder.build();
    }

    // 历史租客
    public static RequestCall getHistoryRentCall(String commId, String name, String startTime, String endTime, String searchPageStr, String tokenType, String tokenCode) {
        // All five filters go in one JSON body. curPage is the page string the caller supplies.
        HistoryRentParamJsonEntity entity = new HistoryRentParamJsonEntity();
        entity.setCommId(commId);
        entity.setName(name);
        entity.setStartTime(startTime);
        entity.setEndTime(endTime);
        entity.setCurPage(searchPageStr);

        PostStringBuilder builder = OkHttpUtils.postString();
        builder.url(getApiUrl() + API_GetHistoryRent);
        builder.content(new Gson().toJson(entity));
        builder.addHeader(GRAND_AUTHORIZATION, getHeaderTokenString(tokenType, tokenCode));
        builder.mediaType(getJsonMediaType());
        return builder.build();

    }

    // 获取黑名单
    public static RequestCall getBlackListCall(String commId, String name, String startTime, String endTime, String tokenType, String tokenCode) {
        // Same filters as getHistoryRentCall, without the page field.
        BlackListParamJsonEntity entity = new BlackListParamJsonEntity();
        entity.setCommId(commId);
        entity.setName(name);
        entity.setStartTime(startTime);
        entity.setEndTime(endTime);

        PostStringBuilder builder = OkHttpUtils.postString();
        builder.url(getApiUrl() + API_GetBlackList);
        builder.content(new Gson().toJson(entity));
        builder.addHeader(GRAND_AUTHORIZATION, getHeaderTokenString(tokenType, tokenCode));
        builder.mediaType(getJsonMediaType());
        return builder.build();
    }

    public static RequestCall getUpdateCall(String appId, String tokenType, String tokenCode) {
        // appId is wrapped in AppIdParamJsonEntity. getMaintainNumCall posts the same body to
        // another path.
        PostStringBuilder builder = OkHttpUtils.postString();
        builder.url(getApiUrl() + API_GetUpdate);
        builder.content(new Gson().toJson(new AppIdParamJsonEntity(appId)));
        builder.addHeader(GRAND_AUTHORIZATION, getHeaderTokenString(tokenType, tokenCode));
        builder.mediaType(getJsonMediaType());
        return builder.build();
    }

    // 获取维修联系方式
    public static RequestCall getMaintainNumCall(String appId, String tokenType, String tokenCode) {

        // Same body and header as getUpdateCall; only the path differs.
        PostStringBuilder builder = OkHttpUtils.postString();
        builder.url(getApiUrl() + API_GetMaintainNum);
        builder.content(new Gson().toJson(new AppIdParamJsonEntity(appId)));
        builder.addHeader(GRAND_AUTHORIZATION, getHeaderTokenString(tokenType, tokenCode));
        builder.mediaType(getJsonMediaType());
        return builder.build();
    }

    // 租客统计首页
    public static RequestCall getGuestStatisticCall(GuestCountRequestEntity entity, String tokenType, String tokenCode) {

        // The statistics calls from here down post the caller's entity as JSON with the v1 header.
        // They differ only in path and entity type.
        PostStringBuilder builder = OkHttpUtils.postString();
        builder.url(getApiUrl() + API_GetOwnerCount);
        builder.content(new Gson().toJson(entity));
        builder.addHeader(GRAND_AUTHORIZATION, getHeaderTokenString(tokenType, tokenCode));
        builder.mediaType(getJsonMediaType());
        return builder.build();
    }

    // 租客统计首页详情
    public static RequestCall getGuestStatisticDetailCall(GuestCountDetailRequestEntity entity, String tokenType, String tokenCode) {

        PostStringBuilder builder = OkHttpUtils.postString();
        builder.url(getApiUrl() + API_GetOwnerCountDetail);
        builder.content(new Gson().toJson(entity));
        builder.addHeader(GRAND_AUTHORIZATION, getHeaderTokenString(tokenType, tokenCode));
        builder.mediaType(getJsonMediaType());
        return builder.build();
    }

    // 门禁统计
    public static RequestCall getIcCardStatisticCall(IcCardCountRequestEntity entity, String tokenType, String tokenCode) {

        PostStringBuilder builder = OkHttpUtils.postString();
        builder.url(getApiUrl() + API_GetIcCardCount);
        builder.content(new Gson().toJson(entity));
        builder.addHeader(GRAND_AUTHORIZATION, getHeaderTokenString(tokenType, tokenCode));
        builder.mediaType(getJsonMediaType());
        return builder.build();
    }

    // 设备状态统计
    public static RequestCall getDeviceStateStatisticCall(DeviceStateCountRequestEntity entity, String tokenType, String tokenCode) {

        PostStringBuilder builder = OkHttpUtils.postString();
        builder.url(getApiUrl() + API_GetDeviceStatus);
        builder.content(new Gson().toJson(entity));
        builder.addHeader(GRAND_AUTHORIZATION, getHeaderTokenString(tokenType, tokenCode));
        builder.mediaType(getJsonMediaType());
        return builder.build();
    }

    // 设备状态统计详情
    public static RequestCall getDeviceByStatusCall(GetDeviceJsonEntity entity, String tokenType, String tokenCode) {

        PostStringBuilder builder = OkHttpUtils.postString();
        builder.url(getApiUrl() + API_GetDeviceByStatus);
        builder.content(new Gson().toJson(entity));
        builder.addHeader(GRAND_AUTHORIZATION, getHeaderTokenString(tokenType, tokenCode));
        builder.mediaType(getJsonMediaType());
        return builder.build();
    }


    public static RequestCall getGuestAddAndIcCardCall(GuestAddRequestJsonEntity entity, String tokenType, String tokenCode) {

        // Before serializing, an expiry that contains the literal 长期 is replaced in the caller's
        // own entity object by a fixed far-future timestamp. Any exception in the check, such as a
        // null entity, is printed and the request is still built.
        try {
            if (!TextUtils.isEmpty(entity.getExpiredTime()) ) {
                if (entity.getExpiredTime().contains("长期")) {
                    entity.setExpiredTime("2999-01-01 00:00:00");
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }



        // The JSON is produced after the rewrite, so the server receives the replaced expiry and
        // not the marker.
        PostStringBuilder builder = OkHttpUtils.postString();
        builder.url(getApiUrl() + API_AddGuestAndIcCard);
        builder.content(new Gson().toJson(entity));
        builder.addHeader(GRAND_AUTHORIZATION, getHeaderTokenString(tokenType, tokenCode));
        builder.mediaType(getJsonMediaType());
        return builder.build();
    }


    /**
     * 获取警报信息
     */
    public static RequestCall getAlarmInfoCall(String account,boolean isCallBack,int page,int limit){


        // page above 0 selects the paged house list and adds page and limit. 0 or below selects
        // the count endpoint and ignores limit. The account filter is sent in both cases.
        GetBuilder builder = OkHttpUtils.get();
        builder.addParams("account",account) ;
        if(page > 0){
            builder.url(getApiUrlV2() +API_ADMIN_SJ_ALARM_MY_HOUSE);
            builder.addParams("page",String.valueOf(page)) ;
            builder.addParams("limit",String.valueOf(limit)) ;
        } else{
            builder.url(getApiUrlV2() +API_ADMIN_SJ_ALARM_STAT_QUERY);

        }


        // When isCallBack is true, StringUtils.join gives optStatus 1,12. When it is false, the
        // value is 0.
        ArrayList<Integer> optStatusList = new ArrayList<>() ;
        if(isCallBack){
            optStatusList.add(1);
            optStatusList.add(12);
        }else{
            optStatusList.add(0);
        }
        builder.addParams("optStatus",StringUtils.join(optStatusList,",")) ;
        return builder.build();
    }


    public static RequestCall getAlarmDetailsCall(String houseId,boolean isCallBack,int page,int limit){

        // Always paged: houseId, page and limit are sent as given. optStatus follows the same rule
        // as getAlarmInfoCall.
        GetBuilder builder = OkHttpUtils.get();
        builder.url(getApiUrlV2() +API_ADMIN_SJ_ALARM_MY_PAGE);
        builder.addParams("houseId",houseId) ;
        builder.addParams("page",String.valueOf(page)) ;
        builder.addParams("limit",String.valueOf(limit)) ;

        ArrayList<Integer> optStatusList = new ArrayList<>() ;
        if(isCallBack){
            optStatusList.add(1);
            optStatusList.add(12);
        }else{
            optStatusList.add(0);
        }

        builder.addParams("optStatus",StringUtils.join(optStatusList,",")) ;
        return builder.build();
    }



    public static  RequestCall getAlarmOptStatusCall(int alarmId,int optStatus){
        // PUT to the sjAlarmStat path with the id appended, so 7 gives /admin/sjAlarmStat/7. The
        // same id and the new status also go in the JSON body.
        AlarmStatusPutEntity entity = new AlarmStatusPutEntity(alarmId,optStatus) ;
        OtherRequestBuilder builder = OkHttpUtils.put();
        builder.url(getApiUrlV2() +API_ADMIN_SJ_ALARM_STAT_OPT+"/"+alarmId) ;
        builder.requestBody(RequestBody.create(getJsonMediaType(),new Gson().toJson(entity))) ;
        return builder.build() ;
    }



    public static RequestCall getAlarmExceptUnlockNum(String tokenType,String tokenCode){
        // The except-card alarm calls from here down are v1 form posts. The two count calls send
        // no fields at all, only the header.
        PostFormBuilder  builder = new PostFormBuilder();
        builder.url(getApiUrl() +API_GetAlarmOfExceptUnlockNum );
        builder.addHeader(GRAND_AUTHORIZATION, getHeaderTokenString(tokenType, tokenCode));
        return builder.build() ;
    }


    /**
     * The int page is turned into a string for curPage.
     */
    public static RequestCall getAlarmExceptUnlockHouses(int page,String tokenType,String tokenCode){
        PostFormBuilder  builder = new PostFormBuilder();
        builder.url(getApiUrl() +API_GetAlarmOfExceptUnlockHouses );
        builder.addHeader(GRAND_AUTHORIZATION, getHeaderTokenString(tokenType, tokenCode));
        builder.addParams("curPage", String.valueOf(page));
        return builder.build() ;
    }
    /**
     * The houseId value is sent under the commId field, next to curPage.
     */
    public static RequestCall getAlarmExceptUnlockCards(String houseId,int page,String tokenType,String tokenCode){
        PostFormBuilder  builder = new PostFormBuilder();
        builder.url(getApiUrl() +API_GetAlarmOfExceptUnlockCards );
        builder.addHeader(GRAND_AUTHORIZATION, getHeaderTokenString(tokenType, tokenCode));
        builder.addParams("curPage", String.valueOf(page));
        builder.addParams("commId",houseId) ;
        return builder.build() ;
    }



    /**
     * The card id goes in icId. getAlarmLockExceptCard sends the same field to the lock path.
     */
    public static RequestCall getAlarmExceptUnlockCard(String icCardId,String tokenType,String tokenCode){
        PostFormBuilder  builder = new PostFormBuilder();
        builder.url(getApiUrl() +API_UnLockExceptCard);
        builder.addHeader(GRAND_AUTHORIZATION, getHeaderTokenString(tokenType, tokenCode));
        builder.addParams("icId", icCardId);

        return builder.build() ;
    }


    public static RequestCall getAlarmAlarmOfExceptCardNum(String tokenType,String tokenCode){
        PostFormBuilder  builder = new PostFormBuilder();
        builder.url(getApiUrl() +API_GetAlarmOfExceptCardNum );
        builder.addHeader(GRAND_AUTHORIZATION, getHeaderTokenString(tokenType, tokenCode));

        return builder.build() ;
    }

    public static RequestCall getAlarmLockExceptCard(String icCardId,String tokenType,String tokenCode){
        PostFormBuilder  builder = new PostFormBuilder();
        builder.url(getApiUrl() +API_LockExceptCard);
        builder.addHeader(GRAND_AUTHORIZATION, getHeaderTokenString(tokenType, tokenCode));
        builder.addParams("icId", icCardId);

        return builder.build() ;
    }


    /**
     * Paged list: page becomes curPage, and there is no other filter.
     */
    public static RequestCall getAlarmHousesWithExceptCards(int page,String tokenType,String tokenCode){
        PostFormBuilder  builder = new PostFormBuilder();
        builder.url(getApiUrl() +API_GetHousesWithExceptCards);
        builder.addHeader(GRAND_AUTHORIZATION, getHeaderTokenString(tokenType, tokenCode));
        builder.addParams("curPage", String.valueOf(page));
        return builder.build() ;
    }

    /**
     * Like getAlarmExceptUnlockCards: houseId is sent as commId, with curPage.
     */
    public static RequestCall getAlarmExceptCardsWithHouse(String houseId,int page,String tokenType,String tokenCode){
        PostFormBuilder  builder = new PostFormBuilder();
        builder.url(getApiUrl() +API_GetExceptCardsWithHouse);
        builder.addHeader(GRAND_AUTHORIZATION, getHeaderTokenString(tokenType, tokenCode));
        builder.addParams("curPage", String.valueOf(page));
        builder.addParams("commId",houseId) ;
        return builder.build() ;
    }

    @Deprecated
    public static RequestCall getIdcardByUserIdCall(String tokenType,String tokenCode){
        // The body is an empty string and this builder is given no media type.
        PostStringBuilder  builder = OkHttpUtils.postString();
        builder.url(getApiUrl() +API_getIdcardByUserId);
        builder.addHeader(GRAND_AUTHORIZATION, getHeaderTokenString(tokenType, tokenCode));
        builder.content("");
        return builder.build() ;
    }


    public static RequestCall getDelayIcCardListCall(String cardNum,String tokenType,String tokenCode){
        // Reuses the cancel entity with only cardNum set. Its other fields keep whatever the
        // entity holds, and Gson drops them if they are null.
        CancelIcCardJsonEntity entity = new CancelIcCardJsonEntity();
        entity.setCardNum(cardNum);
        PostStringBuilder builder = new PostStringBuilder();
        builder.url(getApiUrl() + API_DelayIcCardList);
        builder.addHeader(GRAND_AUTHORIZATION, getHeaderTokenString(tokenType, tokenCode));
        builder.content(new Gson().toJson(entity));
        builder.mediaType(getJsonMediaType());
        return builder.build();
    }
    /**
     * 图片地址转换
     */
    public static String toLoadImageUrl(String hostAddress, String hostPort, String imageName) {
        return "http://" + hostAddress + ":" + hostPort + "/" + imageName;
    }


    public static JsonEntity toJsonEntity(Object obj) {
        // instanceof is false for null, so null input gives null, as does any object of another
        // type.
        if (obj instanceof JsonEntity) {
            return (JsonEntity) obj;
        }
        return null;
    }

    public static ErrorJsonEntity toErrorJsonEntity(Object obj) {
        // Same pattern as toJsonEntity, for the error entity type.
        if (obj instanceof ErrorJsonEntity) {
            return (ErrorJsonEntity) obj;
        }
        return null;
    }

    private static MediaType getJsonMediaType() {
        // A new MediaType is parsed on every call. The charset is utf-8 and the type is
        // application/json.
        return MediaType.parse("application/json; charset=utf-8");
    }

    private static MediaType getFormDataMediaType() {
        // Used in this class only as the type of empty PUT bodies.
        return MediaType.parse("application/form-data; charset=utf-8");
    }

    private static String getHeaderTokenString(String tokenType, String tokenCode) {
        // Joins the two parts with one space: Bearer and abc give Bearer abc. A null part appears
        // as the text null.
        return tokenType + " " + tokenCode;
    }


    public static RequestCall getServerCurrentTimeMillsV2(){
        PostFormBuilder builder = OkHttpUtils.post();
        builder.url(String.format("%1$s/auth/jwt/current-time-mills",getApiUrlV2()));
        return builder.build();
    }

    public static RequestCall getTokenNoPasswordV2(String userName,String timeStamp){

        // SignUtils.getSign receives userName and timeStamp. Both values are then also sent in
        // clear beside the sign, and userName appears in the path too.
        String sign =SignUtils.getSign(userName,timeStamp) ;

        GetBuilder builder = OkHttpUtils.get();
        builder.url(String.format("%1$s/auth/jwt/token/%2$s",getApiUrlV2(),userName));
        builder.addParams("sign",sign) ;
        builder.addParams("userName",userName) ;
        builder.addParams("timeStamp",timeStamp) ;
        return builder.build();
    }

    public static RequestCall getUserInfoV2(String userToken){
        // v2 calls put the token in Authorization exactly as given, with no type prefix. This one
        // also repeats it as the token query parameter.
        GetBuilder builder = OkHttpUtils.get();
        builder.url(getApiUrlV2()+"/admin/app/user/info");
        builder.addHeader(GRAND_AUTHORIZATION,userToken) ;
        builder.addParams("token",userToken) ;
        return builder.build();
    }


    public static RequestCall getAllCommunityV2(String userToken,String userId,String roleCode){
        // roleCode and userId become path segments, in that order, before /comms.
        String url = String.format("%1$s/admin/app/role/%2$s/user/%3$s/comms",
                getApiUrlV2(),roleCode, userId);
        GetBuilder builder = OkHttpUtils.get();
        builder.url(url);
        builder.addHeader(GRAND_AUTHORIZATION,userToken) ;
        return builder.build();
    }


    public static RequestCall getCommunityHouseV2(String userToken,String userId,String commId,String roleCode,String page,String limit,String keyWord){
        // limit and page are written into the URL query by hand, limit first. keyWord is added
        // through the builder only when it is non-empty.
        String url = String.format("%1$s/admin/app/role/%2$s/user/%3$s/comm/%4$s/houses?limit=%5$s&page=%6$s",
                getApiUrlV2(),roleCode, userId,commId,limit,page);
        GetBuilder builder = OkHttpUtils.get();
        if(!TextUtils.isEmpty(keyWord)){
            builder.addParams("keyWord",keyWord);
        }
        builder.url(url);
        builder.addHeader(GRAND_AUTHORIZATION,userToken) ;
        return builder.build();
    }


    /**
     * 查询小区下的房间列表
     * GET /admin/app/house/{houseId}/rooms
     */
    public static RequestCall getCommunityHouseRoomV2(String userToken,String houseId,String page,String keyWord){
        String url = String.format("%1$s/admin/app/house/%2$s/rooms",getApiUrlV2(),houseId);
        GetBuilder builder = OkHttpUtils.get();
        builder.url(url);
        builder.addHeader(GRAND_AUTHORIZATION,userToken) ;
        builder.addParams("page",page) ;
        // limit is fixed at 1000, so a single page asks for up to 1000 rooms. keyWord is added
        // only when non-empty.
        builder.addParams("limit",String.valueOf(1000)) ;
        if(!TextUtils.isEmpty(keyWord)){
            builder.addParams("keyWord",keyWord);
        }
        return builder.build() ;
    }

    /**
     * 查询房间下的已经入住的租户信息
     * GET /admin/app/house/{houseId}/room/{roomId}/rents?page=1
     */
    public static RequestCall getCommunityHouseRoomRentsV2(String userToken,String houseId,String roomId,int page){
        // houseId and roomId form the path. The int page is turned into a query string.
        String url = String.format("%1$s/admin/app/house/%2$s/room/%3$s/rents",getApiUrlV2(),houseId,roomId);
        GetBuilder builder = OkHttpUtils.get();
        builder.url(url);
        builder.addHeader(GRAND_AUTHORIZATION,userToken) ;
        builder.addParams("page",String.valueOf(page)) ;
        return builder.build() ;
    }

    /**
     * 房客入住
     */
    public static RequestCall getAddRentV2(String userToken, SjRentAddEntity sjRentAddEntity){
        // Same expiry rewrite as getGuestAddAndIcCardCall, reached through getUser. If getUser
        // returns null, the NullPointerException is caught and printed, and the body is built from
        // the unchanged entity.
        try {
            if (!TextUtils.isEmpty(sjRentAddEntity.getUser().getExpired_time()) ) {
                if (sjRentAddEntity.getUser().getExpired_time().contains("长期")) {
                    sjRentAddEntity.getUser().setExpired_time("2999-01-01 00:00:00");
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }


        PostStringBuilder builder = OkHttpUtils.postString();
        builder.url(String.format("%1$s/admin/app/rent/add",getApiUrlV2())) ;
        builder.content(new Gson().toJson(sjRentAddEntity));
        builder.addHeader(GRAND_AUTHORIZATION, userToken);
        builder.mediaType(getJsonMediaType());
        return builder.build() ;
    }

    /**
     * 删除租赁
     */
    public static RequestCall getDeleteRentV2(String userToken,String rentId){
        // DELETE with the rent id in the path and no body.
        OtherRequestBuilder builder = OkHttpUtils.delete() ;
        builder.url(String.format("%1$s/admin/app/rent/%2$s",getApiUrlV2(),rentId));
        builder.addHeader(GRAND_AUTHORIZATION, userToken);
        return builder.build() ;
    }

    /**
     *  查询某一条入住信息
     */
    public static RequestCall getRentV2(String userToken,String rentId){

        // Same path as getDeleteRentV2 but fetched with GET, so the HTTP method alone separates
        // reading from deleting.
        String url = String.format("%1$s/admin/app/rent/%2$s",
                getApiUrlV2(),rentId);
        GetBuilder builder = OkHttpUtils.get();
        builder.url(url);
        builder.addHeader(GRAND_AUTHORIZATION,userToken) ;
        return builder.build() ;
    }


    public static  RequestCall getRentUpdateV2(String userToken,SjRentUpdateRelaEntity sjRentUpdateRelaEntities){

        // POST with the relation entity serialized as JSON and the v2 token.
        String url = String.format("%1$s/admin/app/rent/update",getApiUrlV2());
        PostStringBuilder  builder = OkHttpUtils.postString() ;
        builder.url(url) ;
        builder.addHeader(GRAND_AUTHORIZATION,userToken);
        builder.content(new Gson().toJson(sjRentUpdateRelaEntities)) ;
        builder.mediaType(getJsonMediaType()) ;
        return builder.build() ;
    }


    public static RequestCall getRentPhotoUpdateV2(String userToken, SjRentPhotoUpdateEntity sjRentPhotoUpdateEntity) {
        // The photo entity is posted as JSON to its own update path.
        String url = String.format("%1$s/admin/app/rent/photo/update", getApiUrlV2());
        PostStringBuilder builder = OkHttpUtils.postString();
        builder.url(url);
        builder.addHeader(GRAND_AUTHORIZATION, userToken);
        builder.content(new Gson().toJson(sjRentPhotoUpdateEntity));
        builder.mediaType(getJsonMediaType());
        return builder.build();
    }


    public static RequestCall getRentCardStatusV2(String userToken,String lockStatus,String relaId){

        // lockStatus and relaId go into the query unencoded. OkHttp rejects a PUT without a body,
        // so an empty form-data body is supplied.
        String url = String.format("%1$s/admin/app/rent/cards/status?lockStatus=%2$s&relaId=%3$s",getApiUrlV2(),lockStatus,relaId);
        OtherRequestBuilder builder = OkHttpUtils.put() ;
        builder.url(url) ;
        builder.requestBody(RequestBody.create(getFormDataMediaType(),""));
        builder.addHeader(GRAND_AUTHORIZATION,userToken);
        return builder.build() ;

    }

    public static RequestCall getCardDelayV2(String userToken,String relaId,String newEndDate){
        OtherRequestBuilder builder = OkHttpUtils.put() ;
        // Starts empty and would stay empty only if encoding failed. utf-8 is a charset every Java
        // platform must support, so that branch is not reached; a null newEndDate throws from
        // URLEncoder instead.
        String url ="";
        try {
            // The new date is URL-encoded because date-times contain spaces and colons. For
            // example, 10 12:30 becomes 10+12%3A30.
            url  = String.format("%s/admin/app/card/delay?relaId=%s&newEnddate=%s", getApiUrlV2(), relaId, URLEncoder.encode(newEndDate, "utf-8"));
        }catch (UnsupportedEncodingException ex){
            ex.printStackTrace();
        }
        builder.url(url) ;
        builder.requestBody(RequestBody.create(getFormDataMediaType(),""));
        builder.addHeader(GRAND_AUTHORIZATION,userToken);
        return builder.build() ;
    }


    public static RequestCall getReplaceCardMacV2(String userToken,String relaId,String cardMac,String newCardMac){
        OtherRequestBuilder builder = OkHttpUtils.put() ;
        // relaId and both MAC values go into the query as given, without encoding, and the body is
        // empty.
        builder.url(String.format("%s/admin/app/card/replace?relaId=%s&cardMac=%s&newCardMac=%s", getApiUrlV2(), relaId, cardMac,newCardMac)) ;
        builder.requestBody(RequestBody.create(getFormDataMediaType(),""));
        builder.addHeader(GRAND_AUTHORIZATION,userToken);
        return builder.build() ;
    }


    public static RequestCall getCardRegSwitchV2(String userToken,String commId){

        GetBuilder builder = OkHttpUtils.get() ;
        // commId is added as a query parameter on a GET with the v2 token.
        builder.url(String.format("%s/admin/app/rent/cardreg/switch", getApiUrlV2())) ;
        builder.addParams("commId",commId) ;
        builder.addHeader(GRAND_AUTHORIZATION,userToken);
        return builder.build() ;
    }


    public static RequestCall getFaceRegSwitchV2(String userToken,String commId){
        GetBuilder builder = OkHttpUtils.get() ;
        // Same shape as getCardRegSwitchV2, for the face-registration switch path.
        builder.url(String.format("%s/admin/app/rent/facereg/switch", getApiUrlV2())) ;
        builder.addParams("commId",commId) ;
        builder.addHeader(GRAND_AUTHORIZATION,userToken);
        return builder.build() ;
    }

    public static RequestCall getCodeTypeListV2(String userToken,String codeType){

        GetBuilder builder = OkHttpUtils.get() ;
        // codeType is the only query parameter.
        builder.url(String.format("%s/admin/app/code/list", getApiUrlV2())) ;
        builder.addParams("codeType",codeType) ;
        builder.addHeader(GRAND_AUTHORIZATION,userToken);
        return builder.build() ;

    }


    /**
     *  查询设备
     */
    public static RequestCall getEquipsV2(String userToken,String roleCode,String userId,String commId,String keyWord,String equipType,String optStatus){
        String url = "";
        try {
            // keyWord goes through String.valueOf before encoding, so null is sent as the text
            // null, and ab c becomes ab+c. equipType travels as devType and optStatus as
            // onlineSign, both unencoded.
            url = String.format("%s/admin/app/equips?roleCode=%s&userId=%s&commId=%s&keyWord=%s&devType=%s&onlineSign=%s",
                    getApiUrlV2(),roleCode,userId,commId,URLEncoder.encode(String.valueOf(keyWord), ENCODING),equipType,optStatus);
        }catch (UnsupportedEncodingException ex){
            ex.printStackTrace();
        }
        GetBuilder builder = OkHttpUtils.get();
        builder.url(url);
        builder.addHeader(GRAND_AUTHORIZATION,userToken) ;
        return builder.build() ;
    }


    /**
     * 开门
     */
    public static RequestCall getEquipsOpenV2(String userToken,String commId,String equipIp){
        // commId and equipIp go in the query. The empty form-data body is there because a PUT
        // needs one.
        String url =String.format("%s/admin/app/equip/open?commId=%s&equipIp=%s&",
                getApiUrlV2(),commId,equipIp) ;
        OtherRequestBuilder builder = OkHttpUtils.put() ;
        builder.url(url);
        builder.requestBody(RequestBody.create(getFormDataMediaType(),""));
        builder.addHeader(GRAND_AUTHORIZATION,userToken);
        return builder.build() ;
    }

    public static RequestCall getEquipStatusCountV2(String userToken,String roleCode,String userId,String commId,String equipType){

        // All four filters are in the query, with equipType sent as devType.
        String url = String.format("%s/admin/app/equip/status/count?roleCode=%s&userId=%s&commId=%s&devType=%s",
                getApiUrlV2(),roleCode,userId,commId,equipType);
        GetBuilder builder = OkHttpUtils.get();
        builder.url(url);
        builder.addHeader(GRAND_AUTHORIZATION,userToken) ;
        return builder.build() ;
    }

    public static RequestCall getRentAnalysisCountV2(String userToken,String commId,String address){

        // endTime is today's date formatted as yyyy-MM-dd. Together with the fixed startTime
        // below, the range runs from that fixed day up to today.
        String endTime =  DateTimeUtils.getDateTime(new Date(),"yyyy-MM-dd");
        String url = String.format("%s/admin/app/rent/analysis/address/count",
                getApiUrlV2());
        GetBuilder builder = OkHttpUtils.get();
        builder.url(url);
        builder.addParams("commId",commId);
        builder.addParams("keyWord",address);
        builder.addParams("startTime","2001-01-01");
        builder.addParams("endTime",endTime);
        builder.addHeader(GRAND_AUTHORIZATION,userToken) ;
        return builder.build() ;

    }


    public static RequestCall getRentCountV2(String userToken,String commId,String tenantType,String nation,String gender,String address,String ageStart,String ageEnd,String keyWord){
        String url = String.format("%s/admin/app/rent/count",
                getApiUrlV2());
        GetBuilder builder = OkHttpUtils.get();
        builder.url(url);
        // The filters are mapped to server names: tenantType to isOwner, gender to sex, ageStart
        // and ageEnd to fromAge and toAge. Each one is added even when empty.
        builder.addParams("commId",commId);
        builder.addParams("isOwner",tenantType);
        builder.addParams("nation",nation);
        builder.addParams("sex",gender);
        builder.addParams("address",address);
        builder.addParams("fromAge",ageStart);
        builder.addParams("toAge",ageEnd);
        builder.addParams("keyWord",keyWord);
        builder.addHeader(GRAND_AUTHORIZATION,userToken) ;
        return builder.build() ;
    }


    public static RequestCall getRentCountDetailsV2(String userToken,String commId,String tenantType,String nation,String gender,String address,String ageStart,String ageEnd,String keyWord,int page){
        String url = String.format("%s/admin/app/rent/count/detail",
                getApiUrlV2());
        GetBuilder builder = OkHttpUtils.get();
        builder.url(url);
        // Same filter mapping as getRentCountV2, with page added last as a string.
        builder.addParams("commId",commId);
        builder.addParams("isOwner",tenantType);
        builder.addParams("nation",nation);
        builder.addParams("sex",gender);
        builder.addParams("address",address);
        builder.addParams("fromAge",ageStart);
        builder.addParams("toAge",ageEnd);
        builder.addParams("keyWord",keyWord);
        builder.addParams("page",String.valueOf(page));
        builder.addHeader(GRAND_AUTHORIZATION,userToken) ;
        return builder.build() ;
    }


    public static RequestCall getRentHistoryV2(String userToken,String communtiyName,String userId,String roomStatus,String keyWord){

        String url = String.format("%s/admin/app/rent/history",
                getApiUrlV2());
        GetBuilder builder = OkHttpUtils.get();
        builder.url(url);
        // communtiyName is sent as roleCode and roomStatus as commId. keyWord is added only when
        // non-empty.
        builder.addParams("roleCode",communtiyName);
        builder.addParams("userId",userId);
        builder.addParams("commId",roomStatus);
        if(!TextUtils.isEmpty(keyWord)){
            builder.addParams("keyWord",keyWord);
        }

        builder.addHeader(GRAND_AUTHORIZATION,userToken) ;

        return builder.build() ;
    }


    public static RequestCall getRepairCall(String userToken){
        // Shortcut for getCodeConfigInfo with type other_config. This one resolves to
        // .../admin/app/code/other_config/repair_call.
        return getCodeConfigInfo(userToken, "other_config", "repair_call");
    }


    public static  RequestCall getCollectRentUserIdCall(String userToken){
        // Same config lookup as getRepairCall with a different key. The wrappers below follow the
        // same pattern.
        return getCodeConfigInfo(userToken,"other_config","collect_rent_userid") ;
    }

    public static RequestCall getParseUrlCall(String userToken){
        return getCodeConfigInfo(userToken,"other_config","card_parse_url") ;
    }
    public static RequestCall getParseAccountPasswordCall(String userToken){
        return getCodeConfigInfo(userToken,"other_config","card_parse_acc_pwd") ;
    }


    public static RequestCall getUnregisterKaerMessage(String userToken){
        return getCodeConfigInfo(userToken,"other_config","unregister_kaer");
    }

    public static RequestCall getAppMediaTestFlag(String userToken){
        return getCodeConfigInfo(userToken,"other_config","hide_app_media_test");
    }

    /**
     * 获取初始化配置
     * srv/admin/app/code/{type}/{key}
     */
    public static RequestCall getCodeConfigInfo(String userToken, String type, String key) {
        // GET of one config entry, with type and key placed in the path in that order and no query
        // parameters.
        String url = String.format("%1$s/admin/app/code/%2$s/%3$s",
                getApiUrlV2(), type, key);
        GetBuilder builder = OkHttpUtils.get();
        builder.url(url);
        builder.addHeader(GRAND_AUTHORIZATION, userToken);
        return builder.build();
    }

    /**
     * Selects the path prefix in the four alarm methods below. account, card and face map to their
     * own names; certface maps to certface/match.
     */
    public enum AlarmType{
        account, // 未注册警告
        card, // 身份证警告
        face,// 面部信息
        certface // 人证比对信息
    }

    /**
     * 警告数量
     */
    public static RequestCall getAlarmCountV2(AlarmType type,String userToken,String userId,String commId,String extra,String roleCode){
        // Every enum constant has a case, so url is always assigned. A null type makes the switch
        // throw NullPointerException.
        String url = "";
        switch (type){
            case account:
                url = String.format("%1$s/admin/app/account/alarm/count",
                        getApiUrlV2()); // 未注册警告
                break;
            case card:
                url = String.format("%1$s/admin/app/card/alarm/count",
                        getApiUrlV2()); // 身份证警告
                break;
            case face:
                url = String.format("%1$s/admin/app/face/alarm/count",
                        getApiUrlV2()); // 面部信息
                break;
            case certface:
                url = String.format("%1$s/admin/app/certface/match/alarm/count",
                        getApiUrlV2()); // 人证比对信息
                break;
        }

        GetBuilder builder = OkHttpUtils.get();
        builder.addParams("userId",userId);
        builder.addParams("commId",commId);
        // optStatus is always FLAG_STATUS_NOT_DEAL, sent as 0. The extra argument is not read.
        builder.addParams("optStatus",String.valueOf(FLAG_STATUS_NOT_DEAL));
        builder.addParams("roleCode",roleCode);
        builder.url(url);
        builder.addHeader(GRAND_AUTHORIZATION, userToken);
        return builder.build();
    }

    /**
     * 警告的房间列表
     */
    public static RequestCall getAlarmHouseV2(AlarmType type,String userToken,String userId,String commId,String extra,int page,int limit,String roleCode){
        String url = "";

        // Same type-to-path mapping as getAlarmCountV2, ending in /houses instead of /count.
        switch (type){
            case account:
                url = String.format("%1$s/admin/app/account/alarm/houses",
                        getApiUrlV2()); // 未注册警告
                break;
            case card:
                url = String.format("%1$s/admin/app/card/alarm/houses",
                        getApiUrlV2()); // 身份证警告
                break;
            case face:
                url = String.format("%1$s/admin/app/face/alarm/houses",
                        getApiUrlV2()); // 面部信息
                break;
            case certface:
                url = String.format("%1$s/admin/app/certface/match/alarm/houses",
                        getApiUrlV2()); // 人证比对信息
                break;
        }

        GetBuilder builder = OkHttpUtils.get();
        builder.addParams("userId",userId);
        builder.addParams("commId",commId);
        // Same fixed status 0 as the count call, plus page and limit as strings.
        builder.addParams("optStatus",String.valueOf(FLAG_STATUS_NOT_DEAL));
        builder.addParams("page",String.valueOf(page));
        builder.addParams("limit",String.valueOf(limit));
        builder.addParams("roleCode",roleCode);
        builder.url(url);
        builder.addHeader(GRAND_AUTHORIZATION, userToken);
        return builder.build();
    }

    /**
     * 警告详情/已处理
     */
    public static RequestCall getAlarmDetailsV2(AlarmType type,String userToken,String houseId,String commId,String optStatuss,int page,int limit){
        String url = "";

        // Same mapping again, ending in /page.
        switch (type){
            case account:
                url = String.format("%1$s/admin/app/account/alarm/page",
                        getApiUrlV2()); // 未注册警告
                break;
            case card:
                url = String.format("%1$s/admin/app/card/alarm/page",
                        getApiUrlV2()); // 身份证警告
                break;
            case face:
                url = String.format("%1$s/admin/app/face/alarm/page",
                        getApiUrlV2()); // 面部信息
                break;
            case certface:
                url = String.format("%1$s/admin/app/certface/match/alarm/page",
                        getApiUrlV2()); // 人证比对信息
                break;
        }

        GetBuilder builder = OkHttpUtils.get();
        builder.addParams("houseId",houseId);
        builder.addParams("page",String.valueOf(page)) ;
        builder.addParams("limit",String.valueOf(limit)) ;
        // commId is optional and is added only when non-empty.
        if(!TextUtils.isEmpty(commId)){
            builder.addParams("commId",commId);
        }


        // Only whether optStatuss is present matters. When it is non-empty the parameter is always
        // 0, FLAG_STATUS_NOT_DEAL, whatever text it holds; when it is empty, no status filter is
        // sent.
        if(!TextUtils.isEmpty((optStatuss))){
            builder.addParams("optStatus",String.valueOf(FLAG_STATUS_NOT_DEAL));
        }

        builder.url(url);
        builder.addHeader(GRAND_AUTHORIZATION, userToken);
        return builder.build();
    }


    /**
     * 警告处理
     * srv/admin/app/account/alarm/{accountAlarmId}
     */
    public static RequestCall getAlarmOptStatusV2(AlarmType type,int accountId, int accountOptStatus, String userToken) {

        // The id goes into the path chosen by type, e.g. card with 5 gives
        // .../admin/app/card/alarm/5.
        String url = "";

        switch (type){
            case account:
                 url = String.format("%1$s/admin/app/account/alarm/%2$s",
                        getApiUrlV2(), String.valueOf(accountId)); // 未注册警告
                break;
            case card:
                url = String.format("%1$s/admin/app/card/alarm/%2$s",
                        getApiUrlV2(), String.valueOf(accountId)); // 身份证警告
                break;
            case face:
                url = String.format("%1$s/admin/app/face/alarm/%2$s",
                        getApiUrlV2(), String.valueOf(accountId)); // 面部信息
                break;
            case certface:
                url = String.format("%1$s/admin/app/certface/match/alarm/%2$s",
                        getApiUrlV2(), String.valueOf(accountId)); // 人证比对信息
                break;
        }



        // The same id and the new state also form the JSON body of the PUT.
        AlarmStatusPutEntity entity = new AlarmStatusPutEntity(accountId, accountOptStatus);

        OtherRequestBuilder builder = OkHttpUtils.put();
        builder.url(url) ;
        builder.addHeader(GRAND_AUTHORIZATION,userToken) ;
        builder.requestBody(RequestBody.create(getJsonMediaType(),new Gson().toJson(entity))) ;
        return builder.build() ;
    }

    public static RequestCall  getHouseAddV2(SjHouseAddEntity sjHouseAddEntity,String userToken){
        // The house entity is posted as JSON with the v2 token.
        String url = String.format("%1$s/admin/app/house/add",getApiUrlV2());
        PostStringBuilder  builder = OkHttpUtils.postString() ;
        builder.url(url) ;
        builder.content(new Gson().toJson(sjHouseAddEntity)) ;
        builder.addHeader(GRAND_AUTHORIZATION, userToken);
        builder.mediaType(getJsonMediaType()) ;
        return builder.build() ;
    }

    public static RequestCall  getRoomAddV2(SjRoomAddEntity sjHouseAddEntity,String userToken){
        // The parameter is named sjHouseAddEntity, but it is the room entity that gets serialized.
        String url = String.format("%1$s/admin/app/room/add",getApiUrlV2());
        PostStringBuilder  builder = OkHttpUtils.postString() ;
        builder.url(url) ;
        builder.content(new Gson().toJson(sjHouseAddEntity)) ;
        builder.addHeader(GRAND_AUTHORIZATION, userToken);
        builder.mediaType(getJsonMediaType()) ;
        return builder.build() ;
    }
    public static RequestCall getUserAddV2(SjUserAddEntity sjUserAddEntity,String userToken){

        // Same expiry rewrite as getAddRentV2, applied to the user entity. A null user is caught
        // and printed.
        try {
            if (!TextUtils.isEmpty(sjUserAddEntity.getUser().getExpired_time()) ) {
                if (sjUserAddEntity.getUser().getExpired_time().contains("长期")) {
                    sjUserAddEntity.getUser().setExpired_time("2999-01-01 00:00:00");
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        String url = String.format("%1$s/admin/app/user/add",getApiUrlV2());
        PostStringBuilder  builder = OkHttpUtils.postString() ;
        builder.url(url) ;
        builder.content(new Gson().toJson(sjUserAddEntity)) ;
        builder.addHeader(GRAND_AUTHORIZATION, userToken);
        builder.mediaType(getJsonMediaType()) ;
        return builder.build() ;
    }

    public static RequestCall getUserSearchV2(String name,int limit,int page,String userToken){
        // name, limit and page go in the query; limit and page are converted from int.
        String url = String.format("%1$s/admin/app/user/search",getApiUrlV2());
        GetBuilder builder = OkHttpUtils.get() ;
        builder.url(url) ;
        builder.addParams("name",name) ;
        builder.addParams("limit",String.valueOf(limit)) ;
        builder.addParams("page",String.valueOf(page)) ;
        builder.addHeader(GRAND_AUTHORIZATION, userToken);
         return builder.build() ;
    }


    public static RequestCall getHouseCheckListV2(String commId,String userId,String address,String limit,String page,String optStatus,String userToken){
        String url = String.format("%1$s/admin/app/house/check/list",getApiUrlV2());
        GetBuilder builder = OkHttpUtils.get() ;
        builder.url(url) ;
        // commId and userId are always sent. keyWord, limit, page and optStatus are sent only when
        // non-empty.
        builder.addParams("commId",commId) ;
        builder.addParams("userId",userId) ;

        if(!TextUtils.isEmpty(address)){
            builder.addParams("keyWord",address) ;
        }
        if(!TextUtils.isEmpty(limit)){
            builder.addParams("limit",limit) ;
        }
        if(!TextUtils.isEmpty(page)){
            builder.addParams("page",page) ;
        }
        if(!TextUtils.isEmpty(optStatus)){
            builder.addParams("optStatus",optStatus) ;
        }
        builder.addHeader(GRAND_AUTHORIZATION,userToken) ;
        return builder.build() ;
    }


    public static RequestCall getHouseCheckStatusOptV2(String houseId ,String optStatus,String userToken){

        OtherRequestBuilder builder = OkHttpUtils.put() ;
        builder.url(String.format("%1$s/admin/app/house/check/%2$s/%3$s",getApiUrlV2(),houseId,optStatus)) ;
        builder.addHeader(GRAND_AUTHORIZATION,userToken) ;
        // The new status sits in the path. The empty JSON body is there because OkHttp refuses a
        // PUT without a body.
        builder.requestBody(RequestBody.create(getJsonMediaType(),""));
        return builder.build() ;
    }




    public static RequestCall getOpenLockHistoryV2(String commId,String userId,String startTime,String endTime,String accountOrcustomerName,String page,String limit,String userToken){

        // Reads unlock records from the bigdata path. userId is the only optional parameter;
        // keyWord and the time range are sent even when empty.
        String url = String.format("%1$s/bigdata/unlock/list",getApiUrlV2());
        GetBuilder builder = OkHttpUtils.get() ;
        builder.url(url) ;
        builder.addParams("commId",commId) ;
        if(!TextUtils.isEmpty(userId)){
            builder.addParams("userId",userId) ;
        }
        builder.addParams("startTime",startTime) ;
        builder.addParams("endTime",endTime) ;
        builder.addParams("keyWord",accountOrcustomerName);
        builder.addParams("page",page) ;
        builder.addParams("limit",limit) ;
        builder.addHeader(GRAND_AUTHORIZATION,userToken) ;
        return builder.build() ;
    }


    public static RequestCall getNetworkUsers(String houseId,String mobileOrName,String userToken){
        // houseId goes in the path. keyWord, holding a mobile number or a name, is added only when
        // non-empty.
        String url = String.format("%1$s/admin/app/house/%2$s/network/users",getApiUrlV2(),houseId);
        GetBuilder builder = OkHttpUtils.get() ;
        builder.url(url) ;
        if(!TextUtils.isEmpty(mobileOrName)){
            builder.addParams("keyWord",mobileOrName) ;
        }
        builder.addHeader(GRAND_AUTHORIZATION,userToken) ;
        return builder.build() ;
    }

    public static RequestCall getNetworkUserCount(String houseId,String userToken){
        // Count for the same house path as getNetworkUsers, with no filter.
        String url = String.format("%1$s/admin/app/house/%2$s/network/user/count",getApiUrlV2(),houseId);
        GetBuilder builder = OkHttpUtils.get() ;
        builder.url(url) ;
        builder.addHeader(GRAND_AUTHORIZATION,userToken) ;
        return builder.build() ;
    }


    public static  RequestCall getNoticePlayAlarm(String houseId,String month,int page,int limit,String userToken){
        // month is passed through as given, next to paging converted from int.
        String url = String.format("%1$s/admin/app/noticeplay/alarm/page",getApiUrlV2());
        GetBuilder builder = OkHttpUtils.get() ;
        builder.url(url) ;
        builder.addParams("houseId",houseId) ;
        builder.addParams("month",month) ;
        builder.addParams("page",String.valueOf(page)) ;
        builder.addParams("limit",String.valueOf(limit)) ;
        builder.addHeader(GRAND_AUTHORIZATION,userToken) ;
        return builder.build() ;
    }

    public static RequestCall  getNoticePlayAlarmUserCount(String houseId,String month,String userToken){
        // Count counterpart of getNoticePlayAlarm, with the same houseId and month and no paging.
        String url = String.format("%1$s/admin/app/noticeplay/alarm/count",getApiUrlV2());
        GetBuilder builder = OkHttpUtils.get() ;
        builder.url(url) ;
        builder.addParams("houseId",houseId) ;
        builder.addParams("month",month) ;
        builder.addHeader(GRAND_AUTHORIZATION,userToken) ;
        return builder.build() ;
    }





    public static  RequestCall getUnCheckRentCount(String commId,String roleCode,String userId,String userToken){
        // Uncheck-rent count filtered by commId, roleCode and userId.
        String url = String.format("%1$s/admin/app/miniprogram/rent/uncheck/count",getApiUrlV2());
        GetBuilder builder = OkHttpUtils.get() ;
        builder.url(url) ;
        builder.addParams("commId",commId) ;
        builder.addParams("roleCode",roleCode) ;
        builder.addParams("userId",userId) ;
        builder.addHeader(GRAND_AUTHORIZATION,userToken) ;
        return builder.build() ;
    }



    public static  RequestCall getUnCheckRentHouseList(String commId,String roleCode,String userId,int page,int limit,String userToken){
        // Same filters as getUnCheckRentCount, plus limit and page.
        String url = String.format("%1$s/admin/app/miniprogram/rent/uncheck/house/list",getApiUrlV2());
        GetBuilder builder = OkHttpUtils.get() ;
        builder.url(url) ;
        builder.addParams("commId",commId) ;
        builder.addParams("roleCode",roleCode) ;
        builder.addParams("userId",userId) ;
        builder.addParams("limit",String.valueOf(limit)) ;
        builder.addParams("page",String.valueOf(page)) ;
        builder.addHeader(GRAND_AUTHORIZATION,userToken) ;
        return builder.build() ;
    }


    /**
     * 获取未确认的租客信息
     */
    public static RequestCall getUnCheckRentList(String commIds,String houseIds,int page,int limit,String userToken){

        String url = String.format("%1$s/admin/app/miniprogram/rent/uncheck/list",getApiUrlV2());
        GetBuilder builder  = OkHttpUtils.get() ;
        builder.url(url) ;
        // houseIds is sent as houseId and commIds as chkSigns.
        builder.addParams("houseId",houseIds);
        builder.addParams("chkSigns",commIds);
        builder.addParams("page",String.valueOf(page));
        builder.addParams("limit",String.valueOf(limit));
        builder.addHeader(GRAND_AUTHORIZATION,userToken) ;
        return builder.build() ;
    }


    public static RequestCall getUnCheckPutStatus(SjUnCheckRentStatusEntity statusEntity,String userToken){
        // The status entity is posted as JSON with the v2 token.
        String url = String.format("%1$s/admin/app/miniprogram/rent/check",getApiUrlV2());
       PostStringBuilder builder = OkHttpUtils.postString() ;
         builder.url(url) ;
         builder.content(new Gson().toJson(statusEntity)) ;
         builder.addHeader(GRAND_AUTHORIZATION,userToken) ;
         builder.mediaType(getJsonMediaType()) ;
         return builder.build() ;
    }


    public static RequestCall getRentVerfiy(String relaId,String verfiyFlag,String userToken){
        // Form post of relaId and verfiyFlag, with the token in the header.
        String url  =String.format("%1$s/admin/app/rent/verify",getApiUrlV2()) ;
        PostFormBuilder  builder = OkHttpUtils.post() ;
        builder.url(url) ;
        builder.addHeader(GRAND_AUTHORIZATION,userToken);
        builder.addParams("relaId",relaId) ;
        builder.addParams("verfiyFlag",verfiyFlag) ;
         return  builder.build();
    }



    public static RequestCall getSyncRoom(String houseId,String userToken){
        // houseId is sent twice, once in the path and once as a query parameter.
        String url = String.format("%1$s/admin/app/house/%2$s/rooms/sync",getApiUrlV2(),houseId) ;
        GetBuilder builder = OkHttpUtils.get() ;
        builder.url(url) ;
        builder.addParams("houseId",houseId) ;
        builder.addHeader(GRAND_AUTHORIZATION,userToken) ;
        return builder.build() ;
    }



    public static RequestCall getRentsHistory(String houseId,String roomId,String keyWord,int page,String userToken){
        // houseId and roomId form the path. keyWord is optional and page is always sent.
        String url = String.format("%1$s/admin/app/house/%2$s/room/%3$s/rents/history",getApiUrlV2(),houseId,roomId) ;
        GetBuilder builder = OkHttpUtils.get() ;
        builder.url(url) ;
        if(!TextUtils.isEmpty(keyWord)){
            builder.addParams("keyWord",keyWord) ;
        }
        builder.addParams("page",String.valueOf(page));
        builder.addHeader(GRAND_AUTHORIZATION,userToken) ;
        return builder.build() ;
    }


    public static RequestCall getCertfaceAlarmSwitch(String commId,String userToken){
        // GET of the cert-face switch for one commId.
        String url = String.format("%1$s/admin/app/certface/match/alarm/switch",getApiUrlV2());
        GetBuilder builder = OkHttpUtils.get() ;
        builder.url(url) ;
        builder.addParams("commId",commId);
        builder.addHeader(GRAND_AUTHORIZATION,userToken) ;
        return builder.build() ;
    }


    /**
     * 采集概览
     */
    public static RequestCall getGridStatisticsCount(String startTime,String endTime,String userId,String userToken){
        // The time range and userId are sent as given.
        String url = String.format("%1$s/admin/app/grid/coll/statistics/count",getApiUrlV2());
        GetBuilder builder = OkHttpUtils.get() ;
        builder.url(url) ;
        builder.addParams("startTime",startTime) ;
        builder.addParams("endTime",endTime);
        builder.addParams("userId",userId) ;
        builder.addHeader(GRAND_AUTHORIZATION,userToken) ;
        return builder.build() ;
    }

    public static RequestCall getGridHouseStatisticsCount(String startTime,String endTime,String userId,String keyWord,int page,int limit,String userToken){
        String url = String.format("%1$s/admin/app/grid/houses/coll/statistics", getApiUrlV2());
        GetBuilder builder = OkHttpUtils.get();
        builder.url(url);
        // columnKey is fixed to owner_coll_count. The other filters and paging follow it.
        builder.addParams("columnKey","owner_coll_count");
        builder.addParams("startTime", startTime);
        builder.addParams("endTime", endTime);
        builder.addParams("userId", userId);
        builder.addParams("keyWord", keyWord);
        builder.addParams("page", String.valueOf(page));
        builder.addParams("limit", String.valueOf(limit));
        builder.addHeader(GRAND_AUTHORIZATION, userToken);
        return builder.build();

    }



    public static RequestCall getBaiduOcrHKB(String imageBase64,String userToken){
        // The base64 image is wrapped in an entity and posted to the v2 server, not sent straight
        // to the OCR service.
        String url = String.format("%1$s/admin/app/baidu/ocr/request",getApiUrlV2());
        PostStringBuilder builder = OkHttpUtils.postString() ;
        builder.url(url) ;
        builder.content(new Gson().toJson(new SjHuKouBuOCRImageEntity(imageBase64))) ;
        builder.addHeader(GRAND_AUTHORIZATION,userToken)  ;
        builder.mediaType(getJsonMediaType()) ;
        return builder.build() ;
    }


    public static  RequestCall getEquipKaerStatus(String kaerMac,String readerMac,String manager,String userToken){
        // The three values are wrapped in one entity and posted as JSON.
        String url = String.format("%1$s/admin/app/kaer/coll/equip/status",getApiUrlV2()) ;
        PostStringBuilder  builder = OkHttpUtils.postString() ;
        builder.url(url) ;
        builder.content(new Gson().toJson(new SjKaerReaderMacEntity(kaerMac,readerMac,manager))) ;
        builder.addHeader(GRAND_AUTHORIZATION,userToken) ;
        builder.mediaType(getJsonMediaType()) ;
        return builder.build() ;

    }


    public static RequestCall getCiryDirectName(String commId,String roleCode,String userId,String userToken){
        GetBuilder builder = OkHttpUtils.get() ;
        // roleCode, then userId, go in the path. commId is added only when non-empty.
        builder.url(String.format("%1$s/admin/app/role/%2$s/user/%3$s/rela/city/direct/name",getApiUrlV2(),roleCode,userId)) ;
        if(!TextUtils.isEmpty(commId)){
            builder.addParams("commId",commId) ;
        }
        builder.addHeader(GRAND_AUTHORIZATION,userToken) ;
        return builder.build() ;
    }



    /**
     * 登录用户 srv/auth/jwt/token
     */
    public static RequestCall getLoginRequest(String userName,String password,String uuid){
        // No Authorization header is sent; the credentials and uuid travel in the JSON body.
        String url = String.format("%1$s/auth/jwt/token",getApiUrlV2()) ;
        PostStringBuilder builder =OkHttpUtils.postString() ;
        builder.url(url) ;
        builder.content(new Gson().toJson(new SjUserLogin(userName,password,uuid))) ;
        builder.mediaType(getJsonMediaType());
        return builder.build() ;
    }


    /**
     * srv/auth/jwt/password/reset
     */
    public static RequestCall getResetPassword(String userName,String oldPassword,String newPassword,String sign,String userTk){

        // PUT carrying the user name, both passwords and the sign as JSON, with userTk in the
        // header.
        String url  =String.format("%1$s/auth/jwt/password/reset",getApiUrlV2()) ;

        OtherRequestBuilder builder =OkHttpUtils.put();
        builder.url(url) ;
        builder.requestBody(RequestBody.create(getJsonMediaType(),new Gson().toJson(new SjUserResetPwdEntity(userName,oldPassword,newPassword,sign)))) ;
        builder.addHeader(GRAND_AUTHORIZATION,userTk) ;
        return builder.build() ;
    }


    public static RequestCall getAuthBefore(){
        // Posts an empty string body with no header and no media type.
        String url  =String.format("%1$s/auth/jwt/param/before/verify",getApiUrlV2()) ;
        PostStringBuilder builder = OkHttpUtils.postString() ;
        builder.url(url) ;
        builder.content("") ;
    return builder.build()  ;
    }

    /**
     * Shared mutable token read by getBaiduOcrHouseHold. It must be assigned before that call, or
     * the getter call throws NullPointerException.
     */
    @Deprecated
    public static SjBaiduOcrAccessToken baiduToken;

    /** Baidu's AI server, or the backend stand-in where the setting names one. */
    private static String getBaiduAipUrl() {
        // Reads the guardcloud.base.url property on every call and strips trailing slashes.
        // Without the property, the public OCR host is used.
        String standIn = System.getProperty("guardcloud.base.url");
        return standIn != null ? standIn.replaceAll("/+$", "") : "https://aip.baidubce.com";
    }

    //--------------------- 百度文字识别 ---------------------

    @Deprecated
    public static RequestCall getBaiduOcrAuth(String id,String secretKey) {
        // Client-credentials form for the OCR token, using the same grant_type as the v1 login.
        // The URL already ends with a question mark.
        PostFormBuilder builder =OkHttpUtils.post() ;
        builder.url(getBaiduAipUrl() + "/oauth/2.0/token?") ;
        builder.addParams("grant_type",GRAND_TYPE) ;
        builder.addParams("client_id",id);
        builder.addParams("client_secret",secretKey);
        return builder.build();
    }


    @Deprecated
    public static RequestCall getBaiduOcrHouseHold(String imageBase64){
        PostFormBuilder  builder =OkHttpUtils.post() ;
        builder.url(getBaiduAipUrl() + "/rest/2.0/ocr/v1/household_register");
        // Sets the form content type explicitly. The access token from baiduToken and the base64
        // image go as form fields.
        builder.addHeader("Content-Type", "application/x-www-form-urlencoded");
        builder.addParams("access_token",baiduToken.getAccess_token()) ;
        builder.addParams("image",imageBase64) ;
        return builder.build() ;
    }
}
