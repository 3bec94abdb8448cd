/*
 * Four states a load-more operation can report: loading, completed, error and end.
 */
package com.solrirel.aclass.common.loadmore

enum class LoadMoreStatus {
    LOADING, COMPLETED, ERROR, END
}
