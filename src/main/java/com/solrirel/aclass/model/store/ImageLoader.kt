/*
 * Adds an ImageView extension that loads a local or remote image with Glide. The request manager
 * comes from the fragment, then the activity, then the view itself. requestOptions turns an
 * optional ImageOptions into Glide RequestOptions. Every load uses a 300 ms cross-fade.
 */
package com.solrirel.aclass.model.store

import android.app.Activity
import android.widget.ImageView
import androidx.fragment.app.Fragment
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestManager
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.transition.DrawableCrossFadeFactory
import jp.wasabeef.glide.transformations.RoundedCornersTransformation

/**
 * 图片加载的扩展方法
 *
 * url：本地资源或者网络URL
 * fragment：如果图片加载是在Fragment中，需要传入fragment对象
 * activity：如果图片加载是在Activity中，需要传入activity对象
 * imageOptions：扩展的图片配置参数，目前包括设置默认图片、加载失败图片、图片资源为空的图片、（png、jpg、gif）格式圆角大小、圆形
 *
 */
fun ImageView.loadImage(
    fragment: Fragment? = null,
    activity: Activity? = null,
    url: String? = null,
    imageOptions: ImageOptions? = null
) {
    // The chosen owner controls the request lifecycle; if both fragment and activity are passed,
    // the fragment wins.
    val requestManager: RequestManager =
        fragment?.let {
            Glide.with(fragment)
        } ?: activity?.let {
            Glide.with(activity)
        } ?: Glide.with(this)

    requestManager.load(url).apply(requestOptions(imageOptions))
        .transition(DrawableTransitionOptions.with(DrawableCrossFadeFactory.Builder(300).setCrossFadeEnabled(true).build()))
        .into(this)
}

/**
 * With null imageOptions it returns default options, so there is no placeholder, no error image
 * and no transform.
 */
private fun requestOptions(imageOptions: ImageOptions?): RequestOptions {
    val options = RequestOptions()
    imageOptions?.let {
        // The rounded-corner transform is added whenever options exist, even with the default
        // radius of 0.
        options.transform(RoundedCornersTransformation(imageOptions.cornersRadius, 0))
        options.placeholder(it.placeholder)
        options.error(it.error)
        options.fallback(it.fallback)
        if (it.circleCrop) {
            options.circleCrop()
        }
    }
    return options
}
