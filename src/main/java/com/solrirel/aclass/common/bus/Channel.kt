/*
 * String keys for event channels, plus a few integer codes and app settings. Posters and observers
 * only meet when they use the same key string, so the string value is what matters, not the
 * constant name.
 */
package com.solrirel.aclass.common.bus

const val  USER_LOGIN_STATE_CHANGED = "user_login_state_changed"

//请求的接口
const val   API_BASE_URL="https://api.agora.io"
const val   REPLAY_BASE_URL="https://agora-adc-artifacts.oss-accelerate.aliyuncs.com"
const val   POLICY_URL="https://www.agora.io/privacy-policy"
/**
 * CLASS_NUMBER_STATE_CHANGED and CLASS_NUMBER_CHANGED have different values, so an event posted on
 * one never reaches observers of the other.
 */
const val   CLASS_NUMBER_STATE_CHANGED="class_number_state_changed"
const val USE_SIGN_CHANGED="use_sign_changed"
const val USE_INFO_CHANGED="use_info_changed"
const val USE_ACCOUNT_CHANGED="use_ccount_changed"
const val USE_NICK_CHANGED="use_nick_changed"
const val CLASS_SIGN_CHANGED="class_sign_changed"
const val CLASS_INTRODUCE_CHANGED="class_introduce_changed"
const val CLASS_NUMBER_CHANGED="class_number_changed"
const val FRIEND_NUMBER_CHANGED="friend_number_changed"
const val HOME_COURSE_CHANGED="home_course_changed"
const val CLASSMAIN_COURSE_CHANGED="classmain_course_changed"

const val HOMEWORK_NUMBER_CHANGED="homework_number_changed"
/**
 * These three codes are distinct integers (71, 72 and 73), so code that receives one can tell
 * which case it is.
 */
const val CLASS_TEACHER_END_CODE=71
const val CLASS_QUNITYSIZE_CODE=72

const val CLASS_ACCOUNT_CODE=73


//微信登录
const val WEIXIN_ID = "YOUR_WEIXIN_APP_ID"
/**
 * This value is kept in source next to the app id above it.
 */
const val WEIXIN_AppSecret = "YOUR_WEIXIN_APP_SECRET"

const val WEB_VIEW_BACK = "web_view_back"

const val COMMUNITY_TASK_CHANGE = "community_task_change"
//测试页面
const val TEST_PAPER_LIST_CHANGED="test_paper_list_changed"
const val TEST_PAPER_DETAIL_CHANGED="test_paper_detail_changed"

const val TESTPAPER_SUBMIT_CHANGED="testpaper_submit_changed"
const val TESTPAPER_END_CHANGED="testpaper_end_changed"
const val TESTPAPER_CLOSE_CHANGED="testpaper_close_changed"
/**
 * TESTPAPER_LIST_CHANGED and TEST_PAPER_LIST_CHANGED are two separate keys, so these channels do
 * not share events.
 */
const val TESTPAPER_LIST_CHANGED="testpaper_list_changed"

const val EXERCISE_SUBMIT_CHANGED="exercise_submit_changed"
const val EXERCISE_END_CHANGED="exercise_end_changed"
const val EXERCISE_LIST_CHANGED="exercise_list_changed"
const val HOMEWORK_TEACHER_DETAIL_CHANGED="homework_teacher_detail_changed"

const val CLASSMAIN_HOMEWORK_CHANGED="classmain_homework_changed"
