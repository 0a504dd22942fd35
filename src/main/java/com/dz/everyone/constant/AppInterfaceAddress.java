/*
 * Holds the server base address and the relative paths of its front API, each meant to be joined
 * to BASE_URL. Most paths end in "?", so query parameters can be appended directly after the path.
 * The names group them by feature: ads and version, login, account and balance, bank cards,
 * products, trading, recharge, coupons and messages.
 */
package com.dz.everyone.constant;

/**
 * 名称: 存储配置应用中需要访问的接口地址
 */

public class AppInterfaceAddress {


    /**
     * The base already ends in "/", so each path starts without one; for example, BASE_URL + LOGIN
     * ends in "/front/userLogin.do?". Every request shares this one host and port, so changing it
     * moves every endpoint together.
     */
    public final static String BASE_URL = "https://203.0.113.10:8081/front/";

    /**
     * Startup ad, home ad, home icons and version check, fetched before or on the home screen.
     */
    public final static String SPLASH_AD = "getBillboardNoRequirement.do?";
    public final static String HOME_AD = "getBillboardJudge.do?";
    public final static String HOME_TIP = "indexIcon.do?";
    public final static String VERSION = "andversion.do?";

    /**
     * Sends the SMS code used for login; the general code sender is COMMON_GET_AUTH_CODE, a
     * separate path.
     */
    public final static String REGISTER_AUTH_CODE = "smsLogin.do?";
    /**
     * Checks whether a phone number is already registered.
     */
    public final static String REGISTER_USER_EXIST = "userExist.do?";
    public final static String INIT_ORDER = "initUserOrder.do?";
    public final static String LOGIN = "userLogin.do?";
    public final static String REGISTER_PROTOCOL = "getRegisterProtocol.do?";
    public final static String MINE_ACCOUNT = "accountIndex.do?";
    /**
     * Withdrawal steps: record list, balance query, apply and result, each a separate path.
     */
    public final static String WITH_DRAW_RECORD = "withdrawpage.do?";
    public final static String WITH_DRAW_INFO_QUERY = "balancequery.do?";
    public final static String WITH_DRAW = "withdrawapply.do?";
    public final static String WITH_DRAW_RESULT = "withdrawConfirmOri.do?";
    public final static String INVITE_HOME = "initRecommend.do?";
    public final static String FEEDBACK = "feedBack.do?";
    public final static String CONTACT_US = "contactUs.do?";
    /**
     * Bank card binding, card number lookup and per-bank limits; the card's SMS code comes from
     * BANK_CARD_AUTH_CODE.
     */
    public final static String BANK_CARD_BIND = "ubindCard.do?";
    public final static String BANK_CARD_QUERY = "cardBinVerify.do?";
    public final static String BANK_CARD_LIMIT = "bankLimitLinks.do?";
    public final static String REAL_NAME_VERIFY = "realNameIdentify.do?";
    public final static String HELPER_CENTER = "helpQuery.do?";
    /**
     * Product list and product detail; the contract path serves the agreement text.
     */
    public final static String PRODUCT_LIST = "productListForType.do?";
    public final static String PRODUCT_DETAIL = "queryProdDetail.do?";
    public final static String VIEW_CONTRACT = "contract.do?";
    public final static String ACCUMULATED_INCOME = "queryUserProfitPerDay.do?";

    /**
     * Account center and balance history; the history takes a filter such as the "ALL", "I" or "O"
     * codes in AppConstant.
     */
    public final static String ACCOUNT_CENTER = "accountCenter.do?";
    public final static String ACCOUNT_BALANCE = "balanceTransPage.do?";
    public final static String BID_RECORD = "purchaseRecord.do?";
    public final static String RETURNED_MONEY = "investRepaidQuery.do?";
    /**
     * Repayment plan per order, alongside the returned-money query above it.
     */
    public final static String RETURNED_MONEY_PLAN = "queryOrdFundRepayInvestOri.do?";
    public final static String INVITE_LINK = "getRecommendLinks.do?";
    /**
     * Sets the trade password; VERIFY_TRADE_PWD checks it before a trade.
     */
    public final static String TRADE_PWD = "payPwdSet.do?";
    public final static String VERIFY_TRADE_PWD = "verifyPass.do?";
    public final static String BANNER = "banner.do?";
    public final static String ACTIVITY_CENTER = "activeInfoQuery.do?";
    public final static String MESSAGE_CENTER = "msgquerypage.do?";
    public final static String TRADE_RECORD = "getTradeRecord.do?";
    public final static String COMMON_GET_AUTH_CODE = "smsPwdSend.do?";
    public final static String COMMON_VERIFY_AUTH_CODE = "smsVerify.do?";
    public final static String LOGIN_PWD = "loginPwdSet.do?";
    /**
     * Has the same path string as QUERYCOUPON further down, so both names reach one endpoint.
     */
    public final static String DISCOUNT_COUPON_QUERY = "queryCouponList.do?";
    /**
     * Trades come in two pairs of paths, one for paying from balance and one for paying by card
     * (the "New" ones), each with a pre-check and a submit.
     */
    public final static String PRE_VERIFY_TRADE_BALANCE = "tradePreCheck.do?";
    public final static String PRE_VERIFY_TRADE_CARD = "tradePreCheckNew.do?";
    public final static String SUBMIT_TRADE_BALANCE = "submitTrade.do?";
    public final static String SUBMIT_TRADE_CARD = "submitTradeNew.do?";
    /**
     * Result of a submitted trade.
     */
    public final static String TRADE_RESULT = "tradeResultNew.do?";
    public final static String RECOMMEND_BID = "prodRecommend.do?";
    public final static String INVITE_RECORD = "getRecommendRecord.do?";
    public final static String BANK_CARD_AUTH_CODE = "smsBandCard.do?";
    /**
     * Marks a message read; detail and unread count have their own paths.
     */
    public final static String MESSAGE_READ = "msgread.do?";
    public final static String MESSAGE_DETAIL = "msgdetailquery.do?";
    public final static String NEW_MSG_COUNT = "newmsgcount.do?";
    /**
     * Activates a red-packet bonus.
     */
    public final static String ACTIVATE_RED_PACKET = "beActivitedBonus.do?";
    /**
     * Has the same path string as SECURITY_PRE_CHECK further down.
     */
    public static final String SECURITY_CHECK = "securityPreCheck.do?";
    /**
     * 充值记录查询
     */
    public final static String RECHARGE_RECORD = "fetchDepositRds.do?";
    /**
     * 下一页面
     */
    public final static String GO_TO_CODE = "nextPage.do?";
    /**
     * 充值查询
     * 新
     */
    public final static String RECHARGE_INFO_QUERY = "fetchdeposit.do?";
    /**
     * 查询充值限制
     */
    public final static String RECHARGE_LIMIT_QUERY = "depositLimitMsg.do?";
    /**
     * 确认充值
     */
    public final static String CONFIRM_RECHARGE = "preSubmit.do?";
    /**
     * 请求代扣
     */
    public final static String REQUEST_WITHHOLD = "submitdeposit.do?";
    /**
     * 提交充值
     */
    public final static String SUBMIT_RECHARGE = "confirmdeposit.do?";
    /**
     * 充值结果
     */
    public final static String RECHARGE_RESULT = "verifyDepositNew.do?";
    /**
     * 购买时候校验接口
     */
    public final static String ORDER_PRE_CHECK = "orderPreCheck.do";
    /**
     * 查询优惠券
     */
    public final static String QUERYCOUPON = "queryCouponList.do?";
    /**
     * 产品介绍
     */
    public final static String PRODINTRO = "prodIntro.do?";
    /**
     * 获取APP配置信息
     */
    public final static String QUERYCONFIG = "queryConfig.do?";
    /**
     * 持有资产
     */
    public final static String HOLD_ASSET = "holdAssetTypeQuery.do?";

    /**
     * 初始化收银台
     */
    public final static String INIT_CASHIER = "initCashierDeduction.do?";
    /**
     * 查询可用优惠券或抵扣券
     */
    public final static String DISCOUNT_COUPON_SELECT = "enableCouponDeductionTicket.do?";
    /**
     * 安全预检
     */
    public final static String SECURITY_PRE_CHECK = "securityPreCheck.do?";

    /**
     * 富友支付
     */
    public final static String FU_YOU_PAY = "fuiouApiPay.do?";

    /**
     * 提交订单之前校验
     */
    public static final String TRADE_DISPATCH = "tradeDispatch.do";
}
