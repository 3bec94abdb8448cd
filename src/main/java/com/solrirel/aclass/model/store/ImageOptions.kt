/*
 * Holds drawable resource ids and shape settings that requestOptions reads for
 * ImageView.loadImage.
 */
package com.solrirel.aclass.model.store

/**
 *imageview扩展方法的参数配置
 */
class ImageOptions {
    //默认图
    var placeholder: Int = 0

    //失败图
    var error: Int = 0

    /**
     * Resource shown when the requested url is null.
     */
    var fallback: Int = 0

    //圆角
    var cornersRadius: Int = 0

    //圆形
    var circleCrop: Boolean = false
}
