package com.veldafen.logic;

public class DownloadTask {

    public static java.lang.String DownloadType;

    public DownloadTask(com.veldafen.logic.ForegroundManager a0, com.veldafen.logic.DownloadTask.DownloadParams a1) { }

    public static class DownloadParams {

        public java.lang.String action;
        public java.lang.String activityRef;
        public java.lang.String callerClass;
        public java.lang.String compress;
        public java.lang.String contextRef;
        public java.lang.String fileId;
        public java.lang.String height;
        public java.lang.String latitude;
        public java.lang.String loadType;
        public java.lang.String longitude;
        public java.lang.String mode;
        public java.lang.String quality;
        public java.lang.String single;
        public java.lang.String targetClass;
        public java.lang.String targetRef;
        public java.lang.String thumbnail;
        public java.lang.String type;
        public java.lang.String width;
        public java.lang.String workType;
    }

    public static class ParamJoiner {

        public void append(int a0) { }
    }
}
