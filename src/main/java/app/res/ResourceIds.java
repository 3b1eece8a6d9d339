/*
 * Holds the application's resource identifiers as public static int fields, one per named entry,
 * with no methods, so callers read a field by name and pass the number on. Each value is a literal
 * assigned when the class is initialized, and the values strictly increase down the list, so no
 * two fields share a number. The fields are not final, so any code can reassign them. They are
 * also not constant expressions: Java rejects them as switch case labels, and every read fetches
 * the current value instead of one copied in at compile time. The class is abstract, so it cannot
 * be created with new and is only used through its static fields.
 */
package app.res;

/**
 * APP的资源信息
 */
public abstract class ResourceIds {
    /**
     * Starts the agc_ block, which runs without a break from 2131755036 to 2131755069, thirty-four
     * fields one apart. Each value is its own literal, so editing one leaves the rest unchanged,
     * but inserting a field here with a new number would break the unbroken ascending run the list
     * keeps now.
     */
    public static int agc_0692DAD5D21427E7CCE627E8DC1ED71FDB307EBDC4DFB3A554BC60FCCE38E034 = 2131755036;
    public static int agc_109B7B0344C0EDE50A1F3332C0015C78281E801719F522B4F20FDF815A5BCC3F = 2131755037;
    public static int agc_1DAF2070F644F3B6CEA88178D5DA98CE4A7A380B545F415B1A228519B1E134C8 = 2131755038;
    /**
     * Of the agc_ names, this suffix and the ones at 2131755063, 2131755066 and 2131755068 are the
     * only four that have no field with the same suffix in the agc_plugin_ block. The other thirty
     * agc_ suffixes all appear there too.
     */
    public static int agc_1F79ACBA9BD8A7666759524C3052C88689CBB5873811854517CBBE65DC268EAA = 2131755039;
    public static int agc_2CF9BE2236D08368B0649449A8546AA52B2038D467F630312C146F9EA821AC2E = 2131755040;
    public static int agc_3C5E7223FA10AEB1FFA081C86F85F3C23A0526877FBC6A3A77C4D36A7BA9AAB3 = 2131755041;
    public static int agc_42CFA4FE0F87541B3B3F9793F5D829BE381703BB99853CCC25D018996F251536 = 2131755042;
    public static int agc_432BA784B7D2E3A6C73AB69659D3300DC6258E318543A10B50EA4B770C67DAB3 = 2131755043;
    public static int agc_4E59F3D37D339A997CACA4A0C457DAA94A1F044555D950F1F9835B0B6F600D38 = 2131755044;
    public static int agc_52C6C717F2BEA9936D7DEDC27E412B9E7AC9A6642A6D0AEE353B2B14737100F5 = 2131755045;
    public static int agc_55A14C88686718883C90D427958F540EC05210E430ED915D772D8F34C350D08B = 2131755046;
    public static int agc_56BB9FCDF7DAFDC12F18BE8BF765769B14E090D615353A1FF24238CC17EF2F2F = 2131755047;
    public static int agc_5B5AF298A58B98DB86A04DB0E3B1924F7EAC7A14CA781F042E5F999BD413CC9E = 2131755048;
    public static int agc_63F3255D837430EC4C799B2B5A8091A554A101C6FAC114907463E723AF33B544 = 2131755049;
    public static int agc_66412D70318648FA3BDD00A3CB2E73EE439F788EBA8010232B3B145A1ADE18F4 = 2131755050;
    public static int agc_69589FA8E5257AA8E3C477503B5586F4B4981C77F69B612318E3FC7AF1B00890 = 2131755051;
    public static int agc_6D239E4C2FF1354F6DBB62ED715B0B2A4058A2C1B368EB9F5FAF8B457ED28FA6 = 2131755052;
    public static int agc_6DC2F1E7B3508CE97B8A34B184EAD19FADAAC83160422DE0BA2F78B0438C6A98 = 2131755053;
    public static int agc_7AE336DAB422A03E8E8A5A88C60ACA96939FAAC47AFC07F2870F0CAD9FB9C952 = 2131755054;
    public static int agc_82EF8D63B2BE36159522C21C4D086D73D713FEEEE73A9F1FAF569DFCE12A4EAD = 2131755055;
    /**
     * The suffixes in these names are opaque identifiers. Copy them exactly when looking them up,
     * because code that refers to one of these fields has to match the full name character for
     * character.
     */
    public static int agc_840FE2348B9312C51373EFB2E2F030D10C43688DDE98467C8DD63AC7DC1855AB = 2131755056;
    public static int agc_864E57EAF6D5DB70BE861700AFF6C17A93A9D202732BCB4048B0CDBB6EBF578F = 2131755057;
    public static int agc_8CBEB54DD45F5D2D07C517A93D2C07AC37E088876F07FDDF2D74CEFF5500AE68 = 2131755058;
    public static int agc_943F28EFD067BBA193A2BABED8B2DCC2AB346B483A7A7FFE4EEF97B6A6E8E95B = 2131755059;
    public static int agc_A957AA80726AF0C438189B1E3703E5FF6FE072D7AEA1E90C98FC5AD863C11F19 = 2131755060;
    public static int agc_B1D468BFE76734080F76B2B7AFCD4E74561AE0CB6D3E48BC35857EFB95EA0BA0 = 2131755061;
    public static int agc_B306EDA810E24A85B9E96B29457CBA22E7AB7624F9F2D241D325EAA1B74DAB4B = 2131755062;
    public static int agc_B9EAB77AB7FDFB9A9577EEAC5B15C13D00CD198883FD8D2BCF6CD048B1DB8EAC = 2131755063;
    public static int agc_C3DED0D7C90067F30C634C6CDEFFC61344FA2694CC52ECE824A3F70C8CDFA666 = 2131755064;
    public static int agc_C4330BAE8FC09BD4A959CF04DAEE8EFE115C9EDA57BA69F3289EE86FD4D9202E = 2131755065;
    public static int agc_D96112F0F656550C8068DE16CF313478D253DDAF4E18EEE01F6D94CA6DD5013F = 2131755066;
    public static int agc_EB3381D0A0BF05A68A3A3BB3A0A5F32CA98503EC69D0CA217FC3A1403801B633 = 2131755067;
    public static int agc_F56D9E20C47154729D3F411FD73FA2BDDF0330EB0A9873ACC352CC371FC5A767 = 2131755068;
    public static int agc_F8EBEB2E04C248348C1BA7F1864FC2965663846860E09D6B39E6EA5DE4E88862 = 2131755069;
    /**
     * Starts the agc_plugin_ block, thirty-two fields numbered 2131755070 through 2131755101 with
     * no gaps. They pick up exactly where the agc_ block ends at 2131755069, so the two blocks
     * form one continuous run of sixty-six numbers.
     */
    public static int agc_plugin_0692DAD5D21427E7CCE627E8DC1ED71FDB307EBDC4DFB3A554BC60FCCE38E034 = 2131755070;
    public static int agc_plugin_109B7B0344C0EDE50A1F3332C0015C78281E801719F522B4F20FDF815A5BCC3F = 2131755071;
    public static int agc_plugin_1DAF2070F644F3B6CEA88178D5DA98CE4A7A380B545F415B1A228519B1E134C8 = 2131755072;
    /**
     * This suffix and the one at 2131755099 appear only in the agc_plugin_ block and have no agc_
     * counterpart. With the four agc_-only suffixes, that is why the blocks hold thirty-four and
     * thirty-two entries around thirty shared suffixes.
     */
    public static int agc_plugin_20C39C427C0DC45EDDE623F1961B39EF8692D82E13D5C53E83B87FE9C2545BE3 = 2131755073;
    public static int agc_plugin_2CF9BE2236D08368B0649449A8546AA52B2038D467F630312C146F9EA821AC2E = 2131755074;
    public static int agc_plugin_3C5E7223FA10AEB1FFA081C86F85F3C23A0526877FBC6A3A77C4D36A7BA9AAB3 = 2131755075;
    public static int agc_plugin_42CFA4FE0F87541B3B3F9793F5D829BE381703BB99853CCC25D018996F251536 = 2131755076;
    public static int agc_plugin_432BA784B7D2E3A6C73AB69659D3300DC6258E318543A10B50EA4B770C67DAB3 = 2131755077;
    public static int agc_plugin_4E59F3D37D339A997CACA4A0C457DAA94A1F044555D950F1F9835B0B6F600D38 = 2131755078;
    public static int agc_plugin_52C6C717F2BEA9936D7DEDC27E412B9E7AC9A6642A6D0AEE353B2B14737100F5 = 2131755079;
    public static int agc_plugin_55A14C88686718883C90D427958F540EC05210E430ED915D772D8F34C350D08B = 2131755080;
    public static int agc_plugin_56BB9FCDF7DAFDC12F18BE8BF765769B14E090D615353A1FF24238CC17EF2F2F = 2131755081;
    public static int agc_plugin_5B5AF298A58B98DB86A04DB0E3B1924F7EAC7A14CA781F042E5F999BD413CC9E = 2131755082;
    public static int agc_plugin_63F3255D837430EC4C799B2B5A8091A554A101C6FAC114907463E723AF33B544 = 2131755083;
    public static int agc_plugin_66412D70318648FA3BDD00A3CB2E73EE439F788EBA8010232B3B145A1ADE18F4 = 2131755084;
    public static int agc_plugin_69589FA8E5257AA8E3C477503B5586F4B4981C77F69B612318E3FC7AF1B00890 = 2131755085;
    public static int agc_plugin_6D239E4C2FF1354F6DBB62ED715B0B2A4058A2C1B368EB9F5FAF8B457ED28FA6 = 2131755086;
    public static int agc_plugin_6DC2F1E7B3508CE97B8A34B184EAD19FADAAC83160422DE0BA2F78B0438C6A98 = 2131755087;
    public static int agc_plugin_7AE336DAB422A03E8E8A5A88C60ACA96939FAAC47AFC07F2870F0CAD9FB9C952 = 2131755088;
    public static int agc_plugin_82EF8D63B2BE36159522C21C4D086D73D713FEEEE73A9F1FAF569DFCE12A4EAD = 2131755089;
    public static int agc_plugin_840FE2348B9312C51373EFB2E2F030D10C43688DDE98467C8DD63AC7DC1855AB = 2131755090;
    public static int agc_plugin_864E57EAF6D5DB70BE861700AFF6C17A93A9D202732BCB4048B0CDBB6EBF578F = 2131755091;
    public static int agc_plugin_8CBEB54DD45F5D2D07C517A93D2C07AC37E088876F07FDDF2D74CEFF5500AE68 = 2131755092;
    public static int agc_plugin_943F28EFD067BBA193A2BABED8B2DCC2AB346B483A7A7FFE4EEF97B6A6E8E95B = 2131755093;
    public static int agc_plugin_A957AA80726AF0C438189B1E3703E5FF6FE072D7AEA1E90C98FC5AD863C11F19 = 2131755094;
    public static int agc_plugin_B1D468BFE76734080F76B2B7AFCD4E74561AE0CB6D3E48BC35857EFB95EA0BA0 = 2131755095;
    public static int agc_plugin_B306EDA810E24A85B9E96B29457CBA22E7AB7624F9F2D241D325EAA1B74DAB4B = 2131755096;
    public static int agc_plugin_C3DED0D7C90067F30C634C6CDEFFC61344FA2694CC52ECE824A3F70C8CDFA666 = 2131755097;
    public static int agc_plugin_C4330BAE8FC09BD4A959CF04DAEE8EFE115C9EDA57BA69F3289EE86FD4D9202E = 2131755098;
    /**
     * A field whose suffix appears only among the agc_plugin_ names. Like its neighbours, it holds
     * one literal and is not derived from any other field.
     */
    public static int agc_plugin_DA2F073E06F78938166F247273729DFE465BF7E46105C13CE7CC651047BF0CA4 = 2131755099;
    public static int agc_plugin_EB3381D0A0BF05A68A3A3BB3A0A5F32CA98503EC69D0CA217FC3A1403801B633 = 2131755100;
    /**
     * Last of the agc_plugin_ fields at 2131755101. The next field jumps to 2131755103, so
     * 2131755102 belongs to no field in this class.
     */
    public static int agc_plugin_F8EBEB2E04C248348C1BA7F1864FC2965663846860E09D6B39E6EA5DE4E88862 = 2131755101;
    /**
     * The app_ entries take three consecutive numbers, 2131755103 to 2131755105. After them the
     * numbering skips 2131755106 through 2131755109 before the btn_ entries begin.
     */
    public static int app_name = 2131755103;
    public static int app_technical_support = 2131755104;
    public static int app_undertaker = 2131755105;
    /**
     * The btn_ block is the longest unbroken run in the class. It holds sixty-eight fields from
     * 2131755110 to 2131755177, each one above the one before, in the same alphabetical order as
     * the names.
     */
    public static int btn_account_login = 2131755110;
    public static int btn_action_feedback = 2131755111;
    public static int btn_add_uav = 2131755112;
    public static int btn_agree = 2131755113;
    public static int btn_approve = 2131755114;
    public static int btn_auth_now = 2131755115;
    public static int btn_back = 2131755116;
    public static int btn_bind_device_now = 2131755117;
    public static int btn_bind_now = 2131755118;
    /**
     * A plain int field like the others. Comparing an id read from here against another int has to
     * use if or equals-style checks, not a switch case label, because the field is not final.
     */
    public static int btn_cancel = 2131755119;
    public static int btn_cancel_task = 2131755120;
    public static int btn_change_defense = 2131755121;
    public static int btn_change_phone = 2131755122;
    public static int btn_change_team = 2131755123;
    public static int btn_clear_all = 2131755124;
    public static int btn_clear_select = 2131755125;
    public static int btn_clock_in = 2131755126;
    public static int btn_clue_report = 2131755127;
    public static int btn_clue_report_strategy = 2131755128;
    public static int btn_copy_task = 2131755129;
    public static int btn_del_task = 2131755130;
    public static int btn_execute_task = 2131755131;
    public static int btn_forget_pwd = 2131755132;
    public static int btn_get_code = 2131755133;
    public static int btn_get_police_info = 2131755134;
    public static int btn_get_task = 2131755135;
    public static int btn_go_setting = 2131755136;
    public static int btn_immediate_perfect = 2131755137;
    public static int btn_join_defense = 2131755138;
    public static int btn_join_mass_defense_force = 2131755139;
    public static int btn_join_other_team = 2131755140;
    public static int btn_join_police_team = 2131755141;
    public static int btn_join_zealous_team = 2131755142;
    public static int btn_login = 2131755143;
    public static int btn_login_out = 2131755144;
    public static int btn_logout_cancel = 2131755145;
    public static int btn_logout_defense = 2131755146;
    public static int btn_logout_keep_on = 2131755147;
    public static int btn_logout_wait = 2131755148;
    public static int btn_look_apply_record = 2131755149;
    public static int btn_mobile_register = 2131755150;
    public static int btn_modify_apply = 2131755151;
    public static int btn_more = 2131755152;
    public static int btn_no_agree = 2131755153;
    public static int btn_no_open = 2131755154;
    public static int btn_push_task = 2131755155;
    public static int btn_re_auth = 2131755156;
    public static int btn_register = 2131755157;
    public static int btn_registration_certificate = 2131755158;
    public static int btn_report_take_off_site = 2131755159;
    public static int btn_reset_pwd = 2131755160;
    public static int btn_retry = 2131755161;
    public static int btn_save_qr_code = 2131755162;
    public static int btn_search = 2131755163;
    public static int btn_share = 2131755164;
    public static int btn_sign_in = 2131755165;
    public static int btn_sign_in_done = 2131755166;
    public static int btn_sign_out = 2131755167;
    public static int btn_stop_task = 2131755168;
    public static int btn_submit = 2131755169;
    public static int btn_submit_clue_report = 2131755170;
    public static int btn_submit_modify = 2131755171;
    public static int btn_sure = 2131755172;
    public static int btn_sure_point = 2131755173;
    public static int btn_sync_change = 2131755174;
    public static int btn_unbind = 2131755175;
    public static int btn_update_now = 2131755176;
    public static int btn_wechat_login = 2131755177;
    /**
     * The two category_ fields continue straight on from the last btn_ value, at 2131755178 and
     * 2131755179. The numbering then breaks until 2131755195, so the fifteen numbers from
     * 2131755180 to 2131755194 belong to no field in this class.
     */
    public static int category_clue_handle_processing = 2131755178;
    public static int category_clue_info = 2131755179;
    /**
     * The g_plant_ fields run from 2131755195 to 2131755197. The value 2131755198 is then skipped
     * before the hint_ block starts.
     */
    public static int g_plant_loading = 2131755195;
    public static int g_plant_permission_is_denied = 2131755196;
    public static int g_plant_router_path_empty = 2131755197;
    /**
     * Thirty-four hint_ fields, numbered 2131755199 to 2131755232 without gaps. After the last one
     * the sequence skips 2131755233 through 2131755235.
     */
    public static int hint_agree_clue_report = 2131755199;
    public static int hint_approve_description = 2131755200;
    public static int hint_click_look_map = 2131755201;
    public static int hint_click_look_task_rule = 2131755202;
    public static int hint_input = 2131755203;
    public static int hint_input_action_feedback_address = 2131755204;
    public static int hint_input_action_feedback_desc = 2131755205;
    public static int hint_input_all_name_search = 2131755206;
    public static int hint_input_clue_desc = 2131755207;
    public static int hint_input_clue_location_desc = 2131755208;
    public static int hint_input_clue_topic = 2131755209;
    public static int hint_input_confirm_password = 2131755210;
    public static int hint_input_evaluation_description = 2131755211;
    public static int hint_input_id_card = 2131755212;
    public static int hint_input_key_word = 2131755213;
    public static int hint_input_modify_phone = 2131755214;
    public static int hint_input_name = 2131755215;
    public static int hint_input_new_password = 2131755216;
    public static int hint_input_old_password = 2131755217;
    public static int hint_input_password = 2131755218;
    public static int hint_input_picture_code = 2131755219;
    public static int hint_input_register_phone = 2131755220;
    public static int hint_input_search_address_name = 2131755221;
    public static int hint_input_verification_code = 2131755222;
    public static int hint_pwd_rule = 2131755223;
    public static int hint_select_clue_area = 2131755224;
    public static int hint_select_clue_location = 2131755225;
    public static int hint_select_clue_type = 2131755226;
    public static int hint_select_defense_team = 2131755227;
    public static int hint_select_defense_type = 2131755228;
    public static int hint_select_pic = 2131755229;
    public static int hint_select_police_station = 2131755230;
    public static int hint_select_register_area = 2131755231;
    public static int hint_slide_drag = 2131755232;
    /**
     * Despite its name, this field holds only the int 2131755236, the same kind of identifier as
     * every other field here. Nothing in this class computes with it or reads it.
     */
    public static int key_ecc_key = 2131755236;
    /**
     * Sixty-three label_ fields from 2131755237 to 2131755299, each one more than the last. The
     * next field, nav_home, jumps to 2131755383, leaving eighty-three numbers from 2131755300 to
     * 2131755382 without a field in this class.
     */
    public static int label_action_feedback_detail = 2131755237;
    public static int label_apply_defense_detail = 2131755238;
    public static int label_bind_device = 2131755239;
    public static int label_bind_phone = 2131755240;
    public static int label_clue_report = 2131755241;
    public static int label_clue_report_detail = 2131755242;
    public static int label_clue_report_example = 2131755243;
    public static int label_clue_report_strategy = 2131755244;
    public static int label_defense_approve_detail = 2131755245;
    public static int label_defense_approve_home = 2131755246;
    public static int label_defense_task = 2131755247;
    public static int label_example = 2131755248;
    public static int label_forget_pwd = 2131755249;
    public static int label_improve_information = 2131755250;
    public static int label_join_defense_result = 2131755251;
    public static int label_join_defense_team = 2131755252;
    public static int label_login = 2131755253;
    public static int label_logout = 2131755254;
    public static int label_map = 2131755255;
    public static int label_map_poi_search = 2131755256;
    public static int label_mine_defense_detail = 2131755257;
    public static int label_mine_defense_team = 2131755258;
    public static int label_mine_uav = 2131755259;
    public static int label_mine_uav_detail = 2131755260;
    public static int label_modify_flight_certificate = 2131755261;
    public static int label_modify_mine_uav = 2131755262;
    public static int label_modify_phone = 2131755263;
    public static int label_modify_report_take_off_site = 2131755264;
    public static int label_my_flight_certificate = 2131755265;
    public static int label_my_flight_certificate_detail = 2131755266;
    public static int label_notice_detail = 2131755267;
    public static int label_notice_list = 2131755268;
    public static int label_page_not_find = 2131755269;
    public static int label_password_login = 2131755270;
    public static int label_phone_register = 2131755271;
    public static int label_police_card = 2131755272;
    public static int label_police_info = 2131755273;
    public static int label_push_defense_task = 2131755274;
    public static int label_push_defense_task_copy = 2131755275;
    public static int label_push_defense_task_detail = 2131755276;
    public static int label_push_task = 2131755277;
    public static int label_real_name_auth = 2131755278;
    public static int label_real_name_info = 2131755279;
    public static int label_report_take_off_site = 2131755280;
    public static int label_report_take_off_site_detail = 2131755281;
    public static int label_select_defense = 2131755282;
    public static int label_select_defense_team = 2131755283;
    public static int label_select_person = 2131755284;
    public static int label_set_pwd = 2131755285;
    public static int label_setting = 2131755286;
    public static int label_submit_action_feedback = 2131755287;
    public static int label_submit_apply_defense = 2131755288;
    public static int label_submit_clue_report = 2131755289;
    public static int label_submit_flight_certificate = 2131755290;
    public static int label_submit_mine_uav = 2131755291;
    public static int label_submit_report_take_off_site = 2131755292;
    public static int label_task_detail = 2131755293;
    public static int label_task_evaluation = 2131755294;
    public static int label_task_rule = 2131755295;
    public static int label_uav_home = 2131755296;
    public static int label_unrealized = 2131755297;
    public static int label_user_agreements_and_privacy_policies_content = 2131755298;
    public static int label_web_view = 2131755299;
    /**
     * The two nav_ fields sit at 2131755383 and 2131755384, a short block between two large gaps.
     * The next field starts at 2131755483, so ninety-eight numbers in between have no field here.
     */
    public static int nav_home = 2131755383;
    public static int nav_mine = 2131755384;
    /**
     * Eighty-one str_ fields from 2131755483 to 2131755563. From here on, the numbering has no
     * gaps through to the last field, across the str_, tab_item_, text_, tip_ and tv_ blocks.
     */
    public static int str_action_feedback_address = 2131755483;
    public static int str_action_feedback_desc = 2131755484;
    public static int str_action_feedback_person = 2131755485;
    public static int str_agreement = 2131755486;
    public static int str_agreement_flag = 2131755487;
    public static int str_agreement_title = 2131755488;
    public static int str_audit_fail = 2131755489;
    public static int str_audit_success = 2131755490;
    public static int str_check_update = 2131755491;
    public static int str_click_copy_share = 2131755492;
    public static int str_clue_address = 2131755493;
    public static int str_clue_anonymity = 2131755494;
    public static int str_clue_anonymity_desc = 2131755495;
    public static int str_clue_area = 2131755496;
    public static int str_clue_desc = 2131755497;
    public static int str_clue_location_desc = 2131755498;
    public static int str_clue_pic = 2131755499;
    public static int str_clue_pic_example = 2131755500;
    public static int str_clue_pic_max = 2131755501;
    public static int str_clue_report_agreement = 2131755502;
    public static int str_clue_report_ignore = 2131755503;
    public static int str_clue_report_time = 2131755504;
    public static int str_clue_sub_type = 2131755505;
    public static int str_clue_topic = 2131755506;
    public static int str_clue_type = 2131755507;
    public static int str_confirm_pwd = 2131755508;
    public static int str_defense_approve = 2131755509;
    public static int str_evaluation_description = 2131755510;
    public static int str_feedback_address = 2131755511;
    public static int str_feedback_content = 2131755512;
    public static int str_feedback_time = 2131755513;
    public static int str_get_point = 2131755514;
    public static int str_get_verification_code = 2131755515;
    public static int str_help = 2131755516;
    public static int str_id_card = 2131755517;
    public static int str_logout = 2131755518;
    public static int str_logout_tip = 2131755519;
    public static int str_logout_tip_confirm = 2131755520;
    public static int str_my_flight_certificate = 2131755521;
    public static int str_my_uav = 2131755522;
    public static int str_name = 2131755523;
    public static int str_new_pwd = 2131755524;
    public static int str_old_pwd = 2131755525;
    public static int str_other_login_type = 2131755526;
    public static int str_password = 2131755527;
    public static int str_phone_number = 2131755528;
    public static int str_picture_code = 2131755529;
    public static int str_police_station = 2131755530;
    public static int str_real_name_auth = 2131755531;
    public static int str_register_area = 2131755532;
    public static int str_report_flight_location = 2131755533;
    public static int str_report_flight_location_desc = 2131755534;
    public static int str_setting = 2131755535;
    public static int str_share = 2131755536;
    public static int str_task_address = 2131755537;
    public static int str_task_category = 2131755538;
    public static int str_task_description = 2131755539;
    public static int str_task_distance = 2131755540;
    public static int str_task_end_time = 2131755541;
    public static int str_task_evaluation = 2131755542;
    public static int str_task_execute_duration = 2131755543;
    public static int str_task_execute_person = 2131755544;
    public static int str_task_execute_start_time = 2131755545;
    public static int str_task_feedback = 2131755546;
    public static int str_task_feedback_time = 2131755547;
    public static int str_task_name = 2131755548;
    /**
     * Every field is assigned directly from a literal, so the value here does not depend on the
     * field's position or on its neighbours. Reordering lines would not change any value, but it
     * would break the ascending order the list keeps now.
     */
    public static int str_task_person_number_remaining_required = 2131755549;
    public static int str_task_persons = 2131755550;
    public static int str_task_points_rule = 2131755551;
    public static int str_task_publish_time = 2131755552;
    public static int str_task_required_person = 2131755553;
    public static int str_task_rule = 2131755554;
    public static int str_task_start_time = 2131755555;
    public static int str_task_state = 2131755556;
    public static int str_task_subcategory = 2131755557;
    public static int str_task_type = 2131755558;
    public static int str_user_agreements_and_privacy_policies_content = 2131755559;
    public static int str_verification_code = 2131755560;
    public static int str_wait_audit = 2131755561;
    public static int str_wait_get = 2131755562;
    public static int str_welcome_word = 2131755563;
    /**
     * The tab_item_ fields continue directly at 2131755564 after the last str_ value and run
     * sixteen entries to 2131755579.
     */
    public static int tab_item_apply_record = 2131755564;
    public static int tab_item_approve_record = 2131755565;
    public static int tab_item_approve_wait_handle = 2131755566;
    public static int tab_item_clue_all = 2131755567;
    public static int tab_item_clue_completed = 2131755568;
    public static int tab_item_clue_processing = 2131755569;
    public static int tab_item_clue_wait_handle = 2131755570;
    public static int tab_item_get_task = 2131755571;
    public static int tab_item_mine_defense = 2131755572;
    public static int tab_item_mine_task = 2131755573;
    public static int tab_item_modify_record = 2131755574;
    public static int tab_item_task_action_feedback = 2131755575;
    public static int tab_item_task_basics_info = 2131755576;
    public static int tab_item_task_exception_info = 2131755577;
    public static int tab_item_task_execute_info = 2131755578;
    public static int tab_item_task_person_info = 2131755579;
    /**
     * Thirty-eight text_ fields from 2131755580 to 2131755617, following on from the tab_item_
     * block with no skipped number.
     */
    public static int text_apply_time = 2131755580;
    public static int text_auth_remark = 2131755581;
    public static int text_auth_time = 2131755582;
    public static int text_certificate_no = 2131755583;
    public static int text_certificate_valid_time = 2131755584;
    public static int text_clue_time = 2131755585;
    public static int text_clue_type = 2131755586;
    public static int text_current_defense_team = 2131755587;
    public static int text_defense_group = 2131755588;
    public static int text_defense_team = 2131755589;
    public static int text_defense_type = 2131755590;
    public static int text_flight_end_time = 2131755591;
    public static int text_flight_start_time = 2131755592;
    public static int text_group = 2131755593;
    public static int text_id_card = 2131755594;
    public static int text_join_time = 2131755595;
    public static int text_load_fail = 2131755596;
    public static int text_modify_time = 2131755597;
    public static int text_modify_type = 2131755598;
    public static int text_phone = 2131755599;
    public static int text_points = 2131755600;
    public static int text_police_grid = 2131755601;
    public static int text_police_no = 2131755602;
    public static int text_push_person = 2131755603;
    public static int text_select_person_count = 2131755604;
    public static int text_send_sms = 2131755605;
    public static int text_server_fail = 2131755606;
    public static int text_sn_no = 2131755607;
    public static int text_start_time = 2131755608;
    public static int text_submit_fail = 2131755609;
    public static int text_submit_success = 2131755610;
    public static int text_take_off_uav = 2131755611;
    public static int text_task_points = 2131755612;
    public static int text_team_group = 2131755613;
    public static int text_uav_type = 2131755614;
    public static int text_upload_file_fail = 2131755615;
    public static int text_upload_file_success = 2131755616;
    public static int text_version_check_fail = 2131755617;
    /**
     * Seventy-eight tip_ fields from 2131755618 to 2131755695. As elsewhere, they are in
     * alphabetical order, and that order matches their ascending numbers.
     */
    public static int tip_after_certificate_date = 2131755618;
    public static int tip_apply = 2131755619;
    public static int tip_approve = 2131755620;
    public static int tip_area_patrol_warning = 2131755621;
    public static int tip_auth_real_name_fail = 2131755622;
    public static int tip_cancel_task_fail = 2131755623;
    public static int tip_cancel_task_success = 2131755624;
    public static int tip_change_defense = 2131755625;
    public static int tip_change_pwd = 2131755626;
    public static int tip_change_team = 2131755627;
    public static int tip_clue_report_strategy = 2131755628;
    public static int tip_clue_report_success = 2131755629;
    public static int tip_component_no_exist = 2131755630;
    public static int tip_create_task = 2131755631;
    public static int tip_del_push_task = 2131755632;
    public static int tip_flight_distance_warning = 2131755633;
    public static int tip_flight_high_warning = 2131755634;
    public static int tip_get_fail = 2131755635;
    public static int tip_get_location_fail = 2131755636;
    public static int tip_get_personnel_info_fail = 2131755637;
    public static int tip_get_sms_code_fail = 2131755638;
    public static int tip_get_sms_code_success = 2131755639;
    public static int tip_get_success = 2131755640;
    public static int tip_get_task_execute_info_fail = 2131755641;
    public static int tip_input_cert_no_error = 2131755642;
    public static int tip_input_flight_certificate_no = 2131755643;
    public static int tip_input_phone_error = 2131755644;
    public static int tip_input_right_number = 2131755645;
    public static int tip_input_sn_no = 2131755646;
    public static int tip_join_defense = 2131755647;
    public static int tip_join_defense_prefect_info = 2131755648;
    public static int tip_join_defense_team_first = 2131755649;
    public static int tip_location_permission = 2131755650;
    public static int tip_location_service = 2131755651;
    public static int tip_logging = 2131755652;
    public static int tip_logout_defense_success = 2131755653;
    public static int tip_logout_done = 2131755654;
    public static int tip_logout_done_tip = 2131755655;
    public static int tip_modify_not_allow = 2131755656;
    public static int tip_modify_pwd_success_and_login = 2131755657;
    public static int tip_modify_success = 2131755658;
    public static int tip_nav_law_warning = 2131755659;
    public static int tip_network_service = 2131755660;
    /**
     * The fields are static, so there is one shared copy for the whole program. If any code
     * assigns a new value here, every later read anywhere sees that new value, because nothing is
     * fixed at compile time.
     */
    public static int tip_no = 2131755661;
    public static int tip_open_location = 2131755662;
    public static int tip_open_location_permission = 2131755663;
    public static int tip_open_model_fail_by_no_location = 2131755664;
    public static int tip_open_model_fail_by_no_xm = 2131755665;
    public static int tip_open_network = 2131755666;
    public static int tip_pwd_inconsistent = 2131755667;
    public static int tip_read_and_agree = 2131755668;
    public static int tip_register_success_and_login = 2131755669;
    public static int tip_reset_pwd_success_and_login = 2131755670;
    public static int tip_sign_in_fail = 2131755671;
    public static int tip_sign_in_fail_out_range = 2131755672;
    public static int tip_start_task_fail = 2131755673;
    public static int tip_submit_create_task = 2131755674;
    public static int tip_submit_push_task = 2131755675;
    public static int tip_task_action_feedback_success = 2131755676;
    public static int tip_text = 2131755677;
    public static int tip_version_update = 2131755678;
    public static int tip_version_update_link_fail = 2131755679;
    public static int tip_whether_cancel_task = 2131755680;
    public static int tip_whether_change_defense = 2131755681;
    public static int tip_whether_get_task = 2131755682;
    public static int tip_whether_join_defense = 2131755683;
    public static int tip_whether_login_out = 2131755684;
    public static int tip_whether_logout_defense = 2131755685;
    public static int tip_whether_modify_report_take_off_site = 2131755686;
    public static int tip_whether_start_task = 2131755687;
    public static int tip_whether_submit_action_feedback = 2131755688;
    public static int tip_whether_submit_apply = 2131755689;
    public static int tip_whether_submit_clue_report = 2131755690;
    public static int tip_whether_submit_flight_certificate = 2131755691;
    public static int tip_whether_submit_mine_uav = 2131755692;
    public static int tip_whether_submit_report_take_off_site = 2131755693;
    public static int tip_whether_unbind_mine_uav = 2131755694;
    public static int tip_yes = 2131755695;
    /**
     * The tv_ fields close the list at 2131755696 and 2131755697, straight after the last tip_
     * value.
     */
    public static int tv_task_duration = 2131755696;
    /**
     * This is the highest value in the class. Since values only increase down the list, a new
     * field added after it with a larger number keeps every value distinct and keeps the ascending
     * order intact.
     */
    public static int tv_task_points_reward = 2131755697;
}
