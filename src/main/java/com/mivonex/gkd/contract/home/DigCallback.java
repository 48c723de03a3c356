/*
 * Callback for a dig request: success with a UsersDigBean, completion, and hiding the progress
 * dialog.
 */
package com.mivonex.gkd.contract.home;

import com.mivonex.gkd.bean.home.UsersDigBean;

public interface DigCallback {
    void onDigSuccess(UsersDigBean digBean);
    void onDigComplete();
    void hideProgressDialog();
}
