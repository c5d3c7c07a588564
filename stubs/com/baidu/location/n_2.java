// Stand-in for the Baidu location SDK's option under its obfuscated name n: the same as LocationClientOption.
package com.baidu.location;

public class n_2 extends LocationClientOption {
}
