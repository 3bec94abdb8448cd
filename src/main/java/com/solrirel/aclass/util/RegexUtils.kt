package com.solrirel.aclass.util

object RegexUtils {
    private val LINK = Regex("^((https?|ftp)://)?([\\w-]+\\.)+[a-zA-Z]{2,}(:\\d+)?([/?#]\\S*)?$")

    /**
     * A web address, with or without its scheme, e.g. "www.example.com/a?b=1".
     */
    fun isLinkURl(url: String?): Boolean = url != null && LINK.matches(url.trim())
}
