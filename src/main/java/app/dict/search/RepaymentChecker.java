/*
 * Checks repayment and bank-notice records by combining a session-wide account count with rules
 * picked by the suffix of the root node name. checkRecord first gathers the items of every cached
 * chain to count accounts, then applies item-count and required-key rules chosen by that suffix.
 * Each failure adds a VALIDATION error to the session and returns false. validate skips the base
 * length and punctuation checks and only runs checkRecord. preprocess renames items before
 * checking and always returns false.
 */
package app.dict.search;

import app.dict.search.ItemChain.ChainItem;
import search.CollectionUtils;
import java.util.ArrayList;
import java.util.List;

public class RepaymentChecker extends RuleChecker {

	public RepaymentChecker(RecogTreeNode context) {
		super(context);
	}

	@Override
	public boolean matchesRule(final String key, final String value, final String filepath) {

		return true;
	}

	@Override
	public String normalize(String key, String value, String filepath) {
		return filepath;
	}

	@Override
	public boolean checkRecord(final ResourceSession session, final List items) {
		final CollectionUtils cache = session.cache;
		// The shared cache gives the capacity hint; every segment's items that pass
		// InitialItemFilter are merged so accounts are counted over the whole session, not just
		// the given items.
		final List all = new ArrayList(cache.totalCount);
		for (final ItemChain u : (List<ItemChain>) cache.segments) {
			final List matchedAndInherit = u.collect(new InitialItemFilter(u));
			all.addAll(matchedAndInherit);
		}
		// An account counts if it is live or was discarded with reason 2, the code the base
		// helpers use when dropping a weaker duplicate, so duplicates pruned by length still make
		// the record fail.
		final List accounts = RuleChecker.filterByKey(all, "账号", new Condition() {
			@Override
			public boolean holds(Object o) {
				final ItemChain.ChainItem item = (ItemChain.ChainItem) o;
				return !item.isDiscarded() || item.discardReason == 2;
			}
		});
		if (accounts != null && accounts.size() > 1) {
			session.addError(ErrorType.VALIDATION, "有多个账号！");
			return false;
		}
		// Counts discarded items too, since size is taken on the raw list.
		if (items.size() == 1) {
			session.addError(ErrorType.VALIDATION, "只提了一个值！");
			return false;
		}
		final String parentFilePath = session.rootNode.name;
		if (endsWithAny(parentFilePath, "信用卡还款失败", "信用卡还款提醒", "信用卡还款成功", "银行通知", "信用卡额度调整成功")) {
			if (items.size() == 2 && RuleChecker.hasAnyKey(items, "账号") && RuleChecker.hasAnyKey(items, "卡类型")) {
				session.addError(ErrorType.VALIDATION, "只提了 账号 和 卡类型！");
				return false;
			}
		}
		if (parentFilePath.endsWith("分期提醒") && !RuleChecker.hasAnyKey(items, "分期金额", "可分期金额", "首期还款额", "每期还款额")) {
			session.addError(ErrorType.VALIDATION, "分期提醒分类  没有提出 分期金额,可分期金额,首期还款额,每期还款额 中的任何一个值！");
			return false;
		}
		if (parentFilePath.endsWith("交易提醒") && !RuleChecker.hasAnyKey(items, "交易金额")) {
			session.addError(ErrorType.VALIDATION, "交易提醒分类 没有交易金额！");
			return false;
		}

		// For these two suffixes this also rejects records with exactly two items that pass the
		// earlier two-item rule, for example two amounts.
		if (endsWithAny(parentFilePath, "信用卡还款成功", "信用卡还款提醒") && items.size() <= 2) {
			AppLog.error("信用卡还款成功  或者 信用卡还款提醒 提值个数 小于等于2，不召回！");
			session.addError(ErrorType.VALIDATION, "提值个数 小于等于2，不召回！");
			return false;
		}
		return true;
	}

	@Override
	public boolean validate(ResourceSession session, List items) {
		return checkRecord(session, items);
	}

	@Override
	public boolean preprocess(final ResourceSession session, final List items) {
		// The highest-weighted, then longest, "交易类型" wins; one longer than 6 characters is renamed
		// to "交易内容", and the other candidates are left discarded with reason 2 by pickBest.
		final ChainItem type = RuleChecker.pickBest(items, "交易类型");
		if (type != null && type.value.length() > 6) {
			type.name = "交易内容";
		}

		final ChainItem date = RuleChecker.findFirstKey(items, "账单月份");
		if (date != null && date.value != null) {
			// Only the first live "账单月份" is examined; a value such as "5日" becomes "账单时间" when no
			// live "账单时间" exists, while values containing "本" keep their name.
			if (!date.value.contains("本") && date.value.contains("日") && !RuleChecker.hasAnyKey(items, "账单时间")) {
				date.name = "账单时间";
			}
		}

		return false;
	}

	/**
	 * Returns true at the first suffix that key ends with; with no values it returns false.
	 */
	public boolean endsWithAny(String key, String... values) {
		boolean ends = false;
		for (String t : values) {
			if (key.endsWith(t)) {
				ends = true;
				break;
			}
		}
		return ends;
	}
}
