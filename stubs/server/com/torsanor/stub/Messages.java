// Stand-in for the backend's message service: private chat sessions, system notices, community and fan notices.
package com.torsanor.stub;

import com.torsanor.stub.Accounts.User;
import com.torsanor.stub.Community.Post;
import com.torsanor.stub.StubServer.ApiError;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static com.torsanor.stub.StubServer.m;
import static com.torsanor.stub.StubServer.now;

/**
 * A session is the pair of users, id "a_b" with the smaller id first. Message ids grow, so
 * pageMessageId pages: newer (getNewMessage) or older (getHistoryMessage) than it. Reading marks a
 * session read for the reader.
 */
public class Messages {

    public static class Chat {
        public long id;
        public String sessionId, fromId, toId, content, media, localId;
        int type;
        long ctime;
    }

    static class Notice {
        String id, userId, title, content, icon, url;
        int type;
        long ctime;
    }

    static class TimelineNotice {
        String id, userId, actorId, postId, rootId;
        int actionType;
        long ctime;
    }

    private final StubServer s;
    public final List<Chat> chats = new ArrayList<>();
    private final Map<String, Long> readUpTo = new HashMap<>();
    /** Per user, the sessions hidden from their list. */
    public final Map<String, Set<String>> hidden = new HashMap<>();
    final List<Notice> notices = new ArrayList<>();
    final List<TimelineNotice> timelineNotices = new ArrayList<>();
    final List<Object[]> fanNotices = new ArrayList<>();
    private long nextId = 1;

    Messages(StubServer s) {
        this.s = s;
    }

    // ---- state ----

    public static String sessionId(String a, String b) {
        return Long.parseLong(a) < Long.parseLong(b) ? a + "_" + b : b + "_" + a;
    }

    Chat send(User from, User to, String content, String media, int type, String localId) {
        if (to == null || to == from) {
            throw new ApiError(1, "用户不存在");
        }
        if (to.blocked.containsKey(from.id)) {
            throw new ApiError(1, "对方拒绝接收你的消息");
        }
        Chat c = new Chat();
        c.id = nextId++;
        c.sessionId = sessionId(from.id, to.id);
        c.fromId = from.id;
        c.toId = to.id;
        c.content = content;
        c.media = media;
        c.type = type;
        c.localId = localId;
        c.ctime = now();
        chats.add(c);
        readUpTo.put(from.id + "|" + c.sessionId, c.id);
        hidden.getOrDefault(to.id, new HashSet<String>()).remove(c.sessionId);
        hidden.getOrDefault(from.id, new HashSet<String>()).remove(c.sessionId);
        return c;
    }

    void notice(User u, String title, String content, String url) {
        Notice n = new Notice();
        n.id = String.valueOf(nextId++);
        n.userId = u == null ? null : u.id;
        n.title = title;
        n.content = content;
        n.url = url;
        n.type = url == null ? 0 : 1;
        n.icon = s.media.placeholderUrl("notice");
        n.ctime = now();
        notices.add(n);
    }

    void timelineNotice(User to, User actor, int actionType, Post action, Post root) {
        if (to == null || to == actor) {
            return;
        }
        TimelineNotice n = new TimelineNotice();
        n.id = String.valueOf(nextId++);
        n.userId = to.id;
        n.actorId = actor.id;
        n.actionType = actionType;
        n.postId = action == null ? null : action.id;
        n.rootId = root.id;
        n.ctime = now();
        timelineNotices.add(n);
    }

    void fanNotice(User to, User fan) {
        fanNotices.add(new Object[]{to.id, fan.id, now()});
    }

    List<User> recentPartners(User u) {
        Set<String> ids = new LinkedHashSet<>();
        for (int i = chats.size() - 1; i >= 0; i--) {
            Chat c = chats.get(i);
            if (c.fromId.equals(u.id)) ids.add(c.toId);
            else if (c.toId.equals(u.id)) ids.add(c.fromId);
        }
        List<User> out = new ArrayList<>();
        for (String id : ids) out.add(s.accounts.get(id));
        return out;
    }

    private Map<String, Object> chatJson(Chat c, User viewer) {
        return m("author", s.accounts.legacyUser(s.accounts.get(c.fromId), viewer), "localId", c.localId,
                "messageId", String.valueOf(c.id), "sessionId", c.sessionId, "messageContent", c.content,
                "messageType", c.type, "media", c.media, "ctime", c.ctime);
    }

    private String resolveSession(User u, String sessionId, String target) {
        if (sessionId != null) {
            if (!sessionId.startsWith(u.id + "_") && !sessionId.endsWith("_" + u.id)) {
                throw new ApiError(1, "会话不存在");
            }
            return sessionId;
        }
        if (target == null || s.accounts.get(target) == null) {
            throw new ApiError(1, "用户不存在");
        }
        return sessionId(u.id, target);
    }

    private List<Object> read(User u, String session, List<Chat> list) {
        List<Object> out = new ArrayList<>();
        long max = readUpTo.getOrDefault(u.id + "|" + session, 0L);
        for (Chat c : list) {
            out.add(chatJson(c, u));
            max = Math.max(max, c.id);
        }
        readUpTo.put(u.id + "|" + session, max);
        return out;
    }

    // ---- test hooks ----

    /** Another user writes to someone (e.g. the user under test). */
    public String sendChat(String fromUserId, String toUserId, String text) {
        synchronized (s) {
            return String.valueOf(send(s.accounts.get(fromUserId), s.accounts.get(toUserId), text, null, 0, null).id);
        }
    }

    /** A system notice for one user (userId) or everybody (null). */
    public void addSystemNotice(String userId, String title, String content, String url) {
        synchronized (s) {
            notice(userId == null ? null : s.accounts.get(userId), title, content, url);
        }
    }

    // ---- endpoints ----

    void register() {
        s.legacy("POST", "/chat/publishMessage", r -> {
            User u = s.user(r);
            User to = s.accounts.get(r.need("targetUserId"));
            String content = r.s("content");
            if (content == null && r.s("media") == null) {
                throw new ApiError(1, "消息不能为空");
            }
            Chat c = send(u, to, content, r.s("media"), r.i("messageType", 0), r.s("localId"));
            long after = r.l("pageMessageId", c.id - 1);
            List<Chat> list = new ArrayList<>();
            for (Chat x : chats) {
                if (x.sessionId.equals(c.sessionId) && x.id > after) list.add(x);
            }
            return read(u, c.sessionId, list);
        });
        s.legacy("GET", "/chat/getNewMessage", r -> {
            User u = s.user(r);
            String session = resolveSession(u, r.s("sessionId"), r.s("targetUserId"));
            long after = r.l("pageMessageId", 0);
            List<Chat> list = new ArrayList<>();
            for (Chat c : chats) {
                if (c.sessionId.equals(session) && c.id > after) list.add(c);
            }
            return read(u, session, list);
        });
        s.legacy("GET", "/chat/getHistoryMessage", r -> {
            User u = s.user(r);
            String session = resolveSession(u, r.s("sessionId"), r.s("targetUserId"));
            long before = r.l("pageMessageId", Long.MAX_VALUE);
            int size = r.i("pageSize", 20);
            List<Chat> list = new ArrayList<>();
            for (int i = chats.size() - 1; i >= 0 && list.size() < size; i--) {
                Chat c = chats.get(i);
                if (c.sessionId.equals(session) && c.id < before) list.add(0, c);
            }
            return read(u, session, list);
        });
        s.legacy("GET", "/chat/getSessionList", r -> {
            User u = s.user(r);
            Map<String, Chat> last = new java.util.LinkedHashMap<>();
            for (int i = chats.size() - 1; i >= 0; i--) {
                Chat c = chats.get(i);
                if ((c.fromId.equals(u.id) || c.toId.equals(u.id)) && !last.containsKey(c.sessionId)
                        && !hidden.getOrDefault(u.id, new HashSet<String>()).contains(c.sessionId)) {
                    last.put(c.sessionId, c);
                }
            }
            long listTime = r.l("listTime", 0);
            List<Object> sessions = new ArrayList<>();
            long oldest = 0;
            for (Chat c : last.values()) {
                if (listTime > 0 && c.ctime >= listTime) continue;
                if (sessions.size() >= r.i("listSize", 20)) break;
                String other = c.fromId.equals(u.id) ? c.toId : c.fromId;
                long read = readUpTo.getOrDefault(u.id + "|" + c.sessionId, 0L);
                int unread = 0;
                for (Chat x : chats) {
                    if (x.sessionId.equals(c.sessionId) && x.toId.equals(u.id) && x.id > read) unread++;
                }
                sessions.add(m("lastMessage", chatJson(c, u), "unreadMsgNum", unread,
                        "targetUser", s.accounts.legacyUser(s.accounts.get(other), u), "sessionId", c.sessionId));
                oldest = c.ctime;
            }
            return m("listTime", oldest, "sessionList", sessions);
        });
        s.legacy("GET", "/chat/hideSession", r -> {
            User u = s.user(r);
            hidden.computeIfAbsent(u.id, k -> new HashSet<>()).add(resolveSession(u, r.need("sessionId"), null));
            return null;
        });

        s.legacy("GET", "/system/systemNotices", r -> {
            User u = s.userOrNull(r);
            List<Notice> mine = new ArrayList<>();
            for (int i = notices.size() - 1; i >= 0; i--) {
                Notice n = notices.get(i);
                if (n.userId == null || (u != null && n.userId.equals(u.id))) mine.add(n);
            }
            List<Object> out = new ArrayList<>();
            for (Notice n : StubServer.pageByTime(mine, n -> n.ctime, r.l("pageTime", 0), r.i("pageSize", 20))) {
                out.add(m("title", n.title, "content", n.content, "icon", n.icon, "url", n.url, "ctime", n.ctime, "type", n.type, "isDel", 0));
            }
            return out;
        });
        s.legacy("GET", "/account/getTimelineNoticeList", r -> {
            User u = s.user(r);
            List<TimelineNotice> mine = new ArrayList<>();
            for (int i = timelineNotices.size() - 1; i >= 0; i--) {
                if (timelineNotices.get(i).userId.equals(u.id)) mine.add(timelineNotices.get(i));
            }
            List<Object> out = new ArrayList<>();
            for (TimelineNotice n : StubServer.pageByTime(mine, n -> n.ctime, r.l("pageTime", 0), r.i("pageSize", 20))) {
                Post action = n.postId == null ? null : s.community.posts.get(n.postId);
                Post root = s.community.posts.get(n.rootId);
                out.add(m("noticeId", n.id, "actionType", n.actionType,
                        "noticeContent", n.actionType == 1 && action != null ? action.content : "赞了你",
                        "rootDeleted", root.deleted ? 1 : 0, "ctime", n.ctime,
                        "actionModel", action == null ? null : s.community.model(action, u),
                        "rootModel", s.community.summary(root, u), "author", s.accounts.legacyUser(s.accounts.get(n.actorId), u)));
            }
            return m("total", mine.size(), "noticeList", out);
        });
        s.legacy("GET", "/account/myFansNotice", r -> {
            User u = s.user(r);
            List<Object[]> mine = new ArrayList<>();
            for (int i = fanNotices.size() - 1; i >= 0; i--) {
                if (fanNotices.get(i)[0].equals(u.id)) mine.add(fanNotices.get(i));
            }
            List<Object> out = new ArrayList<>();
            for (Object[] n : StubServer.pageByTime(mine, n -> (Long) n[2], r.l("pageTime", 0), r.i("pageSize", 20))) {
                out.add(m("ctime", n[2], "user", s.accounts.legacyUser(s.accounts.get((String) n[1]), u)));
            }
            return out;
        });
    }
}
