/*
 * Declares the HTTP endpoints for lesson charging and cloud recording as Retrofit POST calls, each
 * sending its request bean as the body and returning a Call that wraps a ResponseBody with a typed
 * payload. The three charging calls inLesson, beginLesson and endLesson share one request type and
 * one response type, updateLessonStudentQuantity leaves its payload untyped as Object, and the
 * recording status query reuses the stop call's response type.
 */
package com.solrirel.aclass.service;

import com.solrirel.aclass.classroom.bean.record.CloudRecordingAcquireReq;
import com.solrirel.aclass.classroom.bean.record.CloudRecordingAcquireRes;
import com.solrirel.aclass.classroom.bean.record.beginCloudRecordingReq;
import com.solrirel.aclass.classroom.bean.record.beginCloudRecordingRes;
import com.solrirel.aclass.classroom.bean.record.endCloudRecordingReq;
import com.solrirel.aclass.classroom.bean.record.endCloudRecordingRes;
import com.solrirel.aclass.classroom.bean.record.getCloudRecordingQueryReq;
import com.solrirel.aclass.model.bean.beginLessonBean;
import com.solrirel.aclass.model.requestBean.ResUpdatAccountBean;
import com.solrirel.aclass.model.requestBean.RescanbeginLessonBean;
import com.solrirel.aclass.service.bean.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * Retrofit builds the implementation at runtime, and each returned Call runs once, either blocking
 * through execute() or in the background through enqueue(), so a retry needs clone(); the paths
 * have no leading slash, so they resolve against the base URL's path.
 */
public interface TokenService {

    /**
     * 查询云录制状态
     */
    @POST("recording/getCloudRecordingQuery")
    Call<ResponseBody<endCloudRecordingRes>> getCloudRecordingQuery(@Body getCloudRecordingQueryReq getCloudRecordingQueryReq);

    /**
     * 进入课堂请求计费
     */
    @POST("charge/inLesson")
    Call<ResponseBody<beginLessonBean>> inLesson(@Body RescanbeginLessonBean rescanbeginLessonBean);

    /**
     * 更新课堂学生数量
     */
    @POST("charge/updateLessonStudentQuantity")
    Call<ResponseBody<Object>> updateLessonStudentQuantity(@Body ResUpdatAccountBean resUpdatAccountBean);

    /**
     * 正式课堂请求计费
     */
    @POST("charge/beginLesson")
    Call<ResponseBody<beginLessonBean>> beginLesson(@Body RescanbeginLessonBean rescanbeginLessonBean);

    /**
     * 结束课堂请求计费
     */
    @POST("charge/endLesson")
    Call<ResponseBody<beginLessonBean>> endLesson(@Body RescanbeginLessonBean rescanbeginLessonBean);

    /**
     * 获得录屏信息
     */
    @POST("recording/getCloudRecordingAcquire")
    Call<ResponseBody<CloudRecordingAcquireRes>> getCloudRecordingAcquire(@Body CloudRecordingAcquireReq cloudRecordingAcquireReq);

    /**
     * 开始录屏
     */
    @POST("recording/beginCloudRecording")
    Call<ResponseBody<beginCloudRecordingRes>> beginCloudRecording(@Body beginCloudRecordingReq beginCloudRecordingReq);

    /**
     * 停止录屏
     */
    @POST("recording/stopCloudRecording")
    Call<ResponseBody<endCloudRecordingRes>> stopCloudRecording(@Body endCloudRecordingReq endCloudRecordingReq);


}
