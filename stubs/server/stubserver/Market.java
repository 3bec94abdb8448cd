// Stand-in for the app's REST server: friends, community tasks, goods, orders, coupons, courses, sign-in, activities.
package stubserver;

import static stubserver.AclassServer.*;

import com.google.gson.*;
import java.util.*;
import java.util.function.*;

class Market {
  static void register(AclassServer s) {
    seed(s);

    // ---- friends ----
    s.on(r -> {
      String q = r.str("nickName");
      List<JsonElement> l = new ArrayList<>();
      for (JsonObject c : s.t("contact").find(c -> I(c, "userId") == r.uid())) {
        JsonObject f = friend(s, s.t("user").get(I(c, "contactUserId")), r.uid());
        if (blank(q) || (S(f, "nickName") + "|" + S(f, "contactComment")).contains(q.trim())) l.add(f);
      }
      return catalog(page(l, r.num("current"), r.num("size"), "records"), "records");
    }, "contact/queryContacts", "contact/queryContactByNickName");

    s.on(r -> {
      String phone = r.need("mobilePhone", "手机号不能为空");
      JsonObject u = s.t("user").first(x -> phone.equals(S(x, "mobilePhone")));
      check(u != null, "该用户不存在");
      return friend(s, u, r.uid());
    }, "contact/queryContactByMobilePhone");

    s.on(r -> {
      int cu = r.num("contactUserId");
      JsonObject c = contact(s, r.uid(), cu);
      if (r.path.endsWith("addContact")) {
        s.t("user").need(cu);
        check(cu != r.uid(), "不能添加自己为好友");
        check(c == null, "已经是好友了");
        s.t("contact").add(o("userId", r.uid(), "contactUserId", cu, "contactComment", r.str("contactComment")));
      } else if (r.path.endsWith("setContactComment")) {
        check(c != null, "对方还不是你的好友");
        c.addProperty("contactComment", r.str("contactComment"));
      } else s.t("contact").removeIf(x -> x == c);
      return null;
    }, "contact/addContact", "contact/setContactComment", "contact/deteleContact");

    // ---- community tasks ----
    s.on(r -> {
      s.t("task").add(o("userId", r.uid(), "taskContent", r.need("taskContent", "请输入内容"), "footPrint", "", "taskPv", 0,
          "createdDatetime", fmt(now(), "yyyy-MM-dd HH:mm:ss")));
      return null;
    }, "community/addCommunityTask");

    s.on(r -> {
      boolean mine = r.path.endsWith("getCommunityTaskList") && B(r.b, "allFlag");
      boolean received = r.path.endsWith("getUserReceiveTaskList");
      List<JsonElement> l = new ArrayList<>();
      for (JsonObject t : s.t("task").find(t -> (!mine || I(t, "userId") == r.uid()) && (!received || taken(s, t, r.uid()))))
        l.add(task(s, t, r.uid()));
      Collections.reverse(l);
      return page(l, r.num("page"), r.num("pageSize"), "records");
    }, "community/getCommunityTaskList", "community/getUserReceiveTaskList");

    s.on(r -> {
      JsonObject t = s.t("task").need(r.num("taskId"));
      int id = I(t, "taskId");
      if (r.path.endsWith("getCommunityTaskInfo")) {
        t.addProperty("taskPv", I(t, "taskPv") + 1);
        JsonObject v = task(s, t, r.uid());
        if (I(t, "userId") == r.uid()) v.addProperty("receivedTaskNumber", s.t("taskUser").find(x -> I(x, "taskId") == id).size());
        return v;
      }
      if (r.path.endsWith("addCommunityWxUserTask")) {
        check(I(t, "userId") != r.uid(), "不能领取自己发布的任务");
        check(!taken(s, t, r.uid()), "已经领取过了");
        s.t("taskUser").add(o("taskId", id, "userId", r.uid(), "createdTime", now()));
        return null;
      }
      check(I(t, "userId") == r.uid(), "只能操作自己发布的任务");
      if (r.path.endsWith("removeCommunityTask")) {
        s.t("task").rows.remove(id);
        s.t("taskUser").removeIf(x -> I(x, "taskId") == id);
        return null;
      }
      List<JsonElement> l = new ArrayList<>();
      for (JsonObject x : s.t("taskUser").find(x -> I(x, "taskId") == id)) {
        JsonObject u = s.t("user").get(I(x, "userId"));
        l.add(fill(o("purePhoneNumber", S(u, "mobilePhone"), "nickName", S(u, "nickName"), "avatarUrl", S(u, "iconPath")),
            "purePhoneNumber", "avatarUrl"));
      }
      return page(l, r.num("page"), r.num("pageSize"), "data");
    }, "community/getCommunityTaskInfo", "community/addCommunityWxUserTask", "community/removeCommunityTask",
        "community/getUserReceivedTask");

    s.on(r -> {
      r.me().add("community", pick(r.b, "role", "valueIdList"));
      return null;
    }, "community/updateWechatUser");

    // ---- goods, orders, account, coupons ----
    s.on(r -> {
      JsonArray l = new JsonArray();
      for (JsonObject g : s.t("goods").find(g -> I(g, "typeId") == 1)) {
        JsonObject v = pick(g, "productId", "productName", "brief", "mktprice", "price", "unit");
        v.addProperty("goodsId", I(g, "productId"));
        v.addProperty("select", false);
        l.add(v);
      }
      return o("goodsRecords", l);
    }, "order/getGoodsList");

    s.on(r -> {
      JsonObject g = s.t("goods").get(r.num("productId"));
      check(g != null, "商品不存在");
      double price = L(g, "price"), cut = 0;
      String code = r.str("memcCode");
      if (!blank(code)) {
        JsonObject c = s.t("coupon").first(x -> I(x, "userId") == r.uid() && code.equals(S(x, "memcCode")));
        check(c != null && couponStatus(s, c).equals("0"), "优惠券不可用");
        cut = L(c, "cpnsPoint");
      }
      JsonObject od = s.t("order").add(o("userId", r.uid(), "productId", I(g, "productId"), "memcCode", code, "status", "active",
          "createdAt", now(), "createTime", now(), "totalAmount", L(g, "amount"),
          "finalAmount", Math.max(0, price - cut), "mktprice", L(g, "mktprice"), "currency", "CNY",
          "products", o("productId", I(g, "productId"), "goodsId", I(g, "productId"), "name", S(g, "productName"),
              "price", price, "amount", L(g, "amount"), "nums", 1, "typeId", I(g, "typeId"))));
      log("order " + I(od, "orderId") + " created (unpaid) for user " + r.uid());
      return pick(od, "orderId", "totalAmount", "finalAmount");
    }, "order/addOrder");

    s.on(r -> {
      String st = r.path.contains("Active") ? "active" : r.path.contains("Finish") ? "finish" : r.path.contains("Cancel") ? "dead" : null;
      List<JsonElement> l = new ArrayList<>();
      for (JsonObject od : orders(s, r.uid(), x -> st == null || st.equals(S(x, "status"))))
        l.add(pick(od, "orderId", "status", "createTime", "totalAmount", "finalAmount", "mktprice", "currency", "products"));
      return catalog(page(l, r.num("curPage"), r.num("pageSize"), "records"), "records");
    }, "order/getAllOrderList", "order/getActiveOrderList", "order/getFinishOrderList", "order/getCancelOrderList");

    s.on(r -> {
      double sum = 0;
      for (JsonObject od : paidRecharges(s, r.uid())) sum += L(od.getAsJsonObject("products"), "amount");
      return o("list", arr(s.t("gift").find(g -> I(g, "userId") == r.uid())), "userAccountVO", o("accountAmount", sum, "accountId", r.uid(), "accountProfit", 0,
          "accountState", true, "createdTime", S(r.me, "registrationTime"), "realAmount", sum, "updatedTime",
          fmt(now(), "yyyy-MM-dd HH:mm:ss"), "userId", r.uid()));
    }, "account/getUserAccount");

    s.on(r -> {
      List<JsonElement> l = new ArrayList<>();
      for (JsonObject od : paidRecharges(s, r.uid()))
        l.add(o("billId", I(od, "orderId"), "billAmount", L(od, "finalAmount"), "billNum", L(od.getAsJsonObject("products"), "amount"),
            "billReason", "充值 " + S(od.getAsJsonObject("products"), "name"), "calculateCode", "recharge", "billFlag", "+",
            "createdTime", L(od, "createdAt")));
      return catalog(page(l, r.num("curPage"), r.num("pageSize"), "billRecords"), "billRecords");
    }, "account/getUserAccountBill");

    s.on(r -> {
      List<JsonElement> l = new ArrayList<>();
      for (JsonObject c : s.t("coupon").find(c -> I(c, "userId") == r.uid())) {
        JsonObject v = c.deepCopy();
        v.addProperty("status", couponStatus(s, c));
        l.add(v);
      }
      return catalog(page(l, r.num("curPage"), r.num("pageSize"), "records"), "records");
    }, "order/getMemberCouponList");

    // ---- video courses ----
    s.on(r -> arr(s.t("vodType").rows.values()), "vodType/getAllVodTypeList");

    s.on(r -> {
      boolean my = r.path.endsWith("getMyVodList");
      List<JsonElement> l = new ArrayList<>();
      for (JsonObject v : s.t("vod").rows.values())
        if (my ? bought(s, v, r.uid()) : (r.num("typeId") == 0 || I(v, "typeId") == r.num("typeId"))
            && (r.num("isRecommend") != 1 || I(v, "isRecommend") == 1))
          l.add(vod(s, v, r.uid()));
      return page(l, r.num("curPage"), r.num("pageSize"), "data");
    }, "vod/getVodListByType", "vodUser/getMyVodList");

    s.on(r -> {
      JsonObject v = s.t("vod").need(r.num("vodId"));
      JsonObject d = vod(s, v, r.uid());
      set(d, v, "productId", "imageUrl", "detailsList");
      put(d, "voBrief", S(v, "vodBrief"));
      return d;
    }, "vod/getVodDetails");

    s.on(r -> {
      JsonObject v = s.t("vod").need(r.num("vodId"));
      int id = I(v, "vodId");
      s.t("vodUser").removeIf(x -> I(x, "vodId") == id && I(x, "userId") == r.uid());
      if (r.path.endsWith("addVodUser")) {
        check(B(v, "isFree"), "付费课程请先购买");
        s.t("vodUser").add(o("vodId", id, "userId", r.uid()));
      }
      return null;
    }, "vodUser/addVodUser", "vodUser/removeVodUser");

    s.on(r -> {
      JsonObject v = s.t("vod").need(r.num("vodId"));
      for (JsonElement e : v.getAsJsonArray("detailsList")) {
        JsonObject sec = e.getAsJsonObject();
        if (I(sec, "detailId") != r.num("detailId")) continue;
        check(B(v, "isFree") || B(sec, "isFree") || B(sec, "isPreview") || bought(s, v, r.uid()), "请先购买");
        return o("videoPlayAuth", "auth-" + S(sec, "vid") + "-" + rnd(24));
      }
      throw fail("课程章节不存在");
    }, "vodUser/getVideoPlayAuth");

    // ---- discover, sign-in, activities ----
    s.on(r -> arr(s.t("picture").rows.values()), "discoverPicture/queryPictures");
    s.on(r -> arr(s.t("media").rows.values()), "media/getList");
    s.on(r -> {
      JsonObject v = new JsonObject();
      int[] chalk = {1, 2, 3, 4, 5, 6, 10};
      for (int i = 0; i < 7; i++) v.addProperty(i == 0 ? "field" : "field" + i, String.valueOf(chalk[i]));
      return arr(Collections.singletonList(v));
    }, "discoverSetting/querySetting");

    s.on(r -> {
      String today = fmt(now(), "yyyy-MM-dd");
      Map<String, Integer> days = new HashMap<>();
      for (JsonObject x : s.t("sign").find(x -> I(x, "userId") == r.uid())) days.put(S(x, "date"), I(x, "signId"));
      if (r.path.endsWith("sign")) {
        check(!days.containsKey(today), "今天已经签到过了");
        s.t("sign").add(o("userId", r.uid(), "date", today));
        return null;
      }
      List<JsonObject> streak = new ArrayList<>();
      for (long t = now() - (days.containsKey(today) ? 0 : 86400); days.containsKey(fmt(t, "yyyy-MM-dd")); t -= 86400)
        streak.add(0, o("signId", days.get(fmt(t, "yyyy-MM-dd")), "signDate", fmt(t, "yyyy-MM-dd")));
      int n = streak.size(), cycle = days.containsKey(today) ? (n - 1) % 7 + 1 : n % 7; // rewards run in 7-day rounds
      streak = streak.subList(n - cycle, n);
      return o("signed", days.containsKey(today), "total", streak.size(), "signDate", streak);
    }, "discoverSign/sign", "discoverSign/signDays");

    s.on(r -> {
      JsonArray daily = new JsonArray(), fresh = new JsonArray();
      for (JsonObject a : s.t("activity").rows.values()) {
        int id = I(a, "activityId");
        if (id < 2 || id > 8) continue;
        JsonObject v = pick(a, "activityId", "activityName", "promotion", "title", "rewardPrice", "shareUrl", "guideUrl", "imgUrl");
        v.addProperty("permission", 1);
        v.addProperty("status", "1");
        v.addProperty("doActivityStatus", done(s, id, r.uid()));
        (id <= 5 ? daily : fresh).add(v);
      }
      return o("param1", daily, "param2", fresh);
    }, "activity/getActivityList");

    s.on(r -> {
      JsonObject a = s.t("activity").first(x -> I(x, "promotion") == r.num("promotion"));
      check(a != null, "活动不存在");
      JsonObject v = a.deepCopy();
      v.addProperty("status", 1);
      v.addProperty("isDelete", false);
      return v;
    }, "activity/getActivity");

    s.on(r -> {
      String link = s.url() + "activity/" + I(s.t("activity").need(r.num("activityId")), "activityId") + "?inviteUserId=" + r.uid();
      return s.url() + "files/" + s.saveBlob("activity/qr", "qr.png", "image/png", qrPng(link));
    }, "activity/getActivityQRCode");

    s.on(r -> {
      int id = I(s.t("activity").need(r.num("activityId")), "activityId");
      String st = done(s, id, r.uid());
      if (r.path.endsWith("doActivity")) {
        if (st.equals("0")) s.t("userActivity").add(o("activityId", id, "userId", r.uid(), "status", "1"));
        return null;
      }
      boolean gift = r.path.startsWith("activityReward");
      check(!st.equals("2"), "已经领取过了");
      check(gift || st.equals("1"), "任务还未完成");
      s.t("userActivity").removeIf(x -> I(x, "activityId") == id && I(x, "userId") == r.uid());
      s.t("userActivity").add(o("activityId", id, "userId", r.uid(), "status", "2"));
      for (JsonObject w : s.t("reward").find(w -> I(w, "activityId") == id && "coupon".equals(S(w, "rewardType"))))
        s.t("coupon").add(o("userId", r.uid(), "memcCode", rnd(12), "ruleId", I(w, "rewardId"), "cpnsName", S(w, "rewardName"),
            "cpnsPoint", I(w, "rewardPrice"), "memcUsedTimes", 0, "realCpnsType", "2", "description", S(w, "rewardName"),
            "info", "满" + I(w, "rewardPrice") + "元可用", "fromTime", fmt(now(), "yyyy-MM-dd"),
            "toTime", fmt(now() + 30 * 86400L, "yyyy-MM-dd")));
      return null;
    }, "activity/doActivity", "activity/getActivityReward", "activityReward/getActivityReward");

    s.on(r -> {
      int id = r.num("activityId");
      boolean got = done(s, id, r.uid()).equals("2");
      JsonArray l = new JsonArray();
      int total = 0;
      for (JsonObject w : s.t("reward").find(w -> I(w, "activityId") == id)) {
        JsonObject v = w.deepCopy();
        if (got) v.addProperty("isGot", 1);
        total += I(w, "rewardPrice");
        l.add(v);
      }
      return o("totalReward", String.valueOf(total), "isGot", got ? 1 : null, "list", l);
    }, "activityReward/getActivityRewardList");
  }

  static void seed(AclassServer s) {
    Object[][] goods = {{"100支粉笔", 10, 12, 100, 1}, {"500支粉笔", 45, 60, 500, 1}, {"1000支粉笔", 80, 120, 1000, 1},
        {"进阶课程", 99, 199, 1, 2}};
    for (Object[] g : goods)
      s.t("goods").add(o("productName", g[0], "brief", g[0], "price", g[1], "mktprice", g[2], "amount", g[3],
          "typeId", g[4], "unit", "支"));
    s.t("vodType").add(o("typeName", "推荐", "typeCode", "recommend", "sortNumber", 1));
    s.t("vodType").add(o("typeName", "学习方法", "typeCode", "method", "sortNumber", 2));
    s.t("vod").add(o("vodName", "入门公开课", "vodBrief", "免费入门", "vodIntro", "免费入门课程", "typeId", 1, "isRecommend", 1,
        "isFree", true, "price", 0, "mktprice", 0, "productId", 0, "imageUrl", "<p>入门公开课</p>", "detailsList",
        arr(java.util.Arrays.asList(section(1, "第一节", true, false), section(2, "第二节", true, false)))));
    s.t("vod").add(o("vodName", "进阶课程", "vodBrief", "系统进阶", "vodIntro", "进阶课程", "typeId", 2, "isRecommend", 1,
        "isFree", false, "price", 99, "mktprice", 199, "productId", 4, "imageUrl", "<p>进阶课程</p>", "detailsList",
        arr(java.util.Arrays.asList(section(3, "试看", false, true), section(4, "正课", false, false)))));
    String[] acts = {"每日签到", "分享海报", "邀请好友", "观看好课", "浏览首页", "实名认证", "创建班级", "创建教室", "新人礼包"};
    String poster = s.saveBlob("activity/poster", "poster.png", "image/png", posterPng());
    for (int i = 0; i < acts.length; i++)
      s.t("activity").add(o("activityName", acts[i], "title", acts[i], "promotion", i + 1, "rewardPrice", 5.0, "imgUrl", "",
          "shareUrl", i == 1 ? s.url() + "files/" + poster : "", "guideUrl", ""));
    s.t("reward").add(o("activityId", 9, "rewardName", "新人10元券", "rewardPrice", "10", "rewardType", "coupon"));
    s.t("reward").add(o("activityId", 9, "rewardName", "新人20元券", "rewardPrice", "20", "rewardType", "coupon"));
  }

  /** The "分享海报" activity's poster: a plain 720x1100 picture with room for the QR code at its foot. */
  static byte[] posterPng() {
    java.awt.image.BufferedImage img = new java.awt.image.BufferedImage(720, 1100, java.awt.image.BufferedImage.TYPE_INT_RGB);
    for (int y = 0; y < 1100; y++) for (int x = 0; x < 720; x++) img.setRGB(x, y, y < 760 ? 0x39C293 : 0xFFFFFF);
    return png(img);
  }

  /** A QR code image of the text (ZXing). */
  static byte[] qrPng(String text) {
    try {
      com.google.zxing.common.BitMatrix m = new com.google.zxing.qrcode.QRCodeWriter()
          .encode(text, com.google.zxing.BarcodeFormat.QR_CODE, 240, 240);
      java.awt.image.BufferedImage img = new java.awt.image.BufferedImage(m.getWidth(), m.getHeight(), java.awt.image.BufferedImage.TYPE_INT_RGB);
      for (int y = 0; y < m.getHeight(); y++) for (int x = 0; x < m.getWidth(); x++) img.setRGB(x, y, m.get(x, y) ? 0 : 0xFFFFFF);
      return png(img);
    } catch (com.google.zxing.WriterException e) {
      throw new RuntimeException(e);
    }
  }

  static byte[] png(java.awt.image.BufferedImage img) {
    try {
      java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
      javax.imageio.ImageIO.write(img, "png", out);
      return out.toByteArray();
    } catch (java.io.IOException e) {
      throw new RuntimeException(e);
    }
  }

  static JsonObject section(int id, String title, boolean free, boolean preview) {
    return o("detailId", id, "title", title, "vid", "vid" + id, "brief", title, "mktprice", 0, "duration", 600,
        "fileName", title + ".mp4", "isPreview", preview, "isFree", free, "createTime", "2024-01-01 00:00:00", "fileUrl", "");
  }

  static JsonObject friend(AclassServer s, JsonObject u, int viewer) {
    JsonObject f = pick(u, "userId", "nickName", "iconPath", "mobilePhone", "email", "signature", "gender", "registrationTime");
    JsonObject c = contact(s, viewer, I(u, "userId"));
    put(f, "contactComment", S(c, "contactComment"));
    f.addProperty("isFriend", c != null);
    return f;
  }

  static JsonObject contact(AclassServer s, int uid, int other) {
    return s.t("contact").first(x -> I(x, "userId") == uid && I(x, "contactUserId") == other);
  }

  static boolean taken(AclassServer s, JsonObject t, int uid) {
    return s.t("taskUser").first(x -> I(x, "taskId") == I(t, "taskId") && I(x, "userId") == uid) != null;
  }

  static JsonObject task(AclassServer s, JsonObject t, int viewer) {
    JsonObject u = s.t("user").get(I(t, "userId"));
    JsonObject v = pick(t, "taskId", "taskContent", "footPrint", "taskPv", "createdDatetime");
    v.addProperty("wxUserId", I(t, "userId"));
    put(v, "phoneNumber", S(u, "mobilePhone"));
    put(v, "nickName", S(u, "nickName"));
    put(v, "avatarUrl", S(u, "iconPath"));
    v.addProperty("receiveFlag", taken(s, t, viewer) ? 1 : 0);
    return fill(v, "phoneNumber", "nickName", "avatarUrl");
  }

  static List<JsonObject> orders(AclassServer s, int uid, Predicate<JsonObject> p) {
    List<JsonObject> l = s.t("order").find(x -> I(x, "userId") == uid && p.test(x));
    Collections.reverse(l);
    return l;
  }

  /** Orders count only once something outside this server has set their status to "finish". */
  static List<JsonObject> paidRecharges(AclassServer s, int uid) {
    return orders(s, uid, x -> "finish".equals(S(x, "status")) && I(x.getAsJsonObject("products"), "typeId") == 1);
  }

  static String couponStatus(AclassServer s, JsonObject c) {
    if (s.t("order").first(x -> "finish".equals(S(x, "status")) && S(c, "memcCode").equals(S(x, "memcCode"))) != null) return "1";
    return fmt(now(), "yyyy-MM-dd").compareTo(S(c, "toTime")) > 0 ? "2" : "0";
  }

  static boolean bought(AclassServer s, JsonObject v, int uid) {
    return s.t("vodUser").first(x -> I(x, "vodId") == I(v, "vodId") && I(x, "userId") == uid) != null
        || !orders(s, uid, x -> "finish".equals(S(x, "status")) && I(x, "productId") == I(v, "productId")).isEmpty();
  }

  static JsonObject vod(AclassServer s, JsonObject v, int uid) {
    JsonObject d = pick(v, "vodId", "vodName", "vodIntro", "vodBrief", "coverUrl", "mktprice", "price", "isFree");
    d.addProperty("code", 0);
    d.addProperty("marketable", true);
    d.addProperty("boughtFlag", bought(s, v, uid) ? 1 : 0);
    return fill(d, "coverUrl");
  }

  static String done(AclassServer s, int activityId, int uid) {
    JsonObject x = s.t("userActivity").first(y -> I(y, "activityId") == activityId && I(y, "userId") == uid);
    return x == null ? "0" : S(x, "status");
  }
}
