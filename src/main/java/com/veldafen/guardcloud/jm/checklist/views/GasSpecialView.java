/*
 * Shows a fixed set of yes/no checklist items for a gas station inspection and turns their current
 * state into a JSON string. Each constructor inflates the layout into the view and binds all
 * eleven CollectRadioItem fields. getResult later reads those fields, copies each checked state
 * into a JMGasBean as 1 or 0, and serializes the bean with Gson. It keeps no state of its own, so
 * each call reflects what is checked at that moment.
 */
package com.veldafen.guardcloud.jm.checklist.views;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.google.gson.Gson;
import com.veldafen.bean.JMGasBean;
import com.veldafen.guardcloud.R;
import com.veldafen.ui.CollectRadioItem;

/**
 * 功能：基础检测单（加气站）
 */
public class GasSpecialView extends FrameLayout {

    //视频监控系统保存90天
    private CollectRadioItem videoSaveNinetyDay;

    //探头是否清洁完好无遮挡
    private CollectRadioItem probeClearAndCover;

    //进站加气车辆是否抽烟
    private CollectRadioItem inGasStationSmok;

    //瓶装液化石油气、车用液化石油气（LPG）灌装是否合规
    private CollectRadioItem petrolInBulkNorm;

    //消防器械、灭火器是否备齐
    private CollectRadioItem fireApparatusFullyEquipped;

    //LNG加气站销售现金是否大于3000元
    private CollectRadioItem cashCantMoreThanThreeThousand;

    //消防器械、灭火器是否过期
    private CollectRadioItem fireEquipmentExpired;

    //是否在厂区厂房安装减速带、禁止烟火等明显标语
    private CollectRadioItem installSpeedBumps;

    //是否严禁在厂房之外加气
    private CollectRadioItem outsideTheVehicle;

    //是否明火施工和烹饪
    private CollectRadioItem flameCooking;

    //是否定期开展消防、岗位应急演练，有演练记录
    private CollectRadioItem emergencyDrill;

    /**
     * Used when the view is created from code. Layout inflation uses the two-argument form below
     * for a view declared in XML, so both run initViews and the fields are bound either way.
     */
    public GasSpecialView(@NonNull Context context) {
        super(context);
        initViews(context);
    }

    public GasSpecialView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    private void initViews(Context context) {
        // Passing this as the root attaches the inflated layout as children of this FrameLayout,
        // which must happen before the findViewById calls below can find the items.
        inflate(context, R.layout.layout_gas_special, this);

        // Each lookup needs its id to exist in layout_gas_special; a missing id leaves the field
        // null and getResult then throws a NullPointerException on it.
        videoSaveNinetyDay = (CollectRadioItem) findViewById(R.id.collect_video_save_ninety_day);
        probeClearAndCover = (CollectRadioItem) findViewById(R.id.collect_probe_clear_and_cover);
        inGasStationSmok = (CollectRadioItem) findViewById(R.id.collect_in_gas_station_smok);
        petrolInBulkNorm = (CollectRadioItem) findViewById(R.id.collect_petrol_in_bulk_norm);
        fireApparatusFullyEquipped = (CollectRadioItem) findViewById(R.id.collect_fire_apparatus_fully_equipped);
        cashCantMoreThanThreeThousand = (CollectRadioItem) findViewById(R.id.collect_cash_cant_more_than_three_thousand);
        fireEquipmentExpired = (CollectRadioItem) findViewById(R.id.collect_fire_equipment_expired);
        installSpeedBumps = (CollectRadioItem) findViewById(R.id.collect_install_speed_bumps);
        outsideTheVehicle = (CollectRadioItem) findViewById(R.id.collect_outside_the_vehicle);
        flameCooking = (CollectRadioItem) findViewById(R.id.collect_flame_cooking);
        emergencyDrill = (CollectRadioItem) findViewById(R.id.collect_emergency_drill);
    }

    /**
     * Builds a fresh bean on every call, so nothing from an earlier call carries over. For
     * example, with only the emergency drill item checked, every setter receives 0 except
     * setEmergencyDrill, which receives 1.
     */
    public String getResult() {
        JMGasBean bean = new JMGasBean();
        bean.setVideoSaveNinetyDay(videoSaveNinetyDay.isChecked() ? 1 : 0);
        bean.setProbeClearAndCover(probeClearAndCover.isChecked() ? 1 : 0);
        bean.setInGasStationSmok(inGasStationSmok.isChecked() ? 1 : 0);
        bean.setPetrolInBulkNorm(petrolInBulkNorm.isChecked() ? 1 : 0);
        bean.setFireApparatusFullyEquipped(fireApparatusFullyEquipped.isChecked() ? 1 : 0);
        bean.setCashCantMoreThanThreeThousand(cashCantMoreThanThreeThousand.isChecked() ? 1 : 0);
        bean.setFireEquipmentExpired(fireEquipmentExpired.isChecked() ? 1 : 0);
        bean.setInstallSpeedBumps(installSpeedBumps.isChecked() ? 1 : 0);
        bean.setOutsideTheVehicle(outsideTheVehicle.isChecked() ? 1 : 0);
        bean.setFlameCooking(flameCooking.isChecked() ? 1 : 0);
        bean.setEmergencyDrill(emergencyDrill.isChecked() ? 1 : 0);
        return new Gson().toJson(bean);
    }
}
