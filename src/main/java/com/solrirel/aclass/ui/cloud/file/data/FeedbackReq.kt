/*
 * Carries feedback text plus three image fields as one request body.
 */
package com.solrirel.aclass.ui.cloud.file.data

data class FeedbackReq(
    var content: String,
    var feedbackImg1: String,
    var feedbackImg2: String,
    var feedbackImg3: String
)
