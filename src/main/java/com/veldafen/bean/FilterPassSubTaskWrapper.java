/*
 * Groups one sub-task entry with its grab, cancel and last-comment records and a list of path
 * points. The fields are package-private and have no accessors. createdTime is a boxed Long and
 * may be null, unlike the primitive numbers.
 */
package com.veldafen.bean;

import java.util.List;

public class FilterPassSubTaskWrapper {
    //下面的依次是子任务发布时间、GrabRecord对象、CancelRecord对象、LastCommentRecord对象、路径Bean的List集合、
    //子任务的简要地址、子任务发布人电话、子任务需要的人数、子任务的任务描述、子任务发布人的userID、子任务的类型名称、
    //子任务的标题、子任务子类型名称、子任务发布人姓名、子任务的经度、子任务的纬度

    Long createdTime;
    GrabRecord grabRecord;
    CancelRecord cancelRecord;
    LastCommentRecord lastCommentRecord;
    List<PathBean> taskLocationList;
    String taskAddr;
    String userTelephone;
    int taskNumOfPeople;
    String taskDescription;
    int userId;
    String taskCategoryName;
    String taskSubject;
    String taskSubCategoryName;
    String userRealName;
    double taskAddrLon;
    double taskAddrLat;
}
