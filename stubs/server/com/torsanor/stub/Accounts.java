// Stand-in for the backend's account service and the SMS/e-mail gateway: users, codes, tokens, profile, cars, addresses, blacklist, follows.
package com.torsanor.stub;

import com.torsanor.stub.StubServer.ApiError;
import com.torsanor.stub.StubServer.Req;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static com.torsanor.stub.StubServer.m;
import static com.torsanor.stub.StubServer.now;
import static com.torsanor.stub.StubServer.top;

/**
 * Codes are not sent anywhere: tests read them with {@link #smsCode(String)} / {@link #emailCode(String)}.
 * A code is good for 10 minutes and one successful use.
 */
public class Accounts {

    public static class Vehicle {
        public String id, vehicleId, brandId, carNo, vin, engine, snImage, snImageId, driveImage, driveImageId;
        public int status; // 1 verified, -1 under review, 0 not verified, -2 failed
        public String reason;
        public boolean hasFetchCar;
    }

    public static class Address {
        public String id, name, phone, provinceCode, cityCode, districtCode, address, tag;
        public int isDefault;
    }

    public static class User {
        public String id, phone, nationalCode = "86", password, nickname, image, signature, eid, city, movePhone;
        public String wechat, qq, address, postCode, vin, email, cardId, token, deviceId, pushId, pushService;
        public int sex, type, points;
        public long registerTime, balance, bond;
        public boolean allowOperator = true, setToMovePhone, firstLogin = true, official, supportBTCharge;
        /** The password was set by the operator (coupon campaign accounts) and not yet changed by the user. */
        public boolean initialPassword;
        public final Set<String> follows = new LinkedHashSet<>();
        public final Map<String, Long> blocked = new LinkedHashMap<>();
        public final List<Vehicle> vehicles = new ArrayList<>();
        public final List<Address> addresses = new ArrayList<>();
        public final Map<Integer, String> sns = new HashMap<>();
        public final Map<String, Object> searchFilter = new LinkedHashMap<>();
    }

    private static class Code {
        final String code;
        final long issued;

        Code(String code) {
            this.code = code;
            this.issued = now();
        }
    }

    private final StubServer s;
    private final SecureRandom random = new SecureRandom();
    final Map<String, User> users = new LinkedHashMap<>();
    private final Map<String, User> tokens = new HashMap<>();
    private final Map<String, Code> smsCodes = new HashMap<>();
    private final Map<String, Code> emailCodes = new HashMap<>();
    public final List<Map<String, Object>> feedback = new ArrayList<>();
    private long nextId = 10001;

    Accounts(StubServer s) {
        this.s = s;
        User helper = create(null);
        helper.nickname = "充电小助手";
        helper.official = true;
        helper.type = 1;
        helper.signature = "官方账号";
        helper.firstLogin = false;
        User driver = create("13900000001");
        driver.nickname = "电车老司机";
        driver.password = "driver123";
        driver.email = "driver@example.com";
        driver.firstLogin = false;
        User campaign = create("13900000002");
        campaign.password = "888888";
        campaign.initialPassword = true;
        campaign.firstLogin = false;
    }

    // ---- state ----

    User create(String phone) {
        User u = new User();
        u.id = String.valueOf(nextId++);
        u.phone = phone;
        u.nickname = phone == null ? "用户" + u.id : "用户" + phone.substring(Math.max(0, phone.length() - 4));
        u.registerTime = now();
        u.cardId = "8" + String.format("%011d", Long.parseLong(u.id));
        u.points = 0;
        users.put(u.id, u);
        return u;
    }

    User get(String id) {
        return id == null ? null : users.get(id);
    }

    User byPhone(String phone) {
        for (User u : users.values()) {
            if (phone != null && phone.equals(u.phone)) {
                return u;
            }
        }
        return null;
    }

    /** A user by phone or e-mail, as the password login accepts either. */
    User byAccount(String account) {
        for (User u : users.values()) {
            if (account.equals(u.phone) || account.equalsIgnoreCase(String.valueOf(u.email))) {
                return u;
            }
        }
        return null;
    }

    User byToken(String token) {
        return token == null ? null : tokens.get(token);
    }

    String issueToken(User u) {
        byte[] b = new byte[16];
        random.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) {
            sb.append(String.format("%02x", x));
        }
        u.token = sb.toString();
        tokens.put(u.token, u);
        return u.token;
    }

    private String newCode() {
        return String.format("%06d", random.nextInt(1000000));
    }

    private void checkCode(Map<String, Code> codes, String key, String code) {
        Code c = codes.get(key);
        if (c == null || code == null || !c.code.equals(code) || now() - c.issued > 600) {
            throw new ApiError(1, "验证码错误或已过期");
        }
        codes.remove(key);
    }

    /** The last SMS code issued for this phone (any national code), or null. */
    public String smsCode(String phone) {
        synchronized (s) {
            Code c = smsCodes.get(phone);
            return c == null ? null : c.code;
        }
    }

    public String emailCode(String email) {
        synchronized (s) {
            Code c = emailCodes.get(email);
            return c == null ? null : c.code;
        }
    }

    // ---- JSON ----

    /** AccountUserJ as the gateway sends it. */
    Map<String, Object> gwUser(User u) {
        return m("uid", u.id, "username", u.nickname, "image", u.image, "signature", u.signature,
                "phone", u.phone, "nationalCode", u.nationalCode, "token", u.token, "cardId", u.cardId,
                "eid", u.eid, "city", u.city, "movePhone", u.movePhone, "sex", u.sex,
                "followNums", u.follows.size(), "fansNums", fans(u).size(), "followedTopicNums", s.community.followedTopics(u).size(),
                "registerTime", u.registerTime, "accountStatus", 0, "loginPlatform", 0,
                "marginStatus", u.bond > 0 ? 1 : 0, "pwdSet", u.password == null ? 0 : 1,
                "myCarsNum", u.vehicles.size(), "myCarBrands", carBrands(u), "codeBitList", carBrands(u),
                "certified", certified(u), "certifiedNum", certifiedNum(u),
                "isFirstLogin", u.firstLogin, "isCouponUser", u.initialPassword, "bindCode", bindBits(u),
                "allowOperator", u.allowOperator, "setToMovePhone", u.setToMovePhone, "supportPay", true,
                "supportBTCharge", u.supportBTCharge, "QRCode", qrCode(u));
    }

    /** AccountUser in the legacy form; phones encrypted as the app's adapters expect. */
    Map<String, Object> legacyUser(User u, User viewer) {
        boolean self = viewer != null && viewer.id.equals(u.id);
        List<Object> flags = new ArrayList<>();
        if (certifiedNum(u) > 0) {
            flags.add(m("type", 1, "icon", s.media.placeholderUrl("flag_certified")));
        }
        if (u.official) {
            flags.add(m("type", 2, "icon", s.media.placeholderUrl("flag_official")));
        }
        Map<String, Object> account = m("accountStatus", 0, "cardId", self ? u.cardId : null,
                "bindingPhone", self ? Enc.enc(u.phone) : null, "nationalCode", self ? u.nationalCode : null,
                "token", self ? u.token : null, "myCarsNum", u.vehicles.size(), "myCarBrands", carBrands(u),
                "codeBitList", carBrands(u), "certified", certified(u), "certifiedNum", certifiedNum(u),
                "pwdSet", u.password == null ? 0 : 1, "marginStatus", u.bond > 0 ? 1 : 0, "setToMovePhone", u.setToMovePhone,
                "allowOperator", u.allowOperator, "supportPay", true, "isFirstLogin", self && u.firstLogin,
                "QRCode", qrCode(u), "bindCode", self ? bindBits(u) : null, "plugSearchFilter", self && !u.searchFilter.isEmpty() ? u.searchFilter : null);
        Map<String, Object> detail = m("eid", u.eid, "cityCode", u.city,
                "movePhone", u.movePhone == null || !(self || u.setToMovePhone) ? null : Enc.enc(u.movePhone),
                "followNums", u.follows.size(), "fansNums", fans(u).size(),
                "followedTopicNums", s.community.followedTopics(u).size(), "sex", u.sex, "registerTime", u.registerTime,
                "isBlockListUser", viewer != null && viewer.blocked.containsKey(u.id));
        return m("id", u.id, "nickname", u.nickname, "image", u.image, "signature", u.signature,
                "isFollow", viewer != null && viewer.follows.contains(u.id) ? 1 : 0, "type", u.type,
                "userFlag", flags, "accountInfo", account, "detailInfo", detail);
    }

    List<Object> legacyUsers(List<User> list, User viewer) {
        List<Object> out = new ArrayList<>();
        for (User u : list) {
            out.add(legacyUser(u, viewer));
        }
        return out;
    }

    /** A car's range in metres, from its model (0 when the model is unknown). */
    int electricRange(Vehicle v) {
        Data.Model model = s.data.model(v.vehicleId);
        return model == null ? 0 : model.range * 1000;
    }

    Map<String, Object> vehicleJson(Vehicle v) {
        return m("id", v.id, "status", v.status, "reason", v.reason, "brandId", v.brandId, "carNo", v.carNo,
                "vehicleId", v.vehicleId, "vin", v.vin, "engine", v.engine, "snImage", v.snImage, "snImageId", v.snImageId,
                "driveImage", v.driveImage, "driveImageId", v.driveImageId, "supportChargingType", 3,
                "supportSocket", 1, "electricRange", electricRange(v), "hasFetchCar", v.hasFetchCar);
    }

    private Map<String, Object> addressJson(Address a) {
        return m("addressId", a.id, "name", a.name, "phone", a.phone, "provinceCode", a.provinceCode,
                "cityCode", a.cityCode, "districtCode", a.districtCode, "address", a.address,
                "addressTag", a.tag, "isDefault", a.isDefault, "addressStr", a.address);
    }

    String carBrands(User u) {
        Set<String> brands = new LinkedHashSet<>();
        for (Vehicle v : u.vehicles) {
            if (v.brandId != null) {
                brands.add(v.brandId);
            }
        }
        return String.join(",", brands);
    }

    /** 1 a car is verified, else -1 one is under review, else -2 one failed, else 0. */
    int certified(User u) {
        boolean review = false, failed = false;
        for (Vehicle v : u.vehicles) {
            if (v.status == 1) {
                return 1;
            }
            review |= v.status == -1;
            failed |= v.status == -2;
        }
        return review ? -1 : failed ? -2 : 0;
    }

    int certifiedNum(User u) {
        int n = 0;
        for (Vehicle v : u.vehicles) {
            if (v.status == 1) {
                n++;
            }
        }
        return n;
    }

    String qrCode(User u) {
        return "torsanor://user/pf?uid=" + u.id;
    }

    List<User> fans(User u) {
        List<User> out = new ArrayList<>();
        for (User other : users.values()) {
            if (other.follows.contains(u.id)) {
                out.add(other);
            }
        }
        return out;
    }

    /** Follow (true) or unfollow another user; records a fan notice for the followed user. */
    void follow(User u, User target, boolean on) {
        if (target == null || target == u) {
            throw new ApiError(1, "用户不存在");
        }
        if (on && u.follows.add(target.id)) {
            s.messages.fanNotice(target, u);
        } else if (!on) {
            u.follows.remove(target.id);
        }
    }

    private Vehicle findVehicle(User u, String id) {
        for (Vehicle v : u.vehicles) {
            if (v.id.equals(id)) {
                return v;
            }
        }
        return null;
    }

    // ---- test hooks ----

    /** Approves (true) or rejects a car submitted for verification. */
    public void reviewVehicle(String userId, String vehicleRecordId, boolean approve) {
        synchronized (s) {
            User u = get(userId);
            Vehicle v = u == null ? null : findVehicle(u, vehicleRecordId);
            if (v == null) {
                throw new IllegalArgumentException("no such vehicle " + vehicleRecordId);
            }
            v.status = approve ? 1 : -2;
            v.reason = approve ? null : "照片不清晰";
        }
    }

    // ---- endpoints ----

    void register() {
        s.gw("POST", "/applet/api/user/sendSms", r -> {
            String phone = r.need("mobile");
            int type = r.i("type", 6);
            if (type == 7 && byPhone(phone) != null) {
                throw new ApiError(1, "该手机号已绑定其他账号");
            }
            if (type == 3 && byPhone(phone) == null) {
                throw new ApiError(1, "该手机号未注册");
            }
            Code c = new Code(newCode());
            smsCodes.put(phone, c);
            return top("vcode", Enc.enc(c.code));
        });
        s.gw("POST", "/applet/api/user/loginOrRegister", r -> {
            String phone = r.need("phoneNum");
            Code code = smsCodes.get(phone);
            checkCode(smsCodes, phone, r.s("code"));
            User u = byPhone(phone);
            boolean created = u == null;
            if (created) {
                u = create(phone);
                u.nationalCode = r.s("nationalCode", "86");
                smsCodes.put(phone, code); // still good for setting the first password
            } else {
                u.firstLogin = false;
            }
            login(r, u);
            Map<String, Object> out = gwUser(u);
            out.put("accountStatus", created ? 2 : 0);
            return out;
        });
        s.gw("POST", "/applet/api/user/loginWithPhone", r -> {
            User u = byAccount(r.need("phoneNum"));
            if (u == null || u.password == null || !u.password.equals(r.s("password"))) {
                throw new ApiError(1, "账号或密码错误");
            }
            u.firstLogin = false;
            login(r, u);
            return gwUser(u);
        });
        s.gw("POST", "/applet/api/user/retrievePasswordByPhone", r -> {
            String phone = r.need("phoneNum");
            User u = byPhone(phone);
            if (u == null) {
                throw new ApiError(1, "该手机号未注册");
            }
            checkCode(smsCodes, phone, r.s("code"));
            u.password = r.need("password");
            u.initialPassword = false;
            return null;
        });
        s.gw("POST", "/applet/api/user/updateBindMobile", r -> {
            User u = s.user(r);
            String phone = r.need("phoneNum");
            User other = byPhone(phone);
            if (other != null && other != u) {
                throw new ApiError(1, "该手机号已绑定其他账号");
            }
            checkCode(smsCodes, phone, r.s("code"));
            u.phone = phone;
            u.nationalCode = r.s("nationalCode", "86");
            if (r.s("password") != null) {
                u.password = r.s("password");
            }
            return null;
        });
        s.gw("GET", "/applet/api/user/getUserInfo", r -> gwUser(s.user(r)));
        s.gw("POST", "/applet/api/user/logout", r -> {
            User u = s.user(r);
            tokens.remove(r.token());
            u.token = null;
            return null;
        });
        s.gw("POST", "/applet/api/user/updateSetting", r -> {
            User u = s.user(r);
            if (r.s("username") != null) u.nickname = r.s("username");
            if (r.s("image") != null) u.image = r.s("image");
            if (r.s("sex") != null) u.sex = r.i("sex", 0);
            if (r.s("city") != null) u.city = r.s("city");
            if (r.p.containsKey("signature")) u.signature = r.p.get("signature");
            if (r.s("eid") != null) {
                if (u.eid != null && !u.eid.equals(r.s("eid"))) {
                    throw new ApiError(1, "充电号只能设置一次");
                }
                u.eid = r.s("eid");
            }
            if (r.s("movePhone") != null) u.movePhone = r.s("movePhone");
            if (r.s("wechant") != null) u.wechat = r.s("wechant");
            if (r.s("qq") != null) u.qq = r.s("qq");
            if (r.s("address") != null) u.address = r.s("address");
            if (r.s("postCode") != null) u.postCode = r.s("postCode");
            if (r.s("vin") != null) u.vin = r.s("vin");
            if (r.s("allowOperator") != null) u.allowOperator = r.i("allowOperator", 1) != 0;
            return "修改成功";
        });

        // legacy account API
        s.legacy("POST", "/api/resetPwd", r -> {
            User u = s.user(r);
            if (u.password != null && !u.password.equals(r.s("originPwd"))) {
                throw new ApiError(1, "原密码错误");
            }
            u.password = r.need("password");
            u.initialPassword = false;
            return null;
        });
        s.legacy("POST", "/account/getEmailVerificationCode", r -> {
            String email = r.need("email");
            if (!email.contains("@")) {
                throw new ApiError(1, "邮箱格式不正确");
            }
            emailCodes.put(email, new Code(newCode()));
            return null;
        });
        s.legacy("POST", "/account/emailResetPwd", r -> {
            String email = r.need("email");
            User u = null;
            for (User x : users.values()) {
                if (email.equals(x.email)) u = x;
            }
            if (u == null) {
                throw new ApiError(1, "该邮箱未绑定账号");
            }
            checkCode(emailCodes, email, r.s("verifyCode"));
            u.password = r.need("pwd");
            u.initialPassword = false;
            return null;
        });
        s.legacy("POST", "/account/smsLoginPwdSetting", r -> {
            String phone = r.need("phone");
            User u = byPhone(phone);
            if (u == null) {
                throw new ApiError(1, "该手机号未注册");
            }
            checkCode(smsCodes, phone, r.s("verifyCode"));
            u.password = r.need("password");
            u.initialPassword = false;
            return null;
        });
        s.legacy("POST", "/account/feedback", r -> {
            User u = s.userOrNull(r);
            feedback.add(m("userId", u == null ? null : u.id, "content", r.need("content"), "phone", r.s("phone"), "ctime", now()));
            return null;
        });
        s.legacy("POST", "/account/bindPush", r -> {
            User u = s.user(r);
            u.pushId = r.s("registrationID");
            u.pushService = r.s("serviceName");
            return null;
        });
        s.legacy("GET", "/account/info", r -> {
            User viewer = s.userOrNull(r);
            User u = r.s("userId") == null ? s.user(r) : get(r.s("userId"));
            if (u == null) {
                throw new ApiError(1, "用户不存在");
            }
            return legacyUser(u, viewer);
        });
        s.legacy("POST", "/account/updateSetting", r -> {
            User u = s.user(r);
            if (r.s("allowOperator") != null) u.allowOperator = r.i("allowOperator", 1) != 0;
            if (r.s("setToMovePhone") != null) u.setToMovePhone = r.i("setToMovePhone", 0) != 0;
            return legacyUser(u, u);
        });
        s.legacy("POST", "/account/updateDetailProfile", r -> {
            User u = s.user(r);
            if (r.s("avatar") != null) u.image = r.s("avatar");
            if (r.s("username") != null) u.nickname = r.s("username");
            if (r.s("usersex") != null) u.sex = r.i("usersex", 0);
            if (r.s("cityCode") != null) u.city = r.s("cityCode");
            if (r.p.containsKey("signature")) u.signature = r.p.get("signature");
            if (r.s("eid") != null) {
                if (u.eid != null && !u.eid.equals(r.s("eid"))) {
                    throw new ApiError(1, "充电号只能设置一次");
                }
                u.eid = r.s("eid");
            }
            if (r.s("movePhone") != null) u.movePhone = r.s("movePhone");
            return legacyUser(u, u);
        });
        s.legacy("POST", "/account/submitSpotSearchFilter", r -> {
            User u = s.user(r);
            u.searchFilter.clear();
            u.searchFilter.putAll(m("operateType", r.s("operateType") == null ? null : r.i("operateType", 0),
                    "operatorKeys", r.s("operatorKeys"), "free", r.s("free") == null ? null : r.i("free", 0),
                    "codeBitList", r.s("codeBitList"), "tags", r.s("tags"),
                    "spotType", r.s("spotType") == null ? null : r.i("spotType", 0)));
            return u.searchFilter;
        });

        // blacklist
        s.legacy("GET", "/account/blockList", r -> {
            User u = s.user(r);
            List<User> list = new ArrayList<>();
            for (String id : u.blocked.keySet()) {
                list.add(get(id));
            }
            return legacyUsers(StubServer.page(list, r.i("page", 1), r.i("pageSize", 20)), u);
        });
        s.legacy("POST", "/account/block", r -> {
            User u = s.user(r);
            User target = get(r.need("userId"));
            if (target == null || target == u) {
                throw new ApiError(1, "用户不存在");
            }
            if (r.i("block", 1) == 1) {
                u.blocked.put(target.id, now());
                u.follows.remove(target.id);
            } else {
                u.blocked.remove(target.id);
            }
            return null;
        });

        // addresses
        s.legacy("GET", "/account/getAddressList", r -> {
            User u = s.user(r);
            List<Object> out = new ArrayList<>();
            for (Address a : u.addresses) {
                if (r.i("defaultOnly", 0) != 1 || a.isDefault == 1) {
                    out.add(addressJson(a));
                }
            }
            return out;
        });
        s.legacy("POST", "/account/updateAddress", r -> {
            User u = s.user(r);
            Address a = null;
            for (Address x : u.addresses) {
                if (x.id.equals(r.s("addressId"))) a = x;
            }
            if (a == null) {
                if (r.s("addressId") != null) {
                    throw new ApiError(1, "地址不存在");
                }
                a = new Address();
                a.id = String.valueOf(System.nanoTime());
                u.addresses.add(a);
            }
            a.name = r.s("name", a.name);
            a.phone = r.s("phone", a.phone);
            a.provinceCode = r.s("provinceCode", a.provinceCode);
            a.cityCode = r.s("cityCode", a.cityCode);
            a.districtCode = r.s("districtCode", a.districtCode);
            a.address = r.s("address", a.address);
            a.tag = r.s("addressTag", a.tag);
            if (r.i("isDefault", 0) == 1 || u.addresses.size() == 1) {
                for (Address x : u.addresses) x.isDefault = 0;
                a.isDefault = 1;
            }
            return addressJson(a);
        });
        s.legacy("POST", "/account/deleteAddress", r -> {
            User u = s.user(r);
            if (!u.addresses.removeIf(a -> a.id.equals(r.s("addressId")))) {
                throw new ApiError(1, "地址不存在");
            }
            return null;
        });

        // cars
        s.legacy("GET", "/account/getMyVehicleList", r -> {
            User u = s.user(r);
            List<Object> out = new ArrayList<>();
            for (Vehicle v : u.vehicles) out.add(vehicleJson(v));
            return out;
        });
        s.legacy("POST", "/account/addMyVehicle", r -> {
            User u = s.user(r);
            Vehicle v = newVehicle(u, r.need("vehicleId"));
            v.status = 0;
            return m("accountUser", legacyUser(u, u), "vehicle", vehicleJson(v));
        });
        s.legacy("POST", "/account/appendVehicle", r -> {
            User u = s.user(r);
            Vehicle v = r.s("id") == null ? null : findVehicle(u, r.s("id"));
            if (v == null) {
                v = newVehicle(u, r.need("vehicleId"));
            } else if (r.s("vehicleId") != null) {
                setModel(v, r.multi.get("vehicleId").get(r.multi.get("vehicleId").size() - 1));
            }
            v.hasFetchCar = r.i("hasFetchCar", 0) == 1;
            if (r.s("snImage") != null) {
                v.snImageId = r.s("snImage");
                v.snImage = s.media.urlOf(v.snImageId);
            }
            if (r.s("driveImage") != null) {
                v.driveImageId = r.s("driveImage");
                v.driveImage = s.media.urlOf(v.driveImageId);
            }
            v.vin = r.s("vin", v.vin);
            v.engine = r.s("engine", v.engine);
            v.carNo = r.s("carNo", v.carNo);
            if (v.snImageId == null && v.driveImageId == null) {
                throw new ApiError(1, "请上传认证照片");
            }
            v.status = -1;
            v.reason = null;
            return m("accountUser", legacyUser(u, u), "vehicleVerification", vehicleJson(v));
        });
        s.legacy("POST", "/account/dropVehicle", r -> {
            User u = s.user(r);
            if (!u.vehicles.removeIf(v -> v.id.equals(r.s("id")))) {
                throw new ApiError(1, "车辆不存在");
            }
            return null;
        });

        // third-party accounts
        s.legacy("GET", "/api/myBindSns", r -> {
            User u = s.user(r);
            return top("bind", bindBits(u));
        });
        s.legacy("POST", "/account/bindSns", r -> {
            User u = s.user(r);
            int platform = platformBit(r.s("platform"));
            String usid = r.need("usid");
            for (User x : users.values()) {
                if (x != u && usid.equals(x.sns.get(platform))) {
                    throw new ApiError(1, "该账号已绑定其他用户");
                }
            }
            u.sns.put(platform, usid);
            return m("bindCode", bindBits(u));
        });
        s.legacy("POST", "/account/unbindSns", r -> {
            User u = s.user(r);
            if (u.sns.remove(platformBit(r.s("platform"))) == null) {
                throw new ApiError(1, "未绑定该账号");
            }
            return null;
        });
        s.legacy("POST", "/account/snsLogin", r -> {
            int platform = platformBit(r.s("platform"));
            String usid = r.s("unionid", r.s("usid"));
            if (usid == null) {
                throw new ApiError(1, "授权失败");
            }
            User u = null;
            for (User x : users.values()) {
                if (usid.equals(x.sns.get(platform))) u = x;
            }
            if (u == null) {
                u = create(null);
                u.sns.put(platform, usid);
                u.nickname = r.s("username", u.nickname);
                u.image = r.s("avatar");
            } else {
                u.firstLogin = false;
            }
            login(r, u);
            return legacyUser(u, u);
        });

        // follows and search
        s.legacy("GET", "/account/followList", r -> {
            User viewer = s.userOrNull(r);
            User u = r.s("userId") == null ? s.user(r) : get(r.s("userId"));
            List<User> list = new ArrayList<>();
            for (String id : u.follows) list.add(get(id));
            return legacyUsers(StubServer.page(list, r.i("page", 1), r.i("pageSize", 20)), viewer);
        });
        s.legacy("GET", "/account/fansList", r -> {
            User viewer = s.userOrNull(r);
            User u = r.s("userId") == null ? s.user(r) : get(r.s("userId"));
            return legacyUsers(StubServer.page(fans(u), r.i("page", 1), r.i("pageSize", 20)), viewer);
        });
        s.legacy("GET", "/account/recommendUserList", r -> {
            User u = s.user(r);
            List<User> list = new ArrayList<>();
            for (User x : users.values()) {
                if (x != u && !u.follows.contains(x.id) && !u.blocked.containsKey(x.id)) list.add(x);
            }
            return legacyUsers(StubServer.page(list, r.i("page", 1), r.i("pageSize", 20)), u);
        });
        s.legacy("GET", "/account/searchUser", r -> {
            User viewer = s.userOrNull(r);
            String kw = r.s("keyword", "");
            List<User> byName = new ArrayList<>(), byCar = new ArrayList<>(), byNo = new ArrayList<>();
            for (User x : users.values()) {
                if (x.nickname != null && x.nickname.contains(kw)) byName.add(x);
                for (Vehicle v : x.vehicles) {
                    if (kw.equalsIgnoreCase(v.vin) || kw.equalsIgnoreCase(v.carNo)) byCar.add(x);
                }
                if (kw.equals(x.eid) || kw.equals(x.cardId)) byNo.add(x);
            }
            String type = r.s("type");
            List<Object> out = new ArrayList<>();
            Object[][] groups = {{"1", "用户", byName}, {"2", "车辆", byCar}, {"3", "充电号", byNo}};
            for (Object[] g : groups) {
                @SuppressWarnings("unchecked") List<User> list = (List<User>) g[2];
                if ((type == null || type.equals(g[0])) && !list.isEmpty()) {
                    out.add(m("name", g[1], "total", list.size(), "type", Integer.parseInt((String) g[0]),
                            "userList", legacyUsers(StubServer.page(list, r.i("page", 1), r.i("pageSize", 20)), viewer)));
                }
            }
            return out;
        });
        // WeChat OAuth user info (WechatApi), answered for the ids the ShareSDK stand-in hands out
        s.raw("GET", "/sns/userinfo", r -> {
            String openId = r.s("openid");
            // WeChat answers a missing access_token with 41001, but this stub answers it, like a
            // missing openid, with 40003.
            if (openId == null || r.s("access_token") == null) {
                return m("errcode", 40003, "errmsg", "invalid openid");
            }
            // WeChat rejects an invalid or expired access_token and on success sends profile
            // fields such as nickname and headimgurl without errcode. This stub accepts any token
            // and makes the unionid by prefixing the openid, so the same openid always maps to the
            // same linked account in snsLogin.
            return m("openid", openId, "unionid", "union-" + openId, "errcode", 0, "errmsg", "ok");
        });
        s.legacy("GET", "/chat/getUserList", r -> {
            User u = s.user(r);
            List<User> follows = new ArrayList<>();
            for (String id : u.follows) follows.add(get(id));
            return m("followUserList", legacyUsers(StubServer.page(follows, r.i("page", 1), r.i("pageSize", 20)), u),
                    "recentUserList", legacyUsers(s.messages.recentPartners(u), u));
        });
    }

    private void login(Req r, User u) {
        issueToken(u);
        if (r.header("deviceId") != null) {
            u.deviceId = r.header("deviceId");
        }
    }

    /** Bit of a third-party platform as AccountSafeFragment tests it: 1 QQ, 2 Weibo, 4 WeChat. */
    private static int platformBit(String platform) {
        if (platform == null) {
            return 0;
        }
        String p = platform.toLowerCase();
        if (p.matches("[124]")) {
            return Integer.parseInt(p);
        }
        return p.contains("qq") ? 1 : p.contains("weibo") || p.contains("sina") ? 2 : p.contains("wechat") || p.contains("weixin") ? 4 : 0;
    }

    static int bindBits(User u) {
        int bits = 0;
        for (int b : u.sns.keySet()) {
            bits |= b;
        }
        return bits;
    }

    private Vehicle newVehicle(User u, String modelId) {
        Vehicle v = new Vehicle();
        v.id = String.valueOf(System.nanoTime());
        setModel(v, modelId);
        u.vehicles.add(v);
        return v;
    }

    private void setModel(Vehicle v, String modelId) {
        Data.Model model = s.data.model(modelId);
        if (model == null) {
            throw new ApiError(1, "车型不存在");
        }
        v.vehicleId = model.id;
        v.brandId = model.brand.id;
    }
}
