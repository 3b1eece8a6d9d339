/*
 * Maps a report type to a ReportStrategy. "xsjb", in any letter case, gives a
 * ClueReportStrategyLayout; any other or null type gives null.
 */
package com.veldafen.guardcloud.widget;

import android.content.Context;

public abstract class ReportStrategyFactory {

    public static ReportStrategy createStrategy(Context context, String type) {
        ReportStrategy strategy = null;

        if ("xsjb".equalsIgnoreCase(type)) {
            strategy = new ClueReportStrategyLayout(context);
        }

        return strategy;
    }
}
