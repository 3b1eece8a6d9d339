/*
 * Final subclass of BaseClueReportModel declaring no members; everything is inherited.
 */
package com.veldafen.guardcloud.ui.model;

public final class ClueCompletedModel extends BaseClueReportModel {
}
