package app.api;

import com.google.gson.h_2;
import com.veldafen.guardcloud.bean.dto.ApplyDefenseResultDto;
import com.veldafen.guardcloud.bean.dto.ApplyRecordDto;
import com.veldafen.guardcloud.bean.dto.BindDeviceDto;
import com.veldafen.guardcloud.bean.dto.BindPhoneDto;
import com.veldafen.guardcloud.bean.dto.ClueDescDto;
import com.veldafen.guardcloud.bean.dto.ClueReportDetailDto;
import com.veldafen.guardcloud.bean.dto.ClueReportDto;
import com.veldafen.guardcloud.bean.dto.ClueSubTypeDto;
import com.veldafen.guardcloud.bean.dto.DefenseTeamDto;
import com.veldafen.guardcloud.bean.dto.DefenseTypeDto;
import com.veldafen.guardcloud.bean.dto.DictItemDto;
import com.veldafen.guardcloud.bean.dto.FlightCertificateDetailDto;
import com.veldafen.guardcloud.bean.dto.FlightCertificateDto;
import com.veldafen.guardcloud.bean.dto.FormItemTemplateDto;
import com.veldafen.guardcloud.bean.dto.GetTaskDto;
import com.veldafen.guardcloud.bean.dto.GetTaskResultDto;
import com.veldafen.guardcloud.bean.dto.LoginDto;
import com.veldafen.guardcloud.bean.dto.MenuDto;
import com.veldafen.guardcloud.bean.dto.MineDefenseDto;
import com.veldafen.guardcloud.bean.dto.MineTaskDto;
import com.veldafen.guardcloud.bean.dto.MineUavDetailDto;
import com.veldafen.guardcloud.bean.dto.MineUavDto;
import com.veldafen.guardcloud.bean.dto.ModifyRecordDto;
import com.veldafen.guardcloud.bean.dto.PersonnelInfoDto;
import com.veldafen.guardcloud.bean.dto.PoliceInfoDto;
import com.veldafen.guardcloud.bean.dto.PushTaskBasicsInfoDto;
import com.veldafen.guardcloud.bean.dto.RegisterDto;
import com.veldafen.guardcloud.bean.dto.RegisterOrgDto;
import com.veldafen.guardcloud.bean.dto.ReportTakeOffSiteDetailDto;
import com.veldafen.guardcloud.bean.dto.ReportTakeOffSiteDto;
import com.veldafen.guardcloud.bean.dto.SelectPersonDto;
import com.veldafen.guardcloud.bean.dto.SelectUavDto;
import com.veldafen.guardcloud.bean.dto.TaskActionFeedbackDetailDto;
import com.veldafen.guardcloud.bean.dto.TaskActionFeedbackDto;
import com.veldafen.guardcloud.bean.dto.TaskBasicsInfoDto;
import com.veldafen.guardcloud.bean.dto.TaskExecuteInfoDto;
import com.veldafen.guardcloud.bean.dto.TaskStopAuthDto;
import com.veldafen.guardcloud.bean.dto.VersionCheckDto;
import com.veldafen.guardcloud.http.BaseResponse;
import com.veldafen.guardcloud.http.ListResponse;

import d5.e_2;

import f6.a_2;
import f6.f_2;
import f6.i_2;
import f6.o_2;
import f6.s_2;
import f6.t_2;
import f6.u_2;

import app.model.AuditDetail;
import app.model.AuditRecord;
import app.model.PersonnelSummary;
import app.model.TaskCategory;
import app.model.TaskItem;

import java.util.HashMap;
import java.util.List;

import kotlin.coroutines.Continuation;

import okhttp3.RequestBody;

/**
 * Every method maps one server path, relative to a base address set elsewhere. Most carry the
 * session token under the header name "X-Access-Token", and the header name must match what the
 * server reads. Methods that take a Continuation and return Object are the Java view of Kotlin
 * suspend functions. The others return e_2 wrappers. Several paths are declared in both forms so
 * that coroutine and non-coroutine callers can share one endpoint.
 */
public interface AppApi {

    @f_2("app/api/dict/getDictItems")
    e_2<BaseResponse<List<DictItemDto>>> getDictItems(@i_2("X-Access-Token") String token, @t_2("dictCode") String dictCode);

    @f_2("app/clue/getClueDescription")
    e_2<BaseResponse<ClueDescDto>> getClueDescription(@i_2("X-Access-Token") String token, @t_2("type") String type);

    /**
     * Clue reports post a prepared RequestBody, so the caller chooses the encoding.
     */
    @o_2("app/clue/clueReport")
    Object reportClue(@i_2("X-Access-Token") String token, @a_2 RequestBody body, Continuation<? super BaseResponse<Object>> continuation);

    /**
     * clueTitle and clueStatus are optional filters passed as request parameters alongside paging.
     */
    @f_2("app/clue/clueReportList")
    e_2<BaseResponse<ListResponse<ClueReportDto>>> getClueReportList(@i_2("X-Access-Token") String token, @t_2("pageNo") int pageNo, @t_2("pageSize") int pageSize, @t_2("clueTitle") String clueTitle, @t_2("clueStatus") String clueStatus);

    @f_2("app/clue/getClueReportInfo")
    e_2<BaseResponse<ClueReportDetailDto>> getClueReportInfo(@i_2("X-Access-Token") String token, @t_2("id") String id);

    @f_2("app/api/dict/getRegistDepartList")
    e_2<BaseResponse<List<RegisterOrgDto>>> getRegisterDepartments(@i_2("X-Access-Token") String token, @t_2("orgCode") String orgCode);

    /**
     * This call sends no token, so it can run before login, for example to show a captcha image
     * keyed by the caller's key.
     */
    @f_2("api/app/user/randomImage/{key}")
    e_2<BaseResponse<String>> getRandomImage(@s_2("key") String key);

    /**
     * This is the suspend twin of the method above. Java resolves the overload by the extra
     * Continuation argument.
     */
    @f_2("api/app/user/randomImage/{key}")
    Object getRandomImage(@s_2("key") String key, Continuation<? super BaseResponse<String>> continuation);

    /**
     * No token header is sent because the login reply is what supplies the token. The same holds
     * for SMS registration, trusted-device binding, password reset and SMS code sending below.
     */
    @o_2("api/app/user/login")
    e_2<BaseResponse<LoginDto>> login(@a_2 RequestBody body);

    @o_2("wx/api/smsRegister")
    e_2<BaseResponse<RegisterDto>> registerBySms(@a_2 RequestBody body);

    @f_2("api/app/user/logout")
    e_2<BaseResponse<Object>> logout(@i_2("X-Access-Token") String token);

    @o_2("api/app/user/bindTrustedDevice")
    e_2<BaseResponse<BindDeviceDto>> bindTrustedDevice(@a_2 RequestBody body);

    @o_2("api/app/user/passwordChange")
    e_2<BaseResponse<Object>> resetPassword(@a_2 RequestBody body);

    @o_2("api/app/user/sms")
    e_2<BaseResponse<Object>> sendSmsCode(@a_2 RequestBody body);

    @o_2("api/app/user/changePassword")
    e_2<BaseResponse<Object>> changePassword(@a_2 RequestBody body);

    @o_2("api/app/vm/versionCheck")
    e_2<BaseResponse<VersionCheckDto>> checkVersion(@i_2("X-Access-Token") String token, @a_2 RequestBody body);

    @f_2("app/task/getSubCategory")
    e_2<BaseResponse<List<TaskCategory>>> getSubCategories(@i_2("X-Access-Token") String token, @t_2("category") String category);

    /**
     * pageNo and pageSize are sent as ints, so they are always present in the request. The range
     * the server accepts is decided on the server.
     */
    @f_2("app/task/getTaskPersonList")
    e_2<BaseResponse<PersonnelSummary>> getTaskPersonList(@i_2("X-Access-Token") String token, @t_2("pageNo") int pageNo, @t_2("pageSize") int pageSize, @t_2("taskId") String taskId);

    @f_2("app/task/getPersonTreeData")
    e_2<BaseResponse<List<SelectPersonDto>>> getPersonTreeData(@i_2("X-Access-Token") String token, @t_2("subCategory") String subCategory, @t_2("query") String query);

    @f_2("app/task/publishTaskDetail")
    e_2<BaseResponse<PushTaskBasicsInfoDto>> getPublishTaskDetail(@i_2("X-Access-Token") String token, @t_2("taskId") String taskId);

    @f_2("app/task/taskList")
    e_2<BaseResponse<ListResponse<TaskItem>>> getTaskList(@i_2("X-Access-Token") String token, @t_2("pageNo") int pageNo, @t_2("pageSize") int pageSize, @t_2("query") String query);

    @o_2("app/task/publishTask")
    e_2<BaseResponse<Object>> publishTask(@i_2("X-Access-Token") String token, @a_2 RequestBody body);

    /**
     * This has the same path and signature as publishTask. The two differ only by name, so an edit
     * to one endpoint should be mirrored in the other.
     */
    @o_2("app/task/publishTask")
    e_2<BaseResponse<Object>> publishTask2(@i_2("X-Access-Token") String token, @a_2 RequestBody body);

    @o_2("app/task/deleteTask")
    e_2<BaseResponse<Object>> deleteTask(@i_2("X-Access-Token") String token, @t_2("taskId") String taskId);

    /**
     * The reply payload is a String, read directly from the response body.
     */
    @f_2("app/task/shareTask")
    Object shareTask(@i_2("X-Access-Token") String token, @t_2("taskId") String taskId, @t_2("subCategory") String subCategory, Continuation<? super BaseResponse<String>> continuation);

    @f_2("wx/app/task/mineTaskList")
    e_2<BaseResponse<ListResponse<MineTaskDto>>> getMineTasks(@i_2("X-Access-Token") String token, @t_2("pageNo") int pageNo, @t_2("pageSize") int pageSize, @t_2("taskTopic") String taskTopic);

    @f_2("wx/app/task/cancelTask")
    e_2<BaseResponse<Object>> cancelTask(@i_2("X-Access-Token") String token, @t_2("subTaskId") String subTaskId);

    @f_2("app/gdf/auditManage/list")
    e_2<BaseResponse<List<AuditRecord>>> getAuditList(@i_2("X-Access-Token") String token, @t_2("pageNo") int pageNo, @t_2("pageSize") int pageSize, @t_2("keyword") String keyword, @t_2("auditStatus") String auditStatus);

    /**
     * This repeats the getAuditList path and parameters but reads each list item as AuditDetail
     * instead of AuditRecord. Both methods must change together if the server shape changes.
     */
    @f_2("app/gdf/auditManage/list")
    e_2<BaseResponse<List<AuditDetail>>> getAuditList2(@i_2("X-Access-Token") String token, @t_2("pageNo") int pageNo, @t_2("pageSize") int pageSize, @t_2("keyword") String keyword, @t_2("auditStatus") String auditStatus);

    /**
     * The detail is returned as a generic h_2 value rather than a typed object, so callers read
     * its fields by name. Renaming a field on the server breaks those lookups without a compile
     * error.
     */
    @f_2("app/gdf/auditManage/detail")
    Object getAuditDetail(@i_2("X-Access-Token") String token, @t_2("id") String id, Continuation<? super BaseResponse<h_2>> continuation);

    @o_2("app/gdf/auditManage/audit")
    e_2<BaseResponse<Object>> submitAudit(@i_2("X-Access-Token") String token, @a_2 RequestBody body);

    @f_2("app/uav/uavChooseList")
    e_2<BaseResponse<List<SelectUavDto>>> getUavChooseList(@i_2("X-Access-Token") String token);

    @f_2("app/uav/uavList")
    e_2<BaseResponse<ListResponse<MineUavDto>>> getUavList(@i_2("X-Access-Token") String token, @t_2("pageNo") int pageNo, @t_2("pageSize") int pageSize);

    @f_2("app/uav/unbindUav")
    e_2<BaseResponse<Object>> unbindUav(@i_2("X-Access-Token") String token, @t_2("id") String id);

    @f_2("app/uav/getUavInfo")
    Object getUavInfo(@i_2("X-Access-Token") String token, @t_2("id") String id, Continuation<? super BaseResponse<MineUavDetailDto>> continuation);

    @f_2("app/uav/certificateList")
    e_2<BaseResponse<ListResponse<FlightCertificateDto>>> getCertificateList(@i_2("X-Access-Token") String token, @t_2("pageNo") int pageNo, @t_2("pageSize") int pageSize);

    @f_2("app/uav/getCertificateInfo")
    Object getCertificateInfo(@i_2("X-Access-Token") String token, @t_2("id") String id, Continuation<? super BaseResponse<FlightCertificateDetailDto>> continuation);

    @f_2("app/uav/startPositionList")
    e_2<BaseResponse<ListResponse<ReportTakeOffSiteDto>>> getStartPositionList(@i_2("X-Access-Token") String token, @t_2("pageNo") int pageNo, @t_2("pageSize") int pageSize);

    @f_2("app/uav/getStartPositionInfo")
    Object getStartPositionInfo(@i_2("X-Access-Token") String token, @t_2("id") String id, Continuation<? super BaseResponse<ReportTakeOffSiteDetailDto>> continuation);

    @o_2("app/uav/saveCertificate")
    Object saveCertificate(@i_2("X-Access-Token") String token, @a_2 RequestBody body, Continuation<? super BaseResponse<Object>> continuation);

    @o_2("app/uav/editCertificate")
    Object editCertificate(@i_2("X-Access-Token") String token, @a_2 RequestBody body, Continuation<? super BaseResponse<Object>> continuation);

    @o_2("app/uav/saveStartPosition")
    Object saveStartPosition(@i_2("X-Access-Token") String token, @a_2 RequestBody body, Continuation<? super BaseResponse<Object>> continuation);

    @o_2("app/uav/editStartPosition")
    Object editStartPosition(@i_2("X-Access-Token") String token, @a_2 RequestBody body, Continuation<? super BaseResponse<Object>> continuation);

    @o_2("app/uav/saveUav")
    Object saveUav(@i_2("X-Access-Token") String token, @a_2 RequestBody body, Continuation<? super BaseResponse<Object>> continuation);

    @o_2("app/uav/editUav")
    Object editUav(@i_2("X-Access-Token") String token, @a_2 RequestBody body, Continuation<? super BaseResponse<Object>> continuation);

    @f_2("app/clue/getClueSubCategory")
    e_2<BaseResponse<List<ClueSubTypeDto>>> getClueSubCategories(@i_2("X-Access-Token") String token, @t_2("id") String id);

    @o_2("wx/api/appBindPhoneNo")
    e_2<BaseResponse<BindPhoneDto>> bindPhone(@i_2("X-Access-Token") String token, @a_2 RequestBody body);

    @o_2("wx/api/appCertify")
    e_2<BaseResponse<Object>> submitCertification(@i_2("X-Access-Token") String token, @a_2 RequestBody body);

    /**
     * Unlike getMenu, this call sends no token, so it works without a session.
     */
    @f_2("wx/api/getAllMenu")
    e_2<BaseResponse<MenuDto>> getAllMenu();

    @f_2("wx/user/getMenu")
    e_2<BaseResponse<MenuDto>> getMenu(@i_2("X-Access-Token") String token);

    @o_2("wx/user/reCertify")
    e_2<BaseResponse<Object>> reCertify(@i_2("X-Access-Token") String token, @a_2 RequestBody body);

    @o_2("wx/user/deleteUser")
    e_2<BaseResponse<Object>> deleteUser(@i_2("X-Access-Token") String token);

    @f_2("wx/user/getPersonInfo")
    e_2<BaseResponse<PersonnelInfoDto>> getPersonInfo(@i_2("X-Access-Token") String token);

    @f_2("wx/user/getPersonInfo")
    Object getPersonnelInfo(@i_2("X-Access-Token") String token, Continuation<? super BaseResponse<PersonnelInfoDto>> continuation);

    /**
     * The phone number and captcha travel as request parameters rather than in a body.
     */
    @f_2("wx/user/updatePhone")
    e_2<BaseResponse<Object>> updatePhone(@i_2("X-Access-Token") String token, @t_2("phone") String phone, @t_2("captcha") String captcha);

    @f_2("wx/user/getPoliceInfo")
    e_2<BaseResponse<PoliceInfoDto>> getPoliceInfo(@i_2("X-Access-Token") String token);

    @o_2("wx/api/setPassword")
    e_2<BaseResponse<Object>> setPassword(@i_2("X-Access-Token") String token, @a_2 RequestBody body);

    /**
     * registerDefaultType is an int, so it is always sent, even when it is zero.
     */
    @f_2("wx/app/forces/getForcesTypeList")
    e_2<BaseResponse<List<DefenseTypeDto>>> getForcesTypeList(@i_2("X-Access-Token") String token, @t_2("registerDefaultType") int registerDefaultType, @t_2("query") String query);

    @f_2("wx/app/forces/getForcesTypeById")
    Object getForcesTypeById(@i_2("X-Access-Token") String token, @t_2("id") String id, Continuation<? super BaseResponse<DefenseTypeDto>> continuation);

    @f_2("wx/app/forces/getForcesTeamList")
    e_2<BaseResponse<List<DefenseTeamDto>>> getForcesTeamList(@i_2("X-Access-Token") String token, @t_2("forcesTypeId") String forcesTypeId, @t_2("query") String query);

    @o_2("wx/app/forces/addForcesTeam")
    e_2<BaseResponse<ApplyDefenseResultDto>> addForcesTeam(@i_2("X-Access-Token") String token, @a_2 RequestBody body);

    /**
     * This is the suspend form of addForcesTeam on the same path with the same reply type.
     */
    @o_2("wx/app/forces/addForcesTeam")
    Object addForcesTeam(@i_2("X-Access-Token") String token, @a_2 RequestBody body, Continuation<? super BaseResponse<ApplyDefenseResultDto>> continuation);

    /**
     * The blocking form expects a String payload while the suspend form of the same path expects
     * ApplyDefenseResultDto. Both cannot fit every reply, so the server response decides which one
     * parses.
     */
    @o_2("wx/app/forces/editForces")
    e_2<BaseResponse<String>> editForces(@i_2("X-Access-Token") String token, @a_2 RequestBody body);

    @o_2("wx/app/forces/editForces")
    Object editForces(@i_2("X-Access-Token") String token, @a_2 RequestBody body, Continuation<? super BaseResponse<ApplyDefenseResultDto>> continuation);

    @f_2("wx/app/forces/getApplyForModuleList")
    e_2<BaseResponse<List<FormItemTemplateDto>>> getApplyFormModules(@i_2("X-Access-Token") String token, @t_2("templateId") String templateId);

    /**
     * This is the suspend twin of getApplyFormModules above, and both must keep the same
     * parameters.
     */
    @f_2("wx/app/forces/getApplyForModuleList")
    Object getApplyFormModules(@i_2("X-Access-Token") String token, @t_2("templateId") String templateId, Continuation<? super BaseResponse<List<FormItemTemplateDto>>> continuation);

    @f_2("wx/app/forces/getChangeForcesLog")
    e_2<BaseResponse<ListResponse<ModifyRecordDto>>> getForcesChangeLog(@i_2("X-Access-Token") String token, @t_2("pageNo") int pageNo, @t_2("pageSize") int pageSize);

    @f_2("wx/app/forces/viewMyApplication")
    e_2<BaseResponse<ListResponse<ApplyRecordDto>>> getMyApplications(@i_2("X-Access-Token") String token, @t_2("pageNo") int pageNo, @t_2("pageSize") int pageSize);

    /**
     * Like the other h_2 replies, the fields are read by callers, not checked at compile time.
     */
    @f_2("wx/app/forces/myApplicationDetail")
    Object getMyApplicationDetail(@i_2("X-Access-Token") String token, @t_2("id") String id, Continuation<? super BaseResponse<h_2>> continuation);

    @f_2("wx/app/forces/logOutForces")
    e_2<BaseResponse<Object>> logOutForces(@i_2("X-Access-Token") String token, @t_2("id") String id);

    /**
     * Moving a person to another team needs both the person id and the target team id. The reply
     * uses the same type as addForcesTeam.
     */
    @f_2("wx/app/forces/changeForcesTeam")
    e_2<BaseResponse<ApplyDefenseResultDto>> changeForcesTeam(@i_2("X-Access-Token") String token, @t_2("forcesPersonId") String forcesPersonId, @t_2("forcesTeamId") String forcesTeamId);

    @f_2("wx/app/forces/myForces")
    e_2<BaseResponse<ListResponse<MineDefenseDto>>> getMyForces(@i_2("X-Access-Token") String token, @t_2("pageNo") int pageNo, @t_2("pageSize") int pageSize);

    @f_2("wx/app/forces/myForcesDetail")
    Object getMyForcesDetail(@i_2("X-Access-Token") String token, @t_2("id") String id, Continuation<? super BaseResponse<h_2>> continuation);

    @f_2("wx/app/task/receiveTaskList")
    e_2<BaseResponse<ListResponse<GetTaskDto>>> getReceivableTasks(@i_2("X-Access-Token") String token, @t_2("pageNo") int pageNo, @t_2("pageSize") int pageSize, @t_2("query") String query);

    /**
     * The payload is the nested ForcesTypeListDTO of GetTaskDto, so changes to that nested type
     * affect this call as well.
     */
    @f_2("wx/app/task/receiveByForcesType")
    e_2<BaseResponse<List<GetTaskDto.ForcesTypeListDTO>>> getReceivableForcesTypes(@i_2("X-Access-Token") String token, @t_2("taskId") String taskId);

    /**
     * taskId, forcesTypeId and taskPersonId are sent together as separate parameters. The server
     * pairs them.
     */
    @f_2("wx/app/task/receiveTask")
    e_2<BaseResponse<GetTaskResultDto>> receiveTask(@i_2("X-Access-Token") String token, @t_2("taskId") String taskId, @t_2("forcesTypeId") String forcesTypeId, @t_2("taskPersonId") String taskPersonId);

    @f_2("wx/app/task/taskDetail")
    e_2<BaseResponse<TaskBasicsInfoDto>> getTaskDetail(@i_2("X-Access-Token") String token, @t_2("taskId") String taskId, @t_2("subTaskId") String subTaskId);

    /**
     * Both a suspend and a blocking form exist for executionInfo. They must stay in step.
     */
    @f_2("wx/app/task/executionInfo")
    Object getExecutionInfo(@i_2("X-Access-Token") String token, @t_2("subTaskId") String subTaskId, Continuation<? super BaseResponse<TaskExecuteInfoDto>> continuation);

    @f_2("wx/app/task/executionInfo")
    e_2<BaseResponse<TaskExecuteInfoDto>> getExecutionInfo(@i_2("X-Access-Token") String token, @t_2("subTaskId") String subTaskId);

    @f_2("wx/app/task/getActFeedbackList")
    e_2<BaseResponse<List<TaskActionFeedbackDto>>> getActionFeedbackList(@i_2("X-Access-Token") String token, @t_2("subTaskId") String subTaskId);

    @f_2("wx/app/task/getActFeedback")
    e_2<BaseResponse<TaskActionFeedbackDetailDto>> getActionFeedbackDetail(@i_2("X-Access-Token") String token, @t_2("id") String id);

    @f_2("wx/app/task/startTask")
    e_2<BaseResponse<Object>> startTask(@i_2("X-Access-Token") String token, @t_2("subTaskId") String subTaskId);

    /**
     * Coordinates are passed as Strings, so callers format the numbers themselves. The same
     * applies to verifyTaskStopAuth.
     */
    @f_2("wx/app/task/endTask")
    Object endTask(@i_2("X-Access-Token") String token, @t_2("subTaskId") String subTaskId, @t_2("longitude") String longitude, @t_2("latitude") String latitude, Continuation<? super BaseResponse<Object>> continuation);

    /**
     * type selects the kind of verification together with the caller's position. The reply says
     * whether stopping is allowed.
     */
    @f_2("wx/app/task/verification")
    Object verifyTaskStopAuth(@i_2("X-Access-Token") String token, @t_2("subTaskId") String subTaskId, @t_2("type") String type, @t_2("longitude") String longitude, @t_2("latitude") String latitude, Continuation<? super BaseResponse<TaskStopAuthDto>> continuation);

    @o_2("wx/app/task/checkIn")
    Object checkIn(@i_2("X-Access-Token") String token, @a_2 RequestBody body, Continuation<? super BaseResponse<Object>> continuation);

    @o_2("wx/app/task/submitActFeedback")
    Object submitActionFeedback(@i_2("X-Access-Token") String token, @a_2 RequestBody body, Continuation<? super BaseResponse<Object>> continuation);

    /**
     * uploadPoint exists in suspend and blocking forms that share one path and body.
     */
    @o_2("app/point/uploadPoint")
    Object uploadPoint(@i_2("X-Access-Token") String token, @a_2 RequestBody body, Continuation<? super BaseResponse<Object>> continuation);

    @o_2("app/point/uploadPoint")
    e_2<BaseResponse<Object>> uploadPoint(@i_2("X-Access-Token") String token, @a_2 RequestBody body);

    @f_2("wx/user/getEncryptUrl")
    Object getEncryptUrl(@i_2("X-Access-Token") String token, @t_2("id") String id, Continuation<? super BaseResponse<String>> continuation);

    /**
     * The uploaded file goes in the request body. The reply String is the server's reference to
     * the stored file.
     */
    @o_2("sys/common/upload")
    Object uploadFile(@i_2("X-Access-Token") String token, @a_2 RequestBody body, Continuation<? super BaseResponse<String>> continuation);

    /**
     * The path itself is a parameter, so any endpoint can be reached through this method. Callers
     * must pass a path relative to the base address, and the map entries become request
     * parameters. The reply is read as a list of generic h_2 values, so every caller parses its
     * own fields.
     */
    @f_2("{path}")
    e_2<BaseResponse<List<h_2>>> getUrlByPath(@s_2("path") String path, @i_2("X-Access-Token") String token, @u_2 HashMap<String, String> body);

}
