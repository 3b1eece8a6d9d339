/*
 * Holds an id, a name and a boolean camera flag; the flag defaults to false and the strings to
 * null until their setters run.
 */
package com.taltatec.fpm.bean.models.v1;

public class DeviceModel {
    private String Id;
    private String Name;
    private boolean Camera;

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

    public boolean isCamera() {
        return Camera;
    }

    public void setCamera(boolean camera) {
        Camera = camera;
    }
}
