package stubserver;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Home page jobs: the unread/home summary (banners, notice line, badges, feature switch, daily
 * pop-up), banners by type, the user's entitlements, the punch-card login-free address, and the
 * pictures the answers point at (/upload/...).
 */
final class HomeHandlers {

    private HomeHandlers() {
    }

    static void register(StubServer s) {
        s.api("/Common/Notices/GetUnreadInfoCount", HomeHandlers::unreadInfoCount);
        s.api("/Common/Notices/GetBannerByBannerType", HomeHandlers::bannersByType);
        s.api("/Student/permission/GetPermissionByUser", HomeHandlers::permissionByUser);
        s.api("/Student/TestingService/GetLoginFreeUrl", HomeHandlers::loginFreeUrl);
        s.routePrefix(StubServer.API_PORT, "/upload/", WebHandlers::picture);
    }

    /** GET userid (token in User-Token). */
    static Reply unreadInfoCount(Req r) {
        Store store = StubServer.store();
        Store.User user = r.user();
        if (user == null) {
            return Reply.tokenInvalid();
        }
        List<Map<String, Object>> banners = new ArrayList<>();
        for (Store.Banner b : store.seed.banners) {
            if ("home".equals(b.type)) {
                // A link starting with "/" is a page of the web host.
                String url = b.url.startsWith("/") ? r.base(StubServer.WEB_PORT) + b.url : b.url;
                banners.add(Reply.map("BannerPath", r.base(StubServer.API_PORT) + b.path, "Index", b.index, "Url", url));
            }
        }
        Store.Home home = store.seed.home;
        String popup = home.popupUrl == null || home.popupUrl.isEmpty() ? "" : r.base(StubServer.WEB_PORT) + home.popupUrl;
        return Reply.ok(Reply.map(
                "AppBanner", banners,
                "IsClosePhotoSearch", 1,
                "IsCloseRadio", 1,
                "PaperReceive", home.paperReceive,
                "Notice", home.notice,
                "UnMsgCount", MessageHandlers.unreadMessages(store, user),
                "UnNoticeCount", MessageHandlers.unreadNotices(store, user),
                "UnDoneHwCount", undoneHomework(store, user),
                "Popups", Reply.map("Url", popup),
                "Switch", home.switchCode,
                "PayNotice", home.payNotice));
    }

    /** Homework of the user's class not yet submitted. */
    static int undoneHomework(Store store, Store.User user) {
        int n = 0;
        for (Store.Homework h : store.seed.homeworks) {
            if (h.classId == user.classId && !store.doneHomework.contains(user.id + ":" + h.id)) {
                n++;
            }
        }
        return n;
    }

    /** GET bannertype (V00001 video home, P10000 paper list, ...). */
    static Reply bannersByType(Req r) {
        Store store = StubServer.store();
        String type = r.param("bannertype", "");
        Store.User user = r.user();
        Store.SchoolClass c = user == null ? null : store.classOf(user);
        List<Map<String, Object>> list = new ArrayList<>();
        for (Store.Banner b : store.seed.banners) {
            if (b.type.equalsIgnoreCase(type)) {
                list.add(Reply.map(
                        "ImgPath", r.base(StubServer.API_PORT) + b.path,
                        "UrlPath", b.url,
                        "ImgIndex", b.index,
                        "DateTime", Store.now(),
                        "SchoolIds", c == null ? Collections.emptyList() : Collections.singletonList(c.schoolId)));
            }
        }
        return Reply.ok(list);
    }

    /**
     * GET timestamp (token in User-Token). Entitlements come only from completed purchases; the
     * payment stand-in completes none, so the list stays as it started (empty) unless a test
     * granted one.
     */
    static Reply permissionByUser(Req r) {
        Store.User user = r.user();
        if (user == null) {
            return Reply.tokenInvalid();
        }
        List<Map<String, Object>> list = StubServer.store().permissions.get(user.id);
        List<Map<String, Object>> out = new ArrayList<>();
        if (list != null) {
            for (Map<String, Object> p : list) {
                Map<String, Object> copy = new java.util.LinkedHashMap<>(p);
                copy.put("serverTime", Store.now().replace(' ', 'T')); // the app parses yyyy-MM-ddTHH:mm:ss
                out.add(copy);
            }
        }
        return Reply.ok(out);
    }

    /**
     * GET mobile: address of the punch-card (testing service) page, logged in for that phone. The
     * testing service is a third party; its stand-in page is on the web host.
     */
    static Reply loginFreeUrl(Req r) {
        String mobile = r.param("mobile", "").trim();
        Store.User user = StubServer.store().studentByMobile(mobile);
        if (user == null) {
            return Reply.envelope(Reply.OK, "该手机号未绑定学生账号", "", 0);
        }
        return Reply.ok(r.base(StubServer.WEB_PORT) + "/TestingService/Index?mobile=" + mobile);
    }
}
