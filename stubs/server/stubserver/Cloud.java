// Stand-in for the app's REST server: uploads, cloud drive, question bank, test papers and in-lesson quizzes.
package stubserver;

import static stubserver.AclassServer.*;

import com.google.gson.*;
import java.nio.charset.*;
import java.util.*;
import java.util.function.*;
import java.util.regex.*;

class Cloud {
  static final long QUOTA = 1L << 30;

  static void register(AclassServer s) {
    s.on(r -> {
      String ct = String.valueOf(r.ex.getRequestHeaders().getFirst("Content-Type"));
      Matcher bm = Pattern.compile("boundary=\"?([^\";]+)").matcher(ct);
      check(bm.find(), "请使用multipart/form-data上传");
      String name = null, type = null;
      byte[] data = null;
      for (String part : new String(r.raw, StandardCharsets.ISO_8859_1).split(Pattern.quote("--" + bm.group(1)))) {
        int he = part.indexOf("\r\n\r\n");
        Matcher fm = Pattern.compile("filename=\"([^\"]*)\"").matcher(he < 0 ? "" : part.substring(0, he));
        if (!fm.find()) continue;
        name = new String(fm.group(1).getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
        Matcher tm = Pattern.compile("(?i)content-type:\\s*(\\S+)").matcher(part.substring(0, he));
        type = tm.find() ? tm.group(1) : null;
        String body = part.substring(he + 4);
        data = body.substring(0, body.length() - (body.endsWith("\r\n") ? 2 : 0)).getBytes(StandardCharsets.ISO_8859_1);
      }
      check(data != null, "没有收到文件");
      boolean cloud = r.path.endsWith("Cloud");
      check(!cloud || used(s, r.uid()) + data.length <= QUOTA, "云盘空间不足");
      String key = s.saveBlob((cloud ? "cloud/" : "upload/") + r.uid(), name, type, data);
      return o("result", "success", "folder", key.substring(0, key.lastIndexOf('/')), "fileSize", String.valueOf(data.length),
          "fileSuffix", suffix(name), "webUrl", s.url() + "files/" + key, "newFileName", key.substring(key.lastIndexOf('/') + 1),
          "oldFileName", name, "fileBucket", "aclass", "fileRelativePath", key, "message", "上传成功");
    }, "file/setFileUpload", "file/setFileUploadCloud");

    s.on(r -> {
      long u = used(s, r.uid());
      return o("userCloudLevel", 1, "userOssSize", QUOTA, "userOssUsedSize", u, "userOssFreeSize", QUOTA - u, "launchedFlag", true);
    }, "file/getCloudInfo");

    s.on(r -> o("expiration", fmt(now() + 3600, "yyyy-MM-dd'T'HH:mm:ss'Z'"), "accessKeyId", "STS.local" + r.uid(),
        "accessKeySecret", rnd(30), "securityToken", rnd(40), "requestId", rnd(16)), "oss/getStsToken");

    dirs(s, "file/", s.t("directory"), s.t("file"), "fileId", "fileRecords", f -> pick(f, "fileId", "directoryId",
        "fileName", "ossFileSize", "ossFileSuffix", "ossBucketName", "ossFileObjectKey", "createdTime"));
    dirs(s, "toolsQuestion/", s.t("qdir"), s.t("question"), "questionId", "questionRecords", Cloud::questionView);

    s.on(r -> {
      dir(s.t("directory"), r.num("directoryId"), r);
      String key = r.need("objectKey", "文件不存在");
      byte[] d = s.blobs.get(key);
      check(d != null, "文件不存在: " + key);
      String name = blank(r.str("fileName")) ? key.substring(key.lastIndexOf('/') + 1) : r.str("fileName");
      s.t("file").add(o("directoryId", r.num("directoryId"), "userId", r.uid(), "fileName", name, "ossFileSize",
          String.valueOf(d.length), "ossFileSuffix", suffix(name), "ossBucketName", r.str("bucketName"),
          "ossFileObjectKey", key, "createdTime", now()));
      return null;
    }, "file/addFileInfo");

    s.on(r -> {
      JsonObject f = mine(s.t("file"), r.num("fileId"), r);
      check(!blank(r.str("fileName")), "文件名不能为空");
      f.addProperty("fileName", r.str("fileName").trim());
      return null;
    }, "file/renameDirectoryFile");

    s.on(r -> {
      JsonObject f = mine(s.t("file"), r.num("fileId"), r);
      s.t("file").rows.remove(I(f, "fileId"));
      if (s.t("file").first(x -> S(f, "ossFileObjectKey").equals(S(x, "ossFileObjectKey"))) == null)
        s.blobs.remove(S(f, "ossFileObjectKey"));
      return null;
    }, "file/deleteDirectoryFile");

    // ---- question bank ----
    s.on(r -> {
      boolean add = r.path.endsWith("addQuestion");
      JsonObject q = add ? o("userId", r.uid(), "createdTime", now()) : mine(s.t("question"), r.num("questionId"), r);
      if (add) dir(s.t("qdir"), r.num("directoryId"), r);
      r.need("title", "请输入题目");
      set(q, r.b, "directoryId", "title", "question", "typeId");
      q.add("answers", answers(r.arr("answers")));
      q.addProperty("updatedTime", now());
      if (add) s.t("question").add(q);
      return null;
    }, "toolsQuestion/addQuestion", "toolsQuestion/editQuestion");

    s.on(r -> {
      JsonObject q = mine(s.t("question"), r.num("questionId"), r);
      if (r.path.endsWith("getQuestion")) return questionView(q);
      s.t("question").rows.remove(I(q, "questionId"));
      return null;
    }, "toolsQuestion/getQuestion", "toolsQuestion/deleteQuestion");

    s.on(r -> {
      JsonObject q = mine(s.t("question"), r.num("questionId"), r);
      JsonObject l = Classes.visibleLesson(s, r.num("lessonId"), r);
      return o("lessonQuestionId", I(s.t("lessonQuestion").add(o("lessonId", I(l, "lessonId"), "questionId",
          I(q, "questionId"), "userId", r.uid(), "state", "open")), "lessonQuestionId"));
    }, "toolsQuestion/beginLessonQuestion");

    s.on(r -> {
      JsonObject lq = s.t("lessonQuestion").need(r.num("lessonQuestionId"));
      if (r.path.endsWith("submitLessonAnswer")) {
        check("open".equals(S(lq, "state")), "答题已结束");
        Classes.visibleLesson(s, I(lq, "lessonId"), r);
        String ans = chosen(r.arr("answers"));
        int id = I(lq, "lessonQuestionId");
        s.t("lqAnswer").removeIf(x -> I(x, "lessonQuestionId") == id && I(x, "userId") == r.uid());
        s.t("lqAnswer").add(o("lessonQuestionId", id, "userId", r.uid(), "answer", ans,
            "correct", ans.equals(picked(s.t("question").need(I(lq, "questionId")).getAsJsonArray("answers"), true))));
      } else {
        check(I(lq, "userId") == r.uid(), "只有老师可以操作");
        lq.addProperty("state", r.path.endsWith("endLessonQuestion") ? "ended" : "closed");
      }
      return null;
    }, "toolsQuestion/submitLessonAnswer", "toolsQuestion/endLessonQuestion", "toolsQuestion/closeLessonQuestion");

    s.on(r -> {
      JsonObject lq = s.t("lessonQuestion").need(r.num("lessonQuestionId"));
      Classes.visibleLesson(s, I(lq, "lessonId"), r);
      List<JsonObject> as = s.t("lqAnswer").find(x -> I(x, "lessonQuestionId") == I(lq, "lessonQuestionId"));
      JsonArray st = new JsonArray();
      int ok = 0;
      String my = null;
      for (JsonObject a : as) {
        ok += B(a, "correct") ? 1 : 0;
        if (I(a, "userId") == r.uid()) my = S(a, "answer");
        st.add(o("studentAnswer", S(a, "answer"), "correct", B(a, "correct"), "studentName",
            nick(s, I(a, "userId"))));
      }
      return o("accuracy", as.isEmpty() ? 0.0 : (double) ok / as.size(), "correctAnswer",
          picked(s.t("question").need(I(lq, "questionId")).getAsJsonArray("answers"), true), "correctStudentTotal", ok,
          "finishStudentTotal", as.size(), "myAnswer", my, "studentAnswers", st);
    }, "toolsQuestion/lessonAnswerStat");

    // ---- test papers ----
    s.on(r -> {
      JsonObject tq = r.b.getAsJsonObject("toolsQuestion");
      check(tq != null, "请输入题目");
      JsonObject ex = r.num("examId") > 0 ? mine(s.t("exam"), r.num("examId"), r)
          : s.t("exam").add(o("userId", r.uid(), "examStatus", 0, "examName", r.need("examName", "请输入试卷名称")));
      if (!blank(r.str("examName"))) ex.addProperty("examName", r.str("examName").trim());
      ex.addProperty("updateTime", now());
      int eid = I(ex, "examId");
      JsonObject q = r.path.endsWith("addQuestion") ? o("examId", eid, "createdTime", now())
          : s.t("examQ").first(x -> I(x, "questionId") == I(tq, "questionId") && I(x, "examId") == eid);
      check(q != null, "题目不存在");
      set(q, tq, "title", "scores", "sort", "question", "typeId");
      q.add("answers", answers(tq.getAsJsonArray("answers")));
      if (I(q, "sort") == 0) q.addProperty("sort", examQs(s, eid).size() + 1);
      if (!q.has("questionId")) s.t("examQ").add(q);
      return o("questionId", I(q, "questionId"), "examId", eid, "createdTime", L(q, "createdTime"));
    }, "toolsExam/addQuestion", "toolsExam/editQuestion");

    s.on(r -> {
      int eid = I(mine(s.t("exam"), r.num("examId"), r), "examId");
      s.t("examQ").removeIf(x -> I(x, "questionId") == r.num("questionId") && I(x, "examId") == eid);
      for (JsonElement e : r.arr("sortlist")) {
        JsonObject q = s.t("examQ").get(I(e.getAsJsonObject(), "questionId"));
        if (q != null && I(q, "examId") == eid) q.addProperty("sort", I(e.getAsJsonObject(), "sort"));
      }
      return null;
    }, "toolsExam/deleteQuestion");

    s.on(r -> {
      JsonArray l = new JsonArray();
      int eid = r.num("examId");
      for (JsonObject ex : s.t("exam").find(x -> eid > 0 ? I(x, "examId") == eid : I(x, "userId") == r.uid())) {
        JsonObject v = pick(ex, "examId", "examStatus", "examName");
        v.addProperty("teacherName", nick(s, I(ex, "userId")));
        v.addProperty("updateTime", fmt(L(ex, "updateTime"), "yyyy-MM-dd HH:mm"));
        v.addProperty("question", "");
        JsonArray qs = new JsonArray();
        int total = 0;
        for (JsonObject q : examQs(s, I(ex, "examId"))) {
          total += I(q, "scores");
          qs.add(pick(q, "questionId", "scores", "sort", "title", "question", "typeId", "answers"));
        }
        v.addProperty("totalPoints", total);
        v.addProperty("questionNum", qs.size());
        v.add("toolsQuestion", qs);
        l.add(v);
      }
      return l;
    }, "toolsExam/queryExam");

    s.on(r -> {
      JsonObject ex = mine(s.t("exam"), r.num("examId"), r);
      if (r.path.endsWith("editExamStatus")) ex.addProperty("examStatus", r.num("examStatus"));
      else {
        s.t("exam").rows.remove(I(ex, "examId"));
        s.t("examQ").removeIf(x -> I(x, "examId") == I(ex, "examId"));
      }
      return null;
    }, "toolsExam/deleteExam", "toolsExam/editExamStatus");

    s.on(r -> {
      JsonObject ex = s.t("exam").need(r.num("examId"));
      JsonObject l = Classes.visibleLesson(s, r.num("lessonId"), r);
      if (r.path.endsWith("beginLessonQuestion")) {
        check(I(ex, "userId") == r.uid(), "只有老师可以操作");
        s.t("lessonExam").add(o("lessonId", I(l, "lessonId"), "examId", I(ex, "examId"), "state", "open"));
        return o("examId", I(ex, "examId"));
      }
      JsonObject le = s.t("lessonExam").first(x -> I(x, "lessonId") == I(l, "lessonId") && I(x, "examId") == I(ex, "examId"));
      check(le != null, "该课节没有这份试卷");
      le.addProperty("state", r.path.endsWith("endLessonQuestion") ? "ended" : "closed");
      return null;
    }, "toolsExam/beginLessonQuestion", "toolsExam/endLessonQuestion", "toolsExam/closeLessonQuestion");

    s.on(r -> {
      for (JsonElement e : r.arr("questionLessonList")) {
        JsonObject a = e.getAsJsonObject();
        int lid = I(a, "lessonId"), eid = I(a, "examId"), qid = I(a, "questionId");
        JsonObject le = s.t("lessonExam").first(x -> I(x, "lessonId") == lid && I(x, "examId") == eid);
        check(le != null && "open".equals(S(le, "state")), "答题已结束");
        Classes.visibleLesson(s, lid, r);
        JsonObject q = s.t("examQ").need(qid);
        String ans = chosen(a.getAsJsonArray("answers"));
        s.t("examAnswer").removeIf(x -> I(x, "lessonId") == lid && I(x, "questionId") == qid && I(x, "userId") == r.uid());
        s.t("examAnswer").add(o("lessonId", lid, "examId", eid, "questionId", qid, "userId", r.uid(), "answer", ans,
            "correct", ans.equals(picked(q.getAsJsonArray("answers"), true))));
      }
      return null;
    }, "toolsExam/submitLessonAnswer");

    s.on(r -> {
      int lid = r.num("lessonId"), eid = r.num("examId");
      JsonObject l = Classes.visibleLesson(s, lid, r);
      List<JsonObject> qs = examQs(s, eid);
      if (r.path.endsWith("queryResult")) {
        JsonArray list = new JsonArray();
        int total = 0, got = 0, wrong = 0;
        for (JsonObject q : qs) {
          JsonObject a = answer(s, lid, I(q, "questionId"), r.uid());
          total += I(q, "scores");
          if (a != null && B(a, "correct")) got += I(q, "scores");
          else wrong++;
          list.add(o("studentAnswer", a == null ? "" : S(a, "answer"), "questionSort", I(q, "sort"),
              "correctAnswerNum", picked(q.getAsJsonArray("answers"), true)));
        }
        return o("questionList", list, "student", o("examTotalPoints", total, "questionSize", qs.size(),
            "studentTotalPoints", got, "wrongNum", wrong));
      }
      JsonArray sub = new JsonArray(), unsub = new JsonArray();
      for (JsonObject m : s.t("member").find(m -> I(m, "classId") == I(l, "classId") && "student".equals(S(m, "roleCode")))) {
        int uid = I(m, "userId"), n = 0, score = 0;
        List<String> wrong = new ArrayList<>();
        for (JsonObject q : qs) {
          JsonObject a = answer(s, lid, I(q, "questionId"), uid);
          n += a == null ? 0 : 1;
          if (a != null && B(a, "correct")) score += I(q, "scores");
          else wrong.add(String.valueOf(I(q, "sort")));
        }
        JsonObject v = o("submitNum", n, "totalScores", score, "userName", nick(s, uid),
            "wrongQuestion", String.join(",", wrong));
        (n > 0 ? sub : unsub).add(v);
      }
      return o("submitPersonNum", sub.size(), "submitStudent", sub, "unSubmitPersonNum", unsub.size(), "unSubmitStudent", unsub);
    }, "examResult/queryResult", "examResult/queryExamResult");
  }

  static long used(AclassServer s, int uid) {
    long n = 0;
    for (JsonObject f : s.t("file").find(f -> I(f, "userId") == uid)) n += L(f, "ossFileSize");
    return n;
  }

  static JsonObject mine(AclassServer.Table t, int id, AclassServer.Req r) {
    JsonObject x = t.get(id);
    check(x != null && I(x, "userId") == r.uid(), "记录不存在");
    return x;
  }

  static void dir(AclassServer.Table t, int id, AclassServer.Req r) { if (id != 0) mine(t, id, r); }

  /** Folders shared by the cloud drive (file/) and the question bank (toolsQuestion/). */
  static void dirs(AclassServer s, String p, AclassServer.Table dt, AclassServer.Table it, String itemKey, String itemsField,
          Function<JsonObject, JsonObject> view) {
    Function<JsonObject, JsonObject> dv = d -> {
      JsonObject v = pick(d, "directoryId", "parentDirectoryId", "directoryName", "createdTime");
      v.addProperty("subdirectoryCount", dt.find(x -> I(x, "parentDirectoryId") == I(d, "directoryId")).size());
      v.addProperty("fileCount", it.find(x -> I(x, "directoryId") == I(d, "directoryId")).size());
      return v;
    };
    s.on(r -> {
      int parent = r.num("parentDirectoryId");
      dir(dt, parent, r);
      String name = r.need("directoryName", "文件夹名称不能为空");
      check(dt.first(x -> I(x, "userId") == r.uid() && I(x, "parentDirectoryId") == parent
          && name.equals(S(x, "directoryName"))) == null, "文件夹已存在");
      return dv.apply(dt.add(o("parentDirectoryId", parent, "directoryName", name, "userId", r.uid(), "createdTime", now())));
    }, p + "addDirectory");
    s.on(r -> {
      mine(dt, r.num("directoryId"), r).addProperty("directoryName", r.need("directoryName", "文件夹名称不能为空"));
      return null;
    }, p + "renameDirectory");
    s.on(r -> {
      JsonObject d = mine(dt, r.num("directoryId"), r);
      int dest = r.num("destDirectoryId");
      dir(dt, dest, r);
      for (int x = dest; x != 0; x = I(dt.get(x), "parentDirectoryId"))
        check(x != I(d, "directoryId"), "不能移动到自身或子文件夹中");
      d.addProperty("parentDirectoryId", dest);
      return null;
    }, p + "moveDirectory");
    s.on(r -> {
      JsonObject x = mine(it, r.num(itemKey), r);
      dir(dt, r.num("destDirectoryId"), r);
      x.addProperty("directoryId", r.num("destDirectoryId"));
      return null;
    }, p + (p.startsWith("file") ? "moveDirectoryFile" : "moveQuestion"));
    s.on(r -> {
      TreeSet<Integer> gone = new TreeSet<>();
      gone.add(I(mine(dt, r.num("directoryId"), r), "directoryId"));
      for (int n = 0; n != gone.size(); ) {
        n = gone.size();
        for (JsonObject d : dt.find(d -> gone.contains(I(d, "parentDirectoryId")))) gone.add(I(d, "directoryId"));
      }
      dt.removeIf(d -> gone.contains(I(d, "directoryId")));
      it.removeIf(x -> gone.contains(I(x, "directoryId")) && I(x, "userId") == r.uid());
      return null;
    }, p + "deleteDirectory");
    s.on(r -> {
      int parent = r.num("parentDirectoryId");
      dir(dt, parent, r);
      JsonArray ds = new JsonArray(), is = new JsonArray();
      for (JsonObject d : dt.find(d -> I(d, "userId") == r.uid() && I(d, "parentDirectoryId") == parent)) ds.add(dv.apply(d));
      for (JsonObject x : it.find(x -> I(x, "userId") == r.uid() && I(x, "directoryId") == parent)) is.add(view.apply(x));
      return o("directoryRecords", ds, itemsField, is);
    }, p + "getDirectory");
  }

  static JsonObject questionView(JsonObject q) {
    JsonObject v = pick(q, "questionId", "directoryId", "title", "question", "typeId", "createdTime", "updatedTime", "answers");
    put(v, "name", S(q, "title"));
    return v;
  }

  static JsonArray answers(JsonArray in) {
    JsonArray out = new JsonArray();
    if (in != null)
      for (JsonElement e : in) {
        JsonObject a = pick(e.getAsJsonObject(), "answerNum", "answer", "answerOrder", "isCorrect");
        a.addProperty("answerId", out.size() + 1);
        out.add(a);
      }
    return out;
  }

  /** Sorted answer letters, e.g. "A,C": the correct ones, or all given ones for a student's submission. */
  static String picked(JsonArray answers, boolean correctOnly) {
    TreeSet<String> set = new TreeSet<>();
    if (answers != null)
      for (JsonElement e : answers)
        if (!correctOnly || B(e.getAsJsonObject(), "isCorrect")) set.add(S(e.getAsJsonObject(), "answerNum"));
    return String.join(",", set);
  }

  /** A student's choice: the options flagged isCorrect if any are, else every option sent. */
  static String chosen(JsonArray answers) {
    String c = picked(answers, true);
    return c.isEmpty() ? picked(answers, false) : c;
  }

  static List<JsonObject> examQs(AclassServer s, int eid) {
    List<JsonObject> l = s.t("examQ").find(x -> I(x, "examId") == eid);
    l.sort(Comparator.comparingInt(x -> I(x, "sort")));
    return l;
  }

  static JsonObject answer(AclassServer s, int lid, int qid, int uid) {
    return s.t("examAnswer").first(x -> I(x, "lessonId") == lid && I(x, "questionId") == qid && I(x, "userId") == uid);
  }
}
