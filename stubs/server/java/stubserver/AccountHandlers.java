package stubserver;

import com.google.gson.JsonObject;

import java.util.Map;

/**
 * Sign-in and account: password login (AppLogin), SMS login, third-party authorisation, platform
 * report, version check, and the forgot-password flow (user look-up, SMS code, new password).
 */
final class AccountHandlers {

    private AccountHandlers() {
    }

    static void register(StubServer s) {
        s.api("/Common/User/AppLogin", AccountHandlers::appLogin);
        s.api("/Common/User/SendLoginValidationCode", AccountHandlers::sendLoginCode);
        s.api("/Common/User/MessageLogin", AccountHandlers::messageLogin);
        s.api("/Common/User/GetThirdAuthorize", AccountHandlers::thirdAuthorize);
        s.api("/Common/User/SetUserPlatform", AccountHandlers::setUserPlatform);
        s.api("/Common/System/AppVersionCheck", AccountHandlers::versionCheck);
        s.api("/Common/User/GetUserInfoByName", AccountHandlers::userInfoByName);
        s.api("/Common/User/SendValidationCode", AccountHandlers::sendValidationCode);
        s.api("/Common/User/VarificationCode", AccountHandlers::verifyCode);
        s.api("/Common/User/ForgetModifyPassword", AccountHandlers::forgetModifyPassword);
    }

    /**
     * POST JSON {"Client":1,"UserName":..,"UserPassword":<URL-encoded DES3 text>,"UserType":1}.
     */
    static Reply appLogin(Req r) {
        Store store = StubServer.store();
        if (olderThan(r.header("DEVICE-APK-VERSION"), store.seed.app.minLoginVersion)) {
            // The app shows its "download the new version" panel; the message is the download address.
            return Reply.fail(1506, r.base(StubServer.WEB_PORT) + store.seed.app.downloadPath);
        }
        JsonObject body = r.json();
        String userName = body.has("UserName") ? Req.decode(body.get("UserName").getAsString()).trim() : "";
        String encrypted = body.has("UserPassword") ? Req.decode(body.get("UserPassword").getAsString()) : null;
        if (userName.isEmpty()) {
            return Reply.fail(1400, "请输入账号");
        }
        Store.User user = store.userByName(userName);
        if (user == null) {
            return Reply.fail(1501, "账号不存在，请确认后重新输入");
        }
        String password = Des3.decrypt(encrypted);
        if (password == null || !password.equals(user.password)) {
            return Reply.fail(1502, "密码错误，请重新输入");
        }
        return Reply.ok(loginData(store, user));
    }

    /** GET phone: sends a login code to a student's bound phone. */
    static Reply sendLoginCode(Req r) {
        Store store = StubServer.store();
        String phone = r.param("phone", "").trim();
        if (store.studentByMobile(phone) == null) {
            return Reply.envelope(Reply.OK, "该手机号未绑定学生账号", false, 0);
        }
        store.sendSmsCode(phone);
        return Reply.envelope(Reply.OK, "验证码已发送", true, 0);
    }

    /** GET phone, type, validation. */
    static Reply messageLogin(Req r) {
        Store store = StubServer.store();
        String phone = r.param("phone", "").trim();
        Store.User user = store.studentByMobile(phone);
        if (user == null) {
            return Reply.fail(1501, "该手机号未绑定学生账号");
        }
        if (!store.checkSmsCode(phone, r.param("validation"))) {
            return Reply.fail(1508, "验证码错误，请重新输入");
        }
        store.useSmsCode(phone);
        return Reply.ok(loginData(store, user));
    }

    /**
     * GET appcode, token: sign-in handed over by another app. The stand-in knows the pairs listed
     * in the seed (thirdPartyLogins); any other is refused with BussCode 2006.
     */
    static Reply thirdAuthorize(Req r) {
        Store store = StubServer.store();
        String appCode = r.param("appcode", "");
        String token = r.param("token", "");
        for (Store.ThirdLogin t : store.seed.thirdPartyLogins) {
            if (t.appCode.equals(appCode) && t.token.equals(token)) {
                Store.User user = store.userById(t.userId);
                if (user != null) {
                    return Reply.ok(loginData(store, user));
                }
            }
        }
        return Reply.envelope(Reply.OK, "授权失败，请从原应用重新进入", null, 2006);
    }

    /** GET userid, platform ("Android" after login, "None" on logout). */
    static Reply setUserPlatform(Req r) {
        Store store = StubServer.store();
        int userId = r.intParam("userid", 0);
        if (store.userById(userId) == null) {
            return Reply.fail(1501, "用户不存在");
        }
        store.platforms.put(userId, r.param("platform", ""));
        return Reply.ok(1);
    }

    /** GET productcode, versioncode. */
    static Reply versionCheck(Req r) {
        Store.App app = StubServer.store().seed.app;
        boolean newer = compareVersions(app.latestVersionCode, r.param("versioncode", "0")) > 0;
        return Reply.ok(Reply.map(
                "NewVersion", newer,
                "VersionCode", app.latestVersionCode,
                "VersionInfo", app.versionInfo,
                "VersionPath", r.base(StubServer.WEB_PORT) + app.downloadPath,
                "VersionTime", app.versionTime,
                "VersionForce", newer && app.forceUpdate,
                "VersionType", 1,
                "UserPrivacy", app.userPrivacy));
    }

    /** GET username, clienttype, random. Data is null for an unknown name. */
    static Reply userInfoByName(Req r) {
        Store store = StubServer.store();
        Store.User user = store.userByName(r.param("username", "").trim());
        if (user == null) {
            return Reply.envelope(Reply.OK, "系统中没有该账号对应的用户", null, 0);
        }
        Store.SchoolClass c = store.classOf(user);
        return Reply.ok(Reply.map(
                "UserId", user.id,
                "TrueName", user.trueName,
                "ClassName", c == null ? "" : c.name,
                "GradeName", c == null ? "" : c.gradeName,
                "Mobile", user.mobile,
                "ProfessionID", professionId(user.userType)));
    }

    /** GET phone, code (the client's request id): sends a verification code. */
    static Reply sendValidationCode(Req r) {
        String phone = r.param("phone", "").trim();
        if (phone.length() != 11) {
            return Reply.envelope(Reply.OK, "手机号格式不正确", false, 0);
        }
        StubServer.store().sendSmsCode(phone);
        return Reply.envelope(Reply.OK, "验证码已发送", true, 0);
    }

    /** GET phone, code, validation. */
    static Reply verifyCode(Req r) {
        boolean ok = StubServer.store().checkSmsCode(r.param("phone", "").trim(), r.param("validation"));
        return Reply.envelope(Reply.OK, ok ? "验证成功" : "验证码错误", ok, 0);
    }

    /** GET userid, newpassword, phone, code, validation. */
    static Reply forgetModifyPassword(Req r) {
        Store store = StubServer.store();
        Store.User user = store.userById(r.intParam("userid", 0));
        String phone = r.param("phone", "").trim();
        if (user == null || !phone.equals(user.mobile)) {
            return Reply.envelope(Reply.OK, "手机号与账号不匹配", false, 0);
        }
        if (!store.checkSmsCode(phone, r.param("validation"))) {
            return Reply.envelope(Reply.OK, "验证码错误", false, 0);
        }
        String password = r.param("newpassword", "");
        if (password.length() < 6 || password.length() > 16) {
            return Reply.envelope(Reply.OK, "密码长度应为6-16位", false, 0);
        }
        store.useSmsCode(phone);
        user.password = password;
        return Reply.envelope(Reply.OK, "密码修改成功", true, 0);
    }

    // ---- shared ----

    /** LoginResult.Data for a fresh session of the user. */
    static Map<String, Object> loginData(Store store, Store.User user) {
        Store.SchoolClass c = store.classOf(user);
        Store.School school = c == null ? null : store.school(c.schoolId);
        return Reply.map(
                "Token", store.newToken(user),
                "UserID", user.id,
                "UserType", user.userType,
                "UserName", user.userName,
                "TrueName", user.trueName,
                "SchoolId", c == null ? 0 : c.schoolId,
                "SchoolName", school == null ? "" : school.name,
                "GradeId", c == null ? 0 : c.gradeId,
                "GradeName", c == null ? "" : c.gradeName,
                "ClassName", c == null ? "" : c.name,
                "Mobile", user.mobile,
                "HideExchange", user.hideExchange,
                "NoNeedBindMobile", user.noNeedBindMobile);
    }

    static int professionId(int userType) {
        switch (userType) {
            case 1:
                return 100003;
            case 2:
                return 100002;
            default:
                return 100004;
        }
    }

    static boolean olderThan(String version, String minimum) {
        return version != null && !version.isEmpty() && compareVersions(version, minimum) < 0;
    }

    /** Compares dotted version numbers part by part ("1.10" > "1.9"); non-digits are ignored. */
    static int compareVersions(String a, String b) {
        String[] pa = a.trim().split("\\.");
        String[] pb = b.trim().split("\\.");
        for (int i = 0; i < Math.max(pa.length, pb.length); i++) {
            long x = i < pa.length ? number(pa[i]) : 0;
            long y = i < pb.length ? number(pb[i]) : 0;
            if (x != y) {
                return Long.compare(x, y);
            }
        }
        return 0;
    }

    private static long number(String s) {
        String d = s.replaceAll("[^0-9]", "");
        return d.isEmpty() ? 0 : Long.parseLong(d.length() > 18 ? d.substring(0, 18) : d);
    }
}
