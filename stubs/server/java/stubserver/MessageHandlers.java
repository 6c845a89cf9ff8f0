package stubserver;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/**
 * Messages: notices (inbox, trash, detail with previous/next, delete to trash) and homework
 * messages (list, delete, the homework status a message opens).
 */
final class MessageHandlers {

    private MessageHandlers() {
    }

    static final int ORDER_CURRENT = 0;
    static final int ORDER_PREVIOUS = 1;
    static final int ORDER_NEXT = 2;
    static final int ADDRESS_TRASH = 2;

    static void register(StubServer s) {
        s.api("/Common/Notices/GetNoticeSendList", MessageHandlers::inbox);
        s.api("/Common/Notices/GetNoticeDeletedList", MessageHandlers::trash);
        s.api("/Common/Notices/GetNoticeInfo", MessageHandlers::noticeInfo);
        s.api("/Common/Notices/DeleteNoticeSendByNoticeId", MessageHandlers::deleteNotice);
        s.api("/Student/Message/GetMessageList", MessageHandlers::messageList);
        s.api("/Student/Message/DeleteMessage", MessageHandlers::deleteMessage);
        s.api("/Student/HomeWorks/JudgeHomeWorkStatus", MessageHandlers::judgeHomeworkStatus);
    }

    // ---- notices ----

    /** Notices sent to the user, newest first; in the trash or not. */
    static List<Store.Notice> notices(Store store, Store.User user, boolean deleted) {
        List<Store.Notice> list = new ArrayList<>();
        for (Store.Notice n : store.seed.notices) {
            String key = user.id + ":" + n.id;
            if (n.receivers.contains(user.id) && !store.purgedNotices.contains(key)
                    && store.deletedNotices.contains(key) == deleted) {
                list.add(n);
            }
        }
        list.sort(Comparator.comparingInt((Store.Notice n) -> n.id).reversed());
        return list;
    }

    static int unreadNotices(Store store, Store.User user) {
        int n = 0;
        for (Store.Notice notice : notices(store, user, false)) {
            if (!store.readNotices.contains(user.id + ":" + notice.id)) {
                n++;
            }
        }
        return n;
    }

    static Map<String, Object> noticeRow(Store store, Store.User user, Store.Notice n) {
        String key = user.id + ":" + n.id;
        String text = n.content == null ? "" : n.content.replaceAll("<[^>]*>", "");
        return Reply.map(
                "Id", n.id,
                "NoticeId", n.id,
                "Title", n.title,
                "Brief", text.length() > 40 ? text.substring(0, 40) : text,
                "CreateDate", n.createDate,
                "Sender", n.senderId,
                "SenderName", n.senderName,
                "Receiver", user.id,
                "ReceiverName", user.trueName,
                "ReceiverIsStudent", user.userType == 1,
                "Readed", store.readNotices.contains(key),
                "Deleted", store.deletedNotices.contains(key));
    }

    static Reply pageReply(List<Map<String, Object>> page, int pageIndex, int pageSize, int total) {
        Map<String, Object> m = Reply.map(
                "Code", Reply.OK,
                "Message", "成功",
                "BussCode", 0,
                "pageIndex", pageIndex,
                "pageSize", pageSize,
                "totalCount", total,
                "totalPageCount", pageSize <= 0 ? 1 : (total + pageSize - 1) / pageSize,
                "Data", page);
        return Reply.json(m);
    }

    /** GET userid, noticeid (last one shown; 0 = from the newest), pagesize. */
    static Reply inbox(Req r) {
        Store store = StubServer.store();
        Store.User user = r.user();
        if (user == null) {
            return Reply.tokenInvalid();
        }
        int after = r.intParam("noticeid", 0);
        int size = Math.max(1, r.intParam("pagesize", 20));
        List<Store.Notice> all = notices(store, user, false);
        List<Map<String, Object>> page = new ArrayList<>();
        for (Store.Notice n : all) {
            if ((after <= 0 || n.id < after) && page.size() < size) {
                page.add(noticeRow(store, user, n));
            }
        }
        return pageReply(page, 1, size, all.size());
    }

    /** GET userid, pageindex (from 1), pagesize. */
    static Reply trash(Req r) {
        Store store = StubServer.store();
        Store.User user = r.user();
        if (user == null) {
            return Reply.tokenInvalid();
        }
        int index = Math.max(1, r.intParam("pageindex", 1));
        int size = Math.max(1, r.intParam("pagesize", 20));
        List<Store.Notice> all = notices(store, user, true);
        List<Map<String, Object>> page = new ArrayList<>();
        for (int i = (index - 1) * size; i < all.size() && page.size() < size; i++) {
            page.add(noticeRow(store, user, all.get(i)));
        }
        return pageReply(page, index, size, all.size());
    }

    /**
     * GET userid, noticeid, ordertypeid (0 this one, 1 the one before it in the list = newer,
     * 2 the one after it = older), addresstypeid (1 inbox, 2 trash). Data is null when there is no
     * notice in that direction. The notice shown is marked read.
     */
    static Reply noticeInfo(Req r) {
        Store store = StubServer.store();
        Store.User user = r.user();
        if (user == null) {
            return Reply.tokenInvalid();
        }
        int id = r.intParam("noticeid", 0);
        int order = r.intParam("ordertypeid", ORDER_CURRENT);
        List<Store.Notice> list = notices(store, user, r.intParam("addresstypeid", 1) == ADDRESS_TRASH);
        Store.Notice found = null;
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).id == id) {
                int j = order == ORDER_PREVIOUS ? i - 1 : order == ORDER_NEXT ? i + 1 : i;
                found = j >= 0 && j < list.size() ? list.get(j) : null;
                break;
            }
        }
        if (found == null && order == ORDER_CURRENT) {
            Store.Notice n = store.notice(id);
            if (n == null || !n.receivers.contains(user.id)) {
                return Reply.fail(1404, "通知不存在");
            }
            found = n;
        }
        if (found == null) {
            return Reply.ok(null);
        }
        String key = user.id + ":" + found.id;
        store.readNotices.add(key);
        StringBuilder receivers = new StringBuilder();
        for (Integer rid : found.receivers) {
            Store.User u = store.userById(rid);
            if (u != null) {
                receivers.append(receivers.length() == 0 ? "" : ",").append(u.trueName);
            }
        }
        return Reply.ok(Reply.map(
                "Id", found.id,
                "Sender", found.senderId,
                "Receivers", receivers.toString(),
                "Title", found.title,
                "Notice", found.content,
                "CreateDate", found.createDate,
                "Deleted", store.deletedNotices.contains(key)));
    }

    /** GET userid, noticeid: moves the notice to the trash (from the trash: removes it). */
    static Reply deleteNotice(Req r) {
        Store store = StubServer.store();
        Store.User user = r.user();
        if (user == null) {
            return Reply.tokenInvalid();
        }
        Store.Notice n = store.notice(r.intParam("noticeid", 0));
        if (n == null || !n.receivers.contains(user.id)) {
            return Reply.envelope(Reply.OK, "通知不存在", false, 0);
        }
        String key = user.id + ":" + n.id;
        if (!store.deletedNotices.add(key)) {
            store.purgedNotices.add(key);
        }
        return Reply.ok(true);
    }

    // ---- homework messages ----

    static List<Store.Message> messages(Store store, Store.User user) {
        List<Store.Message> list = new ArrayList<>();
        for (Store.Message m : store.seed.messages) {
            if (m.receiverId == user.id && !store.deletedMessages.contains(m.id)) {
                list.add(m);
            }
        }
        list.sort(Comparator.comparingInt((Store.Message m) -> m.id).reversed());
        return list;
    }

    static int unreadMessages(Store store, Store.User user) {
        int n = 0;
        for (Store.Message m : messages(store, user)) {
            if (!store.readMessages.contains(m.id)) {
                n++;
            }
        }
        return n;
    }

    /** GET studentid, pageindex (from 1), pagesize. The messages listed count as read from then on. */
    static Reply messageList(Req r) {
        Store store = StubServer.store();
        Store.User user = r.user();
        if (user == null) {
            return Reply.tokenInvalid();
        }
        int index = Math.max(1, r.intParam("pageindex", 1));
        int size = Math.max(1, r.intParam("pagesize", 20));
        List<Store.Message> all = messages(store, user);
        List<Map<String, Object>> page = new ArrayList<>();
        for (int i = (index - 1) * size; i < all.size() && page.size() < size; i++) {
            Store.Message m = all.get(i);
            page.add(Reply.map(
                    "MessageId", m.id,
                    "Message", m.message,
                    "MsgDate", m.msgDate,
                    "Sender", m.senderId,
                    "Receiver", m.receiverId,
                    "Category", m.category,
                    "Type", m.type,
                    "Readed", store.readMessages.contains(m.id),
                    "RelatedId", m.relatedId));
            store.readMessages.add(m.id);
        }
        return pageReply(page, index, size, all.size());
    }

    /** GET studentid, messageid. */
    static Reply deleteMessage(Req r) {
        Store store = StubServer.store();
        Store.User user = r.user();
        if (user == null) {
            return Reply.tokenInvalid();
        }
        int id = r.intParam("messageid", 0);
        for (Store.Message m : store.seed.messages) {
            if (m.id == id && m.receiverId == user.id && store.deletedMessages.add(id)) {
                return Reply.ok(true);
            }
        }
        return Reply.envelope(Reply.OK, "消息不存在", false, 0);
    }

    /**
     * GET studentid, homeworkid, classid. Status is the homework's state for the user (0 not
     * submitted, 2 finished, 3 not started, 4 closed, 5 answers not open; HomeworkHandlers keeps
     * the homework and its dates); PFlag is the homework's kind (2 = submitted as photos).
     */
    static Reply judgeHomeworkStatus(Req r) {
        return HomeworkHandlers.judgeHomeworkStatus(r);
    }
}
