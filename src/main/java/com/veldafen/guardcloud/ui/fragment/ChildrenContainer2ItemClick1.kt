package com.veldafen.guardcloud.ui.fragment

import com.veldafen.guardcloud.bean.dto.ApplicationMenuDto

/**
 * 点击事件拦截器(Order=1)
 *
 * @return true 继续执行后续步骤，false 拦截
 * @param item [ApplicationMenuDto]
 */
suspend fun childrenContainer2ItemClick1(fragment: HomeFragment, item: ApplicationMenuDto): Boolean {
    //判断当前位置是否允许打开该应用
    return fragment.bridgeJudgeLocationLimit(item)
}
