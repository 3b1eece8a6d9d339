package com.veldafen.guardcloud.ui.fragment

import com.veldafen.guardcloud.bean.dto.ApplicationMenuDto
import com.veldafen.guardcloud.bean.dto.PersonnelInfoDto

/**
 * 点击事件拦截器(Order=2)
 *
 * @return true 继续执行后续步骤，false 拦截
 * @param item [ApplicationMenuDto]
 * @param dto [PersonnelInfoDto]
 */
suspend fun childrenContainer2ItemClick2(fragment: HomeFragment, item: ApplicationMenuDto, dto: PersonnelInfoDto): Boolean {
    //菜单绑定了防控队伍时，先检查防控队伍
    if (!item.forcesTypeId.isNullOrEmpty()){
        if (!fragment.bridgeCheckDefenseTypeExist(dto,item)){
            // Stops the chain when the bound defense team check fails.
            return false
        }
    }
    //如果登录的是警察，直接在这里执行跳转
    if (dto.isPolice()){
        fragment.bridgeAppMenuJump(item,dto)
        // Returning false after the jump keeps step 3 from navigating a second time for police
        // users.
        return false
    }
    return true
}
