// Stand-in for the backend's community service: categories, timeline, posts, station reviews, comments, likes, favourites, topics, banners, reports.
package com.torsanor.stub;

import com.torsanor.stub.Accounts.User;
import com.torsanor.stub.StubServer.ApiError;
import com.torsanor.stub.StubServer.Req;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static com.torsanor.stub.StubServer.m;
import static com.torsanor.stub.StubServer.now;
import static com.torsanor.stub.StubServer.top;

/**
 * Model types as the app uses them: 1 user, 2 post, 3 comment, 11 station review (with scores), 12
 * question about a station, 20 topic. Actions: 2/3 like, 4/5 follow, 6/7 favourite, 8 delete, 9/10
 * hide/show (official accounts only). A post reported by three users is hidden.
 */
public class Community {

    public static class Post {
        public String id, authorId, content, title, brandId, cityCode, spotId, orderId, parentId, rootId;
        public int type, score, scoreEnv, scoreService, scorePrice;
        public long ctime;
        public final List<String> topicIds = new ArrayList<>();
        public final List<Map<String, Object>> images = new ArrayList<>();
        public final List<String> at = new ArrayList<>();
        public final Map<String, Long> likes = new LinkedHashMap<>();
        public final Map<String, Long> favs = new LinkedHashMap<>();
        public final Set<String> reporters = new HashSet<>();
        public boolean deleted, hidden, featured, pinned;
        // topics
        public String name, iconUrl, coverUrl, detailUrl;
        public int topicType; // 2 topic, 3 news, 4 activity
        public final Set<String> followers = new LinkedHashSet<>();
        public final Map<String, Map<String, Object>> registrations = new LinkedHashMap<>();
        public long activityEnd;
    }

    private final StubServer s;
    public final Map<String, Post> posts = new LinkedHashMap<>();
    private final Map<String, Set<String>> ignoredTimelines = new HashMap<>();
    private final Map<String, Set<String>> ignoredTopics = new HashMap<>();
    final List<Map<String, Object>> shares = new ArrayList<>();
    private long nextId = 50001;

    Community(StubServer s) {
        this.s = s;
        User helper = s.accounts.get("10001"), driver = s.accounts.get("10002");
        Post t1 = topic(helper, 2, "充电经验分享", "分享你的充电故事和心得");
        Post t2 = topic(helper, 3, "新站速递", "新上线的充电站");
        // These detail links sit under the reserved .example domain, which never resolves, so
        // opening a news or activity detail in the app loads nothing in this stub, unlike the
        // service it imitates.
        t2.detailUrl = "https://car-gateway.example/news/1";
        Post t3 = topic(helper, 4, "周末自驾游报名", "一起去郊外充电自驾");
        t3.activityEnd = now() + 30 * 86400L;
        t3.detailUrl = "https://car-gateway.example/activity/1";
        Post p1 = post(driver, 2, "今天在天安门东充电站充了半小时，快充很给力！", null, "110100");
        p1.topicIds.add(t1.id);
        p1.ctime -= 3600;
        p1.likes.put(helper.id, now() - 1800);
        Post car = post(driver, 4, "出售2019款比亚迪秦EV，续航400公里，车况良好", "2", "110100");
        car.title = "比亚迪秦EV 2019款";
        Post p2 = post(helper, 2, "欢迎来到车友社区，发帖时记得选择话题哦", null, null);
        p2.featured = true;
        p2.ctime -= 7200;
    }

    // ---- state ----

    private Post newPost(User author, int type) {
        Post p = new Post();
        p.id = String.valueOf(nextId++);
        p.authorId = author.id;
        p.type = type;
        p.ctime = now();
        posts.put(p.id, p);
        return p;
    }

    Post topic(User author, int topicType, String name, String summary) {
        Post t = newPost(author, 20);
        t.topicType = topicType;
        t.name = name;
        t.title = name;
        t.content = summary;
        t.iconUrl = s.media.placeholderUrl("topic_icon_" + t.id);
        t.coverUrl = s.media.placeholderUrl("topic_cover_" + t.id);
        return t;
    }

    Post post(User author, int type, String content, String brandId, String cityCode) {
        Post p = newPost(author, type);
        p.content = content;
        p.brandId = brandId;
        p.cityCode = cityCode;
        return p;
    }

    Post get(String id) {
        Post p = id == null ? null : posts.get(id);
        if (p == null || p.deleted) {
            throw new ApiError(1, "内容不存在或已删除");
        }
        return p;
    }

    List<Post> followedTopics(User u) {
        List<Post> out = new ArrayList<>();
        for (Post p : posts.values()) {
            if (p.type == 20 && !p.deleted && p.followers.contains(u.id)) out.add(p);
        }
        return out;
    }

    double spotScore(String siteId) {
        int n = 0, sum = 0;
        for (Post p : posts.values()) {
            if (p.type == 11 && !p.deleted && siteId.equals(p.spotId)) {
                n++;
                sum += p.score;
            }
        }
        return n == 0 ? 0 : Math.round(sum * 10.0 / n) / 10.0;
    }

    private List<Post> comments(Post root) {
        List<Post> out = new ArrayList<>();
        for (Post p : posts.values()) {
            if (p.type == 3 && !p.deleted && root.id.equals(p.rootId)) out.add(p);
        }
        return out;
    }

    /** Posts, station reviews and questions: what timelines show and users publish. */
    private static boolean timelineType(int type) {
        return type == 2 || type == 11 || type == 12;
    }

    private boolean visible(Post p, User viewer) {
        if (p.deleted) return false;
        if (p.hidden && (viewer == null || (!viewer.official && !viewer.id.equals(p.authorId)))) return false;
        return viewer == null || !viewer.blocked.containsKey(p.authorId);
    }

    private static boolean isAdmin(User u) {
        return u != null && u.official;
    }

    // ---- JSON ----

    /** The modelType the app reads: topics are 20, news 22, activities 23. */
    static int modelType(Post p) {
        return p.type != 20 ? p.type : p.topicType == 3 ? 22 : p.topicType == 4 ? 23 : 20;
    }

    Map<String, Object> summary(Post p, User viewer) {
        if (p == null) return null;
        return m("modelId", p.id, "modelType", modelType(p), "ctime", p.ctime, "summary", abbreviate(p), "author",
                s.accounts.legacyUser(s.accounts.get(p.authorId), viewer), "content", p.content, "title", p.title,
                "score", (float) p.score, "socialBrandId", p.brandId, "imageCount", p.images.size(), "images", p.images,
                "spotId", p.spotId, "name", p.name, "iconUrl", p.iconUrl);
    }

    private String abbreviate(Post p) {
        String text = p.type == 20 ? p.content : p.content == null ? "" : p.content;
        return text == null ? null : text.length() > 40 ? text.substring(0, 40) : text;
    }

    Map<String, Object> model(Post p, User viewer) {
        User author = s.accounts.get(p.authorId);
        List<Post> cs = comments(p);
        // shareUrl points at the reserved .example domain, so shared post links built here lead
        // nowhere in this stub, unlike the share pages of the service it imitates.
        Map<String, Object> m = m("modelId", p.id, "modelType", modelType(p), "ctime", p.ctime, "publishTime", p.ctime,
                "summary", abbreviate(p), "author", s.accounts.legacyUser(author, viewer), "content", p.content,
                "title", p.title, "images", p.images, "imageCount", p.images.size(), "videos", new ArrayList<>(),
                "cityCode", p.cityCode, "socialBrandId", p.brandId, "spotId", p.spotId,
                "popularity", p.type == 20 ? p.followers.size() : p.likes.size() + cs.size(), "score", (float) p.score,
                "favoriteStatus", m("favorite", viewer != null && p.favs.containsKey(viewer.id),
                        "favoriteTime", viewer == null ? 0 : p.favs.getOrDefault(viewer.id, 0L)),
                "adminStatus", m("hide", p.hidden, "featured", p.featured),
                "shareUrl", "http://share.example/share/post?id=" + p.id,
                "follow", viewer != null && (p.type == 20 ? p.followers.contains(viewer.id) : viewer.follows.contains(p.authorId)));
        List<Object> adored = new ArrayList<>();
        for (String uid : p.likes.keySet()) {
            if (adored.size() < 8) adored.add(s.accounts.legacyUser(s.accounts.get(uid), viewer));
        }
        m.put("adorableStatus", m("adored", viewer != null && p.likes.containsKey(viewer.id), "adoredNumber", p.likes.size(),
                "adoredUserList", adored));
        List<Object> latest = new ArrayList<>();
        for (int i = cs.size() - 1; i >= 0 && latest.size() < 3; i--) latest.add(commentModel(cs.get(i), viewer));
        m.put("commentInfo", m("commentNumber", cs.size(), "commentList", latest));
        if (p.type == 20) {
            m.put("name", p.name);
            m.put("iconUrl", p.iconUrl);
            m.put("coverUrl", p.coverUrl);
            m.put("detailUrl", p.detailUrl);
            m.put("url", "torsanor://social/topic?tid=" + p.id);
            m.put("isUserIgnore", viewer != null && ignoredTopics.getOrDefault(viewer.id, new HashSet<String>()).contains(p.id));
            if (p.topicType == 4) {
                boolean applied = viewer != null && p.registrations.containsKey(viewer.id);
                m.put("activityInfo", m("needInfoForApply", true, "canApply", now() < p.activityEnd,
                        "status", now() < p.activityEnd ? 2 : 3, "daysRemain", Math.max(0, (p.activityEnd - now()) / 86400),
                        "Applied", applied));
            }
        } else {
            if (!p.topicIds.isEmpty() && posts.containsKey(p.topicIds.get(0))) {
                m.put("topicLabel", posts.get(p.topicIds.get(0)).name);
            }
            if (p.spotId != null && s.stations.byId.containsKey(p.spotId)) {
                m.put("spot", s.stations.legacySpot(s.stations.byId.get(p.spotId), viewer));
            }
        }
        if (p.type == 3) {
            m.putAll(commentModel(p, viewer));
        }
        return m;
    }

    /** rootComment is the comment a reply's thread starts with (none for a comment on the post itself). */
    private Map<String, Object> commentModel(Post c, User viewer) {
        Post first = c;
        while (!first.parentId.equals(c.rootId)) first = posts.get(first.parentId);
        Map<String, Object> m = m("modelId", c.id, "modelType", 3, "ctime", c.ctime, "content", c.content,
                "author", s.accounts.legacyUser(s.accounts.get(c.authorId), viewer),
                "adorableStatus", m("adored", viewer != null && c.likes.containsKey(viewer.id), "adoredNumber", c.likes.size()),
                "rootComment", first == c ? null : summary(first, viewer));
        if (c.parentId != null && !c.parentId.equals(c.rootId)) {
            m.put("rawComment", summary(posts.get(c.parentId), viewer));
        }
        return m;
    }

    Map<String, Object> timeline(Post p, User viewer, long time, String reason) {
        return m("timelineId", p.id, "timelineTime", time, "timelineReason", reason, "timelineType", 0, "modelData", model(p, viewer));
    }

    private List<Object> timelines(List<Post> list, User viewer, String reason) {
        List<Object> out = new ArrayList<>();
        for (Post p : list) out.add(timeline(p, viewer, p.ctime, reason));
        return out;
    }

    private static List<Post> newestFirst(List<Post> list) {
        List<Post> out = new ArrayList<>(list);
        out.sort((a, b) -> Long.compare(b.ctime, a.ctime));
        return out;
    }

    // ---- shared with other domains ----

    /** Station reviews (11) of a site, newest first. */
    List<Post> spotPosts(String siteId, int type) {
        List<Post> out = new ArrayList<>();
        for (Post p : posts.values()) {
            if (p.type == type && !p.deleted && siteId.equals(p.spotId)) out.add(p);
        }
        return newestFirst(out);
    }

    private void mentionNotices(Post p, User author, Req r) {
        Set<String> ids = new LinkedHashSet<>();
        for (Map.Entry<String, String> e : r.p.entrySet()) {
            if (e.getKey().startsWith("atUserIds")) ids.add(e.getValue());
        }
        Matcher mt = Pattern.compile("@([^\\s@]+)").matcher(p.content == null ? "" : p.content);
        while (mt.find()) {
            for (User u : s.accounts.users.values()) {
                if (mt.group(1).equals(u.nickname)) ids.add(u.id);
            }
        }
        for (String id : ids) {
            User u = s.accounts.get(id);
            if (u != null && u != author) {
                p.at.add(id);
            }
        }
    }

    private void readImages(Post p, Req r) {
        for (Map<String, String> fields : StubServer.indexed(r.p, "imageUrl").values()) {
            Map<String, Object> img = new LinkedHashMap<>();
            for (Map.Entry<String, String> e : fields.entrySet()) {
                switch (e.getKey()) {
                    case "id":
                        img.put("imageId", e.getValue());
                        break;
                    case "url":
                        img.put("imageUrl", e.getValue());
                        break;
                    default:
                        img.put(e.getKey(), Integer.parseInt(e.getValue()));
                }
            }
            if (!img.containsKey("imageUrl")) img.put("imageUrl", s.media.urlOf((String) img.get("imageId")));
            p.images.add(img);
        }
        if (p.images.size() > 9) {
            throw new ApiError(1, "最多上传9张图片");
        }
    }

    // ---- endpoints ----

    void register() {
        s.legacy("GET", "/timeline/getCategoryList", r -> {
            String city = r.s("localCategoryCityCode", s.data.stations.get(0).city);
            List<Object> out = new ArrayList<>();
            // types as the app pages them: 3 newest (own posts appear there), 0 filtered, 1 a city, 2 a topic
            out.add(m("categoryId", "all", "type", 3, "name", "最新", "postNumber", countPosts(null)));
            out.add(m("categoryId", "featured", "type", 0, "name", "精华"));
            out.add(m("categoryId", "follow", "type", 0, "name", "关注"));
            out.add(m("categoryId", "local", "type", 1, "name", "同城", "cityCode", city, "postNumber", countPosts(city)));
            for (Post t : posts.values()) {
                if (t.type == 20 && t.topicType == 2 && !t.deleted) {
                    out.add(m("categoryId", "topic" + t.id, "type", 2, "name", t.name, "topicId", t.id));
                }
            }
            return out;
        });
        s.legacy("GET", "/timeline/getCityCategoryList", r -> {
            Map<String, String> cities = new LinkedHashMap<>();
            for (Data.Station st : s.data.stations) cities.put(st.city, st.cityName);
            List<Object> list = new ArrayList<>();
            for (Map.Entry<String, String> e : cities.entrySet()) {
                list.add(m("categoryId", "local", "type", 1, "name", e.getValue(), "cityCode", e.getKey(), "postNumber", countPosts(e.getKey())));
            }
            return m("cityCategoryList", list, "localCategoryList", list.isEmpty() ? list : list.subList(0, 1));
        });
        s.legacy("GET", "/timeline/timelineList", r -> {
            User viewer = s.userOrNull(r);
            String brand = r.s("brandId"), category = r.s("categoryId"), city = r.s("categoryCityCode"), topicId = r.s("topicId");
            int filter = r.i("filter", 0);
            Set<String> ignored = viewer == null ? Collections.<String>emptySet() : ignoredTimelines.getOrDefault(viewer.id, new HashSet<String>());
            Set<String> ignoredTopicIds = viewer == null ? Collections.<String>emptySet() : ignoredTopics.getOrDefault(viewer.id, new HashSet<String>());
            if (topicId != null && !posts.containsKey(topicId)) {
                throw new ApiError(1, "话题不存在");
            }
            List<Post> list = new ArrayList<>();
            for (Post p : posts.values()) {
                if (!timelineType(p.type) || !visible(p, viewer) || ignored.contains(p.id)) continue;
                if (topicId != null) {
                    if (!p.topicIds.contains(topicId)) continue;
                    if (filter == 1 && !p.featured) continue;
                    if (filter == 4 && !p.pinned) continue;
                } else {
                    if (!Collections.disjoint(p.topicIds, ignoredTopicIds)) continue;
                    if (brand != null && !brand.equals("0") && p.brandId != null && !brand.equals(p.brandId)) continue;
                    if ("featured".equals(category) && !p.featured) continue;
                    if ("local".equals(category) && (city == null || !city.equals(p.cityCode))) continue;
                    if ("follow".equals(category) && (viewer == null || !viewer.follows.contains(p.authorId))) continue;
                }
                list.add(p);
            }
            List<Post> page = StubServer.pageByTime(newestFirst(list), p -> p.ctime, r.l("pageTime", 0), r.i("pageSize", 10));
            int size = r.i("pageSize", 10);
            return top("data", timelines(page, viewer, "follow".equals(category) ? "你关注的人发布了新动态" : null),
                    "pager", m("page", 1, "pageSize", size, "total", list.size(), "totalPage", (list.size() + size - 1) / Math.max(1, size)));
        });
        s.legacy("GET", "/social/detail", r -> {
            User viewer = s.userOrNull(r);
            Post p = get(r.need("modelId"));
            if (!visible(p, viewer)) {
                throw new ApiError(1, "内容不存在或已删除");
            }
            return model(p, viewer);
        });
        s.legacy("GET", "/social/getCommentList", r -> {
            User viewer = s.userOrNull(r);
            Post root = get(r.need("modelId"));
            List<Object> out = new ArrayList<>();
            for (Post c : comments(root)) {
                if (visible(c, viewer)) out.add(model(c, viewer));
            }
            return out;
        });
        s.legacy("GET", "/social/getAdorables", r -> {
            User viewer = s.userOrNull(r);
            Post p = get(r.need("modelId"));
            List<User> users = new ArrayList<>();
            for (String id : p.likes.keySet()) users.add(s.accounts.get(id));
            Collections.reverse(users);
            return s.accounts.legacyUsers(StubServer.page(users, r.i("page", 1), r.i("pageSize", 20)), viewer);
        });
        s.legacy("GET", "/topic/getIdols", r -> {
            User viewer = s.userOrNull(r);
            Post t = get(r.need("topicId"));
            List<User> users = new ArrayList<>();
            for (String id : t.followers) users.add(s.accounts.get(id));
            return s.accounts.legacyUsers(StubServer.page(users, r.i("page", 1), r.i("pageSize", 20)), viewer);
        });
        s.legacy("GET", "/social/getAtUserList", r -> {
            User viewer = s.user(r);
            List<User> official = new ArrayList<>(), others = new ArrayList<>();
            for (User u : s.accounts.users.values()) {
                if (u.official) official.add(u);
            }
            for (String id : viewer.follows) {
                if (!s.accounts.get(id).official) others.add(s.accounts.get(id));
            }
            if (r.s("spotId") != null) {
                for (Post p : spotPosts(r.s("spotId"), 11)) {
                    User a = s.accounts.get(p.authorId);
                    if (!others.contains(a) && a != viewer && !a.official) others.add(a);
                }
            }
            return m("officialUserList", s.accounts.legacyUsers(official, viewer), "userList", s.accounts.legacyUsers(others, viewer));
        });
        s.legacy("GET", "/system/banner", r -> {
            List<Object> out = new ArrayList<>();
            for (Post t : newestFirst(new ArrayList<>(posts.values()))) {
                if (t.type == 20 && !t.deleted && t.topicType != 2) {
                    out.add(m("image", t.coverUrl, "title", t.name, "url", t.topicType == 3 ? "torsanor://social/topicDetial?tid=" + t.id
                            : "torsanor://social/topic?tid=" + t.id));
                }
            }
            return out;
        });
        s.legacy("GET", "/topic/list", r -> {
            User viewer = s.userOrNull(r);
            int type = r.i("type", 2);
            String kw = r.s("keyword");
            User owner = r.s("userId") != null ? s.accounts.get(r.s("userId")) : viewer;
            List<Post> list = new ArrayList<>();
            for (Post t : posts.values()) {
                if (t.type != 20 || t.deleted) continue;
                if (type == 1 && (owner == null || !t.followers.contains(owner.id))) continue;
                if (type != 1 && t.topicType != type) continue;
                if (kw != null && !t.name.contains(kw)) continue;
                list.add(t);
            }
            List<Object> out = new ArrayList<>();
            for (Post t : StubServer.page(newestFirst(list), r.i("page", 1), r.i("pageSize", 20))) out.add(model(t, viewer));
            return out;
        });
        StubServer.Handler register = r -> {
            User u = s.user(r);
            Post t = get(r.need("topicId"));
            if (t.topicType != 4 || now() >= t.activityEnd) {
                throw new ApiError(1, "活动已结束");
            }
            if (t.registrations.containsKey(u.id)) {
                throw new ApiError(1, "您已报名");
            }
            boolean hasAddress = false;
            for (Accounts.Address a : u.addresses) hasAddress |= a.id.equals(r.s("addressId"));
            if (!hasAddress) {
                throw new ApiError(1, "请填写报名信息");
            }
            t.registrations.put(u.id, m("addressId", r.s("addressId"), "remark", r.s("remark"), "ctime", now()));
            return null;
        };
        s.legacy("POST", "/social/activityRegistation", register);
        s.legacy("POST", "/social/action", r -> {
            User u = s.user(r);
            int type = r.i("modelType", 0), action = r.i("action", 0);
            String first = null;
            for (String id : r.need("modelIds").split(",")) {
                id = id.trim();
                if (first == null) first = id;
                act(u, id, type, action);
            }
            return m("modelId", first, "action", action, "modelType", type);
        });
        s.legacy("POST", "/social/publishComment", r -> {
            User u = s.user(r);
            Post target = get(r.need("modelId"));
            String content = r.need("content");
            Post c = post(u, 3, content, null, null);
            c.parentId = target.id;
            c.rootId = target.type == 3 ? target.rootId : target.id;
            mentionNotices(c, u, r);
            s.messages.timelineNotice(s.accounts.get(target.authorId), u, 1, c, target);
            return model(c, u);
        });
        s.legacy("POST", "/social/publishPost", r -> {
            User u = s.user(r);
            int type = r.i("type", 2);
            String content = r.s("content", "");
            if (!timelineType(type)) {
                throw new ApiError(1, "不支持的帖子类型");
            }
            Post p = post(u, type, content, r.s("brandId"), r.s("cityCode"));
            try {
                readImages(p, r);
                if (content.trim().isEmpty() && p.images.isEmpty()) {
                    throw new ApiError(1, "内容不能为空");
                }
                List<String> topics = r.multi.getOrDefault("topicId[]", new ArrayList<String>());
                for (String t : topics) {
                    if (t != null && !t.isEmpty()) {
                        get(t);
                        p.topicIds.add(t);
                    }
                }
                if (type == 11 || type == 12) {
                    s.stations.station(r.need("spotId"));
                    p.spotId = r.s("spotId");
                }
                if (type == 11) {
                    p.score = r.i("score", 0);
                    p.scoreEnv = r.i("scoreEnvironment", 0);
                    p.scoreService = r.i("scoreService", 0);
                    p.scorePrice = r.i("scorePrice", 0);
                    if (p.score < 1 || p.score > 5) {
                        throw new ApiError(1, "请给充电站打分");
                    }
                    if (r.s("orderId") != null) {
                        Orders.Order o = s.orders.own(u, r.s("orderId"));
                        for (Post other : posts.values()) {
                            if (other != p && !other.deleted && r.s("orderId").equals(other.orderId)) {
                                throw new ApiError(1, "该订单已评价");
                            }
                        }
                        if (o.status != 2000) {
                            throw new ApiError(1, "订单未完成");
                        }
                        p.orderId = o.id;
                    }
                }
            } catch (RuntimeException e) {
                posts.remove(p.id);
                throw e;
            }
            mentionNotices(p, u, r);
            s.wallet.points(u, type == 11 ? 10 : 5, "post", type == 11 ? "点评奖励" : "发帖奖励");
            return model(p, u);
        });
        s.legacy("POST", "/social/report", r -> {
            User u = s.user(r);
            Post p = get(r.need("modelId"));
            p.reporters.add(u.id);
            if (p.reporters.size() >= 3) {
                p.hidden = true;
            }
            return null;
        });
        s.legacy("POST", "/social/cancelIgnore", r -> {
            User u = s.user(r);
            ignoredTopics.getOrDefault(u.id, new HashSet<String>()).remove(r.need("topicId"));
            return null;
        });
        s.legacy("POST", "/timeline/ignore", r -> {
            User u = s.user(r);
            if (r.i("type", 0) == 1) {
                get(r.need("topicId"));
                ignoredTopics.computeIfAbsent(u.id, k -> new HashSet<>()).add(r.s("topicId"));
            } else {
                get(r.need("timelineId"));
                ignoredTimelines.computeIfAbsent(u.id, k -> new HashSet<>()).add(r.s("timelineId"));
            }
            return null;
        });
        s.legacy("POST", "/system/shareCallBack", r -> {
            User u = s.userOrNull(r);
            shares.add(m("userId", u == null ? null : u.id, "shareType", r.s("shareType"), "contentType", r.s("contentType"),
                    "shareUrl", r.s("shareUrl"), "shareModelId", r.s("shareModelId"), "ctime", now()));
            return null;
        });

        // station reviews
        s.legacy("GET", "/spot/getSpotCommentList", r -> {
            User viewer = s.userOrNull(r);
            List<Object> out = new ArrayList<>();
            for (Post p : spotPosts(s.stations.station(r.need("spotId")).id, 11)) {
                if (visible(p, viewer) && out.size() < r.i("pageSize", 20)) out.add(model(p, viewer));
            }
            return out;
        });
        s.legacy("GET", "/account/getSpotCommentList", r -> {
            User u = s.user(r);
            int type = r.i("type", 11);
            List<Post> mine = new ArrayList<>();
            for (Post p : posts.values()) {
                if (!p.deleted && p.authorId.equals(u.id) && p.type == (type == 0 ? 11 : type)) mine.add(p);
            }
            List<Object> out = new ArrayList<>();
            for (Post p : StubServer.pageByTime(newestFirst(mine), p -> p.ctime, r.l("pageTime", 0), r.i("pageSize", 20))) {
                out.add(model(p, u));
            }
            return m("total", mine.size(), "spotCommentlist", out);
        });

        // my timeline, favourites, @me
        s.legacy("GET", "/account/timelineList", r -> {
            User viewer = s.userOrNull(r);
            User owner = r.s("userId") != null ? s.accounts.get(r.s("userId")) : s.user(r);
            if (owner == null) {
                throw new ApiError(1, "用户不存在");
            }
            List<Post> list = new ArrayList<>();
            for (Post p : posts.values()) {
                // an official account's timeline also lists the topics, news and activities it runs
                if ((timelineType(p.type) || p.type == 20) && p.authorId.equals(owner.id) && visible(p, viewer)) list.add(p);
            }
            List<Post> page = StubServer.pageByTime(newestFirst(list), p -> p.ctime, r.l("pageTime", 0), r.i("pageSize", 20));
            return m("list", timelines(page, viewer, null), "total", list.size(), "regTime", owner.registerTime);
        });
        s.legacy("GET", "/account/getFavoriteTimelineList", r -> {
            User u = s.user(r);
            List<Post> list = new ArrayList<>();
            for (Post p : posts.values()) {
                if (p.type != 20 && p.favs.containsKey(u.id) && visible(p, u)) list.add(p);
            }
            list.sort((a, b) -> Long.compare(b.favs.get(u.id), a.favs.get(u.id)));
            List<Post> page = StubServer.pageByTime(list, p -> p.favs.get(u.id), r.l("pageTime", 0), r.i("pageSize", 20));
            List<Object> out = new ArrayList<>();
            for (Post p : page) out.add(timeline(p, u, p.favs.get(u.id), null));
            return top("data", out, "pager", m("page", 1, "pageSize", r.i("pageSize", 20), "total", list.size(), "totalPage", 1));
        });
        s.legacy("GET", "/account/getFavoriteTopicList", r -> {
            User u = s.user(r);
            int type = r.i("type", 0);
            List<Post> list = new ArrayList<>();
            for (Post p : posts.values()) {
                if (p.type == 20 && !p.deleted && p.favs.containsKey(u.id) && (type == 0 || p.topicType == type)) list.add(p);
            }
            list.sort((a, b) -> Long.compare(b.favs.get(u.id), a.favs.get(u.id)));
            List<Object> out = new ArrayList<>();
            for (Post p : StubServer.pageByTime(list, p -> p.favs.get(u.id), r.l("pageTime", 0), r.i("pageSize", 20))) {
                out.add(model(p, u));
            }
            return out;
        });
        s.legacy("POST", "/forumAuthor/delFavoriteSpecial", r -> {
            User u = s.user(r);
            if (get(r.need("pid")).favs.remove(u.id) == null) {
                throw new ApiError(1, "未收藏");
            }
            return null;
        });
        s.legacy("GET", "/account/getAtMeTimelineList", r -> {
            User u = s.user(r);
            List<Post> list = new ArrayList<>();
            for (Post p : posts.values()) {
                if (p.at.contains(u.id) && visible(p, u)) list.add(p);
            }
            List<Post> page = StubServer.pageByTime(newestFirst(list), p -> p.ctime, r.l("pageTime", 0), r.i("pageSize", 20));
            return m("total", list.size(), "timelineList", timelines(page, u, "提到了你"));
        });
    }

    private int countPosts(String city) {
        int n = 0;
        for (Post p : posts.values()) {
            if (timelineType(p.type) && !p.deleted && (city == null || city.equals(p.cityCode))) n++;
        }
        return n;
    }

    private void act(User u, String id, int type, int action) {
        if (type == 1) {
            if (action != 4 && action != 5) {
                throw new ApiError(1, "不支持的操作");
            }
            User target = s.accounts.get(id);
            if (target == null) {
                throw new ApiError(1, "用户不存在");
            }
            s.accounts.follow(u, target, action == 4);
            return;
        }
        Post p = get(id);
        switch (action) {
            case 2:
                if (p.likes.put(u.id, now()) == null) {
                    s.messages.timelineNotice(s.accounts.get(p.authorId), u, 2, null, p);
                }
                break;
            case 3:
                p.likes.remove(u.id);
                break;
            case 4:
            case 5:
                if (p.type != 20) {
                    throw new ApiError(1, "不支持的操作");
                }
                if (action == 4) p.followers.add(u.id);
                else p.followers.remove(u.id);
                break;
            case 6:
                p.favs.put(u.id, now());
                break;
            case 7:
                p.favs.remove(u.id);
                break;
            case 8:
                if (!p.authorId.equals(u.id) && !isAdmin(u)) {
                    throw new ApiError(1, "没有权限删除");
                }
                p.deleted = true;
                break;
            case 9:
            case 10:
                if (!isAdmin(u)) {
                    throw new ApiError(1, "没有权限");
                }
                p.hidden = action == 9;
                break;
            default:
                throw new ApiError(1, "不支持的操作");
        }
    }
}
