/*
 * Turns the reply to an edit-profile request into what the observing screen receives. On success
 * it sends a locally built BaseResponse that repeats the submitted team and type names. On failure
 * it shows a delayed tip through the owning model.
 */
package com.veldafen.guardcloud.ui.model

import androidx.lifecycle.MutableLiveData
import com.veldafen.guardcloud.bean.dto.ApplyDefenseResultDto
import com.veldafen.guardcloud.bean.request.AddDefenseTeamRequest
import app.net.ApiResult
import com.veldafen.guardcloud.http.BaseResponse
import com.veldafen.guardcloud.http.HttpException
import network.ResultCallback
import com.veldafen.guardcloud.utils.LogUtils

class EditDefenseTeamProfileCallback(private val request: AddDefenseTeamRequest,private val data: MutableLiveData<Any>,private val model: SelectDefenseTeamModel) : ResultCallback() {

    override fun onResult(result: ApiResult<*>) {
        LogUtils.warn("提交编辑修改资料结果 .result=${result.data};errorMsg=${result.errorText}")
        if (!result.hasError()) {
            // The reply body is not read here; the dto is filled from the request, with
            // auditStatus set to "1".
            var dto = ApplyDefenseResultDto()
            dto.forcesTeamName = request.forcesTeamName
            dto.auditStatus = "1"
            dto.forcesTypeName = request.forcesTypeName
            var response = BaseResponse<ApplyDefenseResultDto>()
            response.data = dto
            response.isSuccess = true
            response.code = 200
            response.msg = "已提交变更，请耐心等待审核"
            data.value = response
        } else {
            // Nothing is set on data in this branch, so observers only ever get a value on
            // success.
            model.postDelayTip((result.error as HttpException).description)
        }
    }

}
