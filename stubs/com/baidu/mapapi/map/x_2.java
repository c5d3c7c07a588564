// Stand-in for the Baidu map SDK's popup click listener (PopupClickListener, obfuscated x): a(index).
package com.baidu.mapapi.map;

public interface x_2 {

	void a(int index);
}
