package app.api;

import com.veldafen.guardcloud.bean.dto.NoticeDto;
import com.veldafen.guardcloud.http.BaseResponse;
import com.veldafen.guardcloud.http.ListResponse;

import d5.e_2;

import f6.f_2;
import f6.i_2;
import f6.t_2;

import app.model.Announcement;

/**
 * These are announcement endpoints. Both list methods hit the same path, and they differ only in
 * whether paging is given as Integer or String.
 */
public interface NoticeApi {

    /**
     * With Integer paging values the caller can pass null.
     */
    @f_2("app/anncmnt/selectAnncmntList")
    e_2<BaseResponse<ListResponse<NoticeDto>>> getNoticeList(@i_2("X-Access-Token") String token, @t_2("isTop") String isTop, @t_2("title") String title, @t_2("pageNo") Integer pageNo, @t_2("pageSize") Integer pageSize);

    /**
     * This overload lets callers pass paging values that are already text.
     */
    @f_2("app/anncmnt/selectAnncmntList")
    e_2<BaseResponse<ListResponse<NoticeDto>>> getNoticeList(@i_2("X-Access-Token") String token, @t_2("isTop") String isTop, @t_2("title") String title, @t_2("pageNo") String pageNo, @t_2("pageSize") String pageSize);

    @f_2("app/anncmnt/anncmntDetail")
    e_2<BaseResponse<Announcement>> getNoticeDetail(@i_2("X-Access-Token") String token, @t_2("id") String id);
}
