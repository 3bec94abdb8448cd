// Stand-in for azhon appupdate's dialog button listener.
package com.azhon.appupdate.listener;

public interface OnButtonClickListener {
    void onButtonClick(int id);
}
