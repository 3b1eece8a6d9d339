package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.template.IRouteRoot;

import java.util.Map;

/**
 * Route root for this module, as ARouter's compiler writes it: the groups by name. ARouter loads a
 * group's table the first time a path of that group is looked up.
 */
public class ARouter$$Root$$app implements IRouteRoot {
  @Override
  public void loadInto(Map<String, Class<? extends IRouteGroup>> routes) {
    // Every path in the group "activity" resolves through this class; a group left out here cannot
    // be found.
    routes.put("activity", ARouter$$Group$$activity.class);
  }
}
