/*
 * Declares the app's HTTP endpoints for Retrofit, which builds the implementation at run time from
 * the annotations. The endpoints cover dictionaries, clue reports, login and registration, tasks,
 * audits, uav and certificate records, forces applications, point uploads and file upload. Each
 * method turns its arguments into path, query, header or body parts, and the converter set on the
 * Retrofit instance decodes the reply into a BaseResponse, with paged data nested in ListResponse.
 * The interface holds no state and the token is passed on each call, so callers must have it in
 * hand first. Bodies arrive as ready-built OkHttp RequestBody values, so each caller chooses the
 * encoding and content type.
 */
package app.api;

import com.google.gson.JsonObject;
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

import io.reactivex.Observable;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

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
 * suspend functions. The others return Observable wrappers. Several paths are declared in both forms so
 * that coroutine and non-coroutine callers can share one endpoint; the Observable form of those
 * carries the suffix Rx, since Kotlin callers can't tell two same-named forms apart.
 */
public interface AppApi {

    /**
     * Retrofit leaves out a query parameter whose value is null, so a null dictCode sends the
     * request without that parameter rather than the text "null".
     */
    @GET("app/api/dict/getDictItems")
    Observable<BaseResponse<List<DictItemDto>>> getDictItems(@Header("X-Access-Token") String token, @Query("dictCode") String dictCode);

    /**
     * The type value is URL-encoded into the query string, and the reply's data decodes as a
     * single ClueDescDto.
     */
    @GET("app/clue/getClueDescription")
    Observable<BaseResponse<ClueDescDto>> getClueDescription(@Header("X-Access-Token") String token, @Query("type") String type);

    /**
     * Suspend form only. The caller must already have encoded the clue into the RequestBody, and
     * the body's own content type goes out with the request, so the server sees whatever encoding
     * the caller chose.
     */
    @POST("app/clue/clueReport")
    Object reportClue(@Header("X-Access-Token") String token, @Body RequestBody body, Continuation<? super BaseResponse<Object>> continuation);

    /**
     * pageNo and pageSize are primitive ints, so both are always sent and a caller cannot leave
     * paging off. A null clueTitle or clueStatus is dropped from the query string.
     */
    @GET("app/clue/clueReportList")
    Observable<BaseResponse<ListResponse<ClueReportDto>>> getClueReportList(@Header("X-Access-Token") String token, @Query("pageNo") int pageNo, @Query("pageSize") int pageSize, @Query("clueTitle") String clueTitle, @Query("clueStatus") String clueStatus);

    /**
     * Unlike the list call, the reply's data is one ClueReportDetailDto rather than a ListResponse
     * page.
     */
    @GET("app/clue/getClueReportInfo")
    Observable<BaseResponse<ClueReportDetailDto>> getClueReportInfo(@Header("X-Access-Token") String token, @Query("id") String id);

    /**
     * orgCode is sent as a query parameter and left out when null; the reply is a plain list with
     * no paging wrapper.
     */
    @GET("app/api/dict/getRegistDepartList")
    Observable<BaseResponse<List<RegisterOrgDto>>> getRegisterDepartments(@Header("X-Access-Token") String token, @Query("orgCode") String orgCode);

    /**
     * Sends no token header. The key is placed into the path, and because the path is not marked
     * encoded, Retrofit percent-encodes it, slashes included.
     */
    @GET("api/app/user/randomImage/{key}")
    Observable<BaseResponse<String>> getRandomImageRx(@Path("key") String key);

    /**
     * Suspend twin of the Rx form above on the same path; both decode the data field as a String.
     */
    @GET("api/app/user/randomImage/{key}")
    Object getRandomImage(@Path("key") String key, Continuation<? super BaseResponse<String>> continuation);

    /**
     * This call and the account calls after it, down to changePassword, send no token header, so
     * everything the server needs for them has to travel in the body.
     */
    @POST("api/app/user/login")
    Observable<BaseResponse<LoginDto>> login(@Body RequestBody body);

    /**
     * Sends no token; the reply's data decodes as RegisterDto.
     */
    @POST("wx/api/smsRegister")
    Observable<BaseResponse<RegisterDto>> registerBySms(@Body RequestBody body);

    /**
     * Only the token is sent, in the header; there is no body and no query.
     */
    @GET("api/app/user/logout")
    Observable<BaseResponse<Object>> logout(@Header("X-Access-Token") String token);

    /**
     * Sends no token; the reply's data decodes as BindDeviceDto.
     */
    @POST("api/app/user/bindTrustedDevice")
    Observable<BaseResponse<BindDeviceDto>> bindTrustedDevice(@Body RequestBody body);

    @POST("api/app/user/passwordChange")
    Observable<BaseResponse<Object>> resetPassword(@Body RequestBody body);

    @POST("api/app/user/sms")
    Observable<BaseResponse<Object>> sendSmsCode(@Body RequestBody body);

    /**
     * Like resetPassword, this posts only a body with no token header, so any proof of identity
     * must be inside the body.
     */
    @POST("api/app/user/changePassword")
    Observable<BaseResponse<Object>> changePassword(@Body RequestBody body);

    /**
     * Sends both the token and a body, unlike the account calls above it.
     */
    @POST("api/app/vm/versionCheck")
    Observable<BaseResponse<VersionCheckDto>> checkVersion(@Header("X-Access-Token") String token, @Body RequestBody body);

    /**
     * category is a query value, and the reply is a plain list of TaskCategory with no paging
     * wrapper.
     */
    @GET("app/task/getSubCategory")
    Observable<BaseResponse<List<TaskCategory>>> getSubCategories(@Header("X-Access-Token") String token, @Query("category") String category);

    /**
     * Paged by pageNo and pageSize, yet the reply decodes as PersonnelSummary rather than
     * ListResponse, so whatever paging data the server sends must map onto PersonnelSummary.
     */
    @GET("app/task/getTaskPersonList")
    Observable<BaseResponse<PersonnelSummary>> getTaskPersonList(@Header("X-Access-Token") String token, @Query("pageNo") int pageNo, @Query("pageSize") int pageSize, @Query("taskId") String taskId);

    /**
     * Both subCategory and query are dropped from the request when null.
     */
    @GET("app/task/getPersonTreeData")
    Observable<BaseResponse<List<SelectPersonDto>>> getPersonTreeData(@Header("X-Access-Token") String token, @Query("subCategory") String subCategory, @Query("query") String query);

    /**
     * Typed as PushTaskBasicsInfoDto, whereas getTaskDetail further down reads a task on another
     * path into TaskBasicsInfoDto.
     */
    @GET("app/task/publishTaskDetail")
    Observable<BaseResponse<PushTaskBasicsInfoDto>> getPublishTaskDetail(@Header("X-Access-Token") String token, @Query("taskId") String taskId);

    /**
     * Follows the same paging rule as the clue list: both ints are always sent, and query is left
     * out when null.
     */
    @GET("app/task/taskList")
    Observable<BaseResponse<ListResponse<TaskItem>>> getTaskList(@Header("X-Access-Token") String token, @Query("pageNo") int pageNo, @Query("pageSize") int pageSize, @Query("query") String query);

    @POST("app/task/publishTask")
    Observable<BaseResponse<Object>> publishTask(@Header("X-Access-Token") String token, @Body RequestBody body);

    /**
     * Declared as POST, but taskId travels in the query string, not in a body.
     */
    @POST("app/task/deleteTask")
    Observable<BaseResponse<Object>> deleteTask(@Header("X-Access-Token") String token, @Query("taskId") String taskId);

    /**
     * Suspend only. The data field decodes as a String, and both taskId and subCategory are query
     * values.
     */
    @GET("app/task/shareTask")
    Object shareTask(@Header("X-Access-Token") String token, @Query("taskId") String taskId, @Query("subCategory") String subCategory, Continuation<? super BaseResponse<String>> continuation);

    /**
     * A null taskTopic is omitted, while both paging ints are always sent.
     */
    @GET("wx/app/task/mineTaskList")
    Observable<BaseResponse<ListResponse<MineTaskDto>>> getMineTasks(@Header("X-Access-Token") String token, @Query("pageNo") int pageNo, @Query("pageSize") int pageSize, @Query("taskTopic") String taskTopic);

    /**
     * A GET that changes state, keyed by subTaskId rather than taskId.
     */
    @GET("wx/app/task/cancelTask")
    Observable<BaseResponse<Object>> cancelTask(@Header("X-Access-Token") String token, @Query("subTaskId") String subTaskId);

    /**
     * Paged by query values, but the data field is a bare List rather than a ListResponse, so no
     * page wrapper is decoded around it.
     */
    @GET("app/gdf/auditManage/list")
    Observable<BaseResponse<List<AuditRecord>>> getAuditList(@Header("X-Access-Token") String token, @Query("pageNo") int pageNo, @Query("pageSize") int pageSize, @Query("keyword") String keyword, @Query("auditStatus") String auditStatus);

    /**
     * Same path and query as getAuditList, differing only in element type, so Gson fills
     * AuditDetail from the same JSON and any change to the server's records affects both methods.
     */
    @GET("app/gdf/auditManage/list")
    Observable<BaseResponse<List<AuditDetail>>> getAuditDetailList(@Header("X-Access-Token") String token, @Query("pageNo") int pageNo, @Query("pageSize") int pageSize, @Query("keyword") String keyword, @Query("auditStatus") String auditStatus);

    /**
     * The detail is returned as a generic JsonObject value rather than a typed object, so callers read
     * its fields by name. Renaming a field on the server breaks those lookups without a compile
     * error.
     */
    @GET("app/gdf/auditManage/detail")
    Object getAuditDetail(@Header("X-Access-Token") String token, @Query("id") String id, Continuation<? super BaseResponse<JsonObject>> continuation);

    /**
     * The audit decision travels in the body along with the token.
     */
    @POST("app/gdf/auditManage/audit")
    Observable<BaseResponse<Object>> submitAudit(@Header("X-Access-Token") String token, @Body RequestBody body);

    /**
     * No paging: the whole choice list comes back in one reply.
     */
    @GET("app/uav/uavChooseList")
    Observable<BaseResponse<List<SelectUavDto>>> getUavChooseList(@Header("X-Access-Token") String token);

    /**
     * Both paging ints are always sent.
     */
    @GET("app/uav/uavList")
    Observable<BaseResponse<ListResponse<MineUavDto>>> getUavList(@Header("X-Access-Token") String token, @Query("pageNo") int pageNo, @Query("pageSize") int pageSize);

    /**
     * A GET that changes state, keyed by id.
     */
    @GET("app/uav/unbindUav")
    Observable<BaseResponse<Object>> unbindUav(@Header("X-Access-Token") String token, @Query("id") String id);

    /**
     * Suspend form that reads one uav record by id into MineUavDetailDto.
     */
    @GET("app/uav/getUavInfo")
    Object getUavInfo(@Header("X-Access-Token") String token, @Query("id") String id, Continuation<? super BaseResponse<MineUavDetailDto>> continuation);

    /**
     * The certificate and take-off position calls below follow the uav pattern: a paged Rx list,
     * then a suspend call that reads one record by id.
     */
    @GET("app/uav/certificateList")
    Observable<BaseResponse<ListResponse<FlightCertificateDto>>> getCertificateList(@Header("X-Access-Token") String token, @Query("pageNo") int pageNo, @Query("pageSize") int pageSize);

    @GET("app/uav/getCertificateInfo")
    Object getCertificateInfo(@Header("X-Access-Token") String token, @Query("id") String id, Continuation<? super BaseResponse<FlightCertificateDetailDto>> continuation);

    @GET("app/uav/startPositionList")
    Observable<BaseResponse<ListResponse<ReportTakeOffSiteDto>>> getStartPositionList(@Header("X-Access-Token") String token, @Query("pageNo") int pageNo, @Query("pageSize") int pageSize);

    @GET("app/uav/getStartPositionInfo")
    Object getStartPositionInfo(@Header("X-Access-Token") String token, @Query("id") String id, Continuation<? super BaseResponse<ReportTakeOffSiteDetailDto>> continuation);

    /**
     * The save and edit pairs for certificates, positions and uavs are all suspend calls that post
     * a body and type the data as Object. Each save differs from its edit only in path, so any
     * rule about whether the body carries an id lies outside this interface.
     */
    @POST("app/uav/saveCertificate")
    Object saveCertificate(@Header("X-Access-Token") String token, @Body RequestBody body, Continuation<? super BaseResponse<Object>> continuation);

    @POST("app/uav/editCertificate")
    Object editCertificate(@Header("X-Access-Token") String token, @Body RequestBody body, Continuation<? super BaseResponse<Object>> continuation);

    @POST("app/uav/saveStartPosition")
    Object saveStartPosition(@Header("X-Access-Token") String token, @Body RequestBody body, Continuation<? super BaseResponse<Object>> continuation);

    @POST("app/uav/editStartPosition")
    Object editStartPosition(@Header("X-Access-Token") String token, @Body RequestBody body, Continuation<? super BaseResponse<Object>> continuation);

    @POST("app/uav/saveUav")
    Object saveUav(@Header("X-Access-Token") String token, @Body RequestBody body, Continuation<? super BaseResponse<Object>> continuation);

    @POST("app/uav/editUav")
    Object editUav(@Header("X-Access-Token") String token, @Body RequestBody body, Continuation<? super BaseResponse<Object>> continuation);

    /**
     * The id goes in the query, and the reply is a plain list of ClueSubTypeDto.
     */
    @GET("app/clue/getClueSubCategory")
    Observable<BaseResponse<List<ClueSubTypeDto>>> getClueSubCategories(@Header("X-Access-Token") String token, @Query("id") String id);

    /**
     * Unlike the account calls under api/app/user, this one sends the token with its body.
     */
    @POST("wx/api/appBindPhoneNo")
    Observable<BaseResponse<BindPhoneDto>> bindPhone(@Header("X-Access-Token") String token, @Body RequestBody body);

    /**
     * Posts the body with the token and types the data as Object.
     */
    @POST("wx/api/appCertify")
    Observable<BaseResponse<Object>> submitCertification(@Header("X-Access-Token") String token, @Body RequestBody body);

    /**
     * Sends no token header, whereas getMenu below sends one on a different path.
     */
    @GET("wx/api/getAllMenu")
    Observable<BaseResponse<MenuDto>> getAllMenu();

    @GET("wx/user/getMenu")
    Observable<BaseResponse<MenuDto>> getMenu(@Header("X-Access-Token") String token);

    /**
     * Posts a body with the token; the data is typed Object.
     */
    @POST("wx/user/reCertify")
    Observable<BaseResponse<Object>> reCertify(@Header("X-Access-Token") String token, @Body RequestBody body);

    /**
     * POST with no body parameter; only the token is sent.
     */
    @POST("wx/user/deleteUser")
    Observable<BaseResponse<Object>> deleteUser(@Header("X-Access-Token") String token);

    /**
     * Rx form of the same path as getPersonnelInfo. This pair differs by name rather than by an Rx
     * suffix, so callers moving between styles must switch to the other name.
     */
    @GET("wx/user/getPersonInfo")
    Observable<BaseResponse<PersonnelInfoDto>> getPersonInfo(@Header("X-Access-Token") String token);

    @GET("wx/user/getPersonInfo")
    Object getPersonnelInfo(@Header("X-Access-Token") String token, Continuation<? super BaseResponse<PersonnelInfoDto>> continuation);

    /**
     * The new phone and the captcha go into the query string of a GET, so both appear in the
     * request URL.
     */
    @GET("wx/user/updatePhone")
    Observable<BaseResponse<Object>> updatePhone(@Header("X-Access-Token") String token, @Query("phone") String phone, @Query("captcha") String captcha);

    @GET("wx/user/getPoliceInfo")
    Observable<BaseResponse<PoliceInfoDto>> getPoliceInfo(@Header("X-Access-Token") String token);

    /**
     * Unlike the token-less password calls above, this one sends the token with its body.
     */
    @POST("wx/api/setPassword")
    Observable<BaseResponse<Object>> setPassword(@Header("X-Access-Token") String token, @Body RequestBody body);

    /**
     * registerDefaultType is a primitive int and is always sent; query is omitted when null.
     */
    @GET("wx/app/forces/getForcesTypeList")
    Observable<BaseResponse<List<DefenseTypeDto>>> getForcesTypeList(@Header("X-Access-Token") String token, @Query("registerDefaultType") int registerDefaultType, @Query("query") String query);

    /**
     * Suspend form that reads one forces type by id into DefenseTypeDto.
     */
    @GET("wx/app/forces/getForcesTypeById")
    Object getForcesTypeById(@Header("X-Access-Token") String token, @Query("id") String id, Continuation<? super BaseResponse<DefenseTypeDto>> continuation);

    /**
     * forcesTypeId and query are both query values and are left out when null.
     */
    @GET("wx/app/forces/getForcesTeamList")
    Observable<BaseResponse<List<DefenseTeamDto>>> getForcesTeamList(@Header("X-Access-Token") String token, @Query("forcesTypeId") String forcesTypeId, @Query("query") String query);

    /**
     * Rx form of addForcesTeam below; both forms decode the data as ApplyDefenseResultDto.
     */
    @POST("wx/app/forces/addForcesTeam")
    Observable<BaseResponse<ApplyDefenseResultDto>> addForcesTeamRx(@Header("X-Access-Token") String token, @Body RequestBody body);

    @POST("wx/app/forces/addForcesTeam")
    Object addForcesTeam(@Header("X-Access-Token") String token, @Body RequestBody body, Continuation<? super BaseResponse<ApplyDefenseResultDto>> continuation);

    /**
     * The Rx form decodes the data field as a String, while the suspend form below decodes the
     * same path as ApplyDefenseResultDto, so any change to the reply shape must be checked against
     * both.
     */
    @POST("wx/app/forces/editForces")
    Observable<BaseResponse<String>> editForcesRx(@Header("X-Access-Token") String token, @Body RequestBody body);

    @POST("wx/app/forces/editForces")
    Object editForces(@Header("X-Access-Token") String token, @Body RequestBody body, Continuation<? super BaseResponse<ApplyDefenseResultDto>> continuation);

    /**
     * Both forms send templateId as a query value and decode a list of FormItemTemplateDto.
     */
    @GET("wx/app/forces/getApplyForModuleList")
    Observable<BaseResponse<List<FormItemTemplateDto>>> getApplyFormModulesRx(@Header("X-Access-Token") String token, @Query("templateId") String templateId);

    @GET("wx/app/forces/getApplyForModuleList")
    Object getApplyFormModules(@Header("X-Access-Token") String token, @Query("templateId") String templateId, Continuation<? super BaseResponse<List<FormItemTemplateDto>>> continuation);

    /**
     * Both paging ints are always sent.
     */
    @GET("wx/app/forces/getChangeForcesLog")
    Observable<BaseResponse<ListResponse<ModifyRecordDto>>> getForcesChangeLog(@Header("X-Access-Token") String token, @Query("pageNo") int pageNo, @Query("pageSize") int pageSize);

    @GET("wx/app/forces/viewMyApplication")
    Observable<BaseResponse<ListResponse<ApplyRecordDto>>> getMyApplications(@Header("X-Access-Token") String token, @Query("pageNo") int pageNo, @Query("pageSize") int pageSize);

    /**
     * Like the other JsonObject replies, the fields are read by callers, not checked at compile time.
     */
    @GET("wx/app/forces/myApplicationDetail")
    Object getMyApplicationDetail(@Header("X-Access-Token") String token, @Query("id") String id, Continuation<? super BaseResponse<JsonObject>> continuation);

    /**
     * A GET that changes state, keyed by id.
     */
    @GET("wx/app/forces/logOutForces")
    Observable<BaseResponse<Object>> logOutForces(@Header("X-Access-Token") String token, @Query("id") String id);

    /**
     * Both ids go in the query string of a GET, and the data decodes as ApplyDefenseResultDto.
     */
    @GET("wx/app/forces/changeForcesTeam")
    Observable<BaseResponse<ApplyDefenseResultDto>> changeForcesTeam(@Header("X-Access-Token") String token, @Query("forcesPersonId") String forcesPersonId, @Query("forcesTeamId") String forcesTeamId);

    @GET("wx/app/forces/myForces")
    Observable<BaseResponse<ListResponse<MineDefenseDto>>> getMyForces(@Header("X-Access-Token") String token, @Query("pageNo") int pageNo, @Query("pageSize") int pageSize);

    /**
     * Replies with a JsonObject like getMyApplicationDetail, so callers read its fields by name.
     */
    @GET("wx/app/forces/myForcesDetail")
    Object getMyForcesDetail(@Header("X-Access-Token") String token, @Query("id") String id, Continuation<? super BaseResponse<JsonObject>> continuation);

    /**
     * query is omitted when null; both paging ints are always sent.
     */
    @GET("wx/app/task/receiveTaskList")
    Observable<BaseResponse<ListResponse<GetTaskDto>>> getReceivableTasks(@Header("X-Access-Token") String token, @Query("pageNo") int pageNo, @Query("pageSize") int pageSize, @Query("query") String query);

    /**
     * The reply's elements use the nested type ForcesTypeListDTO inside GetTaskDto, so that nested
     * class serves both this call and the task list above.
     */
    @GET("wx/app/task/receiveByForcesType")
    Observable<BaseResponse<List<GetTaskDto.ForcesTypeListDTO>>> getReceivableForcesTypes(@Header("X-Access-Token") String token, @Query("taskId") String taskId);

    /**
     * The three ids go in the query, and a null one is left out rather than sent empty.
     */
    @GET("wx/app/task/receiveTask")
    Observable<BaseResponse<GetTaskResultDto>> receiveTask(@Header("X-Access-Token") String token, @Query("taskId") String taskId, @Query("forcesTypeId") String forcesTypeId, @Query("taskPersonId") String taskPersonId);

    /**
     * taskId and subTaskId are both sent, and either is omitted when null.
     */
    @GET("wx/app/task/taskDetail")
    Observable<BaseResponse<TaskBasicsInfoDto>> getTaskDetail(@Header("X-Access-Token") String token, @Query("taskId") String taskId, @Query("subTaskId") String subTaskId);

    /**
     * Here the suspend form keeps the plain name and the Rx form below takes the suffix.
     */
    @GET("wx/app/task/executionInfo")
    Object getExecutionInfo(@Header("X-Access-Token") String token, @Query("subTaskId") String subTaskId, Continuation<? super BaseResponse<TaskExecuteInfoDto>> continuation);

    @GET("wx/app/task/executionInfo")
    Observable<BaseResponse<TaskExecuteInfoDto>> getExecutionInfoRx(@Header("X-Access-Token") String token, @Query("subTaskId") String subTaskId);

    @GET("wx/app/task/getActFeedbackList")
    Observable<BaseResponse<List<TaskActionFeedbackDto>>> getActionFeedbackList(@Header("X-Access-Token") String token, @Query("subTaskId") String subTaskId);

    @GET("wx/app/task/getActFeedback")
    Observable<BaseResponse<TaskActionFeedbackDetailDto>> getActionFeedbackDetail(@Header("X-Access-Token") String token, @Query("id") String id);

    /**
     * A GET that changes state, keyed by subTaskId.
     */
    @GET("wx/app/task/startTask")
    Observable<BaseResponse<Object>> startTask(@Header("X-Access-Token") String token, @Query("subTaskId") String subTaskId);

    /**
     * The coordinates are Strings, so the caller decides their format and precision; Retrofit
     * URL-encodes them into the query as given.
     */
    @GET("wx/app/task/endTask")
    Object endTask(@Header("X-Access-Token") String token, @Query("subTaskId") String subTaskId, @Query("longitude") String longitude, @Query("latitude") String latitude, Continuation<? super BaseResponse<Object>> continuation);

    /**
     * type and both coordinates are plain String query values, each left out when null.
     */
    @GET("wx/app/task/verification")
    Object verifyTaskStopAuth(@Header("X-Access-Token") String token, @Query("subTaskId") String subTaskId, @Query("type") String type, @Query("longitude") String longitude, @Query("latitude") String latitude, Continuation<? super BaseResponse<TaskStopAuthDto>> continuation);

    /**
     * The check-in payload travels in the body with the token.
     */
    @POST("wx/app/task/checkIn")
    Object checkIn(@Header("X-Access-Token") String token, @Body RequestBody body, Continuation<? super BaseResponse<Object>> continuation);

    @POST("wx/app/task/submitActFeedback")
    Object submitActionFeedback(@Header("X-Access-Token") String token, @Body RequestBody body, Continuation<? super BaseResponse<Object>> continuation);

    /**
     * Same path as uploadPointRx below; both forms post the body with the token.
     */
    @POST("app/point/uploadPoint")
    Object uploadPoint(@Header("X-Access-Token") String token, @Body RequestBody body, Continuation<? super BaseResponse<Object>> continuation);

    @POST("app/point/uploadPoint")
    Observable<BaseResponse<Object>> uploadPointRx(@Header("X-Access-Token") String token, @Body RequestBody body);

    /**
     * The data field decodes as a String.
     */
    @GET("wx/user/getEncryptUrl")
    Object getEncryptUrl(@Header("X-Access-Token") String token, @Query("id") String id, Continuation<? super BaseResponse<String>> continuation);

    /**
     * There is no Multipart annotation, so the caller must build the multipart body itself, and
     * the server receives that body's own content type, boundary included.
     */
    @POST("sys/common/upload")
    Object uploadFile(@Header("X-Access-Token") String token, @Body RequestBody body, Continuation<? super BaseResponse<String>> continuation);

    /**
     * The path itself is a parameter, so any endpoint can be reached through this method. Callers
     * must pass a path relative to the base address, and the map entries become request
     * parameters. The reply is read as a list of generic JsonObject values, so every caller parses its
     * own fields.
     */
    @GET("{path}")
    Observable<BaseResponse<List<JsonObject>>> getUrlByPath(@Path(value = "path", encoded = true) String path, @Header("X-Access-Token") String token, @QueryMap HashMap<String, String> body);

}
