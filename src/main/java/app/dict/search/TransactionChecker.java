/*
 * Checks transaction notices: preprocess discards weak items with code 9, trims values and renames
 * long transaction types, then validate rejects any key containing punctuation and runs
 * checkRecord. checkRecord requires one amount from "交易金额" or amountKeys, at most one live
 * account, time and amount, and an account when fewer than four items were extracted. Each failure
 * adds a VALIDATION error to the session and returns false.
 */
package app.dict.search;

import app.dict.search.ItemChain.ChainItem;
import java.util.List;

public class TransactionChecker extends RuleChecker {

	public TransactionChecker(RecogTreeNode context) {
		super(context);
	}

	@Override
	public boolean matchesRule(final String key, final String value, final String filepath) {
		return true;
	}

	@Override
	public boolean checkRecord(final ResourceSession session, final List items) {
		boolean containsAmount = RuleChecker.hasAnyKey(items, "交易金额");
		// Any key from amountKeys can stand in for "交易金额"; only live items count.
		if (!containsAmount) for (String af : amountKeys) {
			if (RuleChecker.hasAnyKey(items, af)) {
				containsAmount = true;
				break;
			}
		}
		if (!containsAmount) {
			session.addError(ErrorType.VALIDATION, "缺少交易金额");
			return false;
		}
		if (RuleChecker.countKey(items, "账号") > 1) {
			session.addError(ErrorType.VALIDATION, "出现多个账号");
			return false;
		}
		if (RuleChecker.countKey(items, "交易时间") > 1) {
			session.addError(ErrorType.VALIDATION, "出现多个交易时间");
			return false;
		}
		if (RuleChecker.countKey(items, "交易金额") > 1) {
			session.addError(ErrorType.VALIDATION, "出现多个交易金额");
			return false;
		}
		// This size counts discarded items as well, so a list of three items with one discarded
		// still needs a live account.
		if (items.size() < 4) {
			if (!RuleChecker.hasAnyKey(items, "账号")) {
				session.addError(ErrorType.VALIDATION, "缺少账号");
				return false;
			}
		}
		return true;
	}

	@Override
	public boolean validate(ResourceSession session, List items) {
		// Unlike the base class, no length limits apply and any punctuation in a key fails with no
		// parenthetical exception.
		for (final ChainItem current : (List<ChainItem>) items) {
			for (String p : RuleChecker.punctuation) {
				if (current.name.contains(p)) {
					session.addError(ErrorType.VALIDATION, "Key 中含有标点符号！");
					return false;
				}
			}
		}
		return checkRecord(session, items);
	}

	@Override
	public boolean preprocess(final ResourceSession session, final List items) {
		boolean needJump = false;
		boolean dateExists = false;
		// Discard code 9 marks items dropped here: the generic card type "银行卡", amounts shorter
		// than 2 characters, and transaction types containing "一笔" not preceded by "转出" and not
		// followed by "工资交易".
		for (ChainItem unit : (List<ChainItem>) items) {
			if (unit.name.equals("卡类型") && unit.value.equals("银行卡")) {
				unit.discard(9);
			}
			if (unit.name.equals("交易金额") && unit.value.length() < 2) {
				unit.discard(9);
			}
			for (final String af : amountKeys) {
				if (af.equals(unit.name) && unit.value.length() < 2) {
					unit.discard(9);
				}
			}
			if (unit.name.equals("交易类型") && unit.value.matches(".*(?<!转出)一笔(?!工资交易).*")) {
				unit.discard(9);
				needJump = true;
			}
			// Removes a single trailing comma or period, so "100.00." becomes "100.00".
			if (unit.value.endsWith(",") || unit.value.endsWith(".")) unit.value = unit.value.replaceAll("[,\\.]$", "");
			// The first item named "交易时间" in list order is kept, even if it was already discarded,
			// and every later one is discarded.
			if (unit.name.equals("交易时间")) {
				if (dateExists == true) {
					unit.discard(9);
				} else {
					dateExists = true;
				}
			}
		}
		// As in the repayment checker, the winning "交易类型" longer than 6 characters becomes "交易内容",
		// and pickBest leaves the other candidates discarded with code 2.
		final ChainItem type = RuleChecker.pickBest(items, "交易类型");
		if (type != null) {
			final String value = type.value;
			if (value != null && value.length() > 6) {
				type.name = "交易内容";
			}
		}

		if (needJump && RuleChecker.hasAnyKey(items, "交易类型")) {
			final ChainItem useTrailing = RuleChecker.findFirstKey(items, "交易类型 ");
			if (useTrailing != null && useTrailing.value != null) {
				type.name = "交易类型";
			}
		}
		return false;
	}
	/**
	 * Alternative amount keys that satisfy the amount requirement; in preprocess an item under any
	 * of them with a value under 2 characters is discarded.
	 */
	public static final String[] amountKeys = { "未知金额", "捷信金额", "零扣金额", "卡通金额", "农村低保金额", "卷烟金额", "赎回金额", "银行转证券金额", "国工金额", "泰康金额", "POS个人金额", "学费金额", "定转活金额", "联手金额", "营业金额", "ZFB金额", "本年金额", "理财金额", "百糯通知金额", "掌银账户金额", "劳保费金额", "短信费金额", "团险金额" };
}
