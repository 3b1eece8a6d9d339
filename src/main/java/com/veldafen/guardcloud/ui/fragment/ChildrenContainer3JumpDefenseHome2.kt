package com.veldafen.guardcloud.ui.fragment

import router.RouterHelper
import com.veldafen.guardcloud.bean.dto.PersonnelInfoDto

/**
 * 跳转【防控之家】
 * @return 始终返回 false，跳转在这里完成
 * @param dto [PersonnelInfoDto]
 */
suspend fun childrenContainer3JumpDefenseHome2(dto: PersonnelInfoDto): Boolean {
    RouterHelper.getInstance().navigate("/activity/DefenseHomeActivity")
    // False ends the chain here, since navigation is already done.
    return false
}
