package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IProviderGroup;
import com.callalio.hzhomework.students.skill.ISkillImpl;

import java.util.Map;

/**
 * The services of the app by interface name, as ARouter's annotation processor generates them.
 */
public class ARouter$$Providers$$app implements IProviderGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> providers) {
    providers.put("app.photosearch.skill.SkillService", RouteMeta.build(RouteType.PROVIDER, ISkillImpl.class, "/app/ISkillImpl", "app", null, -1, -2147483648));
  }
}
