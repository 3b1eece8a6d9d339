package com.veldafen.guardcloud.ui.fragment

import android.os.Bundle
import router.RouterHelper
import com.veldafen.guardcloud.bean.dto.PersonnelInfoDto

/**
 * 跳转【防控参与】
 * @return 始终返回 false，跳转在这里完成
 * @param dto [PersonnelInfoDto]
 */
suspend fun childrenContainer3JumpJoinDefense2(dto: PersonnelInfoDto): Boolean {
    //跳转防控参与
    val bundle = Bundle()
    // The dto travels under this key, so any reader must use the same string.
    bundle.putParcelable("KEY_ITEM_1", dto)
    RouterHelper.getInstance().navigateWithExtras("/activity/JoinDefenseTeamActivity", bundle)
    // Navigation is done, so the chain stops.
    return false
}
