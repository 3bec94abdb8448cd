// Stand-in for the app's REST server: accounts, verification codes, sessions, profile and start-up calls.
package stubserver;

import static stubserver.AclassServer.*;

import com.google.gson.*;
import java.util.*;

class Accounts {
  static void register(AclassServer s) {
    s.open("login/*", "advert/startup", "device/getUpgradeInfo", "systemSetting/querySystemSetting");
    s.t("setting").add(o("moduleName", "gongyike", "action", "1", "type", "1", "clickStatus", "1"));
    s.t("setting").add(o("moduleName", "home", "action", "1", "type", "1", "clickStatus", "1"));

    s.on(r -> {
      String acct = account(r);
      check(acct != null, "账号不能为空");
      JsonObject u = find(s, acct);
      check(u != null, "账号不存在");
      String pw = S(u, "password");
      check(pw != null, "该账号还没有设置密码，请使用验证码登录");
      check(pw.equalsIgnoreCase(String.valueOf(r.str("password"))), "密码错误");
      return login(s, u);
    }, "login/loginByPasswdMixed", "login/loginByPasswd");

    s.on(r -> {
      String phone = r.need("mobilePhone", "手机号不能为空");
      verify(s, phone, r.str("verificationCode"));
      JsonObject u = find(s, phone);
      return login(s, u != null ? u : newUser(s, r.b));
    }, "login/loginRegister", "login/phoneRegisterOrLogin");

    s.on(r -> {
      String acct = account(r);
      check(acct != null, "账号不能为空");
      String flag = null;
      for (Map.Entry<String, JsonElement> e : r.b.entrySet())
        if (e.getValue().isJsonPrimitive() && e.getValue().getAsString().matches("(phone|email)_\\w+"))
          flag = e.getValue().getAsString();
      if (flag == null) flag = r.path.contains("OnlyCheck") ? "register" : "any";
      boolean exists = find(s, acct) != null;
      check(exists || !flag.endsWith("reset"), "该账号未注册");
      check(!exists || !(flag.endsWith("register") || flag.endsWith("bind")), "该账号已注册");
      String code = String.format("%06d", RND.nextInt(1000000));
      s.codes.put(acct.toLowerCase(), code);
      // The code is only printed to this log and kept in codes for lastCode; no SMS or e-mail is
      // sent, as the real service would do.
      log("verification code for " + acct + " (" + flag + "): " + code);
      return null;
    }, "login/sendVerificationCode", "login/sendVerificationCodeCommon", "login/sendVerificationCodeAndOnlyCheck",
        "login/sendEmailVerificationCodeCommon", "login/sendEmailVerificationCodeAndOnlyCheck");

    s.on(r -> {
      verify(s, account(r), r.str("verificationCode"));
      return null;
    }, "login/checkVerificationCode", "login/checkEmailVerificationCode");

    s.on(r -> {
      String acct = account(r);
      verify(s, acct, r.str("verificationCode"));
      check(find(s, acct) == null, "该账号已注册");
      JsonObject u = newUser(s, r.b);
      if (!blank(r.str("password"))) {
        u.addProperty("password", r.str("password"));
        u.addProperty("needChangePassword", false);
      }
      return null;
    }, "login/phoneRegister", "login/phoneCountryRegister", "login/emailRegister");

    s.on(r -> {
      String acct = account(r);
      verify(s, acct, r.str("verificationCode"));
      JsonObject u = find(s, acct);
      check(u != null, "该账号未注册");
      String pw = r.need("password", "密码不能为空");
      check(r.str("retryPassword") == null || pw.equals(r.str("retryPassword")), "两次输入的密码不一致");
      u.addProperty("password", pw);
      u.addProperty("needChangePassword", false);
      return null;
    }, "login/phoneCountryRegisterUpdatePwd", "login/emailRegisterUpdatePwd", "login/resetPassword");

    s.on(r -> {
      JsonObject me = r.me();
      String acct = account(r);
      verify(s, acct, r.str("verificationCode"));
      JsonObject other = find(s, acct);
      check(other == null || other == me, "该账号已被其他用户绑定");
      me.addProperty(r.str("email") != null ? "email" : "mobilePhone", acct);
      return null;
    }, "login/setUserMobilePhone", "user/setUserEmail");

    s.on(r -> {
      r.me();
      s.tokens.remove(r.token);
      return null;
    }, "login/logout");

    s.on(r -> {
      JsonArray l = new JsonArray();
      String[][] cc = {{"中国", "China", "86"}, {"中国香港", "Hong Kong", "852"}, {"中国澳门", "Macao", "853"},
          {"中国台湾", "Taiwan", "886"}, {"美国", "United States", "1"}, {"英国", "United Kingdom", "44"},
          {"日本", "Japan", "81"}, {"新加坡", "Singapore", "65"}};
      for (String[] c : cc) l.add(o("countryChnName", c[0], "countryEnName", c[1], "countryCode", c[2]));
      return o("countryCode", l);
    }, "login/getCountryCode");

    s.on(r -> {
      JsonObject u = pick(r.me(), "mobilePhone", "email", "userId", "lastLoginTime", "needChangePassword", "iconPath",
          "nickName", "gender", "registrationSourceCode", "registrationTime", "signature");
      put(u, "loginName", S(r.me, "mobilePhone") != null ? S(r.me, "mobilePhone") : S(r.me, "email"));
      put(u, "contryCode", S(r.me, "countryCode"));
      put(u, "createdTime", S(r.me, "registrationTime"));
      for (String k : new String[]{"mobilePhone", "email"}) if (!u.has(k)) u.add(k, JsonNull.INSTANCE); // unset = null
      return u;
    }, "user/getUser");

    s.on(r -> {
      set(r.me(), r.b, "nickName", "gender", "signature", "iconPath");
      return null;
    }, "user/updateUserInfo", "user/updateUserIcon");

    s.on(r -> {
      r.need("realName", "真实姓名不能为空");
      r.need("idCardNumber", "身份证号不正确");
      r.me().add("identification", r.b);
      r.me.addProperty("isIdentification", 1);
      return null;
    }, "user/identification");

    s.on(r -> {
      r.need("content", "请输入您的问题");
      JsonObject f = r.b.deepCopy();
      f.addProperty("userId", r.uid());
      f.addProperty("createdTime", now());
      s.t("feedback").add(f);
      return null;
    }, "user/feedback");

    s.on(r -> {
      for (JsonObject a : s.t("advert").rows.values()) a.addProperty("pv", I(a, "pv") + 1);
      return arr(s.t("advert").rows.values());
    }, "advert/startup");

    s.on(r -> s.upgrade != null ? s.upgrade : o("newVersion", r.str("version"), "newVersionNumber", 0,
        "newVersionDescription", "已是最新版本", "currentSupported", true, "newDownloadUrl", ""), "device/getUpgradeInfo");

    s.on(r -> {
      String mod = r.str("moduleName"), act = r.str("action");
      JsonObject st = s.t("setting").first(x -> eq(S(x, "moduleName"), mod) && eq(S(x, "action"), act));
      if (st == null) st = s.t("setting").add(o("moduleName", mod, "action", act, "type", "1", "clickStatus", "1"));
      int id = I(st, "id");
      boolean seen = r.me != null && s.t("settingUser").first(x -> I(x, "settingId") == id && I(x, "userId") == r.uid()) != null;
      JsonObject v = st.deepCopy();
      v.addProperty("status", seen ? "1" : "0");
      return v;
    }, "systemSetting/querySystemSetting");

    s.on(r -> {
      int id = r.num("settingId");
      s.t("setting").need(id);
      if (s.t("settingUser").first(x -> I(x, "settingId") == id && I(x, "userId") == r.uid()) == null)
        s.t("settingUser").add(o("settingId", id, "userId", r.uid(), "createdTime", now()));
      return null;
    }, "systemSettingUser/saveUserSetting");

    s.on(r -> {
      JsonObject d = s.t("device").first(x -> I(x, "userId") == r.uid());
      if (d == null) d = s.t("device").add(o("userId", r.uid()));
      set(d, r.b, "deviceToken", "mobilePhone", "deviceType");
      return null;
    }, "deviceMapping/saveAndUpdate");

    s.on(r -> {
      if (S(r.me(), "flarumToken") == null) r.me.addProperty("flarumToken", UUID.randomUUID().toString().replace("-", ""));
      return o("userId", r.uid(), "token", S(r.me, "flarumToken"));
    }, "flarumUser/flarumSynLogin");
  }

  static boolean eq(String a, String b) { return a == null ? b == null : a.equals(b); }

  /** The e-mail address or mobile phone a request is about. */
  static String account(AclassServer.Req r) {
    for (String k : new String[]{"email", "mobilePhone", "loginName"})
      if (!blank(r.str(k))) return r.str(k).trim();
    return null;
  }

  static JsonObject find(AclassServer s, String acct) {
    return acct == null ? null : s.t("user").first(u -> acct.equalsIgnoreCase(String.valueOf(S(u, "mobilePhone")))
        || acct.equalsIgnoreCase(String.valueOf(S(u, "email"))));
  }

  static void verify(AclassServer s, String acct, String code) {
    check(acct != null, "账号不能为空");
    check(!blank(code), "请输入验证码");
    check(code.trim().equals(s.codes.get(acct.toLowerCase())), "验证码错误");
  }

  static JsonObject newUser(AclassServer s, JsonObject b) {
    JsonObject u = new JsonObject();
    for (String k : new String[]{"mobilePhone", "email", "nickName", "gender", "countryCode", "registrationSourceCode",
        "inviteMobilePhone", "inviteUserId"})
      if (!blank(S(b, k))) put(u, k, S(b, k).trim());
    String acct = S(u, "mobilePhone") != null ? S(u, "mobilePhone") : String.valueOf(S(u, "email"));
    if (S(u, "nickName") == null) u.addProperty("nickName", "用户" + acct.substring(Math.max(0, acct.length() - 4)));
    fill(u, "iconPath", "signature", "gender");
    u.addProperty("isIdentification", 0);
    u.addProperty("needChangePassword", true);
    u.addProperty("registrationTime", fmt(now(), "yyyy-MM-dd HH:mm:ss"));
    s.t("user").add(u);
    log("new account " + acct + " userId=" + I(u, "userId"));
    return u;
  }

  static JsonObject login(AclassServer s, JsonObject u) {
    String token = UUID.randomUUID().toString().replace("-", "");
    s.tokens.put(token, I(u, "userId"));
    u.addProperty("lastLoginTime", fmt(now(), "yyyy-MM-dd HH:mm:ss"));
    JsonObject v = pick(u, "mobilePhone", "email", "userId", "nickName", "iconPath", "signature", "gender", "isIdentification");
    v.addProperty("userToken", token);
    return v;
  }
}
