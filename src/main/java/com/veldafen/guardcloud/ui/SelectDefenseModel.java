/*
 * A view model that declares no members of its own, only what BaseViewModel provides.
 */
package com.veldafen.guardcloud.ui;

import com.veldafen.guardcloud.base.BaseViewModel;

public final class SelectDefenseModel extends BaseViewModel {
}
