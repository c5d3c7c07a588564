/*
 * CallBack subclass that adds nothing, so every default logging handler applies.
 */
package adapter;

import callback2.CallBack;

public class EmptyCallBack extends CallBack {
}
