/*
 * Holds one user's score summary together with several ranking lists. Each list is made of
 * ScoreRankBean entries and is paired with an int position field declared right after it. Every
 * field has a getter and setter, and nothing here computes or checks a position against its list,
 * so whoever fills this bean must keep each pair consistent. The fields are package-private, so
 * code in the same package can also bypass the setters. toString dumps every field in declaration
 * order, including name and telephone.
 */
package com.veldafen.bean;

import java.util.List;

/**
 * 积分榜信息
 */
public class ScoreRankWrapper {

	/**
	 * Name and telephone are carried as given, and toString includes both, so logging this object
	 * prints them.
	 */
	String real_name;
	String telephone;
	/**
	 * This is a plain int; no method here adds it up from the lists below.
	 */
	int total_score;  //总积分

	String sys_user_group_name;    //社区名称

	/**
	 * The list and its order number are set independently. An empty or null list does not reset
	 * the number, which keeps its default of 0 until set.
	 */
	List<ScoreRankBean> ug_110_rank_list;  //队内排名列表
	int ug_110_order_num;		//队内排名

	List<ScoreRankBean> ug_oft_rank_list;		//离线排名列表
	int ug_oft_order_num;		//离线排名

	List<ScoreRankBean> ug_vtp_rank_list; //自主巡逻排名
	int ug_vtp_order_num;

	/**
	 * The city, area and station lists follow the same list-plus-position pattern. Their position
	 * fields are named rank_list_*_order_num without the ug_other prefix, so search by both names
	 * when renaming either one.
	 */
	List<ScoreRankBean> ug_other_rank_list_city;
	int rank_list_city_order_num;

	List<ScoreRankBean> ug_other_rank_list_area;
	int rank_list_area_order_num;

	List<ScoreRankBean> ug_other_rank_list_station;
	int rank_list_station_order_num;



	public String getReal_name() {
		return real_name;
	}

	public void setReal_name(String real_name) {
		this.real_name = real_name;
	}

	public String getTelephone() {
		return telephone;
	}

	public void setTelephone(String telephone) {
		this.telephone = telephone;
	}

	public int getTotal_score() {
		return total_score;
	}

	public void setTotal_score(int total_score) {
		this.total_score = total_score;
	}

	public String getSys_user_group_name() {
		return sys_user_group_name;
	}

	public void setSys_user_group_name(String sys_user_group_name) {
		this.sys_user_group_name = sys_user_group_name;
	}


	/**
	 * Returns the stored list reference itself, so changes a caller makes to it are visible
	 * through this bean.
	 */
	public List<ScoreRankBean> getUg_110_rank_list() {
		return ug_110_rank_list;
	}

	/**
	 * Stores the caller's list reference without copying it; null is accepted and kept.
	 */
	public void setUg_110_rank_list(List<ScoreRankBean> ug_110_rank_list) {
		this.ug_110_rank_list = ug_110_rank_list;
	}

	public int getUg_110_order_num() {
		return ug_110_order_num;
	}

	public void setUg_110_order_num(int ug_110_order_num) {
		this.ug_110_order_num = ug_110_order_num;
	}

	public List<ScoreRankBean> getUg_oft_rank_list() {
		return ug_oft_rank_list;
	}

	public void setUg_oft_rank_list(List<ScoreRankBean> ug_oft_rank_list) {
		this.ug_oft_rank_list = ug_oft_rank_list;
	}

	public int getUg_oft_order_num() {
		return ug_oft_order_num;
	}

	public void setUg_oft_order_num(int ug_oft_order_num) {
		this.ug_oft_order_num = ug_oft_order_num;
	}

	public List<ScoreRankBean> getUg_vtp_rank_list() {
		return ug_vtp_rank_list;
	}

	public void setUg_vtp_rank_list(List<ScoreRankBean> ug_vtp_rank_list) {
		this.ug_vtp_rank_list = ug_vtp_rank_list;
	}

	public int getUg_vtp_order_num() {
		return ug_vtp_order_num;
	}

	public void setUg_vtp_order_num(int ug_vtp_order_num) {
		this.ug_vtp_order_num = ug_vtp_order_num;
	}

	public List<ScoreRankBean> getUg_other_rank_list_city() {
		return ug_other_rank_list_city;
	}

	public void setUg_other_rank_list_city(List<ScoreRankBean> ug_other_rank_list_city) {
		this.ug_other_rank_list_city = ug_other_rank_list_city;
	}

	public int getRank_list_city_order_num() {
		return rank_list_city_order_num;
	}

	public void setRank_list_city_order_num(int rank_list_city_order_num) {
		this.rank_list_city_order_num = rank_list_city_order_num;
	}

	public List<ScoreRankBean> getUg_other_rank_list_area() {
		return ug_other_rank_list_area;
	}

	public void setUg_other_rank_list_area(List<ScoreRankBean> ug_other_rank_list_area) {
		this.ug_other_rank_list_area = ug_other_rank_list_area;
	}

	public int getRank_list_area_order_num() {
		return rank_list_area_order_num;
	}

	public void setRank_list_area_order_num(int rank_list_area_order_num) {
		this.rank_list_area_order_num = rank_list_area_order_num;
	}

	public List<ScoreRankBean> getUg_other_rank_list_station() {
		return ug_other_rank_list_station;
	}

	public void setUg_other_rank_list_station(List<ScoreRankBean> ug_other_rank_list_station) {
		this.ug_other_rank_list_station = ug_other_rank_list_station;
	}

	public int getRank_list_station_order_num() {
		return rank_list_station_order_num;
	}

	public void setRank_list_station_order_num(int rank_list_station_order_num) {
		this.rank_list_station_order_num = rank_list_station_order_num;
	}

	@Override
	public String toString() {
		// Lists are printed through their own toString, so ScoreRankBean's toString decides how
		// each entry appears. A null list prints as null.
		return "ScoreRankWrapper{"
				+ "real_name='" + real_name + '\''
				+ ", telephone='" + telephone + '\''
				+ ", total_score=" + total_score
				+ ", sys_user_group_name='" + sys_user_group_name + '\''
				+ ", ug_110_rank_list=" + ug_110_rank_list
				+ ", ug_110_order_num=" + ug_110_order_num
				+ ", ug_oft_rank_list=" + ug_oft_rank_list
				+ ", ug_oft_order_num=" + ug_oft_order_num
				+ ", ug_vtp_rank_list=" + ug_vtp_rank_list
				+ ", ug_vtp_order_num=" + ug_vtp_order_num
				+ ", ug_other_rank_list_city=" + ug_other_rank_list_city
				+ ", rank_list_city_order_num=" + rank_list_city_order_num
				+ ", ug_other_rank_list_area=" + ug_other_rank_list_area
				+ ", rank_list_area_order_num=" + rank_list_area_order_num
				+ ", ug_other_rank_list_station=" + ug_other_rank_list_station
				+ ", rank_list_station_order_num=" + rank_list_station_order_num + '}';
	}
}
