/*
 * Request for a video play token, naming a vod and its detail entry.
 */
package com.solrirel.aclass.ui.main.discover.data

data class VideoPlayAuthReq(var vodId: Int, var detailId: Int)
