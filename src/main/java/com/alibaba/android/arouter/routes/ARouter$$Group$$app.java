package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.callalio.hzhomework.students.skill.ISkillImpl;

import java.util.Map;

/**
 * The routes of group "app", as ARouter's annotation processor generates them from the
 * {@code @Route} classes of the app (no annotation processing in this build).
 */
public class ARouter$$Group$$app implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/app/ISkillImpl", RouteMeta.build(RouteType.PROVIDER, ISkillImpl.class, "/app/ISkillImpl", "app", null, -1, -2147483648));
  }
}
