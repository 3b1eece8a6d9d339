/*
 * Stand-in for the identity card record of the card reader SDK (com.ivsign.android.IDCReader, a
 * device SDK no registry serves): the fields read from a second-generation identity card.
 */
package com.ivsign.android.IDCReader;

public class IdentityCard {

    public String name;
    public String sex;
    public String ethnicity;
    public String birth;
    public String address;
    public String cardNo;
    public String authority;
    public String period;
    public String dn;
    public String avatarPath;
    public byte[] avatar;
}
