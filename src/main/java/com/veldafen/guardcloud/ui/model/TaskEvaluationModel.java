/*
 * Final subclass of BaseViewModel declaring no members; everything is inherited.
 */
package com.veldafen.guardcloud.ui.model;

import com.veldafen.guardcloud.base.BaseViewModel;

public final class TaskEvaluationModel extends BaseViewModel {

}
