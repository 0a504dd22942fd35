/*
 * Plain bean holding the signed-in user's details, the login fields plus forceLogOut, isBindCard
 * and cell. It implements Serializable so a whole instance can be written with Java serialization
 * and read back. Each private field has its own getter and setter that only read or store it, with
 * no checks or conversion.
 */
package com.dz.everyone.model.accountCenter;

import java.io.Serializable;

public class UserModel implements Serializable {
    /**
     * Fixed at 1, so streams written before a compatible field change still read back.
     */
    private static final long serialVersionUID = 1L;
    private String userId;
    private String userState;
    private String realName;
    private String certNo;
    /**
     * bindCard and isBindCard are two separate fields: isBindCard() and setBindCard touch
     * bindCard, while getIsBindCard and setIsBindCard touch isBindCard, so setting one leaves the
     * other as it was.
     */
    private boolean bindCard;
    private String cardState;
    private boolean payPwd;
    private boolean trade;
    private boolean loginPwd;
    /**
     * Primitive booleans start false in a new instance until a setter runs.
     */
    private boolean forceLogOut;
    private boolean isBindCard;
    private String cell;

    /**
     * Reads the isBindCard field, not bindCard.
     */
    public boolean getIsBindCard() {
        return isBindCard;
    }

    /**
     * The parameter is named bindCard but it stores into isBindCard only.
     */
    public void setIsBindCard(boolean bindCard) {
        isBindCard = bindCard;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserState() {
        return userState;
    }

    public void setUserState(String userState) {
        this.userState = userState;
    }

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public String getCertNo() {
        return certNo;
    }

    public void setCertNo(String certNo) {
        this.certNo = certNo;
    }

    /**
     * Reads bindCard, the field separate from isBindCard.
     */
    public boolean isBindCard() {
        return bindCard;
    }

    public void setBindCard(boolean bindCard) {
        this.bindCard = bindCard;
    }

    public String getCardState() {
        return cardState;
    }

    public void setCardState(String cardState) {
        this.cardState = cardState;
    }

    public boolean isPayPwd() {
        return payPwd;
    }

    public void setPayPwd(boolean payPwd) {
        this.payPwd = payPwd;
    }

    public boolean isTrade() {
        return trade;
    }

    public void setTrade(boolean trade) {
        this.trade = trade;
    }

    public boolean isLoginPwd() {
        return loginPwd;
    }

    public void setLoginPwd(boolean loginPwd) {
        this.loginPwd = loginPwd;
    }

    public boolean isForceLogOut() {
        return forceLogOut;
    }

    public void setForceLogOut(boolean forceLogOut) {
        this.forceLogOut = forceLogOut;
    }

    public String getCell() {
        return cell;
    }

    public void setCell(String cell) {
        this.cell = cell;
    }

}
