/*
 * Holds a house entry with id, name, full address and user count, and defines value equality over
 * all four fields, so two instances with the same values compare equal and hash alike, as
 * hash-based collections require.
 */
package com.taltatec.fpm.bean.models.v2;

import java.io.Serializable;
import java.util.Objects;

public class SjNoticePlayAlarmHouseModel implements Serializable {

    private static final long serialVersionUID = 803316103187594608L;
    private String Id;
    private String Name;
    private String FullAddress;
    private int UserCount;

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getFullAddress() {
        return FullAddress;
    }

    public void setFullAddress(String fullAddress) {
        FullAddress = fullAddress;
    }

    public int getUserCount() {
        return UserCount;
    }

    public void setUserCount(int userCount) {
        UserCount = userCount;
    }


    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Comparing getClass rather than using instanceof means an instance of a subclass never
        // equals a base instance, which keeps equals symmetric.
        if (o == null || getClass() != o.getClass()) return false;
        SjNoticePlayAlarmHouseModel that = (SjNoticePlayAlarmHouseModel) o;
        return UserCount == that.UserCount &&
                Objects.equals(Id, that.Id) &&
                Objects.equals(Name, that.Name) &&
                Objects.equals(FullAddress, that.FullAddress);
    }

    @Override
    public int hashCode() {
        // Hashes the same four fields that equals compares, so equal objects give equal hash
        // codes; changing a field after putting an instance into a hash set leaves it in the wrong
        // bucket.
        return Objects.hash(Id, Name, FullAddress, UserCount);
    }
}
