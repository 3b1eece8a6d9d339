package com.veldafen.bean;

/** The online users' answer: a page whose results are the users on the map. */
public class OnlineFJWrapper {

    private Page data;

    public Page getData() { return data; }

    public static class Page {

        /**
         * count and results are separate fields; count is not computed from the size of results.
         */
        private int count;
        private java.util.List<com.veldafen.bean.OnlineFJBean> results;

        public int getCount() { return count; }

        public java.util.List<com.veldafen.bean.OnlineFJBean> getResults() { return results; }
    }
}
