package com.dz.everyone.server;

import static com.dz.everyone.server.FrontServer.map;

import java.util.Arrays;
import java.util.Collections;

/** Account endpoints of the replacement server: register, log in, passwords, real name, bank card. */
class AccountApi {

    static void register(final FrontServer s) {
        final Store st = s.store;

        s.on("getRegisterProtocol.do", r -> map("obj", Collections.singletonList(
                map("name", "注册协议", "url", s.page(r, "register", "注册协议", "注册即表示您同意平台的服务条款。")))));

        s.on("userExist.do", r -> {
            String cell = cell(r.str("cell"));
            Store.User u = st.userByCell(cell);
            return map("existUser", u != null, "existPasswd", u != null && u.loginPwd != null);
        });

        s.on("smsLogin.do", r -> {
            sendCode(st, cell(r.str("cell")), "LOGIN");
            return null;
        });

        s.on("userLogin.do", r -> {
            String cell = cell(r.str("cell"));
            Store.User u = st.userByCell(cell);
            if (r.str("checkCode") != null) {
                checkCode(st, cell, "LOGIN", r.str("checkCode"));
                if (u == null) {
                    u = new Store.User();
                    u.id = "U" + st.nextId();
                    u.cell = cell;
                    u.registerChannel = r.str("registerChannel");
                    st.users.put(u.id, u);
                    st.coupon(u.id, "bonus", "新手红包", "10", "1000", "注册奖励").status = "UNENABLED";
                    st.coupon(u.id, "bonus", "新手红包", "20", "5000", "注册奖励").status = "UNENABLED";
                    st.coupon(u.id, "cash", "抵扣红包", "5", "100", "注册奖励");
                    st.coupon(u.id, "addRate", "加息劵", "1.0", "1000", "注册奖励");
                    st.message(u.id, "欢迎注册", "欢迎加入，新手红包已发放到您的账户。");
                }
            } else {
                if (u == null) {
                    throw new FrontServer.Fail("USER_NOT_EXIST", "用户不存在");
                }
                if (u.loginPwd == null || !u.loginPwd.equals(r.secret("loginPwd"))) {
                    throw new FrontServer.Fail("PWD_ERROR", "密码错误");
                }
            }
            return map("userId", u.id, "realName", u.realName, "certNo", u.certNo, "bindCard", u.cardNo != null,
                    "cardState", u.cardNo != null ? "BIND" : "UNBIND", "loginPwd", u.loginPwd != null, "payPwd", u.payPwd != null,
                    "trade", false, "userState", "NORMAL", "token", u.id);
        });

        s.on("loginPwdSet.do", r -> {
            String type = r.str("reqType");
            Store.User u = "3".equals(type) ? st.userByCell(r.str("cell")) : r.user();
            if (u == null) {
                throw new FrontServer.Fail("USER_NOT_EXIST", "用户不存在");
            }
            String pwd = password(r.secret("passwd"), r.secret("repasswd"));
            if ("2".equals(type)) {
                needVerified(st, u.cell, "1", "5");
            } else if ("3".equals(type)) {
                needVerified(st, u.cell, "4", "6");
            }
            u.loginPwd = pwd;
            return null;
        });

        s.on("nextPage.do", r -> {
            Store.User u = "3".equals(r.str("reqType")) ? st.userByCell(r.str("cell")) : r.user();
            if (u == null) {
                throw new FrontServer.Fail("USER_NOT_EXIST", "该手机号未注册");
            }
            return map("verify", u.realName != null, "cell", u.cell);
        });

        s.on("smsPwdSend.do", r -> {
            Store.User u = smsUser(r, st);
            sendCode(st, u.cell, r.str("reqType"));
            return null;
        });

        s.on("smsVerify.do", r -> {
            Store.User u = smsUser(r, st);
            checkCode(st, u.cell, r.str("reqType"), r.str("checkCode"));
            st.verified.add(u.cell + "|" + r.str("reqType"));
            return null;
        });

        s.on("payPwdSet.do", r -> {
            Store.User u = r.user();
            String pwd = password(r.secret("passwd"), r.secret("rePasswd"));
            if ("2".equals(r.str("reqType"))) {
                needVerified(st, u.cell, "2");
            }
            u.payPwd = pwd;
            return null;
        });

        s.on("realNameIdentify.do", r -> {
            Store.User u = r.user();
            String name = r.str("name");
            String certNo = r.str("certNo");
            if (u.realName != null) {
                throw new FrontServer.Fail("ALREADY_VERIFIED", "您已完成实名认证");
            }
            if (name == null || certNo == null || !certNo.matches("\\d{15}|\\d{17}[\\dXx]")) {
                throw new FrontServer.Fail("CERT_ERROR", "请输入正确的姓名和身份证号");
            }
            u.realName = name;
            u.certNo = certNo.toUpperCase();
            return null;
        });

        s.on("cardBinVerify.do", r -> {
            String[] bank = bank(r.secret("bankAcc"));
            if (bank == null) {
                throw new FrontServer.Fail("CARD_BIN", "暂不支持该银行卡");
            }
            return map("resData", map("bankCode", bank[0], "bankName", bank[1], "bankIconUrl", r.url("img/bank_" + bank[0] + ".png"),
                    "needProvince", "N", "needCity", "N", "needSubBank", "N"), "cardBinSwitch", true, "credit", false);
        });

        s.on("smsBandCard.do", r -> {
            sendCode(st, cell(r.str("cell")), "BAND_CARD");
            return null;
        });

        s.on("ubindCard.do", r -> {
            Store.User u = r.user();
            if (u.realName == null) {
                throw new FrontServer.Fail("NOT_REAL_NAME", "请先完成实名认证");
            }
            String card = r.secret("bankAcc");
            String[] bank = bank(card);
            if (bank == null || "CCB".equals(bank[0])) {
                throw new FrontServer.Fail("BIND_FAIL", "绑卡失败，请更换银行卡");
            }
            checkCode(st, cell(r.str("cell")), "BAND_CARD", r.str("checkCode"));
            u.bankCode = bank[0];
            u.bankName = bank[1];
            u.cardNo = card;
            return map("isBindCard", true, "veriPwd", false);
        });

        s.on("bankLimitLinks.do", r -> map("title", "银行限额", "url", s.page(r, "bank_limit", "银行限额",
                "工商银行 单笔5万元；招商银行 单笔5万元；建设银行 单笔5万元。")));

        s.on("queryConfig.do", r -> map("data", Collections.singletonList(map("configValue",
                "建设银行卡绑定失败时，请更换其他银行卡或联系客服。"))));

        s.on("accountCenter.do", r -> {
            Store.User u = r.user();
            return map("cell", u.cell, "realNameState", u.realName != null, "realName", u.realName,
                    "certNo", u.certNo == null ? null : u.certNo.substring(0, 4) + "**********" + u.certNo.substring(14),
                    "bindCardState", u.cardNo != null, "bankName", u.bankName, "bankNo", tail(u.cardNo),
                    "bankIcon", u.bankCode == null ? null : r.url("img/bank_" + u.bankCode + ".png"),
                    "cardStateStr", u.cardNo != null ? "已绑定" : "未绑定",
                    "loginPwdState", u.loginPwd != null, "payPwdState", u.payPwd != null);
        });

        s.on("securityPreCheck.do", r -> {
            Store.User u;
            try {
                u = r.user();
            } catch (FrontServer.Fail f) {
                throw new FrontServer.Fail(f.code, f.getMessage(), map("pageCode", ""));
            }
            String type = r.str("reqType");
            if ("4".equals(type) || "5".equals(type)) {
                String code = u.realName == null ? "2" : u.cardNo == null ? "5" : u.payPwd == null ? "6" : null;
                if (code != null) {
                    throw new FrontServer.Fail("SECURITY_CHECK", code.equals("2") ? "请先完成实名认证" : code.equals("5") ? "请先绑定银行卡" : "请先设置交易密码", map("pageCode", code));
                }
                return map("pageCode", "0");
            }
            if (("2".equals(type) || "3".equals(type)) && u.realName == null) {
                return map("pageCode", "2");
            }
            if ("3".equals(type) && u.cardNo == null) {
                throw new FrontServer.Fail("NO_BANK_CARD", "请先绑定银行卡。", map("pageCode", ""));
            }
            return map("pageCode", "0");
        });
    }

    static String tail(String card) {
        return card == null ? null : "**** **** **** " + card.substring(card.length() - 4);
    }

    private static String cell(String cell) {
        if (cell == null || !cell.matches("1\\d{10}")) {
            throw new FrontServer.Fail("CELL_ERROR", "请输入正确的手机号");
        }
        return cell;
    }

    /** Stands in for the SMS gateway: a random code per cell and purpose, printed for the person running the app. */
    private static void sendCode(Store st, String cell, String purpose) {
        String code = String.format("%06d", st.random.nextInt(1000000));
        st.codes.put(cell + "|" + purpose, code);
        System.out.println("[SMS] " + cell + " (" + purpose + "): " + code);
    }

    private static void checkCode(Store st, String cell, String purpose, String code) {
        if (code == null || !code.equals(st.codes.get(cell + "|" + purpose))) {
            throw new FrontServer.Fail("CODE_ERROR", "验证码错误");
        }
        st.codes.remove(cell + "|" + purpose);
    }

    private static void needVerified(Store st, String cell, String... types) {
        for (String t : types) {
            if (st.verified.remove(cell + "|" + t)) {
                return;
            }
        }
        throw new FrontServer.Fail("NOT_VERIFIED", "请先完成短信验证");
    }

    /** The user of an SMS password step; for reqType 1, 2 and 4 the name and ID must match. */
    private static Store.User smsUser(FrontServer.Req r, Store st) {
        String type = r.str("reqType");
        Store.User u = "4".equals(type) || "6".equals(type) ? st.userByCell(r.str("cell")) : r.user();
        if (u == null || r.str("cell") != null && !u.cell.equals(r.str("cell"))) {
            throw new FrontServer.Fail("USER_NOT_EXIST", "手机号与账户不符");
        }
        if (Arrays.asList("1", "2", "4").contains(type)
                && (u.realName == null || !u.realName.equals(r.str("userName")) || !u.certNo.equalsIgnoreCase(String.valueOf(r.str("certNo"))))) {
            throw new FrontServer.Fail("ID_MISMATCH", "身份信息不匹配");
        }
        return u;
    }

    private static String password(String pwd, String again) {
        if (pwd == null || pwd.length() < 6 || pwd.length() > 18) {
            throw new FrontServer.Fail("PWD_FORMAT", "密码须为6-18位");
        }
        if (!pwd.equals(again)) {
            throw new FrontServer.Fail("PWD_DIFFERENT", "两次输入的密码不一致");
        }
        return pwd;
    }

    /** The bank of a card number by its BIN prefix: {code, name}, or null. */
    static String[] bank(String card) {
        if (card == null || !card.matches("\\d{8,19}")) {
            return null;
        }
        String[][] bins = {{"622202", "ICBC", "工商银行"}, {"622588", "CMB", "招商银行"}, {"621700", "CCB", "建设银行"}, {"622848", "ABC", "农业银行"}};
        for (String[] b : bins) {
            if (card.startsWith(b[0])) {
                return new String[]{b[1], b[2]};
            }
        }
        return null;
    }
}
