package com.veldafen.guardcloud.ui.model;

import com.veldafen.guardcloud.base.BaseViewModel;

/**
 * POI 搜索 VM
 */
public final class MapPoiSearchModel extends BaseViewModel {

}
