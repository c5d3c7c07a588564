// Stand-in for the Baidu search SDK's bus line result (MKBusLineResult, obfuscated b): only named by the listener; the
// stand-in search makes none.
package com.baidu.mapapi.search;

public class b_2 {
}
