/*
 * Carries a receiver's two flags and three strings across Android Parcel boundaries. writeToParcel
 * writes five values and the protected constructor reads them back in the same order, so the two
 * must change together. The booleans travel as ints, true as 1 and false as 0, and any non-zero
 * int reads back as true. CREATOR is what the platform calls to rebuild single instances and
 * arrays.
 */
package com.veldafen.bean;

/** One receiver of a published task: a user or an organisation (handed to the receiver list as a parcel). */
public class UserScope implements android.os.Parcelable {

    private boolean org;
    private java.lang.String orgName;
    private java.lang.String telephone;
    private boolean user;
    private java.lang.String userRealName;

    public UserScope() { }

    protected UserScope(android.os.Parcel in) {
        org = in.readInt() != 0;
        orgName = in.readString();
        telephone = in.readString();
        user = in.readInt() != 0;
        userRealName = in.readString();
    }

    public static final Creator<UserScope> CREATOR = new Creator<UserScope>() {
        @Override
        public UserScope createFromParcel(android.os.Parcel in) { return new UserScope(in); }

        @Override
        public UserScope[] newArray(int size) { return new UserScope[size]; }
    };

    @Override
    public int describeContents() { return 0; }

    @Override
    public void writeToParcel(android.os.Parcel dest, int flags) {
        // The read order in the Parcel constructor must match these writes value for value; moving
        // or adding one write without the matching read shifts every value read after it.
        dest.writeInt(org ? 1 : 0);
        dest.writeString(orgName);
        dest.writeString(telephone);
        dest.writeInt(user ? 1 : 0);
        dest.writeString(userRealName);
    }

    public java.lang.String getOrgName() { return orgName; }

    public java.lang.String getTelephone() { return telephone; }

    public java.lang.String getUserRealName() { return userRealName; }

    public boolean isOrg() { return org; }

    public boolean isUser() { return user; }
}
