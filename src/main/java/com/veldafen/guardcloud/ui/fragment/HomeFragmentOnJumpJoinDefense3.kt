package com.veldafen.guardcloud.ui.fragment

import com.veldafen.guardcloud.bean.dto.PersonnelInfoDto

suspend fun HomeFragment.onJumpJoinDefense3(dto: PersonnelInfoDto) {
}
