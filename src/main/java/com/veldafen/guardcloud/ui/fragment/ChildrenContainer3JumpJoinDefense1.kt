package com.veldafen.guardcloud.ui.fragment

/**
 * 是否继续跳转【防控参与】
 * @return true 继续执行后续步骤，false 拦截
 */
suspend fun childrenContainer3JumpJoinDefense1(): Boolean {
    // Always true, so this step never blocks the chain.
    return true
}
