package com.veldafen.guardcloud.ui.fragment

import com.veldafen.guardcloud.bean.dto.PersonnelInfoDto

/**
 * 跳转【防控之家】的最后一步，不做任何处理
 * @param dto [PersonnelInfoDto]
 */
suspend fun childrenContainer3JumpDefenseHome3(dto: PersonnelInfoDto) {

}
