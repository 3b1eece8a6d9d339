/*
 * Converts between the v2 server entities and the v1 entities and models used elsewhere in the
 * app, in both directions, through stateless static methods. Outgoing request bodies are built
 * from guest input or rental details, and incoming house, room, rent and alarm pages are flattened
 * into v1 list and detail shapes. Code-to-label lookups, and the reverse label-to-code lookups, go
 * through the shared DataMaps singleton. Three house-list converters apply the same optional
 * substring filter, and the alarm "Respone" converters turn a numeric status of 200 into
 * HttpRequest.CODE_SUCCESS. The OCR method differs from the rest: it writes into an entity the
 * caller passes in instead of returning a new one.
 */
package com.taltatec.fpm.bean;

import android.content.Context;
import android.text.TextUtils;

import com.taltatec.fpm.DataMaps;
import com.taltatec.fpm.bean.entity.v1.CommunityJsonEntity;
import com.taltatec.fpm.bean.entity.v1.GetAlarmDetailsEntity;
import com.taltatec.fpm.bean.entity.v1.GetAlarmExceptCardsWithHouseResponeEntity;
import com.taltatec.fpm.bean.entity.v1.GetAlarmExceptHousesRespone;
import com.taltatec.fpm.bean.entity.v1.GetAlarmExceptUnlockCardsResponeEntity;
import com.taltatec.fpm.bean.entity.v1.GetAlarmHouseEntity;
import com.taltatec.fpm.bean.entity.v1.GuestAddRequestJsonEntity;
import com.taltatec.fpm.bean.entity.v1.GuestDetailJsonEntity;
import com.taltatec.fpm.bean.entity.v1.GuestJsonEntity;
import com.taltatec.fpm.bean.entity.v1.RoomJsonEntity;
import com.taltatec.fpm.bean.entity.v2.RoomRentsEntity;
import com.taltatec.fpm.bean.entity.v2.SjAlarmHouseEntity;
import com.taltatec.fpm.bean.entity.v2.SjAlarmPageEntity;
import com.taltatec.fpm.bean.entity.v2.SjAlarmPageFaceEntity;
import com.taltatec.fpm.bean.entity.v2.SjBaiduIDOcrResultEntity;
import com.taltatec.fpm.bean.entity.v2.SjHouseListEntity;
import com.taltatec.fpm.bean.entity.v2.SjHouseRoomListEntity;
import com.taltatec.fpm.bean.entity.v2.SjNoticePlayAlarmHouseListEntity;
import com.taltatec.fpm.bean.entity.v2.SjRentAddEntity;
import com.taltatec.fpm.bean.entity.v2.SjRentDetailsEntity;
import com.taltatec.fpm.bean.entity.v2.SjRentUpdateRelaEntity;
import com.taltatec.fpm.bean.entity.v2.LanvoMexComHouseListEntity;
import com.taltatec.fpm.bean.models.v1.CommunityModel;
import com.taltatec.fpm.bean.models.v1.GuestDetailModel;
import com.taltatec.fpm.bean.models.v1.GuestModel;
import com.taltatec.fpm.bean.models.v1.RoomModel;
import com.taltatec.fpm.bean.models.v2.SjNoticePlayAlarmHouseModel;
import com.taltatec.fpm.bean.models.v2.LanvoMexComHouseModel;
import com.taltatec.fpm.core.R;
import com.taltatec.fpm.http.HttpRequest;
import com.taltatec.fpm.utils.IdentityParser;
import com.taltatec.fpm.utils.SystemUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Has no fields, so no call depends on an earlier one and the methods can run in any order or on
 * any thread that owns its arguments.
 */
public class SjBeanConverter {

    /**
     * Builds the rental-add request from the guest form, filling the user, rental-relation and
     * image sub-beans separately and attaching them to the outer entity at the end. The username
     * and ownerid arguments go into the user bean and the relation bean respectively, and
     * guestEntity must be non-null.
     */
    public static SjRentAddEntity toSjRentAddEntity(GuestAddRequestJsonEntity guestEntity, String username, String ownerid) {
        SjRentAddEntity sourceEntity = new SjRentAddEntity();
        SjRentAddEntity.UserBean sourceUserBean = new SjRentAddEntity.UserBean();
        SjRentAddEntity.SjRentRelaInsertVoBean sourceSjRentRelaInsertVoBean = new SjRentAddEntity.SjRentRelaInsertVoBean();
        SjRentAddEntity.Base64ImgVoBean sourceBase64ImgVoBean = new SjRentAddEntity.Base64ImgVoBean();
        // The guest entity holds display labels for sex and nation, and these lookups turn them
        // back into the keys the server stores. toGuestDetailJsonEntity does the opposite mapping.
        DataMaps dataMaps = DataMaps.getInstance();

        sourceUserBean.setUsername(username);
        sourceUserBean.setName(guestEntity.getName());
        sourceUserBean.setSex(dataMaps.getSexKey(guestEntity.getSex()));
        sourceUserBean.setNation(dataMaps.getNationKey(guestEntity.getMZ()));
        // Nationality is not taken from the guest input; it is always DataMaps.DEFAULT_COUNTRY.
        sourceUserBean.setNationality(DataMaps.DEFAULT_COUNTRY); //国籍
        sourceUserBean.setMobilePhone(guestEntity.getMobile());
        // The single mobile number from the form fills both the mobile and the telephone field.
        sourceUserBean.setTelPhone(guestEntity.getMobile());
        sourceUserBean.setAddress(guestEntity.getAddress());
        // Birthday, effective time and expiry time all pass through formatDateForCommit, so any
        // change to that formatter changes all three submitted dates together.
        sourceUserBean.setBirthday(SystemUtils.formatDateForCommit(guestEntity.getCSRQ()));
        sourceUserBean.setCertno(guestEntity.getIdCard());
        // Only an exact match with DEFAULT_CERTTYPE_HKB keeps that certificate type. An empty,
        // null or any other value falls back to DEFAULT_CERTTYPE.
        if (!TextUtils.isEmpty(guestEntity.getZJLX()) && DataMaps.DEFAULT_CERTTYPE_HKB.equals(guestEntity.getZJLX())) {
            sourceUserBean.setCerttype(DataMaps.DEFAULT_CERTTYPE_HKB);
        } else {
            sourceUserBean.setCerttype(DataMaps.DEFAULT_CERTTYPE);
        }
        // Political and status are fixed literals sent with every add request, whatever the guest
        // entered.
        sourceUserBean.setPolitical("13");
        sourceUserBean.setStatus("1");
        // The physical ID-card value fills certmac here and cardmac in the relation bean below, so
        // both carry the same value.
        sourceUserBean.setCertmac(guestEntity.getIdCardPhysics());
        sourceUserBean.setEffected_time(SystemUtils.formatDateForCommit(guestEntity.getEffectedTime()));
        sourceUserBean.setExpired_time(SystemUtils.formatDateForCommit(guestEntity.getExpiredTime()));
        sourceUserBean.setIssuedat(guestEntity.getIssuedat());

        sourceSjRentRelaInsertVoBean.setCardno(guestEntity.getIcCardSerial());
        sourceSjRentRelaInsertVoBean.setCardmac(guestEntity.getIdCardPhysics());
        // The guest's commId becomes the house id and its room value becomes the room id, and both
        // are passed through unchanged.
        sourceSjRentRelaInsertVoBean.setHouseid(guestEntity.getCommId());
        sourceSjRentRelaInsertVoBean.setRoomid(guestEntity.getRoom());
        sourceSjRentRelaInsertVoBean.setOwnerid(ownerid);

        // Two images are sent: JZZP as jzzp and the head image as smallzp.
        sourceBase64ImgVoBean.setJzzp(guestEntity.getJZZP());
        sourceBase64ImgVoBean.setSmallzp(guestEntity.getHeadImg());

        sourceEntity.setUser(sourceUserBean);
        sourceEntity.setBase64ImgVo(sourceBase64ImgVoBean);
        sourceEntity.setSjRentRelaInsertVo(sourceSjRentRelaInsertVoBean);
        return  sourceEntity;
    }

    /**
     * Flattens a paged house list into LanvoMexComHouseModel items, keeping only rows that match
     * the optional query. A null or empty query keeps every row, and data and rows must be
     * non-null or the size lookup throws.
     */
    public static LanvoMexComHouseListEntity toLanvoMexComHouseListEntity(SjHouseListEntity sjHouseListEntity, String query) {
        LanvoMexComHouseListEntity targetEntity = new LanvoMexComHouseListEntity();
        List<LanvoMexComHouseModel> lanvoMexComHouseModels = new ArrayList<>();
        int size = sjHouseListEntity.getData().getRows().size();
        boolean isNotNullQuery = !TextUtils.isEmpty(query);

        for (int i=0;i<size;i++) {
            LanvoMexComHouseModel targetModel = new LanvoMexComHouseModel();
            SjHouseListEntity.DataBean.RowsBean sourceRowsBean = sjHouseListEntity.getData().getRows().get(i);

            // A row is skipped only when neither shortname nor name contains the query. For
            // example, the query "East" keeps a row with shortname "East Gate". If either name is
            // null, the exception is printed and the row is kept rather than skipped.
            if (isNotNullQuery) {
                try {
                    if (!sourceRowsBean.getShortname().contains(query) && !sourceRowsBean.getName().contains(query))
                        continue;
                } catch (Exception e) {e.printStackTrace();}
            }

            // The numeric id is turned into a String because the model stores ids as text.
            targetModel.setId(String.valueOf(sourceRowsBean.getId()));
            targetModel.setName(sourceRowsBean.getShortname());
            targetModel.setFullName(sourceRowsBean.getName());
            // The net-user count is not supplied by this source, so it is always 0.
            targetModel.setNetUserCount(0);
            targetModel.setRentCount(sourceRowsBean.getRentcount());
            targetModel.setLastVerifyDate(sourceRowsBean.getLastVerifyDate());
            targetModel.setVerifyAlarm(sourceRowsBean.getVerifyAlarm());
            lanvoMexComHouseModels.add(targetModel);
        }
        targetEntity.setData(lanvoMexComHouseModels);
        return targetEntity;
    }

    /**
     * Applies the same row filter as the other house converters, but produces the lighter
     * notice/alarm model with only id, short name and full name.
     */
    public static SjNoticePlayAlarmHouseListEntity toSjNoticePlayHouseListEntity(SjHouseListEntity sjHouseListEntity, String query) {
        SjNoticePlayAlarmHouseListEntity targetEntity = new SjNoticePlayAlarmHouseListEntity();
        List<SjNoticePlayAlarmHouseModel> sjNoticePlayAlarmHouseModels = new ArrayList<>();
        int size = sjHouseListEntity.getData().getRows().size();
        boolean isNotNullQuery = !TextUtils.isEmpty(query);

        for (int i=0;i<size;i++) {
            SjNoticePlayAlarmHouseModel targetModel = new SjNoticePlayAlarmHouseModel();
            SjHouseListEntity.DataBean.RowsBean sourceRowsBean = sjHouseListEntity.getData().getRows().get(i);

            if (isNotNullQuery) {
                try {
                    if (!sourceRowsBean.getShortname().contains(query) && !sourceRowsBean.getName().contains(query))
                        continue;
                } catch (Exception e) {e.printStackTrace();}
            }

            targetModel.setId(String.valueOf(sourceRowsBean.getId()));
            targetModel.setName(sourceRowsBean.getShortname());
            // The full house name is stored in the fullAddress field of this model.
            targetModel.setFullAddress(sourceRowsBean.getName());
            sjNoticePlayAlarmHouseModels.add(targetModel);
        }
        targetEntity.setData(sjNoticePlayAlarmHouseModels);
        return targetEntity;
    }

    /**
     * Maps house rows to CommunityModel for the community list. It uses the same query filter and
     * null handling as toLanvoMexComHouseListEntity and also carries the room count and the verify
     * display style.
     */
    public static CommunityJsonEntity toCommunityJsonEntity(SjHouseListEntity sjHouseListEntity, String query) {
        CommunityJsonEntity response = new CommunityJsonEntity();
        List<CommunityModel> communityModelList = new ArrayList<>();
        int size = sjHouseListEntity.getData().getRows().size();
        boolean isNotNullQuery = !TextUtils.isEmpty(query);

        for (int i=0;i<size;i++) {
            CommunityModel communityModel = new CommunityModel();
            SjHouseListEntity.DataBean.RowsBean rowsBean = sjHouseListEntity.getData().getRows().get(i);

            if (isNotNullQuery) {
                try {
                    if (!rowsBean.getShortname().contains(query) && !rowsBean.getName().contains(query))
                        continue;
                } catch (Exception e) {e.printStackTrace();}
            }
            communityModel.setId(String.valueOf(rowsBean.getId()));
            communityModel.setRoomCount(rowsBean.getRoomcount());
            communityModel.setName(rowsBean.getShortname());
            communityModel.setFullName(rowsBean.getName());
            communityModel.setRentCount(rowsBean.getRentcount());
            communityModel.setLastVerifyDate(rowsBean.getLastVerifyDate());
            communityModel.setVerifyAlarm(rowsBean.getVerifyAlarm());
            communityModel.setVerifyShowStyle(rowsBean.getVerifyShowStyle());
            communityModelList.add(communityModel);
        }
        response.setData(communityModelList);
        return response;
    }

    /**
     * Maps room rows to RoomModel. Unlike the house converters, the filter checks only shortname
     * and has no try/catch, so a null shortname with a non-empty query throws out of this method.
     */
    public static RoomJsonEntity toRoomJsonEntity(SjHouseRoomListEntity sjHouseRoomListEntity, String query) {
        RoomJsonEntity response = new RoomJsonEntity();
        List<RoomModel> roomModelList = new ArrayList<>();
        int size = sjHouseRoomListEntity.getData().getRows().size();
        boolean isNotNullQuery = !TextUtils.isEmpty(query);

        for (int i=0;i<size;i++) {
            SjHouseRoomListEntity.DataBean.RowsBean rowsBean = sjHouseRoomListEntity.getData().getRows().get(i);

            if (isNotNullQuery) {
                // A substring match, so the query "10" keeps rooms "101" and "210".
                if (!rowsBean.getShortname().contains(query)) continue;
            }
            // The model is created only after the filter passes, so skipped rows allocate nothing.
            RoomModel roomModel = new RoomModel();
            roomModel.setId(String.valueOf(rowsBean.getId()));
            roomModel.setName(rowsBean.getShortname());
            roomModel.setEffAccountCountOfRoom(rowsBean.getEffAccountCountOfRoom());
            roomModel.setRentCount(rowsBean.getRentcount());
            roomModel.setLastVerifyDate(rowsBean.getLastVerifyDate());
            roomModel.setVerifyAlarm(rowsBean.getVerifyAlarm());
            roomModel.setVerifyShowStyle(rowsBean.getVerifyShowStyle());
            roomModelList.add(roomModel);
        }
        response.setData(roomModelList);
        return response;
    }

    /**
     * Converts every rent row into a GuestModel with no filtering. Each row must have a non-null
     * rentUser, because several fields are read from it.
     */
    public static GuestJsonEntity toGuestJsonEntity(RoomRentsEntity roomRentsEntity) {
        GuestJsonEntity response = new GuestJsonEntity();
        List<GuestModel> guestModelList = new ArrayList<>();
        int size = roomRentsEntity.getData().getRows().size();
        for (int i=0;i<size;i++) {
            GuestModel guestModel = new GuestModel();
            RoomRentsEntity.DataBean.RowsBean rowsBean = roomRentsEntity.getData().getRows().get(i);
            // The rental record id, house id and room id are turned into Strings.
            guestModel.setId(String.valueOf(rowsBean.getId()));
            guestModel.setCommunityId(String.valueOf(rowsBean.getHouseid()));
            guestModel.setHeadImg(rowsBean.getRentUser().getImgpath());
            guestModel.setName(rowsBean.getRentname());
            // The stored sex code is mapped back to a display label through DataMaps.
            guestModel.setSex(DataMaps.getInstance().getSex(rowsBean.getRentUser().getSex()));
            guestModel.setMobile(rowsBean.getRentphone());
            guestModel.setAddress(rowsBean.getRentUser().getAddress());
            guestModel.setIdCard(rowsBean.getRentUser().getCertno());
            guestModel.setJZRQ(rowsBean.getCrttime());
            guestModel.setNZZQX(rowsBean.getRentUser().getExpired_time());
            guestModel.setRoom(String.valueOf(rowsBean.getRoomid()));
            guestModel.setCardList(rowsBean.getCardList());
            guestModel.setNetWorkUser(rowsBean.isNetWorkUser());
            guestModel.setTestSign(rowsBean.isTestSign());
            // The raw row stays on the model. The RowsBean overload of toSjRentUpdateRelaEntity
            // accepts this same type.
            guestModel.setSourceBean(rowsBean);
            guestModelList.add(guestModel);
        }
        response.setData(guestModelList);
        return response;
    }

    /**
     * Builds the guest detail view from rental details. Coded fields are turned into labels
     * through DataMaps, and date-time strings are cut down to their date part. The data and
     * rentUser objects must be non-null.
     */
    public static GuestDetailJsonEntity toGuestDetailJsonEntity(SjRentDetailsEntity sjRentDetailsEntity) {
        DataMaps dataMaps = DataMaps.getInstance();
        GuestDetailJsonEntity response = new GuestDetailJsonEntity();
        GuestDetailModel guestDetail = new GuestDetailModel();
        SjRentDetailsEntity.DataBean.RentUserBean rentUserBean = sjRentDetailsEntity.getData().getRentUser();
        guestDetail.setAddress(rentUserBean.getAddress());
        try {
            guestDetail.setCSRQ(rentUserBean.getBirthday());
            // Keeps only the text before the first space, so "1990-01-02 08:00:00" becomes
            // "1990-01-02". An empty or null birthday becomes "".
            guestDetail.setCSRQ(TextUtils.isEmpty(rentUserBean.getBirthday()) ? "" : rentUserBean.getBirthday().split(" ")[0]);
        } catch (Exception e) {
            e.printStackTrace();
        }
        guestDetail.setCommunityId(String.valueOf(sjRentDetailsEntity.getData().getHouseid()));
        // Nationality, nation, sex, certificate type, degree, political status and check-in reason
        // are each mapped from a code to a label by their own DataMaps lookup.
        guestDetail.setGJ(dataMaps.getNationality(rentUserBean.getNationality()));
        guestDetail.setHeadImg(rentUserBean.getSimgpath());
        guestDetail.setZJJP(rentUserBean.getImgpath());
        guestDetail.setId(String.valueOf(sjRentDetailsEntity.getData().getId()));
        guestDetail.setIdCard(rentUserBean.getCertno());
        guestDetail.setMobile(rentUserBean.getTelPhone());
        guestDetail.setMZ(dataMaps.getNation(rentUserBean.getNation()));
        guestDetail.setName(rentUserBean.getName());
        // Joins the house name and room name with a hyphen, so "A" and "101" give "A-101". A null
        // part prints as "null".
        guestDetail.setRoom(String.format("%s-%s", sjRentDetailsEntity.getData().getHousename(), sjRentDetailsEntity.getData().getRoomname()));
        guestDetail.setSex(dataMaps.getSex(rentUserBean.getSex()));
        guestDetail.setZJLX(dataMaps.getCertType(rentUserBean.getCerttype()));
        guestDetail.setWHCD(dataMaps.getDegree(rentUserBean.getDegree()));
        guestDetail.setZZMM(dataMaps.getPolitical(rentUserBean.getPolitical()));
        // The check-in reason label comes from the user's description field.
        guestDetail.setZZSY(dataMaps.getCheckinReason(rentUserBean.getDescription())); //入住原因
        guestDetail.setCSZY(rentUserBean.getOccupation());
        guestDetail.setMarital(rentUserBean.getMarital_status()); //婚姻状况
        // The check-in date comes from the first card's start date. A null or empty card list
        // throws inside the try, so JZRQ is simply left unset.
        try {
            List<SjRentDetailsEntity.DataBean.CardListBean> cardlist = sjRentDetailsEntity.getData().getCardList();
            SjRentDetailsEntity.DataBean.CardListBean firstCard = cardlist.get(0);
            guestDetail.setJZRQ(firstCard.getStartdate());
            // Keeps only the date part of the start date, or "" when it is empty.
            guestDetail.setJZRQ(TextUtils.isEmpty(firstCard.getStartdate()) ? "" : firstCard.getStartdate().split(" ")[0]);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The end date is read in its own try block, so a failure here leaves NZZQX unset and does
        // not affect the fields set before it.
        try {
            List<SjRentDetailsEntity.DataBean.CardListBean> cardlist = sjRentDetailsEntity.getData().getCardList();
            SjRentDetailsEntity.DataBean.CardListBean firstCard = cardlist.get(0);
            guestDetail.setNZZQX(firstCard.getEnddate());
            guestDetail.setNZZQX(TextUtils.isEmpty(firstCard.getEnddate()) ? "" : firstCard.getEnddate().split(" ")[0]);
        } catch (Exception e) {
            e.printStackTrace();
        }

        response.setData(guestDetail);
        return response;
    }

    /**
     * Turns an alarm page into the v1 alarm-detail shape, copying the status and total and
     * rebuilding each row.
     */
    public static GetAlarmDetailsEntity toGetAlarmDetailsEntity(SjAlarmPageEntity sjAlarmPageEntity) {
        GetAlarmDetailsEntity returnEntity = new GetAlarmDetailsEntity();
        GetAlarmDetailsEntity.DataBean returnDataBean = new GetAlarmDetailsEntity.DataBean();
        List<GetAlarmDetailsEntity.DataBean.RowsBean> returnRowsBeans = new ArrayList<>();
        returnEntity.setStatus(sjAlarmPageEntity.getStatus());
        returnDataBean.setTotal(sjAlarmPageEntity.getData().getTotal());

        // The source rows list must be non-null. An empty list gives an empty rows result with the
        // total still copied.
        List<SjAlarmPageEntity.DataBean.RowsBean> sjRowBeans = sjAlarmPageEntity.getData().getRows();
        for (int i=0;i<sjRowBeans.size();i++) {
            SjAlarmPageEntity.DataBean.RowsBean alarmRowsBean = new SjAlarmPageEntity.DataBean.RowsBean();
            alarmRowsBean = sjRowBeans.get(i);
            GetAlarmDetailsEntity.DataBean.RowsBean rowsBean = new GetAlarmDetailsEntity.DataBean.RowsBean();
            rowsBean.setId(alarmRowsBean.getId());
            // The alarm id and the row id both take the source row's id.
            rowsBean.setAlarmId(alarmRowsBean.getId());
            rowsBean.setHouseName(alarmRowsBean.getRoomName());
            rowsBean.setCrtTime(alarmRowsBean.getCrtTime());
            rowsBean.setAlarmId(alarmRowsBean.getId());
            // optStatus arrives as text and is parsed to an int. A non-numeric or null value
            // throws a NumberFormatException that is not caught here.
            rowsBean.setOptStatus(Integer.parseInt(alarmRowsBean.getOptStatus()));
            // Each row must have a rentUser. Its username, certificate number and image name and
            // path identify the person in the alarm.
            rowsBean.setParUserName(alarmRowsBean.getRentUser().getUsername());
            rowsBean.setParUserIdcard(alarmRowsBean.getRentUser().getCertno());
            rowsBean.setParImgName(alarmRowsBean.getRentUser().getImgname());
            rowsBean.setImgPath(alarmRowsBean.getRentUser().getImgpath());
            returnRowsBeans.add(rowsBean);
        }
        returnDataBean.setRows(returnRowsBeans);
        returnEntity.setData(returnDataBean);
        returnEntity.setStatus(sjAlarmPageEntity.getStatus());
        return returnEntity;
    }

    /**
     * Maps alarm rows to exceptional-card entries, one entry per row, using only the first card of
     * each row.
     */
    public static GetAlarmExceptCardsWithHouseResponeEntity toGetAlarmExceptCardsWithHouseResponeEntity(SjAlarmPageEntity sjAlarmPageEntity) {
        GetAlarmExceptCardsWithHouseResponeEntity responeEntity = new GetAlarmExceptCardsWithHouseResponeEntity();
        ArrayList<GetAlarmExceptCardsWithHouseResponeEntity.DataBean> dataBeans = new ArrayList<>();
        List<SjAlarmPageEntity.DataBean.RowsBean> rowsBeans = sjAlarmPageEntity.getData().getRows();

        for (int i=0;i<rowsBeans.size();i++) {
            GetAlarmExceptCardsWithHouseResponeEntity.DataBean responeRowsBean = new GetAlarmExceptCardsWithHouseResponeEntity.DataBean();
            SjAlarmPageEntity.DataBean.RowsBean rowsBean = rowsBeans.get(i);
            // Takes card index 0, so every row needs at least one card. An empty or null card list
            // throws out of the method.
            SjAlarmPageEntity.DataBean.RowsBean.CardListBean cardListBean = rowsBean.getCardList().get(0);
            responeRowsBean.setIcId(cardListBean.getId());
            responeRowsBean.setCardSerial(cardListBean.getCardmac());
            // The deactivation time shown is the alarm's creation time.
            responeRowsBean.setDeactiveTime(rowsBean.getCrtTime());
            responeRowsBean.setUserName(rowsBean.getRentUser().getName());
            responeRowsBean.setTelePhone(rowsBean.getRentUser().getTelPhone());
            dataBeans.add(responeRowsBean);
        }
        // Status 200 becomes CODE_SUCCESS, and any other value, such as 500, becomes CODE_ERROR.
        responeEntity.setCode(200 == sjAlarmPageEntity.getStatus() ? HttpRequest.CODE_SUCCESS : HttpRequest.CODE_ERROR);
        // The message is always empty, and callers go by the code alone.
        responeEntity.setMsg("");
        responeEntity.setData(dataBeans);
        return responeEntity;
    }

    /**
     * Reduces alarm house rows to id and name pairs. The server status is passed on as it is
     * rather than turned into a success or error code.
     */
    public static GetAlarmHouseEntity toGetAlarmHouseEntity(SjAlarmHouseEntity sjAlarmHouseEntity) {
        GetAlarmHouseEntity getAlarmHouseEntity = new GetAlarmHouseEntity();
        List<GetAlarmHouseEntity.DataBean.RowsBean> rowsBeans = new ArrayList<>();
        GetAlarmHouseEntity.DataBean dataBean = new GetAlarmHouseEntity.DataBean();
        List<SjAlarmHouseEntity.Data.Rows> sjReportsBeans = sjAlarmHouseEntity.getData().getRows();

        for (int i=0;i<sjReportsBeans.size();i++) {
            GetAlarmHouseEntity.DataBean.RowsBean rowsBean = new GetAlarmHouseEntity.DataBean.RowsBean();
            SjAlarmHouseEntity.Data.Rows sjReportsBean = sjReportsBeans.get(i);
            rowsBean.setId(sjReportsBean.getId());
            rowsBean.setName(sjReportsBean.getName());
            rowsBeans.add(rowsBean);
        }
        dataBean.setRows(rowsBeans);
        getAlarmHouseEntity.setData(dataBean);
        getAlarmHouseEntity.setStatus(sjAlarmHouseEntity.getStatus());
        return getAlarmHouseEntity;
    }

    /**
     * Maps alarm house rows to the "Respone" shape with a string id, name, community name and room
     * count, and turns the status into a code in the same way as the other "Respone" converters.
     */
    public static GetAlarmExceptHousesRespone toGetAlarmExceptHousesRespone(SjAlarmHouseEntity sjAlarmHouseEntity) {
        GetAlarmExceptHousesRespone getAlarmExceptHousesRespone = new GetAlarmExceptHousesRespone();
        ArrayList<GetAlarmExceptHousesRespone.DataBean> dataBeans = new ArrayList<>();
        List<SjAlarmHouseEntity.Data.Rows> rowsBeans = sjAlarmHouseEntity.getData().getRows();

        for (int i=0;i<rowsBeans.size();i++) {
            GetAlarmExceptHousesRespone.DataBean dataBean = new GetAlarmExceptHousesRespone.DataBean();
            SjAlarmHouseEntity.Data.Rows rowsBean = rowsBeans.get(i);
            dataBean.setId(String.valueOf(rowsBean.getId()));
            dataBean.setName(rowsBean.getName());
            dataBean.setFullName(String.valueOf(rowsBean.getCommname()));
            dataBean.setRoomCount(rowsBean.getRoomcount());
            dataBeans.add(dataBean);
        }
        // Only a status of exactly 200 counts as success.
        getAlarmExceptHousesRespone.setCode(200 == sjAlarmHouseEntity.getStatus() ? HttpRequest.CODE_SUCCESS : HttpRequest.CODE_ERROR);
        getAlarmExceptHousesRespone.setMsg("");
        getAlarmExceptHousesRespone.setData(dataBeans);
        return  getAlarmExceptHousesRespone;
    }

    /**
     * Maps face-alarm rows to unlock records that carry only the time and the user name.
     */
    public static GetAlarmExceptUnlockCardsResponeEntity toGetAlarmExceptUnlockCardsResponeEntity(SjAlarmPageFaceEntity sjAlarmPageFaceEntity) {
        GetAlarmExceptUnlockCardsResponeEntity getAlarmExceptUnlockCardsResponeEntity = new GetAlarmExceptUnlockCardsResponeEntity();
        ArrayList<GetAlarmExceptUnlockCardsResponeEntity.DataBean> dataBeans = new ArrayList<>();
        List<SjAlarmPageFaceEntity.Data.Rows> rowsBeans = sjAlarmPageFaceEntity.getData().getRows();

        for (int i=0;i<rowsBeans.size();i++) {
            GetAlarmExceptUnlockCardsResponeEntity.DataBean dataBean = new GetAlarmExceptUnlockCardsResponeEntity.DataBean();
            SjAlarmPageFaceEntity.Data.Rows rowsBean = rowsBeans.get(i);
            // The row's statDate is used as the unlock time.
            dataBean.setUnlockDatetime(rowsBean.getStatDate());
            dataBean.setUserName(rowsBean.getParUserName());
            dataBeans.add(dataBean);
        }
        // Status 200 becomes CODE_SUCCESS and anything else becomes CODE_ERROR, with an empty
        // message.
        getAlarmExceptUnlockCardsResponeEntity.setCode(200 == sjAlarmPageFaceEntity.getStatus() ? HttpRequest.CODE_SUCCESS : HttpRequest.CODE_ERROR);
        getAlarmExceptUnlockCardsResponeEntity.setMsg("");
        getAlarmExceptUnlockCardsResponeEntity.setData(dataBeans);
        return getAlarmExceptUnlockCardsResponeEntity;
    }

    /**
     * Builds an update request from full rental details. It copies the user's id, occupation,
     * description, phone and check-in time and term, plus the relation's id, house, room and rent
     * ids.
     */
    public static SjRentUpdateRelaEntity toSjRentUpdateRelaEntity(SjRentDetailsEntity sjRentDetailsEntity) {
        SjRentUpdateRelaEntity sjRentUpdateRelaEntity = new SjRentUpdateRelaEntity();
        SjRentUpdateRelaEntity.SjRentRelaBean sjRentRelaBean = new SjRentUpdateRelaEntity.SjRentRelaBean();
        SjRentUpdateRelaEntity.UserBean userBean = new SjRentUpdateRelaEntity.UserBean();
        // Both the data object and its rentUser must be non-null.
        SjRentDetailsEntity.DataBean.RentUserBean rentUserBean = sjRentDetailsEntity.getData().getRentUser();
        SjRentDetailsEntity.DataBean dataBean = sjRentDetailsEntity.getData();
        userBean.setId(rentUserBean.getId());
        userBean.setOccupation(rentUserBean.getOccupation());
        userBean.setDescription(rentUserBean.getDescription());
        userBean.setTelPhone(rentUserBean.getTelPhone());
        userBean.setCheckin_time(rentUserBean.getCheckin_time());
        userBean.setCheckin_term(rentUserBean.getCheckin_term());
        sjRentRelaBean.setId(dataBean.getId());
        sjRentRelaBean.setHouseid(dataBean.getHouseid());
        sjRentRelaBean.setRoomid(dataBean.getRoomid());
        sjRentRelaBean.setRentid(dataBean.getRentid());
        sjRentUpdateRelaEntity.setUser(userBean);
        sjRentUpdateRelaEntity.setSjRentRela(sjRentRelaBean);
        return sjRentUpdateRelaEntity;
    }

    /**
     * Builds an update request from a list row. Only identifiers are filled, and the same row id
     * goes into both the user bean and the relation bean. The other user fields keep the bean's
     * defaults.
     */
    public static SjRentUpdateRelaEntity toSjRentUpdateRelaEntity(RoomRentsEntity.DataBean.RowsBean rowsBean) {
        SjRentUpdateRelaEntity sjRentUpdateRelaEntity = new SjRentUpdateRelaEntity();
        SjRentUpdateRelaEntity.SjRentRelaBean sjRentRelaBean = new SjRentUpdateRelaEntity.SjRentRelaBean();
        SjRentUpdateRelaEntity.UserBean userBean = new SjRentUpdateRelaEntity.UserBean();
        userBean.setId(rowsBean.getId());
        sjRentRelaBean.setId(rowsBean.getId());
        sjRentRelaBean.setHouseid(rowsBean.getHouseid());
        sjRentRelaBean.setRoomid(rowsBean.getRoomid());
        sjRentRelaBean.setRentid(rowsBean.getRentid());
        sjRentUpdateRelaEntity.setUser(userBean);
        sjRentUpdateRelaEntity.setSjRentRela(sjRentRelaBean);
        return sjRentUpdateRelaEntity;
    }

    /**
     * Merges OCR results into an existing guest entity in place. Each field is overwritten only
     * when the OCR text for it is non-empty, so values the user already entered are kept
     * otherwise. The data object and each of its word holders must be non-null.
     */
    public static void toGuestAddRequestJsonEntityFromOcr(Context context, SjBaiduIDOcrResultEntity sjBaiduIDOcrResultEntity, GuestAddRequestJsonEntity entity) {
        // The ID number is accepted only if a birthday can be parsed from it. If it cannot, the
        // ID, birthday and sex fields are all left unchanged.
        String tempCsrq = IdentityParser.getBirthday(sjBaiduIDOcrResultEntity.data.cardNo.words);
        boolean isCsrq = !TextUtils.isEmpty(tempCsrq);
        if (!TextUtils.isEmpty(sjBaiduIDOcrResultEntity.data.cardNo.words) && isCsrq) {
            entity.setIdCard(sjBaiduIDOcrResultEntity.data.cardNo.words);
            // The birthday is taken from the ID number, not from OCR text, and formatted for
            // display with the birthday date type.
            entity.setCSRQ(SystemUtils.formatCertDateShow(IdentityParser.getBirthday(entity.getIdCard()), SystemUtils.DateType.birthday));
            // The sex label comes from the ID's sex code. A code that is neither MAN nor WOMAN
            // leaves the existing sex unchanged.
            int sexCode = IdentityParser.getSexCode(entity.getIdCard());
            if (sexCode == DataMaps.Sex.MAN) entity.setSex(context.getString(R.string.sex_man));
            else if (sexCode == DataMaps.Sex.WOMAN) entity.setSex(context.getString(R.string.sex_woman));
        }
        // The name is copied only when OCR returned text for it.
        if (!TextUtils.isEmpty(sjBaiduIDOcrResultEntity.data.name.words)) {
            entity.setName(sjBaiduIDOcrResultEntity.data.name.words);
        }
        // The hometown text from OCR fills the address field.
        if (!TextUtils.isEmpty(sjBaiduIDOcrResultEntity.data.hometown.words)) {
            entity.setAddress(sjBaiduIDOcrResultEntity.data.hometown.words);
        }
        // The suffix character is removed from the nation text before testing, so an input made of
        // only that character sets nothing. The nation words must be non-null, because replaceAll
        // is called on them directly.
        if (!TextUtils.isEmpty(sjBaiduIDOcrResultEntity.data.nation.words.replaceAll("族",""))) {
            entity.setMZ(sjBaiduIDOcrResultEntity.data.nation.words.replaceAll("族",""));
        }
    }

}
