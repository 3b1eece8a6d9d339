/*
 * Shows seven yes/no checklist items for a scrap metal recycling inspection and converts their
 * state to JSON. Both constructors inflate layout_scrap_metal_special into the view and bind the
 * items. getResult then copies each item's checked state into a new JMScrapMetalBean as 1 or 0 and
 * serializes it with Gson.
 */
package com.veldafen.guardcloud.jm.checklist.views;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.google.gson.Gson;
import com.veldafen.bean.JMScrapMetalBean;
import com.veldafen.guardcloud.R;
import com.veldafen.ui.CollectRadioItem;

/**
 * 功能：基础检测单（金属回收）
 */
public class ScrapMetalSpecialView extends FrameLayout {

    //是否建立、使用物资出入库登记台账制度
    private CollectRadioItem recordRegistrationSystem;

    //是否建立、使用照相核对登记制度
    private CollectRadioItem verificationRegistrationSystem;

    //是否建立、使用车辆物资出入验货制度
    private CollectRadioItem cargoInspectionSystem;

    //是否收购、不收假冒伪劣和来源不明不实不合法的零件、半成品、边角余料
    private CollectRadioItem scrapMetalAcquisitionNotIn;

    //是否向公安机关报告零件、半成品、边角余料的交易信息
    private CollectRadioItem reportPublicSecurityOrgan;

    //是否监控录像可保存30天以上（是否有连续录像）
    private CollectRadioItem monitorSaveMoreThanThirtyDay;

    //是否配备足够的消防器材，并处于备用状态
    private CollectRadioItem fireFightingEquipment;

    /**
     * Binds the items at once, so getResult can be called right after construction.
     */
    public ScrapMetalSpecialView(@NonNull Context context) {
        super(context);
        initViews(context);
    }

    /**
     * Layout inflation calls this form for a view declared in XML; it binds the items the same way
     * as the constructor above.
     */
    public ScrapMetalSpecialView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    private void initViews(Context context) {
        // The layout is attached to this view first, since the lookups below search only among its
        // children.
        inflate(context, R.layout.layout_scrap_metal_special, this);

        // All seven ids must exist in the inflated layout; otherwise the matching field stays null
        // and getResult fails on it.
        recordRegistrationSystem = (CollectRadioItem) findViewById(R.id.collect_record_registration_system);
        verificationRegistrationSystem = (CollectRadioItem) findViewById(R.id.collect_verification_registration_system);
        cargoInspectionSystem = (CollectRadioItem) findViewById(R.id.collect_cargo_inspection_system);
        scrapMetalAcquisitionNotIn = (CollectRadioItem) findViewById(R.id.collect_scrap_metal_acquisition_not_in);
        reportPublicSecurityOrgan = (CollectRadioItem) findViewById(R.id.collect_report_public_security_organ);
        monitorSaveMoreThanThirtyDay = (CollectRadioItem) findViewById(R.id.collect_monitor_save_more_than_thirty_day);
        fireFightingEquipment = (CollectRadioItem) findViewById(R.id.collect_fire_fighting_equipment);
    }

    /**
     * Encodes checked as 1 and unchecked as 0 in a new bean on every call. For example, with only
     * the first three items checked, the setters for record registration, verification
     * registration and cargo inspection receive 1 and the other four receive 0.
     */
    public String getResult() {
        JMScrapMetalBean bean = new JMScrapMetalBean();
        bean.setRecordRegistrationSystem(recordRegistrationSystem.isChecked() ? 1 : 0);
        bean.setVerificationRegistrationSystem(verificationRegistrationSystem.isChecked() ? 1 : 0);
        bean.setCargoInspectionSystem(cargoInspectionSystem.isChecked() ? 1 : 0);
        bean.setScrapMetalAcquisitionNotIn(scrapMetalAcquisitionNotIn.isChecked() ? 1 : 0);
        bean.setReportPublicSecurityOrgan(reportPublicSecurityOrgan.isChecked() ? 1 : 0);
        bean.setMonitorSaveMoreThanThirtyDay(monitorSaveMoreThanThirtyDay.isChecked() ? 1 : 0);
        bean.setFireFightingEquipment(fireFightingEquipment.isChecked() ? 1 : 0);
        return new Gson().toJson(bean);
    }
}
