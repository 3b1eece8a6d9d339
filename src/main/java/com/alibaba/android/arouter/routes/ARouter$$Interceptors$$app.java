/*
 * Registers the app's single navigation interceptor with ARouter at priority 6.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.template.IInterceptor;
import com.alibaba.android.arouter.facade.template.IInterceptorGroup;
import com.veldafen.guardcloud.config.RouterInterceptor;

import java.util.Map;

public class ARouter$$Interceptors$$app implements IInterceptorGroup {
  @Override
  public void loadInto(Map<Integer, Class<? extends IInterceptor>> interceptors) {
    // ARouter runs interceptors in ascending priority. Another interceptor also using 6 would
    // clash.
    interceptors.put(6, RouterInterceptor.class);
  }
}
