// Stand-in for the Baidu map SDK's general listener (MKGeneralListener, obfuscated c):
// a(code) = network state, b(code) = key permission state (300 = bad key).
package com.baidu.mapapi;

public interface c_2 {

	void a(int error);

	void b(int error);
}
