// Stand-in for the Baidu search SDK's address result (MKAddrInfo, obfuscated a): only named by the listener; the
// stand-in search makes none.
package com.baidu.mapapi.search;

public class a_2 {
}
