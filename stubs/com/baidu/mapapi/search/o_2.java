// Stand-in for the Baidu search SDK's share URL result (MKShareUrlResult, obfuscated o): only named by the listener; the
// stand-in search makes none.
package com.baidu.mapapi.search;

public class o_2 {
}
