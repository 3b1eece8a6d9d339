// Stand-in for the Baidu map and location SDK (not served by any registry): only the members the code calls.
package com.baidu.mapapi.search.route;

public class DrivingRoutePlanOption {

    public static java.lang.String DrivingTrafficPolicy;

    private com.baidu.mapapi.search.route.PlanNode fromValue;

    public com.baidu.mapapi.search.route.DrivingRoutePlanOption from(com.baidu.mapapi.search.route.PlanNode a0) {
        this.fromValue = a0;
        return this;
    }

    public void passBy(java.util.List a0) { }
}
