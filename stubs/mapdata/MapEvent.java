// Stand-in for the Baidu map SDK's map event passed to the map view listener (com.baidu.mapapi.map.k_2).
// The app only names the type; the stand-in map sends no events.
package mapdata;

public class MapEvent {
}
