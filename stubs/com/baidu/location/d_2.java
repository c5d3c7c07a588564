// Stand-in for the Baidu location SDK's listener under its obfuscated name d: the same as BDLocationListener.
package com.baidu.location;

public interface d_2 extends BDLocationListener {
}
