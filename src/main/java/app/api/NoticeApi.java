/*
 * Declares the announcement endpoints for Retrofit: a filtered, paged list and a single detail
 * read by id.
 */
package app.api;

import com.veldafen.guardcloud.bean.dto.NoticeDto;
import com.veldafen.guardcloud.http.BaseResponse;
import com.veldafen.guardcloud.http.ListResponse;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Query;

import app.model.Announcement;

public interface NoticeApi {

    /**
     * Integer paging lets a caller pass null, which Retrofit then leaves out of the query.
     */
    @GET("app/anncmnt/selectAnncmntList")
    Observable<BaseResponse<ListResponse<NoticeDto>>> getNoticeList(@Header("X-Access-Token") String token, @Query("isTop") String isTop, @Query("title") String title, @Query("pageNo") Integer pageNo, @Query("pageSize") Integer pageSize);

    /**
     * Same path with String paging. A Java call passing null for both paging values matches both
     * overloads equally and will not compile.
     */
    @GET("app/anncmnt/selectAnncmntList")
    Observable<BaseResponse<ListResponse<NoticeDto>>> getNoticeList(@Header("X-Access-Token") String token, @Query("isTop") String isTop, @Query("title") String title, @Query("pageNo") String pageNo, @Query("pageSize") String pageSize);

    @GET("app/anncmnt/anncmntDetail")
    Observable<BaseResponse<Announcement>> getNoticeDetail(@Header("X-Access-Token") String token, @Query("id") String id);
}
