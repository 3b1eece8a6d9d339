/*
 * Carries one foreign person's stay record between Android components as a Parcelable: identity
 * and document numbers, visa and entry data, area and station codes, address, phone, processing
 * flags and task keys. All of these are held as strings except cllx, an int, and searchFromPage, a
 * boolean. The only constructor reads a Parcel, and writeToParcel writes the same fields in the
 * same order, so the two lists must change together. CREATOR rebuilds instances from a Parcel
 * through that constructor. The rest is plain getters and setters that store values unchanged.
 */
package com.veldafen.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class SmForeignPersonBean implements Parcelable {
	/**
	 * birthday and tblno are declared ahead of the column notes below but are still parceled:
	 * birthday is the first value written and tblno the thirty-second.
	 */
	private String birthday;
	private String tblno;
	/**
	 signtype	签证种类	流水表		流水表字段新产生代码表
	 cllx  流水表		流水表，cllx=1表示入住的外国人，=0表示离开的外国人
	 passtype	证件种类	流水表		流水表字段新产生代码表
	 passno	证件号码	流水表		流水表字段
	 csex	*性别	流水表		流水表字段
	 chiedate	*出生日期	流水表		流水表字段
	 ccountry	国籍	流水表		流水表字段新产生代码表
	 ensurname	英文姓	流水表		流水表字段
	 enname	英文名	流水表		流水表字段
	 addrareacode	住宿场所的行政区域代码	流水表		流水表字段
	 addrpolicecode	住宿场所派出所代码	流水表		流水表字段
	 caddrareacode	现住地行政区域代码	流水表		流水表字段
	 caddrpolicecode	现住地派出所代码	流水表		流水表字段
	 address	详细地址	流水表		流水表字段
	 capprunit	签证机关代码	流水表		流水表字段
	 cpasstype	签发类型代码	流水表		流水表字段新产生代码表
	 appldate	申报日期	流水表		流水表字段
	 signunit	*担保单位名称	流水表		流水表字段
	 cptype	申报地点	流水表		流水表字段新产生代码表
	 signdate	*签证日期	流水表		流水表字段
	 entrresn	入境事由	流水表		流水表字段新产生代码表
	 centrresn	入境事由	流水表		流水表字段新产生代码表
	 chieflag	是否不办理实际居住证（ ”1“不办理，”0”办理）	流水表		流水表字段
	 telephone	联系电话	流水表		流水表字段
	 csigntype	签发类别代码	流水表		流水表字段新产生代码表
	 inviunit	邀请单位	流水表		流水表字段
	 signtime	签证人员类别	流水表		流水表字段新产生代码表
	 recordno	邀请单位记录编号	流水表		流水表字段
	 orderno	邀请单位排序号	流水表		流水表字段
	 dealflag	处理状态	流水表		流水表字段（Y：快报信息,1进行随车登记2在管,3临管,4治安清查 ,5已涉案, 6已释放,7已遣送）

	 process	是否办理暂住证（ ”0”办理，”1”不办理）	流水表		流水表字段
	 sex	性别	流水表		流水表字段*
	 inputdate  当前时间		表示拣人时间
	 signno	签证号码	流水表		流水表字段
	 csigntime	签证有效天数	流水表		流水表字段
	 signvali	签证有效天数	流水表		流水表字段
	 */
	/**
	 * 实有人口主表 start
	 */
	private String engivename;
	/**
	 * Field declaration order does not matter to parceling. Only the order of reads in the Parcel
	 * constructor and writes in writeToParcel matters, and that order differs from the order here.
	 */
	private String capprunit;
	private String cpasstype;
	private String ensurname;
	private String enname;
	private String caddrareacode;
	private String caddrpolicecode;
	private String cptype;
	private String csigntype;
	private String passno;
	private String dealflag;
	private String signtype;
	private String signno;
	private String ccountry;
	private String telephone;
	private String address;
	//申报日期
	private String appldate;
	//签证日期
	private String signdate;
	private String inviunit;
	private String recordno;
	/**
	 * pkValue is parceled like the other strings. Nothing in this class fills it, so it stays null
	 * unless a setter or a parcel supplies it.
	 */
	private String pkValue;
	/**
	 * 实有人口主表 end
	 */
	/**
	 * 对象上传扩展的字段
	 */
	private String ywid;
	private String country;
	private String apprunit;
	private String ptype;
	private String passtype;
	private String sex;
	private String chiedate;
	private String addrpolicecode;
	private String addrareacode;
	private String entrresn;
	/**
	 * cllx is the one int among the record fields and goes through writeInt and readInt near the
	 * end of the parcel. It defaults to 0 when never set.
	 */
	private int cllx;
	private String csex;
	private String centrresn;
	private String signvali;
	private String chieflag;
	private String signunit;
	private String signtime;
	/**
	 * searchFromPage starts false and travels as one byte, 1 for true and 0 for false; any nonzero
	 * byte reads back as true.
	 */
	private boolean searchFromPage = false;
	private String process;
	private String inputdate;
	//签证有效天数
	private String csigntime;
	/**
	 * 对象上传扩展的字段 end
	 */
	private String pkTask;

	/**
	 * Uses the boolean is-prefix, unlike the get-prefixed accessors of every other field.
	 */
	public boolean isSearchFromPage() {
		return searchFromPage;
	}

	public void setSearchFromPage(boolean searchFromPage) {
		this.searchFromPage = searchFromPage;
	}

	public String getSigntime() {
		return signtime;
	}

	public void setSigntime(String signtime) {
		this.signtime = signtime;
	}

	public String getSignunit() {
		return signunit;
	}

	public void setSignunit(String signunit) {
		this.signunit = signunit;
	}

	public String getChieflag() {
		return chieflag;
	}

	public void setChieflag(String chieflag) {
		this.chieflag = chieflag;
	}

	public String getSignvali() {
		return signvali;
	}

	public void setSignvali(String signvali) {
		this.signvali = signvali;
	}

	public String getCentrresn() {
		return centrresn;
	}

	public void setCentrresn(String centrresn) {
		this.centrresn = centrresn;
	}

	public String getCsex() {
		return csex;
	}

	public void setCsex(String csex) {
		this.csex = csex;
	}

	/**
	 * Returns 0 for a record whose cllx was never set or parceled, which is the same value the
	 * column notes give for a departing person.
	 */
	public int getCllx() {
		return cllx;
	}

	public void setCllx(int cllx) {
		this.cllx = cllx;
	}

	public String getEntrresn() {
		return entrresn;
	}

	public void setEntrresn(String entrresn) {
		this.entrresn = entrresn;
	}

	public String getChiedate() {
		return chiedate;
	}

	public void setChiedate(String chiedate) {
		this.chiedate = chiedate;
	}

	/**
	 * Android looks up this public static CREATOR to rebuild instances. createFromParcel delegates
	 * to the Parcel constructor, and newArray returns an array of the requested size whose slots
	 * are all null.
	 */
	public static final Creator<SmForeignPersonBean> CREATOR = new Creator<SmForeignPersonBean>() {
		@Override
		public SmForeignPersonBean createFromParcel(Parcel in) {
			return new SmForeignPersonBean(in);
		}

		@Override
		public SmForeignPersonBean[] newArray(int size) {
			return new SmForeignPersonBean[size];
		}
	};

	/**
	 * Returns 0 because no field holds a file descriptor that would need the
	 * CONTENTS_FILE_DESCRIPTOR flag.
	 */
	@Override
	public int describeContents() {
		return 0;
	}


	/**
	 * Must read in exactly the order writeToParcel writes, because Parcel values carry no field
	 * names. Swapping two lines here or there shifts values into the wrong fields. For example,
	 * reading ywid before birthday would put the birthday string into ywid and the ywid string
	 * into birthday.
	 */
	protected SmForeignPersonBean(Parcel in) {
		birthday = in.readString();
		ywid = in.readString();
		country = in.readString();
		engivename = in.readString();
		orderno = in.readString();
		passtype = in.readString();
		capprunit = in.readString();
		entrresn = in.readString();
		ptype = in.readString();
		signno = in.readString();
		pkValue = in.readString();
		csex = in.readString();
		recordno = in.readString();
		csigntype = in.readString();
		cpasstype = in.readString();
		appldate = in.readString();
		signtime = in.readString();
		ensurname = in.readString();
		signunit = in.readString();
		apprunit = in.readString();
		addrpolicecode = in.readString();
		process = in.readString();
		address = in.readString();
		chieflag = in.readString();
		sex = in.readString();
		chiedate = in.readString();
		caddrpolicecode = in.readString();
		signtype = in.readString();
		telephone = in.readString();
		dealflag = in.readString();
		addrareacode = in.readString();
		tblno = in.readString();
		enname = in.readString();
		centrresn = in.readString();
		cptype = in.readString();
		// This single byte sits between cptype and ccountry. Reading it as a string, or dropping
		// it, would misalign every value after it, down to pkTask.
		searchFromPage = in.readByte() != 0;
		ccountry = in.readString();
		signvali = in.readString();
		passno = in.readString();
		caddrareacode = in.readString();
		inputdate = in.readString();
		csigntime = in.readString();
		signdate = in.readString();
		inviunit = in.readString();
		// cllx is read as an int to match writeInt, as the second-to-last value.
		cllx = in.readInt();
		pkTask = in.readString();
	}

	/**
	 * Writes all 46 fields once each, and the flags argument is not used. Any new field must be
	 * added here and in the Parcel constructor at the same position.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(birthday);
		dest.writeString(ywid);
		dest.writeString(country);
		dest.writeString(engivename);
		dest.writeString(orderno);
		dest.writeString(passtype);
		dest.writeString(capprunit);
		dest.writeString(entrresn);
		dest.writeString(ptype);
		dest.writeString(signno);
		dest.writeString(pkValue);
		dest.writeString(csex);
		dest.writeString(recordno);
		dest.writeString(csigntype);
		dest.writeString(cpasstype);
		dest.writeString(appldate);
		dest.writeString(signtime);
		dest.writeString(ensurname);
		dest.writeString(signunit);
		dest.writeString(apprunit);
		dest.writeString(addrpolicecode);
		dest.writeString(process);
		dest.writeString(address);
		dest.writeString(chieflag);
		dest.writeString(sex);
		dest.writeString(chiedate);
		dest.writeString(caddrpolicecode);
		dest.writeString(signtype);
		dest.writeString(telephone);
		dest.writeString(dealflag);
		dest.writeString(addrareacode);
		dest.writeString(tblno);
		dest.writeString(enname);
		dest.writeString(centrresn);
		dest.writeString(cptype);
		// Encodes the boolean as 1 or 0 because the Parcel constructor decodes it with readByte()
		// != 0.
		dest.writeByte((byte) (searchFromPage ? 1 : 0));
		dest.writeString(ccountry);
		dest.writeString(signvali);
		dest.writeString(passno);
		dest.writeString(caddrareacode);
		dest.writeString(inputdate);
		dest.writeString(csigntime);
		dest.writeString(signdate);
		dest.writeString(inviunit);
		dest.writeInt(cllx);
		dest.writeString(pkTask);
	}

	/**
	 * From here on, accessors store and return values unchanged, with no trimming, null checks or
	 * format checks on dates, codes or phone numbers.
	 */
	public String getBirthday() {
		return birthday;
	}

	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}

	public String getTblno() {
		return tblno;
	}

	public void setTblno(String tblno) {
		this.tblno = tblno;
	}

	public String getEngivename() {
		return engivename;
	}

	public void setEngivename(String engivename) {
		this.engivename = engivename;
	}

	public String getCapprunit() {
		return capprunit;
	}

	public void setCapprunit(String capprunit) {
		this.capprunit = capprunit;
	}

	public String getCpasstype() {
		return cpasstype;
	}

	public void setCpasstype(String cpasstype) {
		this.cpasstype = cpasstype;
	}

	public String getEnsurname() {
		return ensurname;
	}

	public void setEnsurname(String ensurname) {
		this.ensurname = ensurname;
	}

	public String getEnname() {
		return enname;
	}

	public void setEnname(String enname) {
		this.enname = enname;
	}

	public String getCaddrareacode() {
		return caddrareacode;
	}

	public void setCaddrareacode(String caddrareacode) {
		this.caddrareacode = caddrareacode;
	}

	public String getCaddrpolicecode() {
		return caddrpolicecode;
	}

	public void setCaddrpolicecode(String caddrpolicecode) {
		this.caddrpolicecode = caddrpolicecode;
	}

	public String getCptype() {
		return cptype;
	}

	public void setCptype(String cptype) {
		this.cptype = cptype;
	}

	public String getCsigntype() {
		return csigntype;
	}

	public void setCsigntype(String csigntype) {
		this.csigntype = csigntype;
	}

	public String getPassno() {
		return passno;
	}

	public void setPassno(String passno) {
		this.passno = passno;
	}

	public String getDealflag() {
		return dealflag;
	}

	public void setDealflag(String dealflag) {
		this.dealflag = dealflag;
	}

	public String getSigntype() {
		return signtype;
	}

	public void setSigntype(String signtype) {
		this.signtype = signtype;
	}

	public String getSignno() {
		return signno;
	}

	public void setSignno(String signno) {
		this.signno = signno;
	}

	public String getCcountry() {
		return ccountry;
	}

	public void setCcountry(String ccountry) {
		this.ccountry = ccountry;
	}

	public String getTelephone() {
		return telephone;
	}

	public void setTelephone(String telephone) {
		this.telephone = telephone;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getAppldate() {
		return appldate;
	}

	public void setAppldate(String appldate) {
		this.appldate = appldate;
	}

	public String getSigndate() {
		return signdate;
	}

	public void setSigndate(String signdate) {
		this.signdate = signdate;
	}

	public String getInviunit() {
		return inviunit;
	}

	public void setInviunit(String inviunit) {
		this.inviunit = inviunit;
	}

	public String getRecordno() {
		return recordno;
	}
	/**
	 * 流水表字段RECORDNO+ORDERNO
	 * 临时表字段RECORDNO
	 */
	public void setRecordno(String recordno) {
		this.recordno = recordno;
	}

	public String getPkValue() {
		return pkValue;
	}

	public void setPkValue(String pkValue) {
		this.pkValue = pkValue;
	}

	public String getYwid() {
		return ywid;
	}

	public void setYwid(String ywid) {
		this.ywid = ywid;
	}

	public String getCountry() {
		return country;
	}

	public void setCountry(String country) {
		this.country = country;
	}

	public String getApprunit() {
		return apprunit;
	}

	public void setApprunit(String apprunit) {
		this.apprunit = apprunit;
	}

	public String getPtype() {
		return ptype;
	}

	public void setPtype(String ptype) {
		this.ptype = ptype;
	}

	public String getPasstype() {
		return passtype;
	}

	public void setPasstype(String passtype) {
		this.passtype = passtype;
	}

	/**
	 * Declared among the accessors rather than with the other fields. Its position here has no
	 * effect, and it is the fifth value in the parcel.
	 */
	private String orderno;

	public String getOrderno() {
		return orderno;
	}

	public void setOrderno(String orderno) {
		this.orderno = orderno;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public String getAddrpolicecode() {
		return addrpolicecode;
	}

	public void setAddrpolicecode(String addrpolicecode) {
		this.addrpolicecode = addrpolicecode;
	}

	public String getAddrareacode() {
		return addrareacode;
	}

	public void setAddrareacode(String addrareacode) {
		this.addrareacode = addrareacode;
	}

	/**
	 * process and chieflag hold flag strings per the column notes, but the setters accept any
	 * string, so callers must keep to the allowed values themselves.
	 */
	public String getProcess() {
		return process;
	}

	public void setProcess(String process) {
		this.process = process;
	}

	public String getInputdate() {
		return inputdate;
	}

	public void setInputdate(String inputdate) {
		this.inputdate = inputdate;
	}

	public String getCsigntime() {
		return csigntime;
	}

	public void setCsigntime(String csigntime) {
		this.csigntime = csigntime;
	}

	public String getPkTask() {
		return pkTask;
	}

	/**
	 * pkTask is the last value parceled, so a new value must be appended after it at the end of
	 * both writeToParcel and the Parcel constructor.
	 */
	public void setPkTask(String pkTask) {
		this.pkTask = pkTask;
	}

}
