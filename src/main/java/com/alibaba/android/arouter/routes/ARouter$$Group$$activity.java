/*
 * Registers every screen of the app's "activity" navigation group with ARouter by filling a
 * path-to-RouteMeta map. ARouter calls loadInto with its shared route table when a path whose
 * first segment is "activity" is first needed. After that it answers navigation requests by
 * looking up the requested path in that table and taking the destination class and route type from
 * the stored RouteMeta. Each entry pairs a mixed-case key path with a lowercase copy of that path,
 * the group name "activity", no parameter-type map, priority -1 and an extras flag of
 * Integer.MIN_VALUE. The class keeps no state of its own, and everything it does goes into the map
 * passed in.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.veldafen.guardcloud.ui.AccountLoginActivity;
import com.veldafen.guardcloud.ui.ActionFeedbackDetailActivity;
import com.veldafen.guardcloud.ui.ApplyDefenseDetailActivity;
import com.veldafen.guardcloud.ui.ApproveDetailActivity;
import com.veldafen.guardcloud.ui.ClueReportActivity;
import com.veldafen.guardcloud.ui.ClueReportDetailActivity;
import com.veldafen.guardcloud.ui.CreateDefenseTaskActivity;
import com.veldafen.guardcloud.ui.DefenseApproveHomeActivity;
import com.veldafen.guardcloud.ui.DefenseHomeActivity;
import com.veldafen.guardcloud.ui.DefenseTaskActivity;
import com.veldafen.guardcloud.ui.FlightCertificateActivity;
import com.veldafen.guardcloud.ui.FlightCertificateDetailActivity;
import com.veldafen.guardcloud.ui.ForgetPasswordActivity;
import com.veldafen.guardcloud.ui.GetPoliceInfoResultActivity;
import com.veldafen.guardcloud.ui.JoinDefenseResultActivity;
import com.veldafen.guardcloud.ui.JoinDefenseTeamActivity;
import com.veldafen.guardcloud.ui.LoginActivity;
import com.veldafen.guardcloud.ui.LogoutActivity;
import com.veldafen.guardcloud.ui.LogoutSuccessActivity;
import com.veldafen.guardcloud.ui.MainActivity;
import com.veldafen.guardcloud.ui.MapActivity;
import com.veldafen.guardcloud.ui.MapMarketActivity;
import com.veldafen.guardcloud.ui.MapPoiSearchActivity;
import com.veldafen.guardcloud.ui.MineDefenseDetailActivity;
import com.veldafen.guardcloud.ui.MineUavActivity;
import com.veldafen.guardcloud.ui.MineUavDetailActivity;
import com.veldafen.guardcloud.ui.ModifyPhoneActivity;
import com.veldafen.guardcloud.ui.NoticeDetailActivity;
import com.veldafen.guardcloud.ui.NoticeListActivity;
import com.veldafen.guardcloud.ui.PageUnFindActivity;
import com.veldafen.guardcloud.ui.PhoneLoginActivity;
import com.veldafen.guardcloud.ui.PoliceCardActivity;
import com.veldafen.guardcloud.ui.PushDefenseTaskActivity;
import com.veldafen.guardcloud.ui.PushDefenseTaskCopyActivity;
import com.veldafen.guardcloud.ui.PushDefenseTaskDetailActivity;
import com.veldafen.guardcloud.ui.RealNameAuthActivity;
import com.veldafen.guardcloud.ui.RealNameInfoActivity;
import com.veldafen.guardcloud.ui.ReportTakeOffSiteActivity;
import com.veldafen.guardcloud.ui.ReportTakeOffSiteDetailActivity;
import com.veldafen.guardcloud.ui.RichActivity;
import com.veldafen.guardcloud.ui.SelectDefenseActivity;
import com.veldafen.guardcloud.ui.SelectPersonsActivity;
import com.veldafen.guardcloud.ui.SetPasswordActivity;
import com.veldafen.guardcloud.ui.SettingActivity;
import com.veldafen.guardcloud.ui.SubmitActionFeedbackActivity;
import com.veldafen.guardcloud.ui.SubmitApplyDefenseActivity;
import com.veldafen.guardcloud.ui.SubmitClueReportActivity;
import com.veldafen.guardcloud.ui.SubmitFlightCertificateActivity;
import com.veldafen.guardcloud.ui.SubmitMineUavActivity;
import com.veldafen.guardcloud.ui.SubmitReportTakeOffSiteActivity;
import com.veldafen.guardcloud.ui.TaskDetailActivity;
import com.veldafen.guardcloud.ui.TaskEvaluationActivity;
import com.veldafen.guardcloud.ui.TaskRuleActivity;
import com.veldafen.guardcloud.ui.UavHomeActivity;
import com.veldafen.guardcloud.ui.UnrealizedActivity;
import com.veldafen.guardcloud.ui.WebViewActivity;
import com.veldafen.guardcloud.ui.fragment.ApplyDefenseRecordFragment;
import com.veldafen.guardcloud.ui.fragment.ApproveRecordFragment;
import com.veldafen.guardcloud.ui.fragment.ApproveWaitHandleFragment;
import com.veldafen.guardcloud.ui.fragment.ClueAllFragment;
import com.veldafen.guardcloud.ui.fragment.ClueCompletedFragment;
import com.veldafen.guardcloud.ui.fragment.ClueProcessingFragment;
import com.veldafen.guardcloud.ui.fragment.ClueWaitHandleFragment;
import com.veldafen.guardcloud.ui.fragment.GetTaskFragment;
import com.veldafen.guardcloud.ui.fragment.HomeFragment;
import com.veldafen.guardcloud.ui.fragment.MineDefenseFragment;
import com.veldafen.guardcloud.ui.fragment.MineFragment;
import com.veldafen.guardcloud.ui.fragment.MineTaskFragment;
import com.veldafen.guardcloud.ui.fragment.ModifyDefenseRecordFragment;
import com.veldafen.guardcloud.ui.fragment.PushTaskBasicsInfoFragment;
import com.veldafen.guardcloud.ui.fragment.PushTaskPersonInfoFragment;
import com.veldafen.guardcloud.ui.fragment.SelectDefenseTeamFragment;
import com.veldafen.guardcloud.ui.fragment.SelectDefenseTypeFragment;
import com.veldafen.guardcloud.ui.fragment.TaskActionFeedbackFragment;
import com.veldafen.guardcloud.ui.fragment.TaskBasicsInfoFragment;
import com.veldafen.guardcloud.ui.fragment.TaskExceptionUploadFragment;
import com.veldafen.guardcloud.ui.fragment.TaskExecuteInfoFragment;

import java.util.Map;

/**
 * Both activities and fragments use the one group name "activity", so a single loadInto call loads
 * all 77 routes at once, whichever of them is requested first.
 */
public class ARouter$$Group$$activity implements IRouteGroup {
  /**
   * Only adds entries and neither reads nor clears atlas, so routes already loaded from other
   * groups stay. A key already present is overwritten by the value put here. Calling it again
   * builds fresh RouteMeta objects for the same 77 keys, which leaves the table with equal
   * contents.
   */
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // In this first entry the arguments read: route type ACTIVITY, destination
    // AccountLoginActivity.class, path "/activity/accountloginactivity", group "activity", null
    // parameter types, priority -1 and extras Integer.MIN_VALUE. A caller's
    // ARouter.getInstance().build("/activity/AccountLoginActivity") is matched against the key on
    // the left. So the key's casing, not the lowercase path inside RouteMeta, decides what callers
    // must write. Under String equality, "/activity/accountloginactivity" would not find this key.
    atlas.put("/activity/AccountLoginActivity", RouteMeta.build(RouteType.ACTIVITY, AccountLoginActivity.class, "/activity/accountloginactivity", "activity", null, -1, Integer.MIN_VALUE));
    atlas.put("/activity/ActionFeedbackDetailActivity", RouteMeta.build(RouteType.ACTIVITY, ActionFeedbackDetailActivity.class, "/activity/actionfeedbackdetailactivity", "activity", null, -1, Integer.MIN_VALUE));
    atlas.put("/activity/ApplyDefenseDetailActivity", RouteMeta.build(RouteType.ACTIVITY, ApplyDefenseDetailActivity.class, "/activity/applydefensedetailactivity", "activity", null, -1, Integer.MIN_VALUE));
    // This is the first FRAGMENT entry. In ARouter, navigating to a FRAGMENT route creates an
    // instance of the class and returns it from navigation() instead of starting a screen. ARouter
    // also puts such routes on the green channel, so the app's registered interceptor does not run
    // for them. Switching an entry between ACTIVITY and FRAGMENT therefore changes both what
    // navigation() returns and whether interception applies.
    atlas.put("/activity/ApplyDefenseRecordFragment", RouteMeta.build(RouteType.FRAGMENT, ApplyDefenseRecordFragment.class, "/activity/applydefenserecordfragment", "activity", null, -1, Integer.MIN_VALUE));
    atlas.put("/activity/ApproveDetailActivity", RouteMeta.build(RouteType.ACTIVITY, ApproveDetailActivity.class, "/activity/approvedetailactivity", "activity", null, -1, Integer.MIN_VALUE));
    atlas.put("/activity/ApproveRecordFragment", RouteMeta.build(RouteType.FRAGMENT, ApproveRecordFragment.class, "/activity/approverecordfragment", "activity", null, -1, Integer.MIN_VALUE));
    atlas.put("/activity/ApproveWaitHandleFragment", RouteMeta.build(RouteType.FRAGMENT, ApproveWaitHandleFragment.class, "/activity/approvewaithandlefragment", "activity", null, -1, Integer.MIN_VALUE));
    atlas.put("/activity/ClueAllFragment", RouteMeta.build(RouteType.FRAGMENT, ClueAllFragment.class, "/activity/clueallfragment", "activity", null, -1, Integer.MIN_VALUE));
    atlas.put("/activity/ClueCompletedFragment", RouteMeta.build(RouteType.FRAGMENT, ClueCompletedFragment.class, "/activity/cluecompletedfragment", "activity", null, -1, Integer.MIN_VALUE));
    atlas.put("/activity/ClueProcessingFragment", RouteMeta.build(RouteType.FRAGMENT, ClueProcessingFragment.class, "/activity/clueprocessingfragment", "activity", null, -1, Integer.MIN_VALUE));
    atlas.put("/activity/ClueReportActivity", RouteMeta.build(RouteType.ACTIVITY, ClueReportActivity.class, "/activity/cluereportactivity", "activity", null, -1, Integer.MIN_VALUE));
    // ARouter copies URI query values into typed extras only for names listed in the paramsType
    // map. With null here, and in every other entry of this group, a URI such as
    // "/activity/ClueReportDetailActivity?id=5" gets no typed extras from the route table. ARouter
    // keeps only the raw URI string in the extras instead.
    atlas.put("/activity/ClueReportDetailActivity", RouteMeta.build(RouteType.ACTIVITY, ClueReportDetailActivity.class, "/activity/cluereportdetailactivity", "activity", null, -1, Integer.MIN_VALUE));
    atlas.put("/activity/ClueWaitHandleFragment", RouteMeta.build(RouteType.FRAGMENT, ClueWaitHandleFragment.class, "/activity/cluewaithandlefragment", "activity", null, -1, Integer.MIN_VALUE));
    atlas.put("/activity/CreateDefenseTaskActivity", RouteMeta.build(RouteType.ACTIVITY, CreateDefenseTaskActivity.class, "/activity/createdefensetaskactivity", "activity", null, -1, Integer.MIN_VALUE));
    atlas.put("/activity/DefenseApproveHomeActivity", RouteMeta.build(RouteType.ACTIVITY, DefenseApproveHomeActivity.class, "/activity/defenseapprovehomeactivity", "activity", null, -1, Integer.MIN_VALUE));
    atlas.put("/activity/DefenseHomeActivity", RouteMeta.build(RouteType.ACTIVITY, DefenseHomeActivity.class, "/activity/defensehomeactivity", "activity", null, -1, Integer.MIN_VALUE));
    atlas.put("/activity/DefenseTaskActivity", RouteMeta.build(RouteType.ACTIVITY, DefenseTaskActivity.class, "/activity/defensetaskactivity", "activity", null, -1, Integer.MIN_VALUE));
    atlas.put("/activity/FlightCertificateActivity", RouteMeta.build(RouteType.ACTIVITY, FlightCertificateActivity.class, "/activity/flightcertificateactivity", "activity", null, -1, Integer.MIN_VALUE));
    atlas.put("/activity/FlightCertificateDetailActivity", RouteMeta.build(RouteType.ACTIVITY, FlightCertificateDetailActivity.class, "/activity/flightcertificatedetailactivity", "activity", null, -1, Integer.MIN_VALUE));
    atlas.put("/activity/ForgetPasswordActivity", RouteMeta.build(RouteType.ACTIVITY, ForgetPasswordActivity.class, "/activity/forgetpasswordactivity", "activity", null, -1, Integer.MIN_VALUE));
    atlas.put("/activity/GetPoliceInfoResultActivity", RouteMeta.build(RouteType.ACTIVITY, GetPoliceInfoResultActivity.class, "/activity/getpoliceinforesultactivity", "activity", null, -1, Integer.MIN_VALUE));
    atlas.put("/activity/GetTaskFragment", RouteMeta.build(RouteType.FRAGMENT, GetTaskFragment.class, "/activity/gettaskfragment", "activity", null, -1, Integer.MIN_VALUE));
    atlas.put("/activity/HomeFragment", RouteMeta.build(RouteType.FRAGMENT, HomeFragment.class, "/activity/homefragment", "activity", null, -1, Integer.MIN_VALUE));
    atlas.put("/activity/JoinDefenseResultActivity", RouteMeta.build(RouteType.ACTIVITY, JoinDefenseResultActivity.class, "/activity/joindefenseresultactivity", "activity", null, -1, Integer.MIN_VALUE));
    atlas.put("/activity/JoinDefenseTeamActivity", RouteMeta.build(RouteType.ACTIVITY, JoinDefenseTeamActivity.class, "/activity/joindefenseteamactivity", "activity", null, -1, Integer.MIN_VALUE));
    // Priority -1 and extras Integer.MIN_VALUE are the defaults ARouter's @Route annotation
    // supplies when neither is set, so no entry in this group carries a custom priority or extras
    // flag. An interceptor that reads Postcard.getExtra() gets Integer.MIN_VALUE for every route
    // here. A screen that should be flagged for such a check would need a different value in this
    // argument.
    atlas.put("/activity/LoginActivity", RouteMeta.build(RouteType.ACTIVITY, LoginActivity.class, "/activity/loginactivity", "activity", null, -1, Integer.MIN_VALUE));
    atlas.put("/activity/LogoutActivity", RouteMeta.build(RouteType.ACTIVITY, LogoutActivity.class, "/activity/logoutactivity", "activity", null, -1, Integer.MIN_VALUE));
    atlas.put("/activity/LogoutSuccessActivity", RouteMeta.build(RouteType.ACTIVITY, LogoutSuccessActivity.class, "/activity/logoutsuccessactivity", "activity", null, -1, Integer.MIN_VALUE));
    atlas.put("/activity/MainActivity", RouteMeta.build(RouteType.ACTIVITY, MainActivity.class, "/activity/mainactivity", "activity", null, -1, Integer.MIN_VALUE));
    atlas.put("/activity/MapActivity", RouteMeta.build(RouteType.ACTIVITY, MapActivity.class, "/activity/mapactivity", "activity", null, -1, Integer.MIN_VALUE));
    atlas.put("/activity/MapMarketActivity", RouteMeta.build(RouteType.ACTIVITY, MapMarketActivity.class, "/activity/mapmarketactivity", "activity", null, -1, Integer.MIN_VALUE));
    atlas.put("/activity/MapPoiSearchActivity", RouteMeta.build(RouteType.ACTIVITY, MapPoiSearchActivity.class, "/activity/mappoisearchactivity", "activity", null, -1, Integer.MIN_VALUE));
    atlas.put("/activity/MineDefenseDetailActivity", RouteMeta.build(RouteType.ACTIVITY, MineDefenseDetailActivity.class, "/activity/minedefensedetailactivity", "activity", null, -1, Integer.MIN_VALUE));
    atlas.put("/activity/MineDefenseFragment", RouteMeta.build(RouteType.FRAGMENT, MineDefenseFragment.class, "/activity/minedefensefragment", "activity", null, -1, Integer.MIN_VALUE));
    atlas.put("/activity/MineFragment", RouteMeta.build(RouteType.FRAGMENT, MineFragment.class, "/activity/minefragment", "activity", null, -1, Integer.MIN_VALUE));
    atlas.put("/activity/MineTaskFragment", RouteMeta.build(RouteType.FRAGMENT, MineTaskFragment.class, "/activity/minetaskfragment", "activity", null, -1, Integer.MIN_VALUE));
    atlas.put("/activity/MineUavActivity", RouteMeta.build(RouteType.ACTIVITY, MineUavActivity.class, "/activity/mineuavactivity", "activity", null, -1, Integer.MIN_VALUE));
    atlas.put("/activity/MineUavDetailActivity", RouteMeta.build(RouteType.ACTIVITY, MineUavDetailActivity.class, "/activity/mineuavdetailactivity", "activity", null, -1, Integer.MIN_VALUE));
    // The put calls are listed in key order, but order only matters when two calls share a key,
    // where the later one wins. Since all 77 keys differ, the entries can be reordered without
    // changing the table.
    atlas.put("/activity/ModifyDefenseRecordFragment", RouteMeta.build(RouteType.FRAGMENT, ModifyDefenseRecordFragment.class, "/activity/modifydefenserecordfragment", "activity", null, -1, Integer.MIN_VALUE));
    atlas.put("/activity/ModifyPhoneActivity", RouteMeta.build(RouteType.ACTIVITY, ModifyPhoneActivity.class, "/activity/modifyphoneactivity", "activity", null, -1, Integer.MIN_VALUE));
    atlas.put("/activity/NoticeDetailActivity", RouteMeta.build(RouteType.ACTIVITY, NoticeDetailActivity.class, "/activity/noticedetailactivity", "activity", null, -1, Integer.MIN_VALUE));
    atlas.put("/activity/NoticeListActivity", RouteMeta.build(RouteType.ACTIVITY, NoticeListActivity.class, "/activity/noticelistactivity", "activity", null, -1, Integer.MIN_VALUE));
    atlas.put("/activity/PageUnFindActivity", RouteMeta.build(RouteType.ACTIVITY, PageUnFindActivity.class, "/activity/pageunfindactivity", "activity", null, -1, Integer.MIN_VALUE));
    atlas.put("/activity/PhoneLoginActivity", RouteMeta.build(RouteType.ACTIVITY, PhoneLoginActivity.class, "/activity/phoneloginactivity", "activity", null, -1, Integer.MIN_VALUE));
    atlas.put("/activity/PoliceCardActivity", RouteMeta.build(RouteType.ACTIVITY, PoliceCardActivity.class, "/activity/policecardactivity", "activity", null, -1, Integer.MIN_VALUE));
    atlas.put("/activity/PushDefenseTaskActivity", RouteMeta.build(RouteType.ACTIVITY, PushDefenseTaskActivity.class, "/activity/pushdefensetaskactivity", "activity", null, -1, Integer.MIN_VALUE));
    atlas.put("/activity/PushDefenseTaskCopyActivity", RouteMeta.build(RouteType.ACTIVITY, PushDefenseTaskCopyActivity.class, "/activity/pushdefensetaskcopyactivity", "activity", null, -1, Integer.MIN_VALUE));
    atlas.put("/activity/PushDefenseTaskDetailActivity", RouteMeta.build(RouteType.ACTIVITY, PushDefenseTaskDetailActivity.class, "/activity/pushdefensetaskdetailactivity", "activity", null, -1, Integer.MIN_VALUE));
    atlas.put("/activity/PushTaskBasicsInfoFragment", RouteMeta.build(RouteType.FRAGMENT, PushTaskBasicsInfoFragment.class, "/activity/pushtaskbasicsinfofragment", "activity", null, -1, Integer.MIN_VALUE));
    atlas.put("/activity/PushTaskPersonInfoFragment", RouteMeta.build(RouteType.FRAGMENT, PushTaskPersonInfoFragment.class, "/activity/pushtaskpersoninfofragment", "activity", null, -1, Integer.MIN_VALUE));
    atlas.put("/activity/RealNameAuthActivity", RouteMeta.build(RouteType.ACTIVITY, RealNameAuthActivity.class, "/activity/realnameauthactivity", "activity", null, -1, Integer.MIN_VALUE));
    atlas.put("/activity/RealNameInfoActivity", RouteMeta.build(RouteType.ACTIVITY, RealNameInfoActivity.class, "/activity/realnameinfoactivity", "activity", null, -1, Integer.MIN_VALUE));
    atlas.put("/activity/ReportTakeOffSiteActivity", RouteMeta.build(RouteType.ACTIVITY, ReportTakeOffSiteActivity.class, "/activity/reporttakeoffsiteactivity", "activity", null, -1, Integer.MIN_VALUE));
    atlas.put("/activity/ReportTakeOffSiteDetailActivity", RouteMeta.build(RouteType.ACTIVITY, ReportTakeOffSiteDetailActivity.class, "/activity/reporttakeoffsitedetailactivity", "activity", null, -1, Integer.MIN_VALUE));
    atlas.put("/activity/RichActivity", RouteMeta.build(RouteType.ACTIVITY, RichActivity.class, "/activity/richactivity", "activity", null, -1, Integer.MIN_VALUE));
    // The key says SelectDefenseTeamActivity while the destination class is SelectDefenseActivity.
    // Callers therefore reach SelectDefenseActivity only through
    // "/activity/SelectDefenseTeamActivity", and "/activity/SelectDefenseActivity" has no entry in
    // this map. The lowercase path stored in RouteMeta follows the key, not the class name.
    atlas.put("/activity/SelectDefenseTeamActivity", RouteMeta.build(RouteType.ACTIVITY, SelectDefenseActivity.class, "/activity/selectdefenseteamactivity", "activity", null, -1, Integer.MIN_VALUE));
    // This key differs from the one above only in its last word, so a slip between
    // "...TeamActivity" and "...TeamFragment" in a caller quietly picks the other route type. One
    // starts a screen, and the other returns a fragment instance with interceptors skipped.
    atlas.put("/activity/SelectDefenseTeamFragment", RouteMeta.build(RouteType.FRAGMENT, SelectDefenseTeamFragment.class, "/activity/selectdefenseteamfragment", "activity", null, -1, Integer.MIN_VALUE));
    atlas.put("/activity/SelectDefenseTypeFragment", RouteMeta.build(RouteType.FRAGMENT, SelectDefenseTypeFragment.class, "/activity/selectdefensetypefragment", "activity", null, -1, Integer.MIN_VALUE));
    atlas.put("/activity/SelectPersonsActivity", RouteMeta.build(RouteType.ACTIVITY, SelectPersonsActivity.class, "/activity/selectpersonsactivity", "activity", null, -1, Integer.MIN_VALUE));
    atlas.put("/activity/SetPasswordActivity", RouteMeta.build(RouteType.ACTIVITY, SetPasswordActivity.class, "/activity/setpasswordactivity", "activity", null, -1, Integer.MIN_VALUE));
    atlas.put("/activity/SettingActivity", RouteMeta.build(RouteType.ACTIVITY, SettingActivity.class, "/activity/settingactivity", "activity", null, -1, Integer.MIN_VALUE));
    atlas.put("/activity/SubmitActionFeedbackActivity", RouteMeta.build(RouteType.ACTIVITY, SubmitActionFeedbackActivity.class, "/activity/submitactionfeedbackactivity", "activity", null, -1, Integer.MIN_VALUE));
    atlas.put("/activity/SubmitApplyDefenseActivity", RouteMeta.build(RouteType.ACTIVITY, SubmitApplyDefenseActivity.class, "/activity/submitapplydefenseactivity", "activity", null, -1, Integer.MIN_VALUE));
    atlas.put("/activity/SubmitClueReportActivity", RouteMeta.build(RouteType.ACTIVITY, SubmitClueReportActivity.class, "/activity/submitcluereportactivity", "activity", null, -1, Integer.MIN_VALUE));
    atlas.put("/activity/SubmitFlightCertificateActivity", RouteMeta.build(RouteType.ACTIVITY, SubmitFlightCertificateActivity.class, "/activity/submitflightcertificateactivity", "activity", null, -1, Integer.MIN_VALUE));
    atlas.put("/activity/SubmitMineUavActivity", RouteMeta.build(RouteType.ACTIVITY, SubmitMineUavActivity.class, "/activity/submitmineuavactivity", "activity", null, -1, Integer.MIN_VALUE));
    atlas.put("/activity/SubmitReportTakeOffSiteActivity", RouteMeta.build(RouteType.ACTIVITY, SubmitReportTakeOffSiteActivity.class, "/activity/submitreporttakeoffsiteactivity", "activity", null, -1, Integer.MIN_VALUE));
    // For FRAGMENT routes, ARouter hands the Postcard's extras bundle to the new instance through
    // setArguments when the class is a Fragment. Values a caller adds with the Postcard's with...
    // methods reach this fragment as its arguments rather than as an Intent.
    atlas.put("/activity/TaskActionFeedbackFragment", RouteMeta.build(RouteType.FRAGMENT, TaskActionFeedbackFragment.class, "/activity/taskactionfeedbackfragment", "activity", null, -1, Integer.MIN_VALUE));
    atlas.put("/activity/TaskBasicsInfoFragment", RouteMeta.build(RouteType.FRAGMENT, TaskBasicsInfoFragment.class, "/activity/taskbasicsinfofragment", "activity", null, -1, Integer.MIN_VALUE));
    atlas.put("/activity/TaskDetailActivity", RouteMeta.build(RouteType.ACTIVITY, TaskDetailActivity.class, "/activity/taskdetailactivity", "activity", null, -1, Integer.MIN_VALUE));
    atlas.put("/activity/TaskEvaluationActivity", RouteMeta.build(RouteType.ACTIVITY, TaskEvaluationActivity.class, "/activity/taskevaluationactivity", "activity", null, -1, Integer.MIN_VALUE));
    atlas.put("/activity/TaskExceptionUploadFragment", RouteMeta.build(RouteType.FRAGMENT, TaskExceptionUploadFragment.class, "/activity/taskexceptionuploadfragment", "activity", null, -1, Integer.MIN_VALUE));
    atlas.put("/activity/TaskExecuteInfoFragment", RouteMeta.build(RouteType.FRAGMENT, TaskExecuteInfoFragment.class, "/activity/taskexecuteinfofragment", "activity", null, -1, Integer.MIN_VALUE));
    atlas.put("/activity/TaskRuleActivity", RouteMeta.build(RouteType.ACTIVITY, TaskRuleActivity.class, "/activity/taskruleactivity", "activity", null, -1, Integer.MIN_VALUE));
    atlas.put("/activity/UavHomeActivity", RouteMeta.build(RouteType.ACTIVITY, UavHomeActivity.class, "/activity/uavhomeactivity", "activity", null, -1, Integer.MIN_VALUE));
    atlas.put("/activity/UnrealizedActivity", RouteMeta.build(RouteType.ACTIVITY, UnrealizedActivity.class, "/activity/unrealizedactivity", "activity", null, -1, Integer.MIN_VALUE));
    // Adding a screen means one more put call in the same pattern. The key's first segment
    // "/activity/" must equal the group argument "activity", because ARouter chooses which group
    // class to load from that first path segment. A key with a different first segment placed here
    // would not be found through this group.
    atlas.put("/activity/WebViewActivity", RouteMeta.build(RouteType.ACTIVITY, WebViewActivity.class, "/activity/webviewactivity", "activity", null, -1, Integer.MIN_VALUE));
  }
}
