/*
 * Shows a list of traffic-violation collection options and sends each tap through server checks
 * before opening the matching collection screen. initView builds the list with the illegal-parking
 * entry only when NetworkUtils.hasPrivilege is true, and the zebra-crossing entry always. Each
 * check starts through startLoad with a numeric "type" in the splitter map. loadData makes the
 * request for that type and stores the reply in the shared data map, and refreshView handles the
 * same code, acts on the reply and then clears the map. The zebra-crossing path chains privilege
 * status (296), then the blacklist check (297) once approved, then a GPS check before the
 * collection screen opens.
 */
package com.veldafen.guardcloud.ee110;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.veldafen.api.ApiConfig;
import com.veldafen.bean.AttachUserResult;
import com.veldafen.bean.ErrorResult;
import com.veldafen.bean.WantCollectBean;
import com.veldafen.guardcloud.BaseActivity;
import com.veldafen.guardcloud.HelpActivity;
import com.veldafen.guardcloud.R;
import com.veldafen.ui.BaseListAdapter;
import com.veldafen.ui.ViewHolder;
import com.veldafen.ui.XListView;
import com.veldafen.utils.CommonUtils;
import com.veldafen.utils.NetworkUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 要采集哪类交通违法行为
 */

public class WantIllegalTrafficBehaveCollectActivity extends BaseActivity {

    /**
     * Matched against WantCollectBean.getType() in the row click handler; initView builds the
     * beans with the literals 1 and 2, which must stay equal to these constants.
     */
    private static final int TYPE_ZEBRA_CROSSING_INCIVILIZATION_BEHAVE = 2;
    private static final int TYPE_ILLEGAL_PARKING = 1;
    /**
     * Passed to the GPS dialog; onActivityResult re-checks GPS only for results carrying this
     * request code.
     */
    private static final int REQUEST_CODE_OPEN_GPS = 1100;

    XListView listview;
    /**
     * Reply holder shared by loadData and refreshView. For code 215 it is replaced by the
     * ApiConfig map; for 296 and 297 it is created on demand and given a "result" string.
     * refreshView clears it after handling each code, so a reply is not read again by the next
     * request.
     */
    Map<String, Object> data;
    private static final String EXTRA_PARAMS_HAS_ILLEGAL_PARKING_PRIVILEGE = "hasIllegalParkingPrivilege";
    /**
     * Attached-user identity. These fields stay null when no attached user result exists, and they
     * feed the SOAP calls, the registration query and the collection screen intent.
     */
    private String idCardNumber;
    private String telephone;
    private String sex;
    private String realName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.want_collect);
        initView();
        // Read after initView. Nothing on screen depends on these fields until a row is tapped.
        AttachUserResult attachUserResult = NetworkUtils.getAttachUserResult(this);
        if (attachUserResult != null) {
            idCardNumber = attachUserResult.getCard();
            telephone = attachUserResult.getTelephone();
            sex = attachUserResult.getSex();
            realName = attachUserResult.getRealName();
        }

    }

    @Override
    protected void initView() {
        super.initView();
        tvMiddleTitle.setText(getString(R.string.ee110_collect));
        listview = (XListView) findViewById(R.id.xlistview);
        findViewById(R.id.enter_btn).setVisibility(View.GONE);
        listview.setPullLoadEnable(false);
        listview.setPullRefreshEnable(false);
        List<WantCollectBean> list = new ArrayList<WantCollectBean>();
        WantCollectBean wantCollectBean = new WantCollectBean(1, R.string.ee110_collect_guard,
                R.drawable.illegal_traffic_icon_illegal_parking);
        WantCollectBean wantCollectBean2 = new WantCollectBean(2,
                R.string.zebra_crossing_incivilization_behave_collect, R.drawable.illegal_traffic_icon_zebra_crossing_incivilization);
        // The list therefore holds one entry (zebra crossing only) or two entries, with illegal
        // parking listed first.
        if (NetworkUtils.hasPrivilege(this)) {
            list.add(wantCollectBean);
        }
        list.add(wantCollectBean2);
        // Every row uses the same item layout; the adapter binds title, icon and click behaviour
        // from each bean.
        listview.setAdapter(new WantCollectAdapter(this, list, R.layout.collect_main_listitem));
    }

    /**
     * Binds WantCollectBean rows. It keeps the Context because the click handler needs it for the
     * privilege check and for starting IllegalParkingActivity.
     */
    private final class WantCollectAdapter extends BaseListAdapter {

        Context context;

        public WantCollectAdapter(Context context, List<WantCollectBean> list, int resId) {
            super(context, list, resId);
            this.context = context;
        }

        @Override
        public void convert(int position, ViewHolder holder, ViewGroup parent, Object item) {
            fillItemView(position, holder, parent, (WantCollectBean) item);
        }

        public void fillItemView(int position, ViewHolder holder, ViewGroup parent, final WantCollectBean bean) {
            TextView titleTextView = (TextView) holder.getView(R.id.title);
            ImageView imageView = (ImageView) holder.getView(R.id.img);
            titleTextView.setText(bean.getTitleId());
            imageView.setBackgroundResource(bean.getPicId());
            RelativeLayout item = (RelativeLayout) holder.getView(R.id.item);
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Zebra crossing always starts with the server privilege check (296). Illegal
                    // parking runs the 215 check with a progress bar when hasPrivilege is true at
                    // tap time; otherwise it opens IllegalParkingActivity directly.
                    if (bean.getType() == TYPE_ZEBRA_CROSSING_INCIVILIZATION_BEHAVE) {
                        verifyZebraCrossingPrivilege();
                    } else if (bean.getType() == TYPE_ILLEGAL_PARKING) {
                        if (NetworkUtils.hasPrivilege(context)) {
                            verifyPoliceIllegalParkingPrivilege(true);
                        } else {
                            IllegalParkingActivity.createIntent(context);
                        }
                    }
                }
            });
        }
    }

    /**
     * Starts this screen and puts the boolean under EXTRA_PARAMS_HAS_ILLEGAL_PARKING_PRIVILEGE.
     */
    public static void createIntent(Context cxt, boolean hasIllegalParkingPrivilege) {
        Intent intent = new Intent(cxt, WantIllegalTrafficBehaveCollectActivity.class);
        intent.putExtra(EXTRA_PARAMS_HAS_ILLEGAL_PARKING_PRIVILEGE, hasIllegalParkingPrivilege);
        cxt.startActivity(intent);
    }

    /**
     * 是否在 "采集黑名单" 内
     */
    private void isInZebraCrossingBlackList() {
        // Code 297. It is only triggered from refreshView after the 296 reply reports status "1".
        Map<String, Object> splitter = new HashMap<String, Object>();
        splitter.put("type", 297);
        startLoad(splitter, true);
    }

    /**
     * 客户端向服务器发送斑马线不文明交通行为，请求权限
     */
    private void verifyZebraCrossingPrivilege() {
        // Code 296. It always shows the progress indicator, and its reply decides between
        // registration, waiting, blacklist check and refusal.
        Map<String, Object> splitter = new HashMap<String, Object>();
        splitter.put("type", 296);
        startLoad(splitter, true);
    }

    /**
     * 验证非法停车采集权限
     */
    private void verifyPoliceIllegalParkingPrivilege(boolean showProgressbar) {
        // Code 215. The progress flag is passed straight to startLoad.
        Map<String, Object> splitter = new HashMap<String, Object>();
        splitter.put("type", 215);
        startLoad(splitter, showProgressbar);
    }

    @Override
    protected void loadData(Map<String, Object> splitter) {
        super.loadData(splitter);
        // A type other than 215, 296 or 297 leaves data untouched.
        int type = (Integer) splitter.get("type");
        if (type == 215) {
            ApiConfig api = ApiConfig.getInstance(this);
            // data becomes the ApiConfig map; refreshView expects the keys "state", "result" and
            // optionally "reason" in it.
            data = api.getData();

        } else if (type == 296) {
            try {
                // Created lazily because onDestroy sets it to null and the 215 branch may have
                // replaced it. If the SOAP call throws, no "result" is stored and refreshView does
                // nothing for 296.
                if (data == null) {
                    data = new HashMap<>();
                }
                // The id card number may be null when no attached user was found.
                String resultXml = ZebraCrossingIncivilizationSoapHelper.getInstance().verifyZebraCrossingPrivilege
                        (idCardNumber);
                data.put("result", resultXml);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (type == 297) {
            try {
                if (data == null) {
                    data = new HashMap<>();
                }
                String result = ZebraCrossingIncivilizationSoapHelper.getInstance().isInZebraCrossingBlackList(
                        idCardNumber);
                data.put("result", result);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void refreshView(int code) {
        super.refreshView(code);
        // A reply arriving after the screen started finishing would otherwise start new screens or
        // toasts.
        if (this.isFinishing()) return;
        if (code == 215) {
            // When "state" is true, "result" is an Integer type code; when it is false, "result"
            // is an ErrorResult whose message is toasted. Type 2 opens illegal parking with 1. Any
            // other type opens the permission application screen with that type and the "reason"
            // string, or "" when the reason is absent.
            boolean rs = (Boolean) data.get("state");
            if (rs) {
                int type = (Integer) data.get("result");
                if (type == 2) { // 如果直接返回非法停车合法用户成功
                    IllegalParkingActivity.createIntent(this, 1);
                } else {
                    ApplyEE110PermissionActivity.createIntent(this, type, data.get("reason") != null ? (String) data.get
                            ("reason") : "");
                }
            } else {
                ErrorResult error = (ErrorResult) data.get("result");
                if (error != null) {
                    showToast(error.getMsg());
                }
            }
            // The ApiConfig map is cleared here, so its entries do not survive into the next 215
            // request.
            if (data != null) {
                data.clear();
            }
        } else if (code == 296) {
            if (data != null) {
                // The reply XML is parsed into VerifyZebraCrossingPrivilegeBean. A head code of
                // "1" means the body is valid. Any other code shows the head message when it is
                // not empty.
                String result = (String) data.get("result");
                if (!TextUtils.isEmpty(result)) {//确定状态，0在审核，1审核通过，2审核拒绝
                    try {
                        VerifyZebraCrossingPrivilegeBean bean = ZebraCrossingIncivilizationCollectXMLUtils.xml2JavaBean
                                (result, VerifyZebraCrossingPrivilegeBean.class);
                        if (bean != null) {
                            Head head = bean.getHead();
                            if (head != null) {
                                if ("1".equalsIgnoreCase(head.getCode())) {
                                    VerifyZebraCrossingPrivilegeBean.Body body = bean.getBody();
                                    if (body != null && body.getViosurveil() != null) {
                                        String status = body.getViosurveil().getStatus();
                                        // An empty status sends the user to the web registration
                                        // page. Name, sex, id card number and phone are
                                        // URL-encoded as query parameters, and the page opens in
                                        // HelpActivity.
                                        if (TextUtils.isEmpty(status)) {
                                            // 跳转到“厦门市道路交通违法举报平台”中的网页
                                            StringBuffer sb = new StringBuffer();
                                            sb.append("http://xmitcc.xmjj.gov.cn/wfjb/jsp/mobile/register_xmbx.jsp");
                                            sb.append("?").append("xm=").append(Uri.encode(realName));
                                            sb.append("&xb=").append(Uri.encode(sex));//xb: 性别
                                            sb.append("&sfzhm=").append(Uri.encode(idCardNumber));
                                            sb.append("&sjhm=").append(Uri.encode(telephone));
                                            // rylx is 1 for a user with hasPrivilege and 2
                                            // otherwise; for example, a privileged user gets
                                            // "&rylx=1".
                                            sb.append("&rylx=").append(NetworkUtils.hasPrivilege(this) ? 1 : 2);
                                            HelpActivity.startWithUrl(this, sb.toString(), "厦门市道路交通违法举报平台");
                                        } else if ("0".equalsIgnoreCase(status)) {
                                            // 提示“您的申请正在审核中，请耐心等候”
                                            showToast("您的申请正在审核中，请耐心等候");
                                        } else if ("1".equalsIgnoreCase(status)) {
                                            // 发送给服务器，
                                            isInZebraCrossingBlackList();
                                        } else if ("2".equalsIgnoreCase(status)) {
                                            // 提示“很抱歉，您的申请未审核通过”
                                            showToast("很抱歉，您的申请未审核通过");
                                        }
                                    }
                                } else {
                                    if (!TextUtils.isEmpty(head.getMessage())) {
                                        showToast(head.getMessage());
                                    }
                                }
                            }
                        }
                    } catch (Exception e) {
                        // Parse failures are only logged, so the user sees no message.
                        e.printStackTrace();
                    }
                }
            }
            // Cleared on every path, including failed parses, before the next request.
            if (data != null) {
                data.clear();
            }
        } else if (code == 297) {
            if (data != null) {
                // Parsed the same way as 296: a head code of "1" enables the body, and otherwise
                // the non-empty head message is toasted.
                String result = (String) data.get("result");
                if (!TextUtils.isEmpty(result)) {
                    try {
                        IsInZebraCrossingBlackListBean bean = ZebraCrossingIncivilizationCollectXMLUtils.xml2JavaBean
                                (result, IsInZebraCrossingBlackListBean.class);
                        if (bean != null) {
                            Head head = bean.getHead();
                            if (head != null) {
                                if ("1".equalsIgnoreCase(head.getCode())) {
                                    IsInZebraCrossingBlackListBean.Body body = bean.getBody();
                                    if (body != null) {
                                        String sfhmd = body.getSfhmd();
                                        if ("0".equalsIgnoreCase(sfhmd)) {//未加入采集黑名单，
                                            // Collection needs GPS. When it is off, the dialog
                                            // carries REQUEST_CODE_OPEN_GPS and onActivityResult
                                            // resumes the flow. An sfhmd value other than "0" or
                                            // "1" does nothing.
                                            if (!CommonUtils.isGpsOpen(this)) {
                                                CommonUtils.showOpenGpsDialog(this, getString(R.string
                                                        .zebra_crossing_incivilization_need_gps), REQUEST_CODE_OPEN_GPS, false);
                                            } else {
                                                ZebraCrossingIncivilizationCollectActivity.createIntent(this, idCardNumber, telephone);
                                            }
                                        } else if ("1".equalsIgnoreCase(sfhmd)) {//被加入采集黑名单
                                            showToast("很抱歉，您已被加入采集黑名单，暂无法使用此功能");
                                        }
                                    }
                                } else {
                                    if (!TextUtils.isEmpty(head.getMessage())) {
                                        showToast(head.getMessage());
                                    }
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            if (data != null) {
                data.clear();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK is handled; any other result code leaves the screen as it is.
        if (resultCode != RESULT_OK) return;
        // GPS is checked again. While it is still off the same dialog is shown again with the same
        // request code; once it is on, the collection screen opens with the id card number and
        // phone.
        if (requestCode == REQUEST_CODE_OPEN_GPS) {
            // 判断gps是否打开
            if (!CommonUtils.isGpsOpen(this)) {
                CommonUtils.showOpenGpsDialog(this, getString(R.string
                        .zebra_crossing_incivilization_need_gps), REQUEST_CODE_OPEN_GPS, false);
            } else {
                ZebraCrossingIncivilizationCollectActivity.createIntent(this, idCardNumber, telephone);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cleared and set to null so any later loadData for 296 or 297 creates a fresh map.
        if (data != null) {
            data.clear();
            data = null;
        }
    }
}
