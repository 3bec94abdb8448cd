// Stand-in for the app's REST server: classes, members, lessons, live-lesson calls, homework, lesson feedback.
package stubserver;

import static stubserver.AclassServer.*;

import com.google.gson.*;
import java.util.*;

class Classes {
  static void register(AclassServer s) {
    String[][] tags = {{"teacherGoodList", "讲解清晰", "耐心细致", "互动积极"}, {"teacherBadList", "语速太快", "准备不足"},
        {"studentGoodList", "认真听讲", "积极发言", "作业优秀"}, {"studentBadList", "注意力不集中", "迟到"}};
    JsonObject attrs = new JsonObject();
    for (String[] t : tags) {
      JsonArray a = new JsonArray();
      for (int i = 1; i < t.length; i++) a.add(o("sort", String.valueOf(i - 1), "value", t[i]));
      attrs.add(t[0], a);
    }

    // ---- classes and members ----
    s.on(r -> o("classId", I(newClass(s, r, r.need("className", "班级名称不能为空"), 1), "classId")), "class/addClass");

    s.on(r -> {
      JsonArray l = new JsonArray();
      for (JsonObject c : s.t("class").find(c -> I(c, "createdUserId") == r.uid() && I(c, "classType") == 1))
        l.add(pick(c, "classId", "className", "classNumber", "classType"));
      return l;
    }, "class/getCreatedClassList");

    s.on(r -> {
      List<JsonElement> l = new ArrayList<>();
      for (JsonObject m : s.t("member").find(m -> I(m, "userId") == r.uid())) {
        JsonObject c = s.t("class").get(I(m, "classId"));
        JsonObject v = pick(c, "classId", "className", "iconPath", "classNumber", "classType");
        set(v, m, "classNickName", "roleCode");
        JsonObject next = null;
        for (JsonObject les : lessons(s, I(c, "classId")))
          if (!state(les).equals("ended") && (next == null || L(les, "beginTime") < L(next, "beginTime"))) next = les;
        if (next != null) v.add("latelyLesson", lessonView(s, next, r.uid()));
        l.add(v);
      }
      return page(l, r.num("current"), r.num("size"), "records");
    }, "class/getClassesList");

    s.on(r -> {
      JsonObject c = cls(s, r.num("classId"));
      JsonObject v = pick(c, "classId", "className", "classNumber", "iconPath", "introduction");
      v.add("classMembers", members(s, I(c, "classId"), r.uid()));
      JsonObject m = member(s, I(c, "classId"), r.uid());
      put(v, "nickNameInClass", m == null ? null : S(m, "classNickName"));
      put(v, "createdClassUserName", nick(s, I(c, "createdUserId")));
      return v;
    }, "class/getClassDetail");

    s.on(r -> o("classMembers", members(s, cls(s, r.num("classId")).get("classId").getAsInt(), r.uid())), "class/getClassMemberList");

    s.on(r -> {
      for (JsonElement e : r.arr("list")) {
        JsonObject x = e.getAsJsonObject();
        owner(cls(s, I(x, "classId")), r);
        JsonObject m = member(s, I(x, "classId"), I(x, "userId"));
        check(m != null, "该用户不在班级中");
        m.addProperty("classNickName", S(x, "nickName"));
      }
      return null;
    }, "class/updateUserName");

    s.on(r -> {
      JsonObject c = cls(s, r.num("classId"));
      owner(c, r);
      check(el(r.b, "className") == null || !blank(r.str("className")), "班级名称不能为空");
      set(c, r.b, "className", "introduction", "iconPath");
      return null;
    }, "class/editClassName", "class/editClassIntroduction", "class/updateClassIcon");

    s.on(r -> {
      JsonObject c = cls(s, r.num("classId"));
      owner(c, r);
      int id = I(c, "classId");
      s.t("class").rows.remove(id);
      s.t("member").removeIf(m -> I(m, "classId") == id);
      s.t("lesson").removeIf(m -> I(m, "classId") == id);
      s.t("homework").removeIf(m -> I(m, "classId") == id);
      return null;
    }, "class/dissolveClass");

    s.on(r -> {
      JsonObject m = member(s, cls(s, r.num("classId")).get("classId").getAsInt(), r.uid());
      check(m != null, "你不在该班级中");
      m.addProperty("classNickName", r.str("nickName"));
      return null;
    }, "class/editClassMemberNickName");

    s.on(r -> {
      JsonObject c = cls(s, r.num("classId"));
      JsonArray ids = r.arr("addUserIds");
      boolean self = ids.size() == 1 && ids.get(0).getAsInt() == r.uid();
      if (!self) owner(c, r);
      for (JsonElement e : ids) {
        s.t("user").need(e.getAsInt());
        join(s, I(c, "classId"), e.getAsInt(), "student");
      }
      return null;
    }, "class/addClassMember");

    s.on(r -> {
      JsonObject c = cls(s, r.num("classId"));
      owner(c, r);
      for (JsonElement e : r.arr("deleteUserIds"))
        s.t("member").removeIf(m -> I(m, "classId") == I(c, "classId") && I(m, "userId") == e.getAsInt()
            && e.getAsInt() != r.uid());
      return null;
    }, "class/deleteClassMember");

    s.on(r -> {
      JsonObject c = cls(s, r.num("classId"));
      inClass(s, I(c, "classId"), r);
      check(I(c, "createdUserId") != r.uid(), "班级创建者不能退出班级，请解散班级");
      s.t("member").removeIf(m -> I(m, "classId") == I(c, "classId") && I(m, "userId") == r.uid());
      return null;
    }, "class/quitClass");

    s.on(r -> {
      JsonObject c = cls(s, r.num("classId"));
      inClass(s, I(c, "classId"), r);
      return r.num("flag") == 2 ? "files/qr/" + S(c, "inviteCode") + ".png" : S(c, "inviteCode");
    }, "class/getQRCodeOrInstruct");

    s.on(r -> {
      String code = r.need("data", "邀请码不能为空");
      JsonObject c = s.t("class").first(x -> code.equalsIgnoreCase(S(x, "inviteCode")));
      check(c != null, "邀请码无效或班级已解散");
      if (r.path.endsWith("inviteClassUser")) {
        join(s, I(c, "classId"), r.uid(), "student");
        return null;
      }
      JsonObject v = pick(c, "className", "iconPath", "classNumber");
      put(v, "createdClassName", nick(s, I(c, "createdUserId")));
      v.addProperty("flag", member(s, I(c, "classId"), r.uid()) != null ? 1 : 0);
      return v;
    }, "class/checkInvite", "class/inviteClassUser");

    s.on(r -> {
      join(s, I(cls(s, r.num("classId")), "classId"), r.uid(), "student");
      return null;
    }, "class/joinClass");

    s.on(r -> {
      List<JsonElement> l = new ArrayList<>();
      for (JsonObject c : s.t("class").find(c -> I(c, "classType") == 3)) {
        JsonObject t = s.t("user").get(I(c, "createdUserId"));
        JsonObject v = pick(c, "className", "classNumber", "classId");
        put(v, "charityTitle", S(c, "className"));
        put(v, "charityIntroduction", S(c, "introduction"));
        put(v, "classIconPath", S(c, "iconPath"));
        put(v, "teacherNickName", S(t, "nickName"));
        put(v, "teacherIconPath", S(t, "iconPath"));
        put(v, "teacherSignature", S(t, "signature"));
        put(v, "classTeacherUserId", I(c, "createdUserId"));
        put(v, "isRecommended", false);
        for (JsonObject les : lessons(s, I(c, "classId"))) {
          put(v, "beginDatetime", fmt(L(les, "beginTime"), "yyyy-MM-dd HH:mm"));
          put(v, "registrationEndTime", fmt(L(les, "beginTime"), "yyyy-MM-dd HH:mm"));
        }
        l.add(v);
      }
      return page(l, r.num("current"), r.num("size"), "records");
    }, "class/getPublicClassList");

    // ---- lessons ----
    s.on(r -> {
      boolean pub = r.path.endsWith("addPublicLesson");
      JsonObject l = editLesson(o("createdUserId", r.uid(), "lessonType", pub ? 6 : 1, "createdTime", now(), "billNum", 0), r);
      JsonObject c;
      if (pub || r.num("classId") == 0) c = newClass(s, r, S(l, "lessonName"), pub ? 3 : 2);
      else owner(c = cls(s, r.num("classId")), r);
      l.addProperty("classId", I(c, "classId"));
      s.t("lesson").add(l);
      return null;
    }, "course/addLesson", "course/addLessonOrPublic", "course/addPublicLesson");

    s.on(r -> {
      JsonObject l = ownLesson(s, r);
      check(state(l).equals("pending"), "只能编辑未开始的课节");
      editLesson(l, r);
      return null;
    }, "course/updateLesson");

    s.on(r -> {
      JsonObject l = ownLesson(s, r);
      check(!state(l).equals("running"), "课节进行中，不能删除");
      s.t("lesson").rows.remove(I(l, "lessonId"));
      return null;
    }, "course/deleteLesson");

    s.on(r -> {
      JsonObject l = visibleLesson(s, r.num("lessonId"), r);
      JsonObject v = lessonView(s, l, r.uid());
      v.addProperty("courseName", S(v, "className"));
      v.add("classMembers", members(s, I(l, "classId"), r.uid()));
      return v;
    }, "course/getCoursesLessonDetail");

    s.on(r -> {
      int st = r.num("lessonStateCode");
      List<JsonObject> ls = s.t("lesson").find(l -> member(s, I(l, "classId"), r.uid()) != null
          && (st == 1 ? state(l).equals("ended") : st != 5 || !state(l).equals("ended")));
      ls.sort(Comparator.comparingLong(l -> (st == 1 ? -1 : 1) * L(l, "beginTime")));
      List<JsonElement> v = new ArrayList<>();
      for (JsonObject l : ls) v.add(lessonView(s, l, r.uid()));
      JsonObject p = page(v, r.num("current"), r.num("size"), "records");
      p.addProperty("hitCount", false);
      p.addProperty("searchCount", true);
      return p;
    }, "course/getPageLessonListForState");

    s.on(r -> {
      int no = r.num("classNumber");
      JsonObject c = s.t("class").first(x -> I(x, "classNumber") == no);
      check(c != null, "教室不存在");
      JsonObject next = null;
      for (JsonObject l : lessons(s, I(c, "classId")))
        if (next == null || state(next).equals("ended")) next = l;
      JsonObject v = next != null ? lessonView(s, next, r.uid()) : pick(c, "classId", "className", "classNumber");
      v.addProperty("classCreatedUserId", I(c, "createdUserId"));
      put(v, "teacherName", nick(s, I(c, "createdUserId")));
      v.addProperty("isJoin", member(s, I(c, "classId"), r.uid()) != null ? 1 : 0);
      return v;
    }, "course/searchLesson");

    s.on(r -> {
      JsonObject c = cls(s, r.num("classId"));
      inClass(s, I(c, "classId"), r);
      List<JsonElement> v = new ArrayList<>();
      Calendar cal = Calendar.getInstance();
      for (JsonObject l : lessons(s, I(c, "classId"))) {
        cal.setTimeInMillis(L(l, "beginTime") * 1000);
        if (cal.get(Calendar.YEAR) != r.num("year") || cal.get(Calendar.MONTH) + 1 != r.num("month")) continue;
        JsonObject x = lessonView(s, l, r.uid());
        x.addProperty("courseName", S(x, "className"));
        x.addProperty("year", cal.get(Calendar.YEAR));
        x.addProperty("month", cal.get(Calendar.MONTH) + 1);
        x.addProperty("day", cal.get(Calendar.DAY_OF_MONTH));
        v.add(x);
      }
      return o("records", arr(v));
    }, "course/queryCoursesLessons");

    s.on(r -> {
      r.me().addProperty("redDotAt", now());
      return null;
    }, "course/clickLessonRedDot");

    s.on(r -> o("countLesson", s.t("lesson").find(l -> I(l, "createdUserId") != r.uid()
        && L(l, "createdTime") > L(r.me, "redDotAt") && !state(l).equals("ended")
        && member(s, I(l, "classId"), r.uid()) != null).size()), "course/getMyLessonRedDot");

    s.on(r -> {
      JsonObject l = r.num("lessonId") > 0 ? visibleLesson(s, r.num("lessonId"), r) : null;
      if (l == null)
        for (JsonObject x : s.t("lesson").find(x -> member(s, I(x, "classId"), r.uid()) != null && !state(x).equals("ended")))
          if (l == null || L(x, "beginTime") < L(l, "beginTime")) l = x;
      check(l != null, "暂无课程");
      JsonObject v = lessonView(s, l, r.uid());
      v.addProperty("serverTime", now());
      return v;
    }, "charge/getCurrentLesson");

    s.on(r -> {
      JsonObject l = visibleLesson(s, r.num("lessonId"), r);
      boolean teacher = I(l, "createdUserId") == r.uid();
      if (r.path.endsWith("beginLesson") || r.path.endsWith("endLesson")) {
        check(teacher, "只有老师可以操作");
        boolean begin = r.path.endsWith("beginLesson");
        l.addProperty("state", begin ? "running" : "ended");
        l.addProperty(begin ? "realBeginTime" : "realEndTime", now());
        if (begin) l.addProperty("billNum", I(l, "billNum") + 1);
      } else if (r.path.endsWith("updateLessonStudentQuantity")) {
        set(l, r.b, "currentQuantity", "currentUserList");
        return null;
      }
      return o("result", state(l).equals("running"), "serverTime", now(), "permission", true,
          "beginTime", L(l, "beginTime"), "endTime", L(l, "beginTime") + 60 * L(l, "duration"),
          "realBeginTime", L(l, "realBeginTime"), "warnMessage", "");
    }, "charge/inLesson", "charge/beginLesson", "charge/endLesson", "charge/updateLessonStudentQuantity");

    s.on(r -> o("RTMToken", "rtm-" + r.uid() + "-" + rnd(24)), "agora/getRTMToken");

    // ConfigService (TokenService): GET <base><region>/edu/v2/users/{userUuid}/token, no User-Token header.
    s.open("users/token");
    s.on(r -> {
      String[] seg = r.ex.getRequestURI().getPath().split("/");
      int uid = Integer.parseInt(seg[seg.length - 2]);
      s.t("user").need(uid);
      return o("rtmToken", "rtm-" + uid + "-" + rnd(24), "appId", "standin-agora-app", "userUuid", String.valueOf(uid));
    }, "users/token");

    s.on(r -> {
      AclassServer.Table rec = s.t("recording");
      if (r.path.endsWith("getRecording")) {
        int id = I(visibleLesson(s, r.num("lessonId"), r), "lessonId");
        JsonArray l = new JsonArray();
        for (JsonObject x : rec.find(x -> I(x, "lessonId") == id && x.has("fileName")))
          l.add(pick(x, "lessonRecordingId", "createdTime", "updatedTime", "fileName", "userId"));
        return o("individualModeData", new JsonArray(), "snapshotData", new JsonArray(), "mixModeData", l);
      }
      if (r.path.endsWith("Acquire")) return o("resourceId", rnd(16), "cname", "", "uid", String.valueOf(r.uid()));
      if (r.path.endsWith("beginCloudRecording")) {
        visibleLesson(s, r.num("lessonId"), r);
        JsonObject x = rec.add(o("lessonId", r.num("lessonId"), "userId", r.uid(), "resourceId", r.str("resourceId"),
            "sid", rnd(16), "mode", r.str("mode"), "createdTime", now()));
        return pick(x, "resourceId", "sid");
      }
      JsonObject x = rec.first(y -> Accounts.eq(S(y, "sid"), r.str("sid")));
      check(x != null, "录制不存在");
      if (r.path.endsWith("stopCloudRecording") && !x.has("fileName")) {
        x.addProperty("fileName", S(x, "sid") + ".m3u8");
        x.addProperty("updatedTime", now());
      }
      return pick(x, "resourceId", "sid");
    }, "recording/getRecording", "recording/getCloudRecordingAcquire", "recording/beginCloudRecording",
        "recording/stopCloudRecording", "recording/getCloudRecordingQuery");

    s.on(r -> {
      int id = r.num("lessonId");
      return o("list", arr(s.t("remark").find(x -> I(x, "lessonId") == id)));
    }, "lessonRemark/queryLessonRemarks");

    s.on(r -> {
      for (JsonElement e : r.arr("list")) {
        JsonObject x = e.getAsJsonObject().deepCopy();
        JsonObject old = s.t("remark").get(I(x, "remarkId"));
        if (old != null) set(old, x, "remark", "userStar");
        else s.t("remark").add(x);
      }
      return null;
    }, "lessonRemark/addLessonRemark");

    s.on(r -> attrs, "lessonInteract/queryInteractAtrr");

    s.on(r -> {
      int lid = r.num("lessonId"), cu = r.num("commentUserId");
      visibleLesson(s, lid, r);
      s.t("interact").removeIf(x -> I(x, "lessonId") == lid && I(x, "commentUserId") == cu && I(x, "userId") == r.uid());
      s.t("interact").add(o("lessonId", lid, "commentUserId", cu, "userId", r.uid(), "role", r.str("role"),
          "goodRemark", r.str("goodRemark"), "badRemark", r.str("badRemark")));
      return null;
    }, "lessonInteract/saveInteract");

    s.on(r -> {
      JsonObject l = visibleLesson(s, r.num("lessonId"), r);
      JsonArray out = new JsonArray();
      for (JsonElement e : members(s, I(l, "classId"), r.uid())) {
        JsonObject m = e.getAsJsonObject();
        int uid = I(m, "userId");
        int good = 0, bad = 0;
        JsonObject mine = null;
        for (JsonObject x : s.t("interact").find(x -> I(x, "lessonId") == I(l, "lessonId") && I(x, "commentUserId") == uid)) {
          good += count(S(x, "goodRemark"));
          bad += count(S(x, "badRemark"));
          if (I(x, "userId") == r.uid()) mine = x;
        }
        String side = "teacher".equals(S(m, "roleCode")) ? "teacher" : "student";
        out.add(o("userId", uid, "role", S(m, "roleCode"), "userName", S(m, "nickName"), "iconPath", S(m, "iconPath"),
            "goodScores", good, "badScores", bad,
            "goodRemark", mine == null ? zeros(attrs.getAsJsonArray(side + "GoodList").size()) : S(mine, "goodRemark"),
            "badRemark", mine == null ? zeros(attrs.getAsJsonArray(side + "BadList").size()) : S(mine, "badRemark")));
      }
      return out;
    }, "lessonInteract/getInteractResult");

    // ---- homework ----
    s.on(r -> {
      JsonObject c = cls(s, r.num("classId"));
      owner(c, r);
      r.need("title", "请输入作业内容");
      JsonObject h = pick(r.b, "classId", "title", "description", "beginTime", "endTime", "homeworkPhotos",
          "homeworkAudios", "homeworkVideos", "homeworkUrls", "homeworkFiles");
      h.addProperty("userId", r.uid());
      s.t("homework").add(h);
      JsonArray users = r.arr("classroomUsers");
      for (JsonObject m : s.t("member").find(m -> I(m, "classId") == I(c, "classId") && "student".equals(S(m, "roleCode"))))
        if (users.size() == 0 || users.toString().matches(".*[\\[,\"]" + I(m, "userId") + "[\\],\"].*"))
          result(s, I(h, "homeworkId"), I(m, "userId"));
      return null;
    }, "homework/addHomework");

    s.on(r -> {
      JsonObject c = cls(s, r.num("classId"));
      inClass(s, I(c, "classId"), r);
      List<JsonElement> l = new ArrayList<>();
      List<JsonObject> hs = s.t("homework").find(h -> I(h, "classId") == I(c, "classId"));
      for (int i = hs.size() - 1; i >= 0; i--) {
        JsonObject h = hs.get(i);
        JsonObject v = hwView(s, h);
        List<JsonObject> rs = results(s, I(h, "homeworkId"));
        v.addProperty("joinHomeworkTotal", rs.size());
        v.addProperty("joinHomeworkCommittedTotal", rs.stream().filter(x -> I(x, "approvedStatus") >= 1).count());
        v.addProperty("homeworkNotApprovedTotal", rs.stream().filter(x -> I(x, "approvedStatus") == 1).count());
        l.add(v);
      }
      return catalog(page(l, r.num("current"), r.num("size"), "records"), "records");
    }, "homework/getHomeworkList");

    s.on(r -> {
      JsonObject h = s.t("homework").need(r.num("homeworkId"));
      inClass(s, I(h, "classId"), r);
      JsonObject v = hwView(s, h);
      JsonObject mine = result(s, I(h, "homeworkId"), r.uid());
      v.add("myHomework", I(mine, "approvedStatus") == 0 ? null : resultView(s, mine)); // none until submitted
      return v;
    }, "homework/getHomeworkDetailForStudent");

    s.on(r -> {
      JsonObject h = s.t("homework").need(r.num("homeworkId"));
      owner(cls(s, I(h, "classId")), r);
      JsonObject v = hwView(s, h);
      String[] lists = {"unCommittedStudents", "committedStudents", "passedStudents"};
      for (String k : lists) v.add(k, new JsonArray());
      for (JsonObject x : results(s, I(h, "homeworkId"))) {
        JsonObject st = memberView(s, I(h, "classId"), I(x, "userId"), r.uid());
        fill(st, "nickName", "classNickName", "iconPath", "contactComment", "roleCode", "mobilePhone");
        st.addProperty("approvedStatus", I(x, "approvedStatus"));
        v.getAsJsonArray(lists[Math.min(2, I(x, "approvedStatus"))]).add(st);
      }
      return v;
    }, "homework/getHomeworkStatisticsForTeacher");

    s.on(r -> {
      JsonObject h = s.t("homework").need(r.num("homeworkId"));
      int student = r.num("studentUserId");
      if (student != r.uid()) owner(cls(s, I(h, "classId")), r);
      return resultView(s, result(s, I(h, "homeworkId"), student));
    }, "homework/getHomeworkUserDetail");

    s.on(r -> {
      JsonObject x = s.t("homeworkResult").get(r.num("homeworkResultId"));
      if (x == null) x = result(s, r.num("homeworkId"), r.uid());
      check(I(x, "userId") == r.uid(), "只能提交自己的作业");
      JsonObject h = s.t("homework").need(I(x, "homeworkId"));
      check(hwState(h) != 0, "作业还未开始");
      check(hwState(h) != 2, "作业已结束");
      check(I(x, "approvedStatus") < 2, "作业已批阅，不能修改");
      set(x, r.b, "title", "description", "homeworkResultPhotos", "homeworkResultUrls", "homeworkResultAudios",
          "homeworkResultVideos", "homeworkResultFiles");
      x.addProperty("approvedStatus", 1);
      x.addProperty("updatedDatetime", now());
      return null;
    }, "homework/editHomeworkResult");

    s.on(r -> {
      JsonObject x = s.t("homeworkResult").need(r.num("homeworkResultId"));
      owner(cls(s, I(s.t("homework").need(I(x, "homeworkId")), "classId")), r);
      check(I(x, "approvedStatus") >= 1, "学生还未提交作业");
      x.addProperty("approvedStatus", Math.max(2, r.num("homeworkResultStateCodeInt")));
      set(x, r.b, "comments", "grades");
      x.addProperty("updatedDatetime", now());
      return null;
    }, "homework/setHomeworkResultState");

    s.on(r -> {
      JsonObject h = s.t("homework").need(r.num("homeworkId"));
      owner(cls(s, I(h, "classId")), r);
      if (r.path.endsWith("stopHomework")) h.addProperty("stopped", true);
      else {
        s.t("homework").rows.remove(I(h, "homeworkId"));
        s.t("homeworkResult").removeIf(x -> I(x, "homeworkId") == I(h, "homeworkId"));
      }
      return null;
    }, "homework/stopHomework", "homework/deleteHomework");
  }

  static int count(String flags) {
    int n = 0;
    if (flags != null) for (String f : flags.split(",")) if (f.trim().equals("1")) n++;
    return n;
  }

  /** One unpicked "0" flag per tag, as the app's feedback tabs read them. */
  static String zeros(int n) { return String.join(",", Collections.nCopies(n, "0")); }

  static JsonObject cls(AclassServer s, int id) {
    JsonObject c = s.t("class").get(id);
    check(c != null, "班级不存在");
    return c;
  }

  static void owner(JsonObject c, AclassServer.Req r) { check(I(c, "createdUserId") == r.uid(), "只有班级创建者可以操作"); }

  static JsonObject member(AclassServer s, int classId, int uid) {
    return s.t("member").first(m -> I(m, "classId") == classId && I(m, "userId") == uid);
  }

  static void inClass(AclassServer s, int classId, AclassServer.Req r) {
    check(member(s, classId, r.uid()) != null, "你不在该班级中");
  }

  static void join(AclassServer s, int classId, int uid, String role) {
    if (member(s, classId, uid) == null) s.t("member").add(o("classId", classId, "userId", uid, "roleCode", role, "joinTime", now()));
  }

  static JsonObject newClass(AclassServer s, AclassServer.Req r, String name, int type) {
    JsonObject c = s.t("class").add(o("className", name, "classType", type, "createdUserId", r.uid(), "createdTime", now(),
        "introduction", "", "iconPath", "", "inviteCode", rnd(8)));
    c.addProperty("classNumber", 100000 + I(c, "classId"));
    join(s, I(c, "classId"), r.uid(), "teacher");
    return c;
  }

  static JsonObject memberView(AclassServer s, int classId, int uid, int viewer) {
    JsonObject m = member(s, classId, uid), u = s.t("user").get(uid);
    JsonObject v = pick(u, "userId", "nickName", "iconPath", "mobilePhone");
    set(v, m, "classNickName", "roleCode");
    JsonObject ct = s.t("contact").first(x -> I(x, "userId") == viewer && I(x, "contactUserId") == uid);
    put(v, "contactComment", S(ct, "contactComment"));
    return v;
  }

  static JsonArray members(AclassServer s, int classId, int viewer) {
    JsonArray a = new JsonArray();
    for (JsonObject m : s.t("member").find(m -> I(m, "classId") == classId)) a.add(memberView(s, classId, I(m, "userId"), viewer));
    return a;
  }

  static List<JsonObject> lessons(AclassServer s, int classId) {
    List<JsonObject> l = s.t("lesson").find(x -> I(x, "classId") == classId);
    l.sort(Comparator.comparingLong(x -> L(x, "beginTime")));
    return l;
  }

  /** pending before the start, running during it, ended after; charge/beginLesson and endLesson override. */
  static String state(JsonObject l) {
    String st = S(l, "state");
    if (st != null) return st;
    long b = L(l, "beginTime"), t = now();
    return t < b ? "pending" : t < b + 60 * L(l, "duration") ? "running" : "ended";
  }

  static JsonObject editLesson(JsonObject l, AclassServer.Req r) {
    r.need("lessonName", "课节名称不能为空");
    check(r.num("duration") > 0, "请选择课程时长");
    check(r.num("studentQuantity") > 0, "请输入参课学生数");
    check(r.num("studentQuantity") <= 60, "参加人数最多为60人");
    check(!"small_class".equals(r.str("lessonTypeCode")) || r.num("studentQuantity") <= 16, "小班课最多支持16位学生");
    check(r.lng("beginTime") > now(), "开始时间必须大于现在时间");
    set(l, r.b, "lessonName", "beginTime", "duration", "quantity", "studentQuantity", "lessonTypeCode");
    if (S(l, "lessonTypeCode") == null) l.addProperty("lessonTypeCode", "small_class");
    return l;
  }

  static JsonObject ownLesson(AclassServer s, AclassServer.Req r) {
    JsonObject l = s.t("lesson").need(r.num("lessonId"));
    check(I(l, "createdUserId") == r.uid(), "只有创建者可以操作");
    return l;
  }

  static JsonObject visibleLesson(AclassServer s, int id, AclassServer.Req r) {
    JsonObject l = s.t("lesson").get(id);
    check(l != null, "课节不存在");
    check(member(s, I(l, "classId"), r.uid()) != null, "你不在该课节的班级中");
    return l;
  }

  static JsonObject lessonView(AclassServer s, JsonObject l, int viewer) {
    JsonObject v = pick(l, "lessonId", "classId", "lessonName", "beginTime", "duration", "quantity", "studentQuantity",
        "lessonTypeCode", "lessonType", "realBeginTime", "billNum");
    JsonObject c = s.t("class").get(I(l, "classId")), m = member(s, I(l, "classId"), viewer);
    v.addProperty("courseId", I(l, "classId"));
    v.addProperty("endTime", L(l, "beginTime") + 60 * L(l, "duration"));
    v.addProperty("lessonStateCode", state(l));
    put(v, "teacherName", nick(s, I(l, "createdUserId")));
    set(v, c, "className", "classNumber", "classType", "iconPath");
    v.addProperty("classCreatedUserId", I(c, "createdUserId"));
    set(v, m, "roleCode", "classNickName");
    return v;
  }

  static int hwState(JsonObject h) {
    long t = now();
    return B(h, "stopped") || (L(h, "endTime") > 0 && t > L(h, "endTime")) ? 2 : t < L(h, "beginTime") ? 0 : 1;
  }

  static JsonObject hwView(AclassServer s, JsonObject h) {
    int id = I(h, "homeworkId");
    JsonObject v = pick(h, "homeworkId", "classId", "title", "description", "beginTime", "endTime");
    put(v, "teacherNickName", nick(s, I(h, "userId")));
    v.addProperty("homeworkStatusCode", hwState(h));
    v.add("homeworkPhotos", photos(id, h.get("homeworkPhotos")));
    v.add("homeworkUrls", urls(id, h.get("homeworkUrls")));
    return v;
  }

  static JsonArray photos(int hid, JsonElement list) {
    JsonArray a = new JsonArray();
    if (list != null && list.isJsonArray())
      for (JsonElement e : list.getAsJsonArray()) a.add(o("homeworkId", hid, "photoNumber", a.size() + 1, "photoPath", e));
    return a;
  }

  static JsonArray urls(int hid, JsonElement list) {
    JsonArray a = new JsonArray();
    if (list != null && list.isJsonArray())
      for (JsonElement e : list.getAsJsonArray()) {
        JsonObject u = pick(e.getAsJsonObject(), "title", "url");
        u.addProperty("homeworkId", hid);
        u.addProperty("urlNumber", a.size() + 1);
        a.add(u);
      }
    return a;
  }

  static List<JsonObject> results(AclassServer s, int hid) { return s.t("homeworkResult").find(x -> I(x, "homeworkId") == hid); }

  /** The student's result row for a homework, made on first use. */
  static JsonObject result(AclassServer s, int hid, int uid) {
    JsonObject x = s.t("homeworkResult").first(y -> I(y, "homeworkId") == hid && I(y, "userId") == uid);
    if (x == null) {
      JsonObject h = s.t("homework").need(hid);
      check(member(s, I(h, "classId"), uid) != null, "该用户不在班级中");
      x = s.t("homeworkResult").add(o("homeworkId", hid, "userId", uid, "approvedStatus", 0, "title", "", "description", "",
          "comments", "", "grades", 0, "updatedDatetime", 0));
    }
    return x;
  }

  static JsonObject resultView(AclassServer s, JsonObject x) {
    int hid = I(x, "homeworkId");
    JsonObject v = pick(x, "homeworkResultId", "homeworkId", "approvedStatus", "title", "description", "comments",
        "grades", "updatedDatetime");
    v.add("homeworkPhotos", photos(hid, x.get("homeworkResultPhotos")));
    v.add("homeworkUrls", urls(hid, x.get("homeworkResultUrls")));
    return v;
  }
}
