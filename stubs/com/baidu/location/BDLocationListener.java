// Stand-in for the Baidu location SDK's BDLocationListener: a(location) = a fix arrived.
package com.baidu.location;

public interface BDLocationListener {

	void a(BDLocation location);
}
