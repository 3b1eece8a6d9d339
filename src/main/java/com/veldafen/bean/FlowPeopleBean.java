/*
 * Carries one person record of 81 fields, covering identity, residence, owner, employment, family,
 * contact, biometric codes and audit data, and flattens it into an Android Parcel and back.
 * writeToParcel and the Parcel constructor walk the fields in one shared fixed order, so the two
 * must be edited together, and CREATOR wires the constructor into the framework. Most coded items
 * appear as an int plus a String field of the same name suffixed V, which the class stores side by
 * side without linking them. The remaining members are plain setters and getters with no
 * validation.
 */
package com.veldafen.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * No equals, hashCode or toString is defined, so two beans with the same values compare by
 * identity and print as the default Object string.
 */
public class FlowPeopleBean implements Parcelable {

    /**
     * id and personalId are plain ints and nothing here ties one to the other. An unset value
     * reads as 0, which cannot be told apart from a real 0.
     */
    private int id;
    private int personalId;
    private String realName;
    private String otherName;
    /**
     * sex is stored only as an int code with no V companion, unlike most coded fields below, and
     * the class never checks its range.
     */
    private int sex;
    /**
     * nationalilty is a String and so is its V partner, the one pair in which both halves are
     * text. Each is written and read as its own Parcel string.
     */
    private String nationalilty;
    private String nationaliltyV;
    private String card;
    /**
     * birthDate and the other long timestamps carry no unit or time zone in this class. They are
     * copied as raw longs, and each holds 0 after the no-arg constructor.
     */
    private long birthDate;
    /**
     * From here on the int/V pairs follow one pattern: the int and the String are set through
     * separate setters and parcelled as two entries, so updating one leaves the other as it was.
     */
    private int politicalStatus;
    private String politicalStatusV;
    private int degreeLevels;
    private String degreeLevelsV;
    private int householdType;
    private String householdTypeV;
    private String censusRegisterAddress;
    private String residenceAddress;
    /**
     * houseInfoCode is free text parcelled right after residenceAddress, and it has no numeric
     * partner.
     */
    private String houseInfoCode;
    private int residenceType;
    private String residenceTypeV;
    /**
     * enteredTime and occupancyTime are longs that sit between int/V pairs in the Parcel layout,
     * so both sides must keep them as long.
     */
    private long enteredTime;
    private int residenceWay;
    private String residenceWayV;
    private long occupancyTime;
    private int liveReason;
    private String liveReasonV;
    /**
     * ownerName through ownerCard describe a second person. ownerRelationship follows the int/V
     * pattern, while the name, telephone and card are plain strings.
     */
    private String ownerName;
    private String ownerTelephone;
    private int ownerRelationship;
    private String ownerRelationshipV;
    private String ownerCard;
    private int hireContract;
    private String hireContractV;
    private int practiseStatus;
    private String practiseStatusV;
    private String occupation;
    private int jobTitle;
    private String jobTitleV;
    private String companyName;
    private String companyAddress;
    private String skillsType;
    private int skillsTraining;
    private String skillsTrainingV;
    /**
     * certificate is an int whose partner is certificateCode rather than a V field. It breaks the
     * naming pattern but still sits in the int-then-string slot order.
     */
    private int certificate;
    private String certificateCode;
    private String companyTelephone;
    private int laborContract;
    private String laborContractV;
    private int socialSecurity;
    private String socialSecurityV;
    /**
     * maritalStatus, fertilityStatus, contraceptionDynamic and certifiedStatus are int/V pairs,
     * and each V string is written right after its int. spouseName and spouseCard are plain
     * strings placed among them.
     */
    private int maritalStatus;
    private String maritalStatusV;
    private String spouseName;
    private int fertilityStatus;
    private String fertilityStatusV;
    private String spouseCard;
    private int contraceptionDynamic;
    private String contraceptionDynamicV;
    private int certifiedStatus;
    private String certifiedStatusV;
    /**
     * relative is a single String that the class keeps opaque, with no parsing of its content.
     */
    private String relative;
    /**
     * firstHandle is an int with no V partner, parcelled right before the long handleTime.
     */
    private int firstHandle;
    private long handleTime;
    private String telephone;
    private String qq;
    private String carNum;
    /**
     * fingerprintCode and dnaCode are plain Strings, with bloodType and its V partner between them
     * in the stream.
     */
    private String fingerprintCode;
    private int bloodType;
    private String bloodTypeV;
    private String dnaCode;
    private long fillTime;
    private long leaveDate;
    private String remark;
    /**
     * status is a bare int, and nothing here limits which values it takes.
     */
    private int status;
    /**
     * createdTime, updatedTime and collTime are three consecutive longs in the Parcel order.
     * Swapping any two in only one of the two methods would silently exchange their values instead
     * of failing.
     */
    private long createdTime;
    private long updatedTime;
    private long collTime;
    /**
     * createdUserId and updateUserId are ints, while creator and updator are Strings set
     * separately. The bean does not keep the numbers and the text in step.
     */
    private int createdUserId;
    private int updateUserId;
    private String creator;
    private String updator;

    /**
     * Leaves every int and long at 0 and every String at null. Callers fill the bean through
     * setters, and writeToParcel accepts the null strings, which readString returns as null.
     */
    public FlowPeopleBean() {
    }

    /**
     * Reads 81 values in the exact order that writeToParcel writes them. Each readInt, readLong or
     * readString must match the type written at that position, because a Parcel has no field names
     * and a mismatch shifts or corrupts everything after it.
     */
    protected FlowPeopleBean(Parcel in) {
        // The layout opens with two ints and then two strings: id, personalId, realName,
        // otherName.
        id = in.readInt();
        personalId = in.readInt();
        realName = in.readString();
        otherName = in.readString();
        sex = in.readInt();
        nationalilty = in.readString();
        nationaliltyV = in.readString();
        card = in.readString();
        // birthDate is the first long in the stream. Reading it with readInt would consume only
        // four of its eight bytes and misalign all later fields.
        birthDate = in.readLong();
        politicalStatus = in.readInt();
        politicalStatusV = in.readString();
        degreeLevels = in.readInt();
        degreeLevelsV = in.readString();
        householdType = in.readInt();
        householdTypeV = in.readString();
        censusRegisterAddress = in.readString();
        residenceAddress = in.readString();
        houseInfoCode = in.readString();
        residenceType = in.readInt();
        residenceTypeV = in.readString();
        enteredTime = in.readLong();
        residenceWay = in.readInt();
        residenceWayV = in.readString();
        occupancyTime = in.readLong();
        // liveReason comes before liveReasonV: every int/V pair is read int first and string
        // second, mirroring the write side.
        liveReason = in.readInt();
        liveReasonV = in.readString();
        ownerName = in.readString();
        ownerTelephone = in.readString();
        ownerRelationship = in.readInt();
        ownerRelationshipV = in.readString();
        ownerCard = in.readString();
        hireContract = in.readInt();
        hireContractV = in.readString();
        practiseStatus = in.readInt();
        practiseStatusV = in.readString();
        occupation = in.readString();
        jobTitle = in.readInt();
        jobTitleV = in.readString();
        companyName = in.readString();
        companyAddress = in.readString();
        skillsType = in.readString();
        skillsTraining = in.readInt();
        skillsTrainingV = in.readString();
        certificate = in.readInt();
        certificateCode = in.readString();
        companyTelephone = in.readString();
        laborContract = in.readInt();
        laborContractV = in.readString();
        socialSecurity = in.readInt();
        socialSecurityV = in.readString();
        maritalStatus = in.readInt();
        maritalStatusV = in.readString();
        spouseName = in.readString();
        fertilityStatus = in.readInt();
        fertilityStatusV = in.readString();
        spouseCard = in.readString();
        contraceptionDynamic = in.readInt();
        contraceptionDynamicV = in.readString();
        certifiedStatus = in.readInt();
        certifiedStatusV = in.readString();
        // relative is read back as a String into the same slot it was written, just after
        // certifiedStatusV.
        relative = in.readString();
        firstHandle = in.readInt();
        handleTime = in.readLong();
        telephone = in.readString();
        qq = in.readString();
        carNum = in.readString();
        fingerprintCode = in.readString();
        bloodType = in.readInt();
        bloodTypeV = in.readString();
        dnaCode = in.readString();
        fillTime = in.readLong();
        leaveDate = in.readLong();
        remark = in.readString();
        status = in.readInt();
        createdTime = in.readLong();
        updatedTime = in.readLong();
        collTime = in.readLong();
        createdUserId = in.readInt();
        updateUserId = in.readInt();
        creator = in.readString();
        // updator is the last value read. A new field has to be added in the same final position
        // in both this constructor and writeToParcel.
        updator = in.readString();
    }

    /**
     * Writes the fields in the same fixed sequence that the Parcel constructor reads. flags is
     * ignored, and null strings are written as null markers rather than causing a failure.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order here is the contract: id, personalId, realName, otherName, sex and onward down
        // to updator. Each type must match the read side.
        dest.writeInt(id);
        dest.writeInt(personalId);
        dest.writeString(realName);
        dest.writeString(otherName);
        dest.writeInt(sex);
        dest.writeString(nationalilty);
        dest.writeString(nationaliltyV);
        dest.writeString(card);
        dest.writeLong(birthDate);
        dest.writeInt(politicalStatus);
        dest.writeString(politicalStatusV);
        dest.writeInt(degreeLevels);
        dest.writeString(degreeLevelsV);
        dest.writeInt(householdType);
        dest.writeString(householdTypeV);
        dest.writeString(censusRegisterAddress);
        dest.writeString(residenceAddress);
        dest.writeString(houseInfoCode);
        dest.writeInt(residenceType);
        dest.writeString(residenceTypeV);
        dest.writeLong(enteredTime);
        dest.writeInt(residenceWay);
        dest.writeString(residenceWayV);
        dest.writeLong(occupancyTime);
        dest.writeInt(liveReason);
        dest.writeString(liveReasonV);
        dest.writeString(ownerName);
        dest.writeString(ownerTelephone);
        dest.writeInt(ownerRelationship);
        dest.writeString(ownerRelationshipV);
        dest.writeString(ownerCard);
        dest.writeInt(hireContract);
        dest.writeString(hireContractV);
        dest.writeInt(practiseStatus);
        dest.writeString(practiseStatusV);
        dest.writeString(occupation);
        dest.writeInt(jobTitle);
        dest.writeString(jobTitleV);
        dest.writeString(companyName);
        dest.writeString(companyAddress);
        dest.writeString(skillsType);
        dest.writeInt(skillsTraining);
        dest.writeString(skillsTrainingV);
        dest.writeInt(certificate);
        dest.writeString(certificateCode);
        dest.writeString(companyTelephone);
        dest.writeInt(laborContract);
        dest.writeString(laborContractV);
        dest.writeInt(socialSecurity);
        dest.writeString(socialSecurityV);
        dest.writeInt(maritalStatus);
        dest.writeString(maritalStatusV);
        dest.writeString(spouseName);
        dest.writeInt(fertilityStatus);
        dest.writeString(fertilityStatusV);
        dest.writeString(spouseCard);
        dest.writeInt(contraceptionDynamic);
        dest.writeString(contraceptionDynamicV);
        dest.writeInt(certifiedStatus);
        dest.writeString(certifiedStatusV);
        dest.writeString(relative);
        dest.writeInt(firstHandle);
        dest.writeLong(handleTime);
        dest.writeString(telephone);
        dest.writeString(qq);
        dest.writeString(carNum);
        dest.writeString(fingerprintCode);
        dest.writeInt(bloodType);
        dest.writeString(bloodTypeV);
        dest.writeString(dnaCode);
        // fillTime and leaveDate are two adjacent longs, in the same order as on the read side.
        dest.writeLong(fillTime);
        dest.writeLong(leaveDate);
        dest.writeString(remark);
        dest.writeInt(status);
        dest.writeLong(createdTime);
        dest.writeLong(updatedTime);
        dest.writeLong(collTime);
        dest.writeInt(createdUserId);
        dest.writeInt(updateUserId);
        dest.writeString(creator);
        // This is the last write, and the read side also stops at updator.
        dest.writeString(updator);
    }

    /**
     * Returns 0 because no field is a file descriptor, so the Parcel needs no special-object flag.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The framework looks up this public static final field named CREATOR. Renaming it or making
     * it non-static stops the class from being unparcelled.
     */
    public static final Creator<FlowPeopleBean> CREATOR = new Creator<FlowPeopleBean>() {
        @Override
        public FlowPeopleBean createFromParcel(Parcel in) {
            // Delegates to the Parcel constructor, which consumes values from the Parcel's current
            // position.
            return new FlowPeopleBean(in);
        }

        @Override
        public FlowPeopleBean[] newArray(int size) {
            // Returns an array of the given size with every slot null, which the framework fills
            // element by element.
            return new FlowPeopleBean[size];
        }
    };

    /**
     * Each setter below copies its argument into the field with no check, so nulls, empty strings
     * and any int or long are accepted as given.
     */
    public void setId(int id) {
        this.id = id;
    }

    public void setPersonalId(int personal_id) {
        this.personalId = personal_id;
    }

    public void setRealName(String real_name) {
        this.realName = real_name;
    }

    public void setOtherName(String other_name) {
        this.otherName = other_name;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public void setNationalilty(String nationality) {
        this.nationalilty = nationality;
    }

    /**
     * Setting nationaliltyV does not touch nationalilty, because the two halves are independent.
     */
    public void setNationaliltyV(String nationality_v) {
        this.nationaliltyV = nationality_v;
    }

    public void setCard(String card) {
        this.card = card;
    }

    public void setBirthDate(long birth_date) {
        this.birthDate = birth_date;
    }

    public void setPoliticalStatus(int political_status) {
        this.politicalStatus = political_status;
    }

    public void setPoliticalStatusV(String political_status_v) {
        this.politicalStatusV = political_status_v;
    }

    public void setDegreeLevels(int degree_levels) {
        this.degreeLevels = degree_levels;
    }

    public void setDegreeLevelsV(String degree_levels_v) {
        this.degreeLevelsV = degree_levels_v;
    }

    public void setHouseholdType(int household_type) {
        this.householdType = household_type;
    }

    public void setHouseholdTypeV(String household_type_v) {
        this.householdTypeV = household_type_v;
    }

    public void setCensusRegisterAddress(String census_register_address) {
        this.censusRegisterAddress = census_register_address;
    }

    public void setResidenceAddress(String residence_address) {
        this.residenceAddress = residence_address;
    }

    public void setHouseInfoCode(String house_info_code) {
        this.houseInfoCode = house_info_code;
    }

    public void setResidenceType(int residence_type) {
        this.residenceType = residence_type;
    }

    public void setResidenceTypeV(String residence_type_v) {
        this.residenceTypeV = residence_type_v;
    }

    public void setEnteredTime(long entered_time) {
        this.enteredTime = entered_time;
    }

    public void setResidenceWay(int residence_way) {
        this.residenceWay = residence_way;
    }

    /**
     * Like the other V setters, this does not update residenceWay. Keeping a code and its text in
     * step is up to the caller.
     */
    public void setResidenceWayV(String residence_way_v) {
        this.residenceWayV = residence_way_v;
    }

    public void setOccupancyTime(long occupancy_time) {
        this.occupancyTime = occupancy_time;
    }

    public void setLiveReason(int live_reason) {
        this.liveReason = live_reason;
    }

    public void setLiveReasonV(String live_reason_v) {
        this.liveReasonV = live_reason_v;
    }

    public void setOwnerName(String owner_name) {
        this.ownerName = owner_name;
    }

    public void setOwnerTelephone(String owner_telephone) {
        this.ownerTelephone = owner_telephone;
    }

    public void setOwnerRelationship(int owner_relationship) {
        this.ownerRelationship = owner_relationship;
    }

    public void setOwnerRelationshipV(String owner_relationship_v) {
        this.ownerRelationshipV = owner_relationship_v;
    }

    public void setOwnerCard(String owner_card) {
        this.ownerCard = owner_card;
    }

    public void setHireContract(int hire_contract) {
        this.hireContract = hire_contract;
    }

    public void setHireContractV(String hire_contractV) {
        this.hireContractV = hire_contractV;
    }

    public void setPractiseStatus(int practise_status) {
        this.practiseStatus = practise_status;
    }

    public void setPractiseStatusV(String practise_status_v) {
        this.practiseStatusV = practise_status_v;
    }

    public void setOccupation(String occupation) {
        this.occupation = occupation;
    }

    public void setJobTitle(int job_title) {
        this.jobTitle = job_title;
    }

    public void setJobTitleV(String job_title_v) {
        this.jobTitleV = job_title_v;
    }

    public void setCompanyName(String company_name) {
        this.companyName = company_name;
    }

    public void setCompanyAddress(String company_address) {
        this.companyAddress = company_address;
    }

    public void setSkillsType(String skills_type) {
        this.skillsType = skills_type;
    }

    public void setSkillsTraining(int skills_training) {
        this.skillsTraining = skills_training;
    }

    public void setSkillsTrainingV(String skills_training_v) {
        this.skillsTrainingV = skills_training_v;
    }

    /**
     * setCertificate changes only the int, and certificateCode keeps its previous value until
     * setCertificateCode is called.
     */
    public void setCertificate(int certificate) {
        this.certificate = certificate;
    }

    public void setCertificateCode(String certificate_code) {
        this.certificateCode = certificate_code;
    }

    public void setCompanyTelephone(String company_telephone) {
        this.companyTelephone = company_telephone;
    }

    public void setLaborContract(int labor_contract) {
        this.laborContract = labor_contract;
    }

    public void setLaborContractV(String labor_contract_v) {
        this.laborContractV = labor_contract_v;
    }

    public void setSocialSecurity(int social_security) {
        this.socialSecurity = social_security;
    }

    public void setSocialSecurityV(String social_security_v) {
        this.socialSecurityV = social_security_v;
    }

    public void setMaritalStatus(int marital_status) {
        this.maritalStatus = marital_status;
    }

    public void setMaritalStatusV(String marital_status_v) {
        this.maritalStatusV = marital_status_v;
    }

    public void setSpouseName(String spouse_name) {
        this.spouseName = spouse_name;
    }

    public void setFertilityStatus(int fertility_status) {
        this.fertilityStatus = fertility_status;
    }

    public void setFertilityStatusV(String fertility_status_v) {
        this.fertilityStatusV = fertility_status_v;
    }

    public void setSpouseCard(String spouse_card) {
        this.spouseCard = spouse_card;
    }

    public void setContraceptionDynamic(int contraception_dynamic) {
        this.contraceptionDynamic = contraception_dynamic;
    }

    public void setContraceptionDynamicV(String contraception_dynamic_v) {
        this.contraceptionDynamicV = contraception_dynamic_v;
    }

    public void setCertifiedStatus(int certified_status) {
        this.certifiedStatus = certified_status;
    }

    public void setCertifiedStatusV(String certified_status_v) {
        this.certifiedStatusV = certified_status_v;
    }

    /**
     * Stores relative as passed, without parsing or trimming.
     */
    public void setRelative(String relative) {
        this.relative = relative;
    }

    public void setFirstHandle(int first_handle) {
        this.firstHandle = first_handle;
    }

    public void setHandleTime(long handle_time) {
        this.handleTime = handle_time;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    public void setQq(String qq) {
        this.qq = qq;
    }

    public void setCarNum(String car_num) {
        this.carNum = car_num;
    }

    public void setFingerprintCode(String fingerprint_code) {
        this.fingerprintCode = fingerprint_code;
    }

    public void setBloodType(int blood_type) {
        this.bloodType = blood_type;
    }

    public void setBloodTypeV(String blood_type_v) {
        this.bloodTypeV = blood_type_v;
    }

    public void setDnaCode(String dna_code) {
        this.dnaCode = dna_code;
    }

    public void setFillTime(long fill_time) {
        this.fillTime = fill_time;
    }

    public void setLeaveDate(long leave_date) {
        this.leaveDate = leave_date;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * Timestamp setters take any long, including negatives, and nothing compares createdTime with
     * updatedTime.
     */
    public void setCreatedTime(long created_time) {
        this.createdTime = created_time;
    }

    public void setUpdatedTime(long updated_time) {
        this.updatedTime = updated_time;
    }

    public void setCollTime(long coll_time) {
        this.collTime = coll_time;
    }

    public void setCreatedUserId(int created_user_id) {
        this.createdUserId = created_user_id;
    }

    public void setUpdateUserId(int update_user_id) {
        this.updateUserId = update_user_id;
    }

    public void setCreator(String creator) {
        this.creator = creator;
    }

    public void setUpdator(String updator) {
        this.updator = updator;
    }

    /**
     * Getters return the stored value directly. Ints and longs default to 0 and Strings to null
     * when no setter or Parcel filled them.
     */
    public int getId() {
        return id;
    }

    public int getPersonalId() {
        return personalId;
    }

    public String getRealName() {
        return realName;
    }

    public String getOtherName() {
        return otherName;
    }

    public int getSex() {
        return sex;
    }

    public String getNationalilty() {
        return nationalilty;
    }

    public String getNationaliltyV() {
        return nationaliltyV;
    }

    public String getCard() {
        return card;
    }

    /**
     * Returns the raw long. Turning it into a calendar date is left to callers, which must agree
     * on the unit used when it was set.
     */
    public long getBirthDate() {
        return birthDate;
    }

    public int getPoliticalStatus() {
        return politicalStatus;
    }

    public String getPoliticalStatusV() {
        return politicalStatusV;
    }

    public int getDegreeLevels() {
        return degreeLevels;
    }

    public String getDegreeLevelsV() {
        return degreeLevelsV;
    }

    public int getHouseholdType() {
        return householdType;
    }

    public String getHouseholdTypeV() {
        return householdTypeV;
    }

    public String getCensusRegisterAddress() {
        return censusRegisterAddress;
    }

    public String getResidenceAddress() {
        return residenceAddress;
    }

    public String getHouseInfoCode() {
        return houseInfoCode;
    }

    public int getResidenceType() {
        return residenceType;
    }

    public String getResidenceTypeV() {
        return residenceTypeV;
    }

    public long getEnteredTime() {
        return enteredTime;
    }

    public int getResidenceWay() {
        return residenceWay;
    }

    public String getResidenceWayV() {
        return residenceWayV;
    }

    public long getOccupancyTime() {
        return occupancyTime;
    }

    public int getLiveReason() {
        return liveReason;
    }

    public String getLiveReasonV() {
        return liveReasonV;
    }

    public String getOwnerName() {
        return ownerName;
    }

    public String getOwnerTelephone() {
        return ownerTelephone;
    }

    public int getOwnerRelationship() {
        return ownerRelationship;
    }

    public String getOwnerRelationshipV() {
        return ownerRelationshipV;
    }

    public String getOwnerCard() {
        return ownerCard;
    }

    public int getHireContract() {
        return hireContract;
    }

    public String getHireContractV() {
        return hireContractV;
    }

    public int getPractiseStatus() {
        return practiseStatus;
    }

    public String getPractiseStatusV() {
        return practiseStatusV;
    }

    public String getOccupation() {
        return occupation;
    }

    public int getJobTitle() {
        return jobTitle;
    }

    public String getJobTitleV() {
        return jobTitleV;
    }

    public String getCompanyName() {
        return companyName;
    }

    public String getCompanyAddress() {
        return companyAddress;
    }

    public String getSkillsType() {
        return skillsType;
    }

    public int getSkillsTraining() {
        return skillsTraining;
    }

    public String getSkillsTrainingV() {
        return skillsTrainingV;
    }

    public int getCertificate() {
        return certificate;
    }

    public String getCertificateCode() {
        return certificateCode;
    }

    public String getCompanyTelephone() {
        return companyTelephone;
    }

    public int getLaborContract() {
        return laborContract;
    }

    public String getLaborContractV() {
        return laborContractV;
    }

    public int getSocialSecurity() {
        return socialSecurity;
    }

    public String getSocialSecurityV() {
        return socialSecurityV;
    }

    public int getMaritalStatus() {
        return maritalStatus;
    }

    public String getMaritalStatusV() {
        return maritalStatusV;
    }

    public String getSpouseName() {
        return spouseName;
    }

    public int getFertilityStatus() {
        return fertilityStatus;
    }

    public String getFertilityStatusV() {
        return fertilityStatusV;
    }

    public String getSpouseCard() {
        return spouseCard;
    }

    public int getContraceptionDynamic() {
        return contraceptionDynamic;
    }

    public String getContraceptionDynamicV() {
        return contraceptionDynamicV;
    }

    public int getCertifiedStatus() {
        return certifiedStatus;
    }

    public String getCertifiedStatusV() {
        return certifiedStatusV;
    }

    public String getRelative() {
        return relative;
    }

    public int getFirstHandle() {
        return firstHandle;
    }

    public long getHandleTime() {
        return handleTime;
    }

    public String getTelephone() {
        return telephone;
    }

    /**
     * Returns qq exactly as stored, so it returns null when the field was never set.
     */
    public String getQq() {
        return qq;
    }

    public String getCarNum() {
        return carNum;
    }

    public String getFingerprintCode() {
        return fingerprintCode;
    }

    public int getBloodType() {
        return bloodType;
    }

    public String getBloodTypeV() {
        return bloodTypeV;
    }

    public String getDnaCode() {
        return dnaCode;
    }

    public long getFillTime() {
        return fillTime;
    }

    public long getLeaveDate() {
        return leaveDate;
    }

    public String getRemark() {
        return remark;
    }

    public int getStatus() {
        return status;
    }

    public long getCreatedTime() {
        return createdTime;
    }

    public long getUpdatedTime() {
        return updatedTime;
    }

    public long getCollTime() {
        return collTime;
    }

    public int getCreatedUserId() {
        return createdUserId;
    }

    public int getUpdateUserId() {
        return updateUserId;
    }

    public String getCreator() {
        return creator;
    }

    /**
     * Like getCreator, this returns text held apart from the numeric user id fields.
     */
    public String getUpdator() {
        return updator;
    }
}
