/*
 * Decides whether a package must be kept from cleaning by matching it against a fixed rule table,
 * where each rule ties one account type to a list of packages. The constructor builds the table
 * and then enables each rule whose account type is found among the device accounts, and
 * isWhitelisted reads those enabled flags later. Rules are only ever switched on, so a later
 * refreshAccountRules call can enable more rules but never disable one. When no context is given,
 * the table is never built and every lookup returns null.
 */
package clear.sdk;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 按设备账户类型启用的包名灰名单规则
 */
public class PackageWhitelist {
    private volatile static PackageWhitelist instance;
    private ArrayList<WhitelistRule> rules;
    /**
     * The exempt package name is built once from these bytes in the static block and is checked
     * before any rule.
     */
    private static final byte[] encodedName = {99, 111, 109, 46, 116, 101, 110, 99, 101, 110, 116, 46, 109, 109};
    private static String exemptPackage;

    static {
        exemptPackage = new String(encodedName);
    }

    private Context context;
    private static final String TAG = "h";

    /**
     * 单例模式，初始化规则表
     *
     * @param context 进程上下文
     * @return
     */
    public synchronized static PackageWhitelist getInstance(Context context) {
        // Only the first caller's context is used; later calls get the existing instance whatever
        // context they pass.
        if (instance == null) {
            instance = new PackageWhitelist(context);
        }
        return instance;
    }

    /**
     * 验证目标包是否命中某个灰名单规则且规则已启用
     *
     * @param pkgName 包名
     * @return 允许清理Boolean.FALSE, 不允许Boolean.TRUE, 不检查返回null
     */
    public Boolean isWhitelisted(String pkgName) {
        if (rules == null) {
            return null;
        }
        // The exempt name is answered with TRUE before the rules are consulted, so it needs no
        // enabled rule.
        if (exemptPackage.equals(pkgName))
            return Boolean.TRUE;

        Boolean result = Boolean.FALSE;
        boolean matched = false;
        // A package can sit in more than one rule, and one enabled rule is enough. Example: a
        // package listed under account types A and B with only B enabled gives TRUE; with neither
        // enabled gives FALSE; a package in no rule gives null.
        for (WhitelistRule rule : rules) {
            if (rule.packages.contains(pkgName)) {
                matched = true;
                if (rule.enabled) {
                    result = Boolean.TRUE;
                }
            }
        }
        return matched ? result : null;
    }

    /**
     * 根据设备上的账户类型启用对应的灰名单规则
     *
     * @return
     */
    public PackageWhitelist refreshAccountRules() {
        if (context != null) {
            try {
                AccountManager accountManager = AccountManager.get(context);
                // Any exception from the account lookup is swallowed and leaves the rules as they
                // were.
                Account[] accounts = accountManager.getAccounts();
                if (accounts != null && accounts.length > 0) {
                    for (Account account : accounts) {
                        enableAccountRule(rules, account.type);
                    }
                }
            } catch (Exception e) {
            }
        }
        return instance;
    }

    /**
     * 使灰名单规则生效
     *
     * @param rules
     * @param acctType
     * @return
     */
    private boolean enableAccountRule(List<WhitelistRule> rules, String acctType) {
        if (rules == null || TextUtils.isEmpty(acctType)) {
            return false;
        }
        // Stops at the first rule with the matching type; the types set in initRules are distinct,
        // so each account type enables at most one rule.
        for (WhitelistRule rule : rules) {
            if (rule.accountType.equals(acctType)) {
                rule.enabled = true;
                return true;
            }
        }
        return false;
    }

    /**
     * 构造并初始化白名单规则表
     *
     * @param context 进程上下文
     */
    private PackageWhitelist(Context context) {
        if (context == null) {
            return;
        }
        // Keeping the application context means the static instance does not hold on to a
        // shorter-lived context.
        this.context = context.getApplicationContext();
        // The table must exist before refreshAccountRules runs, because enableAccountRule does
        // nothing on a null list.
        initRules();
        refreshAccountRules();
    }

    /**
     * 生成白名单规则表
     */
    private void initRules() {
        // Each rule starts with enabled false and only becomes active once a matching account is
        // found.
        rules = new ArrayList<WhitelistRule>();
        WhitelistRule whitelistRule = new WhitelistRule();
        whitelistRule.accountType = "com.tencent.mm.account";
        whitelistRule.packages = new ArrayList<String>();
        whitelistRule.packages.add("com.tencent.mm");
        rules.add(whitelistRule);

        whitelistRule = new WhitelistRule();
        whitelistRule.accountType = "com.osp.app.signin";
        whitelistRule.packages = new ArrayList<String>();
        whitelistRule.packages.add("com.osp.app.signin");
        whitelistRule.packages.add("com.sec.android.app.samsungapps");
        whitelistRule.packages.add("com.sec.chaton");
        rules.add(whitelistRule);

        whitelistRule = new WhitelistRule();
        whitelistRule.accountType = "com.sec.chaton";
        whitelistRule.packages = new ArrayList<String>();
        whitelistRule.packages.add("com.sec.chaton");
        rules.add(whitelistRule);

        whitelistRule = new WhitelistRule();
        whitelistRule.accountType = "com.whatsapp";
        whitelistRule.packages = new ArrayList<String>();
        whitelistRule.packages.add("com.whatsapp");
        rules.add(whitelistRule);
    }

    /**
     * The private constructor leaves rule creation to the outer class, while the public fields let
     * it fill and flip rules directly.
     */
    public static class WhitelistRule {
        public String accountType;
        public List<String> packages;
        public boolean enabled;

        private WhitelistRule() {
        }
    }


}
