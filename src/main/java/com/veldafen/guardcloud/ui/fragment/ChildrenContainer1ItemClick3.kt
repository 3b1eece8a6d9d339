package com.veldafen.guardcloud.ui.fragment

import com.veldafen.guardcloud.bean.dto.ApplicationMenuDto
import com.veldafen.guardcloud.bean.dto.PersonnelInfoDto

/**
 * 点击事件处理(Order=3)
 *
 * @param item [ApplicationMenuDto]
 * @param dto [PersonnelInfoDto]
 */
suspend fun childrenContainer1ItemClick3(
    fragment: HomeFragment, item: ApplicationMenuDto, dto: PersonnelInfoDto) {
    //执行跳转逻辑
    fragment.bridgeAppMenuJump(item,dto)
}
