/*
 * Orders AccountQueue items by the text of getType(), so values compare character by character:
 * "10" sorts before "9".
 */
package model;

import java.util.Comparator;

/**
 * 分利队列排序: 按 queueNumber 升序
 */
public class QueueComparator implements Comparator<AccountQueue> {
	public int compare(AccountQueue lhs, AccountQueue rhs) {
		return String.valueOf(lhs.getType()).compareTo(String.valueOf(rhs.getType()));
	}
}
