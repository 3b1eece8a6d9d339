/*
 * Describes a user of the new platform: a String id, a user name and the groups that user belongs
 * to, each with a code and a name. TaltaTecAuthorizationUtils stores it as JSON and derives the
 * user's role from it.
 */
package com.taltatec.fpm.bean.entity.v2;

import java.util.List;

/**
 * Gson bean of the module's server answers and requests.
 */
public class SjUserInfoEntity {
    /**
     * Order matters: convertV2ToV1Auth takes the code of the first group only as the role, and
     * gives an empty role when this list is null or empty.
     */
    private List<GroupsBean> groups;
    /**
     * saveAuthV2 rejects a user whose id is null or empty, and getUserID prefers this id over the
     * old platform's uid.
     */
    private String id;
    private String username;

    public List<GroupsBean> getGroups() {
        return groups;
    }

    public void setGroups(List<GroupsBean> groups) {
        this.groups = groups;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public static class GroupsBean {
        private String code;
        private String name;

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

    }

}
