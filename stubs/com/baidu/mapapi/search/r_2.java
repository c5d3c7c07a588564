// Stand-in for the Baidu search SDK's suggestion result (MKSuggestionResult, obfuscated r): only named by the listener; the
// stand-in search makes none.
package com.baidu.mapapi.search;

public class r_2 {
}
