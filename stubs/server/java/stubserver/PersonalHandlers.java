package stubserver;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.nio.file.Files;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Personal centre: feedback, activation card, phone binding and password changes with an SMS
 * code, and the order history.
 */
final class PersonalHandlers {

    private PersonalHandlers() {
    }

    static void register(StubServer s) {
        s.api("/Common/User/AddFeedBack", PersonalHandlers::addFeedback);
        s.api("/Common/User/UseKey", PersonalHandlers::useKey);
        s.api("/Common/User/ValidationPhone", PersonalHandlers::validatePhone);
        s.api("/Common/User/SendValidationCodeExt", PersonalHandlers::sendCodeToNewPhone);
        s.api("/Common/User/SendValidationCodeFromUpdatePwd", PersonalHandlers::sendCodeToOwnPhone);
        s.api("/Common/User/ModifyUserPhone", PersonalHandlers::modifyUserPhone);
        s.api("/Common/User/ModifyPasswordAndPhone", PersonalHandlers::modifyPasswordAndPhone);
        s.api("/Common/User/UpdatePwdByPhone", PersonalHandlers::updatePwdByPhone);
        s.api("/Student/permission/SearchByUser", PersonalHandlers::ordersOfUser);
        // The OSS host of the app packages (ServerUrls.getOssBaseUrl, Debug: the file host).
        s.route(StubServer.FILE_PORT, "/apppackage/sqlite/db-version.json", PersonalHandlers::dbVersion);
        s.route(StubServer.FILE_PORT, "/apppackage/sqlite/student-db.db", PersonalHandlers::dbFile);
    }

    /** Version of the resource database the file host offers (the app compares it with DATABASE_VERSION). */
    static final int DB_VERSION = 2;

    /** GET: the versions of the downloadable packages; "student-db" is the app's resource database. */
    static Reply dbVersion(Req r) {
        return Reply.json(Reply.map("versions", java.util.Collections.singletonList(Reply.map(
                "id", "student-db",
                "code", DB_VERSION,
                "url", r.base(StubServer.FILE_PORT) + "/apppackage/sqlite/student-db.db"))));
    }

    /** GET: the resource database file, the one the app ships in its assets. */
    static Reply dbFile(Req r) throws java.io.IOException {
        File data = StubServer.seedFile().getAbsoluteFile().getParentFile();
        File db = new File(data, "../../../src/main/assets/student_db.db");
        if (!db.isFile()) {
            return Reply.notFound(r.path);
        }
        return Reply.bytes("application/octet-stream", Files.readAllBytes(db.toPath()));
    }

    /** POST body: the feedback model as JSON (Message, Phone, ...). Data = id of the feedback. */
    static Reply addFeedback(Req r) {
        Store store = StubServer.store();
        JsonObject body = r.json();
        if (body.size() == 0) {
            // Posted as a form (FeedbackActivity): the model as JSON under "feedback".
            try {
                body = JsonParser.parseString(r.param("feedback", "")).getAsJsonObject();
            } catch (Exception e) {
                body = new JsonObject();
            }
        }
        String text = body.has("Message") && !body.get("Message").isJsonNull() ? body.get("Message").getAsString() : "";
        if (text == null || text.trim().isEmpty()) {
            return Reply.fail(1400, "反馈内容不能为空");
        }
        Store.User user = r.user();
        Map<String, Object> entry = Reply.map(
                "id", store.feedback.size() + 1,
                "userId", user == null ? 0 : user.id,
                "body", body.toString(),
                "time", Store.now());
        store.feedback.add(entry);
        return Reply.ok(entry.get("id"));
    }

    /**
     * GET username, key: activation cards are sold by the operator; the stand-in has none, so every
     * key is refused.
     */
    static Reply useKey(Req r) {
        return Reply.envelope(Reply.OK, "激活码无效或已被使用", false, 0);
    }

    /** GET phone: true when no account has it yet (it may be bound). */
    static Reply validatePhone(Req r) {
        String phone = r.param("phone", "").trim();
        if (phone.length() != 11) {
            return Reply.envelope(Reply.OK, "手机号格式不正确", false, 0);
        }
        if (phoneTaken(StubServer.store(), phone, null)) {
            return Reply.envelope(Reply.OK, "该手机号已绑定其他账号", false, 0);
        }
        return Reply.envelope(Reply.OK, "手机号可用", true, 0);
    }

    /** Whether an account other than the user (null: any account) has the phone bound. */
    static boolean phoneTaken(Store store, String phone, Store.User user) {
        for (Store.User u : store.seed.users) {
            if (u != user && phone.equals(u.mobile)) {
                return true;
            }
        }
        return false;
    }

    /** GET phone, code: code to a phone about to be bound. */
    static Reply sendCodeToNewPhone(Req r) {
        return AccountHandlers.sendValidationCode(r);
    }

    /** GET phone, code: code to the user's own phone before a password change. */
    static Reply sendCodeToOwnPhone(Req r) {
        return AccountHandlers.sendValidationCode(r);
    }

    /** GET userid, oldphone, newphone, type, code, validation. */
    static Reply modifyUserPhone(Req r) {
        Store store = StubServer.store();
        Store.User user = store.userById(r.intParam("userid", 0));
        String phone = r.param("newphone", "").trim();
        if (user == null) {
            return Reply.envelope(Reply.OK, "用户不存在", false, 0);
        }
        if (phoneTaken(store, phone, user)) {
            return Reply.envelope(Reply.OK, "该手机号已绑定其他账号", false, 0);
        }
        if (!store.checkSmsCode(phone, r.param("validation"))) {
            return Reply.envelope(Reply.OK, "验证码错误", false, 0);
        }
        store.useSmsCode(phone);
        user.mobile = phone;
        return Reply.envelope(Reply.OK, "手机号绑定成功", true, 0);
    }

    /** GET userid, oldpassword, newpassword, phone, code, validation (first login: new password and phone). */
    static Reply modifyPasswordAndPhone(Req r) {
        Store store = StubServer.store();
        Store.User user = store.userById(r.intParam("userid", 0));
        String phone = r.param("phone", "").trim();
        if (user == null) {
            return Reply.envelope(Reply.OK, "用户不存在", false, 0);
        }
        // The app always sends the default 666666; a signed-in user (token) is known by the SMS code.
        if (r.user() != user && !user.password.equals(r.param("oldpassword"))) {
            return Reply.envelope(Reply.OK, "原密码错误", false, 0);
        }
        if (phoneTaken(store, phone, user)) {
            return Reply.envelope(Reply.OK, "该手机号已绑定其他账号", false, 0);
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
        user.mobile = phone;
        return Reply.envelope(Reply.OK, "修改成功", true, 0);
    }

    /** GET userid, newpassword, phone, code, validation. */
    static Reply updatePwdByPhone(Req r) {
        return AccountHandlers.forgetModifyPassword(r);
    }

    /**
     * GET pageindex, pagesize, timestamp: the user's purchases, one per entitlement held, newest
     * first. Purchases never complete with the payment stand-in, so only a test's grant shows.
     */
    static Reply ordersOfUser(Req r) {
        Store store = StubServer.store();
        Store.User user = r.user();
        if (user == null) {
            return Reply.tokenInvalid();
        }
        List<Map<String, Object>> all = new ArrayList<>();
        for (Map<String, Object> p : store.permissions.getOrDefault(user.id, new ArrayList<>())) {
            PaperHandlers.Product product = OrderHandlers.product(store, (Integer) p.get("productType"));
            all.add(0, Reply.map("id", p.get("id"), "schoolId", p.get("schoolId"), "studentId", user.id,
                    "schoolProductId", product == null ? 0 : product.id, "payTime", p.get("startTime"),
                    "price", product == null ? 0 : product.favorPrice, "productType", p.get("productType"),
                    "uniqueStus", 0, "subType", product == null ? 0 : product.subType, "orderId", p.get("id"),
                    "productName", product == null ? "" : product.name));
        }
        int size = Math.max(1, r.intParam("pagesize", 20));
        int page = Math.max(1, r.intParam("pageindex", 1));
        return Reply.ok(Reply.page(all, page, size));
    }
}
