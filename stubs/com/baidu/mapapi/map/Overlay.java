// Stand-in for the Baidu map SDK's Overlay: the common type of everything a MapView holds in its overlay list.
package com.baidu.mapapi.map;

public abstract class Overlay {
}
