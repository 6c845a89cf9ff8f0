package stubserver;

import com.google.gson.JsonObject;

import java.util.ArrayList;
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
    }

    /** POST body: the feedback model as JSON (Message, Phone, ...). Data = id of the feedback. */
    static Reply addFeedback(Req r) {
        Store store = StubServer.store();
        JsonObject body = r.json();
        String text = body.has("Message") ? body.get("Message").getAsString() : r.param("feedback", "");
        if (text == null || text.trim().isEmpty()) {
            return Reply.fail(1400, "反馈内容不能为空");
        }
        Store.User user = r.user();
        Map<String, Object> entry = Reply.map(
                "id", store.feedback.size() + 1,
                "userId", user == null ? 0 : user.id,
                "body", body.size() > 0 ? body.toString() : r.bodyText(),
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
        for (Store.User u : StubServer.store().seed.users) {
            if (phone.equals(u.mobile)) {
                return Reply.envelope(Reply.OK, "该手机号已绑定其他账号", false, 0);
            }
        }
        return Reply.envelope(Reply.OK, "手机号可用", true, 0);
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
        if (!user.password.equals(r.param("oldpassword"))) {
            return Reply.envelope(Reply.OK, "原密码错误", false, 0);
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
     * GET pageindex, pagesize, timestamp: paid orders of the user. Purchases never complete with
     * the payment stand-in, so there are none.
     */
    static Reply ordersOfUser(Req r) {
        if (r.user() == null) {
            return Reply.tokenInvalid();
        }
        return Reply.ok(new ArrayList<>());
    }
}
