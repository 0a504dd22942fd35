/*
 * Click listener whose onClick passes every click, with the clicked view and the mAuthCode field,
 * to the subclass's AuthCodeClick.
 */
package com.dz.everyone.listener;

import android.view.View;

public abstract class AuthCodeClickListener implements View.OnClickListener {
    private String mAuthCode;

    private void setAuthCode() {

    }

    public abstract void AuthCodeClick(View view,String codeId);

    @Override
    public void onClick(View view) {
        AuthCodeClick(view, mAuthCode);
    }
}
