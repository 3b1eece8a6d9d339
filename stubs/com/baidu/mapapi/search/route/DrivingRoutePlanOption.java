// Stand-in for the Baidu map and location SDK (not served by any registry): only the members the code calls.
package com.baidu.mapapi.search.route;

/** A driving route asked for: from, through and to. */
public class DrivingRoutePlanOption {

    public enum DrivingTrafficPolicy { ROUTE_PATH, ROUTE_PATH_AND_TRAFFIC }

    com.baidu.mapapi.search.route.PlanNode fromValue;
    com.baidu.mapapi.search.route.PlanNode toValue;
    java.util.List<com.baidu.mapapi.search.route.PlanNode> passByValue = new java.util.ArrayList<com.baidu.mapapi.search.route.PlanNode>();
    private DrivingTrafficPolicy trafficPolicyValue;

    public com.baidu.mapapi.search.route.DrivingRoutePlanOption from(com.baidu.mapapi.search.route.PlanNode a0) {
        this.fromValue = a0;
        return this;
    }

    public com.baidu.mapapi.search.route.DrivingRoutePlanOption passBy(java.util.List<com.baidu.mapapi.search.route.PlanNode> a0) {
        this.passByValue = a0 == null ? new java.util.ArrayList<com.baidu.mapapi.search.route.PlanNode>() : a0;
        return this;
    }

    public com.baidu.mapapi.search.route.DrivingRoutePlanOption to(com.baidu.mapapi.search.route.PlanNode a0) {
        this.toValue = a0;
        return this;
    }

    public com.baidu.mapapi.search.route.DrivingRoutePlanOption trafficPolicy(DrivingTrafficPolicy a0) {
        this.trafficPolicyValue = a0;
        return this;
    }
}
